/*
 * Supplies two device ids, taid and aid, from the TuringDIDService SDK and caches them in
 * SharedPreferences. Construction initializes the SDK, loads the last saved ids, then queues a
 * background fetch on AdTaskMgr that overwrites, saves and reports them through the callback on
 * success. Each getter first retries a failed initialization and, when both ids are still empty
 * and more than REQUEST_INTERVAL has passed, queues another fetch. Until a fetch succeeds the
 * getters return the saved values or an empty string. A statically set MAC address listener can
 * block both initialization and fetching.
 */
package com.tencent.qqsports.tads.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqsports.common.IMacAddressListener;
import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.turingfd.sdk.ams.au.ITuringDID;
import com.tencent.turingfd.sdk.ams.au.TuringDIDConfig;
import com.tencent.turingfd.sdk.ams.au.TuringDIDService;

public class TuringManager {

    private static final String KEY_TAID = "taid";
    private static final String KEY_AID = "aid";
    private static final String AMS_APP_ID = "YOUR_AMS_APP_ID";

    private static TuringManager sInstance;
    private IGetTaidCallBack mCallBack;
    private String taid;
    private String aid;
    /**
     * True once SDK init ran without throwing; stays false when the listener blocks init, so each
     * getter call tries init again.
     */
    private boolean isInitFinish = false;
    /**
     * 5 * 60 * 1000 = 300000 ms, so an empty-id fetch is retried at most once every five minutes.
     */
    private static final long REQUEST_INTERVAL = 5 * 60 * 1000;
    private long mLastRequestTime;
    private static IMacAddressListener macAddressListener;

    private TuringManager() {
        init();
    }

    public static TuringManager getInstance() {
        if (sInstance == null) {
            synchronized (TuringManager.class) {
                if (sInstance == null) {
                    sInstance = new TuringManager();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        // When the listener forbids it, init returns before the SDK and the saved ids are touched,
        // so the getters return empty strings.
        if (macAddressListener != null && !macAddressListener.isAllowedToGetMacAddress()) {
            return;
        }

        isInitFinish = true;
        try {
            // The privacy callback lets the SDK collect device identifiers only while both MAC
            // address and IMEI collection are enabled in AdConfig.
            TuringDIDService.init(TuringDIDConfig.newBuilder(AdAppInfoManager.getInstance().getApplication())
                    .turingPrivacy(() -> AdConfig.getInstance().isEnableMacAddress() && AdConfig.getInstance().isEnableIMEI())
                    .appid(AMS_APP_ID)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            isInitFinish = false;
        }

        // 先将sp里面的值取出来
        initIdFromSp();
        // 然后调用sdk重新获取
        initIdFromSdk();
    }

    public void setCallback(IGetTaidCallBack callback) {
        mCallBack = callback;
    }

    private void notifyCallback(int code, String taid, String aid) {
        if (mCallBack != null) {
            mCallBack.onGetTaid(code, taid, aid);
        }
    }

    private void saveIdToSp(String taid, String aid) {
        try {
            AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.turing", Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_TAID, (taid == null ? "" : taid))
                    .putString(KEY_AID, (aid == null ? "" : aid)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIdFromSp() {
        try {
            SharedPreferences data = AdAppInfoManager.getInstance().getApplication().getSharedPreferences("com.tencent.qqsports.tad.turing", Context.MODE_PRIVATE);
            taid = data.getString(KEY_TAID, "");
            aid = data.getString(KEY_AID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIdFromSdk() {
        if (macAddressListener != null && !macAddressListener.isAllowedToGetMacAddress()) {
            return;
        }

        try {
            // Stamped when the fetch is queued, not when it finishes, so the retry interval counts
            // from the request.
            mLastRequestTime = System.currentTimeMillis();
            AdTaskMgr.getInstance().addTask(() -> {
                ITuringDID did = TuringDIDService.getTuringDID(AdAppInfoManager.getInstance().getApplication());
                int code = did.getErrorCode();
                // A non-zero error code keeps the old ids and fires no callback; the getters'
                // retry check asks again later.
                if (code == 0) {
                    TuringManager.this.taid = did.getTAIDTicket();
                    TuringManager.this.aid = did.getAIDTicket();
                    // Saved so the next launch can start from these ids before the SDK answers.
                    saveIdToSp(TuringManager.this.taid, TuringManager.this.aid);
                    notifyCallback(0, TuringManager.this.taid, TuringManager.this.aid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查图灵sdk是否没有初始化成功，如果没有初始化成功，就在这里来初始化。
     * 如果上次请求的时间超过 REQUEST_INTERVAL 间隔时间到现在还没有图灵ID，那么进行重试。
     */
    private void checkRetryTuring() {
        // 第一次初始化失败下
        if (!isInitFinish) {
            init();
        }

        // 图灵id仍为空且已超过最短请求间隔时，再次请求
        if (TextUtils.isEmpty(taid) && TextUtils.isEmpty(aid)
                && (System.currentTimeMillis() - mLastRequestTime > REQUEST_INTERVAL)) {
            initIdFromSdk();
        }
    }

    public String getTaid() {
        checkRetryTuring();
        // Never returns null; a missing id comes back as an empty string.
        return TextUtils.isEmpty(taid) ? "" : taid;
    }

    public String getAid() {
        checkRetryTuring();
        return TextUtils.isEmpty(aid) ? "" : aid;
    }

    public interface IGetTaidCallBack {
        void onGetTaid(int code, String taid, String aid);
    }

    /**
     * Must be set before the first getInstance to affect the initial init; it is read again on
     * every retry.
     */
    public static void setMacAddressListener(IMacAddressListener listener) {
        macAddressListener = listener;
    }
}
