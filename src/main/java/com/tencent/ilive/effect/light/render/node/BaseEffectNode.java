package com.tencent.ilive.effect.light.render.node;

import com.tencent.tavkit.composition.video.RenderInfo;

/**
 * One step of the render chain. The dispatcher orders nodes by their index (-1 until set, then
 * taken from RenderEffectNodeOrderUtils by class name) and asks each for the filter that renders it.
 */
public abstract class BaseEffectNode {
    private int mNodeIndex = -1;

    public int getNodeIndex() {
        return mNodeIndex;
    }

    public void setNodeIndex(int nodeIndex) {
        mNodeIndex = nodeIndex;
    }

    public String getEffectId() {
        return getReportKey();
    }

    public abstract Filter createFilter();

    public abstract String getReportKey();

    public void release() {
    }

    /** The per-frame work of a node. */
    public interface Filter {
        boolean isNeedApply(RenderInfo renderInfo);

        void apply(ImageParams imageParams, RenderInfo renderInfo);

        void release();
    }
}
