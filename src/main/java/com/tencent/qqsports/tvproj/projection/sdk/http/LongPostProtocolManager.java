/*
 * Sends long-poll requests through a process-wide singleton that shares one HTTP client and a pool
 * of three worker threads. Each sendRequest builds a PostNetWorkTask, records it with its listener
 * in a concurrent map and submits it. The task reports back through onNetWorkFinish, which removes
 * the entry and forwards the outcome to the caller's IPostProtocolListener. cancelRequest also
 * removes the entry, so for a given entry whichever comes first wins and the listener is called at
 * most once. The app id, QUA and token list must be set before sending if a task is to include
 * them.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneQUA;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseHead;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectSetttingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;

public class LongPostProtocolManager implements IPostWorkListener{
	/**
	 * Default endpoint; in the overloads that take no URL, the system property
	 * projection.longpoll.server overrides it.
	 */
	private String mUrl = "https://tv.video.qq.com/airplay/longpoll/connect";
	private DefaultHttpClient mHttpClient = HttpClientUtils.getHttpClient();
	protected ExecutorService mExecutors = Executors.newFixedThreadPool(MAX_RUNNING_THREAD);
	/**
	 * Keyed by task id in sendRequest but looked up by request id in cancelRequest and
	 * onNetWorkFinish, so an entry is found only when the two ids are equal.
	 */
	private ConcurrentHashMap<Integer, PostProtocolRequestStruct> mRequetMap = new ConcurrentHashMap<Integer, PostProtocolRequestStruct>();
	private static LongPostProtocolManager _instance;
	/**
	 * The manager receives task callbacks itself and routes each one to its request's own
	 * listener.
	 */
	private IPostWorkListener mpostWorkListener = this;
	
	private String appId; //应用AppId
	private ArrayList<PhoneLoginToken> tokenList; //登录token
	private PhoneQUA qua; //设备基本信息
	
	/**
	 * Static and shared by all callers; createRequestId is synchronized so that concurrent callers
	 * get distinct values.
	 */
	static int mRequestId = 1;
	static final int MAX_RUNNING_THREAD = 3;

	private LongPostProtocolManager() {
	}

	public static synchronized LongPostProtocolManager getInstance() {
		if (_instance == null) {
			_instance = new LongPostProtocolManager();
		}
		return _instance;
	}
	
	public ConcurrentHashMap<Integer, PostProtocolRequestStruct> getRequestMap(){
		return mRequetMap;
	}

	public static synchronized int createRequestId() {
		// The counter is incremented before it is returned, so the first id is 2. Past
		// Integer.MAX_VALUE it wraps to negative values, and when it reaches 0 it is reset to 1,
		// so 0 is never returned.
		mRequestId++;
		if (mRequestId == 0) {
			mRequestId = 1;
		}
		return mRequestId;
	}

	/**
	 * Uses the default URL and the push connect timeout from ProjectSetttingManager.
	 */
	public int sendRequest(int requestid,JceStruct cmdRequest, TVInfo tvInfo,IPostProtocolListener listener) {
		return sendRequest(System.getProperty("projection.longpoll.server", mUrl), ProjectSetttingManager.getPushConnectOutTime(), requestid, cmdRequest,tvInfo, listener);
	}
	
	public int sendRequest(String url, int requestid, JceStruct cmdRequest, TVInfo tvInfo,
			IPostProtocolListener listener) {
		return sendRequest(url, ProjectSetttingManager.getPushConnectOutTime(), requestid, cmdRequest,tvInfo, listener);
	}
	
	public int sendRequest(int timeout, int requestid, JceStruct cmdRequest, TVInfo tvInfo,
			IPostProtocolListener listener) {
		return sendRequest(System.getProperty("projection.longpoll.server", mUrl), timeout, requestid, cmdRequest,tvInfo, listener);
	}

	public int sendRequest(String url, int timeout, int requestid, JceStruct cmdRequest, TVInfo tvInfo,
			IPostProtocolListener listener) {
		PostNetWorkTask task = createNetWorkTask(url, timeout, requestid, cmdRequest, tvInfo);
		PostProtocolRequestStruct requestStruct = new PostProtocolRequestStruct();
		requestStruct.mIPostProtocolListener = listener;
		requestStruct.mPostWorkTask = task;
		// Registered before submission so that a task finishing quickly still finds its entry in
		// onNetWorkFinish.
		mRequetMap.put(task.getTaskId(), requestStruct);
		mExecutors.submit(task);
		// Returns the caller's id unchanged; no new id is generated here.
		return requestid;
	}

	@SuppressWarnings("deprecation")
	private PostNetWorkTask createNetWorkTask(String url, int timeout, int id,
			JceStruct cmdRequest, TVInfo tvInfo) {
		// Every task shares the same pooled client.
		PostNetWorkTask task = new PostNetWorkTask(url, mHttpClient,id,timeout);
		task.setCmdRequest(cmdRequest);
		task.setTvInfo(tvInfo);
		// The values current when the task is built are handed to it, so later setter calls apply
		// only to tasks created afterwards.
		task.setQua(qua);
		task.setAppId(appId);
		task.setTokenList(tokenList);
		task.setIPostWorkListener(mpostWorkListener);
		HashMap<String, String> headers = new HashMap<String, String>();
		task.setHttpHeaders(headers);
		return task;
	}

	public void cancelRequest(int requestid) {
		// Because the entry is removed first, a later onNetWorkFinish for this id finds nothing
		// and the listener is not notified.
		PostProtocolRequestStruct requestStruct = mRequetMap.remove(requestid);
		if (requestStruct != null) {
			requestStruct.mPostWorkTask.cancelTask();
		}
	}

	@Override
	public void onNetWorkFinish(PostNetWorkTask task, int requestid,
			int result, JceStruct request, ResponseHead header,
			JceStruct response) {
		// A missing entry means the request was cancelled or already reported, so the result is
		// dropped.
		PostProtocolRequestStruct requestStruct = mRequetMap.remove(requestid);
		if (requestStruct == null) {
			return;
		}
		// The response head is not forwarded; listeners receive only the id, result, request and
		// response.
		IPostProtocolListener listener = requestStruct.mIPostProtocolListener;
		if (listener != null) {
			listener.onPostProtocolRequestFinish(requestid, result, request,
					response);
		}
	}
	
	public void setAppId(String appid) {
		this.appId = appid;
	}
	
	public void setQua(PhoneQUA qua) {
		this.qua = qua;
	}
	
	public void setTokenList(ArrayList<PhoneLoginToken> tokenList) {
		this.tokenList = tokenList;
	}
}
