/*
 * Key-value store contract where each value sits under a bucket key and a value key; each getter
 * except getSerializable takes a default, and init and onDestroy bracket use of the store.
 */
package com.tencent.qqsports.common.persistence;

import java.io.Serializable;

public interface ISaveInterface {
    void init();
    void onDestroy();

    void putBoolean(String bucketKey, String valueKey, boolean value);
    boolean getBoolean(String bucketKey, String valueKey, boolean defaultValue);

    void putString(String bucketKey, String valueKey, String value);
    String getString(String bucketKey, String valueKey, String defaultValue);

    void putInt(String bucketKey, String valueKey, int value);
    int getInt(String bucketKey, String valueKey, int defaultValue);

    void putSerializable(String bucketKey, String valueKey, Serializable value);
    Serializable getSerializable(String bucketKey, String valueKey);

}
