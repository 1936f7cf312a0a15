/*
 * A UI custom that writes a stored pixel value into the tagged view's top margin, but only when
 * that view's layout params support margins.
 */
package com.tencent.ilive.uicomponent.custom.ability;

import android.view.View;
import android.view.ViewGroup;

/** Moves the tagged view down by a top margin, in pixels. */
public class MarginCustom extends BaseUICustom {
    /**
     * This is 0 until setTopMargin is called, so applying the custom before then sets the margin
     * to 0.
     */
    private int topMargin;

    public MarginCustom(Class<?> component, String tag) {
        super(component, tag);
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public void custom(View view) {
        // Views whose layout params carry no margins are left untouched.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = topMargin;
            // The same params object is set again so the view requests a new layout with the
            // changed margin.
            view.setLayoutParams(params);
        }
    }
}
