/*
 * Runs tags against video playback time. Tags passed to appendTags go to a data source, and each
 * onPlayInfo tick, taken only while the play status is 1, asks that source for the tags due at
 * that time. It hands those tags to web, area or custom listeners by action type, then hides area
 * views whose close time has passed or that are no longer effecting. The area manager is bound to
 * a container in onCreateView and released in onDestroy. Clicks on tag views come back through
 * onTagClicked, which lets the jump listener intercept before dispatching by jump type.
 */
package com.tencent.qqsports.codec.core

import android.view.View
import android.view.ViewGroup

import com.tencent.qqsports.codec.core.data.CodecDataSourceImpl
import com.tencent.qqsports.codec.core.data.ICodecDataSource
import com.tencent.qqsports.codec.core.view.CodecTagAreaManager
import com.tencent.qqsports.codec.core.view.OnTagViewClickListener
import com.tencent.qqsports.codec.core.view.adapter.ICodecTagViewAdapter
import com.tencent.qqsports.codec.utils.CLogger
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo

/**
 * Tag逻辑管理类
 */
class CodecTagManagerImpl : ICodecTagManager {

    companion object {
        const val TAG = "CodecTagManagerImpl"
    }

    /**
     * The area listener and view adapter are kept here as well as handed to the area manager,
     * because detachView clears them on the manager and a later attachView reapplies these stored
     * values.
     */
    private var mTagAreaListener: OnTagAreaStatusListener? = null
    private var mCustomTagViewFactory: ICodecTagViewAdapter? = null
    private var mCodecDataSource: ICodecDataSource? = CodecDataSourceImpl()
    private var mTagAreaManager: CodecTagAreaManager? = CodecTagAreaManager()

    private var mTagJumpListener: OnTagJumpListener? = null

    private var mCustomTagListener: OnCustomTagListener? = null

    private var mWebPageListener: OnWebPageListener? = null

    private var mTagsExecuteListener: OnTagsExecuteListener? = null

    /**
     * onPlayInfo does nothing unless this equals 1, so ticks are ignored until
     * onPlayStatusChanged(1) arrives.
     */
    private var mPlayStatus: Int = 3

    /**
     * Stays -1 until the first handled tick; used to detect backward seeks and as the current time
     * for show, hide and remaining-time decisions.
     */
    private var mLastTimeTick: Long = -1L

    /**
     * Installed on the area manager in attachView so that taps on tag views reach onTagClicked
     * with their CodecTagInfo.
     */
    private val mTagViewClickListener = object : OnTagViewClickListener {

        override fun onViewClick(view: View, tagInfo: CodecTagInfo) {
            onTagClicked(tagInfo)
        }
    }

    override fun onCreate(groupBizId: String?) {
        CLogger.d(TAG, "onCreate, groupBizId = $groupBizId")
        mCodecDataSource?.onCreate(groupBizId)
    }

    override fun onCreateView(container: ViewGroup) {
        CLogger.d(TAG, "onCreateView")
        attachView(container)
    }

    override fun getGroupBizId(): String? {
        return mCodecDataSource?.groupBizId
    }

    private fun attachView(parent: ViewGroup) {
        mTagAreaManager?.bindViewContainer(parent)
        mTagAreaManager?.setTagAreaListener(mTagAreaListener)
        mTagAreaManager?.setCustomViewAdapter(mCustomTagViewFactory)
        mTagAreaManager?.setOnTagViewClickListener(mTagViewClickListener)
    }

    /**
     * Clears the manager's listeners and adapter, but the fields keep them for any later
     * attachView.
     */
    private fun detachView() {
        mTagAreaManager?.unbindViewContainer()
        mTagAreaManager?.setTagAreaListener(null)
        mTagAreaManager?.setCustomViewAdapter(null)
        mTagAreaManager?.setOnTagViewClickListener(null)
    }

    override fun onDestroy() {
        CLogger.d(TAG, "onDestroy")
        detachView()
        mCodecDataSource?.onDestroy()
        mTagAreaManager?.onDestroy()
    }

    /**
     * Drops every shown view and the data source's executed record together, so views and executed
     * state do not disagree after the pause.
     */
    override fun onPause() {
        CLogger.d(TAG, "onPause")
        mTagAreaManager?.clearAllViews()
        mCodecDataSource?.clearExecuted()
    }

    override fun onResume() {
        CLogger.d(TAG, "onResume")
    }

    override fun appendTags(tagList: ArrayList<CodecTagInfo>?, status: Int) {
        mCodecDataSource?.onTagReceived(tagList, status)
    }

