/*
 * Projection module entry point that the app reaches through ModulesMgr. init stores the global
 * context and the feature flags, and sets up TV projection only when that flag is on. onCreate and
 * onDestroy register and unregister this instance under IProjectionViewService. The view methods
 * delegate to the DlnaQuickOpenViewManager singleton, and button events are sent to tracking along
 * with the currently cast video.
 */
package com.tencent.qqsports.tvproj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqsports.common.interfaces.IDlnaBtnEventListener;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.dlna.IProjectionViewService;
import com.tencent.qqsports.tvproj.boss.WDKDlnaEvent;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;
import com.tencent.qqsports.tvproj.dlna.DlnaController;
import com.tencent.qqsports.tvproj.dlna.DlnaQuickOpenViewManager;
import com.tencent.qqsports.tvproj.dlna.utils.DlnaUtil;
import com.tencent.qqsports.tvproj.projection.TvProjectSetting;

public class TvprojModuleService implements IProjectionViewService {

    /**
     * Defaults used until init runs: DLNA on, TV projection off.
     */
    private static boolean isDlnaEnabled = true;
    private static boolean isTVProjectEnabled = false;

    @Override
    public void init(Context context, boolean isDlnaEnabled, boolean isTVProjectEnabled) {
        TVGlobalVars.setGlobalContext(context);
        TvprojModuleService.isDlnaEnabled = isDlnaEnabled;

        TvprojModuleService.isTVProjectEnabled = isTVProjectEnabled;
        // TvProjectSetting is set up only when TV projection is enabled; its second argument is
        // null.
        if (isTVProjectEnabled) {
            TvProjectSetting.init(context, null);
        }
    }

    @Override
    public void onCreate() {
        ModulesMgr.register(IProjectionViewService.class, this);
    }

    @Override
    public void onDestroy() {
        ModulesMgr.unregister(IProjectionViewService.class);
    }

    @Override
    public View showView(View rootView, ViewStub viewStub, IDlnaBtnEventListener listener) {
        // The view is inflated from the stub only when no root view is passed, so callers should
        // pass the returned view back on later calls to avoid inflating again.
        View view = rootView;
        if (rootView == null) {
            view = DlnaQuickOpenViewManager.getInstance().inflatView(viewStub, listener);
        }
        DlnaQuickOpenViewManager.getInstance().showView(view, listener);
        return view;
    }

    @Override
    public void hideView(View view) {
        DlnaQuickOpenViewManager.getInstance().hideView(view);
    }

    @Override
    public void destroyView(View view) {
        DlnaQuickOpenViewManager.getInstance().destroyView(view);
    }

    @Override
    public boolean isNeedShowDlnaQuickEntry(Activity activity) {
        return DlnaUtil.isNeedShowDlnaQuickEntry(activity);
    }

    @Override
    public void onDlnaBtnEvent(boolean isShow) {
        // The tracked values are fixed apart from isShow and the video currently being cast.
        WDKDlnaEvent.trackDlnaBtnEvent(DlnaController.getInstance().getCastingVideoInfo(),
                false, isShow, "cell_dlna_express", "1", "");
    }
}
