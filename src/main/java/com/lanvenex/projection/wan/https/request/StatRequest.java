/*
 * Sends the given content with method code 1 to the cast host's /tv/cast/stats path; BaseRequest
 * parses the reply as CommonRes.
 */
package com.lanvenex.projection.wan.https.request;

import com.lanvenex.projection.wan.NetConstant;
import com.lanvenex.projection.wan.https.body.response.CommonRes;

public class StatRequest extends BaseRequest<CommonRes> {

  public StatRequest(String content) {
    super(1, null, 3, null);
    super.setContent(content);
  }
  @Override
  protected String makeRequestUrl() {
    return String.format("https://%s/tv/cast/stats", NetConstant.getCastHost());
  }

  @Override
  public String getRequstName() {
    return "request_status";
  }
}
