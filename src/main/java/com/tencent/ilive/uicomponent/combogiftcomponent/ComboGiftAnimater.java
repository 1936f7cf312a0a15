/*
 * Renders one row of the combo-gift banner in a live room: sender avatar, sender name, a gift
 * caption, the gift picture and an "x" counter. It also drives the row's entrance, the counter
 * pulse, a fade-out and a flying gift icon. A ComboGIftAdapter must be given through
 * setsComboGiftAdapter before runAnimation, applyCustomizeTheme or any click, since they read the
 * logger, image loader, URLs and gift info from it. runAnimation branches on visibility: a hidden
 * row is filled in and bounced in, while a visible one only pulses its counter. showHideAnimation
 * and cancelHideAnimation share mHideAimationListener as the flag that decides whether a fade-out
 * completes, and GiftAnimator moves the secondary icon along a parabola fitted by its
 * PointEvaluator.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.combogiftcomponent.apng.APngImageView;
import com.tencent.ilive.uicomponent.combogiftcomponent.util.ViewUtils;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.customize.ComboGiftResProvider;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo;
import com.tencent.qqsports.live.business.R;

/**
 * Subclasses can swap the layout through getLayoutRes and the background through getBgResId. The
 * layout must provide every view id that initWidget looks up; otherwise findViewById returns null
 * and setBorderWidth on the avatar throws during construction.
 */
public class ComboGiftAnimater extends FrameLayout {


    private String TAG = "ComboGiftAimationCtrl" + "|combo_gift";
    /**
     * Loaded lazily by updateGiftCount and reused for every later count.
     */
    protected Typeface mTypeface;

    private CircleImageView mHeader;
    private TextView mSenderName;
    private TextView mGiftName;
    protected TextView mGiftCount;
    private APngImageView mGiftImage;
    private ImageView mGiftImageAnimator;
    private View mBackgroundView;

