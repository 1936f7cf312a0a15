package com.lanvenex.projection.common.inter;

import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.VideoInfo;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;

import org.json.JSONObject;

/**
 * Told of the cast player's status for vid and URL plays, its volume and its settings.
 */
public interface IPlayerListener {
    void onPlayChange(String action, VideoInfo videoInfo);

    void onPlayChange(String action, SingleUrlVideo singleUrlVideo);

    void onVolumeChanged(Volume volume);

    void onSettingChange(String action, JSONObject jsonObject);
}
