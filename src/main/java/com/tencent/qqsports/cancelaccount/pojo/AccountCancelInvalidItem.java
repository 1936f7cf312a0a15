/*
 * Immutable entry listed under a cancel-account detail: a title, a content text and an
 * AppJumpParam jump target, all set only by the constructor.
 */
package com.tencent.qqsports.cancelaccount.pojo;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public final class AccountCancelInvalidItem extends BaseDataPojo {
    private final String title;
    private final String content;
    private final AppJumpParam jumpData;

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    /**
     * Returned as stored; the constructor accepts null, so this may be null.
     */
    public final AppJumpParam getJumpData() {
        return jumpData;
    }

    public AccountCancelInvalidItem(String title, String content, AppJumpParam jumpData) {
        this.title = title;
        this.content = content;
        this.jumpData = jumpData;
    }
}
