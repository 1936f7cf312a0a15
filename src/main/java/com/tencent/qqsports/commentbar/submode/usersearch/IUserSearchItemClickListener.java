/*
 * Callbacks from the user search list: a tapped user row, and a dismissal that does nothing by
 * default.
 */
package com.tencent.qqsports.commentbar.submode.usersearch;

import com.tencent.qqsports.servicepojo.mentioneduser.MentionedSearchUserInfo;

public interface IUserSearchItemClickListener {
    void onItemClicked(MentionedSearchUserInfo mentionedSearchUserInfo);

    default void onCancelBtnClicked() {}
}
