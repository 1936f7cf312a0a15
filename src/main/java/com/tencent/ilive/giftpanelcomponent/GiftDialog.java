/*
 * A gift panel shown as a bottom-anchored, full-screen dialog fragment, with gift tabs in a
 * ViewPager, the current balance and a charge entry. The caller calls init with the component
 * adapter and may set the parent listener, auth and adult flags. It then calls show, which leads
 * to onCreateDialog building the common gift page, the default tab, the pager, the balance query
 * and the theme. Later, initGiftData supplies the real tabs and gifts and picks the page and the
 * highlighted gift. Send events from the gift page go through mPEL, which forwards them to the
 * parent listener, keeps the shown balance in step with BalanceHelper and opens a recharge prompt
 * when the balance is low.
 */
package com.tencent.ilive.giftpanelcomponent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.giftpanelcomponent.utils.GiftPanelBossHelper;
import com.tencent.ilive.giftpanelcomponent.utils.LogUtil;
import com.tencent.ilive.giftpanelcomponent.widget.BaseDialogFragment;
import com.tencent.ilive.giftpanelcomponent.widget.CommonPageGiftView;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.ChargeCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimplePanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.giftpanelcomponent_interface.model.TabInfo;
import com.tencent.ilive.pagerslidingtabstrip.NewPagerSlidingTabStrip;
import com.tencent.qqsports.live.business.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDialog extends BaseDialogFragment implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "mGiftClassifyContainer";
    private FrameLayout mRootContainer;
    /**
     * Marks "nothing chosen" for the gift id, the selected tab position and the outer tab id;
     * Integer.MIN_VALUE can never equal a real pager position.
     */
    public static final int INVALID_ID = Integer.MIN_VALUE; // 默认不选中个礼物
    /**
     * Tab id of the common gift page; key of its view in mGiftMap, and the id initDefaultTabsInfo
     * gives its single tab (i + 1 with i = 0).
     */
    private static final int COMMON_GIFT_VIEW_TYPE = 1;

    private View mTtptYtTx;//ttpt那边提供的yt一行字

    private TextView mTvBalance;

    private TextView mTvCharge;

    private NewPagerSlidingTabStrip mTabs;

    private ViewPager mGiftViewPager;

    /**
     * Created with the field, but it reads mTabsInfo and mGiftMap on every call, so it reflects a
     * replaced tab list once notifyDataSetChanged runs.
     */
    private PagerAdapter mPagerAdapter = new GiftTabAdapter();

    /**
     * Ordered tabs; a tab's list index is its ViewPager position.
     */
    private List<TabInfo> mTabsInfo;

    /**
     * Maps each pager position to a prebuilt view looked up by the tab's mTabId; pages are reused
     * views, never inflated here.
     */
    class GiftTabAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTabsInfo == null ? 0 : mTabsInfo.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 如果没有 tab 则不进行销毁，因为 instantiateItem 方法里没有 addView 操作
            if (mTabsInfo == null) {
                return;
            }
            // Null results from instantiateItem are not Views, so pages that produced nothing are
            // skipped.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mTabsInfo == null) {
                return null;
            }
            // A position past the end throws instead of returning null, e.g. one tab and position
            // 1 gives "instantiateItem error 0, pos 1".
            if ((mTabsInfo.size() - 1) < position) {
                throw new RuntimeException("instantiateItem error " + (mTabsInfo.size() - 1 )+ ", pos " + position);
            }
            int tabType = mTabsInfo.get(position).mTabId;

            // Only tab ids registered in mGiftMap get a page; initGiftViewPagers registers
            // COMMON_GIFT_VIEW_TYPE alone, so a tab with any other id gets no view.
            View giftView = mGiftMap.get(tabType);
            if (giftView == null) {
                return null;
            }

            // The same view instance is added each time its page is built, so destroyItem must
            // have removed it from the container first.
            container.addView(giftView);
            return giftView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mTabsInfo == null) {
                return "";
            }
            return mTabsInfo.get(position).mTabName;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return arg0 == arg1;
        }
    }

    private Map<Integer, View> mGiftMap = new HashMap<>();

    // 普通礼物容器
    private CommonPageGiftView mCommonGiftView;

    private PanelEventListener mParentPEL;

    private long mGiftId = INVALID_ID;

    /**
     * Copy of the common-tab gifts from the latest initGiftData, pushed into mCommonGiftView by
     * setCommonGiftViewData.
     */
    private List<PanelGiftInfo> mOriginCommonGiftList;

    /**
     * Given to mCommonGiftView as its parent listener, so every send event from the gift page
     * passes through here before reaching mParentPEL.
     */
    private PanelEventListener mPEL = new SimplePanelEventListener() {
        @Override
        public void sendComboGiftEvent(PanelSendGiftEvent event) {
            // 如果在连击的情况下判断余额不足，此时要实时更新左侧余额，否则接下来的发送会错误
            updatePreCalcLeftBalance(event.preCalcLeftBalance);
            if (mParentPEL != null) {
                mParentPEL.sendComboGiftEvent(event);
            }
        }

        @Override
        public void sendGift(PanelSendGiftEvent event) {
            if (mParentPEL != null) {
                mParentPEL.sendGift(event);
            }
            // The parent is told first; the adapter then performs the send, and its callbacks
            // adjust the shown balance.
            mGiftComponentAdapter.sendGift(event, new SimpleUiServiceCallback() {
                @Override
                public void onPresentGift(PanelSendGiftEvent ev) {
                    long balance = ev.mBalance;
                    long leftYyb = BalanceHelper.getLeftTBalance();
                    //余额同步，如果是小于之前的余额才更新
                    if (balance < leftYyb) {
                        updateLeftBalance(balance);
                    }
                }

                @Override
                public void onPresentGiftFail(PanelSendGiftEvent event) {
                    // Restores the stored balance, replacing any pre-calculated combo value shown
                    // by updatePreCalcLeftBalance.
                    updateLeftBalance(BalanceHelper.getLeftTBalance());
                    // Only error code 22 shows the server message, as a long toast; other codes
                    // just reset the balance.
                    if (event.sendGiftErrorCode == 22) {
                        final String giftMessage = event.sendGiftErrorMsg;
                        if (!StringUtil.isEmpty(giftMessage)) {
                            mGiftComponentAdapter.getLogger().i(TAG, "onPresentGiftFail msg = " + giftMessage);
                            mGiftComponentAdapter.getToast().showToast(giftMessage, Toast.LENGTH_LONG);
                        } else {
                            mGiftComponentAdapter.getLogger().i(TAG, "StringUtil.isEmpty(giftMessage)");
                        }
                    }
                }
            });
        }

        @Override
        public void sendGiftOver(PanelSendGiftEvent event) {
            if (mParentPEL != null) {
                mParentPEL.sendGiftOver(event);
            }
        }

        @Override
        public void onLeftBalanceLow(int sendGiftErrorCode) {
            if (mParentPEL != null) {
                mParentPEL.onLeftBalanceLow(sendGiftErrorCode);
            }
            // The recharge prompt opens after the parent has been told of the low balance.
            showRechargeDialog();
        }

        @Override
        public void onSendGiftNeedAuth() {
            if (mParentPEL != null) {
                mParentPEL.onSendGiftNeedAuth();
            }
        }
    };
    /**
     * Holds a tab position from getPostionByTabType, not a tab id; INVALID_ID until initGiftData
     * finds mGiftId.
     */
    private int selectedGiftType = INVALID_ID;
    /**
     * Index of mGiftId in the common page's adapter, or -1 when it is absent.
     */
    private int realAdapterIndex = -1;

    private LifeCycleCallback mLifeCycleCallback;
    private GiftPanelComponentAdapter mGiftComponentAdapter;
    private GiftPanelResProvider mResProvider;

    private boolean hasAuth;

    private boolean isAdult;
    /**
     * Tab id checked first in initGiftData; any other value than INVALID_ID overrides the default
     * page choice.
     */
    private int mSelectedGiftTypeFromOuter = INVALID_ID;

    /**
     * Fired at the end of onCreateDialog, once all views exist and before the dialog is returned.
     */
    public interface LifeCycleCallback {
        void onCreatedDialog();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before show, since onCreateDialog and initBalance dereference
     * mGiftComponentAdapter.
     */
    public void init(GiftPanelComponentAdapter giftPanelComponentAdapter) {
        mGiftComponentAdapter = giftPanelComponentAdapter;
        mResProvider = mGiftComponentAdapter.getResProvider();
    }

    /**
     * 在这里创建对象
     * @param savedInstanceState
     * @return
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_give_gift_custom, null, false);
        dialog.setContentView(layout);
        // Together with the click listener on mRootContainer, taps outside the panel close it.
        dialog.setCanceledOnTouchOutside(true);
        initView(layout, mGiftComponentAdapter);
        // Transparent window background, so only the inflated layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        // Full width and height let the transparent root container cover the screen and receive
        // taps outside the panel.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().setAttributes(windowParams);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onCreatedDialog();
        }
        return dialog;
    }


    /**
     * Views are looked up first because initGiftViewPagers needs mRootContainer and
     * initPagerAndTabs needs mTabs. The theme runs last so it overrides the default indicator
     * color.
     */
    private void initView(View root, GiftPanelComponentAdapter giftPanelComponentAdapter) {
        mRootContainer = root.findViewById(R.id.container);
        mTvBalance = root.findViewById(R.id.left_balance);
        mTvCharge = root.findViewById(R.id.charge);

        mTabs = (NewPagerSlidingTabStrip)root.findViewById(R.id.gift_classify);
        mTtptYtTx = root.findViewById(R.id.dgg_ttpt_yt_word_tx);

        initGiftViewPagers(root);
        initBalance();
        applyCustomizeTheme();
    }

    private void applyCustomizeTheme() {
        // Without a provider, the layout's texts and the defaults from initPagerAndTabs stay.
        if (mResProvider == null) {
            return;
        }
        CharSequence balanceText = mResProvider.getBalanceText();
        if (!TextUtils.isEmpty(balanceText)) {
            // This text can later be replaced by the number that updateLeftBalance writes when the
            // balance query answers.
            mTvBalance.setText(balanceText);
        }
        int balanceTvColor = mResProvider.getBalanceTvColor();
        // Zero means "not provided", so a fully transparent color (0) cannot be applied this way.
        if (balanceTvColor != 0) {
            mTvBalance.setTextColor(balanceTvColor);
        }

        CharSequence chargeText = mResProvider.getChargeText();
        if (!TextUtils.isEmpty(chargeText)) {
            mTvCharge.setText(chargeText);
        }
        int chargeTvColor = mResProvider.getChargeTvColor();
        if (chargeTvColor != 0) {
            mTvCharge.setTextColor(chargeTvColor);
        }

        int indicatorColor = mResProvider.getTabIndicatorColor();
        if (indicatorColor != 0) {
            mTabs.setIndicatorColor(indicatorColor);
        }
    }



    private void initGiftViewPagers(final View root) {
        RadioGroup rgIndicator = root.findViewById(R.id.dgg_indicator_container);

        // The page view is registered in mGiftMap before the adapter is attached, so
        // instantiateItem can find it for the default tab.
        mCommonGiftView = new CommonPageGiftView(getActivity(), mGiftComponentAdapter, mRootContainer, rgIndicator);
        mCommonGiftView.setHasAuth(hasAuth);
        mCommonGiftView.setIsAdult(isAdult);
        mGiftMap.put(COMMON_GIFT_VIEW_TYPE, mCommonGiftView);

        initDefaultTabsInfo();

        mGiftViewPager = root.findViewById(R.id.gift_view_pager);

        initPagerAndTabs();

        mCommonGiftView.setParentPEL(mPEL);
        mCommonGiftView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
            @Override
            public void onScrollOverToStart(boolean canScroll) {
                // canScroll is passed as the direction flag; with only the default tab there is no
                // neighbour, so -1 comes back and nothing moves.
                int pos = getNextPostion(canScroll, COMMON_GIFT_VIEW_TYPE);
                if (pos >= 0) {
                    mGiftViewPager.setCurrentItem(pos, true);
                }
            }
        });
        //点击面板外的空白区域关闭面板
        mRootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void showRechargeDialog() {
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        final String needPayDialogTag = "need_pay";
        // Repeated low-balance events do not stack prompts while a "need_pay" fragment is already
        // resumed or visible.
        Fragment needPayDialog = fragmentManager.findFragmentByTag(needPayDialogTag);
        boolean isNeedPaydialogShowing = (needPayDialog != null && (needPayDialog.isResumed() || needPayDialog.isVisible()));
        if (isNeedPaydialogShowing) {
            return;
        }

        DialogUtil.createDialog(getContext(), null, "余额不足，快去充值", "取消", "充值", new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {

                    }

                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        // Only the confirm button opens the charge flow; the cancel handler does
                        // nothing.
                        onChargeJump();
                    }
                }

        ).show(getActivity().getSupportFragmentManager(), needPayDialogTag);
    }


    /**
     * Runs at creation and again from relayoutTabs when tab ids change. Each run reapplies the
     * fixed colors, so a theme indicator color is replaced after a tab change.
     */
    void initPagerAndTabs() {
        mGiftViewPager.setAdapter(mPagerAdapter);
        mTabs.setTextColor(0xffffffff);
        // 0x80 alpha makes unselected tab text half-transparent white.
        mTabs.setUnSelectedTextColor(0x80ffffff);
        // Sizes are given in dp and converted to pixels for the strip.
        mTabs.setIndicatorHeight(UIUtil.dp2px(getContext(), 3f));
        mTabs.setIndictorTopMargin(UIUtil.dp2px(getContext(), 1f));
        mTabs.setIndicatorColor(0xff00e0a0);
        mTabs.setTextSize(UIUtil.dp2px(getContext(), 14f));
        mTabs.setTabBackground(0);
        mTabs.setTypeface(null, 0);
        mTabs.setViewPager(mGiftViewPager);
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i(TAG, "page selected is " + position);
                //普通礼物页面
                if (mTabsInfo != null && mTabsInfo.size() - 1 >= position
                        && mTabsInfo.get(position).mTabId == COMMON_GIFT_VIEW_TYPE) {
                    mCommonGiftView.setVisibility(View.VISIBLE);
                    mCommonGiftView.showIndicator();
                    mTtptYtTx.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Lets page content draw outside the pager's bounds.
        mGiftViewPager.setClipChildren(false);
    }

    // 默认只有普通礼物一个 tab
    void initDefaultTabsInfo() {
        int[] tabNameIds = new int[]{R.string.comb_gift_desc};
        mTabsInfo = new ArrayList<>();
        for (int i = 0; i < tabNameIds.length; i++) {
            TabInfo tabInfo = new TabInfo();
            // Ids start at 1, so the sole default tab gets COMMON_GIFT_VIEW_TYPE.
            tabInfo.mTabId = i + 1;
            tabInfo.mTabName = getContext().getString(tabNameIds[i]);
            mTabsInfo.add(tabInfo);
        }
    }

    /**
     * Needs onCreateDialog to have run, since it uses mCommonGiftView and mGiftViewPager; giftMap
     * must be non-null. Tabs are updated before gifts are filled and the page is chosen.
     */
    public void initGiftData(Map<Integer, List<PanelGiftInfo>> giftMap, List<TabInfo> tabInfos) {
        relayoutTabs(tabInfos);
        List<PanelGiftInfo> commonGiftList = new ArrayList<>();
        List<PanelGiftInfo> gifts = giftMap.get(COMMON_GIFT_VIEW_TYPE);
        if (gifts != null) {
            commonGiftList.addAll(gifts);
        }
        // A new list, so later changes to the caller's list do not reach the gift page.
        mOriginCommonGiftList = new ArrayList<>(commonGiftList);
        setCommonGiftViewData();

        realAdapterIndex = mCommonGiftView.getRealAdapterIndex(mGiftId);
        if (realAdapterIndex != -1) {
            // The preselected gift lies on the common tab, so that tab's position becomes the
            // selected page.
            selectedGiftType = getPostionByTabType(COMMON_GIFT_VIEW_TYPE);
        }
        LogUtil.e(TAG, " curItem=" + mGiftViewPager.getCurrentItem());
        if (mSelectedGiftTypeFromOuter != INVALID_ID) {
            int pos = getPostionByTabType(mSelectedGiftTypeFromOuter);
            // Position 0 is excluded, and an unknown id also maps to 0, so both leave the current
            // page.
            if (pos > 0) {
                mGiftViewPager.setCurrentItem(pos, false);
            }
        } else if ((mGiftViewPager.getCurrentItem() == getPostionByTabType(COMMON_GIFT_VIEW_TYPE)
                && mCommonGiftView.isInnerMovePage())
                || selectedGiftType != getPostionByTabType(COMMON_GIFT_VIEW_TYPE)) {
            LogUtil.e(TAG, " select page item" + selectedGiftType);
            mGiftViewPager.setCurrentItem(selectedGiftType == INVALID_ID
                    ? getPostionByTabType(COMMON_GIFT_VIEW_TYPE) : selectedGiftType);
        }

        // The gift is highlighted only when its tab is the selected one; otherwise the indicator
        // is shown if any gifts exist.
        if (selectedGiftType == getPostionByTabType(COMMON_GIFT_VIEW_TYPE)) {
            mCommonGiftView.selectPosition(realAdapterIndex);
            mCommonGiftView.showIndicator();
        } else if (mCommonGiftView.getDataSize() > 0) {
            mCommonGiftView.showIndicator();
        }
        LogUtil.i("commonGif", "onGetAllGiftsInfo: " + selectedGiftType + " index=" + realAdapterIndex + " mGiftId=" + mGiftId);
    }


    /**
     * Returns the position next to the tab with id giftType, leftward when left is true. Example:
     * tab ids [3, 1, 5] and giftType 1 give 0 leftward and 2 rightward. It returns -1 at an edge,
     * when the id is missing or when there are no tabs.
     */
    private int getNextPostion(boolean left, int giftType) {
        if (mTabsInfo != null) {
            int index = 0;
            for (TabInfo tabInfo : mTabsInfo) {
                if (tabInfo.mTabId == giftType) {
                    if (left) {
                        if (index != 0) {
                            return (index - 1);
                        }
                    } else {
                        if (index != (mTabsInfo.size() -1)) {
                            return (index + 1);
                        }
                    }
                    break;
                }
                index++;
            }
        }

        return -1;
    }

    /**
     * Returns 0 when the id is missing, which cannot be told apart from the first tab.
     */
    private int getPostionByTabType(int giftType) {
        if (mTabsInfo != null) {
            int index = 0;
            for (TabInfo tabInfo : mTabsInfo) {
                if (tabInfo.mTabId == giftType) {
                    return index;
                }
                index++;
            }
        }

        return 0;
    }

    // 余额显示以及充值入口
    private void initBalance() {
        // The result arrives through the callback; updateLeftBalance clamps it, stores it and
        // shows it.
        mGiftComponentAdapter.queryTBalance(new SimpleUiServiceCallback() {
            @Override
            public void onQueryTBalance(BalanceInfo balanceInfo) {
                long balance = balanceInfo.mBalance;
                updateLeftBalance(balance);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChargeJump();
                GiftPanelBossHelper.clickChargeBtn();
            }
        };
        // The balance and charge texts share one listener: both open the charge flow and record
        // the click.
        mTvBalance.setOnClickListener(listener);
        mTvCharge.setOnClickListener(listener);
    }

    /**
     * 更新余额
     * @param balance
     */
    private void updateLeftBalance(long balance) {
        // Negative values show as 0, e.g. -5 becomes 0. The stored value is what onPresentGift and
        // onPresentGiftFail compare against and restore.
        if (balance < 0) {
            balance = 0;
        }
        BalanceHelper.refreshLeftBalance(balance);
        String text = String.valueOf(balance);
        mTvBalance.setText(text);
    }

    /**
     * 更新预计算的余额，连击时通过 PanelEventListener 的 sendComboGiftEvent 回调传递过来，此时要更新左侧余额
     * @param balance
     */
    private void updatePreCalcLeftBalance(long balance) {
        // Unlike updateLeftBalance it leaves BalanceHelper alone, so the stored value stays the
        // confirmed one that onPresentGiftFail restores.
        if (balance < 0) {
            balance = 0;
        }
        String text = String.valueOf(balance);
        mTvBalance.setText(text);
    }
    /**
     * 跳转充值页面
     */
    private void onChargeJump() {
        // A successful charge shows and stores the returned balance; an error leaves the display
        // unchanged.
        mGiftComponentAdapter.onChargeJump(new ChargeCallback() {
            @Override
            public void onChargeOk(long balance) {
                updateLeftBalance(balance);
            }

            @Override
            public void onChargeError(int code, String msg) {

            }
        });
    }

    /**
     * dialog消失时同步
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is static, so it is cleared for every instance when any panel closes.
        isShow = false;
    }

    //tab数据
    private void relayoutTabs(List<TabInfo> tabInfos) {
        // Null or empty input keeps the current tabs and pager as they are.
        if (tabInfos == null || tabInfos.size() == 0) {
            LogUtil.i(TAG, "relayoutTabs, tabInfos == null || tabInfos.size() == 0");
            return;
        }
        // Tabs count as changed when the sizes differ or any id at the same index differs; names
        // are not compared, so a rename alone swaps the list without notifying the adapter.
        boolean isChanged = true;
        if (tabInfos != null && mTabsInfo != null && tabInfos.size() == mTabsInfo.size()) {
            isChanged = false;
            for (int i = 0; i < tabInfos.size(); i++) {
                if (tabInfos.get(i).mTabId != mTabsInfo.get(i).mTabId) {
                    isChanged = true;
                    break;
                }
            }
        }

        // Assigned before notifyDataSetChanged so the adapter reads the new list.
        mTabsInfo = tabInfos;
        if (isChanged) {
            initPagerAndTabs();
            mPagerAdapter.notifyDataSetChanged();
            LogUtil.i(TAG, "tabinfo changed, adapter chaned");
        }
    }

    /**
     * 设置普通礼物
     */
    private void setCommonGiftViewData() {
        if (mOriginCommonGiftList != null) {
            // The gift page gets mOriginCommonGiftList itself, so later changes to that field
            // reach the page.
            mCommonGiftView.fillData(mOriginCommonGiftList);
            mCommonGiftView.notifyDataSetChanged();
        }
    }

    public boolean show(Context context, LifeCycleCallback lifeCycleCallback) {
        // Stored before super.show so that onCreateDialog, reached through show, can fire it.
        this.mLifeCycleCallback = lifeCycleCallback;
        /**
         * show()方法最终会调用onCreateDialog方法
         */
        return super.show(context);
    }


    public static boolean isShow;

    public void setParentPEL(PanelEventListener parentPEL) {
        mParentPEL = parentPEL;
    }

    public void setHasAuth(boolean hasAuth) {
        // Works both before and after dialog creation: the value is kept for initGiftViewPagers
        // and pushed at once to an existing page.
        this.hasAuth = hasAuth;
        if (mCommonGiftView != null) {
            mCommonGiftView.setHasAuth(hasAuth);
        }
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
        if (mCommonGiftView != null) {
            mCommonGiftView.setIsAdult(isAdult);
        }
    }
}
