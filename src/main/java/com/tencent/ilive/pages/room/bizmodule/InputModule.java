/*
 * Builds the room's chat input component in the operate_chat_slot view, with the single-icon
 * layout and its input slot, cover and operator views. On an Activity context, it listens for
 * global layout changes of the window's decor view, with this module as the listener. It then
 * hides the input icon when the host SDK info reports accompany-watch support; in that case each
 * later InputModeEvent switches the component to comment mode.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.ilive.commonpages.room.basemodule.BaseInputModule;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.events.InputModeEvent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle;

public class InputModule extends BaseInputModule {

    private static final String TAG = "InputModule";

    @Override
    protected void onCreateComponent() {
        component = getComponentFactory().getComponent(InputComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_chat_slot))
                .build();

        component.initView(landscape, InputLayoutStyle.STYLE_SINGLE_ICON,
                getRootView().findViewById(R.id.chat_input_slot),
                getRootView().findViewById(R.id.chat_input_cover), getRootView().findViewById(R.id.ll_operator));

        // The decor view can only be reached from an Activity context; otherwise decorView is left
        // as it is and no layout listener is added.
        if (getRootView().getContext() instanceof Activity) {
            decorView = ((Activity) getRootView().getContext()).getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        // Runs last, so the component already exists when hideComponent checks it.
        maybeHideComponent();
    }

    protected void maybeHideComponent() {
        // 支持陪看时隐藏输入图标
        final HostProxyInterface hostProxyInterface = getRoomEngine().getService(HostProxyInterface.class);
        // With no SDK info, the component stays visible.
        if(hostProxyInterface.getSdkInfoInterface() != null &&
                hostProxyInterface.getSdkInfoInterface().supportAccompanyWatch()){
            hideComponent();
        }
    }

    /**
     * 隐藏 component
     */
    protected void hideComponent() {
        if (component != null) {
            component.goneInputIcon();
            // The InputModeEvent observer is registered only on this hide path, so a visible input
            // component never reacts to the event.
            getEvent().observe(InputModeEvent.class, new Observer<InputModeEvent>() {
                @Override
                public void onChanged(InputModeEvent event) {
                    handleInputModeEvent(event);
                }

                void handleInputModeEvent(InputModeEvent event) {
                    // 设置评论模式
                    if (component != null) {
                        component.showInputCommentMode();
                    }
                }
            });
        }
    }
}
