// Stand-in for the ad SDK's remote config service (com.tencent.ams.adcore.common.configservice),
// which no registry serves. The ad config server is not rebuilt: refresh fetches nothing, so
// each getter answers the caller's default unless a value was put in.
package com.tencent.ams.adcore.common.configservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigService {

    public interface YingGuangErrorListener {
        void onDoFeedBackPing(String errCode, int type);

        void onDoExcptionPing(Throwable thr, String code);
    }

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<YingGuangErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private long lastUpdateTime;

    public ConfigService(Context context) {
    }

    public void addListener(ConfigChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addYingGuangErrorListener(YingGuangErrorListener listener) {
        if (listener != null) {
            errorListeners.add(listener);
        }
    }

    /** Sets the values under their paths and tells the listeners. */
    public void put(Map<String, String> newValues) {
        values.putAll(newValues);
        for (ConfigChangeListener l : listeners) {
            l.onConfigChange();
        }
    }

    public void refresh(String url) {
        lastUpdateTime = System.currentTimeMillis();
    }

    public long getLastUpdateTime() { return lastUpdateTime; }

    public String getVersion() { return values.get("/root/version"); }

    public String getString(String path, String def) {
        String v = values.get(path);
        return v == null ? def : v;
    }

    public int getInt(String path, int def) {
        try {
            return Integer.parseInt(values.get(path));
        } catch (Exception e) {
            return def;
        }
    }

    public long getLong(String path, long def) {
        try {
            return Long.parseLong(values.get(path));
        } catch (Exception e) {
            return def;
        }
    }

    public double getDouble(String path, double def) {
        try {
            return Double.parseDouble(values.get(path));
        } catch (Exception e) {
            return def;
        }
    }

    public boolean getBoolean(String path, boolean def) {
        String v = values.get(path);
        return v == null ? def : ("1".equals(v) || "true".equalsIgnoreCase(v));
    }

    public ArrayList<String> getStringList(String path) {
        ArrayList<String> list = new ArrayList<>();
        String v = values.get(path);
        if (v != null) {
            for (String s : v.split(";")) {
                list.add(s);
            }
        }
        return list;
    }
}
