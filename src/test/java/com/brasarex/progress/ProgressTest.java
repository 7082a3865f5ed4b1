/*
 * Robolectric tests for the Progress screen and the screens it opens: LineAndGoalChart,
 * ProgressTable and ProfileEdit. They tap buttons, quick-action popups and dialogs as a user
 * would, then check bar texts, toasts, started intents and provider rows. Each label button opens
 * a QuickActionPopup whose actions are reached by child index. Values are entered through wheel or
 * text dialogs found as the latest dialog. Started activities are either built from the captured
 * intent or answered with receiveResult, so each test runs the request and result round trip by
 * hand. setUp waits for the database and builds a fresh Progress; tests seed data through the UI
 * and directly through the content resolver.
 */
package com.brasarex.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.HumanBody;
import com.brasarex.ImageThumbnails;
import com.brasarex.R;
import com.brasarex.graphview.GraphView;
import com.brasarex.log.LogHistoryChart;
import com.brasarex.managers.ProfileEdit;
import com.brasarex.view.CustomProgressBar;
import com.brasarex.widget.quickaction.QuickActionPopup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs P1 to P4 on the Progress screen, as the user taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest
{
	/**
	 * The activity under test, rebuilt in setUp before every test.
	 */
	private Progress progress;

	@Before
	public void setUp() throws InterruptedException
	{
		com.brasarex.Db.awaitOpen();
		// Builds the screen from an explicit intent, then drains the looper so work posted while
		// loading finishes before a test reads the bars.
		progress = Robolectric.buildActivity(Progress.class, new Intent(RuntimeEnvironment.getApplication(), Progress.class)).setup().get();
		idle();
	}

	private static void idle()
	{
		// Runs all tasks queued on the main looper. Helpers call it after every click because
		// handlers may post UI updates or database work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// taps a label button and then the n-th action of its quick action popup
	private void quickAction(View button, int action)
	{
		button.performClick();
		idle();
		// The popup is taken as the latest popup window the application shadow recorded. Action
		// numbers are child positions inside R.id.quickaction, so reordering the popup's items
		// changes what every test taps.
		QuickActionPopup popup = (QuickActionPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView().findViewById(R.id.quickaction)).getChildAt(action).performClick();
		idle();
	}

	private AlertDialog latestDialog()
	{
		// getLatestDialog returns any dialog, so the DatePickerDialog in the chart test also comes
		// through this cast.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		idle();
	}

	// adds a record through the row's "new record" action and its value dialog
	private void addRecord(View button, int whole, int decimal)
	{
		// Action 1 opens the value dialog. Its two wheels take positions for the whole and decimal
		// parts, so 80 and 5 are saved and shown as 80.5.
		quickAction(button, 1);
		AlertDialog dialog = latestDialog();
		((WheelView) dialog.findViewById(R.id.kankan_progress_weight)).setCurrentItem(whole);
		((WheelView) dialog.findViewById(R.id.kankan_progress_weight_decimal)).setCurrentItem(decimal);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private String bar(int id)
	{
		// The bar text has the form "value / goal", as the asserts show.
		return ((CustomProgressBar) progress.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsAndGoalShowOnTheBars()
	{
		addRecord(progress.findViewById(R.id.btn_progress_weight), 80, 5);
		// With no goal set yet, the goal part shows 0.
		assertEquals("80.5 / 0", bar(R.id.cpb_progress_weight));

		// goal
		quickAction(progress.findViewById(R.id.btn_progress_weight), 0);
		// Action 0 opens the goal dialog. Its EditText has no id used here and is found by its tag
		// through the decor view.
		AlertDialog goal = latestDialog();
		((EditText) goal.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText("75");
		click(goal, DialogInterface.BUTTON_POSITIVE);
		assertEquals("80.5 / 75", bar(R.id.cpb_progress_weight));

		// blood pressure: two values
		quickAction(progress.findViewById(R.id.btn_progress_systolic), 1);
		// One dialog holds both blood-pressure values and updates the systolic and diastolic bars
		// together.
		AlertDialog pressure = latestDialog();
		((EditText) pressure.findViewById(R.id.edit_text_entry1)).setText("120");
		((EditText) pressure.findViewById(R.id.edit_text_entry2)).setText("80");
		click(pressure, DialogInterface.BUTTON_POSITIVE);
		assertEquals("120 / 0", bar(R.id.cpb_progress_systolic));
		assertEquals("80 / 0", bar(R.id.cpb_progress_diastolic));

		addRecord(progress.findViewById(R.id.btn_progress_waist), 90, 0);
		// A record of 90 with decimal 0 is shown without a decimal part.
		assertEquals("90 / 0", bar(R.id.cpb_progress_waist));
	}

	@Test
	public void customMetricIsAddedRecordedAndRemoved()
	{
		// In this button's popup, action 0 adds a custom metric, 1 removes one and 2 chooses the
		// visible rows, as the tests below use them.
		View settings = progress.findViewById(R.id.btn_progress_vital_settings);
		quickAction(settings, 0);
		AlertDialog add = latestDialog();
		((EditText) add.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText("Hydration");
		((EditText) add.getWindow().getDecorView().findViewWithTag("edit_text_entry_unit")).setText("l");
		click(add, DialogInterface.BUTTON_POSITIVE);

		TableLayout custom = (TableLayout) progress.findViewById(R.id.table_progress_vital_table_custom);
		// Adding a metric inflates one row into the custom table, labelled with the metric's name.
		assertEquals(1, custom.getChildCount());
		View button = custom.findViewById(R.id.btn_progress_custom_vital);
		assertEquals("Hydration", ((TextView) button).getText().toString());

		addRecord(button, 2, 5);
		// Wheel positions 2 and 5 give 2.5, read from the custom row's own progress bar.
		assertEquals("2.5 / 0", ((CustomProgressBar) custom.findViewById(R.id.cpb_progress_custom_vital)).getText().toString());

		// the same name again is refused with the code's message
		quickAction(settings, 0);
		// A second metric with the same name must be refused with err1, leaving a single row.
		add = latestDialog();
		((EditText) add.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText("Hydration");
		((EditText) add.getWindow().getDecorView().findViewWithTag("edit_text_entry_unit")).setText("l");
		click(add, DialogInterface.BUTTON_POSITIVE);
		assertEquals(progress.getString(R.string.progress_misc_new_vital_err1), ShadowToast.getTextOfLatestToast());

		// remove: pick it, confirm
		quickAction(settings, 1);
		// Item 0 is the only custom metric. Picking it opens a confirmation whose positive button
		// removes the row.
		shadowOf(latestDialog()).clickOnItem(0);
		idle();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, custom.getChildCount());
	}

	@Test
	public void hiddenRowStaysHidden()
	{
		quickAction(progress.findViewById(R.id.btn_progress_vital_settings), 2);
		AlertDialog choices = latestDialog();
		// Item 0 of the row chooser is the weight row, and the asserts expect checking it to hide
		// that row.
		shadowOf(choices).clickOnItem(0);
		click(choices, DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.GONE, progress.findViewById(R.id.tr_progress_vital_row_weight).getVisibility());

		// A second, freshly built Progress still hides weight, so the choice is persisted and not
		// only applied to the first view. The pulse row shows that other rows are unaffected.
		Progress again = Robolectric.buildActivity(Progress.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.tr_progress_vital_row_weight).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.tr_progress_vital_row_pulse).getVisibility());
	}

	@Test
	public void bmiAndBodyFatFollowProfileAndRecords()
	{
		// BMI needs the profile height
		progress.findViewById(R.id.btn_progress_bmi).performClick();
		// With no profile height stored, tapping BMI gives the height error toast instead of a
		// value.
		assertEquals(progress.getString(R.string.progress_bmi_height_error), ShadowToast.getTextOfLatestToast());

		ContentValues profile = new ContentValues();
		profile.put("future2", "180");
		profile.put("gender", "Male");
		// Sets height (future2) and gender for the default profile directly through the provider.
		progress.getContentResolver().update(Database.profileUri, profile, "profile_identifier == ?", new String[] { "0" });

		addRecord(progress.findViewById(R.id.btn_progress_weight), 81, 0);
		addRecord(progress.findViewById(R.id.btn_progress_neck), 40, 0);
		addRecord(progress.findViewById(R.id.btn_progress_waist), 90, 0);

		// Expected values come from the same GymUtils functions the screen uses, fed with weight
		// 81, waist 90, neck 40 and height 180. This checks that each record reaches the right
		// input, not the formulas themselves.
		double bmi = GymUtils.calculateBmi(progress, 81, 180);
		double bodyFat = GymUtils.calculateNavyBodyFat(GymUtils.isEnglish(progress), false, 90, 0, 40, 180);
		assertEquals(GymUtils.formatDecimalOneDigit(bmi) + " / 0", bar(R.id.cpb_progress_bmi));
		assertEquals(GymUtils.formatDecimalOneDigit(bodyFat) + " / 0", bar(R.id.cpb_progress_body_fat));
	}

	// "description: x,y x,y" for each series the graph holds
	private static String series(Object graph) throws Exception
	{
		// Reads GraphView's private state by reflection. For every List field, each element's
		// String field gives the series description and its array field gives the points,
		// producing lines such as "Goal: 0.0,75.0 2.0,75.0".
		StringBuilder text = new StringBuilder();
		for (Field listField : GraphView.class.getDeclaredFields())
		{
			if (List.class.isAssignableFrom(listField.getType()))
			{
				listField.setAccessible(true);
				for (Object one : (List<?>) listField.get(graph))
				{
					for (Field f : one.getClass().getDeclaredFields())
					{
						f.setAccessible(true);
						if (f.getType() == String.class)
						{
							text.append(f.get(one)).append(":");
						}
						else if (f.getType().isArray())
						{
							// The cast expects each array field of a series to hold GraphViewData
							// points.
							for (GraphView.GraphViewData point : (GraphView.GraphViewData[]) f.get(one))
							{
								text.append(" ").append(point.valueX).append(",").append(point.valueY);
							}
						}
					}
					text.append("\n");
				}
			}
		}
		return text.toString();
	}

	// the lines of the file the table shares
	private static String sharedFile(Activity activity) throws Exception
	{
		// Export starts a chooser. The real share intent is its EXTRA_INTENT, and that intent's
		// EXTRA_STREAM uri names a local file that is read whole as a string.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		return new String(Files.readAllBytes(new File(uri.getPath()).toPath()));
	}

	/**
	 * Collects the text of each row's "tag_value" view in display order. Rows without such a view
	 * are skipped.
	 */
	private static List<String> values(ProgressTable table)
	{
		List<String> values = new ArrayList<String>();
		ViewGroup rows = (ViewGroup) table.findViewById(R.id.ll_progress_table_row_container);
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			View value = rows.getChildAt(i).findViewWithTag("tag_value");
			if (value != null)
			{
				values.add(((TextView) value).getText().toString());
			}
		}
		return values;
	}

	@Test
	public void chartAndTableOfAMetric() throws Exception
	{
		View weight = progress.findViewById(R.id.btn_progress_weight);
		// Two records are made today, then goal 75, then an older row of 90 dated 2020-01-05 is
		// inserted directly into the provider.
		addRecord(weight, 80, 0);
		addRecord(weight, 78, 5);
		quickAction(weight, 0);
		AlertDialog goal = latestDialog();
		((EditText) goal.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText("75");
		click(goal, DialogInterface.BUTTON_POSITIVE);
		ContentValues old = new ContentValues();
		old.put("profile_identifier", 0);
		old.put("date", "2020-01-05");
		old.put("time", "0");
		old.put("weight", "90");
		progress.getContentResolver().insert(Database.progressVitalWeightUri, old);

		progress.findViewById(R.id.cpb_progress_weight).performClick();
		Intent chartIntent = shadowOf(progress).getNextStartedActivity();
		LineAndGoalChart chart = Robolectric.buildActivity(LineAndGoalChart.class, chartIntent).setup().get();
		ViewGroup placeholder = (ViewGroup) chart.findViewById(R.id.ll_line_and_goal_chart_graph_placeholder);
		String unit = GymUtils.getWeightUnit(progress);
		// Points are numbered by position in date order: the older 90 at x 0, then 80 and 78.5.
		// The goal is a flat line at 75 from the first x to the last.
		assertEquals("Weight (" + unit + "): 0.0,90.0 1.0,80.0 2.0,78.5\nGoal: 0.0,75.0 2.0,75.0\n", series(placeholder.getChildAt(0)));

		// the table lists this month, then from the start date picked
		chart.findViewById(R.id.btn_line_and_goal_chart_table).performClick();
		// The table starts on the current month, so only today's 80 and 78.5 are listed and the
		// 2020-01-05 row is left out.
		ProgressTable table = Robolectric.buildActivity(ProgressTable.class, shadowOf(chart).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("80 " + unit, "78.5 " + unit), values(table));
		table.findViewById(R.id.btn_log_choose_start_range).performClick();
		DatePickerDialog start = (DatePickerDialog) latestDialog();
		// DatePicker months are zero-based, so 0 is January. Starting at 2020-01-01 brings the
		// 2020-01-05 record into the list first.
		start.updateDate(2020, 0, 1);
		click(start, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("90 " + unit, "80 " + unit, "78.5 " + unit), values(table));

		// edit the first record, delete the last
		table.findViewById(R.id.btn_progress_table_edit).performClick();
		// In edit mode, the first "tag_note" view in the container belongs to the first listed
		// record. Its dialog's wheel set to 81 rewrites 90 as 81.
		ViewGroup rows = (ViewGroup) table.findViewById(R.id.ll_progress_table_row_container);
		rows.findViewWithTag("tag_note").performClick();
		AlertDialog edit = latestDialog();
		((WheelView) edit.findViewById(R.id.kankan_progress_weight)).setCurrentItem(81);
		click(edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("81 " + unit, "80 " + unit, "78.5 " + unit), values(table));
		// The second-last child is the last record's row, since the container holds one extra
		// child after it. In this dialog the negative button deletes the record.
		View last = rows.getChildAt(rows.getChildCount() - 2);
		last.findViewWithTag("tag_note").performClick();
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("81 " + unit, "80 " + unit), values(table));

		String[] exports = table.getResources().getStringArray(R.array.export_table_array);
		// The three export formats by index are quoted comma-separated, tab-separated and HTML
		// cells. Each file must contain the edited first record, 81, with its unit.
		String[] expected = { "\"81\",\"" + unit + "\"", "81\t" + unit + "\t", "<td>81</td><td>" + unit + "</td>" };
		for (int i = 0; i < 3; i++)
		{
			table.findViewById(R.id.btn_progress_table_export).performClick();
			shadowOf(latestDialog()).clickOnItem(i);
			idle();
			assertTrue(exports[i], sharedFile(table).contains(expected[i]));
		}
	}

	/**
	 * Inserts one Deadlift log for the date, then one set row per weight and reps pair, linked
	 * through log_fk to the last path segment of the new log's uri. Arguments must come in pairs:
	 * "100","5","90","8" gives setnum 1 and 2.
	 */
	private void logSets(String date, String... weightAndReps)
	{
		ContentValues log = new ContentValues();
		log.put("date", date);
		log.put("units", "kg");
		log.put("title_exercise", "Deadlift");
		log.put("title_routine", "");
		log.put("profile_identifier", 0);
		Uri logUri = progress.getContentResolver().insert(Database.logsUri, log);
		for (int i = 0; i < weightAndReps.length; i += 2)
		{
			ContentValues set = new ContentValues();
			set.put("setnum", i / 2 + 1);
			set.put("weight", weightAndReps[i]);
			set.put("reps", weightAndReps[i + 1]);
			set.put("log_fk", logUri.getLastPathSegment());
			progress.getContentResolver().insert(Database.logHelpersUri, set);
		}
	}

	/**
	 * Finds the benchmark row by its button text, or null when there is none, which the removal
	 * check relies on.
	 */
	private View benchmarkRow(String title)
	{
		ViewGroup rows = (ViewGroup) progress.findViewById(R.id.ll_progress_benchmark_exercises_container);
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			TextView button = (TextView) rows.getChildAt(i).findViewById(R.id.btn_progress_benchmark_exercise);
			if (button.getText().toString().equals(title))
			{
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void benchmarkShowsLatestLoggedValueAgainstGoal()
	{
		logSets("2020-01-01", "200", "1");
		// An older single of 200 and today's two sets. The asserts expect only the latest day to
		// count, so the heavier old set is ignored.
		logSets(GymUtils.getTodayDateString(), "100", "5", "90", "8");

		View header = progress.findViewById(R.id.btn_progress_benchmark_settings);
		quickAction(header, 0);
		// Action 0 starts HumanBody flagged with "add_ex_to_benchmark". The test answers that
		// request directly with an exercise instead of running that screen.
		Intent pick = shadowOf(progress).getNextStartedActivity();
		assertEquals(HumanBody.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.hasExtra("add_ex_to_benchmark"));
		Intent picked = new Intent();
		picked.putExtra("key_exercise_name", "Deadlift");
		picked.putExtra("key_exercise_type", "Lower Back");
		picked.putExtra("key_exercise_id", "5");
		shadowOf(progress).receiveResult(pick, Activity.RESULT_OK, picked);
		idle();

		// one-rep max of the latest day's best set
		double oneRepMax = Math.max(GymUtils.calculateAdjustedWeightFromStrings("100", "5"), GymUtils.calculateAdjustedWeightFromStrings("90", "8"));
		// The row info reads "best one-rep max/goal" with two decimals, the max taken over today's
		// two sets.
		TextView info = (TextView) benchmarkRow("Deadlift").findViewById(R.id.tv_progress_benchmark_row_info);
		assertEquals(GymUtils.formatDecimalTwoDigits(oneRepMax) + "/0", info.getText().toString());

		// criteria: max weight
		quickAction(benchmarkRow("Deadlift").findViewById(R.id.btn_progress_benchmark_exercise), 1);
		// Item 2 of the criteria list is max weight, so the value becomes 100, the heaviest weight
		// of the latest day, against the new goal 120.
		shadowOf(latestDialog()).clickOnItem(2);
		idle();
		quickAction(benchmarkRow("Deadlift").findViewById(R.id.btn_progress_benchmark_exercise), 0);
		AlertDialog goal = latestDialog();
		((EditText) goal.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText("120");
		click(goal, DialogInterface.BUTTON_POSITIVE);
		info = (TextView) benchmarkRow("Deadlift").findViewById(R.id.tv_progress_benchmark_row_info);
		assertEquals("100/120", info.getText().toString());

		// Tapping the info opens LogHistoryChart for this exercise, with the graph type matching
		// the chosen criterion.
		info.performClick();
		Intent chart = shadowOf(progress).getNextStartedActivity();
		assertEquals(LogHistoryChart.class.getName(), chart.getComponent().getClassName());
		assertEquals("Deadlift", chart.getStringExtra("log_history_chart_exercise"));
		assertEquals(progress.getString(R.string.chart_weight_max), chart.getStringExtra("log_history_chart_graph_type"));

		// remove it
		quickAction(header, 1);
		// The remove list holds exercise names, so the index is looked up by name. Removal also
		// deletes the benchmark rows from the provider.
		AlertDialog remove = latestDialog();
		ShadowAlertDialog list = shadowOf(remove);
		int index = Arrays.asList(list.getItems()).indexOf("Deadlift");
		list.clickOnItem(index);
		idle();
		assertEquals(null, benchmarkRow("Deadlift"));
		Cursor left = progress.getContentResolver().query(Database.progressBenchmarkUri, null, "title_exercise == ?", new String[] { "Deadlift" }, null);
		assertEquals(0, left.getCount());
		left.close();
	}

	/**
	 * A blank 300x300 bitmap compressed to PNG, so each call returns fresh, decodable image bytes.
	 */
	private static byte[] png()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// picks the n-th picture source and returns what the screen started
	private Intent pictureSource(int source)
	{
		// Tapping the picture shows the source list: 0 gallery, 1 camera and 2 earlier pictures,
		// as this test uses them.
		progress.findViewById(R.id.rl_progress_personal_picture).performClick();
		shadowOf(latestDialog()).clickOnItem(source);
		idle();
		return shadowOf(progress).getNextStartedActivity();
	}

	private String storedPicture()
	{
		Cursor profile = progress.getContentResolver().query(Database.profileUri, null, "profile_identifier == ?", new String[] { "0" }, null);
		profile.moveToFirst();
		// future1 of profile 0 holds the stored picture path.
		String path = profile.getString(profile.getColumnIndex("future1"));
		profile.close();
		return path;
	}

	@Test
	public void profilePictureFromCameraGalleryAndEarlierPictures() throws Exception
	{
		ImageView picture = (ImageView) progress.findViewById(R.id.rl_progress_personal_picture);

		// camera: the picture is written where the screen asked, then resized into the profile folder
		Intent camera = pictureSource(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test writes PNG bytes at the EXTRA_OUTPUT path before delivering the result, as a
		// camera app would.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(shot.toPath(), png());
		// Clearing the drawable first means the later assertNotNull proves the result handler set
		// a new image.
		picture.setImageDrawable(null);
		shadowOf(progress).receiveResult(camera, Activity.RESULT_OK, new Intent());
		String saved = storedPicture();
		assertTrue(saved.startsWith(progress.getProfilePictureDir()) && new File(saved).exists());
		// After resizing into the profile folder, the original shot is expected to be deleted.
		assertFalse(shot.exists());
		assertNotNull(picture.getDrawable());

		// gallery: the picked item's file name is kept
		final Uri item = Uri.parse("content://gallery/images/7");
		// A provider registered for the "gallery" authority answers every query with one _data
		// row, and the input-stream supplier gives the item's bytes. The stored name keeps the
		// base name "holiday" and gets a .png extension.
		ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider()
		{
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
			{
				MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
				cursor.addRow(new Object[] { "/sdcard/DCIM/holiday.jpg" });
				return cursor;
			}
			public String getType(Uri uri) { return "image/png"; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		shadowOf(progress.getContentResolver()).registerInputStreamSupplier(item, () -> new ByteArrayInputStream(png()));
		Intent gallery = pictureSource(0);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(progress).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(item));
		assertEquals(progress.getProfilePictureDir() + "holiday.png", storedPicture());

		// an earlier picture from ImageThumbnails
		Intent thumbnails = pictureSource(2);
		// The third source starts ImageThumbnails on the "profile" folder. Returning key_file
		// reuses that path unchanged.
		assertEquals(ImageThumbnails.class.getName(), thumbnails.getComponent().getClassName());
		assertEquals("profile", thumbnails.getStringExtra("key_folder"));
		picture.setImageDrawable(null);
		shadowOf(progress).receiveResult(thumbnails, Activity.RESULT_OK, new Intent().putExtra("key_file", saved));
		assertEquals(saved, storedPicture());
		assertNotNull(picture.getDrawable());
	}

	@Test
	public void editedProfileShowsInTheHeader()
	{
		progress.findViewById(R.id.btn_progress_profile_name).performClick();
		Intent editIntent = shadowOf(progress).getNextStartedActivity();
		// Tapping the name opens ProfileEdit, which is built from the captured intent and whose
		// result is delivered back below.
		ProfileEdit edit = Robolectric.buildActivity(ProfileEdit.class, editIntent).setup().get();
		((EditText) edit.findViewById(R.id.et_profile_name_value)).setText("Alex");
		edit.findViewById(R.id.edit_profile_gender_spinner).performClick();
		shadowOf(latestDialog()).clickOnItem(1);
		idle();
		((EditText) edit.findViewById(R.id.et_profile_height_major)).setText("5");
		((EditText) edit.findViewById(R.id.et_profile_height_minor)).setText("11");
		edit.findViewById(R.id.btn_edit_profile_confirm).performClick();
		shadowOf(progress).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		assertEquals("Alex", ((TextView) progress.findViewById(R.id.btn_progress_profile_name)).getText().toString());
		assertEquals(progress.getString(R.string.gender_female), ((TextView) progress.findViewById(R.id.tv_progress_gender)).getText().toString());
		// feet and inches, the default units
		String height = ((TextView) progress.findViewById(R.id.tv_progress_height)).getText().toString();
		// Height shows as feet and inches from 5 and 11, each followed by its unit string.
		assertEquals("5" + progress.getString(R.string.unit_ft) + " 11" + progress.getString(R.string.unit_in), height);
	}

	@Test
	public void mistakesShowTheCodesMessages()
	{
		// an unchanged record is not saved
		quickAction(progress.findViewById(R.id.btn_progress_pulse), 1);
		// Confirming the pulse dialog without moving a wheel is refused with the same-record
		// toast, and no pulse row is written.
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(progress.getString(R.string.progress_err_same_record), ShadowToast.getTextOfLatestToast());
		Cursor pulse = progress.getContentResolver().query(Database.progressVitalPulseUri, null, null, null, null);
		assertEquals(0, pulse.getCount());
		pulse.close();

		// body fat without profile and measurements
		progress.findViewById(R.id.btn_progress_body_fat).performClick();
		// With no height, gender or measurements stored, body fat gives the missing-record toast.
		assertEquals(progress.getString(R.string.progress_body_fat_missing_record_err), ShadowToast.getTextOfLatestToast());

		// a custom metric needs a unit; nothing to remove yet
		View settings = progress.findViewById(R.id.btn_progress_bodymes_settings);
		quickAction(settings, 0);
		AlertDialog add = latestDialog();
		((EditText) add.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText("Wrist");
		click(add, DialogInterface.BUTTON_POSITIVE);
		// A name without a unit is refused with err2.
		assertEquals(progress.getString(R.string.progress_misc_new_vital_err2), ShadowToast.getTextOfLatestToast());
		quickAction(settings, 1);
		// With no custom body-measure metric yet, remove gives err1 instead of a list.
		assertEquals(progress.getString(R.string.progress_misc_remove_vital_err1), ShadowToast.getTextOfLatestToast());

		// a benchmark exercise only once
		View header = progress.findViewById(R.id.btn_progress_benchmark_settings);
		quickAction(header, 0);
		Intent picked = new Intent().putExtra("key_exercise_name", "Squat").putExtra("key_exercise_type", "Front Thighs");
		// Squat is expected to be among the default profile's benchmarks already, so adding it
		// again is refused.
		shadowOf(progress).receiveResult(shadowOf(progress).getNextStartedActivity(), Activity.RESULT_OK, picked);
		assertEquals(progress.getString(R.string.progress_benchmark_add_exercise_err), ShadowToast.getTextOfLatestToast());
	}
}
