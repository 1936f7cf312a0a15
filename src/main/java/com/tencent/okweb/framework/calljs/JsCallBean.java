package com.tencent.okweb.framework.calljs;

import java.util.HashMap;

/**
 * One callback to the page: the function name, error code, results and the time of the page's call.
 */
public class JsCallBean {
    public String mCallback;
    public int mErrorCode;
    public HashMap<String, Object> mResultMap;
    public long mRemoteCallTimestamp;
    public boolean isUseOldFunc;
}
