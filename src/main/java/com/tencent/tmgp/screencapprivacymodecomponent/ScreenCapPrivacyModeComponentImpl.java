/*
 * Keeps the last reported privacy state in mIsPrivateMode and uses it to decide which adapter
 * request a click sends. The click itself never changes that state or the icon. Only
 * onChangePrivateMode updates them, so a request that is refused or never answered leaves the
 * button as it was.
 */
package com.tencent.tmgp.screencapprivacymodecomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.tmgp.screencapprivacymodecomponent_interface.ScreenCapPrivacyModeComponent;
import com.tencent.tmgp.screencapprivacymodecomponent_interface.ScreenCapPrivacyModeComponentAdapter;

/**
 * Privacy-mode button. A click asks the adapter to turn the mode on or off; the room reports the
 * new state back through onChangePrivateMode, which swaps the icon.
 */
public class ScreenCapPrivacyModeComponentImpl extends UIBaseComponent implements
        ScreenCapPrivacyModeComponent {
    private ScreenCapPrivacyModeComponentAdapter mAdapter;
    private ImageView mPrivacyButton;
    /**
     * Starts false, so the first click asks the adapter to enable privacy mode.
     */
    private boolean mIsPrivateMode = false;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // For any other view the button stays null, and onChangePrivateMode then only stores the
        // flag.
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.screen_cap_privacy_button);
            // The cast requires the layout's root to be an ImageView.
            mPrivacyButton = (ImageView) viewStub.inflate();
            mPrivacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before init are ignored.
                    if (mAdapter == null) {
                        return;
                    }
                    // Several clicks before a state report all send the same request.
                    if (mIsPrivateMode) {
                        mAdapter.disablePrivacyMode();
                    } else {
                        mAdapter.enablePrivacyMode();
                    }
                }
            });
        }
    }

    @Override
    public void init(ScreenCapPrivacyModeComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onChangePrivateMode(boolean enablePrivateMode) {
        mIsPrivateMode = enablePrivateMode;
        // The flag is stored even when no button exists, so a later click still sends the request
        // that matches the reported state.
        if (mPrivacyButton != null) {
            mPrivacyButton.setImageResource(enablePrivateMode ? R.drawable.privacy_icon_pressed
                    : R.drawable.privacy_icon);
        }
    }
}
