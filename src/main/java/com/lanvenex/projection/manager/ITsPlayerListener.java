/*
 * Receiver of playback events: PlayerListenerDispatcher implements it to fan events out, and
 * TmMessageProcessor calls it once per incoming LAN command.
 */
package com.lanvenex.projection.manager;

import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;

import org.json.JSONObject;

public interface ITsPlayerListener {

    /**
     * 电视回传的播放状态回调
     */
    void onPlayChange(String state, TsVideoInfo info);


    void onUrlPlayChange(String status, SingleUrlVideo singleUrlVideo);

    /**
     *  声音变化回调(lan)
     * @param volume        声音包含值
     */
    void onVolumeChanged(Volume volume);

    /**
     * Raw JSON pass-through keyed by an item name, such as sync or mute.
     */
    void onJsonMessage(String item , JSONObject jsonObject);
}
