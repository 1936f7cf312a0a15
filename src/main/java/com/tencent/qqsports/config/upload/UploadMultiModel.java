/*
 * Runs an optional video upload and any number of picture uploads as child models, merges their
 * byte progress into one listener callback, and collects their results. Each child reports
 * progress through a lambda that updates the shared size fields and calls notifyUploadProgress,
 * which sums picture and video bytes. Finished children arrive in onDataModelComplete, which keeps
 * the video reply with its local metadata and maps each picture reply by local file path. Children
 * are added first and loadData is called after; callers then read the results and call
 * isUploadPicFail, which also sets the error text.
 */
package com.tencent.qqsports.config.upload;

import android.text.TextUtils;

import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.MultiDataModel;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.UploadPicPojo;
import com.tencent.qqsports.servicepojo.UploadVideoPojo;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadMultiModel extends MultiDataModel {
    private static final String TAG = "UploadMultiModel";
    private UploadVideoPojo uploadVideoPojo;
    private HashMap<String, Long> picProgresses; // field for tracking progress of the pictures
    private HashMap<String, Long> mPicSizeMap; // field for caching the pic sizes
    private long mPicTotalSize;    // the pic upload total size
    /**
     * Bytes sent and total bytes, as reported by the video child's progress callback; both feed
     * notifyUploadProgress.
     */
    private long mMediaUploadSize;
    private long mMediaTotalSize;
    /**
     * Picture upload replies keyed by local file path, created on the first picture completion.
     */
    private HashMap<String, UploadPicPojo> picRetResults;

    private UploadProgressMonitorListener mUploadProgressMonitorListener;
    private String mSourceChannel;

    private static final String WRONG_FORMAT_PIC = "无效图片";
    private static final String WRONG_TOO_LARGE_PIC = "图片太大";
    private static final String UPLOAD_IMG_FAILED = "上传图片失败";


    /**
     * Stays empty until isUploadPicFail finds a failed reply and stores the matching message.
     */
    private String uploadPicErrorMsg;

    public UploadMultiModel(IMultiDataListener listener, String channel) {
        setDataListener(listener);
        mSourceChannel = channel;
    }

    /**
     * Synchronized on the same monitor as notifyUploadProgress, so the listener cannot be swapped
     * in the middle of a notification.
     */
    public synchronized void setUploadProgressMonitorListener(UploadProgressMonitorListener listener) {
        mUploadProgressMonitorListener = listener;
    }

    public void addVideoUploadModel(MediaEntity entity, String videoTitle) {
        // The total is reset so the video adds 0 to the overall total until its first progress
        // callback reports the real size.
        mMediaTotalSize = 0;
        UploadMediaModel model = new UploadMediaModel(this, (tag, uploadSize, totalSize) -> {
            mMediaUploadSize = uploadSize;
            mMediaTotalSize = totalSize;
            Loger.v(TAG, "mVideoUploadModel, mMediaUploadSize: " + mMediaUploadSize + ", mMediaTotalSize: " + mMediaTotalSize);
            notifyUploadProgress();
        });
        addDataModel(model);
        String videoFilePath = null;
        if (entity != null) {
            videoFilePath = entity.getPath();
            model.setUploadVideoAttr(entity.getVideoAspect(), entity.getThumbnailsPath(), entity.getDurationL());
        }
        // The channel must be set before setParam, because setParam creates the request and fixes
        // its base fields.
        model.setSourceChannel(mSourceChannel);
        model.setParam(videoFilePath, videoTitle);
    }


    public void addPicUploadModel(final List<String> filePathList) {
        // Resets the error text and both picture maps before the new list is registered.
        uploadPicErrorMsg = "";
        if (picProgresses == null) {
            picProgresses = new HashMap<>();
        } else {
            picProgresses.clear(); // if picProgresses not empty, we need to clear before reload
        }
        if (mPicSizeMap == null) {
            mPicSizeMap = new HashMap<>();
        } else {
            mPicSizeMap.clear();
        }

        if (filePathList != null) {
            final int fl = filePathList.size();
            for (int i = 0; i < fl; i++) {
                // Each progress callback first checks whether the size changed. Only when both the
                // cached size for the tag and the reported size are positive and differ is the
                // cache updated and the total recomputed. Example: cached 100 and reported 120
                // updates the entry and raises the total by 20; a cached 0 is never corrected.
                UploadPicModel uploadPicModel = new UploadPicModel(this, (tag, uploadSize, picSize) -> {
                    Long formerPicSize = mPicSizeMap.get(tag);
                    long fPicSize = (formerPicSize != null ? formerPicSize : 0L);
                    // cope with the file size chage scenario
                    if (picSize > 0 && fPicSize > 0 && picSize != fPicSize) {
                        Loger.w(TAG, "File size changed for key: " + tag + ", formerPicSize=" + fPicSize + ", new size=" + picSize);
                        mPicSizeMap.put(tag, picSize);
                        calculateTotalPicSize(); // re-calculate the total size of pictures
                    }
                    picProgresses.put(tag, uploadSize);
                    Loger.d(TAG, "UploadPicModel.progressChanged(), key=" + tag + ", uploadedSize: " + uploadSize + ", picTotalSize: " + mPicTotalSize);
                    notifyUploadProgress();
                });
                uploadPicModel.setSourceChannel(mSourceChannel);
                uploadPicModel.setParam(filePathList.get(i));
                uploadPicModel.setWatermark(SpConfig.isWatermark());
                addDataModel(uploadPicModel);
                // Sizes are keyed by each request's unique key and read from its content length
                // right after the file and watermark field are added.
                mPicSizeMap.put(uploadPicModel.getNetRequestUniKey(), (long) uploadPicModel.getContentSize());
            }
            calculateTotalPicSize();
            Loger.v(TAG, "addPicUploadModel,  picTotalSize: " + mPicTotalSize);
        }
    }

    /**
     * Sums every cached picture size into mPicTotalSize; an empty map gives 0.
     */
    private void calculateTotalPicSize() {
        mPicTotalSize = 0;
        final Collection<Long> picSizeSet = mPicSizeMap.values();
        for (long size : picSizeSet) {
            mPicTotalSize += size;
        }
    }


    @Override
    public void loadData() {
        // Before the children start, clears per-run progress, video bytes sent, error text and
        // picture results. The totals computed when the children were added are kept.
        if (picProgresses != null) {
            picProgresses.clear();  // if picProgresses not empty, we need to clear before reload
        }
        mMediaUploadSize = 0;
        uploadPicErrorMsg = "";
        if (picRetResults != null) {
            picRetResults.clear();
        }
        super.loadData();
    }

    @Override
    public void onDataModelComplete(BaseDataModel datModel, int dataType) {
        if (datModel != null) {
            Object respData = datModel.getResponseData();
            Loger.d(TAG, "onDataModelComplete, datModel: " + datModel + ", dataType: " + dataType);
            // Both the model type and the reply type are checked, so a child that finished without
            // a matching reply object is ignored.
            if (datModel instanceof UploadMediaModel && respData instanceof UploadVideoPojo) {
                uploadVideoPojo = (UploadVideoPojo) respData;
                UploadVideoPojo.UploadVideoLocalData videoLocalData = new UploadVideoPojo.UploadVideoLocalData();
                final UploadMediaModel mediaModel = (UploadMediaModel) datModel;
                videoLocalData.videoPath = mediaModel.getUploadVideoPath();
                videoLocalData.aspect = mediaModel.getUploadVideoAspect();
                videoLocalData.picUrl = mediaModel.getUploadVideoThumbPath();
                videoLocalData.durationL = mediaModel.getDurationL();
                uploadVideoPojo.setVideoLocalData(videoLocalData);
            } else if (datModel instanceof UploadPicModel && respData instanceof UploadPicPojo) {
                UploadPicPojo uploadPicResult = (UploadPicPojo) respData;
                if (picRetResults == null) {
                    picRetResults = new HashMap<String, UploadPicPojo>();
                }
                // Keyed by local path, so if two children upload the same path, only the later
                // reply is kept.
                String imgUrl = ((UploadPicModel) datModel).getLocalPicUrl();
                picRetResults.put(imgUrl, uploadPicResult);
                Loger.d(TAG, "key is " + imgUrl + "  value :" + uploadPicResult.getPicUrl(0));
            }
        }
    }

    /**
     * Sums bytes sent across pictures, skipping empty keys and null values; returns 0 before any
     * picture progress arrives.
     */
    private int getUploadPicSize() {
        int picUploadSize = 0;
        if (picProgresses != null && picProgresses.size() > 0) {
            for (Map.Entry<String, Long> elem : picProgresses.entrySet()) {
                String key = elem.getKey();
                if (!TextUtils.isEmpty(key)) {
                    Long valLong = elem.getValue();
                    if (valLong != null) {
                        picUploadSize += valLong;
                    }
                }
            }
        }
        return picUploadSize;
    }

    /**
     * Overall progress is picture bytes plus video bytes, over picture total plus video total.
     * Example: pictures of 100 and 200 bytes with 50 sent, plus video at 300 of 1000, reports 350
     * of 1300.
     */
    private synchronized void notifyUploadProgress() {
        if (mUploadProgressMonitorListener != null) {
            long picUploadSize = getUploadPicSize();
            final long uploadSize = picUploadSize + mMediaUploadSize;
            final long totalSize = mPicTotalSize + mMediaTotalSize;
            Loger.d(TAG, "notifyUploadProgress, uploadSize: " + uploadSize + ", totalSize: " + totalSize + ", mPicUploadSize: " + picUploadSize + ", mPicTotalSize: "
                    + mPicTotalSize + ", mMediaUploadSize: " + mMediaUploadSize + ", mMediaTotalSize: " + mMediaTotalSize);
            mUploadProgressMonitorListener.onUploadProgress(TAG, uploadSize, totalSize);
        }
    }

    public HashMap<String, UploadPicPojo> getUploadPicPojo() {
        return picRetResults;
    }

    /**
     * Returns true at the first reply whose isRetSuccess is false and stores that reply's message.
     * HashMap order is unspecified, so when several pictures fail, which message is kept is not
     * fixed.
     */
    public boolean isUploadPicFail() {
        if (picRetResults != null) {
            for (Map.Entry<String, UploadPicPojo> elem : picRetResults.entrySet()) {
                UploadPicPojo picPojo = elem.getValue();
                if (picPojo != null && !picPojo.isRetSuccess()) {
                    uploadPicErrorMsg = getRetMsg(picPojo.getCode());
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only meaningful after isUploadPicFail returns true. Otherwise it is empty, or null if
     * neither addPicUploadModel nor loadData has run.
     */
    public String getPicErrMsg() {
        return uploadPicErrorMsg;
    }

    public UploadVideoPojo getUploadVideoPojo() {
        return uploadVideoPojo;
    }

    /**
     * Maps reply code 26 to the invalid-picture message, 27 to the too-large message, and any
     * other code to the generic failure message.
     */
    private String getRetMsg(int code) {
        String retMsg;
        switch (code) {
            case 26:
                retMsg = WRONG_FORMAT_PIC;
                break;
            case 27:
                retMsg = WRONG_TOO_LARGE_PIC;
                break;
            default:
                retMsg = UPLOAD_IMG_FAILED;
        }
        return retMsg;
    }

    @Override
    public long getLastRefreshTime() {
        return 0;
    }
}
