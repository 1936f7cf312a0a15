/*
 * Runs the first processing step on each frame through an OES texture effect filter that draws to
 * a framebuffer. By default the filter flips in Y but not in X. The node keeps the flip flags, and
 * its filter can change the X flag at run time. The node also exposes the filter's texture matrix
 * and output texture id.
 */
package com.tencent.ilive.effect.light.render.node;

import com.tencent.ilive.effect.light.render.filter.OESTextureEffectFilter;
import com.tencent.tavkit.ciimage.CIImage;
import com.tencent.tavkit.composition.video.RenderInfo;

public class PreEffectNode extends BaseEffectNode {
    private static final String TAG = "PreEffectNode";
    private OESTextureEffectFilter mPreEffectRender;
    private boolean mFlipX;
    private boolean mFlipY;

    public PreEffectNode() {
        mFlipY = true;
        // The renderer is built and configured in the node's constructor, but its shader is only
        // set up once createFilter builds a PreEffectFilter.
        mPreEffectRender = new OESTextureEffectFilter();
        mPreEffectRender.setDrawToFrameBuffer(true);
        flipFilter();
    }

    @Override
    public Filter createFilter() {
        return new PreEffectFilter();
    }

    public float[] getTextureMatrix() {
        return mPreEffectRender.getTextureMatrix();
    }

    public int getTextureId() {
        CIImage outputImage = mPreEffectRender.getOutputImage();
        // Returns 0 when nothing has been rendered yet.
        if (outputImage == null) {
            return 0;
        }
        return outputImage.getDrawTextureInfo().textureID;
    }

    @Override
    public String getReportKey() {
        return TAG;
    }

    private void flipFilter() {
        // Always pushes both flags together, so changing X keeps the current Y.
        mPreEffectRender.setFlip(mFlipX, mFlipY);
    }

    class PreEffectFilter implements Filter {

        public PreEffectFilter() {

            mPreEffectRender.initShader();
        }

        @Override
        public boolean isNeedApply(RenderInfo renderInfo) {
            // Applies on every frame, with no configure check unlike other nodes.
            return true;
        }

        @Override
        public void apply(ImageParams imageParams, RenderInfo renderInfo) {
            mPreEffectRender.render(imageParams, renderInfo);
        }

        public void setFlipX(boolean flipX) {
            mFlipX = flipX;
            flipFilter();
        }

        @Override
        public void release() {
            // After releasing the renderer, the flags go back to the constructor defaults of X
            // false and Y true.
            mPreEffectRender.release();
            mFlipX = false;
            mFlipY = true;
        }
    }
}
