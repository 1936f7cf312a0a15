/*
 * Connects the codec tag engine to the player. At construction it installs listeners for tag data,
 * tag views, custom tags, jumps and skipped tags, plus an ad landing-page provider and an ad
 * report provider. Each tag list that arrives is reported to CodecBoss and then split by the tag
 * manager's clock into "late" and "await" groups; lists that arrive before that clock is positive
 * are kept in the pending fields instead. The ad providers are set on PlayerAdManager when a live
 * video starts or the page resumes, and cleared on stop, release, pause and page destroy.
 */
package com.tencent.qqsports.player.module.tag

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tencent.ads.PlayerAdManager
import com.tencent.ads.data.AdItem
import com.tencent.ads.provider.AdLandingPageProvider
import com.tencent.ads.provider.AdReportProvider
import com.tencent.qqsports.codec.biz.CodecHelper
import com.tencent.qqsports.codec.biz.ICodecWebViewListener
import com.tencent.qqsports.codec.biz.WebViewParam
import com.tencent.qqsports.codec.core.OnCustomTagListener
import com.tencent.qqsports.codec.core.OnTagDataListener
import com.tencent.qqsports.codec.core.OnTagJumpListener
import com.tencent.qqsports.codec.core.OnTagSkippedListener
import com.tencent.qqsports.codec.core.view.adapter.ICodecTagViewAdapter
import com.tencent.qqsports.codec.export.CodecControllerImpl
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.gsonutil.GsonUtil
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager
import com.tencent.qqsports.player.PlayerVideoViewContainer
import com.tencent.qqsports.player.eventcontroller.BaseController
import com.tencent.qqsports.player.module.tag.view.PlayerNormalTagView
import com.tencent.qqsports.player.pojos.PropAnimInfo
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import com.tencent.qqsports.video.R
import org.json.JSONObject

/**
 * Codec tag controller hosted inside the player, also bridging ad landing pages and ad reports.
 */
class PlayerCodecControllerImpl(private val uiController: BaseController) : CodecControllerImpl() {

    /**
     * Tags that arrived while the tag manager's time was not yet positive. Created on first need
     * and appended to across deliveries, so it can hold tags from several sources at once.
     */
    private var pendingReportHttpList: ArrayList<CodecTagInfo>? = null

    /**
     * Source code of the latest deferred delivery only. Each deferral overwrites it, so after
     * mixed sources only the last one is kept.
     */
    private var pendingReportType: Int? = null

    /**
     * Own copy of the listener, stored by setWebViewListener after the superclass gets it, so
     * openSideView and closeWebView can reach it.
     */
    private var mWebListener: ICodecWebViewListener? = null

    /**
     * Assigned through setRNListener. While it is null, openRNView still runs its network check
     * but opens nothing.
     */
    private var mRNListener: IRNListener? = null

    /**
     * Routes ad landing-page open and close into this controller's side web panel. It only has
     * effect while registerAdContainer has handed it to PlayerAdManager.
     */
    private var mLandingPageProvider: AdLandingPageProvider? = null

    /**
     * Turns ad exposures and clicks into codec tracking events. The other report callbacks are
     * left empty.
     */
    private var mAdReportProvider: AdReportProvider? = null

