/*
 * Inflates the video control panel from a view stub and connects its play, replay and progress
 * views to one listener. Taps reach that listener as ButtonType values, and drags reach it as a
 * position with a SeekType. The other methods are setters the owning module calls to show state:
 * panel visibility, play or pause text, replay in place of play, the loading sign, duration and
 * position. onCreate must run before any of them, because each uses a view it finds. The panel
 * starts hidden, is hidden again on any orientation switch, and fixControlLocation sizes and
 * places it against a display rectangle through margins.
 */
package com.tencent.ilive.videocontrolpanelcomponent;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.videocontrolpanelcomponent.view.SeekListener;
import com.tencent.ilive.videocontrolpanelcomponent.view.VideoProgressBar;
import com.tencent.ilive.videocontrolpanelcomponentinterface.ButtonType;
import com.tencent.ilive.videocontrolpanelcomponentinterface.ComponentEventListener;
import com.tencent.ilive.videocontrolpanelcomponentinterface.SeekType;
import com.tencent.ilive.videocontrolpanelcomponentinterface.VideoControlPanelComponent;

/**
 * The controls of a video played in the room: play or pause, replay, a loading sign and the
 * progress bar. Taps and seeks go to the listener; the module sets the state it shows.
 */
public class VideoControlPanelComponentImpl extends UIBaseComponent implements VideoControlPanelComponent {
    private View mPanel;
    private TextView mPlayButton;
    private View mReplayButton;
    private View mLoading;
    private VideoProgressBar mProgressBar;
    /**
     * Null until setButtonClickListener is called; every handler checks it first, so taps and
     * seeks made before then are dropped.
     */
    private ComponentEventListener mListener;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // The passed view is cast to a ViewStub, so any other view throws ClassCastException here;
        // a stub can be inflated only once, so onCreate can run only once per stub.
        ViewStub stub = (ViewStub) view;
        stub.setLayoutResource(R.layout.video_control_panel_layout);
        mPanel = stub.inflate();
        mPlayButton = mPanel.findViewById(R.id.video_control_play);
        mReplayButton = mPanel.findViewById(R.id.video_control_replay);
        mLoading = mPanel.findViewById(R.id.video_control_loading);
        mProgressBar = mPanel.findViewById(R.id.video_control_progress);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(ButtonType.TYPE_PLAY);
                }
            }
        });
        mReplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(ButtonType.TYPE_REPLAY);
                }
            }
        });
        mProgressBar.setSeekListener(new SeekListener() {
            @Override
            public void onSeek(long positionMs, SeekType type) {
                if (mListener != null) {
                    mListener.onSeek(positionMs, type);
                }
            }
        });
        // Hidden from the start; nothing appears until showPanel is called.
        mPanel.setVisibility(View.GONE);
    }

    @Override
    public void setButtonClickListener(ComponentEventListener listener) {
        mListener = listener;
    }

    @Override
    public void showPanel() {
        mPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        mPanel.setVisibility(View.GONE);
    }

    /** Shows the play sign: the video is paused. */
    @Override
    public void showPlayButton() {
        mPlayButton.setText("播放");
    }

    /** Shows the pause sign: the video plays. */
    @Override
    public void showPauseButton() {
        mPlayButton.setText("暂停");
    }

    @Override
    public void showReplayState() {
        // Replay takes the play button's place; hideReplayState swaps both back.
        mReplayButton.setVisibility(View.VISIBLE);
        mPlayButton.setVisibility(View.GONE);
    }

    @Override
    public void hideReplayState() {
        mReplayButton.setVisibility(View.GONE);
        mPlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideoLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setDuration(long durationMs) {
        mProgressBar.setMaxValue(durationMs);
    }

    @Override
    public void setCurrentPosition(long positionMs) {
        mProgressBar.setCurrentValue(positionMs);
    }

    /** Puts the controls along the bottom of the video's area. */
    @Override
    public void fixControlLocation(Rect displayRect) {
        // Returns with no change when there is no rectangle or when the panel's layout params hold
        // no margins, since the placement is done with margins.
        if (displayRect == null || !(mPanel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPanel.getLayoutParams();
        lp.width = displayRect.width();
        lp.leftMargin = displayRect.left;
        // A panel not yet laid out has a measured height of 0, which would pin it to the very
        // bottom edge. It is measured here at the rectangle's width, and at lp.height when that is
        // a fixed size, otherwise at its natural height.
        if (mPanel.getMeasuredHeight() == 0) {
            mPanel.measure(View.MeasureSpec.makeMeasureSpec(displayRect.width(), View.MeasureSpec.EXACTLY),
                    lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        // Bottom-aligned, but never above the rectangle's top. For a rectangle from 100 to 700 and
        // a panel 80 high, topMargin is 620; a panel 800 high gets 100.
        lp.topMargin = Math.max(displayRect.bottom - mPanel.getMeasuredHeight(), displayRect.top);
        mPanel.setLayoutParams(lp);
    }

    @Override
    public void onSwitchLandscape(boolean isLandscape) {
        // Any orientation switch hides the panel, whatever the value of isLandscape.
        mPanel.setVisibility(View.GONE);
    }
}
