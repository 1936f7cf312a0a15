package com.tencent.qqsports.tvproj.projection.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.qbar.QbarNative;

/**
 * Decodes one preview frame off the UI thread and answers the camera page's handler with message
 * 1: arg1 is 1 with the code's text under "dataInfo" when a code was found, else 0.
 */
public class CameraDecoder implements Runnable {
    public static final String KEY_DATA_INFO = "dataInfo";

    private final Handler handler;
    private final byte[] data;
    private final int width;
    private final int height;

    public CameraDecoder(Handler handler, byte[] data, int width, int height) {
        this.handler = handler;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        String text = QbarNative.Decode(data, width, height);
        Message msg = handler.obtainMessage(1);
        if (text != null && text.length() > 0) {
            msg.arg1 = 1;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DATA_INFO, text);
            msg.setData(bundle);
        } else {
            msg.arg1 = 0;
        }
        handler.sendMessage(msg);
    }
}
