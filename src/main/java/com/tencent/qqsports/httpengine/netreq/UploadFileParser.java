/*
 * POST request that switches to multipart form encoding when at least one upload file was added,
 * and otherwise leaves length, type and body to HttpPostReq. getContentLength, getContentType and
 * writeTo each make the same hasUploadFiles check, so all three agree on which encoding is used.
 * The multipart formatter is built lazily from postNameFilePair and postNamePair on first use and
 * then reused. The response text is read into UploadFileResponse with GsonUtil.
 */
package com.tencent.qqsports.httpengine.netreq;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 文件上传基础类
 */
public class UploadFileParser extends HttpPostReq {

    private final static String TAG = "UploadFileParser";

    private MultiPartFormFormatter mMultiPart;

    public UploadFileParser() {
        super();
    }

    /**
     * Gson fills these fields from the JSON keys code, ret and version; keys missing from the
     * response leave 0 or null.
     */
    public static class UploadFileResponse implements Serializable {
        private static final long serialVersionUID = -7429408490483202919L;
        protected int code;
        protected int ret;
        protected String version;

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public int getRet() {
            return ret;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    @Override
    public int getContentLength() {
        return hasUploadFiles() ? getMultiPart().getContentLength() : super.getContentLength();
    }

    @Override
    public String getContentType() {
        return hasUploadFiles() ? getMultiPart().getContentType() : super.getContentType();
    }

    private MultiPartFormFormatter getMultiPart() {
        // Built once and then reused, so the length, type and body written come from the same
        // formatter object.
        if (mMultiPart == null) {
            mMultiPart = new MultiPartFormFormatter((HttpPostReq) this, postNameFilePair, postNamePair);
        }
        return mMultiPart;
    }

    private boolean hasUploadFiles() {
        return postNameFilePair != null && postNameFilePair.size() > 0;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A null stream writes nothing and throws nothing.
        if (out != null) {
            if (hasUploadFiles()) {
                getMultiPart().writeTo(out);
            } else {
                super.writeTo(out);
            }
        }
    }

    @Override
    public Object parseData(String dataStr) {
        UploadFileResponse result = null;
        // Null text skips even the log line and returns null; empty text is logged but also yields
        // null.
        if (null != dataStr) {
            Loger.d(TAG, "url: " + url + ", response: " + dataStr);
            if (!TextUtils.isEmpty(dataStr)) {
                result = (UploadFileResponse) GsonUtil.fromJson(dataStr, UploadFileResponse.class);
            }
        }
        return result;
    }
}
