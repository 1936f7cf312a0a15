/*
 * Hosts an interactive tag layer on top of a video player. It inflates a tag container into the
 * player's parent view, sizes it to the shown video area, and creates a tag manager when playback
 * starts for an enabled, non-empty group id. Player callbacks pass play status codes 1, 2 and 3 to
 * the manager and drive an InterpolationHelper, whose ticks feed local timestamps to the manager
 * through onTimeTick. The controller is the default intercept, area and web page listener: it
 * filters tags by group id, version and environment, and forwards the highest-priority extra
 * entrance to the entrance listener. Stored listeners are handed to a manager only when it is
 * created, so they must be set before playback starts.
 */
package com.tencent.qqsports.codec.export

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import com.tencent.qqsports.codec.CodecTagSdkMgr
import com.tencent.qqsports.codec.R
import com.tencent.qqsports.codec.biz.BaseCodecController
import com.tencent.qqsports.codec.biz.CodecHelper
import com.tencent.qqsports.codec.biz.ICodecWebViewListener
import com.tencent.qqsports.codec.biz.WebViewParam
import com.tencent.qqsports.codec.core.ICodecTagManager
import com.tencent.qqsports.codec.core.OnCustomTagListener
import com.tencent.qqsports.codec.core.OnTagAreaStatusListener
import com.tencent.qqsports.codec.core.OnTagDataListener
import com.tencent.qqsports.codec.core.OnTagInterceptListener
import com.tencent.qqsports.codec.core.OnTagJumpListener
import com.tencent.qqsports.codec.core.OnTagSkippedListener
import com.tencent.qqsports.codec.core.OnTagsExecuteListener
import com.tencent.qqsports.codec.core.OnWebPageListener
import com.tencent.qqsports.codec.core.view.CodeTagContainerView
import com.tencent.qqsports.codec.core.view.adapter.ICodecTagViewAdapter
import com.tencent.qqsports.codec.utils.CLogger
import com.tencent.qqsports.codec.utils.ITickCallback
import com.tencent.qqsports.codec.utils.InterpolationHelper
import com.tencent.qqsports.common.toolbox.VersionUtils
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo

/**
 * 互动标签模块入口
 */
