package com.tencent.ilive.loading;

/** The lottie loading animations (asset paths) the live pages show while they wait. */
public class LoadingFactory {
    private static final String DEFAULT_LOTTIE_LOADING = "live_loading/loading_default.json";
    private static final String WHITE_LOTTIE_LOADING = "live_loading/loading_white.json";

    /** The dark animation, for light backgrounds. */
    public static String getDefaultLottieLoadingAnimPath() {
        return DEFAULT_LOTTIE_LOADING;
    }

    /** The white animation, for the dark video background. */
    public static String getWhiteLottieLoadingAnimPath() {
        return WHITE_LOTTIE_LOADING;
    }
}
