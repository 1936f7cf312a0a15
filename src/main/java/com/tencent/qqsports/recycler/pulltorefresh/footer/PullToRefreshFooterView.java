/*
 * Default footer that shows a hint text, a progress view or an empty-state image inside the
 * inflated layout, and switches among them in the state hooks the base class calls. Background,
 * hint color, text size and the empty image come from PullToRefresh styled attributes when
 * present, with app resources as the fallback. Only the pull-to-load hook installs the click
 * listener and the other hooks clear it, so taps load more only in that state. Day and night
 * themes swap the background and hint color, and the world cup theme reuses the day look.
 */
package com.tencent.qqsports.recycler.pulltorefresh.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.R;

/**
 * Description: default pull to refresh footer view
 */
public class PullToRefreshFooterView extends BaseRefreshFooterView {
    private static final String TAG = "PullToRefreshFooterView";

    /**
     * Day background, kept so applyDayTheme can restore it after night mode.
     */
    private Drawable mBgDrawable;

    private TextView mHintView;

    private View mProgressBar;

    /**
     * Read from a dimension in initView and used only to compute the height limit.
     */
    private int mFooterViewHeight; //底部高度

    private static final float FOOTER_HEIGHT_FACTOR = 1.1f;

    private static final int FOOTER_BOT_MARGIN_THRESHOLD = 50;//当底部距底部大于该值，并松开，加载更多

    private ImageView mEmptyImgView;

    /**
     * Read from attributes and stays false when none are given, so the tips state then shows text.
     */
    private boolean mShowEmptyIcon; //在列表无数据时，是否显示空白说明图

    private Drawable mDarkBgDrawable;

    /**
     * Hint color read in initAttrs and reapplied by applyDayTheme.
     */
    private int footerTipColor;

