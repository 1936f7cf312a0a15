// Stand-in for the player-ad SDK's host hook that opens and closes ad landing pages.
package com.tencent.ads.provider;

import android.view.View;

public abstract class AdLandingPageProvider {

    public abstract boolean onLandingPageOpen(View view, boolean landing);

    public abstract boolean onLandingPageClose(View view, boolean landing);
}
