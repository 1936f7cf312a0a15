/*
 * Describes a gift panel tab by id and display name, with the known tab ids as constants.
 */
package com.tencent.ilive.giftpanelcomponent_interface.model;

import java.io.Serializable;

/**
 * Tab相关信息
 */

public class TabInfo implements Serializable {
    public static final int BOUTIQUE_TAB = 1;//精品
    public static final int PERSONALITY_TAB = 2;//个性
    public static final int BAG_TAB = 3;//包裹
    public static final int NOBLE_TAB = 4;//贵族
    public static final int BACKPACK_TAB = 6;//背包
    /**
     * Indexed by tab id, so TAB_NAME_ARRAY[BACKPACK_TAB] is "背包". Positions 0 and 5 have no id
     * constant and hold no name.
     */
    public static final String [] TAB_NAME_ARRAY = {"", "精品", "个性", "包裹", "贵族", "", "背包"};

    public int mTabId;//当前Tab的id

    public String mTabName;//当前Tab的名字

    public TabInfo() {

    }

    public TabInfo(int id, String name) {
        mTabId = id;
        mTabName = name;
    }
}
