/*
 * Exercises each training tool under Robolectric: every test opens a fresh Tools screen, clicks
 * that tool's button and builds the activity its intent names, checking the target class on the
 * way. Widgets are driven by clicks, typed text, dialog buttons and touch events. The main looper
 * is idled by hand after each step, and idleFor moves its clock to run timers. Results are read
 * back from view text, from GymUtils preferences, and from timer_records rows through the
 * application's content resolver.
 */
package com.brasarex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.brasarex.BrasaRex;
import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The training tools (jobs T1-T8), each reached from the Tools screen as its buttons start it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Runs what is due now without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward, so posted timer ticks inside that span run.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the activity that the last click of from started, built from its intent
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Fails when the last started intent targets another class. The result is a controller
        // that setup has already moved through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static <T extends Activity> T open(int toolButton, Class<T> cls) {
        // Each call builds a separate Tools screen, so opening a tool twice in one test starts
        // from a new screen.
        Tools tools = Robolectric.buildActivity(Tools.class).setup().get();
        click(tools, toolButton);
        return next(tools, cls).get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    // Robolectric's ViewAnimator shadow keeps the switcher's own index at 0, so each setText
    // lands in the view that getNextView returns
    private static String digit(Activity activity, int id) {
        return ((TextView) ((TextSwitcher) activity.findViewById(id)).getNextView()).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        idle();
    }

    // picks h:m:s on the open TimePickerDialog and confirms it
    private static void pickTime(int hours, int minutes, int seconds) {
        // Each wheel's item index is used as the value, so item 30 on the seconds wheel picks 30
        // s.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dialog.findViewById(R.id.kankan_hour)).setCurrentItem(hours);
        ((WheelView) dialog.findViewById(R.id.kankan_min)).setCurrentItem(minutes);
        ((WheelView) dialog.findViewById(R.id.kankan_sec)).setCurrentItem(seconds);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Cursor query(Uri uri) {
        // Sorted by _id, so moveToLast lands on the newest inserted record.
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, "_id");
    }

    @Before
    public void awaitDatabase() throws InterruptedException {
        com.brasarex.Db.awaitOpen();
    }

    @Test
    public void countdownPresetsCountDownAndAlarm() {
        // Gives every sound a 500 ms duration so the alarm player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ToolCountdownAdvanced countdown = open(R.id.btn_tools_countdown, ToolCountdownAdvanced.class);
        LinearLayout rows = (LinearLayout) countdown.findViewById(R.id.ll_tool_countdown_row_container);
        // Three stored presets at the start. The preference string below shows them as 60, 120 and
        // 180 seconds.
        assertEquals(3, rows.getChildCount());

        // the 01:00 preset, started and run for 30 s
        rows.getChildAt(0).findViewWithTag("tool_countdown_timer_val").performClick();
        assertEquals("1", digit(countdown, R.id.tool_countdown_minutes2));
        click(countdown, R.id.btn_tool_countdown_start);
        // 30 s into a 1:00 countdown the digits read 0:30.
        idleFor(30000);
        assertEquals("0", digit(countdown, R.id.tool_countdown_minutes2));
        assertEquals("3", digit(countdown, R.id.tool_countdown_seconds1));
        assertEquals("0", digit(countdown, R.id.tool_countdown_seconds2));

        // at zero: the alarm, the timer stops and shows its length again
        idleFor(31000);
        Vibrator vibrator = (Vibrator) countdown.getSystemService(Activity.VIBRATOR_SERVICE);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        assertEquals(countdown.getString(R.string.gen_dialog_start_buttontext), text(countdown, R.id.btn_tool_countdown_start));
        assertEquals("1", digit(countdown, R.id.tool_countdown_minutes2));

        // a new 01:30 preset goes in order; the same time again adds nothing
        click(countdown, R.id.tv_tool_count_preset_add_time);
        pickTime(0, 1, 30);
        click(countdown, R.id.tv_tool_count_preset_add_time);
        pickTime(0, 1, 30);
        // 90 s goes in sorted position among the seconds values, and the second identical pick
        // adds nothing. The new preset also becomes the display's 1:30.
        assertEquals("60,90,120,180", GymUtils.getPreferenceString(countdown, "countdown_timers"));
        assertEquals("00:01:30", ((TextView) rows.getChildAt(1).findViewWithTag("tool_countdown_timer_val")).getText().toString());
        assertEquals("3", digit(countdown, R.id.tool_countdown_seconds1));

        // delete the first preset
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        idle();
        confirmDialog();
        assertEquals("90,120,180", GymUtils.getPreferenceString(countdown, "countdown_timers"));
        assertEquals("3", GymUtils.getPreferenceString(countdown, "countdown_num_timers"));
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void stopwatchLapsAndSavesARecord() {
        ToolTimerAdvanced timer = open(R.id.btn_tools_timer, ToolTimerAdvanced.class);
        LinearLayout laps = (LinearLayout) timer.findViewById(R.id.ll_tool_timer_lap_container_new);
        click(timer, R.id.btn_tool_timer_adv_save);
        assertEquals(timer.getString(R.string.tool_timer_err_no_sets_to_save), ShadowToast.getTextOfLatestToast());

        click(timer, R.id.btn_tool_timer_start);
        // the display ticks every 100 ms
        idleFor(5050);
        assertEquals("5", digit(timer, R.id.tool_timer_seconds2));
        click(timer, R.id.btn_tool_timer_reset);
        idleFor(12000);
        // Reset while running records a lap: the first at 5.0 s, the second 12 s later with a
        // total of 17.0. Start while running stops the watch.
        click(timer, R.id.btn_tool_timer_reset);
        click(timer, R.id.btn_tool_timer_start);
        assertEquals(2, laps.getChildCount());
        assertEquals("0:00:12.0", text(laps.getChildAt(1), R.id.tv_tool_timer_row_lap_time));
        assertEquals("0:00:17.0", text(laps.getChildAt(1), R.id.tv_tool_timer_row_time));

        // stopped: the time stays; saving with a title writes a timer_records row
        idleFor(3000);
        // Three seconds after stopping, the tens digit still shows the 1 of 17 s.
        assertEquals("1", digit(timer, R.id.tool_timer_seconds1));
        type(timer, R.id.et_tool_timer_title, "Sprints");
        click(timer, R.id.btn_tool_timer_adv_save);
        Cursor c = query(Database.timerRecordsUri);
        assertTrue(c.moveToLast());
        assertEquals("Sprints", c.getString(c.getColumnIndex("_title")));
        // Laps and cumulative times are saved as comma-joined strings in lap order.
        assertEquals("0:00:05.0,0:00:12.0", c.getString(c.getColumnIndex("_lap_times")));
        assertEquals("0:00:05.0,0:00:17.0", c.getString(c.getColumnIndex("_times")));

        // reset while stopped clears time and laps
        click(timer, R.id.btn_tool_timer_reset);
        // Reset while stopped clears both the laps and the display.
        assertEquals(0, laps.getChildCount());
        assertEquals("0", digit(timer, R.id.tool_timer_seconds1));
    }

    /**
     * A record with two laps, 60 s and 55 s, whose cumulative times are 1:00 and 1:55.
     */
    private static void addRecord(String title, String date) {
        ContentValues values = new ContentValues();
        values.put("profile_identifier", 0);
        values.put("date", date);
        values.put("time", "0");
        values.put("_title", title);
        values.put("_lap_times", "0:01:00.0,0:00:55.0");
        values.put("_times", "0:01:00.0,0:01:55.0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Database.timerRecordsUri, values);
    }

    @Test
    public void timerTableListsEditsAndExports() throws Exception {
        Calendar lastYear = Calendar.getInstance();
        // "Old" is dated January 15 of last year (Calendar months start at 0). "New" is dated
        // today.
        lastYear.add(Calendar.YEAR, -1);
        addRecord("Old", GymUtils.formatDate(lastYear.get(Calendar.YEAR), 0, 15));
        addRecord("New", GymUtils.getTodayDateString());
        ToolTimerAdvanced timer = open(R.id.btn_tools_timer, ToolTimerAdvanced.class);
        // Called directly; the view passed in only stands in for the clicked button.
        timer.onLogShowClick(timer.findViewById(R.id.btn_tool_timer_start));
        ToolTimerTable table = next(timer, ToolTimerTable.class).get();
        LinearLayout rows = (LinearLayout) table.findViewById(R.id.ll_tool_timer_row_container);
        // separator, header, separator, then one record and its separator
        assertEquals(5, rows.getChildCount());
        assertEquals("New", text(rows.getChildAt(3), R.id.tv_tool_timer_table_title));

        // the range from January 1st of last year shows both, oldest first
        click(table, R.id.btn_tool_timer_choose_start_range);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(lastYear.get(Calendar.YEAR), 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The wider range holds two records, each with its separator: Old at child 3 and New at
        // child 5.
        assertEquals(7, rows.getChildCount());
        assertEquals("Old", text(rows.getChildAt(3), R.id.tv_tool_timer_table_title));

        // export as CSV: a file with the header and one line a lap
        click(table, R.id.btn_tool_timer_export);
        // Item 0 exports CSV. The share intent is wrapped in EXTRA_INTENT and carries the file as
        // EXTRA_STREAM.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent share = shadowOf(table).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String csv = new String(Files.readAllBytes(new File(file.getPath()).toPath()));
        assertTrue(csv, csv.contains("\"" + GymUtils.formatDate(lastYear.get(Calendar.YEAR), 0, 15) + " Old\",\"1\",\"0:01:00.0\",\"0:01:00.0\""));
        // Each lap gets its own line. Only the first line carries the date and title; later lines
        // leave that column empty.
        assertTrue(csv, csv.contains("\"\",\"2\",\"0:00:55.0\",\"0:01:55.0\""));

        // edit the newest: a bad time is refused, a good one saved
        rows.getChildAt(5).findViewById(R.id.tv_tool_timer_table_edit).performClick();
        ToolTimerEdit edit = next(table, ToolTimerEdit.class).get();
        LinearLayout laps = (LinearLayout) edit.findViewById(R.id.ll_tool_timer_lap_container);
        assertEquals(2, laps.getChildCount());
        type(edit, R.id.et_tool_timer_edit_title, "Renamed");
        ((EditText) laps.getChildAt(1).findViewById(R.id.et_tool_timer_edit_row_time)).setText("1:55");
        click(edit, R.id.btn_tool_timer_edit_confirm);
        // "1:55" does not fit the expected time format, so the save is refused with a toast.
        assertEquals(edit.getString(R.string.tool_timer_err_time_format), ShadowToast.getTextOfLatestToast());
        // Minus drops the row holding the bad time, so only 0:01:00.0 is saved and the editor
        // finishes.
        click(edit, R.id.btn_tool_timer_edit_minus);
        click(edit, R.id.btn_tool_timer_edit_confirm);
        assertTrue(edit.isFinishing());
        Cursor c = query(Database.timerRecordsUri);
        c.moveToLast();
        assertEquals("Renamed", c.getString(c.getColumnIndex("_title")));
        assertEquals("0:01:00.0", c.getString(c.getColumnIndex("_times")));

        // delete the oldest
        rows.getChildAt(3).findViewById(R.id.tv_tool_timer_table_edit).performClick();
        ToolTimerEdit delete = next(table, ToolTimerEdit.class).get();
        click(delete, R.id.btn_tool_timer_edit_delete);
        confirmDialog();
        // Deleting after confirmation leaves one record.
        assertEquals(1, query(Database.timerRecordsUri).getCount());
    }

    @Test
    public void bmiInBothUnitsWithAgeAndGender() {
        ToolBMI bmi = open(R.id.btn_tools_bmi, ToolBMI.class);
        type(bmi, R.id.et_tool_bmi_age, "30");
        type(bmi, R.id.et_tool_bmi_height_feet, "5");
        type(bmi, R.id.et_tool_bmi_height_inches, "8");
        type(bmi, R.id.et_tool_bmi_weight, "150");
        // Agrees with the usual imperial BMI formula: 703 × 150 / 68² = 22.8. The ideal range
        // 122–164 lb is BMI 18.5 and 25 at 68 in.
        assertEquals("22.8", text(bmi, R.id.tv_tool_bmi_score));
        assertEquals("122-164", text(bmi, R.id.tv_tool_bmi_ideal));
        assertEquals("18.5", text(bmi, R.id.tool_bmi_scale_mark1));
        assertEquals(View.VISIBLE, bmi.findViewById(R.id.tv_tool_bmi_score_great).getVisibility());

        // metric: 68 kg at 173 cm
        ((Spinner) bmi.findViewById(R.id.sp_weight_unit)).setSelection(1);
        idle();
        // Switching to kg converts the 150 lb to 68. The ideal 55–75 is BMI 18.5 and 25 at 68 in
        // (about 172.7 cm).
        assertEquals("68", text(bmi, R.id.et_tool_bmi_weight));
        assertEquals("55-75", text(bmi, R.id.tv_tool_bmi_ideal));
        ((Spinner) bmi.findViewById(R.id.sp_height_unit)).setSelection(1);
        idle();
        assertEquals("173", text(bmi, R.id.et_tool_bmi_height_cm));
        // 68 / 1.73² = 22.7.
        assertEquals("22.7", text(bmi, R.id.tv_tool_bmi_score));

        // a ten-year-old girl is scored on her age's scale
        type(bmi, R.id.et_tool_bmi_age, "10");
        click(bmi, R.id.iv_tool_bmi_girl);
        assertEquals("14", text(bmi, R.id.tool_bmi_scale_mark1));
        assertEquals("42-60", text(bmi, R.id.tv_tool_bmi_ideal));
        // The "great" label goes away for a score that is not in the child's ideal band.
        assertEquals(View.GONE, bmi.findViewById(R.id.tv_tool_bmi_score_great).getVisibility());

        // the choices come back the next time
        ToolBMI again = open(R.id.btn_tools_bmi, ToolBMI.class);
        assertEquals("10", text(again, R.id.et_tool_bmi_age));
        assertEquals("173", text(again, R.id.et_tool_bmi_height_cm));
        assertEquals("KG", ((Spinner) again.findViewById(R.id.sp_weight_unit)).getSelectedItem());
        assertEquals("female", GymUtils.getPreferenceString(again, "tool_bmi_gender"));
    }

    @Test
    public void repCalculatorGivesOneRepMaxAndTable() {
        ToolRepCalculatorAdvanced calc = open(R.id.btn_tools_repcalc, ToolRepCalculatorAdvanced.class);
        assertEquals(View.INVISIBLE, calc.findViewById(R.id.repper_table_of_values).getVisibility());
        // 100 on the weight wheel; a tap on the reps wheel's lower row turns 1 rep into 2
        WheelView reps = (WheelView) calc.findViewById(R.id.kk_tool_repcalc_reps);
        // A tap at five sixths of the wheel's height lands on the row below the centre, moving
        // reps from 1 to 2.
        float y = reps.getHeight() * 5 / 6f;
        reps.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        reps.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
        assertEquals(View.VISIBLE, calc.findViewById(R.id.repper_table_of_values).getVisibility());
        // 102.86 is 100 × 36 / (37 − 2) rounded to two places. Value 2 is the weight entered for 2
        // reps.
        assertEquals("102.86", text(calc, R.id.repper_val1));
        assertEquals("100", text(calc, R.id.repper_val2));
        assertEquals("48.53", text(calc, R.id.repper_val20));
    }

    @Test
    public void repCounterCountsTapsAndWrapsAfter999() {
        ToolRepCounter counter = open(R.id.btn_tools_repcounter, ToolRepCounter.class);
        View reps = counter.findViewById(R.id.tv_tool_rep_cal_reps);
        for (int i = 0; i < 999; i++) {
            reps.performClick();
        }
        assertEquals("999", text(counter, R.id.tv_tool_rep_cal_reps));
        // The 1000th tap wraps the counter to 0.
        reps.performClick();
        assertEquals("0", text(counter, R.id.tv_tool_rep_cal_reps));
    }

    @Test
    public void barbellPlatesForWeightAndWeightFromPlates() {
        ToolBarbellCalc barbell = open(R.id.btn_tools_barbell, ToolBarbellCalc.class);
        // 100 lb on a 45 lb bar: a pair of 25s and a pair of 2.5s
        type(barbell, R.id.et_plate_loader_desired_weight, "100");
        assertEquals("2", text(barbell, R.id.plate4_multiply_val));
        assertEquals("2", text(barbell, R.id.plate1_multiply_val));
        assertEquals("0", text(barbell, R.id.plate6_multiply_val));
        assertEquals(View.INVISIBLE, barbell.findViewById(R.id.plate4_mask).getVisibility());
        assertEquals(View.VISIBLE, barbell.findViewById(R.id.plate6_mask).getVisibility());

        // a 35 lb bar: 25s, 5s and 2.5s
        ((Spinner) barbell.findViewById(R.id.sp_bar_spinner)).setSelection(2);
        idle();
        assertEquals("2", text(barbell, R.id.plate2_multiply_val));
        assertEquals("35", GymUtils.getPreferenceString(barbell, "key_barbell_cal_bar_weight"));

        // weight from plates: the bar and two 45s
        ((Spinner) barbell.findViewById(R.id.sp_barbel_cal_titlebar_selector)).setSelection(1);
        idle();
        assertEquals(View.VISIBLE, barbell.findViewById(R.id.tool_calculate_weight_res).getVisibility());
        assertEquals("35", text(barbell, R.id.tv_tool_barbell_weight_lifted));
        click(barbell, R.id.plate6_up_arrow);
        click(barbell, R.id.plate6_up_arrow);
        click(barbell, R.id.plate1_down_arrow);
        assertEquals("0", text(barbell, R.id.plate1_multiply_val));
        assertEquals("125", text(barbell, R.id.tv_tool_barbell_weight_lifted));

        // in kg the plates weigh 20
        click(barbell, R.id.btn_tool_barbell_units);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("KG", text(barbell, R.id.tv_tool_barbell_weight_unit));
        click(barbell, R.id.plate6_up_arrow);
        // In kg each 45 slot counts 20, so three of them on the bar give 35 + 60 = 95.
        assertEquals("95", text(barbell, R.id.tv_tool_barbell_weight_lifted));
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter rather than reading a laid-out child, so it works
        // without layout.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void intervalTimersAreCreatedListedEditedAndRun() {
        // Runs AsyncTasks inline so the saved timers are in the list as soon as the save click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ToolInterval intervals = open(R.id.btn_tools_interval, ToolInterval.class);
        ListView list = (ListView) intervals.findViewById(R.id.list_view);
        assertEquals(0, list.getAdapter().getCount());

        // a simple timer: no name is refused, then 10 s prep, 20 s high, 10 s low, 8 rounds
        click(intervals, R.id.btn_tool_interval_new_simple);
        ToolIntervalNewSimple simple = next(intervals, ToolIntervalNewSimple.class).get();
        click(simple, R.id.btn_tool_interval_save);
        assertEquals(simple.getString(R.string.tool_interval_err_name), ShadowToast.getTextOfLatestToast());
        type(simple, R.id.et_tool_interval_timer_name, "Tabata");
        type(simple, R.id.et_tool_interval_num_rounds, "8");
        click(simple, R.id.tv_tool_interval_simple_prep);
        pickTime(0, 0, 10);
        click(simple, R.id.tv_tool_interval_simple_high);
        pickTime(0, 0, 20);
        click(simple, R.id.tv_tool_interval_simple_low);
        pickTime(0, 0, 10);
        // 10 + 8 × (20 + 10) = 250 s.
        assertEquals("00:04:10", text(simple, R.id.tv_tool_interval_total_time));
        click(simple, R.id.btn_tool_interval_save);
        assertTrue(simple.isFinishing());

        // a custom timer of two rows, run twice
        click(intervals, R.id.btn_tool_interval_new_custom);
        ToolIntervalNewCustom custom = next(intervals, ToolIntervalNewCustom.class).get();
        LinearLayout rows = (LinearLayout) custom.findViewById(R.id.ll_tool_interval_timer_new_custom_row_container);
        click(custom, R.id.btn_tool_interval_add_row);
        click(custom, R.id.btn_tool_interval_add_row);
        ((EditText) rows.getChildAt(0).findViewWithTag("row_action")).setText("Run");
        rows.getChildAt(0).findViewWithTag("row_time").performClick();
        pickTime(0, 1, 0);
        ((EditText) rows.getChildAt(1).findViewWithTag("row_action")).setText("Walk");
        rows.getChildAt(1).findViewWithTag("row_time").performClick();
        pickTime(0, 0, 30);
        type(custom, R.id.et_tool_interval_num_rounds, "2");
        // Two rounds of 60 + 30 s with no prep give 180 s.
        assertEquals("00:03:00", text(custom, R.id.tv_tool_interval_total_time));
        click(custom, R.id.btn_tool_interval_save);
        assertEquals(custom.getString(R.string.tool_interval_err_name), ShadowToast.getTextOfLatestToast());
        type(custom, R.id.et_tool_interval_timer_name, "Run walk");
        click(custom, R.id.btn_tool_interval_save);
        idle();

        // both are listed
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Tabata", text(first, R.id.tv_tool_interval_row_name));
        // The simple row's third value is its high time. The custom row lists its first action's
        // label and its second row's time.
        assertEquals("00:00:20", text(first, R.id.tv_tool_interval_row_value3));
        View second = row(list, 1);
        assertEquals("Run", text(second, R.id.tv_tool_interval_row_label1));
        assertEquals("00:00:30", text(second, R.id.tv_tool_interval_row_value2));

        // edit each: the editor opens with the saved timer
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 1);
        simple = next(intervals, ToolIntervalNewSimple.class).get();
        assertEquals("Tabata", text(simple, R.id.et_tool_interval_timer_name));
        assertEquals("00:00:10", text(simple, R.id.tv_tool_interval_simple_prep));
        type(simple, R.id.et_tool_interval_num_rounds, "4");
        click(simple, R.id.btn_tool_interval_save);
        list.getOnItemLongClickListener().onItemLongClick(list, second, 1, 2);
        custom = next(intervals, ToolIntervalNewCustom.class).get();
        rows = (LinearLayout) custom.findViewById(R.id.ll_tool_interval_timer_new_custom_row_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("Walk", ((EditText) rows.getChildAt(1).findViewWithTag("row_action")).getText().toString());
        assertEquals("00:03:00", text(custom, R.id.tv_tool_interval_total_time));
        type(custom, R.id.et_tool_interval_timer_name, "Jog");
        click(custom, R.id.btn_tool_interval_save);
        idle();
        // Saving an edited timer replaces it, so the list still holds two and the second now reads
        // Jog.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Jog", text(row(list, 1), R.id.tv_tool_interval_row_name));

        // the simple timer in the workout screen: 4 rounds, 10 + 4 x 30 s
        list.performItemClick(row(list, 0), 0, 1);
        ToolIntervalWorkout workout = next(intervals, ToolIntervalWorkout.class).get();
        assertEquals("4", text(workout, R.id.tv_tool_interval_workout_rounds_total));
        // With 4 rounds the total is 10 + 4 × 30 = 130 s, and the countdown digits open on that
        // 2:10.
        assertEquals("00:02:10", text(workout, R.id.tv_tool_interval_workout_time_total));
        assertEquals("2", digit(workout, R.id.tool_countdown_minutes2));
        assertEquals("1", digit(workout, R.id.tool_countdown_seconds1));
        // the custom one opens too
        list.performItemClick(row(list, 1), 1, 2);
        assertNotNull(next(intervals, ToolIntervalWorkout.class).get());
    }
}
