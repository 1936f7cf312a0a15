/*
 * Cover service contract: init takes the adapter supplying dependencies, and UploadCover reports a
 * room's uploaded file through the callback.
 */
package com.tencent.ilivesdk.coverservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface CoverServiceInterface extends ServiceBaseInterface {
    public void init(CoverServiceAdapter adapter);

    public void UploadCover(String roomId, String coverType, String fileName, UploadCoverCallback callback);
}
