package com.tencent.ilivesdk.faceverifyservice_interface;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.faceverifyinterface.IFaceVerify;
import com.tencent.faceverifyinterface.IFaceVerifyListener;

/** The anchor's identity check by face, through the face-verification SDK. */
public interface FaceVerifyServiceInterface extends ServiceBaseInterface {
    void setAdapter(FaceVerifyServiceAdapter adapter);

    /** Returns false when the order is incomplete or a verification is already running. */
    boolean startFaceVerify(Context context, String faceId, String agreementNo, String wbAppId, String nonce,
                            String userId, String sign, IFaceVerify.VerifyMode verifyMode, String licence,
                            IFaceVerifyListener verifyListener);
}
