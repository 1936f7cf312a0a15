/*
 * Starts the effect SDK in one of two ways. Asynchronously, it uses a downloader and a load
 * listener. Synchronously, it works from a key and paths and returns success. It also exposes a
 * licence string.
 */
package com.tencent.falco.base.libapi.effect;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.effect.loader.IResLoadListener;

public interface EffectSdkInitInterface {
    void asyncInitSdk(Context context, DownLoaderInterface downLoader, IResLoadListener listener);

    boolean syncInitSDK(Context context, String key, String modelPath, String soPath);

    String getAEKitLicence();
}
