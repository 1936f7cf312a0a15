/*
 * Turns a "play_cap" sync list into a new PlayCap. Each entry is handed to the section parser
 * registered for its type, the result is logged, and it is then passed to the callback. The
 * parsers all write into the same PlayCap, so entries of different types add up into one result.
 */
package com.lanvenex.projection.synctv.playability;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.synctv.base.BaseCapability;
import com.lanvenex.projection.synctv.base.BasePlayCap;
import com.lanvenex.projection.synctv.bean.CapItem;
import com.lanvenex.projection.synctv.bean.PlayCap;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class PlayCapability extends BaseCapability {
    /**
     * Maps section type to parser: "decoding", "hdr" and "speed".
     */
    private final HashMap<String, BasePlayCap> parsers = new HashMap<>();

    public PlayCapability() {
        register(parsers, new PlayCapDecoding());
        register(parsers, new PlayCapHdr());
        register(parsers, new PlayCapSpeed());
    }

    private void register(HashMap<String, BasePlayCap> collection, BasePlayCap cap) {
        // A second parser with the same type replaces the first.
        collection.put(cap.getType(), cap);
    }

    @Override
    public void parse(JSONArray list) {
        PlayCap playCap = new PlayCap();
        List<CapItem> caps = parseItems(list);
        for (CapItem item : caps) {
            // Entries with an unknown type are skipped. Example: [decoding, foo, speed] fills
            // decCaps and playSpeed, leaves hdrCaps empty, and ignores foo.
            BasePlayCap parser = parsers.get(item.type);
            if (parser != null) {
                parser.parse(playCap, item.payload);
            }
        }

        ICLog.info("PlayCapability", playCap.toString());

        if (callback != null) {
            callback.onParsed(playCap);
        }
    }

    @Override
    public String getType() {
        return "play_cap";
    }
}
