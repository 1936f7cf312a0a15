/*
 * Builds a small horizontal strip for a video ad in one of two styles. For a VIP recommendation
 * item it is a single image badge; otherwise it is a rounded button with an optional tip icon and
 * a single-line label. init picks the style and records it in styleType, and show and setText
 * check that value before touching the button views. In full-screen click mode, set by
 * setFullscreen, taps expand or collapse the label by animating its width between zero and
 * textWidth. After show or an expand, autoSlideRunnable collapses the label once tipsDuration has
 * passed. Outside that mode, taps go to the listener passed to setOnClickListener. Sizes and
 * colours come from overridable hook methods.
 */
package com.tencent.ads.v2.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.miniprogram.AdMiniProgramManager;
import com.tencent.ams.adcore.utility.SLog;

public class VideoAdDetailView extends LinearLayout {

    /**
     * Values of styleType: TYPE_TEXT is the button with a label, TYPE_IMAGE is the badge image.
     */
    protected static final int TYPE_TEXT = 0;
    protected static final int TYPE_IMAGE = 1;

    protected TextView detailText;
    protected ImageView detailImg;
    protected LinearLayout detailView;

    protected OnClickListener outOnClickListener;

    /**
     * Background of the button; touch handling and the reset methods change its paint colour in
     * place.
     */
    protected ShapeDrawable sd;
    protected int styleType;
    protected boolean isFullscreenClick;
    /**
     * Full measured width of the label, which is the end width for slideIn and the start width for
     * slideOut. setText sets it in full-screen mode and show sets it again.
     */
    int textWidth;
    /**
     * Whether the full-screen tip label is expanded; each manual toggle and the auto-collapse flip
     * it.
     */
    boolean isTipsShown = true;

    /**
     * Tip texts used in full-screen mode in place of the matching button labels; setText and
     * resetFullscreen choose among them.
     */
    String clickTips = "轻触视频，了解详情";
    String downloadClickTips = "轻触视频，立即下载";
    String openAppClickTips = "轻触视频，进入应用";

    String openWechatClickTips = "轻触视频，进入小程序";

    /**
     * Delay in milliseconds before autoSlideRunnable collapses the label, counted from show or
     * slideIn.
     */
    protected long tipsDuration = 5000;

    /**
     * Posted on detailText. It does nothing when the label is not visible; otherwise it collapses
     * the label and marks the tips as hidden.
     */
    protected Runnable autoSlideRunnable = new Runnable() {

        @Override
        public void run() {
            if (detailText.getVisibility() != View.VISIBLE) {
                return;
            }
            slideOut();
            isTipsShown = false;
        }
    };

    private static final String TAG = VideoAdDetailView.class.getSimpleName();

    private AdItem adItem;

    /**
     * init runs inside the constructor, so a subclass's hook overrides are called before that
     * subclass's own field initializers have run.
     */
    public VideoAdDetailView(Context context, AdItem adItem) {
        super(context);
        this.adItem = adItem;
        init(context, adItem);
    }

    /**
     * Button labels; setText and resetFullscreen compare incoming text with them to swap in the
     * full-screen tips.
     */
    public static final String NOT_INTEREST_TEXT = "不感兴趣";
    public static final String DETAIL_TEXT = "了解详情";
    public static final String DOWNLOAD_APP_TEXT = "立即下载";
    public static final String INSTALL_APP_TEXT = "安装应用";
    public static final String DOWNLOADING_TEXT = "下载中...";
    public static final String OPEN_APP_TEXT = "打开APP";
    public static final String START_APP_TEXT = "进入应用";
    public static final String OPEN_WECHAT_TEXT = "进入小程序";

    protected int textLeftMargin() {
        return (int) (Utils.sDensity * 14);
    }

    protected int textRightMargin() {
        return (int) (Utils.sDensity * 14);
    }

    protected int imgLeftMargin() {
        return (int) (Utils.sDensity * 5);
    }

    protected int backgroundColor() {
        return 0x80000000;
    }

    protected int backgroundDownColor() {
        return 0xbfe56300;
    }

    protected int backgroundUpColor() {
        return 0xbfff7000;
    }

