/*
 * Placeholder store used before the real stores exist: every put is dropped, every get returns
 * false, null or 0, and each call except onDestroy logs an error.
 */
package com.tencent.qqsports.common.persistence;

import android.widget.Toast;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;

class EmptyPersistence implements ISaveInterface {

    @Override
    public void init() {
        warnNotReady();
    }

    /**
     * Logs nothing, so the onDestroy call PersistenceManager.init makes when it discards this
     * placeholder stays quiet.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void putBoolean(String bucketKey, String valueKey, boolean value) {
        warnNotReady();
    }

    @Override
    public boolean getBoolean(String bucketKey, String valueKey, boolean defaultValue) {
        warnNotReady();
        // The default is ignored: getBoolean returns false even when the caller passes true.
        return false;
    }

    @Override
    public void putString(String bucketKey, String valueKey, String value) {
        warnNotReady();
    }

    @Override
    public String getString(String bucketKey, String valueKey, String defaultValue) {
        warnNotReady();
        // Returns null, not defaultValue.
        return null;
    }

    @Override
    public void putInt(String bucketKey, String valueKey, int value) {
        warnNotReady();
    }

    @Override
    public int getInt(String bucketKey, String valueKey, int defaultValue) {
        warnNotReady();
        // Returns 0 whatever defaultValue is.
        return 0;
    }

    @Override
    public void putSerializable(String bucketKey, String valueKey, Serializable value) {
        warnNotReady();
    }

    @Override
    public Serializable getSerializable(String bucketKey, String valueKey) {
        warnNotReady();
        return null;
    }

    private void warnNotReady() {
        if (SystemUtil.getDebugMode()) {
            Toast.makeText(CApplication.getApplication(), "persistence manager is not ready...", Toast.LENGTH_SHORT);
        }
        // Logged at error level on each put or get.
        Loger.e("EmptyPersistence", "persistence manager is not ready...");
    }

}
