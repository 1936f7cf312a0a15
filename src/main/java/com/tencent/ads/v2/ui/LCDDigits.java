/*
 * Shows a zero-padded number as a row of ImageViews, each cropping one digit out of a single
 * sprite image. The constructor fixes the width of the padding and shows zero. setDigitValue
 * rebuilds the row and reuses the views it created earlier.
 */
package com.tencent.ads.v2.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.utility.SLog;

import java.util.ArrayList;

public class LCDDigits extends LinearLayout {
    /**
     * 多出的间距，不然会挤在一起
     */
    public static final float EXTRA_PADDING_DIP = 1.5f;

    /**
     * 数字的宽度，注意是图像处理过以后的宽度
     */
    public static final float BITMAP_DIGIT_WIDTH = 10 * Utils.sDensity;

    /**
     * 数字的高度，注意是图像处理过以后的高度
     */
    public static final float BITMAT_DIGIT_HEIGHT = 15 * Utils.sDensity;

    private final String formatPattern;
    private final ArrayList<ImageView> digitImageViewList = new ArrayList<ImageView>();

    public LCDDigits(Context context, int digitCount) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // For digitCount 3 the pattern is "%03d", so 7 shows as 007. A value with more digits than
        // digitCount is not cut off and gets extra views.
        formatPattern = String.format("%%0%dd", digitCount);
        setDigitValue(0);
    }

    public void setDigitValue(int digitValue) {
        // 删除所有的view
        removeAllViews();

        // After the removal above, cached views have no parent and are re-added in digit order by
        // the loop.
        String digit = String.format(formatPattern, digitValue);
        float scale = Utils.sDensity / 2;
        int counter = 0;
        for (int i = 0; i < digit.length(); i++) {
            char c = digit.charAt(i);
            int currentDigit = c - '0';
            // A view is created only when the cache holds fewer views than the digits handled so
            // far; every view loads the whole sprite.
            if (counter >= digitImageViewList.size()) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams( //
                        (int) BITMAP_DIGIT_WIDTH, (int) BITMAT_DIGIT_HEIGHT));
                Drawable background = Utils.drawableFromAssets("images/ad_digital.png", scale);
                imageView.setImageDrawable(background);
                imageView.setScaleType(ScaleType.MATRIX);
                digitImageViewList.add(imageView);
            }
            ImageView imageView = digitImageViewList.get(counter);
            counter++;
            Matrix matrix = new Matrix();
            // The sprite is shifted left by one digit width per unit, which brings digit d into
            // view. At density 2 the width is 20 px, so digit 7 shifts by -140.
            float tx = -(BITMAP_DIGIT_WIDTH * currentDigit);
            SLog.d("offset:" + tx);
            matrix.postTranslate(tx, 0);
            imageView.setImageMatrix(matrix);

            if (imageView.getParent() == null) {
                addView(imageView);
            }
        }
    }
}
