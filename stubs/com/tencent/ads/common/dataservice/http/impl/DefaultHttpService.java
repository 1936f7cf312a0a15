// Stand-in for the player-ad SDK's HTTP service. Ad services are not rebuilt: a task builds its request URL but contacts no ad server,
// and answers "204 No Content" (no ad), which the subclass's makeResponse turns into its own error. Tasks run on the
// given executor and report on the main thread: finished when the response has a result, else failed.
package com.tencent.ads.common.dataservice.http.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.http.HttpRequest;
import com.tencent.ads.common.dataservice.http.HttpResponse;
import com.tencent.ads.common.dataservice.http.HttpService;
import com.tencent.ads.utility.SLog;

import org.apache.http.NameValuePair;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class DefaultHttpService implements HttpService {

    protected final Context context;
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<HttpRequest, Task> running = new ConcurrentHashMap<>();

    public DefaultHttpService(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    protected Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        return new Task(request, handler);
    }

    @Override
    public void exec(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        Task task = createTask(request, handler);
        running.put(request, task);
        handler.onRequestStart(request);
        executor.execute(task::run);
    }

    @Override
    public HttpResponse execSync(HttpRequest request) {
        return createTask(request, null).doInBackground();
    }

    @Override
    public void abort(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, boolean mayInterruptIfRunning) {
        Task task = running.get(request);
        if (task != null && task.handler == handler) {
            running.remove(request);
            task.cancelled = true;
        }
    }

    public class Task {

        protected final HttpRequest req;
        protected final RequestHandler<HttpRequest, HttpResponse> handler;
        protected long startTime;
        volatile boolean cancelled;

        public Task(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            this.req = request;
            this.handler = handler;
        }

        protected String requestUrl() {
            return req.url();
        }

        public HttpResponse doInBackground(Void... params) {
            startTime = SystemClock.elapsedRealtime();
            SLog.d("DefaultHttpService", "no ad server is contacted: " + requestUrl());
            // No request is sent here, unlike the player-ad SDK's HTTP service. The fixed 204
            // counts as 2xx, so with this base makeResponse the empty array becomes the result and
            // run calls onRequestFinish. Only a subclass's makeResponse turns the 204 into an
            // error.
            return makeResponse(204, new byte[0], Collections.<NameValuePair>emptyList());
        }

        protected HttpResponse makeResponse(int statusCode, byte[] responseBody, List<NameValuePair> headers) {
            boolean ok = statusCode / 100 == 2;
            return new BasicHttpResponse(statusCode, ok ? responseBody : null, headers, ok ? null : "HTTP " + statusCode);
        }

        void run() {
            HttpResponse response = doInBackground();
            mainHandler.post(() -> {
                if (cancelled || running.remove(req) != this) {
                    return;
                }
                if (response.result() != null) {
                    handler.onRequestFinish(req, response);
                } else {
                    handler.onRequestFailed(req, response);
                }
            });
        }
    }
}
