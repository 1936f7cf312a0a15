package com.tencent.common;

import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IDeviceManager;
import com.tencent.interfaces.IReceiverManager;
import com.tencent.interfaces.ISenderManager;

import org.json.JSONObject;

/**
 * Entry to the media engine: one foundation per engine type (1 is the open SDK), handing out its
 * sender, receiver and device managers, plus the settings the engine parts share.
 */
public abstract class AVMediaFoundation {
    public static final int TYPE_OPEN_SDK = 1;

    /** The camera settings last applied to the capture. */
    public static CommonParam.CameraCaptureParameter mConfigCameraParam = new CommonParam.CameraCaptureParameter();
    /** Beauty and whitening levels shown in the debug tips. */
    public static int mBeautyValue;
    public static int mClearValue;
    /** The engine's loaded profile (its "avException" section configures frame monitoring). */
    public static JSONObject mProfile;

    private static AVMediaFoundation sOpenSdkFoundation;

    /**
     * The foundation of the engine type; only the open SDK (1) is built in, other types give null.
     */
    public static synchronized AVMediaFoundation instance(int type) {
        if (type != TYPE_OPEN_SDK) {
            return null;
        }
        if (sOpenSdkFoundation == null) {
            sOpenSdkFoundation = new AVFoundationForOpenSdk();
        }
        return sOpenSdkFoundation;
    }

    public abstract IReceiverManager getRecieve();

    public abstract ISenderManager getSender();

    public abstract IDeviceManager getDeviceMgr();

    public abstract String getAVSdkVer();
}
