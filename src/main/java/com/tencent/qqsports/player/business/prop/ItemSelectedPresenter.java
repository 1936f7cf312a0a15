/*
 * Handles selection of prop items and the rewarded-ad flow for props that can be earned by
 * watching ads. select() first unselects the previous item. It then sorts the new one into
 * illegal, ad-earnable, usable or unavailable, and sends it to the PropItemClickListener, the
 * PropFloatView, or the ad remind bar inflated from a ViewStub. The float view's ad button and the
 * remind button both call loadAd. loadAd shows a loading dialog, then loads and shows a rewarded
 * ad; a reward updates the selected item's counts and calls PropAdModel. Call attachView before
 * select, because select uses itemClickListener without a null check.
 */
package com.tencent.qqsports.player.business.prop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.PlayerSdkConfig;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.LoadingDialogFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.ad.IAdRewarded;
import com.tencent.qqsports.player.business.prop.ad.TrackBuilder;
import com.tencent.qqsports.player.business.prop.interfaces.IPropSelectListener;
import com.tencent.qqsports.player.business.prop.interfaces.PropItemClickListener;
import com.tencent.qqsports.player.business.prop.interfaces.SelectableItem;
import com.tencent.qqsports.player.business.prop.model.PropAdModel;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.view.PropFloatView;
import com.tencent.qqsports.video.R;

import java.util.List;

public class ItemSelectedPresenter implements IPropSelectListener {
    private static final String TAG = "ItemSelectedPresenter";

    private Context context;
    private ViewStub adStub;
    private TextView remindBt;
    private TextView remindTipTv;
    private TextView remindCountTv;
    private PropAdModel propAdModel;
    private MyHandler mHandler;
    private View remindView;
    private PropFloatView propFloatView;
    /**
     * The highlighted item. select() always clears it first and sets it again only for ad props
     * and usable props.
     */
    private SelectableItem<PropItemInfo> currentSelectableItem;
    private PropItemClickListener itemClickListener;
    /**
     * mid comes from setMid. propId is copied from the current item just before an ad is shown,
     * and is then sent with tracking and with PropAdModel.load.
     */
    private String mid, propId;
    private String pvName;
    private FragmentManager fragmentManager;
    private static final String TAG_LOADING_DIALOG = "tag_loading_dialog";
    private static final String ENTRANCE_ID = "400";
    private static final String CHANNEL = "sports_live";


    /**
     * The only message code MyHandler handles; it removes the loading dialog.
     */
    private static final int MSG_LOADING_REMOVE = 1;

    /**
     * Looks up the float view and the ad stub under rootView and wires the float view's ad
     * callback to loadAd.
     */
    public void attachView(View rootView, PropItemClickListener itemClickListener) {
        context = rootView.getContext();
        propFloatView = rootView.findViewById(R.id.view_float_prop);
        adStub = rootView.findViewById(R.id.stub_ad_remind);
        this.itemClickListener = itemClickListener;
        if (propFloatView != null) {
            propFloatView.setPropAdCallback(() -> loadAd());
        }
    }

    /**
     * Stores the match id, the page name used in tracking, and the FragmentManager that hosts the
     * loading dialog.
     */
    public void setMid(String mid, String pvName, FragmentManager fragmentManager) {
        this.mid = mid;
        this.pvName = pvName;
        this.fragmentManager = fragmentManager;
    }


    public void select(SelectableItem<PropItemInfo> selectableItem) {
        // A non-null selection is dropped when it follows another click too quickly. A null
        // selection (unselect) is never throttled.
        if (selectableItem != null && ViewUtils.isFastDoubleClick())
            return;

        if (currentSelectableItem != null) { // 取消
            currentSelectableItem.onSelected(false);
            currentSelectableItem = null;
        }

        // The order of checks matters: the ad check runs before propValid, so an unlocked ad prop
        // with zero count gets the ad style instead of propNon.
        if (selectItemIllegal(selectableItem)) {
            itemClickListener.resetSelected();
            comboCompleted();
        } else if (propAd(selectableItem.data())) {
            PropItemInfo propInfo = selectableItem.data();
            // An ad prop the user already owns is selected normally. With none owned, the float
            // view shows the watch-ad style anchored to the item.
            if (propInfo.getNum() > 0) {
                itemClickListener.propSelected(selectableItem);
            } else {
                propFloatView.showAdStyle(selectableItem.anchorView(), propInfo);
            }

            // Example: remain 2, total 5, num 1 shows the remind bar with count 3/5. Num 0, or
            // remain 0 with this hint flag set, hides the bar.
            configRemindView(propInfo.getAdRemain(), propInfo.getAdTotal(), propInfo.getNum(), true);
            currentSelectableItem = selectableItem;
        } else if (propValid(selectableItem.data())) {
            itemClickListener.propSelected(selectableItem);
            currentSelectableItem = selectableItem;
            // Props that are not ad props never show the remind bar, so it is hidden here.
            comboCompleted();
        } else {
            itemClickListener.propNon(selectableItem);
            comboCompleted();
        }

        // Only the item that ended up current is marked selected.
        if (currentSelectableItem != null) {
            currentSelectableItem.onSelected(true);
        }
    }

