/*
 * Scrollable container that shows one of three states, loading, error or empty, over its inflated
 * layout. It reads its options from XML attributes, then hands each state to three part objects
 * created with it. Each show method first makes the container visible, then tells every part, and
 * each part shows or hides its own views, inflating them lazily from stubs in the root layout. The
 * parts read settings back through the ILoadingStateView methods, so the error layout and empty
 * drawable take effect only if set before the first showErrorView or showEmptyView.
 */
package com.tencent.qqsports.widgets.loadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

public class LoadingStateView extends NestedScrollView implements ILoadingStateView {

    private static final String TAG = LoadingStateView.class.getSimpleName();

    private Drawable mEmptyDrawable;
    private Drawable mErrorDrawable;

    /**
     * Defaults used when the view is built without XML attributes; initAttrs uses the same values
     * as fallbacks.
     */
    private boolean mShowLoadingImage = true, mShowErrorTipsIcon = true, mShowLoadingTipsClose = false;
    private boolean darkMode = false;
    private boolean isInCoordinatorLayout = false;
    private LoadingListener mListener;
    /**
     * Layout the error part inflates into its stub; it can be replaced by the error_layout
     * attribute or by setErrorLayoutId.
     */
    private int mErrorLayoutId = R.layout.loading_view_state_error;

    /**
     * Each part keeps this container as its ILoadingStateView; these field initializers run after
     * the NestedScrollView constructor returns and before initAttrs.
     */
    private ILoadingViewStateView iLoadingView   = new LoadingViewLoadingView(this);
    private ILoadingViewStateView iEmptyView     = new LoadingViewEmptyView(this);
    private ILoadingViewStateView iErrorView     = new LoadingViewErrorView(this);


    public LoadingStateView(Context context) {
        this(context, null);
    }

