/*
 * Supplies the live SDK with a log service whose logger writes through the app's own Loger instead
 * of a pluggable adapter. The builder creates a new LogSdkImpl on each build call. In that class,
 * the v/d/i/w/e calls pass through buildWholeMessage before reaching the matching Loger level.
 * Exception calls are turned into one text block by generateThrowableString and logged at error
 * level. Lifecycle, upload and flush calls only write an info line. The uid and uuid setters also
 * keep the value they were given.
 */
package com.tencent.qqsports.lvlib.service

import android.content.Context
import com.tencent.falco.base.libapi.ServiceBaseInterface
import com.tencent.falco.base.libapi.log.LogInterface
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface
import com.tencent.livesdk.servicefactory.ServiceAccessor
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder
import com.tencent.qqsports.logger.Loger

/**
 * 自定义Falco的Log模块的SDK，logInterface的实现直接走业务的Loger打印，其他接口默认不处理
 *
 */
class CustomLogSdkServiceBuilder : BaseServiceBuilder {

    /**
     * Nothing is cached, so each call returns a separate LogSdkImpl, and serviceAccessor is not
     * read.
     */
    override fun build(serviceAccessor: ServiceAccessor?): ServiceBaseInterface  = LogSdkImpl()

    /**
     * 统一的Log SDK类，包括logInterface
     *
     */
    internal class LogSdkImpl : LogSdkServiceInterface {
        companion object {
            /**
             * 构建整体的日志message的逻辑，避免直接打印字符串时format的特殊字符导致crash
             *
             * @param logMessage 原始文本日志
             * @param args format的日志类型参数
             * @return 真实的日志文本，若空，返回原日志
             */
            private fun buildWholeMessage(logMessage : String?, vararg args : Any?) : String? {
                // Formatting happens only for non-empty text with at least one argument. With no
                // arguments, text such as "100%" goes out unchanged instead of reaching
                // String.format. Example: ("count %d", 3) becomes "count 3".
                return if (!logMessage.isNullOrEmpty() && args.isNotEmpty()) {
                    try {
                        String.format(logMessage, *args)
                    } catch (ex : Exception) {
                        // If the pattern and the arguments do not match, for example "%d" given a
                        // String, the exception's message is logged in place of the text, and that
                        // message may be null.
                        ex.message
                    }
                } else logMessage
            }

            private fun generateThrowableString(throwable : Throwable?, title : String?) : String {
                // Stack frames get an empty prefix, so every frame line starts at column zero
                // right after the first line.
                return handleThrowableFirstLine(throwable, title) + generateStackTraceString(throwable?.stackTrace, "")
            }

            /**
             * Builds "title:message\n". For example, title "net" and message "timeout" give
             * "net:timeout\n". If the throwable has no message, only the title is written, with no
             * newline, so the first frame follows it on the same line.
             */
            private fun handleThrowableFirstLine(throwable : Throwable? , title : String?): String {
                val builder = StringBuilder()
                title?.let {
                    builder.append(it)
                }
                throwable?.let {
                    it.message?.let {msg ->
                        builder.append(":")
                        builder.append(msg)
                        builder.append("\n")
                    }
                }
                return builder.toString()
            }

            private fun generateStackTraceString(trace: Array<StackTraceElement?>? , prefix: String?) : String {
                val builder = StringBuilder()
                trace?.let {
                    // A null prefix is treated as empty rather than printed as "null".
                    val pre = prefix ?: ""
                    for (traceElement in it) {
                        // Each frame gets its own line ending in "\n". A null element is appended
                        // as the text "null".
                        builder.append(pre).append(traceElement).append("\n")
                    }
                }
                return builder.toString()
            }
        }

