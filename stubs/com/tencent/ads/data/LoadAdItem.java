// Stand-in for the player-ad SDK's preloaded ad: valid for a later request of the same video and ad type.
package com.tencent.ads.data;

import android.text.TextUtils;

import com.tencent.ads.view.AdRequest;

public class LoadAdItem {

    private AdRequest adRequest;

    public boolean isValidAd(AdRequest request) {
        return adRequest != null && request != null && adRequest.getAdType() == request.getAdType()
                && TextUtils.equals(adRequest.getVid(), request.getVid())
                && TextUtils.equals(adRequest.getCid(), request.getCid());
    }
}