@Suppress("PropertyName")
open class CodecControllerImpl : BaseCodecController() , OnTagAreaStatusListener,
        OnTagInterceptListener, OnWebPageListener, ICodecController {
    /**
     * Source of every view, context and state query; it stays null until attach, and then most
     * methods do nothing.
     */
    protected var mPlayerView: IPlayerViewProvider? = null     // 视频底层播放器入口
    // 标签渲染容器
    private var mTagViewContainer: CodeTagContainerView? = null
    private var mInterpolationHelper: InterpolationHelper? = null
    private var mTagManager: ICodecTagManager? = null

    /**
     * Last timestamp from the player, kept even when negative; release resets it to -1.
     */
    private var mLastStreamTimeStamp = -1L
    /**
     * Last interpolated timestamp sent to the manager; reset to -1 each time a new manager is
     * created.
     */
    private var mLastLocalTimeStamp = -1L
    //   当前展示的二跳标签
    private var mShowingCodecInfo: CodecTagInfo? = null

    // 视频相关信息
    private var mGroupBizId: String? = null

    // 标签数据变化，供外部监听
    private var mTagDataListener: OnTagDataListener? = null
    /**
     * When left null, checkListeners fills this and the intercept and web page listeners with this
     * controller at manager creation.
     */
    private var mTagAreaStatusListener: OnTagAreaStatusListener? = null
    private var mTagJumpListener: OnTagJumpListener? = null
    private var mTagCustomExeListener: OnCustomTagListener? = null
    private var mTagViewAdapter: ICodecTagViewAdapter? = null
    private var mTagSkippedListener: OnTagSkippedListener? = null
    private var mTagInterceptListener: OnTagInterceptListener? = null
    private var mTagWebPageListener: OnWebPageListener? = null
    private var mCodecEntranceListener: CodecEntranceListener? = null
    private var mTagsExecuteListener: OnTagsExecuteListener? = null
    /**
     * Tag list captured from the manager as it is released; cleared when a new manager is created.
     */
    private var mLastCodecList: List<CodecTagInfo>? = null   // 前一个SDK中的Tag

    private var mWebViewListener: ICodecWebViewListener? = null

    /**
     * @param callback 依附父容器
     */
    override fun attach(callback: IPlayerViewProvider?) {
        // Only stores the provider; initView and every later callback depend on it.
        this.mPlayerView = callback
    }

    override fun initView() {
        // Inflation runs once; later calls return here after the root view has been found.
        if (mRootView != null) {
            return
        }
        val providerCallback = mPlayerView
        if (providerCallback != null) {
            val videoContainerView = providerCallback.getVideoParentView()
            if (videoContainerView != null) {
                // Inflated against the parent for layout params but not attached, so
                // addContentViewToParent alone decides where the layer sits.
                val view = LayoutInflater.from(providerCallback.getPlayerContext()).inflate(getLayoutResId(), providerCallback.getVideoParentView(), false)
                addContentViewToParent(videoContainerView, view, providerCallback.getCodecLayerIndex())
                // The root is set only when a parent view exists, so a call without one leaves
                // initView free to retry.
                mRootView = view.findViewById(R.id.codec_tag_root_layout)
                // 标签SDK容器
                mTagViewContainer = view.findViewById(R.id.tag_container)
            }
        }
    }

    /**
     * A subclass layout must still contain codec_tag_root_layout and tag_container, or both
     * lookups in initView return null.
     */
    open fun getLayoutResId(): Int {
        return R.layout.default_tag_container_layout
    }

    /**
     * 更新标签渲染区域
     */
    protected fun updateTagArea() {
        // Compares the video view's aspect ratio with the source's and sizes the container to
        // match how the player shows the frame; runs on start and on every global layout.
        val providerCallback = mPlayerView
        providerCallback?.getVideoView()?.apply {
            val videoViewWidth = width
            val videoViewHeight = height
            // A view not laid out yet (zero size) would divide by zero, so nothing is resized
            // until a later layout pass.
            if (videoViewWidth <= 0 || videoViewHeight <= 0) {
                return
            }
            // For example, a 2000x1000 view gives 2.0.
            val videoViewWh = videoViewWidth * 1f / videoViewHeight
            val videoSourceWh = providerCallback.getVideoSourceWh()
            if (videoViewWh <= 0 || videoSourceWh <= 0) {
                return
            }
            // Scale mode fills the view and crops; normal mode fits the whole frame and leaves
            // bars.
            if (providerCallback.isInScaleMode()) {
                updateFullScreenModeArea(videoViewWh, videoSourceWh, videoViewWidth, videoViewHeight)
            } else {
                updateNormalModeArea(videoViewWh, videoSourceWh, videoViewWidth, videoViewHeight)
            }
        }
    }

    private fun updateFullScreenModeArea(videoViewWh: Float, videoSourceWh: Float, videoViewWidth: Int, videoViewHeight: Int) {
        // Example: view 2000x1000 (2.0), source 16:9 (about 1.78). The width stays 2000 and the
        // height becomes about 1125, taller than the view, so the container covers the cropped
        // frame.
        if (videoViewWh > videoSourceWh) {
            //带侧边或者顶底边的
            val tagAreaWidth = videoViewWidth
            val tagAreaHeight = (tagAreaWidth / videoSourceWh).toInt()
            ViewUtils.setViewWH(mTagViewContainer, tagAreaWidth, tagAreaHeight)
        } else {
            val tagAreaHeight = videoViewHeight
            val tagAreaWidth = (tagAreaHeight * videoSourceWh).toInt()
            ViewUtils.setViewWH(mTagViewContainer, tagAreaWidth, tagAreaHeight)
        }
    }

    private fun updateNormalModeArea(videoViewWh: Float, videoSourceWh: Float, videoViewWidth: Int, videoViewHeight: Int) {
        // With the same 2000x1000 view and 16:9 source, the height stays 1000 and the width
        // becomes about 1777, matching the pillarboxed frame.
        if (videoViewWh > videoSourceWh) {
            val tagAreaHeight = videoViewHeight
            val tagAreaWidth = (tagAreaHeight * videoSourceWh).toInt()
            ViewUtils.setViewWH(mTagViewContainer, tagAreaWidth, tagAreaHeight)
        }else{
            val tagAreaWidth = videoViewWidth
            val tagAreaHeight = (tagAreaWidth/videoSourceWh).toInt()
            ViewUtils.setViewWH(mTagViewContainer, tagAreaWidth, tagAreaHeight)
        }
    }

    override fun onTimeStampUpdate(timeStamp: Long) {
        mLastStreamTimeStamp = timeStamp
        CLogger.i(TAG, "CODEC_TIME_STAMP_RECEIVED - $mLastStreamTimeStamp, current local time = $mLastLocalTimeStamp")
        // A negative stream timestamp pauses interpolation; any other value recalibrates it.
        if (timeStamp < 0) {
            mInterpolationHelper?.pause()
        } else {
            mInterpolationHelper?.onCalibration(timeStamp)
        }
    }



    override fun onBufferStart() {
        CLogger.i(TAG, "onBufferStart")
        // Buffering pauses the local clock and reports status 2. onBufferEnd reports 1 but does
        // not touch the helper; the next non-negative timestamp calibrates it again.
        mInterpolationHelper?.pause()
        mTagManager?.onPlayStatusChanged(2)
    }

    override fun onBufferEnd() {
        CLogger.i(TAG, "onBufferEnd")
        mTagManager?.onPlayStatusChanged(1)
    }

    override fun onVideoStarted() {
        // The group id is refreshed first because initVideoTagManger reads it.
        mGroupBizId = mPlayerView?.getGroupBizId()
        if (isEnableCodecTag()) {
            showSelf()
            updateTagArea()
        }
        // A manager is created only when none exists, so repeated start callbacks keep the current
        // one.
        if (mTagManager == null && shouldEstablish()) {
            initVideoTagManger()
        }
        // Sent after creation, so a newly made manager also gets the playing status.
        mTagManager?.onPlayStatusChanged(1)
    }

    override fun onUpdateVideo(groupBizId: String?) {
        CLogger.i(TAG, "onUpdateVideo, enabled:" + isEnableCodecTag() + ",groupBizId:" + groupBizId)
        // Releases when tags are turned off or the group id changed; TextUtils.equals treats two
        // nulls as equal, so a null id does not force a release by itself.
        if (mTagManager != null && (!isEnableCodecTag() || !TextUtils.equals(groupBizId, mTagManager?.groupBizId))) {
            // 有标签SDK的情况下新旧组播ID不同释放Manager，
            releaseVideoTagManger()
            mWebViewListener?.stopPreloadWebView()
        }
    }

    override fun onVideoLoading() {
        CLogger.i(TAG, "onBeginLoading")
        mInterpolationHelper?.pause()
        mTagManager?.onPlayStatusChanged(2)
    }

    override fun onVideoPaused() {
        CLogger.i(TAG, "onVideoPaused")
        mTagManager?.onPlayStatusChanged(2)
        mWebViewListener?.stopPreloadWebView()
    }

    override fun onVideoStopped() {
        CLogger.i(TAG, "onVideoStoped")
        // Stop and release both destroy the manager, so the next onVideoStarted creates a new one.
        releaseVideoTagManger()
        mWebViewListener?.stopPreloadWebView()
    }

    override fun onVideoReleased() {
        CLogger.i(TAG, "onVideoReleased")
        releaseVideoTagManger()
        mWebViewListener?.stopPreloadWebView()
    }

    override fun onVideoError() {
        mWebViewListener?.stopPreloadWebView()
    }

    override fun onVideoReset() {
        mWebViewListener?.stopPreloadWebView()
    }

    override fun onPagePaused() {
        CLogger.i(TAG, "onPagePaused")
        // Page pause and resume go to the manager's own lifecycle, apart from play status.
        mTagManager?.onPause()
        mWebViewListener?.stopPreloadWebView()
    }

    override fun onPageResumed() {
        CLogger.i(TAG, "onPageResumed")
        mTagManager?.onResume()
    }

    override fun onOrientationChange(orientation: Int) {
        mWebViewListener?.changeWebViewOrientation(orientation)
    }

    /**
     * 判断互动标签模块及标签扫描器是否要创建
     */
    open fun shouldEstablish(): Boolean {
        // False when there is no provider or it cannot show tags now.
        return isEnableCodecTag() && mPlayerView?.canShowTagNow() == true
    }

    /**
     * 是否会创建互动标签模块，即是否获取互动标签XML布局
     */
    private fun isEnableCodecTag(): Boolean {
        // A missing provider counts as disabled.
        return mPlayerView?.isEnableCodecTag() ?: false
    }

    /**
     * 初始化标签扫描器并保存，传输视频时间戳个标签扫描器进行实时识别
     */
    private fun initVideoTagManger() {
        val videoId = mGroupBizId
        // The empty-id check here means the !! on videoId below cannot throw.
        if (mTagManager != null || TextUtils.isEmpty(videoId)) return
        CLogger.i(TAG, "initVideoTagManger, bizId = $videoId")
        mLastCodecList = null
        mLastLocalTimeStamp = -1
        // Listeners and the interpolator are set up before onCreate, so the manager has its
        // callbacks from the start.
        mTagManager = CodecTagSdkMgr.createCodecTagManager()
        initListeners()
        initInterpolator()
        mTagManager?.onCreate(videoId!!)
        mTagViewContainer?.let {
            mTagManager?.onCreateView(it)
        }
        // Relayouts of the video view re-run updateTagArea until release removes this observer.
        mPlayerView?.getVideoView()?.viewTreeObserver?.addOnGlobalLayoutListener(mVideoViewObserver)
    }

    private fun initListeners() {
        // Defaults are filled even when no manager exists; the return below just skips
        // registration.
        checkListeners()
        if(mTagManager == null) return
        initTagDataListener()
        initTagActionListener()
    }

    private fun initTagDataListener() {
        mTagManager?.apply {
            mTagInterceptListener?.let { setTagInterceptor(it) }
            mTagAreaStatusListener?.let { setTagAreaListener(it) }
            mTagWebPageListener?.let { setWebviewTagInfoListener(it) }
            mTagCustomExeListener?.let { setCustomTagListener(it) }
            mTagDataListener?.let { setTagDataListener(it) }
        }
    }

    private fun initTagActionListener(){
        mTagManager?.apply {
            mTagJumpListener?.let { setTagJumpListener(it) }
            mTagViewAdapter?.let { setCustomTagViewAdapter(it) }
            mTagSkippedListener?.let { setTagSkippedListener(it) }
            mTagsExecuteListener?.let { setTagsExecuteListener(it) }
        }
    }

    private fun checkListeners() {
        // Only empty slots take this controller, so a listener set by the caller is kept. A setter
        // called after creation does not reach the current manager.
        if(mTagInterceptListener == null){
            mTagInterceptListener = this
        }
        if(mTagAreaStatusListener == null){
            mTagAreaStatusListener = this
        }
        if(mTagWebPageListener == null){
            mTagWebPageListener = this
        }
    }

    private fun initInterpolator() {
        if (mInterpolationHelper == null) {
            // The helper is made once and dropped on release. The callback skips the tick and
            // returns false when the manager is gone or the provider refuses tags.
            mInterpolationHelper = InterpolationHelper(1000, object : ITickCallback {
                override fun onInterpolate(timeStamp: Long): Boolean {
                    val isValid = mTagManager != null && mPlayerView?.canShowTagNow() == true
                    if (isValid) {
                        onTimeTick(timeStamp)
                    }
                    return isValid
                }
            })
        }
    }

    private fun onTimeTick(timeStamp: Long) {
        CLogger.i(TAG, "onTimeTick, timeStamp = $timeStamp")
        mLastLocalTimeStamp = timeStamp
        mTagManager?.onPlayInfo(mLastLocalTimeStamp)
        // The entrance view is refreshed on every tick, so its countdown follows the local clock.
        onUpdateEntranceView()
    }

    /**
     * 画面大小改变或者视频源改变时更新标签容器大小及标签容器大小，视窗大小和视频分辨率改变
     */
    private var mVideoViewObserver = ViewTreeObserver.OnGlobalLayoutListener {
        // Held in a field so the same instance can be removed in releaseVideoTagManger.
        updateTagArea()
    }

    /**************  标签作用域变化通知回调   **************/

    override fun onTagAreaHide(tagInfo: CodecTagInfo, isInRenderingList: Boolean) {
        CLogger.i(TAG, "onTagAreaHide, tag = $tagInfo")
        // Hiding the tag whose entrance is shown clears it before a replacement is looked for.
        if (tagInfo == mShowingCodecInfo) {
            hideOutSideEntrance()
            mShowingCodecInfo = null
        }
        if (!isInRenderingList) {
            // The running best starts as null and is passed to isHigherThan as the first
            // comparison target.
            var highestPriorityCodecInfo: CodecTagInfo? = null;
            mTagViewContainer?.let {
                val count = it.childCount
                for (i in 0 until count) { // 查找渲染列表中优先级最高的，并展示
                    val tag = it.getChildAt(i)?.tag
                    // Only child views whose tag is a CodecTagInfo with an extra entrance and time
                    // left can win.
                    if (tag is CodecTagInfo && tag.hasExtraEntrance() && tag.getCloseLeftTimeInMillis() > 0 && tag.isHigherThan(highestPriorityCodecInfo)) {
                        highestPriorityCodecInfo = tag
                    }
                }
                // When no child qualifies, the entrance stays as left above.
                highestPriorityCodecInfo?.let { info ->
                    mShowingCodecInfo = info
                    onUpdateEntranceView()
                }
            }
        }
    }

    override fun onTagAreaShow(tagInfo: CodecTagInfo) {
        CLogger.i(TAG, "onTagAreaShow, tag = $tagInfo")
        // Tags without an extra entrance or with no close time left never replace the shown one.
        if (tagInfo.hasExtraEntrance() && tagInfo.getCloseLeftTimeInMillis() > 0) {
            // 待展示的二跳入口优先级更高
            if (mShowingCodecInfo == null || tagInfo.isHigherThan(mShowingCodecInfo)) {
                mShowingCodecInfo = tagInfo
                onUpdateEntranceView()
            }
        }
    }


    private fun onUpdateEntranceView(){
        mShowingCodecInfo?.let {
            // With no manager the time defaults to 0, so the entrance is hidden.
            var tagEffectLeftTime = mTagManager?.getTagEffectLeftTime(it) ?: 0L
            if (tagEffectLeftTime <= 0) { // 已超出设定显示时间
                hideOutSideEntrance()
            } else {
                // The shown time is the longer of the two, for example close 3000 ms and effect
                // 5000 ms give 5000.
                val leftTime = Math.max(it.getCloseLeftTimeInMillis(), tagEffectLeftTime)
                showOutSideEntrance(it, leftTime, tagEffectLeftTime)
            }
        }?:hideOutSideEntrance()
    }

    private fun hideOutSideEntrance(){
        mCodecEntranceListener?.hideOutSideEntrance()
    }

    private fun showOutSideEntrance(tagInfo: CodecTagInfo, showLeftTime: Long,tagEffectLeftTime: Long){
        mCodecEntranceListener?.showOutSideEntrance(tagInfo,showLeftTime,tagEffectLeftTime)
    }

    /**
     * 释放标签扫描器
     */
    private fun releaseVideoTagManger() {
        CLogger.i(TAG, "releaseVideoTagManger, mTagManager: $mTagManager")
        // Status 3 goes out while the manager is still alive.
        mTagManager?.onPlayStatusChanged(3)
        mPlayerView?.getVideoView()?.viewTreeObserver?.removeOnGlobalLayoutListener(mVideoViewObserver)
        // The list is read before onDestroy; with no manager the earlier list is kept, so repeated
        // releases do not wipe it.
        mLastCodecList = if (mTagManager == null) mLastCodecList else mTagManager?.currentTagList()
        mTagManager?.onDestroy()
        mTagManager = null
        mInterpolationHelper?.release()
        mInterpolationHelper = null
        // Only the stream timestamp is reset here; the local one is kept until the next manager is
        // created.
        mLastStreamTimeStamp = -1L
    }

    override fun onTagIntercept(tagMid: String?,clientMinVer: String?,appEnv: String?,codecTagInfo: CodecTagInfo): Boolean {
        // All three checks run and log, and any single failure intercepts the tag.
        var isIntercept = false

        if (!TextUtils.equals(tagMid, mGroupBizId)) {
            CLogger.i(TAG, "onTagIntercept-groupBizId not match,target mid:$tagMid,current:$mGroupBizId")
            isIntercept = true
        }

        if (!isVersionValid(clientMinVer)) {
            CLogger.i(TAG, "onTagIntercept - version not match, targetVersion = $clientMinVer")
            isIntercept = true
        }

        if (!isEnvValid(appEnv)) {
            CLogger.i(TAG, "onTagIntercept - evn not match, appEnv = $appEnv")
            isIntercept = true
        }
        return isIntercept
    }

    open fun isVersionValid(minVer: String?): Boolean {
        // An empty minimum version always passes. Otherwise a parsed value below 1, or an app
        // version lower than it, rejects the tag.
        if (!TextUtils.isEmpty(minVer)) {
            val appVer = VersionUtils.getCurrentLongVer()
            val tagMinVer = VersionUtils.getLongVerByString(minVer)
            if (tagMinVer < 1 || appVer < tagMinVer) {
                return false
            }
        }
        return true
    }

    open fun isEnvValid(targetEnv: String?): Boolean {
        var isValid = true
        // "0" always passes. "2" passes unless the env listener reports release, and also passes
        // when there is no listener. "1" passes only when the listener reports release. Any other
        // value, null included, fails.
        if (!TextUtils.equals(ENV_DEBUG, targetEnv)) {
            if (TextUtils.equals(ENV_PRE_RELEASE, targetEnv)
                    && (CodecTagSdkMgr.envListener?.isReleaseEvn() != true)) {
                return isValid
            }
            if (TextUtils.equals(ENV_RELEASE, targetEnv)
                    && (CodecTagSdkMgr.envListener?.isReleaseEvn() == true)) {
                return isValid
            }
            isValid = false
        }
        return isValid
    }

    override fun onWebviewTagInfo(tagInfo: CodecTagInfo) {
        CLogger.i(TAG, "onWebviewTagInfo, tag = $tagInfo")
        // The parameters depend on full-screen state; a null result sends nothing to the web view.
        val json = CodecHelper.getJsonParams(tagInfo,mPlayerView?.isFullScreenMode() == true)
        if (null != json) {
            mWebViewListener?.updateParamToWebView(json)
        }
    }

    override fun onWebviewOpen(arg1: String?, openType: String?, tagInfo: CodecTagInfo, singleLaunch: Boolean) {
        val openStyle = convertOpenType(openType)
        val isInFullScreen = mPlayerView?.isFullScreenMode() == true
        // 可在WebView展示且满足以下条件则打开更多模式
        if (isCanOpenWebView(isInFullScreen, openStyle, tagInfo, singleLaunch)) {
            val canOpenMoreStyle = mPlayerView?.canOpenMoreStyleWebView() ?: true
            if (!canOpenMoreStyle) {
                CLogger.i(TAG, "current panel showing, skip more mode")
                return
            }
        }
        // 供实现类处理多跳控制
        if (handleWebViewOpen(tagInfo, openStyle)) {
            CLogger.i(TAG, "handleWebViewOpen hook, skip more mode")
            return
        }
        // H5 tags are preloaded; other tags open directly, both with the same URL helper.
        if (tagInfo.isOpenH5Type()) {
            val url = CodecHelper.getOpenUrl(tagInfo, isInFullScreen)
            mWebViewListener?.preLoadWebView(WebViewParam.newUrlInstance(url, openStyle, tagInfo))
        } else {
            val openUrl = CodecHelper.getOpenUrl(tagInfo, isInFullScreen)
            mWebViewListener?.openWebView(WebViewParam.newUrlInstance(openUrl, openStyle, tagInfo))
        }
    }

    protected open fun handleWebViewOpen(tagInfo: CodecTagInfo, openStyle: Int): Boolean {
        return false
    }

    private fun isCanOpenWebView(isInFullScreen: Boolean, openStyle: Int, tagInfo: CodecTagInfo, singleLaunch: Boolean): Boolean {
        // All four conditions must hold.
        return !singleLaunch && isInFullScreen && openStyle == 2 && tagInfo.isOpenH5Type()
    }

    fun convertOpenType(openType: String?): Int {
        // A null, empty or non-numeric type means 1.
        val openTypeArg = openType?.toIntOrNull() ?: 1
        return when (openTypeArg) {
            2 -> {
                // Style 2 falls back to 1 before Nougat. Unknown numbers pass through, so "5"
                // gives 5.
                if (VersionUtils.hasNougat()) 2 else 1
            }
            1 -> {
                1
            }
            3 -> {
                3
            }
            else -> {
                openTypeArg
            }
        }
    }

    /**
     *  标签数据监听器
     */
    override  fun setTagDataListener(listener: OnTagDataListener?){
        // Setters only store the listener; it reaches a manager at the next initVideoTagManger.
        mTagDataListener = listener
    }

    /**
     * 设置查看二跳信息标签被拦截监听器
     */
    override fun setWebPageListener(listener: OnWebPageListener?){
        mTagWebPageListener = listener
    }

    /**
     * 设置处理二跳链接的监听器
     * 如果需要处理二跳链接跳转到webView或默认浏览器的情况，就需要添加这个监听器
     * 一般会在点击互动标签的时候调用到
     */
    override fun setTagJumpListener(listener: OnTagJumpListener?){
        mTagJumpListener = listener
    }

    /**
     * 设置自定义的互动标签View渲染器
     * 如果需要自定义渲染互动标签View，就需要添加这个监听器
     * 一般在有渲染View的时候调用到
     */
    override fun setTagViewAdapter(adapter: ICodecTagViewAdapter?){
        mTagViewAdapter = adapter
    }

    /**
     * 设置自定义的互动标签执行监听器
     * 如果需要自定义处理互动标签执行动作的话，就需要添加这个监听器
     */
    override fun setCustomTagListener(listener: OnCustomTagListener?){
        mTagCustomExeListener = listener
    }

    override fun setCodecEntranceListener(listener: CodecEntranceListener?){
        mCodecEntranceListener = listener
    }

    /**
     * 该监听器会返回所有执行的互动标签，包括跳转和渲染的时候会调用
     */
    override fun setTagsExecuteListener(listener: OnTagsExecuteListener?){
        mTagsExecuteListener = listener
    }

    /**
     * 将SDK无法识别的互动标签返回出来
     * @param listener 返回的互动标签没有渲染和跳转数据
     */
    fun setTagSkippedListener(listener: OnTagSkippedListener){
        mTagSkippedListener = listener
    }

    override fun setWebViewListener(listener: ICodecWebViewListener?) {
        mWebViewListener = listener
    }

    /**
     * Read-only views of internal state; each is null or -1 after release, except
     * lastLocalTimeStamp and lastCodecList.
     */
    val tagManager: ICodecTagManager?
        get() = mTagManager

    val lastTimeStamp get() = mLastStreamTimeStamp

    val lastLocalTimeStamp get() = mLastLocalTimeStamp

    val lastCodecList get() = mLastCodecList

    val interpolationHelper get() = mInterpolationHelper

    fun getShowingCodecInfo() = mShowingCodecInfo

    companion object {
        private const val TAG = "CodecController"

        /**
         * Compared as strings with the appEnv value in isEnvValid.
         */
        private const val ENV_DEBUG = "0"
        private const val ENV_RELEASE = "1"
        private const val ENV_PRE_RELEASE = "2"
    }
}
