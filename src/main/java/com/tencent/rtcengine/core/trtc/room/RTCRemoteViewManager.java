/*
 * Creates a video view per remote user id, keeps it in a static map, and attaches it to or
 * detaches it from a container on the main thread through RTCThreadPool. Map changes happen at
 * once under the class lock, while attach and detach run later on the main thread. A view can
 * therefore be gone from the map before it leaves the screen.
 */
package com.tencent.rtcengine.core.trtc.room;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.rtcengine.core.utils.thread.RTCThreadPool;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one video view per remote user, placed in the container the caller gives.
 */
public class RTCRemoteViewManager {
    private static final Map<String, TXCloudVideoView> sViews = new HashMap<>();

    /**
     * Makes a new view on every call and replaces any map entry for that user; with a null or
     * collected container, the view is returned without being attached.
     */
    public static synchronized TXCloudVideoView getTxCloudVideoView(String userId,
            WeakReference<ViewGroup> weakContainer, Context context) {
        final TXCloudVideoView view = new TXCloudVideoView(context);
        sViews.put(userId, view);
        final ViewGroup container = weakContainer == null ? null : weakContainer.get();
        if (container != null) {
            // The view fills the container, and the add is posted so that this method can be
            // called from any thread.
            RTCThreadPool.shareInstance().postRunnableOnMainThread(() -> container.addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)));
        }
        return view;
    }

    /** Takes the user's old view out of its container before a new one is made. */
    public static synchronized void resetView(String userId) {
        clearView(userId);
    }

    public static synchronized void clearView(String userId) {
        removeFromParent(sViews.remove(userId));
    }

    public static synchronized void clearAllView() {
        for (TXCloudVideoView view : sViews.values()) {
            removeFromParent(view);
        }
        sViews.clear();
    }

    /**
     * Posted to the main thread, and the parent is checked only when the task runs, so a view that
     * was never attached, or is already detached, is skipped.
     */
    private static void removeFromParent(final TXCloudVideoView view) {
        if (view == null) {
            return;
        }
        RTCThreadPool.shareInstance().postRunnableOnMainThread(() -> {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }
}
