/*
 * Shows a notification toggle button inflated into a ViewStub; the pressed icon means
 * notifications are closed. Clicks go through operateNotification, which flips
 * mIsNotificationButtonSelected, updates the icon and asks the adapter to close or open
 * notifications. onChangeNotificationSwitch lets the caller push the current state in: it sets the
 * icon and the flag without calling the adapter, so the next click acts from that state.
 */
package com.tencent.tmgp.screencapnotificationcomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.tmgp.screencapnotificationcomponent_interface.ScreenCapNotificationComponent;
import com.tencent.tmgp.screencapnotificationcomponent_interface.ScreenCapNotificationComponentAdapter;

public class ScreenCapNotificationComponentImpl extends UIBaseComponent implements
        ScreenCapNotificationComponent {
    private ImageView mNotificationButton;
    private ScreenCapNotificationComponentAdapter mAdapter;
    private boolean mIsNotificationButtonSelected = false;
    @Override
    public void init(ScreenCapNotificationComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.screen_cap_notification_button);
            // The cast requires the inflated layout's root view to be an ImageView.
            mNotificationButton = (ImageView) viewStub.inflate();
            initView();
        }
    }

    private void initView() {
        mNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateNotification();
            }
        });
    }

    /**
     * Example: isOpen false shows the pressed icon and sets the flag to true, so the next click
     * opens notifications.
     */
    @Override
    public void onChangeNotificationSwitch(boolean isOpen) {
        if (isOpen) {
            setNotificationView();
        } else {
            setNotificationPressedView();
        }
        mIsNotificationButtonSelected = !isOpen;
    }

    private void operateNotification() {
        // Unselected means notifications are open, so this click closes them. The flag flips
        // first, even without an adapter, so a state the room reports back during the call stays.
        mIsNotificationButtonSelected = !mIsNotificationButtonSelected;
        if (mIsNotificationButtonSelected) {
            setNotificationPressedView();
            if (mAdapter != null) {
                mAdapter.onCloseNotification();
            }

        } else {
            setNotificationView();
            if (mAdapter != null) {
                mAdapter.onOpenNotification();
            }
        }
    }

    /**
     * The icon change is skipped when the button was never inflated, which also covers
     * onChangeNotificationSwitch arriving before onCreate.
     */
    private void setNotificationView() {
        if (mNotificationButton != null) {
            mNotificationButton.setImageResource(R.drawable.notification_icon);
        }
    }

    private void setNotificationPressedView() {
        if (mNotificationButton != null) {
            mNotificationButton.setImageResource(R.drawable.notification_icon_pressed);
        }
    }
}
