/*
 * Holds one progress per effect type, and all of them share a single CameraModel. Applying an item
 * sets that type's part of the model and passes the whole model to the renderer's light filter
 * manager, with a mask for that type. A type's default item fills its slot only when nothing was
 * chosen yet. The beauty-mesh switch is only stored, and the AI beauty flag lives in
 * SharedPreferences, so it outlasts the service.
 */
package com.tencent.ilivesdk.beautyfilterservice;

import android.content.Context;

import com.tencent.falco.base.libapi.effect.BaseEffectProgress;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.data.BeautyItemInfo;
import com.tencent.falco.base.libapi.effect.data.CosmeticItemInfo;
import com.tencent.falco.base.libapi.effect.data.FilterItemInfo;
import com.tencent.ilive.effect.light.render.model.CameraModel;
import com.tencent.ilive.effect.light.render.protocal.IFilterManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One progress per effect type (the item applied of that type), which hands it on to the light engine
 * in one camera model that all types share, the beauty-mesh switch, and the AI beauty flag, which is
 * kept across starts.
 */
public class EffectConfigService implements EffectConfigInterface {
    /**
     * Both flag methods must use this file and key pair. Otherwise the stored flag is not found
     * and reads back as 0.
     */
    private static final String SP_NAME = "effect_config";
    private static final String KEY_AI_BEAUTY = "ai_beauty_flag";

    private final Map<EffectProcessItem.EffectType, EffectProgress> progresses =
            new EnumMap<>(EffectProcessItem.EffectType.class);
    private boolean beautyMeshEnable;

    /**
     * Every enum type gets an entry, so getEffectProcess finds a progress for any non-null type.
     * Because all progresses share the same model, an update for one type still carries every
     * other type's last values.
     */
    public EffectConfigService() {
        CameraModel cameraModel = new CameraModel();
        for (EffectProcessItem.EffectType type : EffectProcessItem.EffectType.values()) {
            progresses.put(type, new EffectProgress(cameraModel));
        }
    }

    @Override
    public List<BaseEffectProgress> getAllEffectProcess() {
        // Returns a fresh list in the enum's declaration order. Changing the list leaves the map
        // alone, but the progress objects inside are the same instances.
        return new ArrayList<>(progresses.values());
    }

    @Override
    public BaseEffectProgress getEffectProcess(EffectProcessItem.EffectType effectType) {
        return progresses.get(effectType);
    }

    @Override
    public void setBeautyMeshEnable(boolean enable) {
        // Only recorded here. It is read back through isBeautyMeshEnable, and nothing here puts it
        // into the camera model.
        beautyMeshEnable = enable;
    }

    public boolean isBeautyMeshEnable() {
        return beautyMeshEnable;
    }

    @Override
    public void setAIBeautyFlag(Context context, int flag) {
        // apply() writes in the background, but SharedPreferences returns the new value from
        // memory at once, so an immediate getAIBeautyFlag already sees it.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_AI_BEAUTY, flag).apply();
    }

    @Override
    public int getAIBeautyFlag(Context context) {
        // A flag that was never set reads as 0.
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
        final CameraModel cameraModel;
        /**
         * item is the type's current choice, null after resetEffect or setNoneEffect. defaultItem
         * keeps the last default offered.
         */
        EffectProcessItem item;
        EffectProcessItem defaultItem;
        EffectRenderInterface.RenderAdapter adapter;

        EffectProgress(CameraModel cameraModel) {
            this.cameraModel = cameraModel;
        }

        @Override
        public void setEffect(EffectRenderInterface render, EffectProcessItem item) {
            // The item is recorded even when handOn returns early for a type outside its four
            // cases.
            this.item = item;
            handOn(render, item);
        }

        @Override
        public void setDefaultEffectItem(EffectRenderInterface render, EffectProcessItem item) {
            // item must be non-null, since its isSelected and itemType are read below. A default
            // only fills an empty slot, so a choice made earlier through setEffect survives.
            defaultItem = item;
            if (this.item == null) {
                this.item = item;
            }
            // every beauty value, and the filter, makeup or magic chosen before
            if (item.isSelected() || item.itemType == EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY) {
                handOn(render, item);
            }
        }

        /** Only the magic panel's none calls this: the engine goes back to the empty template. */
        @Override
        public void setNoneEffect(EffectRenderInterface render) {
            // Clears only the recorded item and the magic path. Cosmetic, beauty and filter values
            // in the shared model stay as set, and the update uses the same mask as handOn's magic
            // case.
            item = null;
            cameraModel.getMagicModel().setMagicPath("");
            ((IFilterManager) render.getLightFilterManager()).updateCameraModel(cameraModel, 0x2);
        }

        /** Sets the part of the camera model that the item's type sets and has the engine update that part. */
        private void handOn(EffectRenderInterface render, EffectProcessItem item) {
            // Strength is the progress scaled to 0–1: a progress of 60 gives 0.6 for cosmetic and
            // filter, while beauty stores the raw 60. The item info is cast to the class for its
            // type, so a mismatched info throws ClassCastException. A type outside the four cases
            // returns before the engine is called.
            Object info = item.getItemInfo();
            float strength = item.getCurProgress() / 100f;
            int mask;
            switch (item.itemType) {
                case ITEM_TYPE_MAGIC:
                    cameraModel.getMagicModel().setMagicId(item.itemId);
                    cameraModel.getMagicModel().setMagicPath(item.itemLocalUrl);
                    mask = 0x2;
                    break;
                case ITEM_TYPE_COSMETIC:
                    cameraModel.getCosmeticModel().setCosmeticPath(((CosmeticItemInfo) info).material);
                    cameraModel.getCosmeticModel().setCosmeticStrength(strength);
                    mask = 0x4;
                    break;
                case ITEM_TYPE_BEAUTY:
                    // Keyed by beautyType, so each adjustment keeps its own value, and a later
                    // item with the same beautyType replaces the earlier value.
                    cameraModel.getBeautyModel().getBeautyConfig().put(((BeautyItemInfo) info).beautyType, item.getCurProgress());
                    mask = 0x8;
                    break;
                case ITEM_TYPE_FILTER:
                    cameraModel.getLutModel().setLutPath(((FilterItemInfo) info).localPath);
                    cameraModel.getLutModel().setLutStrength(strength);
                    mask = 0x10;
                    break;
                default:
                    return;
            }
            ((IFilterManager) render.getLightFilterManager()).updateCameraModel(cameraModel, mask);
        }

        @Override
        public void resetEffect() {
            // Only the record is cleared. The camera model and the engine keep the last values
            // handed on, and a later setDefaultEffectItem can fill the slot again.
            item = null;
        }

        @Override
        public void setDefaultEffectEvent(EffectRenderInterface render, int event) {
        }

        @Override
        public boolean needCheckDetect(String detector) {
            // Always false, whatever the detector name.
            return false;
        }

        @Override
        public void setRenderAdapter(EffectRenderInterface.RenderAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
