/*
 * Shows a mute toggle button inflated into a ViewStub and forwards each toggle to an adapter.
 * mIsMuteButtonSelected tracks whether audio is muted. A click while it is false swaps in the
 * pressed icon and calls onStopAudio; a click while it is true restores the plain icon and calls
 * onStartAudio. The flag flips after either path.
 */
package com.tencent.tmgp.screencapmutecomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.tmgp.screencapmutecomponent_interface.ScreenCapMuteComponent;
import com.tencent.tmgp.screencapmutecomponent_interface.ScreenCapMuteComponentAdapter;

public class ScreenCapMuteComponentImpl extends UIBaseComponent implements ScreenCapMuteComponent {
    private ScreenCapMuteComponentAdapter mAdapter;
    private ImageView mMuteButton;
    /**
     * Starts false, so the first click mutes; only changeAudio changes it afterwards.
     */
    private boolean mIsMuteButtonSelected = false;
    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.screen_cap_mute_button);
            // The cast requires the inflated layout's root view to be an ImageView.
            mMuteButton = (ImageView) viewStub.inflate();
            initView();
        }
    }

    @Override
    public void init(ScreenCapMuteComponentAdapter adapter) {
        mAdapter = adapter;
    }

    private void initView() {
        mMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAudio();
            }
        });
    }

    private void changeAudio() {
        if (!mIsMuteButtonSelected) {
            muteAudio();
        } else {
            openAudio();
        }
        mIsMuteButtonSelected = !mIsMuteButtonSelected;

    }

    private void muteAudio() {
        if (mMuteButton != null) {
            mMuteButton.setImageResource(R.drawable.mute_icon_pressed);
        }
        if (mAdapter != null) {
            mAdapter.onStopAudio();
        }
    }

    private void openAudio() {
        if (mMuteButton != null) {
            mMuteButton.setImageResource(R.drawable.mute_icon);
        }
        if (mAdapter != null) {
            mAdapter.onStartAudio();
        }
    }
}
