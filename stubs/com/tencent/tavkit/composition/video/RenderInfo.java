// Stand-in for the TAV kit's per-frame render info (com.tencent.tavkit, outside code; a renderer): the
// frame's time, the render size and the context to draw with.
package com.tencent.tavkit.composition.video;

import com.tencent.tav.coremedia.CGSize;
import com.tencent.tav.coremedia.CMTime;
import com.tencent.tavkit.ciimage.CIContext;

public class RenderInfo {
    private final CMTime time;
    private final CGSize renderSize;
    private final CIContext ciContext;

    public RenderInfo(CMTime time, CGSize renderSize, CIContext ciContext) {
        this.time = time;
        this.renderSize = renderSize;
        this.ciContext = ciContext;
    }

    public CMTime getTime() {
        return time;
    }

    public int getRenderWidth() {
        return renderSize == null ? 0 : (int) renderSize.width;
    }

    public int getRenderHeight() {
        return renderSize == null ? 0 : (int) renderSize.height;
    }

    public CIContext getCiContext() {
        return ciContext;
    }
}
