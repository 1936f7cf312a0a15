/*
 * Builds a configured Apache HttpClient for the projection SDK and offers small response-header
 * helpers. getHttpClient creates a pooled, thread-safe client for http and https, then applies
 * proxy, timeout and retry settings in that order. proxyHttpClient and timeoutHttpClient read the
 * current network state from ProjectSetttingManager's context and NetworkUtil on every call and
 * only set client parameters, so calling them again on an existing client rewrites those settings.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectSetttingManager;
import com.tencent.qqsports.tvproj.projection.sdk.net.NetworkUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class HttpClientUtils {
	/**
	 * Timeouts are in seconds, and timeoutHttpClient multiplies them by 1000; for example Wi-Fi
	 * gives a 5000 ms connect timeout and a 10000 ms read timeout.
	 */
	static final int CONNECTION_TIMEOUT_WIFI = 5;
	static final int SO_TIMEOUT_WIFI = 10;
	
	static final int CONNECTION_TIMEOUT_DEFAULT = 10;
	static final int SO_TIMEOUT_DEFAULT = 20;
	
	static final int CONNECTION_TIMEOUT_3G = 10;
	static final int SO_TIMEOUT_3G = 20;
	
	static final int CONNECTION_TIMEOUT_2G = 20;
	static final int SO_TIMEOUT_2G = 30;
	
	static final int MAX_CONNECTIONS_PER_ROUTE = 50;
	static final int TOTAL_CONNECTIONS = 100;
	static final int BUFFER_SIZE_DEFAULT = 8192;
	/**
	 * Milliseconds to wait for a free pooled connection, passed to ConnManagerParams.setTimeout.
	 */
	static final int MAX_TIMEOUT = 1000;
	/**
	 * The retry handler compares this with HttpClient's execution count, which counts the first
	 * attempt as 1, so a request runs at most three times.
	 */
	private static int MAX_HTTP_RETRY = 3;

	public HttpClientUtils() {
	}

	/**
	 * 返回一个httpClient
	 */
	public static DefaultHttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		// 总连接池
		ConnManagerParams.setMaxTotalConnections(params, TOTAL_CONNECTIONS);
		// 每路由的最大连接数
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
		// 最大超时，目前设置为1000毫秒
		ConnManagerParams.setTimeout(params, MAX_TIMEOUT);

		// Without Expect: 100-continue, request bodies are sent at once rather than after waiting
		// for the server's interim reply.
		HttpProtocolParams.setUseExpectContinue(params, false);

		// Pooled connections are reused without a liveness probe, so a connection the server has
		// closed shows up as an IOException that the retry handler may retry.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE_DEFAULT);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		final SSLSocketFactory sslSocketFactory = SSLSocketFactory
				.getSocketFactory();
		// Strict verification requires the certificate name to match the host, and a wildcard
		// covers only one label.
		sslSocketFactory
				.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		// The thread-safe manager lets one client be shared across threads, within the pool limits
		// set above.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
		
		proxyHttpClient(httpClient);
		
		timeoutHttpClient(httpClient);
		
		retryHttpClient(httpClient);
		
		return httpClient;
	}

	/**
	 * 设置代理
	 */
	public static void proxyHttpClient(HttpClient httpClient) {
		// Stays -1 if the permission check throws, which counts as not granted and returns without
		// touching the client's proxy.
		int permission = -1;
		try {
			permission = ProjectSetttingManager
					.getContext()
					.checkCallingOrSelfPermission(
							"android.permission.ACCESS_NETWORK_STATE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (permission != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) ProjectSetttingManager
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// 0 is ConnectivityManager.TYPE_MOBILE, and it is also kept when there is no active
		// network or the lookup throws, so those cases are treated as mobile.
		int type = 0;
		try {
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null) {
				type = network.getType();
			}
		} catch (Throwable t) {
		}
		if (type == 0) {
			// A null host or a port of -1 means no system proxy is configured.
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			if ((proxyHost != null) && (proxyPort != (-1))) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
				return;
			}
		}
		// Non-mobile networks, and mobile networks without a proxy, get the default proxy cleared.
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				null);
	}

	/**
	 * 设置超时
	 */
	public static void timeoutHttpClient(HttpClient httpClient) {
		int connection_timeout = CONNECTION_TIMEOUT_DEFAULT * 1000;
		// Fallback when none of the network checks match: a 10 s connect timeout with the 2G read
		// timeout of 30 s.
		int socket_timeout = SO_TIMEOUT_2G * 1000;
		// The checks run in order, so the first one that is true decides.
		if (NetworkUtil.isWifi()) {
			connection_timeout = CONNECTION_TIMEOUT_WIFI * 1000;
			socket_timeout = SO_TIMEOUT_WIFI * 1000;
		} else if(NetworkUtil.is3G()) {
			connection_timeout = CONNECTION_TIMEOUT_3G * 1000;
			socket_timeout = SO_TIMEOUT_3G * 1000;
		} else if(NetworkUtil.is2G()) {
			connection_timeout = CONNECTION_TIMEOUT_2G * 1000;
			socket_timeout = SO_TIMEOUT_2G * 1000;
		}
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, connection_timeout);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, socket_timeout);
	}
	
	public static boolean isHtmlPage(HttpResponse response) {
		String content_type = getHeader(response, "Content-Type");
		// Any text type counts, e.g. text/plain as well as text/html; a missing header gives
		// false.
		if (content_type != null && content_type.startsWith("text"))
			return true;
		return false;
	}

	/**
	 * Returns the value of the first header whose name matches case-insensitively, or null when
	 * there is none.
	 */
	public static String getHeader(HttpResponse response, String header_name) {
		Header[] headers = response.getHeaders(header_name);
		if (headers != null && headers.length > 0)
			for (Header header : headers)
				if (header.getName().equalsIgnoreCase(header_name))
					return header.getValue();
		return null;
	}

	/**
	 * 重试
	 */
	private static void retryHttpClient(DefaultHttpClient httpClient) {
		httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {

			@Override
			public boolean retryRequest(IOException exception,
					int executionCount, HttpContext context) {
				// Counts start at 1 for the first attempt, so a count of 3 ends retries.
				if (executionCount >= MAX_HTTP_RETRY) {
					// Do not retry if over max retry count
					return false;
				}
				if (exception instanceof NoHttpResponseException) {
					// Retry if the server dropped connection on us
					return true;
				}
				if (exception instanceof ClientProtocolException) {
					// Do not retry on protocol errors
					return false;
				}
				// Reached only for other I/O errors, where only requests without a body are
				// resent; an entity-enclosing request such as a POST is retried only on
				// NoHttpResponseException above.
				HttpRequest request = (HttpRequest) context
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				boolean entityEnclosing = (request instanceof HttpEntityEnclosingRequest);
				if (!entityEnclosing) {
					// Retry if the request carries no entity
					return true;
				}
				return false;
			}
		});
	}
}
