/*
 * Builds and drives the in-player share panel: a three-column grid of share buttons, plus refresh,
 * copy-link and open-externally actions when the web page fragment tagged "right_frag_tag" is
 * visible. The list is rebuilt from the current state each time it is requested. Events 17202 and
 * 17203 first set or clear the share content, the result handler and the button config, then reset
 * the root view and show the list. A click goes either to a web page action or to a share dialog,
 * built from the web content or from the match detail. Animations and backgrounds switch between
 * fade and slide styles depending on whether the web page is showing.
 */
package com.tencent.qqsports.player.module.share;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.share.ShareConstants;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.player.IMatchBossSupplier;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.module.more.WDKLandscapeMoreEvent;
import com.tencent.qqsports.player.module.webview.PlayerWebviewFragment;
import com.tencent.qqsports.player.module.webview.PlayerWebviewShareWrapper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.IPropertiesSupplier;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.share.Share;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 分享操作板块
 */
public class ShareController extends PlayBaseListController<Share> {
    private static final String TAG = "ShareController";
    /**
     * Grid span count; addEmptyHolder pads with the same value, so both must stay equal for the
     * bottom group to begin on a fresh row.
     */
    private static final int COLUMN_COUNT = 3;
    /**
     * Length of the extra list fade-in that runs only while the web page is showing.
     */
    private static final long RECYCLER_VIEW_ANIM_DURATION = 400;

    /**
     * Set from an H5 event, or from the container at click time; while non-null, every share click
     * goes through shareWebViewToTarget instead of the match detail path.
     */
    private ShareContentPO mWebviewShareContent = null;
    private IShareResultHandler mShareResultHandler = null; // H5分享结果的回调处理
    /**
     * Null means no filtering: every button id passed to addShareBtnToList is added.
     */
    private ShareBtnConfig mShareBtnConfig = null;
    private Object mExtraObj = null; // H5分享功能中传递的额外的业务数据

