/*
 * Click handler for one QuickActionPopup entry: it writes the entry's fixed text onto the exercise
 * screen's timer display button, then dismisses the popup.
 */
package com.brasarex.log;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class LogExerciseFirstOptionListener implements View.OnClickListener
{
	private final LogExercise v;
	private final QuickActionPopup      qa;
	/**
	 * Text written to the timer display button on click, fixed at construction.
	 */
	private final String txt;

	LogExerciseFirstOptionListener(LogExercise v, String txt, QuickActionPopup dia)
	{
		this.v = v;
		this.txt = txt;
		qa = dia;
	}

	public void onClick(View view)
	{
		v.timerDisplayButton.setText(txt);
		qa.dismiss();
	}
}
