/*
 * Stand-in for the effect SDK's renderer (the light engine, outside code): it keeps the effect items
 * set on it, loads no effect and hands each frame back unchanged. An item whose material is not on
 * disk is reported as an asset that failed to load.
 */
package effectsdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectFrame;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class EffectRenderStandIn implements EffectRenderInterface {
    private final Runnable onAssetError;
    private EffectConfigInterface config;
    private EffectFrame frame;
    private int inputTextureId;
    private boolean init;

    public EffectRenderStandIn(Runnable onAssetError) {
        this.onAssetError = onAssetError;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void setConfig(Map<String, Object> config) {
    }

    @Override
    public void initRender() {
        init = true;
    }

    @Override
    public void releaseRender() {
        init = false;
    }

    @Override
    public void setOrientationLandscape(boolean isLandscape) {
    }

    @Override
    public void setInputTextureId(int textureId) {
        inputTextureId = textureId;
    }

    @Override
    public boolean updateFrame(EffectFrame input) {
        frame = input;
        return input != null;
    }

    @Override
    public EffectFrame drawFrame(GL10 gl) {
        if (frame != null && frame.textureId == 0) {
            frame.textureId = inputTextureId;
        }
        return frame;
    }

    @Override
    public void setEffectItem(EffectProcessItem item) {
        if (item == null) {
            return;
        }
        if (config != null && item.itemType != null) {
            config.getEffectProcess(item.itemType).setEffect(this, item);
        }
        if (!TextUtils.isEmpty(item.itemLocalUrl) && !new File(item.itemLocalUrl).exists()) {
            onAssetError.run();
        }
    }

    @Override
    public void setDefaultEffectItem(List<EffectProcessItem> items) {
        if (config == null || items == null) {
            return;
        }
        for (EffectProcessItem item : items) {
            if (item.itemType != null) {
                config.getEffectProcess(item.itemType).setDefaultEffectItem(this, item);
            }
        }
    }

    @Override
    public void setDefaultEffectEvent(EffectProcessItem.EffectType effectType, int event) {
    }

    @Override
    public void setEffectConfig(EffectConfigInterface config) {
        this.config = config;
    }

    @Override
    public void setEnableComparison(boolean enabled) {
    }

    @Override
    public void reloadEmptyTemplate() {
    }

    @Override
    public Object getLightFilterManager() {
        return null;
    }

    @Override
    public void setOnDetectorCheckListener(OnDetectorCheckListener listener) {
    }

    @Override
    public void setRenderAdapter(RenderAdapter renderAdapter) {
    }

    @Override
    public void resetEffect(EffectProcessItem.EffectType effectType) {
        if (config != null && effectType != null) {
            config.getEffectProcess(effectType).resetEffect();
        }
    }

    @Override
    public void setNoneEffect(EffectProcessItem.EffectType effectType) {
        if (config != null && effectType != null) {
            config.getEffectProcess(effectType).setNoneEffect(this);
        }
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
        init = false;
        frame = null;
    }
}
