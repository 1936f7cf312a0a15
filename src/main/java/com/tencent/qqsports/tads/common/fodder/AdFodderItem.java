/*
 * Maps one download record onto a row of the ad_stream table, keyed by the fid string rather than
 * the row id. A record is created with the public constructor and written once with insert().
 * After that it is kept current either by update(), which rewrites every column, or by the
 * narrower updateX methods, which each write one column. getRecord and getAllRecords rebuild items
 * from cursors through the private constructor, and isFinished judges completeness from the loaded
 * size, progress and identity fields.
 */
package com.tencent.qqsports.tads.common.fodder;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqsports.tads.common.util.AdIO;

import java.util.ArrayList;

public class AdFodderItem {
    /**
     * Separator between oid and seq in generated fids.
     */
    public static final String FID_SPLIT = "__";
    private static final String TAG = "AdFodderItem";
    public int canRestore;
    public String editorIntro;
    public int downloadType;
    public String scheme;
    public String appId;
    public long fileSize;
    public int isWaitWifiTask;
    public String md5;
    public long progress;
    public int reportType;
    public String url;
    public String savePath;
    public long time;
    public String fid;
    public String remark;
    public String reportUrl;

    /**
     * time is assigned twice, and its final value is 0. progress also starts at 0, canRestore at
     * 1, and every string column except fid, md5 and url starts empty, so insert() never writes
     * null for those. fileSize and the int flags stay 0.
     */
    public AdFodderItem(String fid, String md5, String url) {
        this.time = -1;
        this.remark = "";
        this.reportUrl = "";
        this.canRestore = 1;
        this.fid = fid;
        this.md5 = md5;
        this.progress = 0;
        this.url = url;
        this.time = 0;
        this.remark = "";
        this.reportType = 0;
        this.reportUrl = "";
        this.appId = "";
        this.editorIntro = "";
        this.savePath = "";
        this.scheme = "";
    }

    /**
     * Used only by the cursor readers. A null column leaves the default set here, so time stays
     * -1, canRestore 1, remark and reportUrl empty, and the other strings null.
     */
    private AdFodderItem() {
        this.time = -1;
        this.remark = "";
        this.reportUrl = "";
        this.canRestore = 1;
    }

