/*
 * Builds a two-part card flip for a ViewAnimator. The current child turns edge-on during the first
 * half of the duration, then the next child turns in from the opposite edge-on angle during the
 * second half. showNext then plays both animations at once, and the second one's start offset
 * delays it.
 */
package com.fennodex.lib;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * A 3-D card flip from a flipper's current child to the next one.
 */
public class AnimationFactory {

	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	public static void flipTransition(ViewAnimator animator, FlipDirection direction) {
		flipTransition(animator, direction, 500);
	}

	public static void flipTransition(ViewAnimator animator, FlipDirection direction, long duration) {
		// LEFT_RIGHT turns +90 degrees, RIGHT_LEFT turns -90.
		float turn = direction == FlipDirection.LEFT_RIGHT ? 90 : -90;
		// With the default 500 ms, the outgoing child turns 0 to 90 degrees over 0 to 250 ms.
		animator.setOutAnimation(rotation(0, turn, 0, duration / 2));
		// The incoming child starts at -90 and reaches 0 between 250 and 500 ms, so it appears to
		// continue the same turn.
		animator.setInAnimation(rotation(-turn, 0, duration / 2, duration / 2));
		animator.showNext();
	}

	/**
	 * Turns a view about its vertical centre line; before its start offset it stays at "from".
	 */
	private static Animation rotation(final float from, final float to, long offset, long duration) {
		Animation animation = new Animation() {
			private final Camera camera = new Camera();
			private float centerX, centerY;

			@Override
			public void initialize(int width, int height, int parentWidth, int parentHeight) {
				super.initialize(width, height, parentWidth, parentHeight);
				// Recorded here because the view's size is known only when the animation is
				// initialized.
				centerX = width / 2f;
				centerY = height / 2f;
			}

			@Override
			protected void applyTransformation(float time, Transformation t) {
				Matrix matrix = t.getMatrix();
				// save/restore keeps each frame's rotation from adding to the previous frame's,
				// since Camera rotations accumulate.
				camera.save();
				camera.rotateY(from + (to - from) * time);
				camera.getMatrix(matrix);
				camera.restore();
				// Moves the centre to the origin before the rotation and back after, so the view
				// turns about its vertical centre line instead of its left edge.
				matrix.preTranslate(-centerX, -centerY);
				matrix.postTranslate(centerX, centerY);
			}
		};
		animation.setStartOffset(offset);
		animation.setDuration(duration);
		return animation;
	}
}
