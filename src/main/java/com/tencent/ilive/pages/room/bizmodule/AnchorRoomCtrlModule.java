/*
 * Drives the anchor's room lifecycle: entering the room when the module is created, ending the
 * broadcast and leaving the page. onCreate caches the report service and the link-mic AV service,
 * subscribes to close, play-over and over-page-exit events, and then calls enterRoom. A close
 * event or a back press opens a confirmation dialog whose confirm button calls exitRoom, while a
 * play-over event calls exitRoom directly with its notify text. enterRoomTime is shared by the
 * entry success callback and exitRoom, which reports the broadcast length from it.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.commonpages.room.basemodule.BaseRoomCtrlModule;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.EnterRoomEvent;
import com.tencent.ilive.pages.room.events.OverPageExitEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.pages.room.events.RoomCloseEvent;
import com.tencent.ilivesdk.linkmicavservice_interface.LinkMicAvServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;

public class AnchorRoomCtrlModule extends BaseRoomCtrlModule {
    private final String TAG = "RoomCtrlModule";
    /**
     * Start of the broadcast in milliseconds. It is set at creation, reset on successful entry,
     * and read by exitRoom to compute the reported duration.
     */
    private long enterRoomTime;
    private DataReportInterface mDataReporter;

    private LinkMicAvServiceInterface mAvService;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        getLog().i(TAG, "onCreate--");
        mDataReporter = roomEngine.getService(DataReportInterface.class);
        // Set here as well, so exitRoom still has a start time if it runs before entry succeeds.
        enterRoomTime = System.currentTimeMillis();
        mAvService = roomEngine.getService(LinkMicAvServiceInterface.class);

        getEvent().observe(RoomCloseEvent.class, new Observer<RoomCloseEvent>() {
            @Override
            public void onChanged(RoomCloseEvent event) {
                doCloseRoom();
            }
        });

        getEvent().observe(PlayOverEvent.class, new Observer<PlayOverEvent>() {
            @Override
            public void onChanged(PlayOverEvent event) {
                exitRoom(event.notify);
            }
        });

        getEvent().observe(OverPageExitEvent.class, new Observer<OverPageExitEvent>() {
            @Override
            public void onChanged(OverPageExitEvent event) {
                // The host is told about the over-page close through its click handler when one is
                // provided; the activity is then finished unless it is already finishing.
                Activity activity = (Activity) AnchorRoomCtrlModule.this.context;
                ClickEventInterface clickEvent = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class).getClickEventInterface();
                if (clickEvent != null) {
                    clickEvent.onClickLiveOverClose(activity);
                }
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });

        // Runs last, so every observer above is registered before entry begins.
        enterRoom();
    }

    private void enterRoom() {
        roomEngine.getService(DataReportInterface.class).newQualityTask()
                .setActType("enterRoom")
                .send();
        // The device ID goes into the enter request as the machine field.
        enterRoomInfo.machine = roomEngine.getService(AppGeneralInfoService.class).getDeviceID();
        roomService.anchorEnterRoom(enterRoomInfo, new EnterExitRoomCallback() {
            @Override
            public void onSuccess() {
                // The live info is stored first, so the room info read by the log, the push setup
                // and the reports below is current.
                getRoomBizContext().mLiveInfo = roomService.getLiveInfo();

                getLog().i(TAG, "onEnterRoom--roomid=" + getRoomBizContext().getRoomInfo().roomId);
                roomEngine.enterRoomSuccess();
                roomEngine.getService(RoomPushServiceInterface.class)
                        .setRoomInfo(getRoomBizContext().getRoomInfo().roomType, (int) getRoomBizContext().getRoomInfo().roomId);

                getEvent().post(new EnterRoomEvent(true));
                // Reset so that the duration reported by exitRoom counts from successful entry,
                // not from module creation.
                enterRoomTime = System.currentTimeMillis();

                mDataReporter.newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("room")
                        .setModuleDesc("直播间")
                        .setActType("open")
                        .setActTypeDesc("主播成功开播")
                        .setRealTimeUpload(true)
                        .send();
                mDataReporter.newQualityTask().setActType("enterRoomSuc").send();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getLog().e(TAG, "enterRoom--onFail--failCode=" + errCode + ";errMsg=" + errMsg);
                // A failed entry shows an error dialog for leaving instead of retrying. The error
                // code goes into the quality report as zt_int1.
                showErrExitDialog("进房失败：" + errMsg);
                roomEngine.getService(DataReportInterface.class).newQualityTask()
                        .setActType("enterRoomFailed")
                        .addKeyValue("zt_int1", errCode)
                        .send();
            }
        });

        // Called right after the request is issued, without waiting for its callback.
        setAvServicePageExist(true);
    }

    /**
     * Sends the end-of-broadcast report, with timelong as elapsed milliseconds: entry at 1,000,000
     * and exit at 1,600,000 gives 600000. It then asks the room service to exit. Success and
     * failure both go on to goLiveOver with the same notify text, so the page reaches the over
     * state either way. onExitRoomEvent and the AV page flag run right after the request, before
     * its callback.
     */
    public void exitRoom(final String notify) {
        mDataReporter.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("room")
                .setModuleDesc("直播间")
                .setActType("off")
                .setActTypeDesc("主播关播")
                .addKeyValue("timelong", System.currentTimeMillis() - enterRoomTime)
                .setRealTimeUpload(true)
                .send();

        LiveLogger.onlineLogImmediately().i("直播页面请求关播协议", TAG, "anchor exit room request, notify = " + notify + " room info = " + getRoomBizContext().getRoomInfo());

        roomService.anchorExitRoom(new EnterExitRoomCallback() {
            @Override
            public void onSuccess() {
                getLog().i(TAG, "exitLive--onSuccess");
                BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class)
                        .getSdkEventInterface().onExitLive();//通知宿主直播结束
                goLiveOver(notify);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getLog().i(TAG, "exitLive--onFail-failCode=" + errCode + ";errMsg=" + errMsg);
                // Failure skips only the host notification and still leads to the over page.
                goLiveOver(notify);
            }
        });
        onExitRoomEvent();
        setAvServicePageExist(false);
    }

    private void doCloseRoom() {
        LiveLogger.onlineLogImmediately().i("主播点击关播按钮", TAG, "show close room dialog");
        FragmentActivity liveRoomActivity = (FragmentActivity) context;
        CustomizedDialog dialog = DialogUtil.createDialog(context, "", "是否确认关播？", "否", "是",
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                        dlg.dismiss();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                        // Confirming passes an empty notify text to exitRoom.
                        exitRoom("");
                    }
                });
        dialog.show(liveRoomActivity.getSupportFragmentManager(), "liveover");
    }

    @Override
    public boolean onBackPressed() {
        // In landscape, back only rotates the screen to portrait and is consumed. Otherwise it
        // asks to close while the engine is still running, or finishes the activity once the
        // engine has exited, and then returns the parent's result.
        if (super.landscapeMode) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            return true;
        } else {
            if (!isRoomEngineExit) {
                doCloseRoom();
            } else {
                ((Activity) context).finish();
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setAvServicePageExist(boolean pageExist) {
        // Passes the flag to the link-mic AV service; enterRoom passes true and exitRoom passes
        // false.
        mAvService.setPageExit(pageExist);
    }
}
