/*
 * Holds one shared manager for timeline counts. read posts a fresh count with update frequency
 * "60" and unread "0" through the inherited postData.
 */
package com.tencent.qqsports.common.manager;

import java.io.Serializable;

public class TimelineCountMgr extends ObjectChangeMgr<TimelineCountMgr.TimelineCount> {

    public static TimelineCountMgr INSTANCE = new TimelineCountMgr();

    public static void read() {
        INSTANCE.postData(TimelineCount.getSycInstance());
    }

    public static class TimelineCount implements Serializable {

        private static final long serialVersionUID = -6070344366735612081L;

        public static final String DEFAULT_FREQ = "60";

        public String updateFrequency;

        public String unread = "0";

        /**
         * Builds a new object each time, filled only with the defaults.
         */
        public static TimelineCount getSycInstance() {
            TimelineCount count = new TimelineCount();
            count.updateFrequency = DEFAULT_FREQ;
            return count;
        }
    }
}
