/*
 * Fetches dynamic logo configuration JSON from one fixed URL and hands the parsed result to a
 * listener. request validates its inputs, issues an asynchronous GET through the shared HTTP
 * client and reports back from the client's callbacks through onLoaded or onError.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;
import com.tencent.qqlive.tvkplayer.plugin.logo.utils.TVKLogoUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHttpClient;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.io.IOException;

public class TVKDynamicLogoInfoDownload
{
    private final String TAG = "[DynamicsLogoMgr]TVKDynamicLogoInfoDownload";
    private final String mUrl;

    public TVKDynamicLogoInfoDownload(String url)
    {
        this.mUrl = url;
    }

    /**
     * Throws IllegalArgumentException before any network work when the listener is null or the URL
     * is null or empty.
     */
    public void request(final IDownloadListener listener) throws IllegalArgumentException
    {
        if (listener == null || TextUtils.isEmpty(mUrl))
        {
            throw new IllegalArgumentException();
        }

        TVKHttpClient.getInstance().getAsync(mUrl, null, 15000, new ITVKHttpProcessor.ITVKHttpCallback() {
            @Override
            public void onSuccess(ITVKHttpProcessor.HttpResponse response) {
                TVKLogoCommonDefine.DynamicLogoInfo info = null;
                try {
                    // Decodes the body with the platform default charset; a parse exception goes
                    // to onError, while a null result reports neither callback.
                    info = TVKLogoUtils.parseJson(new String(response.mData));
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, e);
                    listener.onError(e);
                    return;
                }
                if (info != null) {
                    listener.onLoaded(info);
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(e);
            }
        });

    }

    /**
     * Callback contract for request; onError receives either the parse exception or the network
     * IOException.
     */
    interface IDownloadListener
    {
        void onLoaded(TVKLogoCommonDefine.DynamicLogoInfo info);
        void onError(Exception e);
    }
}
