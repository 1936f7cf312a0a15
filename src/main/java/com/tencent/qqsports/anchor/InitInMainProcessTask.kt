/*
 * Wraps the application's main-process initialization in a Callable, so an async runner can
 * execute it and report completion.
 */
package com.tencent.qqsports.anchor

import java.util.concurrent.Callable

/**
 * Description: 主进程初始化的异步操作任务
 *
 */
object InitInMainProcessTask : Callable<Unit> {
    override fun call() {
        initInMainProcess()
    }

    private fun initInMainProcess() {
        QQSportsLiveApplication.tryInitInMainProcess()
    }
}
