/*
 * Stand-in for the effect SDK's loader (the light engine's libraries and models, a renderer that is
 * outside code): it has nothing to load, and reports each load as done.
 */
package effectsdk;

import android.content.Context;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.effect.EffectSdkInitInterface;
import com.tencent.falco.base.libapi.effect.loader.IResLoadListener;

public class EffectSdkStandIn implements EffectSdkInitInterface, BeautyFilterSDKInitInterface {
    private boolean loaded;

    @Override
    public void asyncInitSdk(Context context, DownLoaderInterface downLoader, IResLoadListener listener) {
        loaded = true;
        listener.onStart();
        listener.onProgress(100);
        listener.onSuccess();
        listener.onEnd();
    }

    @Override
    public void asyncInitSdk(Context context, DownLoaderInterface downLoader, ResLoadListener listener) {
        asyncInitSdk(context, downLoader, (IResLoadListener) listener);
    }

    @Override
    public boolean syncInitSDK(Context context, String key, String modelPath, String soPath) {
        loaded = true;
        return true;
    }

    /** No licence is handed out: the stand-in has no key. */
    @Override
    public String getAEKitLicence() {
        return "";
    }

    public boolean isLoaded() {
        return loaded;
    }
}
