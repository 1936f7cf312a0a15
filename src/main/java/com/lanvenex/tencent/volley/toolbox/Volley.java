/*
 * Builds and starts Volley request queues that use a disk cache in the app's cache folder and, by
 * default, an OkHttp client. The two thread-count helpers clamp a count and pass it to
 * newRequestQueue. That method picks a DNS resolver, adds an HTTP proxy when proxyHost is set, and
 * wraps the client in OkHttpStack and BasicNetwork. It then starts the queue before returning it.
 */
package com.lanvenex.tencent.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvenex.tencent.okhttp3.Dns;
import com.lanvenex.tencent.okhttp3.OkHttpClient;
import com.lanvenex.tencent.volley.RequestQueue;
import com.lanvenex.tencent.volley.utils.FileCacheUtils;
import com.tencent.qqlivetv.AppHttpDns;
import com.tencent.qqlivetv.DnsResolverRegistry;
import com.tencent.qqlivetv.HttpDNSInterceptor;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Volley类主要用于生成并启动RequestQueue.
 */
public class Volley {

    /**
     * Read only together with proxyHost, so the port has no effect while proxyHost is empty.
     */
    private static int proxyPort = 8888;
    private static String proxyHost = null;


    /**
     * 根据CPU核数确定线程数量(5~10条)并获取RequestQueue
     *
     * @param interceptor {@link HttpDNSInterceptor}
     */
    public static RequestQueue newRequestQueueWithDefaultThreads(Context context, final HttpDNSInterceptor interceptor, int timeout) {
        // Twice the core count plus one, held within 5 to 10. One core gives 3, which is raised to
        // 5. Four cores give 9. Eight cores give 17, which is cut to 10.
        int coreNum = Runtime.getRuntime().availableProcessors() * 2 + 1;
        if (coreNum < 5) {
            coreNum = 5;
        } else if (coreNum >= 10) {
            coreNum = 10;
        }

        return newRequestQueue(context, null, coreNum, interceptor, timeout);
    }

    /**
     * @param num     线程数量，最多10条线程，最低一条线程
     * @param timeout 超时时间
     */
    public static RequestQueue newRequestQueueWithThreads(Context context, int num, final HttpDNSInterceptor interceptor, int timeout) {
        // Zero or negative counts become 1, and anything from 10 up becomes 10, so a request for
        // 12 threads runs 10.
        if (num <= 0) {
            num = 1;
        } else if (num >= 10) {
            num = 10;
        }

        return newRequestQueue(context, null, num, interceptor, timeout);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     * Volley请求队列初始化
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack   An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack, int threadCount, final HttpDNSInterceptor interceptor, int timeout) {
        // The disk cache lives in the folder chosen by getCachePath, which is the external cache
        // when storage is mounted and the internal cache otherwise.
        File cacheDir = new File(FileCacheUtils.getCachePath(context));
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A stack supplied by the caller is used as it is. The interceptor, the timeout and the
        // proxy settings apply only to the default OkHttp stack built here.
        if (stack == null) {
            //使用OkHttp3作为请求实现
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // A given interceptor takes precedence over the registered HTTP DNS resolver. The
            // registry is consulted only when interceptor is null.
            if(interceptor != null) {
                clientBuilder.dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        if (hostname == null) {
                            throw new UnknownHostException("hostname == null");
                        }
                        // If the interceptor answers null or an empty list, the lookup falls back
                        // to system DNS, so hosts it has no entry for still resolve.
                        List<InetAddress> ipList = interceptor.lookup(hostname);
                        if (ipList != null && ipList.size() > 0) {
                            return ipList;
                        }
                        return Dns.SYSTEM.lookup(hostname);
                    }
                });
            } else {
                // Without an interceptor or a registered resolver, the client keeps OkHttp's
                // default DNS.
                if (DnsResolverRegistry.get() != null) { // 如果httpdns可用
                    clientBuilder.dns(new AppHttpDns(DnsResolverRegistry.get()));
                }
            }

            OkHttpClient httpClient;

            // A null or empty proxyHost builds a direct client. Otherwise every request goes
            // through an HTTP proxy at proxyHost:proxyPort.
            if (TextUtils.isEmpty(proxyHost)) {
                httpClient = clientBuilder.build();
            } else {
                httpClient = clientBuilder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort))).build();
            }
            stack = new OkHttpStack(httpClient, timeout);
        }
        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskCache(cacheDir), network, threadCount);

        // The queue's workers are started before it is returned, so callers can add requests right
        // away.
        queue.start();
        return queue;
    }
}
