/*
 * Defines the numeric event codes, each paired with a text message, that the splash reporting code
 * sends, plus a small value class that holds one code and message. The constants fall into
 * numbered blocks by area: ten debug codes, single- and double-digit runtime codes, the 1050–1902
 * splash lifecycle codes and the 3050-range rewarded-ad codes. SplashGestureReporter passes the
 * 1750-range gesture codes as event numbers to SplashReporter.fill. Every constant is a
 * compile-time constant, so Java inlines its value into the classes that use it; a changed number
 * reaches those classes only after they are recompiled.
 */
package com.tencent.ams.splash.report;

/**
 * Besides the constants, an instance carries one code/message pair. The name of each int constant
 * ends in its own value (EC1352 is 1352), and its text sits in the constant of the same name with
 * the _MSG suffix. No two int constants here share a value, so a code alone identifies one event;
 * a new code should take an unused number to keep that true.
 */
public class SplashErrorCode {

    /**
     * The ten debug codes 51 to 60 are the only int constants here without a _MSG partner, so code
     * that needs text for them must supply its own.
     */
    public static final int ECDEBUG51 = 51;
    public static final int ECDEBUG52 = 52;
    public static final int ECDEBUG53 = 53;
    public static final int ECDEBUG54 = 54;
    public static final int ECDEBUG55 = 55;
    public static final int ECDEBUG56 = 56;
    public static final int ECDEBUG57 = 57;
    public static final int ECDEBUG58 = 58;
    public static final int ECDEBUG59 = 59;
    public static final int ECDEBUG60 = 60;
    /**
     * Preload-stage outcomes, as the messages show: the network fetch of the order index, writing
     * it to disk, the configuration switch-off, validity checks on image, video and H5 creatives,
     * the vid-to-video conversion, and parsing of the preloaded order.
     */
    public static final int EC1050 = 1050;
    public static final String EC1050_MSG = "splash pre load network success.";
    public static final int EC1051 = 1051;
    public static final String EC1051_MSG = "splash order index pre load network fialed.";
    public static final int EC1052 = 1052;
    public static final String EC1052_MSG = "splash order index write to disk error.";
    public static final int EC1053 = 1053;
    public static final String EC1053_MSG = "splash is closed by configuration.";
    public static final int EC1054 = 1054;
    public static final String EC1054_MSG = "creative preload success.";
    public static final int EC1055 = 1055;
    public static final String EC1055_MSG = "splash image is invalid on preload.";
    public static final int EC1056 = 1056;
    public static final String EC1056_MSG = "splash video vid convert to video error when preload.";
    public static final int EC1057 = 1057;
    public static final String EC1057_MSG = "splash video is invalid on preload.";
    public static final int EC1058 = 1058;
    public static final String EC1058_MSG = "splash h5 is invalid on preload.";
    public static final int EC1059 = 1059;
    public static final String EC1059_MSG = "splash order preload parse error.";
    public static final int EC1060 = 1060;
    public static final String EC1060_MSG = "splash order preload parse error.";
    /**
     * Order-index lookups that come before selection; the messages refer to the effect order index
     * and a lookup by uoid in the order map.
     */
    public static final int EC1100 = 1100;
    public static final String EC1100_MSG = "effect order index is invalid.";
    public static final int EC1101 = 1101;
    public static final String EC1101_MSG = "no splash order index found.";
    public static final int EC1103 = 1103;
    public static final String EC1103_MSG = "effect order not found by uoid in order map.";
    /**
     * Order-selection stage: EC1150 marks the start and EC1155 the end. Codes 1151–1154, 1157 and
     * 1158 split the outcome of the cpm real time request by whether it failed, returned an empty
     * order, returned an invalid response, found no local order list, or fell back to a local
     * order under the sdk timeout protection. EC1156 covers the case where frequency limits leave
     * nothing to play.
     */
    public static final int EC1150 = 1150;
    public static final String EC1150_MSG = "start select order.";
    public static final int EC1151 = 1151;
    public static final String EC1151_MSG = "cpm real time request success and order is not an " +
            "empty order.";
    public static final int EC1152 = 1152;
    public static final String EC1152_MSG = "cpm real time request failed.";
    public static final int EC1153 = 1153;
    public static final String EC1153_MSG = "cpm real time request success but order is an empty" +
            " order.";
    public static final int EC1154 = 1154;
    public static final String EC1154_MSG = "cpm real time request success but the response is " +
            "not" +
            " valid.";
    public static final int EC1155 = 1155;
    public static final String EC1155_MSG = "select order complete.";
    public static final int EC1156 = 1156;
    public static final String EC1156_MSG = "no order can be play because of frequency limit.";
    public static final int EC1157 = 1157;
    public static final String EC1157_MSG = "cpm real time request success but local order list " +
            "not found.";
    public static final int EC1158 = 1158;
    public static final String EC1158_MSG = "cpm real time request success but select local order" +
            " due to sdk timeout protection.";
    /**
     * Brand order lookup codes, followed by the real time material steps: download start (1162),
     * download failure or success, decode success or failure, and a shortage of time left for the
     * download.
     */
    public static final int EC1160 = 1160;
    public static final String EC1160_MSG = "brand order index is invalid.";
    public static final int EC1161 = 1161;
    public static final String EC1161_MSG = "brand order not found by uoid in order map.";
    public static final int EC1162 = 1162;
    public static final String EC1162_MSG = "Real time material start download .";
    public static final int EC1163 = 1163;
    public static final String EC1163_MSG = "Real time material download fail.";
    public static final int EC1164 = 1164;
    public static final String EC1164_MSG = "Real time material decode suc.";
    public static final int EC1165 = 1165;
    public static final String EC1165_MSG = "Real time material decode fail.";
    public static final int EC1166 = 1166;
    public static final String EC1166_MSG = "Real time material download success.";
    public static final int EC1167 = 1167;
    public static final String EC1167_MSG = "Real time material download time left not enough.";
    public static final int EC1168 = 1168;
    public static final String EC1168_MSG = "Real time material download time left not enough.";
    /**
     * Resource checks made after an order has been selected, before anything plays.
     */
    public static final int EC1200 = 1200;
    public static final String EC1200_MSG = "resource not found.";
    public static final int EC1201 = 1201;
    public static final String EC1201_MSG = "splash image is invalid after order selected.";
    /**
     * Per-format playability checks: for video, a missing file, an md5 error, low device capacity
     * and a decode error; for H5, a missing zip, an md5 error or missing index.html, low device
     * capacity and a view creation error.
     */
    public static final int EC1250 = 1250;
    public static final String EC1250_MSG = "splash video file not found.";
    public static final int EC1251 = 1251;
    public static final String EC1251_MSG = "splash video md5 error.";
    public static final int EC1252 = 1252;
    public static final String EC1252_MSG = "splash video cannot play, due to device's capacity is" +
            " low.";
    public static final int EC1253 = 1253;
    public static final String EC1253_MSG = "splash H5 zip file not found.";
    public static final int EC1254 = 1254;
    public static final String EC1254_MSG = "splash H5 md5 error or index.html not found.";
    public static final int EC1255 = 1255;
    public static final String EC1255_MSG = "splash H5 cannot play, due to device's capacity is " +
            "low.";
    public static final int EC1256 = 1256;
    public static final String EC1256_MSG = "splash H5 cannot play, due to view create error.";
    public static final int EC1257 = 1257;
    public static final String EC1257_MSG = "splash video play error, due to decode error.";
    /**
     * Playback and interaction codes, from the moment the ad will play through the skip click, a
     * natural finish, the landing page being opened, loaded and closed, a third party report
     * error, the outcomes of the open-app dialog, and the effect order click info timeout.
     */
    public static final int EC1350 = 1350;
    public static final String EC1350_MSG = "splash ad will play.";
    public static final int EC1351 = 1351;
    public static final String EC1351_MSG = "ad landing page opened.";
    public static final int EC1352 = 1352;
    public static final String EC1352_MSG = "splash skip button clicked by user.";
    public static final int EC1353 = 1353;
    public static final String EC1353_MSG = "splash finished without being clicked.";
    public static final int EC1354 = 1354;
    public static final String EC1354_MSG = "ad landing page closed.";
    public static final int EC1355 = 1355;
    public static final String EC1355_MSG = "third party report error.";
    public static final int EC1356 = 1356;
    public static final String EC1356_MSG = "open app dialog confirm clicked.";
    public static final int EC1357 = 1357;
    public static final String EC1357_MSG = "open app dialog cancel clicked.";
    public static final int EC1358 = 1358;
    public static final String EC1358_MSG = "open app failed, open H5.";
    public static final int EC1359 = 1359;
    public static final String EC1359_MSG = "open app dialog timeout.";
    public static final int EC1360 = 1360;
    public static final String EC1360_MSG = "effect order click info timeout.";
    public static final int EC1361 = 1361;
    public static final String EC1361_MSG = "landing page finished loading.";
    public static final int EC1362 = 1362;
    public static final String EC1362_MSG = "open app no dialog.";
    /**
     * Video start followed by the business view open sequence: start, failure and the open sdk
     * version check.
     */
    public static final int EC1370 = 1370;
    public static final String EC1370_MSG = "video start play";
    public static final int EC1371 = 1371;
    public static final String EC1371_MSG = "open business view start.";
    public static final int EC1372 = 1372;
    public static final String EC1372_MSG = "open business view failed.";
    public static final int EC1373 = 1373;
    public static final String EC1373_MSG = "open business view verity open sdk version";
    /**
     * Logged, per its message, when the splash sdk is called.
     */
    public static final int EC1450 = 1450;
    public static final String EC1450_MSG = "splash sdk is called.";
    /**
     * Loss codes, split between app loss and the cold/hot strategy.
     */
    public static final int EC1500 = 1500;
    public static final String EC1500_MSG = "App loss.";
    public static final int EC1501 = 1501;
    public static final String EC1501_MSG = "Cold hot strategy loss.";
    /**
     * Follow u icon codes: exposure, click, resource not ready, the icon appearing and being
     * removed, and missing material.
     */
    public static final int EC1650 = 1650;// ---------------------------------- 关注有礼ad sdk log
    // ------------------------
    public static final String EC1650_MSG = "Follow u icon exposure.";
    public static final int EC1651 = 1651;
    public static final String EC1651_MSG = "Follow u icon click.";
    public static final int EC1652 = 1652;
    public static final String EC1652_MSG = "Follow u resource not ready.";
    public static final int EC1653 = 1653;// 关注有礼 icon 出来
    public static final String EC1653_MSG = "Follow u icon come out.";
    public static final int EC1654 = 1654;// 关注有礼 icon 消失
    public static final String EC1654_MSG = "Follow u icon removed.";
    public static final int EC1655 = 1655;// 关注有礼物料不存在
    public static final String EC1655_MSG = "Follow u material not exist.";
    //---------------------------------- 自定义手势 sdk log ----------------------------------
    public static final int EC1750 = 1750;
    public static final String EC1750_MSG = "Gesture view added.";
    public static final int EC1751 = 1751;
    public static final String EC1751_MSG = "Gesture view removed.";
    public static final int EC1752 = 1752;
    public static final String EC1752_MSG = "Gesture recognize start.";
    public static final int EC1753 = 1753;
    public static final String EC1753_MSG = "Gesture recognize success.";
    public static final int EC1754 = 1754;
    public static final String EC1754_MSG = "Gesture recognize failed.";
    public static final int EC1755 = 1755;
    public static final String EC1755_MSG = "Gesture bonus page play with cache video.";
    public static final int EC1756 = 1756;
    public static final String EC1756_MSG = "Gesture bonus page play with online video.";
    public static final int EC1757 = 1757;
    public static final String EC1757_MSG = "Gesture bonus page play video finish.";
    public static final int EC1758 = 1758;
    public static final String EC1758_MSG = "Gesture bonus page play video not finish.";
    public static final int EC1759 = 1759;
    public static final String EC1759_MSG = "Gesture bonus page fullscreen click.";
    public static final int EC1760 = 1760;
    public static final String EC1760_MSG = "Gesture bonus page mute click.";
    public static final int EC1761 = 1761;
    public static final String EC1761_MSG = "Gesture bonus page action click.";
    public static final int EC1762 = 1762;
    public static final String EC1762_MSG = "Gesture bonus page closed.";
    public static final int EC1763 = 1763;
    public static final String EC1763_MSG = "Gesture bonus page closed.";
    public static final int EC1764 = 1764;
    public static final String EC1764_MSG = "Gesture resource not exit.";
    public static final int EC1765 = 1765;
    public static final String EC1765_MSG = "Bonus page ready.";
    public static final int EC1766 = 1766;
    public static final String EC1766_MSG = "Bonus page start";
    public static final int EC1767 = 1767;
    public static final String EC1767_MSG = "Bonus page transit start.";
    //---------------------------------- 双流 /one shot sdk log
    public static final int EC1851 = 1851;
    public static final String EC1851_MSG = "Splash SDK start called.";
    public static final int EC1852 = 1852;
    public static final String EC1852_MSG = "Splash SDK ready to select order.";
    public static final int EC1853 = 1853;
    public static final String EC1853_MSG = "Splash SDK select preview order.";
    public static final int EC1854 = 1854;
    public static final String EC1854_MSG = "Splash SDK select first order.";
    public static final int EC1855 = 1855;
    public static final String EC1855_MSG = "Splash SDK select brand order.";
    public static final int EC1856 = 1856;
    public static final String EC1856_MSG = "Splash SDK select online order.";
    public static final int EC1857 = 1857;
    public static final String EC1857_MSG = "Splash SDK select local order.";
    public static final int EC1858 = 1858;
    public static final String EC1858_MSG = "Splash SDK select order end.";
    public static final int EC1859 = 1859;
    public static final String EC1859_MSG = "Splash SDK decode ad resources.";
    public static final int EC1860 = 1860;
    public static final String EC1860_MSG = "Splash SDK show ad view.";
    /**
     * Oneshot order codes: the selected order is a oneshot order, its stream info is loaded, and
     * its show completes.
     */
    public static final int EC1900 = 1900;
    public static final String EC1900_MSG = "Select order is oneshot order.";
    public static final int EC1901 = 1901;
    public static final String EC1901_MSG = "Load oneshot stream info.";
    public static final int EC1902 = 1902;
    public static final String EC1902_MSG = "Oneshot splash show completed.";


