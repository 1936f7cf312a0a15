/*
 * Draws a texture with one OpenGL ES 2.0 program onto a full-screen quad, either to the currently
 * bound target or into an owned framebuffer whose texture becomes the output. initShader must run
 * on a thread with a current GL context; until the program handle is positive, every render call
 * passes its input through. Each draw goes useProgram, then drawFrame, which feeds vertex and
 * texture coordinates, binds the input to unit 0, and runs the onDrawBegin, onDrawFrame and
 * onDrawAfter hooks that subclasses override to add uniforms or change the draw. The CIImage
 * overload reads the first video channel's texture and swaps in the framebuffer image.
 */
package com.tencent.ilive.effect.light.render.filter;

import android.opengl.GLES20;

import com.tencent.ilive.effect.light.render.node.ImageParams;
import com.tencent.ilive.effect.light.render.openglrender.GlUtil;
import com.tencent.ilive.effect.light.render.video.FrameBuffer;
import com.tencent.tav.coremedia.TextureInfo;
import com.tencent.tavkit.ciimage.CIImage;
import com.tencent.tavkit.composition.video.RenderInfo;

import java.nio.FloatBuffer;

public class GLEffectFilter {

    /**
     * Names looked up in whatever shader pair is passed in, so custom shaders must declare these
     * same attribute and uniform names.
     */
    protected static final String KEY_POSITION = "position";
    protected static final String KEY_COORDINATE = "inputTextureCoordinate";
    protected static final String KEY_IMAGE_TEXTURE = "inputImageTexture";
    /**
     * bindTexture skips any unit index of 32 or more.
     */
    protected static final int MAX_TEXTURE_INDEX = 32;

    protected final String vertexShader;
    protected final String fragmentShader;
    /**
     * Stays -1 until initShader links a program; any value not above zero counts as no program.
     */
    protected int mProgramHandle = -1;

    /**
     * When false, render draws into whatever framebuffer is bound and returns the input texture
     * id.
     */
    protected boolean drawToFbo = false;

    protected FrameBuffer mFrameBuffer;

    /**
     * Output wrappers around the framebuffer texture, rebuilt whenever the framebuffer is
     * reallocated for a new size.
     */
    protected TextureInfo mOutputTexture;
    protected CIImage mOutputImage;
    /**
     * Two floats per vertex and four vertices, drawn as a triangle strip.
     */
    protected int mCoordinatePerVertex = 2;
    protected int mVertexCount = 4;

    protected FloatBuffer mVertexBuffer;
    protected FloatBuffer mTextureBuffer;

    protected int mPositionHandle;
    protected int mTextureCoordinateHandle;
    protected int mImageTextureHandle;

