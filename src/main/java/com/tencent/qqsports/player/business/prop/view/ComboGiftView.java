/*
 * Drives one combo-gift row's views through a view binding, and initView must run first because
 * every method except toggleEnable dereferences that binding. The caller sets styling
 * (backgrounds, progress colours and number colours, or their resets to ComboResDefault), then the
 * row data. It then calls doAppearingStatus to put the number and progress bar in their start
 * state, and doAppearedStatus to run the icon pulse, number count and progress fill together. The
 * progress bar is built from one alpha-mask drawable rendered twice by gradient: a base copy with
 * a mask colour laid over it, and a plain gradient copy that ivMaskProgress uncovers from the
 * bottom up.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.servicepojo.CommonImageInfo;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.video.databinding.LayoutPropComboBinding;

/**
 * 连击礼物view
 *
 */
public class ComboGiftView {

    private static final long DURATION_SCALE = 500;                    // 钻石缩放动画时间
    private static final long DURATION_TRANSLATE = 800;                // 连击数移动动画时间
    private static final int TRANSLATE_DP = 50;                        // 连击数移动距离
    private static final float SCALE_MIN = 1;                          // 缩放动画最小值
    private static final float SCALE_NORMAL = 1;                       // 缩放动画起始值
    private static final float SCALE_MAX = 1.5F;                         // 缩放动画最大值
    @DrawableRes
    private static final int PROGRESS_BASE_RES = R.drawable.prop_tail_base;
    @DrawableRes
    private static final int PROGRESS_SHADOW_RES = R.drawable.prop_tail_shadow;

    /**
     * Shared by every gradient call; progressColorConfig resets it before each use because
     * gradient leaves a shader or colour on it.
     */
    private final Paint progressPaint = new Paint();
    /**
     * Has no bitmap of its own; gradient points it at each new output bitmap before drawing.
     */
    private final Canvas progressCanvas = new Canvas();

    private LayoutPropComboBinding binding;

    /**
     * Count the number animation starts from; a value of 0 or less hides the number in
     * doAppearedStatus.
     */
    private int hitBeginNum;                                            // 数字动画开始数字
    private int totalNum;                                               // 需要显示的总连击数字
    /**
     * Target fill passed to ivMaskProgress.start, which clamps it to the range 0 to 1.
     */
    private float hitProgress;                                          // 需要显示的总进度
    private Animator numAnimator;
    private Animator iconAnimator;

    public void initView(View parent, View.OnClickListener listener) {
        binding = LayoutPropComboBinding.bind(parent);
        binding.ivPropIcon.setOnClickListener(listener);
    }

    public void background(Bitmap bgLeft, Bitmap bgRight, @ColorInt int expand) {
        binding.ivBgLeft.setImageBitmap(bgLeft);
        binding.ivBgRight.setImageBitmap(bgRight);
        binding.ivBgExpand.setImageDrawable(new ColorDrawable(expand));
    }

    public void backgroundReset() {
        binding.ivBgLeft.setImageResource(ComboResDefault.LEFT_RES_DEFAULT);
        binding.ivBgRight.setImageResource(ComboResDefault.RIGHT_RES_DEFAULT);
        binding.ivBgExpand.setImageDrawable(new ColorDrawable(ComboResDefault.COLOR_DEFAULT));
    }

    public void progressColorConfig(@ColorInt int colorStart, @ColorInt int colorEnd, @ColorInt int shadowColor) {
        // extractAlpha keeps only the drawable's shape, so drawing it with a shader paints the
        // gradient inside that shape.
        Bitmap baseAlpha = BitmapFactory.decodeResource(binding.getRoot().getResources(), PROGRESS_BASE_RES).extractAlpha();
        progressPaint.reset();
        // Base layer: the gradient, with the mask colour drawn over it through the same shape.
        Bitmap base = gradient(baseAlpha, progressPaint, colorStart, colorEnd, ComboResDefault.COLOR_PROGRESS_MASK);
        binding.ivBaseProgress.setImageBitmap(base);
        progressPaint.reset();
        // Passing TRANSPARENT makes gradient skip the overlay, so this copy is the plain gradient
        // that ivMaskProgress reveals.
        Bitmap progress = gradient(baseAlpha, progressPaint, colorStart, colorEnd, Color.TRANSPARENT);
        binding.ivMaskProgress.setImageBitmap(progress);
        Bitmap shadowBmp = BitmapFactory.decodeResource(binding.getRoot().getResources(), PROGRESS_SHADOW_RES);
        binding.ivShadowProgress.setImageBitmap(shadowBmp.extractAlpha());
        // The shadow shape is coloured by tint rather than by redrawing, so shadowColor alone
        // decides its colour.
        binding.ivShadowProgress.setImageTintList(ColorStateList.valueOf(shadowColor));
    }

    public void progressColorReset() {
        progressColorConfig(ComboResDefault.COLOR_PROGRESS_TOP, ComboResDefault.COLOR_PROGRESS_BOTTOM, ComboResDefault.COLOR_PROGRESS_SHADOW);
    }

    public void numColorConfig(@ColorInt int colorStart, @ColorInt int colorEnd) {
        binding.propNum.setColor(colorStart, colorEnd);
    }

    public void numColorReset() {
        numColorConfig(ComboResDefault.COLOR_NUMBER_TOP, ComboResDefault.COLOR_NUMBER_BOTTOM);
    }

