/*
 * Prepares source texture frames for the pre-processors. setup creates a framebuffer and the
 * shader program. convert then either passes a frame's texture through or renders a type 2 texture
 * into the reusable mOutput texture. destroy deletes the framebuffer and program and releases
 * mOutput. Every call needs a current GL context on the calling thread. A frame drawn into mOutput
 * is overwritten by the next such conversion.
 */
package com.tencent.rtcengine.core.trtc.videoprocess.frameconvertor;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.rtcengine.api.video.data.RTCProcessorFrame;
import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.api.video.data.RTCVideoFrameBase;
import com.tencent.rtcengine.core.trtc.opengl.RTCShaderHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Turns a source frame into the 2D texture the pre-processors work on: an external (OES)
 * texture is drawn through its SurfaceTexture matrix into an own texture; a 2D texture is used
 * as it is. GL thread only.
 */
public class RTCFrameConvertor {
    /**
     * The matrix is applied to the texture coordinates, so any crop, flip or rotation it encodes
     * is baked into the output texture.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * Samples through samplerExternalOES, which needs the GL_OES_EGL_image_external extension;
     * this program can only read external textures.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    /**
     * A full-viewport quad in clip space, with its corners in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates matching VERTICES corner for corner, before uTexMatrix is applied.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final RTCTexture2D mOutput = new RTCTexture2D();
    private final int[] mFbo = new int[1];
    private final FloatBuffer mVertices = floatBuffer(VERTICES);
    private final FloatBuffer mTexCoords = floatBuffer(TEX_COORDS);
    private int mProgram;

    /**
     * GL reads client vertex arrays from native memory, so the buffer is direct, in native byte
     * order, 4 bytes per float, and rewound to position 0.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Must run on the GL thread before any type 2 frame is converted; convert uses mProgram == 0
     * to detect that setup did not run.
     */
    public void setup() {
        GLES20.glGenFramebuffers(1, mFbo, 0);
        mProgram = RTCShaderHelper.loadShader(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void destroy() {
        GLES20.glDeleteFramebuffers(1, mFbo, 0);
        GLES20.glDeleteProgram(mProgram);
        // Reset so that a later convert throws IllegalStateException instead of using a deleted
        // program.
        mProgram = 0;
        mOutput.release();
    }

    /**
     * @throws IllegalArgumentException for a frame that is not a texture frame or has no size
     * @throws IllegalStateException    before setup
     */
    public RTCProcessorFrame convert(RTCVideoFrameBase frame, float[] transformMatrix, long timestamp)
            throws IllegalArgumentException, IllegalStateException {
        if (!(frame instanceof RTCTextureFrame) || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            throw new IllegalArgumentException("unsupported frame " + frame);
        }
        RTCTextureFrame textureFrame = (RTCTextureFrame) frame;
        // A negative timestamp means the frame's own is used: -1 with a frame at 1200 gives 1200,
        // while 0 is kept as 0.
        long pts = timestamp >= 0 ? timestamp : frame.getTimestamp();
        // Any texture type other than 2 is passed through without drawing, so no setup is needed
        // for it; type 2 is sampled below as an external OES texture.
        if (textureFrame.getTextureType() != 2) {
            return new RTCProcessorFrame.Builder().setTextureId(textureFrame.getTextureId())
                    .setSize(frame.getWidth(), frame.getHeight()).setTimestamp(pts).build();
        }
        if (mProgram == 0) {
            throw new IllegalStateException("not set up");
        }
        // Called for every drawn frame with that frame's size, before the texture is attached to
        // the framebuffer.
        mOutput.rebuild(frame.getWidth(), frame.getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mOutput.getId(), 0);
        // The viewport matches the output size, so the quad covers every output pixel.
        GLES20.glViewport(0, 0, frame.getWidth(), frame.getHeight());
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        // transformMatrix must hold at least 16 floats in column-major order, since transpose is
        // false.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, transformMatrix, 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureFrame.getTextureId());
        // Four vertices drawn as a strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Undoes the bindings so that later GL work on this thread starts from the default
        // framebuffer with no program in use.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(0);
        // The result points at mOutput, so the next type 2 conversion overwrites what it holds.
        return new RTCProcessorFrame.Builder().setTextureId(mOutput.getId())
                .setSize(frame.getWidth(), frame.getHeight()).setTimestamp(pts).build();
    }
}
