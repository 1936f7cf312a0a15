/*
 * Holds one page of user search results as three lists of users, plus the paging state. Nothing in
 * the class sets the fields; they are only read through the getters.
 */
package com.tencent.qqsports.commentbar.submode.usersearch.pojo;

import com.tencent.qqsports.servicepojo.mentioneduser.MentionedSearchUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the "user/search" answer: the guessed, followed and found users, and the cursor of
 * the next page.
 */
public class UserSearchResultData implements Serializable {
    /**
     * Fixed so the serialized form stays readable while the field set stays the same.
     */
    private static final long serialVersionUID = 2419062255146183525L;

    /**
     * Each list may be null, and the getters return it unchanged.
     */
    private ArrayList<MentionedSearchUserInfo> guess;
    private ArrayList<MentionedSearchUserInfo> follow;
    private ArrayList<MentionedSearchUserInfo> search;
    /**
     * Read together with hasMore when requesting the next page.
     */
    private String lastId;
    private boolean hasMore;

    public ArrayList<MentionedSearchUserInfo> getGuess() {
        return guess;
    }

    public ArrayList<MentionedSearchUserInfo> getFollow() {
        return follow;
    }

    public ArrayList<MentionedSearchUserInfo> getSearch() {
        return search;
    }

    public String getLastId() {
        return lastId;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
