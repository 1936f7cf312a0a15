/*
 * Static facade that forwards each projection-view call to the IProjectionViewService obtained
 * from ModulesMgr.get. The lookup runs again on every call, so this class holds no service
 * reference and needs no init order of its own. When the lookup yields null, the void methods do
 * nothing. The queries return a fallback instead: null from showView and false from
 * isNeedShowDlnaQuickEntry.
 */
package com.tencent.qqsports.modules.interfaces.dlna;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqsports.common.interfaces.IDlnaBtnEventListener;
import com.tencent.qqsports.modules.ModulesMgr;

public final class DlnaModuleMgr {
    public static void init(Context context, boolean isddn, boolean isCheckPermission) {
        IProjectionViewService service = ModulesMgr.get(IProjectionViewService.class);
        if (service != null) {
            service.init(context, isddn, isCheckPermission);
        }
    }

    /**
     * Returns the view the service built from the stub inside playerContainer, or null when no
     * service is found, so callers must null-check it before use.
     */
    public static View showView(View playerContainer, ViewStub stub, IDlnaBtnEventListener eventListener) {
        IProjectionViewService service = ModulesMgr.get(IProjectionViewService.class);
        if (service != null) {
            return service.showView(playerContainer, stub, eventListener);
        }
        return null;
    }

    /**
     * The argument is forwarded untouched to the service; with no service found, nothing is
     * hidden.
     */
    public static void hideView(View stub) {
        IProjectionViewService service = ModulesMgr.get(IProjectionViewService.class);
        if (service != null) {
            service.hideView(stub);
        }
    }

    public static void destroyView(View stub) {
        IProjectionViewService service = ModulesMgr.get(IProjectionViewService.class);
        if (service != null) {
            service.destroyView(stub);
        }
    }

    /**
     * False both when the service says no and when no service is found, so the quick entry stays
     * hidden without the module.
     */
    public static boolean isNeedShowDlnaQuickEntry(Activity activity) {
        IProjectionViewService service = ModulesMgr.get(IProjectionViewService.class);
        if (service != null) {
            return service.isNeedShowDlnaQuickEntry(activity);
        }
        return false;
    }

    public static void onDlnaBtnEvent(boolean hasEnteredTVProjectionPage) {
        IProjectionViewService service = ModulesMgr.get(IProjectionViewService.class);
        if (service != null) {
            service.onDlnaBtnEvent(hasEnteredTVProjectionPage);
        }
    }
}
