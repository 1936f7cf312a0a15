/*
 * Crops a picture for the caller. Intent extras give the source path, the required target path,
 * the sizes and the mask type. A background task decodes the source at screen size, then stacks a
 * PortraitImageView with a RegionView overlay in the root layout. The finish button takes the
 * region's bitmap and a second background task writes it as a JPEG to the target path. On success
 * it returns RESULT_OK with the activity's own intent. The finish button does nothing until the
 * load has created regionView.
 */
package com.tencent.ilivesdk.photocomponent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.falco.utils.BitmapUtil;
import com.tencent.ilive.actionbar.CommonTitleActivity;
import com.tencent.ilivesdk.albumcomponent.R;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.widget.PortraitImageView;
import com.tencent.ilivesdk.photocomponent.widget.RegionView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像界面
 */
public class PhotoCropActivity extends CommonTitleActivity {
    /**
     * Intent extra keys; only TARGET_PATH is required by initData.
     */
    public static final String SINGLE_PHOTO_PATH = "SINGLE_PHOTO_PATH";
    public static final String TARGET_PATH = "TARGET_PATH";// 目标路劲
    public static final String TARGET_WIDTH = "TARGET_WIDTH";
    public static final String TARGET_HEIGHT = "TARGET_HEIGHT";
    public static final String EDIT_WIDTH = "EDIT_WIDTH";
    public static final String EDIT_HEIGHT = "EDIT_HEIGHT";
    public static final String MASK_SHARP_TYPE = "MASK_SHARP_TYPE";
    public static final String CUSTOM_TITLE = "CUSTOM_TITLE";

    String path;
    String customTitle = null;
    String targetPath;
    int editWidth;
    int editHeight;
    int targetWidth;
    int targetHeight;
    int maskShapeType;

    Intent mIntent;

    PortraitImageView portraitImageView;
    ViewGroup rootView;
    RegionView regionView;

    /**
     * Set when a store begins, so repeated taps on finish start no second store task.
     */
    boolean isHandling = false; //是否正在处理

