/*
 * Tap action that reads an open URL and an integer open type. OPEN_TYPE_HTTP is passed as the
 * fallback for the type, and the three constants are the values the type can take.
 */
package com.tencent.montage.common.render.action;

import com.tencent.montage.util.MtUtil;

import org.json.JSONObject;

public class MtTapAction extends MtAction {

    public static final int OPEN_TYPE_HTTP = 1;
    public static final int OPEN_TYPE_SCHEME = 2;

    public static final int OPEN_TYPE_WXMINI = 3;

    public String openUrl;
    public int openType;

    public MtTapAction(String actionId, JSONObject actionJSON) {
        super(actionId, actionJSON);
    }

    @Override
    protected void parseCustomProperty(JSONObject actionJSON) {
        if (actionJSON == null) {
            return;
        }

        openUrl = actionJSON.optString("openUrl");
        openType = MtUtil.parseInt(actionJSON.optString("openType"), OPEN_TYPE_HTTP);
    }
}
