/*
 * Loads preview sprite sheets for a seek position and reports the result through a single
 * PreviewImageListener. On-demand video goes through parseNetVideoInfo, then loadPreviewBitmap,
 * which builds the sheet URL from the parsed data and the link. Live video goes through
 * loadLivePreviewBitmap, and its LivePreviewModel replies in onDataComplete or onDataError. Both
 * paths end in the shared image fetch and in notifySuccess or notifyFail, which pass on
 * mPreviewData and mPosition as they stand at callback time.
 */
package com.tencent.qqsports.player.module.videopreview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.videopreview.model.LivePreviewModel;
import com.tencent.qqsports.player.module.videopreview.pojo.PreviewInterface;

/**
 * Description: 播放器内拖动seek时，由控制器调度控制管理的快进概览图预览管理器
 *
 */
public class VideoPreviewManager implements IDataListener {
    private static final String TAG = "VideoPreviewManager";

    /**
     * Holds the position of the latest request, and a callback reports whatever value it holds at
     * that moment.
     */
    private long mPosition;

    private PreviewInterface mPreviewData;
    private String mLink;
    /**
     * The last net video info object passed in, and the outcome of parsing it. Object identity,
     * not content, decides whether to parse again.
     */
    private TVKNetVideoInfo mTvkNetVideoInfo;
    private boolean bParseSuccess;

    private PreviewImageListener mPreviewImageListener;
    private LivePreviewModel mLiveModel;

    public long getPosition() {
        return mPosition;
    }

    public PreviewInterface getPreviewData() {
        return mPreviewData;
    }

    public void setPreviewImageListener(PreviewImageListener listener) {
        mPreviewImageListener = listener;
    }

    /**
     * 解析NetVideoInfo数据
     *
     * @param netVideoInfo 播放器需要的网络设置参数
     */
    public boolean parseNetVideoInfo(TVKNetVideoInfo netVideoInfo) {
        if (mTvkNetVideoInfo == netVideoInfo) {
            return bParseSuccess;
        }
        if (netVideoInfo == null) {
            bParseSuccess = false;
            return false;
        }
        String pl = netVideoInfo.getPLString();
        int plType = netVideoInfo.getPLType();
        String lnk = netVideoInfo.getLnk();
        Loger.d(TAG, "parseNetVideoInfo pl:"+pl+",plType:"+plType+",lnk:"+lnk);
        mTvkNetVideoInfo = netVideoInfo;
        return parseNetVideoInfoInternal(pl, lnk, plType);
    }

    private boolean parseNetVideoInfoInternal(String pl, String lnk, int plType) {
        boolean bRet = false;
        // Missing preview text or link fails at once and leaves the earlier mPreviewData and mLink
        // in place.
        if (TextUtils.isEmpty(pl) || TextUtils.isEmpty(lnk)) {
            bParseSuccess = false;
            return false;
        }
        mLink = lnk;
        // plType 2 goes to the XML parser and 1 to the JSON parser; any other type leaves
        // mPreviewData as it was.
        if (plType == 2) {
            mPreviewData = PreviewDataParser.parseXmlPreviewData(pl);
        } else if (plType == 1) {
            mPreviewData = PreviewDataParser.parseJsonPreviewData(pl);
        }
        if (mPreviewData != null && mPreviewData.isValid()) {
            bRet = true;
        }
        bParseSuccess = bRet;
        return bRet;
    }

    public void loadPreviewBitmap(long position) {
        // Call only after parseNetVideoInfo has succeeded, because mPreviewData is read without a
        // null check.
        mPosition = position;
        String bitmapUrl = mPreviewData.getBigImgUrl(position, mLink);
        Loger.d(TAG, "seek:position:" + position + ", url="+bitmapUrl);
        loadBitmap(bitmapUrl);
    }

    public void loadLivePreviewBitmap(long position, String liveId) {
        mPosition = position;
        if (mLiveModel == null) {
            mLiveModel = new LivePreviewModel(this);
        }
        mLiveModel.setVid(liveId);
        mLiveModel.loadData(position);
    }

    private void loadBitmap(String bitmapUrl) {
        ImageFetcher.loadBitmap(bitmapUrl, 0, 0, new IBitmapLoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                Loger.d(TAG, "onBitmapLoaded bitmapUrl="+url);
                notifySuccess(bitmap);
            }

            @Override
            public void onBitmapLoadFailed(String s) {
                // Download failures pass false, so the controller keeps trying on later drag
                // updates.
                notifyFail(false);
            }
        });
    }

    public void notifySuccess(final Bitmap bitmap) {
        if (mPreviewImageListener != null) {
            mPreviewImageListener.onSuccess(bitmap, mPreviewData, mPosition);
        }
    }

    public void notifyFail(boolean breakPreview) {
        if (mPreviewImageListener != null) {
            mPreviewImageListener.onFail(breakPreview);
        }
    }

    public void clear() {
        mPreviewData = null;
        mLink = null;
        // Clearing mTvkNetVideoInfo forces the next parseNetVideoInfo call to parse again, even
        // when given the same object.
        mTvkNetVideoInfo = null;
        bParseSuccess = false;
        if (mLiveModel != null) {
            mLiveModel.clear();
            mLiveModel.onDestroy();
        }
    }

    @Override
    public void onDataComplete(BaseDataModel model, int retCode) {
        if (model instanceof LivePreviewModel) {
            LivePreviewModel liveModel = (LivePreviewModel) model;
            // The live reply replaces mPreviewData. Its sheet URL is built with a null link,
            // unlike the on-demand path.
            mPreviewData = liveModel.getResponseData();
            if (mPreviewData == null || !mPreviewData.isValid()) {
                notifyFail(false);
            } else {
                String bitmapUrl = mPreviewData != null ? mPreviewData.getBigImgUrl(mPosition, null) : null;
                Loger.d(TAG, "Live preview .  mPosition:" + mPosition + ", url=" + bitmapUrl);
                loadBitmap(bitmapUrl);
            }
        }
    }

    @Override
    public void onDataError(BaseDataModel model, int retCode, String dataSourceTag, int errSource) {
        Loger.d(TAG, "onDataError retCode=" + retCode + ", retMsg=" + dataSourceTag);
        // Live data errors pass true, which stops the controller's requests until it resets its
        // flag.
        notifyFail(true);
    }
}
