package com.tencent.falco.base.libapi.effect.data;

public class FilterItemInfo {
    public final String itemId;
    public final String localPath;

    public FilterItemInfo(String itemId, String localPath) {
        this.itemId = itemId;
        this.localPath = localPath;
    }
}
