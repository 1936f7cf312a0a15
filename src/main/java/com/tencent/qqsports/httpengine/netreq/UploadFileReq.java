package com.tencent.qqsports.httpengine.netreq;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 文件上传基础类
 */
public class UploadFileReq extends HttpPostReq {

    private final static String TAG = "UploadFileReq";

    private MultiPartFormFormatter mMultiPart;

    private Class<?> mRespClazz;

    /**
     * @param inParamNameString POST参数
     * @param respClazz         响应数据的类型
     */
    public UploadFileReq(HashMap<String, String> inParamNameString, Class respClazz) {
        super();
        // The caller's map itself becomes postNamePair, so changes the caller makes to it later
        // are seen by this request.
        this.postNamePair = inParamNameString;
        mRespClazz = respClazz;
    }

    /**
     * 上传操作的进度数据回调接口
     *
     * @param listener 回调实现类
     */
    public void setUploadProgressMonitorListener(UploadProgressMonitorListener listener) {
        mUploadProgressMonitorListener = listener;
        // If the formatter does not exist yet, the listener is only stored and is applied when
        // getMultiPartFileFormatter first builds it.
        if (null != mMultiPart) {
            mMultiPart.setUploadProgressMonitorListener(listener);
        }
    }

    @Override
    public void setCancelled(boolean cancelled) {
        super.setCancelled(cancelled);
        // Only the formatter loses the listener; mUploadProgressMonitorListener is kept, so a
        // later getMultiPartFileFormatter call would attach it again.
        if (cancelled) {
            if (null != mMultiPart) {
                mMultiPart.setUploadProgressMonitorListener(null);
            }
        }
    }

    private MultiPartFormFormatter getMultiPartFileFormatter() {
        if (mMultiPart == null) {
            mMultiPart = new MultiPartFormFormatter((HttpPostReq) this, postNameFilePair, postNamePair);
        }
        // Runs on every call, not just on creation, so the formatter always reports to the
        // listener currently stored here.
        mMultiPart.setUploadProgressMonitorListener(this.mUploadProgressMonitorListener);
        return mMultiPart;
    }

    private boolean hasFileUpload() {
        return postNameFilePair != null && postNameFilePair.size() > 0;
    }

    @Override
    public int getContentLength() {
        return hasFileUpload() ? getMultiPartFileFormatter().getContentLength() : super.getContentLength();
    }

    @Override
    public String getContentType() {
        return hasFileUpload() ? getMultiPartFileFormatter().getContentType() : super.getContentType();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A null stream writes nothing.
        if (out != null) {
            if (hasFileUpload()) {
                getMultiPartFileFormatter().writeTo(out);
            } else {
                super.writeTo(out);
            }
        }
    }

    @Override
    public Object parseData(String dataStr) {
        Object result = null;
        Loger.d(TAG, "url: " + url + ", response: " + dataStr + ", mRespClazz=" + mRespClazz);
        // Empty or null text, or no response class, returns null instead of parsing.
        if (!TextUtils.isEmpty(dataStr) && mRespClazz != null) {
            result = GsonUtil.fromJson(dataStr, mRespClazz);
        }
        return result;
    }
}
