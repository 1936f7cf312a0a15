/*
 * News content node holding a list of match focus items, each a text plus an index.
 */
package com.tencent.qqsports.servicepojo.news.node;

import java.io.Serializable;
import java.util.List;

public class NewsContentMatchFocusNode extends NewsContentBaseNode {
    private static final long serialVersionUID = -7567650378099941971L;
    private List<MatchFocusInfo> list;

    public List<MatchFocusInfo> getList() {
        return list;
    }

    public static class MatchFocusInfo implements Serializable {
        private static final long serialVersionUID = -4555601235384373273L;

        public String desc;                    //看点文字
        /**
         * Transient, so it is not serialized and is 0 after deserializing until set again.
         */
        public transient int index;
    }
}
