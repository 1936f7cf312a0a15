/*
 * Samples an external OES texture through GLEffectFilter's draw path, adding a texture-coordinate
 * matrix and a vertex transform matrix. Both matrices start as identity and are uploaded in
 * onDrawBegin on every draw, after the base class has bound the input to the external target.
 * initShader must run first so the two matrix uniform locations are known.
 */
package com.tencent.ilive.effect.light.render.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

public class OESTextureEffectFilter extends GLEffectFilter {

    protected static final String KEY_TEXTURE_MATRIX = "uTextureMatrix";
    protected static final String KEY_MVP_MATRIX = "uMVPMatrix";

    public static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTextureMatrix;\n"
                    + "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * position;\n"
                    + "    textureCoordinate = (uTextureMatrix * inputTextureCoordinate).xy;\n"
                    + "}\n";

    public static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES inputImageTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}\n";

    /**
     * Valid only after initShader has found a usable program.
     */
    private int mMvpMatrixHandle;
    private int mTransformMatrixHandle;
    /**
     * Changes only when callers write into the array returned by getTextureMatrix; it is uploaded
     * unchanged on each draw.
     */
    private float[] mTextureMatrix = new float[16];
    private float[] mMvpMatrix = new float[16];

    public OESTextureEffectFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        Matrix.setIdentityM(mTextureMatrix, 0);
        Matrix.setIdentityM(mMvpMatrix, 0);
    }

    /**
     * Resets before scaling, so flips don't stack: (true, false) scales x by -1 and mirrors left
     * to right, and each call replaces earlier flips.
     */
    public void setFlip(boolean flipHorizontal, boolean flipVertical) {
        Matrix.setIdentityM(mMvpMatrix, 0);
        Matrix.scaleM(mMvpMatrix, 0, flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, 1);
    }

    @Override
    public void initShader() {
        super.initShader();
        if (programAvailable()) {
            mTransformMatrixHandle = getUniformLocation(KEY_TEXTURE_MATRIX);
            mMvpMatrixHandle = getUniformLocation(KEY_MVP_MATRIX);
        }
    }

    @Override
    protected void onDrawBegin() {
        super.onDrawBegin();
        GLES20.glUniformMatrix4fv(mTransformMatrixHandle, 1, false, mTextureMatrix, 0);
        GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, mMvpMatrix, 0);
    }

    @Override
    protected int getTextureType() {
      // Makes the input bind to the external target, matching the samplerExternalOES in the
      // fragment shader.
      return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * Returns the live array, so writes to it change what the next draw uploads.
     */
    public float[] getTextureMatrix() {
        return mTextureMatrix;
    }
}
