/*
 * Contract for starting JSON or file uploads; each reports its outcome through UploadCallback2's
 * onSuccess or onFailure.
 */
package com.tencent.eventcon.network;

import org.json.JSONObject;

public interface UploadDispatcher {

    public interface UploadCallback2 {
        void onSuccess();

        void onFailure(long startTime, int errorCode, String desc, String url);
    }

    public boolean uploadJson(
            final JSONObject json,
            final UploadCallback2 callback);

    public boolean uploadFiles(
            final String[] files,
            final UploadCallback2 callback);
}
