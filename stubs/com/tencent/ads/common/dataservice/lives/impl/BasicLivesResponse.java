// Stand-in for the player-ad SDK's lives response value: the parsed VideoInfo, the raw body and the error, with the injector's converted form.
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.http.impl.BasicHttpResponse;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.view.ErrorCode;

import org.apache.http.NameValuePair;

import java.util.List;

public class BasicLivesResponse extends BasicHttpResponse implements LivesResponse {

    private final byte[] rawData;
    private Object convertResponse;

    public BasicLivesResponse(int statusCode, byte[] rawData, VideoInfo result, List<NameValuePair> headers, ErrorCode error) {
        super(statusCode, result, headers, error);
        this.rawData = rawData;
    }

    @Override
    public byte[] rawData() {
        return rawData;
    }

    public void setConvertResponse(Object convertResponse) {
        this.convertResponse = convertResponse;
    }
}
