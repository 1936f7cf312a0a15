/*
 * Page of clock-in cards with tab definitions and a nextCardId, extending BaseDataPojo.
 * appendCardList merges the cards of a later page into this one.
 */
package com.tencent.qqsports.servicepojo.clockin;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户打卡卡片列表结构
 */

public class ClockInCardListPO extends BaseDataPojo implements Serializable {
    private static final long serialVersionUID = 529508507440778866L;

    private List<TabContent> tabs;
    private List<CardInfo> cardList;
    private String nextCardId;

    public List<TabContent> getTabs() {
        return tabs;
    }

    public List<CardInfo> getCardList() {
        return cardList;
    }

    public String getNextCardId() {
        return nextCardId;
    }

    public void setNextCardId(String nextCardId) {
        this.nextCardId = nextCardId;
    }

    public static class TabContent implements Serializable {
        private static final long serialVersionUID = 5026153648000210340L;
        public String name;
        public String value;
    }

    /**
     * A null list counts as 0 cards.
     */
    public int getCardListSize() {
        return cardList == null ? 0 : cardList.size();
    }

    public int getTabsSize() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Adds every card of append to the end of this list and creates the list if it is null. A null
     * append, or one with no cards, leaves this list unchanged. The tabs and nextCardId of append
     * are not copied here.
     */
    public void appendCardList(ClockInCardListPO append) {
        if (append != null && append.getCardListSize() > 0) {
            if (cardList == null) {
                cardList = new ArrayList<CardInfo>();
            }
            cardList.addAll(append.cardList);
        }
    }
}
