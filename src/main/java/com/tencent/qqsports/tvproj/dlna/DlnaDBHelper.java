/*
 * Stores DLNA devices in one SQLite table keyed by the pair of Wi-Fi SSID and device UDN, so a
 * device seen on two networks gets two rows. The constructor opens the database at once, which
 * creates the table on first use. update writes only changed wrappers, inserting those without a
 * row id and updating the rest by rowid. loadAll rebuilds wrappers together with the rowid that
 * later updates and removal rely on. The three public methods are synchronized on the helper and
 * share one database handle.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;

import java.util.ArrayList;
import java.util.List;

public class DlnaDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dlna_db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_DLNA = "dlna";
    /**
     * rowid is SQLite's implicit row key; the table never declares it, yet it can be queried and
     * matched.
     */
    private static final String FIELD_ROWID = "rowid";
    private static final String FIELD_UDN = "udn_model";
    private static final String FIELD_SUPPORT_MEDIA = "media";
    private static final String FIELD_SELECTED_TIME = "selected";
    private static final String FIELD_WIFI = "wifi";
    private static final String FIELD_HLS_FAILED_TIME = "hls_fail";
    private static final String FIELD_FRIENDLY_NAME = "friendlyName";

    private static final String WHERE_CLAUSE_ROWID = FIELD_ROWID + "=?";
    private static final String TAG = "DlnaDBHelper";
    private SQLiteDatabase database;
    /**
     * The order here fixes the cursor indexes read in loadAll; it differs from the column order in
     * onCreate.
     */
    private static final String[] FIELDS_ALL = {
            FIELD_ROWID,
            FIELD_UDN,
            FIELD_SUPPORT_MEDIA,
            FIELD_SELECTED_TIME,
            FIELD_WIFI,
            FIELD_HLS_FAILED_TIME,
            FIELD_FRIENDLY_NAME,
    };

    DlnaDBHelper() {
        super(TVGlobalVars.getGlobalContext(), DB_NAME, null, DB_VERSION);
        // Opening here triggers onCreate on first run; this handle is also used for writes, as
        // getReadableDatabase normally returns a writable database.
        database = getReadableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // UNIQUE(wifi, udn) ON CONFLICT REPLACE makes any insert or update that repeats an
            // existing SSID and UDN pair delete the old row first, so that row's rowid stops
            // existing.
            db.execSQL("CREATE TABLE " + TABLE_DLNA + "("
                            + FIELD_UDN + " VARCHAR,"
                            + FIELD_SUPPORT_MEDIA + " INTEGER,"
                            + FIELD_SELECTED_TIME + " INTEGER,"
                            + FIELD_HLS_FAILED_TIME + " INTEGER,"
                            + FIELD_WIFI + " VARCHAR,"
                            + FIELD_FRIENDLY_NAME + " VARCHAR,"
                            + "reserved VARCHAR, UNIQUE("
                            + FIELD_WIFI + ","
                            + FIELD_UDN
                            + ") ON CONFLICT REPLACE "
                            + ")"
            );
        } catch (SQLiteException e) {
            Loger.e(TAG, e);
            // On failure the error is logged and the database closed instead of rethrown.
            db.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //do nothing
    }

    public synchronized void update(List<DeviceWrapper> allDw) {
        // One ContentValues is reused, but all six keys are put again for each changed wrapper, so
        // no value carries over from the previous device.
        ContentValues values = new ContentValues();
        for (DeviceWrapper value : allDw) {
            if (value.isChanged()) {
                // The flag is cleared before writing, so the next update skips this wrapper
                // whatever the write's outcome.
                value.setUnchanged();

                values.put(FIELD_UDN, value.udn);
                values.put(FIELD_SUPPORT_MEDIA, value.getMediaType());
                values.put(FIELD_WIFI, value.ssid);
                values.put(FIELD_SELECTED_TIME, value.getSelectedTime());
                values.put(FIELD_HLS_FAILED_TIME, value.getHlsFailTimes());
                values.put(FIELD_FRIENDLY_NAME, value.getDeviceFriendlyName());

                // Row id 0 marks a wrapper never stored; the id returned by insert is kept so
                // later changes take the update branch.
                if (value.getRowId() == 0) {
                    long rowId = database.insert(TABLE_DLNA, null, values);
                    value.setRowId(rowId);
                    Loger.i(TAG, String.format("Insert(name=%s, udn=%s, time=%d) rowid=%d",
                            value.getDeviceFriendlyName(), value.udn, value.getSelectedTime(), rowId));
                } else {
                    String id = String.valueOf(value.getRowId());
                    // ret is the number of rows changed, 0 when no row has this rowid.
                    int ret = database.update(TABLE_DLNA, values, WHERE_CLAUSE_ROWID, new String[]{id});
                    Loger.i(TAG, String.format("Update(name=%s, udn=%s, time=%d, rowid=%d) ret=%d",
                            value.getDeviceFriendlyName(), value.udn, value.getSelectedTime(), value.getRowId(), ret));
                }
            }
        }
    }

    public synchronized boolean remove(DeviceWrapper dw) {
        boolean isSuccess = false;
        if (dw != null) {
            String id = String.valueOf(dw.getRowId());
            // True only when at least one row matched the wrapper's rowid; a null wrapper returns
            // false without touching the database.
            isSuccess = database.delete(TABLE_DLNA, WHERE_CLAUSE_ROWID, new String[]{id}) > 0;
            Loger.i(TAG, "remove dw, rowId: " + id + ", " + "isSuccess: " + isSuccess + ", dw: " + dw);
        }

        return isSuccess;
    }

    public synchronized List<DeviceWrapper> loadAll() {
        List<DeviceWrapper> all = new ArrayList<>();
        // Rows come back sorted by SSID; try-with-resources closes the cursor even if reading
        // throws.
        try (Cursor cursor = database.query(TABLE_DLNA, FIELDS_ALL, null, null, null, null, FIELD_WIFI)) {
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(0);
                final String udn = cursor.getString(1);
                final int mediaType = cursor.getInt(2);
                final long time = cursor.getLong(3);
                final String ssid = cursor.getString(4);
                final int hlsFailedTime = cursor.getInt(5);
                final String friendlyName = cursor.getString(6);

                // The constructor takes (id, udn, ssid, time, mediaType, hlsFailedTime,
                // friendlyName), an order unlike the cursor's, hence the named locals.
                DeviceWrapper deviceWrapper = new DeviceWrapper(id, udn, ssid, time, mediaType, hlsFailedTime, friendlyName);
                all.add(deviceWrapper);
                Loger.i(TAG, String.format("load() ssid=%s udn=%s name=%s time=%d rowid=%d", ssid, udn, friendlyName, time, id));
            }
        }
        return all;
    }
}
