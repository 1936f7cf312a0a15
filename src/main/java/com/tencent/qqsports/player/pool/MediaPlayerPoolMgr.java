/*
 * Static entry point over two pools: a texture pool that keeps up to three paused and three
 * stopped players, and a surface pool that keeps no paused players and one stopped player. Each
 * call is routed by the player's isSurfaceView flag, or by the caller's surfacePlayer flag. init
 * registers the listeners that empty the pools: login and logout drop paused preloads, and a
 * low-memory warning drops every cached player. Both pools share one player counter.
 */
package com.tencent.qqsports.player.pool;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.MemoryMonitorManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;

public class MediaPlayerPoolMgr {
    private static final String TAG = "MediaPlayerPoolMgr";

    /**
     * A zero preload limit makes the surface pool stop every paused player on recycle instead of
     * keeping it for resumption.
     */
    private static final int SURFACE_PRELOAD_MAXSIZE = 0;
    private static final int SURFACE_STOPPED_MAXSIZE = 1;
    private static final int TEXTURE_PRELOAD_MAXSIZE = 3;
    private static final int TEXTURE_STOPPED_MAXSIZE = 3;
    private static final MediaPlayerPoolImpl mediaPlayerMgr = new MediaPlayerPoolImpl(CApplication.getAppContext(), false, TEXTURE_PRELOAD_MAXSIZE, TEXTURE_STOPPED_MAXSIZE);
    private static final MediaPlayerPoolImpl surfacePlayerMgr = new MediaPlayerPoolImpl(CApplication.getAppContext(), true, SURFACE_PRELOAD_MAXSIZE, SURFACE_STOPPED_MAXSIZE);

    private static final LoginStatusListener mLoginStatusListener = new LoginStatusListener() {
        @Override
        public void onLoginSuccess() {
            Loger.d(TAG, "onLoginSuccess");
            releasePreloadPlayers(); //登录、退出登录时释放预加载的视频播放器
        }

        @Override
        public void onLoginCancel() {
            Loger.d(TAG, "onLoginCancel");
        }

        @Override
        public void onLogout(boolean isStartLoginActivity) {
            Loger.d(TAG, "onLogout");
            releasePreloadPlayers();
        }
    };

    /**
     * Only the warning level acts: it releases both queues of both pools. The fatal and info
     * callbacks do nothing.
     */
    private static final MemoryMonitorManager.MemoryStateListener mMemoryStateListener = new MemoryMonitorManager.MemoryStateListener() {
        @Override
        public void onMemoryLowWarning(long total, long max, long used) {
            Loger.w(TAG, "onMemoryLowWarning, max: " + max + ", used: " + used);
            releaseCachedPlayers();
        }

        @Override
        public void onMemoryLowFatal(long total, long max, long used) {

        }

        @Override
        public void onMemoryLowInfo(long total, long max, long used) {

        }
    };

    /**
     * Until this runs, login changes and low memory never release any pooled players.
     */
    public static void init() {
        MemoryMonitorManager.getInstance().registerMemoryStateListener(mMemoryStateListener);
        LoginModuleMgr.addLoginStatusListener(mLoginStatusListener);
    }


    /**
     * Returns null when no preloaded player in the chosen pool matches both vid and adStrategy.
     */
    public static WrapMediaPlayer obtainPreloadPlayer(boolean surfacePlayer, String vid, int adStrategy) {
        return surfacePlayer ? surfacePlayerMgr.takePreloadPlayer(vid, adStrategy) : mediaPlayerMgr.takePreloadPlayer(vid, adStrategy);
    }

    public static  WrapMediaPlayer obtainMediaPlayer(boolean surfacePlayer) {
        return surfacePlayer ? surfacePlayerMgr.obtainPlayer() : mediaPlayerMgr.obtainPlayer();
    }

    public static void recycleMediaPlayer(WrapMediaPlayer mediaPlayer) {
        // A null player goes to the texture pool, whose recyclePlayer ignores null.
        if (isSurfacePlayer(mediaPlayer)) {
            surfacePlayerMgr.recyclePlayer(mediaPlayer);
        } else {
            mediaPlayerMgr.recyclePlayer(mediaPlayer);
        }
    }

    public static void trimPlayers() {
        // Only the texture pool is trimmed; the surface pool holds at most one stopped player
        // anyway.
        mediaPlayerMgr.trimPlayers();
    }

    private static void releasePreloadPlayers() {
        mediaPlayerMgr.releasePreloadPlayers();
        surfacePlayerMgr.releasePreloadPlayers();
    }

    private static void releaseCachedPlayers() {
        mediaPlayerMgr.releaseCachedPlayers();
        surfacePlayerMgr.releaseCachedPlayers();
    }

    private static boolean isSurfacePlayer(WrapMediaPlayer mediaPlayer) {
        return mediaPlayer != null && mediaPlayer.isSurfaceView();
    }

    public static int getPlayerCnt() {
        // The count is static in MediaPlayerPoolImpl, so it covers players from both pools.
        return MediaPlayerPoolImpl.getPlayerCount();
    }
}
