/*
 * Inflates the landscape back layout into the given ViewStub on creation and keeps the switch
 * button for later. Clicks on the back button go to the listener set through setListener, and
 * setSwitchButtonShow shows or hides the switch button.
 */
package com.tencent.ilive.landbackcomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.landbackcomponent_interface.LandBackComponent;
import com.tencent.ilive.landbackcomponent_interface.OnBackClickListener;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/** The landscape room's back button, with the screen-switch button beside it. */
public class LandBackComponentImpl extends UIBaseComponent implements LandBackComponent {
    private OnBackClickListener mListener;
    private View mSwitchButton;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // The view passed to onCreate must be a ViewStub, or this cast fails.
        ViewStub stub = (ViewStub) view;
        stub.setLayoutResource(R.layout.land_back_layout);
        View root = stub.inflate();
        root.findViewById(R.id.land_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setListener is called are dropped.
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
        mSwitchButton = root.findViewById(R.id.land_switch_btn);
    }

    @Override
    public void setListener(OnBackClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setSwitchButtonShow(boolean show) {
        // Before onCreate the switch button is null, so calls made then do nothing.
        if (mSwitchButton != null) {
            mSwitchButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
