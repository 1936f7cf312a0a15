/*
 * Splash ad request that posts to the URL from AdConfig.getRtStreamAdServer() and rewrites the
 * base SDK body: it sets back_req to 1, adds block_spa 1 for non-realtime requests, forces chid to
 * 5, and nests the result under adReqData.
 */
package com.tencent.qqsports.ams;

import com.tencent.ams.splash.http.DefaultSplashRequest;
import com.tencent.qqsports.tads.common.config.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SportSplashRequest extends DefaultSplashRequest {
    private static String CHID = "chid";

    public SportSplashRequest(boolean isRealTimeRequest, String sessionId) {
        super(isRealTimeRequest, sessionId);
    }

    @Override
    public String getUrl() {
        return AdConfig.getInstance().getRtStreamAdServer();
    }

    @Override
    public JSONObject getPostBody() {
        JSONObject postBody = super.getPostBody();
        if (postBody != null) {
            try {
                postBody.put("back_req", 1);
                if (!this.isRealTimeRequest) {
                    postBody.put("block_spa", 1);
                }
                if (postBody.has(CHID)) {
                    postBody.remove(CHID);
                }
                postBody.put(CHID, 5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The wrapper is returned even when the base body is null; JSONObject.put with a null
        // value stores nothing, so adReqData is then absent.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("adReqData", postBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }
}
