/*
 * Builds the request for polling live danmaku comments and exposes the parsed reply. Each poll's
 * query carries targetId, mid and videoSrc from the constructor or setters. It also carries
 * startTime and sessionKey, both read back from the previous response held in mResponseData, so
 * polls chain together. The first poll sends startTime "1" and an empty session key; later polls
 * send the server's last stamp and session key. Caching is off, so every poll goes to the network.
 */
package com.tencent.qqsports.player.module.danmaku.model.live;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.pojo.DMCommentsListInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Description: 直播实时评论拉取model
 */
public class LiveMsgQueryModel extends BaseDataModel<DMCommentsListInfo> {
    private static final String TAG = "LiveMsgQueryModel";

    private static final String QUERY_KEY_START_TIME = "startTime";
    private static final String QUERY_KEY_SESSION_KEY = "sessionKey";
    private static final String QUERY_KEY_VIDEO_SRC = "videoSrc";
    private String targetId;
    private String mid;
    private String mVideoSrc;

    public LiveMsgQueryModel(String targetId, String mid, String videoSrc, IDataListener listener) {
        super(listener);
        this.targetId = targetId;
        this.mid = mid;
        this.mVideoSrc = videoSrc;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setVideoSrc(String videoSrc) {
        this.mVideoSrc = videoSrc;
    }

    public List<DMComment> getCommentList() {
        // Null until a response has been parsed.
        return mResponseData != null ? mResponseData.getCommentList() : null;
    }

    public long getDWLoopInterval() {
        // Milliseconds, because the response converts its seconds value; 0 before any response
        // arrives.
        return mResponseData != null ? mResponseData.getDwLoopInterval() : 0;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public String getUrl(int id) {
        // The query is rebuilt on every call, so it always reflects the latest setter values and
        // the latest response's stamp and session key.
        return URLConstants.getUrl() + "dmComment/list?" + generateQueryParams();
    }

    @Override
    public Class<?> getClazz() {
        return DMCommentsListInfo.class;
    }

    private String getSessionKey() {
        return mResponseData != null ? mResponseData.getStrSessionKey() : "";
    }

    private String getDwStartTime() {
        // Before any response this sends "1"; afterwards it sends the stamp the server returned,
        // e.g. a stamp of 5000 becomes "5000".
        return mResponseData != null ? String.valueOf(mResponseData.getDdwLastStamp()) : "1";
    }

    /**
     * 用于请求列表数据时的文本拼接
     */
    private String generateQueryParams() {
        // Parameters are appended in a fixed order, and the two cursor values come last.
        StringBuilder builder = new StringBuilder();
        append(builder, "targetId", targetId);
        append(builder, "mid", mid);
        append(builder, "videoSrc", mVideoSrc);
        append(builder, QUERY_KEY_START_TIME, getDwStartTime());
        append(builder, QUERY_KEY_SESSION_KEY, getSessionKey());
        return builder.toString();
    }

    /**
     * The third argument is the parameter value, which is URL-encoded; the second is the name, and
     * an empty name skips the pair. Example: an empty builder plus ("mid", "7") gives "mid=7", and
     * a second pair is prefixed with "&". If encoding throws, the name and "=" have already been
     * written, leaving the pair without a value.
     */
    private StringBuilder append(StringBuilder builder, String encodeKey, String key) {
        if (builder == null) {
            return null;
        }
        if (!TextUtils.isEmpty(encodeKey)) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            try {
                builder.append(encodeKey);
                builder.append("=");
                builder.append(CommonUtil.urlEncode(key));
            } catch (UnsupportedEncodingException e) {
                Loger.e(TAG, e);
            }
        }
        return builder;
    }
}
