/*
 * Runs the portrait panel of magic effects. It shows a MagicPortraitPanelFragment over the
 * activity, hides the live info view while the panel is open, and passes effect data and the
 * interface adapter to an activity-scoped MagicEffectViewModel. Face detection results arrive
 * through onDetectorCheck and become show-tip or hide-tip messages on a main-thread Handler, with
 * show-tip messages posted after a fixed delay. onCreate must run first, because it sets the
 * context and view model that the other calls use. Dismissing the panel restores the info view,
 * calls the caller's listener and drops any pending show-tip message.
 */
package com.tencent.ilive.effectcomponent.magic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.effectcomponent.R;
import com.tencent.ilive.effectcomponent.magic.fragment.MagicPortraitPanelFragment;
import com.tencent.ilive.effectcomponent.magic.viewmodel.MagicEffectViewModel;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;
import com.tencent.ilive.effectcomponent_interface.MagicComponentInterface;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.List;
import java.util.Map;

public class MagicComponentImpl extends UIBaseComponent implements MagicComponentInterface {
    private static final String TAG = "MagicComponentImpl";

    /**
     * These values go in Message.what; the detector error code travels in arg1.
     */
    private static final int HANDLER_MSG_TYPE_SHOW_TIPS = 100;
    private static final int HANDLER_MSG_TYPE_HIDE_TIPS = 101;
    private static final int HANDLER_MSG_DELAY_MS = 3000;

    private Context mContext;
    private MagicPortraitPanelFragment effectDialog;
    private MagicEffectViewModel magicEffectViewModel;

    private View liveInfoView;
    /**
     * Holds the error code of the tip last shown, and 0 once tips are hidden; detectCheck compares
     * it so the same tip is not queued again.
     */
    private int tipsType = 0;

    /**
     * Bound to the main looper, so tip views change on the UI thread whatever thread posts the
     * message.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleCheckMsg(msg);
        }
    };

    public MagicComponentImpl(View liveInfoView) {
        this.liveInfoView = liveInfoView;
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        mContext = contentView.getContext();
        // The cast needs a FragmentActivity context, and the view model is scoped to that activity
        // rather than to this component.
        magicEffectViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(MagicEffectViewModel.class);
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void setItemListShowParams(int maxItemCount, int maxPageCount) {

    }

    @Override
    public void showPortraitDialog(EffectComponentInterface.OnDismissListener listener) {
        showDialog(listener);
    }

    @Override
    public void hideDialog() {
        // Dismisses only a fragment that is attached to its manager.
        if (effectDialog != null && effectDialog.isAdded()) {
            effectDialog.dismiss();
        }
    }

    @Override
    public void setEffectAdapter(EffectInterfaceAdapter effectAdapter) {
        // The view model is null until onCreate, so an adapter passed earlier is dropped.
        if (magicEffectViewModel != null) {
            magicEffectViewModel.setEffectInterfaceAdapter(effectAdapter);
        }
    }

    @Override
    public void onDetectorCheck(int checkErrCode, boolean isDetectorSuccess) {
        detectCheck(checkErrCode, isDetectorSuccess);
    }

    @Override
    public void setMagicEffectNone() {
        if (effectDialog != null) {
            effectDialog.setMagicEffectNone();
        }
    }

    @Override
    public void setEffectData(Map<String, List<EffectProcessItem>> allCategoryDataMap, String defaultCategoryKey, EffectProcessItem currentSelectEffectProcessItem) {
        if (magicEffectViewModel != null) {
            magicEffectViewModel.loadAllCategoryMapDataAndNotify(allCategoryDataMap, defaultCategoryKey, currentSelectEffectProcessItem);
        }
    }

    /**
     * tipsType takes the code from any show message, but only code 2 puts a tip on screen.
     */
    private void handleCheckMsg(Message msg) {
        if (effectDialog == null || msg == null) {
            return;
        }

        int checkErrCode = msg.arg1;
        if (msg.what == HANDLER_MSG_TYPE_SHOW_TIPS) {
            tipsType = checkErrCode;
            if (checkErrCode == 2) {
                effectDialog.showCheckTips(mContext.getString(R.string.str_detected_no_face), R.drawable.no_face_tip);
            }
        } else if (msg.what == HANDLER_MSG_TYPE_HIDE_TIPS) {
            tipsType = 0;
            effectDialog.hideCheckTips();
        }
    }