    public LoadingStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initAttrs must run before init, because init applies the dark background from the
        // darkMode flag read there.
        initAttrs(context, attrs, defStyle);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Views created in code have no attributes, so the field defaults stay.
        if (context == null || attrs == null) {
            return;
        }
        // defStyle is passed as the default style attribute, with no default style resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingStateView, defStyle, 0);
        try {
            mEmptyDrawable = ta.getDrawable(R.styleable.LoadingStateView_emtpy_drawable_src);
            mErrorDrawable = ta.getDrawable(R.styleable.LoadingStateView_error_drawable_src);
            mShowLoadingImage = ta.getBoolean(R.styleable.LoadingStateView_show_loading_icon, true);
            mShowErrorTipsIcon = ta.getBoolean(R.styleable.LoadingStateView_show_error_icon, true);
            darkMode = ta.getBoolean(R.styleable.LoadingStateView_dark_bg, false);
            mErrorLayoutId = ta.getResourceId(R.styleable.LoadingStateView_error_layout, mErrorLayoutId);
            mShowLoadingTipsClose = ta.getBoolean(R.styleable.LoadingStateView_show_loading_tips_close, false);
            isInCoordinatorLayout = ta.getBoolean(R.styleable.LoadingStateView_in_coordinator, false);
        } catch (Exception e) {
            // A failure keeps the defaults for every attribute not yet read; recycle still runs in
            // finally.
            Loger.d(TAG, "-->initAttrs()--Exception:" + e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    protected void init(Context context) {
        // Attaches the state layout as this scroll view's single child; the parts later find their
        // stubs under it.
        LayoutInflater.from(context).inflate(R.layout.loading_view_layout, this, true);
        if (isDarkMode()) {
            setDarkMode();
        }
        // The child is stretched to at least the visible height when its content is shorter.
        setFillViewport(true);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Unlike the scroll view default, which measures the child's height as unspecified, both
        // specs here come from the parent's spec minus padding, so a match_parent child gets a
        // bounded height. Example: an exact 800 px height with 20 px top and bottom padding gives
        // a match_parent child an exact 760 px.
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        // Same as measureChild but also subtracting margins and the space already used; e.g. an
        // at-most 600 px width with 16 px margins on each side and no padding gives a wrap_content
        // child at most 568 px.
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                        + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }


    @Override
    public void setVisibility(int visibility) {

        // Parts hear the new visibility before the container applies it.
        iLoadingView.onVisibilityChanged(visibility);
        iEmptyView.onVisibilityChanged(visibility);
        iErrorView.onVisibilityChanged(visibility);

        super.setVisibility(visibility);
    }

    @Override
    public boolean isDarkMode() {
        return darkMode;
    }

    public void setDarkMode() {
        this.darkMode = true;
        // The error part reads the dark flag only when it first inflates, so call this before the
        // first showErrorView for the dark icon.
        setBackgroundColor(CApplication.getColorFromRes(R.color.widgets_std_black1));
    }

    public void setDarkMode(int backgroundColor) {
        this.darkMode = true;
        setBackgroundColor(backgroundColor);
    }

    @Override
    public int getErrorLayoutId() {
        return mErrorLayoutId;
    }

    @Override
    public Drawable getEmptyDrawable() {
        return mEmptyDrawable;
    }

    @Override
    public Drawable getErrorDrawable() {
        return mErrorDrawable;
    }

    @Override
    public boolean showLoadingImage() {
        return mShowLoadingImage;
    }

    @Override
    public boolean showLoadingTipsClose() {
        return mShowLoadingTipsClose;
    }

    @Override
    public boolean showErrorTipsIcon() {
        return this.mShowErrorTipsIcon;
    }

    @Override
    public int getLoadingRectBgDrawableRes() {
        if (isDarkMode()) {
            return R.drawable.loading_view_bg_black_0;
        }
        return R.drawable.loading_view_bg_grey_5;
    }

    @Override
    public LoadingListener getListener() {
        return mListener;
    }

    public void setEmptyViewSrcRes(int emptyResId) {
        Drawable emptyDrawable = null;
        // A zero id clears the empty drawable instead of loading a resource; the empty part reads
        // it only when it first inflates, so later calls do not change an image already shown.
        if (emptyResId != 0) {
            emptyDrawable = CApplication.getDrawableFromRes(emptyResId);
        }
        setEmptyViewSrc(emptyDrawable);
    }

    private void setEmptyViewSrc(Drawable emptyDrawable) {
        this.mEmptyDrawable = emptyDrawable;
    }

    /**
     * show loading state view
     */
    public void showLoadingView() {
        // Making the container visible first means each part's onVisibilityChanged runs before the
        // state switch.
        setVisibility(View.VISIBLE);
        // Every part is told, so the matching part shows itself and the others hide theirs.
        iLoadingView.onShowLoadingView();
        iEmptyView.onShowLoadingView();
        iErrorView.onShowLoadingView();
    }

    /**
     * show error state layout
     */
    public void showErrorView() {
        setVisibility(View.VISIBLE);
        // The error part inflates its stub on the first call here.
        iLoadingView.onShowErrorView();
        iEmptyView.onShowErrorView();
        iErrorView.onShowErrorView();
    }

    public void showEmptyView() {
        setVisibility(View.VISIBLE);
        // The empty part inflates its stub on the first call, while the other two hide their
        // views.
        iLoadingView.onShowEmptyView();
        iEmptyView.onShowEmptyView();
        iErrorView.onShowEmptyView();
    }

    public ILoadingViewStateView getLoadingView() {
        return iLoadingView;
    }

    public ILoadingViewStateView getErrorView() {
        return iErrorView;
    }

    @Override
    public boolean isInCoordinatorLayout() {
        return isInCoordinatorLayout;
    }


    /**
     * Parts look the listener up at click time through getListener, so it can be set or replaced
     * after the views are inflated.
     */
    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setNeedLoadingTipsCloseBtn(boolean show) {
        // Only stores the flag; it is read back through showLoadingTipsClose.
        mShowLoadingTipsClose = show;
    }

    public void setErrorLayoutId(int layoutId) {
        // The error part reads this only when it first inflates its stub, so set it before the
        // first showErrorView; a non-default layout also keeps the error text visible.
        this.mErrorLayoutId = layoutId;
    }

    /**
     * Optional extra for empty-state clicks; when the listener does not implement it, empty clicks
     * go to onErrorViewClicked instead.
     */
    public interface LoadingEmptyListener {
        void onEmptyViewClicked(View view);
    }

    /**
     * 加载失败时的动作侧护理
     */
    public interface LoadingListener {
        void onErrorViewClicked(View view);

        /**
         * Both close callbacks default to a debug log, so implementers need only
         * onErrorViewClicked.
         */
        default void onLoadingTipsCloseClick(View view) {
            Loger.d(TAG, "-->onLoadingCloseClick()--view:" + view);
        }

        default void onErrorTipsCloseClick(View view) {
            Loger.d(TAG, "-->onErrorTipsCloseClick()--view:" + view);
        }
    }


    /**
     * Single type for listeners that handle both error and empty clicks; the empty part detects it
     * through its LoadingEmptyListener check.
     */
    public interface LoadingClickListener extends LoadingEmptyListener, LoadingListener {

    }


    /**
     * 提示视图+数据视图的样式集
     */
    public static class LoadingStyle {
        public int loadingRectDrawableRes = -1;
        public Boolean loadingRectText = null;
        public int emptyRectDrawableRes = -1;
        public int errorRectDrawableRes = -1;
        public int errorLayoutRes = -1;
        public Boolean errorCloseTipsShow = null;
        public Integer backgroundColor;
        public Boolean needCloseBtn;
        public Boolean replaceLoadingFragment = false;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Reports nested scrolling as off while the container is hidden, so a hidden loading view
        // does not join a parent's nested scroll.
        return getVisibility() == VISIBLE
                && super.isNestedScrollingEnabled();
    }

    @Override
    public View getLoadingRootView() {
        // The container itself is the root in which the parts search for their stubs.
        return this;
    }

    public static boolean isErrorViewContainer(View view) {
        // True only for a non-null view whose id is the error container id.
        return view != null && view.getId() == R.id.error_view_container;
    }
}
