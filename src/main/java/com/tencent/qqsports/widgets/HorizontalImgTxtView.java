/*
 * Horizontal variant of VerticalImgTxtView that changes only the layout resource it inflates and
 * returns 0 from getSelfOrientation, inheriting everything else from its parent.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalImgTxtView extends VerticalImgTxtView {

    public HorizontalImgTxtView(Context context) {
        super(context);
    }

    public HorizontalImgTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalImgTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.horizontal_img_txt_layout;
    }

    @Override
    protected int getSelfOrientation() {
        return 0;
    }
}
