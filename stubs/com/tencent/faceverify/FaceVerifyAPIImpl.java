// Stand-in for the outside face-verification SDK (camera liveness check against an identity
// service), which can't be had: it takes the verification order and always reports that the
// identity could not be verified, so no identity check is ever passed by it.
package com.tencent.faceverify;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.faceverifyinterface.IFaceVerify;
import com.tencent.faceverifyinterface.IFaceVerifyListener;
import com.tencent.faceverifyinterface.IFaceVeritfyLog;

public class FaceVerifyAPIImpl {
    public static final String ERR_UNAVAILABLE = "-1";
    private IFaceVeritfyLog logger;
    private IFaceVerifyListener listener;

    public void initLogger(IFaceVeritfyLog logger) {
        this.logger = logger;
    }

    /** Packs the verification order; the listener hears the result once verification runs. */
    public Bundle getFaceVerifyData(String faceId, String agreementNo, String appId, String nonce, String userId,
                                    String sign, IFaceVerify.VerifyMode mode, String licence, IFaceVerifyListener listener) {
        this.listener = listener;
        Bundle data = new Bundle();
        data.putString("faceId", faceId);
        data.putString("agreementNo", agreementNo);
        data.putString("appId", appId);
        data.putString("userId", userId);
        data.putString("mode", String.valueOf(mode));
        return data;
    }

    public void startFaceVerify(Activity activity, Bundle data, boolean isPlugin) {
        if (logger != null) {
            logger.i("FaceVerifyAPIImpl", "verification unavailable for order %s", data.getString("agreementNo"));
        }
        IFaceVerifyListener l = listener;
        listener = null;
        if (l != null) {
            l.onFailed(ERR_UNAVAILABLE, "face verification is not available");
        }
    }

    public void destroy() {
        listener = null;
        logger = null;
    }
}
