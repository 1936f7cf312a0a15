/*
 * Factory helpers that turn a title, icon, id and default strength into an EffectProcessItem of a
 * given effect type, attaching the matching filter, cosmetic, body or beauty item info. Sentinel
 * ids switch the slider off: -1 for filters, ITEM_ID_NONE for cosmetics, and TYPE.NONE for body
 * and beauty, where the reset id is also swapped in. getTargetMaterialPath builds the on-device
 * paths that callers pass in. The only shared state is the static index, which orders magic items
 * by creation.
 */
package com.tencent.qqsports.anchor.data;

import android.content.Context;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.data.BeautyItemInfo;
import com.tencent.falco.base.libapi.effect.data.BodyItemInfo;
import com.tencent.falco.base.libapi.effect.data.CosmeticItemInfo;
import com.tencent.falco.base.libapi.effect.data.FilterItemInfo;
import com.tencent.ilivesdk.beautyfilterservice_interface.model.BeautyConfig;
import com.tencent.qqsports.anchor.utils.StorageUtils;
import com.tencent.qqsports.logger.Loger;

import java.io.File;

public class EffectMaterialGenerator {
    
    /**
     * Shared counter for getMagicProcessItem. The first call gets localPriority 100, the next 99,
     * and so on for the life of the process.
     */
    static int index = 100;
    
    public static EffectProcessItem getFilterProcessItem(String resName, int resId, String itemLocalUrl, int itemId) {
        
        EffectProcessItem item = new EffectProcessItem(EffectProcessItem.EffectType.ITEM_TYPE_FILTER, resName, resId,
                "");
        // -1 marks the no-filter entry, which still gets id "-1" and saveKey filter_progress_-1.
        if (itemId == -1) {
            item.hasProgress = false;
        }
        item.itemId = itemId + "";
        // Every filter defaults to 50, because callers have no parameter to choose another value.
        item.setDefProgress(50);
        // For example, id 11078 gives the key filter_progress_11078.
        item.saveKey = "filter_progress_" + itemId;
        FilterItemInfo filterItemInfo = new FilterItemInfo(itemId, itemLocalUrl);
        item.setItemInfo(filterItemInfo);
        return item;
    }
    
    public static EffectProcessItem getCosmeticProcessItem(String title, int drawabledId, String material, String itemId,
            int defProgress) {
        
        EffectProcessItem item = new EffectProcessItem(EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC, title,
                drawabledId, "");
        // itemId must be non-null because equals is called on it. Only presets other than the none
        // entry are marked as downloaded.
        if (itemId.equals(EffectProcessItem.ItemId.ITEM_ID_NONE.value)) {
            item.hasProgress = false;
        } else {
            item.itemDownloadStatus = EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED;
        }
        item.itemId = itemId;
        item.setDefProgress(defProgress);
        // The material path goes into the item info, whereas magic items also store it in
        // itemLocalUrl.
        CosmeticItemInfo info = new CosmeticItemInfo(material, "");
        item.setItemInfo(info);
        return item;
    }
    
    public static EffectProcessItem getMagicProcessItem(String resName, int resId, String itemLocalUrl, String itemId,
            int defProgress) {
        
        Loger.d("CXC",
                "-->getMagicProcessItem()-resName:" + resName + ",resId:" + resId + ",folder:" + itemLocalUrl +
                        ",itemId:" + itemId + ",defProgress:" + defProgress);
        EffectProcessItem item = new EffectProcessItem(EffectProcessItem.EffectType.ITEM_TYPE_MAGIC, resName, resId, "");
        item.itemDownloadStatus = EffectProcessItem.EffectDownloadStatus.EFFECT_DOWNLOAD_STATUS_DOWNLOADED;
        item.itemLocalUrl = itemLocalUrl;
        item.hasProgress = false;
        item.localPriority = index--;
        item.itemId = itemId;
        item.setDefProgress(defProgress);
        CosmeticItemInfo info = new CosmeticItemInfo(itemLocalUrl, "");
        item.setItemInfo(info);
        return item;
    }
    
    public static EffectProcessItem getBodyProcessItem(String resName, int resId, int itemId, int mediaType,
            int defProgress) {
        
        EffectProcessItem item = new EffectProcessItem(EffectProcessItem.EffectType.ITEM_TYPE_BODY, resName, resId,
                "");
        // TYPE.NONE becomes the reset id with no slider, but BodyItemInfo still receives the raw
        // NONE value.
        if (itemId == BeautyConfig.TYPE.NONE.value) {
            item.hasProgress = false;
            item.itemId = EffectProcessItem.ItemId.ITEM_ID_RESET.value;
        } else {
            item.itemId = itemId + "";
        }
        
        item.setDefProgress(defProgress);
        BodyItemInfo body = new BodyItemInfo(itemId);
        item.setItemInfo(body);
        return item;
    }
    
    public static EffectProcessItem getBeautyProcessItem(Context context, boolean bfollow, int resName, int resId,
            int itemId, int mediaType, int defProgress) {
        
        EffectProcessItem item = new EffectProcessItem(EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY,
                context.getString(resName), resId, "");
        if (itemId == BeautyConfig.TYPE.NONE.value) {
            item.hasProgress = false;
            item.itemId = EffectProcessItem.ItemId.ITEM_ID_RESET.value;
        } else {
            item.itemId = itemId + "";
        }
        // Only the colour-tone slider gets labels at both ends of its progress bar.
        if (itemId == BeautyConfig.TYPE.COLOR_TONE.value) {
            item.progressStartText = "红润";
            item.progressEndText = "白皙";
        }
        item.setDefProgress(defProgress);
        // Beauty items use the same filter_progress_ prefix, keyed by the BeautyConfig type value.
        // The reset entry keys on the NONE value.
        item.saveKey = "filter_progress_" + itemId;
        BeautyItemInfo beauty = new BeautyItemInfo(itemId);
        item.setItemInfo(beauty);
        return item;
    }
    
    /**
     * Appends material and the given relative name to the external files dir. For example,
     * filter/11078/normal/filter_none.png becomes the external dir followed by
     * /material/filter/11078/normal/filter_none.png, with the name's own slashes kept as given.
     */
    public static String getTargetMaterialPath(String name) {
        return StorageUtils.getExternalFilesDir().getAbsolutePath() + File.separator + "material" + File.separator +
                name;
    }
}
