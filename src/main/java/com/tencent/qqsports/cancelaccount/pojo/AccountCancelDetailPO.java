/*
 * Immutable data for a cancel-account detail screen: a main title, body text and a list of
 * AccountCancelInvalidItem entries, all set once in the constructor.
 */
package com.tencent.qqsports.cancelaccount.pojo;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;

public final class AccountCancelDetailPO extends BaseDataPojo {
    private final String mainTitle;
    private final String mainContent;
    private final ArrayList<AccountCancelInvalidItem> subItems;

    public final String getMainTitle() {
        return mainTitle;
    }

    public final String getMainContent() {
        return mainContent;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes shows through this
     * object too.
     */
    public final ArrayList<AccountCancelInvalidItem> getSubItems() {
        return subItems;
    }

    public AccountCancelDetailPO(String mainTitle, String mainContent, ArrayList<AccountCancelInvalidItem> subItems) {
        this.mainTitle = mainTitle;
        this.mainContent = mainContent;
        this.subItems = subItems;
    }
}
