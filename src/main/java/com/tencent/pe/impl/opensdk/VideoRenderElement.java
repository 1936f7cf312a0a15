/*
 * Video element with no behaviour of its own: doProcess, postOutputData and input return 0 without
 * reading or writing buffers, start and stop report success, and the child and destination methods
 * just defer to MediaElement.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;

public class VideoRenderElement extends MediaElement {
    @Override
    public String getElementType() {
        return mElementType;
    }

    @Override
    public int doProcess(MediaBuffer inBuf, MediaBuffer outBuf) {
        return 0;
    }

    /**
     * The bare return 0 means MediaElement's own output handling never runs for this element.
     */
    @Override
    public int postOutputData(MediaBuffer outBuf) {
        return 0;
    }

    @Override
    public int input(MediaBuffer buffer) {
        return 0;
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
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
