/*
 * Contract for the projection-view module, annotated with a Repeater named DlnaModuleMgr, the
 * static facade that mirrors each of these methods one for one.
 */
package com.tencent.qqsports.modules.interfaces.dlna;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.common.interfaces.IDlnaBtnEventListener;
import com.tencent.qqsports.modules.IModuleInterface;

@Repeater(repeaterName = "DlnaModuleMgr")
public interface IProjectionViewService extends IModuleInterface {

    /**
     * Source codes are strings, so compare them with equals rather than numerically.
     */
    String FROM_DLNA_TV_CLICK = "0";
    String FROM_DLNA_SWITCH_CLICK = "1";
    String FROM_DLNA_SETTING_CENTER = "3";

    void init(Context context,boolean isddn, boolean isCheckPermission);

    View showView(View rootView, ViewStub viewStub, IDlnaBtnEventListener eventListener);

    void hideView(View view);

    void destroyView(View view);

    boolean isNeedShowDlnaQuickEntry(Activity activity);

    void onDlnaBtnEvent(boolean hasEnteredTVProjectionPage);
}
