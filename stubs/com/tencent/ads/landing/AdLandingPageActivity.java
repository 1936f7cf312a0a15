// Stand-in for the player-ad SDK's landing page activity (com.tencent.ads.landing.AdLandingPageActivity), which no registry serves.
// It is the splash's landing page (com.tencent.ams.splash.core.AdLandingPageActivity), which reads the same AD_LANDING_PAGE_URL extra.
package com.tencent.ads.landing;

public class AdLandingPageActivity extends com.tencent.ams.splash.core.AdLandingPageActivity {
}
