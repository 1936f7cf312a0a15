// Stand-in for the ad SDK's rich-media plug-in (com.tencent.ams.adcore.plugin), which no
// registry serves: what a rich-media (H5) ad page asks of the view that hosts it.
package com.tencent.ams.adcore.plugin;

public interface AdCoreRichMediaAdView {
    void onRichMediaPageLoaded();

    void viewMore(String url);

    void openCanvasAd(String url);

    float getVideoPlayedProgress();

    int getPlayedPosition();

    void pause();

    void resume();

    void setObjectViewable(int visibility, boolean reportPing);

    void getUrlsForVids(String[] vids, String callback);

    void setRichmediaVideoPlaying(boolean playing);

    void richMediaViewPing();

    void richMediaClickPing(boolean disablePing);

    void seekVideo(int position);

    void onH5StageReady();

    void removeRichAd();

    void onH5SkipAd();

    String getUserKey();

    String getParams();
}
