/*
 * Draws one texture frame into the current GL surface as a scaled quad, keeping the aspect ratio
 * according to the render params' fill mode. onGLSetup must run on a thread with a current GL
 * context before render; it uploads three buffers and compiles the shader program, and onGLDestroy
 * deletes them. Size, rect and params may be set from other threads through volatile fields, while
 * the GL handles are used only on the drawing thread.
 */
package com.tencent.rtcengine.core.trtc.render;

import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.rtcengine.api.render.data.RTCRenderParams;
import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.core.trtc.opengl.RTCShaderHelper;
import com.tencent.rtcengine.core.utils.RTCLog;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class RTCRender {
    private static final String TAG = "RTCRender";

    private int     mPositionLoc;
    private int     mShaderProgram;
    private int     mTextureCoordinateLoc;

    /**
     * Slot 0 holds quad positions, slot 1 texture coordinates and slot 2 the index list; the same
     * three slots are deleted in onGLDestroy.
     */
    protected final int[] mVbos = new int[3];

    /**
     * Stays 0 until setupBuffers runs, so a draw made before setup asks for no indices.
     */
    private int      mDrawOrderLength = 0;

    private volatile RTCRenderParams mRTCRenderParams;
    private volatile Rect            mRect;
    private volatile int             mWidth;
    private volatile int             mHeight;

    private int                      mScaleXLoc;
    private int                      mScaleYLoc;
    private float                    mScaleX;
    private float                    mScaleY;
    private int                      mTextureLoc;

    /**
     * Multiplies each corner by scaleX and scaleY around the centre; a factor above 1 pushes the
     * quad past the viewport edge, where it is clipped.
     */
    protected String getVertexShader() {
        return (("precision highp float;\n"
                + "attribute vec2 position;\n"
                + "attribute vec2 textureCoordinate;\n"
                +"uniform float scaleX;\n"
                +"uniform float scaleY;\n"
                +"varying vec2 vTextureCoordinate;\n"
                + "void main () {\n" +
                "    vTextureCoordinate = textureCoordinate;\n" +
                "    gl_Position = vec4(position.x * scaleX, position.y * scaleY, 0, 1.0);\n" +
                "}\n"));
    }

    /**
     * Samples a sampler2D, so render binds the frame's texture id to GL_TEXTURE_2D on unit 0.
     */
    protected String getFragmentShader() {
        return (("precision highp float;\n"
                + "uniform sampler2D texture;\n"
                + "varying vec2 vTextureCoordinate;\n"
                + "void main () {\n"
                + "   gl_FragColor = texture2D(texture, vTextureCoordinate);\n"
                + "}\n"));
    }

    public void onGLSetup() {
        GLES20.glGenBuffers(3, mVbos, 0);
        setupBuffers();

        mShaderProgram = RTCShaderHelper.loadShader(getVertexShader(),
                getFragmentShader());
        mTextureLoc = GLES20
                .glGetUniformLocation(mShaderProgram, "texture");
        mTextureCoordinateLoc = GLES20.glGetAttribLocation(mShaderProgram,
                "textureCoordinate");
        mPositionLoc = GLES20.glGetAttribLocation(mShaderProgram,
                "position");
        mScaleXLoc = GLES20.glGetUniformLocation(mShaderProgram, "scaleX");
        mScaleYLoc = GLES20.glGetUniformLocation(mShaderProgram, "scaleY");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        RTCLog.d(TAG,"onGLSetup");
    }

    public void onGLDestroy() {
        GLES20.glDeleteBuffers(3, mVbos, 0);
        GLES20.glDeleteProgram(mShaderProgram);
        RTCLog.d(TAG,"onGLDestroy");
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setRTCRenderParams(RTCRenderParams renderParams) {
        mRTCRenderParams = renderParams;
    }

    /**
     * Null or empty rects are ignored and the previous rect is kept, so once a rect is set it
     * cannot be cleared through this method.
     */
    public void setRect(Rect rect) {

        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            RTCLog.w(TAG,"ignore invalid rect");
            return;
        }

        mRect = rect;
    }

    public void render(RTCTextureFrame frame) {

        if (frame == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            RTCLog.e(TAG,"skip frame, invalid frame");
            return;
        }

        // The width and height stay 0 until the surface reports its size, so frames are dropped
        // before then.
        if (mWidth <= 0 || mHeight <= 0) {
            RTCLog.e(TAG,"skip frame, invalid draw size");
            return;
        }

        updateScale(frame);

        // Example: a rect from top 100 to bottom 300 on a surface 1000 high gives a viewport y of
        // 700 and a height of 200.
        if (mRect != null) {
            // view coordinates have a top-left origin, GL viewport a bottom-left one
            GLES20.glViewport(mRect.left, mHeight - mRect.bottom, mRect.width(), mRect.height());
        } else {
            GLES20.glViewport(0, 0, mWidth, mHeight);
        }

        // Clears the viewport area to the black set in onGLSetup, which leaves black bars wherever
        // a scale below 1 leaves the quad short of the edges.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mShaderProgram);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbos[0]);
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false,
                0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbos[1]);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateLoc);
        GLES20.glVertexAttribPointer(mTextureCoordinateLoc, 2, GLES20.GL_FLOAT, false,
                0, 0);

        GLES20.glUniform1f(mScaleXLoc, mScaleX);
        GLES20.glUniform1f(mScaleYLoc, mScaleY);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.getTextureId());
        GLES20.glUniform1i(mTextureLoc, 0);
        
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mVbos[2]);

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, mDrawOrderLength,
                GLES20.GL_UNSIGNED_SHORT, 0);

        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Mode 0 covers the viewport: for a 1280x720 frame (1.778) in a 720x1280 view (0.5625), scaleX
     * = 1.778/0.5625 ≈ 3.16 and scaleY = 1, so the sides are cropped. Mode 1 fits the frame
     * inside: the same sizes give scaleX = 1 and scaleY ≈ 0.316. Any other mode stretches the
     * frame to fill.
     */
    private void updateScale(RTCTextureFrame frame) {
        float frameW = (float)frame.getWidth();
        float frameH = (float)frame.getHeight();
        float frameRatio = frameW / frameH;
        float renderRatio = (float)mWidth / (float) mHeight;
        // When a rect is set, its ratio is used, matching the viewport that render sets up.
        if (mRect != null) {
            renderRatio = (float)mRect.width() / (float)mRect.height();
        }
        int scaleType = 0;
        // Without render params, mode 0 is used.
        if (mRTCRenderParams != null) {
            scaleType = mRTCRenderParams.getFillMode();
        }
        if (scaleType == 0) {
            if (frameRatio <= renderRatio) {
                mScaleX = 1.f;
                mScaleY = renderRatio/frameRatio;
            } else {
                mScaleX = frameRatio/renderRatio;
                mScaleY = 1.f;
            }
        } else if (scaleType == 1) {
            if (frameRatio >= renderRatio) {
                mScaleX = 1.f;
                mScaleY = renderRatio/frameRatio;
            } else {
                mScaleX = frameRatio/renderRatio;
                mScaleY = 1.f;
            }
        } else {
            mScaleX = 1.f;
            mScaleY = 1.f;
        }
    }

    /**
     * Positions run top-left, bottom-left, bottom-right, top-right, and each is paired with the
     * texture coordinate at the same index. Byte sizes come from element counts: 8 floats × 4 = 32
     * bytes and 6 shorts × 2 = 12 bytes. Must run while the VBOs generated in onGLSetup are valid.
     */
    protected void setupBuffers() {
        mDrawOrderLength = 6;

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbos[0]);
        FloatBuffer fb = FloatBuffer.wrap(new float[]{
                -1.f, 1.f,
                -1.f, -1.f,
                1.f, -1.f,
                1.f, 1.f
        });

        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fb.capacity() * 4,
                fb, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbos[1]);

        fb = FloatBuffer.wrap(new float[]{
                0.f, 0.f,
                0.f, 1.f,
                1.f, 1.f,
                1.f, 0.f
        });

        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fb.capacity() * 4,
                fb, GLES20.GL_STATIC_DRAW);
        // Unbinds the array buffer so that later GL code does not write into the coordinate buffer
        // by accident.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mVbos[2]);
        ShortBuffer sb = ShortBuffer.wrap(new short[]{
                0, 1, 2, 0, 2, 3
        });

        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, sb.capacity() * 2,
                sb, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
}
