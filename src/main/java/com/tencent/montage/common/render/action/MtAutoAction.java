/*
 * Auto action that adds a wait value read from the JSON, passing 0 as the fallback when parsing
 * it.
 */
package com.tencent.montage.common.render.action;

import com.tencent.montage.util.MtUtil;

import org.json.JSONObject;

public class MtAutoAction extends MtAction {

    public static final String WAIT = "wait";

    public int wait;

    public MtAutoAction(String actionId, JSONObject actionJSON) {
        super(actionId, actionJSON);
    }

    @Override
    protected void parseCustomProperty(JSONObject actionJSON) {
        if (actionJSON == null) {
            return;
        }

        String waitStr = actionJSON.optString(WAIT);
        wait = MtUtil.parseInt(waitStr, 0);
    }
}
