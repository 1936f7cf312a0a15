/*
 * Builds the gift switch in its slot, starts it from the biz context's isOpenGift and writes each
 * toggle back there, so the context stays the one holder of the gift setting.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.switchgiftcomponent_interface.OnSwitchChangeListener;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponent;

/** The send-gift switch of the prepare page; its state goes into the biz context's isOpenGift. */
public class SwitchGiftModule extends LivePrepareBaseModule {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        SwitchGiftComponent component = getComponentFactory().getComponent(SwitchGiftComponent.class)
                .setRootView(getRootView().findViewById(R.id.switch_gift_slot))
                .build();
        if (component == null) {
            return;
        }
        // A tap opens the component's own on/off dialog.
        component.setOnClickListener(null);
        // Done before the listener is attached, so setting the initial state cannot write back
        // into the context.
        component.setEnable(((LivePrepareBizContext) getBizLogicContext()).isOpenGift);
        component.setOnSwitchChangeListener(new OnSwitchChangeListener() {
            @Override
            public void onSwitchChange(boolean enable) {
                ((LivePrepareBizContext) getBizLogicContext()).isOpenGift = enable;
            }
        });
    }
}
