/*
 * Shows an enlarged gift card over the tapped gift-panel item and runs two ways of sending from
 * it: repeated taps on the card (a combo) and a long-press picker of preset counts. init builds
 * the card, a click mask and the picker inside the given FrameLayout, and must run before anything
 * else; unInit nulls the views so isInited() turns false. showAndAnimation or
 * showMultiNumberAnimation bind a PanelGiftInfo and item view; big() grows the card and positions
 * it through refreshGiftRootPosition, while small()/resetView shrink it and can end the combo.
 * Tapping the card creates a ComboSender that counts taps, flushes them to the PanelEventListener
 * each second and ends after a three-second countdown. Picker choices pass network and balance
 * checks and an optional confirmation dialog before toSendMultiGift.
 */
package com.tencent.ilive.giftpanelcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.giftpanelcomponent.BalanceHelper;
import com.tencent.ilive.giftpanelcomponent.utils.GiftPanelBossHelper;
import com.tencent.ilive.giftpanelcomponent.utils.GiftSpUtil;
import com.tencent.ilive.giftpanelcomponent.utils.LogUtil;
import com.tencent.ilive.giftpanelcomponent.utils.NotchUtil;
import com.tencent.ilive.giftpanelcomponent.utils.SelectViewAnimationUtil;
import com.tencent.ilive.giftpanelcomponent.utils.ViewUtils;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.qqsports.live.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HandlerKeyable so this instance is the key for every delayed UI task posted here,
 * which lets removeUITask cancel one task and ThreadCenter.clear(this) cancel all of them.
 */
public class CommonGiftSelectView implements ThreadCenter.HandlerKeyable {
    /**
     * Card edge in dp; converted once in init into both GIFT_VIEW_SIZE and mBigWidth, the width
     * used before the card has been measured.
     */
    public static final int BIG_VIEW_SIZE = 80;
    private static final String TAG = "ComboGiftCtrl|GiftAnimation";
    /**
     * Used in dp as the card's initial height in init and converted into mSmallWidth.
     */
    private final int COMBO_SMALL_VIEW_WIDTH = 50;
    /**
     * Converted in init into giftIconHeight; 60% of it lifts the info container once the card has
     * grown (50 dp at 3x density is 150 px, a lift of 90 px).
     */
    private final int HONORABLE_ICON_HEIGHT = 50;
    /**
     * Base bottom margin of the card in dp; init doubles it for the picker's first position.
     */
    private final int BOTTOM_BAR_HEIGHT = 20;
    /**
     * Preference key read by sendMultiGift with default true; while true a confirmation dialog
     * comes before each picker send, and the "no more reminders" button stores false.
     */
    public static String KEY_GIFT_SEND_NOTIFY = "KEY_GIFT_SEND_NOTIFY";
    private FrameLayout mRootContainer;
    private Context mContext;
    /**
     * Holds the four picker rows in order one to four, the same order as the indexes into
     * mMultiNumArr.
     */
    private List<View> tvNumList = new ArrayList<>();
    private View mIndicator;
    private LinearLayout mMultiChoiceView;
    private LinearLayout mMultiOneLL, mMultiTwoLL, mMultiThreeLL, mMultiFourLL, mMultiOtherNumLL;
    private View mMaskView;

    /**
     * Panel item the card sits over; big() makes it INVISIBLE and small() shows it again, so it
     * must be cleared or shrunk whenever the card goes away.
     */
    private View mOnClickView;
    private int GIFT_VIEW_SIZE;
    /**
     * The bound gift; null means nothing is selected, and the send paths check it before building
     * events.
     */
    private PanelGiftInfo mCurGiftInfo;
    /**
     * Item bound before the current one; it is shrunk when the selection changes and, when
     * non-null, is reported to the listener as the source view of a send.
     */
    private View mLastTimeOnClickView;
    /**
     * row and isLandOri are stored by showAndAnimation so the long-press handler can reuse them
     * for the picker.
     */
    private int row;
    private boolean isLandOri;
    private View mGiftRoot;
    /**
     * Half of a 13 dp indicator width, used to centre the picker's arrow on the item.
     */
    private int mMultiIndicatorWidth;
    /**
     * Preset send counts from the resource array; rows one to four read indexes 0 to 3, so the
     * array needs at least four entries.
     */
    private int[] mMultiNumArr;
    private int default_margin;
    private TextView mGiftNameEx;
    private TextView mGiftPriceEx;
    private ImageLoaderInterface mImageLoader;
    private GiftPanelComponentAdapter mGiftComponentAdapter;
    private ImageView mGiftImageAnimator;
    private TextView mMultiClickView;
    private TextView mContinueSendText;
    private PanelEventListener mParentPel;
    /**
     * Width in px from a dimension resource; taken as the picker's width when it is right-aligned
     * and the arrow has to be placed from the right edge.
     */
    private int DEFALUT_MULTI_WIDTH;
    private View mMultiNumConatienr;
    /**
     * Extra height in dp added above the card's bottom margin so the picker sits over the card.
     */
    private final int DEFALUT_GIFT_HEIGHT = 120;
    private final int BOTTOM_BAR_HEIGHT_PLUS_GIFT = 120;
    /**
     * Starting mask height in dp; updateMultiView replaces it with MATCH_PARENT.
     */
    private final int DEFALUT_MASK_HEIGHT = 240;

