/*
 * Routes status messages from the WAN connection to a single player listener, chosen by the
 * message's statusType: video, volume, clarity or msg. Video status is mapped to a play-status
 * string and given a result read from the direct-message JSON. Volume is stored in PlayData before
 * the listener is notified. Clarity is copied into a fresh video info reported as play, and msg is
 * rebuilt as a reply message and dispatched through TmMessageProcessor. Other types, and messages
 * arriving with no listener set, produce no callback.
 */
package com.lanvenex.projection.wan.manager;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.ClarityInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.util.ProjectionUtil;
import com.lanvenex.projection.manager.ITsPlayerListener;
import com.lanvenex.projection.manager.TmMessageProcessor;
import com.lanvenex.projection.wan.websocket.body.response.MsgRes;
import com.lanvenex.projection.wan.websocket.entity.Msg;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WanDataManager {
    private static final String TAG = "WanDataManager";
    /**
     * Set from outside and may stay null; each branch of processMsg checks it before calling.
     */
    private ITsPlayerListener playerListener;

    private WanDataManager() {
    }

    private static class WanDataManagerHolder {
        protected static final WanDataManager INSTANCE = new WanDataManager();
    }

    public static WanDataManager getInstance() {
        return WanDataManagerHolder.INSTANCE;
    }

    public void setPlayerListener(ITsPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Reads the result key from directMsg parsed as JSON, so {"result":"ok"} gives ok; a missing
     * key, an empty directMsg or malformed JSON gives an empty string.
     */
    private String extractResult(Msg msg) {
        String result = "";

        if (!TextUtils.isEmpty(msg.directMsg)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg.directMsg);
                result = jsonObject.optString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void processMsg(MsgRes res) {
        if (res == null || res.msg == null || TextUtils.isEmpty(res.msg.statusType)) {
            ICLog.info(TAG, "processMsg: empty data");
            return;
        }

        switch (res.msg.statusType) {
            case "video":
                if (playerListener != null && res.msg.video != null) {
                    // An empty mapped status drops the update without notifying the listener.
                    String playStatus = ProjectionUtil.mapPlayStatus(res.msg.video.status);
                    if (!TextUtils.isEmpty(playStatus)) {
                        ICLog.info(TAG, "onPlayChange:" + playStatus);
                        // The result from directMsg is attached to the video info before the
                        // listener sees it.
                        res.msg.video.result = extractResult(res.msg);
                        playerListener.onPlayChange(playStatus, res.msg.video);
                    }
                }
                break;
            case "volume":
                // Stored even when no listener is set; the listener receives the value read back
                // from PlayData, not the raw message field.
                PlayData.getInstance().setVolume(res.msg.volume);
                if (playerListener != null) {
                    ICLog.info(TAG, "onVolumeChanged");
                    playerListener.onVolumeChanged(PlayData.getInstance().getVolume());
                }
                break;
            case "clarity":
                if (playerListener != null) {
                    ClarityInfo clarity = res.msg.clarity;
                    // A new video info carrying only clarity data, with each list entry copied by
                    // name and value, so the listener does not share the message's objects.
                    TsVideoInfo video = new TsVideoInfo();
                    video.clarity = clarity;
                    if (res.msg.clarityList != null) {
                        video.clarityList = new CopyOnWriteArrayList<>();
                        for (ClarityInfo clarityInfo : res.msg.clarityList) {
                            ClarityInfo info = new ClarityInfo();
                            info.name = clarityInfo.name;
                            info.value = clarityInfo.value;
                            video.clarityList.add(info);
                        }
                    }
                    ICLog.info(TAG, "onPlayChange");
                    playerListener.onPlayChange("play", video);
                }
                break;
            case "msg":
                ICLog.info(TAG, "OPE_TYPE_DIRECT_MSG: " + res.msg.directMsg);

                if (TextUtils.isEmpty(res.msg.directMsg)) {
                    ICLog.warn(TAG, "directMsg null");
                    // Returns instead of breaking; nothing follows the switch, so the effect is
                    // the same.
                    return;
                }
                if (playerListener != null) {
                    TmReplyMessage msg = TmReplyMessage.build(res.msg.directMsg);
                    TmMessageProcessor.dispatch(playerListener, msg);
                } else {
                    ICLog.error(TAG, "OPE_TYPE_DIRECT_MSG can't find mPlayerListener");
                }
                break;
        }
    }
}
