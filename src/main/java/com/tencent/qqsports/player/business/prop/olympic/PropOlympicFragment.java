/*
 * Bottom-sheet dialog for choosing and sending cheer props during a match. onCreate copies the
 * match id and scene from the arguments into PropItemListModel. onCreateView builds the list,
 * title, target and float views, binds each to its own fragment-scoped ViewModel, and takes a
 * PropBuyManager from an enclosing supplier; onViewCreated then shows the loading state and starts
 * the load. onDataComplete pushes the response into those ViewModels, while the selection, combo
 * and send callbacks update them, vibrate, send tracking events and open the diamond recharge
 * dialog. The diamond balance is read from PayModuleMgr and written to both the float and title
 * ViewModels.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.boss.WDKCommonEvent;
import com.tencent.qqsports.commentbar.txtprop.view.PopupWindowHelper;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.BaseDialogContentFrag;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.dialog.BottomViewDialog;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.pay.IBuyDiamondPanelOuterContainer;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.business.prop.ItemSelectedPresenter;
import com.tencent.qqsports.player.business.prop.OnFirePropMsgCallback;
import com.tencent.qqsports.player.business.prop.ad.TrackBuilder;
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyCallback;
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyManagerSupplier;
import com.tencent.qqsports.player.business.prop.interfaces.PropItemClickListener;
import com.tencent.qqsports.player.business.prop.interfaces.SelectableItem;
import com.tencent.qqsports.player.business.prop.model.PropBuyModel;
import com.tencent.qqsports.player.business.prop.model.PropItemListModel;
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropItemPO;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.utils.PropBuyManager;
import com.tencent.qqsports.player.business.prop.utils.PropComboManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.video.R;

import java.util.HashMap;
import java.util.Properties;

/**
 * Description: <奥运应援道具选择页面>
 */
