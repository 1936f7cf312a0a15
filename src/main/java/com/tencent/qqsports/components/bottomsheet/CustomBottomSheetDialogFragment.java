/*
 * Hosts a bottom-sheet dialog whose content layout comes from the subclass. onCreate applies the
 * theme and builds the corner radii, and onCreateView inflates the layout and lets initView paint
 * the rounded white background. onActivityCreated then sizes the root to the peek height, finds
 * the sheet inside the dialog, attaches a state and slide callback to its BottomSheetBehavior, and
 * can swap the dim for a window background. Subclasses assign mRecyclerView and mLoadingView so
 * the show*View methods can switch between the list and the loading, empty or error states, and
 * one listener is told on dismiss.
 */
package com.tencent.qqsports.components.bottomsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

/**
 * 自定义的BottomSheetDialogFragment弹板图层
 */
public abstract class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG = "CustomBottomSheetDialogFragment";

    protected View mRootView;
    protected FrameLayout mBottomSheet;
    protected BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * Zero means not yet computed; getPeekHeight fills it lazily, so a subclass that sets a
     * nonzero value before onActivityCreated overrides the default.
     */
    protected int mPeekHeight;
    protected RecyclerViewEx mRecyclerView;
    protected LoadingStateView mLoadingView;
    protected ViewGroup mDialogParentView;
    protected View topShadow;
    protected float[] mCornerRadius;
    private IOnDismissListener mDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        int corCornerSize = SystemUtil.dpToPx(10);
        // The first four entries get 10dp and the last four 0; initView passes the array when
        // painting the background, which its own comment describes as top rounded corners.
        mCornerRadius = new float[]{corCornerSize, corCornerSize, corCornerSize, corCornerSize, 0, 0, 0, 0};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        initView();
        return mRootView;
    }

    /**
     * 半屏弹板窗口的高度，默认为屏幕高度减去状态栏高度
     *
     * @return
     */
    private int getPeekHeight() {
        // Example: a 2340px screen with an 80px status bar gives 2260, cached so later calls
        // return the same value.
        if (mPeekHeight == 0) {
            mPeekHeight = SystemUtil.getScreenHeightIntPx() - SystemUtil.getStatusBarHeight();
        }
        return mPeekHeight;
    }

    protected void initView() {
        Loger.d(TAG, "-->onCreateView()");
        // 设置顶部圆角
        ViewUtils.setBackGroundBgShapeDrawable(mRootView, CApplication.getColorFromRes(R.color.white), mCornerRadius);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root gets the same height that becomes the peek height below, so the collapsed sheet
        // shows the whole content.
        ViewUtils.setViewHeight(mRootView, getPeekHeight());
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Stays null if the dialog layout has no view with this id.
            mDialogParentView = (ViewGroup) dialog.findViewById(R.id.coordinator);
            mBottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (mBottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
                bottomSheetBehavior.setPeekHeight(getPeekHeight());
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, @BottomSheetBehavior.State int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialog.cancel();
                            // A swipe to hidden cancels the dialog and resets skip-collapsed; once
                            // expanded, skip-collapsed makes a downward drag go straight to hidden
                            // instead of stopping at the peek height.
                            bottomSheetBehavior.setSkipCollapsed(false);
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            bottomSheetBehavior.setSkipCollapsed(true);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        Loger.d(TAG, "-->onSlide(), slideOffset = " + slideOffset);
                        onBottomSheetSlide(bottomSheet, slideOffset);
                    }
                });
            }
        }
        // Runs even when no dialog exists, because updateDialogStyle null-checks the dialog,
        // window and attributes.
        updateDialogStyle();
    }

    /**
     * 更新半屏页面样式
     *
     * useWindowBgNotDim()为true时，使用black30作为window背景，并将dimAmount设为0
     */
    private void updateDialogStyle() {
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        WindowManager.LayoutParams attrsLayoutParams = window != null ? window.getAttributes() : null;
        // Only when a subclass opts in: dimAmount 0 removes the dim layer, the black30 background
        // supplies the shade instead, and onWindowAttributesChanged pushes the edited attributes.
        if (attrsLayoutParams != null && useWindowBgNotDim()) {
            Loger.i(TAG, "-->updateDialogStyle(), use window background, not dim");
            window.setBackgroundDrawableResource(R.color.black30);
            attrsLayoutParams.dimAmount = 0f;
            dialog.onWindowAttributesChanged(attrsLayoutParams);
        }
    }

    @Override
    public void onStart() {
        BAWHelper.checkBAW(this);
        super.onStart();
    }

    public boolean isShowing() {
        // False before the dialog is created or after it is gone.
        return getDialog() != null && getDialog().isShowing();
    }

    protected boolean isExpand() {
        // False until onActivityCreated has found the sheet and created the behavior.
        return bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    // 显示加载中的view
    protected void showLoadingView() {
        // Both views are assigned by subclasses, so each state switch null-checks them and layouts
        // without them still work.
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
    }

    // 返回显示实际内容的view
    protected void showContentView() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    // 显示空页面的view
    protected void showEmptyView() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView();
        }
    }

    // 显示错误页面的view
    protected void showErrView() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showErrorView();
        }
    }

    public void setDismissListener(IOnDismissListener onDismissListener) {
        mDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the superclass handles the dismiss; only one listener is kept,
        // and setDismissListener replaces it.
        super.onDismiss(dialog);

        if (mDismissListener != null) {
            mDismissListener.onBottomSheetDialogDismiss();
        }
    }

    /**
     * dialog是否使用window background而非dim, 默认false
     *
     * @return true, 使用window的background,false 为dim
     */
    protected boolean useWindowBgNotDim() {
        return false;
    }

    /**
     * Inflated in onCreateView and kept as mRootView.
     */
    protected abstract int getLayoutRes();

    /**
     * Empty hook invoked on every onSlide callback of the behavior.
     */
    protected void onBottomSheetSlide(View bottomSheet, float slideOffset) {
    }

    public interface IOnDismissListener {
        void onBottomSheetDialogDismiss();
    }
}
