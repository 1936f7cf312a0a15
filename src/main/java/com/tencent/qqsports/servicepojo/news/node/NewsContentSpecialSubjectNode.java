/*
 * Topic node whose content sits in a nested SubjectNodeInfo: a top picture with its size, titled
 * sections of news items, and a list of jump links. The constructor sets node type 4. Each getter
 * reads one info field and returns null for objects or 0 for sizes when info is missing.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.servicepojo.news.NewsItem;

import java.io.Serializable;
import java.util.List;

/**
 * 码赛人生的专题数据节点
 *
 */
public class NewsContentSpecialSubjectNode extends NewsContentBaseNode {

    private static final long serialVersionUID = -971849951572933566L;

    public NewsContentSpecialSubjectNode() {
        setType(4);
    }

    /**
     * Null until filled by deserialization; every getter checks for that.
     */
    private SubjectNodeInfo info;

    public String getTopPic() {
        return info == null ? null : info.topPic;
    }

    public int getTopPicW() {
        // Returns 0 when info is missing, so callers can't tell a missing info from a zero width;
        // getTopPicH works the same way.
        return info == null ? 0 : info.topPicW;
    }

    public int getTopPicH() {
        return info == null ? 0 : info.topPicH;
    }

    public List<NewsSectionData> getSectionData() {
        return info == null ? null : info.sectionData;
    }

    public List<JumpDataLink> getTrippleList() {
        // Returns the adInfo list under a different name.
        return info == null ? null : info.adInfo;
    }

    public static class SubjectNodeInfo implements Serializable {
        private static final long serialVersionUID = -1551478925838368705L;

        public List<NewsSectionData> sectionData;
        public String topPic;
        public String topType;
        public int topPicW;
        public int topPicH;
        public List<JumpDataLink> adInfo;
    }

    /**
     * One section: a title and its news items, in private fields with getters only, so they are
     * read-only once filled.
     */
    public static class NewsSectionData implements Serializable {
        private static final long serialVersionUID = 3612832439710155043L;

        private String title;

        private List<NewsItem> artlist;

        public String getTitle() {
            return title;
        }

        public List<NewsItem> getArtlist() {
            return artlist;
        }
    }
}
