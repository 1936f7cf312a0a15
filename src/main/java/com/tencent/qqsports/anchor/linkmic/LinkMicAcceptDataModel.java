/*
 * Sends a link mic accept request. It reuses the cancel model's linkUID, response and caching
 * handling, and changes only the endpoint path.
 */
package com.tencent.qqsports.anchor.linkmic;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;

public final class LinkMicAcceptDataModel extends LinkMicCancelDataModel {

    public LinkMicAcceptDataModel(IDataListener listener) {
        super(listener);
    }

    @Override
    protected String getUrl(int cacheType) {
        // For example, linkUID "abc" gives the base URL followed by "live/linkAccept?linkUID=abc".
        return URLConstants.getUrl() + "live/linkAccept?linkUID=" + getLinkUID();
    }
}
