/*
 * Inflates the live-notice button from the ViewStub it is created on, and keeps its visibility
 * state in fields. Setters only record the wanted state. apply() copies that state to the views
 * once they exist, so calls may come in any order relative to onCreate.
 */
package com.tencent.ilive.anchorlivepredictbtncomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.anchorlivepredictbtncomponentinterface.AnchorLivePredictBtnComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/**
 * The prepare page's live-notice button with its red dot. Visibility and the click listener set
 * before the button is inflated are applied once it is.
 */
public class AnchorLivePredictBtnComponentImpl extends UIBaseComponent implements AnchorLivePredictBtnComponent {
    private View mRootView;
    private View mRedDot;
    private View.OnClickListener mClickListener;
    /**
     * The button starts visible and the red dot hidden until told otherwise.
     */
    private boolean mBtnVisible = true;
    private boolean mRedDotVisible;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Only a ViewStub is inflated; for any other view mRootView stays null, so apply() and the
        // click listener have nothing to act on.
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.anchor_live_predict_btn_layout);
            mRootView = stub.inflate();
            mRedDot = mRootView.findViewById(R.id.live_predict_red_dot);
            // The field is read at click time, so a listener set later, or replaced, is still the
            // one called; with none set the click does nothing.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(v);
                    }
                }
            });
            apply();
        }
    }

    @Override
    public void setOnClickEnterPredict(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setBtnVisible(boolean visible) {
        mBtnVisible = visible;
        apply();
    }

    @Override
    public void setRedDotVisible(boolean visible) {
        mRedDotVisible = visible;
        apply();
    }

    private void apply() {
        // Before inflation this only skips the view update; the stored flags are applied by
        // onCreate.
        if (mRootView != null) {
            mRootView.setVisibility(mBtnVisible ? View.VISIBLE : View.GONE);
            mRedDot.setVisibility(mRedDotVisible ? View.VISIBLE : View.GONE);
        }
    }
}
