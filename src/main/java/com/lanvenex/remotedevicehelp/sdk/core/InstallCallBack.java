/*
 * Reports install progress and outcome. XMDeviceAdapter passes phase 0 at the start and phase 1
 * with a percentage during upload, and uses onError for failures and, with code 0, for success.
 */
package com.lanvenex.remotedevicehelp.sdk.core;

public interface InstallCallBack {


    void onProgress(int progress, int percent, Object data);

    void onError(int errorCode, String message);


    interface InstallingCode {
    }


    interface InstalledCode {
    }

}
