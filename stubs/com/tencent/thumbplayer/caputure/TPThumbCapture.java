// Stand-in for the thumbplayer SDK's frame grabber (maker's player engine, not served): takes the frame from the
// platform's MediaMetadataRetriever on a worker thread and answers on the main thread.
package com.tencent.thumbplayer.caputure;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.tencent.thumbplayer.api.TPCaptureCallBack;

import java.util.HashMap;

public class TPThumbCapture {
    private final String mUrl;

    public TPThumbCapture(String url) {
        mUrl = url;
    }

    public void generateImageAsyncAtTime(final long timeMs, Object params, final TPCaptureCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mUrl, new HashMap<String, String>());
                    bitmap = retriever.getFrameAtTime(timeMs * 1000);
                } catch (RuntimeException ignored) {
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (result != null) {
                            callBack.onCaptureVideoSuccess(result);
                        } else {
                            callBack.onCaptureVideoFailed(-1);
                        }
                    }
                });
            }
        }).start();
    }
}
