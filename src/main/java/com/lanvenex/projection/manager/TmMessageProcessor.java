/*
 * Routes a LAN reply by its header command to the matching ITsPlayerListener callback, parsing the
 * body as needed. Playback commands become a TsVideoInfo through ParseLanReplyData, volume is also
 * stored in PlayData, and setting, sync and mute bodies are passed on as raw JSON. Unknown
 * commands are only logged.
 */
package com.lanvenex.projection.manager;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.manager.qqlivetv.lan.ParseLanReplyData;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;

/**
 * 处理tm lan消息<br>
 */

public class TmMessageProcessor {

    public static void dispatch(ITsPlayerListener listener, TmReplyMessage replyData) {
        String tag = "TmMessageProcessor";
        // String switch: a case runs only when cmd matches its label text exactly.
        switch (replyData.head.cmd) {
            case "play_control": {
                // 解析投屏视频
                TsVideoInfo videoInfo = ParseLanReplyData.parseVideoInfo(replyData.body, null);
                // play_control delivers the parsed status first, then feeds QQLivePlayPos, which
                // restarts or stops auto-progress from this report.
                ICLog.info(tag, "CMD_PLAY_CONTROL:" + videoInfo.toString());
                // 回调
                listener.onPlayChange(videoInfo.status, videoInfo);
                // 播放位置自动
                QQLivePlayPos.onPlayChange(videoInfo, listener);
            }
            break;
            case "volume": {
                // 音量设置
                Volume volume = ParseLanReplyData.parseVolume(replyData.body);
                // Stored in PlayData before the callback, so a listener that reads PlayData sees
                // the new volume.
                PlayData.getInstance().setVolume(volume);
                ICLog.info(tag, "CMD_VOLUME:" + volume.toString());
                // 回调
                listener.onVolumeChanged(volume);
            }
            break;
            case "pos_sync": {
                // 视频同步，播放进度
                TsVideoInfo videoInfo = ParseLanReplyData.parseVideoInfo(replyData.body, null);
                // pos_sync bodies are always treated as playing and, unlike play_control, are not
                // fed to QQLivePlayPos.
                ICLog.info(tag, "CMD_SYNC_POS:" + videoInfo.toString());
                // 状态默认为play
                videoInfo.status = "play";
                // 回调
                listener.onPlayChange("play", videoInfo);
            }
            break;
            case "setting": {
                // 视频播放设置
                try {
                    // getString and getJSONObject throw JSONException when item or value is
                    // missing or of the wrong type; the catch logs that, or any listener
                    // exception, and the callback is skipped.
                    listener.onJsonMessage(replyData.body.getString("item"), replyData.body.getJSONObject("value"));
                } catch (Exception e) {
                    ICLog.error(tag, "exception: " + e.getMessage());
                }
            }
            break;
            case "sync": {
                // 同步字段值
                try {
                    // sync and mute hand over the whole body, keyed by the command name; any
                    // exception from the listener is logged.
                    listener.onJsonMessage("sync", replyData.body);
                } catch (Exception e) {
                    ICLog.error(tag, "exception: " + e.getMessage());
                }
            }
            break;
            case "mute": {
                // 静音
                try {
                    listener.onJsonMessage("mute", replyData.body);
                } catch (Exception e) {
                    ICLog.error(tag, "exception: " + e.getMessage());
                }
            }
            break;
            default:
                // Unrecognised commands are logged and dropped.
                ICLog.error(tag, "Unknown message:" + replyData.head.cmd);
                break;
        }
    }

}