        /**
         * 默认的用户号码
         */
        private var uid: String? = null
        /**
         * 默认的唯一标识符
         */
        private var uuid: String? = null
        /**
         * LogInterface的实现，不需要通过set设置adapter，输出日志直接通过Loger来打印
         */
        private val logInterface: LogInterface = object : LogInterface {
            // Each level method formats first and then calls the Loger method of the same level,
            // keeping the caller's tag.
            override fun v(tag: String, msg: String?, vararg objects: Any?) {
                Loger.v(tag, buildWholeMessage(msg, *objects))
            }

            override fun d(tag: String, msg: String?, vararg objects: Any?) {
                Loger.d(tag, buildWholeMessage(msg, *objects))
            }

            override fun i(tag: String, msg: String?, vararg objects: Any?) {
                Loger.i(tag, buildWholeMessage(msg, *objects))
            }

            override fun w(tag: String, msg: String?, vararg objects: Any?) {
                Loger.w(tag, buildWholeMessage(msg, *objects))
            }

            override fun e(tag: String, msg: String?, vararg objects: Any?) {
                Loger.e(tag, buildWholeMessage(msg, *objects))
            }

            // The printStackTrace and printException overloads all funnel into the three-argument
            // printException, passing empty strings for anything not supplied.
            override fun printStackTrace(throwable: Throwable) {
                printException("", throwable, "")
            }

            // The adapter is only written to the log and is not stored, so output keeps going to
            // Loger whatever is passed.
            override fun init(logAdapter: LogInterface.LogAdapter?) {
                Loger.i("Custom#LogSdkImpl", "-->init()--adapter:$logAdapter")
            }

            override fun onCreate(context: Context?) {
                Loger.i("Custom#LogSdkImpl", "-->onCreate()--context:$context")
            }

            override fun onDestroy() {
                Loger.i("Custom#LogSdkImpl", "-->onDestroy()--")
            }

            override fun clearEventOutput() {
                Loger.i("Custom#LogSdkImpl", "-->clearEventOutput()--")
            }

            override fun printException(throwable: Throwable) {
                printException("", throwable, "")
            }

            override fun printException(msg: String, throwable: Throwable) {
                printException(msg, throwable, "")
            }

            override fun printException(msg: String, throwable: Throwable, msgUploadTag: String?) {
                // msgUploadTag becomes the title of the first line. The whole block is logged
                // under the fixed tag "Custom#LogSdkImpl" rather than a caller tag.
                Loger.e("Custom#LogSdkImpl", generateThrowableString(throwable, msgUploadTag))
            }
        }

        override fun setUid(uid: String?) {
            Loger.i("Custom#LogSdkImpl", "-->setUid()--uid:$uid")
            this.uid = uid
        }

        // Nothing is sent anywhere; the text is only written to the local log.
        override fun upload(msg: String?) {
            Loger.i("Custom#LogSdkImpl", "-->upload()--uid:$msg")
        }

        override fun setUUID(uuid: String?) {
            Loger.i("Custom#LogSdkImpl", "-->setUUID()--uuid:$uuid")
            this.uuid = uuid
        }

        override fun onAppStart() {
            Loger.i("Custom#LogSdkImpl", "-->onAppStart()--")
        }

        override fun init(context: Context?) {
            Loger.i("Custom#LogSdkImpl", "-->init()--context:$context")
        }

        override fun flush() {
            Loger.i("Custom#LogSdkImpl", "-->flush()--")
        }

        // Returns the single instance created with this object, so every caller shares it.
        override fun getLog(): LogInterface {
            return logInterface
        }

        override fun onAppStop() {
            Loger.i("Custom#LogSdkImpl", "-->onAppStop()--")
        }

        override fun onCreate(context: Context?) {
            Loger.i("Custom#LogSdkImpl", "-->onCreate()--")
            // Forwards the call so the inner logger also records the context it was given.
            logInterface.onCreate(context)
        }

        override fun onDestroy() {
            Loger.i("Custom#LogSdkImpl", "-->onDestroy()--")
            // Forwards the call so the inner logger records its own destroy line after this one.
            logInterface.onDestroy()
        }

        override fun clearEventOutput() {
            Loger.i("Custom#LogSdkImpl", "-->clearEventOutput()--")
        }
    }
}