    /**
     * Runs after a rewarded ad grants its reward. It updates the item's ad counters through
     * adChanged, switches the float view back to the common style and refreshes the item. It then
     * redraws the remind bar with showAdHint false, so the bar stays visible as long as the item
     * has props, even when no ad views remain.
     */
    public void adCountChanged() {
        if (currentSelectableItem != null && context != null) {
            PropItemInfo propItemInfo = currentSelectableItem.data();
            if (propItemInfo == null) {
                return;
            }
            propItemInfo.adChanged();
            propFloatView.showCommonStyle(propItemInfo);
            currentSelectableItem.onCountChanged();
            currentSelectableItem.onAdChanged();
            configRemindView(propItemInfo.getAdRemain(), propItemInfo.getAdTotal(), propItemInfo.getNum(), false);
            track("cell_props", "success", -1);
        }
    }

    /**
     * Builds an inspireAd tracking event for the live scene with the match and prop ids. stay_sec
     * is sent only for positive durations, so -1 leaves it out.
     */
    private void track(String btnName, String method, int staySec) {
        new TrackBuilder().pvName(pvName).scene("live").
                ei("inspireAd").
                btnName(btnName).
                method(method).
                put("matchId", mid).
                put("propid", propId).
                put("stay_sec", staySec > 0 ? String.valueOf(staySec) : null).
                track(context);
    }

    /**
     * An item needs both an anchor view and data. Anything else is treated as an unselect.
     */
    private boolean selectItemIllegal(SelectableItem<PropItemInfo> selectableItem) {
        return selectableItem == null || selectableItem.anchorView() == null || selectableItem.data() == null;
    }

    /**
     * Usable means unlocked and either owned (num > 0) or a diamond prop; the float view must also
     * exist.
     */
    private boolean propValid(PropItemInfo propItemInfo) {
        return !propItemInfo.lockStatus() && (propItemInfo.getNum() > 0 || propItemInfo.isDiamond()) && propFloatView != null;
    }

    /**
     * Ad props count only when unlocked, so locked ad props fall through to propNon.
     */
    private boolean propAd(PropItemInfo propItemInfo) {
        return !propItemInfo.lockStatus() && propItemInfo.isAd();
    }

