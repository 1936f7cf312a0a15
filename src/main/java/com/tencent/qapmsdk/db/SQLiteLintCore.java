/*
 * Starts and stops SQLite monitoring through the shared bridge singleton, optionally setting the
 * application and a reporter first.
 */
package com.tencent.qapmsdk.db;

import android.app.Application;

import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.base.protect.SoProtect;
import com.tencent.qapmsdk.common.reporter.IPluginReport;
import com.tencent.qapmsdk.common.util.FileUtil;

public class SQLiteLintCore {
  /**
   * Static, so every instance shares one connected state.
   */
  private static boolean mIsStart = false;

    public SQLiteLintCore() {
    }

    public SQLiteLintCore(Application app) {
        // Must run before the bridge is first used, because its listener reads BaseInfo.app when
        // the bridge class initialises.
        BaseInfo.app = app;
        FileUtil.Companion.setApp(app);
    }

  public void start() {
      // When SoProtect reports a crash, connect is skipped and mIsStart keeps its earlier value.
      if (!SoProtect.hasApmSoCrash()) {
          mIsStart = SQLiteLintJniBridge.getInstance().connect("qapmSqliteMonitor");
      }
  }

  public void stop() {
    // Disconnects only after a successful connect; the flag is cleared either way.
    if (mIsStart) {
        SQLiteLintJniBridge.getInstance().disconnect();
    }
    mIsStart = false;
  }

  public SQLiteLintCore registerReport(IPluginReport report) {
    SQLiteLintJniBridge.getInstance().setReporter(report);
    return this;
  }
}
