/*
 * Uploads one video file with a title to the video upload endpoint and parses the reply as
 * UploadVideoPojo. It also keeps the local path, aspect, thumbnail path and duration. This code
 * does not send those values, but UploadMultiModel reads them back to attach local data to the
 * server reply.
 */
package com.tencent.qqsports.config.upload;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.servicepojo.UploadVideoPojo;

public class UploadMediaModel extends UploadFileModel<UploadVideoPojo> {

    private String mVideoFilePath;
    private float mVideoAspect;
    private String mVideoThumbPath;
    private long mDurationL;
    private static final String VIDEO_TITLE_KEY = "videoTitle";

    public UploadMediaModel(IDataListener iDataListener, UploadProgressMonitorListener listener) {
        super(iDataListener, listener);
    }


    /**
     * Adds the title field, then the file under the media key. Any setSourceChannel call must come
     * before this, because this call creates the request and fixes its base fields.
     */
    public void setParam(String filePath, String videoTitle) {
        this.mVideoFilePath = filePath;
        setParams(VIDEO_TITLE_KEY, videoTitle);
        setVideoFile(filePath);
    }

    public String getUploadVideoPath() {
        return mVideoFilePath;
    }

    @Override
    protected Class<?> getClazz() {
        return UploadVideoPojo.class;
    }

    @Override
    protected String getUrl(int actionType) {
        return URLConstants.getUrl() + "sptvideo/video/upload";
    }

    public float getUploadVideoAspect() {
        return mVideoAspect;
    }

    public String getUploadVideoThumbPath() {
        return mVideoThumbPath;
    }

    public long getDurationL() {
        return mDurationL;
    }

    public void setUploadVideoAttr(float aspect, String thumbPath, long durationL) {
        this.mVideoAspect = aspect;
        this.mVideoThumbPath = thumbPath;
        this.mDurationL = durationL;
    }
}
