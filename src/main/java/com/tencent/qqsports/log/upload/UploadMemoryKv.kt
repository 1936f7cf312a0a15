/*
 * Keeps upload task info in a plain HashMap for the object's lifetime, with nothing written to
 * disk. Null or empty keys are ignored on put and remove, and they give null on get.
 */
package com.tencent.qqsports.log.upload

import com.tencent.qqlive.modules.vb.logupload.IVBTaskInfoKV

/**
 * desc: 日志上报使用的内存KV存储
 */
class UploadMemoryKv: IVBTaskInfoKV {

    private val mMemoryStorage = HashMap<String, Any?>()

    override fun putObjSync(key: String?, value: Any?) {
        if (!key.isNullOrEmpty()) {
            mMemoryStorage[key] = value
        }
    }

    override fun <T : Any?> getObjSync(key: String?, clazz: Class<T>?): T? {
        if (key.isNullOrEmpty() || clazz == null) {
            return null
        }
        val keyValue = mMemoryStorage[key]
        if (keyValue != null) {
            // A value whose class does not fit the requested type is removed. For example, a
            // String under "k" read as Integer returns null, and later reads return null too.
            if (clazz.isAssignableFrom(keyValue.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                return keyValue as? T
            } else {
                removeObjSync(key)
            }
        }
        return null
    }

    override fun removeObjSync(key: String?) {
        if (!key.isNullOrEmpty()) {
            mMemoryStorage.remove(key)
        }
    }

    override fun getKeysSync(): Array<String> {
        // Returns a new array of the keys taken at call time.
        return mMemoryStorage.keys.toTypedArray()
    }
}
