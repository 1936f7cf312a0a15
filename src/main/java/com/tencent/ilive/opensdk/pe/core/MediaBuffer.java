/*
 * Carries one unit of media between elements as a string-keyed map of data and metadata, named by
 * the AVMediaSetting keys, plus an int media type kept outside the map. copy and
 * setDescription(Map) merge entries into the existing map, so any key already present and not
 * overwritten survives.
 */
package com.tencent.ilive.opensdk.pe.core;

import java.util.HashMap;
import java.util.Map;

public class MediaBuffer {

    static final String TAG = "MediaPE|MediaBuffer";


    private Map<String, Object> mDescrption;


    public MediaBuffer() {
        mDescrption = new HashMap<String, Object>();
        mDescrption.clear();
    }

    /**
     * Stores the array reference under MEDIA_DATA, on top of the empty map made by the no-argument
     * constructor.
     */
    public MediaBuffer(byte[] data) {
	
        this();
        mDescrption.put(AVMediaSetting.MEDIA_DATA, data);
    }


    public void clear() {
        mDescrption.clear();
    }

    /**
     * Copies mediaType and puts every entry of the source map. Values are shared, not duplicated,
     * and a null source leaves this buffer unchanged.
     */
    public void copy(MediaBuffer data) {
	
        if (data == null || data.getDescriptionMap() == null)
            return;

        this.mediaType = data.mediaType;

        if (mDescrption != null)
            this.mDescrption.putAll(data.getDescriptionMap());
        else
            this.mDescrption = new HashMap<>(data.getDescriptionMap());
    }


    private int mediaType = 0;

    public void setType(int type) {
        mediaType = type;
    }

    public int getType() {
        return mediaType;
    }


    /**
     * Returns the live map, so edits made by the caller change this buffer.
     */
    public Map getDescriptionMap() {
        return mDescrption;
    }

    public Object getDescriptionValue(String key) {
        if (mDescrption != null)
            return mDescrption.get(key);
        else
            return null;
    }

    /**
     * A null map is ignored; nothing is cleared.
     */
    public void setDescription(Map description) {
        if (description != null) {
            if (mDescrption != null)
                mDescrption.putAll(description);
            else
                mDescrption = new HashMap<String, Object>(description);
        }
    }

    public void setDescription(String key, Object value) {
        if (mDescrption == null) {
            mDescrption = new HashMap<String, Object>();
        }
        mDescrption.put(key, value);
    }

    public interface AVMediaSetting {
        String VIDEO_FRAME = "video_frame";
        String VIDEO_WIDTH = "videoWidth";
        String VIDEO_HEIGHT = "videoHeight";
        String VIDEO_ROTATE = "rotate";
        String VIDEO_TEXTURE_ID = "videoTextureID";
        String AUDIO_DATA_BYTES = "AUDIO_DATA_BYTES";
        String AUDIO_DATA_SIZE = "AUDIO_DATA_SIZE";
        String MEDIA_DATA = "mediaData";
        String RECORD_AUDIO_DATA = "RECORD_AUDIO_DATA";
        String RECORD_VIDEO_DATA = "RECORD_VIDEO_DATA";
        String MEDIA_TYPE = "media_type";

        String AUDIO_DATA_BUFFER = "AUDIO_DATA_BUFFER";


    }
}
