/*
 * Appends published database records to a CSV file under the root dump directory, writing a header
 * row first when the file does not yet exist. Once the file passes the size limit and the database
 * plugin may collect, the whole directory holding the CSV is renamed to a timestamped .finish name
 * and its path is handed to the reporter.
 */
package com.tencent.qapmsdk.db;

import android.text.TextUtils;

import com.tencent.qapmsdk.base.config.PluginCombination;
import com.tencent.qapmsdk.base.config.PluginManager;
import com.tencent.qapmsdk.base.meta.BaseInfo;
import com.tencent.qapmsdk.common.util.AppInfo;
import com.tencent.qapmsdk.common.util.FileUtil;
import com.tencent.qapmsdk.common.util.TimeUtil;
import com.tencent.qapmsdk.iocommon.FlushFile;
import com.tencent.qapmsdk.iocommon.Meta;
import com.tencent.qapmsdk.iocommon.core.InfoListener;

import java.io.File;
import java.util.List;

public class SQLiteInfoListener extends InfoListener {
    private static final String TAG = "QAPM_db_SQLiteInfoListener";
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; it is checked only after a flush, so the file can
     * overshoot by one batch.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 20;

    private String sqliteDirName;
    private String sqliteInfoFilePath;

    SQLiteInfoListener() {
        // Reads BaseInfo.app here, so the application must be set before this object is built; the
        // directory name is the process package name plus a fixed suffix.
        sqliteDirName = (AppInfo.obtainProcessPackageName(BaseInfo.app))
                + "@28@SQLiteAnalysis";
        sqliteInfoFilePath = new File(FileUtil.getRootPath(), "dumpfile/" + sqliteDirName
                + "/SQLiteMonitor.csv").getAbsolutePath();
    }

    @Override
    public void onInfoPublish(List<? extends Meta> infoList) {
        File sqliteFile = new File(sqliteInfoFilePath);
        if (!sqliteFile.exists()) {
            FileUtil.writeFile("TimeStamp,DB,processName,threadName,time,SQL,explain,StackTrace\r\n",
                    sqliteInfoFilePath, false);
        }
        FlushFile.INSTANCE.flush(sqliteInfoFilePath, infoList);
        // length() is read after the flush, so the batch just written counts toward the limit.
        if (sqliteFile.length() > MAX_FILE_SIZE && PluginManager.INSTANCE.canCollect(PluginCombination.dbPlugin.plugin)) {
            // Two levels up from the CSV is dumpfile, giving dumpfile/<time>=<dirName>[<version or
            // None>].finish.
            File finished = new File(sqliteFile.getParentFile().getParent(),
                    TimeUtil.Companion.getFormatDateMs() + "=" +
                            sqliteDirName + "[" +
                            (TextUtils.isEmpty(BaseInfo.userMeta.version) ? "None" : BaseInfo.userMeta.version) + "].finish");
            synchronized (this) {
                // Renames the directory, not just the CSV; the report is sent only if the rename
                // succeeds, and the lock stops two publishers on this listener from renaming and
                // reporting at once.
                if (sqliteFile.getParentFile().renameTo(finished)) {
                    reporter.doReport(finished.getAbsolutePath());
                }
            }
        }
    }
}
