/*
 * Refreshes the routine log screen for the current exercise, then plays a slide animation on the
 * exercise layout. It is posted by SlideAnimationListener once an earlier animation ends, and it
 * reads and updates the log that the listener holds.
 */
package com.brasarex.routine;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

class AnimationStartRunnable implements Runnable {
	private final int anime;
	private final RelativeLayout exercises;
	final SlideAnimationListener parent;
	
	AnimationStartRunnable(SlideAnimationListener parent, int anime, RelativeLayout exercises) {
		this.parent = parent;
		this.anime = anime;
		this.exercises = exercises;
	}
	
	public void run() {
		/** Determine the type of exercise to set correct layout etc.
		 * 
		 */
		if(parent.log.routineExerciseCardio) {
			parent.log.setTitleKeepingCounter(parent.log.routineExercise);
			parent.log.updateLayoutVisibility();
		} else {
			// Strength exercises also refresh the set counter, load today's, last and
			// last-in-routine rows, and fill targets from the set log, while cardio only sets the
			// title and visibility.
			parent.log.setTitleKeepingCounter(parent.log.routineExercise);
			parent.log.updateSetCounter();
			parent.log.updateLayoutVisibility();
			parent.log.loadTodayRows();
			parent.log.loadLastRows();
			parent.log.loadLastInRoutineRows();
			parent.log.fillTargetsFromSetLog();
		}
		// anime is an animation resource id, loaded with the log activity as the Context.
		Animation animation = AnimationUtils.loadAnimation(parent.log, anime);
		exercises.startAnimation(animation);
	}
}
