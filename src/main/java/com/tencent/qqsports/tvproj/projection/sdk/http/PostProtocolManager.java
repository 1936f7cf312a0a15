/*
 * Process-wide singleton that runs JCE requests on a fixed pool of 20 threads, sharing one HTTP
 * client plus the app id, QUA and token list set on it. sendRequest builds a PostNetWorkTask,
 * records it with the caller's listener in a concurrent map keyed by task id, then submits it. The
 * manager is each task's listener: onNetWorkFinish removes the map entry before forwarding the
 * result, and cancelRequest removes it too, so whichever removes first decides whether the caller
 * hears anything. Values set on the manager reach only tasks created after the setter call.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneQUA;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseHead;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;

public class PostProtocolManager implements IPostWorkListener {
    static final int MAX_RUNNING_THREAD = 20;
    /**
     * Starts at 1, so the first id handed out is 2.
     */
    static int mRequestId = 1;
    private static PostProtocolManager _instance;
    /**
     * Milliseconds, used as both connect and read timeout when the caller gives none.
     */
    private int DEFAULT_CONNECTTIME = 3000;
    private String mUrl = "https://projection.example/logic_cgi";
    protected ExecutorService mExecutors;
    private IPostWorkListener mpostWorkListener;
    private ConcurrentHashMap<Integer, PostProtocolRequestStruct> mRequetMap;
    private PhoneQUA qua;
    private ArrayList<PhoneLoginToken> tokenList;
    private DefaultHttpClient mHttpClient;
    private String appId;

    private PostProtocolManager() {
        mHttpClient = HttpClientUtils.getHttpClient();
        mExecutors = Executors.newFixedThreadPool(MAX_RUNNING_THREAD);
        mRequetMap = new ConcurrentHashMap<Integer, PostProtocolRequestStruct>();
        mpostWorkListener = this;
    }

    public static synchronized PostProtocolManager getInstance() {
        if (_instance == null) {
            _instance = new PostProtocolManager();
        }
        return _instance;
    }

    public ConcurrentHashMap<Integer, PostProtocolRequestStruct> getRequestMap() {
        return mRequetMap;
    }

    /**
     * Increments under the class lock; after Integer.MAX_VALUE the value wraps to negative numbers
     * and climbs to -1, and the following 0 is replaced by 1, so 0 is never returned.
     */
    public static synchronized int createRequestId() {
        mRequestId++;
        if (mRequestId == 0) {
            mRequestId = 1;
        }
        return mRequestId;
    }

    public int sendRequest(int taskId, JceStruct request, TVInfo tvInfo, IPostProtocolListener listener) {
        // The system property "projection.server", when set, replaces the built-in URL.
        return sendRequest(System.getProperty("projection.server", mUrl), DEFAULT_CONNECTTIME, taskId, request, tvInfo, listener);
    }

    public int sendRequest(String url, int taskId, JceStruct request, TVInfo tvInfo, IPostProtocolListener listener) {
        return sendRequest(url, DEFAULT_CONNECTTIME, taskId, request, tvInfo, listener);
    }

    public int sendRequest(int connTimes, int taskId, JceStruct request, TVInfo tvInfo, IPostProtocolListener listener) {
        return sendRequest(System.getProperty("projection.server", mUrl), connTimes, taskId, request, tvInfo, listener);
    }

    /**
     * Returns the caller's taskId unchanged; a second request with an id still in flight replaces
     * the first one's entry in the map.
     */
    public int sendRequest(String url, int connTime, int taskId, JceStruct request, TVInfo tvInfo, IPostProtocolListener listener) {
        PostNetWorkTask networkTask = createNetWorkTask(url, connTime, taskId, request, tvInfo);
        PostProtocolRequestStruct struct = new PostProtocolRequestStruct();
        struct.mIPostProtocolListener = listener;
        struct.mPostWorkTask = networkTask;

        // The entry is stored before submit so it exists before the task can finish and look it
        // up.
        mRequetMap.put(networkTask.getTaskId(), struct);
        mExecutors.submit(networkTask);
        return taskId;
    }

    private PostNetWorkTask createNetWorkTask(String url, int connTime, int taskId, JceStruct request, TVInfo tvInfo) {
        PostNetWorkTask networkTask = new PostNetWorkTask(url, mHttpClient, taskId, connTime);
        networkTask.setCmdRequest(request);
        networkTask.setTvInfo(tvInfo);
        networkTask.setQua(qua);
        networkTask.setAppId(appId);
        networkTask.setTokenList(tokenList);
        networkTask.setIPostWorkListener(mpostWorkListener);
        // Each task gets its own empty header map, so only the default Content-Type and Connection
        // headers are sent.
        networkTask.setHttpHeaders(new HashMap<String, String>());

        return networkTask;
    }


    public void cancelRequest(int taskId) {
        // Removing the entry first means a finish arriving afterwards finds nothing and is
        // dropped.
        PostProtocolRequestStruct struct = mRequetMap.remove(taskId);
        if (null != struct) {
            struct.mPostWorkTask.cancelTask();
        }
    }

    @Override
    public void onNetWorkFinish(PostNetWorkTask task, int taskId, int errorCode, JceStruct jceReq, ResponseHead responseHead, JceStruct jceRsp) {
        // A null entry means the request was already cancelled or finished, so the result is
        // discarded.
        PostProtocolRequestStruct struct = mRequetMap.remove(taskId);
        if (null == struct) {
            return;
        }
        if (null != struct.mIPostProtocolListener) {
            struct.mIPostProtocolListener.onPostProtocolRequestFinish(taskId, errorCode, jceReq, jceRsp);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setQua(PhoneQUA qua) {
        this.qua = qua;
    }

    public void setTokenList(ArrayList<PhoneLoginToken> tokenList) {
        this.tokenList = tokenList;
    }
}
