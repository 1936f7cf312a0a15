/*
 * Keeps the ordered tags of one group id, fed by long-connection pushes and by periodic full HTTP
 * pulls, and answers which tags should fire or are in effect at a given video time. onCreate
 * registers with LiveChannelManager, pulls at once and schedules a backup timer. Channel open
 * stops that timer; channel close restarts it while the app is in the foreground. Every batch
 * passes through the interceptor, delete markers and group filtering into mFullDots, which both
 * query methods scan. The list and set that the queries return are this object's own fields,
 * cleared by the next call.
 */
package com.tencent.qqsports.codec.core.data

import android.text.TextUtils
import com.tencent.qqsports.channel.ChannelConfigAccess
import com.tencent.qqsports.channel.callbacks.IChannelDataRecvListener
import com.tencent.qqsports.channel.callbacks.IChannelStatusListener
import com.tencent.qqsports.channel.core.LiveChannelManager
import com.tencent.qqsports.channel.pojo.WrapMsg
import com.tencent.qqsports.channel.utils.http.Cancelable
import com.tencent.qqsports.channel.utils.http.HttpResultListener
import com.tencent.qqsports.codec.CodecTagSdkMgr
import com.tencent.qqsports.codec.core.OnTagDataListener
import com.tencent.qqsports.codec.core.OnTagInterceptListener
import com.tencent.qqsports.codec.core.OnTagSkippedListener
import com.tencent.qqsports.codec.utils.CLogger
import com.tencent.qqsports.common.TimerTaskManager
import com.tencent.qqsports.common.toolbox.Foreground
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo
import com.tencent.qqsports.servicepojo.codec.FullCodecPO
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.TreeSet

/**
 * Description: 码流打点数据源实现类
 */
internal class CodecDataSourceImpl : IChannelDataRecvListener, IChannelStatusListener, ICodecDataSource {
    private companion object {
        private const val TAG = "CodecDataSourceImpl"
        /**
         * Used whenever the server's durationMs is zero or negative.
         */
        private const val DEFAULT_REFRESH_INTERVAL = 30 * 1000L
    }

    private var mGroupBizId: String? = null
    private var mRefreshInterval: Long = 0
    /**
     * Set when a pull starts or a push arrives; startBackupTimer uses it to shorten the first
     * delay.
     */
    private var mLastUpdatedTime: Long = 0
    private var mRequestOnFly: Cancelable? = null
    private var mTimerTaskId: String? = null
    /**
     * False until a full response is stored; it picks tagType 3 or 2 and keeps the timer alive
     * until set.
     */
    private var mPulledFull: Boolean = false
    /**
     * A non-empty version equal to this one makes onDataComplete skip storing.
     */
    private var mLastFullTagsVersion: String? = null
    private var mInterceptor: OnTagInterceptListener? = null
    private var mTagDataListener: OnTagDataListener? = null
    private var mTagSkippedListener: OnTagSkippedListener? = null

    // 按videoTimestamp排序
    private val mItemComparator = compareBy<CodecTagInfo>({ it.videoTimestampLong }, { it.dotId })
    /**
     * Ordered by videoTimestamp, then dotId, so tags that share a timestamp are all kept; a
     * received tag replaces the stored one with the same timestamp and dotId.
     */
    private val mFullDots = TreeSet<CodecTagInfo>(mItemComparator)
    /**
     * dotIds already handed out by getPendingExecuteTags; only clearExecuted empties it, so
     * executed tags are never returned twice.
     */
    private val mExecutedSet = HashSet<String>()
    private val mEffectingSet = HashSet<String>()
    /**
     * dotIds of delete-type tags in the current onTagReceived batch; cleared before and after each
     * batch.
     */
    private var mPendingRemoveSet = HashSet<String>()  // 待移除列表
    /**
     * -1 until the first query; skip reporting needs a positive value.
     */
    private var mLastQueryTimeStamp = -1L  // 上次地查询动作时间戳
    private val mTempList = ArrayList<CodecTagInfo>()
    private val mTempSkippedList = ArrayList<CodecTagInfo>()
    private val mTempMap = HashMap<String, CodecTagInfo>()


