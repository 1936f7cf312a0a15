/*
 * Sends a like or dislike for one live danmaku comment as a GET request. support stores the
 * comment fields and a type code, then refreshData fetches a URL that getUrl builds from them,
 * with the content URL-encoded as UTF-8. Responses are not cached.
 */
package com.tencent.qqsports.player.module.danmaku.model.live;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LiveZanModel extends BaseDataModel<BaseDataPojo> {
    private String mid;
    private String commentId;
    private String content;
    private String type;

    public LiveZanModel(IDataListener l) {
        super(l);
    }

    public void support(String mid, String commentId, String content, boolean support) {
        this.mid = mid;
        this.commentId = commentId;
        this.content = content;
        // true maps to type "1" and false to "2".
        this.type = support ? "1" : "2";
        // The fields must be set before this call, because getUrl reads them when the request is
        // built.
        refreshData();
    }

    @Override
    protected String getUrl(int id) {
        return URLConstants.getUrl() + "dmComment/like?mid=" + mid + "&commentId=" + commentId + "&content="
                + getEncodedContent() + "&type=" + type;
    }

    private String getEncodedContent() {
        String ret = null;
        try {
            ret = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

}
