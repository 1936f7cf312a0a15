/*
 * Registers the magic-effect catalogue with the beauty filter service. It first copies the bundled
 * material directory out of assets into the app's external files directory. It then builds effect
 * items in three groups and hands them to the effect resource service under the magic effect type.
 * Everything runs on the caller's thread, so initMagicEffect blocks for as long as the asset copy
 * takes.
 */
package com.tencent.qqsports.anchor.data;

import android.content.Context;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.util.soloader.SoUtils;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.data.material.MaterialManager;
import com.tencent.qqsports.anchor.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MagicMaterialGenerator {
    //将assets中的素材目录复制到应用外部文件目录
    private static void copyAssetToAppData(Context context) {
        // Source and target both use MATERIAL_DIR_NAME, so the assets folder named material ends
        // up as material inside the external files directory.
        SoUtils.copyAssetsDirectory(context, MaterialManager.MATERIAL_DIR_NAME,
                StorageUtils.getExternalFilesDir().getAbsolutePath() + File.separator + MaterialManager.MATERIAL_DIR_NAME);
    }

    public static void initMagicEffect(Context context) {
        List<EffectProcessItem> magicVideoItems = new ArrayList<>(); //热门魔法特效列表
        // The copy runs before any item is built or registered, so the material is already on disk
        // when the service receives the items.
        copyAssetToAppData(context);
        // The same key string is passed twice and also forms the path suffix magic/<key>. Adding
        // an effect means keeping all three in step.
        magicVideoItems.add(EffectMaterialGenerator.getMagicProcessItem("vedio_jiawofensiqun", R.drawable.jiawofensiqun,
                EffectMaterialGenerator.getTargetMaterialPath("magic/vedio_jiawofensiqun"), "vedio_jiawofensiqun", 80));
        magicVideoItems.add(EffectMaterialGenerator.getMagicProcessItem("vedio_hewoliaoliaoba", R.drawable.hewoliaoliaoba,
                EffectMaterialGenerator.getTargetMaterialPath("magic/vedio_hewoliaoliaoba"), "vedio_hewoliaoliaoba", 80));
        magicVideoItems.add(EffectMaterialGenerator.getMagicProcessItem("vedio_songwoyige1", R.drawable.songwoge,
                EffectMaterialGenerator.getTargetMaterialPath("magic/vedio_songwoyige1"), "vedio_songwoyige1", 80));
        magicVideoItems.add(EffectMaterialGenerator.getMagicProcessItem("xingkongzhuiluo_LS", R.drawable.xingkongzhuiluo,
                EffectMaterialGenerator.getTargetMaterialPath("magic/xingkongzhuiluo_LS"), "xingkongzhuiluo_LS", 80)); //星空坠落

        List<EffectProcessItem> magicLatestItems = new ArrayList<>(); //最新魔法特效列表
        magicLatestItems.add(EffectMaterialGenerator.getMagicProcessItem("tuyaxiaotu_LS", R.drawable.video_taohuamaoer,
                EffectMaterialGenerator.getTargetMaterialPath("magic/tuyaxiaotu_LS"), "tuyaxiaotu_LS", 80)); //涂鸦小兔

        List<EffectProcessItem> magicFuncItems = new ArrayList<>(); //搞怪魔法特效列表

        EffectResourceInfo magicResourceInfo = new EffectResourceInfo();
        magicResourceInfo.dataMap.put("热门", magicVideoItems); //设置热门
        magicResourceInfo.dataMap.put("最新", magicLatestItems);//设置最新
        magicResourceInfo.dataMap.put("搞怪", magicFuncItems);//设置搞怪
        magicResourceInfo.itemListShowType = 1; //魔法显示的样式
        // The list height is given as 238 dp and converted to pixels for the current screen.
        magicResourceInfo.itemListShowHeight = UIUtil.dp2px(context, 238.0F);
        magicResourceInfo.effectType = EffectProcessItem.EffectType.ITEM_TYPE_MAGIC;
        // Registration goes through the user engine, so that engine must already exist when this
        // runs.
        BizEngineMgr.getInstance().getUserEngine().getService(BeautyFilterServiceInterface.class)
                .getEffectResourceService()
                .addEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_MAGIC, magicResourceInfo);

    }



}
