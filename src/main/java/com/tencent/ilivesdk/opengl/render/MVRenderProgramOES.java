/*
 * Compiles a per-pixel vertex shader and an OES fragment shader read from raw resources, links
 * them into one GL program and caches its uniform and attribute locations. It also holds the 3D
 * model that gets drawn, a rectangle by default or a sphere chosen through setType. The model
 * uploads its own data through this program's handles. Call build on the GL thread first, then
 * prepareScreen, then use and drawObject; fini deletes the program.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.tencent.ilivesdk.R;
import com.tencent.ilivesdk.opengl.model.MVRectangle;
import com.tencent.ilivesdk.opengl.model.MVSphere;
import com.tencent.ilivesdk.opengl.model.Object3D;

public class MVRenderProgramOES {
    private static final String TAG = "Render|MVRenderProgramOES";

    /**
     * Zero means no linked program; available(), fini() and prepareScreen() all test this value.
     */
    protected int mProgramHandle = 0;
    protected int mMVPMatrixHandle;
    protected int mMVMatrixHandle;
    protected int mTextureUniformHandle;
    protected int mPositionHandle;
    protected int mTextureCoordinateHandle;

    /**
     * Rectangle model used until setType picks another; its geometry is loaded lazily by
     * prepareScreen.
     */
    protected Object3D mObject3D = new MVRectangle();

    public void build(Context context) {
        // Load the vertex/fragment shaders.
        String vertexShader = getVertexShader(context);
        String fragmentShader = getFragmentShader(context);

        // Compile the shaders.
        int vertexShaderHandle = GLUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = GLUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        // The linked handle doubles as the availability flag, and the attribute names given here
        // are the same ones looked up below.
        mProgramHandle = GLUtil.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] { "a_Position", "a_TexCoordinate"
                });

        // Set program handles.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
    }

    /**
     * Hook called by build; a subclass can override it, or the fragment hook, to supply other
     * shader source.
     */
    protected String getVertexShader(Context context) {
        return GLUtil.readTextFileFromRaw(context, R.raw.per_pixel_vertex_shader);
    }

    protected String getFragmentShader(Context context) {
        return GLUtil.readTextFileFromRaw(context, R.raw.per_pixel_fragment_shader_oes);
    }

    /**
     * Resetting the handle to 0 makes repeated calls do nothing and makes available() report false
     * afterwards.
     */
    public void fini() {
        if (0 != mProgramHandle) {
            GLES20.glDeleteProgram(mProgramHandle);
            mProgramHandle = 0;
        }
    }

    public boolean available() {
        return 0 != mProgramHandle;
    }

    public void use() {
        GLES20.glUseProgram(mProgramHandle);
    }

    public int getProgramHandle() {
        return mProgramHandle;
    }

    public int getMVPMatrixHandle() {
        return mMVPMatrixHandle;
    }

    public int getMVMatrixHandle() {
        return mMVMatrixHandle;
    }

    public int getTextureUniformHandle() {
        return mTextureUniformHandle;
    }

    public int getPositionHandle() {
        return mPositionHandle;
    }

    public int getTextureCoordinateHandle() {
        return mTextureCoordinateHandle;
    }

    /**
     * Geometry is loaded even when no program exists yet, but it is only uploaded once build has
     * linked one, so build must come first.
     */
    public void prepareScreen(Context context) {
        if (!mObject3D.avaiable()) {
            mObject3D.loadObj(context);
        }
        if (!available()) {
            Log.d(TAG, "please prepare shader first");
            return;
        }

        mObject3D.uploadDataToProgram(this);
    }

    /**
     * The vertex count comes from the current model, so prepareScreen must already have loaded and
     * uploaded it.
     */
    public void drawObject() {
        // Draw in triangle mode.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mObject3D.getNumIndices());
    }

    /**
     * 101 selects the rectangle and both 102 and 103 select the sphere; any other value keeps the
     * current model. A model of the right kind is kept rather than rebuilt, so its loaded data
     * stays valid.
     */
    public void setType(int type) {
        if (type == 101) {
            if (mObject3D == null || !(mObject3D instanceof MVRectangle)) {
                mObject3D = new MVRectangle();
            }
        } else if (type == 102) {
            if (mObject3D == null || !(mObject3D instanceof MVSphere)) {
                mObject3D = new MVSphere();
            }
        } else if (type == 103) {
            if (mObject3D == null || !(mObject3D instanceof MVSphere)) {
                mObject3D = new MVSphere();
            }
        }
    }
}
