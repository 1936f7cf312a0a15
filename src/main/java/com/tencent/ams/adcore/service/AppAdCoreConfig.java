package com.tencent.ams.adcore.service;

import com.tencent.ams.adcore.view.AdCoreServiceHandler;

/**
 * The host app's configuration of the ad core: its service handler, location, channel and the
 * log and measurement switches.
 */
public class AppAdCoreConfig {

    /** The device location that the host hands in for ad requests. */
    public static class LbsThing {
        public double latitude;
        public double longitude;
        public double accuracy;
        public String city;
        public String street;
        public String cityId;
        public String adCode;
        public String provinceId;
        public long lbsTime;
    }

    private static final AppAdCoreConfig INSTANCE = new AppAdCoreConfig();

    private AdCoreServiceHandler adServiceHandler;
    private LbsThing lbsThing;
    private boolean showAdLog;
    private boolean useMma;
    private String appChannel;
    private int openLandingPageWay;

    public static AppAdCoreConfig getInstance() {
        return INSTANCE;
    }

    public AdCoreServiceHandler getAdServiceHandler() { return adServiceHandler; }
    public void setAdServiceHandler(AdCoreServiceHandler handler) { adServiceHandler = handler; }
    public LbsThing getLbsThing() { return lbsThing; }
    public void setLbsThing(LbsThing lbsThing) { this.lbsThing = lbsThing; }
    public boolean isShowAdLog() { return showAdLog; }
    public void setShowAdLog(boolean showAdLog) { this.showAdLog = showAdLog; }
    public boolean isUseMma() { return useMma; }
    public String getAppChannel() { return appChannel; }
    /** 0 opens landing pages in the core's own activity. */
    public int getOpenLandingPageWay() { return openLandingPageWay; }
}
