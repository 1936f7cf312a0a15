/*
 * Fetches definition info for the match related to a video as a GameDefInfo, with caching turned
 * off; queryDefInfo records the match id and starts loading, and getUrl builds the request from
 * that id.
 */
package com.tencent.qqsports.player.livecgi;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.servicepojo.player.GameDefInfo;

/**
 * Description: 比赛清晰度信息model
 */

public class GameDefInfoQueryModel extends BaseDataModel<GameDefInfo> {
    private String mid;

    public GameDefInfoQueryModel(IDataListener dataListener) {
        super(dataListener);
    }

    /**
     * getUrl reads the mid stored here, so it is assigned before loadData.
     */
    public void queryDefInfo(IVideoInfo videoInfo) {
        mid = videoInfo != null ? videoInfo.getRelatedMatchId() : null;
        loadData();
    }

    @Override
    protected String getUrl(int dataType) {
        return URLConstants.getUrl() + "douyu/playurl?mid=" + mid;
    }

    @Override
    protected Class<?> getClazz() {
        return GameDefInfo.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
