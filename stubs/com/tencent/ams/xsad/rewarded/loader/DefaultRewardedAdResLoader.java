// Stand-in for the rewarded-video SDK's default resource loader (com.tencent.ams.xsad.rewarded.loader.DefaultRewardedAdResLoader), which no registry serves: ad services are not rebuilt, so it loads nothing.
package com.tencent.ams.xsad.rewarded.loader;

public class DefaultRewardedAdResLoader implements RewardedAdResLoader {
    private static final DefaultRewardedAdResLoader INSTANCE = new DefaultRewardedAdResLoader();

    public static DefaultRewardedAdResLoader getInstance() {
        return INSTANCE;
    }
}