    protected int padding() {
        return 0;
    }

    protected int roundCorner() {
        return (int) (Utils.sDensity * 36);
    }

    protected int layoutHeight() {
        return (int) (Utils.sDensity * 36);
    }

    /**
     * Height of the tip icon; its width is layoutHeight(), so by default the icon is 36x30 dp.
     */
    protected int layoutHeightDump() {
        return (int) (Utils.sDensity * 30);
    }

    protected float textSize() {
        return 14f;
    }

    /**
     * Throws away every child and rebuilds for the new item, so the previous sd, detailText and
     * detailImg are replaced and styleType may change.
     */
    public void update(AdItem adItem) {
        removeAllViews();
        init(getContext(), adItem);
    }

    protected void init(Context context, AdItem adItem) {
        this.adItem = adItem;
        if (adItem != null && adItem.isVipCommendAd()) { // vip免广推荐样式
            ImageView imageView = new ImageView(context);
            Drawable drawable = Utils.drawableFromAssets("images/ad_recommendation.png",
                                                         Utils.sDensity / 3f);
            imageView.setImageDrawable(drawable);
            addView(imageView);
            styleType = TYPE_IMAGE;
        } else { // button
            // detailView, sd, detailImg and detailText are created only in this button branch, and
            // the other methods use them.
            detailView = new LinearLayout(context);
            detailView.setGravity(Gravity.CENTER);
            detailView.setOrientation(LinearLayout.HORIZONTAL);

            int padding = padding();
            detailView.setPadding(padding, padding, padding, padding);

            // Eight values give the x and y radius for each of the four corners; null inset
            // arguments make a solid fill with no inner hole.
            float[] outerRadii = {roundCorner(), roundCorner(), roundCorner(), roundCorner(),
                                  roundCorner(), roundCorner(), roundCorner(), roundCorner()};
            RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
            sd = new ShapeDrawable(rr);
            sd.getPaint().setColor(backgroundColor());
            sd.getPaint().setStyle(Paint.Style.FILL);
            detailView.setBackgroundDrawable(sd);

            // The icon starts hidden with its normal image; resetFullscreen makes it visible and
            // resetNormal hides it again.
            detailImg = new ImageView(context);
            detailImg.setVisibility(View.GONE);
            setFullScreenImg(false);

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(layoutHeight(),
                                                                                layoutHeightDump());
            imgParams.leftMargin = imgLeftMargin();
            detailView.addView(detailImg, imgParams);

            // If building the label throws, the error is logged and detailView is still added,
            // without a label.
            try {
                detailText = new TextView(context);
                detailText.setTextColor(Color.WHITE);
                detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize());
                detailText.setSingleLine();
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                                                                     LayoutParams.WRAP_CONTENT,
                                                                                     LayoutParams.WRAP_CONTENT);
                textParams.leftMargin = textLeftMargin();
                textParams.rightMargin = textLeftMargin();

                detailView.addView(detailText, textParams);
            } catch (Throwable e) {
                SLog.e(TAG, e);
            }

