package com.tencent.ilive.effect.light.render.context;

import com.tencent.tav.decoder.RenderContext;

/** The camera's GL context, current on the render thread, that the chain's CIContext draws in. */
public class CameraRenderContext extends RenderContext {
}
