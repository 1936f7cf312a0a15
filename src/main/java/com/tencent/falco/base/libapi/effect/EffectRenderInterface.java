/*
 * Contract for the effect renderer. It is set up with initRender and released with releaseRender.
 * Frames come in through updateFrame or an input texture and are drawn with drawFrame, with items
 * applied or cleared per effect type. RenderAdapter lets it queue work, and
 * OnDetectorCheckListener reports detection checks.
 */
package com.tencent.falco.base.libapi.effect;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public interface EffectRenderInterface extends ServiceBaseInterface {
    /**
     * Single hook through which the renderer hands a Runnable to be queued.
     */
    interface RenderAdapter {
        void queueRunnable(Runnable runnable);
    }

    interface OnDetectorCheckListener {
        /**
         * Receives a check number and whether detection succeeded.
         */
        void onCheck(int checkNum, boolean detected);
    }

    void setConfig(Map<String, Object> config);

    void initRender();

    void releaseRender();

    void setOrientationLandscape(boolean isLandscape);

    void setInputTextureId(int textureId);

    boolean updateFrame(EffectFrame input);

    EffectFrame drawFrame(GL10 gl);

    void setEffectItem(EffectProcessItem item);

    void setDefaultEffectItem(List<EffectProcessItem> items);

    void setDefaultEffectEvent(EffectProcessItem.EffectType effectType, int event);

    void setEffectConfig(EffectConfigInterface config);

    void setEnableComparison(boolean enabled);

    void reloadEmptyTemplate();

    Object getLightFilterManager();

    void setOnDetectorCheckListener(OnDetectorCheckListener listener);

    void setRenderAdapter(RenderAdapter renderAdapter);

    void resetEffect(EffectProcessItem.EffectType effectType);

    void setNoneEffect(EffectProcessItem.EffectType effectType);

    boolean isInit();
}
