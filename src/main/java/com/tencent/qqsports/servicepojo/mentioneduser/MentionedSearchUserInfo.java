/*
 * Holds a user shown in the mention-search list, adding a display category and guess details on
 * top of UserInfo. The category string set through setShowType is compared against the three type
 * constants, so at most one of showGuess, showAttend and showSearch is true.
 */
package com.tencent.qqsports.servicepojo.mentioneduser;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.match.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class MentionedSearchUserInfo extends UserInfo implements Serializable {

    public final static String USER_INFO_TYPE_GUESS = "guess";
    public final static String USER_INFO_TYPE_ATTEND = "attend" ;
    public final static String USER_INFO_TYPE_SEARCH = "search";

    private static final long serialVersionUID = -3014878038533316474L;

    /**
     * Null until set, in which case all three show checks return false.
     */
    private String mShowType;

    // guess字段
    public ArrayList<String> hitWords;
    public String guessType;
    public String guessReason;

    public String getShowType() {
        return mShowType;
    }

    public boolean showGuess() {
        return TextUtils.equals(mShowType, USER_INFO_TYPE_GUESS);
    }

    public boolean showAttend() {
        return TextUtils.equals(mShowType, USER_INFO_TYPE_ATTEND);
    }

    public boolean showSearch() {
        return TextUtils.equals(mShowType, USER_INFO_TYPE_SEARCH);
    }

    public void setShowType(String showType) {
        this.mShowType = showType;
    }
}
