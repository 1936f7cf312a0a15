/*
 * Serves configuration lookups to the host by delegating every call to a ConfigCenter built in
 * onCreate from the adapter stored by init. init must therefore run before onCreate, and onCreate
 * before any getter, login or destroy call, since those use configCenter directly. The typed
 * getters read the raw string and parse it, falling back to the caller's default on an empty or
 * unparseable value.
 */
package com.tencent.ilivesdk.liveconfigservice;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ilivesdk.liveconfigservice.impl.ConfigCenter;
import com.tencent.ilivesdk.liveconfigservice.impl.Utils;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONObject;

public class LiveConfigService implements LiveConfigServiceInterface {
    private static final String TAG = "LiveConfigService";

    private Context context;
    private LiveConfigServiceAdapter adapter;
    /**
     * Null until onCreate runs; every method below except init, onCreate and clearEventOutput
     * dereferences it.
     */
    private ConfigCenter configCenter;

    @Override
    public void init(LiveConfigServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // Passes whatever init stored, so calling onCreate first hands a null adapter to
        // ConfigCenter.
        configCenter = new ConfigCenter(context, adapter);

    }

    @Override
    public void onDestroy() {
        // clear() empties the shared static references and the in-memory models, but this field
        // keeps the cleared instance until the next onCreate replaces it.
        configCenter.clear();
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public JSONObject getJson(String key) {
        return configCenter.getConfigJson(key);
    }

    @Override
    public String getString(String key, String defValue) {
        return configCenter.getConfigString(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        // Uses the one-argument lookup so an empty value can be told apart before the default
        // applies: "42" gives 42, while "", "4.2", "abc" or an overflowing "3000000000" all end at
        // defValue.
        String config = configCenter.getConfigString(key);
        if (TextUtils.isEmpty(config)) {
            return defValue;
        }

        try {
            return Integer.parseInt(config);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Utils.logE(TAG, "getInt-> Exception = " + e.toString());
        }
        return defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        // Same flow as getInt, with long range: "3000000000" parses here, while "1e3" falls back
        // to defValue.
        String config = configCenter.getConfigString(key);
        if (TextUtils.isEmpty(config)) {
            return defValue;
        }

        try {
            return Long.parseLong(config);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Utils.logE(TAG, "getLong-> Exception = " + e.toString());
        }
        return defValue;
    }

    @Override
    public void handleLoginSuccess(String userId) {
        configCenter.handleLoginSuccess(userId);
    }

    @Override
    public void handleEnterRoomSuccess() {
        configCenter.handleEnterRoomSuccess();
    }

}
