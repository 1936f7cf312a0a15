/*
 * Runnable that hands its runnable field to Caller.runInBackground when run.
 */
package com.lanvenex.aiagent.base.utils;

final class CallerBackgroundTask implements Runnable{
    Runnable runnable;
    @Override
    public void run() {
        Caller.runInBackground(runnable);
    }
}
