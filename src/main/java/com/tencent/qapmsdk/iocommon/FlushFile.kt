/*
 * Turns IO and database records into comma-separated text rows and appends them to a file that
 * already exists. flush hands its work to a Handler on the log thread, so the caller returns at
 * once. On that thread it joins the row that metaSerialize builds for every record and writes the
 * result with FileUtil in append mode. Each Meta subtype has its own column layout, and each row
 * ends with CRLF.
 */
package com.tencent.qapmsdk.iocommon

import android.os.Handler
import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.thread.ThreadManager
import com.tencent.qapmsdk.common.util.FileUtil
import java.io.File

object FlushFile {

    const val TAG = "QAPM_iocommon_FlushFile"

    val looper = ThreadManager.getReporterThreadLooper()


    fun flush(fileName: String, metas: List<Meta>) {
        // A new Handler is created on each call, and the list is read later on the log thread, not
        // when flush is called.
        val handler = Handler(ThreadManager.getLogThreadLooper())
        handler.post {
            val sb = StringBuffer(1024)
            metas.forEach {
                sb.append(metaSerialize(it))
            }
            // 仅在文件已存在时追加写入
            if (File(fileName).exists()){
                // The true flag appends the text to the end of the file instead of replacing its
                // contents.
                FileUtil.writeFile(sb.toString(),fileName,true)
            } else {
                Logger.w(TAG,"file $fileName is not exists, so can not write file")
            }
        }
    }

    /**
     * Builds a single row; the caller adds no separators between rows, so each branch must end its
     * row with CRLF.
     */
    internal fun metaSerialize(meta: Meta): String {
        val sb = StringBuffer(256)

        if (meta is Meta.IOMeta) {

            sb.append(meta.path).append(",")
            sb.append(meta.processName).append(",")
            sb.append(meta.threadName).append(",")
            //read, write 分别写入到对应的字段
            when (meta.opType) {
                //read
                1 -> {
                    // Each IO row has six counter columns: read count, size and time, then write
                    // count, size and time.
                    sb.append(meta.opCnt).append(",")
                    sb.append(meta.opSize).append(",")
                    sb.append(meta.opCostTime).append(",")
                    sb.append("0,0,0,")
                }
                //write
                2 -> {
                    // For a write with opCnt 3, opSize 4096 and opCostTime 12, this branch gives
                    // "0,0,0,3,4096,12,".
                    sb.append("0,")
                    sb.append("0,")
                    sb.append("0,")
                    sb.append(meta.opCnt).append(",")
                    sb.append(meta.opSize).append(",")
                    sb.append(meta.opCostTime).append(",")
                }
                // 其他操作
                else -> {
                    // Any opType other than 1 or 2 gets zeros in all six counter columns.
                    sb.append("0,0,0,0,0,0,")
                }
            }
            //修改stack显示的分割符号
            sb.append(meta.stack.replace("\n", " -> ")).append(",")
            sb.append(meta.timeStamp).append("\r\n")
        } else if (meta is Meta.DBMeta) {
            // DB rows begin with the creation time, while IO rows end with their timestamp.
            sb.append(meta.createTime).append(",")
            sb.append(meta.dbPath).append(",")
            sb.append(meta.processName).append(",")
            sb.append(meta.threadName).append(",")
            sb.append(meta.sqlTimeCost).append(",")
            // Commas in the SQL become # so the statement stays in one column.
            sb.append("\"").append(meta.sql.replace(",","#")).append("\"").append(",")
            sb.append(meta.explain).append(",")
            sb.append(meta.extInfo.replace("\n", " -> ")).append("\r\n")
        } else if (meta is Meta.DBPlainMeta) {
            sb.append(meta.dbPath).append(",")
            // Unlike DBMeta, commas here are left in place, and only the surrounding quotes group
            // the statement.
            sb.append("\"").append(meta.sql).append("\"").append(",")
            sb.append("\"").append(meta.explain).append("\"").append("\r\n")
        }
        return sb.toString()
    }
}
