/*
 * Walks the exercise library through its screens under Robolectric. Each test builds the home
 * screen, then opens HumanBody from the intent that the exercises button records. It moves on by
 * reading each next started intent and building that activity from it, because Robolectric does
 * not launch activities on its own. Results between screens are handed over with receiveResult.
 * Outcomes are checked in the provider's tables, toasts and views. AsyncTasks run on the thread
 * that starts them, so their work is done when a click returns.
 */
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
import org.robolectric.annotation.GraphicsMode;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseJobsTest
{
	/**
	 * Kept so that a test can click the exercises button again and get a second HumanBody.
	 */
	private BrasaRex home;

	@Before
	public void runTasksInline()
	{
		// Background work now runs inline, but completion callbacks still go through the main
		// looper, which is why the helpers call idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Starts the home screen, lets its start checks finish and opens the exercise browser, with the
	 * extras a routine, log or benchmark screen adds when it starts the browser for a result.
	 */
	private HumanBody openExercises(Intent extras) throws Exception
	{
		// The provider must have its database before the home screen is built.
		com.brasarex.Db.awaitOpen();
		home = Robolectric.buildActivity(BrasaRex.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		// Polls up to 3000 rounds of 10 ms, about thirty seconds, until the preference named by
		// app_image_arch_name is true. Each round also idles the main looper so the home screen's
		// posted steps can run.
		for (int i = 0; i < 3000 && !prefs.getBoolean(home.getString(R.string.app_image_arch_name), false); i++)
		{
			Thread.sleep(10);
			idle();
		}
		home.findViewById(R.id.home_btn_exercises).performClick();
		// The click only records the intent; the extras are added to that same intent before
		// HumanBody is built from it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		if (extras != null)
			intent.putExtras(extras);
		return Robolectric.buildActivity(HumanBody.class, intent).setup().get();
	}

	private static void idle()
	{
		// Runs every message due on the main looper, including callbacks of tasks that finished
		// inline.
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
		// The search is depth first in child order, so the first match wins. A matching text view
		// that is not clickable stands for its parent, such as a label inside a clickable row.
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
		// Takes and removes the next started intent. The class check fails the test when another
		// screen was started; a missing intent fails with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(ExerciseList exList)
	{
		// Tries three list ids in turn and returns the first one present, or null.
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
			// Each adapter item is a cursor moved to that position, so the titles come out in the
			// order shown.
			Cursor c = (Cursor) lv.getAdapter().getItem(i);
			titles.add(c.getString(c.getColumnIndex("title_exercise")));
		}
		return titles;
	}

	private static void clickRow(ExerciseList exList, int pos)
	{
		ListView lv = list(exList);
		// getView builds a row so that performItemClick has a view to pass, and the item id is
		// taken from the adapter, as a tap would give it.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
		idle();
	}

	private static void chooseItem(int index)
	{
		// Clicks an item of the newest alert dialog by index, so every index in the tests follows
		// that dialog's item order.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		idle();
	}

	private static Cursor rows(Activity a, android.net.Uri uri, String where, String... args)
	{
		// The cursor is left open and moved to its first row. On an empty result moveToFirst
		// fails, and only getCount should be read.
		Cursor c = a.getContentResolver().query(uri, null, where, args, null);
		c.moveToFirst();
		return c;
	}

	/** E1: the body map with a difficulty filter (kept as default) lists only the matching exercises of a muscle. */
	@Test
	public void bodyMapListsMusclesExercisesOfChosenDifficulty() throws Exception
	{
		HumanBody body = openExercises(null);
		body.findViewById(R.id.button_humbody_filter_difficulty).performClick();
		idle();
		((android.widget.CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cb_human_body_filter_eqip)).setChecked(true);
		// Item 2 of the difficulty dialog is chosen after its checkbox is ticked, and the button
		// then reads Advanced.
		chooseItem(2);
		assertEquals("Advanced", ((Button) body.findViewById(R.id.button_humbody_filter_difficulty)).getText().toString());
		home.findViewById(R.id.home_btn_exercises).performClick();
		// A second HumanBody, built without any click on the filter, must still show Advanced, so
		// the choice was stored.
		HumanBody again = next(home, HumanBody.class);
		assertEquals("Advanced", ((Button) again.findViewById(R.id.button_humbody_filter_difficulty)).getText().toString());

		body.findViewById(R.id.image_humanbody_front_switch_sides).performClick();
		// a pressed muscle shows its highlight until released
		View lats = body.findViewById(R.id.button_humbody_muscle_lats);
		// Touches go straight to onTouchEvent, so no click is raised here; the click that opens
		// the list comes from clickText.
		lats.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, body.findViewById(R.id.image_humanbody_lats).getVisibility());
		lats.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.INVISIBLE, body.findViewById(R.id.image_humanbody_lats).getVisibility());
		clickText(body.getWindow().getDecorView(), "Lats");
		ExerciseList exList = next(body, ExerciseList.class);
		// With the Advanced filter, Pull-up is the only lats exercise listed.
		assertEquals(Arrays.asList("Pull-up"), titles(exList));
	}

	/** E1: a muscle group with an equipment filter, then the search text, narrow the list. */
	@Test
	public void muscleGroupListFiltersByEquipmentAndSearchText() throws Exception
	{
		HumanBody body = openExercises(null);
		// The muscle list link is found by the text of its string resource.
		clickText(body.getWindow().getDecorView(), body.getString(R.string.humbody_view_muscle_list));
		MuscleGroups groups = next(body, MuscleGroups.class);
		groups.findViewById(R.id.button_muscle_groups_filter_equipment).performClick();
		idle();
		// Two items of the equipment dialog are clicked and then button1, the positive button. The
		// resulting label is Dumbbell.
		chooseItem(0);
		chooseItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		idle();
		assertEquals("Dumbbell", ((Button) groups.findViewById(R.id.button_muscle_groups_filter_equipment)).getText().toString());

		clickText(groups.getWindow().getDecorView(), "Arms");
		ExerciseList exList = next(groups, ExerciseList.class);
		// Under Arms with the Dumbbell filter, three exercises remain, in this order.
		assertEquals(Arrays.asList("Dumbbell Curl", "Hammer Curl", "Wrist Curl"), titles(exList));
		((EditText) exList.findViewById(R.id.et_exlist_search_box)).setText("hammer");
		// The lower-case text hammer still matches Hammer Curl, so the search ignores case; idle
		// lets the new list arrive.
		idle();
		assertEquals(Arrays.asList("Hammer Curl"), titles(exList));
	}
	/** A small PNG stored the way the image archive stores it: its first ten bytes XORed with 0x35. */
	private static void writeArchiveImage(String name) throws Exception
	{
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		// An 8 by 8 black image, encoded as PNG by the JVM's ImageIO on the test host.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] bytes = png.toByteArray();
		for (int i = 0; i < 10; i++)
			bytes[i] ^= 0x35;
		// The folder under the external storage root from which the display reads the pictures in
		// the test below.
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "BrasaRexData/images");
		dir.mkdirs();
		java.nio.file.Files.write(new java.io.File(dir, name).toPath(), bytes);
	}

	/** E2: a listed exercise opens with its text and pictures, steps through the list, links to its chart and history. */
	@Test
	public void displayShowsExerciseStepsAndLinksToHistory() throws Exception
	{
		// Two pictures named after Dumbbell Curl make the display use its two-picture views and
		// hide the single picture.
		writeArchiveImage("dumbbell_curl_1.png");
		writeArchiveImage("dumbbell_curl_2.png");
		HumanBody body = openExercises(null);
		clickText(body.getWindow().getDecorView(), "Biceps");
		ExerciseList exList = next(body, ExerciseList.class);
		// Row 0 under Biceps is Dumbbell Curl, as the title check shows.
		clickRow(exList, 0);
		ExerciseDisplay display = next(exList, ExerciseDisplay.class);
		// A further idle lets the display's loading post its results back.
		idle();
		assertEquals("Dumbbell Curl", ((TextView) display.findViewById(R.id.text_exdisplay_title)).getText().toString());
		assertEquals("Biceps", ((TextView) display.findViewById(R.id.text_exdisplay_primary_muscles)).getText().toString());
		assertEquals("Normal", ((TextView) display.findViewById(R.id.text_exdisplay_difficulty)).getText().toString());
		assertTrue(((TextView) display.findViewById(R.id.text_exdisplay_description)).getText().length() > 0);
		assertEquals(View.VISIBLE, display.twoImageFirst.getVisibility());
		assertNotNull(display.twoImageSecond.getDrawable());
		assertEquals(View.GONE, display.singleImage.getVisibility());

		// Next and previous step through the list the display was opened from: Hammer Curl, then
		// back again.
		display.findViewById(R.id.ib_exercise_display_next).performClick();
		idle();
		assertEquals("Hammer Curl", ((TextView) display.findViewById(R.id.text_exdisplay_title)).getText().toString());
		display.findViewById(R.id.ib_exercise_display_previous).performClick();
		idle();
		assertEquals("Dumbbell Curl", ((TextView) display.findViewById(R.id.text_exdisplay_title)).getText().toString());

		display.findViewById(R.id.ib_ex_display_chart_icon).performClick();
		Intent chart = shadowOf(display).getNextStartedActivity();
		assertEquals(LogHistoryChart.class.getName(), chart.getComponent().getClassName());
		// The chart intent carries the exercise title, while the history intent below carries the
		// primary muscle.
		assertEquals("Dumbbell Curl", chart.getStringExtra("log_history_chart_exercise"));
		display.findViewById(R.id.ib_ex_display_table_icon).performClick();
		Intent history = shadowOf(display).getNextStartedActivity();
		assertEquals(LogHistoryExercise.class.getName(), history.getComponent().getClassName());
		assertEquals("Biceps", history.getStringExtra("log_history_exercise_primary"));
	}
	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** E3: a new exercise needs a name, a primary muscle and a free name (the code's messages), then is saved as custom. */
	@Test
	public void newExerciseNeedsNameThenIsSavedAsCustom() throws Exception
	{
		HumanBody body = openExercises(null);
		clickText(body.getWindow().getDecorView(), body.getString(R.string.humbody_add_exercise));
		ExerciseEdit edit = next(body, ExerciseEdit.class);
		// The first save, with an empty title, stops at the name check.
		clickText(edit.getWindow().getDecorView(), edit.getString(R.string.gen_dialog_save_buttontext));
		assertEquals(edit.getString(R.string.err_empty_exercise_name), ShadowToast.getTextOfLatestToast());

		EditText title = edit.findViewById(R.id.txt_add_exercise_title);
		title.setText("Squat");
		clickText(edit.getWindow().getDecorView(), edit.getString(R.string.gen_dialog_save_buttontext));
		assertEquals(edit.getString(R.string.err_exedit_empty_primary_muscle), ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.button_add_exercise_primarygroup1).performClick();
		idle();
		// Item 1 of the primary muscle dialog is Biceps, as the saved row shows. With a muscle
		// set, Squat is then refused because an exercise of that name already exists.
		chooseItem(1);
		clickText(edit.getWindow().getDecorView(), edit.getString(R.string.gen_dialog_save_buttontext));
		assertEquals(edit.getString(R.string.err_existing_exercise_name), ShadowToast.getTextOfLatestToast());
		title.setText("Cable Curl");
		clickText(edit.getWindow().getDecorView(), edit.getString(R.string.gen_dialog_save_buttontext));
		// A good save sets RESULT_OK, and the row is then read back from the provider.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Cursor c = rows(edit, Database.exercisesUri, "title_exercise == ?", "Cable Curl");
		assertEquals(1, c.getCount());
		assertEquals("Biceps", c.getString(c.getColumnIndex("primary1")));
		assertEquals("yes", c.getString(c.getColumnIndex("custom")));
		// Difficulty was never touched, so Normal is the value the editor saves by default.
		assertEquals("Normal", c.getString(c.getColumnIndex("difficulty")));
	}

	private static ExerciseEdit editFromDisplay(ExerciseDisplay display)
	{
		// Item 2 of the display's overflow menu opens ExerciseEdit.
		display.findViewById(R.id.ib_ex_display_overflow_icon).performClick();
		idle();
		chooseItem(2);
		return next(display, ExerciseEdit.class);
	}

	/** E3: renaming a custom exercise renames the routine and log rows naming it; deleting it is refused while a routine uses it. */
	@Test
	public void editRenamesRowsNamingExerciseAndDeleteRemovesIt() throws Exception
	{
		HumanBody body = openExercises(null);
		ContentValues ex = new ContentValues();
		// Empty strings fill the exercise columns the test does not need; the exercise, a routine
		// row naming it and a log row are inserted directly through the resolver.
		for (String col : new String[] { "description", "primary2", "secondary1", "secondary2", "equipment", "images" })
			ex.put(col, "");
		ex.put("title_exercise", "Cable Curl");
		ex.put("difficulty", "Normal");
		ex.put("primary1", "Biceps");
		ex.put("custom", "yes");
		body.getContentResolver().insert(Database.exercisesUri, ex);
		ContentValues rex = new ContentValues();
		rex.put("title_routine", "Full Body Starter");
		rex.put("title_exercise", "Cable Curl");
		rex.put("day", "Monday");
		rex.put("primary1", "Biceps");
		rex.put("superset", "no");
		// The routine row's uri is kept so that the row can be deleted later, which lets the
		// exercise's delete go through.
		android.net.Uri rexUri = body.getContentResolver().insert(Database.routineExercisesUri, rex);
		ContentValues log = new ContentValues();
		log.put("date", "2026-12-01");
		log.put("units", "kg");
		log.put("title_exercise", "Cable Curl");
		log.put("title_routine", "");
		body.getContentResolver().insert(Database.logsUri, log);

		clickText(body.getWindow().getDecorView(), "Biceps");
		ExerciseList exList = next(body, ExerciseList.class);
		// Row 0 under Biceps is expected to be Cable Curl, as the title in the editor confirms.
		clickRow(exList, 0);
		ExerciseDisplay display = next(exList, ExerciseDisplay.class);
		ExerciseEdit edit = editFromDisplay(display);
		EditText title = edit.findViewById(R.id.txt_add_exercise_title);
		assertEquals("Cable Curl", title.getText().toString());
		title.setText("Rope Curl");
		clickText(edit.getWindow().getDecorView(), edit.getString(R.string.gen_dialog_save_buttontext));
		idle();
		// The rename reaches the rows that name the exercise by title: one routine row and one log
		// row.
		assertEquals(1, rows(edit, Database.routineExercisesUri, "title_exercise == ?", "Rope Curl").getCount());
		assertEquals(1, rows(edit, Database.logsUri, "title_exercise == ?", "Rope Curl").getCount());
		// The editor's result intent is handed to the display, which then shows the new title.
		shadowOf(display).receiveResult(new Intent(display, ExerciseEdit.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		idle();
		assertEquals("Rope Curl", text(display, R.id.text_exdisplay_title));

		edit = editFromDisplay(display);
		edit.findViewById(R.id.ib_edit_exercise_action_button_delete).performClick();
		idle();
		// button1 confirms the delete. While a routine row names the exercise, the toast ends with
		// that routine's title and the exercise stays.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		idle();
		assertEquals(edit.getString(R.string.err_ex_deletion_in_routine) + " Full Body Starter", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(edit, Database.exercisesUri, "title_exercise == ?", "Rope Curl").getCount());

		// With the routine row gone, the second delete removes the exercise and its log rows.
		edit.getContentResolver().delete(rexUri, null, null);
		edit.findViewById(R.id.ib_edit_exercise_action_button_delete).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOn(android.R.id.button1);
		idle();
		assertEquals(0, rows(edit, Database.exercisesUri, "title_exercise == ?", "Rope Curl").getCount());
		assertEquals(0, rows(edit, Database.logsUri, "title_exercise == ?", "Rope Curl").getCount());
		// Given the editor's result code, the display finishes, since its exercise no longer
		// exists.
		shadowOf(display).receiveResult(new Intent(display, ExerciseEdit.class), shadowOf(edit).getResultCode(), null);
		assertTrue(display.isFinishing());
	}
	private static byte[] png() throws Exception
	{
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		// A 300 by 200 black PNG, used both as the camera's file and as the gallery's stream.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	/** The device's media store, as far as the pictures job reads it: one picture in the profile folder. */
	public static class MediaStoreStandIn extends android.content.ContentProvider
	{
		@Override
		public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Every query gets the same single row, whatever its uri or selection: id 7, title
			// beach and a _data path in the profile folder.
			android.database.MatrixCursor media = new android.database.MatrixCursor(new String[] { "_id", "title", "_data" });
			media.addRow(new Object[] { 7, "beach", profileDir() + "beach.png" });
			return media;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return null; }
		@Override public android.net.Uri insert(android.net.Uri uri, ContentValues values) { return null; }
		/**
		 * Holds the last uri passed to delete, so the test can see which picture was removed. It
		 * is static because Robolectric creates the provider instance.
		 */
		static android.net.Uri deleted;

		/**
		 * Reports one row deleted and removes nothing.
		 */
		@Override public int delete(android.net.Uri uri, String where, String[] args) { deleted = uri; return 1; }
		@Override public int update(android.net.Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static String profileDir()
	{
		// The profile folder under the external storage root, ending in a separator so file names
		// can be appended.
		return android.os.Environment.getExternalStorageDirectory() + "/BrasaRexData/profile/";
	}

	/** E3: pictures come from the camera, the gallery or the earlier pictures (ImageThumbnails, which also deletes them). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void picturesComeFromCameraGalleryAndEarlierPictures() throws Exception
	{
		HumanBody body = openExercises(null);
		clickText(body.getWindow().getDecorView(), body.getString(R.string.humbody_add_exercise));
		ExerciseEdit edit = next(body, ExerciseEdit.class);
		TextView pic1 = edit.findViewById(R.id.tv_ex_edit_pic1);
		TextView pic2 = edit.findViewById(R.id.tv_ex_edit_pic2);
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

		pic1.performClick();
		idle();
		// Item 1 starts the camera. The test writes the PNG to the file named by EXTRA_OUTPUT,
		// then sends RESULT_OK with no data.
		chooseItem(1);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		java.nio.file.Files.write(new java.io.File(photo.getPath()).toPath(), png());
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		String taken = pic1.getText().toString();
		// The taken picture is named with a PIC_ prefix in the profile folder. Its thumbnail file
		// is named by the text view's content description.
		assertTrue(taken, taken.startsWith("PIC_") && new java.io.File(profileDir() + taken).exists());
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/BrasaRexData/thumbnails/"
				+ pic1.getContentDescription()).exists());

		pic2.performClick();
		idle();
		// Item 0 opens the gallery. The picked uri's stream is registered with the shadow
		// resolver, and the copy takes the name beach.png from the provider row.
		chooseItem(0);
		Intent gallery = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
		shadowOf(edit.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png()));
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		assertEquals("beach.png", pic2.getText().toString());
		assertTrue(new java.io.File(profileDir() + "beach.png").exists());

		pic1.performClick();
		idle();
		// Item 2 opens ImageThumbnails. A tap on the first thumbnail returns beach.png, and its
		// thumbnail name ends in _thumb.png.
		chooseItem(2);
		com.brasarex.ImageThumbnails thumbs = next(edit, com.brasarex.ImageThumbnails.class);
		android.widget.GridView grid = thumbs.findViewById(R.id.image_thumbnails_grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The thumbnails screen's result is handed to the editor directly.
		shadowOf(edit).receiveResult(new Intent(edit, com.brasarex.ImageThumbnails.class), shadowOf(thumbs).getResultCode(), shadowOf(thumbs).getResultIntent());
		assertEquals("beach.png", pic1.getText().toString());
		assertEquals("beach_thumb.png", pic1.getContentDescription());

		pic1.performClick();
		idle();
		chooseItem(2);
		thumbs = next(edit, com.brasarex.ImageThumbnails.class);
		// The delete button announces delete mode with a toast. The next tap deletes that picture
		// instead of choosing it: the grid empties, the provider's delete gets the media uri, and
		// the screen stays open.
		clickText(thumbs.getWindow().getDecorView(), thumbs.getString(R.string.image_thumbnails_delete));
		assertEquals(thumbs.getString(R.string.image_thumbnails_delete_item), ShadowToast.getTextOfLatestToast());
		grid = thumbs.findViewById(R.id.image_thumbnails_grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals("content://media/external/images/media/7", MediaStoreStandIn.deleted.toString());
		assertTrue(!thumbs.isFinishing());
	}
	/** E4: an exercise is added to a chosen routine day with targets; bad targets get the code's message. */
	@Test
	public void addToRoutineDayWritesExerciseAndTargets() throws Exception
	{
		HumanBody body = openExercises(null);
		clickText(body.getWindow().getDecorView(), "Biceps");
		ExerciseList exList = next(body, ExerciseList.class);
		// Row 1 under Biceps is Hammer Curl, as the routine row read below shows.
		clickRow(exList, 1);
		ExerciseDisplay display = next(exList, ExerciseDisplay.class);
		clickText(display.getWindow().getDecorView(), display.getString(R.string.exercise_overflow_toroutine));
		ExerciseAddToRoutine add = next(display, ExerciseAddToRoutine.class);
		add.findViewById(R.id.btn_add_ex_to_rtn_routine_title).performClick();
		idle();
		// Routine item 0 is Full Body Starter. Day item 1 shows Workout B on the button, while the
		// saved row stores Wednesday.
		chooseItem(0);
		add.findViewById(R.id.btn_add_ex_to_rtn_routine_day).performClick();
		idle();
		chooseItem(1);
		assertEquals("Workout B", text(add, R.id.btn_add_ex_to_rtn_routine_day));

		((EditText) add.findViewById(R.id.et_add_ex_to_rtn_goal_reps)).setText("1a");
		// Reps containing a letter are refused with both messages joined by a space, and nothing
		// is written.
		add.findViewById(R.id.btn_add_ex_to_rtn_confirm).performClick();
		idle();
		assertEquals(add.getString(R.string.err_add_to_rtn_1) + " " + add.getString(R.string.err_add_to_rtn_help), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(add, Database.routineExercisesUri, "title_exercise == ?", "Hammer Curl").getCount());

		((EditText) add.findViewById(R.id.et_add_ex_to_rtn_goal_reps)).setText("10, 8,6");
		((EditText) add.findViewById(R.id.et_add_ex_to_rtn_goal_sets)).setText("3");
		((EditText) add.findViewById(R.id.et_add_ex_to_rtn_goal_weight)).setText("20");
		// Spaces after the commas are dropped, so the reps 10, 8,6 are saved as 10,8,6.
		add.findViewById(R.id.btn_add_ex_to_rtn_confirm).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Cursor rex = rows(add, Database.routineExercisesUri, "title_exercise == ?", "Hammer Curl");
		assertEquals(1, rex.getCount());
		assertEquals("Full Body Starter", rex.getString(rex.getColumnIndex("title_routine")));
		assertEquals("Wednesday", rex.getString(rex.getColumnIndex("day")));
		// Targets sit in their own table, keyed by the routine row's _id.
		Cursor goal = rows(add, Database.targetGoalsUri, "routine_exercise_fk == ?", rex.getString(rex.getColumnIndex("_id")));
		assertEquals("10,8,6", goal.getString(goal.getColumnIndex("target_reps")));
		assertEquals("3", goal.getString(goal.getColumnIndex("target_sets")));
		assertEquals("20", goal.getString(goal.getColumnIndex("target_weight")));
	}

	/** E5: started to add to a routine day, the browser hands the picked exercises back with the day. */
	@Test
	public void routinePickHandsChosenExercisesBack() throws Exception
	{
		// With these extras, each clicked row is collected, and confirm hands the ids back with
		// the day.
		Intent extras = new Intent().putExtra("adding_to_day", "Monday").putExtra("add_ex_to_routine", "");
		HumanBody body = openExercises(extras);
		clickText(body.getWindow().getDecorView(), "Biceps");
		ExerciseList exList = next(body, ExerciseList.class);
		clickRow(exList, 0);
		clickRow(exList, 1);
		clickText(exList.getWindow().getDecorView(), exList.getString(R.string.exlist_confirm));
		// The list's result is passed to HumanBody, which finishes and passes it on in its own
		// result.
		shadowOf(body).receiveResult(new Intent(body, ExerciseList.class), shadowOf(exList).getResultCode(), shadowOf(exList).getResultIntent());
		assertTrue(body.isFinishing());
		Intent result = shadowOf(body).getResultIntent();
		// getInt(0) reads the first column of the row, which the assertion takes as the exercise
		// id.
		int curl = rows(body, Database.exercisesUri, "title_exercise == ?", "Dumbbell Curl").getInt(0);
		int hammer = rows(body, Database.exercisesUri, "title_exercise == ?", "Hammer Curl").getInt(0);
		// The ids come back in click order.
		assertArrayEquals(new int[] { curl, hammer }, result.getIntArrayExtra("list_of_exercises"));
		assertEquals("Monday", result.getStringExtra("adding_to_day"));
	}

	/** E5: started to add to the log, the pick made through the muscle groups comes back through each screen. */
	@Test
	public void logPickThroughMuscleGroupsHandsExerciseBack() throws Exception
	{
		// With add_ex_to_log set, a single row click ends the list at once.
		HumanBody body = openExercises(new Intent().putExtra("add_ex_to_log", ""));
		clickText(body.getWindow().getDecorView(), body.getString(R.string.humbody_view_muscle_list));
		MuscleGroups groups = next(body, MuscleGroups.class);
		clickText(groups.getWindow().getDecorView(), "Chest");
		ExerciseList exList = next(groups, ExerciseList.class);
		assertEquals(Arrays.asList("Bench Press", "Push-up"), titles(exList));
		clickRow(exList, 0);
		assertTrue(exList.isFinishing());
		// The result travels by hand from the list to the muscle groups and then to HumanBody,
		// each of which finishes.
		shadowOf(groups).receiveResult(new Intent(groups, ExerciseList.class), shadowOf(exList).getResultCode(), shadowOf(exList).getResultIntent());
		shadowOf(body).receiveResult(new Intent(body, MuscleGroups.class), shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		assertTrue(body.isFinishing());
		Intent result = shadowOf(body).getResultIntent();
		assertEquals("Bench Press", result.getStringExtra("key_exercise_name"));
		// key_exercise_type carries the primary muscle Pectorals, not the group label Chest.
		assertEquals("Pectorals", result.getStringExtra("key_exercise_type"));
		// The id comes back as text and is compared with the row's first column read as a string.
		assertEquals(rows(body, Database.exercisesUri, "title_exercise == ?", "Bench Press").getString(0), result.getStringExtra("key_exercise_id"));
	}
	/** E4: cardio targets go to their own table; reopened from the routine they are shown, changed and deleted. */
	@Test
	public void cardioTargetsAreSavedThenEditedAndDeleted() throws Exception
	{
		HumanBody body = openExercises(null);
		clickText(body.getWindow().getDecorView(), "Cardio");
		ExerciseList exList = next(body, ExerciseList.class);
		clickRow(exList, 0);
		ExerciseDisplay display = next(exList, ExerciseDisplay.class);
		clickText(display.getWindow().getDecorView(), display.getString(R.string.exercise_overflow_toroutine));
		ExerciseAddToRoutine add = next(display, ExerciseAddToRoutine.class);
		// For a cardio exercise the table of reps, sets and weight is hidden.
		assertEquals(View.GONE, add.findViewById(R.id.table_add_ex_to_rtn_routine_goals_table).getVisibility());
		add.findViewById(R.id.btn_add_ex_to_rtn_routine_title).performClick();
		idle();
		chooseItem(0);
		add.findViewById(R.id.btn_add_ex_to_rtn_routine_day).performClick();
		idle();
		// Day item 2 is saved as Friday.
		chooseItem(2);
		((EditText) add.findViewById(R.id.et_log_ex_cardio_time_min)).setText("30");
		((EditText) add.findViewById(R.id.et_log_ex_cardio_distance)).setText("10");
		add.findViewById(R.id.btn_add_ex_to_rtn_confirm).performClick();
		idle();
		Cursor rex = rows(add, Database.routineExercisesUri, "title_exercise == ?", "Cycling");
		assertEquals("Friday", rex.getString(rex.getColumnIndex("day")));
		String rexId = rex.getString(rex.getColumnIndex("_id"));
		Cursor goal = rows(add, Database.targetCardioGoalsUri, "routine_exercise_fk == ?", rexId);
		assertEquals("30", goal.getString(goal.getColumnIndex("target_time_min")));
		assertEquals("10", goal.getString(goal.getColumnIndex("target_distance")));

		Intent fromRoutine = new Intent(body, ExerciseAddToRoutine.class).putExtra("key_exercise_name", "Cycling")
				.putExtra("key_exercise_primary", "Cardio").putExtra("key_routine_name", "Full Body Starter")
				.putExtra("key_routine_day", "Friday").putExtra("key_routine_exercise_id", rexId);
		// Built with the routine extras, the editor loads the saved cardio target into its fields.
		ExerciseAddToRoutine edit = Robolectric.buildActivity(ExerciseAddToRoutine.class, fromRoutine).setup().get();
		assertEquals("30", text(edit, R.id.et_log_ex_cardio_time_min));
		((EditText) edit.findViewById(R.id.et_log_ex_cardio_time_min)).setText("45");
		edit.findViewById(R.id.btn_add_ex_to_rtn_confirm).performClick();
		idle();
		// goal's column index is reused, since both cursors read the same table.
		assertEquals("45", rows(edit, Database.targetCardioGoalsUri, "routine_exercise_fk == ?", rexId).getString(goal.getColumnIndex("target_time_min")));
		edit = Robolectric.buildActivity(ExerciseAddToRoutine.class, fromRoutine).setup().get();
		// A fresh editor with the same extras: cancel here deletes the cardio target, while the
		// routine row stays.
		edit.findViewById(R.id.btn_add_ex_to_rtn_cancel).performClick();
		assertEquals(0, rows(edit, Database.targetCardioGoalsUri, "routine_exercise_fk == ?", rexId).getCount());
		assertEquals(1, rows(edit, Database.routineExercisesUri, "_id == ?", rexId).getCount());
	}
}
