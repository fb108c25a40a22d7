/*
 * Turns a view through one full 360-degree rotation around a vertical axis through its centre,
 * building each frame's 3D matrix with a Camera.
 */
package com.ixneria.core.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 view 中心的 Y 轴翻转一周
 */
public class RotateYAnimation extends Animation {
    private final Camera mCamera = new Camera();
    private int mCenterX;
    private int mCenterY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre is stored here because applyTransformation gets no size, and integer division
        // drops the half pixel, so a width of 101 gives 50.
        mCenterX = width / 2;
        mCenterY = height / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore stop the camera's rotation from building up across frames; for example,
        // interpolatedTime 0.25 gives exactly 90 degrees.
        mCamera.save();
        mCamera.rotateY(360 * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The Camera rotates about the origin, so the view's centre is moved to the origin before
        // the rotation and back after it, and the turn pivots on the centre.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
