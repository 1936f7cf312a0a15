/*
 * Holds the Lottie asset file name used for the common loading animation.
 */
package com.tencent.qqsports.widgets.loadingview;

public interface LottieAnimConstants {
    String COMMON_LOADING_FILE = "pic_animation_loading.json";       // loading动画文件
}
