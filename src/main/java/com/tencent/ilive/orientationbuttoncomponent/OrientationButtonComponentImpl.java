/*
 * Shows a tappable view that asks the adapter to change between landscape and portrait
 * orientation. onCreate inflates the layout into a ViewStub and wires its click, which sends a
 * report through the adapter and then calls switchOrientation. init stores the adapter and sets
 * the label text, so it must run after onCreate has found the label. setVisibility shows or
 * removes the inflated root.
 */
package com.tencent.ilive.orientationbuttoncomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.ilive.orientationbuttoncomponent_interface.OrientationButtonComponent;
import com.tencent.ilive.orientationbuttoncomponent_interface.OrientationButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class OrientationButtonComponentImpl extends UIBaseComponent implements OrientationButtonComponent {
    private View mRootView;
    private TextView mMorientationTv;
    private OrientationButtonComponentAdapter mAdapter;


    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Only a ViewStub is inflated; for any other view the root and label stay null, so
        // setVisibility does nothing.
        if(view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.orientation_button_layout);
            mRootView = stub.inflate();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before init are ignored because the adapter is still null.
                    if (mAdapter != null) {
                        // Report the click before switching the orientation
                        mAdapter.getDataReporter().newTask().setPage("setting_page").setPageDesc("开播准备页面")
                                .setModule("mode").setModuleDesc("开播模式").setActType("switch").setActTypeDesc("横竖屏icon点击")
                                .addKeyValue("program_id", mAdapter.getProgramId())
                                .send();
                        mAdapter.switchOrientation();
                    }
                }
            });
            mMorientationTv = mRootView.findViewById(R.id.switch_orientation_tv);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void init(OrientationButtonComponentAdapter adapter) {
        mAdapter = adapter;
        // The label names the orientation opposite the adapter's current one, so a landscape state
        // shows the portrait text.
        if (mAdapter.isLandscape()) {
            mMorientationTv.setText("竖屏");
        } else {
            mMorientationTv.setText("横屏");
        }
    }

    @Override
    public void setVisibility(boolean isVisibility) {
        if(mRootView != null){
            // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
            mRootView.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        }
    }

}
