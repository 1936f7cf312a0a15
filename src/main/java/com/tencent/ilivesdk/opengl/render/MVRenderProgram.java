/*
 * Compiles a GLES 2 shader program from raw resources and draws one Object3D mesh with it. build()
 * compiles and links the program and looks up the uniform and attribute locations that callers
 * such as the directors use to upload matrices. prepareScreen() loads the mesh if needed and
 * uploads it, but only after build() has produced a program. drawObject() then issues a
 * non-indexed triangle draw. Subclasses can swap shaders by overriding getVertexShader and
 * getFragmentShader, and setType picks a rectangle or a sphere mesh.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.tencent.ilivesdk.R;
import com.tencent.ilivesdk.opengl.model.MVRectangle;
import com.tencent.ilivesdk.opengl.model.MVSphere;
import com.tencent.ilivesdk.opengl.model.Object3D;

public class MVRenderProgram {

    private static final String TAG = "Render|MVRenderProgram";
    protected int mProgramHandle = 0;
    protected int mMVPMatrixHandle;
    protected int mMVMatrixHandle;
    protected int mTextureUniformHandle;
    protected int mPositionHandle;
    protected int mTextureCoordinateHandle;
    /**
     * Starts as a rectangle; setType may replace it with a sphere.
     */
    protected Object3D mObject3D = null;

    public MVRenderProgram() {
        mObject3D = new MVRectangle();
    }

    public void build(final Context context) {
        final String vertexShader = getVertexShader(context);
        final String fragmentShader = getFragmentShader(context);

        final int vertexShaderHandle = GLUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = GLUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        // The attribute names are bound to indices before linking, and the lookups below read
        // those locations back. These GL calls need a current context on the GL thread.
        mProgramHandle = GLUtil.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[]{"a_Position",  "a_TexCoordinate"});

        // Look up uniform and attribute handles.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
    }

    protected String getVertexShader(final Context context) {
        return GLUtil.readTextFileFromRaw(context, R.raw.per_pixel_vertex_shader);
    }

    protected String getFragmentShader(final Context context) {
        return GLUtil.readTextFileFromRaw(context, R.raw.per_pixel_fragment_shader);
    }

    /**
     * Resets the handle to 0 so available() turns false; calling it again does nothing.
     */
    public void fini() {
        if (mProgramHandle != 0) {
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

    public void prepareScreen(final Context context) {
        // The mesh is loaded even if the shader is missing, but it is uploaded only once a program
        // exists; without one, build() must run first and this call repeated.
        if (!mObject3D.avaiable()) {
            mObject3D.loadObj(context);
        }
        if (!available()) {
            Log.d(TAG, "please prepare shader first");
            return;
        }
        mObject3D.uploadDataToProgram(this);
    }

    public void drawObject() {
        // getNumIndices() is used as the vertex count of a plain glDrawArrays call, so the mesh
        // data is read as a flat triangle list.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mObject3D.getNumIndices());
    }

    /**
     * 101 selects a rectangle, and 102 and 103 both select a sphere; any other value keeps the
     * current mesh. An existing object of the right class is kept, so switching between 102 and
     * 103 reuses the loaded sphere. A new object is loaded and uploaded only by the next
     * prepareScreen().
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
