/*
 * A media element whose start, stop and buffer methods do no work and report true or 0. Adding and
 * removing child and destination elements is passed unchanged to MediaElement.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;

public class MediaRecordElement extends MediaElement {

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void addChildElement(MediaElement element) {
        super.addChildElement(element);
    }

    @Override
    public void removeChildElement(MediaElement element) {
        super.removeChildElement(element);
    }

    @Override
    public void addDestElement(MediaElement element) {
        super.addDestElement(element);
    }

    @Override
    public int getDestElementNum() {
        return super.getDestElementNum();
    }

    @Override
    public String getElementType() {
        return mElementType;
    }

    /**
     * Returns 0 without reading the input buffer or filling the output buffer.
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
    public int input(MediaBuffer mediaBuffer) {
        return 0;
    }
}
