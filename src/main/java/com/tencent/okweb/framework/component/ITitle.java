/*
 * Declares the title bar a page shows, as the page and its JS modules drive it. The title bar
 * covers title and subtitle text, left and right buttons, background, and divider. setWebClient
 * links the bar to the page's client.
 */
package com.tencent.okweb.framework.component;

import android.content.res.ColorStateList;
import android.view.View;

import com.tencent.okweb.framework.core.client.BaseWebClient;

/**
 * The title bar above a page, as the page and its JS modules drive it.
 */
public interface ITitle {
    void setWebClient(BaseWebClient client);

    void setTitle(CharSequence title);

    void setSubTitle(CharSequence title);

    String getSubTitleText();

    String getTitleText();

    View getTitleView();

    void setLeftText(CharSequence text);

    void setLeftImage(int resId);

    void setLeftImageVisible(boolean visible);

    void setLeftListener(View.OnClickListener listener);

    void enableLeftButton(boolean enable);

    void hideLeftButton();

    void leftBtnPerformClick();

    void setRightText(CharSequence text);

    /**
     * An overload of setRightText that also gives per-state text colours through an Android
     * ColorStateList.
     */
    void setRightText(CharSequence text, ColorStateList colors);

    void setRightImage(int resId);

    void setRightImageVisible(boolean visible);

    void setRightListener(View.OnClickListener listener);

    void enableRightButton(boolean enable);

    void hideRightButton();

    void setActionBarBackground(int resId);

    void setBackgroundColor(int color);

    void disableDividerLine();
}
