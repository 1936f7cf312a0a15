/*
 * Receives a callback when a tag opens a top-level web page, with its URL, title and whether it
 * opened automatically, plus a separate callback with web-page tag info.
 */
package com.tencent.qqsports.codec.core;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

/**
 * 网页打开的标签，请使用单独的监听器对下下列出来的标签进行收集,衡墨需要H5提前预加载
 *
 */
public interface OnWebPageListener {

    /**
     * 一级页面打开
     *
     * @param tagInfo   打开的H5页面标签信息
     * @param autoOpen  是否自动打开，用户主动打开还是标签配置打开
     */
    void onWebviewOpen(String webpageUrl, String title, CodecTagInfo tagInfo, boolean autoOpen);

    void onWebviewTagInfo(CodecTagInfo tagInfo);
}
