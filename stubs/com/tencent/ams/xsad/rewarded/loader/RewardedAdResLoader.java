// Stand-in for the rewarded-video SDK's resource (video) loader type (com.tencent.ams.xsad.rewarded.loader.RewardedAdResLoader), which no registry serves; RewardedAdConfig only holds it.
package com.tencent.ams.xsad.rewarded.loader;

public interface RewardedAdResLoader {
}
