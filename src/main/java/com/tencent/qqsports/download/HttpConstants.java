/*
 * Holds shared HTTP header names, request method names, and the Accept-Ranges value "none", which
 * a server sends when it does not support byte-range requests.
 */
package com.tencent.qqsports.download;

/**
 * Description: HTTP常量
 */
public class HttpConstants
{
    public static final String ACCEPT_RANGE = "Accept-Ranges";
    public static final String HTTP_NO_ACCEPT_RANGE_VALUE = "none";
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String CONNECTION = "Connection";
    public static final String RANGE = "Range";
    public static final String HEAD_METHOD_NAME = "HEAD";
    public static final String GET_METHOD_NAME = "GET";
}
