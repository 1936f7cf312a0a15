/*
 * Immutable result of a cancel-account submit, carrying one notice string set in the constructor.
 */
package com.tencent.qqsports.cancelaccount.pojo;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

public final class AccountCancelSubmitPO extends BaseDataPojo {
    private final String notice;

    public final String getNotice() {
        return notice;
    }

    public AccountCancelSubmitPO(String notice) {
        this.notice = notice;
    }
}
