/*
 * Draws the casting control overlay over the player and swaps it between connecting, playing,
 * connect-fail, broken-connection, TV-stopped, error and DRM-error layouts. Each show method
 * records uiState, makes the root visible, sets the status texts and retry row, and reveals the
 * exit and switch-device controls through setViewVisibleAndExpEvent. It then calls
 * onViewStateChanged so the back button and touch blocking follow the new state. Clicks on the
 * inflated children arrive in onClick and go to the single IPlayerDlnaListener, and every listener
 * call is skipped while none is set.
 */
package com.tencent.qqsports.player.module.dlna;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

/**
 * 投屏相关的控制器View
 */

public class DlnaControllerView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "DlnaControllerView";
    /**
     * State codes held in uiState. Only UI_STATE_PLAYING is tested, by updateBlockingStatus.
     * UI_STATE_CAST_ERROR is shared by the general error view and the DRM error view.
     */
    private static final int UI_STATE_UNKNOWN = -1;
    private static final int UI_STATE_CONNECTING = 0;
    private static final int UI_STATE_PLAYING = 1;
    private static final int UI_STATE_CAST_QUIT = 2;
    private static final int UI_STATE_CAST_ERROR = 3;
    private static final int UI_STATE_CONNECT_FAIL = 4;
    private static final int UI_STATE_CONNECT_BROKEN = 5;

    public DlnaControllerView(Context context) {
        super(context);
        initView(context);
    }

    public DlnaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DlnaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView dlnaCastDeviceTv;
    private TextView dlnaCastStateTv;
    private TextView replayTv;
    private FrameLayout layoutCastRetry;
    private FrameLayout layoutQuitCastInPlaying;
    private TextView changeDeviceTvInConnect;
    private TextView definitionTv;
    private View mBackBtn;

    /**
     * Definition most recently passed to setCurrentDefinition; may be null.
     */
    private IDefinitionInfo curDefinition;

    /**
     * Starts unknown, so the updateBlockingStatus call made from initView leaves the overlay
     * clickable.
     */
    private int uiState = UI_STATE_UNKNOWN;
    private IPlayerDlnaListener mPlayerDlnaListener;

    /**
     * Inflates the layout with this view as root and caches the children. Registers this class as
     * click handler for the back, retry, quit, change-device and definition controls. The closing
     * onViewStateChanged runs before any listener can be set, so the back button starts hidden.
     */
    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlna_controller_view, this);
        mBackBtn = contentView.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        dlnaCastDeviceTv = contentView.findViewById(R.id.dlna_cast_device);
        layoutCastRetry = contentView.findViewById(R.id.layout_cast_retry);
        layoutCastRetry.setOnClickListener(this);
        replayTv = contentView.findViewById(R.id.cast_replay_tv);
        dlnaCastStateTv = contentView.findViewById(R.id.dlna_cast_state);
        layoutQuitCastInPlaying = contentView.findViewById(R.id.layout_quit_cast_in_playing);
        layoutQuitCastInPlaying.setOnClickListener(this);
        changeDeviceTvInConnect = contentView.findViewById(R.id.change_device_tv);
        changeDeviceTvInConnect.setOnClickListener(this);
        definitionTv = contentView.findViewById(R.id.definition_tv);
        definitionTv.setOnClickListener(this);
        onViewStateChanged();
    }

    /**
     * Setting the listener does not refresh the back button; call onViewStateChanged afterwards if
     * fullscreen should take effect at once.
     */
    public void setPlayerDlnaListener(IPlayerDlnaListener dlnaListener) {
        this.mPlayerDlnaListener = dlnaListener;
    }

    /**
     * Call after a fullscreen change or a uiState change. Back button visibility comes from the
     * listener, and clickability comes from uiState.
     */
    public void onViewStateChanged() {
        updateBackBtnVisibility();
        updateBlockingStatus();
    }

    /**
     * Shows the target device name with the connecting text, and hides the retry row and
     * definition label.
     */
    public void showConnectingView(String connectDeviceName) {
        Loger.d(TAG, "-->showConnectingView()");
        uiState = UI_STATE_CONNECTING;
        setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setText(connectDeviceName);
        layoutCastRetry.setVisibility(View.GONE);
        dlnaCastStateTv.setVisibility(View.VISIBLE);
        dlnaCastStateTv.setText(R.string.cast_connecting);
        // An exposure event fires only when the quit control was hidden before, so repeated show
        // calls do not report it again.
        setViewVisibleAndExpEvent(layoutQuitCastInPlaying, "cell_dlna_exit");
        onViewStateChanged();
        setViewVisibleAndExpEvent(changeDeviceTvInConnect, "cell_dlna_switch");
        definitionTv.setVisibility(GONE);
    }

    /**
     * Only the playing state shows the definition label. Its text is refreshed from curDefinition
     * before it is revealed, and onViewStateChanged here makes the overlay stop consuming taps.
     */
    public void showPlayingView(String castDeviceName, IDefinitionInfo curDefinition) {
        Loger.d(TAG, "-->showPlayingView(), curDefn: " + curDefinition);
        uiState = UI_STATE_PLAYING;
        setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setText(castDeviceName);
        dlnaCastDeviceTv.setVisibility(View.VISIBLE);
        layoutCastRetry.setVisibility(View.GONE);
        dlnaCastStateTv.setVisibility(View.VISIBLE);
        dlnaCastStateTv.setText(R.string.cast_tv_playing);
        setViewVisibleAndExpEvent(layoutQuitCastInPlaying, "cell_dlna_exit");
        onViewStateChanged();
        setCurrentDefinition(curDefinition);
        setViewVisibleAndExpEvent(changeDeviceTvInConnect, "cell_dlna_switch");
        setViewVisibleAndExpEvent(definitionTv, "cell_dlna_screen");
    }

    /**
     * Broken connection: hides the device name and shows the retry row labelled with the retry
     * text.
     */
    public void showDisconnectExceptionView() {
        uiState = UI_STATE_CONNECT_BROKEN;
        setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setVisibility(View.GONE);
        layoutCastRetry.setVisibility(View.VISIBLE);
        replayTv.setText(R.string.cast_retry);
        dlnaCastStateTv.setVisibility(View.VISIBLE);
        dlnaCastStateTv.setText(R.string.cast_disconnect);
        setViewVisibleAndExpEvent(layoutQuitCastInPlaying, "cell_dlna_exit");
        onViewStateChanged();
        setViewVisibleAndExpEvent(changeDeviceTvInConnect, "cell_dlna_switch");
        definitionTv.setVisibility(GONE);
    }

    /**
     * Same layout as the broken-connection view; only the status text differs.
     */
    public void showConnectFailView() {
        uiState = UI_STATE_CONNECT_FAIL;
        setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setVisibility(View.GONE);
        layoutCastRetry.setVisibility(View.VISIBLE);
        replayTv.setText(R.string.cast_retry);
        dlnaCastStateTv.setVisibility(View.VISIBLE);
        dlnaCastStateTv.setText(R.string.cast_connect_fail);
        setViewVisibleAndExpEvent(layoutQuitCastInPlaying, "cell_dlna_exit");
        onViewStateChanged();
        setViewVisibleAndExpEvent(changeDeviceTvInConnect, "cell_dlna_switch");
        definitionTv.setVisibility(GONE);
    }

    /**
     * TV stopped: the retry row is labelled replay. The change-device control is not touched here,
     * so it keeps whatever visibility the previous state left it with.
     */
    public void showTvStoppedReplayView() {
        uiState = UI_STATE_CAST_QUIT;
        setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setVisibility(View.GONE);
        layoutCastRetry.setVisibility(View.VISIBLE);
        replayTv.setText(R.string.cast_replay);
        dlnaCastStateTv.setVisibility(View.VISIBLE);
        dlnaCastStateTv.setText(R.string.cast_play_stop);
        setViewVisibleAndExpEvent(layoutQuitCastInPlaying, "cell_dlna_exit");
        onViewStateChanged();
        definitionTv.setVisibility(GONE);
    }

    /**
     * General playback error: retry row with the retry label and a device-name line that is
     * hidden.
     */
    public void showTvErrorView() {
        uiState = UI_STATE_CAST_ERROR;
        setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setVisibility(View.GONE);
        layoutCastRetry.setVisibility(View.VISIBLE);
        replayTv.setText(R.string.cast_retry);
        dlnaCastStateTv.setVisibility(View.VISIBLE);
        dlnaCastStateTv.setText(R.string.cast_play_error);
        setViewVisibleAndExpEvent(layoutQuitCastInPlaying, "cell_dlna_exit");
        onViewStateChanged();
        setViewVisibleAndExpEvent(changeDeviceTvInConnect, "cell_dlna_switch");
        definitionTv.setVisibility(GONE);
    }

    /**
     * Uses the device-name line for a DRM message instead of a device name. It hides the retry row
     * and records the same uiState as the general error view.
     */
    public void showTvDRMErrorView() {
        uiState = UI_STATE_CAST_ERROR;
        setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setVisibility(View.VISIBLE);
        dlnaCastDeviceTv.setText(R.string.dlna_error_play_drm);
        layoutCastRetry.setVisibility(View.GONE);
        dlnaCastStateTv.setVisibility(View.VISIBLE);
        dlnaCastStateTv.setText(R.string.dlna_error_drm);
        setViewVisibleAndExpEvent(layoutQuitCastInPlaying, "cell_dlna_exit");
        onViewStateChanged();
        setViewVisibleAndExpEvent(changeDeviceTvInConnect, "cell_dlna_switch");
        definitionTv.setVisibility(GONE);
    }

    /**
     * A missing listener counts as not fullscreen, so the back button shows only when a listener
     * reports fullscreen.
     */
    public void updateBackBtnVisibility() {
        final boolean isFullScreen = mPlayerDlnaListener != null && mPlayerDlnaListener.isFullscreen();
        Loger.d(TAG, "-->updateBackBtnVisibility(), isFullScreen: " + isFullScreen);
        ViewUtils.setVisibility(mBackBtn, isFullScreen ? View.VISIBLE : View.GONE);
    }

    /**
     * Falls back to the generic definition string when curDfn is null or its alias is empty. For
     * example, an alias of "" shows dlna_definition, while a non-empty alias is shown as is.
     */
    public void setCurrentDefinition(IDefinitionInfo curDfn) {
        this.curDefinition = curDfn;
        final String aliasName = curDfn == null ? null : curDfn.getDefnAliasName();
        final String showName = TextUtils.isEmpty(aliasName) ? getContext().getString(R.string.dlna_definition) : aliasName;
        definitionTv.setText(showName);
    }

    /**
     * Exit, definition and switch-device taps also send a click event with their exposure tag.
     * Retry and back taps are only forwarded.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.layout_quit_cast_in_playing) {
            quitCast();
            onDlnaBtnEvent(true, "cell_dlna_exit");
        } else if (id == R.id.layout_cast_retry) {
            retry();
        } else if (id == R.id.definition_tv) {
            showDefinitionPortraitView();
            onDlnaBtnEvent(true, "cell_dlna_screen");
        } else if (id == R.id.change_device_tv) {
            changeDevice();
            onDlnaBtnEvent(true, "cell_dlna_switch");
        } else if (id == R.id.back_btn) {
            if (mPlayerDlnaListener != null) {
                mPlayerDlnaListener.onBackPressed();
            }
        }
    }

    private void quitCast() {
        if (mPlayerDlnaListener != null) {
            mPlayerDlnaListener.onDlnaQuit();
        }
    }

    private void retry() {
        Loger.d(TAG, "-->retry()");
        if (mPlayerDlnaListener != null) {
            mPlayerDlnaListener.onDlnaReCast();
        }
    }

    private void changeDevice() {
        if (mPlayerDlnaListener != null) {
            mPlayerDlnaListener.onChangeDevice();
        }
    }

    private void showDefinitionPortraitView() {
        if (mPlayerDlnaListener != null) {
            mPlayerDlnaListener.onDlnaShowDefPanel();
        }
    }

    /**
     * A clickable view consumes touches even without its own listener, so in every state except
     * playing, taps on the overlay do not reach views beneath it. While playing, those taps pass
     * through.
     */
    private void updateBlockingStatus() {
        Loger.d(TAG, "-->updateBlockingStatus(), uiState=" + uiState);
        setClickable(uiState != UI_STATE_PLAYING);
    }

    /**
     * isClick is true for taps and false for exposures; both go to the same listener method with
     * the control's tag.
     */
    private void onDlnaBtnEvent(boolean isClick, String btnTag) {
        if (mPlayerDlnaListener != null) {
            mPlayerDlnaListener.onDlnaBtnEvent(isClick, btnTag);
        }
    }

    /**
     * Reports exposure only on a hidden-to-visible change, and the event is sent before the view
     * is made visible. A null view or an already visible view does nothing.
     */
    private void setViewVisibleAndExpEvent(View view, String exposeBtnTag) {
        if (view != null && view.getVisibility() != VISIBLE) {
            onDlnaBtnEvent(false, exposeBtnTag);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Callbacks from the overlay; isFullscreen is polled by updateBackBtnVisibility.
     */
    public interface IPlayerDlnaListener {
        void onDlnaQuit();
        void onDlnaReCast();
        void onChangeDevice();
        void onDlnaShowDefPanel();
        void onDlnaBtnEvent(boolean isClick, String btnTag);
        void onBackPressed();
        boolean isFullscreen();
    }
}
