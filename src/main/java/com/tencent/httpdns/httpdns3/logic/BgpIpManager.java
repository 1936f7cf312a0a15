/*
 * Keeps a list of server IPs and returns a randomly chosen one from getBgpIp. The list is
 * refreshed from a configured URL once it is older than the refresh interval, two hours by
 * default. At construction a background task loads the list, a validity flag and the update time
 * from shared preferences, and each successful refresh writes them back. The refresh runs on a
 * dedicated background handler thread when an IP is already known, and synchronously on the
 * caller's thread when none is. A server flag other than "1" makes getBgpIp return null.
 */
package com.tencent.httpdns.httpdns3.logic;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.tencent.httpdns.httpdns3.network.RequestManager;
import com.tencent.httpdns.httpdns3.utils.HttpDnsSharedPrefUtils;
import com.tencent.httpdns.utils.LoggerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BgpIpManager {
    private static final String TAG = "BgpIpManager";
    /**
     * Fallback returned when neither the saved nor the fetched list yields an address.
     */
    private static final String DEFAULT_BGPIP = "119.29.29.29";

    private Handler mHandler;
    /**
     * Set while a refresh runs so that update and getBgpIp do not start another.
     */
    private boolean mUpdating;
    private ArrayList<String> mIplist;
    /**
     * Starts true, so getBgpIp hands out addresses until a stored or fetched flag turns it off.
     */
    private boolean mIsValid = true;
    private static final String KEY_FLAG = "BGPIP_flag";
    private static final String KEY_IPLIST = "BGPIP_ipList";
    private static final String KEY_BGPIP_UPDATE_TIME = "bgpip_update_time";
    /**
     * 2 * 3600 * 1000 = 7,200,000 ms, two hours.
     */
    private static long sUpdateBGPIPInterval = 2 * 3600 * 1000; // millisecond
    private static String sUpdateBGPIPUrl = "";

    /**
     * Eager singleton: the preference load and the handler thread both start when the class is
     * first loaded.
     */
    private static BgpIpManager sInstance = new BgpIpManager();
    private long mLastUpdateTime;

    private BgpIpManager() {
        loadBGPIP();
        initHandler();
    }

    public static BgpIpManager getInstance() {
        return sInstance;
    }

    private void loadBGPIP() {
        Log.d(TAG, "loadBGPIP");
        // Zero makes any update before the background load finishes treat the list as stale.
        mLastUpdateTime = 0;
        // Until this task completes, mIplist is null, so an early getBgpIp falls into a
        // synchronous update.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = HttpDnsSharedPrefUtils.getSp();
                if (sp != null) {
                    mIsValid = sp.getBoolean(KEY_FLAG, true);
                    mLastUpdateTime = sp.getLong(KEY_BGPIP_UPDATE_TIME, 0);
                    String ipListStr = sp.getString(KEY_IPLIST, null);
                    if (!TextUtils.isEmpty(ipListStr)) {
                        // Stored as addresses joined by semicolons; entries failing isValidIp are
                        // dropped on load.
                        String[] ipList = ipListStr.split(";");
                        ArrayList<String> validIps = new ArrayList<>();
                        for (String ip : ipList) {
                            if (isValidIp(ip)) {
                                validIps.add(ip);
                            }
                        }
                        mIplist = validIps;
                    }
                }
            }
        });
    }

    private void saveBGPIP() {
        // With no list nothing is written, so the stored entry and its timestamp stay as they
        // were.
        if (mIplist == null || mIplist.size() == 0) {
            return;
        }

        // Example: ["a", "b"] becomes "a;b", the form loadBGPIP splits again.
        String ipListStr = mIplist.get(0);
        StringBuilder str = new StringBuilder(ipListStr);
        if (mIplist.size() > 1) {
            for (int i = 1; i < mIplist.size(); i++) {
                str.append(";").append(mIplist.get(i));
            }
            ipListStr = str.toString();
        }
        if (HttpDnsSharedPrefUtils.getSp() != null) {
            HttpDnsSharedPrefUtils.getSp().edit()
                    .putBoolean(KEY_FLAG, mIsValid)
                    .putString(KEY_IPLIST, ipListStr)
                    .putLong(KEY_BGPIP_UPDATE_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    public boolean isValidIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        // Patterns.IP_ADDRESS matches dotted IPv4-style addresses only.
        return Patterns.IP_ADDRESS.matcher(ip).matches();
    }

    private void initHandler() {
        // Background-priority thread whose looper runs mUpdateTask when getBgpIp posts it.
        HandlerThread thread = new HandlerThread("com.tencent.httpdns-bgpip", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }


    private Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private void update() {
        // Example with the default interval: a last update one hour ago gives 3,600,000 <=
        // 7,200,000, so this returns without fetching.
        if (mUpdating || System.currentTimeMillis() - mLastUpdateTime <= sUpdateBGPIPInterval) {
            return;
        }
        mUpdating = true;
        LoggerAdapter.defaultLogger.log(
                Log.INFO,
                TAG,
                "update bgpip, lastUpdateTime: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(mLastUpdateTime)));
        long start = SystemClock.elapsedRealtime();
        // Blocking network call on the current thread; an empty result leaves the list, flag and
        // time unchanged, so the next call tries again.
        String result = RequestManager.getInstance().request(sUpdateBGPIPUrl);
        if (!TextUtils.isEmpty(result)) {
            // The time advances even when parse rejects the response, so the next attempt waits a
            // full interval.
            parse(result);
            saveBGPIP();
            mLastUpdateTime = System.currentTimeMillis();
            LoggerAdapter.defaultLogger.log(
                    Log.INFO,
                    TAG,
                    "update bgpip success" +
                            ", ipList: " + mIplist +
                            ", isValid: " + mIsValid +
                            ", cost: " + (SystemClock.elapsedRealtime() - start) + "ms" + ",response=" + result
            );
        } else {
            LoggerAdapter.defaultLogger.log(
                    Log.WARN,
                    TAG,
                    "update bgpip failed, cost: " + (SystemClock.elapsedRealtime() - start) + "ms"
            );
        }
        // Drops any copy of the task queued while this run was in progress.
        mHandler.removeCallbacks(mUpdateTask);
        mUpdating = false;
    }

    /**
     * Expects {"result":{"ret":0},"data":{"httpdns_svr_ip":...}}, where httpdns_svr_ip is itself a
     * JSON string holding "value"; a non-zero ret or any other shape leaves the list and flag
     * untouched.
     */
    private void parse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.getJSONObject("result").getInt("ret");
            if (0 != ret) {
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            String dataStr = data.optString("httpdns_svr_ip");
            JSONObject info = new JSONObject(dataStr);
            String value = info.optString("value");
            //format: ip1;ip2,flag
            if (!TextUtils.isEmpty(value)) {
                String[] split = value.split(",");
                // Example: "a;b,1" splits into ["a;b", "1"], giving list [a, b] with the flag on;
                // a value with no comma or several commas is ignored.
                if (split.length != 2) {
                    return;
                }
                String ips = split[0];
                String isValidStr = split[1];
                if (!TextUtils.isEmpty(ips)) {
                    String[] ipList = ips.split(";");
                    if (ipList.length > 0) {
                        ArrayList<String> ipArray = new ArrayList<>(Arrays.asList(ipList));
                        // Anything other than exactly "1" turns the flag off.
                        mIsValid = "1".equals(isValidStr);
                        mIplist = ipArray;
                    }
                }
            }
        } catch (JSONException e) {
            LoggerAdapter.defaultLogger.log(Log.WARN, TAG, "parse:E=" + e.getMessage());
        }

    }

    /**
     * 返回bgpIp，超过更新间隔时触发更新
     */
    String getBgpIp() {
        String ip = selectIp();
        if (!TextUtils.isEmpty(ip)) {
            // With a known but stale list, the refresh is queued on the handler thread and the
            // caller gets the current pick at once.
            if (!mUpdating && System.currentTimeMillis() - mLastUpdateTime > sUpdateBGPIPInterval) {
                mHandler.removeCallbacks(mUpdateTask);
                mHandler.post(mUpdateTask);
            }
        } else {
            // With no address known, the caller blocks on the network refresh and then picks
            // again.
            update();
            ip = selectIp();
        }
        if (TextUtils.isEmpty(ip)) {
            ip = DEFAULT_BGPIP;
        }
        //不走bgpip
        if (!mIsValid) {
            // The flag overrides everything, so the result is null even when the list holds
            // addresses.
            ip = null;
        }
        return ip;
    }

    private String selectIp() {
        if (mIplist != null && mIplist.size() > 0) {
            int nextInt = new Random().nextInt(mIplist.size());
            return mIplist.get(nextInt);
        }
        return null;
    }

    public static void setUpdateBGPIPUrl(String updateBGPIPUrl) {
        sUpdateBGPIPUrl = updateBGPIPUrl;
    }

    public static void setQueryBGPIPListInterval(long intervalMillis) {
        sUpdateBGPIPInterval = intervalMillis;
    }


    public boolean isValid() {
        return mIsValid;
    }
}
