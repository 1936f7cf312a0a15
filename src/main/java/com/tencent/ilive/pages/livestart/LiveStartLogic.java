/*
 * Holds two pieces of state: liveRoomInfo, built from the room apply result, and startLiveInfo,
 * one request object. The apply result seeds startLiveInfo with room id, program id and logos, and
 * the page's setters then add cover, name, gift, location and tags. startLivePrepare has to
 * succeed before requestStartLive, which refuses a room id of zero or less. A start is guarded by
 * a busy flag and reports its result through LiveStartResultReport. On success it opens the anchor
 * room page that matches the current orientation and finishes the start page.
 */
package com.tencent.ilive.pages.livestart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilivesdk.startliveservice_interface.model.RoomTagElement;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The start page's business flow: applies for the anchor's room through the start-live service,
 * keeps what the anchor sets on the page, starts the show and opens the anchor room.
 */
public class LiveStartLogic {
    private static final String TAG = "LiveStartLogic";

    /** Told how the room apply ended. */
    public interface StartLivePrepareCallback {
        /**
         * Receives the room's prepare notice taken from the apply result.
         */
        void onSuccess(String notify);

        /** The anchor's identity is not verified yet (code 1004). */
        void onAuth();

        /**
         * Gets every apply failure except 1004, with the service's code and message unchanged.
         */
        void onFail(int errorCode, String errorMsg);
    }

    /** Told how the start ended; the room opens on success. */
    public interface StartLiveUICallback {
        void onSuccess();

        /**
         * Receives the text that was just toasted: the service's message, or a fallback when that
         * message is empty.
         */
        void onFail(int errCode, String msg);

        /** The anchor is live elsewhere (code 1012). */
        void onMultiLive();
    }

    /** The room as the page shows it. */
    public static class LiveRoomInfo {
        public long roomId;
        public String programId;
        public String roomName;
        public String defaultRoomName;
        public String roomLogo;
        public String roomLogo_3_4;
        public String roomLogo_16_9;
        /**
         * Starts as true, and startLivePrepare leaves it at this value.
         */
        public boolean isGift = true;
        public String goodsUrl;
        /**
         * Only setGoodsNum writes it, and only once liveRoomInfo exists.
         */
        public int goodsNum;
        /**
         * Starts empty; addElement writes startLiveInfo.tags, not this list.
         */
        public List<RoomTagElement> tags = new ArrayList<>();
    }

    private final LiveStartFragment fragment;
    private final StartLiveServiceInterface startLiveService;
    private final AppGeneralInfoService appGeneralInfo;
    private final LocationInterface location;
    private final ToastInterface toast;
    private final DataReportInterface dataReport;
    /**
     * Null until the first successful apply; each later successful apply replaces it with a new
     * object.
     */
    private LiveRoomInfo liveRoomInfo;
    /**
     * One request object for the page's lifetime. Setters change it in place and requestStartLive
     * sends it as it stands, so a field set earlier stays set on the next attempt.
     */
    private final StartLiveInfo startLiveInfo = new StartLiveInfo();
    /**
     * Set when a start request is sent and cleared in both callbacks. While it is set, further
     * requestStartLive calls return at once, so a double tap sends only one request.
     */
    private boolean requestStartLiveInBusy;

    public LiveStartLogic(Context context, LiveEngine liveEngine, LiveStartFragment fragment) {
        this.fragment = fragment;
        location = liveEngine.getService(LocationInterface.class);
        toast = liveEngine.getService(ToastInterface.class);
        dataReport = liveEngine.getService(DataReportInterface.class);
        appGeneralInfo = liveEngine.getService(AppGeneralInfoService.class);
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        // Without a logged-in user engine the service is null, and then both startLivePrepare and
        // requestStartLive return without doing anything.
        startLiveService = userEngine == null ? null : userEngine.getService(StartLiveServiceInterface.class);
    }

    /** The current live engine's log (the engine is replaced on a new SDK login). */
    public static LogInterface getLogger() {
        return BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
    }

