/*
 * Builds a rounded, translucent horizontal bar for video ad playback. The bar shows a countdown
 * number, an optional scrolling tip with a warning icon, and a skip text with a close image.
 * initUI creates every child once and picks their order from the constructor flags; later calls
 * only change text, color and visibility. One priority chain picks the skip text, both at
 * construction and in updateSkipTextUI. mIsExpanded gates skip text updates, the post-prefixed
 * methods queue work on the view's thread, and hasPicInPic, once set, blocks later skip text
 * changes.
 */
package com.tencent.ads.v2.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.ui.LCDDigits;

/**
 * Each child built in initUI is kept in a field so the public setters can change it later;
 * warnerTipButtonLayout and tipLayout stay null when their row is not built.
 */
public class CountDownView extends LinearLayout {

    /**
     * Asset path of the close image loaded into skipTrueViewButton.
     */
    protected static final String TRUE_VIEW_CLOSE_BUTTON_IMAGE = "images/ad_trueview_skip.png";

    public static final String DEFAULT_COUNTDOWN_AD = "广告";
    protected static final String DEFAULT_COUNTDOWN_SKIP = "跳过广告";
    protected static final String DEFAULT_COUNTDOWN_SKIP_VIDEO = "VIP可关闭广告";
    protected static final String DEFAULT_COUNTDOWN_SKIP_VIDEO_FOR_VIP = "VIP点击关闭广告";
    protected static final String TRUEVIEW_SKIPPABLE_TEXT = "关闭广告";
    /**
     * Takes one integer, the seconds left before closing is allowed; used only when that count is
     * above zero.
     */
    protected static final String TRUEVIEW_COUNTDOWN_SKIP_FORMAT = "您可在%d秒后关闭广告";
    protected static final String COUNTDOWN_SKIP_RECOMMEND = "关闭推荐";
    public static final String COUNTDOWN_SKIP_SPORT = "体育会员可跳过广告";
    protected static final String COUNTDOWN_MIDDLE = "|";
    protected static final String OFFLINE_TEXT = "广告剩余";

    /**
     * In dp and multiplied by Utils.sDensity; used as the countdown number's left margin and again
     * as the skip text's margin in hideCountDownForWK.
     */
    protected static final float LAYOUT_MARGIN_DUMP = 8.5f;
    protected static final int LAYOUT_MARGIN = 4;
    /**
     * Scales the label padding for the countdown number: 4dp times 1.5 gives 6dp above and below
     * it.
     */
    protected static final float EXPAND_RATIO = 1.5f;

    private static final String TAG = "CountDownView";

    protected LinearLayout countDownTextLayout;
    protected TextView timeTextView;
    protected TextView skipTextViewTip;
    protected View skipTextViewSeparator;

    /**
     * Holds the warning icon; null unless showWarnerBarAd was true while the tip row was built.
     */
    protected FrameLayout warnerTipButtonLayout;
    protected FrameLayout skipTrueViewButtonLayout;
    protected ImageView skipTrueViewButton;
    /**
     * Null unless the tip row conditions in initUI held, in which case addTipLayout attaches it.
     */
    protected LinearLayout tipLayout;

    /** 是否已经展开 */
    protected boolean mIsExpanded = false;
    /**
     * Set by enablePicInPicState and never cleared here; while true, the skip text setters return
     * without changing anything.
     */
    protected boolean hasPicInPic = false;

    /**
     * All flags go straight to initUI, which builds and attaches every child before the
     * constructor returns.
     */
    public CountDownView(Context context, boolean showCountDownLabel,
                         boolean isFullScreen, boolean hasVipSkip, boolean isCountDownLeft,
                         boolean showWarnerBarAd, boolean showAdTip, boolean isTrueView, boolean isRecommend,
                         boolean isVipSkip, boolean autoExpand, boolean needShowText, boolean showMarks) {
        super(context);

        initUI(showCountDownLabel, isFullScreen, hasVipSkip, isCountDownLeft,
                showWarnerBarAd, showAdTip, isTrueView, isRecommend, isVipSkip, autoExpand, needShowText, showMarks);
    }

