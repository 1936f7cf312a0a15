/*
 * Observer action that adds a property name and a value; both are read as strings and are empty
 * when missing.
 */
package com.tencent.montage.common.render.action;

import org.json.JSONObject;

public class MtObserverAction extends MtAction {

    public String property;
    public String value;

    public MtObserverAction(String actionId, JSONObject actionJSON) {
        super(actionId, actionJSON);
    }

    @Override
    protected void parseCustomProperty(JSONObject actionJSON) {
        if (actionJSON == null) {
            return;
        }

        property = actionJSON.optString("property");
        value = actionJSON.optString("value");
    }
}
