/*
 * Drives playback of one downloaded stream through a single room and a single user. The expected
 * order is createMediaRoom, then createDownLoadUser, registerEvents, startUser and the render
 * calls, and finally deleteUser or destroyMediaRoom. createMediaRoom also asks for the microphone
 * permission when it gets an Activity, and the host must pass the result to
 * onRequestPermissionsResult. Nearly every playback, audio and render control is sent as a
 * key/value command through mMainUser.setDescription. Each of these quietly does nothing while the
 * user is null.
 */
package com.tencent.pe.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.tencent.base.LogUtils;
import com.tencent.falco.base.opensdk.R;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.opengl.interfaces.IMultiSubViewRender;
import com.tencent.ilivesdk.opengl.render.RelaRect;
import com.tencent.pe.MediaRoomBuilder;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.utils.VideoAudioSyncdataReportTask;
import com.tencent.pe.utils.VideoFrameGapReportTask;
import com.tencent.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhonePlayerHelper {
    private final static String TAG = "MediaPE|PhonePlayerHelper";
    /**
     * Null until createDownLoadUser succeeds and again after deleteUser. Every user-level method
     * checks it first.
     */
    private MediaUser mMainUser = null;
    private MediaRoomOpenSDK mMainRoom = null;
    /**
     * Request code sent with the microphone request. onRequestPermissionsResult acts only on
     * results that carry this same code.
     */
    private static final int REQUEST_MIC_CODE = 0x449;

    /**
     * Both report tasks are created by createDownLoadUser and started and stopped together with
     * the user in startUser and stopUser.
     */
    private VideoAudioSyncdataReportTask mReportTask = null;
    private VideoFrameGapReportTask mVideoGapReportTask = null;
    private static final int OPEN_SDK = 1;

    public PhonePlayerHelper() {
    }

    /**
     * 创建房间
     *
     * @return
     */
    public MediaRoom createMediaRoom(Context appContext) {
        // A null room is only logged. The permission request still runs and null is returned, so
        // later calls that need mMainRoom return false, null or -1.
        mMainRoom = (MediaRoomOpenSDK) MediaRoomBuilder.instance().createRoomOnce(OPEN_SDK);
        if (null == mMainRoom) {
            LogUtils.getLogger().e(TAG, "PhonePlayerHelper  init media room is null");
        }
        // Only an Activity context leads to a permission request. Any other context is logged and
        // skipped.
        initMicPermission(appContext);
        return mMainRoom;
    }

    /**
     * 销毁房间
     */
    public void destroyMediaRoom() {
        // The user must be deleted while mMainRoom is still set, because deleteUser needs both
        // fields. Clearing the room first would make it return false and leave the user in place.
        deleteUser();
        mMainRoom = null;
    }

    public MediaUser createDownLoadUser(String anchorId) {
        if (null == mMainRoom) {
            LogUtils.getLogger().e(TAG, "createAnchorDownLoadUser  media room is null");
            return null;
        }
        //创建主播下载数据User
        mMainUser = (MediaUser) mMainRoom.createUserWithUserName("downloadUser");
        if (null == mMainUser) {
            LogUtils.getLogger().e(TAG, "create  down load user is null");
            return null;
        }

        // The anchor id goes under the "identifier" key. The frame-gap task gets the same key and
        // value on the next lines.
        mMainUser.setDescription("identifier", anchorId);
        mReportTask = new VideoAudioSyncdataReportTask(anchorId);

        mVideoGapReportTask = new VideoFrameGapReportTask();
        mVideoGapReportTask.setDescription("identifier", anchorId);

        return mMainUser;
    }

    /**
     * 注册接收事件
     *
     * @param observer
     */
    public void registerEvents(MediaEventCenter.EventObserver observer) {
        // Events are registered on the user, not the room, so this does nothing until both exist.
        if (null == mMainRoom || null == mMainUser) {
            return;
        }
        // The seven event ids subscribed here are the only ones the observer receives through this
        // call.
        List<Integer> eventArray = new ArrayList<>();
        eventArray.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_AUTH);
        eventArray.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_ROLE);
        eventArray.add(PEConst.EVENTS.ID_PE_EVENT_START_CAPTURE);
        eventArray.add(PEConst.EVENTS.ID_PE_EVENT_START_LINKMIC);
        eventArray.add(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME);
        eventArray.add(PEConst.EVENTS.ID_PE_EVENT_STOP_LINKMIC);
        eventArray.add(PEConst.EVENTS.ID_PE_EVENT_RECV_NOSTREAM);
        mMainUser.addObserver(observer, eventArray);
    }

    private void initMicPermission(Context activityContext) {
        if (activityContext == null) {
            LogUtils.getLogger().e(TAG, "initMicPermission context is null");
            return;
        }
        // requestPermissions needs an Activity, so an application context is logged and skipped.
        if (activityContext instanceof Activity == false) {
            LogUtils.getLogger().e(TAG, "initMicPermission activityContext is not activity context");
            return;
        }

        try {
            // The request is sent only when RECORD_AUDIO is not yet granted. Any exception from
            // the permission APIs is logged and swallowed.
            if (PackageManager.PERMISSION_GRANTED
                    != ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions((Activity) activityContext,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_MIC_CODE);
            }
        } catch (Exception e) {
            LogUtils.getLogger().printException(e);
        }
    }

    public void onRequestPermissionsResult(final Context activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_MIC_CODE) {
            // Only one permission is requested, so only grantResults[0] is checked. The dialog
            // appears only on denial, and a null or empty array does nothing.
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (activity != null) {
                    // The dialog gets an empty title. Its text and button labels come from the
                    // string resources.
                    String title = "";
                    String contents = activity.getString(R.string.permission_request_mic_tips);
                    String btnCancel = activity.getString(R.string.permission_request_cancel);
                    String btnOk = activity.getString(R.string.permission_request_goto_setting);
                    CustomizedDialog.OnDialogBtnClickListener leftListener = new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btnForm) {
                            dialog.dismiss();
                        }
                    };
                    CustomizedDialog.OnDialogBtnClickListener rightListener = new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btnForm) {
                            // The confirm button opens this app's settings page and then dismisses
                            // the dialog. The cancel button only dismisses it.
                            AppInfoUtil.jumpAppSettings(activity);
                            dialog.dismiss();
                        }
                    };
                    CustomizedDialog dialog = DialogUtil.createDialog(
                            activity,
                            title, contents,
                            btnCancel,
                            btnOk,
                            leftListener,
                            rightListener);
                    // The cast requires the context to be a FragmentActivity for the dialog to be
                    // shown.
                    dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
                }
            }
        }
    }

    /**
     * 暂停用户
     */
    public void pauseUser() {
        if (mMainUser != null) {
            mMainUser.pause();
        }
    }

    /**
     * 播放用户
     */
    public void resumeUser() {
        if (mMainUser != null) {
            mMainUser.resume();
        }
    }

    /**
     * 开始用户
     */
    public void startUser() {
        // The user and both tasks are null-checked one by one, so whichever ones exist are
        // started.
        if (null != mMainUser) {
            mMainUser.start();
        }

        if (null != mReportTask) {
            mReportTask.start();
        }

        if ( null != mVideoGapReportTask ) {
            mVideoGapReportTask.start();
        }
    }

    /**
     * 停止用户
     */
    public void stopUser() {
        if (null != mMainUser) {
            mMainUser.stop();
        }

        if (null != mReportTask) {
            mReportTask.stop();
        }

        if ( null != mVideoGapReportTask ) {
            mVideoGapReportTask.stop();
        }
    }

    /**
     * 删除用户
     *
     * @return
     */
    public boolean deleteUser() {
        if (null != mMainRoom && null != mMainUser) {
            // The user is stopped before deletion. The reference is cleared even when the room
            // reports failure, and the room's result is returned.
            mMainUser.stop();
            boolean result = mMainRoom.deleteUser(mMainUser);
            mMainUser = null;
            return result;
        }
        return false;
    }

    /**
     * 进入房间
     *
     * @param aMediaRoomEnterInfo
     * @return
     */
    public boolean enterAVRoom(MediaRoomEnterInfo aMediaRoomEnterInfo) {
        if (null != mMainRoom) {
            // Returns false when no room exists, and the room's result otherwise.
            return mMainRoom.enterAVRoom(aMediaRoomEnterInfo);
        }
        return false;
    }

    /**
     * 退出房间
     */
    public void exitAVRoom() {
        if (null != mMainRoom) {
            mMainRoom.exitAVRoom();
        }
    }

    /**
     * 使用喇叭播放声音
     *
     * @param enable
     */
    public void enableSpeaker(boolean enable) {
        if (null != mMainUser) {
            // resumeAudio and pauseAudio route here with true and false.
            mMainUser.setDescription("speaker_enable", enable);
        }
    }

    /**
     * 创建主画面渲染器
     *
     * @param view
     */
    public void renderCreateMainView(WeakReference<View> view, int renderType) {
        if (mMainUser != null) {
            IMultiSubViewRender.SubViewParam nMainParam = new IMultiSubViewRender.SubViewParam();
            // Main view: full screen and always created. root_view_type is set to 1. view.get()
            // may already be null, and that null goes through as parent.
            nMainParam.isMainWinfullScreen = true;
            nMainParam.parent = view.get();
            nMainParam.root_view_type = 1;
            nMainParam.forceCreate = true;
            // Only a positive renderType overrides the default render type, so switchParentView
            // passes -1 to keep the default.
            if (renderType > 0) {
                nMainParam.main_win_render_type = renderType;
            }
            mMainUser.setDescription("render_create", nMainParam); /* 建立主屏画面 */
        }
    }

    /**
     * 创建子画面渲染器
     *
     * @param view
     */
    public void renderCreateSubView(WeakReference<View> view, int renderType, int id) {
        if (mMainUser != null) {
            IMultiSubViewRender.SubViewParam nMainParam = new IMultiSubViewRender.SubViewParam();
            nMainParam.isMainWinfullScreen = false;
            nMainParam.parent = view.get();
            nMainParam.forceCreate = false;
            nMainParam.id = id;
            // order copies id, so the id a caller picks also sets the sub view's order. The
            // relative rect spans the whole area from (0,0) to (1,1) over a black background.
            nMainParam.order = nMainParam.id;
            nMainParam.backgroud_color = Color.BLACK;
            nMainParam.sub_rect_ratio = new RelaRect(0.0f, 0.0f, 1.f, 1.f);

            if (renderType > 0) {
                nMainParam.sub_render_type = renderType;
            }
            mMainUser.setDescription("render_create", nMainParam); /* 建立子画面 */
        }
    }

    /**
     * 渲染销毁
     */
    public void destroyRender() {
        if (mMainUser != null) {
            // Sends an empty string with "render_destroy". switchParentView sends null with the
            // same key.
            mMainUser.setDescription("render_destroy", ""); /* 销毁 */
        }
    }

    /**
     * 销毁背景渲染
     */
    public void destroyRenderBackground() {
        if(mMainUser != null){
            mMainUser.setDescription("render_background_destroy" , 0);
        }
    }

    /**
     * 暂停渲染
     */
    public void pauseRender() {

        if (mMainUser != null) {
            mMainUser.setDescription("render_pasue", ""); /* 暂停 */
        }
    }

    /**
     * 恢复渲染
     */
    public void resumeRender() {

        if (mMainUser != null) {
            mMainUser.setDescription("render_resume", ""); /* 重启 */
        }
    }

    /**
     * 切换父View
     *
     * @param view
     */
    public void switchParentView(WeakReference<View> view) {
        if (mMainUser != null) {
            mMainUser.setDescription("render_destroy", null);
        }

        // Runs even when mMainUser is null, in which case renderCreateMainView also does nothing.
        renderCreateMainView(view, -1);
    }

    public String getQualityTips() {
        if (mMainRoom != null) {
            return mMainRoom.getQualityTips();
        } else {
            // With no room, the error is logged and null is returned.
            LogUtils.getLogger().e(TAG, "->getQualityTips().mMainRoom is null");
        }
        return null;
    }

    /**
     * 重启声音
     */
    public void resumeAudio() {
        enableSpeaker(true);
    }

    /**
     * 暂停声音
     */
    public void pauseAudio() {
        enableSpeaker(false);
    }

    /**
     * 重启音视频
     */
    public void resumeVideoAndAudio() {
        if (mMainUser != null) {
            // Calls the same resume() as resumeUser, while pauseVideoAndAudio sends the
            // "pipeline_pause" command rather than calling pause().
            mMainUser.resume();
        }
    }

    /**
     * 暂停音视频
     */
    public void pauseVideoAndAudio() {
        if (mMainUser != null) {
            mMainUser.setDescription("pipeline_pause", 0);
        }
    }

    public void setRenderBG(Bitmap aCoverBmp) {
        if (mMainUser != null && aCoverBmp != null) {
            LogUtils.getLogger().i(TAG, "setRenderBG  aUser=" + mMainUser);
            if (aCoverBmp != null) {
                LogUtils.getLogger().i(TAG, "setCoverBmp    aCoverBmp config=" + aCoverBmp.getConfig() + " isRecycled=" + aCoverBmp.isRecycled());
            }

            Bitmap nBimtap = null;
            // A recycled bitmap, or an exception while scaling, leaves nBimtap null, and that null
            // is still sent as "render_setBG".
            if (aCoverBmp != null && !aCoverBmp.isRecycled()) {
                try {
                    nBimtap = BitmapUtils.createSaleNewBitmap(aCoverBmp);
                } catch (Exception e) {
                    LogUtils.getLogger().i(TAG, "setCoverBmp  BitmapUtils.CreateSaleNewBitmap e=" + e.getMessage());
                    e.printStackTrace();
                }
                if (nBimtap != null) {
                    LogUtils.getLogger().i(TAG, "setCoverBmp  nBimtap.szie=" + nBimtap.getWidth() + "X" + nBimtap.getHeight());
                }
            }
            mMainUser.setDescription("render_setBG", nBimtap);
        }
    }

    public long getDynamicVolume(long aSystemCurrentMillions,boolean aNeedRemux) {
        // Returns -1 when there is no room, and the room's value otherwise.
        long nVolume = -1;
        if(null != mMainRoom){
            nVolume = mMainRoom.getDynamicVolume(aSystemCurrentMillions,aNeedRemux);
        }
        return nVolume;
    }


    public long getMicVolume() {
        long nVolume = -1;
        // Returns -1 when there is no user. If the lookup throws, the exception is printed and
        // nVolume stays -1.
        try {
            if(null != mMainUser) {
                nVolume = mMainUser.getDescription("microphone_volume", Long.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return nVolume;
    }

    public long getAnchorVolume() {
        long nVolume = -1;
        // Same pattern as getMicVolume, but reads the received audio's dynamic volume key.
        try {
            if(null != mMainUser) {
                nVolume = mMainUser.getDescription("audioreceiver_dynamic_volumne", Long.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return nVolume;
    }

    public void setDescription(String key , Object value) {
        if(null != mMainUser){
            // A generic pass-through for any description key, dropped when there is no user.
            mMainUser.setDescription(key , value);
        }
    }

    public void renderCreateBackground(WeakReference<View> backgroudView) {
        if (mMainUser != null) {
            IMultiSubViewRender.SubViewParam backgroudParam = new IMultiSubViewRender.SubViewParam();
            // Only parent is set here, so every other field keeps the default from the
            // SubViewParam constructor.
            backgroudParam.parent = backgroudView.get();
            mMainUser.setDescription("render_background_create", backgroudParam);
        }
    }

    public void stopCanvasBackground() {
        if(mMainUser != null){
            mMainUser.setDescription("render_background_stop" , 0);
        }
    }

    public Rect getDisplayViewRect() {
        if(mMainUser != null){
            // An empty Rect is returned instead of null, both when there is no user and when the
            // lookup gives null.
            Rect displayViewRect = mMainUser.getDescription("render_get_view_rect" , Rect.class);
            if(displayViewRect != null) {
                return displayViewRect;
            }
        }
        return new Rect();
    }

}