    public LocationInterface getLocation() {
        return location;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public StartLiveInfo getStartLiveInfo() {
        return startLiveInfo;
    }

    /** Applies for the anchor's room; the room's data then fills the page. */
    public void startLivePrepare(final StartLivePrepareCallback callback) {
        // Returns without calling the callback, so the page hears neither success nor failure.
        if (startLiveService == null) {
            return;
        }
        LiveApplyInfo applyInfo = new LiveApplyInfo();
        applyInfo.roomType = 0;
        applyInfo.machine = appGeneralInfo.getDeviceID();
        startLiveService.applyLive(applyInfo, new StartLiveApplyCallback() {
            @Override
            public void onSuccess(LiveApplyRoomInfo roomInfo) {
                getLogger().i(TAG, "startLivePrepare onSuccess: " + roomInfo);
                LiveRoomInfo info = new LiveRoomInfo();
                // Only ids, names and logos are copied; isGift, goods and tags keep the
                // LiveRoomInfo defaults.
                info.roomId = roomInfo.roomId;
                info.programId = roomInfo.programId;
                info.roomName = roomInfo.roomName;
                info.defaultRoomName = roomInfo.defaultRoomName;
                info.roomLogo = roomInfo.roomLogo;
                info.roomLogo_3_4 = roomInfo.roomLogo34;
                info.roomLogo_16_9 = roomInfo.roomLogo169;
                liveRoomInfo = info;
                // Seeds the start request with the applied room. A later setCover with an edited
                // cover overwrites these logos; an unedited one leaves them and only clears
                // logoEdited.
                startLiveInfo.roomId = info.roomId;
                startLiveInfo.programId = info.programId;
                startLiveInfo.roomLogo = info.roomLogo;
                startLiveInfo.roomLogo_3_4 = info.roomLogo_3_4;
                startLiveInfo.roomLogo_16_9 = info.roomLogo_16_9;
                if (callback != null) {
                    callback.onSuccess(roomInfo.roomPrepareNotify);
                }
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                getLogger().e(TAG, "startLivePrepare onFail: " + failCode + " " + errMsg);
                // The failure is logged even when no callback was given.
                if (callback == null) {
                    return;
                }
                if (failCode == 1004) {
                    callback.onAuth();
                } else {
                    callback.onFail(failCode, errMsg);
                }
            }
        });
    }

    /** Starts the show with what the page set; on success opens the anchor room and closes the page. */
    public void requestStartLive(final StartLiveUICallback callback) {
        if (requestStartLiveInBusy || startLiveService == null) {
            return;
        }
        // A room id of 0, meaning no successful apply yet, or less stops here with a toast. The
        // busy flag is not set, so the call can simply be retried.
        if (startLiveInfo.roomId <= 0) {
            toast.showToast("房间号为空", 1);
            return;
        }
        requestStartLiveInBusy = true;
        // Device id and model are refreshed on every attempt, overwriting any earlier values in
        // the shared request.
        startLiveInfo.machine = appGeneralInfo.getDeviceID();
        startLiveInfo.phoneModel = DeviceInfoUtil.getDeviceModel();
        getLogger().i(TAG, "requestStartLive " + startLiveInfo);
        startLiveService.startLive(startLiveInfo, new StartLiveCallback() {
            @Override
            public void onSuccess() {
                // Busy is cleared before reporting and navigation, so another start is possible if
                // the page stays open.
                requestStartLiveInBusy = false;
                LiveStartResultReport.startLiveResult = "1";
                LiveStartResultReport.report();
                callback.onSuccess();
                // Runs after the UI callback, so the callback sees success before the page may be
                // finished.
                goToRoom();
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                requestStartLiveInBusy = false;
                getLogger().e(TAG, "requestStartLive onFail: " + failCode + " " + errMsg);
                // Code 1012 reports result "6" and goes to onMultiLive only: no toast and no
                // onFail.
                if (failCode == 1012) {
                    LiveStartResultReport.startLiveResult = "6";
                    LiveStartResultReport.report();
                    callback.onMultiLive();
                    return;
                }
                // Other codes report "3" for 1007 and "5" for the rest. For example, failCode 1007
                // with an empty message reports "3", toasts the fallback text and passes that same
                // text to onFail.
                LiveStartResultReport.startLiveResult = failCode == 1007 ? "3" : "5";
                LiveStartResultReport.report();
                String msg = TextUtils.isEmpty(errMsg) ? "开播失败，请重试" : errMsg;
                toast.showToast(msg, 1);
                callback.onFail(failCode, msg);
            }
        });
    }

    private void goToRoom() {
        Activity activity = fragment.getActivity();
        // A fragment already detached from its activity skips navigation, even though the show has
        // started.
        if (activity == null) {
            return;
        }
        // Both the page type and the landscape extra follow the start page's current orientation:
        // portrait opens LIVE_ROOM_ANCHOR with screen_orientation_landscape false, otherwise
        // LIVE_ROOM_LANDSCAPE with it true.
        boolean portrait = UIUtil.isScreenPortrait(activity);
        Intent intent = new Intent();
        intent.putExtra("roomid", startLiveInfo.roomId);
        intent.putExtra("source", startLiveInfo.source);
        intent.putExtra("program_id", startLiveInfo.programId);
        intent.putExtra("screen_orientation_landscape", !portrait);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int pageType = portrait ? PageType.LIVE_ROOM_ANCHOR.value : PageType.LIVE_ROOM_LANDSCAPE.value;
        // The fragment and activity are finished only when the room page was launched; otherwise
        // the start page stays open.
        if (PageFactory.startActivity(intent, activity, pageType)) {
            fragment.finish();
            activity.finish();
        }
    }

    public void setSource(String source) {
        startLiveInfo.source = source;
    }

    /** Logos are sent only for a cover picked on this page. */
    public void setCover(CoverInfo coverInfo) {
        // A null cover, or one not edited on this page, only clears logoEdited and keeps the logos
        // seeded by the apply result.
        if (coverInfo != null && coverInfo.edit) {
            startLiveInfo.roomLogo = coverInfo.roomLogo;
            startLiveInfo.roomLogoTime = coverInfo.roomLogoTime;
            startLiveInfo.roomLogo_16_9 = coverInfo.roomLogo_16_9;
            startLiveInfo.roomLogo_16_9_Time = coverInfo.roomLogo_16_9_Time;
            startLiveInfo.roomLogo_3_4 = coverInfo.roomLogo_3_4;
            startLiveInfo.roomLogo_3_4_Time = coverInfo.roomLogo_3_4_Time;
            startLiveInfo.logoEdited = true;
        } else {
            startLiveInfo.logoEdited = false;
        }
    }

    public void setRoomName(String roomName) {
        startLiveInfo.roomName = roomName;
    }

    public void setEnableSendGift(boolean enable) {
        startLiveInfo.isOpenGift = enable;
    }

    public void setLocation(String city, String lat, String lng) {
        startLiveInfo.city = city;
        startLiveInfo.lat = lat;
        startLiveInfo.lng = lng;
    }

    public void addElement(int type, String text, String url) {
        RoomTagElement element = new RoomTagElement();
        element.type = type;
        element.text = text;
        element.url = url;
        // The request's tag list may be null and is created on first use. Elements are appended in
        // call order, so two calls with the same values add a duplicate.
        if (startLiveInfo.tags == null) {
            startLiveInfo.tags = new ArrayList<>();
        }
        startLiveInfo.tags.add(element);
    }

    public void setGoodsNum(int num) {
        // Before a successful apply only the report receives the count.
        if (liveRoomInfo != null) {
            liveRoomInfo.goodsNum = num;
        }
        // Stored as text in the static report field; for example 3 becomes "3".
        LiveStartResultReport.commodityNum = String.valueOf(num);
    }

    // 认证弹窗点击上报: 1 cancel, 2 verify
    public void reportAuthDialogClick(int buttonId) {
        // buttonId goes into zt_str2 unchanged, while zt_str1 is always 1, the same value the show
        // report sends.
        dataReport.newTask().setPage("identity_page").setPageDesc("实名认证页面")
                .setModule("window").setModuleDesc("实名认证页面弹窗")
                .setActType("click").setActTypeDesc("认证页面弹窗点击")
                .addKeyValue("zt_str1", 1).addKeyValue("zt_str2", buttonId)
                .send();
    }

    public void reportAuthDialogShow() {
        dataReport.newTask().setPage("identity_page").setPageDesc("实名认证页面")
                .setModule("window").setModuleDesc("实名认证页面弹窗")
                .setActType("view").setActTypeDesc("认证页面弹窗曝光")
                .addKeyValue("zt_str1", 1)
                .send();
    }
}
