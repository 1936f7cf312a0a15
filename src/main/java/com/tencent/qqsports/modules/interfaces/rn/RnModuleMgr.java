/*
 * Static facade over IRnService. Each method looks up the implementation through ModulesMgr on
 * every call rather than caching it, and forwards its arguments unchanged. When the lookup returns
 * null, the void methods do nothing and the Fragment and RNScriptInfo getters return null, so
 * callers must handle a null result.
 */
package com.tencent.qqsports.modules.interfaces.rn;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.interfaces.IRNFragmentCallback;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData;
import com.tencent.qqsports.servicepojo.rn.RNScriptInfo;

public final class RnModuleMgr {

    public static void notifyAppReady(String chid) {
        IRnService rnService = ModulesMgr.get(IRnService.class);
        if (rnService != null) {
            rnService.notifyAppReady(chid);
        }
    }


    /**
     * Returns null both when no IRnService is available and when the implementation itself returns
     * null; the two cases cannot be told apart here.
     */
    public static Fragment newInstanceHomeFrag(ScheduleCustomData.ScheduleCustomItem customItem) {
        Fragment homeFrag = null;
        IRnService rnService = ModulesMgr.get(IRnService.class);
        if (rnService != null) {
            homeFrag = rnService.newInstanceHomeFrag(customItem);
        }
        return homeFrag;
    }

    public static Fragment newInstanceFragment(RNScriptInfo scriptInfo) {
        Fragment fragment = null;
        IRnService rnService = ModulesMgr.get(IRnService.class);
        if (rnService != null) {
            fragment = rnService.newInstanceFragment(scriptInfo);
        }
        return fragment;
    }

    /**
     * Same lookup-and-forward pattern as the one-argument overload; whatever callback is given,
     * null included, is passed through as is.
     */
    public static Fragment newInstanceFragment(RNScriptInfo scriptInfo, IRNFragmentCallback callback) {
        Fragment fragment = null;
        IRnService rnService = ModulesMgr.get(IRnService.class);
        if (rnService != null) {
            fragment = rnService.newInstanceFragment(scriptInfo, callback);
        }
        return fragment;
    }


    public static RNScriptInfo getDebugRNScriptInfo() {
        RNScriptInfo scriptInfo = null;
        IRnService rnService = ModulesMgr.get(IRnService.class);
        if (rnService != null) {
            scriptInfo = rnService.getDebugRNScriptInfo();
        }
        return scriptInfo;
    }

    public static void startLogActivity(Context context) {
        IRnService rnService = ModulesMgr.get(IRnService.class);
        if (rnService != null) {
            rnService.startLogActivity(context);
        }
    }
}
