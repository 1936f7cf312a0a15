/*
 * Fills a full-size overlay with a title and subtitle, a left and a right action button, a tag
 * text or banner logo, a ticket or try-see row and a login info bar, all chosen from a
 * NetVideoInfo and the current login state. Each public show method picks VipOperateGuide objects
 * and stores each one as the tag of the view that displays it. onClick later reads that tag back
 * and routes the tap to the VipRemindInterface listener. The listener should be set before any
 * show call, because exposure callbacks and match lookups happen while the views are being filled.
 * Within a show call the order matters: the left button is set before the right button, because
 * the right-button logic checks whether the left one is visible. The right button is set before
 * the ticket row, because the ticket row checks the right button.
 */
package com.tencent.qqsports.player.module.vipreminderlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.boss.WDKPayEvent;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.ImageFetcherUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.toast.PlayerVipReminderHelper;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.PreviewInfo;
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;
import com.tencent.qqsports.widgets.spans.FontColorSpan;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.SimpleImageSpan;
import com.tencent.qqsports.widgets.textview.SimpleLinkSpan;
import com.tencent.qqsports.widgets.textview.TextViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Description: 视频会员权益提醒view
 */
public class VipReminderView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "VipReminderView";
    /**
     * Bounds for the try-see icon drawable, converted from 14dp to pixels once when the class
     * loads.
     */
    private static final int TRY_SEE_ICON_SIZE = SystemUtil.dpToPx(14);
    private TextView mTitleView = null;
    private TextView mSubTitleView = null;
    private TextView mLeftBtn = null;
    private TextView mRightBtn = null;
    private TextView mTagTv = null;
    private ImageView mAdLogoImageView;
    private LinearLayout mTicketContainer = null;
    private TextView mTicketDescTv;
    /**
     * Receives clicks and exposure events and supplies match details for reporting. It may be
     * null, and every use checks for that.
     */
    private VipRemindInterface mVipRemindListener = null;
    private TextViewEx mLoginInfoTv = null;
    private View mTopPlaceHolder = null;
    /**
     * Text marker that is later covered by an image span. generateSpanList searches for the
     * literal "***" and assumes a length of 3, so changing this value also needs that method
     * changed.
     */
    private static final String LOGO_PLACE_HOLDER_STR = "***";
    /**
     * Nicknames longer than this are cut to this many characters plus an ellipsis. For example, a
     * 12-character name shows as its first 9 characters followed by "…".
     */
    private static final int USER_NAME_MAX_LENGTH = 9;
    /**
     * Diamond prices above this are shown as "999+" on the diamond-buy button.
     */
    private static final int SHOW_DIAMOND_MAX_PRICE = 999;
    /**
     * A diamond balance above this is shown as "99999+".
     */
    private static final int SHOW_MY_DIAMOND_MAX_PRICE = 99999;
    /**
     * Set when the user taps the login bar while logged in. The next getMyDiamondPriceStr call
     * clears it and returns an empty string, so the balance line is left off the diamond button
     * once.
     */
    private boolean isSwitchLoginClicked = false;
    /**
     * Kept for try-see exposure tracking, which needs a Context.
     */
    private Context mContext;

    public VipReminderView(Context context) {
        super(context);
        initView(context);
    }

    public VipReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipReminderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setVipRemindListener(VipRemindInterface vipRemindListener) {
        mVipRemindListener = vipRemindListener;
    }

    /**
     * Inflates the layout into this view (attachToRoot is true), caches the child views, and
     * routes the clicks of all four interactive children to this view's onClick.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != inflaterService) {
            inflaterService.inflate(R.layout.vip_reminder_view_layout, this, true);
        }
        mTitleView = (TextView) findViewById(R.id.title);
        mSubTitleView = (TextView) findViewById(R.id.sub_title);
        mTopPlaceHolder = findViewById(R.id.top_place_holder);
        mLoginInfoTv = (TextViewEx) findViewById(R.id.login_info_bar);
        // Lets the login bar load image spans by URL, which the avatar span built in
        // generateSpanList depends on.
        mLoginInfoTv.setEnableDynamicImage(true);
        mLeftBtn = (TextView)findViewById(R.id.btn_left_tv);
        mRightBtn = (TextView)findViewById(R.id.btn_right_tv);
        mTagTv = (TextView) findViewById(R.id.tv_tag);
        mAdLogoImageView = (ImageView) findViewById(R.id.ad_logo);
        mTicketContainer = (LinearLayout) findViewById(R.id.ticket_container);
        mTicketDescTv = findViewById(R.id.ticket_desc);
        // All four children share this listener, and onClick tells them apart by view id.
        mLoginInfoTv.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mTicketContainer.setOnClickListener(this);
    }

    /**
     * 开赛前￥创建体验及会员视图
     */
    public VipOperateGuide showPrePlayView(NetVideoInfo netVideoInfo, boolean hasTopPlaceHolder) {
        // Builds the layout shown before playback is allowed. The left button gets guide 0, or a
        // fallback guide that opens the H5 pay page, and the right button gets whichever guide the
        // left one did not take. The ticket row becomes a try-see entry when preview is possible.
        // The returned guide is the one chosen for the left button.
        disableCancelLayer();
        setBackgroundColor(Color.BLACK);
        VipOperateGuide vipOperateGuide = null;
        if (null != netVideoInfo) {
            vipOperateGuide = netVideoInfo.getOperateAtIdx(0);
        }
        if (null == vipOperateGuide) {
            // The fallback means the left-button logic always receives a guide. A diamond-buy
            // guide still hides the left button.
            vipOperateGuide = VipOperateGuide.openOperate(URLConstants.getH5PayUrl());
        }
        // Must run before updateRightBtn, which reads the left button's visibility to decide which
        // guide index to show.
        updateLeftBtn(vipOperateGuide);
        updateRightBtn(netVideoInfo);
        // In this mode the ticket container only ever shows the try-see entry, because
        // updateTicketInfo is not called here.
        updateTrySeeInfo(netVideoInfo);
        if (null != netVideoInfo) {
            String title = netVideoInfo.getVipLayerTitle();
            String subTitle = netVideoInfo.getVipLayerSubTitle();
            // An empty title hides the title view, while an empty subtitle falls back to the
            // default mask text.
            updateTipsView(title, TextUtils.isEmpty(subTitle) ? CApplication.getStringFromRes(R.string.vip_only_mask_title) : subTitle);
        }
        setVisibility(VISIBLE);
        updateLoginInfoBar(netVideoInfo);
        setTopPlaceHolderVisibility(hasTopPlaceHolder);
        return vipOperateGuide;
    }

    /**
     * Picks the right button's guide from the left button's state. If the left button is hidden
     * (for example, guide 0 is a diamond-buy offer), guide 0 moves here; otherwise guide 1 is
     * used. A null NetVideoInfo leaves the right button as it was.
     */
    private void updateRightBtn(NetVideoInfo netVideoInfo) {
        if (netVideoInfo == null) {
            return;
        }
        VipOperateGuide vipOperateGuide = null;
        boolean isVisible = ViewUtils.isVisible(mLeftBtn);
        if (!isVisible) {
            vipOperateGuide = netVideoInfo != null ? netVideoInfo.getOperateAtIdx(0) : null;
        } else {
            vipOperateGuide = netVideoInfo != null ? netVideoInfo.getOperateAtIdx(1) : null;
        }
        // isLive is true, so a diamond offer uses the live price wording. checkNeedPay is false,
        // so the diamond exposure callback fires.
        setVideoVipMaskRightBtnInfo(vipOperateGuide, true, false);
    }

    /**
     * 体验结束后￥创建体验及会员视图
     */
    public VipOperateGuide showPostPlayView(NetVideoInfo netVideoInfo, boolean hasTopPlaceHolder) {
        // Builds the layout shown after the preview has ended. Both guides are flagged previewEnd
        // before display. Unlike the pre-play layout, the right button always takes guide 1,
        // whatever the left button shows, and the ticket row may take over an empty right button.
        disableCancelLayer();
        setBackgroundColor(Color.BLACK);
        VipOperateGuide vipOperateGuide = null;
        if (null != netVideoInfo) {
            vipOperateGuide = netVideoInfo.getOperateAtIdx(0);
        }
        if (null == vipOperateGuide) {
            vipOperateGuide = VipOperateGuide.openOperate(URLConstants.getH5PayUrl());
        }
        if (null != vipOperateGuide) {
            vipOperateGuide.setPreviewEnd(true);
        }
        updateLeftBtn(vipOperateGuide);
        // If guide 1 is missing, the right button is hidden. That lets updateTicketInfo place a
        // ticket offer there instead.
        VipOperateGuide vipBuyInfo = netVideoInfo != null ? netVideoInfo.getOperateAtIdx(1) : null;
        if (null != vipBuyInfo) {
            vipBuyInfo.setPreviewEnd(true);
            mRightBtn.setTag(vipBuyInfo);
            setRightBtnVisible();
            // The right button uses gold5 for its highlighted text, while the left button uses
            // gold4.
            mRightBtn.setText(PlayerVipReminderHelper.getVipReminderBtnTxt(vipBuyInfo, R.color.gold5));
            if (mVipRemindListener != null) {
                mVipRemindListener.onVipOperateBtnExp(vipBuyInfo);
            }
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
        // Runs after the right button is settled because it checks whether the right button is
        // visible. Passing true allows the ticket offer to take the right button's place.
        updateTicketInfo(netVideoInfo, true);
        if (null != netVideoInfo) {
            String title = netVideoInfo.getVipLayerPostPreviewTitle();
            String subTitle = netVideoInfo.getVipLayerPostPreviewSubTitle();
            updateTipsView(title, TextUtils.isEmpty(subTitle) ? CApplication.getStringFromRes(R.string.vip_only_mask_title) : subTitle);
        }
        setVisibility(VISIBLE);
        updateLoginInfoBar(netVideoInfo);
        setTopPlaceHolderVisibility(hasTopPlaceHolder);
        return vipOperateGuide;
    }

    /**
     * 显示视频vip蒙层
     */
    public VipOperateGuide showVideoVipMask(NetVideoInfo netVideoInfo, boolean hasTopPlaceHolder, boolean isVideoPlayerMask) {
        // Mask for content that needs VIP. When the user is logged out or the login has expired,
        // the right button becomes a login button; otherwise it shows guide 1. isVideoPlayerMask
        // chooses the player mask color rather than solid black. Only the subtitle view carries
        // text here, and the ticket row is hidden.
        disableCancelLayer();
        // True when there is no login, or when the server reports the login as expired. Without a
        // NetVideoInfo, only the local login state counts.
        boolean isLoginExpireExp = netVideoInfo == null ? !LoginModuleMgr.isLogined() : (netVideoInfo.isLoginExpired() || !LoginModuleMgr.isLogined());
        setBackgroundResource(isVideoPlayerMask ? R.color.video_player_mask_color : R.color.black);
        VipOperateGuide vipOperateGuide = null;
        if (null != netVideoInfo) {
            vipOperateGuide = netVideoInfo.getOperateAtIdx(0);
        }
        if (null == vipOperateGuide) {
            vipOperateGuide = VipOperateGuide.openOperate(URLConstants.getH5PayUrl());
        }
        updateLeftBtn(vipOperateGuide);
        if (isLoginExpireExp) {
            setRightBtnVisible();
            mRightBtn.setText(CApplication.getStringFromRes(R.string.vip_login));
            mRightBtn.setTag(VipOperateGuide.vipLoginOperate());
        } else {
            VipOperateGuide expOperateGuide = netVideoInfo != null ? netVideoInfo.getOperateAtIdx(1) : null;
            // isLive is false, so a diamond offer uses the on-demand price wording. A null guide
            // hides the right button.
            setVideoVipMaskRightBtnInfo(expOperateGuide, false, false);
        }

        String titleTxt = null;
        if (netVideoInfo != null) {
            titleTxt = netVideoInfo.getVipLayerTitle();
        }
        if (TextUtils.isEmpty(titleTxt)) {
            titleTxt = CApplication.getStringFromRes(R.string.vip_only_mask_title);
        }
        // A null title hides the title view, so the single line of text goes into the subtitle
        // view.
        updateTipsView(null, titleTxt);
        mTicketContainer.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        updateLoginInfoBar(netVideoInfo);
        setTopPlaceHolderVisibility(hasTopPlaceHolder);
        return vipOperateGuide;
    }

    /**
     * 显示视频播放VIP权益相关蒙层
     *
     */
    public VipOperateGuide showPlayingVipMask(NetVideoInfo netVideoInfo) {
        // Mask shown during playback for an equity prompt. The left button takes the equity guide.
        // The right button is either login or "return to play". Tapping the background also
        // returns, because the cancel layer is enabled. The top placeholder is always hidden here.
        setBackgroundResource(R.color.video_player_mask_color);
        boolean isLoginExpireExp = netVideoInfo == null ? !LoginModuleMgr.isLogined() : (netVideoInfo.isLoginExpired() || !LoginModuleMgr.isLogined());
        VipOperateGuide vipOperateGuide = null;
        if (null != netVideoInfo) {
            vipOperateGuide = netVideoInfo.getEquityOperateGuide();
        }
        if (null == vipOperateGuide) {
            vipOperateGuide = VipOperateGuide.openOperate(URLConstants.getH5PayUrl());
        }
        updateLeftBtn(vipOperateGuide);
        if (isLoginExpireExp) {
            setRightBtnVisible();
            mRightBtn.setText(CApplication.getStringFromRes(R.string.vip_login));
            mRightBtn.setTag(VipOperateGuide.vipLoginOperate());
        } else {
            mRightBtn.setText(R.string.vip_return_btn_txt);
            setRightBtnVisible();
            mRightBtn.setTag(VipOperateGuide.returnPlayOperate());
        }
        // Installs this view as its own click listener. Taps that land outside the children reach
        // onClick with v == this, which calls onRetBtnClicked.
        enableCancelLayer();
        String titleTxt = null;
        if (netVideoInfo != null) {
            titleTxt = netVideoInfo.getEquityTitle();
        }
        if (TextUtils.isEmpty(titleTxt)) {
            titleTxt = CApplication.getStringFromRes(R.string.vip_only_mask_title);
        }
        updateTipsView(null, titleTxt);
        mTicketContainer.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        updateLoginInfoBar(netVideoInfo);
        setTopPlaceHolderVisibility(false);
        return vipOperateGuide;
    }

    /**
     * Login prompt for free content. The left button becomes a blue login button whose free-login
     * guide makes onOperateBtnClicked call onLoginClicked(false). The login bar shows plain guide
     * text instead of account details, and the title, subtitle, right button, tag and ticket row
     * are all hidden.
     */
    public void showFreeVideoLoginMask(NetVideoInfo netVideoInfo) {
        disableCancelLayer();
        setBackgroundColor(Color.BLACK);
        mRightBtn.setVisibility(View.GONE);
        updateTipsView(null, null);
        String loginStr = netVideoInfo != null ? netVideoInfo.getLoginButtonText() : CApplication.getStringFromRes(R.string.vip_login);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setText(loginStr);
        mLeftBtn.setTag(VipOperateGuide.freeLoginOperate());
        mLeftBtn.setTextColor(CApplication.getColorFromRes(R.color.white));
        mLeftBtn.setBackgroundResource(R.drawable.free_login_blue_selector);
        mTagTv.setVisibility(GONE);
        if (null != mLoginInfoTv) {
            String guideStr = netVideoInfo != null ? netVideoInfo.getLoginGuideText() : null;
            if (TextUtils.isEmpty(guideStr)) {
                guideStr = CApplication.getStringFromRes(R.string.free_video_need_login_text);
            }
            mLoginInfoTv.setText(guideStr);
            // The bar's text size is set in each mode, because updateLoginInfoBar applies a
            // different size.
            CommonUtil.setTextSize(getContext(), mLoginInfoTv, R.dimen.text_hint5_size);
        }
        mTicketContainer.setVisibility(View.GONE);
        setVisibility(VISIBLE);
        setTopPlaceHolderVisibility(false);
    }

    /**
     * Shows a guide on the left button unless it is null or a diamond-buy offer. In those cases
     * the button, its tag text and the logo are all hidden, which leaves diamond offers to the
     * right button. A logo URL takes precedence over the tag text. Every guide that is shown
     * reports exposure through the listener.
     */
    private void updateLeftBtn(VipOperateGuide operateGuide) {
        if (null != operateGuide && !operateGuide.isDiamondBuyVodOperate()) {
            SpannableStringBuilder titleStr = PlayerVipReminderHelper.getVipReminderBtnTxt(operateGuide, R.color.gold4);
            mLeftBtn.setText(titleStr);
            mLeftBtn.setTag(operateGuide);
            mLeftBtn.setVisibility(VISIBLE);
            mLeftBtn.setBackgroundResource(R.drawable.vip_remind_red_bg_selector);
            mLeftBtn.setTextColor(CApplication.getColorFromRes(R.color.gold4));
            String tagTxt = operateGuide.getTag();
            String bannerUrl = operateGuide.getLogoUrl();
            if (!TextUtils.isEmpty(bannerUrl)) {
                updateBannerView(bannerUrl);
            } else if (!TextUtils.isEmpty(tagTxt)) {
                mTagTv.setVisibility(VISIBLE);
                mTagTv.setText(tagTxt);
            } else {
                mTagTv.setVisibility(GONE);
            }
            if (null != mVipRemindListener) {
                mVipRemindListener.onVipOperateBtnExp(operateGuide);
            }
        } else {
            mLeftBtn.setVisibility(GONE);
            mTagTv.setVisibility(GONE);
            ViewUtils.setVisibility(mAdLogoImageView, GONE);
        }
    }

    /**
     * Loads the logo asynchronously at the default logo height. The callback ignores results for
     * any URL other than the one requested, so a late load for an older guide is dropped. A loaded
     * bitmap is given rounded corners and shown.
     */
    private void updateBannerView(final String logoUrl) {
        final int logoHeight = CApplication.getDimensionPixelSize(R.dimen.player_vip_reminder_ad_logo_def_size);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageFetcher.loadBitmap(logoUrl, logoHeight, logoHeight, new IBitmapLoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitMap) {
                    if (mAdLogoImageView != null && TextUtils.equals(logoUrl, url)) {
                        // When the loaded bitmap is null, the logo view's visibility is left
                        // unchanged.
                        if (bitMap != null) {
                            final float cornerRadius = SystemUtil.dpToPx(4);
                            Bitmap roundBitMap = BitmapUtil.createRoundedRectBitmap(bitMap, cornerRadius, 0, cornerRadius, 0);
                            if (roundBitMap != null) {
                                int imgWidth = roundBitMap.getWidth();
                                int height = roundBitMap.getHeight();
                                if (imgWidth > 0 && height > 0) {
                                    // Keeps the aspect ratio at the logo height using integer
                                    // math. For example, a 200x100 bitmap with a logoHeight of 40
                                    // gives a width of 200*40/100 = 80, which is then capped at
                                    // the maximum width.
                                    int width = imgWidth * logoHeight / height;
                                    final int maxWidth = CApplication.getDimensionPixelSize(R.dimen.player_vip_reminder_ad_logo_max_width);
                                    ViewUtils.setViewWidth(mAdLogoImageView, Math.min(width, maxWidth));
                                }
                                mAdLogoImageView.setImageBitmap(roundBitMap);
                                ViewUtils.setVisibility(mAdLogoImageView, VISIBLE);
                            } else {
                                ViewUtils.setVisibility(mAdLogoImageView, GONE);
                            }
                        }
                    }
                }

                @Override
                public void onBitmapLoadFailed(String url) {
                    ViewUtils.setVisibility(mAdLogoImageView, GONE);
                }
            });
        }
    }

    /**
     * 更新title和subTitle
     */
    private void updateTipsView(String title, String subTitle) {
        // Hides whichever of the two views receives a null or empty string, so callers pass null
        // to hide a line.
        if (mTitleView != null && mSubTitleView != null) {
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
                mTitleView.setVisibility(VISIBLE);
            } else {
                mTitleView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                mSubTitleView.setText(subTitle);
                mSubTitleView.setVisibility(VISIBLE);
            } else {
                mSubTitleView.setVisibility(GONE);
            }
        }
    }

    /**
     * Chooses where a ticket offer appears. If the right button is already visible, or
     * canShowInLeft is false, the offer goes in the ticket row. Otherwise a usable ticket that has
     * button text takes the right button and hides the row, and anything else falls back to the
     * ticket row logic.
     */
    private void updateTicketInfo(NetVideoInfo netVideoInfo, boolean canShowInLeft) {
        if (mRightBtn.getVisibility() == VISIBLE || !canShowInLeft) {
            updateTicketView(netVideoInfo);
        } else if (NetVideoInfo.canUseTicket(netVideoInfo) && !TextUtils.isEmpty(netVideoInfo.getTicketBtnDesc())) {
            mTicketContainer.setVisibility(android.view.View.GONE);
            setRightBtnVisible();
            mRightBtn.setText(netVideoInfo.getTicketBtnDesc());
            mRightBtn.setTag(VipOperateGuide.tryTicketOperate());
            Properties props = getTicketBossProperties();
            WDKBossStat.putKeValueToProperty(props, "ticketDesc", netVideoInfo.getTicketDesc());
            // Reports an exposure ("exp") of the ticket button, with the ticket description added
            // to the match properties.
            WDKPayEvent.tackPayClickEvent(getContext(), "exp", "btnTicket", props, getMid());
        } else {
            updateTicketView(netVideoInfo);
        }
    }

    /**
     * Shows the ticket row only when a ticket can be used and its description is not empty;
     * otherwise the row is hidden. The row's tag is a ticket guide, which onOperateBtnClicked
     * dispatches when the row is tapped.
     */
    private void updateTicketView(NetVideoInfo netVideoInfo) {
        String ticketDesc = netVideoInfo != null ? netVideoInfo.getTicketDesc() : null;
        if (NetVideoInfo.canUseTicket(netVideoInfo) && !TextUtils.isEmpty(ticketDesc)) {
            mTicketContainer.setVisibility(android.view.View.VISIBLE);
            mTicketDescTv.setText(ticketDesc);
            mTicketContainer.setTag(VipOperateGuide.tryTicketOperate());
            Properties props = getTicketBossProperties();
            WDKBossStat.putKeValueToProperty(props, "ticketDesc", ticketDesc);
            WDKPayEvent.tackPayClickEvent(getContext(), "exp", "btnTicket", props, getMid());
        } else {
            mTicketContainer.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Reuses the ticket row as a try-see entry when the video allows preview, and hides the row
     * otherwise. The try-see tag routes a tap to onTrySeeClick.
     */
    private void updateTrySeeInfo(NetVideoInfo netVideoInfo) {
        boolean canTrySee = netVideoInfo != null ? netVideoInfo.isCanPreview() : false;
        if (canTrySee) {
            mTicketContainer.setVisibility(VISIBLE);
            Drawable drawable = CApplication.getDrawableFromRes(R.drawable.player_icon_shikan);
            if (drawable != null) {
                drawable.setBounds(0, 0, TRY_SEE_ICON_SIZE, TRY_SEE_ICON_SIZE);
                SpannableStringBuilder builder = new SpannableStringBuilder(LOGO_PLACE_HOLDER_STR + " " + CApplication.getStringFromRes(R.string.vip_now_try_see));
                // Covers the three placeholder characters with a centred 14dp icon, followed by a
                // space and the try-see text. If the icon resource is missing, the plain text is
                // used instead.
                builder.setSpan(new CenterImageSpan(drawable), 0, LOGO_PLACE_HOLDER_STR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTicketDescTv.setText(builder);
            } else {
                mTicketDescTv.setText(R.string.vip_now_try_see);
            }
            mTicketContainer.setTag(VipOperateGuide.trySeeOperate());
            trackTrySeePVEvent(mContext, netVideoInfo);
        } else {
            mTicketContainer.setVisibility(GONE);
        }
    }

    /**
     * Builds reporting properties from the listener's match details: pay flag, orientation ("1"
     * for landscape, "2" otherwise) and try-see status. It returns null when there is no listener
     * or no match info.
     */
    private Properties getTicketBossProperties() {
        MatchDetailInfo matchDetailInfo = mVipRemindListener != null ? mVipRemindListener.onGetMatchDetailInfo() : null;
        Properties props = null;
        if (matchDetailInfo != null && matchDetailInfo.matchInfo != null) {
            props = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(props, "isPay", matchDetailInfo.isPay() ? "1" : "0");
            WDKBossStat.putKeValueToProperty(props, "fullscreen", SystemUtil.isLandscapeOrientation() ? "1" : "2");
            WDKBossStat.putKeValueToProperty(props, "testview", mVipRemindListener.onGetTrySeeStatus());
        }
        return props;
    }

    /**
     * Match id for reporting. It is null if the listener, the match details or the match info is
     * missing.
     */
    private String getMid() {
        MatchDetailInfo matchDetailInfo = mVipRemindListener != null ? mVipRemindListener.onGetMatchDetailInfo() : null;
        MatchInfo matchInfo = matchDetailInfo != null ? matchDetailInfo.matchInfo : null;
        return matchInfo != null ? matchInfo.mid : null;
    }

    private void enableCancelLayer() {
        setOnClickListener(this);
    }

    /**
     * setOnClickListener(null) does not clear the clickable flag that an earlier listener set, so
     * the flag is cleared explicitly and the background stops consuming taps.
     */
    private void disableCancelLayer() {
        setOnClickListener(null);
        setClickable(false);
    }

    /**
     * INVISIBLE hides the bar but keeps its space in the layout.
     */
    private void hideLoginInfoBar() {
        if (null != mLoginInfoTv) {
            mLoginInfoTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fills the login bar. With no valid login it shows a fixed prompt, and tapping the bar calls
     * onLoginClicked(true). With a valid login it builds: VIP icon, space, "***", space,
     * login-type label, space, nickname, spaces, a bracketed switch-account text, spaces and an
     * optional ticket count. Spans are then placed by searching that plain text.
     */
    private void updateLoginInfoBar(NetVideoInfo netVideoInfo) {
        boolean isLoginBarShow;
        isLoginBarShow = netVideoInfo == null ? !LoginModuleMgr.isLogined() : (netVideoInfo.isLoginExpired() || !LoginModuleMgr.isLogined());
        SpannableStringBuilder loginInfoBar = new SpannableStringBuilder();
        // Stays null when logged out. The logged-out prompt contains no "***", so no image span is
        // created in that case.
        String logoUrl = null;
        if (isLoginBarShow) {
            loginInfoBar.append("当前未登录，如您已是会员，请登录");
        } else {
            SpannableString vipIconSpannableStr = PlayerVipReminderHelper.getNbaVipIconSpannableStr();
            if (null != vipIconSpannableStr) {
                loginInfoBar.append(vipIconSpannableStr);
            }
            loginInfoBar.append(" ");
            logoUrl = LoginModuleMgr.getUserLogo();
            loginInfoBar.append(LOGO_PLACE_HOLDER_STR);
            loginInfoBar.append(" ");
            loginInfoBar.append(LoginModuleMgr.isQQLogined() ? "QQ" : "微信");
            loginInfoBar.append(" ");
            String userName = LoginModuleMgr.getUserNickName();
            if (TextUtils.isEmpty(userName)) {
                userName = "腾讯网友";
            } else if (userName.length() > USER_NAME_MAX_LENGTH) {
                // For example, a 12-character nickname becomes its first 9 characters plus "…", 10
                // characters in all.
                userName = userName.substring(0, USER_NAME_MAX_LENGTH) + "…";
            }
            loginInfoBar.append(userName);
            loginInfoBar.append("   ");
            loginInfoBar.append("(切换帐号)");
            loginInfoBar.append("   ");

            String ticketNum = null;
            if (netVideoInfo != null) {
                ticketNum = netVideoInfo.getServiceGuideTicketNum();
            }
            SpannableStringBuilder ticketNumSpannable = PlayerVipReminderHelper.getTicketNumSpanBuilder(ticketNum);
            if (null != ticketNumSpannable) {
                loginInfoBar.append(ticketNumSpannable);
            }
        }
        // The span positions are computed from toString() of the same builder, so the indexes line
        // up with the displayed text.
        mLoginInfoTv.setText(loginInfoBar, generateSpanList(loginInfoBar.toString(), logoUrl));
        CommonUtil.setTextSize(getContext(), mLoginInfoTv, R.dimen.app_text_size_22px);
        mLoginInfoTv.setVisibility(VISIBLE);
    }

    /**
     * Turns markers in the bar text into span descriptors that TextViewEx renders. The first "***"
     * becomes a round, square image at hint1 text height, showing the user logo or a local icon
     * for the login type. The text between the first "(" and the first ")" becomes an underlined
     * gray link span.
     */
    private List<ISpanInterface> generateSpanList(final String contentStr, final String logoUrl) {
        Loger.d(TAG, "-->generateSpanList(), contentStr=" + contentStr + ", logoUrl=" + logoUrl);
        List<ISpanInterface> spanList = new ArrayList<>();
        if (!TextUtils.isEmpty(contentStr)) {
            // Uses the literal marker and a length of 3 instead of LOGO_PLACE_HOLDER_STR, so the
            // two must stay in step.
            final int placeHolderIndex = contentStr.indexOf("***");
            if (placeHolderIndex >= 0) {
                SimpleImageSpan imageSpan = new SimpleImageSpan() {
                    @Override
                    public int getStart() {
                        return placeHolderIndex;
                    }

                    @Override
                    public int getEnd() {
                        return placeHolderIndex + 3;
                    }

                    @Override
                    public String getUrl() {
                        return !TextUtils.isEmpty(logoUrl) ? logoUrl : ImageFetcherUtils.getLocalResUrl(getPlaceHolderRes());
                    }

                    @Override
                    public int getHeight() {
                        return CApplication.getDimensionPixelSize(R.dimen.text_hint1_size);
                    }

                    @Override
                    public int getPlaceHolderRes() {
                        return LoginModuleMgr.isQQLogined() ? R.drawable.me_qq_icon : R.drawable.me_wechat_icon;
                    }

                    @Override
                    public double getWhRatio() {
                        return 1;
                    }

                    @Override
                    public boolean roundImage() {
                        return true;
                    }
                };
                spanList.add(imageSpan);
            }
            final int indexOf1 = contentStr.indexOf("(");
            final int indexOf2 = contentStr.indexOf(")");
            // A link is only created when a ")" follows the "(". For example, "(" at index 20 and
            // ")" at index 25 gives a link over 21 to 25, which leaves the brackets themselves
            // without the link style.
            if (indexOf1 >= 0 && indexOf2 > indexOf1) {
                SimpleLinkSpan linkSpan = new SimpleLinkSpan() {
                    @Override
                    public int getStart() {
                        return indexOf1 + 1;
                    }

                    @Override
                    public int getEnd() {
                        return indexOf2;
                    }

                    @Override
                    public int getUnderLineResColor() {
                        return CApplication.getColorFromRes(R.color.text_color_gray_3);
                    }
                };
                spanList.add(linkSpan);
            }
        }
        return spanList;
    }

    /**
     * GONE removes the placeholder's space, so the content moves up.
     */
    private void setTopPlaceHolderVisibility(boolean visibility) {
        if (mTopPlaceHolder != null) {
            mTopPlaceHolder.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * Ticket row and button taps go through their tags. A tap on the login bar means switch
     * account when logged in and log in otherwise. A tap on the view itself only arrives while
     * enableCancelLayer's listener is installed.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.ticket_container) {
                onOperateBtnClicked(v);
            } else if (id == R.id.login_info_bar) {
                if (null != mVipRemindListener) {
                    if (LoginModuleMgr.isLogined()) {
                        // Marks the switch so that the next diamond button built leaves off the
                        // balance line, which may belong to the previous account.
                        isSwitchLoginClicked = true;
                        mVipRemindListener.onSwitchLoginClicked();
                    } else {
                        mVipRemindListener.onLoginClicked(true);
                    }
                }
            } else if (id == R.id.btn_left_tv || id == R.id.btn_right_tv) {
                onOperateBtnClicked(v);
            } else if (v == this) {
                if (mVipRemindListener != null) {
                    mVipRemindListener.onRetBtnClicked();
                }
            }
        }
    }

    /**
     * Dispatches on the guide stored as the tapped view's tag. The first matching kind wins, and
     * any other guide, including the H5 pay fallback, goes to onVipOpenClick. A tap is ignored
     * when there is no guide tag or no listener.
     */
    private void onOperateBtnClicked(View v) {
        Object tag = v != null ? v.getTag() : null;
        if (tag instanceof VipOperateGuide && null != mVipRemindListener) {
            VipOperateGuide vipOperateGuide = (VipOperateGuide) tag;
            if (vipOperateGuide.isTrySeeOperate()) {
                mVipRemindListener.onTrySeeClick();
            } else if (vipOperateGuide.isReturnPlay()) {
                mVipRemindListener.onRetBtnClicked();
            } else if (vipOperateGuide.isVipLoginOperate()) {
                mVipRemindListener.onLoginClicked(true);
            } else if (vipOperateGuide.isFreeLoginOperate()) {
                mVipRemindListener.onLoginClicked(false);
            } else if (vipOperateGuide.isTicketOperate()) {
                mVipRemindListener.onTicketViewClicked();
            } else if (vipOperateGuide.isDiamondBuyVodOperate()) {
                mVipRemindListener.onDiamondBuyVideoClicked(vipOperateGuide);
            } else {
                mVipRemindListener.onVipOpenClick(vipOperateGuide);
            }
        }
    }

    private void setRightBtnVisible() {
        ViewUtils.setVisibility(mRightBtn, VISIBLE);
    }

    /**
     * Shows a guide on the right button, or hides it when the guide is null. Diamond-buy guides
     * get a price layout, and checkNeedPay true suppresses their exposure callback. Other guides
     * use the standard button text and always report exposure.
     */
    public void setVideoVipMaskRightBtnInfo(VipOperateGuide vipExpInfo, boolean isLive, boolean checkNeedPay) {
        if (vipExpInfo != null) {
            if (vipExpInfo.isDiamondBuyVodOperate()) {
                setRightBtnAsDiamondBuy(vipExpInfo, isLive);
                if (!checkNeedPay && mVipRemindListener != null) {
                    mVipRemindListener.onDiamondByVideoExp(vipExpInfo);
                }
            } else {
                setRightBtnVisible();
                mRightBtn.setText(PlayerVipReminderHelper.getVipReminderBtnTxt(vipExpInfo, R.color.gold5));
                mRightBtn.setTag(vipExpInfo);
                if (mVipRemindListener != null) {
                    mVipRemindListener.onVipOperateBtnExp(vipExpInfo);
                }
            }
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-line diamond-buy label. Line one shows the price in the live or on-demand
     * wording at 14dp in gold5. Line two shows the balance at 10dp in half-alpha gold, and only
     * when a balance string is available. Line two starts at vodLine1.length(), which is the index
     * of the "\n". For example, with a 10-character first line, the balance styling covers index
     * 10 to the end.
     */
    private void setRightBtnAsDiamondBuy(VipOperateGuide vipExpInfo, boolean isLive) {
        Loger.d(TAG, "setRightBtnAsDiamondBuy : " + vipExpInfo);
        if (mRightBtn != null && vipExpInfo != null) {
            String vodLine1 = CApplication.getStringFromRes(isLive ? R.string.player_diamond_buy_live_format : R.string.player_diamond_buy_vod_format1, getDiamondPriceStr(vipExpInfo.getDiamondPrice()));
            String myCoins = getMyDiamondPriceStr();
            String btnText = vodLine1;
            boolean hasCoin = false;
            if (!TextUtils.isEmpty(myCoins)) {
                btnText = vodLine1 + "\n" + CApplication.getStringFromRes(R.string.player_diamond_buy_vod_format2, myCoins);
                hasCoin = true;
            }
            Spannable spannable = new SpannableString(btnText);
            int line1Size = SystemUtil.dpToPx(14);
            spannable.setSpan(new AbsoluteSizeSpan(line1Size), 0, vodLine1.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new FontColorSpan(CApplication.getColorFromRes(R.color.gold5)), 0, vodLine1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (hasCoin) {
                int line2Size = SystemUtil.dpToPx(10);
                spannable.setSpan(new AbsoluteSizeSpan(line2Size), vodLine1.length(), btnText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(new FontColorSpan(CApplication.getColorFromRes(R.color.gold5_alpha50)), vodLine1.length(), btnText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            setRightBtnVisible();
            mRightBtn.setText(spannable);
            mRightBtn.setTag(vipExpInfo);
        }
    }

    /**
     * Caps the displayed price: "1500" becomes "999+" and "999" stays as it is. A null or
     * non-numeric price makes parseInt throw, which is caught, and the input is returned
     * unchanged.
     */
    private String getDiamondPriceStr(String diamondPrice) {
        try {
            if (Integer.parseInt(diamondPrice) > SHOW_DIAMOND_MAX_PRICE) {
                diamondPrice = "999+";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diamondPrice;
    }

    /**
     * Returns "" once after a switch-login tap (clearing the flag), null for a balance of zero or
     * less, the number for 1 to 99999, and "99999+" above that. Both "" and null make
     * setRightBtnAsDiamondBuy leave out the second line.
     */
    private String getMyDiamondPriceStr() {
        if (isSwitchLoginClicked) {
            isSwitchLoginClicked = false;
            return "";
        }
        int diamondCnt = PayModuleMgr.getDiamondCnt();
        String myDiamond = null;
        if (diamondCnt > 0 && diamondCnt <= SHOW_MY_DIAMOND_MAX_PRICE) {
            myDiamond = String.valueOf(diamondCnt);
        } else if (diamondCnt > SHOW_MY_DIAMOND_MAX_PRICE) {
            myDiamond = "99999+";
        }
        return myDiamond;
    }

    public interface VipRemindInterface {
        /**
         * Its value is reported as the "testview" property in ticket exposure events.
         */
        String onGetTrySeeStatus();

        /**
         * 试看入口点击
         *
         */
        void onTrySeeClick();

        /**
         * 前￥后￥视图中的返回按钮被点击
         *
         */
        void onRetBtnClicked();

        /**
         * VIP视图上点击登录
         *
         */
        void onLoginClicked(boolean isVipClick);

        /**
         * 切换帐号点击
         *
         */
        void onSwitchLoginClicked();

        /**
         * 体验券点击
         *
         */
        void onTicketViewClicked();

        /**
         * 钻石购买点播点被点击
         *
         */
        void onDiamondBuyVideoClicked(VipOperateGuide netVideoOperateInfo);

        /**
         * 钻石购买点播点出现
         *
         */
        void onDiamondByVideoExp(VipOperateGuide netVideoOperateInfo);
        /**
         * 按钮点击
         *
         */
        void onVipOpenClick(VipOperateGuide netVideoOperateInfo);
        /**
         * 按钮上报曝光
         *
         */
        void onVipOperateBtnExp(VipOperateGuide netVideoOperateInfo);

        /**
         * Supplies the match used for the pay flag and match id in reporting. It may return null,
         * and the callers fall back to null properties or a null id.
         */
        MatchDetailInfo onGetMatchDetailInfo();
    }

    /**
     * Reports a try-see exposure with the remaining preview time (0 when there is no preview
     * info), match id, VIP status and pay flag. Nothing is sent when context or videoInfo is null.
     */
    private void trackTrySeePVEvent(Context context, NetVideoInfo videoInfo) {
        Properties props = WDKBossStat.obtainProperty();
        if (null != context && videoInfo != null) {
            PreviewInfo previewInfo = videoInfo.getPreview();
            WDKBossStat.putKeValueToProperty(props, "duration", String.valueOf(previewInfo != null ? previewInfo.getRestPreviewTime() : 0));
            WDKBossStat.putKeValueToProperty(props, "matchId", getMid());
            WDKBossStat.putKeValueToProperty(props, "vipstatus", String.valueOf(LoginModuleMgr.getVipStatus()));
            if (videoInfo != null) {
                WDKBossStat.putKeValueToProperty(props, "isPay", videoInfo.isVideoNeedPay() ? "1" : "0");
            }
            WDKBossStat.putKeValueToProperty(props, "method", "exp");
            WDKBossStat.putKeValueToProperty(props, "layer", "preTestView");
            WDKBossStat.trackCustomEvent(context, "VIPEvent_new", "LivePlayer", "btnTestView", props);
        }
    }
}