    override fun setTagAreaListener(areaListener: OnTagAreaStatusListener) {
        mTagAreaListener = areaListener
        mTagAreaManager?.setTagAreaListener(areaListener)
    }

    override fun setTagJumpListener(jumpListener: OnTagJumpListener) {
        mTagJumpListener = jumpListener
    }

    override fun setTagInterceptor(interceptor: OnTagInterceptListener) {
        mCodecDataSource?.setTagInterceptor(interceptor)
    }

    override fun setCustomTagListener(customTagListener: OnCustomTagListener) {
        mCustomTagListener = customTagListener
    }

    override fun setWebviewTagInfoListener(webviewTagInfoListener: OnWebPageListener) {
        mWebPageListener = webviewTagInfoListener
    }

    override fun setCustomTagViewAdapter(customTagViewListener: ICodecTagViewAdapter) {
        mCustomTagViewFactory = customTagViewListener
        mTagAreaManager?.setCustomViewAdapter(customTagViewListener)
    }

    override fun setTagDataListener(dataListener: OnTagDataListener) {
        mCodecDataSource?.setTagDataListener(dataListener)
    }

    override fun setTagSkippedListener(skippedListener: OnTagSkippedListener) {
        mCodecDataSource?.setTagSkippedListener(skippedListener)
    }

    override fun setTagsExecuteListener(listener: OnTagsExecuteListener) {
        mTagsExecuteListener = listener
    }

    /**
     * 执行Tag列表(可能有跳转或其它逻辑)
     */
    private fun executeTags(tagInfoList: MutableList<CodecTagInfo>?) {
        // The execute listener is told on every handled tick, with the tick time, even when the
        // list is null or empty.
        mTagsExecuteListener?.onTagsExecute(mLastTimeTick, tagInfoList)
        if (tagInfoList.isNullOrEmpty()) {
            return
        }
        CLogger.i(TAG, "executeTags, tagList size = ${tagInfoList.size}")
        for (codecTagInfo in tagInfoList) {
            // Tags without an actionType are skipped, and an unknown type matches no branch and is
            // ignored.
            val type = codecTagInfo.actionType ?: continue
            // Types "1" and "2" go to the web page listener; "2" opens with false as the last
            // argument, while a click in onTagClicked passes true. Type "3" may show or hide an
            // area, "4" always hides it and "5" goes to the custom listener.
            when(type) {
                "1" -> mWebPageListener?.onWebviewTagInfo(codecTagInfo)
                "2" -> mWebPageListener?.onWebviewOpen(codecTagInfo.jumpInfo?.jumpUrl, codecTagInfo.fullScreenStyle, codecTagInfo, false)
                "3" -> handleAreaShowDot(codecTagInfo)
                "4" -> {
                    CLogger.i(TAG, "executeTags(TYPE_AREA_HIDE), tag = $codecTagInfo, lastTimeTick = $mLastTimeTick")
                    hideAreaView(codecTagInfo)
                }
                "5" -> mCustomTagListener?.onCustomTagExecute(codecTagInfo)
            }
        }
    }

    private fun handleAreaShowDot(codecTagInfo: CodecTagInfo) {
        // A timed tag whose close time has already passed is hidden rather than shown. For
        // example, with closeLeftTimeInMillis 5000 and closeEndTimestamp 12000, a tick of 15000
        // hides it and a tick of 11000 shows it.
        if (codecTagInfo.closeLeftTimeInMillis > 0 && codecTagInfo.closeEndTimestamp < mLastTimeTick) {
            CLogger.i(TAG, "executeTags(TYPE_AREA_SHOW), hide...tag = $codecTagInfo, lastTimeTick = $mLastTimeTick, closeEndTimestamp = ${codecTagInfo.closeEndTimestamp}")
            hideAreaView(codecTagInfo)
        } else {
            CLogger.i(TAG, "executeTags(TYPE_AREA_SHOW), show...tag = $codecTagInfo, lastTimeTick = $mLastTimeTick, closeEndTimestamp = ${codecTagInfo.closeEndTimestamp}")
            showAreaView(codecTagInfo)
        }
    }

