/*
 * Supplies the body and headers of a form-encoded POST. Name/value pairs gathered by setParams are
 * URL-encoded into a cached byte array, which getContentLength and writeTo both read through
 * getBody. Once parameters exist and the body has been read, later additions do not change the
 * cached body, so parameters should be complete before the first read.
 */
package com.tencent.qqsports.httpengine.netreq;

import android.text.TextUtils;

import com.tencent.qqsports.httpengine.http.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP post请求
 *
 */
public abstract class HttpPostReq extends NetRequest {
    private static final String TAG = HttpPostReq.class.getSimpleName();

    private byte[] postData = null;
    private String postJsonStr;

    public HttpPostReq() {
        // Every POST built from this class starts with a socket timeout of 30000, set through the
        // inherited setter.
        setTimeoutSocket(30000);
    }

    /** 返回当前请求内容 */
    @Override
    public byte[] getBody() {
        // Encodes only while nothing is cached and at least one parameter exists; with no
        // parameters the body stays null, getContentLength reports 0 and writeTo writes nothing.
        if (postData == null && postNamePair != null && postNamePair.size() > 0) {
            postData = HttpUtils.encodeParameters(postNamePair);
        }
        return postData;
    }

    @Override
    public int getContentLength() {
        int contentLen = postData != null ? postData.length : 0;
        // Reading the body here fills the cache, so the length is correct even before writeTo or
        // getBody has been called.
        if (postData == null) {
            getBody();
            contentLen = postData != null ? postData.length : 0;
        }
        return contentLen;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        if (stream != null) {
            byte[] bodyData = getBody();
            if (bodyData != null && bodyData.length > 0) {
                stream.write(bodyData);
            }
        }
    }

    /**
     * 设置post请求携带的参数
     *
     * @param params 待发送的参数
     */
    public void setParams(Map<String, String> params) {
        if (params != null) {
            if (postNamePair == null) {
                postNamePair = new HashMap<>();
            }
            postNamePair.putAll(params);
        }
    }

    /**
     * 添加 post请求携带的参数
     *
     * @param name 待发送参数的名字
     * @param value 待发送参数的值
     */
    public void setParams(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            if (postNamePair == null) {
                postNamePair = new HashMap<>();
            }
            // An empty name is ignored; a null or empty value is stored as an empty string, so the
            // key is still sent.
            postNamePair.put(name, (TextUtils.isEmpty(value) ? "" : value));
        }
    }

    /**
     * 添加post请求携带的文件
     */
    public void setPostNameFilePair(Map<String, String> nameFilePairs) {
        if (nameFilePairs != null) {
            if (postNameFilePair == null) {
                postNameFilePair = new HashMap<>();
            }
            postNameFilePair.putAll(nameFilePairs);
        }
    }

    @Override
    public String getPostJson() {
        return postJsonStr;
    }

    public void setPostJsonStr(String json) {
        this.postJsonStr = json;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
