/*
 * Wraps a Fresco SimpleDraweeView with a configurable load-progress drawable, shortcut setters on
 * its GenericDraweeHierarchy (placeholder, rounding, border, scale type, focus point), and
 * lifetime handling for an attached SharpP animated image. The attribute-taking constructors read
 * app:progress_bar_mode and install the matching drawable, while the hierarchy constructor skips
 * that set-up. Each hierarchy setter does nothing when getHierarchy returns null.
 * setAttachedImageInfo releases the previous SharpPImage before holding a new one, and
 * onDetachedFromWindow releases it too.
 */
package com.tencent.qqsports.imagefetcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.qqsports.imagefetcher.R;
import com.tencent.qqsports.imagefetcher.sharpp.SharpPImage;
import com.tencent.qqsports.imagefetcher.utils.CircleProgressBarDrawable;

import java.lang.ref.SoftReference;

/**
 * 包含一个进度条的SimpleDraweeView封装
 * 提供属性：
 * - app:progress_bar_mode
 * 0、进度条之隐藏
 * 1、进度条风格_圆形
 * 2、进度条风格_条状型
 */
public class RecyclingImageView extends SimpleDraweeView {
    public interface ImgLoadProgressListener {
        void onProgressUpdate(View v, int progresss);
    }

    /**
     * Values of the progress_bar_mode attribute; updateProgressBarDrawable maps 1 and 2 to
     * drawables and treats every other value as none.
     */
    public static final int PROGRESS_BAR_MODE_NONE = 0;
    public static final int PROGRESS_BAR_MODE_CIRCLE = 1;
    public static final int PROGRESS_BAR_MODE_LINEAR = 2;

    private int mProgressBarMode = 0; // 进度条风格

    /**
     * Only stored and exposed through the getter here; this class does not act on it itself.
     */
    private boolean mForceLoadFullSizeImage = false; //是否强制加载全尺寸图片
    /**
     * Set only by setAttachedImageInfo and cleared by disposeFormerAnimatedView, which disposes it
     * first.
     */
    public SharpPImage mAttachedSharpPImage = null; //attached animated image
    /**
     * The soft reference means the view does not keep the listener reachable, so onProgressUpdate
     * must cope with a cleared referent.
     */
    private SoftReference<ImgLoadProgressListener> mLoadProgressListener; //加载进度回调

