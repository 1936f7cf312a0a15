/*
 * Saves a bitmap as a JPEG on the background logic thread, then reports the outcome on the UI
 * thread. store signals success by returning null and failure by returning a message, and execute
 * turns that into onSuccess with the target path or onFail with the message. Each execute call
 * schedules one write of the same bitmap to the same path.
 */
package com.tencent.ilive.covercomponent.covercrop;

import android.graphics.Bitmap;

import com.tencent.falco.utils.ThreadCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one cropped cover bitmap as a JPEG file off the UI thread, then tells the callback on the
 * UI thread: the file's path on success, the reason on failure.
 */
class StoreFileTask {
    interface OnStorePhotoCallback {
        void onSuccess(String filePath);

        void onFail(String errorMessage);
    }

    private final Bitmap bitmap;
    private final String filePath;

    StoreFileTask(Bitmap bitmap, String filePath) {
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    void execute(final OnStorePhotoCallback callback) {
        // The disk write and JPEG encoding run off the UI thread.
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                final String error = store();
                // The result is posted back to the UI thread so that callbacks may touch views.
                // The error is final so that the inner Runnable can capture it.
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
        // A null bitmap fails before the target file is opened, so an existing file at that path
        // is left as it was.
        if (bitmap == null) {
            return "no picture to save";
        }
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. A false return from compress is reported as a failure, and the
            // stream is still closed by try-with-resources.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return "could not encode the picture";
            }
            return null;
        } catch (IOException e) {
            // An IOException, such as a missing parent folder, is turned into a failure message
            // that includes the exception text.
            return "could not save the picture: " + e.getMessage();
        }
    }
}
