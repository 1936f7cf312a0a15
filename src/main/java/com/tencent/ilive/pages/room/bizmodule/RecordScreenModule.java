/*
 * Runs screen recording inside a live room. On entering the room it builds the record component,
 * gives it an adapter whose callbacks post RecordScreenEvent messages and start the record
 * service, configures that service, and observes RecordScreenEvent for stop and toggle requests. A
 * user stop goes through a confirmation dialog before stopRecordScreen, which asks the service for
 * the output file, adds it to the MediaStore if it exists and shows a toast either way.
 * mIsRecording decides whether a toggle opens the record dialog or asks to stop, and whether
 * onDestroy must stop recording.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.FileUtil;
import com.tencent.falco.utils.TimeUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.events.RecordScreenEvent;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponent;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponentAdapter;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponentListener;
import com.tencent.ilivesdk.recordservice_interface.RecordScreenListener;
import com.tencent.ilivesdk.recordservice_interface.RecordServiceInterface;

import java.io.File;

public class RecordScreenModule extends RoomBizModule {

    private final String TAG = "RecordScreenModule";

    private Context mContext;
    private RecordServiceInterface mRecordService;
    private RecordScreenComponent mRecordScreenComponent;
    /**
     * True from startRecord until the stop dialog's confirm button; read by the toggle event, the
     * dialog-dismiss callback and onDestroy.
     */
    private boolean mIsRecording;

    /**
     * Millisecond timestamp taken when recording starts, used only to compute the duration
     * reported on a confirmed stop.
     */
    private long mStartRecordTime;

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();

        mRecordScreenComponent = (RecordScreenComponent) getComponentFactory().getComponent(RecordScreenComponent.class)
                .setRootView(getRootView().findViewById(R.id.record_count_down_slot))
                .build();
        // startRecord in this adapter calls mRecordService, which initServices assigns after this
        // init call.
        mRecordScreenComponent.init(new RecordScreenComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getReport() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            }

            @Override
            public void startRecord() {
                RecordScreenEvent event = new RecordScreenEvent(2);
                event.isStartRecord = true;
                // Set before the event is posted so that onDialogDismiss, when the dialog closes
                // afterwards, sees recording as active and posts nothing.
                mIsRecording = true;
                getEvent().post(event);
                mRecordService.startRecord();

                // 开始录制上报
                mStartRecordTime = TimeUtil.getCurrentMillis();
            }

            @Override
            public void recordWithDanmu(boolean showDanmu) {
                RecordScreenEvent event = new RecordScreenEvent(1);
                event.isDanmuSelect = showDanmu;
                getEvent().post(event);
            }

            @Override
            public ToastInterface getToastUtil() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class);
            }

            // Cancelling authorisation posts the same code-1 event with isDanmuSelect true that a
            // dismiss without recording posts.
            @Override
            public void onAuthCancle() {
                RecordScreenEvent event = new RecordScreenEvent(1);
                event.isDanmuSelect = true;
                getEvent().post(event);
            }

            @Override
            public void onDialogDismiss() {
                // Only a dismiss with no recording started posts code 1 with isDanmuSelect true;
                // after startRecord nothing is posted here.
                if (!mIsRecording) {
                    RecordScreenEvent event = new RecordScreenEvent(1);
                    event.isDanmuSelect = true;
                    getEvent().post(event);
                }
            }
        });

        // init record service
        initServices();

        getEvent().observe(RecordScreenEvent.class, new Observer<RecordScreenEvent>() {
            @Override
            public void onChanged(RecordScreenEvent recordScreenEvent) {
                // Only codes 3 and 5 are handled; any other code, including those this module
                // posts itself, falls through with no action.
                switch (recordScreenEvent.mEventName) {
                    case 3:
                        stopRecord();
                        break;
                    case 5:
                        // Code 5 works as a toggle: when idle it posts code 1 with isDanmuSelect
                        // false and opens the record dialog, and when recording it asks for
                        // confirmation to stop.
                        if (!mIsRecording) {
                            RecordScreenEvent recordScreenEvent_ = new RecordScreenEvent(1);
                            recordScreenEvent_.isDanmuSelect = false;
                            getEvent().post(recordScreenEvent_);
                            mRecordScreenComponent.showRecordDialog();
                        } else {
                            stopRecord();
                        }
                        break;
                }

            }
        });

        mRecordScreenComponent.setRecordScreenListener(new RecordScreenComponentListener() {
            @Override
            public void onInitMediaProjection(MediaProjection mediaProjection) {
                // The projection from the component's permission flow is handed straight to the
                // record service.
                mRecordService.setMediaProjection(mediaProjection);
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Kept for the stop dialog and the MediaStore insert, both of which run after onCreate has
        // returned.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops without the confirmation dialog, so a recording still running when the module is
        // destroyed is finalised and, if its file exists, added to the MediaStore.
        if (mIsRecording) {
            stopRecordScreen();
        }
    }

    /**
     * mIsRecording is cleared only when the stop button is chosen; cancel keeps it set.
     */
    private void stopRecord() {
        // The dialog is shown with the fragment manager of the root view's context, which has to
        // be a FragmentActivity for the cast at the end to succeed.
        com.tencent.ilive.dialog.DialogUtil.createDialog(mContext, "", "结束录屏吗？", "取消", "结束录屏", new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                // Cancel only closes the dialog and leaves recording running.
                dialog.dismiss();
            }
        }, new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                // 结束录制上报
                long myTimeLong = (TimeUtil.getCurrentMillis() - mStartRecordTime) / 1000;
                // Duration is reported in whole seconds: started at 10,000 ms and stopped at
                // 75,500 ms gives 65,500 / 1000 = 65, since long division truncates.
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("screen_record_end")
                        .setModuleDesc("结束录屏")
                        .setActType("click")
                        .setActTypeDesc("点击结束录屏时上报")
                        .addKeyValue("timelong", myTimeLong)
                        .send();

                mIsRecording = false;
                stopRecordScreen();
            }
        }).show(((FragmentActivity) getRootView().getContext()).getSupportFragmentManager(), "finish_record_dialog");
    }

    private void stopRecordScreen() {
        // The service returns the output path; whether that file exists on disk decides which
        // toast is shown and whether the MediaStore insert happens.
        final String videoFilePath = mRecordService.stopRecord();

        // The component is told of the stop before the file is checked, so its UI updates whether
        // or not a file was produced.
        mRecordScreenComponent.onRecordStop();

        if (new File(videoFilePath).exists()) {
            // createTime 0 makes the insert use the current time, duration 0 leaves DURATION out,
            // and width and height come from the screen size.
            insertVideoToMediaStore(mContext, videoFilePath, 0, UIUtil.getScreenWidth(mContext), UIUtil.getScreenHeight(mContext), 0);
            BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class).showToast("录制文件已保存至本地相册", 2, true);
        } else {
            BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class).showToast("本地存储空间不够，已结束录制", 1, true);
        }
        // Code 4 is posted after either outcome, so listeners hear of the stop even when no file
        // was saved.
        RecordScreenEvent event = new RecordScreenEvent(4);
        getEvent().post(event);
    }

    private void initServices() {
        mRecordService = BizEngineMgr.getInstance().getRoomEngine().getService(RecordServiceInterface.class);
        // The root view's context is cast to Activity, so the module has to sit in a view hosted
        // by an activity.
        mRecordService.setActivity((Activity) getRootView().getContext());
        mRecordService.setRecordListener(new RecordScreenListener() {
            @Override
            public void onRecordFail(int errCode, String errMsg) {
                getLog().e(TAG, "initServices onRecordFail errCode " + errCode + " errMsg " + errMsg);
                BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class).showToast("录屏准备失败，请检查是否授权和存储空间是否足够", 1, true);
            }
        });
        //配置录制宽度、高度和保存路径
        mRecordService.setVideoRecordHeight(UIUtil.getScreenHeight(getRootView().getContext()));
        mRecordService.setVideoRecordWidth(UIUtil.getScreenWidth(getRootView().getContext()));
        // Files go under the app-specific external files directory, in the
        // tencentlive/ilive/shortvideo subfolder.
        mRecordService.setVideoSaveDirPath(getRootView().getContext().getExternalFilesDir(null).getPath() + "/tencentlive/ilive/shortvideo/");
    }

    /**
     * DATE_MODIFIED and DATE_ADDED are stored in seconds, hence the division by 1000; TITLE and
     * DISPLAY_NAME are both the bare file name, DATA the absolute path, SIZE the length in bytes.
     */
    private ContentValues initCommonContentValues(String filename, long createTime) {
        ContentValues values = new ContentValues();
        File mFile = new File(filename);
        long finalTime = getTimeWrap(createTime);
        values.put(MediaStore.MediaColumns.TITLE, mFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, mFile.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, finalTime / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, finalTime / 1000);
        values.put(MediaStore.MediaColumns.DATA, mFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, mFile.length());
        return values;
    }

    /**
     * Returns without inserting if the file is missing. DATE_TAKEN stays in milliseconds while the
     * shared date columns are in seconds; because the time is wrapped here, the second wrap inside
     * initCommonContentValues sees a positive value and keeps it.
     */
    public void insertVideoToMediaStore(Context context, String filename, long createTime, int width, int height, long duration) {
        if (!FileUtil.exists(filename)) {
            return;
        }
        final long finalTime = getTimeWrap(createTime);
        ContentValues values = initCommonContentValues(filename, finalTime);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, finalTime);
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        // WIDTH and HEIGHT are added only on API levels above JELLY_BEAN and only when positive;
        // zero or negative sizes are left out.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.MediaColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.MediaColumns.HEIGHT, height);
            }
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, getVideoMimeType(filename));
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 根据录像路径获取录像媒体类型
     */
    private String getVideoMimeType(String path) {
        // Matching uses the lowercased suffix: "clip.3GP" gives video/3gp, "a.mp4" or "a.mpeg4"
        // gives video/mp4, and any other ending falls back to video/mp4.
        String lowerPath = path.toLowerCase();
        String mime = "video/mp4";
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            mime = "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            mime = "video/3gp";
        }
        return mime;
    }

    private long getTimeWrap(long createTime) {
        // Zero or negative means no time was given: 0 becomes System.currentTimeMillis(), while a
        // positive value such as 1,500 is kept as is.
        return createTime <= 0 ? System.currentTimeMillis() : createTime;
    }
}
