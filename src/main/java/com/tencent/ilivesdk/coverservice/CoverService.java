/*
 * Reads a cover file and Base64-encodes it into a form together with the room id, the cover type
 * and, when logged in, the uid. It then posts the form through the adapter's HTTP upload to the
 * production or the test upload address. A system property can replace that address's scheme, host
 * and port while its path is kept. The callback gets onFailed for a missing or unreadable file or
 * a refused reply, and onSuccess with the reply's result object otherwise. The adapter must be set
 * by init before any upload.
 */
package com.tencent.ilivesdk.coverservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceAdapter;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.UploadCoverCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the anchor's cover picture (Base64 in the form's "file" field, its crop in "cover_type") to
 * the cover server; the reply's result (the stored picture's "url") goes to the callback, anything
 * else is a failure.
 */
public class CoverService implements CoverServiceInterface {
    private static final String TAG = "CoverService";
    static final String UPLOAD_URL = "https://cover.example/cgi-bin/now/web/room/upload_cover";
    static final String TEST_UPLOAD_URL = "https://test.cover.example/cgi-bin/now/web/room/upload_cover";
    /** Setting: the cover server's base address (scheme, host and port), in place of the hosts above. */
    public static final String SERVER_SETTING = "live.cover.server";

    private CoverServiceAdapter adapter;

    @Override
    public void init(CoverServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void UploadCover(String roomId, String coverType, String fileName, final UploadCoverCallback callback) {
        // A null, empty or non-file path fails at once, before any read or request.
        if (TextUtils.isEmpty(fileName) || !new File(fileName).isFile()) {
            adapter.getLogger().e(TAG, "no cover file " + fileName);
            callback.onFailed();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A null room id is sent as "0".
        params.put("room_id", roomId == null ? "0" : roomId);
        params.put("cover_type", coverType);
        try {
            // The whole file is held in memory; NO_WRAP keeps the Base64 text free of line breaks.
            params.put("file", Base64.encodeToString(readFile(new File(fileName)), Base64.NO_WRAP));
        } catch (IOException e) {
            adapter.getLogger().e(TAG, "cover file unreadable " + fileName);
            callback.onFailed();
            return;
        }
        if (adapter.getLoginService() != null && adapter.getLoginService().getLoginInfo() != null) {
            params.put("uid", String.valueOf(adapter.getLoginService().getLoginInfo().uid));
        }
        String url = adapter.isSvrTestEnv() ? TEST_UPLOAD_URL : UPLOAD_URL;
        String server = System.getProperty(SERVER_SETTING);
        if (!TextUtils.isEmpty(server)) {
            url = server + url.substring(url.indexOf('/', "https://".length()));
        }
        adapter.getHttp().upload(url, new HashMap<String, String>(), params,
                new UploadCallback() {
                    @Override
                    public void onResponse(int code, JSONObject body) {
                        // Success needs transport code 0, a body, and a retcode of 0; a missing
                        // retcode counts as -1. The result passed on is null when the reply has no
                        // "result" object.
                        if (code == 0 && body != null && body.optInt("retcode", -1) == 0) {
                            callback.onSuccess(body.optJSONObject("result"));
                        } else {
                            adapter.getLogger().e(TAG, "upload cover failed, code=" + code);
                            callback.onFailed();
                        }
                    }
                });
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop; the try-with-resources
            // closes the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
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
