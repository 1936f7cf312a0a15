/*
 * Anchor share module: places the share UI in the operate_share_slot view and tells the base class
 * it is an anchor module.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.view.View;

import com.tencent.ilive.commonpages.room.basemodule.BaseShareModule;
import com.tencent.ilive.live_base.R;

public class AnchorShareModule extends BaseShareModule {
    @Override
    protected View getRootStubView() {
        return getRootView().findViewById(R.id.operate_share_slot);
    }

    @Override
    protected boolean isAnchorModule() {
        return true;
    }
}
