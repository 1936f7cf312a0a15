/*
 * Hides the volume layout of the referenced gesture listener, when it is not already GONE.
 */
package com.tencent.ads.v2.videoad;

import android.view.View;

class VolumeLayoutHider implements Runnable {
    VideoAdView.GestureListener adView;

    @Override
    public void run() {
        if (adView.volumeLayout.getVisibility() != View.GONE) {
            adView.volumeLayout.setVisibility(View.GONE);
        }
    }
}
