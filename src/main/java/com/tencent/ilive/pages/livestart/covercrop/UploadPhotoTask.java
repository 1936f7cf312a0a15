package com.tencent.ilive.pages.livestart.covercrop;

import android.content.Context;

import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.UploadCoverCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one cropped cover of the room through the user engine's cover service. The callback
 * gets the server's answer: code 0 and {"retcode":0,"result":{"url":...,"timestamp":...}}, or
 * code -1 and no body on a failure.
 */
class UploadPhotoTask {
    void upload(Context context, String coverType, String roomId, String filePath, final UploadCallback callback) {
        CoverServiceInterface coverService = BizEngineMgr.getInstance().getUserEngine().getService(CoverServiceInterface.class);
        coverService.UploadCover(roomId, coverType, filePath, new UploadCoverCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    callback.onResponse(0, new JSONObject().put("retcode", 0).put("result", result));
                } catch (JSONException e) {
                    callback.onResponse(-1, null);
                }
            }

            @Override
            public void onFailed() {
                callback.onResponse(-1, null);
            }
        });
    }
}