    override fun onChannelMsgRecv(obj: Any?) {
        val groupBizId = WrapMsg.getGroupName(obj)
        CLogger.i(TAG, "onCodecMsgRecv()-groupBizId:$groupBizId,mGroupBizId:$mGroupBizId")
        // Messages without a group name are accepted as belonging to this group.
        if (groupBizId.isNullOrEmpty() || groupBizId == mGroupBizId) {
            val dotObj = WrapMsg.getParsedObject(obj)
            // Only a non-empty list whose first element is a CodecTagInfo counts as tags; anything
            // else is ignored silently.
            if (dotObj is ArrayList<*> && dotObj.size > 0 && dotObj[0] is CodecTagInfo) {
                // Moving this forward pushes back the first run of the next backup timer.
                mLastUpdatedTime = System.currentTimeMillis()  // 更新上次更新时间
                @Suppress("UNCHECKED_CAST")
                onTagReceived(dotObj as ArrayList<CodecTagInfo>, 1)  // 长连接增量数据
            }
        } else {
            CLogger.e(TAG, "-->onCodecMsgRecv()--接收到非本比赛的长连接消息,直接丢弃")
        }
    }

    override fun onCreate(sid: String?) {
        CLogger.i(TAG, "-->onCreate()-groupBizId:$sid")
        mGroupBizId = sid
        LiveChannelManager.getInstance().addDataListener(this)
        LiveChannelManager.getInstance().addChannelStatusListener(this)
        // Pulls and schedules the timer regardless of channel state; a later onChannelStatusOpen
        // cancels the timer.
        startRequest()
    }

    override fun getGroupBizId(): String? {
        return mGroupBizId
    }

    override fun clearExecuted() {
        mExecutedSet.clear()
    }

    override fun getAllTags(): List<CodecTagInfo> {
        // A copy in timestamp then dotId order, so callers can't alter the stored set.
        return mFullDots.toList()
    }

    @Synchronized
    override fun getPendingExecuteTags(videoTime: Long): List<CodecTagInfo> {
        // Scans unexecuted tags at or before videoTime in timestamp order. Delayed-close tags
        // still open go straight into mTempList. Show tags gather in mTempMap by dotId, and a
        // later hide drops its closeDotId, so only shows not yet hidden survive. Other tags are
        // returned if recent, or else reported as skipped.
        mTempList.clear()
        mTempMap.clear()
        mTempSkippedList.clear()
        mFullDots.forEach {
            if (!isTagExecuted(it) && it.videoTimestampLong <= videoTime) {
                processFullDotsElement(videoTime, it)
            }
        }
        if (mTempMap.isNotEmpty()) {
            mTempList.addAll(mTempMap.values)
        }
        // Surviving shows are marked too, so each tag returned is returned only once until
        // clearExecuted.
        mTempList.forEach {
            // 标记当前与之有关联的动作为已执行
            mExecutedSet.add(it.dotId)
        }
        // Called even when nothing was skipped, with an empty list.
        mTagSkippedListener?.onTagSkipped(mTempSkippedList)
        // Set after the scan, so the next skip window starts after this time. Example: query at
        // 10000, then 20000: a plain tag at 12000 is older than 15000 but after 10000, so it is
        // skipped. It is not marked executed, but later queries never report it again because
        // 12000 is not after 20000.
        mLastQueryTimeStamp = videoTime
        return mTempList
    }

    private fun processFullDotsElement(videoTime: Long, item: CodecTagInfo) {
        // The empty branch means the tag was handled as a delayed-close, show or hide; only plain
        // tags reach the 5 s window. A delayed-close tag that has already closed is dropped
        // without that check.
        if (processFullDotActions(videoTime, item, mTempList, mTempMap)) {
        } else {
            processFullDotTimestamp(videoTime, item, mTempList, mTempSkippedList)
        }
    }

