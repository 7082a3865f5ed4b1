/*
 * Waits for a slide animation to end and then posts an AnimationStartRunnable that refreshes the
 * exercise view and plays the next animation. The runnable is built once in the constructor from
 * the given animation and layout.
 */
package com.brasarex.routine;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideAnimationListener implements Animation.AnimationListener {
	private Runnable runnable;
	final RoutineLog log;
	
	SlideAnimationListener(RoutineLog log, int anime, RelativeLayout exercises) {
		this.log = log;
		runnable = new AnimationStartRunnable(this, anime, exercises);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		/** Update content and layout for the currently displayed
		 * Exercise once the animation has ended.
		 */
		Handler handler = new Handler();
		// Posting rather than calling run directly lets onAnimationEnd return first; new Handler()
		// binds to the calling thread's looper.
		handler.post(runnable);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
}
