package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback;

/** The user card shown when a head or a name in the room is tapped, with follow and report. */
public interface MiniCardComponent extends UIOuter {
    void init(MiniCardAdapter adapter);

    void openMiniCard(MiniCardOpenReq req);

    void dismissMiniCard();

    void openReportReasonDialog();

    void dismissReportReasonDialog();

    void setReportReasonCallback(ReportReasonCallback callback);

    void setMiniCardCallback(MiniCardCallback callback);

    void setFollowCallback(MiniCardFollowCallback callback);

    /** The choice made in the report dialog: cancel, "other", or one of the listed reasons. */
    interface ReportReasonCallback {
        void onCancelClicked(boolean isAnchorReport, String reportReason);

        void onOtherClicked(boolean isAnchorReport, String reportReason);

        void onReasonClick(boolean isAnchorReport, int reason, String reportReason);
    }
}
