/*
 * Shared base for the live prepare page modules. onCreate fetches the start-live and login
 * services from the user engine, then calls the onInflateComponent and onInitComponentEvent hooks.
 * Subclass overrides of those hooks therefore run inside super.onCreate, before the rest of the
 * subclass's onCreate. The class also holds the page's LivePrepareBizContext and sends reports
 * tagged with room, program and anchor ids.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.base.bizmodule.BaseBizModule;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;

public class LivePrepareBaseModule extends BaseBizModule {
    /**
     * Set by setBizLogicContext and cleared in onDestroy. Subclasses cast getBizLogicContext() to
     * LivePrepareBizContext, so it must be set before onCreate runs their hooks.
     */
    LivePrepareBizContext livePrepareBizContext;
    LoginServiceInterface loginService;
    protected StartLiveServiceInterface startLiveService;
    /** logKey */
    private static final String KEY_PROGRAM_ID = "program_id";

    private static final String KEY_ROOMID = "roomid";
    private static final String KEY_ANCHOR = "anchor";

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        startLiveService =
                BizEngineMgr.getInstance().getUserEngine().getService(StartLiveServiceInterface.class);
        loginService = BizEngineMgr.getInstance().getUserEngine().getService(LoginServiceInterface.class);

        // The hooks run after the services are fetched, so subclass overrides can already use
        // startLiveService and loginService.
        onInflateComponent();
        onInitComponentEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        livePrepareBizContext = null;
    }

    @Override
    protected void onInflateComponent() {}

    @Override
    protected void onInitComponentEvent() {}

    @Override
    protected void onCreateCases() {}

    @Override
    public <T extends BizModuleContext> void setBizLogicContext(T bizContext) {
        // The cast throws ClassCastException for any non-null context of another type.
        livePrepareBizContext = (LivePrepareBizContext) bizContext;
    }

    @Override
    public BizModuleContext getBizLogicContext() {
        return livePrepareBizContext;
    }

    public void onAVInitSucceed() {}

    public void onAVInitFail() {}

    public void onLivePrepare() {}

    /** The page is closing. */
    public void finish() {}

    protected ImageLoaderInterface getImageLoader() {
        return BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
    }

    /**
     * 全局日志上报
     */
    protected void sendDataReport(ReportTask reportTask) {
        // Room and program ids are added only when apply-room info exists. They are also copied
        // into static fields of LiveStartResultReport.
        if (startLiveService.getLiveApplyRoomInfo() != null) {
            String roomId = String.valueOf(startLiveService.getLiveApplyRoomInfo().roomId);
            reportTask.addKeyValue(KEY_ROOMID, roomId);
            String programId = startLiveService.getLiveApplyRoomInfo().programId;
            reportTask.addKeyValue(KEY_PROGRAM_ID, programId);
            LiveStartResultReport.roomId = roomId;
            LiveStartResultReport.programId = programId;
        }

        // The anchor id is the login uid. If either source of ids is missing, the task is still
        // sent without those keys.
        if (loginService != null && loginService.getLoginInfo() != null) {
            String anchor = String.valueOf(loginService.getLoginInfo().uid);
            reportTask.addKeyValue(KEY_ANCHOR, anchor);
            LiveStartResultReport.anchor = anchor;
        }

        reportTask.send();
    }
}
