/*
 * Places a start-live button from a ViewStub and keeps it above the soft keyboard in portrait.
 * onCreate inflates the layout, forwards clicks to the adapter given through init, and registers
 * itself as a global layout listener on the activity's decor view; onGlobalLayout then recomputes
 * the button's bottom margin on each layout pass. The listener is removed when the activity pauses
 * while finishing.
 */
package com.tencent.ilive.startlivebuttoncomponent;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.startlivebuttoncomponent_interface.StartLiveButtonComponent;
import com.tencent.ilive.startlivebuttoncomponent_interface.StartLiveButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class StartLiveButtonComponentImpl extends UIBaseComponent implements ViewTreeObserver.OnGlobalLayoutListener, StartLiveButtonComponent {
    private Context mContext;
    private View mDecorView;
    private View mRootView;
    private View mStartLiveBtn;

    private StartLiveButtonComponentAdapter mAdapter;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // Only a ViewStub is inflated; any other view leaves every field null, and the null checks
        // in the other methods then make the component do nothing.
        if (contentView instanceof ViewStub) {
            mContext = contentView.getContext();
            ViewStub viewStub = (ViewStub)contentView;
            viewStub.setLayoutResource(R.layout.start_live_button_layout);
            mRootView = viewStub.inflate();
            mStartLiveBtn = mRootView.findViewById(R.id.start_live_btn);
            mStartLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before init are ignored.
                    if (mAdapter != null) {
                        mAdapter.needStartLive();
                    }
                }
            });
            // The context is cast to Activity here and in later methods, so the stub must live in
            // an Activity's view tree.
            mDecorView = ((Activity)mContext).getWindow().getDecorView();
            mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        // Removing only when finishing keeps the listener through ordinary pauses.
        if (mDecorView != null && ((Activity)mContext).isFinishing()) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void init(StartLiveButtonComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setVisibility(int visibility) {
        if (mRootView != null) {
            mRootView.setVisibility(visibility);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (mContext != null && UIUtil.isScreenPortrait(mContext)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mStartLiveBtn.getLayoutParams();
            int margin = 0;
            boolean isKeyboardShow = KeyboardUtil.isKeyboardShown((Activity) mContext);
            if (isKeyboardShow) {
                // Lifts the button by the keyboard height less 60 dp, e.g. an 800 px keyboard at
                // density 3 gives 800 - 180 = 620 px; with no keyboard the margin goes back to 0.
                margin = KeyboardUtil.keyboardHeight((Activity) mContext) - UIUtil.dp2px(mContext, 60);
            }

            // Updating only on change matters because setLayoutParams requests a new layout, which
            // would fire this listener again.
            if (layoutParams.bottomMargin != margin) {
                layoutParams.bottomMargin = margin;
                mStartLiveBtn.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public UIViewModel getViewModel() {
        // No view model or UIView is exposed; callers get null.
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }
}
