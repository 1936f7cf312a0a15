/*
 * Serializable holder for a comment response; of its eight string fields only parent, commentid,
 * timestamp, url and rank are readable, the last two through the getComeOnChina getters.
 */
package com.tencent.qqsports.servicepojo.news;

import java.io.Serializable;

public class ResponseCommentItem implements Serializable {
    private static final long serialVersionUID = -698388292996140077L;

    private String ishost;
    private String parent;
    private String timestamp;
    private String commentid;
    private String url;
    private String standHost;
    private String standSelf;
    private String rank;

	public String getParent() {
		return parent;
	}

	public String getCommentid() {
		return commentid;
	}

	public String getTimestamp() {
		return timestamp;
	}

    public String getComeOnChinaShareUrl() {
        return url;
    }

    public String getComeOnChinaRank() {
        return rank;
    }
}
