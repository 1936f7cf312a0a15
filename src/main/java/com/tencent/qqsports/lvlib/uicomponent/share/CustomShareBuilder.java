/*
 * Builds the share component: creates a ShareComponentImpl and initializes it with a
 * CustomShareAdapter bound to this builder. The adapter uses this builder's accessors for every
 * service lookup.
 */
package com.tencent.qqsports.lvlib.uicomponent.share;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.sharecomponent.ShareComponentImpl;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;

public class CustomShareBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        ShareComponent component = new ShareComponentImpl();
        component.init(new CustomShareAdapter(this));
        return component;
    }
}
