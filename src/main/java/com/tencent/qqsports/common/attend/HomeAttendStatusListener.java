package com.tencent.qqsports.common.attend;

/**
 * Declares three home attend status strings, repeated in a nested Companion class reached through
 * the Companion field, and a getter for the current status.
 */
public interface HomeAttendStatusListener {
    String NORMAL = "normal";
    String UPDATE = "update";
    String USER_STATUS = "user_status";
    Companion Companion = new Companion();

    String getHomeAttendStatus();

    final class Companion {
        public static final String NORMAL = "normal";
        public static final String UPDATE = "update";
        public static final String USER_STATUS = "user_status";

        private Companion() {}
    }
}
