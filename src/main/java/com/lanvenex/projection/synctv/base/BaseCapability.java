package com.lanvenex.projection.synctv.base;

import com.lanvenex.projection.synctv.bean.CapItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A capability that a TV syncs to the phone: the items of one message type, parsed and handed to
 * its callback.
 */
public abstract class BaseCapability {

    /** Gets the parsed capability. */
    public interface Callback {
        void onParsed(Object capability);
    }

    protected Callback callback;

    public abstract void parse(JSONArray data);

    public abstract String getType();

    /** The items of a message list: each a JSON object with a "type" and a "payload" object; others are skipped. */
    protected List<CapItem> parseItems(JSONArray data) {
        List<CapItem> items = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                items.add(new CapItem(item.optString("type"), item.optJSONObject("payload")));
            }
        }
        return items;
    }
}
