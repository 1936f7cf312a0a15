/*
 * Inflates the back button from the ViewStub it is created on and closes the page on a click. Any
 * view that is not a ViewStub leaves the component without a button.
 */
package com.tencent.ilive.backbuttoncomponent;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.backbuttoncomponent_interface.BackButtonComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.qqsports.common.util.SystemUtil;

/** The prepare page's back button: a click leaves the page (finishes its activity). */
public class BackButtonComponentImpl extends UIBaseComponent implements BackButtonComponent {
    private View mRootView;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.back_button_layout);
            mRootView = stub.inflate();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up from the view's context rather than cast from it.
                    // When none is found, the click does nothing.
                    Activity activity = SystemUtil.getAttachedActivity(v.getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }
}
