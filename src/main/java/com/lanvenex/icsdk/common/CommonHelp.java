/*
 * Builds the QUA string of device and app facts from assets/config.ini, build constants and screen
 * metrics. initConfig passes the encoded string to a one-time remote config request. Config values
 * are read once into a shared Properties object and cached in static strings; device fields are
 * URL-encoded and cached the same way. getInnerId keeps a random UUID in shared preferences so it
 * persists across runs.
 */
package com.lanvenex.icsdk.common;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.config.CommonConfigManager;
import com.lanvenex.icsdk.common.data.SPHelper;
import com.tencent.qqsports.common.util.SystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.UUID;

/**
 * 通用帮助类
 *
 */
public class CommonHelp {
    /**
     * Empty means not yet loaded; if loading fails or the file has no entries it stays empty and
     * each later call tries again.
     */
    private static final Properties configProperties = new Properties();
    private static String productRegion;
    private static String productType;
    private static boolean initialized = false;
    /**
     * The string caches treat empty as unread, so a key that is absent or empty in the config is
     * looked up again on every call.
     */
    private static String cachedPr = "";
    private static String cachedPt = "";
    private static String cachedChannel = "";
    private static String cachedQua = "";
    private static String cachedQuaRaw = "";
    private static String configSource = "";
    private static String innerId = "";
    private static String spareText = "";
    private static String spareCode = "";
    private static int spareNumber = -1;
    private static String cachedDevice = "";
    private static String cachedModel = "";
    private static String cachedBoard = "";
    private static String cachedManufacturer = "";
    /**
     * -1 marks the value as not yet read.
     */
    private static int tvCommValue = -1;

    /**
     * Synchronized so concurrent callers cannot both send the request; the flag is set only after
     * requestConfig returns, so an exception there leaves it unset for another try.
     */
    public synchronized static void initConfig() {
        if (!initialized) {
            CommonConfigManager.requestConfig(getQua(true), getConfigSource());
            initialized = true;
        }
    }

    /**
     * Stored apart from the PR and PT read from the config; getQua and buildQua read the config
     * values, not these.
     */
    public static void setProductInfo(String pr, String pt) {
        productRegion = pr;
        productType = pt;
    }

    public static String getProductRegion() {
        return productRegion;
    }

    public static String getProductType() {
        return productType;
    }

