/*
 * Fetches live chat danmaku for a match over HTTP, with no caching. The three load methods write
 * the shared query fields (mid, topN, offsets, lastCommentId) and then start a request, and getUrl
 * reads those fields, so the most recent load call decides the query. The response's loopInterval
 * sets the refresh interval.
 */
package com.tencent.qqsports.player.business.comment;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.player.business.comment.pojo.MatchChatHttpPO;

public class MatchCommentModel extends BaseDataModel<MatchChatHttpPO> {

    private String mid;
    private long startOffset;
    private long endOffset;
    private int topN;
    private String lastCommentId;

    public MatchCommentModel(IDataListener dataListener) {
        super(dataListener);
    }

    @Override
    protected Class<?> getClazz() {
        return MatchChatHttpPO.class;
    }

    /**
     * Offsets are reset and the cursor cleared, so when topN > 0 the URL carries only topN.
     */
    public void loadTopN(String mid, int topN) {
        this.mid = mid;
        this.topN = topN;
        this.startOffset = -1L;
        this.endOffset = -1L;
        this.lastCommentId = null;
        refreshData();
    }

    /**
     * Setting topN to -1 makes getUrl take the offset-range branch.
     */
    public void loadRange(String mid, long startOffset, long endOffset) {
        this.mid = mid;
        this.topN = -1;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.lastCommentId = null;
        refreshData();
    }

    /**
     * The passed topN is the value that takes effect. With a non-empty lastCommentId and topN > 0,
     * the request sends commentId and topN, and the offsets are ignored.
     */
    public void loadPrevious(String mid, String lastCommentId, int topN) {
        this.mid = mid;
        this.topN = -1;
        this.startOffset = 0L;
        this.endOffset = 0L;
        this.lastCommentId = lastCommentId;
        this.topN = topN;
        refreshData(3);
    }

    public long getRefreshInterval() {
        // The string interval is parsed with optInt and multiplied by 1000, so "10" gives 10000.
        // The result is 0 before any response arrives.
        return mResponseData != null ? CommonUtil.optInt(mResponseData.loopInterval) * 1000L : 0L;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    protected String getUrl(int dataEvent) {
        String url = URLConstants.getUrl() + "dmComment/liveList?mid=" + mid;
        // For example, topN -1 adds the offset range, topN 20 with lastCommentId "abc" adds
        // "&commentId=abc&topN=20", and topN 0 adds nothing after mid.
        if (topN < 0) {
            url += "&startOffset=" + startOffset + "&endOffset=" + endOffset;
        } else {
            if (!TextUtils.isEmpty(lastCommentId) && topN > 0) {
                url += "&commentId=" + lastCommentId + "&topN=" + topN;
            } else if(topN > 0) {
                url += "&topN=" + topN;
            }
        }
        return url;
    }

}
