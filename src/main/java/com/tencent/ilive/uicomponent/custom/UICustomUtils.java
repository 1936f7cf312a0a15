package com.tencent.ilive.uicomponent.custom;

import android.view.View;

import com.tencent.ilive.uicomponent.custom.ability.BaseUICustom;

import java.util.List;

/** Applies a component's UI customs to the views under a root that carry their tags. */
public final class UICustomUtils {
    private UICustomUtils() {
    }

    public static void customAllViews(View root, List<BaseUICustom> customs) {
        if (root == null || customs == null) {
            return;
        }
        for (BaseUICustom custom : customs) {
            View view = root.findViewWithTag(custom.getTag());
            if (view != null) {
                custom.custom(view);
            }
        }
    }
}