    public ShareController(Context context, IEventDispatcher dispatcher,
                           ViewGroup rootView, PlayerVideoViewContainer playerContainerView) {
        super(context, dispatcher, rootView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_share_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        if (mRootView != null) {
            BAWHelper.checkBAW(mRootView);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A new manager is returned on each call, with COLUMN_COUNT spans.
        return new GridLayoutManager(mContext, COLUMN_COUNT);
    }

    @Override
    protected List<Share> getItemList() {
        // Rebuilt on every call, so the buttons follow the web page visibility and mShareBtnConfig
        // at that moment.
        return obtainShareList();
    }

    private List<Share> obtainShareList() {
        final List<Share> shareList = new ArrayList<>();
        addTopShareGroup(shareList);
        // The padding and the bottom page-action group are added only while the web page fragment
        // exists and is visible.
        if (isShowingPlayerWebview()) {
            // 占位项
            addEmptyHolder(shareList);
            addBottomShareGroup(shareList);
        }
        return shareList;
    }

    private void addTopShareGroup(List<Share> shareList) {
        addShareBtnToList(shareList, 3, R.drawable.btn_share_weixin);
        addShareBtnToList(shareList, 4, R.drawable.btn_share_weixin_friends);
        addShareBtnToList(shareList, 6, R.drawable.btn_share_qq);
        addShareBtnToList(shareList, 2, R.drawable.btn_share_qzone);
        // These two ids are added only when ShareModuleMgr.isInstall reports them; the four before
        // them depend only on the button config.
        if (ShareModuleMgr.isInstall(5)) {
            addShareBtnToList(shareList, 5, R.drawable.btn_share_sina);
        }
        if (ShareModuleMgr.isInstall(9)) {
            addShareBtnToList(shareList, 9, R.drawable.btn_share_icon_qiye);
        }
    }

    private void addEmptyHolder(final List<Share> shareList) {
        if (shareList != null) {
            final int itemSize = shareList.size();
            if (itemSize > 0) {
                // Example: 4 top buttons give 4 % 3 = 1, so 3 - 1 = 2 placeholders are added and
                // the bottom group starts at index 6; 6 buttons give 0, so none are added.
                final int modVal = itemSize % COLUMN_COUNT;
                if (modVal != 0) {
                    final int phCount = COLUMN_COUNT - modVal;
                    for (int i = 0; i < phCount; i++) {
                        shareList.add(Share.emptyInstance());
                    }
                }
            }
        }
    }

    private void addBottomShareGroup(List<Share> shareList) {
        addShareBtnToList(shareList, 10002, R.drawable.player_share_refresh);
        addShareBtnToList(shareList, 10001, R.drawable.player_share_copy_url);
        addShareBtnToList(shareList, 10003, R.drawable.player_share_open_external);
    }

    // H5可能携带按钮配置，存在时只添加配置中包含的按钮
    private void addShareBtnToList(List<Share> shareList, int shareId, int defLogoResId) {
        // The placeholders from addEmptyHolder bypass this check, so only real button ids are
        // filtered by the config.
        if (shareList != null && (mShareBtnConfig == null || mShareBtnConfig.contains(shareId))) {
            shareList.add(ShareConstants.newInstance(shareId, defLogoResId));
        }
    }

    @Override
    protected List<IBeanItem> convertToBeanList(List<Share> dataList) {
        // Returns null rather than an empty list when there is no data; otherwise each Share is
        // wrapped as a bean item of type 1, in list order.
        final int itemSize = CollectionUtils.sizeOf(dataList);
        List<IBeanItem> beanList = null;
        if (itemSize > 0) {
            beanList = new ArrayList<>(itemSize);
            for (int i = 0; i < itemSize; i++) {
                beanList.add(CommonBeanItem.newInstance(1, dataList.get(i)));
            }
        }
        return beanList;
    }

    // 获取播放器显示的(网页)内容
    private PlayerWebviewFragment getPlayerWebviewFragment() {
        Fragment fragment = FragmentHelper.getFragmentWithTag(getFragmentManager(), "right_frag_tag");
        // Null when no fragment has the tag, or when it is of another type.
        return fragment instanceof PlayerWebviewFragment? (PlayerWebviewFragment) fragment : null;
    }

    // 当前显示的是否是网页
    private boolean isShowingPlayerWebview() {
        final Fragment frag =  getPlayerWebviewFragment();
        // A fragment that exists but is hidden counts as not showing.
        return frag != null && frag.isVisible();
    }

    @Override
    protected BeanBaseRecyclerAdapter createRecyclerAdapter() {
        return new ShareAdapter(mContext);
    }

    @Override
    protected Share getItem(RecyclerViewEx.ViewHolderEx vh) {
        // Null for a null holder or for child data that is not a Share.
        return (vh != null && vh.getChildData() instanceof Share)? (Share) vh.getChildData() : null;
    }

    @Override
    protected Animator getInAnimator(final View target, final Animator.AnimatorListener listener) {
        // While the web page shows, the panel fades in from 0 to the visible alpha; otherwise it
        // slides in from contentLandscapeWidth() to 0.
        return isShowingPlayerWebview()? PlayerHelper.getFadeAnimator(target, 0f, getVisibleAlpha(), 0, listener)
                : PlayerHelper.getSlideAnimator(target, contentLandscapeWidth(), 0, 0, listener);
    }

    @Override
    protected Animator getOutAnimator(final View target, final Animator.AnimatorListener listener) {
        // Mirror of getInAnimator: fades out to 0, or slides back out to contentLandscapeWidth().
        return isShowingPlayerWebview()? PlayerHelper.getFadeAnimator(target, getVisibleAlpha(),0f,  0, listener)
                : PlayerHelper.getSlideAnimator(target, 0, contentLandscapeWidth(), 0, listener);
    }

    @Override
    protected void onAnimStart(Animator animator, boolean isOuter) {
        if (isShowingPlayerWebview()) {
            // Runs for both showing and hiding (isOuter is not checked); the list fades from 0 to
            // 1 over 400 ms after a 40 ms delay.
            final Animator lcAnim = ViewUtils.alphaAnimator(mRecyclerView, 0, 1.0f, RECYCLER_VIEW_ANIM_DURATION, null);
            lcAnim.setStartDelay(40);
            lcAnim.start();
        }
    }

    /**
     * 横屏下调整布局
     */
    @Override
    protected void adjustLandScapeLayout() {
        if (mRecyclerView != null && mContentGrp != null) {
            // The cast assumes the content group sits in a FrameLayout.
            final FrameLayout.LayoutParams playCtrlLayoutParams = (FrameLayout.LayoutParams) mContentGrp.getLayoutParams();
            playCtrlLayoutParams.width = CApplication.getDimensionPixelSize(R.dimen.player_more_panel_width);
            playCtrlLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playCtrlLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            mContentGrp.setLayoutParams(playCtrlLayoutParams);
            mContentGrp.setAlpha(1.0f);
            // Alpha is reset to 1 on both views because the fade animators leave it changed.
            mRootView.setAlpha(1.0f);
            if (isShowingPlayerWebview()) {
                // Over the web page, only the content group gets a color and the root stays
                // transparent; otherwise the root carries the control background and the content
                // group is transparent.
                mRootView.setBackgroundColor(Color.TRANSPARENT);
                mContentGrp.setBackgroundColor(CApplication.getColorFromRes(R.color.player_share_webview_controller_bg));
            } else {
                mRootView.setBackground(CApplication.getDrawableFromRes(R.drawable.bg_player_control));
                mContentGrp.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * @param event 交互逻辑分发下来的UI事件
     */
    @Override
    public void onUIEvent(final Event event) {
        super.onUIEvent(event);
        if (event != null) {
            switch (event.getId()) {
                case 17202: // 横屏分享面板点击(显示)
                    // Clears the content, handler and config so the next list shows every button
                    // and clicks fall back to match or container content.
                    clearAnim();
                    mWebviewShareContent = null;
                    mShareResultHandler = null;
                    mShareBtnConfig = null;
                    resetRootView();
                    onShowList();
                    trackShareEntranceClick();
                    break;
                case 17203: // 横屏分享面板点击(显示), 携带分享配置
                    clearAnim();
                    // When the message is not a wrapper, all four fields keep their earlier
                    // values.
                    if (event.getMessage() instanceof PlayerWebviewShareWrapper) {
                        PlayerWebviewShareWrapper webviewShareWrapper = (PlayerWebviewShareWrapper) event.getMessage();
                        // 分享的第1步：取出传入的分享数据
                        mWebviewShareContent = webviewShareWrapper.mShareContent;
                        mShareResultHandler = webviewShareWrapper.mShareResultHandler;
                        mShareBtnConfig = webviewShareWrapper.mShareBtnConfig;
                        mExtraObj = webviewShareWrapper.mExtraObj;
                    }
                    // 分享的第2步: 内容传递好后，展示分享面板
                    resetRootView();
                    onShowList();
                    break;
            }
        }
    }

    @Override
    protected Share getCurrentItem() {
        // always null
        return null;
    }

    @Override
    protected boolean isAdjustRootViewEnabled() {
        return false;
    }

    @Override
    protected boolean onItemClick(final Share item) {
        boolean retVal = false;
        // A fast double click returns false and does nothing.
        if (ViewUtils.isFastDoubleClick()) {
            return retVal;
        }
        if (item != null) {
            switch (item.getId()) {
                case 10002:
                    refreshWebView();
                    break;
                case 10001:
                    copyWebViewUrl();
                    break;
                case 10003:
                    openWebViewExternal();
                    break;
                default:
                    // Example: with no match detail and no web content, the container content is
                    // stored and used; if that is also null, shareMatchDetailToTarget is reached
                    // with a null match detail and nothing is shown. The stored value stays until
                    // the next 17202 or 17203 event.
                    MatchDetailInfo mdi = getMatchDetailInfo();
                    // When there is no match detail and no webview content, the container's share
                    // content is used, possibly null.
                    ShareContentPO po = mPlayerContainerView != null? mPlayerContainerView.getShareContentPO() : null;
                    if (mdi == null && mWebviewShareContent == null) {
                        mWebviewShareContent = po;
                    }
                    if (mWebviewShareContent != null) {
                        shareWebViewToTarget(item.getId());
                    } else {
                        shareMatchDetailToTarget(item.getId());
                    }
                    break;
            }
            // True for any non-null item, even when the chosen action did nothing.
            retVal = true;
        }
        return retVal;
    }

    // 刷新
    private void refreshWebView() {
        final PlayerWebviewFragment webviewFragment = getPlayerWebviewFragment();
        // Each page action runs only while the fragment is present and visible.
        if (webviewFragment != null && webviewFragment.isVisible()) {
            webviewFragment.forceRefresh();
        }
    }

    // 复制页面链接
    private void copyWebViewUrl() {
        final PlayerWebviewFragment webviewFragment = getPlayerWebviewFragment();
        if (webviewFragment != null && webviewFragment.isVisible()) {
            webviewFragment.copyUrl();
        }
    }

    private void openWebViewExternal() {
        final PlayerWebviewFragment webviewFragment = getPlayerWebviewFragment();
        if (webviewFragment != null && webviewFragment.isVisible()) {
            webviewFragment.openInExternalBrowser();
        }
    }

    private void shareWebViewToTarget(int targetId) {
        // Ids of zero or less and missing content are ignored.
        if (targetId > 0 && mWebviewShareContent != null) {
            // Reported before the dialog opens, and only in landscape-more mode (see
            // trackMoreShareBtnClick).
            trackMoreShareBtnClick(ShareModuleMgr.getBossBtnName(targetId));
            ShareModuleMgr.buildDialog(getAttachedActivity(), mWebviewShareContent)
                    .withResultHandler(mShareResultHandler)
                    .directlyTo(targetId)
                    .show();
        }
    }

    // 比赛详情的分享
    private void shareMatchDetailToTarget(int targetId) {
        final MatchDetailInfo mdi = getMatchDetailInfo();
        if (mdi != null && targetId > 0) {
            ShareContentPO po = new ShareContentPO();
            // Content type 1 with mid and match info; the vid is set only when getVideoVid returns
            // a non-empty string.
            po.setContentType(1);
            po.setMid(mdi.getMid());
            po.setMatchInfo(mdi.matchInfo);
            String vid = getVideoVid();
            if (!TextUtils.isEmpty(vid)) {
                po.setVid(vid);
            }
            // boss: 在 BtnClick/BtnExp事件中增加参数,扩展相应参数
            ShareModuleMgr.buildDialog(getAttachedActivity(), po)
                    .withBtnClick((type, shareData, extra) -> {
                        appendShareParam(extra);
                        return shareData;
                    })
                    .withBtnExp((type, shareData, extra) -> {
                        appendShareParam(extra);
                        return shareData;
                    })
                    .directlyTo(targetId).show();
        }
    }

    // 扩展上报参数
    private void appendShareParam(Properties extra) {
        if (extra != null) {
            WDKMatchEvent.appendMatchCommonParams(getAttachedActivity(), extra);
            WDKBossStat.putKeValueToProperty(extra, "PagesName", getMatchPageNameForBoss());
        }
    }

    // 当前页面名称，用于上报
    private String getMatchPageNameForBoss() {
        // Null when the attached activity is not an IMatchBossSupplier.
        return getAttachedActivity() instanceof IMatchBossSupplier? ((IMatchBossSupplier) getAttachedActivity()).getCurrentPageName() : null;
    }

    private void trackShareEntranceClick() {
        // Called only from the 17202 path, never for H5-configured shows.
        Properties properties = WDKBossStat.obtainProperty();
        WDKMatchEvent.appendMatchCommonParams(getAttachedActivity(), properties);
        WDKBossStat.putKeValueToProperty(properties, "PagesName", getMatchPageNameForBoss());
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_share_top");
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.trackCustomEvent(getAttachedActivity(), "exp_click_event", true, properties);
    }

    private void trackMoreShareBtnClick(String btnName) {
        // Does nothing outside landscape-more mode; when mExtraObj is an IPropertiesSupplier, it
        // fills the properties before the fixed keys are written.
        if (isLandscapeMoreMode()) {
            final Properties properties = WDKBossStat.obtainProperty();
            if (mExtraObj instanceof IPropertiesSupplier) {
                ((IPropertiesSupplier) mExtraObj).obtainProperties(properties);
            }
            WDKBossStat.putKeValueToProperty(properties, "PagesName", "match_onmatch_livemore_h5");
            // "playback" when isInLiveBackPlay() is true, otherwise "live".
            WDKBossStat.putKeValueToProperty(properties, "liveState", isInLiveBackPlay() ? "playback" : "live");
            WDKBossStat.putKeValueToProperty(properties, "matchId", getVideoMatchId());
            WDKBossStat.putKeValueToProperty(properties, "screenState", PlayerHelper.getReportScreenState(mPlayerContainerView));
            WDKLandscapeMoreEvent.trackClickEvent(mContext, btnName, properties);
        }
    }

    @Override
    protected void onStartShowWithAnim() {
        super.onStartShowWithAnim();
        // Show and hide are reported under fixed button names, subject to the same landscape-more
        // check.
        trackMoreShareBtnClick("cell_share");
    }

    @Override
    protected void onStartHideWithAnim() {
        super.onStartHideWithAnim();
        trackMoreShareBtnClick("cell_share_cancel");
    }

    @Override
    protected void onPanelVisibilityChanged(final boolean isVisible) {
        if (mPlayerContainerView != null) {
            // Tells the container whether the share panel is visible.
            mPlayerContainerView.setSharePanelShow(isVisible);
        }
    }

    private void resetRootView() {
        if (mRootView != null) {
            mRootView.setScaleX(1.0f);
            mRootView.setScaleY(1.0f);
            mRootView.setTranslationX(0);
            mRootView.setTranslationY(0);
        }
    }
}
