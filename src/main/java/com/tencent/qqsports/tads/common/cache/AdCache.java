/*
 * Persists ad cache objects across launches by Java-serializing them and Base64-encoding the bytes
 * without line breaks. The resulting string is stored in the "Ad_Cache" SharedPreferences under
 * the name of a CacheType constant. cacheData writes an entry or, for a null object, deletes it;
 * readCache decodes it and returns it only if it is an AdCacheBase. Access is serialized per type
 * by locking its enum constant, so different types do not block one another.
 */
package com.tencent.qqsports.tads.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdIO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AdCache {
    public enum CacheType {
        TYPE_INDEX,
        TYPE_SPLASH,
        TYPE_ORDER,
        TYPE_ORDER_POOL,
        TYPE_RT_STREAM_PRE,
        TYPE_GAME_ENTRY
    }

    private static final String TAG = "AdManagerCache";

    private SharedPreferences mSharedPreferences;

    private static class SingletonHolder {
        private static final AdCache instance = new AdCache();
    }

    public static AdCache getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Runs once, on the first getInstance call. If AdAppInfoManager has no Application by then,
     * mSharedPreferences stays null for the life of the process and every read and write silently
     * does nothing.
     */
    private AdCache() {
        if(AdAppInfoManager.getInstance().getApplication() != null){
            mSharedPreferences = AdAppInfoManager.getInstance().getApplication()
                    .getSharedPreferences("Ad_Cache", Context.MODE_PRIVATE);
        }
    }

    /**
     * 存储相应类型的缓存
     * @param cacheType 缓存类型
     * @param object 缓存Object
     */
    public void cacheData(CacheType cacheType, Object object){
        if(cacheType == null){
            return;
        }
        // Enum constants are single instances, so this lock is shared by every caller that uses
        // the same type.
        synchronized (cacheType){
            if(object == null) {
                if(mSharedPreferences != null) {
                    // A null object deletes the stored entry rather than storing anything.
                    mSharedPreferences.edit().remove(cacheType.name()).apply();
                }
            }else {
                saveCache(cacheType.name(), object);
            }
        }
    }

    /**
     * 读取相应类型的缓存
     * @param cacheType 缓存类型
     * @return 读取的缓存Object
     */
    public AdCacheBase readCache(CacheType cacheType){
        if(cacheType == null){
            return null;
        }
        Object object;
        synchronized (cacheType){
            object = readAd(cacheType.name());
        }
        // Anything that decodes to another class, or fails to decode, is reported as null.
        if(object instanceof AdCacheBase) {
            return (AdCacheBase)object;
        }else {
            return null;
        }
    }

    /**
     * save
     * @param key Key
     * @param value Object
     */
    private void saveCache(String key, Object value) {
        if(mSharedPreferences != null && value != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            ObjectOutputStream objectOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // Throws if the value or anything it references is not serializable; the catch
                // then logs the error and leaves any earlier entry for the key untouched.
                objectOutputStream.writeObject(value);
                objectOutputStream.flush();
                String encodeStr = Base64.encodeToString(byteArrayOutputStream.toByteArray(),
                        Base64.NO_WRAP);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                mSharedPreferences.edit().putString(key, encodeStr).apply();
            } catch (Throwable e) {
                ALog.getInstance().e(TAG, e.getMessage());
            } finally {
                AdIO.close(byteArrayOutputStream);
                AdIO.close(objectOutputStream);
            }
        }
    }

    /**
     * read
     * @param key Key
     * @return Object
     */
    private Object readAd(String key) {
        if(!TextUtils.isEmpty(key) && mSharedPreferences != null) {
            String saveString = mSharedPreferences.getString(key, null);
            // A missing or empty entry returns null before any decoding is attempted.
            if(TextUtils.isEmpty(saveString)){
                return null;
            }
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(Base64.decode(saveString, Base64.NO_WRAP));
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                return objectInputStream.readObject();
            } catch (Throwable e) {
                // Base64 or deserialization errors are logged and fall through to the final null.
                ALog.getInstance().e(TAG, e.getMessage());
            } finally {
                AdIO.close(byteArrayInputStream);
                AdIO.close(objectInputStream);
            }
        }
        return null;
    }

}
