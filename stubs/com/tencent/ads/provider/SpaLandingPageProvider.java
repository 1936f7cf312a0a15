// Stand-in for the player-ad SDK's host hook for SPA landing pages (held by PlayerAdManager; no member is called in the build).
package com.tencent.ads.provider;

public interface SpaLandingPageProvider {
}
