/*
 * Keeps one process-wide casting session on top of ProjectionHelp. The init block starts the SDK
 * with app credentials and phone info, then registers the connect and player listeners declared
 * here. SDK connect events set or clear mDevice and are passed on to the IConnectListeners added
 * through addSelectListener. Player events first update the shared fields (mStatus, mCurPos,
 * mDuration, mCode, mCurDefn, mDefnList, mVolume) and are then passed on to the IPlayerListeners,
 * so those listeners read state that is already updated. startCast resets the session and either
 * fetches a stream URL and casts it as a URL video, or converts the video and casts it directly;
 * pause, resume, seekTo, setVolume and stopCast pass straight through to the SDK.
 */
package com.tencent.qqsports.tvproj

import com.lanvenex.icsdk.common.IDevice
import com.lanvenex.icsdk.common.TransmissionException
import com.lanvenex.projection.api.ProjectionHelp
import com.lanvenex.projection.api.entity.DlnaDeviceInfo
import com.lanvenex.projection.common.entity.DeviceWrapper
import com.lanvenex.projection.common.entity.PhoneInfo
import com.lanvenex.projection.common.entity.UserDetailInfo
import com.lanvenex.projection.common.entity.VideoInfo
import com.lanvenex.projection.common.entity.Volume
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo
import com.lanvenex.projection.common.entity.urlmessage.UrlVideo
import com.lanvenex.projection.common.inter.IConnectListener
import com.lanvenex.projection.common.inter.IPlayerListener
import com.lanvenex.projection.common.util.ProjectionUtil
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.GlobalVar
import com.tencent.qqsports.common.IVideoInfoUtils
import com.tencent.qqsports.common.interfaces.IDefinitionInfo
import com.tencent.qqsports.common.interfaces.IVideoInfo
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager
import com.tencent.qqsports.player.pojos.LocalDefinitionInfo
import com.tencent.qqsports.servicepojo.IJumpParam
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import com.tencent.qqsports.servicepojo.player.GameDefInfo
import com.tencent.qqsports.tvproj.pojo.DeviceWrapperExtKt

import org.json.JSONObject

import java.util.HashMap
import java.util.Locale

object TvProjDevCtrl {
    const val TAG = "TvProjDevCtrl"

    private val mConListenerList = mutableListOf<IConnectListener>()
    private val mPlayListenerList = mutableListOf<IPlayerListener>()
    /**
     * Device of the current session. A non-null onConnect sets it, and so does selectDevice for
     * DLNA devices; it is cleared only when a disconnect reports this same device. The is*Type
     * checks and getDeviceMediaType read it and answer false or MEDIA_NONE while it is null.
     */
    var mDevice: DeviceWrapper? = null
    var mVideoInfo: IVideoInfo? = null

    /**
     * Definition requested by the last startCast; onGetDyDefInfo uses its key to pick mCurDefn.
     */
    private var mExpDefn: IDefinitionInfo? = null
    var mCurDefn: IDefinitionInfo? = null
    private var mVolume: Volume? = null
    var mCode: String? = null
    var mDefnList: List<IDefinitionInfo>? = null
    /**
     * Holds the last status string from either onPlayChange overload, including statuses that
     * handleStatusChanged does not act on. It is stored after that status's fields are handled,
     * and resetVar clears it.
     */
    var mStatus: String? = null
    var mCurPos = 0L
    var mDuration = 0L
    /**
     * At most one of mProjUrlVideo and mProjVideoInfo is non-null at a time, because
     * setProjUrlVideo and setProjVideoInfo each clear the other.
     */
    private var mProjUrlVideo: UrlVideo? = null
    private var mProjVideoInfo: VideoInfo? = null
    var mPageJumpParam: AppJumpParam? = null
    var castDefinition: IDefinitionInfo = LocalDefinitionInfo.getDefaultDlnaDefn()

    /**
     * Created once on first use; getPhoneInfo changes this same instance on every call instead of
     * building a new one.
     */
    private val mPhoneInfo by lazy {
        val pf = PhoneInfo()
        pf.appName = TvProjConfig.getAppName()
        pf.appVersion = SystemUtil.getAppVersion()
        pf.platform = PHONE_PLATFORM
        val user = UserDetailInfo()
        pf.user = user
        pf
    }

