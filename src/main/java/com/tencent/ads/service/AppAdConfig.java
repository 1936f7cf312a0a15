package com.tencent.ads.service;

/**
 * The host app's switches for the player ads, beside the SDK's own {@link AdConfig}. The app sets
 * none of them, so each keeps its default: ads are not loaded by JCE, no "warner has ad" tip is
 * shown and the skip text falls back to the SDK config's.
 */
public class AppAdConfig {

    private static final AppAdConfig INSTANCE = new AppAdConfig();

    private boolean loadByJce;
    private boolean warnerHaveAd;
    private String skipAdText;

    public static AppAdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLoadByJce() {
        return loadByJce;
    }

    public boolean shouldWarnerHaveAd() {
        return warnerHaveAd;
    }

    public String getSkipAdText() {
        return skipAdText;
    }
}
