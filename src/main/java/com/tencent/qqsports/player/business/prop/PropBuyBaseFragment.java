/*
 * Runs a paged prop-buying panel inside a bottom-sheet dialog. onCreate reads the arguments into a
 * PropItemListModel and a PropSelected locator, and onCreateView wires the pager, the slide nav
 * bar and two presenters before it starts loading. When the model delivers, onDataComplete hands
 * the groups to PropPageListWrapper, which maps flat pager positions to groups; updateUI then
 * refreshes the adapter, jumps to the focused page and syncs the diamond balance. Selection,
 * combos and send results flow through the presenters, PropComboManager and a PropBuyManager found
 * in an ancestor. A finished send normally saves the choice per mid in a static map and closes the
 * dialog.
 */
package com.tencent.qqsports.player.business.prop;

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
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.boss.WDKCommonEvent;
import com.tencent.qqsports.commentbar.txtprop.view.PopupWindowHelper;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseDialogContentFrag;
import com.tencent.qqsports.components.LoadingFragment;
import com.tencent.qqsports.components.slidenav.SlideNavBar;
import com.tencent.qqsports.components.slidenav.SlideNavBarItemView;
import com.tencent.qqsports.components.slidenav.SlideNavBarTxtBgItemView;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.dialog.BottomViewDialog;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.interfaces.pay.IBuyDiamondPanelOuterContainer;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.business.prop.ad.TrackBuilder;
import com.tencent.qqsports.player.business.prop.adapter.PropListPagerAdapter;
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyCallback;
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyManagerSupplier;
import com.tencent.qqsports.player.business.prop.interfaces.IPropSelectListener;
import com.tencent.qqsports.player.business.prop.interfaces.PropItemClickListener;
import com.tencent.qqsports.player.business.prop.interfaces.SelectableItem;
import com.tencent.qqsports.player.business.prop.model.PropBuyModel;
import com.tencent.qqsports.player.business.prop.model.PropItemListModel;
import com.tencent.qqsports.player.business.prop.olympic.PropPanelSwitchCallback;
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropItemPage;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;
import com.tencent.qqsports.player.business.prop.utils.PropAnchorPresenter;
import com.tencent.qqsports.player.business.prop.utils.PropBuyManager;
import com.tencent.qqsports.player.business.prop.utils.PropComboManager;
import com.tencent.qqsports.player.business.prop.view.PropFloatView;
import com.tencent.qqsports.player.business.prop.view.PropThemeHelper;
import com.tencent.qqsports.player.view.TopFansLayout;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;
import com.tencent.qqsports.widgets.viewpager.ViewPagerEX;
import com.tencent.qqsports.widgets.viewpager.ViewPagerProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 支持多tab
 *
 */
