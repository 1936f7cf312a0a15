// Stand-in for the rewarded-video SDK's full-screen ad view (com.tencent.ams.xsad.rewarded.view.RewardedAdView), which no registry serves.
// Ad services are not rebuilt: the view plays no video and earns no reward; it is a plain black frame.
package com.tencent.ams.xsad.rewarded.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class RewardedAdView extends FrameLayout {
    public RewardedAdView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
