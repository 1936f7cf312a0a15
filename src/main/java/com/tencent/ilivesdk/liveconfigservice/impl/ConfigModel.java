/*
 * Holds one user's configuration as a thread-safe key/value map, the set of keys already refreshed
 * from the server, and the user id both belong to. Models are combined with merge, which extends
 * the receiver when the ids match and otherwise yields the incoming model whole. filterUpdatedKeys
 * uses the refreshed-key set to decide which keys still need fetching. Only the id and the map
 * cross process boundaries through Parcelable; the refreshed-key set is left behind.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 业务配置项
 */
public class ConfigModel implements Parcelable, Cloneable {

    private static final String TAG = "ConfigModel";
    /**
     * Reads fields in the order writeToParcel writes them: the id first, then the map, which is
     * copied into a ConcurrentHashMap.
     */
    public static final Parcelable.Creator<ConfigModel> CREATOR = new Parcelable.Creator<ConfigModel>() {
        public ConfigModel createFromParcel(Parcel source) {
            long uid = source.readLong();

            ConfigModel configModel = new ConfigModel(uid);
            Utils.logI(TAG, "createFromParcel " + configModel);

            //CommonConfig
            HashMap params = source.readHashMap(getClass().getClassLoader());
            configModel.setCommonConfigMap(Utils.convertStringConfigMap(params));
            return configModel;
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };

    private ConcurrentHashMap<String, String> mCommonConfigMap;
    /**
     * Keys whose values arrived from the server. It stays null until a model parsed with marking
     * is merged in, and while it is null filterUpdatedKeys asks for every key.
     */
    private ConcurrentSkipListSet<String> mUpdatedKeysSet;
    private long mUid;

    ConfigModel(long uid) {
        this.mUid = uid;
    }

    public ConfigModel(long uid, ConcurrentHashMap<String, String> commonConfigMap) {
        this.mUid = uid;
        this.mCommonConfigMap = commonConfigMap;
    }

    /**
     * Requires the map to be set before the call.
     */
    boolean isEmpty() {
        return mCommonConfigMap.isEmpty();
    }

    /**
     * Entries from the other model overwrite equal keys, so this {a:1, b:2} merged with {b:3, c:4}
     * becomes {a:1, b:3, c:4}. When this model has no map or key set yet, it takes the other
     * model's objects rather than copies, so later changes to either reach both.
     */
    ConfigModel merge(ConfigModel anotherConfig) {
        long anotherUid = anotherConfig.getUid();

        // A different id means another user is logged in; returning the other model drops this
        // user's values entirely.
        if (mUid != anotherUid) { //user changed
            return anotherConfig;
        }

        ConcurrentHashMap<String, String> commonConfigMap = (ConcurrentHashMap<String, String>) anotherConfig.getCommonConfigMap();
        if (commonConfigMap != null && !commonConfigMap.isEmpty()) {

            if (mCommonConfigMap == null) {
                mCommonConfigMap = commonConfigMap;
            } else {
                mCommonConfigMap.putAll(commonConfigMap);
            }
        }

        ConcurrentSkipListSet<String> updatedKeysSet = anotherConfig.getUpdatedKeysSet();
        if (updatedKeysSet != null && !updatedKeysSet.isEmpty()) {

            if (mUpdatedKeysSet == null) {
                mUpdatedKeysSet = updatedKeysSet;
            } else {
                mUpdatedKeysSet.addAll(updatedKeysSet);
            }
        }

        return this;
    }

    @Override
    protected ConfigModel clone() throws CloneNotSupportedException {
        // The new model holds the same map object as this one, so changes through either are seen
        // by both, and the refreshed-key set is not carried over.
        super.clone();
        ConfigModel configModel = new ConfigModel(mUid);
        configModel.setCommonConfigMap(mCommonConfigMap);
        return configModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    String getConfigString(String key) {
        // Returns null for an absent key; the map must already be set.
        if (mCommonConfigMap.containsKey(key)) {
            return mCommonConfigMap.get(key).toString();
        }
        return null;
    }

    Map<String, String> getCommonConfigMap() {
        return mCommonConfigMap;
    }

    void setCommonConfigMap(ConcurrentHashMap<String, String> commonConfigMap) {
        this.mCommonConfigMap = commonConfigMap;
    }

    ConcurrentSkipListSet<String> getUpdatedKeysSet() {
        return mUpdatedKeysSet;
    }

    void setUpdatedKeysSet(ConcurrentSkipListSet<String> updatedKeysSet) {
        this.mUpdatedKeysSet = updatedKeysSet;
    }

    long getUid() {
        return mUid;
    }

    /**
     * Returns null for null or empty input, and the input list itself when no keys have been
     * marked. Otherwise it drops blank entries and keys already refreshed: with the set {a}, the
     * list [a, "", b] yields [b].
     */
    List<String> filterUpdatedKeys(List<String> checkItems) {
        if (checkItems == null || checkItems.isEmpty()) {
            return null;
        }

        if (mUpdatedKeysSet == null) {
            return checkItems;
        }

        List<String> finalItems = new ArrayList<>();

        for (String item : checkItems) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            if (!mUpdatedKeysSet.contains(item)) {
                finalItems.add(item);
                Utils.logI(TAG, "filterUpdatedKeys-> key[" + item + "] need to update");
            } else {
                Utils.logI(TAG, "filterUpdatedKeys-> key[" + item + "] is not need to update");
            }
        }

        return finalItems;
    }

    @Override
    public String toString() {
        int size = 0;
        if (mCommonConfigMap != null) {
            size = mCommonConfigMap.size();
        }

        return "[ConfigModel] " + "hash " + hashCode()
                + " uid " + mUid
                + " size " + size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        Utils.logI(TAG, "writeToParcel " + this);

        //CommonConfig
        dest.writeMap(mCommonConfigMap);
    }
}
