/*
 * Avatar frame that, when live, shows a background, a pulsing cover ring and a tag, and can also
 * pulse the avatar itself. setData loads the images and calls toggleLive, which shows or hides the
 * live views and starts or stops animators that AnimHelper creates on first use. The attach and
 * detach hooks pause and resume those endless loops. During measure, the children are inset by a
 * fixed fraction of the frame, and the tag shrinks when the frame is narrow.
 */
package com.tencent.qqsports.widgets.live;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class LiveImageView extends FrameLayout {
    /**
     * Passed to measureChildWithMargins as used space: a 100 px frame gives offsets of 14 px, so
     * each child gets at most 86 px.
     */
    private static final float SCALE_ANIM = 0.14f;

    private static final float SCALE_NORMAL = 0.86f;//标准
    private static final float SCALE_LARGE = 0.95f;//标准+
    private static final float SCALE_SMALL = 0.77f;//标准-

    private static final int SIZE_NORMAL = 47;//标准
    private static final int SIZE_LARGE = 56;
    private static final int SIZE_SMALL = 40;

    /**
     * Sorted by ascending dp size, because adjustTagSize takes the first step whose size is at
     * least the frame width.
     */
    private static final List<ScaleStep> LIST_SCALE = new ArrayList<>(3);
    static {
        LIST_SCALE.add(new ScaleStep(SIZE_SMALL, SCALE_SMALL));
        LIST_SCALE.add(new ScaleStep(SIZE_NORMAL, SCALE_NORMAL));
        LIST_SCALE.add(new ScaleStep(SIZE_LARGE, SCALE_LARGE));
    }

    private View bgView;
    private View coverView;
    private RecyclingImageView imageView;
    private RecyclingImageView identityIv;
    private View tagView;

    /**
     * Recomputed on every onMeasure before the children are measured.
     */
    private int offsetWidth;
    private int offsetHeight;

    /**
     * Created on the first live toggle, then reused for later starts and cancels.
     */
    private Animator coverAnim;
    private Animator imgAnim;
    private boolean needImgAnim;

    public LiveImageView(Context context) {
        this(context, null);
    }

    public LiveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = getDefaultSize(0, widthMeasureSpec);
        int heightSize = getDefaultSize(0, heightMeasureSpec);

        offsetWidth = (int) (widthSize * SCALE_ANIM);
        offsetHeight = (int) (heightSize * SCALE_ANIM);

        // Must follow the offset update, because super.onMeasure calls measureChildWithMargins,
        // which reads the offsets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so that tagView already has the measured height that
        // adjustTagSize needs.
        adjustTagSize(widthSize);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Replaces the used sizes for every child with the 14% offsets.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, offsetWidth, parentHeightMeasureSpec, offsetHeight);
    }

    private void init(Context context, AttributeSet attrs) {
        View rootView = inflate(context, R.layout.layout_live_image, this);

        // attrs is null when the one-argument constructor is used; both flags then fall back to
        // false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveImageView);
        final boolean tagTransparent = a.getBoolean(R.styleable.LiveImageView_tag_transparent, false);
        needImgAnim = a.getBoolean(R.styleable.LiveImageView_img_anim, false);
        a.recycle();

        bgView = rootView.findViewById(R.id.view_bg);
        coverView = rootView.findViewById(R.id.view_cover_anim);
        imageView = (RecyclingImageView) rootView.findViewById(R.id.iv_user_avatar);
        identityIv = (RecyclingImageView) rootView.findViewById(R.id.iv_identity);
        tagView = rootView.findViewById(R.id.tv_live);
        if (tagTransparent) {
            tagView.setBackgroundResource(R.drawable.live_solid_gradient_2);
        }
    }

    public void toggleLive(boolean live) {
        int visible = live ? View.VISIBLE : View.GONE;
        bgView.setVisibility(visible);
        coverView.setVisibility(visible);
        tagView.setVisibility(visible);

        if (live) {
            if (coverAnim == null) {
                coverAnim = AnimHelper.generateLiveAnim(coverView);
            }
            // Calling start on an animator that is already running restarts it from the beginning.
            coverAnim.start();
        } else {
            if (coverAnim != null) {
                coverAnim.cancel();
            }
        }
        // Keeps the avatar pulse in step with the live state; it does nothing unless the img_anim
        // attribute was set.
        checkImgAnim(live);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view still live when it comes back starts the loops that its detach stopped.
        if (coverAnim != null && !coverAnim.isStarted() && tagView.getVisibility() == View.VISIBLE) {
            // This also restarts the avatar loop, because toggleLive calls checkImgAnim.
            toggleLive(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loops repeat forever, so they stop while the view is off the window.
        if (coverAnim != null) {
            coverAnim.cancel();
        }
        if (imgAnim != null) {
            imgAnim.end();
        }
        super.onDetachedFromWindow();
    }

    private void checkImgAnim(final boolean live) {
        // The avatar animator is never created when the attribute is false.
        if (!needImgAnim) {
            return;
        }
        if (imgAnim == null) {
            imgAnim = AnimHelper.generateLiveImgAnim(imageView);
        }
        if (live) {
            imgAnim.start();
        } else {
            // end, unlike cancel, leaves the avatar at the cycle's end value, its full 1.0 scale.
            imgAnim.end();
        }
    }

    public void setData(String defAvatar, String identityIcon, boolean isLive) {
        ImageFetcher.loadImage(imageView, defAvatar);

        // A live avatar hides the identity badge even when an icon URL is given.
        if (TextUtils.isEmpty(identityIcon) || isLive) {
            ViewUtils.setVisibility(identityIv, GONE);
        } else {
            ImageFetcher.loadImage(identityIv, identityIcon);
            ViewUtils.setVisibility(identityIv, VISIBLE);
        }

        toggleLive(isLive);
    }

    public RecyclingImageView getImageView() {
        return imageView;
    }

    /**
     * Example at density 2: the steps are 80, 94 and 112 px, so a 90 px frame gets scale 0.86, and
     * any width above 112 px keeps 1.0.
     */
    private void adjustTagSize(int viewWidth) {
        if (tagView == null) {
            return;
        }

        float scale = 1.0f;
        for (ScaleStep scaleStep : LIST_SCALE) {
            if (viewWidth <= SystemUtil.dpToPx(scaleStep.size)) {
                scale = scaleStep.scale;
                break;
            }
        }
        tagView.setScaleX(scale);
        tagView.setScaleY(scale);

        // Scaling around the default centre pivot pulls the bottom edge up by (1 − scale) × height
        // / 2. This shift moves it back down, for example 2.8 px for a 40 px tag at 0.86.
        final float TB = (1 - scale) * tagView.getMeasuredHeight() / 2f;
        tagView.setTranslationY(TB);
    }

    /**
     * Pairs a maximum frame width in dp with the scale applied to the tag at or below that width.
     */
    private static class ScaleStep {
        int size;
        float scale;

        public ScaleStep(int size, float scale) {
            this.size = size;
            this.scale = scale;
        }
    }
}
