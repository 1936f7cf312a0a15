/*
 * Serializable data for a list of MatchCardTailItem buttons plus a background string.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description:信息流顶部按钮list的数据
 */
public class FeedEntranceListPO implements Serializable {
    private static final long serialVersionUID = 2406944590187462128L;

    /**
     * Gson fills this field from JSON key "list" or "buttons".
     */
    @SerializedName(value = "list", alternate = "buttons")
    public List<MatchCardTailItem> list;
    public String background;

}
