/*
 * Exposes the shared description dictionary of a sending element. When the request contains
 * "sender_qualityparam", it first checks that the AV context, its room and the room's quality
 * stats are present, logging whichever is missing. Start, stop and the buffer methods do no work
 * and report success or zero.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.base.LogUtils;
import com.tencent.impl.AVContextModel;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class AudioSenderElement extends MediaElement {
    static final String TAG = "MediaPE|AudioSenderElement";

    @Override
    public String getElementType() {
        return mElementType;
    }

    @Override
    public MediaDictionary getDescription(MediaArray array) {
        // The check's boolean result is dropped, and mediaBaseDictionary is returned whether or
        // not the check passed.
        if (array.contains("sender_qualityparam")) {
            processMediaInfoPacket(mediaBaseDictionary);
        }
        return mediaBaseDictionary;
    }

    /**
     * Returns false for a null dictionary, context or room; a null quality-stats object is only
     * logged and still gives true. The dictionary is checked but never written here.
     */
    private boolean processMediaInfoPacket(MediaDictionary dictionary) {
        if (dictionary == null) {
            LogUtils.getLogger().i(TAG, "->processMediaInfoPacket(MediaDictionary dictionary).dictionary is null");
            return false;
        }

        if (AVContextModel.getInstance().getAVContext() == null) {
            LogUtils.getLogger().i(TAG, "->processMediaInfoPacket(MediaDictionary dictionary)->AVContextModel.getInstance().getAVContext() is null");
            return false;
        }

        if (AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "->processMediaInfoPacket(MediaDictionary dictionary)->AVContextModel.getInstance().getAVContext().getRoom()  is null");
            return false;
        }

        if (AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats() == null) {
            LogUtils.getLogger().i(TAG, "->processMediaInfoPacket(MediaDictionary dictionary)AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats() is null");
        }

        return true;
    }

    /**
     * Does no processing and leaves both buffers untouched; 0 comes back for every call, as it
     * also does from input and postOutputData.
     */
    @Override
    public int doProcess(MediaBuffer mediaBufferIn, MediaBuffer mediaBufferOut) {
        return 0;
    }

    @Override
    public int postOutputData(MediaBuffer mediaBuffer) {
        return 0;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public int input(MediaBuffer mediaBuffer) {
        return 0;
    }
}