    public void setUserData(String userImg, String userName, @Nullable CommonImageInfo vipIcon) {
        ImageFetcher.loadImage(binding.ivUserImg, userImg);
        binding.tvUserName.setText(userName);
        if (vipIcon != null) {
            ImageFetcher.loadImage(binding.ivUserVip, vipIcon.getUrl());
            // The width follows the icon's aspect ratio at the layout's height; a 60x20 icon with
            // a layout height of 14 px gets a width of 42 px.
            float ratio = vipIcon.getWidth() / (float) vipIcon.getHeight();
            ViewGroup.LayoutParams lp = binding.ivUserVip.getLayoutParams();
            if (lp != null) {
                lp.width = (int) (lp.height * ratio);
            }
        }
        // Set outside the null check so that a row reused without a VIP icon hides the previous
        // one.
        binding.ivUserVip.setVisibility(vipIcon != null ? View.VISIBLE : View.GONE);
    }

    public void setGiftData(String content, String gift, String heartValue) {
        binding.tvContent.setText(content);
        // An empty or null heart value hides the count instead of showing a blank view.
        if (TextUtils.isEmpty(heartValue)) {
            binding.tvLoveNum.setVisibility(View.GONE);
        } else {
            binding.tvLoveNum.setVisibility(View.VISIBLE);
            binding.tvLoveNum.setText(heartValue);
        }
        ImageFetcher.loadImage(binding.ivPropIcon, gift);
    }

    /**
     * Only stored here; doAppearingStatus and doAppearedStatus read these values.
     */
    public void setNumData(int begin, int total) {
        hitBeginNum = begin;
        totalNum = total;
    }

    public void setProgressData(boolean showProgress, float totalProgress) {
        hitProgress = totalProgress;
        // doAppearedStatus later checks this visibility to decide whether to run the fill and
        // report a duration.
        binding.groupProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * 执行可见阶段的动画，返回总时长，如果时长不大于0，说明没有动画需要执行
     *
     * @return 返回总时长，如果时长不大于0，说明没有动画需要执行
     */
    public long doAppearedStatus() {
        scaleIcon();
        // 1200 ms is the fill time when no number animation runs; when the count animates, the
        // fill takes the duration animateNum returns so both end together.
        long totalTime = 1200;
        if (hitBeginNum > 0) {
            binding.propNum.setVisibility(View.VISIBLE);
            totalTime = binding.propNum.animateNum(hitBeginNum, totalNum);
        } else {
            binding.propNum.setVisibility(View.INVISIBLE);
        }
        // Returns 0 whenever the progress group is hidden, even though the icon and number may
        // still animate. For example, begin 3 with progress shown returns animateNum's duration,
        // begin 0 with progress shown returns 1200, and progress hidden returns 0.
        if (binding.groupProgress.getVisibility() == View.VISIBLE) {
            binding.ivMaskProgress.start(hitProgress, totalTime);
        } else {
            totalTime = 0;
        }
        return totalTime;
    }

    public void doAppearingStatus() {
        // Empties the fill and shows the starting count before the row appears, so the
        // appeared-stage animations start from that state.
        binding.ivMaskProgress.setProgress(0);
        binding.propNum.setNum(hitBeginNum);
    }

    private void translateNumView() {
        if (numAnimator == null) {
            PropertyValuesHolder translate = PropertyValuesHolder.ofFloat("translationX", -SystemUtil.dpToPx(TRANSLATE_DP), 0);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            numAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.propNum, translate, alpha);
            numAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            numAnimator.setDuration(DURATION_TRANSLATE);
        }
        numAnimator.start();
    }

    private void scaleIcon() {
        // Built once per instance and restarted on each call; it pulses 1 to 1.5 and back to 1
        // over 500 ms, and OvershootInterpolator runs past the end values before settling.
        if (iconAnimator == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", SCALE_NORMAL, SCALE_MAX, SCALE_MIN);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", SCALE_NORMAL, SCALE_MAX, SCALE_MIN);
            iconAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.ivPropIcon, scaleX, scaleY);
            iconAnimator.setInterpolator(new OvershootInterpolator());
            iconAnimator.setDuration(DURATION_SCALE);
        }
        iconAnimator.start();
    }

    private Bitmap gradient(Bitmap mask, Paint paint, @ColorInt int colorStart, @ColorInt int colorEnd, @ColorInt int colorCanvas) {
        // The output matches the mask's size, and ARGB_8888 keeps the alpha needed for the shape's
        // edges.
        Bitmap bitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        progressCanvas.setBitmap(bitmap);
        // Vertical gradient from colorStart at the top to colorEnd at the bottom of the mask.
        Shader shader = new LinearGradient(0, 0, 0, mask.getHeight(), colorStart, colorEnd, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        progressCanvas.drawBitmap(mask, 0, 0, paint);
        // Color.TRANSPARENT is 0, so any overlay colour of 0 counts as no overlay.
        if (colorCanvas != Color.TRANSPARENT) {
            paint.setShader(null);
            paint.setColor(colorCanvas);
            progressCanvas.drawBitmap(mask, 0, 0, paint);
        }
        return bitmap;
    }

    public void toggleEnable(boolean isEnabled) {
        // Checked for null so it can be called before initView without failing.
        if (binding != null) {
            binding.getRoot().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
