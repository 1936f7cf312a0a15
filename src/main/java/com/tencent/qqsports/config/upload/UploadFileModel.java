/*
 * Base for multipart upload models that send files and form fields in one UploadFileReq. Every
 * setter first calls createUploadRequest, so fields and files accumulate on a single lazily
 * created request, which getNetRequest then hands to the HTTP layer. The request's base fields
 * come from getReqMapParams, a map built once that holds login fields, a g_tk value hashed from
 * the token, and the optional source channel. Subclasses supply the URL and the response class.
 */
package com.tencent.qqsports.config.upload;

import android.text.TextUtils;

import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.httpengine.netreq.UploadFileReq;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

import java.util.HashMap;

/**
 * 上传图片或者视频
 */

public abstract class UploadFileModel<T> extends PostDataModel {

    private UploadFileReq mUploadFileReq;
    private HashMap<String, String> postNamePair;
    private String mSourceChannel;
    private static final String TAG = "UploadFileModel";

    public UploadFileModel(IDataListener iDataListener, UploadProgressMonitorListener listener) {
        super(iDataListener);
        // The progress listener field is inherited and must be assigned here, before any request
        // exists, so that createUploadRequest can attach it.
        mUploadProgressMonitorListener = listener;
    }

    public void setParams(final String key, final String value) {
        createUploadRequest();
        mUploadFileReq.setParams(key, value);
    }

    public void setCrashLog(String filePath) {
        createUploadRequest();
        mUploadFileReq.addFile("crashLog", filePath);
    }

    protected void setVideoFile(final String filePath) {
        createUploadRequest();
        mUploadFileReq.addFile("media", filePath);
    }

    protected final void addImgFile(final String key, final String filePath) {
        createUploadRequest();
        mUploadFileReq.addFile(key, filePath);
    }

    @Override
    protected NetRequest getNetRequest() {
        return createUploadRequest();
    }

    /**
     * Builds the request only once, taking its base fields from getReqMapParams at that moment.
     * setSourceChannel must therefore be called before the first setParams or file call, or the
     * channel is never sent.
     */
    private UploadFileReq createUploadRequest() {
        if (mUploadFileReq == null) {
            mUploadFileReq = new UploadFileReq(getReqMapParams(1), getClazz());
            mUploadFileReq.setUploadProgressMonitorListener(mUploadProgressMonitorListener);
        }
        return mUploadFileReq;
    }

    /**
     * Returns 0 until a request exists; after that it reports the request's content length.
     */
    public int getContentSize() {
        int contentSize = 0;
        if (mUploadFileReq != null) {
            contentSize = mUploadFileReq.getContentLength();
        }
        return contentSize;
    }

    @Override
    protected HashMap<String, String> getReqMapParams(int actionType) {
        // The map is filled on the first call only and reused afterwards, so later login or
        // channel changes do not alter it. QQ login sends logintype 0 with the skey as the token.
        // Any other logged-in state sends logintype 1 plus openid, appid and access_token. When
        // logged out, no token is set and g_tk is omitted.
        if (postNamePair == null) {
            postNamePair = new HashMap<>();
            String accessToken = null;
            if (LoginModuleMgr.isLogined()) {
                if (LoginModuleMgr.isQQLogined()) {
                    postNamePair.put("logintype", "0");
                    accessToken = LoginModuleMgr.getSkey();
                } else {
                    accessToken = LoginModuleMgr.getAccessToken();
                    final String openId = LoginModuleMgr.getOpenId();
                    postNamePair.put("logintype", "1");
                    postNamePair.put("openid", openId);                //登录用户的openId
                    postNamePair.put("appid", "YOUR_WX_APP_ID");  //微信的appid
                    postNamePair.put("access_token", accessToken);     //登录用户的access_token
                    Loger.d(TAG, "openid " + openId);
                }
            }
            postNamePair.put("_method", "put");
            String gtk = getGTKOfLskey(accessToken);
            if (!TextUtils.isEmpty(gtk)) {
                postNamePair.put("g_tk", gtk);
            }
            if (!TextUtils.isEmpty(mSourceChannel)) {
                postNamePair.put("channel", mSourceChannel);
            }
        }
        Loger.d(TAG, "-->getReqMapParams(), source channel=" + mSourceChannel);
        return postNamePair;
    }

    /**
     * Returns null for an empty token, which makes getReqMapParams skip g_tk.
     */
    private String getGTKOfLskey(String lskey) {
        Loger.d(TAG, "getGTKOfLskey");
        String gtk = null;
        if (!TextUtils.isEmpty(lskey)) {
            gtk = djbHash(lskey);
        }
        return gtk;
    }

    /**
     * Starts at 2013 and for each char computes hash*33 + char, written as hash + (hash<<5) +
     * char, letting int overflow wrap. It then clears the sign bit so the decimal string is never
     * negative. Example: key "a" (97) gives 2013*33+97 = 66526.
     */
    private static String djbHash(String key) {
        String hash = null;
        if (!TextUtils.isEmpty(key)) {
            int hashNum = 2013;
            for (int i = 0, n = key.length(); i < n; i++) {
                hashNum += (hashNum << 5) + (int) key.charAt(i);
            }
            hashNum = hashNum & 0x7fffffff;
            hash = hashNum + "";
        }

        return hash;
    }

    public void setSourceChannel(String channel) {
        mSourceChannel = channel;
    }

    @Override
    protected boolean isGetDataOnly() {
        return false;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    /**
     * Calling this creates the request if it does not exist yet, with the same base-field freezing
     * as any setter.
     */
    public String getNetRequestUniKey() {
        final NetRequest netRequest = getNetRequest();
        return netRequest != null ? netRequest.getUniqKey() : "";
    }
}
