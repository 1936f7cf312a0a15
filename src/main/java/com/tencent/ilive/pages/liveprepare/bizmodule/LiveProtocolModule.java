/*
 * Manages the live-start protocol checkbox on the prepare page. onCreate builds the component and
 * copies each checked change into LivePrepareBizContext.protocolChecked. It hides or shows the
 * checkbox on ChangeLiveStartOpVisibilityEvent, which FilterButtonModule posts when its panel
 * opens and closes, and sets the protocol text from LiveStartModuleConfig. onLivePrepare then
 * pre-checks the box from the apply-room info.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.liveprotocolcomponent_interface.LiveProtocolComponent;
import com.tencent.ilive.liveprotocolcomponent_interface.OnCheckedChangedListener;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.events.ChangeLiveStartOpVisibilityEvent;

public class LiveProtocolModule extends LivePrepareBaseModule {

    private final String TAG = "LiveProtocolModule";
    private LiveProtocolComponent mLiveProtocolComponent;

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        mLiveProtocolComponent =
                        getComponentFactory()
                                .getComponent(LiveProtocolComponent.class)
                                .setRootView(getRootView().findViewById(R.id.protocol_slot))
                                .build();
        // Without a component nothing else is wired: no checked listener, no visibility observer
        // and no protocol text.
        if (mLiveProtocolComponent == null) {
            return;
        }
        mLiveProtocolComponent.setOnCheckedChangedListener(
                new OnCheckedChangedListener() {
                    @Override
                    public void OnCheckedChanged(boolean protocolChecked) {
                        ((LivePrepareBizContext) getBizLogicContext()).protocolChecked = protocolChecked;
                    }
                });
        getEvent()
                .observe(
                        ChangeLiveStartOpVisibilityEvent.class,
                        new Observer<ChangeLiveStartOpVisibilityEvent>() {
                            @Override
                            public void onChanged(
                                    ChangeLiveStartOpVisibilityEvent changeLiveStartOpVisibilityEvent) {
                                onVisibilityChanged(changeLiveStartOpVisibilityEvent);
                            }

                            public void onVisibilityChanged(
                                    ChangeLiveStartOpVisibilityEvent changeLiveStartOpVisibilityEvent) {
                                if (mLiveProtocolComponent != null) {
                                    // Applies the event's value directly; FilterButtonModule posts
                                    // VISIBLE or GONE.
                                    mLiveProtocolComponent.setVisibility(changeLiveStartOpVisibilityEvent.mVisibility);
                                }
                            }
                        });

        // 配置开播协议文字
        String content = LiveStartModuleConfig.getLiveStartProtocolDesc();
        mLiveProtocolComponent.setTvProtocolDesc(content);
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();
        // Each guard leaves the checkbox unchanged when the component, the start-live service or
        // the apply-room info is missing.
        if (mLiveProtocolComponent == null) {
            return;
        }
        if (startLiveService == null) {
            return;
        }
        if (startLiveService.getLiveApplyRoomInfo() == null) {
            return;
        }
        // The box is checked only when the applied room already has a name: a null or empty
        // roomName gives false, and any non-empty name gives true.
        boolean setChecked = !TextUtils.isEmpty(startLiveService.getLiveApplyRoomInfo().roomName);

        mLiveProtocolComponent.setChecked(setChecked);
    }
}