    const val MEDIA_NONE = 0
    const val MEDIA_HLS = 1
    const val MEDIA_MP4 = 2
    private const val PHONE_PLATFORM = "2"


    /**
     * Caches getDeviceMediaType results per device, so each device's names are checked only once;
     * no entry is ever removed here.
     */
    private val deviceMediaTypeMap = HashMap<IDevice, Int>()

    /**
     * Entries are uppercased with Locale.ROOT so the result does not depend on the phone's locale.
     * getDeviceMediaType matches them with List.contains, which compares whole strings for
     * equality.
     */
    private val mp4Devices = listOf(
            "mikan_tv_*_*", "*_AllShare1.0_Samsung Electronics", "TCL Media Render_*_TCL",
            "*_MINT1.7.0.1_Sony Corporation", "*_*_Hisense", "*_*_SkyworthSRI", "*_*_Skyworth"
    ).map { it.uppercase(Locale.ROOT) }

    private val mConnectListener = object : IConnectListener {
        override fun onConnect(wrapper: DeviceWrapper?, e: TransmissionException?) {
            Loger.i(TAG, "connect device: $wrapper")
            // A callback with a null wrapper is only logged. A non-null wrapper becomes mDevice
            // even when e carries an error, and listeners receive e to judge the outcome.
            if (wrapper != null) {
                mDevice = wrapper
                notifyConnect(wrapper, e)
            }
        }

        override fun onDisconnect(wrapper: DeviceWrapper?) {
            Loger.i(TAG, "device disconnect: $wrapper, cast status: $mStatus")
            // Disconnects of any device other than mDevice are ignored. Listeners are told before
            // mDevice is cleared, so during their callback isDlnaType and the similar checks still
            // describe the disconnecting device.
            if (wrapper != null && ProjectionUtil.isSameDevice(mDevice, wrapper)) {
                notifyDisConnect(wrapper)
                Loger.w(TAG, "reset device to null")
                mDevice = null
            }
        }
    }

    private val mProjPlayListener = object : IPlayerListener {

        override fun onPlayChange(status: String?, info: VideoInfo?) {
            Loger.d(TAG, "status: $status, code: ${info?.result ?: "null"}")
            // Shared fields are updated before listeners are notified, so listeners can read
            // mCurPos, mCode and the definitions for this event.
            handleStatusChanged(status, info)
            notifyPlayChange(status, info)
        }

        override fun onPlayChange(status: String?, video: SingleUrlVideo?) {
            Loger.d(TAG, "url video status: $status, code: ${video?.result ?: "null"}")
            handleStatusChanged(status, video)
            notifyPlayChange(status, video)
        }

        override fun onVolumeChanged(volume: Volume?) {
            Loger.i(TAG, "onVolumChanged, volume: $volume")
            mVolume = volume
            notifyVolumeChange(volume)
        }

        override fun onSettingChange(item: String?, value: JSONObject?) {
            Loger.i(TAG, "onSettingChanged, item: $item, value: $value")
            notifySettingChange(item, value)
        }

    }

    /**
     * Runs on first access to TvProjDevCtrl, and getPhoneInfo here captures the login state at
     * that moment. startCast later pushes a fresh copy through refreshPhoneInfo.
     */
    init {
        var loger = TvProjLoger()
        ProjectionHelp.getInstance().setLogListener(loger)
        ProjectionHelp.getInstance().init(TvProjConfig.getAppId(), TvProjConfig.getAppSecret(), CApplication.getAppContext(), getPhoneInfo())
        ProjectionHelp.getInstance().setConnectListener(mConnectListener)
        ProjectionHelp.getInstance().setPlayerListener(mProjPlayListener)
        ProjectionHelp.getInstance().setMessageListener(TvProjMsgListener())
        ProjectionHelp.getInstance().setMtaReportListener(TvProjMtaReporter())
        RemoteDeviceConfig.init()
    }

    private fun handleStatusChanged(status: String?, info: VideoInfo?) {
        // Only "play", "error" and "start" update fields; any other status, null included, just
        // becomes mStatus.
        when(status) {
            "play" -> onGetPlayInfo(info)
            "error" -> onPlayError(info)
            "start" -> onGetDefn(info)
        }
        mStatus = status
    }

