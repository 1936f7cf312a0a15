/*
 * Posts one live danmaku message and exposes the server's reply. sendComment builds the parameters
 * with DmParamsHelper and adds the from value when one is set. It then stores the map with a
 * fullScreen flag, clears the old reply and starts the request. LiveDanmakuProtocol.send skips
 * this and calls setParams and refreshData directly.
 */
package com.tencent.qqsports.player.module.danmaku.model.live;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMSendRespPO;
import com.tencent.qqsports.player.module.danmaku.model.DmParamsHelper;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.HashMap;
import java.util.Map;

public class LiveMsgSendModel extends PostDataModel<DMSendRespPO> {
    private final Map<String, Object> mParams = new HashMap<>();
    private TxtPropItem mTxtPropItem;
    private long mTimeStamp = 0;
    private String mContent;
    private String mFrom;

    public LiveMsgSendModel(IDataListener dataListener) {
        super(dataListener);
    }

    /**
     * Must be called before sendComment to take effect, since the value is read only while the map
     * is built.
     */
    public void setFromParam(String from) {
        mFrom = from;
    }
    public void sendComment(String comment, String mid, String ddwTargetId, TxtPropItem txtPropItem, long curPlayTimeMs) {
        mTxtPropItem = txtPropItem;
        mTimeStamp = curPlayTimeMs;
        mContent = comment;

        HashMap<String, String> params = DmParamsHelper.generateLiveParamMap(comment, mid, ddwTargetId,
                txtPropItem, curPlayTimeMs);
        appendFromParam(params);
        setParams(params);
        // Clearing the old reply makes isSendSuccess and the getters return false or null until a
        // new reply is stored.
        mResponseData = null;
        refreshData();
    }

    private void appendFromParam(HashMap<String, String> params) {
        if (!TextUtils.isEmpty(mFrom)) {
            params.put("from", mFrom);
        }
    }

    public boolean isSendSuccess() {
        // Success needs a non-empty comment id in the reply, not just any reply.
        return mResponseData != null && !TextUtils.isEmpty(mResponseData.getCommentId());
    }

    public String getCommentId() {
        return mResponseData != null ? mResponseData.getCommentId() : null;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getContent() {
        return mContent;
    }

    public TxtPropItem getTxtPropItem() {
        return mTxtPropItem;
    }

    public String getUserIdx() {
        return mResponseData != null ? mResponseData.getUserIdx() : null;
    }

    public void setParams(Map<String, String> params) {
        mParams.clear();
        mParams.putAll(params);
        // fullScreen comes from the orientation at the moment the parameters are set: "1" in
        // landscape, otherwise "0".
        mParams.put("fullScreen", SystemUtil.isLandscapeOrientation() ? "1" : "0");
    }

    @Override
    protected Class<?> getClazz() {
        return DMSendRespPO.class;
    }

    @Override
    protected String getUrl(int flag) {
        return URLConstants.getUrl() + "dmComment/create?";
    }

    @Override
    protected Map<String, Object> getReqMapParams(int flag) {
        // The same map is returned whatever the flag value is.
        return mParams;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
