/*
 * Lets the H5 page take a photo. openCamera records the JS callback and asks for camera
 * permission, a granted permission launches the system camera writing to a fixed temp file, and
 * finishOpenCamera, given the activity result, scales and Base64-encodes that photo and answers
 * the saved callback. The callback name and photo path are instance state shared across these
 * steps, so a second openCamera before the result arrives sends the answer to the newer callback.
 * Static helpers build album file names from an MD5 of a path and open this app's system settings
 * page.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.BitmapUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.permission.PermissionCallback;
import com.tencent.okweb.permission.ProxyPermissionActivity;
import com.tencent.okweb.permission.RequestPermission;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class MediaJavascriptInterface extends BaseJSModule {
    /**
     * Folder under the external storage root that getFileName places album files in.
     */
    public static final String ALBUM_PIC_FILE_PATH = "/Tencent/now/mAlbum/";
    private static final String TAG = "MediaJavascriptInterface";
    private static final String PHOTO_DIR = "ilive_photos";
    private static final String PHOTO_TMP_FILE = "tmp_photo.jpg";
    /**
     * Request code passed to startActivityForResult and matched again in finishOpenCamera.
     */
    public static final int CODE_CAMERA = 1;
    private String mCameraCallBack;
    private String mTakePhotoPath;

    /**
     * Puts the temp photo at <external files dir>/ilive_photos/tmp_photo.jpg and creates the
     * folder up front; every capture reuses this one path, so each new photo overwrites the last.
     */
    public MediaJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
        File dir = new File(WebComponentManager.getInstance().getContext().getExternalFilesDir(null).getPath(), PHOTO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File tmpPhotoFile = new File(dir, PHOTO_TMP_FILE);
        mTakePhotoPath = tmpPhotoFile.getAbsolutePath();
    }

    @NewJavascriptInterface
    public void openCamera(final Map<String, String> arg) {
        mCameraCallBack = arg.get("callback");
        Log.i("media_camera", "openCamera--mCameraCallBack=" + mCameraCallBack);
        // The permission result arrives later in mPermissionCallback, tagged with request code 12;
        // the request is issued through ProxyPermissionActivity.
        new RequestPermission()
                .permission(Manifest.permission.CAMERA)
                .requestCode(12)
                .callback(mPermissionCallback)
                .request(ProxyPermissionActivity.class);

    }

    /**
     * On denial it shows a dialog with a cancel button and a go-to-settings button, but only when
     * the activity is a FragmentActivity, because the dialog is shown through that activity's
     * fragment manager. The page gets no callback for a denial. On grant, the camera opens at
     * once.
     */
    private PermissionCallback mPermissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionDenied(List<String> permissions, int requestCode) {
            if (mActivity instanceof FragmentActivity) {
                DialogUtil.createDialog(mActivity, "",
                        "你已拒绝读取相机权限，请到应用权限中打开",
                        mActivity.getString(R.string.permission_request_cancel),
                        mActivity.getString(R.string.permission_request_goto_setting),
                        new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btnType) {
                                dialog.dismiss();
                            }
                        }, new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btnType) {
                                jumpAppSettings(mActivity);
                                dialog.dismiss();
                            }
                        }).show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
            }
        }

        @Override
        public void onPermissionGranted(String[] permisionGranted, int requestCode) {
            openSelfCamera();
        }
    };

    private void openSelfCamera() {
        Log.i("media_camera", "openSelfCamera");
        // The camera writes to external storage, so an unmounted state shows a toast and stops
        // without calling the page back.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            WebComponentManager.getInstance().getToast().showToast(R.string.camera_unavailable);
            return;
        }
        File myPhoto = new File(mTakePhotoPath);
        boolean available = true;
        // If the photo folder has vanished, it is recreated along with an empty file. A failed
        // mkdirs or createNewFile marks the target unavailable and nothing is launched, while an
        // IOException is only printed and the target stays available.
        if (!myPhoto.getParentFile().exists()) {
            if (myPhoto.getParentFile().mkdirs()) {
                try {
                    if (!myPhoto.createNewFile()) {
                        available = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                available = false;
            }
        }
        if (available) {
            Uri uri;
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(myPhoto);
            } else {
                uri = FileProvider.getUriForFile(WebComponentManager.getInstance().getContext(),
                        getPackageName(WebComponentManager.getInstance().getContext()) + ".provider", myPhoto);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera reports back to the activity under CODE_CAMERA; finishOpenCamera expects
            // that result code and request code in its bundle.
            mActivity.startActivityForResult(intent, CODE_CAMERA);
        }
    }

    /**
     * Reads "resultCode" and "requestCode" from the bundle and ignores a null bundle. It replies
     * with -1 when the capture did not return RESULT_OK or the photo is missing, with 199 when
     * decoding or encoding fails, and with 0 plus the image on success. An empty bundle reads both
     * values as 0, which differs from RESULT_OK (-1), and request code 0 matches nothing, so no
     * reply is sent.
     */
    public void finishOpenCamera(Bundle arg) {
        Log.i("media_camera", "finishOpenCamera");
        if (arg == null) {
            return;
        }
        int resultCode = arg.getInt("resultCode");
        int requestCode = arg.getInt("requestCode");
        if (resultCode != Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA:
                    JSCallDispatcher.with(mWebClient.getJsSender())
                            .callback(mCameraCallBack)
                            .errCode(-1)
                            .useOldFunc(true)
                            .dispatcher();
                    break;
            }
            return;
        }
        switch (requestCode) {
            case CODE_CAMERA: {
                if (TextUtils.isEmpty(mTakePhotoPath)) {
                    JSCallDispatcher.with(mWebClient.getJsSender())
                            .callback(mCameraCallBack)
                            .errCode(-1)
                            .useOldFunc(true)
                            .dispatcher();
                    break;
                }

                File photo = new File(mTakePhotoPath);
                if (!photo.exists()) {
                    JSCallDispatcher.with(mWebClient.getJsSender())
                            .callback(mCameraCallBack)
                            .errCode(-1)
                            .useOldFunc(true)
                            .dispatcher();
                    break;
                }
                // Decoding and Base64 encoding run on the logic thread with 480 by 640 bounds. The
                // success reply is posted back to the UI thread, while the 199 failures are
                // dispatched straight from the logic thread.
                ThreadCenter.postLogicTask(
                        new Runnable() {
                            @Override
                            public void run() {
                                int reqWidth = 480;
                                int reqHeight = 640;
                                Bitmap bitmap = BitmapUtil.getScaledBitmapSafelyWithOrientation(mTakePhotoPath, reqWidth, reqHeight);
                                if (bitmap == null) {
                                    JSCallDispatcher.with(mWebClient.getJsSender())
                                            .callback(mCameraCallBack)
                                            .errCode(199)
                                            .useOldFunc(true)
                                            .dispatcher();
                                    return;
                                }
                                String base64 = BitmapUtil.bitmapToBase64(bitmap);
                                if (!TextUtils.isEmpty(base64)) {
                                    // Newlines are stripped so that the Base64 text travels as a
                                    // single line in the JS payload.
                                    final String base64image = base64.replaceAll("\n", "");
                                    ThreadCenter.postDefaultUITask(new Runnable() {
                                        @Override
                                        public void run() {
                                            JSCallDispatcher.with(mWebClient.getJsSender())
                                                    .callback(mCameraCallBack)
                                                    .errCode(0)
                                                    .useOldFunc(true)
                                                    .addResultKV("image", base64image)
                                                    .addResultKV("type", "jpg")
                                                    .addResultKV("width", 480)
                                                    .addResultKV("height", 640)
                                                    .dispatcher();
                                        }
                                    });
                                } else {
                                    JSCallDispatcher.with(mWebClient.getJsSender())
                                            .callback(mCameraCallBack)
                                            .errCode(199)
                                            .useOldFunc(true)
                                            .dispatcher();
                                }
                            }
                        }
                );
                break;
            }
        }
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String dirName = Environment.getExternalStorageDirectory() + File.separator + ALBUM_PIC_FILE_PATH;
        File filePath = new File(dirName);
        if (!filePath.exists()) {
            LogUtil.i(TAG, "mkdir " + dirName);
            filePath.mkdirs();
        }
        if (!filePath.exists()) {
            LogUtil.i(TAG, "文件夹无法建立");
            return "";
        }

        String name = MediaJavascriptInterface.getMD5(path);
        return Environment.getExternalStorageDirectory() + File.separator + ALBUM_PIC_FILE_PATH + name + getExtensionName(path);
    }

    /**
     * Drops everything up to the last slash, then returns a dot plus the text after the last dot;
     * for example, "a/b/photo.png" gives ".png". A name with no dot, one ending in a dot such as
     * "photo.", or an empty name falls back to ".jpg".
     */
    public static String getExtensionName(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            int slash = filename.lastIndexOf("/");
            if (slash != 0) {
                filename = filename.substring(slash + 1);
            }
            int lastDot = filename.lastIndexOf('.');
            if ((lastDot > -1) && (lastDot < (filename.length() - 1))) {
                return "." + filename.substring(lastDot + 1);
            }
        }
        return ".jpg";//no ext then return ".jpg"
    }

    /**
     * Hex MD5 of the key's bytes in the platform default charset, or null if hashing throws;
     * signum 1 keeps the BigInteger positive, so no minus sign appears.
     */
    private static String getMD5(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = new BigInteger(1, mDigest.digest()).toString(16);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            cacheKey = null;
        }
        return cacheKey;
    }

    /**
     * 跳转到app权限设置页面
     */
    private static void jumpAppSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen, and the "package:"
        // Uri selects this app's details page; launch failures are printed, not thrown.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", getPackageName(context), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the name back through PackageManager and returns null if the lookup throws.
     */
    private static String getPackageName(Context context) {
        String packageName = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                packageName = info.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    @Override
    public String getName() {
        return "media";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }
}