    /**
     * The listener objects below capture this controller, so they read mPlayerView, tagManager and
     * the timestamps when they are called, not when they are built.
     */
    init {
        setTagDataListener(createTagDataListener())
        setTagViewAdapter(createCustomViewAdapter())
        setCustomTagListener(createCustomTagListener())
        setTagJumpListener(createTagJumpListener())
        setTagSkippedListener(createTagSkippedListener())
        mLandingPageProvider = object : AdLandingPageProvider() {
            override fun onLandingPageOpen(view: View?, landing: Boolean): Boolean {
                Loger.i(TAG, "onLandingPageOpen")
                // Open type 2 matches the type closeWebView uses, so opening and closing refer to
                // the same kind of panel.
                openSideView(view, 2)
                return true
            }

            override fun onLandingPageClose(view: View?, landing: Boolean): Boolean {
                Loger.i(TAG, "onLandingPageClose")
                closeWebView(view)
                return true
            }
        }
        mAdReportProvider = object : AdReportProvider() {
            override fun cgiVideoReport(videoId: String?, type: Int, position: Long, pingXVideoId: String?, video_time: Long) {

            }

            override fun onAdErrorReport(ctx: Context?, item: AdItem?, adCode: Int) {

            }


            // Tracks only when the player view is an ICodecPlayerViewProvider, is playing and is
            // not showing a pre-roll ad; in any other state the exposure is dropped.
            override fun onAdExposure(ctx: Context, item: AdItem?) {
                Loger.i(TAG, "onAdExposure, id = ${item?.oid}")
                val provider = mPlayerView
                if (provider is ICodecPlayerViewProvider && provider.isPlaying()) {
                    if (!provider.isPlayingPreAd()) {
                        // A null item gives the text "null" as the id. The tag time falls back to
                        // -1 when there is no tag manager.
                        CodecBoss.trackCodecAdView(provider.getPlayerContext(), provider.getVideoParentView() as PlayerVideoViewContainer, item?.oid.toString(),
                                lastTimeStamp, tagManager?.currentTime() ?: -1)
                    }
                }
            }

            override fun onAdClicked(ctx: Context?, item: AdItem?, index: Int): Boolean {
                Loger.i(TAG, "onAdClicked, id = ${item?.oid}")
                val provider = mPlayerView
                if (provider is ICodecPlayerViewProvider && provider.isPlaying()) {
                    if (!provider.isPlayingPreAd()) {
                        CodecBoss.trackCodecAdClick(provider.getPlayerContext(), provider.getVideoParentView() as PlayerVideoViewContainer, item?.oid.toString(),
                                lastTimeStamp, tagManager?.currentTime() ?: -1)
                    }
                }
                // Returns false after the optional tracking, so the click is always reported as
                // not consumed here.
                return false
            }

            override fun dislikeReport(item: AdItem?) {

            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.player_tag_layer_layout
    }

    override fun addContentViewToParent(parentView: ViewGroup, contentView: View, uiType: Int) {
        // The tag layer's content view is attached through the hosting controller, not added to
        // the parent directly.
        uiController.addControllerViewToParent(parentView, contentView)
    }

    private fun registerAdContainer() {
        // Both providers are set together, so landing pages and reports are always registered and
        // cleared as a pair.
        PlayerAdManager.setAdLandingPageProvider(mLandingPageProvider)
        PlayerAdManager.setAdReportProvider(mAdReportProvider)
    }

    private fun unregisterAdContainer() {
        PlayerAdManager.setAdLandingPageProvider(null)
        PlayerAdManager.setAdReportProvider(null)
    }

    override fun onVideoStarted() {
        super.onVideoStarted()
        // Only a live video shows the layer, refreshes the tag area and registers the ad
        // providers. A video that is not live, or a null player view, skips all three.
        if ((mPlayerView as ICodecPlayerViewProvider?)?.isLiveVideo() == true) {
            if (!isSelfVisible) {
                showSelf()
                updateTagArea()
            }
            registerAdContainer()
        }
    }

    override fun onVideoStopped() {
        super.onVideoStopped()
        // Clears the providers whether or not the video was live.
        unregisterAdContainer()
    }

    override fun onVideoReleased() {
        super.onVideoReleased()
        unregisterAdContainer()
    }

    override fun onPagePaused() {
        super.onPagePaused()
        unregisterAdContainer()
    }

    override fun onPageResumed() {
        super.onPageResumed()
        // Registers the providers on resume without the live check that onVideoStarted makes.
        registerAdContainer()
    }

    /**
     * Calls the superclass release directly, skipping this class's onVideoReleased, then clears
     * the providers itself. Tags still ahead of the local clock are reported as
     * "await"/"cell_leave". Example: with lastLocalTimeStamp 5000 and tags at 4000 and 7000, only
     * the 7000 tag is listed. When lastLocalTimeStamp is 0 or less, the report is still sent, but
     * with an empty list.
     */
    fun onPageDestroyed() {
        Loger.i(TAG, "onPageDestroyed")
        super.onVideoReleased()
        unregisterAdContainer()
        if (!CollectionUtils.isEmpty(lastCodecList)) {
            val obseleteList: ArrayList<CodecTagInfo> = ArrayList()
            lastCodecList?.let {
                for (item in it) {
                    if (lastLocalTimeStamp > 0 && item.videoTimestampLong > lastLocalTimeStamp) {
                        obseleteList.add(item)
                    }
                }
            }
            CodecBoss.trackCodecListBase(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                    "await", "cell_leave", obseleteList, null, lastTimeStamp, tagManager?.currentTime() ?: -1)
        }
    }

    private fun createTagDataListener(): OnTagDataListener {
        return object : OnTagDataListener {
            override fun onTagDataReceive(tagList: ArrayList<CodecTagInfo>?, src: Int) {
                // An empty list or a missing manager returns before any tracking or deferral, so
                // that delivery leaves no trace.
                if (CollectionUtils.isEmpty(tagList) || tagManager == null) {
                    return
                }
                Loger.i(TAG, "onTagDataReceive(), type = $src, streamTime = $lastTimeStamp, localTime=$lastLocalTimeStamp")
                tagList?.forEach {
                    Loger.i(TAG, "onTagDataReceive(), msg = $it, extramsg = ${it.extMsg}")
                }
                // Every non-empty delivery is reported as "success". Source 1 maps to "cell_tcp"
                // and every other source to "cell_api"; the flag argument is true only for source
                // 3.
                CodecBoss.trackCodecListBase(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                       "success", if (src == 1) "cell_tcp" else "cell_api",
                       tagList, src == 3, lastTimeStamp, tagManager?.currentTime() ?: -1)

                // Sorting needs a positive playback time to compare against, so an earlier
                // delivery is deferred rather than classified.
                if (tagManager != null && tagManager!!.currentTime() > 0) {
                    trackReceiveTagList(tagList, src)
                } else {
                    Loger.i(TAG, "onTagDataReceive(), do not track, manager = $tagManager, time = ${tagManager?.currentTime()}")
                    if (pendingReportHttpList == null) {
                        pendingReportHttpList = ArrayList()
                    }
                    tagList?.let { pendingReportHttpList?.addAll(it) }
                    pendingReportType = src
                }
            }
        }
    }

    /**
     * Sorts tags against the manager's current time. Example with time 10000: a tag at 12000
     * awaits; a tag at 8000 with no close duration is late; a tag at 8000 with a close duration
     * awaits if getTagEffectLeftTime is above 0 and is late otherwise.
     */
    private fun trackReceiveTagList(tagList: ArrayList<CodecTagInfo>?, src: Int) {
        if (!CollectionUtils.isEmpty(tagList) && tagManager != null) {
            val expireList: ArrayList<CodecTagInfo> = ArrayList()
            val pendingList: ArrayList<CodecTagInfo> = ArrayList()
            tagList?.let {
                for (item in it) {
                    val stamp = item.videoTimestampLong
                    if (stamp <= tagManager!!.currentTime()) {
                        if (item.closeLeftTimeInMillis > 0) {
                            val timeLeft = tagManager!!.getTagEffectLeftTime(item)
                            if (timeLeft <= 0) {
                                Loger.i(TAG, "trackReceiveTagList(), not effecting, has duration: $item")
                                expireList.add(item)
                                continue
                            }
                            Loger.i(TAG, "trackReceiveTagList(), effecting, has duration: $item")
                            pendingList.add(item)
                            continue
                        } else {
                            Loger.i(TAG, "trackReceiveTagList(), obselete no duration: $item")
                            expireList.add(item)
                            continue
                        }
                    } else {
                        Loger.i(TAG, "trackReceiveTagList(), peding dot: $item")
                        pendingList.add(item) // pending
                    }
                }
            }
            // tracking
            executeReportList(src, expireList, pendingList)
        }
    }

    /**
     * Sends two reports, "late" and then "await", for the same source even when one or both lists
     * are empty.
     */
    private fun executeReportList(src: Int, expireList: ArrayList<CodecTagInfo>, pendingList: ArrayList<CodecTagInfo>) {
        CodecBoss.trackCodecListBase(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                "late", if (src == 1) "cell_tcp" else "cell_api",
                expireList, src == 3, lastTimeStamp, tagManager?.currentTime() ?: -1)
        CodecBoss.trackCodecListBase(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                "await", if (src == 1) "cell_tcp" else "cell_api",
                pendingList, src == 3, lastTimeStamp, tagManager?.currentTime() ?: -1)
    }

    private fun createCustomTagListener(): OnCustomTagListener {
        return object : OnCustomTagListener {
            override fun onCustomTagExecute(tagInfo: CodecTagInfo): Boolean {
                // During live back play the tag is refused with false before extMsg is parsed.
                if (mPlayerView is ICodecPlayerViewProvider && (mPlayerView as ICodecPlayerViewProvider).isInLiveBackPlay()) return false
                // Stays null when extMsg is empty, the JSON has no keys, or parsing throws.
                // Because the constructor fails before the loop starts, a failed parse never
                // leaves a half-filled map.
                var extMap: HashMap<String, String>? = null
                if (!tagInfo.extMsg.isNullOrEmpty()) {
                    try {
                        val jsonObj = JSONObject(tagInfo.extMsg)
                        val iter = jsonObj.keys()
                        while (iter.hasNext()) {
                            if (extMap == null) {
                                extMap = HashMap()
                            }
                            val key = iter.next()
                            // optString turns nested objects and numbers into their string form,
                            // so every map value is a String.
                            val value = jsonObj.optString(key)
                            extMap[key] = value
                        }
                    } catch (e: Exception) {
                        Loger.e(TAG, "onCustomTagExecute, parse exception - $e")
                    }
                }
                // Returns the play listener's verdict, or false when there is no parent view or no
                // listener. The time comes from interpolationHelper, with -1 when it is absent.
                return mPlayerView?.getVideoParentView()?.let {
                    (it as PlayerVideoViewContainer).onPlayListener?.onCodecTagExecute(tagInfo, extMap, interpolationHelper?.getCurrentTime() ?: -1)
                } ?: false
            }
        }
    }

    private fun createCustomViewAdapter(): ICodecTagViewAdapter {
        return object : ICodecTagViewAdapter {

            /**
             * The only view type this adapter builds.
             */
            val TYPE_NORMAL_RECT_AREA = 1

            override fun onCreateTagView(context: Context, viewType: Int): View? {
                // Any other view type yields no view.
                return if (viewType == TYPE_NORMAL_RECT_AREA) {
                    PlayerNormalTagView(context)
                } else {
                    null
                }
            }

            override fun onBindTagView(view: View, viewType: Int, tagInfo: CodecTagInfo) {
                if (view is PlayerNormalTagView) {
                    Loger.i(TAG, "bind tag to View, tag = $tagInfo")
                    view.fillData(tagInfo)
                }
            }

            override fun getViewType(tagInfo: CodecTagInfo): Int {
                // Only actionType "3" gets a view; every other tag maps to -1 and so gets no view.
                return if (tagInfo.actionType == "3") TYPE_NORMAL_RECT_AREA else -1
            }

            /**
             * Two states consume the click without area tracking: landscape "more" mode publishes
             * event 17403, and a visible controller layer is hidden. Otherwise the area click is
             * tracked and false is returned, so the click is not consumed.
             */
            override fun onViewClick(view: View, viewType: Int, tagInfo: CodecTagInfo): Boolean {
                Loger.i(TAG, "onViewClick, tag = $tagInfo, type = $viewType")
                if (mPlayerView is ICodecPlayerViewProvider) {
                    val playerView = (mPlayerView as ICodecPlayerViewProvider)
                    if (playerView.isLandscapeMoreMode()) {
                        Loger.i(TAG, "onViewClick, exit on more mode")
                        playerView.publishEvent(17403)
                        return true
                    }
                    if (playerView.isPlayerControllerVisible()) {
                        Loger.i(TAG, "onViewClick, hide visibling controller")
                        playerView.hideControllerLayer()
                        return true
                    }
                }
                CodecBoss.trackCodecAreaClick(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                        tagInfo, lastTimeStamp, tagManager?.currentTime() ?: -1)
                return false
            }
        }
    }

    private fun createTagJumpListener(): OnTagJumpListener {
        return object : OnTagJumpListener {
            override fun onCustomJumpProtocol(customProtocol: String, tagInfo: CodecTagInfo): Boolean {
                Loger.i(TAG, "onCustomJumpProtocol, protocol = $customProtocol, tag = $tagInfo")
                // An empty protocol skips parsing and gives null, which makes the method return
                // false.
                val jumpParam: AppJumpParam? = if (!TextUtils.isEmpty(customProtocol)) GsonUtil.fromJson(customProtocol, AppJumpParam::class.java) else null
                // True only when a jump parameter was parsed and handed to JumpProxyManager.
                val jumped = jumpParam?.let {
                    JumpProxyManager.getInstance().jumpToActivity(mPlayerView?.getPlayerContext(), it)
                    Loger.i(TAG, "onCustomJumpProtocol, jumped to jumpdata")
                    true
                } ?: false
                Loger.i(TAG, "onCustomJumpProtocol, abandon custom jump")
                return jumped
            }

            override fun onMiniProgramOpen(sourceId: String, jumpPath: String?, tagInfo: CodecTagInfo): Boolean {
                Loger.i(TAG, "onMiniProgramOpen, sourceId = $sourceId, jumpPath = $jumpPath, tag = $tagInfo")
                return if (!TextUtils.isEmpty(sourceId)) {
                    // Builds jump type 6 with sourceId and jumpPath. The inner return leaves the
                    // method with true; an empty sourceId returns false without jumping.
                    JumpProxyManager.build(6)
                            .param("sourceId", sourceId)
                            .param("jumpPath", jumpPath)
                            .jump(mPlayerView?.getPlayerContext())
                    return true
                } else {
                    false
                }
            }

            override fun onInterceptJump(info: CodecTagInfo?): Boolean {
                // Uses a safe cast, unlike the other container casts here, so a parent of another
                // type or a missing listener gives false.
                return mPlayerView?.getVideoParentView()?.let {
                    (it as? PlayerVideoViewContainer)?.onPlayListener?.onInterceptCodecTagClick(info)
                } ?: false
            }
        }
    }

    private fun createTagSkippedListener(): OnTagSkippedListener {
        return object : OnTagSkippedListener {
            override fun onTagSkipped(tagList: ArrayList<CodecTagInfo>?) {
                // Skipped tags are reported as "await"/"cell_jump". A null or empty list produces
                // no report.
                if (!CollectionUtils.isEmpty(tagList)) {
                    tagList?.forEach {
                        Loger.i(TAG, "onTagSkipped(), tag: $it")
                    }
                    CodecBoss.trackCodecListBase(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                            "await", "cell_jump",
                            tagList, null, lastTimeStamp, tagManager?.currentTime() ?: -1)
                }
            }
        }
    }

    override fun handleWebViewOpen(tagInfo: CodecTagInfo, uiType: Int): Boolean {
        // Returns true only for React Native jump info, after asking for the panel to open. Any
        // other tag tracks an H5 open and returns false.
        val isOpenRN: Boolean = tagInfo.jumpInfo != null && tagInfo.jumpInfo.isOpenRNType
        if (isOpenRN) {
            Loger.i(TAG, "handleWebViewOpen, tagInfo = $tagInfo, openType = $uiType")
            // The URL depends on full-screen mode, which is taken as false when there is no player
            // view.
            val url: String? = CodecHelper.getOpenUrl(tagInfo, mPlayerView != null && mPlayerView!!.isFullScreenMode)
            openRNView(url, uiType, tagInfo)
        } else {
            CodecBoss.trackCodecOpenH5(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                    tagInfo, lastTimeStamp, tagManager?.currentTime() ?: -1)
        }
        return isOpenRN
    }

    private fun openRNView(url: String?, uiType: Int, tagInfo: CodecTagInfo?) {
        // When this check returns false, nothing is opened and only an error is logged.
        if (!SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) {
            Loger.e(TAG, "openRNView, bad network, skip open")
        } else {
            mRNListener?.onShowRN(WebViewParam.newUrlInstance(url, uiType, tagInfo))
        }
    }

    fun setRNListener(listener: IRNListener) {
        mRNListener = listener
    }

    fun onWebViewPreShow(webViewParam: WebViewParam?) {
        Loger.i(TAG, "onWebViewPreShow()")
        // Tracking happens only when the param's extra object is a CodecTagInfo; any other object
        // or a null param is ignored.
        val tag: CodecTagInfo? = webViewParam?.mExtraObj as? CodecTagInfo
        tag?.let {
            CodecBoss.trackCodecViewH5(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                    tag, lastTimeStamp, tagManager?.currentTime() ?: -1)
        }
    }

    override fun onTagAreaShow(tagInfo: CodecTagInfo) {
        Loger.i(TAG, "onTagAreaShow, tagInfo =$tagInfo")
        // Tracks the area view before handing the tag to the superclass.
        CodecBoss.trackCodecAreaView(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as PlayerVideoViewContainer?,
                tagInfo, lastTimeStamp, tagManager?.currentTime() ?: -1)
        super.onTagAreaShow(tagInfo)
    }

    override fun setWebViewListener(listener: ICodecWebViewListener?) {
        // Keeps the superclass behaviour and also stores the listener for the side panel methods
        // below.
        super.setWebViewListener(listener)
        mWebListener = listener
    }

    fun openSideView(view: View?, openType: Int) {
        Loger.i(TAG, "openSideView, view = $view, showType = $openType")
        // Wraps the raw view in a custom param and passes it to the web listener. Nothing happens
        // if no listener was set.
        val param = CustomWebViewParam.newCustomViewInstance(view, openType)
        mWebListener?.openWebView(param)
    }

    fun closeWebView(view: View?) {
        Loger.i(TAG, "closeWebView")
        // Uses type 2, the same type the landing-page open passes, when asking to hide.
        val param = CustomWebViewParam.newCustomViewInstance(view, 2)
        mWebListener?.hideWebView(param)
    }

    /**
     * Ignores anything that is not a PropAnimInfo. A scale above 100 rejects the whole update,
     * translation included. Scale goes on both axes so the root keeps its aspect; with no root
     * view nothing changes.
     */
    fun updateRootViewProperty(message: Any) {
        if (message is PropAnimInfo) {
            val scale: Float = message.scaleX
            val translationx: Float = message.translationX
            if (scale > 100) return
            mRootView?.let {
                Loger.d(TAG, "${javaClass.simpleName}, onRootViewSizeChanged: scale = $scale, translationx = $translationx, rootView = $mRootView")
                it.scaleX = scale
                it.scaleY = scale
                it.translationX = translationx
            }
        }
    }

    /**
     * Callback used to show a React Native view for a tag.
     */
    interface IRNListener {

        /**
         * Receives the URL param built by openRNView, and is called only when the network check
         * passes.
         */
        fun onShowRN(param: WebViewParam)
    }

    /**
     * Tracks an extra-entrance click for the tag now showing, then passes that same tag to the
     * manager's click handling.
     */
    fun onTagViewClick() {
        Loger.i(TAG, "onTagViewClick")
        val tagInfo = getShowingCodecInfo()
        CodecBoss.trackCodecExtraEntranceClick(mPlayerView?.getPlayerContext(), mPlayerView?.getVideoParentView() as? PlayerVideoViewContainer,
                tagInfo, lastTimeStamp, tagManager?.currentTime() ?: -1)
       tagManager?.onTagClicked(tagInfo)
    }

    companion object {
        /**
         * Log tag shared by every log call in this controller.
         */
        const val TAG = "PlayerCodecControllerImpl"
    }
}
