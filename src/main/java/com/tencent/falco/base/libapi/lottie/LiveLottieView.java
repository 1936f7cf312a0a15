package com.tencent.falco.base.libapi.lottie;

public interface LiveLottieView {
    void setRepeatMode(int mode);

    void setRepeatCount(int count);

    void playAnimation();

    void cancelAnimation();
}
