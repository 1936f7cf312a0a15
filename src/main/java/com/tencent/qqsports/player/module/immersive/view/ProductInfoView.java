/*
 * Renders one product card from a feed item whose info is a product record, and opens that
 * product's jump target when tapped. fillData stores the feed item, the product and the listener,
 * then fills the image, title and subtitle according to a numeric type; onClick and the two
 * getters later read what it stored. Every fillData call hides the countdown Lottie animation, and
 * only playAnimation shows it again; pause and resume act on that same animation.
 * ProductViewFlipper creates these cards and passes itself as the listener.
 */
package com.tencent.qqsports.player.module.immersive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKVideoProductEvent;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;
import com.tencent.qqsports.servicepojo.immersive.ProductItemPO;
import com.tencent.qqsports.video.R;

public class ProductInfoView extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = "ProductInfoView";
    /**
     * Asset name that init hands to LottieHelper to load the countdown animation.
     */
    public static final String COUNTDOWN_LOTTIE_JSON_NAME = "countdown.json";
    private Context mContext;
    private RecyclingImageView mImageView;
    private TextView mTitleTextView;
    private TextView mSubTitleView;
    private TextView mTagView;
    private LottieAnimationView mCountDownLottieView;
    private ProductItemPO mProductItemPO;
    /**
     * Kept with the product so the click event and the flipper's exposure event can report the
     * whole feed item.
     */
    private HomeFeedItem mHomeFeedItem;

    /**
     * Supplies the player container for click tracking; when it is null, clicks still navigate but
     * are not tracked.
     */
    private IPlayerVideoListener mPlayerVideoListener;

    public ProductInfoView(Context context) {
        super(context);
        init(context);
    }

    public ProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: it inflates the layout into this view, caches the child
     * views, makes the whole card clickable, and loads the countdown animation up front so
     * playAnimation only has to start it.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.product_info_view, this, true);
        mImageView = (RecyclingImageView) findViewById(R.id.image);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mSubTitleView = (TextView) findViewById(R.id.tv_sub_title);
        mTagView = (TextView) findViewById(R.id.tv_tag);
        mCountDownLottieView = (LottieAnimationView) findViewById(R.id.countdown_lottie);
        setOnClickListener(this);
        LottieHelper.setAnimation(mContext, mCountDownLottieView, COUNTDOWN_LOTTIE_JSON_NAME);
    }


    /**
     * Changes no fields when the feed item is null or its info is not a product, so earlier data
     * stays in place. Type 1 shows the price in red plus the first tag, which is hidden when null
     * or empty. Type 2 shows the description in grey and hides the tag. Any other type stores the
     * data without touching the views.
     */
    public void fillData(int type, HomeFeedItem feedItem, IPlayerVideoListener playerVideoListener) {
        Loger.d(TAG, "fillData: ");
        if (feedItem != null && feedItem.info instanceof ProductItemPO) {
            mHomeFeedItem = feedItem;
            mPlayerVideoListener = playerVideoListener;
            mProductItemPO = (ProductItemPO) feedItem.getInfo();
            if (type == 1) {
                ImageFetcher.loadImage(mImageView, mProductItemPO.pic);
                mTitleTextView.setText(mProductItemPO.title);
                mSubTitleView.setText(mProductItemPO.priceStr);
                mSubTitleView.setTextColor(CApplication.getColorFromRes(R.color.red2));
                String firstTag = mProductItemPO.getFirstTag();
                if (firstTag != null && !TextUtils.isEmpty(firstTag)) {
                    mTagView.setText(firstTag);
                    mTagView.setVisibility(View.VISIBLE);
                } else {
                    mTagView.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                ImageFetcher.loadImage(mImageView, mProductItemPO.pic);
                mTitleTextView.setText(mProductItemPO.title);
                mSubTitleView.setText(mProductItemPO.desc);
                mSubTitleView.setTextColor(CApplication.getColorFromRes(R.color.grey1));
                ViewUtils.setVisibility(mTagView, View.GONE);
            }
        }
        // Runs for every input, so a refilled card never shows a countdown left over from its
        // previous data.
        ViewUtils.setVisibility(mCountDownLottieView, View.GONE);
    }

    public void playAnimation() {
        Loger.d(TAG, "playAnimation: ");
        // fillData hides the animation, so it has to be made visible again before it plays.
        if(!ViewUtils.isVisible(mCountDownLottieView)) {
            ViewUtils.setVisibility(mCountDownLottieView, View.VISIBLE);
        }
        if (mCountDownLottieView != null) {
            mCountDownLottieView.playAnimation();
        }
    }

    /**
     * The flipper uses this to decide whether its carousel is currently running.
     */
    public boolean isAnimating() {
        return mCountDownLottieView != null && mCountDownLottieView.isAnimating();
    }

    public void pause() {
        Loger.d(TAG, "pause: ");
        if (mCountDownLottieView != null) {
            mCountDownLottieView.pauseAnimation();
        }
    }

    public void resume() {
        Loger.d(TAG, "resume: ");
        if (mCountDownLottieView != null) {
            mCountDownLottieView.resumeAnimation();
        }
    }

    /**
     * Does nothing until fillData has stored a product. Navigation always happens first; the click
     * event is tracked only when the listener yields a non-null player container.
     */
    @Override
    public void onClick(View v) {
        if (mProductItemPO != null) {
            JumpProxyManager.getInstance().jumpToActivity(mContext, mProductItemPO.jumpData);
            PlayerVideoViewContainer videoViewContainer = null;
            if (mPlayerVideoListener != null) {
                videoViewContainer = mPlayerVideoListener.getPlayerView();
            }
            if (videoViewContainer != null) {
                WDKVideoProductEvent.trackProductEvent(mContext, mProductItemPO, mHomeFeedItem, videoViewContainer, "click");
            }
        }
    }


    public ProductItemPO getProductItemPO() {
        return mProductItemPO;
    }

    public HomeFeedItem getHomeFeedItem() {
        return mHomeFeedItem;
    }
}
