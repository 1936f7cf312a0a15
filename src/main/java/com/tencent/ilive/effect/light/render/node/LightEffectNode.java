/*
 * Wraps a light-effect engine as a render node: the public setters and sticker controls forward
 * straight to one engine instance, and the inner filter drives that engine once per frame.
 * needRender gates the filter, so frames are only processed after a configure object with the
 * light effect open has been set. Each frame, the filter feeds the first video channel's texture
 * to the engine and renders at the frame time. It then puts back either the engine's result, a
 * vertically flipped copy of the origin texture, or the untouched input.
 */
package com.tencent.ilive.effect.light.render.node;

import android.opengl.GLES20;

import com.tencent.ilive.effect.light.render.chain.LightFilterConfigure;
import com.tencent.ilive.effect.light.render.light.WSLightEngine;
import com.tencent.ilive.effect.light.render.listerner.AIDataListener;
import com.tencent.ilive.effect.light.render.listerner.MaterialPresetDataListener;
import com.tencent.ilive.effect.light.render.listerner.RecordListener;
import com.tencent.ilive.effect.light.render.listerner.TipsListener;
import com.tencent.ilive.effect.light.render.model.CameraModel;
import com.tencent.ilive.effect.light.render.model.SoAndModel;
import com.tencent.ilive.effect.light.render.protocal.INode;
import com.tencent.tav.coremedia.TextureInfo;
import com.tencent.tavkit.ciimage.CIContext;
import com.tencent.tavkit.ciimage.CIImage;
import com.tencent.tavkit.composition.video.RenderInfo;

import java.util.HashMap;

import org.light.CameraConfig;

public class LightEffectNode extends BaseEffectNode implements INode {

    private static final String TAG = "LightEffectNode";
    private LightFilterConfigure mConfigure;
    /**
     * Single engine shared by every setter on the node and by the inner filter, so settings made
     * through the node apply to the frames the filter renders.
     */
    private WSLightEngine mWSLightEngine = new WSLightEngine();

    public void setTipsListener(TipsListener tipsListener) {
        mWSLightEngine.setTipsListener(tipsListener);
    }

    public void setSoAndModel(SoAndModel soAndModel) {
        mWSLightEngine.setSoAndModel(soAndModel);
    }

    public void setAIDataListener(AIDataListener aiDataListener) {
        mWSLightEngine.setAIDataListener(aiDataListener);
    }

    public void setMaterialPresetDataListener(MaterialPresetDataListener materialPresetDataListener) {
        mWSLightEngine.setMaterialPresetDataListener(materialPresetDataListener);
    }

    public void setRecordListener(RecordListener recordListener) {
        mWSLightEngine.setRecordListener(recordListener);
    }

    public void setPhoneRotation(CameraConfig.DeviceCameraOrientation deviceCameraOrientation) {
        mWSLightEngine.setPhoneRotation(deviceCameraOrientation);
    }

    public void setCameraType(boolean isFrount) {
        mWSLightEngine.setCameraType(isFrount);
    }

    public void setPresetData(HashMap<String, String> presetData) {
        mWSLightEngine.setPresetData(presetData);
    }

    public void stickerPlay() {
        mWSLightEngine.stickerPlay();
    }

    public void stickerPause() {
        mWSLightEngine.stickerPause();
    }

    public void stickerReset() {
        mWSLightEngine.stickerReset();
    }

    public void stickerMute() {
        mWSLightEngine.stickerMute();
    }

    public void stickerUnmute() {
        mWSLightEngine.stickerUnmute();
    }

    @Override
    public Filter createFilter() {
        return new LightFilter();
    }

    @Override
    public void setConfigure(LightFilterConfigure lightFilterConfigure) {
        mConfigure = lightFilterConfigure;
    }

    @Override
    public boolean needRender() {
        return mConfigure != null && mConfigure.isOpenLightEffect();
    }

    @Override
    public void updateModel(CameraModel cameraModel, int configNeedUpdates) {
        mWSLightEngine.updateCameraModel(cameraModel, configNeedUpdates);
    }

