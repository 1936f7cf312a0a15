/*
 * Static helpers that build a GL program from vertex and fragment source on the calling thread,
 * which must have a current GL context. Failures are logged with the driver's info log and
 * reported as 0.
 */
package com.tencent.rtcengine.core.trtc.opengl;

import android.opengl.GLES20;

import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * Compiles and links GL programs.
 */
public class RTCShaderHelper {
    private static final String TAG = "RTCShaderHelper";

    /** Returns the linked program, or 0 when a shader does not compile or the link fails. */
    public static int loadShader(String vertexSource, String fragmentSource) {
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting the shaders after the link is allowed because the program keeps its linked
        // result and GL frees them together with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // A program that fails to link is deleted, so the caller gets either a usable id or 0.
        if (status[0] != GLES20.GL_TRUE) {
            RTCLog.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile deletes the shader and returns 0, and loadShader checks this for both
        // stages.
        if (status[0] != GLES20.GL_TRUE) {
            RTCLog.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
