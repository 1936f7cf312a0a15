/*
 * Helpers for live rooms: checking whether an anchor is followed, sending follow requests through
 * AttendUserModel, formatting audience counts and rendering chat messages for logs. A follow
 * request runs asynchronously. On success the new status is broadcast through
 * AttendUserStatusManager and then passed to the caller's listener. On failure a toast is shown
 * and the listener gets the old status back.
 */
package com.tencent.qqsports.live.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.utils.PlayingAnchorInfoManager;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.attend.AttendUserModel;
import com.tencent.qqsports.player.attend.AttendUserStatusManager;
import com.tencent.qqsports.servicepojo.bbs.BbsAttendUserRetPO;

public class LiveUtils {
    private static final String TAG = "LiveUtils";
    /**
     * Fallback toast text used when the response or the network error carries no message of its
     * own.
     */
    private static final String ATTEND_USER_ERROR_TIPS = "网络延迟请稍后再试";

    /**
     * Callback for a follow request that got a response; success carries the server's new status,
     * failure carries the status that was passed in.
     */
    public interface IAttendUserListener {
        void onAttendUserDone(boolean success, String newFollowStatus);
    }

    /**
     * True when PlayingAnchorInfoManager does not record the anchor as followed.
     */
    public static boolean isNeedCountShowGuideDialog(long playingAnchorUId) {
        return !PlayingAnchorInfoManager.getInstance().getPlayingAnchorIsFollowed(playingAnchorUId);
    }

    /**
     * Same request as handleFollowClick with the prior status fixed to "0".
     */
    public static void handleGuideFollowClick(final Context activity, final String anchorUid, final String fromAnchorUid,
                                              final IAttendUserListener listener) {
        handleFollowClick(activity, anchorUid, fromAnchorUid, "0", listener);
    }

    /**
     * 处理关注按钮的点击逻辑
     * @param activity
     * @param anchorUid
     * @param fromAnchorUid
     * @param attendStatus 主播原有的关注状态
     * @param listener
     */
    public static void handleFollowClick(final Context activity, final String anchorUid, final String fromAnchorUid, final String attendStatus, final IAttendUserListener listener) {
        Loger.i(TAG, "-->handleFollowClick()--uid:" + anchorUid + ",liveUid : " + fromAnchorUid + ",followStatus:" + attendStatus +",listener:" + listener);
        // Missing ids end the call with no request, toast or listener callback.
        if (TextUtils.isEmpty(anchorUid) || TextUtils.isEmpty(fromAnchorUid)) {
            return;
        }
        // A logged-out user only gets the login dialog, and this call ends there without a request
        // or listener callback.
        if (!LoginModuleMgr.isLogined()) { //未登录
            LoginModuleMgr.showLoginDialog(activity);
            return;
        }
        final AttendUserModel attendUserModel = new AttendUserModel(new IDataListener() {
            @Override
            public void onDataError(BaseDataModel<?> dataModel,  int errorCode, String errorMessage, int reqSeq) {
                // Network errors toast the server message or the fallback text, but the listener
                // is not invoked on this path.
                errorMessage = TextUtils.isEmpty(errorMessage) ? ATTEND_USER_ERROR_TIPS : errorMessage;
                TipsToast.getInstance().showTipsText(errorMessage);
            }

            @Override
            public void onDataComplete(BaseDataModel<?> dataModel, int reqSeq) {
                BbsAttendUserRetPO ret = (BbsAttendUserRetPO) dataModel.getResponseData();
                if (ret != null && ret.isSuccess()) {
                    String newAttendStatus = ret.getFollowedStatus();
                    // All listeners registered with AttendUserStatusManager are told the new
                    // status for anchorUid before the caller's own listener runs.
                    AttendUserStatusManager.getInstance().notifyAllListener(anchorUid, newAttendStatus, null);
                    if (listener != null) {
                        listener.onAttendUserDone(true, newAttendStatus);
                    }
                } else {
                    String tips = ret != null ? ret.getMsg() : ATTEND_USER_ERROR_TIPS;
                    TipsToast.getInstance().showTipsText(tips);
                    if (listener != null) {
                        // The unchanged prior status is handed back so the caller can keep showing
                        // it.
                        listener.onAttendUserDone(false, attendStatus);
                    }
                }
            }
        });
        attendUserModel.setParams(anchorUid, attendStatus, fromAnchorUid);
        attendUserModel.setFromAnchorLive(); // 标记从看直播流程里请求的
        // Sends the request; the result arrives later in onDataComplete or onDataError above.
        attendUserModel.refreshData();
    }

    /**
     * 直播大于1W人显示W
     * @param totalUserNum
     */
    public static String formatUserNum(long totalUserNum) {
        // Worked cases: 9999 gives "9999"; 12345 becomes 1.2345 at one decimal, "1.2w"; 1234567
        // becomes 123.4567 with no decimals, "123w"; 10000000 and above give "999w+".
        // String.format uses the default locale, so the decimal mark follows it.
        String formatCount;
        if (totalUserNum < 10000) {
            formatCount = String.valueOf(totalUserNum);
        } else if (totalUserNum < 1000000) {
            formatCount = String.format("%1$.1fw", (totalUserNum / 10000f));
        } else if (totalUserNum < 10000000) {
            formatCount = String.format("%1$.0fw", (totalUserNum / 10000f));
        } else {
            formatCount = "999w+";
        }
        return formatCount;
    }

    public static String getMessageDataStr(ChatMessageData messageData) {
        // A null message yields an empty string; speaker name and ids are added only when both
        // speakerInfo and speakId are set.
        StringBuilder builder = new StringBuilder();
        if (messageData != null) {
            builder.append("ChatMessageData[");
            builder.append("mainRoomId: ");
            builder.append(messageData.mainRoomId);
            builder.append(", messageType: ");
            builder.append(messageData.messageType);
            if (messageData.speakerInfo != null && messageData.speakerInfo.speakId != null) {
                builder.append(", speakerName: ");
                builder.append(messageData.speakerInfo.speakerName);
                builder.append(", uid: ");
                builder.append(messageData.speakerInfo.speakId.uid);
                builder.append(", businessUid: ");
                builder.append(messageData.speakerInfo.speakId.businessUid);
            }
            builder.append("]");
        }
        return builder.toString();
    }
}
