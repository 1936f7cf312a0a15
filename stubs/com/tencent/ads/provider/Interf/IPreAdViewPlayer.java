// Stand-in for the player-ad SDK's host player callback for pre-roll views (held weakly by PlayerAdManager).
package com.tencent.ads.provider.Interf;

public interface IPreAdViewPlayer {
}
