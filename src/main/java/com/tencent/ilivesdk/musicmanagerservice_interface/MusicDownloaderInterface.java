/*
 * Downloads both files of a song into the folder given by setFolder. The listener reports progress
 * as a rate, a failure with the failing URL, error code and message, or completion with the source
 * URL and local file of both the original and the accompaniment.
 */
package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.music.MusicItem;

/** Downloads a song's original and accompaniment files into a folder. */
public interface MusicDownloaderInterface {
    void setFolder(String folder);

    void download(MusicItem item, MusicDownloadListener listener);

    interface MusicDownloadListener {
        void downloadFailed(MusicItem musicItem, String url, int errorCode, String errorMsg);

        void onProgressUpdate(MusicItem musicItem, int rate);

        void downloadComplete(MusicItem musicItem, String originUrl, String originFile, String accompanyUrl,
                              String accompanyFile);
    }
}
