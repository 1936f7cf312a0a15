/*
 * Keeps a persisted record of which prefixed ids have been read, and lets callers listen for a
 * specific id becoming read. The record map is loaded from a cache file asynchronously at
 * construction. It is written back on a worker thread after every third recorded read, when the
 * app goes to the background, and on app close. Listeners are grouped per prefix and id in
 * SoftListenerMgr instances. Lookups reuse one shared PrefixId key instead of allocating, while
 * stored keys are always fresh objects.
 */
package com.tencent.qqsports.common.manager;

import android.text.TextUtils;

import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.logger.Loger;

import java.util.HashMap;
import java.util.Map;

/**
 * 已读信息感知类，用于视频和新闻id的已读状态管理，提供对应的读取状态和未读状态的监听。
 */
public class IdReadManager implements Foreground.ForegroundListener {
    private static final String TAG = "IdReadManager";
    private static final String FILE_CACHE_NAME = "readed_ids_cache_file";
    static final String VIDEO_PREFIX = "video_";
    static final String NEWS_PREFIX = "news_";
    static final String TOPIC_PREFIX = "topic_";
    static final String TOPIC_REPLY_PREFIX = "reply_";

    /**
     * Keyed by prefix plus id. An entry is removed once its last listener unregisters.
     */
    private Map<PrefixId, SoftListenerMgr<IIdReadListener>> mListenerMgrs;
    /**
     * Null until the asynchronous file read calls back. Until then, reads are neither recorded nor
     * reported as read.
     */
    private FixedLinkedHashMap<PrefixId, Boolean> mReadMap;
    /**
     * Counts reads recorded this session and is never reset, so the modulo check in notifyRead
     * fires on the 3rd, 6th, 9th call. A zero count blocks any write.
     */
    private int mWriteCnt;

    /**
     * 临时组合key，避免不断new对象
     */
    private static final PrefixId TEMP = new PrefixId();
    private static final int MAX_ID_COUNT = 200;
    private static final int WRITE_TRIGGER_LIMIT = 3;

    private static class InstanceHolder {
        static final IdReadManager instance = new IdReadManager();
    }

    private IdReadManager() {
        mListenerMgrs = new HashMap<>();
        asyncReadFile();
    }

    public static IdReadManager getInstance() {
        return InstanceHolder.instance;
    }

    private synchronized void asyncReadFile() {
        FileManager.asyncReadFile(FILE_CACHE_NAME, new IAsyncReadListener() {
            @Override
            public void onAsyncReadDone(Object object) {
                // Anything other than a FixedLinkedHashMap, including a null result, leaves the
                // map to be created empty with MAX_ID_COUNT.
                if (object instanceof FixedLinkedHashMap) {
                    mReadMap = (FixedLinkedHashMap<PrefixId, Boolean>) object;
                }
                if (mReadMap == null) {
                    mReadMap = new FixedLinkedHashMap<>(MAX_ID_COUNT);
                }
            }
        });
    }

    private synchronized void asyncWriteFile() {
        // Skips the write when nothing has been loaded, when the map is empty, or when no read was
        // recorded this session.
        if (mReadMap != null && mReadMap.size() > 0 && mWriteCnt > 0) {
            AsyncOperationUtil.asyncOperation(new Runnable() {
                @Override
                public void run() {
                    // Serializing under the manager's monitor keeps the write from overlapping the
                    // other synchronized blocks of this class.
                    synchronized (IdReadManager.this) {
                        FileManager.syncWriteFile(FILE_CACHE_NAME, mReadMap);
                    }
                }
            });
        }
    }

    /**
     * Must be called for background saves to happen, since the constructor does not register with
     * Foreground.
     */
    public void init() {
        Foreground.getInstance().addListener(this);
    }

    void registerListener(String prefix, String id, IIdReadListener listener) {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(id) && listener != null) {
            TEMP.prefix = prefix;
            TEMP.id = id;
            SoftListenerMgr<IIdReadListener> listenerMgr = mListenerMgrs.get(TEMP);
            if (listenerMgr == null) {
                listenerMgr = new SoftListenerMgr<>();
                // A new PrefixId is stored rather than TEMP, because TEMP is overwritten on the
                // next lookup and would corrupt the map key.
                mListenerMgrs.put(new PrefixId(prefix, id), listenerMgr);
            }
            listenerMgr.addListener(listener);
        }
    }

    void unRegisterListener(String prefix, String id, IIdReadListener listener) {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(id) && listener != null) {
            TEMP.prefix = prefix;
            TEMP.id = id;
            SoftListenerMgr<IIdReadListener> listenerMgr = mListenerMgrs.get(TEMP);
            if (listenerMgr != null) {
                listenerMgr.removeListener(listener);
                if (listenerMgr.getListenerSize() <= 0) {
                    mListenerMgrs.remove(TEMP);
                }
            }
        }
    }

    void notifyRead(final String prefix, final String id) {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(id)) {
            if (mReadMap != null) {
                mReadMap.put(new PrefixId(prefix, id), true);
                mWriteCnt++;
                if (mWriteCnt % WRITE_TRIGGER_LIMIT == 0) {
                    asyncWriteFile();
                }
            }
            // Listeners are notified even when the map has not loaded yet and the read was not
            // recorded.
            TEMP.prefix = prefix;
            TEMP.id = id;
            SoftListenerMgr<IIdReadListener> listenerMgr = mListenerMgrs.get(TEMP);
            if (listenerMgr != null) {
                listenerMgr.startNotifyBack(listener -> {
                    if (listener instanceof IIdReadListener) {
                        ((IIdReadListener) listener).onHasReaded(id);
                    }
                });
            }
        }
    }

    boolean isIdHasRead(String prefix, String id) {
        // Returns false for empty input and before the cache file has loaded.
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(id) && mReadMap != null) {
            TEMP.prefix = prefix;
            TEMP.id = id;
            return mReadMap.containsKey(TEMP);
        }
        return false;
    }

    private void onDestroy() {
        Foreground.getInstance().removeListener(this);
        // Removes the foreground hook first, then flushes any recorded reads to the file.
        asyncWriteFile();
    }

    public static void onCloseApp() {
        getInstance().onDestroy();
    }

    @Override
    public void onBecameForeground() {}

    @Override
    public void onBecameBackground() {
        Loger.d(TAG, "mWriteCnt: " + mWriteCnt);
        asyncWriteFile();
    }

    public interface IIdReadListener {
        void onHasReaded(String id);
    }
}
