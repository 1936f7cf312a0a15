/*
 * Inflates the filter button from a ViewStub. On a click it sends a report event and then asks the
 * adapter to show the filter panel. The adapter comes from init, and a click before init does
 * nothing.
 */
package com.tencent.ilive.filterbuttoncomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.filterbuttoncomponent_interface.FilterButtonComponent;
import com.tencent.ilive.filterbuttoncomponent_interface.FilterButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/**
 * The prepare page's filter button: a click reports the event and asks the adapter to open the
 * filter panel. Clicks before init() are ignored.
 */
public class FilterButtonComponentImpl extends UIBaseComponent implements FilterButtonComponent {
    private View mRootView;
    private FilterButtonComponentAdapter mAdapter;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Only a ViewStub is inflated; any other view gets no layout and no click handler.
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.filter_button_layout);
            mRootView = stub.inflate();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null) {
                        // The report carries fixed page, module and action fields plus the
                        // adapter's program id, and it is sent before the panel opens.
                        mAdapter.getDataReporter().newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("filter")
                                .setModuleDesc("滤镜")
                                .setActType("click")
                                .setActTypeDesc("主播点击滤镜")
                                .addKeyValue("program_id", mAdapter.getProgramId())
                                .send();
                        mAdapter.needShowFilterPanel();
                    }
                }
            });
        }
    }

    @Override
    public void init(FilterButtonComponentAdapter adapter) {
        mAdapter = adapter;
    }
}
