package com.tencent.ilive.effect.light.render.protocal;

/** The GL thread that a render is attached to. */
public interface IRenderThread {
}
