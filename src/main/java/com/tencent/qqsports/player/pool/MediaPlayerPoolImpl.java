/*
 * Pools video players in two queues: players still holding a paused video that may be resumed
 * (preload), and stopped players kept for reuse. recyclePlayer detaches a player's view and clears
 * its listeners, then sorts it by state. A paused, non-live player with a vid goes to preload; a
 * finished or idle one goes to stopped; anything else is paused, stopped asynchronously and stored
 * as stopped. obtainPlayer draws from stopped first, then from preload, and only then creates a
 * new player. Overflow in either queue pushes the oldest entry onward: from preload into stopped,
 * and from stopped to release.
 */
package com.tencent.qqsports.player.pool;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.utils.ICaptureFirstFrameCallback;
import com.tencent.qqsports.player.utils.PlayerUtils;
import com.tencent.qqsports.player.utils.VodFirstFrameBitmapCacheMgr;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class MediaPlayerPoolImpl {
    private final Context context;
    private final boolean isScroll;
    /**
     * Static, so it is shared by every pool instance: it goes up only in createPlayer and down
     * only in releasePlayer.
     */
    private static int playerCount = 0; //recycle后不会减一，因为recycle后有可能会被用来重放
    /**
     * Ordered oldest first; addToStopped keeps it free of duplicates and no larger than
     * stoppedMaxSize.
     */
    private final LinkedList<WrapMediaPlayer> mediaPlayerList = new LinkedList<>(); // 已经停止了的
    /**
     * Ordered oldest first and capped at preloadMaxSize by addToPreload; only recyclePlayer adds
     * to it, and only players with a non-empty vid.
     */
    private final LinkedList<WrapMediaPlayer> preloadPlayers = new LinkedList<>(); //尚未停止的，缓存下一个即将要播的视频
    private final int preloadMaxSize;
    private final int stoppedMaxSize;

    /**
     * Forwards net video info callbacks to preloadFirstFrame.
     */
    private final ITVKMediaPlayer.OnNetVideoInfoListener netVideoInfoListener = (player, netVideoInfo) ->
            preloadFirstFrame(player, netVideoInfo);

    // 根据视频信息中的url预加载首帧图片并缓存
    private void preloadFirstFrame(ITVKMediaPlayer player, TVKNetVideoInfo netVideoInfo) {
        TVKCGIVideoInfo videoInfo = netVideoInfo != null ? netVideoInfo.getCGIVideoInfo() : null;
        final String videoUrl = videoInfo != null ? videoInfo.getUrl() : null;
        // vid and title are final because the capture callback below reads them after this method
        // returns.
        final String title;
        final String vid;
        if (!TextUtils.isEmpty(videoUrl)) {
            if (netVideoInfo != null) {
                vid = netVideoInfo.getVid();
                title = netVideoInfo.getTitle();
                PlayerUtils.captureVideoFirstFrameImg(videoUrl, new ICaptureFirstFrameCallback() {
                    @Override
                    public void onCaptureSuccess(Bitmap bitmap) {
                        Loger.d("MediaPlayerPoolImpl", "vid: " + vid + ", preload fst frame success. title: " + title);
                        VodFirstFrameBitmapCacheMgr.saveVideoBitmap(vid, bitmap);
                    }

                    @Override
                    public void onCaptureFailure() {
                        Loger.w("MediaPlayerPoolImpl", "vid: " + vid + ", preload fst frame failed. title: " + title);
                    }
                });
            }
        }
    }

    /**
     * The context is used only by createPlayer to build video views; the player itself is created
     * with the application object.
     */
    public MediaPlayerPoolImpl(Context pContext, boolean pScroll, int pPreloadMaxSize, int pStoppedMaxSize) {
        this.context = pContext;
        this.isScroll = pScroll;
        this.preloadMaxSize = pPreloadMaxSize;
        this.stoppedMaxSize = pStoppedMaxSize;
        ObjectHelper.requireNotNull(pContext, "application context must not be null!");
    }

    /**
     * When the queue is full, the oldest preloaded player is stopped and moved into the stopped
     * list. That move can in turn release the oldest stopped player. Example with a limit of 3: a
     * fourth paused player pushes the first one into stopped.
     */
    private void addToPreload(WrapMediaPlayer mediaPlayer) {
        Loger.d("MediaPlayerPoolImpl", "add to preload player: " + mediaPlayer);
        if (preloadPlayers.size() >= preloadMaxSize) {
            WrapMediaPlayer playerToRemove = preloadPlayers.poll();
            stopAndRecycle(playerToRemove);
        }
        preloadPlayers.offer(mediaPlayer);
    }

    /**
     * 取出预加载的播放器
     * @param vid 视频vid
     * @param adStrategy adStrategy
     * @return WrapMediaPlayer
     */
    public WrapMediaPlayer takePreloadPlayer(String vid, int adStrategy) {
        // Returns null for an empty vid, so callers can pass a missing vid without special
        // handling.
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        WrapMediaPlayer result = null;
        Iterator mPreIterator = preloadPlayers.iterator();
        // The first match in insertion order wins, so the oldest preloaded player with this vid
        // and ad strategy is returned.
        while (mPreIterator.hasNext()) {
            WrapMediaPlayer preloadPlayer = (WrapMediaPlayer) mPreIterator.next();
            if (TextUtils.equals(vid, preloadPlayer.getVid()) && adStrategy == preloadPlayer.getAdStrategy()) {
                result = preloadPlayer;
                break;
            }
        }
        if (result != null) {
            // The player is removed from the queue here, so the caller now owns it and must hand
            // it back through recyclePlayer.
            preloadPlayers.remove(result);
        }
        return result;
    }

    public WrapMediaPlayer obtainPlayer() {
        WrapMediaPlayer mediaPlayer = null;
        // Stopped players are preferred because taking one discards no buffered video.
        if ((mediaPlayer = mediaPlayerList.poll()) == null) {
            //复用预加载视频的播放器，停止掉该视频
            if ((mediaPlayer = preloadPlayers.poll()) != null) {
                Loger.d("MediaPlayerPoolImpl", "reuse preload player: " + mediaPlayer);
                // A preloaded player is repurposed, so its pending video is stopped before the
                // player is handed out.
                mediaPlayer.stopAsync(); // 释放掉预加载的数据
            } else {
                mediaPlayer = createPlayer();
            }
            // This check runs only for players taken from preload or newly created; players reused
            // from the stopped list skip it.
            if (mediaPlayer.getVideoView() == null) {
                mediaPlayer.onStartFgPlay();
            }
            Loger.d("MediaPlayerPoolImpl", "obtain media player, playerCnt: " + playerCount
                    + ", mPreloadPlayers: " + preloadPlayers
                    + ", mediaPlayerLst: " + mediaPlayerList);
        } else {
            Loger.d("MediaPlayerPoolImpl", "playerCnt: " + playerCount + ", reuse the stopped player: " + mediaPlayer);
        }
        return mediaPlayer;
    }

    /**
     * Detaching the view comes first so that addToStopped's no-parent assertion holds on every
     * path below.
     */
    public void recyclePlayer(WrapMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            detachFromParent(mediaPlayer); //从父视图中移除
            PlayerHelper.clearMediaPlayerListeners(mediaPlayer);
            String vid =  mediaPlayer.getVid();
            // Live videos and players without a vid fail this test and fall through to the state
            // checks below.
            if (!TextUtils.isEmpty(vid) && isPlayingOrPrepared(mediaPlayer) && !mediaPlayer.isLiveVideo()) {
                pausePlayer(mediaPlayer);
                Loger.d("MediaPlayerPoolImpl", "recycle paused player, vid: " + vid
                        + ", preloadMaxSize: " + preloadMaxSize  +  ", player: " + mediaPlayer);
                // If the preload limit is zero, as for surface pools, a paused player is stopped
                // instead of kept.
                if (preloadMaxSize > 0) {
                    addToPreload(mediaPlayer);
                } else {
                    stopAndRecycle(mediaPlayer);
                }
            } else if (isStoppedOrIdle(mediaPlayer)) {
                addToStopped(mediaPlayer);
            } else {
                // Any other state, such as a live stream still playing, is paused first and then
                // stopped.
                pausePlayer(mediaPlayer);
                stopAndRecycle(mediaPlayer);
            }
        }
    }

    private void detachFromParent(WrapMediaPlayer mediaPlayer) {
        ITVKVideoViewBase pVideoView = mediaPlayer.getVideoView();
        if (pVideoView instanceof View) {
            View pVv = (View) pVideoView;
            ViewUtils.cleanViewAnimState(pVv);
            ViewParent parent = pVv.getParent();
            if (parent instanceof ViewGroup) {
                // The surface texture is stored while the view is still attached, before
                // removeView runs.
                WrapMediaPlayer.storeSurfaceTexture(mediaPlayer);
                ((ViewGroup) parent).removeView(pVv);
                Loger.d("MediaPlayerPoolImpl", "remove parent: " + mediaPlayer);
            }
        }
    }

    public void pausePlayer(WrapMediaPlayer mediaPlayer) {
        // Null and non-playing players are ignored, so this is safe to call on any branch of
        // recyclePlayer.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlayingOrPrepared(WrapMediaPlayer player) {
        return player.isPlaying() || player.isPausing() || player.isPrepared();
    }

    private boolean isStoppedOrIdle(WrapMediaPlayer player) {
        return player.isReset() || player.isStoped() || player.isCompleted() || player.isError();
    }

    private void stopAndRecycle(WrapMediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        Loger.d("MediaPlayerPoolImpl", "stop start: " + mediaPlayer);
        // The stop is asynchronous, so the player may enter the stopped list before it has
        // finished stopping.
        mediaPlayer.stopAsync();
        addToStopped(mediaPlayer);
    }

    private void addToStopped(WrapMediaPlayer mediaPlayer) {
        // The contains check stops a player from being queued twice if it is recycled again while
        // already stopped.
        if (mediaPlayer != null && !mediaPlayerList.contains(mediaPlayer)) {
            assertNoParentView(mediaPlayer);
            // Example with a limit of 1: adding a second stopped player releases the first,
            // leaving one.
            if (mediaPlayerList.size() >= stoppedMaxSize) {
                WrapMediaPlayer playerToRecycle = mediaPlayerList.removeFirst();
                Loger.d("MediaPlayerPoolImpl", "exceed stopped size: " + stoppedMaxSize + ", release: " + playerToRecycle);
                releasePlayer(playerToRecycle);
            }
            Loger.d("MediaPlayerPoolImpl", "recycle player: " + mediaPlayer + ", playerCount: " + playerCount);
            // onRecycle runs only for players actually enqueued, not for duplicates skipped above.
            mediaPlayer.onRecycle();
            mediaPlayerList.addLast(mediaPlayer);
        }
    }

    private void assertNoParentView(WrapMediaPlayer mediaPlayer) {
        // 回收时校验播放器视图已从父视图移除
        ITVKVideoViewBase videoView = mediaPlayer.getVideoView();
        if (videoView instanceof View) {
            ObjectHelper.assertTrue(((View) videoView).getParent() == null, "recycle media player should not have parent view!");
        }
    }

    /**
     * 释放3个以外的播放器
     */
    public void trimPlayers() {
        // The limit of 3 counts both queues together. Stopped players are released first, oldest
        // first, and preloaded ones only if the count is still too high. Example: 3 preloaded plus
        // 3 stopped gives 6; 3 are trimmed, all from the stopped list.
        int playerCnt = preloadPlayers.size() + mediaPlayerList.size();
        if (playerCnt > 3) {
            int trimCnt = playerCnt - 3;
            Loger.i("MediaPlayerPoolImpl", "now release " + trimCnt + " players, playerCnt: " + playerCount);
            int leftTrimCnt = releaseFromList(mediaPlayerList, trimCnt);
            leftTrimCnt = releaseFromList(preloadPlayers, leftTrimCnt);
            Loger.i("MediaPlayerPoolImpl", "after release, left trim cnt: " + leftTrimCnt + ", playerCnt: " + playerCount);
        }
    }

    /**
     * Releases from the head, which is the oldest entry. It returns the part of trimCnt that the
     * list was too short to cover, so the next list can continue the trim.
     */
    private int releaseFromList(LinkedList<WrapMediaPlayer> list, int trimCnt) {
        while (trimCnt > 0 && list.size() > 0) {
            WrapMediaPlayer firstPlayer = list.poll();
            releasePlayer(firstPlayer);
            trimCnt--;
        }
        return trimCnt;
    }

    public void releaseCachedPlayers() {
        releasePreloadPlayers();
        releaseStoppedPlayers();
    }

    public void releasePreloadPlayers() {
        releaseAll(preloadPlayers);
    }

    public void releaseStoppedPlayers() {
        releaseAll(mediaPlayerList);
    }

    private void releaseAll(List<WrapMediaPlayer> list) {
        if (list != null && list.size() > 0) {
            final Iterator<WrapMediaPlayer> preIt = list.iterator();
            WrapMediaPlayer one = null;
            while (preIt.hasNext()) {
                one = preIt.next();
                // Each player is removed before release so the list ends empty even though
                // releasePlayer does not touch it.
                preIt.remove();
                releasePlayer(one);
            }
        }
    }

    public static int getPlayerCount() {
        return playerCount;
    }

    /**
     * 创建播放器
     * @return WrapMediaPlayer
     */
    private WrapMediaPlayer createPlayer() {
        // The count rises before creation, so it also counts a player whose creation fails.
        ++playerCount;
        ITVKVideoViewBase videoView = isScroll ? WrapMediaPlayer.createVideoView(context) : WrapMediaPlayer.createScrollVideoView(context);
        Loger.i("MediaPlayerPoolImpl", "create media player, isScroll: " + isScroll + ", playerCount: " + playerCount);
        return WrapMediaPlayer.createMediaPlayer(CApplication.getApplication(), videoView, isScroll);
    }

    private void releasePlayer(WrapMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // Decrements the shared counter; players only recycled stay counted, because they may
            // still be replayed.
            --playerCount;
            final boolean surfacePlayer = !mediaPlayer.isSurfaceView();
            Loger.i("MediaPlayerPoolImpl", "release player, isScroll: " + surfacePlayer + ", playerCount: " + playerCount);
            mediaPlayer.release();
        }
    }
}
