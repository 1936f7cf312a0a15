/*
 * Contract for starting the beauty filter SDK in one of two ways. Asynchronously, it uses a
 * downloader and reports to a listener. Synchronously, it works from a key and paths and returns a
 * success flag.
 */
package com.tencent.falco.base.libapi.beautyfilter;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;

public interface BeautyFilterSDKInitInterface {
    class ResLoadListener extends com.tencent.falco.base.libapi.effect.loader.ResLoadListener {
    }

    void asyncInitSdk(Context context, DownLoaderInterface downLoader, ResLoadListener listener);

    boolean syncInitSDK(Context context, String key, String modelPath, String soPath);
}
