/*
 * A single shared instance throttles callbacks per calling source line. It keeps a counter Bundle
 * under the hash of the caller's class, method and line number. ifCountsAfterRun looks up or
 * creates that counter and runs the callback only when the counter has reached its limit.
 */
package com.tencent.pe.utils;

import android.os.Bundle;

import com.tencent.base.LogUtils;

import java.util.HashMap;

public class RunningIf
{
  static final String TAG = "MediaPE|RunningIf";
  private static RunningIf instance = new RunningIf();
  private HashMap<Integer, Bundle> RunningIfCollection = new HashMap();

  private RunningIf() {}

  public static RunningIf instance()
  {
    return instance;
  }

  // Counters are keyed by the calling site (class, method and line of the caller).
  public void ifCountsAfterRun(int after, IRuningIfExecute execute)
  {
    if (this.RunningIfCollection == null) {
      return;
    }
    // Frame 3 of the current thread's stack is taken as the call site, so adding a wrapper method
    // between the caller and this one changes which frame is used.
    StackTraceElement callerFrame = Thread.currentThread().getStackTrace()[3];
    if (callerFrame != null)
    {
      String callSite = callerFrame.getClassName() + callerFrame.getMethodName() + callerFrame.getLineNumber();
      Integer key = Integer.valueOf(callSite.hashCode());
      Bundle bundle = this.RunningIfCollection.get(key);
      // The first call at a site only creates the counter and never runs the callback. The after
      // value given then is kept, and the after passed on later calls is ignored.
      if (bundle != null)
      {
        int nowCount = bundle.getInt("now");
        if (nowCount < bundle.getInt("after"))
        {
          bundle.putInt("now", nowCount + 1);
          return;
        }
        // With after = 2 the callback runs on the 4th call at that site and then on every 3rd call
        // (after + 1), because the count restarts at 0.
        execute.run();
        bundle.putInt("now", 0);
        LogUtils.getLogger().i(TAG, callSite);
        return;
      }
      Bundle newBundle = new Bundle();
      newBundle.putInt("after", after);
      newBundle.putInt("now", 0);
      this.RunningIfCollection.put(key, newBundle);
    }
  }

  public void ifSecondAfterRun(int seconds, IRuningIfExecute execute)
  {
    execute.run();
  }

  public static abstract interface IRuningIfExecute
  {
    public abstract void run();
  }
}
