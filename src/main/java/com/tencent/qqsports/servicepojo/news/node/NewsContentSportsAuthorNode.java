/*
 * Pairs an author's UserInfo with a post-time string as a content node. The constructor is
 * private, so instances are made through the static create factory.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.servicepojo.match.UserInfo;

/**
 * 码赛人生序章, 作者&时间
 *
 */

public class NewsContentSportsAuthorNode extends NewsContentBaseNode {
    private static final long serialVersionUID = -3356820989433051147L;
    private UserInfo userInfo;
    private String postTime;

    /**
     * Both arguments are stored as given, null included.
     */
    private NewsContentSportsAuthorNode(UserInfo userInfo, String postTime) {
        this.userInfo = userInfo;
        this.postTime = postTime;
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getPostTime() {
        return postTime;
    }

    public static NewsContentSportsAuthorNode create(UserInfo userInfo, String postTime) {
        return new NewsContentSportsAuthorNode(userInfo, postTime);
    }
}
