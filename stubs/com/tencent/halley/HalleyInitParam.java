// Stand-in for the Halley download SDK's init parameters (outside SDK, not in the project): holds what it is given.
package com.tencent.halley;

import android.content.Context;

public class HalleyInitParam {
    final Context context;
    final int appId;

    public HalleyInitParam(Context context, int appId, String uuid, String channel) {
        this.context = context;
        this.appId = appId;
    }
}
