/*
 * Sends a like or unlike for one danmaku comment as a GET request whose query string is built from
 * the fields set in supportDanmaku. Responses are never cached.
 */
package com.tencent.qqsports.player.module.danmaku.model;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

public class DanmakuZanModel extends BaseDataModel<BaseDataPojo> {
    private String mVid;
    private String mTargetId;
    private String mCommentId;
    private String mSupportType;    // 1：点赞，2：取消点赞

    public DanmakuZanModel(IDataListener dataListener) {
        super(dataListener);
    }

    @Override
    protected String getUrl(int flag) {
        // The fields are read here when the request is built, so supportDanmaku must store them
        // before it calls refreshData.
        String url = URLConstants.getUrl() + "videoDm/like?" + "vid=" + mVid + "&ddwTargetId=" + mTargetId +
                "&ddwCommentId=" + mCommentId + "&type=" + mSupportType;
        return url;
    }

    /**
     * 点赞
     *
     * @param vid
     * @param targetId
     * @param commentId
     * @param isSupport
     */
    public void supportDanmaku(String vid, String targetId, String commentId, boolean isSupport) {
        mVid = vid;
        mTargetId = targetId;
        mCommentId = commentId;
        // Example: isSupport true gives "1" and false gives "2".
        mSupportType = isSupport ? "1" : "2";
        refreshData();
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
