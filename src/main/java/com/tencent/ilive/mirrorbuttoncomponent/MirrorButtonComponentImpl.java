/*
 * Inflates a ViewStub into the mirror button and forwards each click to the adapter's
 * switchMirrorStatus. The adapter comes from init, which may run before or after onCreate because
 * it is read only at click time. The component offers neither a view model nor a UI view, since
 * both getters return null.
 */
package com.tencent.ilive.mirrorbuttoncomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.mirrorbuttoncomponent_interface.MirrorButtonComponent;
import com.tencent.ilive.mirrorbuttoncomponent_interface.MirrorButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class MirrorButtonComponentImpl extends UIBaseComponent implements MirrorButtonComponent {

    private View            mRootView;
    private MirrorButtonComponentAdapter mAdapter;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        // A view that is not a ViewStub leaves mRootView null and gets no click listener.
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.mirror_button_layout);
            mRootView = stub.inflate();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click that comes before init does nothing.
                    if (mAdapter != null) {
                        mAdapter.switchMirrorStatus();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public void init(MirrorButtonComponentAdapter adapter) {
        mAdapter = adapter;
    }
}
