/*
 * Connects the floating prop view in a panel with a combo manager and the view model's LiveData.
 * initView must run first, because the observers and release use mView and propComboManager. A
 * prop change sets the material and the max combo, and a target change sets the icon and hides the
 * progress bar. A count change updates the balance, and a visibility change toggles the progress
 * bar.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.business.prop.BaseView;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.utils.PropBuyManager;
import com.tencent.qqsports.player.business.prop.utils.PropComboManager;
import com.tencent.qqsports.player.business.prop.view.PropFloatView;
import com.tencent.qqsports.video.R;

/**
 * 把道具面板的表现和逻辑处理包装到一起
 */
public class PropFloatViewWrapper implements BaseView<PropFloatViewModel> {

    private PropFloatView mView;

    private PropComboManager propComboManager;

    private View anchorView;

    public void initView(View panel, PropBuyManager buyManager, PropComboManager.PropChangedListener listener) {
        // The view is looked up inside the given panel, so the panel must contain this id.
        mView = panel.findViewById(R.id.view_float_prop);
        // A new combo manager is created on each initView call; it also serves as the view's combo
        // callback.
        propComboManager = new PropComboManager(panel.getContext(), listener);
        propComboManager.setPropBuyManager(buyManager);
        mView.setOnPropComboCallback(propComboManager);
        // Replaces the selection background and icon layouts with the Olympic variants.
        mView.customSelectLayoutResId(new SelectResProvider() {
            @Override
            public int selectBgResId() {
                return R.layout.layout_prop_float_item_olympic;
            }

            @Override
            public int selectImageResId() {
                return R.layout.layout_prop_selected_icon_olympic;
            }
        });
    }

    @Override
    public void bind(LifecycleOwner owner, PropFloatViewModel viewModel) {
        viewModel.propField.observe(owner, new Observer<PropItemInfo>() {
            @Override
            public void onChanged(PropItemInfo propItemInfo) {
                updateProp(propItemInfo);
            }

            public void updateProp(PropItemInfo item) {
                // Uses whatever anchor was set through anchorView before this change arrives.
                mView.setMaterial(anchorView, item);
                // Only the max combo is passed as the target; the other arguments are left null.
                mView.target(null, item.getMaxCombo(), null, null);
            }
        });
        viewModel.targetField.observe(owner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateTarget(s);
            }

            public void updateTarget(String target) {
                // Passes the icon URL together with a fixed drawable.
                mView.targetOnly(target, R.drawable.olympic_icon_pic2);
                //提前把进度条隐藏掉
                mView.toggleTargetProgress(false);
            }
        });
        viewModel.countField.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                updateCount(integer);
            }

            public void updateCount(Integer count) {
                // A null count is ignored, so the balance keeps its previous value.
                if (count != null) {
                    propComboManager.updateBalance(count);
                }
            }
        });
        viewModel.visibleField.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateVisible(aBoolean);
            }

            public void updateVisible(Boolean visible) {
                mView.toggleTargetProgress(visible);
            }
        });
    }

    /**
     * The count from the network is first adjusted by the combo manager for diamonds already used.
     * Without a combo manager the raw count is used. Only a result of zero or more is synced to
     * the pay module; a negative result is dropped.
     */
    public void adjustDiamondCountFromNet(int count) {
        if (propComboManager != null) {
            count = propComboManager.adjustUsedDiamond(count);
        }
        if (count >= 0) {
            PayModuleMgr.syncDiamondCnt(count);
        }
    }

    public void anchorView(View anchoredView) {
        anchorView = anchoredView;
    }

    /**
     * With withTail true the view performs a full release; otherwise only releaseActive runs.
     */
    public void release(boolean withTail) {
        if (withTail) {
            mView.release();
        } else {
            mView.releaseActive();
        }
    }
}
