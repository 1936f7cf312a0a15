/*
 * Plays a room's audio in the background through one process-wide instance, created lazily and
 * guarded by double-checked locking. init must run before enterRoom or exitRoom, because until
 * then mRoom is null and both calls throw. Listener registration goes straight to the
 * MediaEventManager singleton and does not depend on the room.
 */
package com.tencent.pe.helper;

import android.content.Context;

import com.tencent.base.LogUtils;
import com.tencent.event.MediaEventListener;
import com.tencent.event.MediaEventManager;
import com.tencent.pe.MediaRoomBuilder;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;

/**
 * 后台音频播流
 */
public class AudioMediaHelper {

    static final String TAG = "MediaPESdk|AudioMediaHelper";
    /**
     * volatile keeps the double-checked locking in getInstance sound: a thread that sees a
     * non-null value also sees a fully built object.
     */
    private volatile static AudioMediaHelper sInstance = null;
    private Context mAppContext;
    private MediaRoomOpenSDK mRoom = null;

    private AudioMediaHelper() {
    }

    public static AudioMediaHelper getInstance() {
        if(sInstance == null) {
            synchronized(AudioMediaHelper.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building an instance.
                if(sInstance == null) {
                    sInstance = new AudioMediaHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mAppContext = context;
        // Each call replaces mRoom and mAppContext. The cast throws ClassCastException if the
        // builder returns a room of another class.
        mRoom = (MediaRoomOpenSDK) MediaRoomBuilder.instance().createRoomOnce(1);
    }


    /**
     * 注册事件
     * @param observer
     */
    public void registerMediaEventIfAbsent(MediaEventListener ...observer) {
        for(MediaEventListener event : observer) {
            MediaEventManager.getInstance().addEvent(event);
        }
    }

    /**
     * 反注册事件
     * @param observer
     */
    public void unregisterMediaEvent(MediaEventListener ...observer) {
        for(MediaEventListener event : observer) {
            MediaEventManager.getInstance().removeEvent(event);
        }
    }

    public boolean enterRoom(MediaRoomEnterInfo mediaRoomEnterInfo) {
        LogUtils.getLogger().i(TAG, "enterRoom");
        // The room's own result is returned unchanged, so false comes from the room and not from
        // this wrapper.
        return mRoom.enterAVRoom(mediaRoomEnterInfo);
    }

    public boolean exitRoom() {
        LogUtils.getLogger().i(TAG, "exitRoom");
        return mRoom.exitAVRoom();
    }


}
