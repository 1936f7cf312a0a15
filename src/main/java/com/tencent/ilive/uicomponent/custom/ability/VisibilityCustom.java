/*
 * A UI custom that applies one visibility value, fixed when the custom is built, to whichever view
 * carries its tag.
 */
package com.tencent.ilive.uicomponent.custom.ability;

import android.view.View;

/** Shows or hides the tagged view (View.VISIBLE, INVISIBLE or GONE). */
public class VisibilityCustom extends BaseUICustom {
    /**
     * The int is stored as given, without checking that it is one of the View constants, and is
     * passed straight to setVisibility.
     */
    private final int visibility;

    public VisibilityCustom(Class<?> component, String tag, int visibility) {
        super(component, tag);
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    @Override
    public void custom(View view) {
        view.setVisibility(visibility);
    }
}
