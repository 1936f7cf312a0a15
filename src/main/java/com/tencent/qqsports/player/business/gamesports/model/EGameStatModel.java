/*
 * Loads the stat detail for one esports match id without caching. It builds the URL from the match
 * id and sends it through a MatchStatDetailReq. The model keeps its own copy of the listener next
 * to the one passed to the base class, and it exposes the response's update frequency.
 */
package com.tencent.qqsports.player.business.gamesports.model;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.business.stat.model.MatchStatDetailReq;
import com.tencent.qqsports.servicepojo.video.MatchDetailStat;

/**
 * Description: 电竞球探数据
 */
public final class EGameStatModel extends BaseDataModel<MatchDetailStat> {

    private String matchId;
    private IDataListener listener;

    public final IDataListener getListener() {
        return this.listener;
    }

    public final String getMatchId() {
        return this.matchId;
    }

    public final void setListener(IDataListener iDataListenerValue) {
        listener = iDataListenerValue;
    }

    public final void setMatchId(String matchIdValue) {
        matchId = matchIdValue;
    }

    public EGameStatModel(String matchId, IDataListener dataListener) {
        super(dataListener);
        this.matchId = matchId;
        this.listener = dataListener;
    }

    protected String getCacheName() {
        // The cache name is keyed per match and per logged-in user, for example base_123_user.
        return super.getCacheName() + '_' + matchId + '_' + LoginModuleMgr.getUserId();
    }

    protected boolean isNeedCache() {
        return false;
    }

    protected String getUrl(int dataEvent) {
        String baseUrl = URLConstants.getUrl();
        return baseUrl + "match/statDetail?mid=" + matchId;
    }

    /**
     * The request declares MatchDetailStat as its response class, passes this model as the third
     * argument and null as the first.
     */
    protected NetRequest getNetRequest() {
        MatchStatDetailReq req =
                new MatchStatDetailReq(null, MatchDetailStat.class, this);
        return (NetRequest) req;
    }

    public final int getRefreshIntervalInSec() {
        // Gives 0 before any response arrives. Unlike MatchCommentModel, updateFrequency is
        // returned without scaling.
        return this.mResponseData != null ? this.mResponseData.updateFrequency : 0;
    }
}