    private fun processFullDotActions(videoTime: Long, item: CodecTagInfo, list: ArrayList<CodecTagInfo>,
                                      tempMap: HashMap<String, CodecTagInfo>): Boolean {
        // False only for a tag with no positive close time that is neither a show nor a hide.
        var hasDotIntent = true
        when {
            item.closeLeftTimeInMillis > 0L -> {
                // 延时打点, 只处理尚未消逝的打点
                if (item.closeEndTimestamp > videoTime) {
                    CLogger.i(TAG, "getPendingExecuteTags - old dot, but still effecting")
                    list.add(item)
                }
            }
            // 普通打点
            item.isActionShow -> {  // 有显示动作
                CLogger.i(TAG, "getPendingExecuteTags - old show dot, pending...")
                item.dotId?.let {
                    tempMap[it] = item  // 扔进map缓存
                }
            }
            item.isActionHide -> {
                CLogger.i(TAG, "getPendingExecuteTags - old hide dot, pending...")
                item.closeDotId?.let {
                    // A hide only cancels a show met earlier in the scan, so one at an earlier
                    // timestamp, or the same timestamp with a smaller dotId.
                    tempMap.remove(it)  // 把显示打点从map里面移除
                }
            }
            else -> {  // 无实际显示动作
                hasDotIntent = false
            }
        }
        return hasDotIntent
    }

    private fun processFullDotTimestamp(videoTime: Long, item: CodecTagInfo, list: ArrayList<CodecTagInfo>,
                                        skippedList: ArrayList<CodecTagInfo>) {
        // Strict lower bound: at videoTime 20000, timestamps 15001 to 20000 qualify.
        if (item.videoTimestampLong > videoTime - 5 * 1000) {
            CLogger.i(TAG, "getPendingExecuteTags - simple dot in time range...")
            list.add(item)  // 距当前时间5s内的普通打点
        } else {
            CLogger.i(TAG, "getPendingExecuteTags - simple dot out of time range...")
            // The first query never reports skips, because mLastQueryTimeStamp is still -1.
            if (mLastQueryTimeStamp > 0 && item.videoTimestampLong > mLastQueryTimeStamp) {
                // 两次查询时间范围之间的打点 且 时间的差距超过5s, 收集起来, 给到外界
                skippedList.add(item)
            }
        }
    }

    private fun isTagExecuted(item: CodecTagInfo): Boolean {
        return mExecutedSet.contains(item.dotId)
    }

    @Synchronized
    override fun onTagReceived(list: ArrayList<CodecTagInfo>?, tagType: Int) {
        // The listener sees the batch before interception and filtering; the removeAll below then
        // changes the caller's list in place.
        mTagDataListener?.onTagDataReceive(list, tagType)
        mPendingRemoveSet.clear()
        if (!list.isNullOrEmpty()) {
            // A tag is dropped when the interceptor returns true; with no interceptor every tag is
            // kept.
            list.removeAll {
                mInterceptor?.onTagIntercept(it.mid, it.appVer, it.appEnv, it) ?: false
            }

            list.forEach {
                if (it.isDeleteType) {
                    CLogger.i(TAG, "onTagReceived(), [DELETE] dotId: ${it.dotId}, dotinfo = $it")
                    mPendingRemoveSet.add(it.dotId)
                }
            }
            // TreeSet.add keeps an existing element that compares equal, so the stored copy is
            // removed first to let the new one take its place.
            list.forEach { mFullDots.remove(it) }
            mFullDots.addAll(list)

            // Deleting by dotId removes every stored tag with that id at any timestamp, and the
            // delete markers too. Tags with no timestamp or dotId, or whose mid differs from the
            // group id, are purged. An empty or null batch leaves stored tags untouched.
            mFullDots.removeAll {
                return@removeAll mPendingRemoveSet.contains(it.dotId) || it.videoTimestamp == null || it.dotId == null ||
                        !TextUtils.equals(mGroupBizId, it.mid)
            }
        }
        mPendingRemoveSet.clear()
    }

