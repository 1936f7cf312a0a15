/*
 * Sends content with method code 1 to the cast host's /tv/cast/uin_to_openid path and parses the
 * JSON reply into UserDetailInfo rather than the base class's CommonRes.
 */
package com.lanvenex.projection.wan.https.request;

import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.entity.UserDetailInfo;
import com.lanvenex.projection.wan.NetConstant;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class UinToOpenidRequest extends BaseRequest<UserDetailInfo> {

  /**
   * Uses method code 1 with no listeners; the body is the given content, which BaseRequest.getBody
   * encodes as UTF-8.
   */
  public UinToOpenidRequest(String content) {
    super(1, null, 3, null);
    super.setContent(content);
  }

  @Override
  protected Response<UserDetailInfo> parseNetworkResponse(NetworkResponse response) {
      try {
          String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
          ICLog.info("UinToOpenidRequest", "response content:" + parsed);
          return Response.success(JSON.gson().fromJson(parsed, UserDetailInfo.class), HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
          VolleyLog.e(e, "parseNetworkResponse UnsupportedEncodingException, the url=%s",
                  getUrl());
          // Encoding failure and out-of-memory set the same return codes as BaseRequest and report
          // a ParseError.
          mReturnCode = 65537;
          return Response.error(new ParseError(e));
      } catch (OutOfMemoryError e) {
          VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
          mReturnCode = 65538;
          return Response.error(new ParseError(e));
      }
  }
  @Override
  public String getRequstName() {
    return "request_uin_to_openid";
  }

  @Override
  protected String makeRequestUrl() {
    return String.format("https://%s/tv/cast/uin_to_openid", NetConstant.getCastHost());
  }

}
