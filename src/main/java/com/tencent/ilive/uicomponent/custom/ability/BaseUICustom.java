package com.tencent.ilive.uicomponent.custom.ability;

import android.view.View;

/**
 * One host customization of a component's UI: the component (its interface class) it belongs to,
 * the tag of the view it changes, and the change itself.
 */
public abstract class BaseUICustom {
    private final Class<?> component;
    private final String tag;

    protected BaseUICustom(Class<?> component, String tag) {
        this.component = component;
        this.tag = tag;
    }

    public Class<?> getComponent() {
        return component;
    }

    public String getTag() {
        return tag;
    }

    /** Changes the view that carries this custom's tag. */
    public abstract void custom(View view);
}
