/*
 * Inflates a camera-switch button into the ViewStub given at creation and connects its click to
 * the adapter supplied through init. On a click, if an adapter is set, it sends a report task
 * tagged with the adapter's program id, writes an online log line, and then asks the adapter to
 * switch camera. The listener reads mAdapter only when a click happens, so init may run before or
 * after onCreate. Clicks that arrive before init do nothing. getView and getViewModel return null.
 */
package com.tencent.ilive.camerabuttoncomponent;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.camerabuttoncomponent_interface.CameraButtonComponent;
import com.tencent.ilive.camerabuttoncomponent_interface.CameraButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

/**
 * 前后摄像头切换按钮Component
 */

public class CameraButtonComponentImpl extends UIBaseComponent implements CameraButtonComponent {
    private static final String TAG = "CameraButtonComponentImpl";

    private CameraButtonComponentAdapter mAdapter;
    private View mRootView;

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        // Only a ViewStub gets the button layout. Any other view is left as it is, so no click
        // listener is set and mRootView stays null.
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.camera_switch_button_layout);
            mRootView = viewStub.inflate();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mAdapter is read at click time, not captured at creation, so an adapter set
                    // by init after onCreate still takes effect.
                    if (mAdapter != null) {
                        mAdapter.getDataReporter().newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("camara")
                                .setModuleDesc("前后置摄像头")
                                .setActType("switch")
                                .setActTypeDesc("前后置摄像头icon点击")
                                .addKeyValue("program_id", mAdapter.getProgramId())
                                .send();

                        LiveLogger.onlineLog().d("开播准备页点击切换摄像头", TAG, "click switch camera btn");
                        // The switch request is made only after the report and the log line, so
                        // both record every click that reaches the adapter.
                        mAdapter.needSwitchCamera();
                    }
                }
            });
        }
    }

    @Override
    public void init(CameraButtonComponentAdapter adapter) {
       mAdapter = adapter;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