    private long mSenderUin;
    /**
     * Checked by dispatchTouchEvent; while false, every touch aimed at this row and its children
     * is dropped.
     */
    private boolean mTouchable = true;
    /**
     * Left margin of the gift image at base size, read once from resources; updateGiftBackground
     * recentres scaled images against it.
     */
    private int giftImgLeftMargin;
    private ComboGIftAdapter mContext;
    /**
     * Last gift passed to runAnimation; the click listener reads the sender from it.
     */
    private ComboGiftData mComboGiftData;
    /**
     * Base edge length in pixels of the gift image before the per-tier scale.
     */
    private int mComboGiftSize;
    // 设置默认的logo
    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ilive_gift_default)
            .showImageOnFail(R.drawable.ilive_gift_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();

    // 设置默认的头像
    DisplayImageOptions defaultHeadOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ilive_default_head_img)
            .showImageOnFail(R.drawable.ilive_default_head_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();


    public ComboGiftAnimater(Context context) {
        super(context);
        initWidget(context);
    }


    public ComboGiftAnimater(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public ComboGiftAnimater(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Inflates the layout into this FrameLayout itself (attachToRoot is true) and caches the child
     * views; dimension values are truncated to whole pixels.
     */
    private void initWidget(Context context) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        mHeader = (CircleImageView) findViewById(R.id.sender_header);
        mHeader.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.head_border_width));
        mSenderName = (TextView) findViewById(R.id.sender_name);
        mGiftName = (TextView) findViewById(R.id.gift_name);
        mGiftCount = (TextView) findViewById(R.id.gift_count);
        mGiftImage = (APngImageView) findViewById(R.id.gift_image);
        mGiftImageAnimator = (ImageView) findViewById(R.id.gift_image_animator);
        mBackgroundView = findViewById(R.id.background);
        giftImgLeftMargin = (int) getResources().getDimension(R.dimen.combo_gift_img_left_margin);
        mComboGiftSize = (int) getResources().getDimension(R.dimen.combo_gift_size);
    }

    /**
     * Called from every constructor through initWidget, so an override runs before the subclass's
     * own field initialisers and must not depend on them.
     */
    protected int getLayoutRes() {
        return R.layout.item_native_combo_gift;
    }


    /**
     * 设置连击礼物适配器
     */
    public void setsComboGiftAdapter(ComboGIftAdapter ctx) {
        mContext = ctx;
        // The gift image view receives the same adapter.
        mGiftImage.setsComboGiftAdapter(ctx);
    }


    public void applyCustomizeTheme() {
        // Needs the adapter set first; a null provider leaves the layout's colours as they are.
        ComboGiftResProvider resProvider = mContext.getResProvider();
        if (resProvider == null) {
            return;
        }
        int senderNameColor = resProvider.getSenderNameColor();
        // A colour of 0 means no override, so a fully transparent colour cannot be applied this
        // way.
        if (senderNameColor != 0) {
            mSenderName.setTextColor(senderNameColor);
        }
        int giftNameColor = resProvider.getGiftNameColor();
        if (giftNameColor != 0) {
            mGiftName.setTextColor(giftNameColor);
        }
    }


    /**
     * 重置界面
     */
    public void reset() {
        // Clearing the listener first means a fade-out still running will neither hide the row nor
        // call back when it ends.
        mHideAimationListener = null;
        setVisibility(View.INVISIBLE);
        ViewUtils.reset(this);

    }

    /**
     * 显示连击动画
     */
    public void runAnimation(final ComboGiftData giftData, int showCount) {
        if (null == giftData) {
            mContext.getLogger().i(TAG, "run_animation_fail(null == giftEvent)");
            return;
        }
        // Raised above sibling views so the updated row is drawn on top.
        bringToFront();
        // Background, size and counter are refreshed on every call, whether the row was hidden or
        // already showing.
        updateGiftBackground(giftData.giftType, giftData.giftId);
        updateGiftCount(showCount);
        mComboGiftData = giftData;
        if (TextUtils.isEmpty(giftData.mSenderName)) {
            mContext.getLogger().i(TAG, "nick name is null");
        }
        setOnClickListener(onClickListener);
        // first show
        if (getVisibility() != VISIBLE) {
            // A hidden row is treated as a new banner: avatar, picture, caption and entrance
            // animation are all set up in this branch.
            mContext.getLogger().i(TAG, "run_animation(in,id=%d, count=%d, show_count=%d, seq=%d)",
                    giftData.giftId, giftData.comboCount, showCount, giftData.comboSeq);
            displayHead(giftData);
            String iconLogo = mContext.getComboGiftLogoUrl(giftData.giftIcon, giftData.giftTimestamp);
            String apngLogo = mContext.getComboGiftLogoUrl(giftData.apngUrl, giftData.giftTimestamp);
            // The APNG URL wins whenever giftData carries one. The static icon URL is still kept
            // for the flying copy below, which always uses the plain icon.
            String image = iconLogo;
            boolean isAPng = false;
            if (!TextUtils.isEmpty(giftData.apngUrl)) {
                image = apngLogo;
                isAPng = true;
            }

            //显式清空图片
            mGiftImage.setImageResource(R.drawable.ilive_gift_default);
            mGiftImage.setImageUrl(image, isAPng);
            mContext.getLogger().i(TAG, "gift_logo=" + (image == null ? "null" : image));

            // A null or (0,0) comboPoint means there is no start position to fly from, so the
            // secondary icon is hidden.
            if (giftData.comboPoint == null
                    || giftData.comboPoint.equals(0, 0)) {
                mGiftImageAnimator.setVisibility(GONE);
            } else {
                mGiftImageAnimator.setImageResource(R.drawable.ilive_gift_default);
                mContext.getImageLoaderInterface().displayImage(iconLogo,
                        mGiftImageAnimator, defaultOptions);
                mGiftImageAnimator.setVisibility(VISIBLE);
            }
            // Made visible before the entrance animation starts, so the bounce can be seen.
            setVisibility(View.VISIBLE);
            mSenderName.setText(giftData.mSenderName);
            // 如果有人送出的item，加上“送给后面的名字”
            if (giftData.playUin != mContext.getAnchorUin() && (giftData.playUin != 0)) {
                // A non-zero playUin other than the anchor's names the recipient. Otherwise the
                // caption names the gift, and giftType 106 uses the 支持 prefix instead of 送出.
                String giftName = String.format("送给%s", giftData.playName);
                mGiftName.setText(giftName);
            } else {
                if (giftData.giftType == 106) {
                    mGiftName.setText(String.format("支持%s", giftData.giftName));
                } else {
                    mGiftName.setText(String.format("送出%s", giftData.giftName));
                }
            }
            // With showCount 1 the whole row bounces in first. Only after that ends does the gift
            // image bounce and then the counter pulse (no comboPoint), or the counter pulse while
            // the icon flies in (with comboPoint). A higher count on a hidden row only pulses the
            // counter.
            if (showCount == 1) {
                // 第一次出现要带入场效果
                YoYo.with(Techniques.BounceInLeft).duration(300L).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if (giftData.comboPoint == null
                                || giftData.comboPoint.equals(0, 0)) {
                            YoYo.with(Techniques.BounceInLeft).duration(300L).onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    YoYo.with(new InOutAnima()).duration(300L).playOn(mGiftCount);
                                }
                            }).playOn(mGiftImage);
                        } else {
                            YoYo.with(new InOutAnima()).duration(300L).playOn(mGiftCount);
                            showGiftIconAnimation(giftData.comboPoint);
                        }

                    }
                }).playOn(ComboGiftAnimater.this);

            } else {
                YoYo.with(new InOutAnima()).duration(300L).playOn(mGiftCount);
            }

        } else {// already visible
            // Already visible: only the counter changes. Its view animation is cleared and the row
            // reset through ViewUtils.reset before a 200 ms pulse, shorter than the 300 ms used
            // for a new row.
            mContext.getLogger().i(TAG, "run_animation(vis,id=%d, count=%d, show_count=%d, seq=%d)",
                    giftData.giftId, giftData.comboCount, showCount, giftData.comboSeq);
            mGiftCount.clearAnimation();
            ViewUtils.reset(this);
            YoYo.with(new InOutAnima()).duration(200L).playOn(mGiftCount);
        }
    }

    /**
     * Chooses the avatar in three steps: a ready logo URL, else a URL built from the head key at
     * size 80, else an asynchronous user-info lookup. The lookup writes headKey and headUrl back
     * into giftData, so a later call with the same object takes one of the first two paths instead
     * of fetching again.
     */
    private void displayHead(final ComboGiftData giftData) {
        mSenderUin = giftData.mSenderUin;
        // The avatar shares the row's click listener, so both routes lead to onHeadClick.
        mHeader.setOnClickListener(onClickListener);
        if (!TextUtils.isEmpty(giftData.mConsumerLogoUrl)) {
            mContext.getImageLoaderInterface().displayImage(giftData.mConsumerLogoUrl, mHeader, defaultHeadOptions);
        } else if (!TextUtils.isEmpty(giftData.mConsumerHeadKey)) {
            String url = mContext.getUserLogoUrl(giftData.mConsumerHeadKey, 80);
            mContext.getImageLoaderInterface().displayImage(url, mHeader, defaultHeadOptions);
        } else {
            mContext.getConsumerUserInfo(giftData.mSenderUin, new ComboGIftAdapter.OnGetConsumerUserInfoListener() {
                @Override
                public void onGetConsumerUserInfo(ConsumerUserInfo consumerUserInfo) {
                    if (consumerUserInfo != null) {
                        giftData.mConsumerHeadKey = consumerUserInfo.headKey;
                        giftData.mConsumerLogoUrl = consumerUserInfo.headUrl;
                        if (!TextUtils.isEmpty(giftData.mConsumerLogoUrl)) {
                            mContext.getImageLoaderInterface().displayImage(giftData.mConsumerLogoUrl, mHeader, defaultHeadOptions);
                        } else if (!TextUtils.isEmpty(giftData.mConsumerHeadKey)) {
                            String url = mContext.getUserLogoUrl(giftData.mConsumerHeadKey, 80);
                            mContext.getImageLoaderInterface().displayImage(url, mHeader, defaultHeadOptions);
                        } else {
                            // A lookup result with neither URL nor key falls back to the default
                            // head image, as does a null result.
                            mHeader.setImageResource(R.drawable.ilive_default_head_img);
                        }
                    } else {
                        mHeader.setImageResource(R.drawable.ilive_default_head_img);
                    }
                }
            });
        }

    }


    /**
     * Ignores clicks while the top activity requests landscape, and for a sender id of 0. For a
     * FragmentActivity it hides the soft keyboard from whichever view has focus, then stops if a
     * fragment tagged mini_user_info_dialog is already present.
     */
    private void onHeadClick(long userId, String name) {
        //横屏不展示
        if (mContext.getActivityLifeService().getTopActivity() != null
                && mContext.getActivityLifeService().getTopActivity().getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (userId != 0) {
            Activity activity = mContext.getActivityLifeService().getTopActivity();
            if (activity instanceof FragmentActivity) {
                final FragmentActivity fragmentActivity = (FragmentActivity) activity;

                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }

                //检查个人信息dialog是否已显示
                Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog");
                if (fragment != null) {
                    return;
                }
            }
        }
    }

    /**
     * The typeface is loaded from the asset name and set on the counter only on first use. The
     * text is "x" followed by the count, so 12 gives x12.
     */
    protected void updateGiftCount(int showCount) {
        if (mTypeface == null) {
            mTypeface = ViewUtils.getTypeface(getContext(), "Newitalics.ttf");
            mGiftCount.setTypeface(mTypeface);
        }
        mGiftCount.setText("x" + showCount);
    }


    /**
     * Sizes the gift image and places the counter according to the gift's comboGradientIndex. The
     * index is clamped to 0..2 and is 0 when no gift info is found, so 5 becomes 2 and -1 becomes
     * 0.
     */
    private void updateGiftBackground(int giftType, long giftId) {
        ComboGiftInfo giftInfo = getGiftInfo(giftType, giftId);
        int index = giftInfo != null ? giftInfo.comboGradientIndex : 0;
        index = Math.min(2, Math.max(0, index));
        // update scale & text count
        float scale = 1.0f;

        LayoutParams imgLayoutParams = (LayoutParams) mGiftImage.getLayoutParams();
        LayoutParams textLayoutParams = (LayoutParams) mGiftCount.getLayoutParams();


        switch (index) {
            case 0:
                mGiftCount.setTranslationX(0);
                scale = 1.0f;
                imgLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                textLayoutParams.leftMargin = UIUtil.dp2px(getContext(), 170);
                break;
            case 1:
                mGiftCount.setTranslationX(UIUtil.dp2px(getContext(), 18));
                // Tier 1 grows the image by 28% and pins it to the bottom, pushing the counter
                // further right.
                scale = 1.28f;
                imgLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                textLayoutParams.leftMargin = UIUtil.dp2px(getContext(), 187);
                break;
            case 2:
                mGiftCount.setTranslationX(UIUtil.dp2px(getContext(), 28));
                scale = 3.0f;
                imgLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                textLayoutParams.leftMargin = UIUtil.dp2px(getContext(), 198);
                break;
            default:
                break;
        }
        mGiftCount.setLayoutParams(textLayoutParams);

        // Example: with a 40 px base size and tier 2, the image becomes 120 px and its left margin
        // drops by (120 - 40) / 2 = 40 px. The image therefore grows equally around the same
        // centre line instead of only rightwards.
        int scaledGiftSize = (int) (mComboGiftSize * scale);
        imgLayoutParams.leftMargin = giftImgLeftMargin - (scaledGiftSize - mComboGiftSize) / 2;
        imgLayoutParams.height = scaledGiftSize;
        imgLayoutParams.width = scaledGiftSize;
        mGiftImage.setLayoutParams(imgLayoutParams);

        // The clamped index is passed on, so getBgResId overrides only ever see 0, 1 or 2.
        mBackgroundView.setBackgroundResource(getBgResId(index));
    }

    /**
     * 获取背景图ID
     */
    protected int getBgResId(int index) {
        // The base class returns the same drawable for every tier.
        return R.drawable.comb_gift_bkg_custom;
    }


    /**
     * Pulse used on the counter: it fades in while scaling from 2x down through 0.9 and 1.05,
     * settling at 0.8x rather than 1x; the duration comes from the YoYo call. clearAnimation stops
     * any view animation on the target before these property animators start.
     */
    public class InOutAnima extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            target.clearAnimation();
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f),
                    ObjectAnimator.ofFloat(target, "scaleX", 2f, 0.9f, 1.05f, 0.8f),
                    ObjectAnimator.ofFloat(target, "scaleY", 2f, 0.9f, 1.05f, 0.8f)
            );

        }
    }

    /**
     * Set while a fade-out is pending; null means no fade-out, or one that was cancelled. The
     * fade's end callback checks it.
     */
    protected CGAnimaListener mHideAimationListener = null;

    /**
     * 隐藏动画
     */
    public void showHideAnimation(final CGAnimaListener listener) {
        // The row becomes invisible and the listener is notified only if the listener is still set
        // when the 300 ms fade ends; cancelHideAnimation and reset clear it to prevent that.
        mHideAimationListener = listener;
        YoYo.with(Techniques.FadeOut).duration(300L).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                if (mHideAimationListener != null) {
                    setVisibility(View.INVISIBLE);
                    mHideAimationListener.onAnimationEnd();
                }
            }
        }).playOn(this);
    }

    public void cancelHideAnimation() {
        // Without a pending fade-out, nothing changes.
        if (mHideAimationListener == null) {
            return;
        }
        // Clearing the listener first makes the fade's end callback skip hiding. The view
        // animation is then cancelled, the row reset through ViewUtils.reset and shown again.
        mHideAimationListener = null;
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        clearAnimation();
        ViewUtils.reset(this);
        setVisibility(VISIBLE);
    }


    /**
     * 礼物icon弹出动画
     */
    public void showGiftIconAnimation(PointF giftPoint) {
        // No fly-in without a real start point; (0,0) counts as absent.
        if (giftPoint == null
                || giftPoint.equals(0, 0)) {

            return;
        }
        //动画结束位置
        int[] screenPos = new int[2];
        // The end point is the gift image's screen position, read at call time; from runAnimation
        // this happens after the entrance bounce has ended.
        mGiftImage.getLocationOnScreen(screenPos);
        mGiftImageAnimator.setVisibility(VISIBLE);
        // A new GiftAnimator is created per call, so overlapping calls each run their own
        // ValueAnimator on the same view.
        GiftAnimator giftAnimator = new GiftAnimator();
        giftAnimator.run(mGiftImageAnimator, giftPoint, new PointF(screenPos[0], screenPos[1]));

    }


    /**
     * Shared by the row and the avatar; it does nothing until runAnimation has stored a gift.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mComboGiftData != null) {
                onHeadClick(mComboGiftData.mSenderUin, mComboGiftData.mSenderName);
            }
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mTouchable) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns null without an adapter, which updateGiftBackground turns into tier 0.
     */
    private ComboGiftInfo getGiftInfo(int giftType, long giftId) {
        if (mContext == null) {
            return null;
        }
        return mContext.getComboGiftInfo(giftType, giftId, true);
    }

    /**
     * Flies a view from a start point to an end point along a parabola over 300 ms while shrinking
     * it, then hides it with GONE.
     */
    public class GiftAnimator {
        /**
         * Pixels by which the arc's midpoint sits above the end point's y; screen y grows
         * downward, so subtracting raises the point.
         */
        public static final float OFFSET = 50;

        public void run(final View animView, PointF point1, PointF point2) {
            if (animView == null) {
                return;
            }

            PointEvaluator evaluator = new PointEvaluator();
            evaluator.init(point1, point2);
            // Values are PointF offsets from point2 produced by PointEvaluator, which must be
            // initialised before the animator uses it.
            ValueAnimator animator = ValueAnimator.ofObject(evaluator, point1, point2);
            animator.setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF newPoint = (PointF) animation.getAnimatedValue();
                    animView.setTranslationX(newPoint.x);
                    animView.setTranslationY(newPoint.y);
                    //尺寸渐变（缩小）
                    float scale = 1 - animation.getAnimatedFraction() * 40f / 50f;
                    animView.setScaleX(scale);
                    animView.setScaleY(scale);
                    animView.invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    animView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }
            });
            animator.start();
        }

        /**
         * x moves linearly with the fraction and y is read from the parabola y = a x² + b x + c
         * fitted in init, so the path curves even though only x is interpolated.
         */
        public class PointEvaluator implements TypeEvaluator {
            private float mA = 0f;
            private float mB = 0f;
            private float mC = 0f;

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF point1 = (PointF) startValue;
                PointF point2 = (PointF) endValue;
                float x = point1.x + fraction * (point2.x - point1.x);
                float y = getY(x, mA, mB, mC);

                PointF newPoint = new PointF(0f, 0f);
                // The result is relative to point2: it starts at point1 - point2 and reaches (0,0)
                // at fraction 1, leaving the view at its laid-out position when used as a
                // translation.
                newPoint.x = x - point2.x;
                newPoint.y = y - point2.y;
                return newPoint;
            }


            /**
             * The three fitted points are the start, the end, and a midpoint halfway across in x
             * and OFFSET above the end in y.
             */
            public void init(PointF point1, PointF point2) {
                PointF middlePoint = new PointF();
                middlePoint.x = point1.x + (point2.x - point1.x) / 2;
                middlePoint.y = point2.y - OFFSET;
                float[][] params = {{point1.x, point1.y}, {middlePoint.x, middlePoint.y}, {point2.x, point2.y}};
                calculateABC(params);
            }

            /**
             * 根据三个点，计算曲线的ABC值
             *
             * @param params [[x1,y1],[x2,y2],[x3,y3]]
             */
            private void calculateABC(float[][] params) {
                float x1 = params[0][0];
                float y1 = params[0][1];
                float x2 = params[1][0];
                float y2 = params[1][1];
                float x3 = params[2][0];
                float y3 = params[2][1];
                // If all three x values are equal, no parabola exists, so the coefficients keep
                // their earlier values (all 0 in a new evaluator) and y stays 0 throughout. This
                // guard also covers the only case in which init can produce two equal x values,
                // since the midpoint's x matches point1's only when point1 and point2 share x.
                if (x1 == x2 && x1 == x3) {
                    return;
                }
                // 各点横坐标之差
                float dx23 = x2 - x3;
                float dx31 = x3 - x1;
                float dx12 = x1 - x2;
                float x1Square = x1 * x1;
                // Example: start (0,100) and end (200,0) give midpoint (100,-50), with dx23 =
                // -100, dx31 = 200 and dx12 = -100. Then a = (-10000 - 10000 + 0) / (0 + 2000000 -
                // 4000000) = 0.01, b = 150 / -100 - 100 * 0.01 = -2.5 and c = 100. Checking x =
                // 200 gives 400 - 500 + 100 = 0.
                mA = (y1 * dx23 + y2 * dx31 + y3 * dx12) / (dx23 * x1Square + x2 * x2 * dx31 + x3 * x3 * dx12);
                mB = (y1 - y2) / dx12 - (x2 + x1) * mA;
                mC = y1 - x1Square * mA - x1 * mB;

            }

            private float getY(float x, float a, float b, float c) {
                return a * x * x + b * x + c;
            }
        }
    }

}