    private fun onGetDefn(info: VideoInfo?) {
        if (info != null) {
            Loger.i(TAG, "parse defn list")
            // The first "start" creates mCurDefn; after that the existing object is updated in
            // place, so code holding that reference sees the new clarity.
            if (mCurDefn == null) {
                mCurDefn = LocalDefinitionInfo(info.clarity)
            } else {
                mCurDefn?.update(info.clarity)
            }
            mDefnList = LocalDefinitionInfo.parseClarityList(info.clarityList)
        }
    }

    private fun onGetPlayInfo(info: VideoInfo?) {
        if (info != null) {
            // Both values from the SDK are scaled by 1000 before they are stored; for example,
            // duration 90 and offset 30 become mDuration 90000 and mCurPos 30000.
            mDuration = info.duration * 1000L
            mCurPos = info.offset * 1000L
        }
    }

    private fun onPlayError(info: VideoInfo?) {
        if (info != null) {
            mCode = info.result
        }
    }

    private fun handleStatusChanged(status: String?, video: SingleUrlVideo?) {
        // URL-video events have no "start" branch, so for URL casts the definitions come only from
        // the stream info handed over in startCast's fetch callback.
        when(status) {
            "play" -> onGetPlayInfo(video)
            "error" -> onPlayError(video)
        }
        mStatus = status
    }

    /**
     * Stream info of any type other than GameDefInfo or TVKNetVideoInfo leaves mCurDefn and
     * mDefnList unchanged.
     */
    private fun onGetDefn(any: Any?) {
        if (any is GameDefInfo) {
            onGetDyDefInfo(any)
        } else if (any is TVKNetVideoInfo) {
            onGetTvkVideoInfo(any)
        }
    }

    private fun onGetDyDefInfo(info: GameDefInfo) {
        // getDefnInfo receives the expected definition key, which is null when there is no
        // expected definition, together with "shd".
        mCurDefn = info.getDefnInfo(mExpDefn?.definitionKey, "shd")
        mDefnList = info.getDyPlayDefList()
    }

    private fun onGetTvkVideoInfo(info: TVKNetVideoInfo) {
        // mCurDefn becomes null when the info has no current definition.
        mCurDefn = info.curDefinition?.let { LocalDefinitionInfo(it) }
        mDefnList = LocalDefinitionInfo.parseList(info.definitionList)
    }

    private fun onGetPlayInfo(video: SingleUrlVideo?) {
        if (video != null) {
            mDuration = video.duration * 1000L
            mCurPos = video.offset * 1000L
        }
    }

    private fun onPlayError(video: SingleUrlVideo?) {
        if (video != null) {
            mCode = video.result
        }
    }

    private fun notifyConnect(wrapper: DeviceWrapper?, e: TransmissionException?) {
        // Listeners are called while the list's lock is held, so an add or remove from another
        // thread waits until the notification loop is done.
        synchronized(mConListenerList) {
            mConListenerList.forEach { it.onConnect(wrapper, e) }
        }
    }

    private fun notifyDisConnect(wrapper: DeviceWrapper?) {
        synchronized(mConListenerList) {
            mConListenerList.forEach { it.onDisconnect(wrapper) }
        }
    }

    private fun notifyPlayChange(status: String?, info: VideoInfo?) {
        synchronized(mPlayListenerList) {
            mPlayListenerList.forEach { it.onPlayChange(status, info) }
        }
    }

    private fun notifyPlayChange(status: String?, video: SingleUrlVideo?) {
        synchronized(mPlayListenerList) {
            mPlayListenerList.forEach { it.onPlayChange(status, video) }
        }
    }

    private fun notifyVolumeChange(volume: Volume?) {
        synchronized(mPlayListenerList) {
            mPlayListenerList.forEach { it.onVolumeChanged(volume) }
        }
    }

    private fun notifySettingChange(item: String?, value: JSONObject?) {
        synchronized(mPlayListenerList) {
            mPlayListenerList.forEach { it.onSettingChange(item, value) }
        }
    }

