// Stand-in for the player-ad SDK's ad parameters: the ad type values that requests carry (the post-roll type's value).
package com.tencent.ads.data;

public class AdParam {

    public static final String AD_TYPE_POSTROLL_VALUE = "3";
}
