/*
 * Draws a text tab on a background with 8dp of horizontal padding, plus an optional "new" badge
 * image loaded from a URL that is hidden while the tab is selected. Its width adds the padding and
 * the badge to the parent's text measurement, and setMaxWidth can cap that width.
 */
package com.tencent.qqsports.components.slidenav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.imagefetcher.ImageFetcher;

public class SlideNavBarTxtBgItemView extends SlideNavBarTxtView {
    private static final int MARGIN_LEFT_RIGHT = SystemUtil.dpToPx(8);
    private static final int WIDTH_ICON_DP = 22;
    private ImageView iconView;
    private int maxWidth;
    private boolean dynamic;

    public SlideNavBarTxtBgItemView(Context context) {
        this(context, null);
    }

    public SlideNavBarTxtBgItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideNavBarTxtBgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mTxtView is assigned by the parent constructor's init, so the padding can be applied
        // here.
        if (mTxtView != null) {
            mTxtView.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, 0);
        }
        iconView = findViewById(R.id.ic_new);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.slide_nav_bar_txt_bg_layout;
    }

    /**
     * Example, if dpToPx(8) is 16 and dpToPx(22) is 44: the parent returns 50, the padding brings
     * it to 82, and a visible badge adds 44 - 16 for 110. A maxWidth of 100 then caps it at 100,
     * while a maxWidth of 0 applies no cap.
     */
    @Override
    public int fillItemData(Object dataItem, ColorStateList textColor) {
        int ret = super.fillItemData(dataItem, textColor);
        ret += 2 * MARGIN_LEFT_RIGHT;
        if (iconView != null && iconView.getVisibility() == VISIBLE) {
            ret += SystemUtil.dpToPx(WIDTH_ICON_DP) - MARGIN_LEFT_RIGHT;
        }
        if (maxWidth > 0) {
            ret = Math.min(maxWidth, ret);
        }
        return ret;
    }

    @Override
    public void setSelectedState() {
        if (mTxtView != null) {
            mTxtView.setSelected(true);
        }
        checkNew(true);
    }

    @Override
    public void setNormalState() {
        if (mTxtView != null) {
            mTxtView.setSelected(false);
        }
        checkNew(false);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * An empty or null URL clears dynamic, and after that checkNew leaves the badge's visibility
     * as it is.
     */
    public void setNew(String url) {
        dynamic = !TextUtils.isEmpty(url);
        checkNew(false);
        if (dynamic) {
            ImageFetcher.loadImage(iconView, url);
        }
    }

    private void checkNew(boolean selected) {
        if (dynamic && iconView != null) {
            iconView.setVisibility(selected ? GONE : VISIBLE);
        }
    }
}
