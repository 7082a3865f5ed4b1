/*
 * Click handler for one entry of a QuickActionPopup: it writes the entry's fixed text onto the
 * cardio screen's timer button, then dismisses the popup.
 */
package com.brasarex.log;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class LogExerciseCardioFirstOptionListener implements View.OnClickListener
{
	private final LogExerciseCardio v;
	private final QuickActionPopup  qa;
	/**
	 * Text written to the timer button on click, fixed when the listener is built.
	 */
	private final String            txt;

	LogExerciseCardioFirstOptionListener(LogExerciseCardio v, String txt, QuickActionPopup dia)
	{
		this.v = v;
		this.txt = txt;
		qa = dia;
	}

	public void onClick(View view)
	{
		v.timerButton.setText(txt);
		qa.dismiss();
	}
}
