/*
 * Keeps a static cache from gift id to icon URL plus one shared image display option, so any code
 * can fill and read them without an instance. clear resets both.
 */
package com.tencent.ilive.giftpanelcomponent_interface.model;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

public class GiftIconInfo {
    private static DisplayImageOptions options;
    private static final Map<Integer, String> giftIconInfoMap = new HashMap<>();

    /**
     * 存放礼物Id和对应的图标URL
     * @param id
     * @param url
     */
    public static void put(int id, String url) {
        // The first URL stored for an id wins; later puts for the same id are ignored until clear
        // empties the map.
        if (!giftIconInfoMap.containsKey(id)) {
            giftIconInfoMap.put(id, url);
        }
    }

    public static void setOptions(DisplayImageOptions newOptions) {
        options = newOptions;
    }

    public static String getUrl(int id){
        // Returns null for an id that was never stored.
        return giftIconInfoMap.get(id);
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return options;
    }

    public static void clear() {
        options = null;
        giftIconInfoMap.clear();
    }
}
