/*
 * Holds one downloaded-material record (vid, url, md5, size, progress, time) and persists it
 * through TadDBHelper, always matching rows by vid. A record is written once with insert, later
 * changed with the update methods, read back with getRecord, and checked for completion with
 * isFinished.
 */
package com.tencent.ams.splash.fodder;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ams.adcore.data.AdCoreFodderItem;
import com.tencent.ams.adcore.utility.SLog;

public class TadFodderItem {

    public String vid;
    public String url;
    public String md5;
    public int progress;
    public int fileSize;
    /**
     * Defaults to -1 here; the three-argument constructor sets 0 and getRecord loads the stored
     * value.
     */
    public long time = -1;
    /**
     * Copied only from AdCoreFodderItem; it is not stored in the table, so getRecord leaves it
     * false.
     */
    public boolean isValid;

    public TadFodderItem() {
    }

    public TadFodderItem(AdCoreFodderItem item) {
        this.url = item.url;
        this.md5 = item.md5;
        this.vid = item.vid;
        this.fileSize = item.fileSize;
        this.progress = item.progress;
        this.time = item.time;
        this.isValid = item.isValid;
    }

    /**
     * fileSize stays 0, so isFinished returns false until a size is set.
     */
    public TadFodderItem(String vid, String md5, String url) {
        this.vid = vid;
        this.md5 = md5;
        this.progress = 0;
        this.url = url;
        this.time = 0;
    }

    /**
     * Progress is written as 0 whatever the field holds, so a new row always starts unfinished;
     * returns the row id or -1.
     */
    public long insert() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TadDBHelper.COL_VID, vid);
        contentValues.put(TadDBHelper.COL_MD5, md5);
        contentValues.put(TadDBHelper.COL_PROGRESS, 0);
        contentValues.put(TadDBHelper.COL_SIZE, fileSize);
        contentValues.put(TadDBHelper.COL_TIME, time);
        contentValues.put(TadDBHelper.COL_URL, url);
        return TadDBHelper.insert(contentValues);
    }

    /**
     * Overwrites every stored column except vid for the row whose vid matches; no row changes if
     * vid was never inserted.
     */
    public void update() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TadDBHelper.COL_TIME, time);
        contentValues.put(TadDBHelper.COL_MD5, md5);
        contentValues.put(TadDBHelper.COL_SIZE, fileSize);
        contentValues.put(TadDBHelper.COL_PROGRESS, progress);
        contentValues.put(TadDBHelper.COL_URL, url);
        TadDBHelper.update(contentValues, TadDBHelper.COL_VID + "=?", new String[]{vid});
    }

    /**
     * Adds the delta to the in-memory time before writing, so e.g. time 100 and delta 50 stores
     * 150.
     */
    public void updateTime(long timeDelta) {
        ContentValues contentValues = new ContentValues();
        time = time + timeDelta;
        contentValues.put(TadDBHelper.COL_TIME, time);
        TadDBHelper.update(contentValues, TadDBHelper.COL_VID + "=?", new String[]{vid});
    }

    public void updateProgress() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TadDBHelper.COL_PROGRESS, progress);
        TadDBHelper.update(contentValues, TadDBHelper.COL_VID + "=?", new String[]{vid});
    }

    public void updateUrl() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TadDBHelper.COL_URL, url);
        TadDBHelper.update(contentValues, TadDBHelper.COL_VID + "=?", new String[]{vid});
    }

    /*
     * @params verify 是否需要检测MD5。
     */
    public boolean isFinished(boolean verify) {
        // Done only when the size is known and fully downloaded, e.g. fileSize 1024 and progress
        // 1024; with md5 empty, verify true returns false while verify false returns true.
        if (fileSize > 0 && fileSize == progress) {
            if (verify) {
                if (!(TextUtils.isEmpty(vid) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(url))) {
                    return true;
                }
            } else {
                if (!(TextUtils.isEmpty(vid) || TextUtils.isEmpty(url))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored record for vid, or null, by calling getRecord.
     */
    public static TadFodderItem getAndInsert(String vid) {
        TadFodderItem item = getRecord(vid);
        return item;
    }

    public static TadFodderItem getRecord(String vid) {
        TadFodderItem item = null;
        // Column indices below follow this projection order: time 0, size 1, url 2, progress 3,
        // md5 4.
        Cursor c = TadDBHelper.query(new String[]{TadDBHelper.COL_TIME, TadDBHelper.COL_SIZE, TadDBHelper.COL_URL, TadDBHelper.COL_PROGRESS, TadDBHelper.COL_MD5}, TadDBHelper.COL_VID + " =?", new String[]{vid}, null, null, null);
        // Null means the query itself failed.
        if (c == null) {
            return item;
        }
        try {
            if (c.moveToFirst()) {
                item = new TadFodderItem();
                item.vid = vid;
                item.time = c.getLong(0);
                item.fileSize = c.getInt(1);

                item.url = c.getString(2);
                item.progress = c.getInt(3);
                item.md5 = c.getString(4);
            }
        } catch (Throwable e) {
            // A read error yields null, the same as no matching row; the cursor is still closed in
            // finally.
            item = null;
            SLog.w("TadFodderItem", "getRecord failed");
        } finally {
            c.close();
        }
        return item;
    }

    public static int delete(String vid) {
        // An empty or null vid returns 0 without touching the database; otherwise the result is
        // the deleted row count, or -1 on failure.
        if (TextUtils.isEmpty(vid)) {
            return 0;
        }
        int rst = TadDBHelper.delete(TadDBHelper.COL_VID + "=?", new String[]{vid});
        return rst;

    }

    @Override
    public String toString() {
        return super.toString() + "[url: " + url + ", vid: " + vid
                + ", md5: " + md5 + ", fileSize: " + fileSize
                + ", progress: " + progress + "]";
    }

}
