/*
 * Runnable that carries out one ad request for the AbstractSspRequestTransfer given through
 * setListener. It validates the transfer and its request JSON, and in debug mode tries a response
 * from a local file. Otherwise it posts the JSON to the transfer's URL with a timeout chosen by
 * network type, then hands the result back through the transfer's onStart, onReceived or onFailed.
 * Any thrown error, including failed validation, is reported to the AdRequestCallback given at
 * construction instead of escaping the worker thread.
 */
package com.tencent.qqsports.tads.stream.http;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.http.AdHttpJob;
import com.tencent.qqsports.tads.common.http.AdHttpResponse;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdHttpUtil;
import com.tencent.qqsports.tads.common.util.AdIO;
import com.tencent.qqsports.tads.stream.request.AbstractSspRequestTransfer;
import com.tencent.qqsports.tads.stream.request.ng.AdRequestCallback;
import com.tencent.qqsports.tads.stream.request.ng.AdRequestCallbackKt;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 请求Task
 *
 */
public class AdRequestTask implements Runnable {
    private static final String TAG = "AdRequestTask";

    /**
     * Set through setListener before the task runs; run reports an error if it is still null.
     */
    private AbstractSspRequestTransfer mTransfer;

    //请求回调
    private final AdRequestCallback mAdRequestCallback;

    public AdRequestTask(AdRequestCallback adRequestCallback) {
        mAdRequestCallback = adRequestCallback;
    }

    public void setListener(AbstractSspRequestTransfer transfer) {
        mTransfer = transfer;
    }

    /**
     * Throws rather than returning null so that run's single catch block routes the problem to the
     * error callback.
     */
    private AbstractSspRequestTransfer tryGetValidTransfer() throws IllegalArgumentException {
        if (mTransfer == null) {
            throw new IllegalArgumentException("transfer is null");
        }

        if (!mTransfer.isParamValid()) {
            throw new IllegalArgumentException("transfer param is invalid");
        }

        return mTransfer;
    }

    private JSONObject tryGetValidRequestJSON(AbstractSspRequestTransfer transfer) throws IllegalArgumentException {
       final JSONObject reqJson = transfer.createRequestJson();
        if (reqJson == null) {
            throw new IllegalArgumentException("request json is null");
        }

        // Also rejects a request whose serialized form is empty.
        if (TextUtils.isEmpty(reqJson.toString())) {
            throw new IllegalArgumentException("post json is null or empty");
        }

        return reqJson;
    }

    /**
     * 获取DEBUG模式下的Local请求Response
     *
     * @param postJson 请求的body参数
     * @return {AdHttpResponse} response
     */
    private AdHttpResponse getLocalResponse(JSONObject postJson) {
        // Stays null outside debug mode, which makes run fall through to the network request.
        AdHttpResponse response = null;

        boolean isDebug = AdAppInfoManager.getInstance().isDebug();

        if (isDebug) {
            try {
                response = new AdHttpResponse();
                // The local file is chosen by the first slot's "loid" and its "channel" value,
                // with today's date used when channel is empty. A missing slot array or any other
                // error is swallowed, and the partly built response is returned.
                JSONArray slotArray = postJson.optJSONArray("slot");
                JSONObject slotObject = slotArray.getJSONObject(0);
                String oid = slotObject.optString("loid");
                String date = slotObject.optString("channel");
                if (TextUtils.isEmpty(date)) {
                    date = AdCommonUtil.getTodayDate();
                }
                if (TextUtils.isEmpty(response.response)) {
                    response.response = requestLocalInfo(oid, date);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    public void run() {
        try {
            final AbstractSspRequestTransfer transfer = tryGetValidTransfer();
            final JSONObject reqJson = tryGetValidRequestJSON(transfer);

            AdHttpResponse response = getLocalResponse(reqJson);
            // onStart records the start time that onReceived later uses for the request cost, so
            // it must run before the HTTP call.
            transfer.onStart();

            if (response == null || TextUtils.isEmpty(response.response)) {
                // Network path, taken only when no local response was produced: the request JSON
                // is posted as the body to the transfer's URL.
                response = AdHttpUtil.getHttpJson(new AdHttpJob(transfer.getUrl(),
                        reqJson.toString(), 3, getTimeout(), true));
            }

            // An empty body counts as failure: the callback gets an error and the transfer logs
            // it, so onReceived never sees empty data from here.
            if (response == null || TextUtils.isEmpty(response.response)) {
                AdRequestCallbackKt.tryExecuteOnErrorCallback(mAdRequestCallback,
                        new IllegalArgumentException("response is invalid"));
                transfer.onFailed();
                return;
            }

            transfer.onReceived(response);
        } catch (Throwable e) {
            // Catches validation exceptions and anything thrown by the transfer's own handlers.
            AdRequestCallbackKt.tryExecuteOnErrorCallback(mAdRequestCallback, e);
        }
    }

    /**
     * Returns milliseconds. The configured seconds for "wifi" or "wwan" are used, with 30 for any
     * other status, and values below 3 are replaced by 30. A configured 2 gives 30000 and a
     * configured 10 gives 10000.
     */
    private static int getTimeout() {
        int timeout = 30;
        final String netStatus = AdAppInfoManager.getInstance().getNetStatus();

        if ("wifi".equals(netStatus)) {
            timeout = AdConfig.getInstance().getWifiTimeout();
        } else if ("wwan".equals(netStatus)) {
            timeout = AdConfig.getInstance().getWwanTimeout();
        }
        int t = timeout >= 3 ? timeout : 30;
        return t * 1000;
    }

    /**
     * 本地请求数据
     */
    private String requestLocalInfo(String matchId, String date) {
        FileInputStream dataStream = null;
        String dataString = null;
        try {
            // The directory is <external storage>/tad/<package name>/test/. If it is missing, it
            // is created and null is returned, so the first run never matches.
            StringBuilder filePath = new StringBuilder("/tad/");
            filePath.append(AdAppInfoManager.getInstance().getPackageName());
            filePath.append("/test/");
            String sdcardPath = Environment.getExternalStorageDirectory().getPath() + filePath.toString();
            File bannerFile = new File(sdcardPath);
            if (!bannerFile.exists()) {
                final boolean isMkDirs = bannerFile.mkdirs();
                ALog.getInstance().d(TAG, "requestLocalInfo: mkdirs result = " + isMkDirs);
                return null;
            }
            File[] list = bannerFile.listFiles();
            for (File file : list) {
                String name = file.getName();
                // Names are compared without their extension as "<id>-<part>". For example,
                // "abc-xyz.json" matches when matchId is "abc" and date contains "xyz"; names with
                // more or fewer dashes are skipped.
                if (name.contains(".")) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
                String[] nameArray = name.split("-");
                //是本地配置
                if (nameArray.length == 2 && nameArray[0].equals(matchId) && date.contains(nameArray[1])) {
                    dataStream = new FileInputStream(file);
                    // The first matching file in listFiles order wins.
                    break;
                }
            }
            //没有匹配的本地配置
            if (dataStream == null) {
                return null;
            }
            dataString = AdIO.readInputStreamAsString(dataStream);
            ALog.getInstance().v(TAG, "hit_test: " +  matchId + "@" + date);
        } catch (Throwable e) {
            ALog.getInstance().e(e.getMessage());
        } finally {
            // Closes the stream on every path, including when reading throws; an exception leaves
            // dataString null.
            AdIO.close(dataStream);
        }

        return dataString;
    }
}
