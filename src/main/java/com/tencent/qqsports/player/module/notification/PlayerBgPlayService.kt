/*
 * Runs a started, unbound service that keeps a foreground notification up during background video
 * playback of a match. A start intent with no known action stores the match and calls
 * startForeground. Intents carrying the play, pause or notification-click action come from the
 * notification's own PendingIntents and from PlayerBgPlayMgr; they are routed to handlers that
 * drive BgPlayerManager, rebuild the notification and report a tracking event. Each rebuild fills
 * a fresh RemoteViews layout with either the two-team vs section or the title section. Team logos
 * load asynchronously into a per-instance cache, and each finished load triggers another rebuild.
 * On Oreo and later, the companion's createNotificationChannel registers the channel ID that the
 * builder uses.
 */
package com.tencent.qqsports.player.module.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.lifecircle.ActivityManager
import com.tencent.qqsports.common.toolbox.VersionUtils
import com.tencent.qqsports.common.util.BitmapUtil
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.bgplay.BgPlayerManager
import com.tencent.qqsports.player.boss.WDKLiveBgPlayBoss
import com.tencent.qqsports.servicepojo.match.MatchInfo
import com.tencent.qqsports.video.R

/**
 * 视频后台播放的Notification、Service
 */

class PlayerBgPlayService : Service() {
    /**
     * A string resource ID doubles as the notification ID, so startForeground, notify and cancel
     * all share one value and each rebuild replaces the same notification in place.
     */
    private val mNotificationId: Int = R.string.player_bg_play_service

    private var mNM: NotificationManager? = null

    /**
     * Set only by a start intent. The play, pause and click actions leave it unchanged, and every
     * later rebuild reuses it.
     */
    private var mMatchInfo: MatchInfo? = null

    /**
     * Logo cache keyed by image URL. A missing or null entry makes fillVs start a load, and a
     * failed load stores a default team image under that URL.
     */
    private var mTeamLogoBitmapMap: MutableMap<String, Bitmap?> = mutableMapOf()

    override fun onCreate() {
        Loger.d(TAG, "-->onCreate()--")
        super.onCreate()
        mNM = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Loger.d(TAG, """-->onStartCommand()--intent#action:${intent?.action}
            |flags:$flags
            |startId:$startId
            |this:$this""".trimMargin())
        // Dispatch uses the action string alone. Any other action or none, including a null
        // intent, counts as a start and overwrites mMatchInfo.
        when(intent?.action) {
            PLAYER_ACTION_PAUSE_BTN_CLICK -> onHandlePlayBtnPause()
            PLAYER_ACTION_PLAY_BTN_CLICK -> onHandlePlayBtnPlay()
            PLAYER_ACTION_NOTIFICATION_CLICK -> onHandleNotificationClick()
            else -> {
                mMatchInfo = intent?.getSerializableExtra(EXTRA_KEY_MATCH) as? MatchInfo
                startForegroundWithNotification()
            }
        }
        // The system does not recreate this service after killing its process unless start intents
        // are still pending.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        Loger.d(TAG, "-->onDestroy()--")
        super.onDestroy()
        // Removes the notification posted by startForeground and any later copies posted by
        // notify, since they all use the same ID.
        mNM?.cancel(mNotificationId)
    }

    private fun getNotificationNewInstance(matchInfo: MatchInfo?): Notification {
        Loger.d(TAG, "-->getNotificationNewInstance(), teamLogoSize:$teamLogoSize")
        // Play state is read at build time, so the icon and the button's action match the player
        // as it is now. The handlers change the state first and rebuild afterwards for this
        // reason.
        val isBgPlaying = BgPlayerManager.isBgActivePlaying()
        val contentView = RemoteViews(packageName, R.layout.notification_live_bg_play_small)
        // Both fillers run on every build, and each sets its own container's visibility, so
        // exactly one of the vs and non-vs sections is shown.
        fillVs(contentView, matchInfo, isBgPlaying)
        fillNonVs(contentView, matchInfo, isBgPlaying)

        val intent = Intent(this, PlayerBgPlayService::class.java)
        intent.action = PLAYER_ACTION_NOTIFICATION_CLICK
        // Request code 0 is shared with the button PendingIntents, but they stay separate because
        // intent matching compares the action, which differs.
        val pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mBuilder = NotificationCompat.Builder(this, PLAYER_FOREGROUND_NOTIFICATION_CHANNEL_ID)
        mBuilder.setSmallIcon(R.drawable.notification_icon)
        mBuilder.setCustomContentView(contentView)
        mBuilder.setContentIntent(pendingIntent)
        // Rebuilds posted under the same ID update silently instead of alerting again.
        mBuilder.setOnlyAlertOnce(true)
        return mBuilder.build()
    }

