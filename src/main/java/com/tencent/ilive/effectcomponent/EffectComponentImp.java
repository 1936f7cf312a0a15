/*
 * Hosts the effect panel view in a bottom dialog and stores each setting it receives, so calls
 * that arrive before onCreate or before the adapter are replayed later. onCreate builds the view
 * once and applies the stored show parameters and adapter. setEffectAdapter then pushes the stored
 * list, map and tab. Item data reaches the view only when both the view and the adapter exist, and
 * the dialog calls and detector tips do nothing until the view exists.
 */
package com.tencent.ilive.effectcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.ilive.effectcomponent.dialog.EffectPortraitFragmentDialog;
import com.tencent.ilive.effectcomponent.view.EffectLayoutView;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.List;
import java.util.Map;

/**
 * The beauty and filter panel: an EffectLayoutView shown in a bottom dialog. Data and settings
 * given before onCreate are kept and handed to the view once it exists.
 */
public class EffectComponentImp extends UIBaseComponent implements EffectComponentInterface {
    /**
     * Taken from the content view in onCreate; showPortraitDialog needs it to be a
     * FragmentActivity.
     */
    private Context context;
    private EffectLayoutView layoutView;
    private EffectPortraitFragmentDialog dialog;
    private EffectInterfaceAdapter adapter;
    /**
     * The last values handed in are kept even after they are applied, so setEffectAdapter can push
     * them again to the view.
     */
    private List<EffectProcessItem> pendingList;
    private Map<String, List<EffectProcessItem>> pendingMap;
    private String pendingTab;
    /**
     * Holds showType and then showHeight; it stays null until setItemListShowParams is called.
     */
    private int[] pendingShowParams;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // A second onCreate keeps the existing view and its state.
        if (layoutView != null) {
            return;
        }
        context = contentView.getContext();
        layoutView = new EffectLayoutView(context);
        if (pendingShowParams != null) {
            layoutView.setItemListShowParams(pendingShowParams[0], pendingShowParams[1]);
        }
        // Replays an adapter that was set before onCreate, and with it the stored item data.
        if (adapter != null) {
            setEffectAdapter(adapter);
        }
    }

    @Override
    public void setEffectAdapter(EffectInterfaceAdapter effectAdapter) {
        adapter = effectAdapter;
        if (layoutView != null) {
            layoutView.setInterfaceAdapter(effectAdapter);
            // the modules hand over the items before the adapter, which the list's selection needs
            if (pendingList != null) {
                layoutView.setItemList(pendingList);
            }
            if (pendingMap != null) {
                layoutView.setItemMap(pendingMap);
            }
            // Runs after the map, the same order that the three-argument setEffectData uses.
            if (pendingTab != null) {
                layoutView.setSelectedTab(pendingTab);
            }
        }
    }

    @Override
    public void setItemListShowParams(int showType, int showHeight) {
        pendingShowParams = new int[]{showType, showHeight};
        if (layoutView != null) {
            layoutView.setItemListShowParams(showType, showHeight);
        }
    }

    @Override
    public void setEffectData(List<EffectProcessItem> dataList) {
        pendingList = dataList;
        // Without the adapter the list only waits in pendingList, and setEffectAdapter sends it
        // later.
        if (layoutView != null && adapter != null) {
            layoutView.setItemList(dataList);
        }
    }

    @Override
    public void setEffectData(Map<String, List<EffectProcessItem>> allCategoryDataMap) {
        pendingMap = allCategoryDataMap;
        if (layoutView != null && adapter != null) {
            layoutView.setItemMap(allCategoryDataMap);
        }
    }

    @Override
    public void setEffectData(Map<String, List<EffectProcessItem>> allCategoryDataMap, String defaultCategoryKey,
                              EffectProcessItem currentSelectEffectProcessItem) {
        // Stores and applies the map first, so the tab is set after its categories.
        setEffectData(allCategoryDataMap);
        pendingTab = defaultCategoryKey;
        // A null key is still stored, which clears an earlier tab so that setEffectAdapter no
        // longer replays it.
        if (layoutView != null && adapter != null && defaultCategoryKey != null) {
            layoutView.setSelectedTab(defaultCategoryKey);
        }
    }

    @Override
    public void showPortraitDialog(OnDismissListener listener) {
        // A FragmentActivity is needed for its fragment manager; with any other context nothing is
        // shown.
        if (layoutView == null || !(context instanceof FragmentActivity)) {
            return;
        }
        // A dialog that is already showing is left as it is, so repeated calls do not stack
        // dialogs.
        if (dialog != null && dialog.isAdded()) {
            return;
        }
        View view = layoutView.getView();
        // The same view is reused across dialogs, so it must leave its old parent first; Android
        // rejects adding a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A new dialog is made on each call, and the dismiss listener is attached to that one
        // only.
        dialog = new EffectPortraitFragmentDialog(view);
        dialog.setOnDismissListener(listener);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "EffectComponentImp");
    }

    @Override
    public void hideDialog() {
        // The isAdded check skips a dialog that was never shown or is already gone.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    /** Code 2 is "no face found": its tip shows on a failed check and goes on a passed one. */
    @Override
    public void onDetectorCheck(int checkErrCode, boolean isDetectorSuccess) {
        // Any code other than 2 is ignored.
        if (layoutView == null || checkErrCode != 2) {
            return;
        }
        if (isDetectorSuccess) {
            layoutView.hideCheckTips();
        } else if (!layoutView.tipIsShow()) {
            layoutView.showCheckTips(context.getString(R.string.str_detected_no_face), R.drawable.no_face_tip);
        }
    }

    @Override
    public void setCosmeticNone() {
        if (layoutView != null) {
            layoutView.setCosmeticNone();
        }
    }

    @Override
    public void showNoneBtn(boolean show) {
        if (layoutView != null) {
            layoutView.showNoneBtn(show);
        }
    }

    @Override
    public void hideComparisonLayout() {
        if (layoutView != null) {
            layoutView.hideComparisonLayout();
        }
    }
}
