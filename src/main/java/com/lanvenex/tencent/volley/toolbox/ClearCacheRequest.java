/*
 * Request whose cancellation check empties the given cache: each time isCanceled is queried, it
 * clears the cache, posts the optional task at the front of the main thread's queue, and reports
 * itself canceled; it asks for IMMEDIATE priority and neither parses nor delivers anything.
 */
package com.lanvenex.tencent.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.lanvenex.tencent.volley.Cache;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.Request;
import com.lanvenex.tencent.volley.Response;

public class ClearCacheRequest extends Request<Object> {
    private Cache cache;
    private Runnable frontOfQueueTask;

    protected ClearCacheRequest(Cache cache, Runnable frontOfQueueTask) {
        super(null, null);
        this.cache = cache;
        this.frontOfQueueTask = frontOfQueueTask;
    }

    @Override
    public boolean isCanceled() {
        // Each call clears the cache and posts the task again, so these side effects happen once
        // for every isCanceled call.
        cache.clear();
        if (frontOfQueueTask != null) {
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(frontOfQueueTask);
        }
        return true;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse networkResponse) {
        return null;
    }

    @Override
    protected void deliverResponse(Object o, boolean fromCache)  {
    }
}
