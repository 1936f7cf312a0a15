/*
 * Collects key-value pairs for one analytics event and sends it through WDKBossStat. Setters
 * return the builder so calls can be chained. put and putAll write into a Properties bag at once.
 * The six named fields are only stored until track(). track() then writes five of them under fixed
 * keys, after any earlier entries, and fires the event with ei as its event id.
 */
package com.tencent.qqsports.player.business.prop.ad;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;

import java.util.Map;
import java.util.Properties;

public class TrackBuilder {
    /**
     * Created lazily by whichever of put, putAll or track runs first, then reused, so repeated
     * track calls on one builder send the accumulated entries again.
     */
    private Properties properties;

    private String ei;
    private String pvName;
    private String scene;
    private String module;
    private String btnName;
    private String method;

    public TrackBuilder put(String key, String value) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties, key, value);
        return this;
    }

    public TrackBuilder putAll(Map<String, Object> ext) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties, ext);
        return this;
    }

    public TrackBuilder ei(String ei) {
        this.ei = ei;
        return this;
    }

    public TrackBuilder pvName(String name) {
        this.pvName = name;
        return this;
    }

    public TrackBuilder scene(String scene) {
        this.scene = scene;
        return this;
    }

    public TrackBuilder module(String module) {
        this.module = module;
        return this;
    }

    public TrackBuilder btnName(String btnName) {
        this.btnName = btnName;
        return this;
    }

    public TrackBuilder method(String method) {
        this.method = method;
        return this;
    }

    public void track(Context mContext) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pvName);
        WDKBossStat.putKeValueToProperty(properties, "scene", scene);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", method);
        WDKBossStat.putKeValueToProperty(properties, "module", module);
        // ei is not written as a property; when it is unset the event id falls back to
        // "exp_click_event".
        WDKBossStat.trackCustomEvent(mContext, ei == null ? "exp_click_event" : ei, true, properties);
    }
}