public class PropOlympicFragment extends BaseDialogContentFrag  implements View.OnClickListener, IDataListener,
        IBuyDiamondPanelOuterContainer, PropItemClickListener, PropComboManager.PropChangedListener {
    private static final String TAG = "PropOlympicFragment";
    private static final String TAG_BUY_DIAMOND = "tag_buy_diamond";
    /**
     * Vibration length in milliseconds, used once for each combo hit in onPropCombo.
     */
    private static final long VIBRATE_MILLS = 16L;

    /**
     * Created in onCreateView and released in onDestroy, so onDestroy relies on onCreateView
     * having run.
     */
    private ItemSelectedPresenter itemSelectedPresenter;

    private PropFloatViewWrapper floatViewWrapper;
    private PropFloatViewModel floatViewModel;

    private PropListView listView;
    private PropListViewModel listViewModel;

    private PropLoadingView loadingView;

    private PropTitleViewModel titleViewModel;
    private PropTargetViewModel targetViewModel;

    /**
     * Built with this fragment as listener, so its results arrive in onDataComplete and
     * onDataError; it also holds the mid and sceneFrom that the tracking and purchase calls read.
     */
    private final PropItemListModel dataModel = new PropItemListModel(this);
    /**
     * Stays null when no enclosing IPropBuyManagerSupplier is found; this class null-checks it
     * before each of its own calls.
     */
    private PropBuyManager propBuyManager;

    /**
     * Lock-hint bubble opened by handleLockClick and closed by dismissPopupBubble.
     */
    private PopupWindow propPopBubble;
    /**
     * Stays null if there is no context in onViewCreated, in which case vibrate() does nothing.
     */
    private Vibrator vibrate;

    /**
     * The keys written here must match the ones read back: mid and sceneFrom in onCreate, and
     * propId and targetCode in onViewCreated, where they preselect a prop.
     */
    public static PropOlympicFragment newInstance(String mid, String sceneFrom, String propId, String targetCode) {
        Bundle args = new Bundle();
        args.putString("mid", mid);
        args.putString("sceneFrom", sceneFrom);
        args.putString("propId", propId);
        args.putString("targetCode", targetCode);
        PropOlympicFragment fragment = new PropOlympicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only mid and sceneFrom are read here; propId and targetCode wait until onViewCreated
        // because the list view does not exist before onCreateView.
        Bundle args = getArguments();
        if (args != null) {
            dataModel.setMid(args.getString("mid"));
            dataModel.setSceneFrom(args.getString("sceneFrom"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);

        itemSelectedPresenter = new ItemSelectedPresenter();
        itemSelectedPresenter.attachView(root, this);
        // The presenter takes the mid from dataModel, which onCreate must already have filled.
        itemSelectedPresenter.setMid(dataModel.getMid(), getNewPVName(), getChildFragmentManager());

        // Each view is initialised on the inflated root and bound with this fragment as
        // LifecycleOwner, so its observers follow the fragment's lifecycle.
        listViewModel = new ViewModelProvider(this).get(PropListViewModel.class);
        listView = new PropListView();
        listView.initView(root, itemSelectedPresenter);
        listView.bind(this, listViewModel);

        titleViewModel = new ViewModelProvider(this).get(PropTitleViewModel.class);
        PropTitleView titleView = new PropTitleView();
        titleView.initView(root);
        titleView.bind(this, titleViewModel);
        // Clicks from the title and target views all go to onClick, which dispatches on the view
        // id.
        titleView.setOnClickListener(this);

        targetViewModel = new ViewModelProvider(this).get(PropTargetViewModel.class);
        PropTargetView targetView = new PropTargetView();
        targetView.initView(root);
        targetView.bind(this, targetViewModel);
        // The target view may receive the listener before its stub is inflated; PropTargetView
        // keeps it and attaches it when it inflates.
        targetView.setOnClickListener(this);

        floatViewWrapper = new PropFloatViewWrapper();
        floatViewModel = new ViewModelProvider(this).get(PropFloatViewModel.class);
        // Must run before floatViewWrapper.initView so the wrapper receives the manager, or null
        // when no supplier exists.
        obtainPropBuyManager();
        floatViewWrapper.initView(root, propBuyManager, this);
        floatViewWrapper.bind(this, floatViewModel);

        loadingView = new PropLoadingView(getChildFragmentManager(), R.id.loading_view_container, null);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null) {
            vibrate = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        final Bundle args = getArguments();
        // Preselects the prop and target passed to newInstance; this has to come after
        // onCreateView has built listView.
        if (args != null && listView != null) {
            listView.configSelected(args.getString("propId"), args.getString("targetCode"));
        }
        // The loading state stays until onDataComplete or onDataError switches it to content,
        // empty or error.
        loadingView.showLoadingView();
        dataModel.loadData();
        // A null button name records the exposure of the whole panel.
        track(null, "exp");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context, the base dialog is used instead of the bottom sheet.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new BottomViewDialog(getContext(), getTheme());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public int getTheme() {
        return R.style.TransparentSheetDialogForOlympic;
    }

    @Override
    protected void onUiResume(boolean isUserVisible) {
        super.onUiResume(isUserVisible);
        // The balance is reread on every resume, so diamonds bought while the panel was hidden
        // appear.
        refreshBalance();
    }

    @Override
    protected void onFirstUiVisible() {
        super.onFirstUiVisible();
    }

    protected int getLayoutResId() {
        return R.layout.fragment_prop_select_layout;
    }

    /**
     * Removes the listener added in obtainPropBuyManager, so the manager does not keep calling
     * this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        itemSelectedPresenter.onDestroy();
        dismissPopupBubble();
        if (propBuyManager != null) {
            propBuyManager.removeBuyStateListener(propBuyCallback);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, closes the panel instead of laying it out
        // again.
        dismissAllowingStateLoss();
    }

    /**
     * Exceptions from the base dismiss are logged and swallowed, so calls made from callbacks such
     * as onPropSendCompleted, onConfigurationChanged or the lock bubble do not crash when the
     * fragment state no longer allows a dismiss.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            Loger.d(TAG, "dismissAllowingStateLoss failed");
        }
    }

    @Override
    public void onDataComplete(BaseDataModel<?> model, int errorCode) {
        // Only the prop list model is handled here; the selection is cleared first because the
        // list behind it is about to be replaced.
        if (model == dataModel) {
            itemSelectedPresenter.unselected();
            final PropItemPO item = dataModel.getResponseData();
            // A null response shows the empty view and leaves every ViewModel unchanged.
            if (item == null) {
                loadingView.showEmptyView();
                return;
            }
            if (propBuyManager != null) {
                propBuyManager.setVipIcon(item.getVipIcon());
            }
            // Only the props of the first group in item.list are shown; when there are no groups,
            // the list value becomes null.
            if (!CollectionUtils.isEmpty(item.list)) {
                listViewModel.setValue(item.list.get(0).props);
            } else {
                listViewModel.setValue(null);
            }
            // The server count goes to the float wrapper, and refreshBalance then writes
            // PayModuleMgr's count to both the float and title ViewModels.
            floatViewWrapper.adjustDiamondCountFromNet(item.getDiamondCount());
            refreshBalance();

            // Without an album, the target, title board and jump data keep their earlier values.
            final OlympicProp album = item.getOlympicAlbum();
            if (album != null) {
                final PropCheerInfo cheer = album.getCheerInfo();
                targetViewModel.setValue(cheer);
                floatViewModel.setTargetIcon(cheer != null ? cheer.getIcon() : null);
                titleViewModel.setValue(album.getBoardInfo());
                titleViewModel.setJumpData(album.getJumpData());
                if (album.getJumpData() != null) {
                    // The activity-cell exposure is tracked only when the title has a jump target.
                    track("cell_activity", "exp");
                }
            }
            // The final view depends on the list content, not on whether a response arrived.
            if (listViewModel.isDataEmpty()) {
                loadingView.showEmptyView();
            } else {
                loadingView.showContentView();
            }
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int errorCode, String msg, int netStatusCode) {
        // A failed list load keeps content that is already shown and uses the error view only when
        // nothing is listed. A failed purchase shows the server message when one is given.
        if (model instanceof PropItemListModel) {
            if (listViewModel.isDataEmpty()) {
                loadingView.showErrorView();
            } else {
                loadingView.showContentView();
            }
        } else if (model instanceof PropBuyModel) {
            if (!TextUtils.isEmpty(msg)) {
                TipsToast.getInstance().showTipsText(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // A tap on the target space closes the panel.
        if (id == R.id.space_target) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_diamond || id == R.id.tv_recharge) {
            // Recharge is refused without a network. Otherwise it opens with no prop id and an
            // amount of 0, unlike onPropNotEnough, which passes the prop and its price.
            if (!SystemUtil.isNetworkAvailable()) {
                TipsToast.getInstance().showTipsText(R.string.string_http_data_nonet);
                return;
            }
            showDiamondRechargeDialog(null, 0);
            track("cell_diamond", "click");
        } else if (id == R.id.tv_cheer) {
            // The cheer tap asks an enclosing PropPanelSwitchCallback to togglePanel(false);
            // nothing happens and nothing is tracked when no such callback exists.
            PropPanelSwitchCallback swCb = FragmentHelper.findInterfaceByClass(this, PropPanelSwitchCallback.class);
            if (swCb != null) {
                swCb.togglePanel(false);
                track("cell_cheers", "click");
            }
        } else if (id == R.id.tv_panel_title) {
            // The jump target is read from the clicked view's tag; any tag that is not an
            // AppJumpParam is ignored.
            final Object jumpData = v.getTag();
            if (jumpData instanceof AppJumpParam) {
                JumpProxyManager.getInstance().jumpToActivity(getContext(), (AppJumpParam) jumpData);
                track("cell_activity", "click");
            }
        }
    }

    /**
     * 取消选中
     */
    @Override
    public void resetSelected() {
        // Reverses propSelected: the title toggle is turned off, the float view is released and
        // any lock bubble is closed.
        titleViewModel.toggle(false);
        floatViewWrapper.release(false);
        dismissPopupBubble();
    }

    /**
     * 这个地方单纯是道具被选中了，没错
     * @param itemCell
     */
    @Override
    public void propSelected(SelectableItem<PropItemInfo> itemCell) {
        final PropItemInfo item = itemCell.data();
        // The float view is anchored to the chosen cell before it receives the prop, so it draws
        // next to that cell.
        floatViewWrapper.anchorView(itemCell.anchorView());
        floatViewModel.setValue(itemCell.data());
        titleViewModel.toggle(true);
        if (item != null) {
            // Tracks the tap with propviptype "1" for VIP props and "2" for others, and with the
            // unit price.
            new TrackBuilder().pvName("match_onmatch_detail_discuss")
                    .put("module", "aoyun_props")
                    .put("matchId", dataModel.getMid())
                    .put("propid", item.id)
                    .put("propviptype", item.isVip() ? "1" : "2")
                    .put("price", String.valueOf(item.getUnitPrice()))
                    .btnName("cell_gift")
                    .method("click")
                    .track(getContext());
        }
    }

    /**
     * 单纯的道具被反选了，没错
     * @param itemCell
     */
    @Override
    public void propNon(SelectableItem<PropItemInfo> itemCell) {
        // The selection UI is cleared first; then, if the prop has lock info, a bubble explains
        // the lock.
        resetSelected();
        handleLockClick(itemCell, itemCell.data());
    }

    @Override
    @Deprecated
    public void propAdSelected(SelectableItem<PropItemInfo> itemCell) { }

    /**
     * 钻石不足去充值，没错
     * @param itemId
     * @param price
     */
    @Override
    public void onPropNotEnough(String itemId, String price) {
        // The price string is parsed with optInt; for example, "30" asks the recharge dialog for
        // 30.
        showDiamondRechargeDialog(itemId, CommonUtil.optInt(price));
    }

    /**
     * 连击数量变更回调
     * @param count
     */
    @Override
    public void onPropChanged(int count) {
        // Combo counts from the combo manager are forwarded to the presenter so that the selected
        // cell can show them.
        itemSelectedPresenter.countChanged(count);
    }

    @Override
    public void onDiamondChanged(int newDCount, int deltaCount) {
        // The delta updates PayModuleMgr's shared count so that later refreshBalance calls agree,
        // and the new total is shown in the title.
        PayModuleMgr.addDiamondCnt(deltaCount);
        titleViewModel.setDiamondCount(newDCount);
    }

    @Override
    public void onPropCombo(PropItemInfo item) {
        // Each combo hit vibrates, adds its decibel to the total, hides the target block and shows
        // the progress. For example, a prop with decibel "5" on a total of 1200 gives 1205.
        vibrate();
        targetViewModel.addDecibel(CommonUtil.optInt(item.decibel));
        targetViewModel.setVisible(false);
        floatViewModel.setProgressVisible(true);
    }

    @Override
    public void onPropSendCompleted() {
        // Pending props are handed to the peer before the panel closes.
        firePendingPropShow();
        dismissAllowingStateLoss();
    }

    @Override
    public void onPropSendFinish(PropItemInfo item, int resultCode, int selectedCount) {
        // Reverses onPropCombo by showing the target block again and hiding the progress; pending
        // props are fired only when the item has an id.
        itemSelectedPresenter.comboCompleted();
        String itemId = item == null ? null : item.id;
        Loger.d(TAG, "onPropSendFinish");
        if (itemId != null) {
            firePendingPropShow();
        }
        targetViewModel.setVisible(true);
        floatViewModel.setProgressVisible(false);
    }

    @Override
    public void onPropSingleClick(PropItemInfo itemInfo, boolean succeed) {
        Properties proper = getPropProperties(itemInfo);
        // "isSend" is "1" for a successful send and "0" otherwise, both for a single click and for
        // a long press.
        WDKBossStat.putKeValueToProperty(proper, "isSend", succeed ? "1" : "0");
        WDKCommonEvent.trackClick(getContext(), proper, getNewPVName(), "cell_gift_send");
    }

    @Override
    public void onPropLongPress(PropItemInfo itemInfo, boolean succeed) {
        Properties proper = getPropProperties(itemInfo);
        WDKBossStat.putKeValueToProperty(proper, "isSend", succeed ? "1" : "0");
        WDKCommonEvent.trackCommon(getContext(), proper, getNewPVName(),"cell_gift_send", "press");
    }

    public void onPropExp(PropItemInfo itemInfo) {
        WDKCommonEvent.trackExp(getContext(), getPropProperties(itemInfo), getNewPVName(),"cell_gift");
    }

    public void onPropSelected(PropItemInfo itemInfo) {
        WDKCommonEvent.trackClick(getContext(), getPropProperties(itemInfo), getNewPVName(), "cell_gift");
    }

    /**
     * VIP props are marked "1" and others "2"; this uses getPrice, while propSelected uses
     * getUnitPrice.
     */
    private Properties getPropProperties(PropItemInfo itemInfo) {
        return WDKMatchEvent.getAnchorProperties(getCommonProperties(), itemInfo.id, itemInfo.isVip() ? "1": "2",
                String.valueOf(itemInfo.getPrice()));
    }

    private Properties getCommonProperties() {
        // Common properties carry only the mid, with "2" as the fixed second value.
        return WDKMatchEvent.getAnchorProperties(dataModel.getMid(), "2", null, null);
    }

    /**
     * Every panel event shares the same page name and module; button may be null for page-level
     * exposure.
     */
    private void track(String button, String method) {
        new TrackBuilder().pvName("match_onmatch_detail_discuss")
                .put("module", "aoyun_props")
                .put("matchId", dataModel.getMid())
                .btnName(button)
                .method(method)
                .track(getContext());
    }

    private void firePendingPropShow() {
        // The callback is looked up as a peer interface rather than an enclosing one, and nothing
        // happens when it is not found.
        OnFirePropMsgCallback fireCallback = FragmentHelper.findPeerInterfaceByClass(this, OnFirePropMsgCallback.class);
        if (fireCallback != null) {
            fireCallback.fireMyPendingProps();
        }
    }

    private void vibrate() {
        if (vibrate == null) {
            return;
        }
        // Any exception from the vibrator is logged and ignored.
        try {
            vibrate.vibrate(VIBRATE_MILLS);
        } catch (Exception e) {
            Loger.d(TAG, "vibrate failed");
        }
    }

    /**
     * The listener added here is removed in onDestroy; sceneFrom is copied from dataModel, so this
     * must run after onCreate.
     */
    private void obtainPropBuyManager() {
        IPropBuyManagerSupplier supplier = FragmentHelper.findInterfaceByClass(this, IPropBuyManagerSupplier.class);
        if (supplier != null) {
            propBuyManager = supplier.obtainPropBuyManager();
        }
        if (propBuyManager != null) {
            propBuyManager.addBuyStateListener(propBuyCallback);
            propBuyManager.setSceneFrom(dataModel.getSceneFrom());
        }
    }

    /**
     * The same instance is added in obtainPropBuyManager and removed in onDestroy, so it has to
     * remain a single final field.
     */
    private final IPropBuyCallback propBuyCallback = new IPropBuyCallback() {
        @Override
        public void onPropBuyBegin(PropItemInfo itemInfo) {
        }

        @Override
        public void onPropSendResponse(PropBuyResp response) {
        }

        @Override
        public void onPropRealBuyComplete(boolean succeed, PropBuyResp response, PropItemInfo propItem) {
        }

        @Override
        public void onPropBuyComplete(boolean All_succeed, PropMsgPO pendingMsg) {
        }
    };

    /**
     * 单纯的处理弹框那逻辑，没错
     * @param itemCell
     * @param itemInfo
     */
    private void handleLockClick(SelectableItem<PropItemInfo> itemCell, PropItemInfo itemInfo) {
        // Props without lock info show no bubble.
        final JumpDataLink info = itemInfo.getLockInfo();
        if (info == null) {
            return;
        }
        final AppJumpParam jumpData = info.jumpData;
        // A click action is built only when the lock info has jump data; otherwise null is passed.
        // The action tracks the click, leaves full screen, jumps, and then closes the panel.
        propPopBubble = PopupWindowHelper.showPropPopupWindow(getContext(), itemCell.anchorView(), info.title, info.summary, jumpData == null ? null : () -> {
            WDKMatchEvent.trackPropBubbleClick(getContext(), dataModel.getMid(), "4");
            switchToPortrait();
            JumpProxyManager.getInstance().jumpToActivity(getContext(), jumpData);
            dismissAllowingStateLoss();
        }, 3000L);

        // The bubble exposure is tracked only when the lock info has a title.
        if (!TextUtils.isEmpty(info.title)) {
            WDKMatchEvent.trackPropBubbleView(getContext(), dataModel.getMid(), "4");
        }
    }

    private void dismissPopupBubble() {
        // The reference is cleared only when the bubble was still showing.
        if (propPopBubble != null && propPopBubble.isShowing()) {
            propPopBubble.dismiss();
            propPopBubble = null;
        }
    }

    /**
     * 切换到竖屏，没错
     */
    private void switchToPortrait() {
        // The player lookup happens only while the fragment is added. The orientation lock is
        // released before applyInnerScreen is called on a full-screen player.
        IPlayerVideoListener videoListener = isAdded() ? FragmentHelper.findInterfaceByClass(this, IPlayerVideoListener.class) : null;
        if (videoListener != null) {
            // 如果是全屏
            PlayerVideoViewContainer playerView = videoListener.getPlayerView();
            if (playerView != null && playerView.isFullScreen()) {
                playerView.setOrientationLocked(false);
                playerView.applyInnerScreen();
            }
        }
    }

    /**
     * 钻石充值的弹框，没错
     * @param itemId
     * @param amount
     */
    private void showDiamondRechargeDialog(String itemId, int amount) {
        // Every recharge sends the match id with a fixed service and scene.
        HashMap<String, String> data = new HashMap<>();
        data.put("matchId", dataModel.getMid());
        data.put("service", "prop");
        data.put("scene", "match_normal");
        PayModuleMgr.showBuyDiamondDialog(amount, itemId, FragmentHelper.getChildFragMgr(this), TAG_BUY_DIAMOND, data);
    }

    @Override
    public void onBuyDiamondBegin() {
        Loger.d(TAG, "recharge give u power");
    }

    @Override
    public void onBuyDiamondDone(boolean succeed, int errorCode) {
        // The balance is reread after every recharge, whether it succeeded or failed.
        refreshBalance();
    }

    private void refreshBalance() {
        // Both views take the count from the same PayModuleMgr value, so they cannot show
        // different balances.
        final int diamondCnt = PayModuleMgr.getDiamondCnt();
        floatViewModel.setDiamondCount(diamondCnt);
        titleViewModel.setDiamondCount(diamondCnt);
    }
}
