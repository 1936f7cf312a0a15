/*
 * Renders a positive integer as a horizontal row of digit images that overlap by 20dp. setNum
 * makes sure there is one child ImageView per digit, hides any extras, and sets each child's image
 * from the digit table. Zero or a negative number hides the whole view.
 */
package com.tencent.qqsports.player.module.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

public class SuperLikeNumView extends LinearLayout {

    public static final String TAG = "LikeNumView";

    /**
     * The array index equals the digit value, so digit d maps to numberDrawableArray[d].
     */
    private static int[] numberDrawableArray = new int[]{
            R.drawable.videoflow_num0,
            R.drawable.videoflow_num1,
            R.drawable.videoflow_num2,
            R.drawable.videoflow_num3,
            R.drawable.videoflow_num4,
            R.drawable.videoflow_num5,
            R.drawable.videoflow_num6,
            R.drawable.videoflow_num7,
            R.drawable.videoflow_num8,
            R.drawable.videoflow_num9
    };

    public SuperLikeNumView(Context context) {
        super(context);
        init();
    }

    public SuperLikeNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperLikeNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setNum(int num) {
        // For example, 205 becomes "205", which needs three children showing the images for 2, 0
        // and 5.
        if (num > 0) {
            String numStr = String.valueOf(num);
            invalidateViewNums(numStr.length());
            fillValues(numStr);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void invalidateViewNums(int nums) {
        // Children are only ever added, never removed, and they are reused on later calls.
        if (getChildCount() < nums) {
            while (getChildCount() < nums) {
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 数字图片之间重叠排列
                params.leftMargin = getChildCount() == 0 ? 0 : -SystemUtil.dpToPx(20);

                addView(new ImageView(getContext()), params);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (null != child) {
                // Extra children are hidden rather than removed, so after 1234 then 56, the third
                // and fourth children become GONE.
                child.setVisibility(i < nums ? VISIBLE : GONE);
            }
        }
    }

    private void fillValues(String numStr) {
        // Each character comes from String.valueOf of a positive int, so it is 0–9 and indexes the
        // table directly; any exception is logged and leaves the remaining digits unchanged.
        try {
            for (int i = 0; i < numStr.length(); i++) {
                View childView = getChildAt(i);
                // A child that is not an ImageView is skipped.
                if (childView instanceof ImageView) {
                    int data = Integer.valueOf(String.valueOf(numStr.charAt(i)));
                    ((ImageView) childView).setImageResource(numberDrawableArray[data]);
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }
}
