/*
 * Sends one JCE command request as an HTTP POST and reports a single result code to a listener.
 * The caller sets the request, command id, app id, QUA, token list, TV info, headers and listener
 * through setters before an executor calls run(). run() checks its state, packs the request
 * through ProtocolPackage, posts it while holding a partial wake lock, reads the whole response
 * body and unpacks it. Outcomes go through onFinish as negative local codes, server error codes or
 * HTTP status codes. cancelTask may be called from another thread to abort the post in progress
 * and drop the listener.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneQUA;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseCommand;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ResponseHead;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectSetttingManager;
import com.tencent.qqsports.tvproj.projection.sdk.net.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.ByteArrayBuffer;

public class PostNetWorkTask implements Runnable {
    /**
     * -1 means no id was given through setCmdId, in which case run() derives it from the request.
     */
    private int mCmdId = -1;
    private int mTaskId;
    private HttpClient mHttpClient;
    private HttpPost mHttpPost;
    /**
     * Set by cancelTask; run() checks it only before building the post, so a later cancel relies
     * on aborting mHttpPost instead.
     */
    private boolean mIsCanceled;

    private String mPostUrl;
    private JceStruct mCmdRequest;
    private byte[] bytes;

    private HashMap<String, String> mHttpHeaders;
    private IPostWorkListener mIPostWorkListener;
    /**
     * Timeout in milliseconds, used for both the connect timeout and the socket read timeout.
     */
    protected int netWorkRequestTime;
    private PhoneQUA qua;
    private ArrayList<PhoneLoginToken> tokenList;
    private TVInfo tvInfo;
    private String appId;

    public int getTaskId() {
        return mTaskId;
    }

    public PostNetWorkTask(String postUrl, HttpClient httpClient, int taskId, int timeout) {
        mTaskId = taskId;
        mHttpClient = httpClient;
        mIsCanceled = false;
        netWorkRequestTime = timeout;
        mPostUrl = postUrl;

        // The timeouts go into the parameters of the client passed in, so they apply to that
        // client object and not to this request alone.
        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, netWorkRequestTime);
        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, netWorkRequestTime);
    }

    public void run() {
        if (null == mHttpClient ||
                null == mPostUrl || null == mCmdRequest) {
            SystemClock.sleep(50);
            // -802 means the client, URL or request was missing.
            onFinish(-802, null, null, null);
            return;
        }

        if (mCmdId == -1) {
            // ProtocolPackage maps the request object to its command id; -1 from there is reported
            // as -864.
            mCmdId = ProtocolPackage.getCmdId(mCmdRequest);
            if (mCmdId == -1) {
                onFinish(-864, null, null, null);
            }
        }

        if (mIsCanceled) {
            SystemClock.sleep(50);
            onFinish(-801, null, null, null);
            return;
        }
        if (!NetworkUtil.isNetworkActive()) {
            SystemClock.sleep(50);
            // -800 is reported without any connection attempt when NetworkUtil sees no active
            // network.
            onFinish(-800, null, null, null);

            return;
        }

        HttpEntity entity = null;
        // Kept in a field so cancelTask can abort it from another thread while execute() is
        // blocking.
        mHttpPost = new HttpPost(mPostUrl);
        mHttpPost.addHeader("Content-Type", "application/octet-stream");
        mHttpPost.addHeader("Connection", "Keep-Alive");
        addHttpHeader(mHttpPost, mHttpHeaders);
        PowerManager.WakeLock wakeLock = null;
        try {
            // The command id, task id, request, app id, QUA, tokens and TV info are wrapped into
            // one protocol package and serialized; a null result is reported as -863.
            byte[] byteArray = ProtocolPackage.buildPostData(ProtocolPackage.packageRequest(mCmdId, getTaskId(), mCmdRequest, appId, qua, tokenList, tvInfo)
            );
            if (bytes != null && bytes.length > 0) {
                ByteArrayEntity body = new ByteArrayEntity(bytes);
                mHttpPost.setEntity(body);
            }

            if (null == byteArray) {
                onFinish(-863, null, null, null);
                return;
            }

            ByteArrayEntity byteEntity = new ByteArrayEntity(byteArray);
            mHttpPost.setEntity(byteEntity);

            PowerManager pM = (PowerManager) ProjectSetttingManager.getContext().getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while waiting on the network; because it
            // is not reference counted, the single release in finally frees it.
            wakeLock = pM.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());

            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();

            HttpResponse response = mHttpClient.execute(mHttpPost);

            if (null != response) {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    entity = response.getEntity();
                    if (null != entity) {
                        long contentLength = entity.getContentLength();
                        // content length is -1 when the server does not send it
                        ByteArrayBuffer bab = new ByteArrayBuffer(
                                contentLength > 0 ? (int) contentLength : 2048);
                        // The buffer starts at the declared length, or 2048 when none is given,
                        // and grows as 2048-byte chunks are appended until end of stream.
                        int len = -1;
                        InputStream is = entity.getContent();
                        byte[] tmp = new byte[2048];
                        while ((len = is.read(tmp)) != -1) {
                            bab.append(tmp, 0, len);
                        }
                        // Unpacking failures map to codes: null command -861, missing head -840,
                        // nonzero head errCode passed through as is, empty body -872, body that
                        // fails to decode -862; only a decoded body gives 0 with the head and
                        // response.
                        ResponseCommand responseCommand = ProtocolPackage.unpackageResponse(bab.toByteArray());
                        if (responseCommand == null) {
                            onFinish(-861, null, null, null);
                        } else if (responseCommand.head != null) {
                            if (responseCommand.head.errCode == 0) {
                                if (responseCommand.body != null && responseCommand.body.length != 0) {
                                    JceStruct jce = ProtocolPackage.unpageageJceResponse(mCmdRequest, responseCommand.body, null);
                                    if (jce != null) {
                                        onFinish(0, null, responseCommand.head, jce);
                                    } else {
                                        onFinish(-862, null, null, null);
                                    }
                                } else {
                                    onFinish(-872, null, null, null);
                                }
                            } else {
                                onFinish(responseCommand.head.errCode, null, null, null);
                            }
                        } else {
                            onFinish(-840, null, null, null);
                        }

                    } else {
                        onFinish(-840, null, null, null);
                    }
                } else {
                    // the HTTP status code is reported as the error code
                    entity = response.getEntity();
                    onFinish(response.getStatusLine().getStatusCode(), null, null, null);
                }
            } else {
                onFinish(-841, null, null, null);
            }
        } catch (MalformedURLException e) {
            onFinish(-820, null, null, null);
        } catch (ClientProtocolException e) {
            onFinish(-821, null, null, null);
        } catch (ConnectTimeoutException e) {
            onFinish(-822, null, null, null);
        } catch (ConnectException e) {
            onFinish(-824, null, null, null);
        } catch (SocketTimeoutException e) {
            onFinish(-823, null, null, null);
        } catch (SocketException e) {
            onFinish(-825, null, null, null);
        } catch (IOException e) {
            onFinish(-826, null, null, null);
        } catch (Exception e) {
            onFinish(-827, e, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
            // The Throwable is wrapped because onFinish accepts only an Exception, which it then
            // logs.
            onFinish(-827, new RuntimeException(e), null, null);
        } finally {
            try {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                if (null != entity) {
                    // Consuming the entity releases the underlying connection back to the client
                    // so later requests can reuse it.
                    entity.consumeContent();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is cleared first, so once this returns no result reaches the caller through
     * onFinish.
     */
    public void cancelTask() {
        mIsCanceled = true;
        mIPostWorkListener = null;
        // The field is copied to a local so a concurrent change to mHttpPost cannot happen between
        // the null check and abort().
        HttpPost httpPost = mHttpPost;
        if (null != httpPost) {
            httpPost.abort();
            mHttpPost = null;
        }
    }

    public void setHttpHeaders(HashMap<String, String> headers) {
        mHttpHeaders = headers;
    }

    public void setIPostWorkListener(IPostWorkListener l) {
        mIPostWorkListener = l;
    }

    /**
     * Does nothing when either argument is null; each entry is added with addHeader, so it sits
     * alongside the Content-Type and Connection headers already set.
     */
    private void addHttpHeader(HttpRequestBase httpRequest,
                               HashMap<String, String> headers) {
        if (null == httpRequest || null == headers) {
            return;
        }
        Set<Map.Entry<String, String>> sets = headers.entrySet();
        for (Iterator i = sets.iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            httpRequest.addHeader(key, value);
        }
    }

    protected void onFinish(int errorCode, Exception exp, ResponseHead responseHead, JceStruct jceRsp) {
        if (null != exp) {
            Log.e("NetworkTask", exp.toString(), exp);
        }
        // The listener is read once into a local so cancelTask nulling the field cannot cause a
        // null call between the check and the callback.
        IPostWorkListener listener = mIPostWorkListener;
        if (null != listener) {
            listener.onNetWorkFinish(this, mTaskId, errorCode, mCmdRequest, responseHead, jceRsp);
        }
    }


    public void setCmdId(int cmdId) {
        mCmdId = cmdId;
    }

    public void setCmdRequest(JceStruct cmdRequest) {
        mCmdRequest = cmdRequest;
    }

    public void setTvInfo(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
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
