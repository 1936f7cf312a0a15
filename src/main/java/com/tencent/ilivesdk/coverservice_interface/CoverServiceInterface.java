package com.tencent.ilivesdk.coverservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface CoverServiceInterface extends ServiceBaseInterface {
    /**
     * Takes the adapter that supplies login, HTTP, logging and the environment flag.
     */
    public void init(CoverServiceAdapter adapter);

    /** Uploads the cropped cover fileName (made from the picture at srcPath) for the room. */
    public void UploadCover(String srcPath, String roomId, String fileName, UploadCoverCallback callback);
}
