package com.tencent.falco.base.libapi.effect;

/** Applies items of one effect type to a renderer. */
public interface BaseEffectProgress {
    void setEffect(EffectRenderInterface render, EffectProcessItem item);

    void setDefaultEffectItem(EffectRenderInterface render, EffectProcessItem item);

    void setNoneEffect(EffectRenderInterface render);

    /** Clears the effect of this type that was set. */
    void resetEffect();

    void setDefaultEffectEvent(EffectRenderInterface render, int event);

    boolean needCheckDetect(String detector);

    void setRenderAdapter(EffectRenderInterface.RenderAdapter adapter);
}
