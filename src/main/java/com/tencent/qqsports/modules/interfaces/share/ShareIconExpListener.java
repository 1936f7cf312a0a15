/*
 * Tracking callback for a share platform icon exposure: receives share type, content and
 * properties, returns a ShareContentPO.
 */
package com.tencent.qqsports.modules.interfaces.share;

import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import java.util.Properties;

/**
 * 分享平台icon曝光埋点接口
 */
public interface ShareIconExpListener {
    ShareContentPO onShareIconExp(int shareType, ShareContentPO shareContent, Properties params);
}
