/*
 * Classifies a follow-relationship code string against the five codes declared below. Each check
 * uses TextUtils.equals, so a null or unknown code makes every method return false.
 */
package com.tencent.qqsports.servicepojo.account;

import android.text.TextUtils;

public final class AttendStatus {
    public static final String UNRELATED = "0"; // 无关系
    public static final String FOLLOWED = "1"; // 我关注用户
    public static final String FANS = "2"; // 用户关注我(粉丝)
    public static final String MUTUAL = "3"; // 相互关注
    public static final String MYSELF = "4"; // 用户是我自己

    public static boolean isUnAttend(String status) {
        return TextUtils.equals(status, UNRELATED) || TextUtils.equals(status, FANS);
    }

    public static boolean isUnRelated(String status) {
        return TextUtils.equals(status, UNRELATED);
    }

    public static boolean isAttend(String status) {
        return TextUtils.equals(status, FOLLOWED) || TextUtils.equals(status, MUTUAL);
    }

    public static boolean isAttendOnly(String status) {
        return TextUtils.equals(status, FOLLOWED);
    }

    public static boolean isAttendMutual(String status) {
        return TextUtils.equals(status, MUTUAL);
    }

    public static boolean isFans(String status) {
        return TextUtils.equals(status, FANS);
    }

    public static boolean isSelf(String status) {
        return TextUtils.equals(status, MYSELF);
    }
}
