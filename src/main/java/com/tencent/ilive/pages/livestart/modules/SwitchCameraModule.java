/*
 * Handles the front/back camera toggle on the live-start preview page. The constructor takes the
 * preview logic that drives the camera and the start logic that supplies room data. init attaches
 * a click listener that drops repeat clicks within 2000 ms and sends a data-report event with
 * anchor uid, room id and program id. When the view's context is an Activity, it then hides the
 * keyboard, switches the camera and sets mirroring. isFontCamera tracks the assumed current camera
 * and is flipped after each switch.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.view.View;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LivePreviewLogic;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.livesdk.accountengine.UserEngine;

public class SwitchCameraModule {
    private static final int CLICK_BAN_MILLISECONDS = 2000;//两次点击的间隔不超过2秒时忽略
    /**
     * Starts true and changes only inside the click handler, and only when the context is an
     * Activity.
     */
    public boolean isFontCamera = true;
    private long lastClickTime;
    private static final String KEY_ROOMID = "roomid";
    private static final String KEY_PROGRAM_ID = "program_id";
    private static final String KEY_ANCHOR = "anchor";
    private final LivePreviewLogic mPreviewLogic;
    private final LiveStartLogic liveStartLogic;

    public SwitchCameraModule(LivePreviewLogic mPreviewLogic, LiveStartLogic liveStartLogic) {
        this.mPreviewLogic = mPreviewLogic;
        this.liveStartLogic = liveStartLogic;
    }

    public void init(final View switchCameraView) {
        //前后置摄像头切换
        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastClickTime starts at 0, so the first click passes. After a click at t, a
                // click at t+1500 returns here, and one at t+2001 is handled. Ignored clicks do
                // not move lastClickTime.
                if (System.currentTimeMillis() - lastClickTime <= CLICK_BAN_MILLISECONDS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // The report is sent before the Activity check, so it goes out even when no camera
                // switch follows.
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                        .setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("camara")
                        .setModuleDesc("前后置摄像头")
                        .setActType("switch")
                        .setActTypeDesc("前后置摄像头iocn点击")
                        .addKeyValue(KEY_ANCHOR, getAnchor())
                        .addKeyValue(KEY_ROOMID, getRoomID())//房间号
                        .addKeyValue(KEY_PROGRAM_ID, getProgramID())//节目id
                        .send();


                if (switchCameraView.getContext() instanceof Activity) {
                    Activity activity = (Activity) switchCameraView.getContext();
                    KeyboardUtil.hideKeyboard(activity);
                    mPreviewLogic.switchCamera();
                    // The argument is the flag before it flips. Leaving the front camera (true)
                    // passes false, so mirroring is off on the back camera and turned on again
                    // when switching back.
                    mPreviewLogic.mirrorCamera(!isFontCamera);
                    isFontCamera = !isFontCamera;
                }
            }
        });
    }

    /**========================================数据加工==========================================*/
    /**
     * 获取房间信息
     *
     * @return 房间号
     */
    private String getRoomID() {
        // Gives "" when either the start logic or its room info is null; otherwise roomId is
        // turned into text with String.valueOf.
        return liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null ?
                String.valueOf(liveStartLogic.getLiveRoomInfo().roomId) : "";
    }

    private String getAnchor() {
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        // Any null along the user engine, login service or login info chain yields "" instead of a
        // uid.
        return userEngine != null && userEngine.getService(LoginServiceInterface.class) != null && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null ?
                String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().uid) : "";
    }

    /**
     * 获取节目信息
     *
     * @return 节目id
     */
    private String getProgramID() {
        return liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null ?
                liveStartLogic.getLiveRoomInfo().programId : "";
    }
}