    fun selectDevice(device: DeviceWrapper) {
        // DLNA devices are recorded and announced right away with a null exception, without
        // waiting for the SDK's onConnect; other device types are left to mConnectListener.
        ProjectionHelp.getInstance().connect(device)
        if (DeviceWrapperExtKt.isDlnaType(device)) {
            mDevice = device
            notifyConnect(device, null)
        }
    }

    fun addSelectListener(listener: IConnectListener?) {
        if (listener != null) {
            synchronized(mConListenerList) {
                // There is no duplicate check here, so a listener added twice is notified twice;
                // addPlayListener, by contrast, skips duplicates.
                mConListenerList.add(listener)
            }
        }
    }

    fun removeSelectListener(listener: IConnectListener?) {
        if (listener != null) {
            synchronized(mConListenerList) {
                mConListenerList.remove(listener)
            }
        }
    }

    fun addPlayListener(listener: IPlayerListener?) {
        if (listener != null) {
            synchronized(mPlayListenerList) {
                if (!mPlayListenerList.contains(listener)) {
                    mPlayListenerList.add(listener)
                }
            }
        }
    }

    fun removePlayListener(listener: IPlayerListener?) {
        if (listener != null) {
            synchronized(mPlayListenerList) {
                mPlayListenerList.remove(listener)
            }
        }
    }

    fun getPhoneInfo(): PhoneInfo {
        // When logged in, the account fields are copied from TvProjConfig; when logged out they
        // are cleared, so a logout between casts shows up at the next refreshPhoneInfo.
        mPhoneInfo.user.apply {
            if (TvProjConfig.isLogined()) {
                type = TvProjConfig.getLoginType()
                appid = TvProjConfig.getLoginAppId()
                openid = TvProjConfig.getOpenId()
                accessToken = TvProjConfig.getAccessToken()
                avatar = TvProjConfig.getUserLogo()
                isVip = TvProjConfig.isVip()
            } else {
                type = null
                appid = null
                accessToken = null
                openid = null
                avatar = null
                isVip = false
            }
        }
        // guid is refreshed on every call, so it follows GlobalVar.QIMEI.
        mPhoneInfo.guid = GlobalVar.QIMEI
        return mPhoneInfo
    }

    private fun refreshPhoneInfo() {
        ProjectionHelp.getInstance().setPhoneInfo(getPhoneInfo())
    }

    // @Param: defn: 期望的清晰度
    fun startCast(videoInfo: IVideoInfo, pos: Long, defn: IDefinitionInfo, pageJumpParam: AppJumpParam?) {
        // Order matters here. stopCast ends the previous cast, resetVar clears the old session's
        // fields, and only then are the new video, expected definition and page stored; storing
        // them earlier would let resetVar wipe them.
        stopCast()
        resetVar()
        // Pushes the current login state and guid to the SDK before playback starts.
        refreshPhoneInfo()
        mVideoInfo = videoInfo
        mExpDefn = defn
        mPageJumpParam = pageJumpParam
        Loger.i(TAG, "startCast, video: $mVideoInfo, pos: $pos, defn: $defn, pageId: $mPageJumpParam")
        // External-source videos and DLNA devices take the fetch path. Everything else is
        // converted to a VideoInfo and started with startPlay, without a fetch.
        if (mVideoInfo?.isExtSource() == true || isDlnaType()) {
            // the stream url is fetched first and then cast as a url video
            Loger.i(TAG, "now fetch stream info")
            // The cast selects the SingleUrlVideo overload for a null argument; listeners learn
            // that a fetch is running before any SDK status arrives.
            notifyPlayChange("streamPreparing", null as SingleUrlVideo?)
            // Clears both stored projection videos until the fetch succeeds.
            setProjUrlVideo(null)
            ProjVideoFetcher.fetchStreamInfo(videoInfo, defn, false, object : ProjVideoFetcher.IProjVideoInfoListener {
                override fun onFetchStreamOk(videoInfo: IVideoInfo, streamUrl: String, streamInfo: Any) {
                    Loger.d(TAG, "fetch ok, streamUrl: $streamUrl")
                    // A fetch for an earlier startCast can finish after a newer one began; only a
                    // result for the video still in mVideoInfo gives definitions, is cast or reported.
                    if (IVideoInfoUtils.isTheSameVideo(mVideoInfo, videoInfo)) {
                        onGetDefn(streamInfo)
                        setProjUrlVideo(ProjVideoInfoUtil.convertUrlVideo(videoInfo, streamUrl, pos, defn))
                        Loger.i(TAG, "now start cast: $mProjUrlVideo")
                        ProjectionHelp.getInstance().startUrlPlay(mProjUrlVideo)
                    }
                }

                override fun onFetchStreamFailed(videoInfo: IVideoInfo, errCode: Int, retMsg: String) {
                    if (IVideoInfoUtils.isTheSameVideo(mVideoInfo, videoInfo)) {
                        // This failure reaches the listeners only; mStatus and mCode are not
                        // updated for it.
                        notifyPlayChange("error", null as SingleUrlVideo?)
                    }
                }
            })
        } else {
            Loger.i(TAG, "now start cast")
            setProjVideoInfo(ProjVideoInfoUtil.convertVideoInfo(videoInfo, pos, defn))
            ProjectionHelp.getInstance().startPlay(mProjVideoInfo)
        }
    }

