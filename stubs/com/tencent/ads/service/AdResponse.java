// Stand-in for the player-ad SDK's ad response, which the ad UI holds. Ad services are not rebuilt, and the
// ad views that read a response's fields are not in the build, so it holds none.
package com.tencent.ads.service;

public class AdResponse {
}