    int compressQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.photo_crop);
        if (!initData()) {
            finish();
        }
        initUI();
        new LoadBitmapTask().execute();

    }

    private boolean initData() {
        mIntent = getIntent();
        path = mIntent.getStringExtra(SINGLE_PHOTO_PATH);
        targetPath = mIntent.getStringExtra(TARGET_PATH);
        // Defaults when extras are absent: edit area 800x800, output 160x160.
        editWidth = mIntent.getIntExtra(EDIT_WIDTH, 800);
        editHeight = mIntent.getIntExtra(EDIT_HEIGHT, 800);
        targetWidth = mIntent.getIntExtra(TARGET_WIDTH, 160);
        targetHeight = mIntent.getIntExtra(TARGET_HEIGHT, 160);
        customTitle = mIntent.getStringExtra(CUSTOM_TITLE);

        // A missing target path makes initData return false. A missing source path is not checked
        // here; it surfaces later as a load-failure toast.
        if (targetPath == null) {
            return false;
        }
        // Mask type defaults to 0 and is passed to RegionView.
        maskShapeType = mIntent.getIntExtra(MASK_SHARP_TYPE, 0);
        // JPEG quality used by writeBitmapToFile.
        compressQuality = 80;
        return true;
    }

    void initUI() {
        setTitleLayoutVisibility(View.VISIBLE);
        setTitleBackgroundColor(getResources().getColor(R.color.half_transparent));
        setTitle(customTitle);
        setTitleColor(Color.WHITE);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        setTitleVisibility(View.VISIBLE);
        setSubTitleVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setLeftButtonText(R.string.od_title_cancel);
        setRightButtonText(R.string.od_title_finish);

        rootView = (ViewGroup) findViewById(R.id.photocrop_rootview);
        // Created here but added to the root only after the bitmap loads, so the overlay sits on
        // top of it.
        portraitImageView = new PortraitImageView(this);
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    protected void onRightButtonClick() {
        // regionView is null until LoadBitmapTask succeeds.
        if (regionView != null) {
            handleStoreFile();
        }
    }

    void handleStoreFile() {
        if (isHandling) return;
        isHandling = true;
        try {
            // The crop bitmap is taken on the UI thread; running out of memory here shows a toast
            // instead of crashing.
            Bitmap tmp =regionView.getBitmap();
            new StoreFileTask().execute(tmp);
        } catch (OutOfMemoryError e){
            PhotoComponentManager.getInstance().getToast().showToast("内存不足");
        }
    }

    Handler handler;

    private class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        private int errorType;

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        protected Bitmap loadBitmap(Void... params) {
            Point p = new Point();
            // The display size in pixels becomes the bounds for the scaled decode.
            getWindowManager().getDefaultDisplay().getSize(p);
            try {
                System.gc();
                return BitmapUtil.getScaledBitmapSafelyWithOrientation(path, p.x, p.y);
            } catch (OutOfMemoryError e) {
                // errorType 1 means out of memory and 2 means any other exception. It stays 0 when
                // the util returns null without throwing. showBitmap maps each value to its own
                // toast.
                errorType = 1;
                return null;
            } catch (Exception e) {
                errorType = 2;
                return null;
            }
        }

        protected void showBitmap(Bitmap result) {
            if (result != null) {
                portraitImageView.setRestrict(editWidth, editHeight, 0, 0);

                portraitImageView.setImageBitmap(result);
                ViewGroup.LayoutParams fullScreen = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // Built over the image view with the target size and mask, so getBitmap later
                // yields the cropped output.
                regionView = new RegionView(PhotoCropActivity.this, portraitImageView, targetWidth, targetHeight, maskShapeType, 0, 0);

                // Adding the image first puts the region view on top in drawing order.
                rootView.addView(portraitImageView, fullScreen);
                rootView.addView(regionView, fullScreen);
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(-1, 250);
                }
            } else {
                if (errorType == 1) {
                    PhotoComponentManager.getInstance().getToast().showToast("内存不足，加载失败");
                } else if (errorType == 2) {
                    PhotoComponentManager.getInstance().getToast().showToast("图片加载失败");
                } else {
                    PhotoComponentManager.getInstance().getToast().showToast("图片加载失败，图片可能已损坏");
                }
                finish();
            }
        }
    }

    private class StoreFileTask extends AsyncTask<Bitmap, String, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            return storeBitmaps(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String storeBitmaps(Bitmap... params) {
            File storage = Environment.getExternalStorageDirectory();
            StatFs sfs = new StatFs(storage.getAbsolutePath());
            long availableBlocks = sfs.getAvailableBlocks();
            // Free space is judged by available blocks on external storage; with one block or
            // fewer it returns the "sdcardfull" marker and does not write.
            if (availableBlocks <= 1) {
                return "sdcardfull";
            }

            return writeBitmapToFile(params[0]);
        }

        protected void handleResult(String result) {
            // Null covers both a null bitmap and an IOException, and both show the memory toast.
            // Any other string is the written path, and the caller finds the file at the
            // TARGET_PATH it passed.
            if (result == null || "oom".equals(result)) {
                PhotoComponentManager.getInstance().getToast().showToast("内存不足");
            } else if ("sdcardfull".equals(result)) {
                PhotoComponentManager.getInstance().getToast().showToast("SD卡空间不足");
            } else {
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        private String writeBitmapToFile(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            File targetFile = new File(targetPath);
            FileOutputStream out = null;
            try {
                // Creates missing parent directories before the stream opens.
                if (!targetFile.exists()) {
                    createNewFile(targetPath);
                }
                out = new FileOutputStream(targetFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                return targetPath;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Errors on close are ignored because the path has already been chosen as the
                // result.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns null for a null name or when createNewFile throws. An existing file is deleted and
     * recreated empty. For a new file, parent directories are made first.
     */
    public static File createNewFile(String filename) {
        File file = null;
        if (filename == null) {
            return file;
        }
        file = new File(filename);
        try {
            if (!file.exists()) {
                int lastIndex = filename.lastIndexOf('/');
                // Directories are made only when the last slash is neither the first nor the final
                // character. Example: "/sdcard/a/b.jpg" has its last slash at 9, so "/sdcard/a" is
                // created. "b.jpg" gives -1 and no directory is made.
                if (lastIndex > 0 && lastIndex < filename.length() - 1) {
                    String dirPath = filename.substring(0, lastIndex);
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } else {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            file = null;
        }
        return file;
    }
}
