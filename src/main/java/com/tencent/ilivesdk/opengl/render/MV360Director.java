/*
 * Turns touch drags and gyroscope deltas into a yaw/pitch rotation and draws a textured object
 * through an MVRenderProgram or MVRenderProgramOES. Input handlers only add to the pending
 * mDeltaX/mDeltaY values. Each eye's draw consumes them in VRControll, clamps pitch to ±90°,
 * builds the model, view and projection matrices and uploads them as uniforms before drawing.
 * mType 102 draws one viewport; 103 draws two side-by-side viewports with each eye shifted along
 * X. updateProjection must run with the surface size before shot, because the projection matrix
 * comes only from it or from setType.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

public class MV360Director extends AbsMVDirector {

    private static final String TAG = "Render|MV360Director";

    private float[] mModelMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] mMVMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];

    private float mEyeZ = 0;
    private float mAngle = 0;
    private float mRatio = 1.5f;
    private float mNear = 0.8f;
    // Holds a particular rotation
    private float[] mCurrentRotation = new float[16];
    // Holds the accumulated rotations
    private float[] mAccumulatedRotation = new float[16];
    // Temporary matrix
    private float[] mTemporaryMatrix = new float[16];
    /**
     * Screen density converts touch pixels to dp, so a drag turns the view by the same angle on
     * any screen.
     */
    private static final float sDensity = Resources.getSystem().getDisplayMetrics().density;
    /**
     * A drag of 50 px at density 2 gives 50 / 2 / 5 = 5 degrees of rotation.
     */
    private static final float sDamping = 5.0f;
    /**
     * Stereo eye separation; each eye is shifted by half of it, ∓1.
     */
    private static final float mEyeOffset = 2.0f;

    private float mDeltaX;
    private float mDeltaY;
    private float mTotalAngleX = 0;
    /**
     * Pitch starts at the lower clamp bound that VRControll enforces.
     */
    private float mTotalAngleY = -90;
    private float mPreviousX;
    private float mPreviousY;
    private boolean mFullScreen = false;
    /**
     * 102 is mono and 103 is side-by-side stereo; shot draws nothing for any other value.
     */
    private int mType = 102;

    /**
     * Vertical field of view in degrees, used as-is for portrait surfaces.
     */
    private final float DEGREE_FOV_Y = 110;


    public MV360Director() {
        super();
        initCamera();
        initModel();
    }

    // 处理Touch事件
    @Override
    public boolean handleTouchEvent(final MotionEvent event) {
        // A null event is reported as unhandled; every other event is consumed.
        if(null == event) { return false; }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dividing by density and damping turns pixels into degrees; the deltas are
            // subtracted, so dragging right or down rotates the other way.
            float deltaX = (x - mPreviousX) / sDensity / sDamping;
            float deltaY = (y - mPreviousY) / sDensity / sDamping;

            // A delta is applied only when a previous point is recorded, meaning neither
            // coordinate is -1. Every event, DOWN included, stores its point, so the first MOVE
            // measures from where the touch started.
            if (mPreviousX != -1 && mPreviousY != -1) {
                mDeltaX -= deltaX;
                mDeltaY -= deltaY;
            }
        }
        mPreviousX = x;
        mPreviousY = y;
        return true;
    }


    @Override
    public boolean handleGyroscopeEvent(final float deltaX, final float deltaY) {
        // In full screen the axes swap: the gyroscope's Y delta drives yaw, and its X delta is
        // added to pitch instead of subtracted.
        mDeltaX -= mFullScreen ? deltaY : deltaX;
        mDeltaY -= mFullScreen ? -deltaX : deltaY;
        return true;
    }

    @Override
    public void resetOrientation() {
        // This sets the accumulated angles directly; pending deltas are kept and applied at the
        // next draw.
        mTotalAngleY = 0;
        mTotalAngleX = 0;
    }

    @Override
    public void resetOrientation(final float angleX, final float angleY) {
        mTotalAngleY = angleY;
        mTotalAngleX = angleX;
    }

    private void initCamera() {
        updateCameraDistance(mEyeZ);
    }

    private void initModel() {
        Matrix.setIdentityM(mAccumulatedRotation, 0);
        updateModelRotate(mAngle);
    }

    // 绘制3D球体
    @Override
    public void shot(final MVRenderProgram program, int width, int height) {
        // Stereo uses two half-width viewports, each eye shifted by ∓1 (half of mEyeOffset) along
        // X. The eyes' rectangles lie inside the caller's viewport, which is restored afterwards.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        if (mType == 102) {
            shotOneEye(program, viewport[0], viewport[1], width, height, 0f);
        } else if (mType == 103) {
            int halfWidth = width / 2;
            shotOneEye(program, viewport[0], viewport[1], halfWidth, height, -mEyeOffset / 2);
            // The right eye starts at halfWidth + 1. With width 1080, the left eye covers x 0–539
            // and the right eye starts at 541, both offset by the caller's viewport origin.
            shotOneEye(program, viewport[0] + halfWidth + 1, viewport[1], halfWidth, height, mEyeOffset / 2);
        }
        // The caller's viewport is restored because the eye draws replaced it.
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }


    /**
     * Same mono and stereo split as the overload above, for the OES program.
     */
    @Override
    public void shot(final MVRenderProgramOES program, int width, int height) {
        // The eyes' rectangles lie inside the caller's viewport, which is restored afterwards.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        if (mType == 102) {
            shotOneEye(program, viewport[0], viewport[1], width, height, 0f);
        } else if (mType == 103) {
            int halfWidth = width / 2;
            shotOneEye(program, viewport[0], viewport[1], halfWidth, height, -mEyeOffset / 2);
            shotOneEye(program, viewport[0] + halfWidth + 1, viewport[1], halfWidth, height, mEyeOffset / 2);
        }
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    private void shotOneEye(final MVRenderProgram program, int sx, int sy, int width, int height, float offsetX) {
        GLES20.glViewport(sx, sy, width, height);
        // The model is rebuilt from identity for every eye. VRControll then consumes the pending
        // deltas, so in stereo the second eye gets zero deltas and the same angles as the first.
        Matrix.setIdentityM(mModelMatrix, 0);
        // apply motion
        VRControll();
        // 这里决定旋转的时候是绕着自身还是绕着绝对坐标系，只需要把两个矩阵调换顺序即可。
        Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mCurrentRotation, 0);
        // Android's Matrix.multiplyMM must not write into one of its inputs, so the product goes
        // to a temporary and is copied back.
        System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

        Matrix.setIdentityM(mViewMatrix, 0);
        // The view is only a horizontal eye shift: 0 for mono, ∓1 for the stereo eyes.
        Matrix.translateM(mViewMatrix, 0, offsetX, 0, 0);

        Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        // The product is built as P·V·M, so the model rotation is applied to vertices first and
        // the projection last.
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

        // Transpose is false because android.opengl.Matrix already stores matrices column-major,
        // as GLES expects.
        GLES20.glUniformMatrix4fv(program.getMVMatrixHandle(), 1, false, mMVMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getMVPMatrixHandle(), 1, false, mMVPMatrix, 0);
        program.drawObject();
    }

    /**
     * Same matrix pipeline as the overload above, for the OES program.
     */
    private void shotOneEye(final MVRenderProgramOES program, int sx, int sy, int width, int height, float offsetX) {
        GLES20.glViewport(sx, sy, width, height);
        Matrix.setIdentityM(mModelMatrix, 0);
        // apply motion
        VRControll();
        // 这里决定旋转的时候是绕着自身还是绕着绝对坐标系，只需要把两个矩阵调换顺序即可。
        Matrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mCurrentRotation, 0);
        System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.translateM(mViewMatrix, 0, offsetX, 0, 0);

        Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

        GLES20.glUniformMatrix4fv(program.getMVMatrixHandle(), 1, false, mMVMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getMVPMatrixHandle(), 1, false, mMVPMatrix, 0);
        program.drawObject();
    }

    // 体感处理
    private void VRControll() {
        // The rotation is rebuilt from the totals each time, not chained onto the last frame.
        Matrix.setIdentityM(mCurrentRotation, 0);
        mTotalAngleX += mDeltaX;
        mTotalAngleY += mDeltaY;
        // Pitch is clamped to [-90, 90]; for example, -80 plus a delta of -15 gives -95, which is
        // stored as -90. Yaw is not bounded.
        mTotalAngleY = Math.max(-90, mTotalAngleY);
        mTotalAngleY = Math.min(90, mTotalAngleY);
        Matrix.rotateM(mCurrentRotation, 0, mTotalAngleX, 0, 1, 0);
        // The pitch axis is the X axis turned about Y by the yaw, i.e. (cos yaw, 0, sin yaw). At
        // yaw 90° it is (0, 0, 1), so tilting stays relative to the direction being faced.
        Matrix.rotateM(mCurrentRotation, 0, mTotalAngleY, (float) Math.cos(mTotalAngleX / 180 * Math.PI), 0, (float) Math.sin(mTotalAngleX / 180 * Math.PI));
        // Pending deltas are cleared so that each input counts only once.
        mDeltaX = 0;
        mDeltaY = 0;
    }

    @Override
    public void updateProjection(int width, int height) {
        // Multiplying by 1.0f avoids integer division; a height of 0 gives an infinite ratio.
        mRatio = width * 1.0f / height;
        float ratio = 0.0f;
        if (mType == 102) {
            ratio = mRatio;
        } else {
            // In stereo each eye gets half the width, so the aspect ratio is halved.
            ratio = mRatio / 2.0f;
        }
        // The choice uses the full-surface ratio. 1080x1920 gives 0.5625, which keeps 110°;
        // 1920x1080 gives 110 / 1920 * 1080 = 61.875°, so the horizontal span stays near 110°.
        if( mRatio <= 1.0f)
            updateProjection(ratio, DEGREE_FOV_Y);
        else
            updateProjection(ratio, DEGREE_FOV_Y/(float)width * (float)height);
    }


    /**
     * Builds a look-at view from (0, 0, z) toward (0, 0, -15) with Y up, written into mViewMatrix.
     */
    private void updateCameraDistance(float z) {
        mEyeZ = z;

        final float eyeX = 0.0f;
        final float eyeY = 0.0f;
        final float eyeZ = mEyeZ;

        // 设置观察目标点
        final float lookX = 0.0f;
        final float lookY = 0.0f;
        final float lookZ = -15.0f;

        // 设置向量，观测者的方向
        final float upX = 0.0f;
        final float upY = 1.0f;
        final float upZ = 0.0f;

        // 设置View矩阵，可以看做是固定摄像头的位置和方向
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    /**
     * Replaces the model matrix with a rotation of angle degrees about Y and remembers the angle.
     */
    private void updateModelRotate(float angle) {
        mAngle = angle;
        // 重置模型矩阵
        Matrix.setIdentityM(mModelMatrix, 0);
        // 带有一定的角度
        Matrix.setRotateM(mModelMatrix, 0, angle, 0.0f, 1.0f, 0.0f);
    }

    /**
     * This frustum is 1 unit tall at the near plane, with a width equal to the ratio, so its field
     * of view depends on mNear rather than on DEGREE_FOV_Y.
     */
    private void updateProjectionNear(float ratio) {
        final float right = ratio / 2;
        final float left = -right;
        final float bottom = -0.5f;
        final float top = 0.5f;
        final float near = mNear;
        final float far = 500;
        Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * perspectiveM takes the vertical field of view in degrees; near 0.8 and far 500 are shared
     * with the frustum variant.
     */
    private void updateProjection(float ratio, float fov_y) {
        final float near = mNear;
        final float far = 500.0f;
        Matrix.perspectiveM(mProjectionMatrix, 0,  fov_y, ratio,near, far);
    }

    @Override
    public void fullScreen(final boolean fullscreen) {
        // This only changes how handleGyroscopeEvent maps its axes.
        mFullScreen = fullscreen;
    }

    /**
     * Setting the current type again does nothing. A new type rebuilds the projection with the
     * frustum variant from the last known ratio, which holds until the next
     * updateProjection(width, height).
     */
    public void setType(int type) {
        if (mType == type) {
            return ;
        }
        mType = type;
        float ratio = mType == 102 ? mRatio : mRatio / 2.0f;
        updateProjectionNear(ratio);
    }
}
