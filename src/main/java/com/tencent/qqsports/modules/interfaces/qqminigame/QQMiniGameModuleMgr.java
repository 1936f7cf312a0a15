/*
 * Static entry point that fetches the IQQMiniGameService implementation from ModulesMgr on every
 * call and forwards launchMiniApp to it; if ModulesMgr.get returns null, nothing happens.
 */
package com.tencent.qqsports.modules.interfaces.qqminigame;

import android.content.Context;

import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public final class QQMiniGameModuleMgr {

    public static void launchMiniApp(Context context, AppJumpParam appJumpParam) {

        IQQMiniGameService qqService = ModulesMgr.get(IQQMiniGameService.class);
        if (qqService != null) {
            qqService.launchMiniApp(context, appJumpParam);
        }
    }
}
