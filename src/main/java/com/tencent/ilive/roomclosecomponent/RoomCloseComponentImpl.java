/*
 * When created, inflates the close-button layout into the slot's ViewStub. Each tap is forwarded
 * to whatever listener is set at that moment, and a tap with no listener does nothing.
 */
package com.tencent.ilive.roomclosecomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.roomclosecomponent_interface.RoomCloseComponent;
import com.tencent.ilive.roomclosecomponent_interface.RoomCloseListener;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/** The room's close button, inflated into its slot; a tap goes to the listener. */
public class RoomCloseComponentImpl extends UIBaseComponent implements RoomCloseComponent {
    private RoomCloseListener mListener;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        ViewStub stub = (ViewStub) view;
        stub.setLayoutResource(R.layout.room_close_layout);
        View closeView = stub.inflate();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setCloseListener works whether it is called
                // before or after onCreate.
                if (mListener != null) {
                    mListener.onCloseClick();
                }
            }
        });
    }

    @Override
    public void setCloseListener(RoomCloseListener listener) {
        mListener = listener;
    }
}
