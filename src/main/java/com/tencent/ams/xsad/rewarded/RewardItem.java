package com.tencent.ams.xsad.rewarded;

/**
 * The reward a viewer earns by watching a rewarded ad to its unlock time.
 */
public class RewardItem {
}
