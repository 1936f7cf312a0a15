/*
 * Hooks a focus component onto the preview container so that focus requests made on screen reach
 * the preview logic. init creates the component, binds it to the activity lifecycle, gives it this
 * object as its source of log, image and HTTP services, builds it on the container, and only then
 * registers this object as its focus listener. onRequestFocus passes the rectangle unchanged to
 * LivePreviewLogic.setFocus.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.focuscomponent.FocusComponentImpl;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.pages.livestart.LivePreviewLogic;
import com.tencent.ilive.uicomponent.UIBaseAdapter;

/**
 * 屏幕对焦组件
 */

public class FocusModule implements UIBaseAdapter, FocusComponent.OnRequestFocusListener {

    private LivePreviewLogic previewLogic;
    private FocusComponent focusComponent;
    private Context context;

    public FocusModule(LivePreviewLogic previewLogic) {
        this.previewLogic = previewLogic;
    }

    public void init(ViewGroup container) {

        // The container's context must be a FragmentActivity, because the lifecycle binding below
        // casts it.
        context = container.getContext();

        focusComponent = new FocusComponentImpl();
        ((FocusComponentImpl)focusComponent).bindPageLifeCycle(((FragmentActivity)context).getLifecycle());
        ((FocusComponentImpl)focusComponent).setUIBaseAdapter(this);

        ((FocusComponentImpl)focusComponent).onCreate(container);

        // Registered after onCreate, once the component has been built on the container.
        focusComponent.setOnRequestFocusListener(this);
    }

    @Override
    public void onRequestFocus(Rect screenRect) {
        // The screen rectangle is forwarded as is, with no conversion in this module.
        previewLogic.setFocus(screenRect);
    }


    @Override
    public LogInterface getLog() {
        return BizEngineMgr.getInstance().getUserEngine().getService(LogInterface.class);
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return BizEngineMgr.getInstance().getUserEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public HttpInterface getHttp() {
        return BizEngineMgr.getInstance().getUserEngine().getService(HttpInterface.class);
    }
}