    // 加载配置数据
    public static Properties loadConfigProperties() {
        if (configProperties.isEmpty()) {
            InputStream inputStream = null;
            try {
                // Any exception, including a missing asset, is only printed, and the empty
                // Properties object is returned.
                inputStream = AppContext.get().getAssets().open("config.ini");
                configProperties.load(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return configProperties;
    }

    public static int getTvCommValue() {
        if (-1 == tvCommValue) {
            // Set to 0 before parsing, so a non-numeric TVCOMM such as abc leaves 0 and is not
            // read again.
            tvCommValue = 0;
            String tmpTvCommValue = readConfigValue("TVCOMM", "0");
            try {
                tvCommValue = Integer.parseInt(tmpTvCommValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tvCommValue;
    }

    public static String readProductType() {
        if (TextUtils.isEmpty(cachedPt)) {
            cachedPt = readConfigValue("PT", "");
        }
        return cachedPt;
    }

    public static String readProductRegion() {
        if (TextUtils.isEmpty(cachedPr)) {
            cachedPr = readConfigValue("PR", "");
        }
        return cachedPr;
    }

    /**
     * Passed with the QUA to the config request; empty until setConfigSource is called.
     */
    public static String getConfigSource() {
        return configSource;
    }

    public static void setConfigSource(String source) {
        configSource = source;
    }

    public static String readChannel() {
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = readConfigValue("CHANNEL", "");
        }
        return cachedChannel;
    }

    /**
     * Returns defaultKey when the key is missing or maps to an empty string, e.g. a PR= line
     * yields the default.
     */
    private static String readConfigValue(String key, String defaultKey) {
        Properties properties = CommonHelp.loadConfigProperties();
        String value = properties.getProperty(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultKey;
    }

    public static String getScreenResolution() {
        DisplayMetrics displayMetrics = AppContext.get().getResources().getDisplayMetrics();
        // Gives width and height in pixels, e.g. 1920*1080.
        return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
    }

    public static String getQua(boolean needEncode) {
        // Each form has its own cache; when that cache is empty, buildQua rebuilds the string and
        // fills it.
        if (needEncode && !TextUtils.isEmpty(cachedQua)) {
            return cachedQua;
        }
        if (!needEncode && !TextUtils.isEmpty(cachedQuaRaw)) {
            return cachedQuaRaw;
        }
        return buildQua(readProductRegion(), readProductType(), needEncode);
    }

    public static String buildQua(String pr, String pt, boolean needEncode) {
        String vn = getVersionName();
        String ch = readChannel();
        String vnBuild = "0";
        // With a four-part version such as 5.3.0.1006, the fourth part becomes VN_BUILD 1006 and
        // VN becomes 5.3.0; shorter versions keep VN whole with VN_BUILD 0.
        String[] arr = vn.split("\\.");
        if (arr.length > 3) {
            vnBuild = arr[3];
            vn = arr[0] + "." + arr[1] + "." + arr[2];
        }
        String resolution = getScreenResolution();
        StringBuilder qua = new StringBuilder();
        qua.append("QV=1");
        qua.append("&PR=");
        qua.append(pr);
        qua.append("&PT=");
        qua.append(pt);
        ICLog.info("CommonHelp", "pr: " + pr + ", pt: " + pt + ", chid: " + ch);
        qua.append("&CHID=");
        qua.append(ch);
        // The base part with QV, PR, PT and CHID only; it is the fallback result if an encoding
        // step throws.
        String quaRaw = qua.toString();
        String vnEncoded;
        String vsEncoded;
        try {
            // Resolution, version name and OS release are encoded here; device, model, board and
            // manufacturer come already encoded from their getters.
            resolution = URLEncoder.encode(resolution, "UTF-8");
            qua.append("&RL=");
            qua.append(resolution);
            vnEncoded = URLEncoder.encode(vn, "UTF-8");
            qua.append("&VN=");
            qua.append(vnEncoded);
            qua.append("&VN_CODE=");
            qua.append(getVersionCode());
            vsEncoded = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            qua.append("&SV=");
            qua.append(vsEncoded);
            qua.append("&DV=");
            qua.append(getDeviceName());
            qua.append("&VN_BUILD=");
            qua.append(vnBuild);
            qua.append("&MD=");
            qua.append(getModelName());
            qua.append("&BD=");
            qua.append(getBoardName());
            qua.append("&MF=");
            qua.append(getManufacturer());
            // Encoding the whole string again uses the platform default charset and turns & and =
            // into %26 and %3D. Inner values are encoded twice, e.g. %2F becomes %252F.
            if (needEncode) {
                cachedQua = URLEncoder.encode(qua.toString());
                ICLog.info("CommonHelp", "qua: " + cachedQua);
                return cachedQua;
            } else {
                cachedQuaRaw = qua.toString();
                ICLog.info("CommonHelp", "qua: " + cachedQuaRaw);
                return cachedQuaRaw;
            }
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            ICLog.info("CommonHelp", "exception qua: " + cachedQuaRaw);
            // The fallback lacks RL, VN and every later field.
            return quaRaw;
        }
    }

    public static String getDeviceName() {
        // If encoding fails the cache stays empty, and the next call tries again; the other device
        // getters work the same way.
        if (TextUtils.isEmpty(cachedDevice)) {
            try {
                cachedDevice = URLEncoder.encode(Build.DEVICE, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return cachedDevice;
    }

    public static String getManufacturer() {
        if (TextUtils.isEmpty(cachedManufacturer)) {
            try {
                cachedManufacturer = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return cachedManufacturer;
    }

    public static String getModelName() {
        if (TextUtils.isEmpty(cachedModel)) {
            try {
                cachedModel = URLEncoder.encode(SystemUtil.getModel(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return cachedModel;
    }

    public static String getBoardName() {
        if (TextUtils.isEmpty(cachedBoard)) {
            try {
                cachedBoard = URLEncoder.encode(Build.BOARD, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return cachedBoard;
    }

    public static String getInnerId() {
        // Checks the memory cache, then preferences; only when both are empty is a new UUID made
        // and saved, so the id stays the same across runs.
        if (TextUtils.isEmpty(innerId)) {
            innerId = SPHelper.getInstance().getString("inner_id");
        }
        if (TextUtils.isEmpty(innerId)) {
            innerId = UUID.randomUUID().toString();
            SPHelper.getInstance().putString("inner_id", innerId);
        }
        return innerId;
    }

    public static int getVersionCode() {
        return 1027;
    }

    /**
     * Its four-part form drives the VN and VN_BUILD split in buildQua.
     */
    public static String getVersionName() {
        return "5.3.0.1006";
    }
}
