/*
 * Holds one game-union entry's id, icon, text and url, all set by the constructor and printed by
 * toString.
 */
package com.tencent.qqsports.tads.common.data;

/**
 * 游戏联盟ui
 */
public class GameUnionCell {
    public String id;
    public String icon;
    public String text;
    public String url;

    public GameUnionCell(String id, String icon, String text, String url) {
        this.id = id;
        this.icon = icon;
        this.text = text;
        this.url = url;
    }

    @Override
    public String toString() {
        return "GameUnionCell: id=" + id + ", icon=" + icon + ",text=" + text + ",url=" + url;
    }
}
