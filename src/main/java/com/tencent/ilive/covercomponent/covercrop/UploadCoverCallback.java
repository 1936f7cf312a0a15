package com.tencent.ilive.covercomponent.covercrop;

/**
 * The cover upload result as the crop page receives it: the cover service's callback.
 */
public interface UploadCoverCallback extends com.tencent.ilivesdk.coverservice_interface.UploadCoverCallback {
}
