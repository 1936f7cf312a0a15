/*
 * Keeps a static list of red-point listeners and tells each of them, on the UI thread, that
 * red-point data changed. Registering and unregistering are static calls, while notifying goes
 * through INSTANCE; both use the same static ListenerManager.
 */
package com.tencent.qqsports.anchor.msg;

import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.util.UiThreadUtil;

public final class RedPointMgr {
    public static final RedPointMgr INSTANCE = new RedPointMgr();
    /**
     * Static and package-visible: this one list sits behind both the static register calls and the
     * notify on INSTANCE.
     */
    static final ListenerManager<IRedPointListener> mRedPointListeners = new ListenerManager<>();

    private RedPointMgr() {
    }

    public static final void registerRedPointListener(IRedPointListener listener) {
        mRedPointListeners.addListener(listener);
    }

    public static final void unregisterRedPointListener(IRedPointListener listener) {
        mRedPointListeners.removeListener(listener);
    }

    public final void notifyRedPointChange() {
        // Posting to the UI thread means onRedPointDataChange runs there, whichever thread called
        // this.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                mRedPointListeners.startNotifyBack(new ListenerManager.INotifyCallBack() {
                    @Override
                    public final void onNotify(Object item) {
                        // Items that are not IRedPointListener become null and are skipped rather
                        // than throwing ClassCastException.
                        IRedPointListener listener = (IRedPointListener) (!(item instanceof IRedPointListener) ? null : item);
                        if (listener != null) {
                            listener.onRedPointDataChange();
                        }
                    }
                });
            }
        });
    }
}
