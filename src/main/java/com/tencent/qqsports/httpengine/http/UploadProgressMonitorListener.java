package com.tencent.qqsports.httpengine.http;

/**
 * filePath tells calls apart, so one listener can serve several uploads.
 */
public interface UploadProgressMonitorListener {

    /**
     * 上传回调, 回调中需要判断filePath非null, 类似于uploadFunc(null, 0, 0)
     * 此种方式是为了减少监听者的绑定和清空工作
     *
     * @param filePath 上传的文件路径
     * @param progress 上传的文件长度
     * @param size     文件的总长度
     */
    void onUploadProgress(String filePath, long progress, long size);
}
