/*
 * Error overlay for play and auth failures. Unless the video is being cast over DLNA, it shows
 * itself, sets up the retry button and message, and forwards the reason to the player container.
 * The message is chosen in priority order: a network-unavailable text first, then the given
 * reason, then a default hint. Videos from an external source get no retry button and a formatted
 * message built from the match's left name instead of the reason. The back button is visible only
 * in full screen and is rechecked on mode switches and on event 17409. A new video hides the
 * overlay.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.video.R;

public class ErrorRetryController extends UIController implements View.OnClickListener {
    private final static String TAG = "ErrorRetryController";

    private TextView mErrorReasonTv;
    private TextView mRetryBtn;
    private ImageView mBackBtn;

    public ErrorRetryController(Context context, IEventDispatcher eventHandler, ViewGroup contanierView, PlayerVideoViewContainer playerContainerView) {
        super(context, eventHandler, contanierView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_error_indicator_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mErrorReasonTv = (TextView) mRootView.findViewById(R.id.error_indicator_txt);
        mRetryBtn = (TextView) mRootView.findViewById(R.id.retry_btn);
        mRetryBtn.setOnClickListener(this);
        mBackBtn = (ImageView) mRootView.findViewById(R.id.full_screen_back_btn);
        mBackBtn.setOnClickListener(this);
        // Taps on the overlay outside the buttons go to the gesture toggle handler.
        mRootView.setOnClickListener(v -> onGestToggleClick());
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        if (event.getId() == 17409) {
            updateBackBtn();
        }
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // A new video hides any error left over from the previous one.
        hideSelf();
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected boolean onSwitchToInner() {
        updateBackBtn();
        return super.onSwitchToInner();
    }

    @Override
    protected void onSwitchToListCellStyle() {
        //do nothing
    }

    @Override
    protected boolean onSwitchToFull(int orientation) {
        updateBackBtn();
        return super.onSwitchToFull(orientation);
    }

    @Override
    protected boolean onSwitchToFloat() {
        updateBackBtn();
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean isAdjustRootViewByLayoutParam() {
        return true;
    }

    @Override
    protected void onPlayError(String reason) {
        Loger.e(TAG, "onPlayError, errMsg: " + reason);
        onError(reason);
    }

    @Override
    protected void onAuthError(String reason) {
        Loger.e(TAG, "onAuthError, errMsg: " + reason);
        onError(reason);
    }

    private void onError(String reason) {
        // While casting over DLNA, errors are neither shown nor passed to the container.
        if (!isDlnaCasting()) {
            showErrorReason(reason);
            notifyPlayerError(reason);
        }
    }

    private void notifyPlayerError(String reason) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onPlayerError(reason);
        }
    }

    @Override
    protected boolean onPlayerReset() {
        Loger.i(TAG, "onPlayerReset ....");
        return super.onPlayerReset();
    }

    private void showErrorReason(String reason) {
        // `showSelf` must come before `updateBackBtn`, because that method does nothing while the
        // overlay is hidden.
        showSelf();
        updateBackBtn();
        updateErrorView(reason);
    }

    private void updateErrorReason(String reason) {
        // The network check comes first, so when offline it overrides both the given reason and
        // the external-source message.
        if (!SystemUtil.isNetworkAvailable()) {
            mErrorReasonTv.setText(R.string.network_unavailable);
            return;
        }
        if (!TextUtils.isEmpty(reason)) {
            mErrorReasonTv.setText(reason);
        } else {
            mErrorReasonTv.setText(R.string.video_play_err_hint);
        }
    }

    private void updateErrorView(String reason) {
        String playerError = reason;
        if (isExtSource()) {
            mRetryBtn.setVisibility(View.GONE);
            MatchDetailInfo matchDetailInfo = getMatchDetailInfo();
            // For external sources the incoming reason is discarded. If match details are missing,
            // an empty name is formatted in.
            playerError = String.format(CApplication.getStringFromRes(R.string.player_douyu_player_error_format), matchDetailInfo != null ? matchDetailInfo.getLeftName() : "");
        } else {
            mRetryBtn.setVisibility(View.VISIBLE);
            mRetryBtn.setText(R.string.video_retry_hint);
        }
        updateErrorReason(playerError);
    }

    private boolean isExtSource() {
        IVideoInfo videoInfo = getVideoInfo();
        return videoInfo != null && videoInfo.isExtSource();
    }

    /**
     * While the error view is visible, the back button is shown in full screen and hidden otherwise.
     */
    private void updateBackBtn() {
        // While the overlay is hidden the button is left as it is. `showErrorReason` corrects it
        // the next time the overlay appears.
        if (isSelfVisible()) {
            ViewUtils.setVisibility(mBackBtn, isPlayerFullScreen() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mRetryBtn) {
            Loger.d(TAG, "on error btn clicked ....");
            // Retry re-runs the auth request through `refreshAuthInfo` with code 15201.
            refreshAuthInfo(15201);
        } else if (view == mBackBtn) {
            onBackBtnClicked();
        }
    }

    private void onBackBtnClicked() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onBackPressed();
        }
    }
}
