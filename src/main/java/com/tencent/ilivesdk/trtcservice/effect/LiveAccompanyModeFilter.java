/*
 * Draws an input texture into an owned RGBA texture through an offscreen framebuffer, optionally
 * cropping and rotating it. init must run with a current GL context before processForLight. It
 * builds the vertex, index and texture-coordinate buffers, compiles three vertex shaders
 * (unrotated, 90° and 270°) sharing one fragment shader, links three programs, caches their
 * locations, and allocates an output texture of the given size plus a framebuffer. processForLight
 * picks a program from the orientation and mirror flag, draws a quad sampling the input into the
 * output texture, unbinds the framebuffer, restores the saved viewport and returns the output
 * texture id. uninit deletes the texture, framebuffer and programs.
 */
package com.tencent.ilivesdk.trtcservice.effect;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class LiveAccompanyModeFilter {
    // 顶点着色器
    public static String vertexShader = ""
            + "precision mediump float;\n"
            + "attribute vec2 position;\n"
            + "attribute vec2 texcoord;\n"
            + "uniform float x_scale;\n"
            + "uniform float y_scale;\n"
            + "varying vec2 tx;\n"
            + "void main () {\n"
            + "    tx = vec2(texcoord.x, texcoord.y);\n"
            + "    vec2 xy = vec2(position.x * x_scale, position.y * -1.0 * y_scale);\n"
            + "    gl_Position = vec4(xy, 0, 1.0);\n"
            + "}\n";

    /**
     * Like vertexShader, which scales the position and negates Y, but multiplies the result by a
     * constant mat2. GLSL mat2 is column-major, so mat2(0,1,-1,0) maps (x, y) to (-y, x), a 90°
     * counter-clockwise turn; texture coordinates pass through unchanged.
     */
    public static String vertexShader90 = ""
            + "precision mediump float;\n"
            + "attribute vec2 position;\n"
            + "attribute vec2 texcoord;\n"
            + "uniform float x_scale;\n"
            + "uniform float y_scale;\n"
            + "varying vec2 tx;\n"
            + "const mat2 rotation90 = mat2(0.0, 1.0, -1.0, 0.0);\n"
            + "void main () {\n"
            + "    tx = vec2(texcoord.x, texcoord.y);\n"
            + "    vec2 xy = rotation90 * vec2(position.x * x_scale, position.y * -1.0* y_scale);\n"
            + "    gl_Position = vec4(xy, 0, 1.0);\n"
            + "}\n";

    /**
     * mat2(0,-1,1,0) maps (x, y) to (y, -x), a 90° clockwise turn, which equals 270°
     * counter-clockwise.
     */
    public static String vertexShader270 = ""
            + "precision mediump float;\n"
            + "attribute vec2 position;\n"
            + "attribute vec2 texcoord;\n"
            + "uniform float x_scale;\n"
            + "uniform float y_scale;\n"
            + "varying vec2 tx;\n"
            + "const mat2 rotation270 = mat2(0.0, -1.0, 1.0, 0.0);\n"
            + "void main () {\n"
            + "    tx = vec2(texcoord.x, texcoord.y);\n"
            + "    vec2 xy = rotation270 * vec2(position.x * x_scale, position.y * -1.0* y_scale);\n"
            + "    gl_Position = vec4(xy, 0, 1.0);\n"
            + "}\n";

    // 片段着色器
    public static String fragmentShader = ""
            + "precision mediump float;\n"
            + "varying vec2 tx;\n"
            + "uniform sampler2D tex;\n"
            + "void main () {\n"
            + "   gl_FragColor = texture2D(tex, tx);\n"
            + "}\n";

    private static final String TAG = "MyShaderHelper";

    private static final int BYTES_OF_FLOAT = 4;
    private static final int BYTES_OF_SHORT = 2;
    /**
     * Program built from the unrotated vertexShader; used for portrait.
     */
    private int mShaderProgramRGBA;
    /**
     * One-element arrays because the glGen and glDelete calls take an array plus an offset.
     * mTexturesRGBA[0] is the output texture, and fbos[0] is the framebuffer it is attached to
     * during each draw.
     */
    private int[] mTexturesRGBA;
    private int[] fbos;

    /**
     * Locations are cached separately for each program, because GL assigns them per linked
     * program.
     */
    private int locationPosition;
    private int locationTexcoord;
    private int locationXScale;
    private int locationYScale;
    private int locationTex;


    private int locationPositionFor270;
    private int locationTexcoordFor270;
    private int locationXScaleFor270;
    private int locationYScaleFor270;
    private int locationTexFor270;

    private int locationPositionFor90;
    private int locationTexcoordFor90;
    private int locationXScaleFor90;
    private int locationYScaleFor90;
    private int locationTexFor90;

    /**
     * Factor applied to both axes and multiplied by the flip sign (1 or -1). Nothing in this class
     * changes it from 1.0, so the quad fills the viewport.
     */
    private volatile float scale = 1.0f;
    /**
     * Rewritten by each processForLight call: false for portrait, true for both landscape
     * branches.
     */
    boolean accompanyMode = false;
    private int mShaderProgramRGBA270;
    private int mShaderProgramRGBA90;

    private int vertexShaderHandle;
    private int vertexShaderHandle90;
    private int vertexShaderHandle270;
    private int fragmentShaderHandle;
    /**
     * In landscape, selects the 270° program instead of the 90° one; ignored in portrait.
     */
    private boolean isMirror;
    /**
     * Output texture and viewport size, fixed by init; later input sizes do not resize them.
     */
    private int mOutputWidth;
    private int mOutputHeight;


    /**
     * Drawn as a GL_TRIANGLE_STRIP of 6 indices, which yields triangles (0,1,2), (1,2,0), (2,0,2)
     * and (0,2,3). The third has zero area, and together the triangles cover the whole quad.
     */
    protected short[] drawOrderArray = new short[]{0, 1, 2, 0, 2, 3};
    protected FloatBuffer vertexBuffer;
    protected ShortBuffer drawOrderBuffer;
    /**
     * Clip-space corners top-left, top-right, bottom-right and bottom-left, two floats each; they
     * pair by index with the four texture coordinates.
     */
    protected float squareCoords[] = {
            -1.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f,
            -1.0f, -1.0f
    };

    /**
     * Holds noCropCoordsArray; used in portrait.
     */
    protected FloatBuffer textureCoordsBuffer;

    /**
     * Holds horizontalCoordsArray; used in both landscape branches.
     */
    protected FloatBuffer hengpingCoordsBuffer;

    /**
     * Must run with the context that created these objects current. GL silently ignores the zero
     * names left in place if init never ran.
     */
    public void uninit() {
        GLES20.glDeleteTextures(1, mTexturesRGBA, 0);
        GLES20.glDeleteFramebuffers(1, fbos, 0);
        GLES20.glDeleteProgram(mShaderProgramRGBA);
        GLES20.glDeleteProgram(mShaderProgramRGBA90);
        GLES20.glDeleteProgram(mShaderProgramRGBA270);
    }

    private final float xOffset = 0f;
    private final float yOffset = 0.32f;
    private final float tOffset = -0.15f;
    /**
     * Samples full width but only the band v = 0.47 to 0.83, which is 36% of the height. For a
     * 720x1280 input, that is a 720x461 region stretched over the whole output quad.
     */
    private final float[] horizontalCoordsArray = new float[]{
            0.0f + xOffset, 0.47f,
            1.0f, 0.47f,
            1.0f, 0.83000004f,
            0.0f + xOffset, 0.83000004f};

    /**
     * Whole-texture coordinates from 0 to 1 on both axes, matched to squareCoords corner by
     * corner.
     */
    private final float[] noCropCoordsArray = new float[]{
            0.0f + xOffset, 0.0f,
            1.0f, 0.0f,
            1.0f, 1,
            0.0f + xOffset, 1};


    /**
     * Only allocates the one-slot name arrays; the GL objects themselves are created in init.
     */
    public LiveAccompanyModeFilter() {
        mTexturesRGBA = new int[1];
        fbos = new int[1];
    }

    /**
     * Must be called on the GL thread before processForLight; width and height fix the output
     * texture and viewport.
     */
    public void init(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;


        // The buffers are direct and in native byte order, because glVertexAttribPointer and
        // glDrawElements read client memory natively. Each is rewound to 0 after filling so GL
        // reads from the start: 6 shorts take 12 bytes, and 8 floats take 32 bytes.
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrderArray.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawOrderBuffer = dlb.asShortBuffer();
        drawOrderBuffer.put(drawOrderArray);
        drawOrderBuffer.position(0);

        ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * BYTES_OF_FLOAT);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);


        ByteBuffer noCroppyCoordToShortBuffer = ByteBuffer.allocateDirect(noCropCoordsArray.length * BYTES_OF_FLOAT);
        noCroppyCoordToShortBuffer.order(ByteOrder.nativeOrder());
        textureCoordsBuffer = noCroppyCoordToShortBuffer.asFloatBuffer();
        textureCoordsBuffer.put(noCropCoordsArray);
        textureCoordsBuffer.position(0);


        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(horizontalCoordsArray.length * BYTES_OF_FLOAT);
        byteBuffer.order(ByteOrder.nativeOrder());
        hengpingCoordsBuffer = byteBuffer.asFloatBuffer();
        hengpingCoordsBuffer.put(horizontalCoordsArray);
        hengpingCoordsBuffer.position(0);

        // compileShader returns 0 on failure instead of throwing; only createAndLinkProgram
        // throws, when creation or linking fails.
        vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        vertexShaderHandle90 = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader90);
        vertexShaderHandle270 = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader270);

        // The same fragment shader object is attached to all three programs.
        fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        mShaderProgramRGBA = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, null);
        mShaderProgramRGBA90 = createAndLinkProgram(vertexShaderHandle90, fragmentShaderHandle, null);

        mShaderProgramRGBA270 = createAndLinkProgram(vertexShaderHandle270, fragmentShaderHandle, null);

        // 270度旋转程序
        GLES20.glUseProgram(mShaderProgramRGBA270);
        // Each location is looked up by name; GL returns -1 for a name the linker removed.
        locationPositionFor270 = GLES20.glGetAttribLocation(mShaderProgramRGBA270, "position");
        locationTexcoordFor270 = GLES20.glGetAttribLocation(mShaderProgramRGBA270, "texcoord");
        locationXScaleFor270 = GLES20.glGetUniformLocation(mShaderProgramRGBA270, "x_scale");
        locationYScaleFor270 = GLES20.glGetUniformLocation(mShaderProgramRGBA270, "y_scale");
        locationTexFor270 = GLES20.glGetUniformLocation(mShaderProgramRGBA270, "tex");
        GLES20.glUseProgram(0);

        // 90度旋转程序
        GLES20.glUseProgram(mShaderProgramRGBA90);
        locationPositionFor90 = GLES20.glGetAttribLocation(mShaderProgramRGBA90, "position");
        locationTexcoordFor90 = GLES20.glGetAttribLocation(mShaderProgramRGBA90, "texcoord");
        locationXScaleFor90 = GLES20.glGetUniformLocation(mShaderProgramRGBA90, "x_scale");
        locationYScaleFor90 = GLES20.glGetUniformLocation(mShaderProgramRGBA90, "y_scale");
        locationTexFor90 = GLES20.glGetUniformLocation(mShaderProgramRGBA90, "tex");
        GLES20.glUseProgram(0);

        //默认程序
        GLES20.glUseProgram(mShaderProgramRGBA);
        locationPosition = GLES20.glGetAttribLocation(mShaderProgramRGBA, "position");
        locationTexcoord = GLES20.glGetAttribLocation(mShaderProgramRGBA, "texcoord");
        locationXScale = GLES20.glGetUniformLocation(mShaderProgramRGBA, "x_scale");
        locationYScale = GLES20.glGetUniformLocation(mShaderProgramRGBA, "y_scale");
        locationTex = GLES20.glGetUniformLocation(mShaderProgramRGBA, "tex");
        GLES20.glUseProgram(0);

        //生成共享纹理
        GLES20.glGenTextures(1, mTexturesRGBA, 0);
        // Output texture with linear filtering and clamped edges. Its width×height RGBA storage is
        // allocated with null data, so contents are undefined until the first draw; 720x1280 takes
        // 3,686,400 bytes.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexturesRGBA[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
                height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Clears whatever framebuffer the caller has bound, since fbos[0] is generated only
        // afterwards.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Only a framebuffer name here; the texture is attached and detached inside each
        // processForLight call.
        GLES20.glGenFramebuffers(1, fbos, 0);
    }


    /**
     * Takes effect on the next landscape processForLight call.
     */
    public void setMirror(boolean isMirror) {
        this.isMirror = isMirror;
    }

    /**
     * Requires init in the current context. Renders previewTextureId into the output texture and
     * returns that texture's id.
     */
    public int processForLight(int previewTextureId, boolean orientionIsportrait) {
        // Saves the caller's viewport so it can be restored after drawing at the output size.
        final int[] savedViewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbos[0]);
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTexturesRGBA[0], 0);

        int current_shader;
        int current_locationPosition;
        int current_texCoord;
        int current_scaleX;
        int current_scaleY;
        int current_tex;
        int current_index;
        // Both signs stay 1 in portrait and become -1 in landscape. Combined with the shader's own
        // Y negation, corner (-1, 1) reaches the rotation as (-1, -1) in portrait but as (1, 1) in
        // landscape.
        int current_flipX = 1;
        int current_flipY = 1;
        accompanyMode = false;

        // Portrait uses the unrotated program. Landscape uses the 270° program when mirrored and
        // the 90° program otherwise, and both landscape cases negate both axes.
        if (orientionIsportrait) {
            current_shader = mShaderProgramRGBA;
            current_locationPosition = locationPosition;
            current_texCoord = locationTexcoord;
            current_scaleX = locationXScale;
            current_scaleY = locationYScale;
            current_tex = locationTex;
        } else {
            if (isMirror) {
                current_shader = mShaderProgramRGBA270;
                current_locationPosition = locationPositionFor270;
                current_texCoord = locationTexcoordFor270;
                current_scaleX = locationXScaleFor270;
                current_scaleY = locationYScaleFor270;
                current_tex = locationTexFor270;
                current_flipX = -1;
                current_flipY = -1;
                accompanyMode = true;
            } else {
                current_shader = mShaderProgramRGBA90;
                current_locationPosition = locationPositionFor90;
                current_texCoord = locationTexcoordFor90;
                current_scaleX = locationXScaleFor90;
                current_scaleY = locationYScaleFor90;
                current_tex = locationTexFor90;
                current_flipX = -1;
                current_flipY = -1;
                accompanyMode = true;

            }
        }

        // The input is sampled from texture unit 0.
        current_index = 0;
        GLES20.glUseProgram(current_shader);
        GLES20.glEnableVertexAttribArray(current_locationPosition);

        // Positions come from the shared vertexBuffer; a stride of 0 means tightly packed pairs.
        GLES20.glVertexAttribPointer(current_locationPosition, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(current_texCoord);

        // Portrait samples the whole input, while landscape samples only the 0.47 to 0.83 band.
        if (orientionIsportrait) {
            GLES20.glVertexAttribPointer(current_texCoord, 2, GLES20.GL_FLOAT, false, 0,
                    textureCoordsBuffer);
        } else {
            GLES20.glVertexAttribPointer(current_texCoord, 2, GLES20.GL_FLOAT, false, 0,
                    hengpingCoordsBuffer);
        }

        // Both branches upload scale times the flip sign, since the extra 1.0f changes nothing.
        // For example, scale 1 in landscape sends -1 to both x_scale and y_scale.
        if (orientionIsportrait) {
            GLES20.glUniform1f(current_scaleX, scale * current_flipX);
            GLES20.glUniform1f(current_scaleY, scale * current_flipY);
        } else {
            GLES20.glUniform1f(current_scaleX, scale * current_flipX * 1.0f);
            GLES20.glUniform1f(current_scaleY, scale * current_flipY * 1.0f);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + current_index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previewTextureId);
        GLES20.glUniform1i(current_tex, current_index);
        // Six indices drawn as a triangle strip; see drawOrderArray for the resulting triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, drawOrderArray.length,
                GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);
        // Unwinds state: attributes are disabled, the texture and program unbound, the output
        // texture detached and the default framebuffer bound. The caller's own framebuffer binding
        // is not restored.
        GLES20.glDisableVertexAttribArray(current_locationPosition);
        GLES20.glDisableVertexAttribArray(current_texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);

        // Every call returns the same id, so the caller must use the frame before the next call
        // overwrites it.
        return mTexturesRGBA[0];
    }


    /**
     * Compiles a shader, returning the OpenGL object ID.
     */
    public int compileShader(int shaderType, String source) {
        // Returns 0 if the shader cannot be created or fails to compile, deleting the failed
        // shader; the compile log is not read.
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            // Get the compilation status.
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // If the compilation failed, delete the shader.
            if (compileStatus[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Creates and links a program, returning the OpenGL object ID. Optionally accepts a list of
     * attribute names to bind to corresponding attribute indices; pass null to skip this.
     */
    public int createAndLinkProgram(int vertexShaderId, int fragmentShaderId,
                                    String[] attributes) {
        // Given names are bound to indices 0, 1, 2 and so on in array order before linking,
        // because bindings only apply at link time. A failed creation or link ends in a
        // RuntimeException rather than a 0 return.
        int programId = GLES20.glCreateProgram();
        if (programId != 0) {
            // Attach the vertex shader to the program.
            GLES20.glAttachShader(programId, vertexShaderId);

            // Attach the fragment shader to the program.
            GLES20.glAttachShader(programId, fragmentShaderId);

            // Bind attributes
            if (attributes != null) {
                for (int i = 0, len = attributes.length; i < len; ++i) {
                    GLES20.glBindAttribLocation(programId, i, attributes[i]);
                }
            }

            // Link the two shaders together into a program.
            GLES20.glLinkProgram(programId);

            // Get the link status.
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

            // If the link failed, delete the program.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }

        if (programId == 0) {
            throw new RuntimeException("Error creating program.");
        }

        return programId;
    }
}
