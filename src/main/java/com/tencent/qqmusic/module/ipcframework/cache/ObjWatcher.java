/*
 * A Watcher for Watchable data that judges change through the held value's own isChanged and logs
 * values through shortMessage. set stores the new data and triggers notifyChange only when a
 * change is found. notifyChange logs the current value and then defers to Watcher's notification.
 */
package com.tencent.qqmusic.module.ipcframework.cache;

import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;

/**
 * 对象 watcher,自带changable比较,只有数据改变才notify
 */
public class ObjWatcher<T extends Watchable> extends Watcher<T> {
    private static final String TAG = "ObjectWatcher";

    public ObjWatcher(String key, T data) {
        super(key, data);
    }

    @Override
    public void set(T data) {
        if (isChanged(data)) {
            IPCLog.i(TAG, "[%s][set] data changed: <%s> to <%s>", mKey,
                    mData == null ? "null" : ((Watchable) mData).shortMessage(),
                    data != null ? data.shortMessage() : "null");
            mData = data;
            notifyChange();
        }
    }

    @Override
    protected boolean isChanged(T data) {
        // A move from null to null is not a change. A move between null and non-null always is.
        // Otherwise the current value's isChanged, given the new value, decides.
        if (data == null && mData == null) {
            return false;
        }

        if (data != null && mData != null) {
            return ((Watchable) mData).isChanged(data);
        }
        return true;
    }

    @Override
    public void notifyChange() {
        IPCLog.i(TAG, "[%s][notifyChange] data change to <%s>", mKey, mData == null ? "null" : ((Watchable) mData).shortMessage());
        super.notifyChange();
    }
}
