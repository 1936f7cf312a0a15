/*
 * Sends analytics events for the cover step of the live-start setting page: uploading, choosing,
 * cropping and confirming a cover. Each report method builds a new task on the shared report
 * interface. It tags the task with the page name passed up from the constructor and its own module
 * and action. Every event also carries the same three keys: room id and program id as last set
 * through the setters, and the anchor uid resolved from the login service. Room and program ids
 * start out null until their setters are called.
 */
package com.tencent.ilive.pages.livestart.modules.report;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.accountengine.UserEngine;

public class CoverModuleReport extends ModuleReport {

    /**
     * Key names shared by every event below; the anchor value comes from getAnchor rather than
     * from a setter.
     */
    private static final String ROOM_ID_KEY = "roomid";
    private static final String PROGRAM_ID_KEY = "program_id";
    private static final String ANCHOR_KEY = "anchor";

    private String roomId;
    private String anchor;
    private String programId;
    /**
     * Assigned as a field initializer, so it is already set when the constructor body reads it; it
     * may be null, which every use checks.
     */
    UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();

    public CoverModuleReport(DataReportInterface reportInterface) {
        // All events in this class are tagged with the page name given here, while pageModule
        // stays null.
        super(reportInterface, "setting_page");
        // The anchor uid is cached now if the user engine, login service and login info are all
        // available; otherwise it stays null and getAnchor tries again later.
        if(userEngine != null && userEngine.getService(LoginServiceInterface.class) != null && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            anchor = String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().uid);
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * Returns the cached uid, or repeats the login lookup when nothing is cached; an empty result
     * is never cached, so a later call made after login can still fill it.
     */
    private String getAnchor(){
        if (!TextUtils.isEmpty(anchor)){
            return anchor;
        } else if(userEngine != null && userEngine.getService(LoginServiceInterface.class) != null && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            anchor = String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().uid);
            return anchor;
        } else {
            // No login info yet, so the event is sent with an empty anchor instead of null.
            return "";
        }
    }

    /**
     * Sent when the upload-cover entry is tapped; it carries only the three shared keys.
     */
    public void reportCoverClick(){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover")
                .setModuleDesc("封面")
                .setActType("click")
                .setActTypeDesc("点击上传封面")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .send();
    }

    public void reportCoverChoiceExpose(){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_choice")
                .setModuleDesc("封面选择")
                .setActType("view")
                .setActTypeDesc("拉起的封面半屏选择页曝光")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .send();
    }

    /**
     * The chosen upload method arrives as an int and is sent unchanged under zt_str1.
     */
    public void reportCoverChoicClick(int type){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_choice")
                .setModuleDesc("封面选择")
                .setActType("click")
                .setActTypeDesc("用户选择上传封面的方式")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .addKeyValue("zt_str1",type)
                .send();
    }

    public void reportCoverCutExpose(){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType("view")
                .setActTypeDesc("封面裁剪页曝光")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .send();
    }

    /**
     * The drag, click and result events of the cut module each pass their int argument through
     * zt_str1 unchanged, so that one extra field distinguishes the variants.
     */
    public void reportCoverCutDrag(int cut){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType("drag")
                .setActTypeDesc("封面裁剪页")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .addKeyValue("zt_str1",cut)
                .send();
    }

    public void reportCoverCutClick(int cut){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType("click")
                .setActTypeDesc("封面裁剪页点击")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .addKeyValue("zt_str1",cut)
                .send();
    }

    /**
     * The confirm popup has its own module, cover_cut_window, but reuses the cut module
     * description.
     */
    public void reportCoverCutWindowExpose(){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_cut_window")
                .setModuleDesc("封面裁剪")
                .setActType("view")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .setActTypeDesc("封面上传确认弹窗曝光")
                .send();
    }

    /**
     * The popup click passes window through zt_str1, as the other methods that take an int do.
     */
    public void reportCoverCutWindowClick(int window){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_cut_window")
                .setModuleDesc("封面裁剪")
                .setActType("click")
                .setActTypeDesc("封面上传确认弹窗点击")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .addKeyValue("zt_str1",window)
                .send();
    }

    /**
     * The upload outcome is logged under the cover_cut module with action type result, and result
     * itself goes to zt_str1.
     */
    public void reportCoverCutResult(int result){
        reportInterface.newTask()
                .setPage(page)
                .setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType("result")
                .setActTypeDesc("封面上传结果")
                .addKeyValue(ROOM_ID_KEY, roomId)
                .addKeyValue(ANCHOR_KEY, getAnchor())
                .addKeyValue(PROGRAM_ID_KEY, programId)
                .addKeyValue("zt_str1",result)
                .send();
    }
}
