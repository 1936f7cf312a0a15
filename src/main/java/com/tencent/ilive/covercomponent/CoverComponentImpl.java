/*
 * Places a cover-picture picker in a stub view. Tapping the cover opens a dialog that offers the
 * album or the camera, and each choice starts another activity for a result. onActivityResult
 * routes each result by its request code. A picked or captured photo that passes the size check
 * goes to a crop activity, and the crop result carries a CoverInfo that is shown and passed to the
 * change listener. The adapter and callbacks are static fields, so static helpers can reach them;
 * init must run before a tap does anything, and they are cleared when the hosting activity pauses
 * while finishing.
 */
package com.tencent.ilive.covercomponent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.BitmapUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.covercomponent.covercrop.LiveStartPhotoCropActivity;
import com.tencent.ilive.covercomponent.covercrop.UploadCoverCallback;
import com.tencent.ilive.covercomponent.dialog.SelectPhotoDialog;
import com.tencent.ilive.covercomponent_interface.CoverComponent;
import com.tencent.ilive.covercomponent_interface.CoverComponentAdapter;
import com.tencent.ilive.covercomponent_interface.OnCoverChangedListener;
import com.tencent.ilive.covercomponent_interface.StoreFileTaskCallback;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class CoverComponentImpl extends UIBaseComponent implements CoverComponent {

    /**
     * onActivityResult compares incoming results against these request codes: 101 for the album,
     * 102 for the camera and 104 for the crop screen.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 101;
    public static final int REQUEST_CODE_TAKE_HEAD_PHOTO = 102;
    public static final int REQUEST_CODE_TAKE_ALBUM_PHOTO = 103;
    public static final int REQUEST_CODE_EDIT_PHOTO = 104;


    private FrameLayout mCoverLayout;
    private ImageView mAddCoverImg;
    private ImageView mCoverImg;
    private TextView mChangeCover;
    private Context mContext;
    /**
     * This field is shared by every instance. init sets it and onActivityPause clears it once the
     * activity is finishing, and most handlers return early while it is null.
     */
    public static CoverComponentAdapter mAdapter;
    /**
     * A photo is rejected only when both sides fall below these minimums, so a 300x500 image
     * passes while a 300x300 one is refused.
     */
    private static final int PHOTO_MIN_WIDTH = 320;
    private static final int PHOTO_MIN_HEIGHT = 320;
    //临时文件
    private static final String PHOTO_TMP_FILE = "tmp_photo.jpg";
    /**
     * Absolute path of the camera output file. doTakePhoto sets it before launching the camera,
     * and the REQUEST_CODE_TAKE_HEAD_PHOTO branch reads it back.
     */
    private String photoPath;
    /**
     * Both the instance and the static success and failure methods notify this callback, and a
     * null value turns those calls into no-ops.
     */
    public static UploadCoverCallback mUploadCoverCallback;
    public static StoreFileTaskCallback mStoreFileTaskCallback;
    public OnCoverChangedListener mOnCoverChangedListener;
    private static final String TAG = "SwitchGiftComponentImpl";
    /**
     * Starts as an empty CoverInfo and is replaced by setCoverInfo or by the crop result, which
     * may be null.
     */
    private CoverInfo coverInfo = new CoverInfo();

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        if (view == null) {
            return;
        }
        // The view must be a ViewStub. Inflating it swaps in cover_layout, and a stub can only be
        // inflated once, so onCreate is good for one stub.
        ViewStub stub = (ViewStub) view;
        // This context is later cast to Activity and FragmentActivity, so the stub must live in a
        // FragmentActivity.
        mContext = view.getContext();

        stub.setLayoutResource(R.layout.cover_layout);
        mCoverLayout = (FrameLayout) stub.inflate().findViewById(R.id.fl_cover);
        mAddCoverImg = mCoverLayout.findViewById(R.id.iv_add_cover);
        mCoverImg = mCoverLayout.findViewById(R.id.iv_cover);
        mChangeCover = mCoverLayout.findViewById(R.id.tv_change_cover);
        mCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before init, or after the adapter has been cleared, are
                // ignored.
                if (mAdapter == null) {
                    return;
                }
                mAdapter.getLogger().i(TAG, "click cover component");
                //上报点击封面组件事件
                CoverDataReporter.getInstance().reportCoverClick();
                // A room id of 0 counts as an error: a toast is shown and the dialog never opens.
                if (mAdapter.getRoomId() == 0) {
                    mAdapter.getToast().showToast("获取房间id错误");
                    return;
                }
                showSelectPhotoDialog();
            }
        });
    }


    @Override
    public void init(CoverComponentAdapter adapter) {
        mAdapter = adapter;
        // The user id stays 0 when there is no login info, and the reporter is initialised with
        // that value.
        long uid = 0;
        if (mAdapter.getLoginService().getLoginInfo() != null) {
            uid = mAdapter.getLoginService().getLoginInfo().uid;
        }
        CoverDataReporter.getInstance().init(uid, mAdapter.getRoomId(), mAdapter.getProgramId());

        // The photo module reads the image loader and toast through mAdapter on every call, so it
        // follows the current adapter; onActivityPause undoes this with unInit.
        PhotoComponentManager.getInstance().init(new PhotoComponentManager.PhotoComponentAdapter() {
            @Override
            public ImageLoaderInterface getImageLoader() {
                return mAdapter.getImageLoader();
            }

            @Override
            public ToastInterface getToast() {
                return mAdapter.getToast();
            }
        });
    }


    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }


    /**
     * 根据封面信息显示封面图
     */
    private void setCover(CoverInfo coverInfo) {
        if (mAdapter == null) {
            return;
        }
        if (coverInfo == null) {
            return;
        }
        mAdapter.getLogger().i(TAG, "setCover path=" + coverInfo.roomLogo);
        // An empty logo leaves the add-cover placeholder and its label unchanged.
        if (TextUtils.isEmpty(coverInfo.roomLogo)) {
            return;

        }
        // The placeholder is hidden and the real image shown, so once set, a cover stays visible
        // even if a later CoverInfo has no logo.
        mAddCoverImg.setVisibility(View.GONE);
        mChangeCover.setText("更换封面");
        mCoverImg.setVisibility(View.VISIBLE);
        mAdapter.getImageLoader().displayImage(coverInfo.roomLogo,
                mCoverImg);

    }

    /**
     * 设置上传文件的回调接口
     */
    @Override
    public void setStoreFileTaskCallback(StoreFileTaskCallback storeFileTaskCallback) {
        mStoreFileTaskCallback = storeFileTaskCallback;
    }


    /**
     * 上传文件成功
     */
    @Override
    public void setCoverSuccess(JSONObject param) {
        // Same effect as setCoverSuccessDirectly, but reachable through the CoverComponent
        // interface.
        if (mUploadCoverCallback != null) {
            mUploadCoverCallback.onSuccess(param);
        }
    }

    /**
     * 上传文件成功
     */
    public static void setCoverSuccessDirectly(JSONObject param) {
        if (mUploadCoverCallback != null) {
            mUploadCoverCallback.onSuccess(param);
        }
    }

    /**
     * 上传文件失败
     */
    @Override
    public void setCoverFailed() {
        if (mUploadCoverCallback != null) {
            mUploadCoverCallback.onFailed();
        }
    }

    /**
     * 上传文件失败
     */
    public static void setCoverFailedDirectly() {
        if (mUploadCoverCallback != null) {
            mUploadCoverCallback.onFailed();
        }
    }


    private void showSelectPhotoDialog() {
        if (mContext == null) {
            return;
        }
        // The keyboard is hidden first so it does not cover the bottom dialog.
        KeyboardUtil.hideKeyboard((Activity) mContext);
        SelectPhotoDialog photoDialog = new SelectPhotoDialog();
        photoDialog.setLogInterface(mAdapter.getLogger());
        photoDialog.setOnSelectPhotoListener(new SelectPhotoDialog.OnSelectPhotoListener() {
            @Override
            public void selectPhoto() {
                // The choice codes sent to the reporter are 2 for the album, 1 for the camera and
                // 0 for cancel.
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
        photoDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
        // The exposure event is reported right after show is requested.
        CoverDataReporter.getInstance().reportCoverChoiceExpose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.getLogger().i(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Cancelled results of every request code are dropped after the log line above.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_PHOTO) {//选择照片
            if (data == null) {
                return;
            }
            // The album was opened with a limit of one, so only the first path is used.
            List<String> paths = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
            if (paths != null && paths.size() > 0) {
                // 只取第一张照片
                Point picSize = BitmapUtil.getBitmapFileSize(paths.get(0));
                // When the size cannot be read (null), the check is skipped and the photo still
                // goes to cropping.
                if (picSize != null && picSize.x < PHOTO_MIN_WIDTH && picSize.y < PHOTO_MIN_HEIGHT) {
                    showPhotoSizeErr();
                    return;
                }
                //支持头像编辑
                cropPhoto(paths.get(0));
            }
        } else if (requestCode == REQUEST_CODE_TAKE_HEAD_PHOTO) {//拍照
            mAdapter.getLogger().i(TAG, "photoPath: " + photoPath);
            // Stops when no output path was recorded or the camera left no file behind.
            if (TextUtils.isEmpty(photoPath)) {
                mAdapter.getLogger().i(TAG, "photoPath isEmpty");
                return;
            }
            File file = new File(photoPath);
            if (!file.exists()) {
                mAdapter.getLogger().i(TAG, "photoPath not exist");
                return;
            }
            Point point = BitmapUtil.getBitmapFileSize(photoPath);
            mAdapter.getLogger().i(TAG, "point: " + point);
            // The same both-sides-too-small rule as the album branch, e.g. a 200x400 photo still
            // goes on to cropping.
            if (point != null && point.x < PHOTO_MIN_WIDTH && point.y < PHOTO_MIN_HEIGHT) {
                showPhotoSizeErr();
                return;
            }
            cropPhoto(photoPath);
        } else if (requestCode == REQUEST_CODE_EDIT_PHOTO) {
            if (data == null) {
                return;
            }
            // coverInfo is overwritten even with null, and in that case the listener below
            // receives null.
            coverInfo = (CoverInfo) data.getSerializableExtra("COVER_INFO_KEY");
            if (coverInfo != null) {
                //手动设置
                coverInfo.edit = true;
                setCover(coverInfo);
            }
            if (mOnCoverChangedListener != null) {
                mOnCoverChangedListener.OnCoverChanged(coverInfo);
            }
        }
    }

    @Override
    public void setOnCoverChangedListener(OnCoverChangedListener onCoverChangedListener) {
        this.mOnCoverChangedListener = onCoverChangedListener;
    }

    @Override
    public void setCoverInfo(CoverInfo coverInfo) {
        // The listener is notified before the image is shown, and the edit flag is left as the
        // caller set it.
        this.coverInfo = coverInfo;
        if (mOnCoverChangedListener != null) {
            mOnCoverChangedListener.OnCoverChanged(coverInfo);
        }
        setCover(coverInfo);
    }

    private void cropPhoto(String path) {
        // The crop screen's answer comes back under REQUEST_CODE_EDIT_PHOTO, which reads the
        // CoverInfo from it.
        Intent intent = new Intent(mContext, LiveStartPhotoCropActivity.class);
        intent.putExtra("SINGLE_PHOTO_PATH", path);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_EDIT_PHOTO);
    }

    private void doSelectPhoto() {
        Intent intent = new Intent(mContext, AlbumListActivity.class);
        // The album is asked for a single photo in head-picture mode, which matches taking only
        // the first path later.
        intent.putExtra("SELECT_FOR_HEAD", true);
        intent.putExtra("MAX_SELECT_PHOTO", 1);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
    }

    private void doTakePhoto() {
        // Stops with a toast unless external storage reports MEDIA_MOUNTED.
        String sdStatus = Environment.getExternalStorageState();
        //如果sd卡不可用
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            if (mAdapter != null) {
                mAdapter.getToast().showToast("相机不可用");
            }
            return;
        }

        try {
            File outPutFile;
            // The same file name in the app files directory is reused, so each new capture
            // overwrites the last one.
            outPutFile = new File(mContext.getFilesDir(), PHOTO_TMP_FILE);
            if (!outPutFile.exists()) {
                outPutFile.createNewFile();
            }

            // photoPath is set only after file creation succeeded; if createNewFile throws, it
            // keeps its previous value.
            photoPath = outPutFile.getAbsolutePath();

            // The authority is the package name plus ".provider". FileProvider.getUriForFile
            // throws unless a provider with that authority covers this directory.
            Uri outPutFileUri = FileProvider.getUriForFile(mContext,
                    AppInfoUtil.getPackageName(mContext) + ".provider", outPutFile);

            Intent startTakePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


            // Each activity that can handle the capture intent gets read and write access to the
            // private file's URI, so whichever camera app the user picks can write into it.
            List<ResolveInfo> resInfoList = mContext.getPackageManager()
                    .queryIntentActivities(startTakePhotoIntent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, outPutFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startTakePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutFileUri);
            ((Activity) mContext).startActivityForResult(startTakePhotoIntent, REQUEST_CODE_TAKE_HEAD_PHOTO);
        } catch (IOException e) {
            // An IOException is only printed: the camera is not started and the user gets no
            // message.
            e.printStackTrace();
        }
    }

    private void showPhotoSizeErr() {
        // The text states 320x320, in line with PHOTO_MIN_WIDTH and PHOTO_MIN_HEIGHT.
        String content = "图片过小，请重新上传（最小需要320x320）";
        CustomizedDialog dialog =
                DialogUtil.createOneBtnDialog(mContext, "", content, "好的", new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                    }
                });
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }


    @Override
    public void onActivityPause(LifecycleOwner source) {
        super.onActivityPause(source);
        // The static state is cleared only when the activity is finishing, so an ordinary pause
        // keeps it. A new instance must call init again before clicks work.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            mAdapter = null;
            mUploadCoverCallback = null;
            mStoreFileTaskCallback = null;
            PhotoComponentManager.getInstance().unInit();
        }
    }


}
