/*
 * Abstract base for OpenGL ES renderers that draw a full-viewport quad textured with frame data
 * and can send that drawing to an offscreen framebuffer for read-back. Subclasses implement setup,
 * draw, drawFBO and destroy, and this class builds the direct, native-order index, vertex and
 * texture-coordinate buffers they bind. setCropValue and setRoteTexture rebuild those buffers. For
 * read-back, initFBO creates a colour texture, a depth renderbuffer and a same-sized GLES 3.0
 * pixel pack buffer; bindFBO and unbindFBO bracket drawing into it, and readPBO copies the pixels
 * out.
 */
package com.tencent.ilivesdk.opengl.render;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import com.tencent.ilivesdk.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class GLRender {

    private final static String TAG = "Render|GLRender";

    /**
     * Returned by isSetup; this class only reads it and never assigns it.
     */
    protected boolean init = false;
    protected ShortBuffer drawListBuffer;
    protected FloatBuffer vertexBuffer;
    /**
     * Mirrored variants of squareCoords: the horizontal one negates x, the vertical one negates y,
     * and the last negates both.
     */
    protected FloatBuffer vertexBuffer_horizonal_reverse;
    protected FloatBuffer vertexBuffer_vertical_reverse;
    protected FloatBuffer vertexBuffer_horizonal_vertical_reverse;
    protected FloatBuffer textureCoordsBuffer;
    /**
     * Read as a column-major 4x4 matrix, index 5 (-1) and index 13 (1) map t to 1 - t, flipping
     * vertically while leaving s unchanged.
     */
    protected float[] textureTransform = {
            1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f};
    /**
     * Static and read when each instance's coordinate arrays are initialised, so changing it
     * affects only objects and setRoteTexture calls made afterwards; 1.0 makes the quad fill the
     * viewport.
     */
    protected static float squareSize = 1.0f;
    /**
     * Four (x, y) corners in the order top-left, bottom-left, bottom-right, top-right.
     */
    protected float[] squareCoords = {
            -squareSize, squareSize, -squareSize, -squareSize, squareSize, -squareSize, squareSize, squareSize};
    protected float[] squareCoords_horizonal_reverse = {
            squareSize, squareSize, squareSize, -squareSize, -squareSize, -squareSize, -squareSize, squareSize};
    protected float[] squareCoords_vertical_reverse = {
            -squareSize, -squareSize, -squareSize, squareSize, squareSize, squareSize, squareSize, -squareSize};
    protected float[] squareCoords_vertical_horizonal_reverse = {
            squareSize, -squareSize, squareSize, squareSize, -squareSize, squareSize, -squareSize, -squareSize};
    /**
     * Two triangles, 0-1-2 and 0-2-3, that share the top-left to bottom-right diagonal.
     */
    protected short[] drawOrder = {0, 1, 2, 0, 2, 3};

    /**
     * Four components (s, t, 0, 1) per corner, in squareCoords order, so top-left samples (0, 1)
     * and bottom-right samples (1, 0).
     */
    protected float[] textureCoords = {
            0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f};

    /**
     * Stays -1 unless the int constructor sets it.
     */
    protected int renderType = -1;
    protected boolean reverseHorizonal = false;

    /**
     * Single-slot name holders for glGen/glDelete calls: the FBO colour texture, the FBO, its
     * depth renderbuffer and the pixel pack buffer.
     */
    protected int[] tex = new int[1];
    protected int[] frameBuffer = new int[1];
    protected int[] renderBuffer = new int[1];
    protected int[] pixelBuffer = new int[1];

    /**
     * True only after initFBO built a complete framebuffer; while it is false, bindFBO, unbindFBO,
     * readPBO and the PBO helpers do nothing.
     */
    protected boolean initFBO = false;
    protected int bufferWidth = 0;
    protected int bufferHeight = 0;
    /**
     * Only stored and reported here; nothing in this class acts on it.
     */
    protected boolean useFBO = false;

    /**
     * last value set by setCropValue
     */
    protected float lastCropValue = 0.0f;

    public GLRender() {

    }

    public GLRender(int renderType) {
        this.renderType = renderType;
    }

    public abstract void setup();

    public boolean isSetup() {
        return init;
    }

    public abstract void draw(byte[] data, int width, int height, boolean reverseHorizonal);

    /*FBO-----START*/
    public abstract void drawFBO(byte[] data, int width, int height, boolean reverseHorizonal);
    /*FBO-----END*/

    public abstract void destroy();

    public int getRenderType() {
        if (renderType == -1) {
            LogUtils.i(TAG, "mRenderType  Error, need init ");
        }
        // Returns -1 even after logging, so callers must handle the unset value.
        return renderType;
    }

    /**
     * Each array is copied into a direct buffer in native byte order, because GL attribute calls
     * read from such buffers. Each buffer is then rewound, since put leaves the position at the
     * end. Example: 8 floats take 32 bytes and 6 shorts take 12 bytes.
     */
    public void setupVertexBuffer() {
        LogUtils.i(TAG, "setupVertexBuffer");
        // initialize byte buffer for the draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(
                // (number of coordinate values * 2 bytes per short)
                drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        // initialize byte buffer for the vertex coordinates
        // (# of coordinate values * 4 bytes per float)
        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);

        ByteBuffer bb_hr = ByteBuffer.allocateDirect(squareCoords_horizonal_reverse.length * 4);
        bb_hr.order(ByteOrder.nativeOrder());
        vertexBuffer_horizonal_reverse = bb_hr.asFloatBuffer();
        vertexBuffer_horizonal_reverse.put(squareCoords_horizonal_reverse);
        vertexBuffer_horizonal_reverse.position(0);        //设置坐标NDC值

        ByteBuffer bb_vr = ByteBuffer.allocateDirect(squareCoords_vertical_reverse.length * 4);
        bb_vr.order(ByteOrder.nativeOrder());
        vertexBuffer_vertical_reverse = bb_vr.asFloatBuffer();
        vertexBuffer_vertical_reverse.put(squareCoords_vertical_reverse);
        vertexBuffer_vertical_reverse.position(0);

        ByteBuffer bb_hvr = ByteBuffer.allocateDirect(squareCoords_vertical_horizonal_reverse.length * 4);
        bb_hvr.order(ByteOrder.nativeOrder());
        vertexBuffer_horizonal_vertical_reverse = bb_hvr.asFloatBuffer();
        vertexBuffer_horizonal_vertical_reverse.put(squareCoords_vertical_horizonal_reverse);
        vertexBuffer_horizonal_vertical_reverse.position(0);
    }

    /**
     * textureCoords holds 16 floats, so this buffer is 64 bytes; setCropValue later rebuilds it by
     * itself.
     */
    public void setupTextureCoordsBuffer() {
        LogUtils.i(TAG, "setupTexture");
        ByteBuffer texBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
        texBuf.order(ByteOrder.nativeOrder());
        textureCoordsBuffer = texBuf.asFloatBuffer();
        textureCoordsBuffer.put(textureCoords);
        textureCoordsBuffer.position(0);
    }

    /**
     * Swaps x and y in each corner: top-left (-1, 1) becomes (1, -1), while top-right and
     * bottom-left stay put. The texture is therefore drawn transposed. Only vertexBuffer is
     * rebuilt; the three mirrored buffers keep the original layout.
     */
    public void setRoteTexture() {
        squareCoords = new float[]{
                squareSize, -squareSize, -squareSize, -squareSize, -squareSize, squareSize, squareSize, squareSize};
        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);
    }


    /**
     * 正值裁剪纹理的上下部分, 负值裁剪纹理的左右部分
     */
    public void setCropValue(float aCropValue) {
        LogUtils.i(TAG, "setCropValue aCropValue=" + aCropValue);
        // Skips repeated values, including 0 on the first call because lastCropValue starts at 0,
        // which leaves the default full-range coordinates in place.
        if (lastCropValue != aCropValue) {
            lastCropValue = aCropValue;
            // Positive values narrow t to [aCropValue, 1 - aCropValue]; for example, 0.1 keeps t
            // between 0.1 and 0.9, trimming 10% from the top and from the bottom. Corner order
            // still matches squareCoords.
            if (aCropValue > 0.0f) {
                textureCoords = new float[]{
                        0.0f, 1.0f - aCropValue, 0.0f, 1.0f,
                        0.0f, aCropValue, 0.0f, 1.0f,
                        1.0f, aCropValue, 0.0f, 1.0f,
                        1.0f, 1.0f - aCropValue, 0.0f, 1.0f,};

            } else {
                // Zero or negative values narrow s instead: -0.1 keeps s between 0.1 and 0.9, and
                // 0 restores the full range.
                textureCoords = new float[]{
                        0.0f - aCropValue, 1.0f, 0.0f, 1.0f,
                        0.0f - aCropValue, 0.0f, 0.0f, 1.0f,
                        1.0f + aCropValue, 0.0f, 0.0f, 1.0f,
                        1.0f + aCropValue, 1.0f, 0.0f, 1.0f,};
            }

            // A new buffer object replaces the old one, so a reference held to the previous
            // textureCoordsBuffer keeps the old coordinates.
            ByteBuffer texBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
            texBuf.order(ByteOrder.nativeOrder());
            textureCoordsBuffer = texBuf.asFloatBuffer();
            textureCoordsBuffer.put(textureCoords);
            textureCoordsBuffer.position(0);
        }
    }


    public void checkGlError(String glOperation) {
        int error;
        // GL can hold several error flags, and each glGetError call clears one, so the loop logs
        // and clears every pending error.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            LogUtils.e(TAG, glOperation + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    /*FBO-----START*/
    public void enableObtainRenderData(boolean enable) {
        useFBO = enable;
    }

    public boolean isObtainRenderData() {
        return useFBO;
    }

    public void bindFBO() {
        if (initFBO) {
            // The viewport is switched to the FBO size before binding; unbindFBO does not restore
            // it.
            GLES20.glViewport(0, 0, bufferWidth, bufferHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        }
    }

    public void unbindFBO() {
        if (initFBO) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Any existing FBO is deleted first, so calling again with a new size replaces it. On an
     * incomplete status the method returns with initFBO still false.
     */
    public void initFBO(int desWidth, int desHeight) {
        if (initFBO) {
            deleteFBO();
        }

        //生成
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        //设置纹理数据
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, desWidth, desHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        //设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        //设置放大过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenRenderbuffers(1, renderBuffer, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffer[0]);

        // A 16-bit depth renderbuffer of the same size is attached alongside the colour texture,
        // so depth testing works while drawing offscreen.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, desWidth, desHeight);

        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex[0], 0);

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            deleteFBO();
            return;
        }

        // Bindings are reset to 0 so that later drawing does not land in the FBO or modify its
        // texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bufferWidth = desWidth;
        bufferHeight = desHeight;
        // The flag must be set before initPBO, which returns early while initFBO is false.
        initFBO = true;
        initPBO(bufferWidth, bufferHeight);
    }

    public void deleteFBO() {
        if (initFBO) {
            GLES20.glDeleteTextures(1, tex, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteRenderbuffers(1, renderBuffer, 0);
            // deletePBO runs while initFBO is still true, because it checks the same flag.
            deletePBO();
            initFBO = false;
            bufferWidth = 0;
            bufferHeight = 0;
        }
    }
    /*FBO-----END*/

    /*PBO------START*/
    private void initPBO(int desWidth, int desHeight) {
        if (!initFBO) {
            return;
        }
        GLES30.glGenBuffers(1, this.pixelBuffer, 0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, this.pixelBuffer[0]);
        // Allocates 4 RGBA bytes per pixel; for example, 720 x 1280 gives 3,686,400 bytes, sized
        // to hold one full read of the FBO.
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, desWidth * desHeight * 4, null, GLES30.GL_DYNAMIC_READ);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    private void deletePBO() {
        if (initFBO) {
            GLES30.glDeleteBuffers(1, this.pixelBuffer, 0);
        }
    }

    /**
     * The colour attachment is read into the pack buffer, which is then mapped and copied out, and
     * the copy is returned at position 0. Returns null if no FBO exists or mapping fails.
     * glReadBuffer(GL_COLOR_ATTACHMENT0) needs the FBO bound, so this belongs between bindFBO and
     * unbindFBO.
     */
    public Buffer readPBO() {
        if (initFBO) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, this.pixelBuffer[0]);
            GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, this.pixelBuffer[0]);
            glReadPixelsPBO(0, 0, bufferWidth, bufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
            final ByteBuffer mapped = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, bufferWidth * bufferHeight * 4, GLES30.GL_MAP_READ_BIT);
            ByteBuffer buffer = null;
            if (mapped != null) {
                // The mapping is only valid until unmap, so the pixels are copied out first.
                buffer = ByteBuffer.allocateDirect(mapped.remaining()).order(mapped.order());
                buffer.put(mapped);
                buffer.position(0);
            }
            // Unmaps even when mapping returned null, then clears the pack binding so that later
            // pixel reads go to client memory again.
            GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
            return buffer;
        }
        return null;
    }

    /**
     * Native method; its library must be loaded before readPBO calls it, or Java throws
     * UnsatisfiedLinkError.
     */
    public native void glReadPixelsPBO(int x, int y, int width, int height, int format, int type);
    /*PBO------END*/

    public boolean checkBufferInit(int aBufferWidth, int aBufferHeight) {
        // Compares sizes only, so before any initFBO (both 0) a 0 x 0 request also returns true.
        if (bufferWidth == aBufferWidth && bufferHeight == aBufferHeight) {
            return true;
        }
        return false;
    }
}
