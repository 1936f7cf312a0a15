/*
 * A GET request parser whose Gson sends every value declared as MatchDetailBaseGrp through
 * MatchStatDeserializer, so each stat group arrives as the class its "type" selects.
 */
package com.tencent.qqsports.player.business.stat.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.qqsports.httpengine.netreq.DataGetReqParser;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;

public class MatchStatDetailReq extends DataGetReqParser {
    public MatchStatDetailReq(final String url, final Class<?> clszz, HttpReqListener responseListener) {
        super(url, clszz, responseListener);
    }

    @Override
    protected Gson obtainGson() {
        // registerTypeAdapter matches the exact type, so fields declared as a subclass skip the
        // deserializer.
        return new GsonBuilder().registerTypeAdapter(MatchDetailBaseGrp.class, new MatchStatDeserializer()).create();
    }
}
