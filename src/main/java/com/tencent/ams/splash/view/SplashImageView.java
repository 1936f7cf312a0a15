/*
 * Shows a drawable with MATRIX scaling, recomputing the image matrix on every layout from the
 * padded view size and the drawable's intrinsic size via TadUtil.computeMatrix.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

public class SplashImageView extends ImageView {

    private static final String TAG = "SplashImageView";

    public SplashImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.setImageMatrix(computeMatrix());
    }

    private Matrix computeMatrix() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Without a drawable, a 0 by 0 resource size is passed to the matrix computation.
        int resourceWidth = 0;
        int resourceHeight = 0;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            resourceWidth = getDrawable().getIntrinsicWidth();
            resourceHeight = getDrawable().getIntrinsicHeight();
        }

        Matrix matrix = TadUtil.computeMatrix(viewWidth,
                viewHeight,
                resourceWidth,
                resourceHeight);

        SLog.d(TAG, "computeMatrix, matrix: " + matrix);
        // A null result keeps the current image matrix unchanged.
        if (matrix == null) {
            return getImageMatrix();
        } else {
            return matrix;
        }
    }
}
