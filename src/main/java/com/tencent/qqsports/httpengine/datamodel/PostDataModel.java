/*
 * A BaseDataModel whose requests are built as DataPostReqParser instances. Request parameters are
 * set as POST fields instead of being added to the URL, registered name-to-file pairs are attached
 * to each request, and caching is turned off.
 */
package com.tencent.qqsports.httpengine.datamodel;

import android.text.TextUtils;

import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.httpengine.netreq.DataPostReqParser;
import com.tencent.qqsports.httpengine.netreq.NetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 具有POST数据上传功能的data model
 *
 * @param <T>
 */
public abstract class PostDataModel<T> extends BaseDataModel<T> {
    private static final String TAG = "PostDataModel";

    protected UploadProgressMonitorListener mUploadProgressMonitorListener;
    /**
     * Keyed by name, so adding the same name twice keeps only the last file.
     */
    private Map<String, String> mNameFileMap; //上传的key-value 键值对

    public PostDataModel() {

    }

    public PostDataModel(IDataListener dataListener) {
        super(dataListener);
    }

    /**
     * 添加名称-文件对
     *
     * @param comName
     * @param fileName
     */
    public void addPostFile(String comName, String fileName) {
        // A pair with an empty or null name or file is ignored.
        if (!TextUtils.isEmpty(comName) && !TextUtils.isEmpty(fileName)) {
            if (mNameFileMap == null) {
                mNameFileMap = new HashMap<String, String>();
            }
            mNameFileMap.put(comName, fileName);
        }
    }

    /**
     * 清除已添加的名称-文件信息
     */
    public void clearNameFileInfo() {
        // Clears the entries but keeps the map, so later requests attach no files.
        if (mNameFileMap != null) {
            mNameFileMap.clear();
        }
    }

    /**
     * 文件上传进度监听器
     *
     * @param uploadProgressMonitorListener
     */
    public void setUploadProgressMonitorListener(UploadProgressMonitorListener uploadProgressMonitorListener) {
        this.mUploadProgressMonitorListener = uploadProgressMonitorListener;
    }

    @Override
    protected NetRequest getNetRequest() {
        // Uses getClazz as the parse target when it is set, falls back to getClsType, and throws
        // when neither is set.
        DataPostReqParser postReq;
        if (getClazz() != null) {
            postReq = new DataPostReqParser(getClazz(), this);
        } else if (getClsType() != null) {
            postReq = new DataPostReqParser(getClsType(), this);
        } else {
            throw new IllegalArgumentException("getClazz or getClsType must at least one not null...");
        }
        // An empty or unset map attaches nothing.
        if (mNameFileMap != null && mNameFileMap.size() > 0) { //添加文件到请求对象中
            postReq.setPostNameFilePair(mNameFileMap);
        }
        return postReq;
    }

    @Override
    protected final String applyUrlParams(NetRequest netRequest, String urlPath, Map<String, Object> paramMap) {
        // Each parameter is set on the request through String.valueOf, so a null value becomes the
        // text "null". The URL path is always returned unchanged. Parameters are not set when the
        // path is empty or the request is not a DataPostReqParser.
        if (netRequest instanceof DataPostReqParser && !TextUtils.isEmpty(urlPath)
                && paramMap != null && paramMap.size() > 0) {
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                ((DataPostReqParser)netRequest).setParams(key, String.valueOf(value));
            }
        }
        return urlPath;
    }

    @Override
    protected boolean isNeedCache() {
        // Post请求不需要做cache
        return false;
    }
}
