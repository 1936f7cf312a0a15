/*
 * Turns network failures and server replies into integer error codes grouped into numeric bands,
 * and turns codes back into user-facing messages. convertExceptionToCode classifies a Throwable,
 * logs it and returns a code; getRetMsg maps a code to its text; the is*Error predicates test
 * which band or exact value a code has. Everything is static with no mutable state, so calls can
 * come in any order.
 */
package com.tencent.qqsports.httpengine.http;

import com.google.gson.JsonSyntaxException;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class HttpConstant {
    public static final String TAG = "HttpConstant";
    public static final String VALUE_TEST_COLUMN = "com.tencent.sportskbs.dailybuild";
    public static final String IDENTITY_ACCEPT_ENCODING = "identity";
    public static final String HTTP_ACCEPT_RANGE_OPTION = "bytes";
    public static final String HTTP_NO_ACCEPT_RANGE_VALUE = "none";
    public static final String HTTP_LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String HTTP_DATA_RETDATA_KEY = "data";
    public static final String HTTP_DATA_RETMSG_KEY = "msg";
    public static final String HTTP_DATA_RETCODE_KEY = "code";
    public static final int HTTP_ENV_DEFAULT_VALUE = 0;
    public static final int STATUS_OK = 0;  // 服务器正常返回

    public static final int ERROR_NO_CONNECT = 1000001; // 网络未连接
    /**
     * Evaluates to 1500000, the inclusive upper bound that isNetLinkError uses; every connection
     * code below, from 1000001 to 1000018, falls under it.
     */
    public static final int ERROR_NET_LINK_END = 1499999 + 1; // 网络链接类型错误截止
    public static final int ERROR_NET_ACCESS = 1000004;   // 网络访问错误
    public static final int ERROR_NET_TIMEOUT = 1000005;     // 网络访问超时错误
    public static final int ERROR_SERVICE_ACCESS = 1000008; // 服务访问错误
    public static final int ERROR_API_RETURN = 1000009;     // 服务器返回错误
    public static final int ERROR_UNKNOWN_HOST = 1000010;   //域名解析错误
    public static final int ERROR_WRONG_URL = 1000011;     // url错误 格式错误
    public static final int ERROR_IO_ERROR = 1000015;         // IO流读取异常
    public static final int ERROR_HTTPS_ERROR = 1000016;    // host与证书名不一致...
    public static final int ERROR_JSON_SYNTAX_EXCEPTION = 1000018; // 服务器返回的数据格式错误
    public static final int ERROR_UNKNOWN = 1000014;        // 未知错误
    /**
     * Evaluates to 3500000, the inclusive upper bound for isInternalError, so that band also takes
     * in STATUS_NONE (1999999), ERROR_HTTP_SERVICE_BASE (2000000) and ERROR_DATA_PARSE (3000000).
     */
    public static final int ERROR_NET_CODE_END = 3499999 + 1;  // 网络错误码(4xx, 5xx)截止

    public static final int ERROR_HTTP_MINUS_EXTRA = 10000;

    /**
     * Evaluates to 1999999, one below ERROR_HTTP_SERVICE_BASE.
     */
    public static final int STATUS_NONE = 2000000 - 1; //默认的状态
    public static final int ERROR_HTTP_SERVICE_BASE = 2000000;  //后台返回码的基值

    /**
     * Evaluates to 3000000.
     */
    public static final int ERROR_DATA_PARSE = 3 * 1000000;  // 数据解析异常

    private static final String ERROR_NET_ACCESS_MSG = "网络访问错误";
    private static final String ERROR_NET_TIMEOUT_MSG = "网络访问超时";
    private static final String ERROR_NO_CONNECT_MSG = "当前网络不可用，请检查网络设置！";
    private static final String ERROR_API_RETURN_MSG = "服务器返回错误";
    private static final String ERROR_UNKNOWN_HOST_MSG = "域名解析错误";
    private static final String ERROR_WRONG_URL_MSG = "url 错误";
    private static final String STATUS_OK_MSG = "OK";
    private static final String ERROR_IO_ERROR_MSG = "IO流读取异常";
    private static final String ERROR_UNKNOW_MSG = "未知错误";
    private static final String ERROR_DATA_PARSE_MSG = "数据解析错误";

    /**
     * Evaluates to 1000 * 30 = 30000.
     */
    public static final int DEFAULT_HTTP_POST_TIMEOUT = 1000 * 30;

    /**
     * Value 2 lies below ERROR_NO_CONNECT, so neither isInternalError nor isNetLinkError counts
     * it.
     */
    public static final int ERROR_LOGIN_STATUS_FAILURE = 2; // 登录态失效

    /**
     * Codes with no case of their own, such as ERROR_HTTPS_ERROR, ERROR_JSON_SYNTAX_EXCEPTION,
     * ERROR_SERVICE_ACCESS or any backend code, fall to the default unknown-error text.
     */
    public static String getRetMsg(int retCode) {
        String msg;
        switch (retCode) {
            case ERROR_NET_ACCESS:
                msg = ERROR_NET_ACCESS_MSG;
                break;
            case ERROR_NET_TIMEOUT:
                msg = ERROR_NET_TIMEOUT_MSG;
                break;
            case ERROR_NO_CONNECT:
                msg = ERROR_NO_CONNECT_MSG;
                break;
            case ERROR_API_RETURN:
                msg = ERROR_API_RETURN_MSG;
                break;
            case ERROR_UNKNOWN_HOST:
                // The network is checked again when the message is built, so an unknown-host code
                // shows the no-connection text if the device is offline at that moment.
                boolean isConnect = SystemUtil.isNetworkAvailable();
                msg = isConnect ? ERROR_UNKNOWN_HOST_MSG : ERROR_NO_CONNECT_MSG;
                break;
            case ERROR_WRONG_URL:
                msg = ERROR_WRONG_URL_MSG;
                break;
            case STATUS_OK:
                msg = STATUS_OK_MSG;
                break;
            case ERROR_IO_ERROR:
                msg = ERROR_IO_ERROR_MSG;
                break;
            case ERROR_DATA_PARSE:
                msg = ERROR_DATA_PARSE_MSG;
                break;
            default:
                msg = ERROR_UNKNOW_MSG;
                break;
        }
        return msg;
    }

    /**
     * A null Throwable, or one matching no branch, yields ERROR_UNKNOWN (1000014).
     */
    public static int convertExceptionToCode(Throwable e) {
        int retCode = ERROR_UNKNOWN;
        if (e != null) {
            if (e instanceof MalformedURLException) {
                retCode = ERROR_WRONG_URL;
            } else if (e instanceof UnknownHostException) {
                retCode = ERROR_UNKNOWN_HOST;
            } else if (e instanceof SocketTimeoutException) {
                retCode = ERROR_NET_TIMEOUT;
            } else if (e instanceof ConnectException) {
                retCode = ERROR_NO_CONNECT;
            } else if (e instanceof SSLHandshakeException) {
                retCode = ERROR_HTTPS_ERROR;
            } else if (e instanceof IOException) {
                retCode = ERROR_IO_ERROR;
            } else if (e instanceof JSONException) {
                retCode = ERROR_DATA_PARSE;
            } else if (e instanceof JsonSyntaxException) {
                retCode = ERROR_JSON_SYNTAX_EXCEPTION;
            }
        }
        // Logging happens for every call; printHttException skips null itself.
        printHttException(e, retCode);
        return retCode;
    }

    /**
     * Writes the exception and the chosen code, then the whole stack trace joined onto one log
     * line by Arrays.toString.
     */
    private static void printHttException(Throwable e, int retCode) {
        if (e != null) {
            Loger.e(TAG, "convertExceptionToCode(), e = " + e + ", errorCode = " + retCode);
            StackTraceElement[] traces = e.getStackTrace();
            if (traces != null) {
                Loger.e(TAG, "convertExceptionToCode, trace = " + Arrays.toString(traces));
            }
        }
    }

    public static String getNetworkErrMsg() {
        return ERROR_NO_CONNECT_MSG;
    }

    public static String getParseDataErrMsg() {
        return ERROR_DATA_PARSE_MSG;
    }

    // 当前是否是网络出错
    public static boolean isInternalError(int errorCode) {
        // Inclusive range 1000001 to 3500000.
        return errorCode >= ERROR_NO_CONNECT && errorCode <= ERROR_NET_CODE_END;
    }

    // 是否是net link类型的错误
    public static boolean isNetLinkError(int errorCode) {
        // Inclusive range 1000001 to 1500000.
        return errorCode >= ERROR_NO_CONNECT && errorCode <= ERROR_NET_LINK_END;
    }

    public static boolean isUnKnownHostError(int errorCode) {
        return errorCode == ERROR_UNKNOWN_HOST;
    }

    public static boolean isLoginLostError(int errorCode) {
        return errorCode == ERROR_LOGIN_STATUS_FAILURE;
    }
}
