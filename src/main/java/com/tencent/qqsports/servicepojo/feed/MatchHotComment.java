/*
 * Serializable hot-comment summary of a match: a num value kept as a string and one top comment.
 */
package com.tencent.qqsports.servicepojo.feed;

import java.io.Serializable;

public class MatchHotComment implements Serializable {
    private static final long serialVersionUID = 4929773667714078192L;

    public String num;
    public MatchHotCommentContent hotOne;

    /**
     * Nested type is Serializable too, so hotOne is written along with the outer object.
     */
    public static class MatchHotCommentContent implements Serializable {
        private static final long serialVersionUID = 5355590182392240509L;
        public String nick;
        public String content;
    }
}