    override fun onTagClicked(codecTagInfo: CodecTagInfo?) {
        // The jump listener is asked first, even when codecTagInfo is null; returning true stops
        // all further handling.
        if (mTagJumpListener?.onInterceptJump(codecTagInfo) == true) {
            CLogger.i(TAG, "onInterceptJump：$codecTagInfo")
            return
        }
        codecTagInfo ?: return
        val jumpInfo = codecTagInfo.jumpInfo ?: return
        CLogger.i(TAG, "onTagClicked：$codecTagInfo")
        // Jump type "1" opens a web page, "2" opens a mini program with sourceId and jumpPath, and
        // "3" passes the custom protocol; any other value does nothing.
        when (jumpInfo.jumpType) {
            "1" -> mWebPageListener?.onWebviewOpen(jumpInfo.jumpUrl, codecTagInfo.fullScreenStyle, codecTagInfo, true)
            "2" -> mTagJumpListener?.onMiniProgramOpen(jumpInfo.sourceId, jumpInfo.jumpPath, codecTagInfo)
            "3" -> mTagJumpListener?.onCustomJumpProtocol(jumpInfo.jumpProtocol, codecTagInfo)
        }
    }

    private fun showAreaView(codecTagInfo: CodecTagInfo) {
        CLogger.d(TAG, "showAreaView, tag = $codecTagInfo")
        mTagAreaManager?.showAreaView(codecTagInfo)
    }

    private fun hideAreaView(codecTagInfo: CodecTagInfo) {
        CLogger.d(TAG, "hideAreaView, tag = $codecTagInfo")
        mTagAreaManager?.hideAreaView(codecTagInfo)
    }

    override fun onPlayStatusChanged(status: Int) {
        mPlayStatus = status
    }

    override fun onPlayInfo(timeInMs: Long) {
        if (mPlayStatus == 1) {
            // Time moving backwards means a seek back. For example, a last tick of 30000 and a new
            // one of 10000 clear executed state and all views before the tags pending at 10000 are
            // fetched.
            if (timeInMs < mLastTimeTick) {
                CLogger.i(TAG, "onPlayInfo, progress invert....")
                mCodecDataSource?.clearExecuted()
                mTagAreaManager?.clearAllViews()
            }
            // Updated before fetching, because handleAreaShowDot and hideAreaView logging read
            // mLastTimeTick as the current time.
            mLastTimeTick = timeInMs
            var tagInfoList = mCodecDataSource?.getPendingExecuteTags(timeInMs)
            executeTags(tagInfoList)
            // Runs after executeTags, so views shown on this tick are checked against the same
            // time too.
            checkTimeOutTags(timeInMs)
        }
    }

    override fun currentTime(): Long {
        return mLastTimeTick
    }

    override fun currentTagList(): MutableList<CodecTagInfo>? {
        return mCodecDataSource?.allTags
    }

    /**
     * Walks the container's children and acts only on those whose view tag is a CodecTagInfo. A
     * view is hidden when its close time is reached (<= here, unlike < in handleAreaShowDot) or
     * when its dotId is absent from the effecting set. A null effecting result hides every tag
     * view.
     */
    private fun checkTimeOutTags(currentTime: Long) {
        val parentView = mTagAreaManager?.getContainerView()
        val totalCount = parentView?.childCount ?: 0
        val effectingTag = mCodecDataSource?.queryEffectingTags(currentTime)
        CLogger.d(TAG, "effecting tag = $effectingTag")
        for (i in 0 until totalCount) {
            val childView = parentView?.getChildAt(i)
            val tag = childView?.tag
            if (tag is CodecTagInfo) {
                var needHideView = false
                if (tag.closeLeftTimeInMillis > 0 && tag.closeEndTimestamp <= currentTime) {
                    //时间段到了，需要隐藏
                    needHideView = true
                    CLogger.i(TAG, "checkTimeOutTags(), out of time....$tag, currentTime = $currentTime")
                } else if (effectingTag == null ||!effectingTag.contains(tag.dotId)) {
                    //不在生效的Tag中，也需要隐藏
                    needHideView = true
                    CLogger.i(TAG, "checkTimeOutTags(), check not effecting....$tag, currentTime = $currentTime")
                }
                if (needHideView) {
                    mTagAreaManager?.hideAreaView(tag)
                }
            }
        }
    }

    /**
     * Nonzero only for a timed tag that started before the last tick. For example,
     * videoTimestampLong 10000, tick 12000 and closeEndTimestamp 15000 give 3000; the result goes
     * negative once the close time has passed.
     */
    override fun getTagEffectLeftTime(tagInfo: CodecTagInfo): Long {
        var leftTime = 0L
        if (tagInfo.closeLeftTimeInMillis > 0 && tagInfo.videoTimestampLong < mLastTimeTick) {
            leftTime = tagInfo.closeEndTimestamp - mLastTimeTick
        }
        return leftTime
    }

}
