/*
 * Drives the gift-switch text view on the live-start preparation page. init either shows the view,
 * turns the switch on and wires a tap that reports the click, hides the keyboard and opens a
 * switch dialog, or hides the view and turns the switch off. The dialog's result comes back
 * through setSendGiftTV, the one place that stores the flag and restyles the view, so
 * isEnableSendGift returns whatever was last passed there. init must run first, because
 * setSendGiftTV uses the stored view.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.bizmodule.VisibilityConfig;
import com.tencent.ilive.switchgiftcomponent.dialog.EnableSendGiftDialog;

/**
 * 开播准备页打赏开关模块
 */
public class EnableSendGiftModule {

    private TextView enableSendGiftTV;
    /**
     * Starts true, but both branches of init overwrite it, so the value only matters if
     * isEnableSendGift is read before init.
     */
    private boolean enableSendGift = true;


    public void init(final TextView enableSendGiftTV) {

        // Kept in a field because the dialog callback and setSendGiftTV restyle this view after
        // init returns.
        this.enableSendGiftTV = enableSendGiftTV;

        if (VisibilityConfig.isNeedShow("enablesendgift")) {
            this.enableSendGiftTV.setVisibility(View.VISIBLE);
            setSendGiftTV(true);

            this.enableSendGiftTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a FragmentActivity has a support FragmentManager to host the dialog;
                    // with any other context a tap does nothing, not even the report.
                    if (enableSendGiftTV.getContext() instanceof FragmentActivity) {

                        // 上报点击修改打赏开启
                        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("gift")
                                .setModuleDesc("打赏")
                                .setActType("click")
                                .setActTypeDesc("主播点击打赏开关")
                                .send();

                        // The check above guarantees a FragmentActivity, which is an Activity, so
                        // this cast holds.
                        KeyboardUtil.hideKeyboard((Activity) enableSendGiftTV.getContext());

                        EnableSendGiftDialog dialog = new EnableSendGiftDialog();
                        // Both outcomes, on and off, go through setSendGiftTV, so the flag and the
                        // view's look change together.
                        dialog.setOnEnableSendGiftListener(new EnableSendGiftDialog.OnEnableSendGiftListener() {
                            @Override
                            public void OnEnableSendGift(boolean enable) {
                                setSendGiftTV(enable);
                            }
                        });
                        dialog.show(((FragmentActivity) enableSendGiftTV.getContext()).getSupportFragmentManager(), "");
                    }
                }
            });

        } else {
            this.enableSendGiftTV.setVisibility(View.GONE);
            // A hidden switch counts as off, so isEnableSendGift returns false for the rest of the
            // page.
            setSendGiftTV(false);
        }


    }

    public void setSendGiftTV(boolean sendGift) {
        enableSendGift = sendGift;
        // On gives the theme colour and the enabled icon; off gives white text and the disabled
        // icon, which goes in the left slot at its intrinsic size.
        enableSendGiftTV.setTextColor(sendGift? enableSendGiftTV.getResources().getColor(R.color.app_theme_color) : Color.WHITE);
        enableSendGiftTV.setCompoundDrawablesWithIntrinsicBounds(
                sendGift? enableSendGiftTV.getResources().getDrawable(R.drawable.ic_enable_send_gift) : enableSendGiftTV.getResources().getDrawable(R.drawable.ic_disable_send_gift)
                , null
                , null
                , null);
    }

    public boolean isEnableSendGift() {
        return enableSendGift;
    }

}
