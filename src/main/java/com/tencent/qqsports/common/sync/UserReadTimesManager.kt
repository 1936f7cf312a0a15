/*
 * Counts how often each ID is read or visited, keeping the counts in memory and persisting them
 * through FileManager. init() starts an asynchronous load that merges cached entries into
 * timesMap. read() and visit() create a missing entry, increment it, and count the change. Every
 * second change triggers an asynchronous write of the whole map, and onExitApp() writes whatever
 * is left.
 */
package com.tencent.qqsports.common.sync

import com.tencent.qqsports.common.manager.FileManager
import com.tencent.qqsports.common.manager.IAsyncReadListener
import com.tencent.qqsports.common.util.FixedLinkedHashMap
import com.tencent.qqsports.logger.Loger
import java.io.Serializable

object UserReadTimesManager {

    private const val TAG = "UserReadTimesManager"

    private const val MAX_SIZE = 500
    private const val SYNC_TIMES_THRESHOLD = 2

    /**
     * The map is bounded by MAX_SIZE, which is 500 entries. How entries are evicted is decided by
     * FixedLinkedHashMap.
     */
    private val timesMap = FixedLinkedHashMap<String, UserRead>(MAX_SIZE)

    /**
     * Counts changes since the last write. For example, a read followed by a visit reaches 2,
     * which writes the file and resets the count to 0.
     */
    private var changedTimes = 0
    private fun incChangedTimes() {
        ++changedTimes
        if (changedTimes >= SYNC_TIMES_THRESHOLD) {
            asyncWriteFile()
            changedTimes = 0
            Loger.d(TAG, "async to file and reset changeTimes to 0")
        }
    }

    fun read(cpUid: String?) {
        cpUid?.run {
            var r = timesMap[cpUid]
            if (r == null) {
                r = UserRead()
                timesMap[cpUid] = r
            }
            // A null counter counts as 0, so the first read of a new entry stores 1.
            r.read = (r.read ?: 0) + 1
            incChangedTimes()
        }
    }

    fun visit(cpUid: String?) {
        cpUid?.run {
            var r = timesMap[cpUid]
            if (r == null) {
                r = UserRead()
                timesMap[cpUid] = r
            }
            r.visit = (r.visit ?: 0) + 1
            incChangedTimes()
        }
    }

    /**
     * The result is capped at 99, so 150 reads returns 99, and an unknown ID returns 0.
     */
    fun getReadTimes(cpUid: String): Int = timesMap[cpUid]?.read?.coerceAtMost(99) ?: 0
    /**
     * A null cpUid is converted to the key "null". read() and visit() never store that key for a
     * null argument.
     */
    fun getVisitTimes(cpUid: String?): Int = timesMap[cpUid.toString()]?.visit?.coerceAtMost(99) ?: 0

    private const val CACHE_PATH = "cp_read_times_cache"

    /**
     * Serializable is required because asyncRead only accepts cached values that are UserRead
     * instances.
     */
    data class UserRead(var read: Int? = null, var visit: Int? = null) : Serializable

    fun init() {
        asyncRead()
    }

    fun onExitApp() {
        asyncWriteFile()
    }

    private fun asyncRead() {
        // Restore cached counters, keeping only well-typed entries
        FileManager.asyncReadFile(CACHE_PATH, IAsyncReadListener { data ->
            if (data is Map<*, *>) {
                for ((key, value) in data) {
                    if (key is String && value is UserRead) {
                        // A cached entry replaces any in-memory entry with the same key, including
                        // counts made before the load finished.
                        timesMap[key] = value
                    }
                }
            }
        })
    }

    private fun asyncWriteFile() {
        // This passes the live timesMap object to FileManager.
        FileManager.asyncWriteFile(CACHE_PATH, timesMap)
    }
}