    @Synchronized
    override fun queryEffectingTags(videoTime: Long): HashSet<String> {
        // Uses the same show and hide pairing, but ignores mExecutedSet and has no time window, so
        // plain tags never count as effecting.
        mEffectingSet.clear()
        mTempMap.clear()
        mFullDots.forEach {
            if (it.videoTimestampLong <= videoTime) {
                processTagElement(mEffectingSet, mTempMap, it, videoTime)
            }
        }
        mTempMap.values.forEach {  // add所有仍然有效的显示类打点事件
            mEffectingSet.add(it.dotId)
        }
        return mEffectingSet
    }

    private fun processTagElement(set: HashSet<String>, cacheMap: HashMap<String, CodecTagInfo>, item: CodecTagInfo,
                                  videoTime: Long) {
        when {
            item.closeLeftTimeInMillis > 0L -> {
                // 延时打点, 还在有效区间内(已过了显示时间, 在隐藏时间之前)
                if (item.closeEndTimestamp >= videoTime) {
                    set.add(item.dotId)
                }
            }
            item.isActionShow -> {  // 有显示动作
                item.dotId?.let {
                    cacheMap[it] = item  // 扔进map缓存
                }
            }
            item.isActionHide -> {
                // 隐藏类打点, 过滤与其关联的显示打点
                item.closeDotId?.let {
                    cacheMap.remove(it)  // 把显示打点从map里面移除
                }
            }
            else -> {  // 无实际显示动作
            }
        }
    }

    override fun setTagInterceptor(interceptor: OnTagInterceptListener?) {
        mInterceptor = interceptor
    }

    override fun setTagDataListener(dataListener: OnTagDataListener) {
        mTagDataListener = dataListener
    }

    override fun setTagSkippedListener(skippedListener: OnTagSkippedListener) {
        mTagSkippedListener = skippedListener
    }

    override fun onDestroy() {
        CLogger.i(TAG, "-->onDestroy()")
        LiveChannelManager.getInstance().removeDataListener(this)
        LiveChannelManager.getInstance().removeChannelStatusListener(this)
        mRequestOnFly?.cancel()
        mRequestOnFly = null
        stopBackupTimer()
        mFullDots.clear()
        // mExecutedSet, the pull flags and the data and skipped listeners stay as they are.
        mInterceptor = null
    }

    override fun onChannelStatusOpen() {
        CLogger.i(TAG, "-->onChannelStatusOpen()")
        // Once the channel is open, pushes bring increments, so polling stops.
        stopBackupTimer()
    }

    override fun onChannelStatusClose(reason: Int) {
        val isAppForeground = Foreground.getInstance().isForeground
        CLogger.i(TAG, "-->onChannelStatusClose(),mTimerTaskId:$mTimerTaskId,isAppForeground:$isAppForeground")
        // Only starts when no timer is scheduled, so repeated close events don't stack timers.
        if (mTimerTaskId.isNullOrEmpty() && isAppForeground) {
            startBackupTimer()
        }
    }

    override fun onDisconnectChannel() {
        super<IChannelStatusListener>.onDisconnectChannel()
        CLogger.i(TAG, "-->onDisconnectChannel()-")
        // Clears pull state, so the next full pull counts as first (tagType 3) and any version is
        // stored again; stored tags stay.
        reset()
    }

    private fun getCgiAddress(): String {
        // An empty address makes pullFullData skip the request.
        return CodecTagSdkMgr.addressProvider?.getBackupCgiAddress() ?: ""
    }