    private LinearLayout mGiftInfoContainerEx;
    private RoundColorProgressView mSendFrameBkgEx;
    private FrameLayout mSendFrameEx;
    private TextView mCountViewEx;
    private View mBkgEx;
    private TextView mSendEx;
    private ImageView mGiftImgEx;
    private ImageView mGiftImgNobilityLevel;
    private ImageView mNobilityGiftImg;
    /**
     * Only one combo exists at a time: performClickSendEx finishes any previous sender before
     * creating a new one, and resetView without combo retention finishes and drops it.
     */
    private ComboSender mComboSender;
    private int mBigWidth;
    private int mSmallWidth;
    /**
     * Read once in init; refreshGiftRootPosition compares the arrow position with half of it to
     * choose a left- or right-aligned picker.
     */
    private int mScreenWidth;
    private CommonGiftSelectViewListener mListener;
    private int giftIconHeight;
    /**
     * One spring system shared by the grow, shrink and tap-bounce animations.
     */
    private SpringSystem mSpringSystem = SpringSystem.c();
    /**
     * Spring created by an animated shrink; kept so a later big() or small() calls h() on it and
     * drops it before starting a new one.
     */
    Spring mTooSmallSpring;
    private final int DEFAULT_MARGIN_TEN = 10;
    private Typeface sDINTypeface;
    private boolean isAdult;
    /**
     * Read by checkHasRealNameCert; false makes it show the certification dialog.
     */
    private boolean hasAuth = false;
    /**
     * Long press opens the count picker; it returns true in every branch so the press always
     * counts as handled, including in landscape where it does nothing.
     */
    private View.OnLongClickListener mGiftItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            LogUtil.e(TAG, "onLongClick()");
            if (isLandOri) {
                return true;
            }
            // Needs a bound gift; reuses the stored item, row and orientation from the last
            // selection.
            if (mCurGiftInfo != null) {
                showMultiNumberAnimation(mOnClickView, mCurGiftInfo, row, isLandOri);
            }
            return true;

        }
    };

    /**
     * Receives send events, the low-balance callback and the auth request; every use in this class
     * checks it for null first.
     */
    public void setParentPEL(PanelEventListener panelEventListener) {
        this.mParentPel = panelEventListener;
    }

    private void reportCustomSendGift(int num) {
    }

    /**
     * Requires root to be a FrameLayout, otherwise throws; the adapter fields are read before the
     * check. Children are added in the order card, mask, animator image, picker, so the picker is
     * drawn above the full-screen mask and the mask above the card.
     */
    public void init(View root,
                     Context context,
                     GiftPanelComponentAdapter componentAdapter,
                     CommonGiftSelectViewListener listener) {
        LogUtil.e(TAG, " init, root:" + root);
        mGiftComponentAdapter = componentAdapter;
        mImageLoader = componentAdapter.getImageLoaderInterface();
        mToastInterface = componentAdapter.getToast();
        if (!(root instanceof FrameLayout)) {
            throw new RuntimeException("root container type error");
        }
        mContext = context;
        mRootContainer = (FrameLayout) root;
        mListener = listener;
        // Must be loaded before initMultiView, which applies this typeface to the four count
        // labels.
        sDINTypeface = ViewUtils.getTypeface(getContext(), "DIN.ttf");

        GIFT_VIEW_SIZE = UIUtil.dp2px(getContext(), BIG_VIEW_SIZE);
        mMultiIndicatorWidth = UIUtil.dp2px(getContext(), 13) / 2;
        DEFALUT_MULTI_WIDTH = (int) getContext().getResources().getDimension(R.dimen.default_multi_num_width);
        mBigWidth = UIUtil.dp2px(getContext(), BIG_VIEW_SIZE);
        mSmallWidth = UIUtil.dp2px(getContext(), COMBO_SMALL_VIEW_WIDTH);
        mScreenWidth = UIUtil.getScreenWidth(getContext());
        giftIconHeight = UIUtil.dp2px(getContext(), HONORABLE_ICON_HEIGHT);

        // Needs mContext and sDINTypeface set; it builds mMultiChoiceView, which is positioned and
        // added to the root at the end of init.
        initMultiView();

        // Inflated with no parent, so the card gets its FrameLayout params explicitly below: 80 by
        // 50 dp at the bottom, raised by the bar height.
        View giftRootContainer = LayoutInflater.from(mContext).inflate(R.layout.layout_combo_gift_custom, null);

        mGiftRoot = giftRootContainer.findViewById(R.id.ll_pay_gift);
        // Long press on the card opens the picker for the current gift.
        mGiftRoot.setOnLongClickListener(mGiftItemLongClickListener);
        mGiftNameEx = (TextView) mGiftRoot.findViewById(R.id.tv_pay_gift_name);
        mGiftImgEx = (ImageView) mGiftRoot.findViewById(R.id.iv_pay_gift_icon);
        mGiftImgNobilityLevel = (ImageView) mGiftRoot.findViewById(R.id.lcg_pay_gift_nobility_level);
        mNobilityGiftImg = (ImageView) mGiftRoot.findViewById(R.id.iv_pay_nobility_gift_icon);
        mGiftPriceEx = (TextView) mGiftRoot.findViewById(R.id.tv_pay_gift_price);
        mGiftPriceEx.setTypeface(sDINTypeface);

        mBkgEx = giftRootContainer.findViewById(R.id.bkg);
        mSendEx = (TextView) giftRootContainer.findViewById(R.id.send);
        mSendFrameEx = (FrameLayout) giftRootContainer.findViewById(R.id.send_frame);
        mSendFrameBkgEx = (RoundColorProgressView) giftRootContainer.findViewById(R.id.send_frame_bkg);
        mMultiClickView = (TextView) giftRootContainer.findViewById(R.id.multi_click);
        mCountViewEx = (TextView) giftRootContainer.findViewById(R.id.count_view);
        mGiftInfoContainerEx = (LinearLayout) giftRootContainer.findViewById(R.id.gift_info_container);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                UIUtil.dp2px(getContext(), BIG_VIEW_SIZE),
                UIUtil.dp2px(getContext(), COMBO_SMALL_VIEW_WIDTH));
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = UIUtil.dp2px(getContext(), BOTTOM_BAR_HEIGHT);
        mGiftRoot.setLayoutParams(lp);
        mRootContainer.addView(giftRootContainer);

        // Starts hidden at 240 dp; once shown full-screen, a tap outside the picker closes it,
        // unbinds the gift and shrinks the item while keeping combo progress (the last resetView
        // argument is true).
        mMaskView = new View(getContext());
        mMaskView.setVisibility(View.GONE);
        FrameLayout.LayoutParams maskParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                UIUtil.dp2px(getContext(), DEFALUT_MASK_HEIGHT));
        maskParam.gravity = Gravity.BOTTOM;
        mMaskView.setLayoutParams(maskParam);
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiChoiceView.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);
                // The gift is cleared before resetView, and mOnClickView only after it, because
                // resetView needs the item to restore.
                mCurGiftInfo = null;
                resetView(mOnClickView, false, true);
                mOnClickView = null;
            }
        });
        mRootContainer.addView(mMaskView);

        // Starts INVISIBLE and sits above the card in the root's drawing order.
        mGiftImageAnimator = new ImageView(context);
        mGiftImageAnimator.setVisibility(View.INVISIBLE);
        mRootContainer.addView(mGiftImageAnimator);

        // Picker is 70 dp high at the bottom, raised by twice the bar height; default_margin is
        // already set by initMultiView, and showMultiNumberAnimation later replaces this bottom
        // margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UIUtil.dp2px(getContext(), 70));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.rightMargin = default_margin;
        layoutParams.bottomMargin = UIUtil.dp2px(getContext(), BOTTOM_BAR_HEIGHT) * 2;
        mMultiChoiceView.setLayoutParams(layoutParams);
        mRootContainer.addView(mMultiChoiceView);

        adjustProgressViewStyle();
    }

    /**
     * Paints the send-progress ring with a vertical gradient: the start color at y = 80 dp and the
     * end color at y = 0, with CLAMP keeping the edge colors beyond that span.
     */
    private void adjustProgressViewStyle() {
        if (mSendFrameBkgEx != null) {
            int colorStart = Color.parseColor("#2B79FF"); // 起始颜色
            int colorEnd = Color.parseColor("#00E2FF"); // 终止颜色
            int start = 0;
            int end = UIUtil.dp2px(mContext, 80);

            LinearGradient linearGradient = new LinearGradient(
                    0, end, 0, start, colorStart, colorEnd, Shader.TileMode.CLAMP);
            mSendFrameBkgEx.setShader(linearGradient);
        }
    }

    /**
     * Finishes the combo first, because finishCombo flushes unsent taps and calls mListener, which
     * is nulled right after; once mRootContainer is null every public entry point returns early.
     */
    public void unInit() {
        LogUtil.e(TAG, " unInit");
        if (!isInited()) {
            return;
        }
        if (mComboSender != null) {
            mComboSender.finishCombo();
            mComboSender = null;
        }
        mContext = null;
        mRootContainer = null;
        mListener = null;
        mGiftRoot = null;
        mGiftNameEx = null;
        mGiftImgEx = null;
        mGiftImgNobilityLevel = null;
        mGiftPriceEx = null;
        mNobilityGiftImg = null;
        mBkgEx = null;
        mSendEx = null;
        mSendFrameEx = null;
        mSendFrameBkgEx = null;
        mMultiClickView = null;
        mCountViewEx = null;
        mGiftInfoContainerEx = null;
        mRootContainer = null;
        // Cancels any countdown, send or hide tasks still posted under this key.
        ThreadCenter.clear(this);
    }

    public boolean isInited() {
        return mRootContainer != null;
    }

    /**
     * The four rows share onMultiClickListener, which maps the clicked view id to its index in
     * mMultiNumArr.
     */
    private void initMultiView() {
        mMultiNumArr = mContext.getResources().getIntArray(R.array.special_gift_number_custom);
        default_margin = UIUtil.dp2px(getContext(), DEFAULT_MARGIN_TEN);
        View multiRootContainer = LayoutInflater.from(mContext).inflate(R.layout.layout_combo_gift_long_custom, null);
        mMultiChoiceView = (LinearLayout) multiRootContainer;
        mMultiChoiceView.setVisibility(View.GONE);
        mIndicator = multiRootContainer.findViewById(R.id.lcgl_indicator);
        mMultiNumConatienr = multiRootContainer.findViewById(R.id.ll_num_container);
        mMultiOneLL = (LinearLayout) multiRootContainer.findViewById(R.id.lcgl_click1_ll);
        mMultiTwoLL = (LinearLayout) multiRootContainer.findViewById(R.id.lcgl_click2_ll);
        mMultiThreeLL = (LinearLayout) multiRootContainer.findViewById(R.id.lcgl_click3_ll);
        mMultiFourLL = (LinearLayout) multiRootContainer.findViewById(R.id.lcgl_click4_ll);
        TextView one = (TextView) multiRootContainer.findViewById(R.id.lcgl_tv_1);
        TextView two = (TextView) multiRootContainer.findViewById(R.id.lcgl_tv_2);
        TextView three = (TextView) multiRootContainer.findViewById(R.id.lcgl_tv_3);
        TextView four = (TextView) multiRootContainer.findViewById(R.id.lcgl_tv_4);
        one.setTypeface(sDINTypeface);
        two.setTypeface(sDINTypeface);
        three.setTypeface(sDINTypeface);
        four.setTypeface(sDINTypeface);

        mMultiOneLL.setOnClickListener(onMultiClickListener);
        mMultiFourLL.setOnClickListener(onMultiClickListener);
        mMultiThreeLL.setOnClickListener(onMultiClickListener);
        mMultiTwoLL.setOnClickListener(onMultiClickListener);

        tvNumList.add(mMultiOneLL);
        tvNumList.add(mMultiTwoLL);
        tvNumList.add(mMultiThreeLL);
        tvNumList.add(mMultiFourLL);
    }

    /**
     * Long-press path: unlike showAndAnimation it reports the long click, shows the mask and
     * picker, places the picker above the card, always calls big() and plays the entrance
     * animation. The same gift returns early only while the picker is already showing.
     */
    void showMultiNumberAnimation(View onClickView, PanelGiftInfo giftInfo, int row, boolean isLandOri) {
        if (!isInited()) {
            LogUtil.i(TAG, "do show, but it is not inited!");
            return;
        }
        if (giftInfo == null) {
            LogUtil.i(TAG, "show giftInfo = null");
            mCurGiftInfo = null;
            return;
        }
        LogUtil.e(TAG, " showAndAnimation " + giftInfo.mGiftName);
        if (mCurGiftInfo != null && mCurGiftInfo.mGiftId == giftInfo.mGiftId && mMultiChoiceView.getVisibility() == View.VISIBLE) {
            LogUtil.i(TAG, "show same giftInfo, return.");
            return;
        }
        // Card is made visible here as well as in big(), before any layout change.
        mGiftRoot.setVisibility(View.VISIBLE);
        // The old item is kept so it can be shrunk further down, after the new gift is bound.
        mLastTimeOnClickView = mOnClickView;
        mOnClickView = onClickView;
        mCurGiftInfo = giftInfo;
        GiftUserInfo info = mGiftComponentAdapter.getGiftUserInfo();


        // Reports the long press; the fourth value is "0" for a priced gift and "1" for a free
        // one.
        GiftPanelBossHelper.longClickGift(
                "zt_str1", mCurGiftInfo.mGiftId,
                "zt_str2", info.mSenderUid,
                "zt_str3", info.mReceiverUid,
                "zt_str4", (mCurGiftInfo.mPrice != 0) ? "0" : "1",
                "zt_str5", System.currentTimeMillis());

        mSendEx.setText("赠送");
        mGiftNameEx.setVisibility(View.VISIBLE);
        mGiftNameEx.setVisibility(View.VISIBLE);

        int price = giftInfo.mPrice;
        // Uses the default locale's digits for the price.
        mGiftPriceEx.setText(String.format("%d", price));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(GIFT_VIEW_SIZE, GIFT_VIEW_SIZE);
        lp.gravity = Gravity.BOTTOM;

        // Gifts in row 0 lift the card by the item's height, landscape ignores that lift. At 3x
        // density with a 200 px item: bottomMargin = 60 + 200 = 260 px, and the picker's
        // bottomMargin = 260 + 360 = 620 px.
        int halfHeight = row == 0 ? onClickView.getHeight() : 0;
        int margin = isLandOri ? 0 : halfHeight;
        lp.bottomMargin = UIUtil.dp2px(getContext(), BOTTOM_BAR_HEIGHT) +
                margin;
        ((FrameLayout.LayoutParams) mMultiChoiceView.getLayoutParams()).bottomMargin = lp.bottomMargin +
                UIUtil.dp2px(getContext(), DEFALUT_GIFT_HEIGHT);
        // Shows the full-screen mask and the picker before the card's new params are applied.
        updateMultiView(row);
        mGiftRoot.setLayoutParams(lp);
        long timestamp = giftInfo.mTimestamp;


        mGiftNameEx.setText(giftInfo.mGiftName);
        String giftlogoUrl = getGiftLogoURL(giftInfo.mBigIcon, timestamp);
        mGiftImgEx.setVisibility(View.VISIBLE);
        mNobilityGiftImg.setVisibility(View.GONE);
        // Default drawable is set first so the old gift's image never lingers while the new one
        // loads.
        mGiftImgEx.setImageResource(R.drawable.ic_default_gift);
        mImageLoader.displayImage(giftlogoUrl, mGiftImgEx, getGiftDisplayImageOptions());
        // Shrinks the previous item without animation and ends its combo (third argument false).
        resetView(mLastTimeOnClickView, false, false);
        // big() positions the card with the forced refresh, which skips the branch that would
        // close the picker just opened.
        big(onClickView);
        //预加载图片
        String giftAnimUrl = getGiftLogoURL(giftlogoUrl, giftInfo.mTimestamp);
        mImageLoader.loadImage(giftAnimUrl, null);
        mSendEx.setContentDescription(giftInfo.mGiftName);
        // Runs after every view state above is set, so the rows animate into their final layout.
        showAnimation();
    }

    /**
     * Passes 0 for the container and 150, 200, 250 and 300 for rows one to four, giving each row a
     * larger value than the row above it.
     */
    private void showAnimation() {
        mMultiChoiceView.startAnimation(SelectViewAnimationUtil.genAnimation(0));
        mMultiOneLL.startAnimation(SelectViewAnimationUtil.genAnimation(150));
        mMultiTwoLL.startAnimation(SelectViewAnimationUtil.genAnimation(200));
        mMultiThreeLL.startAnimation(SelectViewAnimationUtil.genAnimation(250));
        mMultiFourLL.startAnimation(SelectViewAnimationUtil.genAnimation(300));
    }


    private Context getContext() {
        return mContext;
    }

    /**
     * Widens the mask to the whole root so a tap anywhere outside the picker reaches its click
     * listener and closes it.
     */
    private void updateMultiView(int row) {
        FrameLayout.LayoutParams maskParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        maskParam.gravity = Gravity.BOTTOM;

        mMaskView.setLayoutParams(maskParam);

        mMaskView.setVisibility(View.VISIBLE);
        mMultiChoiceView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order: bound gift, network, then balance. The balance check only runs when
     * mParentPel is set; for example price 10, count 66 and balance 500 give 660 > 500, so
     * onLeftBalanceLow(10) is called and nothing is sent.
     */
    private void sendMultiGift(int num, boolean custom) {
        LogUtil.i(TAG, "[sendGift] num:" + num + ", isCustomNum:" + custom);

        if (mCurGiftInfo == null) {
            return;
        }
        if (preCheckSendInfo() == false) {
            return;
        }
        final int number = num;
        // Balance snapshot taken before the dialog is passed through to the send.
        final long balance = BalanceHelper.getLeftTBalance();
        if (mParentPel != null && !checkBalance(balance, number)) {
            mParentPel.onLeftBalanceLow(mCurGiftInfo.mPrice);
            return;
        }
        // Unset preference counts as true, so new users see the dialog.
        boolean isNotify = ((boolean) GiftSpUtil.getBoolean(KEY_GIFT_SEND_NOTIFY, true));
        if (isNotify) {
            // Both buttons send the same count; the negative one also stores false so later picker
            // sends skip the dialog.
            mMultiGiftDialog = new ThreeBtnDialog();
            mMultiGiftDialog.setTitle("请确认金额");
            // Message shows the count, gift name and total, e.g. price 10 × 66 = 660 coins.
            String numberStr = "将送出 " + number + " 个" + mCurGiftInfo.mGiftName + ", 消费数量" + (mCurGiftInfo.mPrice * number) + "币";
            mMultiGiftDialog.setMessage(numberStr);
            final boolean isCustomNum = custom;

            mMultiGiftDialog.setNegativeButton("确定，以后不再提醒", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GiftSpUtil.putBoolean(KEY_GIFT_SEND_NOTIFY, false);
                    toSendMultiGift(number, balance, isCustomNum);
                    PanelGiftInfo prevGiftInfo = mCurGiftInfo;
                    mMultiGiftDialog = null;
                }
            });

            mMultiGiftDialog.setPositiveButton("确定，每次消费提醒", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toSendMultiGift(number, balance, isCustomNum);
                    PanelGiftInfo prevGiftInfo = mCurGiftInfo;
                    mMultiGiftDialog = null;
                }
            });

            // Dialog is shown with getContext(), so the view must still be initialised when this
            // runs.
            mMultiGiftDialog.show(getContext());
        } else {
            toSendMultiGift(number, balance, custom);
        }
    }

    /**
     * Predicted balance reads the current balance again, e.g. 1000 − 10 × 66 = 340. The timestamp
     * acts as the send's combo sequence. With a listener set, the listener gets the gift image's
     * screen position and source item, the parent gets a matching sendGift and sendGiftOver pair
     * with count num for both counts, and the listener is told the send finished.
     */
    private void toSendMultiGift(int num, long balance, boolean custom) {
        long preCalcLeftBalance = 0;
        if (this.mCurGiftInfo == null) {
            LogUtil.i(TAG, "toSendMultiGift failed, curGift is null!");
            return;
        }
        preCalcLeftBalance = BalanceHelper.getLeftTBalance() - this.mCurGiftInfo.mPrice * num;
        long comboSeq = System.currentTimeMillis();
        boolean sendSuc = false;
        if (mListener != null) {
            int[] locations = new int[2];
            // Screen coordinates of the gift image become the start point of the send animation.
            mGiftImgEx.getLocationOnScreen(locations);
            PointF point = new PointF(locations[0], locations[1]);
            sendSuc = mListener.onSendSpecialNumCombGift(mCurGiftInfo,
                    point, num, mLastTimeOnClickView == null ? mOnClickView : mLastTimeOnClickView,
                    comboSeq, preCalcLeftBalance, custom);
            if (mParentPel != null) {
                PanelSendGiftEvent event = getSendGiftEvent(comboSeq, num, num);
                mParentPel.sendGift(event);
                mParentPel.sendGiftOver(event);
            }
            mListener.onFinish();
        }
        LogUtil.i(TAG, "toSendMultiGift{}, sendSuc:" + sendSuc);
        // Sent even without a listener, and even when sendSuc is false, which is only logged.
        sendAnimationBroadcast(comboSeq, num, preCalcLeftBalance);
    }

    /**
     * Casting the price to long before multiplying keeps a large price times count from wrapping
     * in int arithmetic.
     */
    private boolean checkBalance(long balance, int number) {
        boolean balanceEnough = false;
        if (mCurGiftInfo == null) {
            return false;
        }
        balanceEnough = balance >= (long) (mCurGiftInfo.mPrice) * number;
        return balanceEnough;
    }

    /**
     * Shows a toast when the network is down; the caller then returns without sending.
     */
    private boolean preCheckSendInfo() {
        if (mCurGiftInfo == null) {
            LogUtil.i(TAG, "pre send fail, current giftinfo is empty!");
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            mToastInterface.showToast("当前没有网络连接", true);
            return false;
        }
        if (mCurGiftInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * Set in init from the adapter and used for the no-network toast.
     */
    private ToastInterface mToastInterface;
    /**
     * Builds the same user and gift fields as getSendGiftEvent but without room ids or a current
     * send count, adds the predicted balance, and passes the event to sendComboGiftEvent.
     */
    private void sendAnimationBroadcast(long comboSeq, int count, long preCalcLeftBalance) {
        PanelSendGiftEvent oneOff = new PanelSendGiftEvent();
        GiftUserInfo giftUserInfo = mGiftComponentAdapter.getGiftUserInfo();
        oneOff.mSenderUid = giftUserInfo.mSenderUid;
        oneOff.mSenderBusinessUid = giftUserInfo.mSenderBusinessUid;
        oneOff.mSenderClientType = giftUserInfo.mSenderClientType;
        oneOff.mSenderName = giftUserInfo.mSenderName;
        oneOff.mSenderHeadUrl = giftUserInfo.mSenderHeadUrl;
        oneOff.mPlayUin = giftUserInfo.mReceiverUid;
        oneOff.mPlayName = giftUserInfo.mReceiverName;
        oneOff.mBenefitUin = giftUserInfo.mReceiverUid;
        oneOff.mBenefitName = giftUserInfo.mReceiverName;
        oneOff.mGiftId = mCurGiftInfo.mGiftId;
        oneOff.mGiftName = mCurGiftInfo.mGiftName;
        oneOff.mGiftType = 101;
        oneOff.mSmallIcon = mCurGiftInfo.mSmallIcon;
        oneOff.mSmallIconUrl = getGiftLogoURL(mCurGiftInfo.mSmallIcon, mCurGiftInfo.mTimestamp);
        oneOff.mBigIconUrl = getGiftLogoURL(mCurGiftInfo.mBigIcon, mCurGiftInfo.mTimestamp);
        oneOff.mComboSeq = comboSeq;
        oneOff.mComboCount = count;
        oneOff.mFromType = mCurGiftInfo.fromType;
        oneOff.preCalcLeftBalance = preCalcLeftBalance;

        if (mParentPel != null) {
            mParentPel.sendComboGiftEvent(oneOff);
        }
    }

    public void setHasAuth(boolean auth) {
        this.hasAuth = auth;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    /**
     * Returns hasAuth unchanged; when false it also shows a dialog whose cancel button dismisses
     * it and whose confirm button calls onSendGiftNeedAuth. mContext must be a FragmentActivity
     * for the show call's cast to work.
     */
    private boolean checkHasRealNameCert() {
        if (hasAuth) {
            mGiftComponentAdapter.getLogger().i(TAG, "checkHasRealNameCert hasAuth");
            return hasAuth;
        } else {
            mGiftComponentAdapter.getLogger().i(TAG, "checkHasRealNameCert !isRealNameCert");
            DialogUtil.createDialog(mContext,
                    "",
                    "完成认证之后才可以进行打赏",
                    "取消",
                    "去认证",
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btnTag) {
                            dialog.dismiss();
                        }
                    },
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btnTag) {
                            if (mParentPel != null) {
                                mParentPel.onSendGiftNeedAuth();
                            }

                        }
                    }
            ).show(((FragmentActivity) mContext).getSupportFragmentManager(), "auth_customizedDialog");

            return hasAuth;
        }

    }

    /**
     * Non-forced form: if the picker is showing it closes the picker and mask and shrinks the item
     * instead of moving the card.
     */
    void refreshGiftRootPosition() {
        refreshGiftRootPosition(false);
    }

    /**
     * Example at 3x density, no notch: item at x = 300 with width 200 gives x3 = 400; a 240 px
     * card gets translationX 280. With a 20 px half-arrow, indicatorMarginLeft = 400 − 60 + 20 =
     * 360, not above 540 on a 1080 px screen, so the picker aligns left and the arrow shifts 360 −
     * 30 = 330 px.
     */
    private void refreshGiftRootPosition(boolean forse) {
        if (!isInited() || mOnClickView == null) {
            return;
        }
        if (!forse) {
            if (mMultiChoiceView.getVisibility() == View.VISIBLE) {
                mMultiChoiceView.setVisibility(View.GONE);
                mMaskView.setVisibility(View.GONE);
                resetView(mOnClickView, false, false);
                return;
            }
        }

        int x[] = new int[2];
        mOnClickView.getLocationOnScreen(x);
        LogUtil.e(TAG, " fx=" + x[0]
                + " width=" + (mOnClickView.getMeasuredWidth() / 2)
                + " grW=" + (mGiftRoot.getMeasuredWidth() / 2)
                + " grw2=" + mGiftRoot.getWidth());
        int statusBarHeight = 0;
        // In landscape on a notched screen the status bar height is taken off the item's x, unless
        // the second NotchUtil check returns true.
        if (NotchUtil.hasNotch(getContext()) && isLandOri) {

            statusBarHeight = NotchUtil.getStatusBarHeight(mContext);
            if (NotchUtil.oppoNotch(getContext())) {
                statusBarHeight = 0;
            }
        }
        int x3 = x[0] - statusBarHeight + mOnClickView.getMeasuredWidth() / 2;
        // Before the card's first layout its measured width is 0, so the 80 dp width is used.
        int realGrW = mGiftRoot.getMeasuredWidth() == 0 ? mBigWidth : mGiftRoot.getMeasuredWidth();
        mGiftRoot.setTranslationX(x3 - realGrW / 2);


        int indicatorMarginLeft = x3 - realGrW / 4 + mMultiIndicatorWidth;
        // Item right of screen centre: picker aligns to the end. With x3 = 900, a 600 px picker, a
        // 1080 px screen, 30 px margins and a 20 px half-arrow, the arrow x is 900 − 480 + 60 − 20
        // = 460.
        if (indicatorMarginLeft > mScreenWidth / 2) {
            // 靠右
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mMultiChoiceView.getLayoutParams();
            flp.gravity = Gravity.BOTTOM | Gravity.END;
            flp.rightMargin = 0;
            flp.leftMargin = default_margin;
            mMultiChoiceView.setLayoutParams(flp);

            int margin = x3 - (mScreenWidth - (int) (DEFALUT_MULTI_WIDTH)) + default_margin * 2;
            margin = margin - mMultiIndicatorWidth;
            mIndicator.setX(margin);
        } else {
            // 靠左
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mMultiChoiceView.getLayoutParams();
            flp.gravity = Gravity.BOTTOM | Gravity.START;
            flp.rightMargin = 0;
            flp.leftMargin = default_margin;
            mMultiChoiceView.setLayoutParams(flp);
            mIndicator.setTranslationX(indicatorMarginLeft - default_margin);
        }
    }

    /**
     * Callbacks to the host panel about sends and the card's animation.
     */
    public interface CommonGiftSelectViewListener {
        boolean onClickSendGift(PointF startPoint);

        /**
         * Return value is stored by toSendMultiGift only to be logged.
         */
        boolean onSendSpecialNumCombGift(PanelGiftInfo giftInfo,
                                         PointF startPoint,
                                         int comboCount,
                                         View currSrcView,
                                         long comboSeq,
                                         long preCalcLeftBalance,
                                         boolean isCustom);

        /**
         * Called from big()'s spring listener in its b callback.
         */
        void onBigSmooth(View target);


        /**
         * 连送结束时，最后一次连送的按钮来源
         *
         * @param endSrcView 最后一次连送的按钮
         */
        void onSendCombGiftOver(View endSrcView);

        void onLeftBalanceLow(int price);

        void onFinish();
    }

    /**
     * Does nothing until performClickSendEx has pointed mContinueSendText at the count view.
     */
    private void updateCountView(int count) {
        if (mContinueSendText == null) {
            return;
        }
        mContinueSendText.setVisibility(View.VISIBLE);
        mContinueSendText.setText(String.valueOf(count));
    }

    /**
     * Reads mCurGiftInfo without a null check, so callers need a bound gift; the room id fills
     * both room fields and the receiver fills both play and benefit fields.
     */
    private PanelSendGiftEvent getSendGiftEvent(long comboSeq,
                                                int comboCount,
                                                int comboCurrSendCount) {
        PanelSendGiftEvent sendGiftEvent = new PanelSendGiftEvent();
        GiftUserInfo giftUserInfo = mGiftComponentAdapter.getGiftUserInfo();
        sendGiftEvent.mSenderUid = giftUserInfo.mSenderUid;
        sendGiftEvent.mSenderBusinessUid = giftUserInfo.mSenderBusinessUid;
        sendGiftEvent.mSenderClientType = giftUserInfo.mSenderClientType;
        sendGiftEvent.mSenderName = giftUserInfo.mSenderName;
        sendGiftEvent.mSenderHeadUrl = giftUserInfo.mSenderHeadUrl;
        sendGiftEvent.mPlayUin = giftUserInfo.mReceiverUid;
        sendGiftEvent.mPlayName = giftUserInfo.mReceiverName;
        sendGiftEvent.mBenefitUin = giftUserInfo.mReceiverUid;
        sendGiftEvent.mBenefitName = giftUserInfo.mReceiverName;
        sendGiftEvent.mRoomId = mGiftComponentAdapter.getRoomId();
        sendGiftEvent.mSubRoomId = mGiftComponentAdapter.getRoomId();
        sendGiftEvent.mGiftId = mCurGiftInfo.mGiftId;
        sendGiftEvent.mGiftName = mCurGiftInfo.mGiftName;
        sendGiftEvent.mGiftType = 101;
        sendGiftEvent.mSmallIcon = mCurGiftInfo.mSmallIcon;
        sendGiftEvent.mSmallIconUrl = getGiftLogoURL(mCurGiftInfo.mSmallIcon, mCurGiftInfo.mTimestamp);
        sendGiftEvent.mBigIconUrl = getGiftLogoURL(mCurGiftInfo.mBigIcon, mCurGiftInfo.mTimestamp);
        sendGiftEvent.mComboSeq = comboSeq;
        sendGiftEvent.mComboCount = comboCount;
        sendGiftEvent.mComboCurrSendCount = comboCurrSendCount;
        sendGiftEvent.mFromType = mCurGiftInfo.fromType;
        return sendGiftEvent;
    }

    /**
     * Only cancels posted tasks; views and state stay until unInit.
     */
    public void onDestroy() {
        ThreadCenter.clear(this);
    }

    /**
     * The parameter shadows the field, so "this." marks the stored gift. row and isLandOri are
     * saved even when the call returns early. A gift with the same id returns whatever is showing,
     * and this path shows no mask or picker and sends no report.
     */
    public void showAndAnimation(View onClickView, PanelGiftInfo mCurGiftInfo, int row, boolean isLandOri) {
        LogUtil.e(TAG, " showAndAnimation " + (mCurGiftInfo == null ? null : mCurGiftInfo.mGiftName));
        this.row = row;
        this.isLandOri = isLandOri;
        if (!isInited()) {
            LogUtil.i(TAG, "do show, but it is not inited!");
            return;
        }
        if (mCurGiftInfo == null) {
            LogUtil.i(TAG, "show giftInfo = null");
            this.mCurGiftInfo = null;
            return;
        }
        if (this.mCurGiftInfo != null && this.mCurGiftInfo.mGiftId == mCurGiftInfo.mGiftId) {
            LogUtil.i(TAG, "show same giftInfo, return.");
            return;
        }
        mLastTimeOnClickView = mOnClickView;
        mOnClickView = onClickView;
        this.mCurGiftInfo = mCurGiftInfo;


        int price = mCurGiftInfo.mPrice;
        mGiftPriceEx.setText(String.format("%d", price));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(GIFT_VIEW_SIZE, GIFT_VIEW_SIZE);
        lp.gravity = Gravity.BOTTOM;

        int halfHeight = row == 0 ? onClickView.getHeight() : 0;
        int margin = isLandOri ? 0 : halfHeight;
        lp.bottomMargin = UIUtil.dp2px(getContext(), BOTTOM_BAR_HEIGHT) +
                margin;

        mGiftRoot.setLayoutParams(lp);
        long timestamp = mCurGiftInfo.mTimestamp;


        mGiftNameEx.setText(mCurGiftInfo.mGiftName);
        String giftlogoUrl = getGiftLogoURL(mCurGiftInfo.mBigIcon, timestamp);
        mGiftImgEx.setVisibility(View.VISIBLE);
        mNobilityGiftImg.setVisibility(View.GONE);
        mGiftImgEx.setImageResource(R.drawable.ic_default_gift);

        mImageLoader.displayImage(giftlogoUrl, mGiftImgEx, getGiftDisplayImageOptions());

        resetView(mLastTimeOnClickView, false, false);


        // big() runs only when the item changed; otherwise the current item is not enlarged again.
        if (mOnClickView != mLastTimeOnClickView) {
            big(onClickView);
        }
        //预加载图片
        mImageLoader.loadImage(giftlogoUrl, null);

        mSendEx.setContentDescription(mCurGiftInfo.mGiftName);
    }


    /**
     * jh is passed to resetView to decide whether combo progress is kept; returns early if the
     * card is already hidden. resetView runs before mOnClickView is cleared because it needs that
     * item.
     */
    public void hideAndAnimation(boolean mIsAnimation, boolean jh) {
        LogUtil.e(TAG, " hideAndAnimation =" + mIsAnimation + " jh=" + jh);
        if (!isInited()) {
            LogUtil.i(TAG, "do hide, but it is not inited!");
            return;
        }
        if (mGiftRoot.getVisibility() == View.GONE) {
            return; // have hidden yet!
        }
        ThreadCenter.removeUITask(CommonGiftSelectView.this, hideGiftImgRunnable);
        mGiftRoot.setVisibility(View.GONE);
        resetView(mOnClickView, mIsAnimation, jh);
        this.mCurGiftInfo = null;
        mOnClickView = null;
    }

    /**
     * Public centring-only version: x3 = item x + half its width, e.g. 300 + 100 = 400 with a 240
     * px card gives translationX 280; no notch correction and no picker placement.
     */
    public void refreshGiftRootPostion() {
        if (!isInited() || null == mOnClickView) {
            return;
        }
        int x[] = new int[2];
        mOnClickView.getLocationOnScreen(x);
        LogUtil.e(TAG, " fx=" + x[0]
                + " width=" + (mOnClickView.getMeasuredWidth() / 2)
                + " grW=" + (mGiftRoot.getMeasuredWidth() / 2)
                + " grw2=" + mGiftRoot.getWidth());
        int rootWith = mGiftRoot.getMeasuredWidth() == 0 ? mBigWidth : mGiftRoot.getMeasuredWidth();
        int x3 = x[0] + mOnClickView.getMeasuredWidth() / 2;
        mGiftRoot.setTranslationX(x3 - rootWith / 2);
    }

    /**
     * These three getters return 0 when no combo is running.
     */
    public long getTimeSeq() {
        return mComboSender == null ? 0 : mComboSender.getTimeSeq2();
    }

    public int getGiftCount() {
        return mComboSender == null ? 0 : mComboSender.getGiftCount2();
    }

    public int getSendCount() {
        return mComboSender == null ? 0 : mComboSender.getSendCount2();
    }

    /**
     * @param target
     * @param mIsAnimation
     * @param jh           是否保留连送进度
     */
    private void resetView(View target, final boolean mIsAnimation, boolean jh) {
        if (target == null) {
            LogUtil.e(TAG, " resetView is null");
            return;
        }
        small(target, mIsAnimation);

        if (!jh) {
            if (mComboSender != null) {
                mComboSender.finishCombo();
                mComboSender = null;
            }
        }

    }


    /**
     * Cancels the old combo's countdown tasks and flushes it, then starts a new combo whose start
     * sends the first tap. If that first send fails, the card keeps its normal look. On success
     * further taps come through the progress view's release listener rather than the card's click,
     * and the countdown starts 300 ms later.
     */
    private void performClickSendEx() {
        if (mComboSender != null) {
            ThreadCenter.removeUITask(CommonGiftSelectView.this, mComboSender.countdownTask);
            ThreadCenter.removeUITask(CommonGiftSelectView.this, mComboSender.countdownStartTask);
            mComboSender.finishCombo();
            mComboSender = null;
        }
        mComboSender = new ComboSender();
        boolean startCombo = mComboSender.startCombo();
        if (!startCombo){
            return;
        }
        mGiftRoot.setOnClickListener(null);
        mSendFrameBkgEx.setVisibility(View.VISIBLE);
        // Progress ring is shown and animated with 0.3f, 1f and 100 as soon as the combo starts.
        mSendFrameBkgEx.startVerticalAnim(0.3f, 1f, 100);
        mSendFrameEx.setVisibility(View.VISIBLE);
        mGiftNameEx.setVisibility(View.INVISIBLE);
        mGiftPriceEx.setVisibility(View.INVISIBLE);

        // Count view becomes the countdown label that updateCountView writes to.
        mContinueSendText = mCountViewEx;
        mMultiClickView.setVisibility(View.VISIBLE);
        mContinueSendText.setVisibility(View.GONE);
        ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, mComboSender.countdownStartTask, 300);
        // Each release bounces the card and records one more tap.
        mSendFrameBkgEx.setActionUpListener(new RoundColorProgressView.ActionUpListener() {
            @Override
            public void onActionUp() {
                if (mGiftRoot != null) {
                    mGiftRoot.clearAnimation();
                    Spring spring = mSpringSystem.b();
                    spring.a(new SimpleSpringListener() {
                        @Override
                        public void a(Spring spring) {
                            if (null == mGiftRoot) return;
                            float val = (float) spring.b();
                            // Spring value is offset by 0.9 for both scale axes during the bounce.
                            mGiftRoot.setScaleX(val + .9f);
                            mGiftRoot.setScaleY(val + .9f);
                        }
                    });
                    spring.b(0.1d);
                    if (mComboSender != null) mComboSender.trySendOnce();
                }
            }
        });
    }

    /**
     * Binds the item, forces the card over it, makes a tap start a combo and stops any pending
     * shrink spring. The card parts are then reset to their idle state and the item hidden. In the
     * spring listener, a copies the spring's value into card scale and send-label alpha, b
     * notifies onBigSmooth, and c lifts the info container by 60% of giftIconHeight (150 px gives
     * −90 px).
     */
    private void big(final View target) {
        if (target == null) {
            return;
        }
        mGiftRoot.setVisibility(View.VISIBLE);
        mOnClickView = target;
        refreshGiftRootPosition(true);
        mGiftRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "CommonGiftView onclick");
                performClickSendEx();

            }
        });
        if (null != mTooSmallSpring) {
            mTooSmallSpring.h();
            mTooSmallSpring = null;
        }
        Spring spring = mSpringSystem.b();
        {
            mBkgEx.setVisibility(View.VISIBLE);
            mSendFrameBkgEx.setVisibility(View.GONE);
            mSendFrameEx.setVisibility(View.GONE);
            mSendEx.setVisibility(View.VISIBLE);
            mGiftNameEx.setVisibility(View.VISIBLE);
            mGiftImgEx.setVisibility(View.VISIBLE);
            mGiftPriceEx.setVisibility(View.VISIBLE);

            target.setVisibility(View.INVISIBLE);

            spring.a(new SimpleSpringListener() {
                @Override
                public void a(Spring spring) {
                    if (null == mGiftRoot) return;

                    float val = (float) spring.b();
                    mGiftRoot.setScaleX(val);
                    mGiftRoot.setScaleY(val);

                    mSendEx.setAlpha(val);

                }

                @Override
                public void b(Spring spring) {
                    if (mListener != null) {
                        mListener.onBigSmooth(target);
                    }
                }

                @Override
                public void c(Spring spring) {
                    if (null == mGiftRoot) return;
                    mGiftNameEx.setScaleX(1.0f);
                    mGiftNameEx.setScaleY(1.0f);
                    int tx = -(int) (giftIconHeight * 0.6);

                    mGiftInfoContainerEx.setTranslationY(tx);
                }
            });
            spring.b(1.0f);
        }
    }

    /**
     * Hides the card and its labels, then restores the item. Animated mode fades the item from
     * alpha 0 while the info container slides toward 60% of 60 dp (180 px at 3x gives 108 px); c
     * is not overridden, and b sets the final values. Without animation the values are set at
     * once, but nothing is restored if the views were already nulled by unInit.
     */
    private void small(final View target, boolean isAnimation) {
        if (target == null) {
            return;
        }
        target.getLayoutParams();
        mGiftNameEx.setVisibility(View.GONE);
        mSendFrameBkgEx.setVisibility(View.GONE);
        mSendEx.setVisibility(View.GONE);
        mCountViewEx.setVisibility(View.GONE);
        mGiftRoot.setVisibility(View.GONE);
        final int offset = UIUtil.dp2px(getContext(), 60);
        if (isAnimation) {
            target.setVisibility(View.VISIBLE);
            target.setAlpha(0f);
            if (null != mTooSmallSpring) {
                mTooSmallSpring.h();
                mTooSmallSpring = null;
            }
            mTooSmallSpring = mSpringSystem.b();
            mTooSmallSpring.a(new SimpleSpringListener() {
                @Override
                public void a(Spring spring) {
                    if (null == mGiftInfoContainerEx) return;
                    float val = (float) spring.b();
                    target.setAlpha(val);
                    int ty = (int) (offset * (val * 0.6));
                    mGiftInfoContainerEx.setTranslationY(ty);
                }

                @Override
                public void b(Spring spring) {
                    if (null == mGiftInfoContainerEx) return;
                    target.setAlpha(1.0f);
                    int ty = (int) (offset * (1.0f * 0.6));
                    mGiftInfoContainerEx.setTranslationY(ty);
                }
            });
            mTooSmallSpring.b(1.0);
        } else {
            if (null == mGiftInfoContainerEx) return;
            target.setVisibility(View.VISIBLE);
            target.setAlpha(1.0f);
            mGiftInfoContainerEx.setTranslationY(offset * 0.6f);
        }
    }


    ///////////////////////////////////多倍送/////////////////////////////////////

    private ThreeBtnDialog mMultiGiftDialog;
    /**
     * Maps the clicked row's id to its preset count; an unknown id leaves num at 0. It reads
     * mCurGiftInfo.mPrice for the report, so a gift must be bound, then sends with custom set to
     * false.
     */
    private View.OnClickListener onMultiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            LogUtil.i(TAG, "onClick: id:" + v.getId());
            int num = 0;
            if (id == R.id.lcgl_click1_ll) {
                num = mMultiNumArr[0];
            } else if (id == R.id.lcgl_click2_ll) {
                num = mMultiNumArr[1];
            } else if (id == R.id.lcgl_click3_ll) {
                num = mMultiNumArr[2];
            } else if (id == R.id.lcgl_click4_ll) {
                num = mMultiNumArr[3];
            }
            GiftUserInfo giftUserInfo = mGiftComponentAdapter.getGiftUserInfo();
            GiftPanelBossHelper.clickMultiGiftPanel(
                    num, "zt_str2", giftUserInfo.mSenderUid,
                    "zt_str3", giftUserInfo.mReceiverUid,
                    "zt_str4", mCurGiftInfo.mPrice != 0 ? "0" : "1",
                    "zt_str5", System.currentTimeMillis());
            sendMultiGift(num, false);
        }
    };

    /**
     * State of one tap combo: totalCount counts taps, sentCount counts taps already flushed to
     * sendGift, leftBalance is a local estimate lowered per tap, and startTime is the combo's
     * sequence id.
     */
    private class ComboSender {
        private long leftBalance;
        /**
         * Milliseconds left in the idle countdown; countdownStartTask resets it to 3000.
         */
        private int countdownMillis = 3000;
        private int totalCount = 0;
        private long startTime = 0;
        private int sentCount = 0;
        /**
         * Flushes pending taps each second and reposts itself while any tap exists; finishCombo
         * zeroes totalCount and removes it.
         */
        public Runnable sendTask = new Runnable() {
            @Override
            public void run() {
                sendPendingGifts();
                if (totalCount > 0) {
                    ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, sendTask, 1 * 1000);
                }
            }
        };
        /**
         * From 3000 it shows 2, then 1, then 0 at one-second steps; when the time runs out it
         * flushes, reports the end, stops sendTask, zeroes the counters, shrinks the item with
         * animation and unbinds item and gift.
         */
        public Runnable countdownTask = new Runnable() {
            @Override
            public void run() {
                // 倒计时到0，发送礼物
                updateCountView((countdownMillis - 1 * 1000) / 1000);
                countdownMillis -= 1 * 1000;
                if (countdownMillis > 0) {
                    ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, countdownTask, 1 * 1000);
                } else {
                    sendPendingGifts();
                    reportComboGiftOver();
                    ThreadCenter.removeUITask(CommonGiftSelectView.this, sendTask);

                    // INVISIBLE, not GONE, so the label keeps its space in the layout.
                    mContinueSendText.setVisibility(View.INVISIBLE);
                    totalCount = 0;
                    startTime = 0;
                    sentCount = 0;
                    // Counters are zeroed just before this, so the finishCombo that resetView
                    // triggers finds totalCount 0 and does not report the end a second time.
                    resetView(mOnClickView, true, false);
                    mOnClickView = null;
                    mCurGiftInfo = null;
                }
            }
        };

        /**
         * Taps not yet flushed; a negative value is logged and reported as 0.
         */
        public int getSendCount2() {
            int count = totalCount - sentCount;
            if (count < 0) {
                LogUtil.i("combo_gift", "send count exception, total=%d, send=%d", totalCount, totalCount - sentCount);
                return 0;
            }
            return totalCount - sentCount;
        }

        public int getGiftCount2() {
            return totalCount;
        }

        public long getTimeSeq2() {
            return startTime;
        }

        /**
         * Removes any queued countdownTask before posting a new one, so only one countdown chain
         * runs, and restarts the three-second ring animation.
         */
        public Runnable countdownStartTask = new Runnable() {
            @Override
            public void run() {
                // 显示倒计时，且倒计时显示接管原有的连送数字。
                mMultiClickView.setVisibility(View.GONE);

                countdownMillis = 3000;
                updateCountView(3);
                mSendFrameBkgEx.startCircleAnim(0, 1, 3000);
                ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
                ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, countdownTask, 1 * 1000);
            }
        };


        /**
         * Uses the local estimate, not the live balance: starting at 25 with price 10, taps pass
         * at 25 and 15, and the third sees 5 < 10.
         */
        private boolean hasEnoughBalance() {
            if (mCurGiftInfo == null) {
                return false;
            }
            return leftBalance >= (long) mCurGiftInfo.mPrice;
        }

        /**
         * On the first tap totalCount is 0, so the countdown restart is skipped because
         * performClickSendEx posts countdownStartTask itself; later taps restart it 300 ms out.
         * Counts are read after the increment: a third tap with one already flushed reports total
         * 3 and current 2, with the estimate lowered by the price.
         */
        private boolean trySendOnce() {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                mToastInterface.showToast("当前没有网络连接", true);
                return false;
            }
            if (mCurGiftInfo == null) {
                return false;
            }

            if (mParentPel != null && !hasEnoughBalance()) {
                mParentPel.onLeftBalanceLow(mCurGiftInfo.mPrice);
                return false;
            }

            if (totalCount > 0) {
                mMultiClickView.setVisibility(View.VISIBLE);
                mContinueSendText.setVisibility(View.GONE);
                ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
                ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownStartTask);
                ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, countdownStartTask, 300);
            }

            ++totalCount;
            if (mCurGiftInfo != null) {
                PanelSendGiftEvent sendGiftEvent = getSendGiftEvent(getTimeSeq2(), getGiftCount2(), getSendCount2());
                leftBalance -= mCurGiftInfo.mPrice;
                sendGiftEvent.preCalcLeftBalance = leftBalance;
                if (mParentPel != null) {
                    mParentPel.sendComboGiftEvent(sendGiftEvent);
                }
            }
            return true;
        }

        /**
         * Balance snapshot and start time are set before the first send; sendTask is scheduled
         * only if that send succeeds.
         */
        public boolean startCombo() {
            if (mCurGiftInfo == null) {
                LogUtil.i(TAG, "pre send fail, current giftinfo is empty!");
                return false;
            }
            leftBalance = BalanceHelper.getLeftTBalance();
            startTime = System.currentTimeMillis();
            boolean sendSuccess = trySendOnce();
            if (sendSuccess) {
                ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, sendTask, 1 * 1000);
            }
            return sendSuccess;
        }

        /**
         * Sends nothing when all taps are flushed. Otherwise the event carries the total and the
         * unsent count (total 5, sent 2 gives 5 and 3), and then every tap is marked sent.
         */
        private void sendPendingGifts() {
            if (sentCount >= totalCount) {
                return;
            }
            LogUtil.i("combo_gift", "send gift, total=%d, send=%d", totalCount, totalCount - sentCount);
            PanelSendGiftEvent sendGiftEvent =
                    getSendGiftEvent(getTimeSeq2(), getGiftCount2(), getSendCount2());
            if (mParentPel != null) {
                mParentPel.sendGift(sendGiftEvent);
            }
            sentCount = totalCount;
        }

        /**
         * Only reports when at least one tap was counted, and calls onSendCombGiftOver with the
         * previous item if set, else the current one; the final event's current count is 0 because
         * pending taps were flushed before it is called.
         */
        private void reportComboGiftOver() {
            if (totalCount > 0) {
                // 上报连送结束
                if (mCurGiftInfo != null) {
                    GiftUserInfo info = mGiftComponentAdapter.getGiftUserInfo();
                    GiftPanelBossHelper.sendGift(totalCount, "zt_str1", mCurGiftInfo.mGiftId,
                            "zt_str2", info.mSenderUid,
                            "zt_str3", info.mReceiverUid,
                            "zt_str4", (mCurGiftInfo.mPrice != 0) ? "0" : "1",
                            "zt_str5", startTime);
                }
                mListener.onSendCombGiftOver(mLastTimeOnClickView == null ? mOnClickView : mLastTimeOnClickView);
                PanelSendGiftEvent sendGiftEvent =
                        getSendGiftEvent(getTimeSeq2(), getGiftCount2(), getSendCount2());
                if (mParentPel != null) {
                    mParentPel.sendGiftOver(sendGiftEvent);
                }
            }
        }

        /**
         * 结束连送并重置状态
         */
        public void finishCombo() {
            // Flushing comes before the end report so the over event sees no pending taps;
            // counters reset before the three tasks are removed.
            sendPendingGifts();
            reportComboGiftOver();
            totalCount = 0;
            startTime = 0;
            sentCount = 0;
            ThreadCenter.removeUITask(CommonGiftSelectView.this, sendTask);
            ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
            ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownStartTask);
        }
    }

    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Built once on first use and then reused; the default gift drawable covers loading, empty URI
     * and failure, with memory and disk caching. The first call needs mContext set.
     */
    public DisplayImageOptions getGiftDisplayImageOptions() {
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(
                            getContext().getResources().getDrawable(
                                    R.drawable.ilive_gift_default))
                    .showImageForEmptyUri(
                            getContext().getResources().getDrawable(
                                    R.drawable.ilive_gift_default))
                    .showImageOnFail(
                            getContext().getResources().getDrawable(
                                    R.drawable.ilive_gift_default))
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        return mDisplayImageOptions;
    }

    /**
     * The adapter builds the URL from the icon value and the gift timestamp.
     */
    private String getGiftLogoURL(String url, long timestamp) {
        return mGiftComponentAdapter.getGiftLogoUrl(url, timestamp);
    }

    /**
     * Hides the gift images only while a gift is bound; hideAndAnimation removes it from the
     * queue.
     */
    private Runnable hideGiftImgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGiftImgEx != null && mCurGiftInfo != null) {
                LogUtil.e(TAG, " hide img");
                mGiftImgEx.setVisibility(View.GONE);
                mGiftImgNobilityLevel.setVisibility(View.GONE);
                mNobilityGiftImg.setVisibility(View.GONE);
            }
        }
    };
}
