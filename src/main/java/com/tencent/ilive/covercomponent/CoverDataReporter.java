/*
 * Sends report events for cover picking and cropping through the live engine's data report
 * service. One shared instance holds the anchor, room and program ids that init stores, and every
 * public report method passes through send, which attaches those ids. If init has not been called,
 * events go out with zero ids and a null program id. A call made while no engine or report service
 * exists is dropped without an error.
 */
package com.tencent.ilive.covercomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.datareport.ReportTask;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.liveengine.LiveEngine;

/**
 * Reports the cover pick and crop steps of the prepare page, each with the anchor, room and
 * program that init was given.
 */
public class CoverDataReporter {
    /**
     * Eager singleton, so every caller shares the ids last set by init.
     */
    private static final CoverDataReporter INSTANCE = new CoverDataReporter();

    private long uid;
    private long roomId;
    private String programId;

    public static CoverDataReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Later calls overwrite the ids, so events after a second init carry the new room.
     */
    public void init(long uid, long roomId, String programId) {
        this.uid = uid;
        this.roomId = roomId;
        this.programId = programId;
    }

    public void reportCoverClick() {
        send("cover", "封面", "click", "封面点击", null);
    }

    /** type: 0 camera, 1 album, 2 cancel. */
    public void reportCoverChoicClick(int type) {
        // The type goes into zt_int1 unchanged; for example, choosing the album sends zt_int1=1.
        send("cover_choice", "封面选择", "click", "封面选择点击", type);
    }

    public void reportCoverChoiceExpose() {
        send("cover_choice", "封面选择", "view", "封面选择曝光", null);
    }

    public void reportCoverCutExpose() {
        send("cover_cut", "封面裁剪", "view", "封面裁剪曝光", null);
    }

    public void reportCoverCutClick(int type) {
        send("cover_cut", "封面裁剪", "click", "封面裁剪点击", type);
    }

    public void reportCoverCutDrag(int type) {
        send("cover_cut", "封面裁剪", "drag", "封面裁剪拖动", type);
    }

    public void reportCoverCutResult(int result) {
        send("cover_cut", "封面裁剪", "result", "封面裁剪结果", result);
    }

    public void reportCoverCutWindowExpose() {
        send("cover_cut_window", "封面裁剪弹窗", "view", "封面裁剪弹窗曝光", null);
    }

    public void reportCoverCutWindowClick(int type) {
        send("cover_cut_window", "封面裁剪弹窗", "click", "封面裁剪弹窗点击", type);
    }

    private void send(String module, String moduleDesc, String actType, String actTypeDesc, Integer type) {
        LiveEngine engine = BizEngineMgr.getInstance().getLiveEngine();
        // If the engine has not been created or has no report service, the event is dropped and
        // nothing is thrown.
        DataReportInterface report = engine == null ? null : engine.getService(DataReportInterface.class);
        if (report == null) {
            return;
        }
        // Page and page description are fixed, so every event from this class is tagged with the
        // setup page. Only the module and action fields change from call to call.
        ReportTask task = report.newTask().setPage("setting_page").setPageDesc("开播准备页面")
                .setModule(module).setModuleDesc(moduleDesc)
                .setActType(actType).setActTypeDesc(actTypeDesc)
                .addKeyValue("anchor", uid).addKeyValue("roomid", roomId)
                .addKeyValue("program_id", programId);
        // The exposure reports and the plain cover click pass null, so their events leave out
        // zt_int1 entirely instead of sending 0.
        if (type != null) {
            task.addKeyValue("zt_int1", type);
        }
        task.send();
    }
}