    public RecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes null attributes, so initAttr reads nothing but still installs the default mode
     * (none), i.e. clears the progress image.
     */
    public RecyclingImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Does not run init, so no progress drawable is set up and the controller builder is not
     * stored as a tag.
     */
    public RecyclingImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * In layout-editor mode the styled attributes and progress drawable are skipped, but the
     * controller builder tag is still set so it stays reachable via getTag with that id.
     */
    private void init(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            initAttr(context, attrs);
        }
        AbstractDraweeControllerBuilder controllerObj = super.getControllerBuilder();
        if (controllerObj instanceof PipelineDraweeControllerBuilder) {
            setTag(R.id.imgfetcher_controller_param, controllerObj);
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclingImageView);
            // A missing attribute falls back to mode none; the TypedArray is recycled right after
            // this single read.
            mProgressBarMode = typedArray.getInt(R.styleable.RecyclingImageView_progress_bar_mode, PROGRESS_BAR_MODE_NONE);
            typedArray.recycle();
        }
        // Runs even when attrs is null, so the hierarchy always reflects mMode's current value
        // after construction.
        updateProgressBarDrawable();
    }

    //加载进度
    public void onProgressUpdate(int progress) {
        // get() is called again below because the referent can be cleared between the two calls;
        // the inner null check covers that window.
        if (mLoadProgressListener != null && mLoadProgressListener.get() != null) {
            ImgLoadProgressListener listener = mLoadProgressListener.get();
            if (listener != null) {
                listener.onProgressUpdate(this, progress);
            }
        }
    }

    public void setProgressBarMode(int progressBarMode) {
        // Skipping equal modes avoids allocating a fresh progress drawable on every call.
        if (mProgressBarMode != progressBarMode) {
            mProgressBarMode = progressBarMode;
            updateProgressBarDrawable();
        }
    }

    /**
     * Example: mode 2 installs a linear ProgressBarDrawable, 1 a CircleProgressBarDrawable, and 0
     * or any unknown value such as 5 removes the progress image.
     */
    private void updateProgressBarDrawable() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            if (mProgressBarMode == PROGRESS_BAR_MODE_LINEAR) {
                hierarchy.setProgressBarImage(new ProgressBarDrawable());
            } else if (mProgressBarMode == PROGRESS_BAR_MODE_CIRCLE) {
                hierarchy.setProgressBarImage(new CircleProgressBarDrawable());
            } else {
                hierarchy.setProgressBarImage(null);
            }
        }
    }

    public void setPlaceHolderDrawable(Drawable drawable) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            hierarchy.setPlaceholderImage(drawable);
        }
    }

    /**
     * 设置加载占位图
     *
     * @param resId
     */
    public void setPlaceHolder(int resId) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // resId of 0 or less is ignored, so it leaves the current placeholder in place rather than
        // clearing it.
        if (hierarchy != null && resId > 0) {
            hierarchy.setPlaceholderImage(resId);
        }
    }

    public void setPlaceHolder(int resId, ScalingUtils.ScaleType scaleType) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            // Both a positive resId and a non-null scale type are needed; otherwise the
            // placeholder is left unchanged.
            if (resId > 0 && scaleType != null) {
                hierarchy.setPlaceholderImage(resId, scaleType);
            }
        }
    }

    /**
     * 设置边界参数
     *
     * @param colorId
     * @param width
     */
    public void setBorder(int colorId, float width) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            // Only existing rounding params are modified, so call setRoundedCornerRadius first;
            // without them this is a no-op. The params are passed back through setRoundingParams
            // so the hierarchy reapplies them.
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams != null) {
                roundingParams.setBorder(colorId, width);
                hierarchy.setRoundingParams(roundingParams);
            }
        }
    }

    /**
     * Same precondition as setBorder: needs rounding params already set.
     */
    public void setBorderWidth(float width) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams != null) {
                roundingParams.setBorderWidth(width);
                hierarchy.setRoundingParams(roundingParams);
            }
        }
    }

    /**
     * Same precondition as setBorder: needs rounding params already set.
     */
    public void setBorderPadding(float width) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams != null) {
                roundingParams.setPadding(width);
                hierarchy.setRoundingParams(roundingParams);
            }
        }
    }

    /**
     * Same precondition as setBorder: needs rounding params already set.
     */
    public void setBorderColor(int colorId) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams != null) {
                roundingParams.setBorderColor(colorId);
                hierarchy.setRoundingParams(roundingParams);
            }
        }
    }

    /**
     * 是否使用圆角方式
     *
     * @param radius > 0: 使用圆角方式，并设置圆角半径
     *               <= 0：不使用圆角方式
     */
    public void setRoundedCornerRadius(int radius) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            if (radius > 0) {
                // Builds fresh params, so a border or padding set earlier is discarded; call the
                // border setters after this. Example: radius 8 rounds all four corners by 8.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
                if (roundingParams != null) {
                    hierarchy.setRoundingParams(roundingParams);
                }
            } else {
                hierarchy.setRoundingParams(null);
            }
        }
    }

    /**
     * A null array removes rounding; otherwise Fresco expects eight values, an x/y radius pair per
     * corner, and the new params replace any border set before.
     */
    public void setRoundedCornerRadius(float[] radii) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            if (radii != null) {
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(radii);
                if (roundingParams != null) {
                    hierarchy.setRoundingParams(roundingParams);
                }
            } else {
                hierarchy.setRoundingParams(null);
            }
        }
    }

    public void setRoundedCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            // Always replaces the rounding params, including any existing border; the corner order
            // is clockwise from top-left.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
            hierarchy.setRoundingParams(roundingParams);
        }
    }

    /**
     * 设置实际图片尺寸缩放类型
     *
     * @param type
     */
    public void setActualImageScaleType(ScalingUtils.ScaleType type) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // A null type is ignored and keeps the current scale type.
        if (hierarchy != null && type != null) {
            hierarchy.setActualImageScaleType(type);
        }
    }

    /**
     * 设置实际图片在drawable中的位置(0-1)，仅在ScalingUtils.FOCUS_CROP下有效
     *
     * @param pointF
     */
    public void setActualImageFocusPoint(PointF pointF) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null && pointF != null) {
            hierarchy.setActualImageFocusPoint(pointF);
        }
    }

    /**
     * 移除圆角边界
     */
    public void disableRoundCorner() {
        // Same effect as setRoundedCornerRadius(0) or a null radii array.
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            hierarchy.setRoundingParams(null);
        }
    }

    public boolean isForceLoadFullSizeImage() {
        return mForceLoadFullSizeImage;
    }

    public void setForceLoadFullSizeImage(boolean forceLoadFullSizeImage) {
        this.mForceLoadFullSizeImage = forceLoadFullSizeImage;
    }

    public void setAttachedImageInfo(ImageInfo imageInfo) {
        // The previous image is disposed first even when the new info holds no SharpP image, so a
        // static image leaves the field null.
        disposeFormerAnimatedView();
        if (imageInfo instanceof CloseableAnimatedImage) {
            AnimatedImage aImg = ((CloseableAnimatedImage) imageInfo).getImage();
            if (aImg instanceof SharpPImage) {
                mAttachedSharpPImage = (SharpPImage) aImg;
            }
        }
    }

    public void disposeFormerAnimatedView() {
        // Nulling after dispose makes repeated calls harmless.
        if (mAttachedSharpPImage != null) {
            mAttachedSharpPImage.dispose();
            mAttachedSharpPImage = null;
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Whatever visibility the super call passed on, the drawable is set back to visible with
        // restart false, so hiding the view never marks its drawable invisible.
        final Drawable drawable = getDrawable();
        if (drawable != null)
            drawable.setVisible(true, false); //不restart SharpPDrawable
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the SharpP image before detaching; after a reattach nothing is held until
        // setAttachedImageInfo is called again.
        disposeFormerAnimatedView();
        super.onDetachedFromWindow();
    }

    @Override
    public String toString() {
        // The identity hash prefix tells apart views whose super strings look alike.
        return hashCode() + ": " + super.toString();
    }
}
