/*
 * Wraps the playable sources as a list of groups, each group a list of SingleUrlVideo. It gives a
 * single-entry shortcut and an in-place encryption pass that reaches every entry.
 */
package com.lanvenex.projection.common.entity.urlmessage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 片源地址列表
 */
public class UrlListVideo {
    /**
     * Gson reads and writes this nested list under the key "lists".
     */
    @SerializedName("lists")
    private ArrayList<ArrayList<SingleUrlVideo>> mLists;

    public UrlListVideo(SingleUrlVideo list) {
        mLists = new ArrayList<>();
        ArrayList<SingleUrlVideo> temp = new ArrayList<>();
        temp.add(list);
        mLists.add(temp);
    }

    /**
     * Checks only the outer list, so a list holding one empty group counts as non-empty.
     */
    public boolean isEmpty() {
        return mLists.size() == 0;
    }

    /**
     * Returns a value only for the shape of one group holding one entry; any other shape gives
     * null.
     */
    public SingleUrlVideo getSingleUrlVideo() {
        if (mLists.size() == 1) {
            ArrayList<SingleUrlVideo> temp = mLists.get(0);
            if (temp.size() == 1) {
                return temp.get(0);
            }
        }
        return null;
    }

    public void encrypt(String ticket) {
        for (ArrayList<SingleUrlVideo> s : mLists) {
            for (SingleUrlVideo url : s) {
                url.encrypt(ticket);
            }
        }
    }
}
