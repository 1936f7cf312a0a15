/*
 * Free-form extra data attached to a played item: creator, date and a string map of item nodes.
 */
package com.lanvenex.projection.common.entity;

import java.util.HashMap;

public class PlayExtraInfo {
    public String creator;
    public String date;
    private HashMap<String, String> itemNodeList = new HashMap<>();

    /**
     * Returns the live map, so changes made through it show up in toString; addItemNode overwrites
     * an existing key.
     */
    public HashMap<String, String> getItemNodeList() {
        return itemNodeList;
    }

    public void addItemNode(String key, String value) {
        itemNodeList.put(key, value);
    }

    @Override
    public String toString() {
        return "PlayExtraInfo{" +
                "creator='" + creator + '\'' +
                ", date='" + date + '\'' +
                ", itemNodeList=" + itemNodeList +
                '}';
    }
}