    protected static final String VERTEX_SHADER =
            "precision highp float;\n"
                    + "attribute vec4 position;\n"
                    + "attribute vec2 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main(void) {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                    + "}";

    protected static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}";



    protected GLEffectFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // Buffers are made here and again in initShader after release nulls them, so a released
        // filter can be initialized again.
        mVertexBuffer = GlUtil.createFloatBuffer(CoordinateUtils.DEFAULT_VERTICES);
        mTextureBuffer = GlUtil.createFloatBuffer(CoordinateUtils.TEXTURE_VERTICES);
    }

    public GLEffectFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setDrawToFrameBuffer(boolean draw) {
        drawToFbo = draw;
    }

    /**
     * Only channel 0 is drawn. Its image is replaced only when mOutputImage exists, which needs
     * drawToFbo; otherwise the frame goes to the bound target and the channel keeps its image.
     */
    public void render(ImageParams params, RenderInfo renderInfo) {
        if (!programAvailable()) {
            return;
        }
        if (params.videoChannelImages.isEmpty()) {
            return;
        }
        CIImage ciImage = params.videoChannelImages.get(0).getImage();
        if (ciImage == null) {
            return;
        }
        TextureInfo sourceTextureInfo = ciImage.getDrawTextureInfo();
        if (sourceTextureInfo == null) {
           return;
        }

        // The destination size comes from renderInfo; the source size is passed on but the base
        // draw doesn't use it.
        render(sourceTextureInfo.textureID, sourceTextureInfo.width, sourceTextureInfo.height, renderInfo.getRenderWidth(), renderInfo.getRenderHeight());

        if (mOutputImage != null) {
            params.videoChannelImages.get(0).setImage(mOutputImage);
        }

    }

    public CIImage getOutputImage() {
        return mOutputImage;
    }

    /**
     * Returns the framebuffer texture when drawing to one, else the input id, which is also
     * returned when no program exists.
     */
    public int render(int texId, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        if (!programAvailable()) {
            return texId;
        }

        if (drawToFbo) {
            bindFrameBuffer(dstWidth, dstHeight);
        }

        useProgram();
        drawFrame(texId);

        if (drawToFbo) {
            unbindFrameBuffer();
        }

        return drawToFbo ? mFrameBuffer.getTextureId() : texId;
    }

    /**
     * Resetting the handle to -1 makes render pass input through until initShader runs again; the
     * nulled buffers are recreated there.
     */
    public void release() {
        mProgramHandle = -1;
        if (mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
        mOutputTexture = null;
        mOutputImage = null;
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
            mVertexBuffer = null;
        }
        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
            mTextureBuffer = null;
        }
    }

    protected void onDrawBegin() {

    }

    protected void onDrawAfter() {

    }

    /**
     * Links only while the handle isn't positive, so repeat calls reuse the program; locations are
     * looked up only for a usable program.
     */
    public void initShader() {
        if (mProgramHandle <= 0) {
            mProgramHandle = GlUtil.createProgram(vertexShader, fragmentShader);
        }

        if (mVertexBuffer == null) {
            mVertexBuffer = GlUtil.createFloatBuffer(CoordinateUtils.DEFAULT_VERTICES);
        }
        if (mTextureBuffer == null) {
            mTextureBuffer = GlUtil.createFloatBuffer(CoordinateUtils.TEXTURE_VERTICES);
        }

        if (programAvailable()) {
            mPositionHandle = getAttributeLocation(KEY_POSITION);
            mTextureCoordinateHandle = getAttributeLocation(KEY_COORDINATE);
            mImageTextureHandle = getUniformLocation(KEY_IMAGE_TEXTURE);
        }
    }

    /**
     * Reuses the framebuffer while the size matches; a size change, e.g. 720x1280 to 1080x1920,
     * frees it and clears the output image so both are rebuilt at 1080x1920. Output wrappers are
     * created once per framebuffer.
     */
    protected void bindFrameBuffer(int dstWidth, int dstHeight) {
        if (mFrameBuffer != null && (mFrameBuffer.getWidth() != dstWidth || mFrameBuffer.getHeight() != dstHeight)) {
            mFrameBuffer.release();
            mFrameBuffer = null;
            mOutputTexture = null;
            mOutputImage = null;
        }
        if (mFrameBuffer == null) {
            mFrameBuffer = new FrameBuffer(dstWidth, dstHeight);
            mFrameBuffer.init();
        }
        if (mFrameBuffer != null) {
            mFrameBuffer.bindFrameBuffer();
        }

        if (mOutputImage == null) {
            if (mFrameBuffer != null) {
                mOutputTexture = new TextureInfo(mFrameBuffer.getTextureId(), GLES20.GL_TEXTURE_2D, dstWidth, dstHeight, 0);
                mOutputImage = new CIImage(mOutputTexture);
            }
        }
    }

    /**
     * Subclasses return another target, and drawTexture binds the input texture to unit 0 on it.
     */
    protected int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected void drawFrame(int textureId) {
        drawTexture(textureId, mVertexBuffer, mTextureBuffer);
    }

    /**
     * Coordinates come from client-side buffers with stride 0, meaning tightly packed pairs.
     */
    protected void drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // 把顶点和纹理坐标传进去
        GLES20.glVertexAttribPointer(mPositionHandle, mCoordinatePerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mCoordinatePerVertex, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

        // 将最终的纹理句柄传给片元着色器中
        bindTexture(mImageTextureHandle, textureId, 0, getTextureType());

        // Hooks run after the input is bound and before the attributes are disabled, so uniforms
        // set in onDrawBegin apply to this draw.
        onDrawBegin();

        onDrawFrame();

        onDrawAfter();

        // 清除数据，不影响后续画面渲染
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
    }

    protected void unbindFrameBuffer() {
        if (mFrameBuffer != null) {
            mFrameBuffer.unbindFrameBuffer();
        }
    }

    protected void useProgram() {
        GLES20.glUseProgram(mProgramHandle);
    }

    protected void onDrawFrame() {
        // Four vertices as a strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);
    }

    protected boolean programAvailable() {
        return mProgramHandle > 0;
    }

    protected int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(mProgramHandle, name);
    }

    protected int getAttributeLocation(String name) {
        return GLES20.glGetAttribLocation(mProgramHandle, name);
    }

    /**
     * Activates unit GL_TEXTURE0 + index, binds the texture there and points the sampler at that
     * unit; index 2, for example, uses GL_TEXTURE2 and sets the sampler to 2.
     */
    protected static void bindTexture(int handle, int textureId, int index, int type) {
        if (index >= MAX_TEXTURE_INDEX) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(type, textureId);
        GLES20.glUniform1i(handle, index);
    }

    protected static void bindTexture(int handle, int textureId, int index) {
        bindTexture(handle, textureId, index, GLES20.GL_TEXTURE_2D);
    }


    protected static void bindValue(int handle, float value) {
        GLES20.glUniform1f(handle, value);
    }

    /**
     * Returns true in this class and is not consulted by render itself.
     */
    public boolean enableRender() {
        return true;
    }
}
