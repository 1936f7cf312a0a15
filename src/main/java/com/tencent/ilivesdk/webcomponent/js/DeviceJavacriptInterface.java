/*
 * Answers H5 queries about the device: the class of the connected network, the manufacturer, model
 * and OS release, and the percentage of RAM in use. Each JS method builds its reply synchronously
 * on the calling thread. It sends that reply through the client's JS sender with error code 0 and
 * useOldFunc false. getNetworkName is static and reads the context held by WebComponentManager, so
 * it can also be used outside the JS path.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.qqsports.common.util.SystemUtil;

import java.util.Map;

/**
 * H5向app提供的JS接口
 */

public class DeviceJavacriptInterface extends BaseJSModule {

    public DeviceJavacriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @NewJavascriptInterface
    public void getNetworkType(Map<String, String> arg) {
        // The callback name comes from the page's "callback" argument; if it is missing, null is
        // handed to the dispatcher.
        String callback = arg.get("callback");
        JSCallDispatcher.with(mWebClient.getJsSender())
                .callback(callback)
                .errCode(0)
                .useOldFunc(false)
                .addResultKV("type", getNetworkName())
                .dispatcher();
    }

    /**
     * Returns "none" when there is no connectivity service or no connected active network, and
     * "wifi" for Wi-Fi. For mobile networks it maps the radio subtype to "2g", "3g" or "4g"; for
     * example, HSPA gives "3g". Unlisted mobile subtypes and any other network type, such as
     * Ethernet, yield "unknown".
     */
    public static String getNetworkName() {
        Context context = WebComponentManager.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo active = manager.getActiveNetworkInfo();
            if (active != null && active.isConnected()) {
                switch (active.getType()) {
                case ConnectivityManager.TYPE_WIFI: {
                    return "wifi";
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    switch (active.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return "4g";
                    }
                    return "unknown";

                }
                }
                return "unknown";
            }
        }
        return "none";
    }

    @NewJavascriptInterface
    public void getDeviceInfo(final Map<String, String> arg) {
        // version is the Android release string, such as "10", not the numeric SDK level.
        String manufacturer = Build.MANUFACTURER;
        String model = SystemUtil.getModel();
        String version = Build.VERSION.RELEASE;
        // The channel field is always sent as an empty string.
        String channel = "";
        String callback = arg.get("callback");

        JSCallDispatcher.with(mWebClient.getJsSender())
                .callback(callback)
                .errCode(0)
                .useOldFunc(false)
                .addResultKV("manufacturer", manufacturer)
                .addResultKV("model", model)
                .addResultKV("version", version)
                .addResultKV("channel", channel)
                .dispatcher();
    }

    @NewJavascriptInterface
    public void getRam(final Map<String, String> arg) {
        // Percentage of memory in use, computed as (total - free) * 100 / total and truncated to
        // int; for example, a total of 4000 with 1000 free gives 75. A zero total skips the
        // division and leaves the reply at 0.
        int ramPercent = 0;
        if (DeviceInfoUtil.getTotalMem() != 0) {
            ramPercent = (int) ((DeviceInfoUtil.getTotalMem() - DeviceInfoUtil.getFreeMem()) * 100 / DeviceInfoUtil.getTotalMem());
        }
        String callback = arg.get("callback");

        JSCallDispatcher.with(mWebClient.getJsSender())
                .callback(callback)
                .errCode(0)
                .useOldFunc(false)
                .addResultKV("ram", ramPercent)
                .dispatcher();
    }

    @Override
    public String getName() {
        return "device";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }
}
