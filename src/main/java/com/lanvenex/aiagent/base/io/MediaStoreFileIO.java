/*
 * Holds the MediaStore external audio content URI and the standard music directory name as
 * constants.
 */
package com.lanvenex.aiagent.base.io;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class MediaStoreFileIO {
    private final static Uri audioContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private final static String musicDirectory = Environment.DIRECTORY_MUSIC;
}