    /**
     * Removing queued show messages first keeps a tip from an earlier failure from appearing after
     * detection has recovered; a hide message is posted only if a tip is visible.
     */
    private void sendHideTipsMsg(int checkErrCode) {
        if (mainHandler.hasMessages(HANDLER_MSG_TYPE_SHOW_TIPS)) {
            mainHandler.removeMessages(HANDLER_MSG_TYPE_SHOW_TIPS);
        }

        if (effectDialog != null && effectDialog.isAdded() && effectDialog.isTipsShowing()) {
            Message message = mainHandler.obtainMessage(HANDLER_MSG_TYPE_HIDE_TIPS, checkErrCode, 0);
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Detection results count only while the panel is attached and an effect with a non-empty
     * itemId is selected.
     */
    private void detectCheck(int checkErrCode, boolean isDetectedSuccess) {
        if (effectDialog == null || !effectDialog.isAdded()) {
            return;
        }

        EffectProcessItem currentSelectEffectProcess = magicEffectViewModel.getCurrentEffectLiveData().getValue();
        if (currentSelectEffectProcess == null || TextUtils.isEmpty(currentSelectEffectProcess.itemId)) {
            return;
        }

        if (isDetectedSuccess) {
            if (checkErrCode == 2 && currentSelectEffectProcess.itemType == EffectProcessItem.EffectType.ITEM_TYPE_MAGIC) {
                sendHideTipsMsg(checkErrCode);
            }
        } else {
            // Only one show message waits at a time. For example, if a check fails with code 2 on
            // every frame, the first failure posts a message due in 3000 ms and the rest return
            // here until it runs.
            if (mainHandler.hasMessages(HANDLER_MSG_TYPE_SHOW_TIPS)) {
                return;
            }

            // The tip for this code is already on screen.
            if (effectDialog.isTipsShowing() && tipsType == checkErrCode) {
                return;
            }

            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(HANDLER_MSG_TYPE_SHOW_TIPS, checkErrCode, 0), HANDLER_MSG_DELAY_MS);
        }
    }

    private void showDialog(EffectComponentInterface.OnDismissListener onDismissListener) {
        // If the fragment and its dialog still exist, the dialog is shown again and the listener
        // from the first call stays in use; otherwise a new fragment is created with this
        // listener.
        if (effectDialog != null && effectDialog.getDialog() != null) {
            effectDialog.getDialog().show();
        } else {
            effectDialog = new MagicPortraitPanelFragment();
            effectDialog.setOnDismissListener(() -> {
                onDismiss(onDismissListener);
            });
            effectDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "MagicPortraitDialogFragment");
        }
        if (liveInfoView != null) {
            liveInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the panel closes. It undoes the hiding of the info view, tells the caller, and
     * removes a queued show-tip message so no tip is posted after the panel is gone.
     */
    private void onDismiss(EffectComponentInterface.OnDismissListener onDismissListener) {
        if (liveInfoView != null) {
            liveInfoView.setVisibility(View.VISIBLE);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        if (mainHandler != null) {
            mainHandler.removeMessages(HANDLER_MSG_TYPE_SHOW_TIPS);
        }
        if (magicEffectViewModel != null) {
            EffectProcessItem effectProcessItem = magicEffectViewModel.getCurrentEffectLiveData().getValue();
            LiveLogger.onlineLogImmediately().i("隐藏魔法挂件页面", TAG, "select item = " + effectProcessItem);
        }
    }
}