    /**
     * Low-numbered runtime codes: md5 check failures for each creative type, cache writes where
     * Parcelable failed and Serializable succeeded, preload rename failures for each creative
     * type, and an H5 unzip failure.
     */
    public static final int EC1 = 1;// ---------------------------------- yg ---------------------
    // --------------------
    public static final String EC1_MSG = "runtime image md5 check error.";
    public static final int EC2 = 2;
    public static final String EC2_MSG = "runtime video md5 check error.";
    public static final int EC3 = 3;
    public static final String EC3_MSG = "runtime H5 md5 check error.";
    public static final int EC4 = 4;
    public static final String EC4_MSG = "cache order with Parcelable error but Seializable success" +
            ".";
    public static final int EC5 = 5;
    public static final String EC5_MSG = "cache order with Parcelable validate error but " +
            "Seializable" +
            " success.";
    public static final int EC6 = 6;
    public static final String EC6_MSG = "video preload rename file error.";
    public static final int EC7 = 7;
    public static final String EC7_MSG = "H5 preload rename file error.";
    public static final int EC8 = 8;
    public static final String EC8_MSG = "image preload rename file error.";
    public static final int EC9 = 9;
    public static final String EC9_MSG = "H5 splash cannot play, due to unzip failed.";
    /**
     * Codes 20–23 cover the YG update: an unknown error, an md5 mismatch, an XML parse failure and
     * a timeout reading the config file from the server.
     */
    public static final int EC20 = 20;// ------------------------------- YG update --------------
    // -----------------------------------------------------
    public static final String EC20_MSG = "YG update unknow error.";
    public static final int EC21 = 21;
    public static final String EC21_MSG = "YG md5 does not match.";
    public static final int EC22 = 22;
    public static final String EC22_MSG = "YG parse xml document failed.";
    public static final int EC23 = 23;
    public static final String EC23_MSG = "YG timeout for read config file from server.";
    /**
     * EC24 covers a custom ping exposure; EC25 covers a null SplashAd or SplashAd.channel inside
     * getNextOrderInCache.
     */
    public static final int EC24 = 24;// --------------------- customer --------------------------
    public static final String EC24_MSG = "custom ping exposure.";
    public static final int EC25 = 25;
    public static final String EC25_MSG = "SplashAd or SplashAd.channel is null in " +
            "getNextOrderInCache" +
            ".";
    /**
     * Codes from 26 repeat the runtime md5 and missing-file checks for share creative mod. Mixed
     * in are play-length buckets (29 for over 4s, 30 for between 2s and 4s), runtime missing-file
     * codes per type, a null listener in SplashManager.requestSplash, the app call animation and
     * its finish, further serialization failures, and the Hippy preload rename error at 46.
     */
    public static final int EC26 = 26;//-----------------share creative mod--------------------
    public static final String EC26_MSG = "share creative mod, runtime image md5 check error.";
    public static final int EC27 = 27;
    public static final String EC27_MSG = "share creative mod, runtime video md5 check error.";
    public static final int EC28 = 28;
    public static final String EC28_MSG = "share creative mod, runtime H5 md5 check error.";
    public static final int EC29 = 29;
    public static final String EC29_MSG = "splash play count greater than 4s.";
    public static final int EC30 = 30;
    public static final String EC30_MSG = "splash play count greater than 2s and less then 4s.";
    public static final int EC31 = 31;
    public static final String EC31_MSG = "runtime image file not exist.";
    public static final int EC32 = 32;
    public static final String EC32_MSG = "runtime video file not exist.";
    public static final int EC33 = 33;
    public static final String EC33_MSG = "runtime H5 file not exist.";
    public static final int EC34 = 34;
    public static final String EC34_MSG = "runtime video key not found.";
    public static final int EC35 = 35;
    public static final String EC35_MSG = "runtime video file not finished.";
    public static final int EC36 = 36;
    public static final String EC36_MSG = "listener is null in SplashManager.requestSplash.";
    public static final int EC37 = 37;
    public static final String EC37_MSG = "share creative mod, runtime image file not exist.";
    public static final int EC38 = 38;
    public static final String EC38_MSG = "share creative mod, runtime H5 file not exist.";
    public static final int EC39 = 39;
    public static final String EC39_MSG = "share creative mod, runtime video file not exist.";
    public static final int EC40 = 40;// 呼起app
    public static final String EC40_MSG = "call app animation.";
    public static final int EC41 = 41;
    public static final String EC41_MSG = "app inform animation finished.";
    public static final int EC42 = 42;
    public static final String EC42_MSG = "cache order with Parcelable error and Seializable " +
            "error.";
    public static final int EC43 = 43;
    public static final String EC43_MSG = "share creative mod, runtime sharpPToJpeg sharpP image " +
            "file not exist.";
    public static final int EC44 = 44;
    public static final String EC44_MSG = "effect open app, no landing page url.";
    public static final int EC45 = 45;
    public static final String EC45_MSG = "Parcelable and Serializable all failed.";
    public static final int EC46 = 46;// hippy preload
    public static final String EC46_MSG = "Hippy preload rename file error.";


