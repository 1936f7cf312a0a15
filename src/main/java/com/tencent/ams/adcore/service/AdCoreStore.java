/*
 * Holds one shared set of host-supplied values behind getInstance, set and read through plain
 * accessors. The omgid, omgbizid and qimei getters fall back to the host's AsyncDataGetter
 * whenever their stored value is null or empty, so those reads reach the host only once
 * setDataGetter has been called. setInterceptList replaces the intercept list and its mode
 * together.
 */
package com.tencent.ams.adcore.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad core's store of user and device values that the host app hands in (ids, cookies, notch
 * height) and that the request and report code reads back.
 */
public class AdCoreStore {

    /** Lets the host supply values that it fetches asynchronously. */
    public interface AsyncDataGetter {
        /**
         * Called with the lower-case keys "omgid", "omgbizid" and "qimei". Its result is returned
         * unchanged, null included.
         */
        String getData(String key);
    }

    private static final AdCoreStore INSTANCE = new AdCoreStore();

    private String uin;
    private String wxUin;
    private String openId;
    private String qqOpenid;
    private String qqAppid;
    private String amsQQOpenid;
    private String taid;
    private String oaid;
    private String guid;
    private String mid;
    private String omgid;
    private String omgBizId;
    private String qimei;
    private String ipv4;
    private String consumerId;
    private String appId;
    private String appName;
    private String loginCookie;
    private boolean os;
    /**
     * -1 marks a height that was never set.
     */
    private int notchHeight = -1;
    /**
     * Never null: it starts empty, and setInterceptList swaps a null argument for a new empty
     * list.
     */
    private List<String> interceptList = new ArrayList<>();
    /**
     * False by default, so the list starts as an empty black list.
     */
    private boolean whiteList;
    private AsyncDataGetter dataGetter;

    public static AdCoreStore getInstance() {
        return INSTANCE;
    }

    /**
     * A non-empty stored value wins. Otherwise the getter is asked, and with no getter the stored
     * null or empty string comes back. Example: qimei is "" and a getter is set, so
     * getData("qimei") decides the result.
     */
    private String fromGetter(String value, String key) {
        // The getter's answer is not stored, so each read of an unset value calls the host again.
        if ((value == null || value.length() == 0) && dataGetter != null) {
            return dataGetter.getData(key);
        }
        return value;
    }

    public String getUin() { return uin; }
    public void setUin(String uin) { this.uin = uin; }
    public String getWxUin() { return wxUin; }
    public void setWxUin(String wxUin) { this.wxUin = wxUin; }
    public String getOpenId() { return openId; }
    public String getQqOpenid() { return qqOpenid; }
    public String getQqAppid() { return qqAppid; }
    public void setQqAppid(String qqAppid) { this.qqAppid = qqAppid; }
    public String getAmsQQOpenid() { return amsQQOpenid; }
    public void setAmsQQOpenid(String amsQQOpenid) { this.amsQQOpenid = amsQQOpenid; }
    public String getTaid() { return taid; }
    public void setTaid(String taid) { this.taid = taid; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getMid() { return mid; }
    public void setMid(String mid) { this.mid = mid; }
    public String getOmgid() { return fromGetter(omgid, "omgid"); }
    public String getOmgBizId() { return fromGetter(omgBizId, "omgbizid"); }
    public String getQIMEI() { return fromGetter(qimei, "qimei"); }
    public String getIpv4() { return ipv4; }
    public void setIpv4(String ipv4) { this.ipv4 = ipv4; }
    public String getConsumerId() { return consumerId; }
    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public String getLoginCookie() { return loginCookie; }
    public void setLoginCookie(String loginCookie) { this.loginCookie = loginCookie; }
    public boolean isOS() { return os; }
    public void setOS(boolean os) { this.os = os; }
    public int getNotchHeight() { return notchHeight; }
    public void setNotchHeight(int notchHeight) { this.notchHeight = notchHeight; }
    public void setDataGetter(AsyncDataGetter dataGetter) { this.dataGetter = dataGetter; }

    /** The ids of a black list ({@code black}) or, when not black, of a white list. */
    public void setInterceptList(List<String> ids, boolean black) {
        // The caller's list is kept, not copied, so later changes to it show through
        // getInterceptList.
        interceptList = ids == null ? new ArrayList<String>() : ids;
        whiteList = !black;
    }

    public List<String> getInterceptList() { return interceptList; }
    public boolean isWhiteList() { return whiteList; }
}
