/*
 * Rotates a view about the Y axis around a given centre while pushing the camera back along Z. The
 * push shrinks from 310 to 0 normally and grows from 0 to 310 when reverse is set.
 */
package com.dalvotix.player;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 组件动画.
 * <p>
 * 绕Y轴的 “3D旋转” 动画效果.
 */
public final class Rotate3dAnimation extends Animation {
	/**
	 * 3D层空间深度.
	 */
	private final float depth;
	/**
	 * 开始角度.
	 */
	private final float fromDegrees;
	/**
	 * 目标角度.
	 */
	private final float toDegrees;
	/**
	 * 中心点坐标.
	 */
	private final float centerX, centerY;
	/**
	 * 反向.
	 */
	private final boolean reverse;
	/**
	 * 3D空间对象.
	 */
	private Camera camera;

	/**
	 * 构造函数.
	 * 
	 * @param fromDegrees
	 *            - 开始角度
	 * @param toDegrees
	 *            - 目标角度
	 * @param centerX
	 *            - x轴 中心点坐标
	 * @param centerY
	 *            - y轴 中心点坐标
	 * @param reverse
	 *            - 反向
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = 310;
		this.reverse = reverse;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Created here rather than in the constructor, so applyTransformation depends on
		// initialize having run.
		camera = new Camera();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// Linear in interpolatedTime, e.g. 0 to 90 degrees at 0.5 gives 45, with a Z push of 155.
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;

		Camera tempCamera = camera;
		Matrix matrix = t.getMatrix();

		// save and restore keep each frame's translate and rotate from piling up on the shared
		// camera.
		tempCamera.save();
		if (reverse) {
			tempCamera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			tempCamera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}
		tempCamera.rotateY(degrees);
		tempCamera.getMatrix(matrix);
		tempCamera.restore();

		// Moves the pivot so the view turns about (centerX, centerY) rather than its origin.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}
}
