package com.tencent.qqmusic.module.ipcframework.cache;

import com.tencent.qqmusic.module.ipcframework.toolbox.IPC;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;

/**
 * 观察者模式
 * 1 新增数据观察
 * 2 更新数据,通知client刷新缓存
 * notify
 */
public class Watcher<T> {
    private static final String TAG = "Watcher";

    protected final String mKey;//数据唯一标识
    protected T mData; // 监听数据

    public Watcher(String key, T data) {
        mKey = key;
        mData = data;
    }

    /**
     * 更新数据
     * @param data data
     */
    public void set(T data) {
        // notifyChange runs only when isChanged reports a difference, so setting an equal value is
        // silent.
        if (isChanged(data)) {
            IPCLog.i(TAG, "[%s][set] data changed: <" + this.mData + "> to <" + data + ">", mKey);
            mData = data;
            notifyChange();
        }
    }

    /**
     * 获取数据
     * @return data
     */
    public T get() {
        return mData;
    }

    /**
     * 通知刷新
     * notify data change
     */
    public void notifyChange() {
        IPC.get().notifyCacheChange(mKey);
    }

    /**
     * 是否有改变
     * whether data changed, when it changed, notify it
     * @param newData new data
     * @return return true if data changed
     */
    protected boolean isChanged(T newData) {
        // Both null means no change and exactly one null means a change; otherwise equals on the
        // old value decides.
        if (newData == null && mData == null) {
            return false;
        }

        if (newData != null && mData != null) {
            return !mData.equals(newData);//compare two object
        }

        return true;
    }
}
