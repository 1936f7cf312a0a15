/*
 * Prepares the light effect SDK. ResLoader fetches the resources through the given downloader, and
 * every loader callback is reposted through ThreadCenter.postDefaultUITask before it reaches the
 * caller's listener. When the loader succeeds, the resource directory serves as both the model
 * path and the native-library path for syncInitSDK. syncInitSDK loads the two native libraries
 * once per process and registers the model directory. The listener gets onSuccess only when that
 * returns true, and onFail otherwise.
 */
package com.tencent.ilive.effect.light.render.chain;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.effect.EffectSdkInitInterface;
import com.tencent.falco.base.libapi.effect.loader.IResLoadListener;
import com.tencent.falco.base.libapi.effect.loader.ResLoadListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.effect.light.render.config.LightLiveConfig;
import com.tencent.ilive.effect.light.render.light.LightSDKUtils;
import com.tencent.ilive.effect.light.render.model.SoAndModel;
import com.tencent.ilive.effect.light.render.utils.LightLog;
import com.tencent.tav.decoder.logger.Logger;

import java.io.File;

public class LightEffectSdkInitService implements EffectSdkInitInterface {
    private static final String TAG = "LightEffectSdkInitService";
    /**
     * Static, so once both libraries have loaded, later calls from any instance skip loading.
     */
    private static boolean mSoLoaded = false;


    /**
     * License file name handed out by getAEKitLicence.
     */
    private static final String LIC = "com_tencent_2118.lic";

    /**
     * Created on the first asyncInitSdk call and reused afterwards, keeping the Context from that
     * first call.
     */
    private ResLoader resLoader;

    public void asyncInitSdk(final Context context, DownLoaderInterface downLoader, final IResLoadListener listener) {
        if (resLoader == null) {
            resLoader = new ResLoader(context);
        }
        resLoader.loadRes(downLoader, new ResLoadListener() {
            @Override
            public void onStart() {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        LightLog.d(TAG,"onStart");
                        listener.onStart();
                    }
                });
            }

            @Override
            public void onEnd() {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        LightLog.d(TAG,"onEnd");
                        listener.onEnd();
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess() {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        LightLog.d(TAG,"start init beauty filter: " + resLoader.getResDir());
                        String resDir = resLoader.getResDir();
                        // The key argument is passed empty, and syncInitSDK does not read it.
                        // Library loading runs inside this posted task.
                        boolean init = syncInitSDK(context, "", resDir, resDir);
                        LightLog.d(TAG,"end init beauty filter");
                        if(init){
                            listener.onSuccess();
                        }else{
                            listener.onFail();
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
        });
    }

    /**
     * Initializes LightLiveConfig before loading the libraries. If loading fails, it returns false
     * without setting the asset directory.
     */
    public boolean syncInitSDK(Context context, String key, String modelPath, String soPath) {
        LightLiveConfig.init(context);
        boolean res = loadSo(soPath);
        if (!res) {
            return false;
        }
        SoAndModel params = new SoAndModel();
        params.setModelPath(modelPath);
        LightSDKUtils.setAssetDir(params);
        return true;
    }

    public static boolean loadSo(String soPath) {
        LightLog.i(TAG,"loadSo soPath: " + soPath);
        // Once the libraries are loaded, soPath is ignored and no file checks are made.
        if (mSoLoaded) {
            return true;
        }

        // Native libraries are loaded in dependency order
        String[] soNames = {"libv8jni.so", "liblight-sdk.so"};
        // Stops at the first missing or failing library. If the second one fails, mSoLoaded stays
        // false, so the next call checks and loads both again.
        for (String name : soNames) {
            File file = new File(soPath, name);
            if (!file.exists() || !file.isFile()) {
                Logger.e(TAG, "file not exist:" + file.getAbsolutePath());
                return false;
            }
            try {
                System.load(file.getAbsolutePath());
            } catch (Throwable e) {
                LightLog.e(TAG,"load failed path : " + file.getAbsolutePath()
                        + "\n length : " + file.length()
                        + "\n errMsg : " + e.getMessage());
                return false;
            }
        }
        mSoLoaded = true;
        return true;
    }

    @Override
    public String getAEKitLicence() {
        return LIC;
    }
}
