/*
 * Sets up the screen-capture notice and orientation-choice components on the prepare page and
 * records which orientation the user picks. Choosing a tab writes portrait or landscape into the
 * shared LivePrepareBizContext and shows a short toast; the adapter relies on onCreate having set
 * the toast service and context first.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.widget.Toast;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.OrientationType;
import com.tencent.tmgp.orientationchoosecomponent_interface.OrientationChooseComponent;
import com.tencent.tmgp.orientationchoosecomponent_interface.OrientationChooseComponentAdapter;
import com.tencent.tmgp.screencapnoticecomponent_interface.ScreenCapNoticeComponent;

public class ScreenCapPrepareOperateModule extends LivePrepareBaseModule {

    private ScreenCapNoticeComponent mScreenCapNoticeComponent;
    private OrientationChooseComponent mOrientationChooseComponent;

    private ToastInterface mToast;
    private Context mContext;

    /**
     * Each tab handler writes the choice first and then toasts, so the context holds the new
     * orientation even if the toast text is empty.
     */
    private  OrientationChooseComponentAdapter mOrientationAdapter = new OrientationChooseComponentAdapter() {
        @Override
        public void onSelectPortraitTab() {
            ((LivePrepareBizContext) getBizLogicContext()).orientationType = OrientationType.SCREEN_PORTRAIT;
            mToast.showToast(getStringFromResId(R.string.screen_cap_portrait_toast), Toast.LENGTH_SHORT);
        }

        @Override
        public void onSelectLandscapeTab() {
            ((LivePrepareBizContext) getBizLogicContext()).orientationType = OrientationType.SCREEN_LANDSCAPE;
            mToast.showToast(getStringFromResId(R.string.screen_cap_landscape_toast), Toast.LENGTH_SHORT);
        }
    };


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Kept for getStringFromResId, which the adapter calls when building toast text.
        mContext = context;
        mToast = BizEngineMgr.getInstance().getUserEngine().getService(ToastInterface.class);
        mScreenCapNoticeComponent = getComponentFactory().getComponent(ScreenCapNoticeComponent.class)
                .setRootView(getRootView().findViewById(R.id.screen_cap_notice))
                .build();
        mOrientationChooseComponent = getComponentFactory().getComponent(OrientationChooseComponent.class)
                .setRootView(getRootView().findViewById(R.id.screen_orientation_choose))
                .build();
        // Runs after both components are built, passing the adapter that receives tab selections.
        mOrientationChooseComponent.init(mOrientationAdapter);

    }


    /**
     * Returns an empty string when no context is set, so the toast then shows no text instead of
     * failing.
     */
    private String getStringFromResId(int id) {
        if (mContext != null) {
            return mContext.getString(id);
        }

        return "";
    }

}
