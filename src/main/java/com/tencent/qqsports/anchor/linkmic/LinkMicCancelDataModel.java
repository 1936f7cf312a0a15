/*
 * Sends a link mic request identified by a linkUID and exposes the common response's result,
 * message and code. Subclasses override only the URL. refresh stores the linkUID before triggering
 * the request, so getUrl builds from the value just given. Responses parse into CommonRespPo and
 * are never cached.
 */
package com.tencent.qqsports.anchor.linkmic;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.servicepojo.CommonRespPo;

/**
 * 客户端主动取消连麦
 */
public class LinkMicCancelDataModel extends BaseDataModel<CommonRespPo> {
    private String linkUID;

    public LinkMicCancelDataModel(IDataListener listener){
        super(listener);
    }

    protected final void setLinkUID(String linkUID){
        this.linkUID = linkUID;
    }

    protected final String getLinkUID(){
        return linkUID;
    }

    @Override
    protected String getUrl(int cacheType) {
        return URLConstants.getUrl() + "live/linkCancel?linkUID=" + linkUID;
    }

    @Override
    protected Class<?> getClazz() {
        return CommonRespPo.class;
    }

    public final void refresh(String linkUID){
        // Must be stored before refreshData, because getUrl reads it when the request is built.
        this.linkUID = linkUID;
        refreshData();
    }

    /**
     * Returns false until a response has arrived, and also when the server reports failure.
     */
    public final boolean isResultOk(){
        CommonRespPo commonRespPo = getResponseData();
        return commonRespPo != null && commonRespPo.isResultOk();
    }

    public final String getMsg(){
        CommonRespPo commonRespPo = getResponseData();
        return commonRespPo != null ? commonRespPo.getMsg() : null;
    }

    public final String getRespToString(){
        CommonRespPo commonRespPo = getResponseData();
        // For example, with no response yet this returns "code:null,msg:null".
        return "code:" + (commonRespPo != null ? commonRespPo.getCode() : null) + ",msg:" + (commonRespPo != null ? commonRespPo.getMsg() : null);
    }

    @Override
    protected boolean isGetDataOnly() {
        return false;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
