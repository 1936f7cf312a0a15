package com.tencent.okweb.thread;

import android.os.Process;

/**
 * A pool task with the thread priority it runs at. The pool's priority queue takes the task with
 * the more urgent priority (the lower value) first.
 */
class TaskProxy implements Runnable, Comparable<TaskProxy> {
    final int priority;
    final Runnable task;

    TaskProxy(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        task.run();
    }

    @Override
    public int compareTo(TaskProxy other) {
        return Integer.compare(priority, other.priority);
    }
}
