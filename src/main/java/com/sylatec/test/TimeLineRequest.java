/*
 * Requests the timeline at a fixed URL and parses the JSON reply into a TimeLineInfo. parse hands
 * the body to parseTimeLineInfo, which reads the shared header through parseDataHeader, copies the
 * topic fields from "data", then lets parseVideos build one TimeLineVideoInfo per entry of
 * "program_list". Missing fields fall back to 0 or an empty string instead of failing, but a body
 * that is not valid JSON, or a "data" value or list element that is not an object, throws
 * JSONException.
 */
package com.sylatec.test;

import android.text.TextUtils;

import com.lanvenex.tencent.volley.VolleyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class TimeLineRequest extends BaseRequest {
    /**
     * BaseRequest is extended as a raw type, so parse returns Object, and the value is a
     * TimeLineInfo or null.
     */
    @Override
    public Object parse(String data) throws JSONException {
        return parseTimeLineInfo(data);
    }

    /**
     * Returns null for a null or empty body and for a reply without a "data" key.
     */
    public TimeLineInfo parseTimeLineInfo(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject root = new JSONObject(data);
        ResponseDataHeader header = parseDataHeader(root);
        if (header != null) {
            // mReturnCode is set only when a "result" header exists. A non-zero code is logged,
            // and parsing still goes on, so callers must check mReturnCode themselves.
            mReturnCode = header.getCode();
            if (header.getCode() != 0) {
                // 未成功
                VolleyLog.e("TimeLineRequest", "return code is not success");
            }
        }
        if (!root.has("data")) {
            return null;
        }
        TimeLineInfo info = new TimeLineInfo();
        JSONObject topicAlt = root.getJSONObject("data");
        info.setTopicId(topicAlt.optString("topic_id"));
        info.setTopicTitle(topicAlt.optString("topic_title"));
        info.setTopicSecondTitle(topicAlt.optString("topic_secondtitle"));
        info.setTopicDesc(topicAlt.optString("topic_desc"));
        info.setTopicPic(topicAlt.optString("topic_pic"));

        info.setDateTime(topicAlt.optInt("date_time"));
        info.setMd5sum(topicAlt.optString("md5sum"));

        info.setTotalNum(topicAlt.optInt("total_num"));

        // program
        JSONArray videoListAlt = topicAlt.optJSONArray("program_list");
        parseVideos(info, videoListAlt);
        return info;
    }

    private void parseVideos(TimeLineInfo info, JSONArray videoListAlt) throws JSONException {
        if (videoListAlt == null) {
            return;
        }
        List<TimeLineVideoInfo> videos = new ArrayList<TimeLineVideoInfo>();
        // Each element must be an object, or getJSONObject throws and parsing of the whole reply
        // fails.
        for (int i = 0; i < videoListAlt.length(); i++) {
            JSONObject videoObject = videoListAlt.getJSONObject(i);
            TimeLineVideoInfo videoInfo = new TimeLineVideoInfo();
            videoInfo.setCid(videoObject.optString("cid"));
            videoInfo.setVid(videoObject.optString("vid"));
            videoInfo.setTitle(videoObject.optString("title"));
            videoInfo.setSecondTitle(videoObject.optString("second_title"));
            videoInfo.setDuration(videoObject.optInt("duration"));
            videoInfo.setPic1(videoObject.optString("pic1"));
            videoInfo.setPic2(videoObject.optString("pic2"));
            videoInfo
                    .setOccurTime(new SimpleDateFormat("yyyy年MM月dd日").format(videoObject.optLong("occur_time") * 1000));
            videoInfo.setUhdFlag(videoObject.optInt("uhd_flag"));
            videos.add(videoInfo);
        }
        info.setVideoList(videos);
    }

    @Override
    public String getRequstName() {
        return "REQUEST_TIMELINE_INFO";
    }

    /**
     * Response headers are ignored.
     */
    @Override
    public void parseResponseHeader(Map map) {
    }

    /**
     * Each call requests the same topic with the same fixed query string.
     */
    @Override
    protected String makeRequestUrl() {
        return "http://tv.example/i-tvbin/timeline/get_timeline_info?topic_id=4&cms_name=cms_snm&Q-UA=QV%3D1%26PR%3DVIDEO%26PT%3DSNMAPP%26CHID%3D10009%26RL%3D1920*1080%26VN%3D2.1.0%26VN_CODE%3D1400%26SV%3D4.4.2%26DV%3Ddredd%26VN_BUILD%3D0%26MD%3DMiBOX2%26BD%3Ddredd%26TVKPlatform%3D670603&guid=YOUR_GUID&omg_id=YOUR_OMG_ID&omg_biz_id=YOUR_OMG_BIZ_ID&licence=snm&pkg_tag=0&Q-AS=IS_AUTO%3D1";
    }
}
