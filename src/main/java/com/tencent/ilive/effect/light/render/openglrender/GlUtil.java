/*
 * Builds the GL objects that the effect filters draw with: direct float buffers for vertex data,
 * and shader programs compiled and linked from source. createProgram compiles both shaders through
 * loadShader and then links them, and every failure returns 0, so callers must treat 0 as no
 * program. The GLES20 calls need a current GL context on the calling thread.
 */
package com.tencent.ilive.effect.light.render.openglrender;

import android.opengl.GLES20;

import com.tencent.ilive.effect.light.render.utils.LightLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** GL helpers for the effect filters. */
public class GlUtil {
    private static final String TAG = "GlUtil";

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // A direct buffer in native byte order, as GL reads client-side vertex arrays, with 4
        // bytes per float; for example, 8 coordinates take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        // Rewinds the buffer, because put leaves the position at the end and GL would then read
        // from there.
        buffer.position(0);
        return buffer;
    }

    /** Returns the linked program, or 0 when a shader does not compile or the program does not link. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // A compile failure has already been logged, and its shader deleted, in loadShader.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // On a link failure the info log is written and the program is deleted before 0 is
        // returned.
        if (linked[0] != GLES20.GL_TRUE) {
            LightLog.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 means the compile failed; the shader's info log says why, so it is logged
        // before the shader is deleted.
        if (compiled[0] == 0) {
            LightLog.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
