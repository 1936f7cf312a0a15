package com.tencent.ilive.beautybuttoncomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.beautybuttoncomponent_interface.BeautyButtonComponent;
import com.tencent.ilive.beautybuttoncomponent_interface.BeautyButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/**
 * The prepare page's beauty button: a click reports the event and asks the adapter to open the
 * beauty panel. Clicks before init() are ignored.
 */
public class BeautyButtonComponentImpl extends UIBaseComponent implements BeautyButtonComponent {
    private View mRootView;
    private BeautyButtonComponentAdapter mAdapter;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.beauty_button_layout);
            mRootView = stub.inflate();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null) {
                        mAdapter.getDataReporter().newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("beauty")
                                .setModuleDesc("美颜")
                                .setActType("click")
                                .setActTypeDesc("主播点击美颜")
                                .addKeyValue("program_id", mAdapter.getProgramId())
                                .send();
                        mAdapter.needShowBeautyPanel();
                    }
                }
            });
        }
    }

    @Override
    public void init(BeautyButtonComponentAdapter adapter) {
        mAdapter = adapter;
    }
}
