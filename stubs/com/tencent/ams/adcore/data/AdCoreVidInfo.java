// Stand-in for the ad SDK's video-id lookup (com.tencent.ams.adcore.data), which asks the video
// info service for a vid's files; that service is not rebuilt, so no vid resolves.
package com.tencent.ams.adcore.data;

import java.util.ArrayList;

public class AdCoreVidInfo {

    private final String vids;

    public AdCoreVidInfo(String vids) {
        this.vids = vids;
    }

    public ArrayList<AdCoreFodderItem> getVideos() {
        return new ArrayList<>();
    }
}
