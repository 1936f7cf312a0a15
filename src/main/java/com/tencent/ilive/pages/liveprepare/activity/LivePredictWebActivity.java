/*
 * Hosts a web page that builds a live room notice, and bridges two JavaScript modules to native
 * code: a UI module for starting and for choosing a cover photo, and TopicJsModule for picking a
 * label in a native dialog. Choosing a cover runs as a chain of activity results: album pick or
 * camera shot, then a size check, then LiveStartPhotoCropActivity. The cropped CoverInfo goes back
 * to the page through the callback saved when the dialog was opened. The camera file path is kept
 * in photoPath and survives activity recreation through the saved state. startLive turns the
 * page's parameters into a LiveApplyRoomNoticeItem, broadcasts it as an AnchorPredictEvent and
 * closes the page.
 */
package com.tencent.ilive.pages.liveprepare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.BitmapUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.base.event.EventManger;
import com.tencent.ilive.covercomponent.CoverDataReporter;
import com.tencent.ilive.covercomponent.covercrop.LiveStartPhotoCropActivity;
import com.tencent.ilive.covercomponent.dialog.SelectPhotoDialog;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.events.AnchorPredictEvent;
import com.tencent.ilive.subjectcomponent.dialog.LabelDialog;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomNoticeItem;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomTag;
import com.tencent.ilivesdk.webcomponent.activity.BaseWebActivity;
import com.tencent.ilivesdk.webcomponent.js.TopicJsModule;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LivePredictWebActivity extends BaseWebActivity {
    public static final String TAG = "LivePredictWebActivity";
    private LivePreviewUiInterface mPredictUIInterface;
    private TopicJsModule mTopicModule;//标签选项模块
    /* 拍照保存的临时文件名*/
    private static final String PHOTO_TMP_FILE = "tmp_photo.jpg";
    /* 直播封面图最小(宽度/高度)*/
    private static final int PHOTO_MIN_WIDTH = 320;
    /**
     * Both limits are 320 pixels; a picture is rejected only when its width and its height are
     * both below them.
     */
    private static final int PHOTO_MIN_HEIGHT = 320;
    //选择操作
    public static final int REQUEST_CODE_SELECT_PHOTO = 101;
    public static final int REQUEST_CODE_TAKE_HEAD_PHOTO = 102;
    public static final int REQUEST_CODE_TAKE_ALBUM_PHOTO = 103;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on 101, 102 and 104.
     */
    public static final int REQUEST_CODE_EDIT_PHOTO = 104;

    /**
     * Absolute path of the camera output file, set by doTakePhoto before the camera opens and read
     * by handleTakePhoto when it returns.
     */
    private String photoPath;
    private ToastInterface mToastInterface;
    private LogInterface mLogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera file path, so a shot taken while this activity was destroyed and
            // recreated can still be found.
            photoPath = savedInstanceState.getString("photoPath");
        }
        mToastInterface = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        mLogger = BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void registerJSModuleExtra() {
        super.registerJSModuleExtra();
        mPredictUIInterface = new LivePreviewUiInterface(webClient);
        mTopicModule = new TopicJsModule(webClient, onSelectTopicListener);
        registerJSModuleExtra(mPredictUIInterface);
        registerJSModuleExtra(mTopicModule);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mLogger != null){
            mLogger.i(TAG, "onActivityResult requestCode: " + requestCode +", resultCode: " + resultCode);
        }
        // Any result other than RESULT_OK, such as a cancelled picker, camera or crop, is ignored,
        // and the page gets no callback for that attempt.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CODE_SELECT_PHOTO) { // 选择相册
                    handleSelectPhotoResult(data);
                } else if (requestCode == REQUEST_CODE_TAKE_HEAD_PHOTO) { // 拍照
                    handleTakePhoto();
                } else if (requestCode == REQUEST_CODE_EDIT_PHOTO) {
                    // The crop activity's result is the last step of both the album path and the
                    // camera path.
                    handleEditPhoto(data);
                }
                break;
            default:
                break;
        }
    }

    private void handleEditPhoto(Intent data) {
        if (data == null) {
            return;
        }
        // The crop result carries a serialized CoverInfo under COVER_INFO_KEY; it is marked as
        // edited before going to the page.
        CoverInfo coverInfo = (CoverInfo) data.getSerializableExtra("COVER_INFO_KEY");
        if (coverInfo != null) {
            coverInfo.edit = true;
            mPredictUIInterface.callBackPhoto(coverInfo);
        }
    }

    private void handleTakePhoto() {
        if (mLogger != null) {
            mLogger.i(TAG, "photoPath: " + photoPath);
        }
        // An empty path or a file that no longer exists ends the chain quietly, with only a log
        // line.
        if (photoPath.isEmpty()) {
            if (mLogger != null) {
                mLogger.i(TAG, "photoPath isEmpty");
            }
            return;
        }
        File imgFile = new File(photoPath);
        if (!imgFile.exists()) {
            if (mLogger != null) {
                mLogger.i(TAG, "photoPath not exist");
            }
            return;
        }
        Point point = BitmapUtil.getBitmapFileSize(photoPath);
        // getBitmapFileSize may return null, and then the size check is skipped and the file goes
        // to cropping. Example: 300x300 is rejected, while 300x500 passes because its height is
        // not below 320.
        if (point != null && point.x < PHOTO_MIN_WIDTH && point.y < PHOTO_MIN_HEIGHT) {
            showPhotoSizeErr();
            return;
        }
        cropPhoto(photoPath);
    }

    private void handleSelectPhotoResult(Intent data) {
        if (data == null) {
            return;
        }

        // 相册中选择照片
        List<String> uri = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        // The album activity returns paths under the key PhotoConst.PHOTO_PATHS; only the first is
        // used, matching the one-photo limit set in doSelectPhoto.
        if (uri != null && uri.size() > 0) {
            Point point = BitmapUtil.getBitmapFileSize(uri.get(0));
            if (point != null && point.x < PHOTO_MIN_WIDTH && point.y < PHOTO_MIN_HEIGHT) {
                showPhotoSizeErr();
                return;
            }
            cropPhoto(uri.get(0));
        }
    }

    private class LivePreviewUiInterface extends UIJavascriptInterface {
        /**
         * Callback name from the latest showCoverSelectDialog call; callBackPhoto sends the cover
         * result to it, so opening the dialog again replaces the earlier callback.
         */
        private String photoCallback;

        public LivePreviewUiInterface(BaseWebClient webClient) {
            super(webClient);
        }


        @NewJavascriptInterface
        public void startLive(Map<String, String> params) {
            LiveApplyRoomNoticeItem liveApplyRoomNoticeItem = new LiveApplyRoomNoticeItem();
            liveApplyRoomNoticeItem.roomTitle = params.get("room_title");
            liveApplyRoomNoticeItem.roomPrompt = params.get("room_prompt");
            liveApplyRoomNoticeItem.roomTags = new ArrayList<>();
            LiveApplyRoomTag liveApplyRoomTag = new LiveApplyRoomTag();
            try {
                // All numeric fields are parsed in one try block. The first missing or malformed
                // value, for example a null tag_type, throws and leaves that field and every later
                // one in the block at its default. The string fields below are still set.
                liveApplyRoomTag.uint32Type = Integer.parseInt(params.get("tag_type"));
                liveApplyRoomNoticeItem.anchorUid = Long.parseLong(params.get("anchor_uid"));
                liveApplyRoomNoticeItem.roomLogo11Time = Long.parseLong(params.get("room_logo_1_1_time"));
                liveApplyRoomNoticeItem.roomLogo34Time = Long.parseLong(params.get("room_logo_3_4_time"));
                liveApplyRoomNoticeItem.roomLogo169Time = Long.parseLong(params.get("room_logo_16_9_time"));
            } catch (Exception e) {
                LogUtil.e("UIJavascriptInterface", Log.getStackTraceString(e));
            }
            liveApplyRoomTag.stringText = params.get("tag_str");

            // The notice always carries exactly one tag, built from tag_type and tag_str.
            liveApplyRoomNoticeItem.roomTags.add(liveApplyRoomTag);

            liveApplyRoomNoticeItem.programId = params.get("program_id");
            liveApplyRoomNoticeItem.roomLogo11 = params.get("room_logo_1_1");
            liveApplyRoomNoticeItem.roomLogo34 = params.get("room_logo_3_4");
            liveApplyRoomNoticeItem.roomLogo169 = params.get("room_logo_16_9");
            liveApplyRoomNoticeItem.ext = params.get("ext");


            // The event is posted to every lifecycle owner registered in EventManger rather than
            // to a single listener, and the page closes afterwards.
            for (LifecycleOwner owner : EventManger.getInstance().getEventMap().keySet()) {
                EventManger.getInstance().post(owner, new AnchorPredictEvent(liveApplyRoomNoticeItem));
            }
            LivePredictWebActivity.this.closeCurrentPage();
        }

        @NewJavascriptInterface
        public void showCoverSelectDialog(Map<String, String> params) {
            // The callback is stored before the dialog opens because the photo arrives much later,
            // through onActivityResult and the crop step.
            photoCallback = params.get("callback");
            SelectPhotoDialog dialog = new SelectPhotoDialog();
            dialog.setLogInterface(mLogger);
            dialog.setOnSelectPhotoListener(new SelectPhotoDialog.OnSelectPhotoListener() {
                @Override
                public void selectPhoto() {
                    // The reported click values are 2 for album, 1 for camera and 0 for cancel.
                    CoverDataReporter.getInstance().reportCoverChoicClick(2);
                    doSelectPhoto();
                }

                @Override
                public void takePhoto() {
                    CoverDataReporter.getInstance().reportCoverChoicClick(1);
                    doTakePhoto();
                }

                @Override
                public void cancel() {
                    CoverDataReporter.getInstance().reportCoverChoicClick(0);
                }
            });
            dialog.show(getSupportFragmentManager(), "");
            CoverDataReporter.getInstance().reportCoverChoiceExpose();
        }

        private void doSelectPhoto() {
            Intent intent = new Intent(LivePredictWebActivity.this, AlbumListActivity.class);
            // Asks the album for a single photo; handleSelectPhotoResult reads only the first path
            // in any case.
            intent.putExtra("SELECT_FOR_HEAD", true);
            intent.putExtra("MAX_SELECT_PHOTO", 1);
            startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
        }

        private void doTakePhoto() {
            // 先验证手机是否有sdcard
            String status = Environment.getExternalStorageState();
            // Without mounted external storage a toast is shown and the camera is not opened.
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                if (mToastInterface != null) {
                    mToastInterface.showToast("相机不可用");
                }
                return;
            }

            // 指定拍照存放位置
            try {
                // The same file name under the app's private files directory is reused for every
                // shot, so each shot overwrites the last; the file is created first if missing.
                File imgFile = new File(getFilesDir(), PHOTO_TMP_FILE);
                if (!imgFile.exists()) {
                    imgFile.createNewFile();
                }
                photoPath = imgFile.getAbsolutePath();
                // The authority is the package name plus .provider, which must match a
                // FileProvider declared for this app or getUriForFile fails.
                Uri imgUri = FileProvider.getUriForFile(LivePredictWebActivity.this,
                        AppInfoUtil.getPackageName(LivePredictWebActivity.this) + ".provider",
                        imgFile);


                // 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                // Each activity that can handle the capture intent is granted read and write
                // access to the URI, since the camera app writes the photo into this app's private
                // file.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                // The result returns to onActivityResult with code 102 and is handled by
                // handleTakePhoto.
                startActivityForResult(intent, REQUEST_CODE_TAKE_HEAD_PHOTO);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void callBackPhoto(CoverInfo coverInfo) {
            if (coverInfo != null) {
                // Sends three cover variants, 1:1, 3:4 and 16:9, each with its time value, through
                // the new-style call; a null CoverInfo sends nothing.
                JSCallDispatcher.with(mWebClient.getJsSender()).callback(photoCallback)
                        .errCode(0)
                        .useOldFunc(false)
                        .addResultKV("cover_1_1", coverInfo.roomLogo)
                        .addResultKV("cover_1_1_time", coverInfo.roomLogoTime)
                        .addResultKV("cover_3_4", coverInfo.roomLogo_3_4)
                        .addResultKV("cover_3_4_time", coverInfo.roomLogo_3_4_Time)
                        .addResultKV("cover_16_9", coverInfo.roomLogo_16_9)
                        .addResultKV("cover_16_9_time", coverInfo.roomLogo_16_9_Time)
                        .dispatcher();
            }
        }
    }


    private void cropPhoto(String path) {
        // Both the album and camera paths end here, and the crop activity reports back under
        // REQUEST_CODE_EDIT_PHOTO.
        Intent cropIntent = new Intent(this, LiveStartPhotoCropActivity.class);
        cropIntent.putExtra("SINGLE_PHOTO_PATH", path);
        startActivityForResult(cropIntent, REQUEST_CODE_EDIT_PHOTO);
    }
    private TopicJsModule.IOnSelectTopicListener onSelectTopicListener = new TopicJsModule.IOnSelectTopicListener() {
        private String lastLabel;

        @Override
        public void onSelect(String label) {
        }

        @Override
        public void onOpenLabelDialog(String currentLabel) {
            KeyboardUtil.hideKeyboard(LivePredictWebActivity.this);
            lastLabel = currentLabel;
            LabelDialog labelDialog = new LabelDialog();
            labelDialog.setOnSelectLabelListener(new LabelDialog.OnSelectLabelListener() {
                @Override
                public void onSelect(String label) {
                    // The chosen label goes back to the page through callbackH5, together with the
                    // label that was current when the dialog opened.
                    mTopicModule.callbackH5(currentLabel, label);
                }
            });

            Bundle bundle = new Bundle();
            LiveConfigServiceInterface configService = BizEngineMgr.getInstance().getLiveEngine()
                    .getService(LiveConfigServiceInterface.class);
            // The dialog's page URL comes from the live_label_url config entry, with a built-in
            // default.
            bundle.putString("url", configService.getString("live_label_url", "https://label.example/base/h5/c_channel.html"));
            // Portrait gives a full-width dialog 255 dp tall; landscape gives a full-height dialog
            // 375 dp wide.
            if (UIUtil.isScreenPortrait(LivePredictWebActivity.this)) {
                bundle.putInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
                bundle.putInt("height", UIUtil.dp2px(LivePredictWebActivity.this, 255.0F));
            } else {
                bundle.putInt("width", UIUtil.dp2px(LivePredictWebActivity.this, 375.0F));
                bundle.putInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
            }
            labelDialog.setArguments(bundle);
            labelDialog.show(getSupportFragmentManager(), "");
        }
    };

    private void showPhotoSizeErr() {
        // One-button dialog stating the 320x320 minimum; the button only dismisses it, and the
        // user must start the choice again.
        DialogUtil.createOneBtnDialog(this, "", "图片过小，请重新上传（最小需要320x320）", "好的", new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "");
    }
}
