/*
 * Runs the cover-picking flow on the live start page. A tap on the cover frame is refused while
 * roomId is 0; otherwise it opens SelectPhotoDialog, which leads to the photo album (request 101)
 * or the camera (request 102). The host activity must pass its results into onActivityResult.
 * There the chosen or captured image is size-checked and sent to the crop activity (request 104).
 * The crop activity returns a CoverInfo, which is marked as edited and shown through setCover.
 * init also initialises the shared PhotoComponentManager and crop settings, and unInit releases
 * them and drops the activity reference.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.BitmapUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.pages.livestart.covercrop.LiveStartPhotoCropActivity;
import com.tencent.ilive.pages.livestart.covercrop.PhotoCropConfig;
import com.tencent.ilive.covercomponent.dialog.SelectPhotoDialog;
import com.tencent.ilive.pages.livestart.modules.report.CoverModuleReport;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CoverModule {

    /**
     * 上传封面时最小的宽高
     */
    private static final int PHOTO_MIN_WIDTH = 320;
    /**
     * An image is rejected only when both its width and height are below these values. See
     * onActivityResult.
     */
    private static final int PHOTO_MIN_HEIGHT = 320;

    /**
     * Request codes that onActivityResult uses to tell which screen returned. Each one matches the
     * screen that cropPhoto, selectPhoto or takePhoto launches.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 101;
    public static final int REQUEST_CODE_TAKE_HEAD_PHOTO = 102;
    public static final int REQUEST_CODE_TAKE_ALBUM_PHOTO = 103;
    public static final int REQUEST_CODE_EDIT_PHOTO = 104;

    /**
     * 拍照时临时的文件名
     */
    private static final String PHOTO_TMP_FILE = "tmp_photo.jpg";

    private ImageView coverIV;
    private TextView changeCoverTV;
    private CoverInfo coverInfo;
    /**
     * Absolute path of the camera output file, set only by takePhoto in this instance and read
     * when request 102 returns.
     */
    private String photoPath;
    private ImageView addCoverIV;
    private ToastInterface toastHelper;
    /**
     * Stays 0 until setRoomId is called. A cover tap while it is 0 only shows a toast.
     */
    private long roomId = 0;
    private DataReportInterface reportInterface;
    private CoverModuleReport coverModuleReport;

    private static final int ROOM_COVER_EDIT_SIZE = 641;

    private static final String TAG = "CoverModule";
    private String programId;

    public CoverModule() {
        // Starts with an empty CoverInfo, so getCoverInfo has an object before any cover is
        // picked.
        coverInfo = new CoverInfo();
        toastHelper = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
    }

    /**
     * Cleared in unInit. Every launcher checks it for null before starting an activity.
     */
    FragmentActivity activity;
    private ImageLoaderInterface imageLoader;

    /**
     * Creates coverModuleReport, so setRoomId and setProgramId must be called after this.
     */
    public void init(final FragmentActivity activity, View rootView, ImageView coverIV) {
        coverModuleReport = new CoverModuleReport(reportInterface);
        this.activity = activity;
        this.coverIV = coverIV;
        addCoverIV = (ImageView) rootView.findViewById(R.id.iv_add_cover);
        changeCoverTV = (TextView) rootView.findViewById(R.id.tv_change_cover);
        imageLoader = BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);

        rootView.findViewById(R.id.fl_cover).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                coverModuleReport.reportCoverClick();
                // Refuses to start while roomId is unset, because the room id is passed on to the
                // crop screen.
                if (roomId == 0){
                    toastHelper.showToast("获取房间id错误");
                    return;
                }

                if (activity != null) {
                    // Hides the soft keyboard before the dialog opens.
                    KeyboardUtil.hideKeyboard(activity);
                    SelectPhotoDialog  selectPhotoDialog =   new SelectPhotoDialog();
                    selectPhotoDialog.setOnSelectPhotoListener(new SelectPhotoDialog.OnSelectPhotoListener() {
                        @Override
                        public void selectPhoto() {
                            CoverModule.this.selectPhoto();
                            // Choice codes sent to the report: 2 for album, 1 for camera, 0 for
                            // cancel.
                            coverModuleReport.reportCoverChoicClick(2);
                        }

                        @Override
                        public void takePhoto() {
                            CoverModule.this.takePhoto();
                            coverModuleReport.reportCoverChoicClick(1);
                        }

                        @Override
                        public void cancel() {
                            coverModuleReport.reportCoverChoicClick(0);
                        }
                    });
                    selectPhotoDialog.show(activity.getSupportFragmentManager(), "");
                    coverModuleReport.reportCoverChoiceExpose();
                }
            }
        });

        // Sets up the photo component through the process-wide PhotoComponentManager, backed by
        // this module's image loader. unInit undoes this.
        PhotoComponentManager.getInstance().init(new PhotoComponentManager.PhotoComponentAdapter() {
            @Override
            public ImageLoaderInterface getImageLoader() {
                return CoverModule.this.imageLoader;
            }

            @Override
            public ToastInterface getToast() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
            }
        });

        PhotoCropConfig.config();
    }

    /**
     * An empty logo is ignored and the current cover stays. Otherwise the add-cover icon is
     * hidden, the label changes to "更换封面" and the image is loaded into coverIV.
     */
    public void setCover(String roomLogo) {
        LiveStartLogic.getLogger().i(TAG, "setCover cover = " + roomLogo);
        if (TextUtils.isEmpty(roomLogo)){
            return;
        }

        // coverInfo can be null after a crop result without a CoverInfo extra, so it is checked
        // here.
        if (coverInfo != null) {
            coverInfo.roomLogo = roomLogo;
        }
        addCoverIV.setVisibility(View.GONE);
        changeCoverTV.setText("更换封面");
        coverIV.setVisibility(View.VISIBLE);

        if (imageLoader != null) {
            imageLoader.displayImage(roomLogo, coverIV);
        }
    }

    /**
     * Needs init to have run first, because the report object is created there.
     */
    public void setRoomId(long roomId){
        this.roomId = roomId;
        coverModuleReport.setRoomId(String.valueOf(roomId));
    }

    public void setProgramId(String programId) {
        this.programId = programId;
        coverModuleReport.setProgramId(programId);
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LiveStartLogic.getLogger().i(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                if (data == null) {
                    return;
                }
                // Only the first returned path is used, since selectPhoto asks for at most one
                // photo.
                List<String> photoPaths = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
                if (photoPaths != null && photoPaths.size() > 0) {
                    Point point = BitmapUtil.getBitmapFileSize(photoPaths.get(0));
                    // Rejects only when width and height are both below 320. For example, 300x300
                    // is rejected and 300x400 goes on to cropping. A null size skips the check.
                    if (point != null && point.x < PHOTO_MIN_WIDTH && point.y < PHOTO_MIN_HEIGHT) {
                        showPhotoSizeErr();
                        return;
                    }
                    cropPhoto(photoPaths.get(0));
                }
            } else if (requestCode == REQUEST_CODE_TAKE_HEAD_PHOTO) {
                LiveStartLogic.getLogger().i(TAG, "photoPath: " + photoPath);
                // An empty photoPath means no capture was started from this instance, so there is
                // nothing to read.
                if (TextUtils.isEmpty(photoPath)) {
                    LiveStartLogic.getLogger().i(TAG, "photoPath isEmpty");
                    return;
                }
                File photoFile = new File(photoPath);
                if (!photoFile.exists()) {
                    LiveStartLogic.getLogger().i(TAG, "photoPath not exist");
                    return;
                }
                Point point = BitmapUtil.getBitmapFileSize(photoPath);
                LiveStartLogic.getLogger().i(TAG, "point: " + point);
                if (point != null && point.x < PHOTO_MIN_WIDTH && point.y < PHOTO_MIN_HEIGHT) {
                    showPhotoSizeErr();
                    return;
                }
                cropPhoto(photoPath);
            } else if (requestCode == REQUEST_CODE_EDIT_PHOTO) {
                if (data == null) {
                    return;
                }
                // Replaces coverInfo with whatever the crop screen returned, including null. The
                // edit flag marks the cover as cropped by the user.
                coverInfo = (CoverInfo) data.getSerializableExtra("COVER_INFO_KEY");
                if (coverInfo != null) {
                    coverInfo.edit = true;
                    setCover(coverInfo.roomLogo);
                }
            }
        }
    }

    /**
     * Passes the image path, room id and program id to the crop activity and expects the result
     * under request 104.
     */
    private void cropPhoto(String photoPath) {
        if (activity != null) {
            Intent intent = new Intent(activity, LiveStartPhotoCropActivity.class);
            intent.putExtra("SINGLE_PHOTO_PATH", photoPath);
            intent.putExtra("ROOM_ID", String.valueOf(roomId));
            intent.putExtra("PROGRAM_ID", programId);
            activity.startActivityForResult(intent, REQUEST_CODE_EDIT_PHOTO);
        }
    }

    private void selectPhoto() {
        if (activity != null) {
            // Asks the album screen for at most one photo, in head-photo selection mode.
            Intent intent = new Intent(activity, AlbumListActivity.class);
            intent.putExtra("SELECT_FOR_HEAD", true);
            intent.putExtra("MAX_SELECT_PHOTO", 1);
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
        }
    }

    private void takePhoto() {
        if (activity != null) {
            // Shows the camera-unavailable toast and stops when external storage is not mounted.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                toastHelper.showToast(activity.getString(R.string.camera_unavailable));
                return;
            }
            try {
                // Always uses the same file name in the app's internal files directory, so each
                // new capture reuses and overwrites it.
                File photo = new File(activity.getFilesDir(), PHOTO_TMP_FILE);
                if (!photo.exists()) {
                    photo.createNewFile();
                }
                photoPath = photo.getAbsolutePath();

                // The authority is the package name plus ".provider", so it must match the
                // FileProvider declared for the app, or getUriForFile throws.
                Uri imageUri = FileProvider.getUriForFile(
                        activity,
                        AppInfoUtil.getPackageName(activity) + ".provider",
                        photo);

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Grants read and write access on the output URI to every activity that can handle
                // the capture intent, so whichever camera app runs can write the file.
                List<ResolveInfo> resInfoList = activity.getPackageManager()
                        .queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, imageUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The camera writes to imageUri, which is why the request-102 result reads
                // photoPath and not the returned Intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(captureIntent, REQUEST_CODE_TAKE_HEAD_PHOTO);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a one-button dialog with the size-error text; the button only closes the dialog.
     */
    private void showPhotoSizeErr(){
        if (activity != null) {
            DialogUtil.createOneBtnDialog(activity, "",
                    activity.getString(R.string.upload_photo_size_error_tips),
                    activity.getString(R.string.ok), new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtnClicked) {
                            dialog.dismiss();
                        }
                    }).show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Releases the shared photo component. After this, click handlers and launchers do nothing
     * because activity is null.
     */
    public void unInit() {
        PhotoComponentManager.getInstance().unInit();
        activity = null;
        imageLoader = null;
    }
}
