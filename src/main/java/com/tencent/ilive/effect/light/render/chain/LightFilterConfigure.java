package com.tencent.ilive.effect.light.render.chain;

/** The chain's switches: the light effect renders only once its base files are ready. */
public class LightFilterConfigure {
    private boolean mOpenLightEffect;

    public boolean isOpenLightEffect() {
        return mOpenLightEffect;
    }

    public void setOpenLightEffect(boolean openLightEffect) {
        mOpenLightEffect = openLightEffect;
    }
}