    /**
     * Rewarded ad codes: valid versus original exposure, button and close-dialog clicks, exiting
     * play, unlock success, the load sequence (3059 start, 3060 success, 3061 failure) and the
     * play sequence (3062 start through 3066 resumed).
     */
    public static final int EC3050 = 3050;
    public static final String EC3050_MSG = "rewarded ad valid exposure.";
    public static final int EC3051 = 3051;
    public static final String EC3051_MSG = "rewarded ad original exposure.";
    public static final int EC3052 = 3052;
    public static final String EC3052_MSG = "rewarded ad action button clicked.";
    public static final int EC3053 = 3053;
    public static final String EC3053_MSG = "rewarded ad close button clicked.";
    public static final int EC3054 = 3054;
    public static final String EC3054_MSG = "rewarded ad close dialog resume clicked.";
    public static final int EC3055 = 3055;
    public static final String EC3055_MSG = "rewarded ad close dialog exist clicked.";
    public static final int EC3056 = 3056;
    public static final String EC3056_MSG = "rewarded ad exist play.";
    public static final int EC3057 = 3057;
    public static final String EC3057_MSG = "rewarded ad unlock success.";
    public static final int EC3058 = 3058;
    public static final String EC3058_MSG = "rewarded ad mute button clicked.";
    public static final int EC3059 = 3059;
    public static final String EC3059_MSG = "rewarded ad start load.";
    public static final int EC3060 = 3060;
    public static final String EC3060_MSG = "rewarded ad load success.";
    public static final int EC3061 = 3061;
    public static final String EC3061_MSG = "rewarded ad load failed.";
    public static final int EC3062 = 3062;
    public static final String EC3062_MSG = "rewarded ad play start.";
    public static final int EC3063 = 3063;
    public static final String EC3063_MSG = "rewarded ad play failed.";
    public static final int EC3064 = 3064;
    public static final String EC3064_MSG = "rewarded ad play finish.";
    public static final int EC3065 = 3065;
    public static final String EC3065_MSG = "rewarded ad play paused.";
    public static final int EC3066 = 3066;
    public static final String EC3066_MSG = "rewarded ad play resumed.";

    /**
     * Set only by the constructor and exposed read-only through the getters. With no setters, a
     * SplashErrorCode never changes after construction, and the constructor overwrites both
     * initial values before anything can read them.
     */
    private int code = 0;
    private String msg = "";


    /**
     * Stores the pair as given, with no check against the constants above, so any combination is
     * accepted, including a null message; callers should pass a matching pair such as EC1352 with
     * EC1352_MSG.
     */
    public SplashErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Returns the code given to the constructor.
     */
    public int getCode() {
        return this.code;
    }

    /**
     * Returns the message given to the constructor; this is null if null was passed in.
     */
    public String getMsg() {
        return this.msg;
    }
}