    public void contrastWithOrigin(boolean flag) {
        mWSLightEngine.contrastWithOrigin(flag);
    }

    public void reloadEmptyTemplate() {
        mWSLightEngine.reloadEmptyTemplate();
    }

    @Override
    public boolean needUpdate(int configNeedUpdates) {
        return (configNeedUpdates & 0x1e) != 0;
    }

    @Override
    public String getReportKey() {
        return TAG;
    }

    /**
     * Per-frame filter that reads and writes the node's engine; it also caches one flipped texture
     * across frames.
     */
    class LightFilter implements Filter {

        /**
         * lastInputTexture records the size of the previous origin frame so a size change can be
         * detected, and flippedTexture is the reusable render target for the flipped copy.
         */
        private TextureInfo lastInputTexture;
        private TextureInfo flippedTexture;

        @Override
        public boolean isNeedApply(RenderInfo renderInfo) {
            return needRender();
        }

        @Override
        public void apply(ImageParams imageParams, RenderInfo renderInfo) {
            // Reads the first video channel, so at least one channel must be present; the engine's
            // input and output size are both taken from this texture.
            TextureInfo drawTextureInfo = imageParams.videoChannelImages.get(0).getImage().getDrawTextureInfo();
            mWSLightEngine.setInputTexture(drawTextureInfo.textureID, drawTextureInfo.width, drawTextureInfo.height);
            mWSLightEngine.setOutputSize(drawTextureInfo.width, drawTextureInfo.height);
            // The engine renders with the frame time in microseconds, before its init state is
            // checked below.
            mWSLightEngine.render(renderInfo.getTime().getTimeUs());

            int outputTextureId;
            if (mWSLightEngine.isLightInited()) {
                outputTextureId = selectOutputTexture(drawTextureInfo.width, drawTextureInfo.height, renderInfo);
            } else {
                outputTextureId = drawTextureInfo.textureID;
            }


            // The chosen texture id is wrapped in a new 2D texture image and replaces the first
            // channel's image, so later filters and the record callback see this output.
            CIImage image = new CIImage(new TextureInfo(outputTextureId, GLES20.GL_TEXTURE_2D, drawTextureInfo.width, drawTextureInfo.height, 0));

            imageParams.videoChannelImages.get(0).setImage(image);
        }

        private int selectOutputTexture(int width, int height, RenderInfo renderInfo) {
            // When the engine reports origin mode, its origin texture is copied through a flip;
            // otherwise its result texture id is returned as is.
            if (mWSLightEngine.isOrigin()) {
                return renderFlippedTexture(mWSLightEngine.getOriginTexture(), width, height, renderInfo);
            } else {
                return mWSLightEngine.getResultTexture();
            }
        }

        private int renderFlippedTexture(int textureID, int width, int height, RenderInfo renderInfo) {
            // The cached target is kept while the size matches; on a change such as 720x1280
            // followed by 1080x1920, the old texture is released and a new one is made below.
            if (lastInputTexture != null && (lastInputTexture.width != width || lastInputTexture.height != height)) {
                flippedTexture.release();
                flippedTexture = null;
            }
            CIImage image;
            lastInputTexture = new TextureInfo(textureID, GLES20.GL_TEXTURE_2D, width, height, 0);
            image = new CIImage(lastInputTexture);
            // Allocates only on the first call or after the size-change release above.
            if (flippedTexture == null) {
                flippedTexture = CIContext.newTextureInfo(width, height);
            }
            image.applyFlip(false, true);
            // The flipped image is drawn into the cached texture through the frame's CIContext,
            // and that texture's id is what reaches the output.
            renderInfo.getCiContext().convertImageToTexture(image, flippedTexture);
            return flippedTexture.textureID;
        }

        @Override
        public void release() {
            // Releases the shared engine as well as the cached flipped texture, if one was ever
            // made.
            mWSLightEngine.release();
            if (flippedTexture != null) {
                flippedTexture.release();
            }
        }
    }
}
