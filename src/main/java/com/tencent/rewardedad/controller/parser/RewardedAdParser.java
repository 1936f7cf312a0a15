package com.tencent.rewardedad.controller.parser;

import android.text.TextUtils;

import com.tencent.ams.xsad.rewarded.RewardedAdData;
import com.tencent.ams.xsad.rewarded.RewardedAdError;
import com.tencent.ams.xsad.rewarded.utils.Log;
import com.tencent.rewardedad.controller.loader.IRewardedLoaderHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the rewarded order from the ad server's answer, the stream ad format: "adList" holds
 * {"ret": 0, "index": [...], "order": [...]}, and the first order with a video is the ad. The
 * helper turns the whole answer and that order into the ad's extra.
 */
public class RewardedAdParser {
    private static final String TAG = "RewardedAdParser";

    private RewardedAdError mError;

    /**
     * Null when the answer holds no ad (getError gives 106) or cannot be read (getError gives
     * null).
     */
    public RewardedAdData parseRewarded(String responseJson, IRewardedLoaderHelper helper) {
        mError = null;
        try {
            JSONObject adList = new JSONObject(new JSONObject(responseJson).optString("adList"));
            JSONArray orders = adList.optInt("ret", -1) == 0 ? adList.optJSONArray("order") : null;
            JSONObject order = null;
            for (int i = 0; orders != null && i < orders.length() && order == null; i++) {
                JSONObject item = orders.optJSONObject(i);
                if (item != null && !TextUtils.isEmpty(item.optString("video_url"))) {
                    order = item;
                }
            }
            if (order == null) {
                mError = new RewardedAdError(106, "无广告");
                return null;
            }
            RewardedAdData data = new RewardedAdData();
            data.videoUrl = order.optString("video_url");
            data.videoDuration = order.optInt("video_time");
            data.actionTitle = order.optString("title");
            data.actionSubTitle = order.optString("abstract");
            data.actionIcon = order.optString("icon");
            data.extra = helper.parseExtra(responseJson, order);
            return data;
        } catch (Exception e) {
            Log.e(TAG, "parseRewarded failed.", e);
            return null;
        }
    }

    public RewardedAdError getError() {
        return mError;
    }
}
