/*
 * Each execute starts a new thread that opens an HTTP connection to the url and decodes the body
 * into a Bitmap. It then posts one callback to the main looper: onSuccess with the bitmap, or
 * onException with whatever failed.
 */
package com.tencent.falco.base.wxsdk.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches an image from a url on a background thread; the listener hears on the main thread. */
public class BitmapAsyncTask {
    public interface OnBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onException(Exception e);
    }

    private final String url;
    private final OnBitmapListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BitmapAsyncTask(String url, OnBitmapListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Each call starts its own thread, so calling twice fetches twice and notifies the listener
     * twice.
     */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for reading, so a stalled server ends in
                    // onException instead of holding the thread.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    final Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The connection is closed in finally whether decoding succeeded or threw.
                        conn.disconnect();
                    }
                    // decodeStream returns null for bytes it cannot decode, e.g. an HTML error
                    // page; throwing here routes that case to onException.
                    if (bitmap == null) {
                        throw new java.io.IOException("not an image: " + url);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(e);
                        }
                    });
                }
            }
        }, "BitmapAsyncTask").start();
    }
}
