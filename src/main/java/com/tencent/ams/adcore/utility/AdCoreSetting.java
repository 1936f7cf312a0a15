package com.tencent.ams.adcore.utility;

/**
 * The ad core's global settings: which host app it runs in (from the channel id that the app
 * sets), the SDK version and the log switch.
 */
public class AdCoreSetting {

    public enum APP {
        // Channel ids as AppTadConfig.APPTYPE numbers them; the others are known by name only.
        VIDEO("0"), MUSIC("1"), SPORTS("8"), NEWS("NEWS"), TV("TV"), SUKAN("SUKAN"),
        QQCOMIC("QQCOMIC"), UNKNOWN("");

        private final String chid;

        APP(String chid) {
            this.chid = chid;
        }

        static APP of(String identify) {
            for (APP app : values()) {
                if (app.chid.equals(identify) || app.name().equalsIgnoreCase(identify)) {
                    return app;
                }
            }
            return UNKNOWN;
        }
    }

    public static String SDK_VERSION = "1.0.0";

    public static String CLIENT_DOMAIN;

    private static String chid = APP.SPORTS.chid;

    private static APP app = APP.SPORTS;

    /** Takes a channel id, or the name of an {@link APP}. */
    public static void initAdSetting(String identify) {
        if (identify == null || identify.length() == 0) {
            return;
        }
        app = APP.of(identify);
        chid = app == APP.UNKNOWN ? identify : app.chid;
    }

    public static APP getApp() {
        return app;
    }

    public static String getChid() {
        return chid;
    }

    public static void enableAdLog(boolean enable) {
        SLog.setDebug(enable);
    }
}