    private fun fillVs(contentView: RemoteViews, matchInfo: MatchInfo?, isBgPlaying: Boolean) {
        Loger.d(TAG, "-->fillVs()--")
        // A null match counts as non-vs, which hides this section and leaves the title section
        // visible.
        val isVsMatch = matchInfo?.isVsMatch ?: false
        contentView.setViewVisibility(R.id.vsContainer, if (isVsMatch) View.VISIBLE else View.GONE)
        if (!isVsMatch) {
            return
        }

        val intent = Intent(this, PlayerBgPlayService::class.java)
        // The button sends the opposite of the current state: while playing it sends pause,
        // otherwise play, and onStartCommand routes each to its handler.
        intent.action = if (isBgPlaying) PLAYER_ACTION_PAUSE_BTN_CLICK else PLAYER_ACTION_PLAY_BTN_CLICK
        val playPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        contentView.setTextViewText(R.id.vsLeftTeamNameTv, matchInfo?.leftName)
        contentView.setTextViewText(R.id.vsLeftTeamScoreTv, matchInfo?.leftGoal)
        // On a cache miss the image view keeps the layout's default, and a load starts whose
        // callback rebuilds once the bitmap or the fallback is cached. For example, a first build
        // with two uncached badges starts two loads and leads to two later rebuilds.
        val leftTeamLogo = mTeamLogoBitmapMap.get(matchInfo?.leftBadge)
        Loger.d(TAG, "-->fillVs()--leftTeamLogo:$leftTeamLogo")
        if (leftTeamLogo == null) {
            startLoadTeamLogo(matchInfo?.leftBadge)
        } else {
            contentView.setImageViewBitmap(R.id.vsLeftTeamLogoIv, leftTeamLogo)
        }
        contentView.setTextViewText(R.id.vsRightTeamNameTv, matchInfo?.rightName)
        contentView.setTextViewText(R.id.vsRightTeamScoreTv, matchInfo?.rightGoal)
        val rightTeamLogo = mTeamLogoBitmapMap.get(matchInfo?.rightBadge)
        Loger.d(TAG, "-->fillVs()--rightTeamLogo:$rightTeamLogo")
        if (rightTeamLogo == null) {
            startLoadTeamLogo(matchInfo?.rightBadge)
        } else {
            contentView.setImageViewBitmap(R.id.vsRightTeamLogoIv, rightTeamLogo)
        }
        contentView.setImageViewResource(R.id.vsPlayBtn, if (isBgPlaying) R.drawable.notification_icon_pause else R.drawable.notification_icon_play)
        contentView.setOnClickPendingIntent(R.id.vsPlayBtn, playPendingIntent)
    }

    private fun fillNonVs(contentView: RemoteViews, matchInfo: MatchInfo?, isBgPlaying: Boolean) {
        Loger.d(TAG, "-->fillNonVs()--")
        val isVsMatch = matchInfo?.isVsMatch ?: false
        contentView.setViewVisibility(R.id.nonVsContainer, if (isVsMatch) View.GONE else View.VISIBLE)
        if (isVsMatch) {
            return
        }

        val intent = Intent(this, PlayerBgPlayService::class.java)
        intent.action = if (isBgPlaying) PLAYER_ACTION_PAUSE_BTN_CLICK else PLAYER_ACTION_PLAY_BTN_CLICK
        val playPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        contentView.setTextViewText(R.id.nonVsTitleTv, matchInfo?.title)
        contentView.setImageViewResource(R.id.nonVsPlayBtn, if (isBgPlaying) R.drawable.notification_icon_pause else R.drawable.notification_icon_play)
        contentView.setOnClickPendingIntent(R.id.nonVsPlayBtn, playPendingIntent)
    }

    private fun startLoadTeamLogo(logo: String?) {
        Loger.d(TAG, """-->startLoadTeamLogo()--logo:$logo
            |mTeamLogoBitmapMap:$mTeamLogoBitmapMap
        """.trimMargin())
        // A null URL is passed as an empty string. The result is cached under the URL the loader
        // reports back, and fillVs finds it only if that equals the badge string.
        ImageFetcher.loadBitmap(logo ?: "", teamLogoSize, teamLogoSize, object : IBitmapLoadListener {
            override fun onBitmapLoaded(bitmapUrl: String?, resultBitmap: Bitmap?) {
                bitmapUrl?.let {
                    mTeamLogoBitmapMap[it] = resultBitmap
                    Loger.d(TAG, """-->startLoadTeamLogo()--bitmapUrl:$bitmapUrl
                            |resultBitmap:$resultBitmap""".trimMargin())
                    // The rebuild runs 100 ms later on the UI thread instead of inside the loader
                    // callback.
                    UiThreadUtil.postDelay(object : Runnable {
                        override fun run() {
                            updateNotification()
                        }
                    }, 100)
                }
            }

            override fun onBitmapLoadFailed(bitmapUrl: String?) {
                bitmapUrl?.let {
                    // On failure, a default team image is decoded at the same logo size and cached
                    // under the URL, so the next build draws it.
                    val teamLogoSize = CApplication.getDimensionPixelSize(R.dimen.notification_team_logo_size)
                    mTeamLogoBitmapMap[it] = BitmapUtil.decodeSampledBitmapFromResource(resources,
                            R.drawable.default_image_team, teamLogoSize, teamLogoSize)
                    Loger.d(TAG, "-->onBitmapLoadFailed()--bitmapUrl:$bitmapUrl")
                    UiThreadUtil.postDelay(object : Runnable {
                        override fun run() {
                            updateNotification()
                        }
                    }, 100)
                }
            }
        })
    }

