// Stand-in for the TAV kit's render context (com.tencent.tav, outside code; a renderer): the GL
// context that a CIContext draws in; here the caller's current one.
package com.tencent.tav.decoder;

public class RenderContext {
    public void release() {
    }
}
