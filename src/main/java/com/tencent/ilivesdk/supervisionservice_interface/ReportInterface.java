package com.tencent.ilivesdk.supervisionservice_interface;

import java.util.List;

/** Reports a user or the anchor, with the reasons the server offers for each. */
public interface ReportInterface {
    List<String> getReportReason(ReportType reportType);

    void report(long uid, long roomId, long subRoomId, long reportUserId, String reason, ReportCallback callback);

    interface ReportCallback extends SupervisionServiceInterface.BaseCallback {
        void onSuccess(long reportedUid);
    }

    /** Bit values, so that several can be asked for in one mask. */
    enum ReportType {
        TYPE_UNKNOWN(0), TYPE_VISITOR(1), TYPE_ANCHOR(2);

        private final int value;

        ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ReportType valueOf(int value) {
            for (ReportType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return TYPE_UNKNOWN;
        }
    }
}
