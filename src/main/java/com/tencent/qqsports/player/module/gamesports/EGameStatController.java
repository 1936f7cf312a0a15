/*
 * Runs the game-stat panel of the player: a bottom strip of tabs plus a right-hand "more" fragment
 * that shows stats for the selected tab. UI events open the panel, hide it with a slide-down
 * animation, or slide the tab strip up, and tab clicks update the main and sub selection and swap
 * in a new GameSportsTabContainerFragment. One EGameStatModel loads the data while the panel is
 * visible. It forwards each result to the current more fragment and restarts a refresh timer that
 * reloads only in full screen. Hiding the panel cancels the request and stops the timer.
 */
package com.tencent.qqsports.player.module.gamesports;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.codec.biz.MoreStyleParams;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.business.gamesports.GameSportsTabContainerFragment;
import com.tencent.qqsports.player.business.gamesports.model.EGameStatModel;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.module.gamesports.pojo.EGameTabItem;
import com.tencent.qqsports.player.module.gamesports.view.EGameBottomTabContainer;
import com.tencent.qqsports.player.module.more.BaseSlideMoreController;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.HorizontalImgTxtView;

import java.util.List;

/**
 * Also the tab strip's listener, so clicks, back presses and per-tab rendering come back here.
 */
public class EGameStatController extends BaseSlideMoreController implements IDataListener, EGameBottomTabContainer.OnTabListener {
    private static final String TAG = "EGameStatController";

