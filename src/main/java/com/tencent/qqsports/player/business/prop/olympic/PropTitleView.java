/*
 * Binds the views of a panel header (a title, a diamond balance and a recharge entry) to the three
 * LiveData fields of PropTitleViewModel. initView must run before bind, because each observer
 * writes straight into the views that initView looks up. bind registers one observer per field
 * against the given LifecycleOwner, and each observer casts the value it receives to that field's
 * type. setOnClickListener sends clicks from all three views to one listener, which can read the
 * title's tag to get the current jump data.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.player.business.prop.BaseView;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.video.R;

public class PropTitleView implements BaseView<PropTitleViewModel> {
    private TextView titleTv;
    private TextView balanceTv;
    private View rechargeView;

    /**
     * Looks up the three views in root by id; bind and setOnClickListener both depend on these
     * fields being filled first.
     */
    public void initView(View root) {
        titleTv = root.findViewById(R.id.tv_panel_title);
        balanceTv = root.findViewById(R.id.tv_diamond);
        rechargeView = root.findViewById(R.id.tv_recharge);
    }

    /**
     * LiveData delivers only while lifecycleOwner is at least started, and removes the observers
     * when it is destroyed. A value that was set earlier is delivered as soon as the owner becomes
     * active, so binding late still shows the current state.
     */
    @Override
    public void bind(LifecycleOwner lifecycleOwner, PropTitleViewModel get) {

        get.titleField.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                showTitle((String) o);
            }

            void showTitle(String title) {
                titleTv.setText(title);
            }
        });

        get.countField.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                showBalance((Long) o);
            }

            void showBalance(Long balance) {
                // A negative balance is shown as 0. The recharge entry is visible only when the
                // balance is 0 or less: 0 shows it and 120 hides it.
                balanceTv.setText(CommonUtil.tenTh2wan2(Math.max(balance, 0)));
                rechargeView.setVisibility(balance > 0 ? View.GONE : View.VISIBLE);
            }
        });

        get.jumpField.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                showJumpIcon((AppJumpParam) o);
            }

            void showJumpIcon(AppJumpParam jumpParam) {
                // The jump data is kept as the title's tag so that a click handler can read it
                // back. A null value clears the tag and also removes the right-hand arrow
                // drawable.
                titleTv.setTag(jumpParam);

                if (jumpParam != null) {
                    titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.olympic_icon_arrow2, 0);
                } else {
                    titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * The null checks skip views that are not found yet, so a call made before initView attaches
     * no listener at all.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        if (balanceTv != null) {
            balanceTv.setOnClickListener(listener);
        }
        if (rechargeView != null) {
            rechargeView.setOnClickListener(listener);
        }
        if (titleTv != null) {
            titleTv.setOnClickListener(listener);
        }
    }
}