            addView(detailView);
            styleType = TYPE_TEXT;
        }

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        // The touch listener is attached only to the button style. It returns false so the click
        // listener still receives the gesture. In full-screen mode it changes no colours.
        if (styleType == TYPE_TEXT) {
            this.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isFullscreenClick) {
                        return false;
                    }

                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            sd.getPaint().setColor(backgroundDownColor());
                            detailText.setTextColor(Integer.MAX_VALUE);
                            invalidate();
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            sd.getPaint().setColor(backgroundUpColor());
                            detailText.setTextColor(Color.WHITE);
                            invalidate();
                            break;
                        }
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Shrinks the label's width from textWidth to zero over 500 ms, setting the layout params on
     * every frame so the button relayouts. For example, with textWidth 300 the width is 150 at the
     * halfway frame. On the last frame it removes the label and icon margins so only the icon
     * remains.
     */
    protected void slideOut() {
        detailText.clearAnimation();
        Animation slideOut = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailText
                        .getLayoutParams();
                layoutParams.width = (int) (textWidth * (1f - interpolatedTime));

                if (interpolatedTime == 1f) {
                    layoutParams.leftMargin = layoutParams.rightMargin = 0;
                    LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) detailImg
                            .getLayoutParams();
                    imgParams.leftMargin = 0;
                    detailImg.setLayoutParams(imgParams);
                }

                layoutParams.leftMargin = 0;
                detailText.setLayoutParams(layoutParams);
            }
        };

        slideOut.setDuration(500);
        detailText.startAnimation(slideOut);
    }

    /**
     * Reverse of slideOut: the width grows from zero to textWidth. The first frame restores the
     * icon margin and the last frame restores the label's right margin. It also schedules
     * autoSlideRunnable, so an expanded label collapses again after tipsDuration.
     */
    protected void slideIn() {
        detailText.clearAnimation();
        Animation slideOut = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailText
                        .getLayoutParams();
                layoutParams.width = (int) (textWidth * interpolatedTime);
                if (interpolatedTime == 0f) {
                    layoutParams.leftMargin = 0;

                    LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) detailImg
                            .getLayoutParams();
                    imgParams.leftMargin = imgLeftMargin();
                    detailImg.setLayoutParams(imgParams);
                }

                if (interpolatedTime == 1f) {
                    layoutParams.rightMargin = textRightMargin();
                }

                detailText.setLayoutParams(layoutParams);
            }
        };

        slideOut.setDuration(500);
        detailText.startAnimation(slideOut);
        detailText.postDelayed(autoSlideRunnable, tipsDuration);
    }

    /**
     * Needs a non-null adItem and the button style. The tip is chosen from the current text and
     * what the item allows, and the tip text itself counts as a match, so calling this again keeps
     * the same tip. For example, a download item showing the download label gets
     * downloadClickTips, while any text that matches no case gets clickTips.
     */
    protected void resetFullscreen() {
        sd.getPaint().setColor(backgroundColor());
        detailImg.setVisibility(View.VISIBLE);
        detailText.clearAnimation();
        String text = detailText.getText().toString();
        if (adItem.isDownload()
                && (DOWNLOAD_APP_TEXT.equals(text) || downloadClickTips.equals(text))) {
            setText(downloadClickTips);
        } else if (adItem.isOpenAppEnable()
                && (START_APP_TEXT.equals(text) || openAppClickTips.equals(text))) {
            setText(openAppClickTips);
        } else if (AdMiniProgramManager.getInstance().isOpenWeChatMiniProgramEnable(adItem)
                && (OPEN_WECHAT_TEXT.equals(text) || openWechatClickTips.equals(text))) {
            setText(openWechatClickTips);
        } else {
            setText(clickTips);
        }

        // The left margin is zero because the visible icon sits before the label; the height is
        // fixed to layoutHeight().
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                               layoutHeight());
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = textRightMargin();
        detailText.setGravity(Gravity.CENTER);
        detailText.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) detailImg.getLayoutParams();
        layoutParams.leftMargin = imgLeftMargin();
        detailImg.setLayoutParams(layoutParams);

        invalidate();
    }

    /**
     * Changes only the paint and does not invalidate, so the new colour shows on the next redraw.
     */
    public void setBackgroundColorInt(int color) {
        sd.getPaint().setColor(color);
    }

    /**
     * Look outside full-screen mode: no icon, the label has the same margin on both sides, and the
     * background uses the released colour.
     */
    protected void resetNormal() {
        sd.getPaint().setColor(backgroundUpColor());
        detailImg.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                               layoutHeight());
        layoutParams.leftMargin = textRightMargin();
        layoutParams.rightMargin = textRightMargin();
        detailText.setLayoutParams(layoutParams);

        detailText.setGravity(Gravity.CENTER);

        invalidate();
    }

    /**
     * Registers the internal onClickListener and keeps l as outOnClickListener, so full-screen
     * taps can be handled here before anything reaches l; passing null removes click handling.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l != null) {
            super.setOnClickListener(onClickListener);
            outOnClickListener = l;
        } else {
            super.setOnClickListener(null);
        }
    }

    /**
     * Does nothing before the button style has created detailImg.
     */
    public void setFullScreenImg(boolean flag) {
        if (detailImg == null) {
            return;
        }

        if (flag) {
            detailImg.setImageDrawable(createFullScreenTipsDrawablePressed());
        } else {
            detailImg.setImageDrawable(createFullScreenTipsDrawableNormal());
        }
    }

    protected Drawable createFullScreenTipsDrawablePressed() {
        return Utils.drawableFromAssets("images/ad_click_tips_pressed.png", Utils.sDensity / 3f);
    }

    protected Drawable createFullScreenTipsDrawableNormal() {
        return Utils.drawableFromAssets("images/ad_click_tips.png", Utils.sDensity / 3f);
    }

    /**
     * Ignored in the image style. In full-screen mode, button labels are replaced by their tips;
     * for example OPEN_APP_TEXT becomes openAppClickTips. The label is then measured at the exact
     * layout height with no width limit, and that width is stored as textWidth for the slide
     * animations.
     */
    public void setText(String text) {
        if (styleType == TYPE_IMAGE) {
            return;
        }

        if (isFullscreenClick) {
            if (DOWNLOAD_APP_TEXT.equals(text)) {
                text = downloadClickTips;
            } else if (OPEN_APP_TEXT.equals(text)) {
                text = openAppClickTips;
            } else if (OPEN_WECHAT_TEXT.equals(text)) {
                text = openWechatClickTips;
            }
        }
        detailText.setText(text);

        if (isFullscreenClick) {
            final int measurespec = View.MeasureSpec.makeMeasureSpec(layoutHeight(),
                                                                     View.MeasureSpec.EXACTLY);
            detailText.measure(View.MeasureSpec.UNSPECIFIED, measurespec);
            detailText.setGravity(Gravity.CENTER);
            textWidth = detailText.getMeasuredWidth();
        }
        invalidate();
    }

    /**
     * In full-screen mode, a pending auto-collapse is cancelled first so it cannot fire right
     * after a manual toggle, then the label is toggled. Otherwise the tap is passed to the outer
     * listener.
     */
    protected OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isFullscreenClick && detailText != null) {
                detailText.removeCallbacks(autoSlideRunnable);
                if (isTipsShown) {
                    slideOut();
                    isTipsShown = false;
                } else {
                    slideIn();
                    isTipsShown = true;
                }
            } else {
                if (outOnClickListener != null) {
                    outOnClickListener.onClick(v);
                }
            }
        }
    };

    /**
     * Only records the mode; it takes effect on the next show, setText or tap.
     */
    public void setFullscreen(boolean isFullscreen) {
        isFullscreenClick = isFullscreen;
    }

    /**
     * Same toggle as a full-screen tap, but it runs without checking isFullscreenClick.
     */
    public void handlerFullScreenClick() {
        detailText.removeCallbacks(autoSlideRunnable);
        if (isTipsShown) {
            slideOut();
            isTipsShown = false;
        } else {
            slideIn();
            isTipsShown = true;
        }
    }

    /**
     * The image style just fades in. The button style first cancels any pending collapse and
     * running animation, then sets up the full-screen or normal look. Both styles fade from 0 to
     * 0.9 alpha over 500 ms.
     */
    public void show() {
        if (styleType == TYPE_IMAGE) {
            Animation alpha = new AlphaAnimation(0f, 0.9f);
            alpha.setDuration(500);
            startAnimation(alpha);
            setVisibility(View.VISIBLE);
        } else {
            detailText.removeCallbacks(autoSlideRunnable);
            detailText.clearAnimation();
            if (isFullscreenClick) {
                isTipsShown = true;
                resetFullscreen();
                // Measured after resetFullscreen has set the tip text, so textWidth matches the
                // text that is actually shown.
                detailText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                textWidth = detailText.getMeasuredWidth();
                // With the default tipsDuration, the label collapses by itself 5 seconds after
                // show unless a tap cancels it first.
                detailText.postDelayed(autoSlideRunnable, tipsDuration);
            } else {
                resetNormal();
            }
            Animation alpha = new AlphaAnimation(0f, 0.9f);
            alpha.setDuration(500);
            startAnimation(alpha);
            setVisibility(View.VISIBLE);
        }
    }
}
