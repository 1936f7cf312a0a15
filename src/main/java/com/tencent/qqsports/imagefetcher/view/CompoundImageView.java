/*
 * A layout that shows a possibly animated image with a static preview, an optional tag label and a
 * play overlay, choosing what to load by network type. loadImage records the current URLs first;
 * then, on a mobile network with a distinct low-priority URL and auto-loading off, it asks the
 * cache whether the main image is there. A cached main image loads in full; otherwise only the
 * static preview loads and the overlay may be offered. Result listeners compare returned URLs with
 * the recorded ones, so late callbacks for an earlier binding change nothing, and tapping the play
 * button loads the main image with progress.
 */
package com.tencent.qqsports.imagefetcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.IImgResultListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.R;
import com.tencent.qqsports.imagefetcher.core.ImageFetchBitmap;
import com.tencent.qqsports.logger.Loger;

public class CompoundImageView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "CompoundImageView";

    private RecyclingImageView mContentImageView;

    private TextView mTagView;

    private ImageView mPlayBtnView;

    /**
     * Overlay shown while only the static preview is displayed or after the main image failed; it
     * is hidden whenever a full load starts or the main image arrives.
     */
    private View mTouchEventInterceptView;

    private Drawable mPlaceHolderImg;

    private boolean mAutoLoadGifForMobileNetwork = false;//允许在移动网络的情况下自动加载动图

    private boolean mShowLoadGifBtn = false;//是否显示中间的可点击播放按钮，默认不显示

    private int mRoundCornerRadius = 0;//需要圆角时指定圆角半径

    /**
     * Overlay color read from XML; setOverlayColor does not write back here, so getOverlayColor
     * keeps returning this value.
     */
    private int mOverlayColor = 0;


    /**
     * URL of the main image last bound; listeners and the cache callback compare against it to
     * drop answers from earlier bindings.
     */
    private String mCurrentImgUrl;

    private String mCurrentLowPriorityImgUrl;

    /**
     * Starts true; the four-argument loadImage reuses whatever the previous call stored here.
     */
    private boolean mIsLowPriImgGif = true;

    /**
     * When true, the tag label stays visible after the main image has loaded.
     */
    private boolean mIstagShowAlways = false;


    public CompoundImageView(Context context) {
        this(context, null);
    }

    public CompoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Subclasses may supply another layout; loadAllImages uses the content view without a null
     * check, so the layout must contain it.
     */
    protected int getLayoutResId() {
        return R.layout.compound_imageview_layout;
    }

    /**
     * Attributes are read before inflating so the placeholder, radius and overlay color can be
     * applied to the content view just found. setOverlayColor runs after the radius step because
     * it only changes rounding params that already exist.
     */
    private void init(Context context, AttributeSet attrs) {
        initAttr(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(getLayoutResId(), this, true);
        mContentImageView = (RecyclingImageView)findViewById(R.id.img_view_content);
        mTagView = (TextView)findViewById(R.id.gif_tag_view);
        mPlayBtnView = (ImageView)findViewById(R.id.play_btn);
        mTouchEventInterceptView = findViewById(R.id.click_intercepter);
        if (null != mPlayBtnView) {
            mPlayBtnView.setOnClickListener(this);
        }

        if(null != mContentImageView) {
            if (mPlaceHolderImg != null) {
                mContentImageView.setPlaceHolderDrawable(mPlaceHolderImg);
            }
            Loger.d(TAG, "-->mRoundCornerRadius=" + mRoundCornerRadius);
            // The default radius of 0 leaves corners as the content view has them.
            if(mRoundCornerRadius > 0) {
                mContentImageView.setRoundedCornerRadius(mRoundCornerRadius);
            }
            setOverlayColor(mOverlayColor);
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // A view built in code has no attrs, so every field keeps its declared default.
        if(null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompoundImageView);
            mPlaceHolderImg = typedArray.getDrawable(R.styleable.CompoundImageView_compoundPlaceHolderImg);
            mAutoLoadGifForMobileNetwork = typedArray.getBoolean(R.styleable.CompoundImageView_autoLoadGifForMobileNetwork, false);
            mShowLoadGifBtn = typedArray.getBoolean(R.styleable.CompoundImageView_showLoadGifBtn, false);
            mRoundCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.CompoundImageView_roundCornerRadius, 0);
            mOverlayColor = typedArray.getColor(R.styleable.CompoundImageView_overlayColor, 0);
            // All values are copied into fields before the TypedArray is recycled, since it must
            // not be read afterwards.
            typedArray.recycle();
        }
    }

    public void loadImage(String tagStr, String imgUrl, String lowPriImgUrl, boolean showLoadingProgress) {
        // Keeps the gif flag from the previous binding, and the tag is not pinned.
        loadImage(tagStr, false, imgUrl, lowPriImgUrl, showLoadingProgress, mIsLowPriImgGif);
    }

    public void loadImage(String tagStr, String imgUrl, String lowPriImgUrl, boolean showLoadingProgress, boolean isLowPriImgGif) {
        loadImage(tagStr, false, imgUrl, lowPriImgUrl, showLoadingProgress, isLowPriImgGif);
    }

    public void loadImage(String tagStr , boolean istagShowAlways, String imgUrl, String lowPriImgUrl, boolean showLoadingProgress) {
        // Treats the low-priority image as static.
        loadImage(tagStr, istagShowAlways, imgUrl, lowPriImgUrl, showLoadingProgress, false);
    }

    /**
     * Stores the binding before any async work so callbacks can tell whether it is still current.
     * The cache check runs only on a mobile network when the low URL is non-empty and differs from
     * imgUrl; for example on Wi-Fi, offline, or with lowPriImgUrl null or equal to imgUrl, both
     * images load together.
     */
    public void loadImage(String tagStr, boolean istagShowAlways, String imgUrl, String lowPriImgUrl, boolean showLoadingProgress, boolean isLowPriImgGif) {

        Loger.d(TAG, "-->loadImage(), tagString=" + tagStr + ", imgUrl=" + imgUrl + ", lowPriImgUrl=" + lowPriImgUrl + ", showLoadingProgress=" + showLoadingProgress);
        this.mCurrentImgUrl = imgUrl;
        this.mCurrentLowPriorityImgUrl = lowPriImgUrl;
        this.mIstagShowAlways = istagShowAlways;
        this.mIsLowPriImgGif = isLowPriImgGif;

        if(null != mTouchEventInterceptView) {
            mTouchEventInterceptView.setVisibility(View.GONE);
        }
        if(isCurrentMobileNetwork() && !TextUtils.isEmpty(lowPriImgUrl) && !TextUtils.equals(imgUrl, lowPriImgUrl)) {
            if(!mAutoLoadGifForMobileNetwork) { //显示静态图，点击播放动图的需求
                // The answer arrives later, so the lambda compares its captured URLs with the
                // fields and ignores it after a rebind. A positive status loads everything;
                // otherwise only the preview loads, forced static unless the low image is a gif,
                // and its listener may show the overlay.
                ImageFetchBitmap.checkImgCacheStatus(imgUrl, (imgUrl1, existStatus) -> {
                    Loger.d(TAG, "-->existInCache(), imgUrl=" + imgUrl1 + ", existStatus=" + existStatus);
                    if (!TextUtils.equals(imgUrl, mCurrentImgUrl) || !TextUtils.equals(lowPriImgUrl, mCurrentLowPriorityImgUrl)) {
                        Loger.d(TAG, "-->view rebound to another image, ignore cache status of " + imgUrl1);
                    } else if (existStatus > 0) { //已经显示过了
                        loadAllImages(istagShowAlways, imgUrl1, lowPriImgUrl, showLoadingProgress, isLowPriImgGif);
                    } else { //还未显示过，直接显示静态图即可
                        ImageFetcher.with(mContentImageView).url(lowPriImgUrl).resultListener(obtainResultListener(lowPriImgUrl, isLowPriImgGif)).forceStatic(!isLowPriImgGif).load();
                    }
                });
            } else {
                loadAllImages(mIstagShowAlways, imgUrl, lowPriImgUrl, showLoadingProgress,mIsLowPriImgGif);
            }
        } else {
            //先加载低优先级的图，gif图已加载到contentImageView中显示
            loadAllImages(mIstagShowAlways, imgUrl, lowPriImgUrl, showLoadingProgress,mIsLowPriImgGif);
        }

        // The tag follows this call on every path: an empty tag hides the label, and a shown one
        // is later hidden by the full-image listener unless it is pinned.
        if(null != mTagView) {
            if(!TextUtils.isEmpty(tagStr)) {
                mTagView.setText(tagStr);
                mTagView.setVisibility(VISIBLE);
            } else {
                mTagView.setVisibility(GONE);
            }
        }
    }

    /**
     * Overlay appears only when the result matches the current low URL, the preview is static and
     * the play button is enabled.
     */
    private IImgResultListener obtainResultListener(String lowPriImgUrl, boolean isLowPriImgGif) {
        return new IImgResultListener() {
            @Override
            public void onGetImgSuccess(String imgUrl, int finalWidth, int finalHeight) {
                Loger.d(TAG, "loadImage - onGetImgSuccess - imgUrl:" + imgUrl + "; lowPriImgUrl:" + lowPriImgUrl + "; isLowPriImgGif:" + isLowPriImgGif);
                if (imgUrl != null && imgUrl.equals(mCurrentLowPriorityImgUrl)) {
                    //当前显示的是静态图，显示播放按钮，可以点击
                    if (!isLowPriImgGif && mShowLoadGifBtn && null != mTouchEventInterceptView) {
                        mTouchEventInterceptView.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onGetImgFailed(String imgUrl) {
                Loger.d(TAG, "-->onGetImgFailed(), imgUrl=" + imgUrl);
            }
        };
    }

    private void loadAllImages(boolean istagShowAlways, String imgUrl, String lowPriImgUrl, boolean showLoadingProgress, boolean isLowPriImgGif) {
        Loger.d(TAG, "-->loadAllImages(), imgUrl=" + imgUrl + ", lowPriImgUrl=" + lowPriImgUrl + ", showLoadingProgress=" + showLoadingProgress);
        // Progress mode is 1 when progress is wanted, else 0. The main URL is requested with the
        // low URL as its interim image, animation allowed.
        mContentImageView.setProgressBarMode(showLoadingProgress ? 1 : 0);
        ImageFetcher.with(mContentImageView).url(imgUrl).lowUrl(lowPriImgUrl).forceStatic(false).placeHolderRes(0).resultListener(obtainAllImgResultListener(istagShowAlways)).load();

    }

    /**
     * Success for the current main URL hides the tag unless pinned and removes the overlay.
     * Failure for it brings the overlay back when the play button is enabled and reloads the
     * stored preview URL in its place.
     */
    private IImgResultListener obtainAllImgResultListener(boolean istagShowAlways) {
        return new IImgResultListener() {
            @Override
            public void onGetImgSuccess(String imgUrl, int finalWidth, int finalHeight) {
                Loger.d(TAG, "all - success - imgUrl:" + imgUrl + "; currentImgUrl:" + mCurrentImgUrl);
                if (imgUrl != null && imgUrl.equals(mCurrentImgUrl)) {
                    //显示最终需要的图片了，显示是GIF，标星等Tag，隐藏播放按钮
                    if(null != mTagView && !istagShowAlways) {
                        mTagView.setVisibility(GONE);
                    }
                    if(null != mTouchEventInterceptView) {
                        mTouchEventInterceptView.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onGetImgFailed(String imgUrl) {
                Loger.d(TAG, "all - failed - imgUrl:" + imgUrl + "; currentImgUrl:" + mCurrentImgUrl);
                if (imgUrl != null && imgUrl.equals(mCurrentImgUrl)) {
                    //最终图片加载失败，显示播放按钮
                    if(null != mTouchEventInterceptView && mShowLoadGifBtn) {
                        mTouchEventInterceptView.setVisibility(VISIBLE);
                    }
                    //加载中间的静态图片
                    ImageFetcher.loadImage(mContentImageView, mCurrentLowPriorityImgUrl);
                }
            }
        };
    }

    /**
     * Binds the view without loading the main image: only the preview loads, and the overlay shows
     * whenever a main URL exists, whatever mShowLoadGifBtn says. The pinned-tag and gif flags stay
     * from the previous binding and a later play tap reuses them; an empty tag leaves the label as
     * it was.
     */
    public void initNotPlay(String tagStr, String imgUrl, String lowUrl) {

        Loger.d(TAG, "-->initNotPlay(), tagString=" + tagStr + ", imgUrl=" + imgUrl + ", lowPriImgUrl=" + lowUrl);
        this.mCurrentImgUrl = imgUrl;
        this.mCurrentLowPriorityImgUrl = lowUrl;

        if(!TextUtils.isEmpty(imgUrl)) {
            if(null != mTouchEventInterceptView) {
                mTouchEventInterceptView.setVisibility(VISIBLE);
            }
        }

        //加载中间的静态图片
        ImageFetcher.loadImage(mContentImageView, lowUrl);

        if(!TextUtils.isEmpty(tagStr) && null != mTagView) {
            mTagView.setText(tagStr);
            mTagView.setVisibility(VISIBLE);
        }
    }

    public String getCurrentImgUrl() {
        return mCurrentImgUrl;
    }

    /**
     * Only the play button is registered with this listener; a tap loads the full stored binding
     * with progress and hides the overlay at once instead of waiting for the result.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if(id == R.id.play_btn) {
            loadAllImages(mIstagShowAlways, mCurrentImgUrl, mCurrentLowPriorityImgUrl, true,mIsLowPriImgGif);
            if(null != mTouchEventInterceptView) {
                mTouchEventInterceptView.setVisibility(GONE);
            }
        }
    }

    /**
     * Offline counts as not mobile, so loadImage then loads both images directly.
     */
    private boolean isCurrentMobileNetwork() {
        return SystemUtil.isNetworkAvailable() && !SystemUtil.isWifiNetwork();
    }

    /**
     * A radius of 0 or less is stored but leaves the current corners unchanged.
     */
    public void setRoundCornerRadius(int roundCornerRadius) {
        this.mRoundCornerRadius = roundCornerRadius;
        enableRoundCorner();
    }

    /**
     * Does nothing when the hierarchy has no rounding params yet.
     */
    public void setOverlayColor(int ovayColor) {
        if(mContentImageView != null) {
            if(mContentImageView.getHierarchy() != null) {
                RoundingParams roundingParams = mContentImageView.getHierarchy().getRoundingParams();
                if(roundingParams != null) {
                    roundingParams.setOverlayColor(ovayColor);
                    mContentImageView.getHierarchy().setRoundingParams(roundingParams);
                }
            }
        }
    }

    public void disableRoundCorner() {
        if(mContentImageView != null) {
            mContentImageView.disableRoundCorner();
        }
    }

    public void enableRoundCorner() {
        if(mContentImageView != null) {
            if(mRoundCornerRadius > 0) {
                mContentImageView.setRoundedCornerRadius(mRoundCornerRadius);
            }
        }
    }

    public void setPlaceHolder(int resId, ScalingUtils.ScaleType scaleType) {
        if(mContentImageView != null) {
            mContentImageView.setPlaceHolder(resId, scaleType);
        }
    }

    public void setShowLoadGifBtn(boolean showLoadGifBtn) {
        mShowLoadGifBtn = showLoadGifBtn;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        if(mContentImageView != null) {
            mContentImageView.setActualImageScaleType(scaleType);
        }
    }

    public void setActualImageFocusPoint(PointF focusPoint) {
        // A null focus point is ignored.
        if(mContentImageView != null && focusPoint != null) {
            mContentImageView.setActualImageFocusPoint(focusPoint);
        }
    }

    /**
     * Rounds only the chosen corners with the stored radius; for example radius 8 with only
     * topLeft and topRight true gives 8, 8, 0, 0.
     */
    public void setRoundCornerRadius(boolean topLeft, boolean topRight, boolean bottomRight,
                                     boolean bottomLeft) {
        if (mContentImageView != null) {
            mContentImageView.setRoundedCornerRadius(topLeft ? mRoundCornerRadius : 0.0F, topRight ? mRoundCornerRadius : 0.0F,
                    bottomRight ? mRoundCornerRadius : 0.0F, bottomLeft ? mRoundCornerRadius : 0.0F);
        }
    }

    public int getOverlayColor() {
        return mOverlayColor;
    }
}
