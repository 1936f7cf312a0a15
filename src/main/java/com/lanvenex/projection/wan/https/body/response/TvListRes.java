/*
 * Response body holding the TV list read from the JSON field tv_list; toString prints it back as
 * JSON.
 */
package com.lanvenex.projection.wan.https.body.response;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.projection.common.entity.TvInfo;

import java.util.ArrayList;

public class TvListRes {
    @SerializedName("tv_list")
    public ArrayList<TvInfo> tvList;


    @Override
    public String toString() {
        return JSON.gson().toJson(this);
    }
}
