/*
 * Builds the fixed set of face-retouching sliders and makeup presets for the anchor camera, and
 * registers it with the beauty-filter service of the user engine. Each slider comes from
 * EffectMaterialGenerator.getBeautyProcessItem. It is keyed by a BeautyConfig.TYPE value and has
 * its own default strength. Each makeup preset comes from getCosmeticProcessItem and points at a
 * folder under the app's external material directory. Both lists go into one EffectResourceInfo
 * under two map keys and are handed over as a single resource of the beauty effect type. No state
 * is kept, so each call builds fresh lists and passes them to addEffectResource again.
 */
package com.tencent.qqsports.anchor.data;

import android.content.Context;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.beautyfilterservice_interface.model.BeautyConfig;
import com.tencent.qqsports.anchor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the static initBeautyEffect entry point and has no fields, so nothing carries over
 * between calls.
 */
public class BeautyMaterialGenerator {
    
    /**
     * The context must be non-null because every slider title is read with context.getString from
     * a string resource, while the makeup presets use literal titles. Makeup paths are built
     * through StorageUtils.getExternalFilesDir, whose result is dereferenced, so that directory
     * must be available when this runs.
     */
    public static void initBeautyEffect(Context context) {
        // Every entry in the slider group passes false and 0 for the follow and media-type
        // arguments. The last argument is the default progress.
        List<EffectProcessItem> listBeauty = new ArrayList<>();
        // Reset entry. TYPE.NONE makes getBeautyProcessItem replace the numeric id with the
        // ITEM_ID_RESET id and turn hasProgress off, so this entry has no slider, although its
        // default progress of 0 is still stored.
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false, R.string.camera_beauty_reset,
                R.drawable.ic_camera_beauty_reset_square, BeautyConfig.TYPE.NONE.value, 0, 0));
        // Smoothing starts at 5 rather than 0. Its saveKey becomes filter_progress_ followed by
        // the BEAUTY type value.
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false, R.string.camera_cosmetics_smooth,
                R.drawable.ic_camera_beauty_smooth_square, BeautyConfig.TYPE.BEAUTY.value, 0, 5));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_basic3, R.drawable.ic_camera_beauty_nature_square,
                BeautyConfig.TYPE.BASIC3.value, 0, 30));
        // COLOR_TONE is the only type for which getBeautyProcessItem sets start and end labels on
        // the progress bar. Its default of 50 matches the contrast entry that follows.
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_color_tone, R.drawable.ic_camera_beauty_skin_tone_square,
                BeautyConfig.TYPE.COLOR_TONE.value, 0, 50));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_contrast_ratio, R.drawable.ic_camera_beauty_contrast_square,
                BeautyConfig.TYPE.CONTRAST_RATIO.value, 0, 50));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_removepounch, R.drawable.ic_camera_beauty_remove_pounch_square,
                BeautyConfig.TYPE.REMOVE_POUNCH.value, 0, 0));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_removewrinkle2, R.drawable.ic_camera_beauty_remove_wrinkle2_square,
                BeautyConfig.TYPE.REMOVE_WRINKLES2.value, 0, 0));
        // Face-shape group: V-face starts at 0, while thin face, forehead and chin below all start
        // at 40.
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_slimface1, R.drawable.ic_camera_beauty_slim_face_v_square,
                BeautyConfig.TYPE.FACE_V.value, 0, 0));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_slimface2, R.drawable.ic_camera_beauty_face_zhai_square,
                BeautyConfig.TYPE.FACE_THIN.value, 0, 40));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_forehead, R.drawable.ic_camera_beauty_forhead_square,
                BeautyConfig.TYPE.FOREHEAD.value, 0, 40));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_slimface3, R.drawable.ic_camera_beauty_xiaba_square,
                BeautyConfig.TYPE.CHIN.value, 0, 40));
        // The eye adjustments (enlarge, lighten, distance, angle) all default to 0.
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_eyeenlarger, R.drawable.ic_camera_beauty_eye_enlarger_square,
                BeautyConfig.TYPE.EYE.value, 0, 0));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_eyelighten, R.drawable.ic_camera_beauty_eye_lighten_square,
                BeautyConfig.TYPE.EYE_LIGHTEN.value, 0, 0));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_eye_distance, R.drawable.ic_camera_beauty_eye_distance_square,
                BeautyConfig.TYPE.EYE_DISTANCE.value, 0, 0));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_canthus, R.drawable.ic_camera_beauty_eye_angle_square,
                BeautyConfig.TYPE.EYE_ANGLE.value, 0, 0));
        // Nose width and nose wing default to 30. Nose position defaults to 50, as do the mouth
        // shape and lip thickness entries after it.
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_slimnose, R.drawable.ic_camera_beauty_slim_nose_square,
                BeautyConfig.TYPE.NOSE.value, 0, 30));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_nose_wing, R.drawable.ic_camera_beauty_nose_wing_square,
                BeautyConfig.TYPE.NOSE_WING.value, 0, 30));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_nose_position, R.drawable.ic_camera_beauty_nose_position_square,
                BeautyConfig.TYPE.NOSE_POSITION.value, 0, 50));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_mouth_shape, R.drawable.ic_camera_beauty_mouth_shape_square,
                BeautyConfig.TYPE.MOUTH_SHAPE.value, 0, 50));
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_mouth_thickness,
                R.drawable.ic_camera_beauty_lips_thickness_square, BeautyConfig.TYPE.LIPS_THICKNESS.value,
                0, 50));
        // Tooth whitening closes the slider group with a default of 0, making 21 entries in all,
        // including the reset entry.
        listBeauty.add(EffectMaterialGenerator.getBeautyProcessItem(context, false,
                R.string.camera_cosmetics_toothwhiten, R.drawable.ic_camera_beauty_tooth_whiten_square,
                BeautyConfig.TYPE.TOOTH_WHITEN.value, 0, 0));
        
        // Makeup presets. Unlike the sliders, their ids are strings and their titles are literal
        // text, and every preset after the first defaults to 60.
        List<EffectProcessItem> listCosmetic = new ArrayList<>();
        // The first preset passes ITEM_ID_NONE's value as its id and an empty material path.
        // getCosmeticProcessItem matches that id and turns hasProgress off without setting a
        // download status. Every later preset is marked as already downloaded.
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("无",
                R.drawable.icon_mv_filter_none, "", EffectProcessItem.ItemId.ITEM_ID_NONE.value, 0));
        // Each material path is resolved under the external files directory. For example,
        // beauty/makeup/fendong becomes the external files dir followed by
        // /material/beauty/makeup/fendong. The id is the folder name without any prefix, except
        // for the hongxing preset, whose id is its drawable name.
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("粉冻", R.drawable.qim_beauty_cosmetic_fendong,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/fendong"), "fendong", 60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("布蕾", R.drawable.qim_beauty_cosmetic_bulei,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/bulei"), "bulei", 60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("水蜜桃", R.drawable.qim_beauty_cosmetic_shuimitao,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/shuimitao"), "shuimitao", 60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("玫瑰糖", R.drawable.qim_beauty_cosmetic_meiguitang,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/meiguitang"), "meiguitang", 60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("暖茶",
                R.drawable.qim_beauty_cosmetic_video_nuancha,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/nuancha"),
                "nuancha", 60));
        // From here on, folders carry a live-NN- prefix that is not part of the item id. NN runs
        // from 01 to 14 with 08, 12 and 13 absent.
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("菲林",
                R.drawable.qim_beauty_cosmetic_video_effectfilter_fugu,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-01-feilin"),
                "feilin",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("冰沙",
                R.drawable.qim_beauty_cosmetic_video_effectfilter_grey,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-02-bingsha"),
                "bingsha",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("心机素颜",
                R.drawable.qim_beauty_cosmetic_video_qiaomeimakeup1,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-03-xinjisuyan"),
                "xinjisuyan",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("晶莹初雪",
                R.drawable.qim_beauty_cosmetic_video_chuxuezhuang_square,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-04-jingyingchuxue"),
                "jingyingchuxue",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("摩卡",
                R.drawable.qim_beauty_cosmetic_video_effectfilter_riza,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-05-moka"),
                "moka",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("红星妆",
                R.drawable.video_aiguoxing_square,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-06-hongxing"),
                "video_aiguoxing_square",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("西柚少女",
                R.drawable.qim_beauty_cosmetic_video_xiyou_square,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-07-xiyou"),
                "xiyou",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("原宿红",
                R.drawable.qim_beauty_cosmetic_video_yuansuhongmakeup_square1,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-09-yuansuhong"),
                "yuansuhong",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("闺蜜约会",
                R.drawable.qim_beauty_cosmetic_video_guimiyuehui_square1,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-10-guimiyuehui"),
                "guimiyuehui",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("朦胧",
                R.drawable.qim_beauty_cosmetic_video_menglongeye_square2,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-11-menglong"),
                "menglong",
                60));
        listCosmetic.add(EffectMaterialGenerator.getCosmeticProcessItem("慵懒豆沙",
                R.drawable.qim_beauty_cosmetic_video_landuodousha_square,
                EffectMaterialGenerator.getTargetMaterialPath("beauty/makeup/live-14-yonglandousha"),
                "yonglandousha",
                60));
        
        // One resource object carries both groups through dataMap, keyed by the two group titles,
        // instead of the flat dataList used for filters.
        EffectResourceInfo effectResource = new EffectResourceInfo();
        effectResource.dataMap.put("美颜", listBeauty);
        effectResource.dataMap.put("美妆", listCosmetic);
        // The effect type is set on the resource and also passed to addEffectResource below, so
        // both name the beauty type.
        effectResource.effectType = EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY;
        // Each link in this chain is dereferenced. If the user engine or its
        // BeautyFilterServiceInterface service is not yet available, a NullPointerException ends
        // the call after both lists have been built, and nothing is registered.
        BizEngineMgr.getInstance().getUserEngine().getService(BeautyFilterServiceInterface.class)
                .getEffectResourceService().addEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY, effectResource);
    }
}
