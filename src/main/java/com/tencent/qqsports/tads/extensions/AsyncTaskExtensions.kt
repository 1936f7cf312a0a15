/*
 * Queues a task on AdTaskMgr, passes any Exception it throws to onError and then runs onFinally.
 */
package com.tencent.qqsports.tads.extensions

import com.tencent.qqsports.tads.common.http.AdTaskMgr

/**
 * 异步加载操作，将其置于线程池中执行
 * @param task 需求异步执行的任务
 * @param onError 可选，当发生异常时会执行该函数
 * @param onFinally 可选，当正常执行或发生异常时会执行该函数
 * */
fun executeAsyncTask(
    task: () -> Unit ,
    onError: ((Throwable) -> Unit)? = null,
    onFinally: (() -> Unit)? = null) {

    AdTaskMgr.getInstance().addTask {
        try {
            // Only Exception is caught, so an Error thrown by the task skips onError and
            // propagates after onFinally has run.
            task()
        } catch (e: Exception) {
            onError?.invoke(e)
        } finally {
            onFinally?.invoke()
        }
    }

}
