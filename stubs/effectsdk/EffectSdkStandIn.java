/*
 * Stand-in for the light effect SDK's loader step that can't be had here: the project's
 * LightEffectSdkInitService downloads the engine's native libraries and models from the SDK's CDN
 * and System.loads them (the engine is a renderer, stood in by stubs/org/light). This loader
 * downloads and loads nothing; it sets up the project's light config and asset folder as the
 * project's loader does once its libraries are in, and reports the load done.
 */
package effectsdk;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.effect.loader.IResLoadListener;
import com.tencent.ilive.effect.light.render.chain.LightEffectSdkInitService;
import com.tencent.ilive.effect.light.render.chain.ResLoader;
import com.tencent.ilive.effect.light.render.config.LightLiveConfig;
import com.tencent.ilive.effect.light.render.light.LightSDKUtils;
import com.tencent.ilive.effect.light.render.model.SoAndModel;

public class EffectSdkStandIn extends LightEffectSdkInitService {

    @Override
    public void asyncInitSdk(Context context, DownLoaderInterface downLoader, IResLoadListener listener) {
        String resDir = new ResLoader(context).getResDir();
        listener.onStart();
        listener.onProgress(100);
        if (syncInitSDK(context, "", resDir, resDir)) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
        listener.onEnd();
    }

    @Override
    public boolean syncInitSDK(Context context, String key, String modelPath, String soPath) {
        LightLiveConfig.init(context);
        SoAndModel params = new SoAndModel();
        params.setModelPath(modelPath);
        LightSDKUtils.setAssetDir(params);
        return true;
    }
}