    public void initUI(boolean showCountDownLabel, boolean isFullScreen, boolean hasVipSkip, boolean isCountDownLeft,
                       boolean showWarnerBarAd, boolean showAdTip, boolean isTrueView, boolean isRecommend,
                       boolean isVipSkip, boolean autoExpand, boolean needShowText, boolean showMarks) {
        // Read once here; the same value picks the trueView skip text further down.
        int trueViewSkipPos = AdConfig.getInstance().getTrueViewSkipPos();
        // Sizes are dp values converted to pixels with Utils.sDensity, e.g. 24dp at density 3
        // gives 72px.
        int buttonHeight = (int) (24 * Utils.sDensity);
        int buttonPadding = buttonHeight / 2;
        int countDownRightPadding = (int) (8 * Utils.sDensity);
        int warnerPadding = (int) (5 * Utils.sDensity);//警告图标旁边的padding
        int countDownLabelPadding = (int) (4 * Utils.sDensity);//广告已经关闭字的边间距
        // With density 2: the label padding is 8px, and the countdown padding is 8 times 1.5, so
        // 12px.
        int countDownTextPadding = (int) (countDownLabelPadding * EXPAND_RATIO);//时间字上下的padding


        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The background is set before any child is added. A subclass returning null from
        // createBackgroundDrawable leaves the default background.
        setBackground();

        countDownTextLayout = new LinearLayout(getContext());
        countDownTextLayout.setId(1);
        countDownTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        countDownTextLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The optional label sits before the countdown number inside countDownTextLayout.
        if (showCountDownLabel) {
            {
                TextView label = new TextView(getContext());
                label.setTextColor(Color.WHITE);
                label.setText(OFFLINE_TEXT);
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                labelParams.rightMargin = (int) (2 * Utils.sDensity);
                countDownTextLayout.addView(label, labelParams);
            }
        }

        {
            timeTextView = new TextView(getContext());
            timeTextView.setPadding(0, countDownTextPadding, 0, countDownTextPadding);
            Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/countdown.ttf");
            timeTextView.setTypeface(face);
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            timeTextView.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams timeTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            timeTextParams.leftMargin = (int) (LAYOUT_MARGIN_DUMP * Utils.sDensity);
            // When showMarks is false, the countdown number is never attached, so
            // setCountDownValue only changes a view outside the layout.
            if(showMarks) {
                countDownTextLayout.addView(timeTextView, timeTextParams);
                // 有了倒计时数值后才显示
                timeTextView.setVisibility(INVISIBLE);
            }
        }


        tipLayout = null;
        // The tip row is built only without the label, with the countdown on the left, and when
        // AppAdConfig allows it.
        if (!showCountDownLabel && isCountDownLeft && AppAdConfig.getInstance().shouldWarnerHaveAd()) {
            tipLayout = new LinearLayout(getContext());
            tipLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LayoutParams tipLayoutParams;

            // Reporting focus at all times lets the MARQUEE ellipsize below scroll the single line
            // without real focus.
            TextView tipText = new TextView(getContext()) {
                @Override
                public boolean isFocused() {
                    return true;
                }
            };
            tipText.setTextColor(Color.WHITE);

            // Without either flag, the tip text stays empty, though the row is still added.
            if (showWarnerBarAd || showAdTip) {
                tipText.setText(AdConfig.getInstance().getAdToast());
            }

            tipText.setSingleLine();
            tipText.setGravity(Gravity.CENTER);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tipText.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            // Weight 1 lets the tip text take the row's spare width, while the warning icon below
            // keeps weight 0.
            tipLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    buttonHeight);
            tipLayoutParams.weight = 1;
            tipLayout.addView(tipText, tipLayoutParams);

            if (showWarnerBarAd) {
                warnerTipButtonLayout = new FrameLayout(getContext());
                warnerTipButtonLayout.setPadding(warnerPadding, 0,
                        warnerPadding, 0);
                Bitmap warnerTipImage = Utils.bitmapFromAssets(getContext(),
                        "images/ad_warner_tip.png");
                ImageView warnerTipImageView = new ImageView(getContext());
                warnerTipImageView.setImageBitmap(warnerTipImage);
                warnerTipImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams ftipB = new FrameLayout.LayoutParams(
                        (int) (22 * Utils.sDensity), (int) (22 * Utils.sDensity));
                ftipB.gravity = Gravity.CENTER;
                warnerTipButtonLayout.addView(warnerTipImageView, ftipB);
                LayoutParams _tipLayoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                _tipLayoutParams.weight = 0;
                tipLayout.addView(warnerTipButtonLayout, _tipLayoutParams);
            }
        }

