/*
 * Shows the cheer target's competitor, cheer text and total decibels, inflating its layout from a
 * ViewStub only when the first cheer or decibel value arrives. bind observes three LiveData fields
 * of PropTargetViewModel: cheer info sets the block's visibility and texts, the decibel field sets
 * the total, and the visible field only toggles a block that is already inflated. A click listener
 * given before inflation is stored and attached to the cheer text when it inflates.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.player.business.prop.BaseView;
import com.tencent.qqsports.video.R;

/**
 * Description: 应援目标信息显示
 */
public class PropTargetView implements BaseView<PropTargetViewModel> {
    /**
     * Extra touch margin, in dp, added around the cheer text.
     */
    private static final int OFFSET_TOUCH_DP = 10;

    private View rootView;
    private View spaceView;
    private ViewStub viewStub;
    private TextView competitorTv;
    private TextView cheerTv;
    private TextView decibelTv;
    private View.OnClickListener onClickListener;

    public void initView(View root) {
        viewStub =  root.findViewById(R.id.stub_extra_top);
        spaceView = root.findViewById(R.id.space_target);
    }

    /**
     * The getParent check keeps an already-inflated stub from inflating again, and setting
     * viewStub to null makes later calls return at once.
     */
    private void checkInflate() {
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.setLayoutResource(R.layout.prop_select_target_layout);
            rootView = viewStub.inflate();
            viewStub = null;
            competitorTv = rootView.findViewById(R.id.tv_competitor);
            decibelTv = rootView.findViewById(R.id.tv_decibel_total);
            cheerTv = rootView.findViewById(R.id.tv_cheer);
            // Attaches the listener stored by setOnClickListener; it is null if none has been set
            // yet.
            cheerTv.setOnClickListener(onClickListener);
            ViewUtils.expandTouchArea(cheerTv, SystemUtil.dpToPx(OFFSET_TOUCH_DP));
        }
    }

    @Override
    public void bind(LifecycleOwner owner, PropTargetViewModel model) {
        model.decibelField.observe(owner, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The decibel observer inflates the block on its first value, so decibelTv exists
                // before setText.
                showDecibel((Long) o);
            }

            public void showDecibel(Long value) {
                checkInflate();
                decibelTv.setText(String.valueOf(value));
            }
        });
        model.cheerField.observe(owner, new Observer() {
            @Override
            public void onChanged(Object o) {
                showCheerInfo((PropCheerInfo) o);
            }

            public void showCheerInfo(PropCheerInfo info) {

                checkInflate();
                // A null cheer hides the whole block, including the decibel total.
                if (info == null) {
                    rootView.setVisibility(View.GONE);
                    return;
                }
                rootView.setVisibility(View.VISIBLE);

                String competitor = info.getCompetitor();
                if (TextUtils.isEmpty(competitor)) {
                    competitorTv.setVisibility(View.GONE);
                } else {
                    competitorTv.setVisibility(View.VISIBLE);
                    competitorTv.setText(competitor);
                }
                String desc = info.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    cheerTv.setVisibility(View.GONE);
                } else {
                    cheerTv.setVisibility(View.VISIBLE);
                    cheerTv.setText(desc);
                }
            }
        });
        model.visibleField.observe(owner, new Observer() {
            @Override
            public void onChanged(Object o) {
                showVisible((Boolean) o);
            }

            public void showVisible(Boolean value) {
                // Visibility changes that arrive before inflation are ignored.
                if (rootView != null) {
                    rootView.setVisibility(value ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Before inflation cheerTv is still null, so the listener is also kept in onClickListener
        // for checkInflate; the space view gets it at once.
        if (cheerTv != null) {
            cheerTv.setOnClickListener(listener);
        }
        if (spaceView != null) {
            spaceView.setOnClickListener(listener);
        }
        onClickListener = listener;
    }
}
