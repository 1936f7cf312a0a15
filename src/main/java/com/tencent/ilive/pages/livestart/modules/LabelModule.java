/*
 * Manages the channel-label text view on the live-start preparation page. If the visibility config
 * allows it, a tap reports the click, hides the keyboard and opens a LabelDialog. The dialog's
 * arguments carry a configurable page address with the current label appended, plus a size that
 * depends on orientation. The chosen label comes back through setLabel, which stores it and
 * restyles the view; empty and the "none" marker both count as no selection, and getLabel maps
 * both to an empty string.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.bizmodule.VisibilityConfig;
import com.tencent.ilive.subjectcomponent.dialog.LabelDialog;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

/**
 * 选择频道
 */

public class LabelModule {

    private TextView labelTV;
    /**
     * Raw value last passed to setLabel; it may be null or the "none" marker. init does not set
     * it, so the view keeps its layout text until setLabel runs.
     */
    private String label;

    public void init(final TextView labelTV) {

        this.labelTV = labelTV;

        if (VisibilityConfig.isNeedShow("label")) {
            this.labelTV.setVisibility(View.VISIBLE);

            this.labelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps from a context that is not an Activity are ignored.
                    if (labelTV.getContext() instanceof Activity) {

                        // 上报
                        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("label")
                                .setModuleDesc("频道（分类）")
                                .setActType("click")
                                .setActTypeDesc("点击频道选择")
                                .send();

                        KeyboardUtil.hideKeyboard((Activity) labelTV.getContext());
                        LabelDialog dialog = new LabelDialog();
                        dialog.setOnSelectLabelListener(new LabelDialog.OnSelectLabelListener() {
                            @Override
                            public void onSelect(String lb) {
                                setLabel(lb);
                            }
                        });

                        Bundle bundle = new Bundle();
                        // A null or empty label gives a query ending in "?label=" with nothing
                        // after it. Otherwise the label text is appended as is, so "game" gives
                        // "?label=game".
                        String labelParam = StringUtil.isEmpty(label) ? "" : label;
                        // The address comes from the "live_label_url" config entry, with LABEL_URL
                        // passed as the fallback.
                        bundle.putString("url", BizEngineMgr.getInstance().getLiveEngine()
                                .getService(LiveConfigServiceInterface.class).getString("live_label_url", LABEL_URL) + "?label=" + labelParam);

                        // Portrait makes a full-width dialog 255 dp tall; landscape makes it 375
                        // dp wide and full height.
                        if (UIUtil.isScreenPortrait(labelTV.getContext())) {
                            bundle.putInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
                            bundle.putInt("height", UIUtil.dp2px(labelTV.getContext(), 255));
                        } else {
                            bundle.putInt("width", UIUtil.dp2px(labelTV.getContext(), 375));
                            bundle.putInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
                        }

                        dialog.setArguments(bundle);

                        dialog.show(((FragmentActivity) labelTV.getContext()).getSupportFragmentManager(), "");

                    }
                }
            });

        } else {
            this.labelTV.setVisibility(View.GONE);
        }


    }

    public void setLabel(String label)  {
        this.label = label;

        // The "none" marker is styled like an empty label: placeholder text, white colour and the
        // white icon.
        if (TextUtils.isEmpty(label) || label.equals(NOT_SELECT_LABEL)) {
            labelTV.setText("选择频道");
            labelTV.setTextColor(Color.WHITE);
            labelTV.setCompoundDrawablesWithIntrinsicBounds(labelTV.getResources().getDrawable(R.drawable.ic_label_white)
                    , null
                    , null
                    , null);

        } else {

            labelTV.setText(label);
            labelTV.setTextColor(labelTV.getResources().getColor(R.color.app_theme_color));
            labelTV.setCompoundDrawablesWithIntrinsicBounds(labelTV.getResources().getDrawable(R.drawable.ic_label)
                    , null
                    , null
                    , null);
        }
    }

    public String getLabel() {

        // Callers never see the "none" marker or null; both come back as an empty string.
        if (TextUtils.isEmpty(label) || label.equals(NOT_SELECT_LABEL)) {
            return "";
        } else {
            return label;
        }
    }

    // 默认未选择频道
    private static final String NOT_SELECT_LABEL = "none";

    /**
     * Fallback page address for the config lookup in the click handler.
     */
    private static final String LABEL_URL = "https://channel.example/base/h5/c_channel.html";

}