        // Always created, but attached only in the needShowText or trueView branch below; expand
        // and collapse toggle it either way.
        skipTextViewSeparator = createSkipTextViewSeparator();

        //这里还要把广告文案做下处理。vip样式特殊处理
        skipTextViewTip = new TextView(getContext());
        // Priority chain: VIP state, then trueView, then the app skip text, then the general skip
        // text, then the default by hasVipSkip. styleSkipText records whether the chosen text may
        // get the bold, colored style.
        String skipAdText = "";
        boolean styleSkipText = true;
        if (isVipSkip) {
            // In recommend mode, an empty configured text falls back to COUNTDOWN_SKIP_RECOMMEND,
            // and the text stays plain.
            if (isRecommend) {
                skipAdText = AdConfig.getInstance().getSkipAdTextPostVipCommend();
                if (TextUtils.isEmpty(skipAdText)) {
                    skipAdText = COUNTDOWN_SKIP_RECOMMEND;
                }
                styleSkipText = false;
            } else {
                skipAdText = DEFAULT_COUNTDOWN_SKIP_VIDEO_FOR_VIP;
                styleSkipText = true;
            }
        } else if (isTrueView) {
            styleSkipText = false;
            // E.g. a skip position of 5 formats 5 into TRUEVIEW_COUNTDOWN_SKIP_FORMAT; zero or
            // negative gives the plain closable text.
            if (trueViewSkipPos > 0) {
                skipAdText = String.format(TRUEVIEW_COUNTDOWN_SKIP_FORMAT, trueViewSkipPos);
            } else {
                skipAdText = TRUEVIEW_SKIPPABLE_TEXT;
            }
        } else if (!TextUtils.isEmpty(AppAdConfig.getInstance()
                .getSkipAdText())) {
            skipAdText = AppAdConfig.getInstance().getSkipAdText();
            styleSkipText = true;
        } else if (!TextUtils.isEmpty(AdConfig.getInstance().getSkipAdText())) {
            skipAdText = AdConfig.getInstance().getSkipAdText();
            styleSkipText = true;
        } else if (!hasVipSkip) {
            skipAdText = DEFAULT_COUNTDOWN_SKIP;
            styleSkipText = false;
        } else {
            skipAdText = vipSkipText();
            styleSkipText = true;
        }
        int leftMargin = Utils.dip2px(LAYOUT_MARGIN);
        skipTextViewTip.setText(skipAdText);
        skipTextViewTip.setSingleLine(true);
        skipTextViewTip.setGravity(Gravity.CENTER);
        skipTextViewTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The same 4dp value pads the top and bottom, and the label padding is on the left only.
        skipTextViewTip.setPadding(countDownLabelPadding, leftMargin, 0, leftMargin);
        // The non-short-circuit & still yields true only when both hold, so the style is applied
        // only if the text is stylable and the bar starts expanded.
        setSkipTextStyle(styleSkipText & autoExpand);

