/*
 * Shows a muscle highlight while one of the body-map buttons is held down. The button's id picks
 * both an ImageView, looked up from the root view, and the drawable to put in it. On press the
 * image is made visible and filled. On release or cancel it is hidden and cleared. Every touch
 * then goes on to Button's own handling, so pressed state and clicks work as usual.
 */
package com.brasarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brasarex.R;

public class ViewBodyButton extends Button {
	
	/**
	 * Holds the Context given to whichever constructor created the button.
	 */
	Context context;
	
	public ViewBodyButton(Context context) {
		super(context);
		this.context = context;
	}
	
	public ViewBodyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public ViewBodyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Passes straight to Button; Button's touch handling calls this on release through the
	 * super.onTouchEvent call below.
	 */
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// If the id matches no branch, imageView stays null and resValue stays 0, so the touch
		// changes no image.
		int resValue = 0;
		ImageView imageView = null;
		
		// Each branch uses getRootView().findViewById, so the image can sit anywhere in the
		// window's view tree, not only beside the button. The first nine ids (neck to front
		// thighs) use front-view drawables.
		if (getId() == R.id.button_humbody_muscle_neck) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_neck);
			resValue = R.drawable.musclemap_front_small_neck;
		} else if (getId() == R.id.button_humbody_muscle_frontdelts) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_frontdelts);
			resValue = R.drawable.musclemap_front_small_frontdelts;
		} else if (getId() == R.id.button_humbody_muscle_pectorals) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_pectorals);
			resValue = R.drawable.musclemap_front_small_pectorals;
		} else if (getId() == R.id.button_humbody_muscle_biceps) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_biceps);
			resValue = R.drawable.musclemap_front_small_biceps;
		} else if (getId() == R.id.button_humbody_muscle_forearms) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_forearms);
			resValue = R.drawable.musclemap_front_small_forearms;
		} else if (getId() == R.id.button_humbody_muscle_obliques) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_obliques);
			resValue = R.drawable.musclemap_front_small_obliques;
		} else if (getId() == R.id.button_humbody_muscle_abs) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_abs);
			resValue = R.drawable.musclemap_front_small_abs;
		} else if (getId() == R.id.button_humbody_muscle_hipflexors) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_hipflexors);
			resValue = R.drawable.musclemap_front_small_hipflexors;
		} else if (getId() == R.id.button_humbody_muscle_frontthighs) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_frontthighs);
			resValue = R.drawable.musclemap_front_small_frontthighs;
		} else if (getId() == R.id.button_humbody_muscle_sidedelts) {
			// From side delts through calves, the ten remaining ids use back-view drawables.
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_sidedelts);
			resValue = R.drawable.musclemap_back_small_sidedelts;
		} else if (getId() == R.id.button_humbody_muscle_reardelts) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_reardelts);
			resValue = R.drawable.musclemap_back_small_reardelts;
		} else if (getId() == R.id.button_humbody_muscle_trapezius) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_trapezius);
			resValue = R.drawable.musclemap_back_small_trapezius;
		} else if (getId() == R.id.button_humbody_muscle_triceps) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_triceps);
			resValue = R.drawable.musclemap_back_small_triceps;
		} else if (getId() == R.id.button_humbody_muscle_rhomboid) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_rhomboid);
			resValue = R.drawable.musclemap_back_small_rhomboid;
		} else if (getId() == R.id.button_humbody_muscle_lats) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_lats);
			resValue = R.drawable.musclemap_back_small_lats;
		} else if (getId() == R.id.button_humbody_muscle_lowerback) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_lowerback);
			resValue = R.drawable.musclemap_back_small_lowerback;
		} else if (getId() == R.id.button_humbody_muscle_glutes) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_glutes);
			resValue = R.drawable.musclemap_back_small_glutes;
		} else if (getId() == R.id.button_humbody_muscle_rearthighs) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_rearthighs);
			resValue = R.drawable.musclemap_back_small_rearthighs;
		} else if (getId() == R.id.button_humbody_muscle_calves) {
			imageView = (ImageView) getRootView().findViewById(R.id.image_humanbody_calves);
			resValue = R.drawable.musclemap_back_small_calves;
		}
		
		// Skips any image change when the id is unknown or the lookup found no view with the image
		// id.
		if (imageView != null) {
			// Only press, release and cancel change the image; move events leave it as it is.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Shows the view before setting the image, because a release leaves it invisible
				// and empty.
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(resValue);
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// Hides the view and drops both the image and the background, so nothing from this
				// muscle is left for the next press.
				imageView.setVisibility(View.INVISIBLE);
				imageView.setImageDrawable(null);
				imageView.setBackgroundDrawable(null);
			}
		}
		
		// Always ends in Button's handler, so the image change is added to normal button behaviour
		// and does not replace it.
		return super.onTouchEvent(ev);
	}

}
