/*
 * Starts the log upload SDK with the app's executor, an in-memory task store and a fixed path
 * injector. It also keeps the app's prefix provider for later task IDs. init stores the executor
 * and extras before calling LogUploadInitTask.init, so the thread proxy and getLogPrefix can use
 * them as soon as the SDK starts. All state lives in the companion, so a later init call replaces
 * it.
 */
package com.tencent.qqsports.log.upload

import android.app.Application
import com.tencent.qqlive.modules.vb.logupload.ILogBaseInfoCallback
import com.tencent.qqlive.modules.vb.logupload.ILogPathInjector
import com.tencent.qqlive.modules.vb.logupload.IThreadProxy
import com.tencent.qqlive.modules.vb.logupload.IVBLogReporter
import com.tencent.qqlive.modules.vb.logupload.IVBTaskInfoKV
import com.tencent.qqlive.modules.vb.logupload.LogUploadInitTask
import java.util.concurrent.ThreadPoolExecutor

open class UploadLogSdkInit {

    interface IExtraParams {
        fun getAppLogPrefix(): String
    }

    companion object {

        internal var mExecutor: ThreadPoolExecutor? = null

        private var mExtraParam: IExtraParams? = null

        /**
         * One store for the whole process, so task info lives only as long as the process does.
         */
        private val mKvStore: IVBTaskInfoKV = UploadMemoryKv()

        // 日志上报任务交给业务方提供的线程池执行
        private val threadProxy: IThreadProxy = IThreadProxy { cmd ->
            mExecutor?.execute(cmd)
        }

        private val logPathInjector: ILogPathInjector = object : ILogPathInjector {
            override fun getLogFolderPath(): String {
                return ""
            }

            override fun getLogZipFilePath(): String {
                return ""
            }
        }

        @JvmStatic
        fun init(executor: ThreadPoolExecutor, baseInfoCallback: ILogBaseInfoCallback, reporter: IVBLogReporter,
                 extras: IExtraParams, appId: String, context: Application) {
            mExecutor = executor
            mExtraParam = extras
            LogUploadInitTask.init(threadProxy, logPathInjector, mKvStore, baseInfoCallback, reporter, appId, context)
        }

        /**
         * Returns null until init has stored the extras.
         */
        fun getLogPrefix(): String? {
            return mExtraParam?.getAppLogPrefix()
        }
    }
}
