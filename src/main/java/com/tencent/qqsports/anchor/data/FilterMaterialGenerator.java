/*
 * Registers the fixed set of colour filters with the beauty-filter service. initFilterEffect
 * fetches the effect resource service from the user engine, wraps the list from getDataList in an
 * EffectResourceInfo as a flat dataList, and adds it under the filter effect type. getDataList
 * creates each entry through EffectMaterialGenerator.getFilterProcessItem, pairing a literal title
 * and icon with a PNG under the app's external material directory and a numeric filter id. The
 * list holds a no-filter entry followed by fifteen filters, in the order they are added. Nothing
 * is cached, so each call rebuilds the list.
 */
package com.tencent.qqsports.anchor.data;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.qqsports.anchor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder for the static filter registration, with no fields.
 */
public class FilterMaterialGenerator {
    
    /**
     * The user engine and its beauty-filter service must exist when this is called, since each
     * step of the lookup chain is dereferenced before the list is built.
     */
    public static void initFilterEffect() {
        final EffectResourceInterface effectResourceService =
                BizEngineMgr.getInstance().getUserEngine().getService(BeautyFilterServiceInterface.class)
                        .getEffectResourceService();
        
        EffectResourceInfo effectResource = new EffectResourceInfo();
        // Uses dataList rather than dataMap, because filters form one ungrouped list, unlike the
        // two-group beauty resource.
        effectResource.dataList = getDataList();
        effectResourceService.addEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_FILTER, effectResource);
    }
    
    private static List<EffectProcessItem> getDataList() {
        // Relative root under the material directory. The first two entries spell out filter/
        // literally, which yields the same path.
        String filterFolder = "filter";
        List<EffectProcessItem> list = new ArrayList<>();
        // Id -1 makes getFilterProcessItem clear hasProgress and key the entry as
        // filter_progress_-1. Its empty path goes straight to FilterItemInfo without passing
        // through getTargetMaterialPath.
        EffectProcessItem none = EffectMaterialGenerator.getFilterProcessItem("无", R.drawable.icon_mv_filter_none, "",
                -1);
        list.add(none);
        
        // Each filter's id also appears as the folder directly under filter/. For example, 11078
        // in filter/11078/normal/filter_none.png gives itemId 11078 and saveKey
        // filter_progress_11078, and every filter defaults to 50.
        EffectProcessItem normal = EffectMaterialGenerator
                .getFilterProcessItem("标准", R.drawable.icon_mv_filter_normal,
                        EffectMaterialGenerator.getTargetMaterialPath("filter/11078/normal/filter_none.png"), 11078);
        list.add(normal);
        
        EffectProcessItem ziran = EffectMaterialGenerator
                .getFilterProcessItem("自然", R.drawable.icon_mv_filter_ziran,
                        EffectMaterialGenerator.getTargetMaterialPath("filter/11080/ziran/filter_ziran.png"), 11080);
        list.add(ziran);
        
        EffectProcessItem baixi = EffectMaterialGenerator
                .getFilterProcessItem("白皙", R.drawable.icon_mv_filter_baixi,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/210001/baixi/filter_baixi.png"),
                        210001);
        list.add(baixi);
        
        // This entry reads from the 210003/chujian folder. The subfolder name differs from the
        // variable name, but the id still matches the folder number.
        EffectProcessItem chaobai = EffectMaterialGenerator
                .getFilterProcessItem("超白", R.drawable.icon_mv_filter_chaobai,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/210003/chujian/filter_chujian.png"),
                        210003);
        list.add(chaobai);
        
        EffectProcessItem lianqv = EffectMaterialGenerator
                .getFilterProcessItem("恋曲", R.drawable.icon_mv_filter_chaobai,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/210004/lianqv/filter_lianqv.png"),
                        210004);
        list.add(lianqv);
        
        // Ids are not added in numeric order (210012 comes before 210002), so the list keeps the
        // order of the add calls, not the order of the ids.
        EffectProcessItem weiguang = EffectMaterialGenerator
                .getFilterProcessItem("微光", R.drawable.icon_mv_filter_weiguang,
                        EffectMaterialGenerator.getTargetMaterialPath(
                                filterFolder + "/210012/weiguang/filter_weiguang.png"),
                        210012);
        list.add(weiguang);
        
        EffectProcessItem chunjing = EffectMaterialGenerator
                .getFilterProcessItem("纯净", R.drawable.icon_mv_filter_chunjing,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/210002/chunjing/filter_chunjing.png"),
                        210002);
        list.add(chunjing);
        
        EffectProcessItem rixi = EffectMaterialGenerator
                .getFilterProcessItem("日系", R.drawable.icon_mv_filter_rixi,
                        EffectMaterialGenerator.getTargetMaterialPath(filterFolder + "/210006/rixi/filter_rixi.png"),
                        210006);
        list.add(rixi);
        
        EffectProcessItem qingxin = EffectMaterialGenerator
                .getFilterProcessItem("清新", R.drawable.icon_mv_filter_qingxin,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/210005/qingxin/filter_qingxin.png"),
                        210005);
        list.add(qingxin);
        
        EffectProcessItem tianxi = EffectMaterialGenerator
                .getFilterProcessItem("甜系", R.drawable.icon_mv_filter_tianxi,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/210010/tianxi/filter_tianxi.png"),
                        210010);
        list.add(tianxi);
    
        // The 2001000x filters use English folder names with capitals, and the tulip image file
        // ends in 2. The paths are passed exactly as written.
        EffectProcessItem yuanqi = EffectMaterialGenerator
                .getFilterProcessItem("元气", R.drawable.icon_mv_filter_yuanqi,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/20010002/Vigour/filter_Vigour.png"),
                        20010002);
        list.add(yuanqi);
        
        EffectProcessItem yujinxiang = EffectMaterialGenerator
                .getFilterProcessItem("郁金香", R.drawable.icon_mv_filter_yujinxiang,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/20010000/Tulip/filter_Tulip2.png"),
                        20010000);
        list.add(yujinxiang);
    
        EffectProcessItem wenroubai = EffectMaterialGenerator
                .getFilterProcessItem("温柔白", R.drawable.icon_mv_filter_wenroubai,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/20010003/White/filter_White.png"),
                        20010003);
        list.add(wenroubai);
    
    
        EffectProcessItem fenju = EffectMaterialGenerator
                .getFilterProcessItem("粉橘", R.drawable.icon_mv_filter_fenju,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/20010005/pinkpumpkin/filter_pinkpumpkin.png"),
                        20010005);
        list.add(fenju);
        
        EffectProcessItem ganjing = EffectMaterialGenerator
                .getFilterProcessItem("干净", R.drawable.icon_mv_filter_ganjing,
                        EffectMaterialGenerator
                                .getTargetMaterialPath(filterFolder + "/20010001/clean/filter_clean.png"),
                        20010001);
        list.add(ganjing);
        
        // The caller wraps this list directly, and a new list is built on every call.
        return list;
    }
    
}
