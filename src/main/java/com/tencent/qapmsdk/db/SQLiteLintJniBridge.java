/*
 * Holds a lazily built singleton bridge that registers the SQLite profiling hooker and routes
 * published database records to one static SQLiteInfoListener. A reporter set here goes to that
 * single listener, so it applies to every caller of the bridge.
 */
package com.tencent.qapmsdk.db;

import com.tencent.qapmsdk.base.config.PluginCombination;
import com.tencent.qapmsdk.common.reporter.IPluginReport;
import com.tencent.qapmsdk.db.core.SQLite3ProfileHooker;
import com.tencent.qapmsdk.iocommon.Meta;
import com.tencent.qapmsdk.iocommon.core.JniBridge;
import com.tencent.qapmsdk.iocommon.reporter.IOCommonReporter;

import java.util.Arrays;

public class SQLiteLintJniBridge extends JniBridge {
    private static final String TAG = "QAPM_db_SQLiteLintJniBridge";
    /**
     * volatile lets the double-checked locking in getInstance hand out only a fully built object.
     */
    private static volatile SQLiteLintJniBridge instance;
    /**
     * Built when the class initialises, so BaseInfo.app must already be set.
     */
    private static SQLiteInfoListener publishListener = new SQLiteInfoListener();

    private SQLiteLintJniBridge() {
    }

    public static SQLiteLintJniBridge getInstance() {
        if (instance == null) {
            synchronized (SQLiteLintJniBridge.class) {
                if (instance == null) {
                    instance = new SQLiteLintJniBridge();
                    // Starts with a reporter for the database plugin; setReporter replaces it.
                    instance.setReporter(new IOCommonReporter(PluginCombination.dbPlugin.plugin));
                }
            }
        }
        return instance;
    }

    @Override
    protected void registerHookers() {
        registerHooker(new SQLite3ProfileHooker());
    }

    public void setReporter(IPluginReport report) {
        publishListener.setReporter(report);
    }

    public static void onSQLPublishSqliteInfo(Meta.DBMeta[] infoArray) {
        if (null != publishListener) {
            // Arrays.asList wraps the array without copying it.
            publishListener.onInfoPublish(Arrays.asList(infoArray));
        }
    }
}
