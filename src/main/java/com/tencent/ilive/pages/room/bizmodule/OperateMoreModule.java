/*
 * Drives the room's "more operations" panel: the component is built into the operate_more_slot
 * view, and on room entry each panel click is turned into a room event, a dialog, a data report or
 * a web page. A preference flag "is_first" in "live_record_screen" is read on every click and
 * cleared on the first screen-record click; it decides whether the recording red dot shows.
 * mOperateData is the one state object shared by the click path and the record-screen observer,
 * and it is pushed to the component with setOpData. onCreate must run before onEnterRoom, since
 * the listener and observers all use mComponent.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.utils.SPUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.operatemorecomponent.OnOperateClick;
import com.tencent.ilive.operatemorecomponent.OnOperateClick.OperateType;
import com.tencent.ilive.operatemorecomponent.OperateData;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponent;
import com.tencent.ilive.pages.room.events.AccompanyWatchEvent;
import com.tencent.ilive.pages.room.events.AnchorClickVideoRateEvent;
import com.tencent.ilive.pages.room.events.CameraMirrorEvent;
import com.tencent.ilive.pages.room.events.FaceFilterPanelShowEvent;
import com.tencent.ilive.pages.room.events.InputModeEvent;
import com.tencent.ilive.pages.room.events.LinkMicStateEvent;
import com.tencent.ilive.pages.room.events.RecordScreenEvent;
import com.tencent.ilive.pages.room.events.ShowRoomAdminListEvent;
import com.tencent.ilive.pages.room.events.ShowSupervisionHistoryEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.activity.TransparentTitleWebActivity;

/**
 * 房间内 更多事件响应
 */
