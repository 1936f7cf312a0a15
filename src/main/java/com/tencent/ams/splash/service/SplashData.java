package com.tencent.ams.splash.service;

import com.tencent.ams.adcore.service.AdCoreStore;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.splash.utility.TadParam;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.data.TadPojo;

import org.json.JSONObject;

/** State of the splash shared across its parts: the brand order chosen for this start. */
public class SplashData {

    public static volatile TadPojo currentBrandOrder;

    public static int getChid() {
        return TadParam.CHID_VALUE;
    }

    public static String getAppVersion() {
        return AdCoreSystemUtil.getAppVersionCode();
    }

    public static String getPlatform() {
        return AdCoreSystemUtil.getPf();
    }

    /** The user data that report urls carry, in its encoded form. */
    public static String getEncodeUserData() {
        return TadUtil.getEncryptDataStr();
    }

    /** The device ids that the ad server uses to attribute requests, those that are known. */
    public static JSONObject getAmsTraceIdsJson() {
        JSONObject json = new JSONObject();
        AdCoreStore store = AdCoreStore.getInstance();
        try {
            json.putOpt("guid", store.getGuid());
            json.putOpt("qimei", store.getQIMEI());
            json.putOpt("oaid", store.getOaid());
            json.putOpt("taid_ticket", store.getTaid());
        } catch (Exception ignored) {
        }
        return json;
    }
}
