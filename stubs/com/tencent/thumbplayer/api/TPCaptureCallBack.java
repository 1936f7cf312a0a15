// Stand-in for the thumbplayer SDK's TPCaptureCallBack (maker's player engine, not served).
package com.tencent.thumbplayer.api;

import android.graphics.Bitmap;

public interface TPCaptureCallBack {
    void onCaptureVideoSuccess(Bitmap bitmap);

    void onCaptureVideoFailed(int errCode);
}
