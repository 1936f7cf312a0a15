package com.lanvenex.projection.wan.websocket.body.response;

import com.lanvenex.projection.wan.https.body.response.CommonRes;

/**
 * The web channel's reply to a bind message.
 */
public class TvComRes extends CommonRes {
    public String type;
    public String category;
}
