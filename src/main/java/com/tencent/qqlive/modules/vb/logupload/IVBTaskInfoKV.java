package com.tencent.qqlive.modules.vb.logupload;

/**
 * Key-value store the SDK keeps unfinished upload tasks in, keyed by file name.
 */
public interface IVBTaskInfoKV {
    void putObjSync(String key, Object value);

    <T> T getObjSync(String key, Class<T> clazz);

    void removeObjSync(String key);

    String[] getKeysSync();
}