        // Square close image whose side is LCDDigits.BITMAT_DIGIT_HEIGHT minus 3dp.
        int closeBtnWidth = (int) (LCDDigits.BITMAT_DIGIT_HEIGHT - 3 * Utils.sDensity);
        Bitmap closeButtonImg = Utils.bitmapFromAssets(getContext(), TRUE_VIEW_CLOSE_BUTTON_IMAGE);
        skipTrueViewButton = new ImageView(getContext());
        skipTrueViewButton.setImageBitmap(closeButtonImg);
        skipTrueViewButton.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(closeBtnWidth, closeBtnWidth);
        closeBtnParams.gravity = Gravity.CENTER;

        skipTrueViewButtonLayout = new FrameLayout(getContext());
        skipTrueViewButtonLayout.setPadding(countDownRightPadding, 0, 0, 0);
        skipTrueViewButtonLayout.addView(skipTrueViewButton, closeBtnParams);

        LayoutParams skipTTrueViewButtonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams _skipLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Only in this case are the separator, skip text and close button attached. showMarks
        // picks the order: separator, text, button; or button, then text with a 3dp left margin.
        if (needShowText || isTrueView) {
            if(showMarks) {
                // A subclass may supply separator params; null falls back to the shared
                // wrap-content params.
                LinearLayout.LayoutParams _skipSeparatorLayoutParams = getSkipTextViewLayoutParams();
                if (_skipSeparatorLayoutParams != null) {
                    countDownTextLayout.addView(skipTextViewSeparator, _skipSeparatorLayoutParams);
                } else {
                    countDownTextLayout.addView(skipTextViewSeparator, _skipLayoutParams);
                }
                // Hidden until expand, since the bar starts collapsed.
                skipTextViewSeparator.setVisibility(View.GONE);
                countDownTextLayout.addView(skipTextViewTip, _skipLayoutParams);
                countDownTextLayout.addView(skipTrueViewButtonLayout, skipTTrueViewButtonParams);
            }
            else{
                _skipLayoutParams.leftMargin = (int) (3 * Utils.sDensity);
                countDownTextLayout.addView(skipTrueViewButtonLayout, skipTTrueViewButtonParams);
                countDownTextLayout.addView(skipTextViewTip, _skipLayoutParams);
            }
            // Both stay GONE until expand, or until setSkipTipTrueView shows the button.
            skipTextViewTip.setVisibility(GONE);
            skipTrueViewButtonLayout.setVisibility(GONE);
        }
        // For trueView, or with the countdown on the right, the tip row comes first and the
        // countdown after; otherwise the countdown leads.
        if (isTrueView || !isCountDownLeft) {
            addTipLayout();
            addCountDownLayout();
        } else {
            addCountDownLayout();
            // In the countdown-left order, the separator is shown at once, before any expand.
            skipTextViewSeparator.setVisibility(VISIBLE);
            addTipLayout();
        }