    private val mHttpResultListener = object : HttpResultListener {
        override fun onDataComplete(obj: Any?) {
            CLogger.i(TAG, "onDataComplete")
            mRequestOnFly = null
            if (obj is FullCodecPO) {
                // A missing version is always stored; a repeated one skips storing, yet the timer
                // decision below still runs.
                if (obj.version.isNullOrEmpty() || !TextUtils.equals(obj.version, mLastFullTagsVersion)) {  // 新版本信息, 才做存储
                    mLastFullTagsVersion = obj.version
                    // 2: 再次拉取的全量数据, 3: 首次拉取的全量数据
                    val tagType = if (mPulledFull) 2
                    else 3
                    onTagReceived(obj.liveDots, tagType)
                    mRefreshInterval = obj.durationMs
                    mPulledFull = true
                }
            }
            // Errors and successes both go through shouldRestartTimer, so polling continues on
            // failure while in the foreground.
            if (shouldRestartTimer()) {
                startBackupTimer()
            } else {
                stopBackupTimer()
            }
        }

        override fun onDataError(retCode: Int, retMsg: String?) {
            mRequestOnFly = null
            CLogger.i(TAG, "onDataError, retCode:$retCode,retMsg:$retMsg")
            if (shouldRestartTimer()) {
                startBackupTimer()
            } else {
                stopBackupTimer()
            }
        }

    }

    private fun getRefreshInterval(): Long {
        return if (mRefreshInterval <= 0) DEFAULT_REFRESH_INTERVAL else mRefreshInterval
    }

    private fun stopBackupTimer() {
        if (!mTimerTaskId.isNullOrEmpty()) {
            CLogger.i(TAG, "stopBackupTimer")
            TimerTaskManager.getInstance().cancelTimerTask(mTimerTaskId)
            mTimerTaskId = null
        }
    }

    private fun startBackupTimer() {
        stopBackupTimer()
        if (!mGroupBizId.isNullOrEmpty()) {
            CLogger.i(TAG, "startBackupTimer,mGroupBizId:$mGroupBizId")
            // Example: period 30000, last update 10000 ms ago, so the first run comes after 20000.
            // If there was never an update, the delay is the full period.
            var delay = System.currentTimeMillis() - mLastUpdatedTime
            val period = getRefreshInterval()
            delay = if (delay > 0 && delay < period) {
                period - delay
            } else period
            CLogger.i(TAG, "addTimerTask, delay:$delay,period:$period")
            // Period is fixed at scheduling; a new durationMs applies only on the next
            // startBackupTimer.
            mTimerTaskId = TimerTaskManager.getInstance().addTimerTask({
                pullFullData()
            }, delay, period)
        }
    }

    private fun pullFullData() {
        CLogger.i(TAG, "pullFullData.....")
        mLastUpdatedTime = System.currentTimeMillis()
        val proxy = ChannelConfigAccess.getHttpProxy()
        val cgiAddress = getCgiAddress()
        if (proxy != null && cgiAddress.isNotEmpty()) {
            // Request URL is the backup address with the group id appended.
            mRequestOnFly = proxy.startRequest( "${cgiAddress}$mGroupBizId",
                    FullCodecPO::class.java, mHttpResultListener)
        }
    }

    private fun startRequest() {
        CLogger.i(TAG, "startRequest,mGroupBizId:$mGroupBizId")
        pullFullData()
        startBackupTimer()
    }

    private fun shouldRestartTimer(): Boolean {
        val isChannelOpened = LiveChannelManager.getInstance().isChannelOpened
        val isAppForeground = Foreground.getInstance().isForeground
        CLogger.d(TAG, "-->shouldRestartTimer()--isChannelOpened:$isChannelOpened,isAppForeground:$isAppForeground,mPulledFull:$mPulledFull")
        // Polls while the channel is closed or no full pull has been stored, but never in the
        // background.
        return (!isChannelOpened || !mPulledFull) && isAppForeground
    }

    private fun reset() {
        CLogger.i(TAG, "-->reset()-")
        mRequestOnFly?.cancel()
        mRequestOnFly = null
        stopBackupTimer()
        mLastUpdatedTime = 0L
        mPulledFull = false
        mRefreshInterval = 0L
        mLastFullTagsVersion = null
    }

}
