/*
 * Filters info events from an ITVKMediaPlayer and passes the relevant ones to a MediaPlayManager.
 * Each event is first checked against the manager's current player, and events from any other
 * player are dropped. Matching events are dispatched on their what code. Buffering start and end,
 * the first video frame, a completed seamless switch, definition-switch info and HLS tags are
 * forwarded; the other codes are only logged. onInfo returns true on every path, including dropped
 * events.
 */
package com.tencent.qqsports.player.module.listeners;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.MediaPlayManager;

/**
 * 播放器info监听
 */
public class TVKMediaPlayerInfoListener implements ITVKMediaPlayer.OnInfoListener {

    private static final String TAG = "TVKInfoListener";
    /**
     * The manager decides which player counts as current and receives every forwarded event.
     */
    private final MediaPlayManager mediaPlayManager;

    public TVKMediaPlayerInfoListener(MediaPlayManager manager) {
        ObjectHelper.requireNotNull(manager, "MediaPlayManager must not be null!");
        this.mediaPlayManager = manager;
    }

    @Override
    public boolean onInfo(ITVKMediaPlayer mediaPlayer, int what, Object extra) {
        // Events from a player the manager does not recognize are ignored but still reported as
        // handled.
        if (!mediaPlayManager.isMediaPlayerMatch(mediaPlayer)) {
            return true;
        }

        switch (what) {
            case 23: // video rendering start
                Loger.d(TAG, "onInfo start rendering, what: " + what);
                break;
            case 21: // buffering start
                Loger.d(TAG, "onInfo start buffering, extra: " + extra + ", what: " + what);
                // The raw extra object goes to the manager untyped; any interpretation of it
                // happens there.
                mediaPlayManager.onPlayerStartBuffering(extra);
                break;
            case 22: // buffering end
                Loger.d(TAG, "onInfo end buffering, extra: " + extra + ", what: " + what);
                // The end of buffering carries no payload to the manager, unlike the start.
                mediaPlayManager.onPlayerEndBuffering();
                break;
            case 25: { // ad skipped for vip user
                Loger.d(TAG, "onInfo skip ad for ad vip user, what: " + what);

            }
            break;
            case 62: { // first video frame rendered
                Loger.d(TAG, "onInfo, first video frame rendered, what: " + what);
                // Only the first video frame is forwarded; the first-audio-frame event under code
                // 63 is just logged.
                mediaPlayManager.onVideoFirstFrameRendered();
            }
            break;
            case 63: { // first audio frame rendered
                Loger.d(TAG, "onInfo, first audio rendered, what: " + what);
            }
            break;
            case 43: { // seamless definition switch done
                Loger.i(TAG, "onInfo switch seamless defn done, what: " + what);
                // A successful seamless switch notifies the manager; a failed one under code 44 is
                // only logged.
                mediaPlayManager.onPlayerSwitchDone();
            }
            break;
            case 44: { // seamless definition switch failed
                Loger.i(TAG, "onInfo switch seamless defn fail, what: " + what);

            }
            break;
            case 46: { // definition switch info
                Loger.i(TAG, "onInfo switch defn type: " + extra + ", what: " + what);
                // The extra is unpacked into an int before it reaches the manager.
                handleSwitchDefn(extra);
            }
            break;
            case 50: { // video flow id
                Loger.d(TAG, "onInfo flowid, extra: " + extra + ", what: " + what);
            }
            break;
            case 33: { // vinfo request start
                Loger.d(TAG, "onInfo start to get vinfo, extra: " + extra + ", what: " + what);
            }
            break;
            case 34: { // vinfo request finish
                Loger.d(TAG, "onInfo end to get vinfo, extra: " + extra + ", what: " + what);
            }
            break;
            case 49: { // ad cgi request finish
                Loger.d(TAG, "onInfo end to get ad cgi info, what: " + what);
            }
            break;
            case 31: { // player type info
                Loger.d(TAG, "onInfo get player type: " + extra + ", what: " + what);
            }
            break;
            case 81: { // set view secure failed
                Loger.w(TAG, "onInfo set view secure failed, what: " + what);
            }
            break;
            case 53: { // hls m3u8 tag info
                Loger.i(TAG, "onInfo received hls m3u8 tag: " + extra + ", what: " + what);
                // The HLS tag payload is handed over as-is.
                mediaPlayManager.onReceiveHlsPrivateTag(extra);
            }
            break;
            default:
                // Codes without their own case are logged with their extra so unexpected events
                // stay visible.
                Loger.d(TAG, "onInfo, what: " + what + ", extra: " + extra);
                break;
        }
        // True for every handled code, including the ones that are only logged.
        return true;
    }

    private void handleSwitchDefn(Object extra) {
        // Defaults to 0 when extra is null or not an Integer, so the manager always receives an
        // int. For example, Integer 3 gives 3, while the String "3" gives 0.
        int defn = 0;
        if (extra instanceof Integer) {
            // The cast follows the instanceof check, so it cannot throw ClassCastException or
            // unbox a null.
            defn = (int) extra;
        }
        mediaPlayManager.onPlayerSwitchDefn(defn);
    }

}
