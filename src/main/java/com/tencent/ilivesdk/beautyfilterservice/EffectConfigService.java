package com.tencent.ilivesdk.beautyfilterservice;

import android.content.Context;

import com.tencent.falco.base.libapi.effect.BaseEffectProgress;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One progress per effect type (the item applied of that type), the beauty-mesh switch, and the AI
 * beauty flag, which is kept across starts.
 */
public class EffectConfigService implements EffectConfigInterface {
    private static final String SP_NAME = "effect_config";
    private static final String KEY_AI_BEAUTY = "ai_beauty_flag";

    private final Map<EffectProcessItem.EffectType, EffectProgress> progresses =
            new EnumMap<>(EffectProcessItem.EffectType.class);
    private boolean beautyMeshEnable;

    public EffectConfigService() {
        for (EffectProcessItem.EffectType type : EffectProcessItem.EffectType.values()) {
            progresses.put(type, new EffectProgress());
        }
    }

    @Override
    public List<BaseEffectProgress> getAllEffectProcess() {
        return new ArrayList<>(progresses.values());
    }

    @Override
    public BaseEffectProgress getEffectProcess(EffectProcessItem.EffectType effectType) {
        return progresses.get(effectType);
    }

    @Override
    public void setBeautyMeshEnable(boolean enable) {
        beautyMeshEnable = enable;
    }

    public boolean isBeautyMeshEnable() {
        return beautyMeshEnable;
    }

    @Override
    public void setAIBeautyFlag(Context context, int flag) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_AI_BEAUTY, flag).apply();
    }

    @Override
    public int getAIBeautyFlag(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_AI_BEAUTY, 0);
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    /** The item of one type that the renderer applies: set, default, none or reset. */
    static class EffectProgress implements BaseEffectProgress {
        EffectProcessItem item;
        EffectProcessItem defaultItem;
        EffectRenderInterface.RenderAdapter adapter;

        @Override
        public void setEffect(EffectRenderInterface render, EffectProcessItem item) {
            this.item = item;
        }

        @Override
        public void setDefaultEffectItem(EffectRenderInterface render, EffectProcessItem item) {
            defaultItem = item;
            if (this.item == null) {
                this.item = item;
            }
        }

        @Override
        public void setNoneEffect(EffectRenderInterface render) {
            item = null;
        }

        @Override
        public void resetEffect() {
            item = null;
        }

        @Override
        public void setDefaultEffectEvent(EffectRenderInterface render, int event) {
        }

        @Override
        public boolean needCheckDetect(String detector) {
            return false;
        }

        @Override
        public void setRenderAdapter(EffectRenderInterface.RenderAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