public class OperateMoreModule extends RoomBizModule {
    private static final String TAG = "OperateMoreModule";
    /**
     * Single mutable view state for the component; fields are changed in place and then re-sent
     * with setOpData, so each later setOpData call also carries earlier changes.
     */
    private OperateData mOperateData = new OperateData();
    private OperateMoreComponent mComponent;
    /**
     * Time in milliseconds of the last accepted camera switch, used only to debounce the CAMERA
     * item.
     */
    long lastClickTime = 0;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mComponent = getComponentFactory().getComponent(OperateMoreComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_more_slot))
                .build();
        // Runs after the component is built because it may call showCommentItem on it.
        mayNeedShowComment();
    }

    protected void mayNeedShowComment() {
        HostProxyInterface hostProxy = getRoomEngine().getService(HostProxyInterface.class);
        // Without SDK info, support for accompany watch cannot be checked, so the comment item is
        // left untouched.
        if (hostProxy.getSdkInfoInterface() == null) {
            return;
        }
        if (hostProxy.getSdkInfoInterface().supportAccompanyWatch()) {
            mComponent.showCommentItem();
        }
    }

    @Override
    public void onEnterRoom(boolean isAudienceAnonymous) {
        super.onEnterRoom(isAudienceAnonymous);
        mComponent.addOperateClickListener(new OnOperateClick() {
            @Override
            public void onClick(OperateType type) {
                if (type != null) {
                    LiveLogger.onlineLog().d("直播页面点击更多", TAG, "operate more, type: " + type.name());
                }
                // Read once per click and used only by MORE and RECORD_SCREEN; the default true
                // means a device that never stored the flag counts as never having recorded.
                boolean isFirst = SPUtil.get(context, "live_record_screen").getBoolean("is_first", true);
                switch (type) {
                    // The integer given to FaceFilterPanelShowEvent picks the panel: 1 for beauty,
                    // 2 for filter, 3 for magic.
                    case BEAUTY:
                        getEvent().post(new FaceFilterPanelShowEvent(1));
                        break;
                    case FILTER:
                        getEvent().post(new FaceFilterPanelShowEvent(2));
                        break;
                    case MAGIC:
                        getEvent().post(new FaceFilterPanelShowEvent(3));
                        break;
                    case CAMERA: {
                        // A click is accepted only if more than 800 ms passed since the last
                        // accepted one. For example, accepted at t=1000, a click at t=1700 is
                        // dropped and lastClickTime stays 1000, while a click at t=1801 switches
                        // the camera.
                        if ((System.currentTimeMillis() - lastClickTime) > 800) {
                            getEvent().post(new SwitchCameraEvent());
                            lastClickTime = System.currentTimeMillis();
                        }
                        break;
                    }
                    case MIRROR:
                        getEvent().post(new CameraMirrorEvent());
                        break;
                    case ADMIN:
                        reportAdminClicked();
                        getEvent().post(new ShowRoomAdminListEvent());
                        break;
                    case ADMIN_HISTORY:
                        getEvent().post(new ShowSupervisionHistoryEvent());
                        break;
                    case MORE: {
                        handleMore(isFirst);
                        break;
                    }
                    case RECORD_SCREEN: {
                        // The flag is cleared with commit before the event is posted, so a later
                        // MORE click reads false and the red dot no longer shows.
                        if (isFirst) {
                            SPUtil.get(context, "live_record_screen").putBoolean("is_first", false).commit();
                        }
                        // This event also reaches this module's own record-screen observer, where
                        // name 5 only refreshes the red-dot flag in mOperateData without pushing
                        // it.
                        RecordScreenEvent recordScreenEvent = new RecordScreenEvent(5);
                        getEvent().post(recordScreenEvent);
                        break;
                    }
                    case KEY_CHANGE_VIDEO_RATE : {
                        AnchorClickVideoRateEvent videoRateEvent = new AnchorClickVideoRateEvent();
                        getEvent().post(videoRateEvent);
                        break;
                    }
                    case KEY_DATA_PANEL : {
                        toLiveDataPanelClick();
                        break;
                    }
                    case KEY_INPUT_COMMENT: {
                        // 显示评论
                        getEvent().post(new InputModeEvent());
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        observeRecordScreenEvent();
        listenLinkMicState();
        listenAccompanyState();
    }

    protected void handleMore(boolean isFirst) {
        // The red dot stays on until the first screen-record click clears the preference flag.
        if (isFirst) {
            mOperateData.needShowRecordingRedDot = true;
        } else {
            mOperateData.needShowRecordingRedDot = false;
        }
        // Data is pushed before the dialog opens, so the dialog renders with the current recording
        // and red-dot state.
        mComponent.setOpData(mOperateData);
        // The context is cast to FragmentActivity, so the module must run inside one; landscape
        // and the stream type come from the base module.
        mComponent.showMoreDialog((FragmentActivity) context, landscape, getStreamType());
    }

    protected void observeRecordScreenEvent() {
        getEvent().observe(RecordScreenEvent.class, new Observer<RecordScreenEvent>() {
            @Override
            public void onChanged(RecordScreenEvent recordScreenEvent) {
                // The red-dot flag is recomputed on every record-screen event, but it reaches the
                // component only in the cases below that call setOpData.
                boolean isFirst = SPUtil.get(context, "live_record_screen").getBoolean(
                        "is_first", true);
                if (isFirst) {
                    mOperateData.needShowRecordingRedDot = true;
                } else {
                    mOperateData.needShowRecordingRedDot = false;
                }
                // Names 2 and 3 change isRecordingScreen only when the event's matching flag is
                // set; 4 clears it unconditionally; any other name, such as 5, changes nothing
                // more.
                switch (recordScreenEvent.mEventName) {
                    case 2:
                        if (recordScreenEvent.isStartRecord) {
                            mOperateData.isRecordingScreen = true;
                            mComponent.setOpData(mOperateData);
                        }
                        break;
                    case 3:
                        if (recordScreenEvent.isStopRecord) {
                            mOperateData.isRecordingScreen = false;
                            mComponent.setOpData(mOperateData);
                        }
                        break;
                    case 4:
                        mOperateData.isRecordingScreen = false;
                        mComponent.setOpData(mOperateData);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 监听连麦状态
     */
    private void listenLinkMicState() {
        getEvent().observe(LinkMicStateEvent.class, new Observer<LinkMicStateEvent>() {
            @Override
            public void onChanged(LinkMicStateEvent linkMicStateEvent) {
                // State 1 hides the video-rate item; any other value shows it again.
                if (linkMicStateEvent.linkMicState == 1) {
                    mComponent.setSingleItemVisibility(OperateType.KEY_CHANGE_VIDEO_RATE, View.GONE);
                } else {
                    mComponent.setSingleItemVisibility(OperateType.KEY_CHANGE_VIDEO_RATE, View.VISIBLE);
                }
            }
        });
    }

    /**
    * 监听陪看状态
    */
    private void listenAccompanyState() {
        getEvent().observe(AccompanyWatchEvent.class, new Observer<AccompanyWatchEvent>() {
            @Override
            public void onChanged(AccompanyWatchEvent event) {
                // Type 1 hides the video-rate item and 2 shows it; other types leave it unchanged.
                // This and the link-mic observer drive the same item, so the latest event from
                // either one decides.
                if (event.type == 1) {
                    mComponent.setSingleItemVisibility(OperateType.KEY_CHANGE_VIDEO_RATE, View.GONE);
                } else if (event.type == 2) {
                    mComponent.setSingleItemVisibility(OperateType.KEY_CHANGE_VIDEO_RATE, View.VISIBLE);
                }
            }
        });
    }

    private void reportAdminClicked() {
        // Reads roomType through roomBizContext.mLiveInfo.roomInfo, so live info must be set by
        // the time the admin item is clicked; room_mode is always reported as 0.
        getRoomEngine().getService(DataReportInterface.class).newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("manager")
                .setModuleDesc("管理员")
                .setActType("click")
                .setActTypeDesc("管理员按钮点击一次")
                .addKeyValue("room_type", roomBizContext.mLiveInfo.roomInfo.roomType)
                .addKeyValue("room_mode", 0)
                .send();
    }

    protected void toLiveDataPanelClick() {
        // The URL comes from the live config key data_panel_url; with the empty default nothing
        // happens when the key is not configured.
        String URL_FORMAT_LIVE_DATA_PANEL = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class).
                    getString("data_panel_url", "");
        if (!TextUtils.isEmpty(URL_FORMAT_LIVE_DATA_PANEL)) {
            Intent intent = new Intent(context, TransparentTitleWebActivity.class);
            long roomId = getRoomBizContext().getRoomInfo().roomId;
            String programId = getRoomBizContext().getRoomInfo().programId;
            intent.putExtra("hide_title_left", true);
            intent.putExtra("needskey", true);
            // The configured URL is used as a base and gets the room's programId and roomId as
            // query parameters through buildUrl.
            intent.putExtra("url", buildUrl(URL_FORMAT_LIVE_DATA_PANEL, programId, roomId));
            StartWebViewHelper.startInnerWebView(context, intent);
        }
    }

    protected String buildUrl(String url, String programId, long roomId) {
        // Keeps the configured path and any existing query and appends two parameters, which
        // Uri.Builder encodes. For example, base "panel?a=1", programId "p9" and roomId 42 give
        // "panel?a=1&programID=p9&roomID=42".
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("programID", programId);
        uriBuilder.appendQueryParameter("roomID", String.valueOf(roomId));
        return uriBuilder.toString();
    }
}
