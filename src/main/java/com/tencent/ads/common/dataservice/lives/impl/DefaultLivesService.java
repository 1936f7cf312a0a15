/*
 * Runs ad requests against a local cache and an HTTP service, and keeps each pending request as a
 * Session in runningSession under the request instance. exec picks the first source from the
 * request's cache type. httpHandler and cacheHandler then look the session up and check its state.
 * They either switch to the other source or remove the session and call the caller's handler:
 * expired or failed cache-first reads go to the network, and failed http-first fetches go to the
 * cache. Successful network data is written to the cache by dhandler, and tHandler aborts network
 * fetches still running after the request's total timeout.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.common.dataservice.Request;
import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.cache.CacheResponse;
import com.tencent.ads.common.dataservice.http.HttpRequest;
import com.tencent.ads.common.dataservice.http.HttpResponse;
import com.tencent.ads.common.dataservice.http.HttpService;
import com.tencent.ads.common.dataservice.http.impl.DefaultHttpService;
import com.tencent.ads.common.dataservice.lives.CacheType;
import com.tencent.ads.common.dataservice.lives.LivesAdParser;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.common.dataservice.lives.LivesRequestHandler;
import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.common.utils.AdDaemon;
import com.tencent.ams.adcore.common.utils.BlockingItem;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class DefaultLivesService implements LivesService {

    private final static String TAG = DefaultLivesService.class.getSimpleName();

    /**
     * Fourteen days in milliseconds (14 × 24 × 60 × 60 × 1000 = 1,209,600,000); entries older than
     * this are trimmed by asyncTrimCache and rejected by makeResponse.
     */
    private static final long EXPIRE = 14 * 24 * 60 * 60 * 1000L;

    /**
     * Keyed by the request object itself, so a second exec with the same instance while the first
     * is pending is refused by putIfAbsent. Paths that end a request call remove(req, ses), which
     * removes the entry only if it still maps to that session.
     */
    private final ConcurrentHashMap<LivesRequest, Session> runningSession = new ConcurrentHashMap<LivesRequest, Session>();

    // service
    private DefaultHttpService http;
    /**
     * Created lazily by cache() and shared by all sessions, the trim task and dhandler.
     */
    private LivesCacheService cache;

    private Context context;
    /**
     * Optional; when set, http() passes it to the LivesHttpService constructor.
     */
    private Executor executor;


    public DefaultLivesService(Context context) {
        this.context = context;
    }

    public DefaultLivesService(Context context, Executor executor){
        this.context = context;
        this.executor = executor;
    }

    @Override
    public synchronized LivesCacheService cache() {
        // Lazy creation under the instance lock, so the background trim task, dhandler and the
        // callbacks all get the same MyCacheService.
        if (cache == null) {
            cache = new MyCacheService(context);
        }
        return cache;
    }

    /**
     * 单例Http服务
     */
    protected synchronized HttpService http() {
        if (http == null) {
            if(executor != null) {
                http = new LivesHttpService(context, PlayerAdManager.getAdLoadProvider(), executor);
            } else {
                http = new LivesHttpService(context, PlayerAdManager.getAdLoadProvider());
            }
        }
        return http;
    }

    /**
     * 根据请求接口类型构建接口解析器
     *
     * @param req : 请求接口
     */
    private LivesAdParser createParser(LivesRequest req) {
        LivesAdParser parser = null;

        String type = req.responseType();

        // Any response type other than exactly "json", including null, is parsed as XML.
        if ("json".equals(type)) {
            parser = new LivesAdJsonParser();
        } else {
            parser = new LivesAdXmlParser();
        }
        return parser;
    }


    /**
     * 异步裁剪缓存
     */
    public void asyncTrimCache() {
        WorkThreadManager.getInstance().getBackgroundThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background pool, so creating the cache service and deleting entries
                // never block the caller.
                LivesCacheService c = cache();
                // Trims by count first, then by age; the counts the two calls return are only
                // logged.
                int countOther = c.trimToCount(160);
                SLog.i(TAG, "trim cache, deleted other cache =" + countOther);
                // The cut-off is now minus EXPIRE: at 2,000,000,000,000 ms it is 1,998,790,400,000
                // ms.
                long time = System.currentTimeMillis() - EXPIRE;
                int countOffline = c.trimToTime(time);
                if (SLog.isDebug()) {
                    Date date = new Date(time);
                    SLog.d(TAG, "trim cache, trim offline cache to time: " + date);
                }
                SLog.i(TAG, "trim cache, deleted offline cache = " + countOffline);
            }
        });
    }

    /**
     * Request 执行入口，异步请求
     */
    @Override
    public void exec(final LivesRequest req,
                     RequestHandler<LivesRequest, LivesResponse> handler) {

        if (SLog.isDebug()) {
            String t = req.adTypeString();
            String u = req.url();

            SLog.d(TAG, "start (" + t + ") " + u);
        }

        // The start callback fires on the calling thread before the duplicate check, so a refused
        // duplicate still gets onRequestStart.
        handler.onRequestStart(req);

        // CACHE_FIRST and CACHE_ONLY begin with a cache read; every other type, HTTP_FIRST and
        // DISABLED included, starts on the network.
        if (req.cacheType() == CacheType.CACHE_FIRST || req.cacheType() == CacheType.CACHE_ONLY) {
            // 先请求缓存
            Session ses = new Session(req, handler);

            // putIfAbsent returns null only when no session exists for this instance. The state
            // has to be set before cache().exec because cacheHandler ignores sessions in any other
            // state.
            if (runningSession.putIfAbsent(req, ses) == null) {
                ses.state = Session.STATE_FETCH_CACHE;
                cache().exec(req, cacheHandler);
                SLog.d(TAG, "exec" + " (cache. " + req.adTypeString() + ") " + "continue play, " + req.url());
            } else {
                SLog.e(TAG, "cannot exec duplicate request (same instance)");
            }
        } else {
            Session ses = new Session(req, handler);

            if (runningSession.putIfAbsent(req, ses) == null) {
                ses.state = Session.STATE_FETCH_NETWORK;
                http().exec(req, httpHandler);

                // Only this branch schedules a timeout. The message carries the request so
                // tHandler can find the session; a totalTimeout of 5000 makes tHandler check it 5
                // s later.
                int timeout = req.totalTimeout();
                tHandler.sendMessageDelayed(tHandler.obtainMessage(1, req), timeout);
                SLog.d(TAG, "send abort message in " + timeout + "ms later");
            } else {
                SLog.e(TAG, "cannot exec duplicate request (same instance)");
            }
        }
    }

    /**
     * Request 执行入口，同步请求
     */
    @Override
    public LivesResponse execSync(final LivesRequest req) {
        SLog.w(TAG, "execSync() is a temporary solution, use it as your own risk (TIP: do not try to abort sync request)");

        // Either callback below puts the final response here from whatever thread delivers it, and
        // take() blocks the caller until then.
        final BlockingItem<LivesResponse> item = new BlockingItem<LivesResponse>();
        exec(req, new LivesRequestHandler() {

            public void onRequestStart(LivesRequest request) {
                // none
            }

            public void onRequestFailed(LivesRequest request, LivesResponse response) {
                item.put(response);
            }

            public void onRequestFinish(LivesRequest request, LivesResponse response) {
                item.put(response);
            }

        });

        try {
            LivesResponse response = item.take();
            return response;
        } catch (Exception e) {
            SLog.e(TAG, "execSync req:" + req.url() + " failed", e);
        }
        // Reached only when take() throws; the caller still gets a response, with status 0 and
        // error code 505.
        return new BasicLivesResponse(0, null, null, Collections.emptyList(),
                new ErrorCode(505, "Something happened wrong internally."));
    }

    /**
     * Receives HTTP callbacks for every session. handleFinish and handleFailed return early unless
     * the session exists and is in STATE_FETCH_NETWORK, so callbacks arriving after a timeout,
     * abort or completion are dropped.
     */
    @SuppressWarnings("unchecked")
    private final RequestHandler<HttpRequest, HttpResponse> httpHandler = new RequestHandler<HttpRequest, HttpResponse>() {

        public void onRequestStart(HttpRequest req) {
            handleStart(req);
        }

        public void onRequestFailed(HttpRequest req, HttpResponse response) {
            handleFailed(req, response);
        }

        public void onRequestFinish(HttpRequest req, HttpResponse response) {
            handleFinish(req, response);
        }

        void handleStart(HttpRequest req) {
            // check session
            Session ses = runningSession.get(req);
            // Stores the negated start time so handleFinish can add the end time and tHandler can
            // tell the fetch has begun. A start at 10,000 ms gives -10,000, and a finish at 10,350
            // ms turns it into 350.
            if (ses != null && ses.state == Session.STATE_FETCH_NETWORK) {
                if (!ses.doNotReturn) {
                    ses.elapsed = -SystemClock.elapsedRealtime();
                }
            }
        }

        // A finish callback can still carry an error; the response counts as a success only when
        // error() is null.
        void handleFinish(HttpRequest req, HttpResponse response) {

            // check session
            Session ses = runningSession.get(req);
            if (ses == null || ses.state != Session.STATE_FETCH_NETWORK) {
                return;
            }
            ses.httpResponse = response;

            // Only converts when handleStart ran; otherwise elapsed stays 0 in the logs.
            if (ses.elapsed < 0) {
                ses.elapsed += SystemClock.elapsedRealtime();
            }

            LivesRequest livesRequest = (LivesRequest)req;

            LivesResponse liveResponse = null;
            LivesResponse errorResponse;
            byte[] raw;
            Object error = response.error();

            // Both branches cast the HTTP response to LivesResponse, so the HTTP service has to
            // deliver LivesResponse objects for these requests.
            if (error != null) {
                errorResponse = (LivesResponse) response;
                raw = null;
            } else {
                liveResponse = (LivesResponse) response;
                raw = liveResponse.rawData();
                errorResponse = null;
            }

            if (liveResponse != null) {

                // The session is removed before the caller is notified, so a later timeout message
                // or abort finds nothing to act on.
                runningSession.remove(req, ses);

                // handle callback
                ses.handler.onRequestFinish(livesRequest, liveResponse);

                // save to cache
                if (livesRequest.cacheType() != CacheType.DISABLED) {
                    // The bytes are saved only when caching is not DISABLED. The write is posted
                    // to dhandler, so it happens apart from the caller's callback.
                    ses.data = raw;
                    // 保存文件
                    dhandler.sendMessage(dhandler.obtainMessage(1, ses));
                }

                if (SLog.isDebug()) {
                    String t = livesRequest.adTypeString();
                    int c = liveResponse.statusCode();
                    long s = ses.elapsed;
                    String u = req.url();

                    SLog.d(TAG, "finish" + " (" + t + "," + c + "," + s + "ms) " + u);
                }
                return;
            }

            // An HTTP_FIRST request with an error keeps its session and switches to a cache read.
            // cacheHandler then reports the cached ad or the failure, and removes the session.
            if (livesRequest.cacheType() == CacheType.HTTP_FIRST) {

                // read from cache and fallback to raw result
                ses.state = Session.STATE_WAITING_CALLBACK;

                // read cache
                cache().exec(req, cacheHandler);
                return;
            }

            // Any other cache type ends here with the HTTP service's own error response.
            runningSession.remove(req, ses);

            ses.handler.onRequestFailed(livesRequest, errorResponse);

            if (SLog.isDebug()) {
                String t = livesRequest.adTypeString();
                int c = response.statusCode();
                long s = ses.elapsed;
                String u = req.url();

                SLog.d(TAG, "fail" + " (" + t + "," + c + "," + s + "ms) " + u);
                SLog.d(TAG, "    " + response.error());
            }
        }

        // Same fallback rule as handleFinish: HTTP_FIRST moves to the cache, and anything else
        // fails with a BasicLivesResponse built from the HTTP status and headers.
        void handleFailed(HttpRequest req, HttpResponse response) {
            // check session
            Session ses = runningSession.get(req);
            if (ses == null || ses.state != Session.STATE_FETCH_NETWORK) {
                SLog.i(TAG, "http onRequestFailed, session: " + ((ses == null) ? "null" : ses.state));
                return;
            }
            // A session flagged doNotReturn is dropped without calling the caller's handler.
            if(ses.doNotReturn){
                runningSession.remove(req, ses);
                SLog.i(TAG, "http onRequestFailed, session.doNotReturn is true");
                return;
            }

            LivesRequest livesRequest = (LivesRequest)req;
            ses.httpResponse = response;

            if (livesRequest.cacheType() == CacheType.HTTP_FIRST) {

                // read from cache and fallback to raw result
                ses.state = Session.STATE_WAITING_CALLBACK;

                // read cache
                cache().exec(req, cacheHandler);

            } else {
                ErrorCode error;

                // Errors that are not ErrorCode instances are reported as code 202.
                if (response.error() instanceof ErrorCode) {
                    error = (ErrorCode) response.error();

                } else {
                    error = new ErrorCode(202, "transform oid from adid failed.");
                }

                LivesResponse errorResponse = new BasicLivesResponse(
                        response.statusCode(), null, null, response.headers(),
                        error);

                runningSession.remove(req, ses);

                // handle callback
                ses.handler.onRequestFailed(livesRequest, errorResponse);

                if (SLog.isDebug()) {
                    String t = livesRequest.adTypeString();
                    int c = response.statusCode();
                    long s = ses.elapsed;
                    String u = req.url();

                    SLog.d(TAG, "fail" + " (" + t + "," + c + "," + s + "ms) " + u);
                    SLog.d(TAG, "    " + response.error());
                }
            }
        }
    };

    /**
     * 拉取缓存
     */
    private final RequestHandler<Request, CacheResponse> cacheHandler = new RequestHandler<Request, CacheResponse>() {

        public void onRequestStart(Request req) {
            // no-op
        }

        public void onRequestFailed(Request req, CacheResponse response) {
            handleFailed(req, response);
        }

        public void onRequestFinish(Request req, CacheResponse response) {
            handleFinish(req, response);
        }

        // Serves both an initial cache read (STATE_FETCH_CACHE) and the HTTP_FIRST fallback read
        // (STATE_WAITING_CALLBACK); any other state means the request already ended.
        void handleFinish(Request req, CacheResponse response) {
            Session ses = runningSession.get(req);
            if (ses == null || !(ses.state == Session.STATE_FETCH_CACHE || ses.state == Session.STATE_WAITING_CALLBACK)) {
                return;
            }

            ses.cacheResponse = response;

            // build final response
            LivesRequest livesRequest = (LivesRequest)req;

            // Only a cache-first initial read checks age. CACHE_ONLY reads and HTTP_FIRST
            // fallbacks return the entry whatever its age, as long as makeResponse accepted it.
            if (ses.state == Session.STATE_FETCH_CACHE
                    && livesRequest.cacheType() == CacheType.CACHE_FIRST) {

                // check cache expire when user read it
                long now = System.currentTimeMillis();
                long millis = now - response.time();

                int hour = AdConfig.getInstance().getVideoAdPreloadInterval();

                // The interval is in hours: with 2 the limit is 2 × 60 × 60 × 1000 = 7,200,000 ms,
                // so an entry saved 3 hours ago goes to the network. A negative age, an entry time
                // later than now, is treated as expired too.
                if (millis < 0 || millis > hour * 60 * 60 * 1000) {

                    // fallback to http
                    ses.state = Session.STATE_FETCH_NETWORK;

                    // The session stays in the map and now waits for httpHandler; no timeout
                    // message is scheduled for this fetch.
                    http().exec(livesRequest, httpHandler);

                    if (SLog.isDebug()) {
                        String t = livesRequest.adTypeString();
                        String u = req.url();
                        SLog.d(TAG, "expired (cache." + t + ") " + u);
                    }
                    return;
                }
            }

            runningSession.remove(req, ses);

            // The cast relies on cache() being MyCacheService, whose makeResponse builds
            // LivesCacheResponse objects.
            LivesCacheResponse cacheResponse = (LivesCacheResponse) response;
            VideoInfo videoInfo = (VideoInfo) cacheResponse.getBean();
            // A cache hit is reported with status 0, no raw data and empty headers, carrying the
            // parsed VideoInfo and any converted response.
            BasicLivesResponse livesResponse = new BasicLivesResponse(0,
                    null, videoInfo, Collections.emptyList(), null);
            livesResponse.setConvertResponse(cacheResponse.getConvertResponse());

            ses.handler.onRequestFinish(livesRequest, livesResponse);

            if (SLog.isDebug()) {
                String t = livesRequest.adTypeString();
                String u = req.url();

                SLog.d(TAG, "finish (cache." + t + ") " + u);
            }
        }

        void handleFailed(Request req, CacheResponse response) {
            Session ses = runningSession.get(req);
            if (ses == null || !(ses.state == Session.STATE_FETCH_CACHE || ses.state == Session.STATE_WAITING_CALLBACK)) {
                return;
            }

            // build final response
            LivesRequest livesRequest = (LivesRequest)req;

            ses.cacheResponse = response;

            // A failed cache-first read falls back to the network, the same as an expired one.
            if (ses.state == Session.STATE_FETCH_CACHE
                    && livesRequest.cacheType() == CacheType.CACHE_FIRST) {

                // fallback to http
                ses.state = Session.STATE_FETCH_NETWORK;

                http().exec(livesRequest, httpHandler);

                return;
            }

            runningSession.remove(req, ses);

            ErrorCode error;

            if (response.error() instanceof ErrorCode) {
                error = (ErrorCode) response.error();

            } else {
                error = new ErrorCode(202, "transform oid from adid failed.");
            }

            // Other cache failures, HTTP_FIRST fallbacks whose cache read also failed among them,
            // are reported with status -1 and null headers.
            LivesResponse livesResponse = new BasicLivesResponse(
                    -1, null, null, null, error);

            ses.handler.onRequestFailed(livesRequest, livesResponse);

            if (SLog.isDebug()) {
                String t = livesRequest.adTypeString();
                String u = req.url();

                SLog.d(TAG, "fail (cache." + t + ") " + u);
            }
        }

    };

    /**
     * 保存文件
     */
    private final Handler dhandler = new Handler(AdDaemon.looper()) {
        // Runs on the AdDaemon looper, so the cache write happens there and not on the thread that
        // delivered the HTTP result. The request id goes in as the entry's extra and the current
        // time as its timestamp, which the age checks later compare against.
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Session) {
                Session ses = (Session) msg.obj;
                if (ses.data != null) {
                    cache().put(ses.request, ses.data, ses.request.requestId(), System.currentTimeMillis());
                    SLog.i(TAG, "dhandler save cache:" + ses.request.url() + " extra:" + ses.request.requestId());
                }
            }
        }
    };

    /**
     * 请求超时定时
     */
    private final Handler tHandler = new Handler(Looper.getMainLooper()) {
        // Handles the message exec posts with what 1 and the request as obj, on the main looper
        // after totalTimeout.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof LivesRequest) {
                Session ses = runningSession.get(msg.obj);
                // A missing session means the request already finished, failed or was aborted.
                if (ses == null) {
                    SLog.i(TAG, "http finished, no need 4s cancel");
                    return;
                }
                // A negative elapsed means handleStart ran and handleFinish did not, so the fetch
                // is still running; only then is it aborted. If onRequestStart never arrived,
                // elapsed stays 0 and nothing is aborted.
                if (ses.elapsed < 0 && ses.state == Session.STATE_FETCH_NETWORK) {
                    LivesRequest req = ses.request;

                    // request timeout
                    http().abort(req, httpHandler, true);
                    // Removing the session makes any later httpHandler callback for this request a
                    // no-op.
                    runningSession.remove(req, ses);

                    ErrorCode error = new ErrorCode(205, "ad request is timeout, e.g. 5 seconds.");
                    LivesResponse response = new BasicLivesResponse(-1, null, null, Collections.emptyList(), error);

                    ses.handler.onRequestFailed(req, response);
                    ses.state = Session.STATE_INIT;

                    if (SLog.isDebug()) {
                        String t = req.adTypeString();
                        int c = response.statusCode();
                        long s = ses.elapsed;
                        String u = req.url();

                        SLog.d(TAG, "fail" + " (" + t + "," + c + "," + s + "ms) " + u);
                        SLog.d(TAG, "    " + error);
                    }
                } else {
                    if (SLog.isDebug()) {
                        String t = ses.request.adTypeString();
                        long s = ses.elapsed;
                        String u = ses.request.url();

                        SLog.d(TAG, "tHandler" + " (" + t + "," + s + "ms) " + u);
                        SLog.d(TAG, "    " + "not need to abort request because request is finish");
                    }
                }
            }
        }

    };

    /**
     * Only the handler that started the request can abort it; a different handler or an unknown
     * request does nothing. The session is removed first, so callbacks already on their way are
     * ignored.
     */
    @Override
    public void abort(LivesRequest req, RequestHandler<LivesRequest, LivesResponse> handler,
            boolean force) {
        SLog.w(TAG, "abort req(" + req.adTypeString() + ") " + req.url());

        Session ses = runningSession.get(req);
        if (ses != null && ses.handler == handler) {
            runningSession.remove(req, ses);

            // A network fetch is cancelled in the HTTP service. A pending cache read is left to
            // finish, and its callback finds no session.
            if (ses.state == Session.STATE_FETCH_NETWORK) {
                http().abort(req, httpHandler, true);
            } else if (ses.state == Session.STATE_FETCH_CACHE) {
                if (SLog.isDebug()) {
                    String t = req.adTypeString();
                    String u = req.url();

                    SLog.d(TAG, "abort (cache." + t + ") " + u);
                }
            }
            ses.state = Session.STATE_INIT;
        }
    }

    /**
     * Cache service whose makeResponse turns stored bytes into a parsed and checked ad, so
     * cacheHandler receives either a usable entry or an error.
     */
    class MyCacheService extends LivesCacheService {

        public MyCacheService(Context context) {
            super(context);
        }

        @Override
        protected LivesCacheResponse makeResponse(Request request, CacheResponse cacheResponse) {
            try {
                LivesCacheResponse rsp = null;

                BasicLivesRequest req = (BasicLivesRequest)request;
                // is cached valid?
                long delta = System.currentTimeMillis() - cacheResponse.time();
                ErrorCode error = null;
                VideoInfo videoInfo = null;
                if (delta > EXPIRE) {
                    SLog.w(TAG, "cache time ( " + (delta / (1000 * 60)) + "min) is out of date. req:" + request.url());
                    error = new ErrorCode(202, "transform oid from adid failed.");
                } else {
                    byte[] raw = (byte[]) cacheResponse.result();
                    // parse
                    LivesAdParser parser = createParser(req);
                    VideoInfo result = parser.parse(raw);
                    videoInfo = result;

                    // check
                    if (result == null || result.getAdItem() == null) {
                        SLog.w(TAG, "cache parse failed. req:" + request.url());
                        error = new ErrorCode(202, "transform oid from adid failed.");
                    } else if (req.asyncInjector() != null){
                        error = req.asyncInjector().fetchFodder(result);
                        if (error != null) {
                            SLog.w(TAG, "cache fetch error: " + error + ". req:" + request.url());
                        }
                    }
                }

                // Rejected entries keep only the timestamp and the error.
                if (error != null) {
                    rsp = new LivesCacheResponse(
                            cacheResponse.time(),
                            null, // data
                            null, // extra
                            error, // error
                            null // result
                            );
                } else {
                    rsp = new LivesCacheResponse(
                            cacheResponse.time(),
                            (byte[]) cacheResponse.result(),
                            cacheResponse.extra(),
                            null,
                            videoInfo
                            );
                    if(req.asyncInjector() != null) {
                        rsp.setConvertResponse(req.asyncInjector().convertResponse(req, videoInfo));
                    }
                }
                return rsp;
            } catch (Throwable t) {
                return new LivesCacheResponse(
                        cacheResponse.time(),
                        null, // data
                        null, // extra
                        t, // error
                        null // result
                        );
            }
        }
    }

    /**
     * Per-request record shared by exec, both callback handlers, dhandler, the timeout handler and
     * abort; its state decides which source's callback is currently accepted.
     */
    private static class Session {
        public static final int STATE_INIT = 0;
        public static final int STATE_FETCH_CACHE = 1;
        public static final int STATE_FETCH_NETWORK = 2;
        /**
         * Set while an HTTP_FIRST request waits for its fallback cache read after a network
         * failure.
         */
        public static final int STATE_WAITING_CALLBACK = 3;

        public LivesRequest request;
        public RequestHandler<LivesRequest, LivesResponse> handler;

        public int state;
        /**
         * Holds the negated start time while a fetch runs, then the elapsed milliseconds; stays 0
         * if the start callback never came.
         */
        public long elapsed;
        public boolean doNotReturn;

        public HttpResponse httpResponse;
        public CacheResponse cacheResponse;
        /**
         * Raw network bytes for dhandler to save; set only on success with caching enabled.
         */
        public byte[] data;

        public Session(LivesRequest request,
                RequestHandler<LivesRequest, LivesResponse> handler) {
            this.request = request;
            this.handler = handler;
        }
    };
}
