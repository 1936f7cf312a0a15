/*
 * Callback for a preview sheet request. onSuccess delivers the sheet, its layout data and the
 * requested position; onFail says whether to stop requesting.
 */
package com.tencent.qqsports.player.module.videopreview;

import android.graphics.Bitmap;

import com.tencent.qqsports.player.module.videopreview.pojo.PreviewInterface;

public interface PreviewImageListener {
    void onSuccess(Bitmap bitmap, PreviewInterface data, long position);

    void onFail(boolean breakPreview);
}
