package com.tencent.ilive.uicomponent.combogiftcomponent.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewUtils {
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    /**
     * Puts back what the combo animations change on a view: alpha, scale, translation, rotation.
     */
    public static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
    }

    /**
     * The font of that name in the app's assets, loaded once; null when it can't be read.
     */
    public static synchronized Typeface getTypeface(Context context, String assetName) {
        Typeface typeface = sTypefaces.get(assetName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                sTypefaces.put(assetName, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
