/*
 * Turns a ViewStub into the magic button and, once an adapter is set, reports each click and then
 * opens the beauty panel. onCreate and init can run in either order, because the click handler
 * reads mAdapter only when a click arrives.
 */
package com.tencent.ilive.magicbuttoncomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.magicbuttoncomponentinterface.MagicButtonComponent;
import com.tencent.ilive.magicbuttoncomponentinterface.MagicButtonComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;

public class MagicButtonComponentImpl extends UIBaseComponent implements MagicButtonComponent {

    private View mRootView;
    private MagicButtonComponentAdapter mAdapter;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        // Only a ViewStub is inflated. For any other view, mRootView stays null and no click
        // listener is attached.
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.magic_button_layout);
            mRootView = stub.inflate();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks before init are ignored: no report is sent and no panel opens.
                    if (mAdapter != null) {
                        mAdapter.getDataReporter().newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("magic")
                                .setModuleDesc("美颜")
                                .setActType("click")
                                .setActTypeDesc("主播点击魔法")
                                .addKeyValue("program_id", mAdapter.getProgramId())
                                .send();

                        // This runs after the report is sent, so the click is recorded before the
                        // panel is requested.
                        mAdapter.needShowBeautyPanel();
                    }
                }
            });
        }
    }

    @Override
    public void init(MagicButtonComponentAdapter adapter) {
        mAdapter = adapter;
    }
}
