/*
 * Throttles callbacks per call site: the singleton keeps a counter Bundle for each caller location
 * and runs the callback only after enough calls have passed. The counter is stored under the hash
 * of the calling class, method and line read from the current stack trace, so two call sites share
 * a counter only if those strings hash alike.
 */
package com.tencent.ilive.opensdk.utils;

import android.os.Bundle;

import java.util.HashMap;

public class RunningIf {
    private HashMap<Integer, Bundle> runningIfCollection;

    static final String TAG = "MediaPE|RunningIf";

    private static RunningIf instance = new RunningIf();

    public static RunningIf instance() {
        return instance;
    }

    private RunningIf() {
        //------------------------------------------------------------------------------------------
        //| key     | value                                                                        |
        //|---------|------------------------------------------------------------------------------|
        //| after   | 要间隔多少次才执行                                                            |
        //| now     | 当前执行次数                                                                  |
        //------------------------------------------------------------------------------------------
        runningIfCollection = new HashMap<>();
    }

    /**
     * 每隔%d次执行一次的参数
     */
    public void ifCountsAfterRun(int after, IRuningIfExecute r) {

        Integer pos = 0;

        if (runningIfCollection == null) {
            return;
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Index 3 of the trace is taken as the call site; calling ifCountsAfterRun through an
        // extra wrapper method would shift which frame is identified.
        StackTraceElement e = stackTraceElements[3];

        if (e != null) {

            String runningIfId = e.getClassName() + e.getMethodName() + e.getLineNumber();
            // 获取哈希值
            Integer hashInt = runningIfId.hashCode();

            pos = hashInt;

            Bundle bundle = runningIfCollection.get(hashInt);

            // With after = 2, the first call only registers the site with now = 0, the next two
            // raise now to 1 and then 2, and the fourth runs r and resets now to 0. So r runs on
            // every third call after registration.
            if (bundle != null) {

                int now = bundle.getInt("now");
                int setAfter = bundle.getInt("after"); // 要间隔多少次才执行

                if (now < setAfter) { // 还没达到执行的次数
                    now += 1;
                    bundle.putInt("now", now);
                    return;
                }

                // 达到要执行的次数
                r.run();

                // 执行完重置
                bundle.putInt("now", 0);

                LogUtils.getLogger().i(TAG, runningIfId);

                return;

            } else {

                bundle = new Bundle();

                // The after value is stored only here, on the first call from a site; later calls
                // that pass a different after keep the stored one.
                bundle.putInt("after", after);
                bundle.putInt("now", 0);

                runningIfCollection.put(pos, bundle);

                return;
            }

        }

    }

    /**
     * 每隔%d秒执行一次的参数
     */
    public void ifSecondAfterRun(int second, IRuningIfExecute r) {
        r.run();
    }


    public interface IRuningIfExecute {
        void run();
    }
}