    /**
     * Width of the right-hand more panel; initView adds it to the tab strip's right margin.
     */
    private static final int MORE_MODE_RIGHT_CONTAINER_WIDTH = CApplication.getDimensionPixelSize(R.dimen.player_more_panel_width);
    /**
     * Height of the tab strip, used as its hidden translationY so it sits just below its resting
     * place.
     */
    private static final int BOTTOM_TAB_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.player_game_stat_bottom_bar_height);

    private static final int BOTTOM_ANIM_DURATION = 310;
    /**
     * Fallback refresh period in milliseconds, 30 000, returned by getDefaultRefreshInterval.
     */
    private static final long DEFAULT_REFRESH_TIME = 30 * 1000L;

    private EGameStatModel mDataModel;
    private EGameBottomTabContainer mBottomTab;
    /**
     * Selected item from MAIN_TAB_LIST, compared by reference in onTabClick; null until
     * assureSelectedTab or a click sets it.
     */
    private EGameTabItem mMainSelectedItem;
    /**
     * Selected item from SUB_TAB_LIST, only used while the main selection has sub tabs; it is kept
     * when the user leaves and later returns to that main tab.
     */
    private EGameTabItem mSubSelectedItem;

    public EGameStatController(Context context, IEventDispatcher eventDispatcher, ViewGroup parent, PlayerVideoViewContainer container) {
        super(context, eventDispatcher, parent, container);
    }

    @Override
    protected void initView() {
        Loger.d(TAG, "initView");
        super.initView();
        if (mRootView != null) {
            mBottomTab = mRootView.findViewById(R.id.bottom_tab);
            mBottomTab.setTabListener(this);
            // Start the strip pushed down by its own height so the first show animation slides it
            // up into view.
            mBottomTab.setTranslationY(BOTTOM_TAB_HEIGHT);
        }
        // Created after the root view and bound to the current match id; this controller is its
        // listener.
        mDataModel = new EGameStatModel(getVideoMatchId(), this);
        // Keeps the strip clear of the more panel and of a notch on the right, e.g. panel width
        // 300 px plus notch 80 px gives 380 px.
        final int rightMargin = MORE_MODE_RIGHT_CONTAINER_WIDTH + getContainerPaddingRight();
        ViewUtils.setViewRightMargin(mBottomTab, rightMargin);
    }

    @Override
    protected boolean onMatchInfoSwitch() {
        if (mDataModel != null) {
            // Later loads and refreshes must use the new match id.
            mDataModel.setMatchId(getVideoMatchId());
        }
        return super.onMatchInfoSwitch();
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        switch (event.getId()) {
            // Opens the panel, defaults the main tab to the first one, and shows the fragment for
            // the current selection.
            case 17504:
                showSelf();
                assureSelectedTab();
                showFragmentByTab(mMainSelectedItem, mSubSelectedItem);
                break;
            case 17409:
                // Only animate the hide when the panel is up; the animation ends by hiding the
                // panel itself.
                if (isSelfVisible()) {
                    animHideBottomPanel();
                }
                break;
            case 17407:
                showBottomTab();
                break;
            default:
                break;
        }
    }

    /**
     * Slides up the sub list if the main selection has sub tabs, otherwise the main list, then
     * marks the selected tab. Does nothing while the panel is hidden.
     */
    private void showBottomTab() {
        if (!isSelfVisible()) {
            return;
        }
        assureSelectedTab();
        if (hasSubTabs(mMainSelectedItem)) {
            animShowBottomPanel(EGameTabsHelper.SUB_TAB_LIST, true);
        } else {
            animShowBottomPanel(EGameTabsHelper.MAIN_TAB_LIST, false);
        }
        refreshTabSelectedItem();
    }

    private void assureSelectedTab() {
        if (mMainSelectedItem == null) {
            // Falls back to the first main tab, or stays null if the list is empty.
            mMainSelectedItem = CollectionUtils.get(EGameTabsHelper.MAIN_TAB_LIST, 0, null);
        }
    }

    /**
     * Builds the stats fragment for the selection and puts it into the more panel. The sub item is
     * passed only when the main item has sub tabs. The model goes in as a lambda, so the fragment
     * reads this controller's current model when it calls it.
     */
    private void showFragmentByTab(EGameTabItem mainItem, EGameTabItem subItem) {
        String matchStatStyle = null;
        MatchDetailInfo matchDetailInfo = getMatchDetailInfoInVideo();
        if (matchDetailInfo != null){
            matchStatStyle = String.valueOf(matchDetailInfo.getStatStyle());
            Loger.d(TAG, "showFragmentByTab getMatchStatStyle from matchDetailInfo : " + matchStatStyle);
        }
        // With no match detail, stat style "1" is used.
        if(TextUtils.isEmpty(matchStatStyle)){
            matchStatStyle = String.valueOf(1);
        }
        GameSportsTabContainerFragment fragment = GameSportsTabContainerFragment.newGameSportsTabFragmentInstance(
                mainItem, !hasSubTabs(mainItem) ? null : subItem, matchStatStyle, () -> mDataModel);
        if (!isLandscapeMoreMode() && !isMoreFragmentShown()) { // 横屏穿屏模式下，直接更新右边fragment即可
            notifyShowMoreFragment(2, fragment,
                    generateMoreStyle());
        } else {
            notifyReplaceMoreFragment(fragment);
        }
    }

    /**
     * Returns null when the context is not an Activity, so the more panel then gets no custom
     * style.
     */
    private MoreStyleParams generateMoreStyle() {
        MoreStyleParams styleParams = null;
        if (mContext instanceof Activity) {
            styleParams = new MoreStyleParams();
            styleParams.mContainerColor = CApplication.getColorFromRes(R.color.player_game_sports_panel_bg);
            styleParams.mPaddingRight = getContainerPaddingRight();
        }
        return styleParams;
    }

    /**
     * Notch height when the notch is on the right, else 0.
     */
    private int getContainerPaddingRight() {
        int padding = NotchPhoneUtil.getNotchHeight((Activity) mContext);
        return NotchPhoneUtil.isNotchOnRight((Activity) mContext) ? padding : 0;
    }

    private boolean isMoreFragmentShown() {
        Fragment fragment = getCurrentMoreFragment();
        return (fragment != null && fragment.isAdded());
    }

    private Fragment getCurrentMoreFragment() {
        // Looks up the fragment in the more panel by its tag; null when none is attached.
        return FragmentHelper.getFragmentWithTag(getFragmentManager(), "right_frag_tag");
    }

    /**
     * Slides the strip up from BOTTOM_TAB_HEIGHT to 0 over 310 ms. Null views or lists are
     * ignored.
     */
    private void animShowBottomPanel(final List<EGameTabItem> tabs, final boolean isSubList) {
        if (mBottomTab == null || tabs == null) {
            return;
        }
        // Drops any running view animation before starting the new one.
        mBottomTab.clearAnimation();
        Animator animator = ObjectAnimator.ofFloat(mBottomTab, "translationY", BOTTOM_TAB_HEIGHT, 0);
        animator.setDuration(BOTTOM_ANIM_DURATION);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reset, show and fill the strip at animation start, so the new tab list appears
                // only as it begins to slide in.
                mBottomTab.setTranslationY(BOTTOM_TAB_HEIGHT);
                mBottomTab.setVisibility(View.VISIBLE);
                mBottomTab.fillData(tabs, isSubList);
            }
        });
        animator.start();
    }

    private void animHideBottomPanel() {
        if (mBottomTab == null) {
            return;
        }
        mBottomTab.clearAnimation();
        // The reverse slide, from 0 down to BOTTOM_TAB_HEIGHT.
        Animator animator = ObjectAnimator.ofFloat(mBottomTab, "translationY", 0, BOTTOM_TAB_HEIGHT);
        animator.setDuration(BOTTOM_ANIM_DURATION);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBottomTab.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after the strip is off screen is it removed and the whole panel hidden.
                mBottomTab.setVisibility(View.GONE);
                hideSelf();
            }
        });
        animator.start();
    }

    @Override
    protected boolean isAdjustRootViewEnabled() {
        return false;
    }

    @Override
    protected boolean isAdjustWithPropertyChange() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_egame_stat_controller_layout;
    }

    @Override
    protected void onShowController() { // 显示&隐藏是控制 是否显示控制条的
        Loger.d(TAG, "onShowController");
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "onHideController");
    }

    @Override
    protected boolean onSwitchToInner() {
        // Leaving the current mode closes the panel, which also cancels loading and the timer.
        hideSelf();
        return super.onSwitchToInner();
    }

    @Override
    protected void showSelf() {
        Loger.d(TAG, "showSelf");
        super.showSelf();
        if (mDataModel != null) {
            // Each time the panel is shown, data is loaded again.
            mDataModel.loadData();
        }
    }

    @Override
    protected void hideSelf() {
        Loger.d(TAG, "hideSelf");
        super.hideSelf();
        if (mBottomTab != null) {
            mBottomTab.setVisibility(View.GONE);
        }
        if (mDataModel != null) {
            mDataModel.cancelNetReq();
        }
        // No automatic refresh is left running while the panel is hidden.
        stopRefreshTimerTask();
    }

    /**
     * Reference lookup: true only for the shared instances held in MAIN_TAB_LIST.
     */
    private boolean isMainTabItem(EGameTabItem tabItem) {
        return EGameTabsHelper.MAIN_TAB_LIST.contains(tabItem);
    }

    private boolean hasSubTabs(EGameTabItem tabItem) {
        // Only the TYPE_VS_DETAIL main tab opens a sub list.
        return tabItem != null && TextUtils.equals(tabItem.getType(), EGameTabsHelper.TYPE_VS_DETAIL);
    }

    private boolean isShowingMainTabList() {
        // The strip shows the main list if its first tab is a main item; false when the strip is
        // missing.
        return mBottomTab != null && EGameTabsHelper.MAIN_TAB_LIST.contains(mBottomTab.getFirstChildTag());
    }

    /**
     * Decides whether a click changes the selection and whether a new fragment is needed. Main
     * list: clicking the selected tab is ignored unless it has sub tabs. Sub list: clicking the
     * selected sub tab is ignored. Example: with VS detail already selected, clicking it again
     * only slides the sub list back in, because needShowFragment becomes false below. Selecting it
     * fresh sets the first sub tab when none was chosen, then shows the fragment.
     */
    @Override
    public void onTabClick(EGameTabItem tabItem) {
        boolean needShowFragment;
        final boolean isShowingMainTabList = isShowingMainTabList();
        if (isShowingMainTabList) {
            needShowFragment = tabItem != mMainSelectedItem || hasSubTabs(tabItem); // 点击了“主列表”上的item
            if (!needShowFragment) {
                return;
            }
        } else {    // 点击子列表
            needShowFragment = tabItem != mSubSelectedItem; // 与当前选中的子项不同时才切换fragment
            if (!needShowFragment) {
                return;
            }
        }
        final boolean hasSubTabs = hasSubTabs(tabItem);
        if (hasSubTabs) {   // 选中了对位详情，需要显示子列表
            // Reopening the same VS detail tab keeps the current fragment; switching to it from
            // another main tab needs a new one.
            needShowFragment = mMainSelectedItem != tabItem;
            mMainSelectedItem = tabItem;
            mSubSelectedItem = mSubSelectedItem == null ? EGameTabsHelper.SUB_TAB_LIST.get(0) : mSubSelectedItem;
            animShowBottomPanel(EGameTabsHelper.SUB_TAB_LIST, true);
        } else {
            if (isMainTabItem(tabItem)) { // 点击了主列表的 item
                mMainSelectedItem = tabItem;
            } else {    // 点击了子列表item
                mSubSelectedItem = tabItem;
            }
        }
        refreshTabSelectedItem();
        if (needShowFragment) {
            showFragmentByTab(mMainSelectedItem, mSubSelectedItem);
        }
    }

    /**
     * The highlight follows the list on screen: the sub selection for VS detail, otherwise the
     * main selection.
     */
    private void refreshTabSelectedItem() {
        if (mBottomTab == null) {
            return;
        }
        if (hasSubTabs(mMainSelectedItem)) {
            mBottomTab.setSelectTab(mSubSelectedItem);
        } else {
            mBottomTab.setSelectTab(mMainSelectedItem);
        }
    }

    @Override
    public void fillTabData(EGameTabItem item, HorizontalImgTxtView v) {
        if (v == null) {
            return;
        }
        int iconId = 0;
        if (item.getIconRes() != 0) {
            iconId = item.getIconRes();
        }
        if (iconId != 0 && hasSubTabs(item) && mSubSelectedItem != null) {  // 如果当前的item是对位详情，并且已经选中了某个子类目
            MatchDetailInfo matchDetailInfo = getMatchDetailInfo();
            String matchStatStyle = matchDetailInfo == null ? null : String.valueOf(matchDetailInfo.getStatStyle());
            int subIconId = EGameTabsHelper.getIconResFromType(mSubSelectedItem.getType(), matchStatStyle);
            if (subIconId != 0) {
                iconId = subIconId;
            }
        }
        if (iconId != 0) {
            v.setImageViewVisibility(View.VISIBLE);
            v.setImageRes(iconId);
        } else {
            v.setImageViewVisibility(View.GONE);
        }
        v.setText(item.getTitle());
    }

    @Override
    public void onTabBackClick() {
        animShowBottomPanel(EGameTabsHelper.MAIN_TAB_LIST, false);
        refreshTabSelectedItem();
    }

    @Override
    public void onDataComplete(BaseDataModel model, int dataType) { // 通知给更多fragment之后开启定时器
        Loger.d(TAG, "onDataComplete, notify - dataType = " + dataType);
        Fragment fragment = getCurrentMoreFragment();
        if (fragment instanceof IDataListener) {
            ((IDataListener) fragment).onDataComplete(model, dataType);
        }
        // The timer restarts only after success; after an error the result is just forwarded.
        startRefreshTimerTask(false);
    }

    @Override
    public void onDataError(BaseDataModel model, int errCode, String msg, int dataType) {
        Loger.d(TAG, "onDataError, notify, dataType = " + dataType);
        Fragment fragment = getCurrentMoreFragment();
        if (fragment instanceof IDataListener) {
            ((IDataListener) fragment).onDataError(model, errCode, msg, dataType);
        }
    }

    /**
     * Periodic reloads run only in full screen with the panel visible.
     */
    private boolean shouldRefresh() {
        return isPlayerFullScreen() && isSelfVisible();
    }

    @Override
    protected void autoRefreshTask() {
        Loger.i(TAG, "autoRefreshTask");
        // Skips a tick while a load is still running so requests do not overlap.
        if (shouldRefresh() && mDataModel != null && !mDataModel.isLoading()) {
            mDataModel.periodLoadData();
        }
    }

    @Override
    protected long getRefreshInterval() {
        // The model's interval in seconds, converted to milliseconds, e.g. 15 s gives 15 000; 0
        // when there is no model.
        return (mDataModel != null ? mDataModel.getRefreshIntervalInSec() : 0) * 1000L;
    }

    @Override
    protected long getDefaultRefreshInterval() {
        return DEFAULT_REFRESH_TIME;
    }
}
