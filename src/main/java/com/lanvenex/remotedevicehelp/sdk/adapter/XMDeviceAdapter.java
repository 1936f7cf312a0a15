/*
 * Installs an app onto a TV on the local network through its HTTP service on port 6095. connect
 * polls a session-check URL until the reply has the expected length. install needs a session id,
 * which it gets from a pairing dialog; the dialog's success listener stores the id in sessionId
 * and calls install again. With the id, install posts the APK from UpgradeManager as a multipart
 * upload and, after a successful reply, runs startRemoteApp, which sends fixed socket messages.
 * Pairing failures send a status packet to port 6091 and are reported through the callback and
 * MtaReportMng.
 */
package com.lanvenex.remotedevicehelp.sdk.adapter;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.core.ConnectCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.InstallCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.ProgressRequestBody;
import com.lanvenex.remotedevicehelp.sdk.ui.TvPairingDialog;
import com.lanvenex.remotedevicehelp.sdk.upgrade.UpgradeManager;
import com.lanvenex.remotedevicehelp.sdk.utils.MtaReportMng;
import com.lanvenex.remotedevicehelp.sdk.utils.SocketClient;
import com.lanvenex.remotedevicehelp.sdk.utils.SocketUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XMDeviceAdapter extends DeviceAdapter {
    /**
     * Session id from pairing. It stays null until the pairing dialog reports one, connect clears
     * it, and install appends it to the upload URL.
     */
    private String sessionId;
    /**
     * Holds the handler that requestSession posts the pairing dialog through.
     */
    private Handler handler2;

    /**
     * Shared path for every pairing failure. It posts a status-4 packet even when there is no
     * callback; only when there is a callback does it report the failure event with the device
     * name and code and then call onError. Codes used here are 1006 (no context), 1004 (empty
     * session id) and 1003 (dialog closed without an id).
     */
    private void reportSessionFailure(InstallCallBack callBack, int errorCode, String message) {
        resetStatus();
        if (callBack != null) {
            Map<String, String> data = new HashMap<>();
            data.put("device", deviceInfo.name);
            data.put("errcode", String.valueOf(errorCode));
            MtaReportMng.report("t_remote_get_session_fail", data);
            callBack.onError(errorCode, message);
        }
    }

    @Override
    public boolean connect(ConnectCallBack callBack) {
        // Clearing the id means the next install must pair again before it uploads.
        sessionId = null;
        String url = "http://" + deviceInfo.ipAddr + ":6095/phoneAppInstallV2?query=checkSessionId&session=null";
        ICLog.debug("XMDeviceAdapter", "start connect url:" + url);
        int tryCount = 0;
        // Polls up to 5 times on the calling thread. Each attempt waits up to 2 s to connect, and
        // a wrong reply is followed by a 500 ms sleep, so five wrong replies block for at least
        // 2.5 s before code 3. An IOException or an interrupt ends the loop at once with code 1
        // and no retry.
        while (true) {
            if (tryCount >= 5) {
                if (callBack != null) {
                    callBack.onResult(3, "已到达最大重试次数");
                }
                return false;
            }
            tryCount++;
            try {
                URL httpurl = new URL(url);
                URLConnection connection = httpurl.openConnection();
                connection.setConnectTimeout(2000);
                connection.connect();
                // Only the Content-Length header is checked. A reply without that header gives -1,
                // which counts as a wrong reply and is retried.
                int ret = connection.getContentLength();
                ICLog.debug("XMDeviceAdapter", "connect ret:" + ret);
                // the expected answer has a body of exactly 19 bytes
                if (19 == ret) {
                    ICLog.info("XMDeviceAdapter", "connect ok");
                    if (callBack != null) {
                        callBack.onResult(0, "succ");
                    }
                    return true;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException intExcep) {
                    if (callBack != null) {
                        callBack.onResult(1, intExcep.getMessage());
                    }
                    return false;
                }
            } catch (IOException exception) {
                ICLog.error("XMDeviceAdapter", "IOException:" + exception.getMessage());
                if (callBack != null) {
                    callBack.onResult(1, exception.getMessage());
                }
                return false;
            }
        }
    }

    @Override
    public boolean install(InstallCallBack callBack) {
        // Without a session id, install only opens pairing and returns true at once. The pairing
        // listener calls install again once an id arrives, and only that second call uploads.
        if (TextUtils.isEmpty(sessionId)) {
            requestSession(callBack);
            return true;
        }
        if (callBack != null) {
            // Phase 0 with 0 percent marks the start; ProgressRequestBody later reports phase 1
            // with the upload percentage.
            callBack.onProgress(0, 0, null);
        }
        String url = "http://" + deviceInfo.ipAddr + ":6095/phoneAppInstallV2?session=" + sessionId;
        if (TextUtils.isEmpty(UpgradeManager.getApkFilePath())) {
            if (callBack != null) {
                callBack.onError(1002, "need install apk");
            }
            return false;
        }
        File file = new File(UpgradeManager.getApkFilePath());
        ICLog.info("XMDeviceAdapter", "start install url" + url + " apkFile:" + file.getAbsolutePath());
        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder
                .connectTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = httpBuilder.build();
        // Wraps the file so that each written chunk reports progress to the same callback, then
        // sends it as the form part FileName with no file name.
        RequestBody body = new ProgressRequestBody().toRequestBody(MediaType.parse("application/octet-stream"), file, callBack);
        MultipartBody br = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("FileName", null, body).build();
        Request request = new Request.Builder().url(url).post(br).build();
        Call call = okHttpClient.newCall(request);
        // The call runs asynchronously, so install returns true before the upload finishes, and
        // every outcome reaches the callback from OkHttp's dispatcher thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ICLog.error("XMDeviceAdapter", "install onFailure:" + e.getMessage());
                if (callBack != null) {
                    // Network failures use code 1001, the same code as a non-2xx reply and a read
                    // or write failure inside ProgressRequestBody.
                    callBack.onError(1001, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                ICLog.info("XMDeviceAdapter", "install onResponse:" + response + " message:" + response.message());
                if (!response.isSuccessful()) {
                    if (callBack != null) {
                        callBack.onError(1001, response.message());
                    }
                    return;
                }
                // Success is signalled 30 s after a successful reply, on the main handler. It launches the
                // app, shows a toast, then calls onError with code 0, which callers must read as
                // success.
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startRemoteApp();
                        showToast("安装成功，请在投电视页面中选择云视听极光。");
                        if (callBack != null) {
                            callBack.onError(0, response.message());
                        }
                    }
                }, 30 * 1000);
            }
        });
        ICLog.debug("XMDeviceAdapter", "==== control end =====");
        return true;
    }

    /**
     * Everything inside the runnable runs later on the handler, so this method returns before the
     * dialog appears.
     */
    private void requestSession(final InstallCallBack callBack) {
        handler2 = getHandler();
        handler2.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    reportSessionFailure(callBack, 1006, "need_activity");
                    return;
                }
                TvPairingDialog tvPairingDialog = new TvPairingDialog(getContext());
                // The listener stores the id first, so the dismiss check below finds it and raises
                // no 1003 error. It then posts a status-4 packet, the success event and a fresh
                // install call.
                tvPairingDialog.setPairingSuccessListener(sessionId -> {
                    XMDeviceAdapter.this.sessionId = sessionId;
                    if (TextUtils.isEmpty(XMDeviceAdapter.this.sessionId)) {
                        reportSessionFailure(callBack, 1004, "need session id");
                    }
                    ICLog.info("XMDeviceAdapter", "OnPairingSuccessListener：" + sessionId);
                    getHandler().post(() -> {
                        sendStatus(4);
                        ICLog.error("XMDeviceAdapter", "sessionId:" + XMDeviceAdapter.this.sessionId);
                        Map<String, String> data = new HashMap<>();
                        data.put("device", deviceInfo.name);
                        MtaReportMng.report("t_remote_get_session_succ", data);
                        install(callBack);
                    });
                });
                tvPairingDialog.show();
                Map<String, String> data = new HashMap<>();
                data.put("device", deviceInfo.name);
                MtaReportMng.report("t_remote_get_session", data);
                // Reads the field rather than a local copy. A dismiss after successful pairing
                // therefore finds the stored id and stays silent, while a dismiss with no id
                // reports 1003.
                tvPairingDialog.setOnDismissListener(dialog -> {
                    ICLog.info("XMDeviceAdapter", "onDismiss：" + sessionId);
                    if (TextUtils.isEmpty(sessionId)) {
                        reportSessionFailure(callBack, 1003, "cancel_input_session");
                    }
                });
            }
        });
        ICLog.info("XMDeviceAdapter", "first get session");
    }

    /**
     * Builds one packet from the fixed 24-byte head, the status byte at offset 24 and the fixed
     * 43-byte body, 68 bytes in all, and sends it to port 6091. Every call in this class passes
     * status 4.
     */
    private void sendStatus(int status) {
        byte[] head = new byte[]{
                0x04, 0x00,
                0x41, 0x01,
                0x00, 0x00, 0x00, 0x01, 0x00,
                0x3A, 0x01,
                0x00, 0x00, 0x00, 0x00,
                0x02,
                0x00, 0x00, 0x00, 0x00,
                0x03,
                0x00, 0x00, 0x00
        };
        byte[] s = new byte[]{(byte) status};
        byte[] body = new byte[]{
                0x04,
                0x00, 0x00, 0x00, 0x00,
                0x05,
                0x00, 0x00, 0x00, 0x00,
                0x06,
                0x00, 0x00, 0x00, 0x00,
                0x07,
                0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x08,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x0A,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                0x0B,
                0x00, 0x00, 0x00, 0x00};

        byte[] result = new byte[head.length + s.length + body.length];
        System.arraycopy(head, 0, result, 0, head.length);
        System.arraycopy(s, 0, result, head.length, s.length);
        System.arraycopy(body, 0, result, head.length + s.length, body.length);

        SocketUtil.sendData(deviceInfo.ipAddr, result, 6091);
    }

    /**
     * Sends the status packet through the handler rather than on the caller's thread.
     */
    private void resetStatus() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                sendStatus(4);
            }
        });
    }

    /**
     * Sends fixed, prebuilt messages: one on a socket to port 6091, then two in order on a single
     * socket to port 6093. Each socket is closed after its sends.
     */
    private void startRemoteApp() {
        SocketClient sockTra = new SocketClient(deviceInfo.ipAddr, 6091);
        sockTra.send(hexToBytes("05002f01010100000002002652656d6f746520436f6e74726f6c6c65722050726f746f636f6c2056657273696f6e20312e30"));
        sockTra.close();


        SocketClient sockLi = new SocketClient(deviceInfo.ipAddr, 6093);
        sockLi.send(hexToBytes("55100000000000100000013d04010401"));
        sockLi.send(hexToBytes("000000fd00000000000000347b22616374696f6e223a302c2272657175657374223a747275652c22726571756573744964223a2236313a313436353731323831393031342d39313438323334323632383732363932313235222c22636f6e74726f6c223a7b2274797065223a302c226d6574686f64223a7b226d6574686f644e616d65223a226f70656e417070222c226d6574686f6443616c6c4944223a313436353731323831393031342c226d6574686f6443616c6c223a7b2261726773223a5b313436353731323831393031342c22636f6d2e6b7463702e766964656f225d2c22757365446174614368616e6e656c52657475726e223a747275657d7d7d7d7b22726571756573744964223a2236313a313436353731323831393031342d39313438323334323632383732363932313235227d"));
        sockLi.close();
    }


    /**
     * Turns each pair of hex digits into one byte, high digit first, so "0a1F" gives 0x0A and
     * 0x1F. The input needs an even number of hex digits, because each step also reads index i +
     * 1.
     */
    private static byte[] hexToBytes(String hexString) {

        int len = hexString.length();

        byte[] bytes = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }
}
