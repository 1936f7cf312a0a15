package com.tencent.ams.splash.data;

import org.json.JSONObject;

/** Turns the ad server's answers into splash orders. */
public interface OrderParser {

    SplashCache parsePreload(String reqId, String orderStr);

    TadOrderBean parseRealTime(String reqId, String orderStr);

    TadOrder parseOrder(TadOrder tadOrder, JSONObject orderJsonObj, boolean isFirst);
}
