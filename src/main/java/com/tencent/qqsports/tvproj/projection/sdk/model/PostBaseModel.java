package com.tencent.qqsports.tvproj.projection.sdk.model;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the projection server's request models: listeners register on a model, and each
 * finished request is handed to them on the main thread with its error code (0 means success).
 */
public class PostBaseModel {
    public interface IModelListener {
        void onLoadFinish(PostBaseModel model, int errCode);
    }

    private final CopyOnWriteArrayList<IModelListener> listeners = new CopyOnWriteArrayList<>();

    public void register(IModelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    protected void sendMessage2UI(final PostBaseModel model, final int errCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IModelListener listener : listeners) {
                listener.onLoadFinish(model, errCode);
            }
        });
    }
}