    public PullToRefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshFooterView(Context context) {
        // A null attribute set still inflates the layout through the base constructor, but
        // initAttrs then stops after loading the default tip strings.
        this(context, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.section_listview_footer;
    }

    @Override
    protected void initView(Context context, View contentView) {
        // Runs from the base constructor before initAttrs, so the views looked up here are ready
        // when attributes are applied.
        mFooterViewHeight = CApplication.getDimensionPixelSize(R.dimen.pull_to_refresh_foot_view_height);
        mProgressBar = contentView.findViewById(R.id.section_list_footer_progressbar);
        mEmptyImgView = (ImageView) contentView.findViewById(R.id.empty_img);
        mHintView = (TextView) contentView.findViewById(R.id.section_list_footer_hint_textview);
    }

    @Override
    protected void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);
        if (attrs == null) {
            return;
        }
        // Each attribute is optional. An exception while reading is logged and the remaining
        // attributes are skipped, and the array is recycled either way.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        try {
            mShowEmptyIcon = a.getBoolean(R.styleable.PullToRefresh_footer_show_empty_icon, false);
            if (a.hasValue(R.styleable.PullToRefresh_footer_bg_color)) {
                mBgDrawable = a.getDrawable(R.styleable.PullToRefresh_footer_bg_color);
            }
            // Also covers an attribute that resolves to no drawable, in which case the content
            // view gets the plain app background color.
            if (mBgDrawable == null) {
                mBgDrawable = new ColorDrawable(CApplication.getColorFromRes(R.color.recycler_app_bg_color));
            }
            ViewUtils.setBackground(mContentView, mBgDrawable);
            final int colorGrey4 = CApplication.getColorFromRes(R.color.recycler_text_color_black);
            footerTipColor = a.getColor(R.styleable.PullToRefresh_footer_tips_color, colorGrey4);
            mHintView.setTextColor(footerTipColor);
            // Text size changes only when the attribute is set. The value is in pixels, hence
            // COMPLEX_UNIT_PX rather than the default sp.
            if (a.hasValue(R.styleable.PullToRefresh_footer_tips_size)) {
                int defSize = CApplication.getDimensionPixelSize(R.dimen.app_text_size_28px);
                int textSize = a.getDimensionPixelSize(R.styleable.PullToRefresh_footer_tips_size, defSize);
                mHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (a.hasValue(R.styleable.PullToRefresh_footer_empty_icon_res)) {
                Drawable iconDrawable = a.getDrawable(R.styleable.PullToRefresh_footer_empty_icon_res);
                if (iconDrawable != null) {
                    mEmptyImgView.setImageDrawable(iconDrawable);
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "PullToRefreshFooterView parse attrs exception: " + e);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void applyDayTheme() {
        ViewUtils.setBackground(mContentView, mBgDrawable);
        if (mHintView != null) {
            mHintView.setTextColor(footerTipColor);
        }
    }

    @Override
    protected void applyNightTheme() {
        // The night drawable is built once on first use and then reused.
        if (mDarkBgDrawable == null) {
            mDarkBgDrawable = new ColorDrawable(CApplication.getColorFromRes(R.color.recycler_std_black1));
        }
        ViewUtils.setBackground(mContentView, mDarkBgDrawable);
        if (mHintView != null) {
            mHintView.setTextColor(CApplication.getColorFromRes(R.color.recycler_std_grey1));
        }
    }

    @Override
    protected void applyWorldCupTheme() {
        applyDayTheme();
    }

    @Override
    public int getFooterViewHeightLimit() {
        // Scales the base height by 1.1 and adds 0.5 before truncating, which rounds to the
        // nearest pixel: a height of 105 px gives 115.5 + 0.5 = 116.
        return (int) (mFooterViewHeight * FOOTER_HEIGHT_FACTOR + 0.5f);
    }

    @Override
    protected void applyPullToLoadState() {
        mContentView.setVisibility(View.VISIBLE);
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyImgView.setVisibility(View.GONE);
        // A custom tip that is empty or null falls back to the resource string.
        mHintView.setText(!TextUtils.isEmpty(mFooterTipsClickToLoad) ? mFooterTipsClickToLoad :
                    CApplication.getStringFromRes(R.string.pull_to_refresh_list_footer_hint_normal));
        // The only hook that installs the click listener, so a tap loads more only in this state;
        // the ready, loading, tips and hide hooks all clear it.
        mContentView.setOnClickListener(this);
    }

    @Override
    protected void applyLoadReadyState() {
        mContentView.setOnClickListener(null);
        mContentView.setVisibility(View.VISIBLE);
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyImgView.setVisibility(View.GONE);
        mHintView.setText(!TextUtils.isEmpty(mFooterTipsReleaseToLoad) ? mFooterTipsReleaseToLoad :
                    CApplication.getStringFromRes(R.string.pull_to_refresh_list_footer_hint_ready));
    }

    @Override
    protected void applyLoadingState() {
        mContentView.setVisibility(View.VISIBLE);
        mContentView.setOnClickListener(null);
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        mEmptyImgView.setVisibility(View.GONE);
        // The net result is the progress view visible, with both the hint and the empty image
        // gone.
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * not allow to load more
     */
    @Override
    protected void applyPureTipState() {
        mContentView.setVisibility(View.VISIBLE);
        mContentView.setOnClickListener(null);
        mProgressBar.setVisibility(View.GONE);
        // When the empty icon is enabled, the image replaces the hint, so no no-more-data text
        // shows.
        if (mShowEmptyIcon) {
            mHintView.setVisibility(View.GONE);
            mEmptyImgView.setVisibility(View.VISIBLE);
        } else {
            mEmptyImgView.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(!TextUtils.isEmpty(mFooterTipsNoMoreData) ? mFooterTipsNoMoreData :
                    CApplication.getStringFromRes(R.string.pull_to_refresh_no_more_data_warning));
        }
    }

    @Override
    protected void applyHideState() {
        // Clearing the margin means a later reveal starts from zero pull instead of the last
        // dragged offset.
        ViewUtils.setViewBottomMargin(mContentView, 0);
        mContentView.setOnClickListener(null);
        mContentView.setVisibility(View.GONE);
    }

    @Override
    protected int getBotMarginThreshold() {
        // A fixed value in the units setBottomMargin receives; it does not scale with the footer
        // height.
        return FOOTER_BOT_MARGIN_THRESHOLD;
    }
}