public abstract class PropBuyBaseFragment extends BaseDialogContentFrag implements View.OnClickListener,
        IDataListener, LoginStatusListener, IBuyDiamondPanelOuterContainer, OnRankInfoUpdateListener, PropMp4QueueCallback,
        IPropSelectListener, PropItemClickListener, PropAnchorPresenter.OnStepChangedListener,
        PropComboManager.PropChangedListener {
    private static final String TAG = "PropBuyBaseFragment";
    /**
     * Argument key for the prop id to preselect. It is read both by initIntendData and by
     * initSelected.
     */
    protected static final String SELECTED_PROP_ID_KEY = "selectedPropId";
    /**
     * Tag of the single loading, empty or error child fragment in loading_view_container. Every
     * show and remove call uses this tag, so they all act on the same fragment.
     */
    private static final String TAG_LOADING = "tag_loading";

    /**
     * Created only once, in initIntendData, with this fragment as its listener, so its results
     * arrive in onDataComplete and onDataError. It stays null if the fragment had no arguments.
     */
    protected PropItemListModel mPropItemListModel;
    private PropListPagerAdapter mPropListPagerAdapter = null;
    protected ViewGroup mRootView = null;
    protected ViewPagerEX mViewPager = null;
    /**
     * Built during field initialization with getCountPerPage(), which is Integer.MAX_VALUE. The
     * pager, the nav bar and the ViewPagerProxy all do their position, group and child lookups
     * through it. It is cleared in initIntendData and refilled in onDataComplete.
     */
    private PropPageListWrapper mPropWrapper = new PropPageListWrapper(getCountPerPage());  // 包装类, 对数据合并分页
    private Vibrator mVibrate = null; //震动的
    /**
     * Mutated before use: the live theme sets the loading background in handleTitleBar, and
     * showEmptyView sets the empty drawable. Every LoadingFragment call passes this same instance.
     */
    private final LoadingStateView.LoadingStyle loadingStyle = new LoadingStateView.LoadingStyle();

    private SlideNavBar slideNavBar; // 底部分组的名称
    private TopFansLayout mTopFansLayout;
    private PopupWindow mPropPopBubble; // 点击礼物的气泡提示

    private String mid, targetId;
    private String pvName;
    /**
     * Cleared after the first onPageSelected, so the startup selection from that listener happens
     * only once.
     */
    private boolean isFirstCallUp = true;  // 是否是第一次拉起

    /**
     * When non-empty it wins over both the prop-id argument and the saved per-mid selection.
     */
    private String initTabIndex;  // 加载加分类后的首次选中的tabIndex

    /**
     * Prop id that handleSelectFirstProp asks the current page fragment to select. Empty means no
     * startup selection.
     */
    private String mInitPropId;

    private PropBuyManager propBuyManager;
    private PropComboManager propComboManager;
    private TextView balanceTv;
    private View rechargeTipTv;
    private PropFloatView propFloatView;
    /**
     * May stay null, and every use checks for that. needCache is read in onCreate and
     * getTopSpaceHeight in onCreateView, so the strategy must be set before those calls for them
     * to see it.
     */
    private IPropBuySceneStrategy mSceneStrategy;  // 也可动态设置场景策略
    private PropPanelSwitchCallback propPanelSwitchCallback;
    private ViewPagerProxy viewPagerProxy;
    private PropAnchorPresenter mPropAnchorPresenter; // 锚点
    private ItemSelectedPresenter mSelectedPresenter;  // 主播选中的小动画
    private TopFansHelper topFansHelper;
    /**
     * Run once and then dropped in onLoginSuccess. It is dropped without running on login cancel
     * or logout.
     */
    private Runnable mLoginRunnable; // 登录成功后的操作

    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * Resolved to a pager position by jumpToFocusedPage. It is filled from the tabIndex argument,
     * the prop-id argument, FORMER_SELECTION or the model's default index, and is later rewritten
     * by saveSelectedInfo.
     */
    private PropSelected mPropSelected; // 用于定位到某一个道具, 仅用于刚进入时第一次定位公屏弹出的定位. 随后都会改成[] 数据为 [propId, tabIndex, targetCode]
    private static final String SEPARATOR_ID = "@";
    /**
     * Static, so it outlives fragment instances, and keyed by mid. A null tabIndex is stored as an
     * empty suffix, so "p12@" splits into only one part and initSelected ignores it.
     */
    private static final Map<String, String> FORMER_SELECTION = new HashMap<>(); // 每个Mid保存之前已选的, 格式如下: [propId]@[tabIndex]

    /**
     * Retry action for the loading, empty and error views. It shows loading again and forces a
     * refresh rather than a plain load.
     */
    private final LoadingStateView.LoadingListener loadingListener = v -> {
        showLoadingView();
        getDataFromNet(true);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which uses mid and the model created here.
        initIntendData();
        WDKMatchEvent.trackPropListShow(getActivity());
        Loger.d(TAG, "-->onCreate(), mid=" + mid + ", selected prop id: " + mPropSelected);
    }

    /**
     * Does nothing when there are no arguments, which leaves the model null and makes
     * getDataFromNet a no-op. A repeated call keeps an existing model and its settings but
     * overwrites mid, targetId and the selection fields.
     */
    private void initIntendData() {
        Bundle args = getArguments();
        if (args != null) {
            mid = args.getString("mid");
            targetId = args.getString("targetCode");
            initTabIndex = args.getString("tabIndex");
            mInitPropId = args.getString(SELECTED_PROP_ID_KEY);
            if (mPropItemListModel == null) {
                mPropItemListModel = new PropItemListModel(this);
                // Cache is on only when a strategy was set before onCreate and it asks for
                // caching.
                mPropItemListModel.setCacheEnable(mSceneStrategy != null && mSceneStrategy.needCache());
                mPropItemListModel.setMid(mid);
                mPropItemListModel.setTargetCode(targetId);
                mPropItemListModel.setSceneFrom(args.getString("sceneFrom"));
                mPropItemListModel.setCycleType(args.getString("cycleType"));
            }

            // An explicit tab index selects only a group (id and targetCode null), so no prop id
            // from initSelected is used.
            if (!TextUtils.isEmpty(initTabIndex)) {
                Loger.d(TAG, "select initIndex = " + initTabIndex);
                mPropSelected = PropSelected.create(null, initTabIndex, null);
            } else {  // 初始化选中状态
                initSelected(args);
            }
            // Drops pages from an earlier load so that stale positions are not mapped before new
            // data arrives.
            mPropWrapper.clear();  // 清除之前数据
        }
    }

    /**
     * Subclasses may supply another layout. It must contain prop_list_pager and layout_diamond,
     * because both are used without a null check; the other views are optional.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_prop_buy_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 加载布局，获取PagerEx
        mRootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);   // 第三个参数必须传false
        mViewPager = mRootView.findViewById(R.id.prop_list_pager);
        // In landscape, swiping between pages is turned off.
        mViewPager.setScrollable(!isLandscape());  // 通过禁止滑动, 来关闭道具滚动
        propFloatView = mRootView.findViewById(R.id.view_float_prop);
        final View spaceTarget = mRootView.findViewById(R.id.space_target);
        if (spaceTarget != null) {
            spaceTarget.setOnClickListener(this);

            // The height defaults to -1 when there is no strategy, and only positive heights are
            // applied, so the layout value is kept otherwise.
            int heightPx = mSceneStrategy == null ? -1 : mSceneStrategy.getTopSpaceHeight();
            if (heightPx > 0) {
                ViewUtils.setViewHeight(spaceTarget, heightPx);
            }
        }
        handleTitleBar(mRootView);  // 处理顶部栏的状态
        configOlympicSwitch(mRootView);
        mRootView.findViewById(R.id.layout_diamond).setOnClickListener(this);
        balanceTv = mRootView.findViewById(R.id.tv_diamond_count);
        rechargeTipTv = mRootView.findViewById(R.id.tv_recharge);
        // These calls depend on the views above: obtainPropBuyListener hands the combo manager to
        // propFloatView, which must already be found.
        initVibrator();
        initListener();
        obtainPropBuyListener();

        getPropAnchorPresenter().attachView(propFloatView, this); // 绑定subView
        getSelectedPresenter().attachView(mRootView, this);
        // The selected presenter needs mid, the PV name and the child fragment manager before any
        // selection can animate.
        getSelectedPresenter().setMid(mid, getNewPVName(), getChildFragmentManager());

        LoginModuleMgr.addLoginStatusListener(this);
        // The first request is a plain load; refreshData is used only for retry and login changes.
        getDataFromNet(false); // 先到默认的数据, 然后再刷新
        showLoadingView();
        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new BottomViewDialog(getContext(), getTheme());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onTargetCodeChanged(null); // 清空targetCode的通知
        super.onDismiss(dialog);
        WDKMatchEvent.trackPropCloseClick(getContext());
    }

    @Override
    public int getTheme() {
        int themeId = PropThemeHelper.getThemeId(this);
        if (themeId == 0) {
            themeId = R.style.TransparentSheetDialog;
        }
        return themeId;
    }

    @Override
    protected void onUiResume(boolean isFirstResume) {
        super.onUiResume(isFirstResume);
        updateBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Loger.d(TAG, "onDestroy");
        getSelectedPresenter().onDestroy();
        LoginModuleMgr.removeLoginStatusListener(this);
        if (propBuyManager != null) {
            propBuyManager.removeBuyStateListener(mPropBuyCallback);
        }

        if (mDismissListener != null) {
            mDismissListener.onDismiss(getDialog());
        }
        dismissPopupBubble();
    }

    // 奥运模式切换按钮, 仅在需要切换时显示
    private void configOlympicSwitch(View rootView) {
        View panelView = rootView.findViewById(R.id.layout_panel_switch);
        if (panelView == null) {
            return;
        }
        propPanelSwitchCallback = FragmentHelper.findInterfaceByClass(this, PropPanelSwitchCallback.class);
        if (propPanelSwitchCallback != null && propPanelSwitchCallback.needToggle()) {
            panelView.setVisibility(View.VISIBLE);
            panelView.setOnClickListener(this);
            new TrackBuilder().pvName("match_onmatch_detail_discuss").put("matchId", mid).
                    btnName("cell_china").method("exp").track(getContext());
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    // 根据主题处理标题栏的样式
    private void handleTitleBar(View rootView) {
        int themeId = PropThemeHelper.getThemeId(this);
        if (themeId == PropThemeHelper.THEME_ID_DEFAULT) {
            slideNavBar = rootView.findViewById(R.id.slide_bar_prop_group_name);
        } else {
            TextView titleTxtView = null;
            if (themeId == PropThemeHelper.THEME_ID_H5) {
                titleTxtView = rootView.findViewById(R.id.tv_title_rank);
            } else if (themeId == PropThemeHelper.THEME_ID_LIVE) {
                titleTxtView = rootView.findViewById(R.id.tv_title_live);
                loadingStyle.loadingRectDrawableRes = R.drawable.loading_view_bg_black_0;
            }
            if (titleTxtView != null) {
                titleTxtView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initVibrator() {
        // Without a context, mVibrate stays null and vibrate() does nothing.
        if (getContext() != null) {
            mVibrate = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Two page listeners are attached: the proxy, which works per group and child, and an inline
     * one that drives the nav bar, the top-fans row, the anchor tab check and tracking.
     */
    private void initListener() {
        mRootView.setOnClickListener(this);   // finish panel
        mPropListPagerAdapter = getPropListPagerAdapter();
        viewPagerProxy = obtainViewPagerProxy();
        if (mViewPager != null) {
            mViewPager.setAdapter(mPropListPagerAdapter);
            mViewPager.addOnPageChangeListener(viewPagerProxy);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Converts the flat pager position into the group index that the nav bar and
                    // the presenters work with.
                    int groupItemIndex = mPropWrapper.getGroupIndex(position);
                    if (slideNavBar != null) {
                        slideNavBar.onScrollSelectPage(groupItemIndex);
                    }
                    checkTopFansLayout(groupItemIndex);
                    getPropAnchorPresenter().checkTabChanged(groupItemIndex);

                    // The selected item's state is pushed back into the wrapper before the
                    // tab-change PV is tracked.
                    syncPropNum();
                    WDKCommonEvent.trackPv(getContext(), getCommonProperties(), getNewPVName(), "cell_tab"); // 当前分组变更
                    // Selects the startup prop after the first real page change. jumpToFocusedPage
                    // calls handleSelectFirstProp directly when the target is page 0.
                    if (isFirstCallUp) {
                        handleSelectFirstProp();
                        isFirstCallUp = false;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any drag or settle clears the selection, so no highlight is left on a page
                    // that is moving away.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (slideNavBar != null) {
                            slideNavBar.onScrollIdle();
                        }
                    } else {
                        propSelectedView(null); // 清空选中状态
                    }
                }
            });
        }
        if (slideNavBar != null) {
            slideNavBar.setListener(new SlideNavBar.SlideNavBarListener() {
                @Override
                public int getItemCount() {
                    // The nav bar counts groups (getCount), while the pager adapter is sized by
                    // pages (getPageCount).
                    return mPropWrapper.getCount();
                }

                @Override
                public Object getItemData(int index) {
                    PropItemPage itemPage = mPropWrapper.getItem(index);
                    return itemPage == null ? "" : itemPage.name;
                }

                @Override
                public boolean onSelectItem(int index) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(mPropWrapper.getFirstPagePosition(index));
                    }

                    Object data = getItemData(index);
                    if (data instanceof String) {
                        WDKMatchEvent.trackPropTabClick(getContext(), data.toString());
                    }
                    return false;
                }

                @Override
                public boolean onDataSetRefresh(int position) {
                    return false;
                }

                @Override
                public boolean onSingleTap(int position) {
                    return false;
                }

                @Override
                public SlideNavBarItemView getSlideItemView(int index) {
                    // A fresh tab view is built for each index; tagImg from the group is passed to
                    // setNew, and a missing group passes null.
                    SlideNavBarTxtBgItemView itemView = new SlideNavBarTxtBgItemView(getContext());
                    itemView.setMaxWidth(getTabItemMaxWidth());
                    PropItemPage itemPage = mPropWrapper.getItem(index);
                    itemView.setNew(itemPage != null ? itemPage.tagImg : null);
                    return itemView;
                }
            });
        }
    }

    // 选中第一个道具
    private void handleSelectFirstProp() {
        if (TextUtils.isEmpty(mInitPropId) || mPropListPagerAdapter == null) {
            return;
        }
        int curIndex = mViewPager.getCurrentItem();
        Fragment targetFragment = mPropListPagerAdapter.getFragmentWithPos(curIndex);
        if (targetFragment instanceof PropListPagerFragment) {
            Loger.d(TAG, "handleSelectFirstProp(), targetFragment = " + targetFragment + ", propId = " + mInitPropId);
            ((PropListPagerFragment) targetFragment).startUpSelectPropById(mInitPropId);
        }
    }

    /**
     * Without jump data, the click closes the panel instead of navigating.
     */
    protected void onJumpRankInfo(PropRankInfo rankInfo) {
        if (rankInfo != null && rankInfo.jumpData != null) {
            JumpProxyManager.getInstance().jumpToActivity(getContext(), rankInfo.jumpData);
            WDKCommonEvent.trackClick(getContext(), getCommonProperties(), getNewPVName(), "cell_fanslist");
        } else {
            dismissAllowingStateLoss();
        }
    }

    // 检车是否显示主播的 飞吻
    private void checkTopFansLayout(final int groupItemIndex) {
        if (mPropWrapper.getItem(groupItemIndex) != null && "anchor".equals(mPropWrapper.getItem(groupItemIndex).tabIndex)
                && mPropWrapper.getItem(groupItemIndex).rankInfo != null) {
            if (mTopFansLayout == null) {
                mTopFansLayout = inflateTopFansLayout();
                mTopFansLayout.setOnClickListener(v -> {
                    onJumpRankInfo(mPropWrapper.getItem(groupItemIndex).rankInfo);
                });
                topFansHelper = new TopFansHelper(mTopFansLayout);
                topFansHelper.updateData(mPropWrapper.getItem(groupItemIndex).rankInfo);
            }
            mTopFansLayout.setVisibility(View.VISIBLE);
        } else {
            if (mTopFansLayout != null) {
                mTopFansLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A ViewStub leaves the hierarchy after inflate, so the stored field, not a second lookup,
     * keeps the inflated row.
     */
    private TopFansLayout inflateTopFansLayout() {
        if (mTopFansLayout == null) {
            ViewStub viewStub = mRootView.findViewById(R.id.tops_fans_stub); // 防重复添加
            if (viewStub != null) {
                mTopFansLayout = (TopFansLayout) viewStub.inflate();
            }
        }
        return mTopFansLayout;
    }

    /**
     * refreshData forces a reload, while loadData is the normal first request. Both are skipped
     * when no model exists.
     */
    private void getDataFromNet(boolean isRefresh) {
        if (mPropItemListModel != null) {
            if (isRefresh) {
                mPropItemListModel.refreshData(); // 相当于reload
            } else {
                mPropItemListModel.loadData();
            }
        }
    }

    /**
     * Created lazily, so callbacks arriving before onCreateView still get a presenter.
     */
    private PropAnchorPresenter getPropAnchorPresenter() {
        if (mPropAnchorPresenter == null) {
            mPropAnchorPresenter = new PropAnchorPresenter();
        }
        return mPropAnchorPresenter;
    }

    private ItemSelectedPresenter getSelectedPresenter() {
        if (mSelectedPresenter == null) {
            mSelectedPresenter = new ItemSelectedPresenter();
        }
        return mSelectedPresenter;
    }

    /**
     * The buy manager comes from an ancestor that implements IPropBuyManagerSupplier and may be
     * null. The combo manager is built with it either way. An "olympic" scene is reset to null on
     * the shared manager.
     */
    private void obtainPropBuyListener() {
        IPropBuyManagerSupplier managerSupplier = FragmentHelper.findInterfaceByClass(this, IPropBuyManagerSupplier.class);
        if (managerSupplier != null) {
            this.propBuyManager = managerSupplier.obtainPropBuyManager();
        }
        if (propBuyManager != null) {
            propBuyManager.addBuyStateListener(mPropBuyCallback);
        }

        propComboManager = new PropComboManager(getContext(), this);
        propComboManager.setPropBuyManager(propBuyManager);
        // 对特例做兼容
        if (propBuyManager != null && TextUtils.equals(propBuyManager.getSceneFrom(), "olympic")) {
            propBuyManager.setSceneFrom(null);
        }
        if (propFloatView != null) {
            propFloatView.setOnPropComboCallback(propComboManager);
        }
    }

    /**
     * The proxy keeps no mapping of its own; every position query is delegated to mPropWrapper.
     */
    private ViewPagerProxy obtainViewPagerProxy() {
        ViewPagerProxy viewPagerProxy = new ViewPagerProxy();
        viewPagerProxy.setViewPagerCallback(new ViewPagerProxy.ViewPagerCallback() {
            @Override
            public int getGroupIndex(int position) {
                return mPropWrapper.getGroupIndex(position);
            }

            @Override
            public int getChildCount(int position) {
                return mPropWrapper.getChildCount(position);
            }

            @Override
            public int getChildPosition(int position) {
                return mPropWrapper.getChildPosition(position);
            }
        });
        return viewPagerProxy;
    }

    /**
     * Registered with the buy manager in obtainPropBuyListener and removed in onDestroy.
     */
    private final IPropBuyCallback mPropBuyCallback = new IPropBuyCallback() {

        @Override
        public void onPropBuyBegin(PropItemInfo info) {
            // A new purchase from the anchor tab resets the heart count shown in the top-fans row.
            if (info != null && info.isFromAnchor() && topFansHelper != null) {
                topFansHelper.setLastHeartNum(0);
            }
        }

        @Override
        public void onPropBuyComplete(boolean isSuccess, PropMsgPO propMsg) {
            handleSendFail(isSuccess);
        }

        @Override
        public void onPropRealBuyComplete(boolean isSuccess, PropBuyResp resp, PropItemInfo info) {
            // info is dereferenced only after success with a response; a failed call ignores it.
            if (isSuccess && resp != null) {
                if (topFansHelper != null && info.isFromAnchor()) {
                    topFansHelper.handleRespSucess(resp.getRankInfo());
                }
            }
        }

        @Override
        public void onPropSendResponse(PropBuyResp resp) {
            if (resp != null) {
                getPropAnchorPresenter().setCurrentFeedback(resp.getFeedback());
            }
        }
    };

    /**
     * On failure the float view's combo is suspended and the panel closes; success does nothing
     * here.
     */
    private void handleSendFail(boolean isSuccess) {
        if (!isSuccess) {  // 失败了, 暂停连击并关闭面板
            if (propFloatView != null) {
                propFloatView.suspend();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * The order matters: the adapter must know the new page count before jumpToFocusedPage sets a
     * position, and the balance is synced last.
     */
    private void updateUI() {
        Loger.d(TAG, "-->updateUI()" );
        updatePropInfo();
        jumpToFocusedPage();
        updateAdInfo();
    }

    private void updatePropInfo() {
        // Passes only the page count; pages fetch their lists later through getPropListForPage.
        if (mPropListPagerAdapter != null) {
            mPropListPagerAdapter.updatePropInfo(mPropWrapper.getPageCount());
            mPropListPagerAdapter.notifyDataSetChanged();
        }
    }

    // 这里默认就把第一个道具定位, 主动触发一下状态更新
    private void jumpToFocusedPage() {
        int focusedPagePos = 0;
        if (mPropSelected != null) {
            focusedPagePos = mPropWrapper.getPosition(mPropSelected.id, mPropSelected.tabIndex, mPropSelected.targetCode);
        }
        if (slideNavBar != null) {
            // The nav bar is refreshed with the group that owns the target page, for example the
            // group of page 5 rather than index 5.
            int groupPos = mPropWrapper.getGroupIndex(focusedPagePos); // 转换为groupIndex
            slideNavBar.refresh(groupPos);
        }
        if (focusedPagePos > 0) {
            mViewPager.setCurrentItem(focusedPagePos, false);  // 模拟滑动
        } else {
            if (viewPagerProxy != null) {  // 主动触发一次选择行为
                viewPagerProxy.onPageSelected(focusedPagePos);
            }
            handleSelectFirstProp();  // 选中一个
        }
    }

    /**
     * The model's count is adjusted by diamonds the combo manager has already used. Only a value
     * of 0 or more overwrites the global count in PayModuleMgr; the display is then rebuilt from
     * that global.
     */
    private void updateAdInfo() {
        if (mPropItemListModel == null) {
            return;
        }
        int diamondCount = mPropItemListModel.getDiamondCount();
        if (propComboManager != null) {
            diamondCount = propComboManager.adjustUsedDiamond(diamondCount);
        }
        if (diamondCount >= 0) {
            PayModuleMgr.syncDiamondCnt(diamondCount);  // 同步最新的钱数
        }
        updateBalance();
    }

    /**
     * Negative counts show as 0, and the recharge hint is visible for any count of 0 or less. For
     * example, -1 shows "0" with the hint.
     */
    private void updateBalance() {
        int diamondCount = PayModuleMgr.getDiamondCnt();
        if (balanceTv != null) {
            balanceTv.setText(CommonUtil.tenTh2wan2(Math.max(diamondCount, 0)));
        }
        if (rechargeTipTv != null) {
            rechargeTipTv.setVisibility(diamondCount > 0 ? View.GONE : View.VISIBLE);
        }
        if (propComboManager != null) {
            propComboManager.updateBalance(diamondCount);
        }
    }

    @Override
    public void onDataComplete(BaseDataModel<?> model, int dataState) {
        Loger.d(TAG, "-->onDataComplete(), data=" + model);
        if(model instanceof PropItemListModel) {
            propSelectedView(null); // 清空选中状态
            PropItemListModel listModel = (PropItemListModel) model;
            List<PropItemPage> groupPropList = listModel.getPropGroupList();
            getPropAnchorPresenter().initData(groupPropList, mSceneStrategy != null && mSceneStrategy.anchorWebStyle()); // 接收到数据后, 重置弹出状态
            String defaultIndex = listModel.getDefaultIndex();  // 默认的选中一级index, 表示直播间的tabIndex
            // The server's default tab is used only when nothing was chosen from the arguments or
            // the saved selection.
            if (!TextUtils.isEmpty(defaultIndex) && mPropSelected == null) {
                mPropSelected = PropSelected.create(null, defaultIndex, null);
            }
            mPropWrapper.setData(groupPropList);
            if (propComboManager != null) {
                propComboManager.setParams(listModel.getUserIdx());
            }
            updateUI();
            // Emptiness is checked after updateUI, against the data just set.
            if (!isDataEmpty()) {
                showContentView();
            } else {
                showEmptyView();
            }

            if (propBuyManager != null) {
                propBuyManager.setVipIcon(listModel.getVipIcon());
            }
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int retCode, String msg, int dataState) {
        Loger.d(TAG, "-->onDataError(), data=" + model + ", retCode: "+retCode+", retMsg: "+msg);
        if (model instanceof PropItemListModel) {
            if (isDataEmpty()) {
                showErrorView();
            } else {
                showContentView();
            }
        } else if (model instanceof PropBuyModel) {
            if (!TextUtils.isEmpty(msg)) {
                TipsToast.getInstance().showTipsText(msg);
            }
        }
    }

    @Override
    public List<PropItemInfo> getPropListForPage(int position) {
        return mPropWrapper.getPropList(position);
    }

    // 同步当前选中的道具的到中央容器
    private void syncPropNum() {
        PropItemInfo selectedInfo = getSelectedPresenter().getCurrentData();
        if (selectedInfo != null && mPropListPagerAdapter != null && slideNavBar != null) {
            int groupItemIndex = slideNavBar.getCurrentIndex();
            mPropWrapper.syncPropInfo(selectedInfo, groupItemIndex);
            mPropListPagerAdapter.update(mViewPager.getCurrentItem(), mViewPager.getOffscreenPageLimit());
        }
    }

    @Override
    public void propSelectedView(SelectableItem<PropItemInfo> selectItem) {
        Loger.d(TAG, "propSelectedView, select item = " + selectItem);
        getSelectedPresenter().select(selectItem);
    }

    @Override
    public void resetSelected() {
        getPropAnchorPresenter().release(false); // 松手消耗次数
        dismissPopupBubble();
    }

    @Override
    public void propSelected(SelectableItem<PropItemInfo> selectItem) {
        PropItemInfo itemInfo = selectItem.data();
        if (TextUtils.isEmpty(itemInfo.targetIcon) && mSceneStrategy != null) {
            itemInfo.targetIcon = mSceneStrategy.targetIcon();
        }

        getPropAnchorPresenter().selectProp(selectItem.anchorView(), itemInfo);
        saveSelectedInfo(itemInfo.id); // 记录已选择的道具id
        WDKMatchEvent.trackPropSendExp(getContext(), itemInfo.id, itemInfo.isVip(), itemInfo.getNum());
    }

    @Override
    public void propNon(SelectableItem<PropItemInfo> selectItem) {
        resetSelected();
        handleLockClick(selectItem, selectItem.data());
    }

    @Override
    public void propAdSelected(SelectableItem<PropItemInfo> item) {

    }

    /**
     * The bubble shows for 3000 ms. It is tappable only when the lock has jump data; a tap leaves
     * full screen, jumps and closes the panel. Exposure is tracked only when the lock has a title.
     */
    private void handleLockClick(SelectableItem<PropItemInfo> selectableItem, PropItemInfo itemInfo) {
        JumpDataLink lockInfo = itemInfo.getLockInfo();
        if (lockInfo != null) {
            final AppJumpParam jumpParam = lockInfo.jumpData;
            mPropPopBubble = PopupWindowHelper.showPropPopupWindow(getContext(), selectableItem.anchorView(), lockInfo.title, lockInfo.summary,
                    jumpParam == null ? null : () -> {
                        WDKMatchEvent.trackPropBubbleClick(getContext(), mid, "4");
                        switchToPortrait(); // 切换音竖屏
                        JumpProxyManager.getInstance().jumpToActivity(getContext(), jumpParam);
                        dismissAllowingStateLoss();
                    }, 3000L);
            if (!TextUtils.isEmpty(lockInfo.title)) {
                WDKMatchEvent.trackPropBubbleView(getContext(), mid, "4");
            }
        }
    }

    /**
     * The field is cleared only when the bubble was showing.
     */
    private void dismissPopupBubble() {
        if (mPropPopBubble != null && mPropPopBubble.isShowing()) {
            mPropPopBubble.dismiss();
            mPropPopBubble = null;
        }
    }

    // 切换到竖屏模式
    private void switchToPortrait() {
        IPlayerVideoListener videoListener = isAdded() ? FragmentHelper.findInterfaceByClass(this, IPlayerVideoListener.class) : null;
        if (videoListener != null) {
            PlayerVideoViewContainer pvContainer = videoListener.getPlayerView();
            if (pvContainer != null && pvContainer.isFullScreen()) {
                pvContainer.setOrientationLocked(false); // 解锁后设置竖屏, 这样马上就会切换回竖屏
                pvContainer.applyInnerScreen();
            }
        }
    }

    // 已选中的道具记录
    private void saveSelectedInfo(String propId) {
        if (slideNavBar == null) {
            return;
        }
        if (mPropSelected == null) {
            mPropSelected = PropSelected.create(propId, null, null);
        } else {
            mPropSelected.setId(propId);
        }
        PropItemPage itemPage = mPropWrapper.getItem(slideNavBar.getCurrentIndex());
        if (itemPage != null) {
            mPropSelected.tabIndex = itemPage.tabIndex;
        }
    }

    @Override
    public void propViewLongPress(SelectableItem<PropItemInfo> selectItem) {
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

    @Override
    public void unselected() {
        propSelectedView(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.space_target) {
            dismissAllowingStateLoss();
        } else if (viewId == R.id.layout_diamond) {
            if (!SystemUtil.isNetworkAvailable()) {
                TipsToast.getInstance().showTipsText(R.string.string_http_data_nonet);
                return;
            }
            showDiamondRechargeDialog(null, 0);
            WDKCommonEvent.trackClick(getContext(), getCommonProperties(), getNewPVName(),"cell_diamond_buy");
        } else if (viewId == R.id.layout_panel_switch) {
            if (propPanelSwitchCallback != null) {
                propPanelSwitchCallback.togglePanel(true);
                new TrackBuilder().pvName("match_onmatch_detail_discuss").put("matchId", mid).
                        btnName("cell_china").method("click").track(getContext());
            }
        }
    }

    // notch屏手机需要特殊处理
    protected View getNotchView() {
        return slideNavBar;
    }

    // 主要用于子类设置Maxwidth
    protected int getTabItemMaxWidth() {
        return -1;
    }

    /**
     * Subclasses returning true also block swiping, choose the full-screen recharge dialog and
     * report fullscreen "1".
     */
    protected boolean isLandscape() {
        return false;
    }

    private int getItemCountPerPage() {
        return isLandscape() ? -1 : 8;
    }

    /**
     * Integer.MAX_VALUE is the page size handed to the wrapper.
     */
    private int getCountPerPage() {
        return Integer.MAX_VALUE;
    }

    private void showLoadingView() {
        LoadingFragment.showLoadingView(getChildFragmentManager(), R.id.loading_view_container, TAG_LOADING, loadingListener, loadingStyle);
    }

    /**
     * The empty drawable is written into the shared style before the empty view is shown.
     */
    private void showEmptyView() {
        loadingStyle.emptyRectDrawableRes = R.drawable.gift_group_empty;
        LoadingFragment.showEmptyView(getChildFragmentManager(), R.id.loading_view_container, TAG_LOADING, loadingListener, loadingStyle);
    }

    private void showErrorView() {
        LoadingFragment.showErrorView(getChildFragmentManager(), R.id.loading_view_container, TAG_LOADING, loadingListener, loadingStyle);
    }

    /**
     * The page-selected listener does not run for page 0 from jumpToFocusedPage, so the top-fans
     * row for group 0 is checked here.
     */
    private void showContentView() {
        LoadingFragment.removeLoadingView(getChildFragmentManager(), TAG_LOADING);
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
            if (mViewPager.getCurrentItem() == 0) {
                checkTopFansLayout(0);
            }
        }
    }

    /**
     * Emptiness is defined by the wrapper, not by the model.
     */
    private boolean isDataEmpty() {
        return mPropWrapper.isEmpty();
    }

    @Override
    public void onLoginSuccess() {
        if (mLoginRunnable != null) {
            mLoginRunnable.run();
            mLoginRunnable = null;
        }
        getDataFromNet(true);
    }

    @Override
    public void onLoginCancel() {
        mLoginRunnable = null;
    }

    @Override
    public void onLogout(boolean isByManual) {
        mLoginRunnable = null;
        getDataFromNet(true);
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
        }
    }

    // 账户余额不足
    @Override
    public void onPropNotEnough(String title, String value) {
        showDiamondRechargeDialog(title, CommonUtil.optInt(value));
    }

    // 道具数量发生变更, 增加震动
    @Override
    public void onPropChanged(int num) {
        vibrate();
        getSelectedPresenter().countChanged(num);
    }

    // 钻石余额发生变化
    @Override
    public void onDiamondChanged(int diamondBalance, int diamondDiff) {
        PayModuleMgr.addDiamondCnt(diamondDiff);  // 钻石余额变化后, 也通过成员变量修改下
        vibrate();
        if (balanceTv != null) {
            balanceTv.setText(CommonUtil.tenTh2wan2(Math.max(diamondBalance, 0)));
        }
        if (rechargeTipTv != null) {
            rechargeTipTv.setVisibility(diamondBalance > 0 ? View.GONE : View.VISIBLE);
        }
    }

    // 道具动画完成并且从服务器返回了结果, 比较耗时
    @Override
    public void  onPropSendCompleted() {
        Loger.d(TAG, "onPropSendCompleted");
        if (getPropAnchorPresenter().consume()) {
            return;
        }
        firePendingPropShow();
        if (mPropSelected != null) {
            FORMER_SELECTION.put(mid, mPropSelected.id + SEPARATOR_ID + (mPropSelected.tabIndex == null ? "" : mPropSelected.tabIndex));
        }
        dismissAllowingStateLoss();
    }

    // 连击结束，连击总数由此回调返回。
    @Override
    public void onPropSendFinish(PropItemInfo itemInfo, int count, int emotionHearts) {
        Loger.d(TAG, "onPropSendFinish, propNum = " + count + ", point = " + emotionHearts);
        if (itemInfo != null && itemInfo.isFromAnchor()) {
            if (topFansHelper != null) {
                topFansHelper.setLastHeartNum(emotionHearts);
                topFansHelper.handlePropSendCompleted();
            }
        }
        getPropAnchorPresenter().comboCompleted(count, emotionHearts);
        getSelectedPresenter().comboCompleted(); // 数字飞

        String propId = itemInfo == null ? null : itemInfo.id;
        Loger.d(TAG, "onPropSendFinish");
        if (propId != null) {
            firePendingPropShow();
        }
    }

    /**
     * For the anchor web style nothing is fired here. Otherwise a peer fragment implementing
     * OnFirePropMsgCallback is asked to show the user's pending props.
     */
    private void firePendingPropShow() {
        if (mSceneStrategy != null && mSceneStrategy.anchorWebStyle()) {
            return; // 主播氪金Tab由H5处理
        }
        OnFirePropMsgCallback callback = FragmentHelper.findPeerInterfaceByClass(this, OnFirePropMsgCallback.class);
        if (callback != null) {
            callback.fireMyPendingProps();
        }
    }

    // 数字飞完成
    @Override
    public void onFakeAnimCompleted() {
        Loger.d(TAG, "onFakeAnimCompleted");
    }

    @Override
    public void onFeedbackCompleted() {
        Loger.d(TAG, "onFeedbackCompleted");
        onPropSendCompleted();
    }

    @Override
    public void onAnchorAvatarClick() {
        WDKCommonEvent.trackClick(getContext(), getCommonProperties(), getNewPVName(), "cell_anchor_profile");
    }

    @Override
    public void onTargetCodeChanged(String targetCode) {
        OnPropBuyDataChangedListener listener = FragmentHelper.findInterfaceByClass(this, OnPropBuyDataChangedListener.class);
        if (listener != null) {
            listener.onTargetCodeChanged(targetCode);
        }
    }

    // 选中道具的时候震动
    private void vibrate() {
        if (mVibrate != null) {
            try {
                mVibrate.vibrate(10);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onBuyDiamondBegin() {
        Loger.d(TAG, "充钱开始变强");
    }

    @Override
    public void onBuyDiamondDone(boolean isSuccess, int price) {
        Loger.d(TAG, "充钱完成:" + isSuccess + ", count = " + price);
        updateBalance();
    }

    @Override
    public void onRankInfoUpdate(PropRankInfo rankInfo) {
        getPropAnchorPresenter().onDataChanged(rankInfo);
    }

    /**
     * matchId and service are always put first. A strategy map, when present, is added on top and
     * can overwrite them. Without one, the default scene with the current tab's index and target
     * code is used.
     */
    private void showDiamondRechargeDialog(String title, int price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("matchId", mid);
        params.put("service", "prop");
        Map<String, String> diamondParams = mSceneStrategy == null ? null : mSceneStrategy.diamondDialogParams(!TextUtils.isEmpty(mid), targetId);  // 外部传入的优先级更高
        if (diamondParams == null) {  // 先判断是否为直播间的数据
            params.put("scene", "match_normal");
            params.put("tabName", getTabName());
            params.put("targetCode", getTabTargetCode());
        } else {
            params.putAll(diamondParams);
        }

        // Landscape uses the full-screen variant; both dialogs are added to this fragment's child
        // manager under TAG_BUY_DIAMOND.
        if (isLandscape()) {
            PayModuleMgr.showFullScreenBuyDiamondDialog(price, title, FragmentHelper.getChildFragMgr(this), TAG_BUY_DIAMOND, params);
        } else {
            PayModuleMgr.showBuyDiamondDialog(price, title, FragmentHelper.getChildFragMgr(this), TAG_BUY_DIAMOND, params);
        }
    }

    private static final String TAG_BUY_DIAMOND = "tag_buy_diamond";

    @Override
    public void onQueueMp4Complete(PropMsgPO propMsg, int propType, int leftSize) {
        Loger.d(TAG, "onQueueMp4Complete, msg = " + propMsg + ", type = " + propType + ", leftSize = " + leftSize);
        if (propMsg != null && propType == 4 && leftSize == 0) {
            if (mPropAnchorPresenter != null) {
                mPropAnchorPresenter.onFakeNextBegin();
            }
        }
    }

    /**
     * If the dialog already exists, the listener is attached to it too; otherwise it is only
     * stored and later used by onDestroy.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        if (getDialog() != null) {
            getDialog().setOnDismissListener(mDismissListener);
        }
    }

    /**
     * Looked up in the enclosing fragments by onTargetCodeChanged.
     */
    interface OnPropBuyDataChangedListener {
        void onTargetCodeChanged(String targetCode);
    }

    // 初始化选中状态: 优先使用传入的道具id, 否则使用该比赛之前的选中
    private void initSelected(Bundle args) {
        mInitPropId = args.getString(SELECTED_PROP_ID_KEY);
        if (!TextUtils.isEmpty(mInitPropId)) {
            mPropSelected = PropSelected.create(mInitPropId, null, args.getString("targetCode"));
        }
        if (mPropSelected == null) {  // 进行默认的选中操作
            String initSelected = FORMER_SELECTION.get(mid);
            if (!TextUtils.isEmpty(initSelected)) { // 第一次定位, 根据之前的选中
                String[] parts = initSelected.split(SEPARATOR_ID);
                if (parts.length >= 2) {
                    mPropSelected = PropSelected.create(parts[0], parts[1], null);
                }
            }
        }
        Loger.d(TAG, "-->initSelected(), mid=" + mid + ", mDefaultSelectedPropItemId="+mPropSelected);
    }

    // 在比赛中, 公屏定位. 或者 历史选中的
    static class PropSelected {
        String id;
        String tabIndex; // 一级 id
        String targetCode; // 第二级分页的定位用.

        static PropSelected create(String id, String tabIndex, String targetCode) {
            PropSelected propSelected = new PropSelected();
            propSelected.id = id;
            propSelected.tabIndex = tabIndex;
            propSelected.targetCode = targetCode;
            return propSelected;
        }

        @Override
        public String toString() {
            return "PropSelected{" +
                    "id='" + id + '\'' +
                    ", tabIndex='" + tabIndex + '\'' +
                    ", targetCode='" + targetCode + '\'' +
                    '}';
        }

        /**
         * Changing the prop invalidates the tab and target parts, so both are reset.
         */
        public void setId(String id) {
            this.id = id;
            this.tabIndex = null;
            this.targetCode = null;
        }
    }

    @Override
    public String getNewPVName() {
        if (pvName == null) {
            Fragment tmp = getParentFragment();
            while (tmp != null) {
                pvName = tmp instanceof IPageItem ? ((IPageItem) tmp).getNewPVName() : null;
                if (pvName != null) {
                    break;
                }
                tmp = tmp.getParentFragment();
            }
            if (pvName == null) {
                pvName = "match_onmatch_detail_discuss";
            }
        }
        return pvName;
    }

    /**
     * VIP props are reported as "1" and others as "2", together with the price as text.
     */
    private Properties getPropProperties(PropItemInfo itemInfo) {
        return WDKMatchEvent.getAnchorProperties(getCommonProperties(), itemInfo.id, itemInfo.isVip()? "1" : "2", String.valueOf(itemInfo.getPrice()));
    }

    private String getFullscreen() {
        return isLandscape() ? "1" : "2";
    }

    /**
     * Built fresh for each event from mid, orientation and the current tab. Strategy parameters
     * are merged in when the strategy supplies them.
     */
    protected Properties getCommonProperties() {
        Properties properties = WDKMatchEvent.getAnchorProperties(mid, getFullscreen(), getTabTargetCode(), getTabName());
        if (mSceneStrategy != null) {
            Map<String, String> diamondParams = mSceneStrategy.commonParams();
            if (diamondParams != null) {
                WDKBossStat.putKeValueToProperty(properties, diamondParams);
            }
        }
        return properties;
    }

    /**
     * Returns the current group's tabIndex, not its display name; group 0 is used when there is no
     * nav bar.
     */
    private String getTabName() {
        PropItemPage pageItem = mPropWrapper.getItem(slideNavBar == null ? 0 : slideNavBar.getCurrentIndex());
        return pageItem == null ? null : pageItem.tabIndex;
    }

    /**
     * Null when the current group is missing or has no rankInfo.
     */
    private String getTabTargetCode() {
        PropItemPage pageItem = mPropWrapper.getItem(slideNavBar == null ? 0 : slideNavBar.getCurrentIndex());
        return pageItem == null || pageItem.rankInfo == null ? null : pageItem.rankInfo.targetCode;
    }
    //  Boss ops

    @Override
    public void onPropExp(PropItemInfo itemInfo) {
        WDKCommonEvent.trackExp(getContext(), getPropProperties(itemInfo), getNewPVName(), "cell_gift");
    }

    @Override
    public void onPropSelected(PropItemInfo itemInfo) {
        WDKCommonEvent.trackClick(getContext(), getPropProperties(itemInfo), getNewPVName(), "cell_gift");
    }

    /**
     * isSend records whether the balance was enough for a single send.
     */
    @Override
    public void onPropSingleClick(PropItemInfo itemInfo, boolean isOnlyEnough) {
        Properties properties = getPropProperties(itemInfo);
        WDKBossStat.putKeValueToProperty(properties, "isSend", isOnlyEnough ? "1" : "0");
        WDKCommonEvent.trackClick(getContext(), properties, getNewPVName(), "cell_gift_send");
    }

    @Override
    public void onPropLongPress(PropItemInfo itemInfo, boolean isOnlyEnough) {
        Properties properties = getPropProperties(itemInfo);
        WDKBossStat.putKeValueToProperty(properties, "isSend", isOnlyEnough ? "1" : "0");
        WDKCommonEvent.trackCommon(getContext(), properties, getNewPVName(), "cell_gift_send", "press");
    }

    // 子类需要实现的接口
    protected abstract PropListPagerAdapter getPropListPagerAdapter();

    // 道具场景处理, 主要是为了将特有的逻辑, 剥离到外部
    public void setSceneStrategy(IPropBuySceneStrategy sceneStrategy) {
        mSceneStrategy = sceneStrategy;
    }
}
