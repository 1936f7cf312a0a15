/*
 * Static entry points that look up the ILiveService implementation from ModulesMgr on every call
 * and forward to it. When no implementation is registered, the lookup yields null and the call
 * does nothing, with no error or callback.
 */
package com.tencent.qqsports.live;

import android.content.Context;

import com.tencent.qqsports.modules.ModulesMgr;

public final class LiveModuleMgr {
    public static void try2EnterLive(Context context, long anchorUid, String attendStatus) {
        ILiveService liveService = ModulesMgr.get(ILiveService.class);
        if (liveService != null) {
            liveService.try2EnterLive(context, anchorUid, attendStatus);
        }
    }

    public static void startLiveDevOptionActivity(Context context) {
        ILiveService liveService = ModulesMgr.get(ILiveService.class);
        if (liveService != null) {
            liveService.startLiveDevOptionActivity(context);
        }
    }
}
