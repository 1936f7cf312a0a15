/*
 * Process-wide hub that broadcasts changes in a user's follow status to registered listeners. The
 * single instance is built lazily by the holder class on the first getInstance call. Listeners
 * register and unregister themselves; notifyAllListener passes uid, status and an extra object
 * unchanged to each listener.
 */
package com.tencent.qqsports.player.attend;

import com.tencent.qqsports.common.manager.ListenerManager;

/**
 * Description: 用户关注状态管理
 */
public class AttendUserStatusManager {
    private AttendUserStatusManager(){
    }

    public static AttendUserStatusManager getInstance() {
        return AttendUserStatusManagerHolder.instance;
    }

    private static class AttendUserStatusManagerHolder {
        private static final AttendUserStatusManager instance = new AttendUserStatusManager();
    }

    /**
     * Holds the listeners; add, remove and broadcast all go through this one ListenerManager.
     */
    private ListenerManager<AttendUserStatusChangedListener> mAttendUserStatusChangedListeners
            = new ListenerManager<>();

    public void registerListener(AttendUserStatusChangedListener listener) {
        mAttendUserStatusChangedListeners.addListener(listener);
    }

    public void unregisterListener(AttendUserStatusChangedListener listener) {
        mAttendUserStatusChangedListeners.removeListener(listener);
    }

    /**
     * outerInfoObject is never inspected here, so sender and listeners must agree on its type;
     * entries that are not this interface are skipped by the instanceof check.
     */
    public void notifyAllListener(final String uid, final String attendStatus, final Object outerInfoObject) {
        mAttendUserStatusChangedListeners.startNotifyBack(listener -> {
            if (listener instanceof AttendUserStatusChangedListener) {
                ((AttendUserStatusChangedListener) listener).onAttendUserStatusChanged(uid, attendStatus,
                        outerInfoObject);
            }
        });
    }

    public interface AttendUserStatusChangedListener {
        void onAttendUserStatusChanged(String uid, String attendStatus, Object outerInfoObject);
    }
}
