package com.tencent.tmgp.screencapnoticecomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.tmgp.screencapnoticecomponent_interface.ScreenCapNoticeComponent;

/**
 * The hint shown on the prepare page while screen-capture live is chosen: it fills its slot with
 * the notice layout.
 */
public class ScreenCapNoticeComponentImpl extends UIBaseComponent implements ScreenCapNoticeComponent {
    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.screen_cap_notice_layout);
            viewStub.inflate();
        }
    }
}
