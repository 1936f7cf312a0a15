/*
 * Posts one on-demand danmaku comment. sendComment copies the caller's fields into the request
 * map, adds the playback offset and a screen-orientation flag, and starts the POST described by
 * getUrl and getReqMapParams. After the response, the posted comment's id and target id are read
 * from the parsed reply.
 */
package com.tencent.qqsports.player.module.danmaku.model.vod;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMSendRespPO;

import java.util.HashMap;
import java.util.Map;

class VodDanmakuSendModel extends PostDataModel<DMSendRespPO> {
    private final Map<String, Object> params = new HashMap<>();

    VodDanmakuSendModel(IDataListener l) {
        super(l);
    }

    void sendComment(long offset, Map<String, String> params0) {
        // The map is cleared so that values from an earlier call on the same model do not carry
        // into this one.
        params.clear();
        params.putAll(params0);
        // Both offset forms are sent: 12600 ms gives offset 13 (rounded seconds) and offsetMs
        // "12600". Because they are put after putAll, they override caller keys with the same
        // names.
        params.put("offset", Math.round(offset / 1000f));
        params.put("offsetMs", String.valueOf(offset));
        // "1" when the device is in landscape, otherwise "0".
        params.put("fullScreen", SystemUtil.isLandscapeOrientation() ? "1" : "0");
        if (!params.isEmpty()) {
            loadData();
        }
    }

    @Override
    protected Map<String, Object> getReqMapParams(int reqId) {
        return params;
    }

    @Override
    protected String getUrl(int reqId) {
        return URLConstants.getUrl() + "videoDm/publish";
    }

    public String getCommentId() {
        return mNewReqData == null ? null : mNewReqData.getCommentId();
    }

    public String getTargetId() {
        return mNewReqData == null ? null : mNewReqData.getTargetId();
    }

    @Override
    protected Class<?> getClazz() {
        return DMSendRespPO.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
