/*
 * Creates components from JSON by type name and builds layout params for a parent view. A static
 * registry maps type strings to component classes. build reads the type, defaulting to view, and
 * createWidgetFromName calls the registered class's public Context constructor reflectively. A
 * failure at any step is logged and produces null rather than an exception.
 */
package com.tencent.montage.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.montage.component.view.MtButtonView;
import com.tencent.montage.component.view.MtImageView;
import com.tencent.montage.component.view.MtLottieView;
import com.tencent.montage.component.view.MtTextView;
import com.tencent.montage.component.view.MtVideoView;
import com.tencent.montage.component.view.MtYogaGroup;
import com.tencent.montage.util.MtLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MtComponentBuilder {

    private static final String TAG = MtComponentBuilder.class.getSimpleName();

    private static final Map<String, Class<? extends IMtComponent>> widgetClassMap = new HashMap<>();

    static {
        registerWidget("view", MtYogaGroup.class);
        registerWidget("image", MtImageView.class);
        registerWidget("video", MtVideoView.class);
        registerWidget("text", MtTextView.class);
        registerWidget("button", MtButtonView.class);
        registerWidget("lottie", MtLottieView.class);
    }

    /**
     * The first class registered for a type wins and later ones for the same type are ignored, so
     * this method cannot replace the built-in types.
     */
    public static void registerWidget(String type, Class<? extends IMtComponent> widgetClass) {
        if (TextUtils.isEmpty(type) || widgetClass == null) {
            return;
        }

        synchronized (widgetClassMap) {
            if (!widgetClassMap.containsKey(type)) {
                widgetClassMap.put(type, widgetClass);
            }
        }

    }

    /**
     * A null widgetJSON throws inside the try and yields null; an unknown type also yields null.
     */
    public static IMtComponent build(Context context, JSONObject widgetJSON) {
        try {
            String type = widgetJSON.optString("type");
            if (TextUtils.isEmpty(type)) {
                type = "view";
            }
            return createWidgetFromName(context, type);
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
        return null;
    }


    /**
     * Walks up from the parent's class until one declares a nested LayoutParams class, then builds
     * it with WRAP_CONTENT for both sides. For example, a FrameLayout subclass without its own
     * nested class gets FrameLayout.LayoutParams. A null parent or any failure returns plain
     * ViewGroup.LayoutParams with MATCH_PARENT.
     */
    public static ViewGroup.LayoutParams createLayoutParams(ViewGroup parentView) {
        ViewGroup.LayoutParams params = null;
        try {
            if (parentView != null) {
                Class parentViewClass = parentView.getClass();
                while (!classExists(parentViewClass.getName() + "$LayoutParams")) {
                    parentViewClass = parentViewClass.getSuperclass();
                }
                Constructor cs = Class.forName(parentViewClass.getName() + "$LayoutParams")
                        .getConstructor(int.class, int.class);
                params = (ViewGroup.LayoutParams) cs.newInstance(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

            }
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }

        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return params;
    }

    /**
     * Reports whether Class.forName can load the name; any failure, including a linkage error,
     * counts as absent.
     */
    private static boolean classExists(String className) {
        try {
            Class.forName(className);
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    private static IMtComponent createWidgetFromName(Context context, String type) {
        if (TextUtils.isEmpty(type) || widgetClassMap.isEmpty()) {
            return null;
        }

        Class<? extends IMtComponent> widgetClass = widgetClassMap.get(type);
        if (widgetClass == null) {
            return null;
        }

        try {
            // The component class needs a public constructor that takes only a Context.
            Constructor<? extends IMtComponent> widgetConstructor =
                    widgetClass.getConstructor(Context.class);
            IMtComponent component = widgetConstructor.newInstance(context);
            return component;
        } catch (Throwable e) {
            MtLog.e(TAG, e);
            return null;
        }
    }
}
