package com.tencent.qqsports.modules.interfaces.share;

import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import java.util.Properties;

//分享结果回调接口
public interface IShareResultHandler {

    /**
     * 分享结果回调
     */
    default void onShareResult(boolean shareSucc, ShareContentPO shareContent, Properties xtraInfo) {

    }
}
