package com.tencent.ilivesdk.liveconfigservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import org.json.JSONObject;

/** The live platform's remote settings, with built-in defaults, refreshed on login and room entry. */
public interface LiveConfigServiceInterface extends ServiceBaseInterface {
    void init(LiveConfigServiceAdapter adapter);

    JSONObject getJson(String key);

    String getString(String key, String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    void handleLoginSuccess(String userId);

    void handleEnterRoomSuccess();
}
