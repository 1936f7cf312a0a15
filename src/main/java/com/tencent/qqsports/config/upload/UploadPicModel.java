/*
 * Uploads a single picture under the picture0 field to the image upload endpoint, with an optional
 * watermark flag, and parses the reply as UploadPicPojo.
 */
package com.tencent.qqsports.config.upload;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.servicepojo.UploadPicPojo;

public class UploadPicModel extends UploadFileModel<UploadPicPojo> {
    private static final String KEY_WATERMARK = "watermark";
    private String localPicUrl;

    public UploadPicModel(IDataListener iDataListener, UploadProgressMonitorListener listener) {
        super(iDataListener, listener);
    }

    public void setParam(String filePath) {
        this.localPicUrl = filePath;
        addImgFile("picture0", filePath);
    }

    /**
     * UploadMultiModel uses this local path as the key for this picture's result.
     */
    String getLocalPicUrl() {
        return localPicUrl;
    }

    /**
     * Sent as form field watermark, with value 1 or 0, on the same request as the picture.
     */
    public void setWatermark(boolean watermark) {
        setParams(KEY_WATERMARK, watermark ? "1" : "0");
    }

    @Override
    protected Class<?> getClazz() {
        return UploadPicPojo.class;
    }

    @Override
    protected String getUrl(int actionType) {
        return URLConstants.getUrl() + "imgUpload/userMultiUpload";
    }

}
