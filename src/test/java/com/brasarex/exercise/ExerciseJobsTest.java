package com.brasarex.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import com.brasarex.BrasaRex;
import com.brasarex.HumanBody;
import com.brasarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs E1-E5 of the exercise library, driven through the screens as the home screen starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest
{
	/** Starts the home screen, lets its start checks finish and opens the exercise browser. */
	private HumanBody openExercises() throws Exception
	{
		BrasaRex home = Robolectric.buildActivity(BrasaRex.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		for (int i = 0; i < 200 && !prefs.getBoolean(home.getString(R.string.app_image_arch_name), false); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		home.findViewById(R.id.home_btn_exercises).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(HumanBody.class, intent).setup().get();
	}

	@Test
	public void smoke() throws Exception
	{
		HumanBody body = openExercises();
		assertTrue(!body.isFinishing());
	}
}
