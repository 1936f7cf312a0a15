// Stand-in for the rewarded-video SDK's video player type (com.tencent.ams.xsad.rewarded.player.RewardedAdPlayer), which no registry serves; RewardedAdConfig only holds a class of it.
package com.tencent.ams.xsad.rewarded.player;

public interface RewardedAdPlayer {
}
