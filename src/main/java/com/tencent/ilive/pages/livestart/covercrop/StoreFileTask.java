/*
 * Saves one bitmap as a JPEG at quality 90 to the given path on the logic thread, then reports the
 * result on the UI thread. store returns null on success or a failure message, and the UI task
 * turns that into onSuccess with the path or onFail with the message.
 */
package com.tencent.ilive.pages.livestart.covercrop;

import android.graphics.Bitmap;

import com.tencent.falco.utils.ThreadCenter;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes one cropped cover as a JPEG file off the UI thread; the callback hears on the UI thread. */
class StoreFileTask {
    interface OnStorePhotoCallback {
        void onSuccess(String newFilePath);

        void onFail(String msg);
    }

    private final Bitmap bitmap;
    private final String filePath;

    StoreFileTask(Bitmap bitmap, String filePath) {
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    void start(final OnStorePhotoCallback callback) {
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                // Computed on the logic thread and held final so the UI runnable can read it.
                final String error = store();
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(filePath);
                        } else {
                            callback.onFail(error);
                        }
                    }
                });
            }
        });
    }

    private String store() {
        // A null bitmap, a failed open or write, or compress returning false all give the same
        // failure message.
        if (bitmap == null) {
            return "封面保存失败";
        }
        // try-with-resources closes the stream on every path, whether compress succeeds, returns
        // false or throws.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? null : "封面保存失败";
        } catch (IOException e) {
            return "封面保存失败";
        }
    }
}
