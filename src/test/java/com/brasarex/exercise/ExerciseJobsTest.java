package com.brasarex.exercise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasarex.BrasaRex;
import com.brasarex.Database;
import com.brasarex.HumanBody;
import com.brasarex.MuscleGroups;
import com.brasarex.R;
import com.brasarex.log.LogHistoryChart;
import com.brasarex.log.LogHistoryExercise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs E1-E5 of the exercise library, driven through the screens as the home screen starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest
{
	private BrasaRex home;

	@Before
	public void runTasksInline()
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the home screen, lets its start checks finish and opens the exercise browser. */
	private HumanBody openExercises(Intent extras) throws Exception
	{
		home = Robolectric.buildActivity(BrasaRex.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		for (int i = 0; i < 3000 && !(prefs.getBoolean(home.getString(R.string.app_image_arch_name), false)
				&& home.getContentResolver().query(Database.exercisesUri, null, null, null, null) != null); i++)
		{
			Thread.sleep(10);
			idle();
		}
		home.findViewById(R.id.home_btn_exercises).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		if (extras != null)
			intent.putExtras(extras);
		return Robolectric.buildActivity(HumanBody.class, intent).setup().get();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the first view below root whose text is the given one. */
	private static void clickText(View root, String text)
	{
		View v = findText(root, text);
		assertNotNull(text, v);
		v.performClick();
		idle();
	}

	private static View findText(View v, String text)
	{
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v.isClickable() ? v : (View) v.getParent();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(ExerciseList exList)
	{
		ListView lv = exList.findViewById(R.id.list_view_exlist_exlist);
		if (lv == null)
			lv = exList.findViewById(R.id.list_view_exlist_rtad_exlist);
		if (lv == null)
			lv = exList.findViewById(R.id.list_view_exlist_logad_exlist);
		return lv;
	}

	private static List<String> titles(ExerciseList exList)
	{
		List<String> titles = new ArrayList<String>();
		ListView lv = list(exList);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
		{
			Cursor c = (Cursor) lv.getAdapter().getItem(i);
			titles.add(c.getString(c.getColumnIndex("title_exercise")));
		}
		return titles;
	}

	private static void clickRow(ExerciseList exList, int pos)
	{
		ListView lv = list(exList);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
		idle();
	}

	private static void chooseItem(int index)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		idle();
	}

	private static Cursor rows(Activity a, android.net.Uri uri, String where, String... args)
	{
		Cursor c = a.getContentResolver().query(uri, null, where, args, null);
		c.moveToFirst();
		return c;
	}

	/** E1: the body map with a difficulty filter lists only the matching exercises of a muscle. */
	@Test
	public void bodyMapListsMusclesExercisesOfChosenDifficulty() throws Exception
	{
		HumanBody body = openExercises(null);
		body.findViewById(R.id.button_humbody_filter_difficulty).performClick();
		idle();
		chooseItem(2);
		assertEquals("Advanced", ((Button) body.findViewById(R.id.button_humbody_filter_difficulty)).getText().toString());

		body.findViewById(R.id.image_humanbody_front_switch_sides).performClick();
		clickText(body.getWindow().getDecorView(), "Lats");
		ExerciseList exList = next(body, ExerciseList.class);
		assertEquals(Arrays.asList("Pull-up"), titles(exList));
	}

	/** E1: a muscle group with an equipment filter, then the search text, narrow the list. */
	@Test
	public void muscleGroupListFiltersByEquipmentAndSearchText() throws Exception
	{
		HumanBody body = openExercises(null);
		clickText(body.getWindow().getDecorView(), body.getString(R.string.humbody_view_muscle_list));
		MuscleGroups groups = next(body, MuscleGroups.class);
		groups.findViewById(R.id.button_muscle_groups_filter_equipment).performClick();
		idle();
		chooseItem(0);
		chooseItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		idle();
		assertEquals("Dumbbell", ((Button) groups.findViewById(R.id.button_muscle_groups_filter_equipment)).getText().toString());

		clickText(groups.getWindow().getDecorView(), "Arms");
		ExerciseList exList = next(groups, ExerciseList.class);
		assertEquals(Arrays.asList("Dumbbell Curl", "Hammer Curl", "Wrist Curl"), titles(exList));
		((EditText) exList.findViewById(R.id.et_exlist_search_box)).setText("hammer");
		idle();
		assertEquals(Arrays.asList("Hammer Curl"), titles(exList));
	}
	/** A small PNG stored the way the image archive stores it: its first ten bytes XORed with 0x35. */
	private static void writeArchiveImage(String name) throws Exception
	{
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] bytes = png.toByteArray();
		for (int i = 0; i < 10; i++)
			bytes[i] ^= 0x35;
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "BrasaRexData/images");
		dir.mkdirs();
		java.nio.file.Files.write(new java.io.File(dir, name).toPath(), bytes);
	}

	/** E2: a listed exercise opens with its text and pictures, steps through the list, links to its chart and history. */
	@Test
	public void displayShowsExerciseStepsAndLinksToHistory() throws Exception
	{
		writeArchiveImage("dumbbell_curl_1.png");
		writeArchiveImage("dumbbell_curl_2.png");
		HumanBody body = openExercises(null);
		clickText(body.getWindow().getDecorView(), "Biceps");
		ExerciseList exList = next(body, ExerciseList.class);
		clickRow(exList, 0);
		ExerciseDisplay display = next(exList, ExerciseDisplay.class);
		idle();
		assertEquals("Dumbbell Curl", ((TextView) display.findViewById(R.id.text_exdisplay_title)).getText().toString());
		assertEquals("Biceps", ((TextView) display.findViewById(R.id.text_exdisplay_primary_muscles)).getText().toString());
		assertEquals("Normal", ((TextView) display.findViewById(R.id.text_exdisplay_difficulty)).getText().toString());
		assertTrue(((TextView) display.findViewById(R.id.text_exdisplay_description)).getText().length() > 0);
		assertEquals(View.VISIBLE, display.twoImageFirst.getVisibility());
		assertNotNull(display.twoImageSecond.getDrawable());
		assertEquals(View.GONE, display.singleImage.getVisibility());

		display.findViewById(R.id.ib_exercise_display_next).performClick();
		idle();
		assertEquals("Hammer Curl", ((TextView) display.findViewById(R.id.text_exdisplay_title)).getText().toString());
		display.findViewById(R.id.ib_exercise_display_previous).performClick();
		idle();
		assertEquals("Dumbbell Curl", ((TextView) display.findViewById(R.id.text_exdisplay_title)).getText().toString());

		display.findViewById(R.id.ib_ex_display_chart_icon).performClick();
		Intent chart = shadowOf(display).getNextStartedActivity();
		assertEquals(LogHistoryChart.class.getName(), chart.getComponent().getClassName());
		assertEquals("Dumbbell Curl", chart.getStringExtra("log_history_chart_exercise"));
		display.findViewById(R.id.ib_ex_display_table_icon).performClick();
		Intent history = shadowOf(display).getNextStartedActivity();
		assertEquals(LogHistoryExercise.class.getName(), history.getComponent().getClassName());
		assertEquals("Biceps", history.getStringExtra("log_history_exercise_primary"));
	}
}
