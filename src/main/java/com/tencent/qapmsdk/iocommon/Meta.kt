/*
 * Holds the record types that FlushFile.metaSerialize writes, choosing a column layout for each
 * subtype.
 */
package com.tencent.qapmsdk.iocommon

sealed class Meta {
    /**
     * The serializer treats opType 1 as a read and 2 as a write.
     */
    data class IOMeta(
            val path: String,
            val fileSize: Long,
            val opCnt: Int,
            val bufferSize: Long,
            val opCostTime: Long,
            val opType: Int,
            val opSize: Long,
            val threadName: String,
            val processName: String,
            val stack: String,
            val timeStamp: Long
    ) : Meta()

    data class DBMeta(
            val processName: String,
            val threadName: String,
            val dbPath: String,
            val table: String,
            val sql: String,
            val explain: String,
            val extInfo: String,
            val sqlTimeCost: Long,
            val createTime: Long
    ) : Meta()

    /**
     * Written as just three columns: path, quoted SQL and quoted explain text.
     */
    data class DBPlainMeta(
            val dbPath: String,
            val sql: String,
            val explain: String
    ) : Meta()
}