        // Must run last, because expand toggles views created above.
        if (autoExpand) {
            expand();
        }
    }

    protected void setBackground(){
        Drawable backgroundDrawable = createBackgroundDrawable();
        if(null != backgroundDrawable) {
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Eight radii give an x and y for each of the four corners, all 25dp. Fill 0x7f000000 is black
     * at about half alpha.
     */
    protected Drawable createBackgroundDrawable(){
        int cornerRadius = (int) (25 * Utils.sDensity);
        float[] outerR = new float[] { cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius }; // outer roundrect
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable background = new ShapeDrawable(rr);
        background.getPaint().setColor(0x7f000000);
        background.getPaint().setStyle(Paint.Style.FILL);
        return  background;
    }

    /**
     * A single-character TextView in faint translucent white, with padding on the left and bottom
     * only.
     */
    protected View createSkipTextViewSeparator() {
        int marin = (int) (LAYOUT_MARGIN * Utils.sDensity);

        TextView separatorTextView = new TextView(getContext());
        separatorTextView.setTextColor(0x33ffffff);
        separatorTextView.setText(COUNTDOWN_MIDDLE);
        separatorTextView.setGravity(Gravity.CENTER);
        separatorTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        separatorTextView.setPadding(marin, 0, 0, marin);
        return separatorTextView;
    }

    public void enablePicInPicState() {
        hasPicInPic = true;
    }

    /**
     * Ignores null or empty text, and unlike setSkipTipText, it applies whether or not the bar is
     * expanded.
     */
    public void setSkipTextViewTipText(String tipText) {
        if(hasPicInPic) return;
        if(!TextUtils.isEmpty(tipText)){
            skipTextViewTip.setText(tipText);
        }
    }

    public CharSequence getTipText() {
        // Returns an empty string rather than null when there is no tip view.
        return (skipTextViewTip != null) ? skipTextViewTip.getText() : "";
    }

    /**
     * 根据当前模式更新跳过文案、文案样式以及展开状态
     *
     * @param hasVipSkip  是否允许vip直接跳过
     * @param isTrueView  是否是trueView广告
     * @param isVipSkip   当前是vip状态么,传递进来
     * @param isRecommend 是不是推荐模式
     * @param autoExpand  当前是否是展开模式，所以要进行不同的设定
     */
    public void updateSkipTextUI(final boolean hasVipSkip, final boolean isTrueView, final boolean isVipSkip, final boolean isRecommend, final boolean autoExpand) {
        // The body runs later on the view's thread, so hasPicInPic is checked when it runs, not
        // when the call is made.
        post(new Runnable() {
            @Override
            public void run() {
                if(hasPicInPic) return;
                boolean styleSkipText = true;
                String skipAdText;
                // Same chain as initUI, except the trueView skip position is read again here, so a
                // changed config gives a new count.
                if (isVipSkip) {
                    if (!isRecommend) {
                        skipAdText = DEFAULT_COUNTDOWN_SKIP_VIDEO_FOR_VIP;
                        styleSkipText = true;
                    } else {
                        skipAdText = AdConfig.getInstance().getSkipAdTextPostVipCommend();
                        if (TextUtils.isEmpty(skipAdText)) {
                            skipAdText = COUNTDOWN_SKIP_RECOMMEND;
                        }
                        styleSkipText = false;
                    }
                } else if (isTrueView) {
                    int trueViewSkipPos = AdConfig.getInstance().getTrueViewSkipPos();
                    if (trueViewSkipPos > 0) {
                        skipAdText = String.format(TRUEVIEW_COUNTDOWN_SKIP_FORMAT, trueViewSkipPos);
                    } else {
                        skipAdText = TRUEVIEW_SKIPPABLE_TEXT;
                    }
                    styleSkipText = false;
                } else if (!TextUtils.isEmpty(AppAdConfig.getInstance().getSkipAdText())) {
                    skipAdText = AppAdConfig.getInstance().getSkipAdText();
                    styleSkipText = true;
                } else if (!TextUtils.isEmpty(AdConfig.getInstance().getSkipAdText())) {
                    skipAdText = AdConfig.getInstance().getSkipAdText();
                    styleSkipText = true;
                } else if (!hasVipSkip) {
                    skipAdText = DEFAULT_COUNTDOWN_SKIP;
                    styleSkipText = false;
                } else {
                    skipAdText = vipSkipText();
                    styleSkipText = true;
                }

                skipTextViewTip.setText(skipAdText);

                // Styled only when the chosen text allows it and the bar is to be expanded.
                styleSkipText = styleSkipText & autoExpand;
                setSkipTextStyle(styleSkipText);

                // Expanding or collapsing shows or hides the separator, skip text and close button
                // together; both calls do nothing if the state already matches.
                if (autoExpand) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
    }

    private void setSkipTextStyle(boolean styleSkipText) {
        // canAdjustSkipText lets subclasses turn the styled look off whatever the flag says.
        if (styleSkipText && canAdjustSkipText()) {
            skipTextViewTip.getPaint().setFakeBoldText(true);
            skipTextViewTip.setTextColor(skipTipTextViewColorUp());
            // Swaps to the pressed color on down and back on up. Returning false leaves the touch
            // unconsumed, so a click listener set by setSkipTipOnClickListener still fires.
            skipTextViewTip.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v != null && event != null) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                skipTextViewTip.setTextColor(skipTipTextViewColorDown());
                                break;
                            case MotionEvent.ACTION_UP:
                                skipTextViewTip.setTextColor(skipTipTextViewColorUp());
                                break;
                        }
                    }

                    return false;
                }
            });

        } else {
            // The plain look also removes the touch listener, so the colors no longer change on
            // press.
            skipTextViewTip.getPaint().setFakeBoldText(false);
            skipTextViewTip.setTextColor(Color.WHITE);
            skipTextViewTip.setOnTouchListener(null);
        }
    }

    /**
     * Does nothing when the tip row was not built.
     */
    private void addTipLayout() {
        if (tipLayout != null) {
            LinearLayout.LayoutParams wc = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            wc.weight = 1;
            // The 4dp right margin is added only without the warning icon, which brings its own
            // 5dp padding.
            if (warnerTipButtonLayout == null) {
                int rightMargin = Math.round(4 * Utils.sDensity);
                wc.rightMargin = rightMargin;
            }
            addView(tipLayout, wc);
        }
    }

    /**
     * Weight 0 keeps the countdown group at its wrapped width, while the tip row's weight 1 takes
     * the rest.
     */
    private void addCountDownLayout() {
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int rightMargin = Math.round(5 * Utils.sDensity);
        timeLayoutParams.rightMargin = rightMargin;
        timeLayoutParams.weight = 0;
        addView(countDownTextLayout, timeLayoutParams);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible. Passing useForce hides
     * the separator and the number even when they are not on screen.
     */
    public void hideCountDownForWK(boolean useForce) {
        if(skipTextViewSeparator.isShown() || useForce) {
            skipTextViewSeparator.setVisibility(GONE);
        }
        if(timeTextView.isShown() || useForce) {
            timeTextView.setVisibility(GONE);
        }
        // The cast holds because the skip text is only ever added to countDownTextLayout; the null
        // check covers the case where it was never attached.
        if(skipTextViewTip != null && skipTextViewTip.getLayoutParams() != null) {
            LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) skipTextViewTip.getLayoutParams();
            // With the number gone, the skip text takes the 8.5dp margin the number had, e.g. 17px
            // at density 2.
            layoutParams.leftMargin = (int) (LAYOUT_MARGIN_DUMP * Utils.sDensity) ;
            skipTextViewTip.setLayoutParams(layoutParams);
        }
    }

    public boolean isExpanded() {
        return mIsExpanded ;
    }

    /**
     * 设置倒计时的具体时间
     * @param countDownValue 当前需要显示的值多少秒
     */
    public void setCountDownValue(final int countDownValue) {
        if (timeTextView != null) {
            // Pads to at least two digits: 5 shows "05", 12 shows "12", 120 shows "120".
            timeTextView.setText(String.format("%02d", countDownValue));
            // Only INVISIBLE is lifted, so a number made GONE by hideCountDownForWK stays hidden.
            if (timeTextView.getVisibility() == View.INVISIBLE) {
                timeTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 在主线程设置时间
     * @param value 当前需要显示的值多少秒
     */
    public void postSetCountDownValue(final int value) {
        // Posts to the view's queue, so callers on other threads can update the number.
        post(new Runnable() {
            @Override
            public void run() {
                setCountDownValue(value);
            }
        });
    }

    /**
     * 设置显示的文案
     */
    public void setSkipTipText(String text) {
        if(hasPicInPic) return;
        // While collapsed, the text is dropped rather than stored, so it does not appear on a
        // later expand.
        if (mIsExpanded) skipTextViewTip.setText(text);
    }

    /**
     * 在主线程设置文案
     * @param text 文案
     */
    public void postSetSkipTipText(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                setSkipTipText(text);
            }
        });
    }

    /**
     * 真实的进入trueview的处理
     * @param trueViewCountdown 跳过的倒计时
     */
    public void setSkipTipTrueView(int trueViewCountdown) {
        // Ignored while collapsed. E.g. 3 formats 3 into the countdown text, while 0 or less
        // switches to the closable text and shows the close button.
        if (mIsExpanded) {
            if (trueViewCountdown > 0) {
                setSkipTipText(String.format(TRUEVIEW_COUNTDOWN_SKIP_FORMAT, trueViewCountdown));
            } else {
                setSkipTipText(TRUEVIEW_SKIPPABLE_TEXT);
                // In picture-in-picture state, setSkipTipText is also blocked, so neither the text
                // nor the button changes.
                if(!hasPicInPic) {
                    skipTrueViewButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 在主线程中调用setSkipTipTrueView
     * @param pos trueview的时间
     */
    public void postSetTrueViewCountDownValue(final int pos) {
        SLog.d(TAG,"postSetTrueViewCountDownValue -> " + pos);
        post(new Runnable() {
            @Override
            public void run() {
                setSkipTipTrueView(pos);
            }
        });
    }

    /**
     * Applies the same visibility to the parent container, so hiding the bar also hides what holds
     * it.
     */
    public void postSetVisibility(final int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility);
                if(getParent()!= null) {
                    ((ViewGroup)getParent()).setVisibility(visibility);
                }
            }
        });
    }

    public void setWarnerOnClickListener(OnClickListener listener) {
        // Does nothing when no warning icon was built.
        if(null != warnerTipButtonLayout) {
            warnerTipButtonLayout.setOnClickListener(listener);
        }
    }

    /**
     * One listener serves both the skip text and the close image, so tapping either one acts the
     * same.
     */
    public void setSkipTipOnClickListener(OnClickListener listener) {
        if(null != skipTextViewTip) {
            skipTextViewTip.setOnClickListener(listener);
        }
        if(null != skipTrueViewButtonLayout) {
            skipTrueViewButtonLayout.setOnClickListener(listener);
        }
    }

    private void expand() {
        // mIsExpanded makes repeat calls do nothing, so the visibility below is set only on a real
        // change.
        if (mIsExpanded) {
            return;
        }

        mIsExpanded = true;
        skipTextViewSeparator.setVisibility(VISIBLE);
        skipTextViewTip.setVisibility(VISIBLE);
        // The close button appears at once only when the configured skip position is exactly 0;
        // otherwise it waits for setSkipTipTrueView to reach zero.
        if(AdConfig.getInstance().getTrueViewSkipPos() == 0){
            skipTrueViewButtonLayout.setVisibility(VISIBLE);
        }
    }

    private void collapse() {
        if (!mIsExpanded) {
            return;
        }
        mIsExpanded = false;

        skipTextViewSeparator.setVisibility(GONE);
        skipTextViewTip.setVisibility(GONE);
        skipTrueViewButtonLayout.setVisibility(GONE);
    }

    /**
     * Subclass hook for the fallback text used when VIP skip is allowed and no configured text
     * exists.
     */
    protected String vipSkipText() {
        return DEFAULT_COUNTDOWN_SKIP_VIDEO;
    }

    /**
     * Subclass hook; returning false keeps the skip text plain even when styling is requested.
     */
    protected boolean canAdjustSkipText() {
        return true;
    }

    /**
     * Pressed color of the styled skip text; the released color below is used at rest.
     */
    protected int skipTipTextViewColorDown() {
        return 0xffb99040;
    }

    protected int skipTipTextViewColorUp() {
        return 0xffffca61;
    }

    /**
     * Subclass hook; null makes initUI attach the separator with the shared wrap-content params.
     */
    protected LinearLayout.LayoutParams getSkipTextViewLayoutParams() {
        return null;
    }

}
