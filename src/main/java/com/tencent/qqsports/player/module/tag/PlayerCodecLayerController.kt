/*
 * Connects the player's lifecycle and UI events to a PlayerCodecControllerImpl, and turns that
 * controller's callbacks back into player events. onVideoStarted, onUpdateVideo, onSwitchToInner
 * and exiting the double player all run checkCodecStatus. It shows and restarts the codec layer
 * while isCodecActive holds, and otherwise hides it and pauses and releases it. onUIEvent routes
 * incoming event ids, and caches stream timestamps in mLastStreamTimeStamp for entrance tracking.
 * Web view, RN and entrance callbacks from the controller become publishEvent calls with fixed
 * ids; entrance changes also reach the container's onPlayListener.
 */
package com.tencent.qqsports.player.module.tag

import android.content.Context
import android.text.TextUtils
import com.tencent.qqsports.codec.biz.ICodecWebViewListener
import com.tencent.qqsports.codec.biz.WebViewParam
import com.tencent.qqsports.codec.export.CodecEntranceListener
import com.tencent.qqsports.common.interfaces.IVideoInfo
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.event.Event
import com.tencent.qqsports.player.event.IEventDispatcher
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo

class PlayerCodecLayerController(
    context: Context,
    eventProxy: IEventDispatcher,
    tContainerView: PlayerVideoViewContainer,
    playerViewProvider: ICodecPlayerViewProvider
) : PlayBaseUIController(context, eventProxy, tContainerView, tContainerView),
    ICodecWebViewListener, CodecEntranceListener, PlayerCodecControllerImpl.IRNListener {

    /**
     * Receives this instance as its owner at construction; its listeners and view provider are
     * wired in init.
     */
    private val mCodecController = PlayerCodecControllerImpl(this)

    /**
     * dotId of the most recent entrance shown. Exposure tracking fires only when a new dotId
     * differs from it. Because TextUtils.equals treats two nulls as equal, a first entrance with a
     * null dotId is not tracked.
     */
    private var lastReportDotId: String? = null

    companion object {

        private const val TAG = "PlayerCodecLayerController"

    }

    init {

        // All three listeners are registered before attach, so the controller already has its
        // callbacks when it attaches to the view provider.
        mCodecController.apply {
            setWebViewListener(this@PlayerCodecLayerController)
            setRNListener(this@PlayerCodecLayerController)
            setCodecEntranceListener(this@PlayerCodecLayerController)
            attach(playerViewProvider)
        }

    }

    override fun hideSelf() {
        Loger.i(TAG, "hideSelf")
        mCodecController.hideSelf()
    }

    override fun showSelf() {
        Loger.i(TAG, "showSelf")
        mCodecController.showSelf()
        // mRootView is read only after showSelf, so it holds whatever root view the controller has
        // once shown.
        mRootView = mCodecController.rootView
    }

    override fun onUIEvent(event: Event) {
        super.onUIEvent(event)
        event.run {
            when (id) {
                10123 -> {
                    onBufferStart()
                }
                10124 -> {
                    onBufferEnd()
                }
                10213 -> {
                    onEnterDoublePlayer()
                }
                10216 -> {
                    onExitDoublePlayer()
                }
                // While the codec is inactive, the event's timestamp is replaced by -1. For
                // example, in preview mode a longMessage of 5000 reaches the controller as -1.
                10138 -> {
                    (if (isCodecActive()) longMessage else -1L).let {
                        onTimeStampRecv(it)
                    }
                }
                10139 -> {
                    // The message is cast to a nullable WebViewParam: null passes through, but a
                    // message of another type throws ClassCastException.
                    mCodecController.onWebViewPreShow(message as WebViewParam?)
                }
                10137 -> {
                    onEntranceViewClicked()
                }
                17400 -> {
                    mCodecController.updateRootViewProperty(message)
                }

            }
        }
    }

    private fun onTimeStampRecv(timeStamp: Long) {
        mLastStreamTimeStamp = timeStamp
        mCodecController.onTimeStampUpdate(mLastStreamTimeStamp)
    }

    /**
     * Starts at -1 and is reset to -1 whenever a timestamp arrives while the codec is inactive.
     * showOutSideEntrance passes it to exposure tracking.
     */
    private var mLastStreamTimeStamp : Long = -1L

    /**
     * Single decision point that shows or tears down the codec layer from the current player
     * state.
     */
    private fun checkCodecStatus() {
        if (isCodecActive()) {
            restartCodec()
        } else {
            releaseCodec()
        }
    }

    /**
     * Hides the view first, then pauses and releases the controller in that order.
     */
    private fun releaseCodec() {
        Loger.i(TAG, "releaseCodec")
        hideSelf()
        mCodecController.onPagePaused()
        mCodecController.onVideoReleased()
    }

    private fun restartCodec() {
        Loger.i(TAG, "restartCodec")
        showSelf()
        mCodecController.onVideoStarted()
    }

    /**
     * Entering the double player releases unconditionally. Exiting re-evaluates through
     * checkCodecStatus instead of restarting blindly.
     */
    private fun onEnterDoublePlayer() {
        releaseCodec()
    }

    private fun onExitDoublePlayer() {
        checkCodecStatus()
    }

    /**
     * All four conditions must hold. The first passes in the inner screen or when not in a
     * landscape double player, so a full-screen landscape double player is always inactive.
     */
    private fun isCodecActive(): Boolean {
        return (isPlayerInnerScreen() || !isLandscapeDblPlayer())
                && isPlayingMainCam() // 不管是双机还是小窗, 只有播放主机位的时候才执行codec逻辑
                && !isPlayInPreview() // 不在预览模式
                && isLiveVideo() // 是直播流
    }

    private fun onEntranceViewClicked() {
        Loger.i(TAG, "onEntranceViewClicked")
        mCodecController.onTagViewClick()
    }

    private fun onBufferStart() {
        Loger.i(TAG, "onBufferStart")
        mCodecController.onBufferStart()
    }

    private fun onBufferEnd() {
        Loger.i(TAG, "onBufferEnd， isplaying = ${isPlaying()}")
        mCodecController.onBufferEnd()
    }

    /**
     * Kotlin == on nullable values means a null vid with a null liveId also counts as the main
     * camera.
     */
    private fun isPlayingMainCam(): Boolean {
        return videoInfo?.vid == mainCamera?.liveId
    }

    /**
     * Codec status is settled before the video's match id is forwarded. Returning false, like the
     * other lifecycle overrides here, does not consume the callback.
     */
    override fun onUpdateVideo(nVideoInfo: IVideoInfo): Boolean {
        checkCodecStatus()
        val midOfVideo = videoMatchId
        Loger.i(TAG, "onUpdateVideo, enabled = ${isCodecTagEnabled()},midOfVideo:$midOfVideo")
        mCodecController.onUpdateVideo(midOfVideo)
        return false
    }

    override fun onBeginLoading(isBeginPlayVideo: Boolean): Boolean {
        Loger.i(TAG, "onBeginLoading")
        mCodecController.onVideoLoading()
        return false
    }

    override fun onVideoStarted(): Boolean {
        Loger.i(TAG, "onVideoStarted")
        checkCodecStatus()
        return false
    }

    override fun onVideoPaused(): Boolean {
        Loger.i(TAG, "onVideoPaused")
        mCodecController.onVideoPaused()
        return false
    }

    override fun onVideoStoped(): Boolean {
        Loger.i(TAG, "onVideoStoped")
        mCodecController.onVideoStopped()
        return false
    }

    override fun onVideoReleased(): Boolean {
        Loger.i(TAG, "onVideoReleased")
        mCodecController.onVideoReleased()
        return false
    }

    /**
     * The controller is notified before the base class handles the page pause.
     */
    override fun onPagePaused(): Boolean {
        Loger.i(TAG, "onPagePaused")
        mCodecController.onPagePaused()
        return super.onPagePaused()
    }

    override fun onPageResumed(): Boolean {
        Loger.i(TAG, "onPageResumed")
        mCodecController.onPageResumed()
        return super.onPageResumed()
    }

    override fun onPageDestroyed(): Boolean {
        Loger.i(TAG, "onPageDestroyed")
        mCodecController.onPageDestroyed()
        return super.onPageDestroyed()
    }


    override fun onHideController() {

    }

    override fun getLayoutResId(): Int {
        return 0
    }

    /**
     * Publishes 10136 first. The listener call is skipped when the container or its onPlayListener
     * is null.
     */
    override fun hideOutSideEntrance() {
        Loger.i(TAG, "hideOutSideEntrance")
        publishEvent(10136)
        mPlayerContainerView?.onPlayListener?.onCodecEntranceHide()
    }

    /**
     * Wraps the full and remaining countdown with the tag in one message, which is both published
     * as 10135 and passed to the listener. Tracking uses -1 as current time when tagManager is
     * null.
     */
    override fun showOutSideEntrance(tagInfo: CodecTagInfo, writeCountDown: Long, currentCountDown: Long){
        Loger.i(TAG, "showOutSideEntrance, tag = $tagInfo, fullTime = $writeCountDown, leftTime = $currentCountDown")
        val message = CodecCountDownInfo(writeCountDown, currentCountDown)
        message.tagInfo = tagInfo
        if(!TextUtils.equals(tagInfo.dotId,lastReportDotId)){
            CodecBoss.trackCodecExtraEntranceView(context,mPlayerContainerView,tagInfo,mLastStreamTimeStamp,mCodecController.tagManager?.currentTime()?:-1L)
        }
        // Updated even when unchanged, so repeated shows of the same dotId never re-track.
        lastReportDotId = tagInfo.dotId
        publishEvent(10135, message)
        mPlayerContainerView?.onPlayListener?.onCodecEntranceShow(message)
    }

    /**
     * Re-evaluates codec status before telling the controller the orientation changed, passing 1
     * for the inner screen.
     */
    override fun onSwitchToInner(): Boolean {
        checkCodecStatus()
        mCodecController.onOrientationChange(1)
        return super.onSwitchToInner()
    }

    /**
     * Each web view callback maps to one event id: hide 10132, open 10131, preload 10133, stop
     * preload 10134, parameter update 10130.
     */
    override fun hideWebView(param: WebViewParam) {
        Loger.i(TAG, "hideWebView, param = ${webViewParamToString(param)}")
        publishEvent(10132, param)
    }

    override fun openWebView(param: WebViewParam) {
        Loger.i(TAG, "openWebView, param = ${webViewParamToString(param)}")
        publishEvent(10131, param)
    }

    override fun preLoadWebView(param: WebViewParam) {
        Loger.i(TAG, "preLoadWebView, param = ${webViewParamToString(param)}")
        publishEvent(10133, param)
    }

    override fun stopPreloadWebView() {
        Loger.i(TAG, "stopPreloadWebView")
        publishEvent(10134)
    }

    override fun updateParamToWebView(message: String) {
        Loger.i(TAG, "updateParamToWebView, msg = $message")
        publishEvent(10130, message)
    }

    override fun changeWebViewOrientation(orientation: Int) {

    }

    override fun onShowRN(param: WebViewParam) {
        Loger.i(TAG, "onShowRN, msg = ${webViewParamToString(param)}")
        publishEvent(10141, param)
    }

    /**
     * Logs only url and openType, and prints "null" for a null param.
     */
    private fun webViewParamToString(param: WebViewParam?): String {
        return param?.run {
            "url = $url, openType = $openType"
        } ?: "null"
    }

}
