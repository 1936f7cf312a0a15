/*
 * Immutable payload pairing a numeric filter id with its local path.
 */
package com.tencent.falco.base.libapi.effect.data;

public class FilterItemInfo {
    public final int itemId;
    public final String localPath;

    public FilterItemInfo(int itemId, String localPath) {
        this.itemId = itemId;
        this.localPath = localPath;
    }
}
