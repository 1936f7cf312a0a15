/*
 * Hosts a three-two-one countdown overlay as a UI component. onCreate inflates the container from
 * the ViewStub root and gives it to a CountDownManager. startCountDown runs the manager after a
 * short delay, and onDestroy tears it down. init must have supplied the adapter before a start can
 * fail, since the error path uses its logger.
 */
package com.tencent.ilive.uicomponent.countdowncomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownCallback;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponentAdapter;

public class CountDownComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, CountDownComponent {
    private CountDownManager mCountDownManager;
    private CountDownComponentAdapter mAdapter;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The root must be a ViewStub, and its context a FragmentActivity, because
        // CountDownManager casts it to get the window manager.
        ViewStub stub = (ViewStub) rootView;
        stub.setLayoutResource(R.layout.count_down_container);
        FrameLayout container = (FrameLayout) stub.inflate();
        mCountDownManager = new CountDownManager(rootView.getContext(), container);
    }

    @Override
    public void init(CountDownComponentAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void startCountDown(CountDownCallback callback) {
        mCountDownManager.setCountDownCallback(callback);
        // Runs 100 ms later on the UI thread, keyed to this component, so ThreadCenter.clear(this)
        // in onDestroy cancels a start that has not yet run.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from building or animating the overlay is caught and logged,
                    // not propagated.
                    mCountDownManager.startCountDown();
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.getLogger().e("CountDown", "startCountDown error");
                }
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownManager != null) {
            // Removes the overlay only if the countdown has not finished; the manager is then
            // dropped.
            mCountDownManager.removeWindowView();
            mCountDownManager = null;
        }
        ThreadCenter.clear(this);
    }

    @Override
    public UIView getView() {
        // No UIView or view model backs this component.
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
