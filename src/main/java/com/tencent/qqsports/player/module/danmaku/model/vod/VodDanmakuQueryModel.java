/*
 * Fetches on-demand danmaku for one video over a time window. loadRange stores the window in whole
 * seconds and starts a load, and getUrl builds the URL from the video id and those offsets. After
 * a response, getters expose its comment list, hot words and loop interval. Before any data they
 * return null, or 30 s for the interval. Responses are not cached.
 */
package com.tencent.qqsports.player.module.danmaku.model.vod;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMCommentsListInfo;

import java.lang.reflect.Type;
import java.util.List;

class VodDanmakuQueryModel extends BaseDataModel<DMCommentsListInfo> {
    private String videoId;
    private int beginOffset;
    private int endOffset;

    VodDanmakuQueryModel(IDataListener l) {
        super(l);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void loadRange(long beginPos, long endPos) {
        // Division truncates: 70500 ms becomes 70, so getBeginPos later reports 70000. Windows
        // therefore start and end on whole seconds.
        this.beginOffset = (int) (beginPos / 1000);
        this.endOffset = (int) (endPos / 1000);
        loadData();
    }

    @Override
    public String getUrl(int param) {
        return URLConstants.getUrl() + "videoDm/list?vid=" + videoId + "&beginOffset=" + beginOffset + "&endOffset=" + endOffset;
    }

    @Override
    protected Type getClsType() {
        return DMCommentsListInfo.class;
    }

    List<DMComment> getCommentList2() {
        return mResponseData == null ? null : mResponseData.getCommentList();
    }

    List<String> getHotWords2() {
        return mResponseData == null ? null : mResponseData.getHotWords();
    }

    public long getLoopInterval() {
        return mResponseData == null ? 30_000L : mResponseData.getDwLoopInterval();
    }

    public long getBeginPos() {
        // Multiplying by 1000L makes this long arithmetic, so the conversion back to ms cannot
        // overflow int.
        return beginOffset * 1000L;
    }

    public long getEndPos() {
        return endOffset * 1000L;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

}
