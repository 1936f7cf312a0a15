/*
 * Plain settings holder for the toggle SDK: the app channel, qimei and debug flag, each with a
 * setter and getter, starting as null or false.
 */
package com.tencent.featuretoggle;

/**
 * Settings the app hands the toggle SDK at init.
 */
public class ToggleConfig {
    private String appChannel;
    private String qimei;
    private boolean debug;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setQimei(String qimei) {
        this.qimei = qimei;
    }

    public String getQimei() {
        return qimei;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
