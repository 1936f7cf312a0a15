package com.tencent.okweb.framework.core.adapter;

/**
 * Makes the web adapter for a url.
 */
public interface IFactory {
    BaseWebAdapter getWebAdapter(String url);
}
