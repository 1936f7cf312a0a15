package com.tencent.ilive.effect.light.render.listerner;

/** Shows and hides the tips that an effect asks for, and hears of assets that fail to load. */
public interface TipsListener {
    void onTipsShow(String tips, String tipsIcon, int type, int duration);

    void onTipsHide(String tips, String tipsIcon, int type);

    void onLoadAssetError(int state);
}
