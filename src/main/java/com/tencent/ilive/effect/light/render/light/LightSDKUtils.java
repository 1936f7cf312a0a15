package com.tencent.ilive.effect.light.render.light;

import android.content.Context;

import com.tencent.ilive.effect.light.render.utils.LightLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.tencent.ilive.effect.light.render.model.SoAndModel;

/**
 * What the light SDK is set up with: the application context and where its models lie, which
 * the render service hands on to the engine.
 */
public class LightSDKUtils {
    private static final String TAG = "LightSDKUtils";
    /** The empty material, which the engine loads when no effect is chosen. */
    private static final String EMPTY_TEMPLATE_DIR = "light_empty_template";
    private static Context sContext;
    private static SoAndModel sSoAndModel;

    public static void init(Context context) {
        sContext = context;
    }

    public static void setAssetDir(SoAndModel params) {
        sSoAndModel = params;
    }

    public static SoAndModel getSoAndModel() {
        return sSoAndModel;
    }

    public static Context getContext() {
        return sContext;
    }

    /** The empty material's folder in the app's files; "" before init. */
    public static String getEmptyTemplatePath() {
        return sContext == null ? "" : new File(sContext.getFilesDir(), EMPTY_TEMPLATE_DIR).getPath();
    }

    public static boolean emptyTemplateExist() {
        String path = getEmptyTemplatePath();
        return !path.isEmpty() && new File(path, "template.json").isFile();
    }

    /** Writes the empty material: a template with no effects. */
    public static void copyEmptyTemplate() {
        String path = getEmptyTemplatePath();
        if (path.isEmpty()) {
            return;
        }
        File dir = new File(path);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "template.json"))) {
            out.write("{}".getBytes("UTF-8"));
        } catch (IOException e) {
            LightLog.e(TAG, "copyEmptyTemplate failed: " + e);
        }
    }
}