    /**
     * The bar is shown only when the item has props and, if showAdHint is set, ad views remain;
     * otherwise it is hidden. The stub is inflated on first show only, because remindView stays
     * non-null afterwards.
     */
    private void configRemindView(int adRemain, int adTotal, int propNum, boolean showAdHint) {
        if (propNum > 0 && !(showAdHint && adRemain <= 0)) {
            if (remindView == null && adStub != null) {
                remindView = adStub.inflate();
                remindCountTv = remindView.findViewById(R.id.tv_remind_count);
                remindTipTv = remindView.findViewById(R.id.tv_remind_tip);
                remindBt = remindView.findViewById(R.id.bt_remind);
                if (remindBt != null) {
                    remindBt.setOnClickListener(v -> {
                        loadAd();
                    });
                }
            }

            if (remindView != null) {
                remindView.setVisibility(View.VISIBLE);
            }
            handleVisible(adRemain, adTotal);
        } else {
            if (remindView != null) {
                remindView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With ads remaining it shows the count tip, the watched/total count and the button. With none
     * remaining it shows the empty tip and hides the count and the button.
     */
    private void handleVisible(int adRemain, int adTotal) {
        boolean remainValid = adRemain > 0;
        if (remindTipTv != null) {
            if (remainValid) {
                remindTipTv.setText(R.string.ad_prop_count_tip);
            } else {
                remindTipTv.setText(R.string.ad_prop_empty_tip);
            }
        }

        if (remindCountTv != null) {
            if (remainValid) {
                remindCountTv.setVisibility(View.VISIBLE);
                remindCountTv
                        .setText(CApplication.getStringFromRes(R.string.ad_prop_count_total_format, adTotal - adRemain, adTotal));
            } else {
                remindCountTv.setVisibility(View.GONE);
            }
        }

        if (remindBt != null) {
            remindBt.setVisibility(remainValid ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Records propId from the current item, then shows the rewarded ad for that item's ad time. It
     * does nothing when there is no current item or no rewarded module.
     */
    private void showAd() {
        PropItemInfo propItemInfo = getCurrentData();
        if (propItemInfo == null) {
            return;
        }
        propId = propItemInfo.id;
        IAdRewarded rewarded = PlayerSdkConfig.obtainRewarded();
        if (rewarded != null) {
            rewarded.showRewardedAd(context, propItemInfo.getAdTime(), new IAdRewarded.ShowCallback() {
                @Override
                public void onGetRewarded(int adDuration) {
                    Loger.d("PropAd", "onGetRewarded, watchTime=" + adDuration);
                    adCountChanged();
                    notifyAd();
                }

                @Override
                public void onResult(int errCode, String msg) {
                    Loger.d("PropAd", "show onResult, ret=" + errCode + ", msg=" + msg);
                    // Any code other than 1 shows msg as a toast.
                    if (errCode == 1) { // success
                        track("cell_ad", "play", -1);
                    } else {
                        TipsToast.getInstance().showTipsText(msg);
                    }
                }

                @Override
                public void onViewClosed(int adDuration, boolean isAdPlayFin) {
                    Loger.d("PropAd", "onViewClosed, playTime=" + adDuration + ", isPlayEnd=" + isAdPlayFin);
                    // Tracked with the reported duration; a duration of zero or less leaves
                    // stay_sec out.
                    track("cell_ad", "play_end", adDuration);
                }
            });
        }
    }

    /**
     * Shows the loading dialog, then loads a rewarded ad for the fixed entrance and channel. On
     * callback, removal of the dialog is posted through MyHandler, and showAd runs only when
     * errCode is 1. A callback that arrives after onDestroy returns at once.
     */
    private void loadAd() {
        IAdRewarded rewarded = PlayerSdkConfig.obtainRewarded();
        if (rewarded != null) {
            LoadingDialogFragment.loading(fragmentManager, TAG_LOADING_DIALOG);
            rewarded.loadRewardedAd(ENTRANCE_ID, CHANNEL, (errCode, msg) -> {
                if (context == null)
                    return;
                // Created on first use; the no-argument Handler binds to the Looper of the thread
                // it is created on.
                if (mHandler == null) {
                    mHandler = new MyHandler();
                }
                mHandler.sendEmptyMessage(MSG_LOADING_REMOVE);
                if (errCode == 1) {
                    showAd();
                } else {
                    TipsToast.getInstance().showTipsText(msg);
                }
            });
        }
    }

    /**
     * Creates the PropAdModel on first use and asks it to load with the match id and the propId
     * captured in showAd.
     */
    private void notifyAd() {
        if (propAdModel == null) {
            propAdModel = new PropAdModel(null);
        }
        propAdModel.load(mid, propId);
    }


    /**
     * Null when nothing is selected.
     */
    public PropItemInfo getCurrentData() {
        return currentSelectableItem == null ? null : currentSelectableItem.data();
    }

    /**
     * Refreshes the current item and sets countNum on the float view.
     */
    public void countChanged(int countNum) {
        if (currentSelectableItem != null) {
            currentSelectableItem.onCountChanged();
        }

        if (propFloatView != null) {
            propFloatView.setNum(countNum);
        }
    }

    /**
     * Passing propNum 0 always hides the remind bar.
     */
    public void comboCompleted() {
        configRemindView(0, 0, 0, false);
    }

    /**
     * Drops the context and the FragmentManager and cancels any pending dialog-removal message; ad
     * callbacks that arrive later see a null context.
     */
    public void onDestroy() {
        context = null;
        fragmentManager = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void propSelectedView(SelectableItem<PropItemInfo> selectableItem) {
        select(selectableItem);
    }

    @Override
    public void onPropExp(PropItemInfo propItemInfo) {

    }

    @Override
    public void onPropSelected(PropItemInfo propItemInfo) {

    }

    /**
     * A long press starts a combo on the float view, and propViewLongPressEnd stops it.
     */
    @Override
    public void propViewLongPress(SelectableItem<PropItemInfo> item) {
        if (propFloatView != null) {
            propFloatView.startCombo();
        }
    }

    @Override
    public void propViewLongPressEnd() {
        if (propFloatView != null) {
            propFloatView.stopCombo();
        }
    }

    /**
     * Goes through select(null), which clears the current item, resets the listener and hides the
     * remind bar.
     */
    @Override
    public void unselected() {
        select(null);
    }

    @Override
    public List<PropItemInfo> getPropListForPage(int pageType) {
        return null;
    }

    /**
     * Removes the loading dialog using whatever fragmentManager is held when the message is
     * handled.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_LOADING_REMOVE) {
                LoadingDialogFragment.remove(fragmentManager, TAG_LOADING_DIALOG);
            }
        }
    }
}