    fun pause() {
        ProjectionHelp.getInstance().pause()
    }

    fun resume() {
        ProjectionHelp.getInstance().resume()
    }

    fun seekTo(to: Int) {
        ProjectionHelp.getInstance().seekTo(to)
    }

    fun setVolume(volume: Int) {
        ProjectionHelp.getInstance().setVolume(volume)
    }

    fun stopCast() {
        mPageJumpParam = null
        ProjectionHelp.getInstance().stop()
    }

    fun curVolume(): Int {
        // Returns 0 until the SDK reports a volume, and again after each startCast, because
        // resetVar clears mVolume.
        return mVolume?.percent ?: 0
    }

    fun isCastingPage(param: IJumpParam?): Boolean {
        // False when param is null or is not an AppJumpParam; otherwise JumpProxyManager compares
        // it with the page stored by startCast.
        return (param as? AppJumpParam)?.let { JumpProxyManager.getInstance().isCompatibleParamType(mPageJumpParam, it) } == true
    }

    /**
     * mDevice, mCurDefn, mDefnList and mCode are not cleared here, so they keep the previous
     * session's values until new events replace them.
     */
    private fun resetVar() {
        mVideoInfo = null
        mExpDefn = null
        mStatus = null
        mCurPos = 0L
        mDuration = 0L
        mVolume = null
        mProjUrlVideo = null
        mProjVideoInfo = null
    }

    fun isDlnaType(): Boolean {
        return mDevice?.let { DeviceWrapperExtKt.isDlnaType(it) } == true
    }

    fun isPriLanType(): Boolean {
        return mDevice?.let { DeviceWrapperExtKt.isPriLanType(it) } == true
    }

    fun isPriWanType(): Boolean {
        return mDevice?.let { DeviceWrapperExtKt.isPriWanType(it) } == true
    }

    fun isPriType(): Boolean {
        return mDevice?.let { DeviceWrapperExtKt.isPriType(it) } == true
    }

    fun getDeviceMediaType(): Int {
        // Returns MEDIA_NONE when there is no device or the device is not a DlnaDeviceInfo, and
        // that result is not cached.
        val deviceInfo = mDevice?.device as? DlnaDeviceInfo ?: return MEDIA_NONE
        return deviceMediaTypeMap.getOrPut(deviceInfo) {
            getDeviceMediaType(deviceInfo)
        }
    }

    fun setProjUrlVideo(urlVideo: UrlVideo?) {
        mProjUrlVideo = urlVideo
        mProjVideoInfo = null
    }

    private fun setProjVideoInfo(videoInfo: VideoInfo?) {
        mProjVideoInfo = videoInfo
        mProjUrlVideo = null
    }

    private fun getDeviceMediaType(deviceInfo: DlnaDeviceInfo): Int {
        // Returns MEDIA_MP4 when at least one of the device's internal names is equal to an entry
        // of mp4Devices, and MEDIA_NONE otherwise, including when the device has no internal
        // names.
        return if (deviceInfo.internalDeviceNames.any (mp4Devices::contains)) {
            MEDIA_MP4
        } else {
            MEDIA_NONE
        }
    }
}