    /**
     * Writes all sixteen data columns, fid included, and returns the new row id or -1. Calling it
     * twice for the same fid stores two rows, because the schema does not enforce uniqueness;
     * getRecord then returns whichever row the cursor yields first.
     */
    public long insert() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_FID, this.fid);
        values.put(AdDBHelper.COL_MD5, this.md5);
        values.put(AdDBHelper.COL_PROGRESS, Long.valueOf(this.progress));
        values.put(AdDBHelper.COL_SIZE, Long.valueOf(this.fileSize));
        values.put(AdDBHelper.COL_TIME, Long.valueOf(this.time));
        values.put(AdDBHelper.COL_URL, this.url);
        values.put(AdDBHelper.COL_REMARK, this.remark);
        values.put(AdDBHelper.COL_REPORT_TYPE, Integer.valueOf(this.reportType));
        values.put(AdDBHelper.COL_REPORT_URL, this.reportUrl);
        values.put(AdDBHelper.COL_CAN_RESTORE, Integer.valueOf(this.canRestore));
        values.put(AdDBHelper.COL_APP_ID, this.appId);
        values.put(AdDBHelper.COL_WAIT_WIFI_TASK, Integer.valueOf(this.isWaitWifiTask));
        values.put(AdDBHelper.COL_DOWNLOAD_TYPE, Integer.valueOf(this.downloadType));
        values.put(AdDBHelper.COL_EDITOR_INTRO, this.editorIntro);
        values.put(AdDBHelper.COL_SAVE_PATH, this.savePath);
        values.put(AdDBHelper.COL_SCHEME, this.scheme);
        return AdDBHelper.insert(values);
    }

    /**
     * Rewrites every column except f_id on all rows whose f_id equals this fid. If no row matches,
     * nothing is written and nothing is reported, so insert() must have run first.
     */
    public void update() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_TIME, Long.valueOf(this.time));
        values.put(AdDBHelper.COL_MD5, this.md5);
        values.put(AdDBHelper.COL_SIZE, Long.valueOf(this.fileSize));
        values.put(AdDBHelper.COL_PROGRESS, Long.valueOf(this.progress));
        values.put(AdDBHelper.COL_URL, this.url);
        values.put(AdDBHelper.COL_REMARK, this.remark);
        values.put(AdDBHelper.COL_REPORT_TYPE, Integer.valueOf(this.reportType));
        values.put(AdDBHelper.COL_REPORT_URL, this.reportUrl);
        values.put(AdDBHelper.COL_CAN_RESTORE, Integer.valueOf(this.canRestore));
        values.put(AdDBHelper.COL_APP_ID, this.appId);
        values.put(AdDBHelper.COL_WAIT_WIFI_TASK, Integer.valueOf(this.isWaitWifiTask));
        values.put(AdDBHelper.COL_DOWNLOAD_TYPE, Integer.valueOf(this.downloadType));
        values.put(AdDBHelper.COL_EDITOR_INTRO, this.editorIntro);
        values.put(AdDBHelper.COL_SAVE_PATH, this.savePath);
        values.put(AdDBHelper.COL_SCHEME, this.scheme);
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    /**
     * Adds rather than replaces: with time 100, updateTime(50) sets the field to 150 and stores
     * 150. Only the time column is written.
     */
    public void updateTime(long time) {
        ContentValues values = new ContentValues();
        this.time += time;
        values.put(AdDBHelper.COL_TIME, Long.valueOf(this.time));
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    /**
     * Writes only the progress column and leaves the others as stored; the updateX methods that
     * follow use the same pattern for one field each.
     */
    public void updateProgress() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_PROGRESS, Long.valueOf(this.progress));
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    public void updateUrl() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_URL, this.url);
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    public void updateRemark() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_REMARK, this.remark);
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    /**
     * isFinished needs this stored size to equal progress.
     */
    public void updateFileSize() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_SIZE, Long.valueOf(this.fileSize));
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    public void updateCanRestore() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_CAN_RESTORE, Integer.valueOf(this.canRestore));
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    public void updateSavePath() {
        ContentValues values = new ContentValues();
        values.put(AdDBHelper.COL_SAVE_PATH, this.savePath);
        AdDBHelper.update(values, "f_id=?", new String[]{this.fid});
    }

    /**
     * Checks run in order: the size must be positive and equal to progress, the MD5 must be
     * non-empty when needVerify is set, and fid and url must be non-empty. For example, fileSize
     * 1000, progress 1000 and an empty md5 give false with needVerify true but true without it. A
     * fileSize of 0 is never finished, even when progress is also 0.
     */
    public boolean isFinished(boolean needVerify) {
        if (this.fileSize <= 0 || this.fileSize != this.progress) {
            return false;
        }
        if (needVerify && TextUtils.isEmpty(this.md5)) {
            return false;
        }
        if (TextUtils.isEmpty(this.fid) || TextUtils.isEmpty(this.url)) {
            return false;
        }
        return true;
    }

    /**
     * Reads only the first matching row. The column indices below follow the projection order, so
     * adding or reordering a column means shifting every index. Returns null when the query fails,
     * no row matches or reading throws; once a cursor exists, it is closed in every case.
     */
    public static AdFodderItem getRecord(String fid) {
        Cursor cr = AdDBHelper.query(new String[]{AdDBHelper.COL_TIME, AdDBHelper.COL_SIZE, AdDBHelper.COL_URL, AdDBHelper.COL_PROGRESS, AdDBHelper.COL_MD5, AdDBHelper.COL_REMARK, AdDBHelper.COL_REPORT_TYPE, AdDBHelper.COL_REPORT_URL, AdDBHelper.COL_CAN_RESTORE, AdDBHelper.COL_APP_ID, AdDBHelper.COL_WAIT_WIFI_TASK, AdDBHelper.COL_DOWNLOAD_TYPE, AdDBHelper.COL_EDITOR_INTRO, AdDBHelper.COL_SAVE_PATH, AdDBHelper.COL_SCHEME}, "f_id =?", new String[]{fid}, null, null, null);
        if (cr == null) {
            return null;
        }
        AdFodderItem item = null;
        try {
            if (cr.moveToFirst()) {
                item = new AdFodderItem();
                // fid is not in the projection, so it comes from the argument.
                item.fid = fid;
                if (!cr.isNull(0)) {
                    item.time = cr.getLong(0);
                }
                if (!cr.isNull(1)) {
                    item.fileSize = cr.getLong(1);
                }
                if (!cr.isNull(2)) {
                    item.url = cr.getString(2);
                }
                if (!cr.isNull(3)) {
                    item.progress = cr.getLong(3);
                }
                if (!cr.isNull(4)) {
                    item.md5 = cr.getString(4);
                }
                if (!cr.isNull(5)) {
                    item.remark = cr.getString(5);
                }
                if (!cr.isNull(6)) {
                    item.reportType = cr.getInt(6);
                }
                if (!cr.isNull(7)) {
                    item.reportUrl = cr.getString(7);
                }
                if (!cr.isNull(8)) {
                    item.canRestore = cr.getInt(8);
                }
                if (!cr.isNull(9)) {
                    item.appId = cr.getString(9);
                }
                if (!cr.isNull(10)) {
                    item.isWaitWifiTask = cr.getInt(10);
                }
                if (!cr.isNull(11)) {
                    item.downloadType = cr.getInt(11);
                }
                if (!cr.isNull(12)) {
                    item.editorIntro = cr.getString(12);
                }
                if (!cr.isNull(13)) {
                    item.savePath = cr.getString(13);
                }
                if (!cr.isNull(14)) {
                    item.scheme = cr.getString(14);
                }
            }
        } catch (Throwable th) {
            Log.d(TAG, "getRecord: " + th.getMessage());
            return null;
        } finally {
            AdIO.closeCursor(cr);
        }
        return item;
    }

    /**
     * Builds the fid from oid and seq; an empty oid returns null without touching the database.
     */
    public static AdFodderItem getRecord(String oid, int seq) {
        String fid = generateRecordFid(oid, seq);
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return getRecord(fid);
    }

    /**
     * For example, oid "abc" and seq 3 give "abc__3". An empty or null oid gives an empty string,
     * which getRecord and delete turn into no lookup.
     */
    public static String generateRecordFid(String oid, int seq) {
        if (TextUtils.isEmpty(oid)) {
            return "";
        }
        return oid + FID_SPLIT + seq;
    }

    /**
     * An empty fid returns 0 at once without a query; otherwise the result is the deleted row
     * count, which is also 0 on failure.
     */
    public static int delete(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return 0;
        }
        int ret = AdDBHelper.delete("f_id=?", new String[]{fid});
        Log.d(TAG, "delete: " + fid + ", rows = " + ret);
        return ret;
    }

    /**
     * Loads every row, with no ordering requested. fid is the first projected column here, so each
     * index is one higher than in getRecord(String). Returns an empty list for an empty table, but
     * null when the query fails or any row throws, never a partial list.
     */
    public static ArrayList<AdFodderItem> getAllRecords() {
        Cursor cr = AdDBHelper.query(new String[]{AdDBHelper.COL_FID, AdDBHelper.COL_TIME, AdDBHelper.COL_SIZE, AdDBHelper.COL_URL, AdDBHelper.COL_PROGRESS, AdDBHelper.COL_MD5, AdDBHelper.COL_REMARK, AdDBHelper.COL_REPORT_TYPE, AdDBHelper.COL_REPORT_URL, AdDBHelper.COL_CAN_RESTORE, AdDBHelper.COL_APP_ID, AdDBHelper.COL_WAIT_WIFI_TASK, AdDBHelper.COL_DOWNLOAD_TYPE, AdDBHelper.COL_EDITOR_INTRO, AdDBHelper.COL_SAVE_PATH, AdDBHelper.COL_SCHEME}, null, null, null, null, null);
        if (cr == null) {
            return null;
        }
        ArrayList<AdFodderItem> records = new ArrayList<>();
        try {
            while (cr.moveToNext()) {
                AdFodderItem item = new AdFodderItem();
                if (!cr.isNull(0)) {
                    item.fid = cr.getString(0);
                }
                if (!cr.isNull(1)) {
                    item.time = cr.getLong(1);
                }
                if (!cr.isNull(2)) {
                    item.fileSize = cr.getLong(2);
                }
                if (!cr.isNull(3)) {
                    item.url = cr.getString(3);
                }
                if (!cr.isNull(4)) {
                    item.progress = cr.getLong(4);
                }
                if (!cr.isNull(5)) {
                    item.md5 = cr.getString(5);
                }
                if (!cr.isNull(6)) {
                    item.remark = cr.getString(6);
                }
                if (!cr.isNull(7)) {
                    item.reportType = cr.getInt(7);
                }
                if (!cr.isNull(8)) {
                    item.reportUrl = cr.getString(8);
                }
                if (!cr.isNull(9)) {
                    item.canRestore = cr.getInt(9);
                }
                if (!cr.isNull(10)) {
                    item.appId = cr.getString(10);
                }
                if (!cr.isNull(11)) {
                    item.isWaitWifiTask = cr.getInt(11);
                }
                if (!cr.isNull(12)) {
                    item.downloadType = cr.getInt(12);
                }
                if (!cr.isNull(13)) {
                    item.editorIntro = cr.getString(13);
                }
                if (!cr.isNull(14)) {
                    item.savePath = cr.getString(14);
                }
                if (!cr.isNull(15)) {
                    item.scheme = cr.getString(15);
                }
                records.add(item);
            }
        } catch (Throwable th) {
            Log.d(TAG, "getRecord: " + th.getMessage());
            return null;
        } finally {
            AdIO.closeCursor(cr);
        }
        return records;
    }

    @Override
    public String toString() {
        // Joins all sixteen fields with commas, fid first; null fields print as "null", and values
        // containing commas make the output ambiguous.
        return this.fid + "," + this.md5 + "," + this.url + "," + this.progress + "," + this.fileSize + "," + this.time + "," + this.remark + "," + this.reportType + "," + this.reportUrl + "," + this.canRestore + "," + this.appId + "," + this.isWaitWifiTask + "," + this.downloadType + "," + this.editorIntro + "," + this.savePath + "," + this.scheme;
    }
}
