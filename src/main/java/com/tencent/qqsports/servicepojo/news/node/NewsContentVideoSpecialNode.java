/*
 * Video topic node that wraps a private VideoSpecialNodeInfo with a cid, a type string and a list
 * of video items. Getters return null when info is missing, and setCid writes into info only if it
 * exists.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.servicepojo.news.NewsItemVideoSpecial;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频专题节点
 */
public class NewsContentVideoSpecialNode extends NewsContentBaseNode {
    private static final long serialVersionUID = 4933514249366150257L;

    /**
     * The annotation silences unused-field warnings; of these fields only cid can be changed here,
     * through setCid.
     */
    @SuppressWarnings("unused")
    private static class VideoSpecialNodeInfo implements Serializable {
        private static final long serialVersionUID = -2013751873206917929L;
        private String cid;
        private String vtype;
        private ArrayList<NewsItemVideoSpecial> livelist;
    }

    private VideoSpecialNodeInfo info;

    public ArrayList<NewsItemVideoSpecial> getLivelist() {
        return info == null ? null : info.livelist;
    }

    public String getCid() {
        return info == null ? null : info.cid;
    }

    /**
     * When info is null the value is dropped, so getCid() still returns null afterwards.
     */
    public void setCid(final String cid) {
        if (null != info) {
            info.cid = cid;
        }
    }
}
