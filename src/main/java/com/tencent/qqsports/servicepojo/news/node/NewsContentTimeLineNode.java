/*
 * News content node holding a time line of entries, each a time, an event text and a style value.
 */
package com.tencent.qqsports.servicepojo.news.node;

import java.io.Serializable;
import java.util.List;

public class NewsContentTimeLineNode extends NewsContentBaseNode {
    private static final long serialVersionUID = 1871612667596812321L;
    private List<TimeLineInfo> timeLine;

    public List<TimeLineInfo> getTimeLine() {
        return timeLine;
    }

    /**
     * Counts a null list as empty, returning 0.
     */
    public int getTimeLineSize() {
        return timeLine == null ? 0 : timeLine.size();
    }

    public static class TimeLineInfo implements Serializable {
        private static final long serialVersionUID = 2249812122487602476L;

        public String time;
        public String event;
        /**
         * Transient, so it is not serialized and reads 0 after deserializing.
         */
        public transient int timeAxisStyle;  // timeAxis style
    }
}
