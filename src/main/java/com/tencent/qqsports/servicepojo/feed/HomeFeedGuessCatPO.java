/*
 * Guess-cat card data: a GuessCatArticlesItem list, a title and a jump target, with getters,
 * setters for title and list, and a bounds-checked item read.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.guess.GuessCatArticlesItem;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.List;

/**
 * Description: 首页信息流竞猜小猫卡片
 */
public class HomeFeedGuessCatPO extends BaseDataPojo {
    private static final long serialVersionUID = -2202899595878928070L;

    private List<GuessCatArticlesItem> list;
    private String title;
    private AppJumpParam jumpData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GuessCatArticlesItem> getList() {
        return list;
    }

    public void setList(List<GuessCatArticlesItem> list) {
        this.list = list;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    /**
     * Returns null for a null list, a negative index, or an index at or past the size, instead of
     * throwing.
     */
    public GuessCatArticlesItem getArticlesItem(int idx) {
        if (list != null && idx >= 0 && idx < list.size()) {
            return list.get(idx);
        }
        return null;
    }
}