    private fun onHandleNotificationClick() {
        Loger.d(TAG, "-->onHandleNotificationClick()--")
        ActivityManager.getInstance().bringAppToFront()
        WDKLiveBgPlayBoss.trackLiveBgPlayNotificationEvent("cell_backapp")
    }

    private fun onHandlePlayBtnPlay() {
        Loger.d(TAG, "-->onHandlePlayBtnPlay()--")
        BgPlayerManager.startBgPlayer()
        updateNotification()
        WDKLiveBgPlayBoss.trackLiveBgPlayNotificationEvent("cell_play")
    }

    private fun onHandlePlayBtnPause() {
        Loger.d(TAG, "-->onHandlePlayBtnPause()--")
        BgPlayerManager.pauseBgPlayer()
        updateNotification()
        WDKLiveBgPlayBoss.trackLiveBgPlayNotificationEvent("cell_pause")
    }

    /**
     * Posts the rebuilt notification under the same ID, replacing the foreground one. With
     * mMatchInfo null, the title section is shown with no match data.
     */
    private fun updateNotification() {
        Loger.d(TAG, "-->updateNotification()--")
        val notification = getNotificationNewInstance(mMatchInfo)
        mNM?.notify(mNotificationId, notification)
    }

    /**
     * Every start intent calls this again, so the notification is rebuilt with the match just
     * stored.
     */
    private fun startForegroundWithNotification() {
        Loger.d(TAG, "-->startForegroundWithNotification()--")
        startForeground(mNotificationId, getNotificationNewInstance(mMatchInfo))
    }

    companion object {
        private const val TAG = "PlayerBgPlayService"

        const val EXTRA_KEY_MATCH = "EXTRA_KEY_MATCH"

        private const val PLAYER_FOREGROUND_NOTIFICATION_CHANNEL_ID = "PLAYER_FOREGROUND_NOTIFICATION_CHANNEL_ID"
        private const val PLAYER_ACTION_PLAY_BTN_CLICK = "PLAYER_ACTION_PLAY_BTN_CLICK"
        private const val PLAYER_ACTION_PAUSE_BTN_CLICK = "PLAYER_ACTION_PAUSE_BTN_CLICK"
        private const val PLAYER_ACTION_NOTIFICATION_CLICK = "PLAYER_ACTION_NOTIFICATION_CLICK"

        /**
         * Logo size in pixels, read once from resources when the companion is first initialized.
         */
        private val teamLogoSize: Int = CApplication.getDimensionPixelSize(R.dimen.notification_team_logo_size)

        @JvmStatic
        fun isLiveBgPlayPushChannelEnable(context: Context): Boolean {
            return SystemUtil.isNotificationChannelEnabled(context, PLAYER_FOREGROUND_NOTIFICATION_CHANNEL_ID)
        }

        // 根据系统版本创建Notification Channel，仅对v8.0及以上
        @JvmStatic
        fun createNotificationChannel(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
            createNotificationChannel(notificationManager as? NotificationManager)
        }

        private fun createNotificationChannel(notificationManager: NotificationManager?) {
            Loger.d(TAG, "-->createNotificationChannel()--notificationManager:$notificationManager")
            // Channels exist only on Oreo and later. On older versions, or with no manager, this
            // does nothing, and NotificationCompat ignores the builder's channel ID there.
            if (VersionUtils.hasOreo() && notificationManager != null) {
                val name = CApplication.getStringFromRes(R.string.live_bg_play_channel_name)
                val description = CApplication.getStringFromRes(R.string.live_bg_play_channel_description)
                // Default importance, with sound, vibration, lights and the launcher badge all
                // turned off, so the notification is shown without alerting.
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(PLAYER_FOREGROUND_NOTIFICATION_CHANNEL_ID, name, importance)
                channel.description = description
                channel.setShowBadge(false)
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.setSound(null, null)
                // Register the channel with the system
                notificationManager.createNotificationChannel(channel)
            }
        }

        @JvmStatic
        fun createPauseIntent(context: Context): Intent {
            val intent = Intent(context, PlayerBgPlayService::class.java)
            intent.action = PLAYER_ACTION_PAUSE_BTN_CLICK
            return intent
        }

        @JvmStatic
        fun createResumeIntent(context: Context): Intent {
            val intent = Intent(context, PlayerBgPlayService::class.java)
            intent.action = PLAYER_ACTION_PLAY_BTN_CLICK
            return intent
        }
    }
}
