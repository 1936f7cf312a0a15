/*
 * Loads lives ad responses over one of two transports and turns the body into a parsed VideoInfo
 * with monitoring data. When an AdLoadProvider exists and the request asks for it, exec registers
 * a Session in runningSession and calls loadAsync, reusing that Session for retries. Results then
 * pass to phandler on the AdDaemon looper, which builds the response, and on to chandler on the
 * main looper, which delivers it only while the session is still registered. Otherwise the
 * inherited HTTP path runs MyTask, which retries on its background thread. Both paths end in the
 * shared makeResponse, which parses the body, fills the AdMonitor and runs the request's async
 * injector.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.http.HttpRequest;
import com.tencent.ads.common.dataservice.http.HttpResponse;
import com.tencent.ads.common.dataservice.http.impl.BasicHttpResponse;
import com.tencent.ads.common.dataservice.http.impl.DefaultHttpService;
import com.tencent.ads.common.dataservice.lives.LivesAdParser;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.provider.AdLoadProvider;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdCookie;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.common.utils.AdDaemon;
import com.tencent.ams.adcore.utility.NamedThreadFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

 public class LivesHttpService extends DefaultHttpService {

    private static final String TAG = "LivesHttpService";

    /**
     * Maps each in-flight provider request to its Session. abort and final delivery remove
     * entries, and the failure callback compares against it to ignore aborted sessions.
     */
    private final ConcurrentHashMap<HttpRequest, Session> runningSession =
            new ConcurrentHashMap<HttpRequest, Session>();
    private AdLoadProvider adLoadProvider;

    /**
     * A non-null body is encoded as UTF-8 and passed to makeResponse with status 200, whatever
     * statusCode the provider reported. A null body becomes a failed response that carries the
     * error text.
     */
    private final Handler phandler = new Handler(AdDaemon.looper()) {

        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof Session)) {
                return;
            }

            Session session = (Session) msg.obj;
            HttpResponse response;
            if (session.responseBody != null) {
                String cookie = session.cookie;
                if (!TextUtils.isEmpty(cookie)) {
                    AdCookie.getInstance().saveCookiePersistent(cookie);
                }
                try {
                    response = makeResponse(session.request, session.startTime,
                            200, session.responseBody.getBytes("UTF-8"), null);
                } catch (Throwable t) {
                    response = new BasicHttpResponse(0, null, null, t);
                }
            } else {
                String message = "jce request failed: " + session.errorMessage;
                response = new BasicHttpResponse(0, null, null, message);
            }
            session.response = response;
            chandler.sendMessage(chandler.obtainMessage(1, session));
        }

    };
    private final Handler chandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof Session)) {
                return;
            }

            SLog.d(TAG, "chandler start");
            Session session = (Session) msg.obj;
            // The two-argument remove succeeds only if this exact session is still mapped. A
            // session removed by abort is dropped here, and the handler is called at most once per
            // session.
            if (!runningSession.remove(session.request, session)) {
                return;
            }
            if (session.handler != null && session.response != null) {
                // A response without a result, for example one holding only an exception or
                // message, goes to onRequestFailed.
                if (session.response.result() != null) {
                    session.handler.onRequestFinish(session.request, session.response);
                } else {
                    session.handler.onRequestFailed(session.request, session.response);
                }
            }
        }

    };

    public LivesHttpService(Context context, AdLoadProvider adLoadProvider, Executor workerExecutor) {
        super(context, workerExecutor);
        this.adLoadProvider = adLoadProvider;
    }

    /**
     * Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor queues extra tasks instead
     * of growing past the five core threads.
     */
    public LivesHttpService(Context context, AdLoadProvider adLoadProvider) {
        this(context, adLoadProvider, new ThreadPoolExecutor(
                        5, 8, 30, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new NamedThreadFactory("Ad_LivesHttpService")));
    }

    /**
     * Any responseType other than exactly json, including null, gets the XML parser.
     */
    private LivesAdParser createParser(LivesRequest request) {
        if ("json".equals(request.responseType())) {
            return new LivesAdJsonParser();
        } else {
            return new LivesAdXmlParser();
        }
    }

    /**
     * Without a provider the HTTP path is always used; otherwise the request is cast to
     * LivesRequest without a check.
     */
    private boolean isLoadByJce(HttpRequest request) {
        if (adLoadProvider == null) {
            return false;
        }
        return ((LivesRequest) request).isLoadByJce();
    }

    /**
     * Builds CRLF-terminated header lines for the provider. A failed cookie lookup leaves
     * cookieString null, and the concatenation then writes the text null.
     */
    private String getRequestHeaders() {
        StringBuilder sb = new StringBuilder();
        String cookieString = null;
        try {
            cookieString = AdCookie.getInstance().getCookie(new URI(AdConfig.getInstance().getOidUrl()));
        } catch (Throwable t) {
        }

        sb.append("Cookie: " + cookieString + "\r\n");
        sb.append("User-Agent: " + System.getProperty("http.agent") + "\r\n");
        sb.append("Accept-Encoding: gzip\r\n");
        return sb.toString();
    }

    /**
     * Builds the full oid URL, appends req_type=1 and, on retries, rt with the retry count, then
     * returns only the query part. Example: base?a=1 with retryCount 2 becomes
     * base?a=1&req_type=1&rt=2 and yields a=1&req_type=1&rt=2. With no ?, more than one ? or an
     * empty query, it returns null.
     */
    private String getRequestParams(Session session) {
        LivesRequest request = (LivesRequest) session.request;
        String url = InternetService.createUrl(AdConfig.getInstance().getOidUrl(), request.params(), true, request.requestId());
        url += "&req_type=1";
        if (session.retryCount > 0) {
            url += "&rt=" + session.retryCount;
        }
        String[] split = url.split("\\?");
        if (split.length == 2 && !TextUtils.isEmpty(split[1])) {
            return split[1];
        }
        return null;
    }

    /**
     * start is an elapsedRealtime timestamp used for the aid2oid timing. request must be a
     * BasicLivesRequest because of the cast below.
     */
    private HttpResponse makeResponse(HttpRequest request, long start, int statusCode,
            byte[] rspBody, List<NameValuePair> headers) {
        // parse ad instance
        ErrorCode error = null;
        VideoInfo video = null;
        // Integer division keeps only the status class. For example, 204/100 is 2 and is parsed,
        // while 304/100 is 3 and gives error 201 without parsing.
        if (statusCode / 100 != 2) {
            SLog.w(TAG, "http error status: " + statusCode + ". req:" + request.url());
            error = new ErrorCode(201, "transform adid from video vid failed.");
        } else {
            LivesAdParser parser = createParser((LivesRequest) request);
            video = parser.parse(rspBody);
            // judge if there is ad item in response
            if (video == null || video.getAdItem() == null) {
                SLog.w(TAG, "http parse failed. req:" + request.url());
                error = new ErrorCode(202, "transform oid from adid failed.");
            }
        }

        BasicLivesRequest livesrequest = (BasicLivesRequest) request;
        // ad monitor
        AdMonitor monitor = livesrequest.monitor();
        // set request ad time
        monitor.setAid2oid(SystemClock.elapsedRealtime() - start);
        // ad fodders
        ErrorCode fecherror = null;
        // Fodder is fetched only when parsing produced an ad item, and a fodder error then becomes
        // the response error.
        if (error == null && livesrequest.asyncInjector() != null) {
            fecherror = livesrequest.asyncInjector().fetchFodder(video);
        }
        if (fecherror != null) {
            error = fecherror;
        }

        // Monitor fields are filled whenever a VideoInfo was parsed, even if an error was recorded
        // above.
        if (video != null) {
            // set monitor
            monitor.setTpid(video.getTpid());
            monitor.setAid(video.getAid());
            monitor.setVideoDuration(video.getVideoDuration());
            // vid2aid is recorded only when aid is not 21 and the value passes Utils.isNumeric
            // before Long.parseLong.
            if (!"21".equals(video.getAid())) {
                if (Utils.isNumeric(video.getVid2aid())) {
                    monitor.setVid2aid(Long.parseLong(video.getVid2aid()));
                }
            }
            monitor.setMerge(String.valueOf(video.getMerged()));
            if (video.getAdItem() != null
                    && video.getAdItem().length > 0
                    && video.getAdItem()[0].getReportItem() != null) {
                // soid is read only from the report URL of the first ad item.
                String url = video.getAdItem()[0].getReportItem().getUrl();
                String soid = Utils.getValueFromLink(url, "soid");
                monitor.setSoid(soid);
            }
            // A positive oid2url from the response wins. Otherwise 0 is recorded when the adaptor
            // setting is 3, and -1 in every other case.
            if (video.getOid2url() > 0) {
                monitor.setOid2url(video.getOid2url());
            } else if (AdConfig.getInstance().getAdaptor() == 3) {
                monitor.setOid2url(0);
            } else {
                monitor.setOid2url(-1);
            }
        }

        // create response instance
        BasicLivesResponse response = new BasicLivesResponse(statusCode, rspBody, video, headers, error);
        // The converted response is attached whenever a video exists, even when error is set.
        if (livesrequest.asyncInjector() != null && video != null) {
            response.setConvertResponse(livesrequest.asyncInjector().convertResponse(livesrequest, video));
        }
        return response;
    }

    @Override
    public void exec(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        if (isLoadByJce(request)) {
            // self-define service
            final LivesRequest livesrequest = (LivesRequest) request;
            // A registered session with retryCount 0 means the same request is still in flight, so
            // this call is rejected. A positive retryCount means the call came from
            // onRequestFailed below, and the session is reused with its original startTime and
            // handler.
            Session session = runningSession.get(livesrequest);
            if (session != null && session.retryCount <= 0) {
                SLog.e(TAG, "cannot exec duplicate request (same instance)");
                return;
            }

            if (session == null) {
                session = new Session(livesrequest, handler);
                session.startTime = SystemClock.elapsedRealtime();
                runningSession.put(livesrequest, session);
            }

            // use jce framework
            final Session current = session;
            current.state = 1;
            // getRequestParams reads current.retryCount, so each retry sends rt with its number.
            adLoadProvider.loadAsync(livesrequest.requestId(),
                    getRequestParams(current), getRequestHeaders(),
                    new AdLoadProvider.AdLoadHandler() {

                        @Override
                        public void onRequestStart(int statusCode) {
                            current.statusCode = statusCode;
                        }

                        @Override
                        public void onRequestFinish(int statusCode, String responseBody, String cookies) {
                            if (!TextUtils.isEmpty(cookies)) {
                                AdCookie.getInstance().saveCookiePersistent(cookies);
                            }

                            current.statusCode = statusCode;
                            current.responseBody = responseBody;
                            current.cookie = cookies;
                            // This callback does not check runningSession. An aborted session
                            // still reaches phandler and is filtered out in chandler.
                            phandler.sendMessage(phandler.obtainMessage(1, current));

                            long cost = SystemClock.elapsedRealtime() - current.startTime;
                            SLog.i(TAG, "jce request (" + livesrequest.adTypeString() + ") finish, cost:"
                                    + cost + "ms  " + livesrequest.url());
                        }

                        @Override
                        public void onRequestFailed(int statusCode, String error) {
                            // Ignores failures of a session that was aborted or replaced since
                            // this load started.
                            if (runningSession.get(livesrequest) != current) {
                                return;
                            }
                            // Allows four retries: retryCount rises from 1 to 4, and the fifth
                            // failure, seen with retryCount 4, is reported. Re-entering exec with
                            // the same request finds this session with a positive retryCount and
                            // reuses it.
                            if (current.retryCount < 4) {
                                current.retryCount++;
                                LivesHttpService.this.exec(request, handler);
                                SLog.w(TAG, "jce request failed, retry - " + current.retryCount);
                            } else {
                                current.statusCode = statusCode;
                                current.errorMessage = error;
                                phandler.sendMessage(phandler.obtainMessage(1, current));

                                long cost = SystemClock.elapsedRealtime() - current.startTime;
                                SLog.w(TAG, "jce request (" + livesrequest.adTypeString() + ") failed, cost:"
                                        + cost + "ms  " + livesrequest.url());
                            }
                        }

                    });
        } else {
            // use default framework
            super.exec(request, handler);
        }
    }

    @Override
    public void abort(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, boolean mayInterruptIfRunning) {
        // Only unregisters the session when the same handler started it. The provider load keeps
        // running, and its later callbacks are dropped by the checks in onRequestFailed and
        // chandler.
        if (isLoadByJce(request)) {
            Session session = runningSession.get(request);
            if (session != null && session.handler == handler) {
                runningSession.remove(request, session);

                long cost = SystemClock.elapsedRealtime() - session.startTime;
                SLog.w(TAG, "abort req(" + ((LivesRequest) request).adTypeString() + ") cost:" + cost
                        + "ms  " + request.url());
            }
        } else {
            // use default framework
            super.abort(request, handler, mayInterruptIfRunning);
        }
    }

    @Override
    protected DefaultHttpService.Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        return new MyTask(request, handler);
    }

    private class MyTask extends DefaultHttpService.Task {

        /**
         * Set by doInBackground before each attempt and read by requestUrl to add rt.
         */
        private int retryIndex;

        public MyTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            super(request, handler);
        }

        @Override
        protected String requestUrl() {
            // Postroll requests use the SSP URL and all others the oid URL; retries append rt, so
            // the third attempt adds &rt=2.
            LivesRequest request = (LivesRequest) req;
            String baseurl;
            if (Utils.getAdType(request.adType()).equals(AdParam.AD_TYPE_POSTROLL_VALUE)) {
                baseurl = AdConfig.getInstance().getSspUrl();
            } else {
                baseurl = AdConfig.getInstance().getOidUrl();
            }
            String url = InternetService.createUrl(baseurl, request.params(), true, request.requestId());
            if (retryIndex > 0) {
                url += "&rt=" + retryIndex;
            }
            return url;
        }

        @Override
        public HttpResponse doInBackground(Void... params) {
            HttpResponse response = null;
            // test local
            if (SLog.isDebug()) {
                // In debug builds, a matching local test file, when present, replaces the network
                // call.
                response = requestLocalInfo((LivesRequest) req);
                if (response != null) {
                    return response;
                }
            }

            // Makes at most four attempts, with retryIndex 0 to 3. makeResponse attaches an
            // ErrorCode for a bad status, a failed parse or a fodder error, so those end the loop
            // just like a result does; any other outcome is retried.
            for (int retryTime = 0; retryTime < 3 + 1; retryTime++) {
                retryIndex = retryTime;
                response = super.doInBackground(params);
                if ((response.result() != null) || (response.error() instanceof ErrorCode)) {   //视频接口请求成功,但解析不成功，不会继续请求
                    break;
                }
            }
            return response;
        }

        private HttpResponse requestLocalInfo(LivesRequest req) {
            // Reads tad/<package>/test/<adTypeString>.<responseType> under external storage in
            // 4096-byte chunks and builds a 200 response from it. It returns null if the file is
            // missing or reading fails, so doInBackground then uses the network.
            HttpResponse response = null;
            InputStream inStream = null;
            try {
                String path = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "tad" + File.separator + LivesHttpService.this.context.getPackageName()
                        + File.separator + "test" + File.separator;
                File pathFile = new File(path);
                if (!pathFile.exists()) {
                    if (!pathFile.mkdirs()) {
                        SLog.d(TAG, "requestLocalInfo make path failed:" + pathFile.getAbsolutePath());
                    }
                }
                String responeType = req.responseType();
                File file = new File(path + req.adTypeString() + "." + responeType);
                if (file.exists()) {
                    inStream = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    int length = -1;
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    while ((length = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, length);
                    }
                    response = makeResponse(200, outStream.toByteArray(), null);
                }
            } catch (Throwable t) {
                SLog.e(TAG, t);
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (Throwable t2) {
                }
            }
            return response;
        }

        @Override
        protected HttpResponse makeResponse(int statusCode, byte[] responseBody, List<NameValuePair> headers) {
            // Sends the inherited response building to the outer makeResponse, timed from this
            // task's startTime.
            return LivesHttpService.this.makeResponse(req, startTime, statusCode, responseBody, headers);
        }

    }

    /**
     * Holds the per-request state of a provider load, shared by exec, the provider callbacks and
     * both handlers. The callbacks write statusCode, responseBody, cookie and errorMessage, and
     * phandler writes response.
     */
    private static class Session {
        public int state;

        public long startTime;
        public HttpRequest request;
        public RequestHandler<HttpRequest, HttpResponse> handler;
        /**
         * Counts the retries made so far: 0 on the first attempt, and also the rt value that is
         * sent.
         */
        public int retryCount;
        public HttpResponse response;

        // jce request
        public int statusCode;
        private String responseBody;
        private String cookie;
        private String errorMessage;

        public Session(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            super();
            this.request = request;
            this.handler = handler;
        }

    }

}
