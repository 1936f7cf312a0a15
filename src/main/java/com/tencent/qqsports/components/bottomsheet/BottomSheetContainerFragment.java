/*
 * Shows a child fragment inside a bottom sheet that slides up over a dimmed CoordinatorLayout and
 * removes itself when slid down. show adds the container under a tag only if that tag is free.
 * initView attaches a hideable BottomSheetBehavior with zero peek height to the drag view, sizes
 * and paints the content panel, clears the dim and posts an expand 60 ms later; content is
 * attached at once or, in lazy mode, after a 500 ms loading view. Slide offsets drive the dim.
 * Reaching collapsed or hidden, a configuration change, a drag-area tap, back press or dismiss all
 * lead to quitPage, which notifies the ISlideListener and removes the fragment.
 */
package com.tencent.qqsports.components.bottomsheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.components.IBackPressedListener;
import com.tencent.qqsports.components.LoadingFragment;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 底部滑动Fragment
 *
 */
public class BottomSheetContainerFragment extends BaseFragment implements View.OnClickListener, IBackPressedListener,
        LoadingStateView.LoadingClickListener {
    private static final String TAG = "BottomSheetContainerFragment";
    /**
     * Tag of the content fragment in the child fragment manager; setupFragment, getSubFragment and
     * removeSubFragment all look it up by this tag.
     */
    private static final String SUB_FRAG_TAG = "bottom_sheet_sub_frag_tag";
    /**
     * LoadingFragment shows its loading, empty and error states under this tag, in the same
     * fragment_content container as the content.
     */
    private static final String LOADING_FRAG_TAG = "loading_frag_tag";

    /**
     * Marks the int passed to quitPage. quitPage's switch handles only these two values and does
     * nothing for any other.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QuitStyle {
        int QUIT_STYLE_NONE = 0;
        int QUIT_STYLE_TO_BOTTOM = 1;
    }

    /**
     * Bottom sheet slide listener
     */
    public interface ISlideListener {
        /**
         * @param state: STATE_HIDDEN: 隐藏状态, STATE_EXPANDED：全屏展开状态,
         *                  STATE_COLLAPSED: 折叠完毕状态
         *
         */
        default void onStateChanged(View bottomSheet, int state) {

        }

        /**
         * @param slideOffset
         *      取值范围-1至1之间，折叠时为0，折叠至隐藏时为-1，折叠至展开时为1
         */
        void onSlide(float slideOffset);

        /**
         * 底部页面退出时回调, 调用dismiss()接口主动触发退出，
         * 或者slide down到两种终点状态（collapsed, hidden）时触发回调
         *
         * @param isToBottom true: 直接退出（到达终点状态或横竖屏切换）, false: 无法折叠时以向下动画移除页面
         */
        void onFinishQuit(boolean isToBottom);
    }

    protected CoordinatorLayout mRootView;
    private ViewGroup mContentVg;
    private ViewGroup mFragContentVg;

    /**
     * Stays null unless the drag view's layout params are CoordinatorLayout params. In that case
     * setExpandedState and setCollapsedState do nothing, and quitPage falls back to an animated
     * removal.
     */
    private CoordinatorLayout.Behavior<View> mBotBehavior;
    private View mDragContent;
    /**
     * Cleared in notifyFinishQuit after onFinishQuit, so that callback fires at most once per
     * listener set.
     */
    protected ISlideListener mSlideListener;
    /**
     * Either given through setContentFrag before the view is created, or built by
     * createSubFragment inside setupFragment.
     */
    private Fragment mContentFrag;
    private View mTopFlagView;
    private Drawable mContentBgDrawable;

    // background alpha
    private boolean mBackgroundAlphaEnabled = true;
    /**
     * Maximum dim alpha, 0.4 × 256 = 102.4: offset 1 gives alpha 102 and offset 0.5 gives 51. The
     * zero RGB fields make the dim black.
     */
    private float mInitBgAlpha = .4f * 256f;
    private int mInitBgColorRed = 0x00;
    private int mInitBgColorGreen = 0x00;
    private int mInitBgColorBlue = 0x00;

    // non-negative values mean content's height, negative values have special meaning:
    // -. -1 means match_parent,  -2 means wrap_content
    private int mContentHeight = -1;

    private int mContentTopMargin = -1; // content view the margin top distance which above the titlebar top edge
    /**
     * This flag, the top-flag and lock flags, the content height, top margin and background are
     * read while the view is built, so they must be set before onCreateView.
     */
    private boolean isLazyLoadContent = true;
    private boolean isNeedTopFlag = true;
    private boolean mIsLockBehaviorEnabled = false;

    /**
     * Kept so lifecycle callbacks can cancel them: the popup task in onDestroyView, the content
     * task in onDestroy.
     */
    private Runnable mPopupContainerTask, mShowSubFragmentTask;

    /**
     * Corner Radius.
     */
    protected float[] mCornerRadius;

    /**
     * Checked only when building the default white background; a drawable from
     * setContentBgDrawable is used as given.
     */
    private boolean disableCornerRadius;

    public void setContentFrag(final Fragment frag) {
        mContentFrag = frag;
    }

    public Fragment getContentFrag() {
        return mContentFrag;
    }

    public void setContentTopMargin(int contentTMargin) {
        this.mContentTopMargin = contentTMargin;
    }

    public void setLockBehaviorEnabled(boolean lockable) {
        mIsLockBehaviorEnabled = lockable;
    }

    public void setContentHeight(int height) {
        this.mContentHeight = height;
    }

    public void setBackgroundAlphaEnabled(boolean enabled) {
        this.mBackgroundAlphaEnabled = enabled;
    }

    public void setContentBgDrawable(Drawable drawable) {
        this.mContentBgDrawable = drawable;
    }

    public void setNeedTopFlag(boolean flag) {
        isNeedTopFlag = flag;
    }

    public void setLazyLoadContent(final boolean lazy) {
        this.isLazyLoadContent = lazy;
    }

    public boolean isBackgroundAlphaEnabled() {
        return mBackgroundAlphaEnabled;
    }

    public static BottomSheetContainerFragment show(FragmentManager fragMgr, int contentId,
                                              Fragment content, String tag) {
        // -1 keeps the default: match_parent height with the title-bar top margin.
        return show(fragMgr, contentId, content, tag, -1);
    }

    public static BottomSheetContainerFragment show(final FragmentManager fragManager, int contentId, final Fragment content,
                                           final String fragTag, int contentHeight) {
        // Stays null when a fragment with fragTag already exists, so callers get null rather than
        // the existing instance.
        BottomSheetContainerFragment sheetFrag = null;
        Fragment frag = FragmentHelper.getFragmentWithTag(fragManager, fragTag);
        if (frag == null) {
            sheetFrag = new BottomSheetContainerFragment();
            sheetFrag.setContentFrag(content);
            sheetFrag.setContentHeight(contentHeight);
            sheetFrag.show(fragManager, contentId, fragTag);
        }
        return sheetFrag;
    }

    public void show(final FragmentManager fragManager, int contentId, final String fragTag) {
        Fragment frag = FragmentHelper.getFragmentWithTag(fragManager, fragTag);
        if (frag == null) {
            // The tag lookup makes repeated calls with the same tag no-ops.
            FragmentHelper.addWithoutAnim(fragManager, contentId, this, fragTag);
        }
    }

    public static void dismissTop2Bottom(final FragmentManager fragManager, final String fragTag) {
        FragmentHelper.removeTop2Bottom(fragManager, fragTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // only the top-left and top-right corners are rounded
        float radius = SystemUtil.dpToPx(10);
        // The values are x/y radius pairs ordered top-left, top-right, bottom-right, bottom-left,
        // as GradientDrawable.setCornerRadii expects.
        mCornerRadius = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Loger.d(TAG, "-->onCreateView()");
        mRootView = (CoordinatorLayout) inflater.inflate(getLayoutRes(), container, false);
        // Back presses reach onBackPressed only when the host is a BaseActivity. Registration is
        // repeated in onActivityCreated and undone in onDestroyView and onDestroy.
        registerPressListener();
        initView();
        return mRootView;
    }

    // may override
    protected int getLayoutRes() {
        return R.layout.bottom_sheet_container_fragment;
    }

    protected void initView() {
        mContentVg = mRootView.findViewById(R.id.component_bot_sheet_content_container);
        mFragContentVg = mRootView.findViewById(R.id.fragment_content);
        mDragContent = mRootView.findViewById(getDragContentViewId());
        mDragContent.setOnClickListener(this);
        mTopFlagView = mRootView.findViewById(R.id.top_flag);
        ViewUtils.setVisibility(mTopFlagView, isNeedTopFlag ? View.VISIBLE : View.GONE);
        // The behavior must exist before the posted setExpandedState runs; otherwise the sheet is
        // never expanded.
        initDragBotSheetBehaviourView(mDragContent);
        adjustContentHeight();
        setContentBg();
        // The dim starts fully transparent, and onSlide raises it as the sheet rises.
        setBackgroundAlpha(0f);
        if (mPopupContainerTask == null) {
            mPopupContainerTask = () -> setExpandedState();
        }
        // The sheet was created collapsed with zero peek height, so expanding 60 ms later moves it
        // up from the bottom edge.
        UiThreadUtil.postDelay(mPopupContainerTask, 60);
        loadContentFrag();
    }

    protected final int getDragContentViewId() {
        return R.id.drag_content;
    }

    private void loadContentFrag() {
        // In lazy mode the loading view fills fragment_content first. 500 ms later the content
        // fragment is attached and the loading fragment removed.
        if (isLazyLoadContent) {
            showLoadingView();
            if (mShowSubFragmentTask == null) {
                mShowSubFragmentTask = () -> {
                    setupFragment();
                    showContentView();
                };
            }
            UiThreadUtil.postDelay(mShowSubFragmentTask, 500);
        } else {
            setupFragment();
        }
    }

    @SuppressWarnings("unchecked")
    private void initDragBotSheetBehaviourView(View dragView) {
        if (dragView != null) {
            ViewGroup.LayoutParams params = dragView.getLayoutParams();
            // Only layout params of type CoordinatorLayout.LayoutParams can carry a Behavior, so
            // any other params leave mBotBehavior null.
            if (params instanceof CoordinatorLayout.LayoutParams) {
                mBotBehavior = createBotBehavior(dragView);
                ((CoordinatorLayout.LayoutParams) params).setBehavior(mBotBehavior);
                dragView.setLayoutParams(params);
            }
        }
    }

    protected CoordinatorLayout.Behavior<View> createBotBehavior(final View dragView) {
        ObjectHelper.requireNotNull(dragView, "dragView can not be null!");
        LockableBottomSheetBehavior behavior = new LockableBottomSheetBehavior();
        behavior.setHideable(true);
        // With peek height 0, collapsed means fully off-screen. That is why the callback treats
        // collapsed like hidden.
        behavior.setPeekHeight(0);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The lock state is copied here once, so later setLockBehaviorEnabled calls do not reach
        // this behavior.
        behavior.setLocked(mIsLockBehaviorEnabled);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                Loger.d(TAG, "onStateChanged, newState: " + newState + ", collapsed: " + BottomSheetBehavior.STATE_COLLAPSED + ", hidden: " + BottomSheetBehavior.STATE_HIDDEN);
                Loger.d(TAG, "dragView.getY(): " + dragView.getY());
                if (mSlideListener != null) {
                    mSlideListener.onStateChanged(bottomSheet, newState);
                }
                // Both end states close the page: quitPage with NONE reports true and removes the
                // fragment without animation.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    quitPage(QuitStyle.QUIT_STYLE_NONE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Loger.i(TAG, "onSlide, slideOffset: " + slideOffset);
                if (mSlideListener != null) {
                    mSlideListener.onSlide(slideOffset);
                }
                if (isBackgroundAlphaEnabled()) {
                    // The offset is used directly as the fraction of the maximum dim, so the dim
                    // tracks the sheet position.
                    setBackgroundAlpha(slideOffset);
                }
            }
        });
        return behavior;
    }

    private void setContentBg() {
        if (mContentBgDrawable == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(CApplication.getColorFromRes(R.color.white));
            if (!disableCornerRadius) {
                gradientDrawable.setCornerRadii(mCornerRadius);
            }
            mContentBgDrawable = gradientDrawable;
        }
        ViewCompat.setBackground(mContentVg, mContentBgDrawable);
    }

    public void setDisableCornerRadius(boolean disableCornerRadius) {
        this.disableCornerRadius = disableCornerRadius;
    }

    protected void adjustContentHeight() {
        ViewGroup.MarginLayoutParams contLp = (ViewGroup.MarginLayoutParams) mContentVg.getLayoutParams();
        // A value of 0 or more is an exact pixel height with no top margin. -2 wraps both the
        // panel and the fragment container. -1 or any other negative fills the parent below
        // getContentMarginTop.
        if (mContentHeight >= 0) {
            contLp.height = mContentHeight;
            contLp.topMargin = 0;
        } else if (mContentHeight == -2) {
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so it is assigned as is.
            contLp.height = mContentHeight;
            contLp.topMargin = 0;
            ViewGroup.LayoutParams fragContLp = mFragContentVg.getLayoutParams();
            fragContLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFragContentVg.setLayoutParams(fragContLp);
        } else {
            contLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contLp.topMargin = getContentMarginTop();
        }
        mContentVg.setLayoutParams(contLp);
    }

    protected int getContentMarginTop() {
        // The margin is computed once and cached, and a non-negative value from
        // setContentTopMargin is returned unchanged. For example, an immersive BaseActivity gets
        // the title-bar height plus the status-bar height.
        if (mContentTopMargin < 0) {
            mContentTopMargin = CApplication.getDimensionPixelSize(R.dimen.titlebar_height);
            final Context context = getContext();
            if (context instanceof BaseActivity) {
                if (((BaseActivity) context).isImmersiveEnabled()) {
                    mContentTopMargin += SystemUtil.getStatusBarHeight();
                }
            }
        }
        return mContentTopMargin;
    }

    public void getContentLocationOnScreen(int[] outLocation) {
        mContentVg.getLocationOnScreen(outLocation);
    }

    protected void setExpandedState() {
        // Does nothing when the behavior is not a BottomSheetBehavior, for example when a
        // subclass's createBotBehavior returns another type or no behavior was attached.
        if (mBotBehavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) mBotBehavior).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    protected boolean setCollapsedState() {
        if (mBotBehavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) mBotBehavior).setState(BottomSheetBehavior.STATE_COLLAPSED);
            // True tells quitPage that removal will come from the collapsed-state callback rather
            // than from an animation.
            return true;
        }
        return false;
    }

    protected final void setBackgroundAlpha(float alpha) {
        // The alpha is (int)(102.4 × alpha): 0 gives transparent and 1 gives 102.
        mRootView.setBackgroundColor(Color.argb((int) (mInitBgAlpha * alpha), mInitBgColorRed,
                mInitBgColorGreen, mInitBgColorBlue));
    }

    private void setupFragment() {
        FragmentManager mgr = FragmentHelper.getChildFragMgr(this);
        Fragment sub = FragmentHelper.getFragmentWithTag(mgr, SUB_FRAG_TAG);
        // Skipped when a fragment already exists under the tag, for example one restored by the
        // child fragment manager, so no second copy is added.
        if (sub == null) {
            if (mContentFrag == null) {
                mContentFrag = createSubFragment();
            }
            ObjectHelper.requireNotNull(mContentFrag, "content fragment must not be null!");
            // Goes into fragment_content, the same container the loading fragment uses.
            FragmentHelper.replaceWithoutAnim(mgr, R.id.fragment_content, mContentFrag, SUB_FRAG_TAG);
        }
    }

    protected final Fragment getSubFragment() {
        return FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), SUB_FRAG_TAG);
    }

    protected final void removeSubFragment() {
        FragmentHelper.removeWithoutAnim(FragmentHelper.getChildFragMgr(this), SUB_FRAG_TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerPressListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPopupContainerTask != null) {
            // Stops setExpandedState from running after the view is gone; initView creates the
            // task again if the view is rebuilt.
            UiThreadUtil.removeRunnable(mPopupContainerTask);
            mPopupContainerTask = null;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeBackPressListener(this);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Final, so subclasses change rotation handling through onConfigChanged.
        onConfigChanged();
    }

    protected void onConfigChanged() {
        quitPage(QuitStyle.QUIT_STYLE_NONE); // 横竖屏切换时直接退出
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeBackPressListener(this);
        }
        if (mShowSubFragmentTask != null) {
            // Stops setupFragment and showContentView from running on a destroyed fragment.
            UiThreadUtil.removeRunnable(mShowSubFragmentTask);
            mShowSubFragmentTask = null;
        }
        super.onDestroy();
    }

    /**
     * 容器退出，按照退出风格（NONE：直接退出， TO_BOTTOM：向底部滑动退出）
     */
    public final void quitPage(int quitStyle) {
        // NONE notifies with true and removes the fragment at once. TO_BOTTOM first asks the
        // behavior to collapse; if that works, the collapsed-state callback calls this method
        // again with NONE, where notifying and removal happen. Only when there is no behavior does
        // it notify false and remove with a slide-down animation.
        Loger.d(TAG, "-->quitPage(), quitStyle=" + quitStyle);
        switch (quitStyle) {
            case QuitStyle.QUIT_STYLE_NONE:
                notifyFinishQuit(true);
                FragmentHelper.removeWithoutAnim(getParentFragMgr(), this);
                break;
            case QuitStyle.QUIT_STYLE_TO_BOTTOM:
                boolean isCollapse = setCollapsedState();
                if (!isCollapse) {
                    Loger.d(TAG, "fragment helper remove the fragment ....");
                    notifyFinishQuit(false);
                    FragmentHelper.removeWithCustomAnim(getParentFragMgr(), this, null, 0, R.anim.slide_out_down);
                }
                break;
        }
    }

    private void notifyFinishQuit(final boolean isToBottom) {
        if (mSlideListener != null) {
            mSlideListener.onFinishQuit(isToBottom);
            // Cleared so that a second quit path, such as TO_BOTTOM followed by the state
            // callback, cannot notify again.
            mSlideListener = null;
        }
    }

    @Override
    public void onClick(View view) {
        Loger.d(TAG, "onClick, clicked view: " + view);
        int id = view.getId();
        if (id == getDragContentViewId()) {
            quitPage(QuitStyle.QUIT_STYLE_TO_BOTTOM);
        }
    }

    @Override
    public boolean onBackPressed() {
        onTriggerQuitAction();
        // Always consumes the back press: the sub fragment may claim it first, otherwise the sheet
        // closes.
        return true;
    }

    private void onTriggerQuitAction() {
        boolean isHandlerQuit = false;
        Fragment subFrag = getSubFragment();
        // A sub fragment that returns true keeps the sheet open.
        if (subFrag instanceof IBackPressedListener) {
            isHandlerQuit = ((IBackPressedListener) subFrag).onBackPressed();
        }
        Loger.d(TAG, "onTriggerQuitAction, sub fragment handle slide quit event=" + isHandlerQuit
                + ", subFragment: " + subFrag);
        if (!isHandlerQuit) {
            quitPage(QuitStyle.QUIT_STYLE_TO_BOTTOM);
        }
    }

    public void setOnSlideListener(ISlideListener slideListener) {
        this.mSlideListener = slideListener;
    }

    protected void showLoadingView() {
        LoadingFragment.showLoadingView(FragmentHelper.getChildFragMgr(this), R.id.fragment_content, LOADING_FRAG_TAG, this);
    }

    protected void showContentView() {
        LoadingFragment.removeLoadingView(FragmentHelper.getChildFragMgr(this), LOADING_FRAG_TAG);
    }

    protected void showEmptyView() {
        LoadingFragment.showEmptyView(FragmentHelper.getChildFragMgr(this), R.id.fragment_content, LOADING_FRAG_TAG, this);
    }

    protected void showErrView() {
        LoadingFragment.showErrorView(FragmentHelper.getChildFragMgr(this), R.id.fragment_content, LOADING_FRAG_TAG, this);
    }

    private void registerPressListener() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addBackPressListener(this);
        }
    }

    @Override
    public void onErrorViewClicked(View errorView) {
        // Only switches the fragment under the loading tag back to its loading state; nothing here
        // attaches the content again.
        showLoadingView();
    }

    @Override
    public void onEmptyViewClicked(View emptyView) {
        showLoadingView();
    }

    public void dismiss() {
        // Same path as a back press or drag-area tap: collapse, or animated removal when there is
        // no behavior.
        quitPage(QuitStyle.QUIT_STYLE_TO_BOTTOM);
    }

    // need override
    protected Fragment createSubFragment() {
        // Returns no content by default. When setContentFrag was not called, a subclass must
        // return a fragment here for setupFragment.
        return null;
    }
}
