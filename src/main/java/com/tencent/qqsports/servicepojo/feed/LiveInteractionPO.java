/*
 * A single live-interaction topic with an id, a title and jump data. It is compared by value on id
 * and title. Duplicates are detected by id alone through hasSameId.
 */
package com.tencent.qqsports.servicepojo.feed;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description:  赛程中直播互动列表
 */

public class LiveInteractionPO extends BaseDataPojo {
    private static final long serialVersionUID = 3297226751553585267L;
    public String id;
    public String title;
    public AppJumpParam jumpData;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveInteractionPO that = (LiveInteractionPO) o;
        // TextUtils.equals treats two nulls as equal. jumpData plays no part in equality.
        return TextUtils.equals(id, that.id) && TextUtils.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        int result = 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    /**
     * Package-private; LargePicMatchPO uses it to remove repeats. Unlike equals, two null ids do
     * not match: the result is true only when this id is non-null and equals the other object's
     * id.
     */
    boolean hasSameId(LiveInteractionPO liveInteractionPO) {
        return (liveInteractionPO != null) && (id != null && id.equals(liveInteractionPO.id));
    }
}
