/*
 * Builds a FeatureCap from a "feature" sync list, reading only entries of type "danmu", and passes
 * the result to the capability callback. Entries of any other type are skipped.
 */
package com.lanvenex.projection.synctv.feature;

import android.text.TextUtils;

import com.lanvenex.projection.synctv.base.BaseCapability;
import com.lanvenex.projection.synctv.bean.CapItem;
import com.lanvenex.projection.synctv.bean.FeatureCap;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureCapability extends BaseCapability {
    @Override
    public void parse(JSONArray data) {
        // A new object is built on every call, so flags never carry over from an earlier sync. If
        // several danmu entries arrive, the last one wins.
        FeatureCap featureCap = new FeatureCap();
        List<CapItem> list = parseItems(data);
        for (CapItem item : list) {
            if (TextUtils.equals(item.type, "danmu")) {
                parseDanmu(featureCap, item.payload);
            }
        }

        if (callback != null) {
            callback.onParsed(featureCap);
        }
    }

    /**
     * optBoolean gives false for a missing or non-boolean key, so {} clears both flags. The
     * payload itself must be non-null.
     */
    private void parseDanmu(FeatureCap cap, JSONObject data) {
        cap.isSupportDanmu = data.optBoolean("support");
        cap.isDanmuTvRecord = data.optBoolean("tv_record");
    }

    @Override
    public String getType() {
        return "feature";
    }
}
