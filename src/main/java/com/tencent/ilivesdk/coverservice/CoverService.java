package com.tencent.ilivesdk.coverservice;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceAdapter;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.UploadCoverCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the anchor's cover picture to the cover server; the reply's JSON (with the stored
 * picture's address) goes to the callback, anything else is a failure.
 */
public class CoverService implements CoverServiceInterface {
    private static final String TAG = "CoverService";
    static final String UPLOAD_URL = "https://cover.example/cgi-bin/now/web/room/upload_cover";
    static final String TEST_UPLOAD_URL = "https://test.cover.example/cgi-bin/now/web/room/upload_cover";

    private CoverServiceAdapter adapter;

    @Override
    public void init(CoverServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void UploadCover(String srcPath, String roomId, String fileName, final UploadCoverCallback callback) {
        if (TextUtils.isEmpty(fileName) || !new File(fileName).isFile()) {
            adapter.getLogger().e(TAG, "no cover file " + fileName);
            callback.onFailed();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId == null ? "0" : roomId);
        params.put("file", fileName);
        if (adapter.getLoginService() != null && adapter.getLoginService().getLoginInfo() != null) {
            params.put("uid", String.valueOf(adapter.getLoginService().getLoginInfo().uid));
        }
        adapter.getHttp().upload(adapter.isSvrTestEnv() ? TEST_UPLOAD_URL : UPLOAD_URL, new HashMap<String, String>(), params,
                new UploadCallback() {
                    @Override
                    public void onResponse(int code, JSONObject body) {
                        if (code == 0 && body != null && body.optInt("retcode", -1) == 0) {
                            callback.onSuccess(body);
                        } else {
                            adapter.getLogger().e(TAG, "upload cover failed, code=" + code);
                            callback.onFailed();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
