/*
 * Shows a gym log calendar as 42 day cells, six weeks of seven, starting on Sunday or Monday as
 * set in preferences or the intent. The display fields are shared state: alignToWeekStart records
 * the shown month, year and day and moves displayCalendar back to the first cell. loadDayCells
 * then walks 42 days from there, marking in-month cells that have a log row for the current
 * profile. Every month change repeats that align-then-load pair. Child screens for exercises, day
 * history and export are started for results, and finished exercise or history screens trigger a
 * reload.
 */
package com.brasarex.log;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.HumanBody;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Main activity for the Log screen. Gym log calendar and navigation options.
 */

@SuppressWarnings({ "unused", "unchecked" })
public class Log extends Activity {

    RelativeLayout mainLayout = null;
    LinearLayout headerLayout = null;
    TextView monthYearLabel = null;

    // After alignToWeekStart this points at the first grid cell; loadDayCells copies its time into
    // cellCalendar and does not move it.
    private Calendar displayCalendar = Calendar.getInstance();
    // Refreshed to now only by computeDisplayCalendar and onCurrentMonthClick; the month arrows
    // leave it as it was, and loadDayCells compares each cell against it to flag today.
    private Calendar todayCalendar = Calendar.getInstance();
    // Walking cursor for loadDayCells, advanced one day per cell across all 42 cells.
    private Calendar cellCalendar = Calendar.getInstance();
    // Time 0 means no date was passed in, and computeDisplayCalendar then opens on the current
    // date.
    private Calendar selectedCalendar = Calendar.getInstance();

    // Month, year and day of the month being shown, as Calendar fields with month 0 to 11; set by
    // alignToWeekStart and used by loadDayCells for the query range and to tell in-month cells
    // from padding.
    private int displayMonth = 0;
    private int displayYear = 0;
    private int displayDay = 0;
    // Only Calendar.SUNDAY and Calendar.MONDAY change the headers and grid alignment; any other
    // value leaves the header text untouched and starts the grid on the 1st.
    private int firstDayOfWeek = Calendar.SUNDAY;

    // Holds the 42 RowHolder entries after initDayCells, in grid order; loadDayCells returns early
    // while it is empty.
    private ArrayList dayCells = new ArrayList();

    // The preference is read first, so a firstDayOfWeek intent extra overrides it; headers, cell
    // lookup, display calendar and load must run in this order because each uses state set by the
    // step before.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_cal);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        headerLayout = (LinearLayout) findViewById(R.id.ll_log_days_header);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_log_main_view);
        monthYearLabel = (TextView) findViewById(R.id.button_log_curr_month_year);

        // Reset to 0 so the current date is used unless a date extra replaces it below.
        selectedCalendar.setTimeInMillis(0);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String firstDay = settings.getString(getString(R.string.prefs_log_category_firstday_key), getString(R.string.day_sunday));
        firstDayOfWeek = GymUtils.getDayOfWeekNumber(firstDay, this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("date")) {
                selectedCalendar.setTimeInMillis(extras.getLong("date"));
            }
            if (extras.containsKey("firstDayOfWeek")) {
                firstDayOfWeek = extras.getInt("firstDayOfWeek");
            }
        }

        updateDayHeaders();
        initDayCells();
        displayCalendar = computeDisplayCalendar();
        loadDayCells();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only month, year, day and first week day are saved; the grid itself is rebuilt from them
        // on restore.
        savedInstanceState.putInt("iMonthViewCurrentMonth", displayMonth);
        savedInstanceState.putInt("iMonthViewCurrentYear", displayYear);
        savedInstanceState.putInt("iMonthViewCurrentDay", displayDay);
        savedInstanceState.putInt("iFirstDayOfWeek", firstDayOfWeek);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already built the grid, so the grid is rebuilt here for the
        // restored month.
        displayMonth = savedInstanceState.getInt("iMonthViewCurrentMonth");
        displayYear = savedInstanceState.getInt("iMonthViewCurrentYear");
        displayDay = savedInstanceState.getInt("iMonthViewCurrentDay");
        firstDayOfWeek = savedInstanceState.getInt("iFirstDayOfWeek");
        updateDayHeaders();
        // A fresh instance starts at the current time, so only year, month and day come from the
        // saved state before alignToWeekStart pulls the grid back to the week start.
        displayCalendar = Calendar.getInstance();
        displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        displayCalendar.set(displayYear, displayMonth, displayDay);
        alignToWeekStart();
        loadDayCells();
    }

    // onDayCellClick looks a cell up by the integer in its first child's content description, so
    // that number must equal the index each holder gets in this list.
    private void initDayCells() {
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day1_date), (TextView) findViewById(R.id.day1_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day2_date), (TextView) findViewById(R.id.day2_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day3_date), (TextView) findViewById(R.id.day3_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day4_date), (TextView) findViewById(R.id.day4_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day5_date), (TextView) findViewById(R.id.day5_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day6_date), (TextView) findViewById(R.id.day6_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day7_date), (TextView) findViewById(R.id.day7_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day8_date), (TextView) findViewById(R.id.day8_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day9_date), (TextView) findViewById(R.id.day9_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day10_date), (TextView) findViewById(R.id.day10_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day11_date), (TextView) findViewById(R.id.day11_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day12_date), (TextView) findViewById(R.id.day12_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day13_date), (TextView) findViewById(R.id.day13_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day14_date), (TextView) findViewById(R.id.day14_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day15_date), (TextView) findViewById(R.id.day15_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day16_date), (TextView) findViewById(R.id.day16_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day17_date), (TextView) findViewById(R.id.day17_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day18_date), (TextView) findViewById(R.id.day18_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day19_date), (TextView) findViewById(R.id.day19_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day20_date), (TextView) findViewById(R.id.day20_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day21_date), (TextView) findViewById(R.id.day21_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day22_date), (TextView) findViewById(R.id.day22_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day23_date), (TextView) findViewById(R.id.day23_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day24_date), (TextView) findViewById(R.id.day24_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day25_date), (TextView) findViewById(R.id.day25_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day26_date), (TextView) findViewById(R.id.day26_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day27_date), (TextView) findViewById(R.id.day27_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day28_date), (TextView) findViewById(R.id.day28_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day29_date), (TextView) findViewById(R.id.day29_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day30_date), (TextView) findViewById(R.id.day30_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day31_date), (TextView) findViewById(R.id.day31_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day32_date), (TextView) findViewById(R.id.day32_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day33_date), (TextView) findViewById(R.id.day33_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day34_date), (TextView) findViewById(R.id.day34_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day35_date), (TextView) findViewById(R.id.day35_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day36_date), (TextView) findViewById(R.id.day36_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day37_date), (TextView) findViewById(R.id.day37_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day38_date), (TextView) findViewById(R.id.day38_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day39_date), (TextView) findViewById(R.id.day39_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day40_date), (TextView) findViewById(R.id.day40_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day41_date), (TextView) findViewById(R.id.day41_value)));
        dayCells.add(new RowHolder((TextView) findViewById(R.id.day42_date), (TextView) findViewById(R.id.day42_value)));
    }

    // Fills the seven header labels in upper case for the chosen start day; for any start day
    // other than Sunday or Monday the labels are left unchanged.
    private void updateDayHeaders() {
        TextView day1 = (TextView) findViewById(R.id.tv_log_header_day1);
        TextView day2 = (TextView) findViewById(R.id.tv_log_header_day2);
        TextView day3 = (TextView) findViewById(R.id.tv_log_header_day3);
        TextView day4 = (TextView) findViewById(R.id.tv_log_header_day4);
        TextView day5 = (TextView) findViewById(R.id.tv_log_header_day5);
        TextView day6 = (TextView) findViewById(R.id.tv_log_header_day6);
        TextView day7 = (TextView) findViewById(R.id.tv_log_header_day7);

        if (firstDayOfWeek == Calendar.MONDAY) {
            day1.setText(getString(R.string.day_abbreviated_monday).toUpperCase(Locale.getDefault()));
            day2.setText(getString(R.string.day_abbreviated_tuesday).toUpperCase(Locale.getDefault()));
            day3.setText(getString(R.string.day_abbreviated_wednesday).toUpperCase(Locale.getDefault()));
            day4.setText(getString(R.string.day_abbreviated_thursday).toUpperCase(Locale.getDefault()));
            day5.setText(getString(R.string.day_abbreviated_friday).toUpperCase(Locale.getDefault()));
            day6.setText(getString(R.string.day_abbreviated_saturday).toUpperCase(Locale.getDefault()));
            day7.setText(getString(R.string.day_abbreviated_sunday).toUpperCase(Locale.getDefault()));
        }

        if (firstDayOfWeek == Calendar.SUNDAY) {
            day1.setText(getString(R.string.day_abbreviated_sunday).toUpperCase(Locale.getDefault()));
            day2.setText(getString(R.string.day_abbreviated_monday).toUpperCase(Locale.getDefault()));
            day3.setText(getString(R.string.day_abbreviated_tuesday).toUpperCase(Locale.getDefault()));
            day4.setText(getString(R.string.day_abbreviated_wednesday).toUpperCase(Locale.getDefault()));
            day5.setText(getString(R.string.day_abbreviated_thursday).toUpperCase(Locale.getDefault()));
            day6.setText(getString(R.string.day_abbreviated_friday).toUpperCase(Locale.getDefault()));
            day7.setText(getString(R.string.day_abbreviated_saturday).toUpperCase(Locale.getDefault()));
        }
    }

    // Uses the passed-in date, or now when selectedCalendar is still 0, applies the start day,
    // then aligns the grid; todayCalendar is refreshed here so the today flag matches the current
    // date.
    private Calendar computeDisplayCalendar() {
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.setFirstDayOfWeek(firstDayOfWeek);

        if (selectedCalendar.getTimeInMillis() == 0) {
            displayCalendar.setTimeInMillis(System.currentTimeMillis());
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            displayCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }

        alignToWeekStart();
        return displayCalendar;
    }

    // Records the shown month, year and day before moving, then steps displayCalendar back to the
    // grid's first cell.
    private void alignToWeekStart() {
        displayMonth = displayCalendar.get(Calendar.MONTH);
        displayYear = displayCalendar.get(Calendar.YEAR);
        displayDay = displayCalendar.get(Calendar.DAY_OF_MONTH);

        // Moving to the 1st before the title is formatted makes the title name the shown month;
        // after the step back below, displayCalendar may sit in the previous month.
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        updateMonthTitle();

        // Days between the grid start and the 1st; start days other than Sunday or Monday leave it
        // 0 so the grid opens on the 1st.
        int daysBack = 0;

        // Example: a 1st on Sunday gives 1 - 2 = -1, replaced by 6, so the grid starts on the
        // Monday six days earlier; a 1st on Wednesday gives 4 - 2 = 2.
        if (firstDayOfWeek == Calendar.MONDAY) {
            daysBack = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (daysBack < 0) {
                daysBack = 6;
            }
        }

        // Example: a 1st on Wednesday gives 4 - 1 = 3, so the first row starts three days earlier,
        // on the last Sunday of the previous month.
        if (firstDayOfWeek == Calendar.SUNDAY) {
            daysBack = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (daysBack < 0) {
                daysBack = 6;
            }
        }

        // Adding to DAY_OF_WEEK moves by whole days and rolls into the previous month or year when
        // needed.
        displayCalendar.add(Calendar.DAY_OF_WEEK, -daysBack);
    }

    // Formats the full month name and year from displayCalendar, which alignToWeekStart has just
    // set to the 1st.
    private void updateMonthTitle() {
        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(displayCalendar.getTime());
        monthYearLabel.setText(title.toUpperCase(Locale.getDefault()));
    }

    // Binds every cell from the grid start and marks cells of the shown month that have a log row;
    // a failed query leaves the cursor null, so cells are drawn with no entries.
    private void loadDayCells() {
        if (dayCells == null || (dayCells.size() <= 0)) {
            return;
        }

        UserProfile profile = GymUtils.getCurrentProfile(getBaseContext());
        cellCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());

        Cursor c = null;
        try {
            // Bounds the query to the whole shown month, from its actual first to last day; for
            // February 2024 that is day 1 to day 29.
            Calendar fromDate = Calendar.getInstance();
            fromDate.set(displayYear, displayMonth, displayDay);
            String firstDate = GymUtils.formatDate(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            String lastDate = GymUtils.formatDate(fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.getActualMaximum(Calendar.DAY_OF_MONTH));

            String pidString = "";
            // For profile 0 the filter also matches rows whose profile_identifier is null.
            if (profile.getProfileId() == 0) {
                pidString = " OR profile_identifier IS NULL";
            }

            // Rows come sorted by date, and any exception here is dropped, so the grid still draws
            // without entries.
            c = managedQuery(
                    Database.logsUri,
                    null,
                    "date >= ? AND date <= ? "
                            + " AND (profile_identifier == ?" + pidString + ")",
                    new String[]{firstDate, lastDate, Integer.toString(profile.getProfileId())},
                    "date ASC"
            );
        } catch (Exception ignored) {
        }

        // Six rows of seven days; the count must match the 42 holders created by initDayCells.
        for (int i = 0; i < 42; ++i) {
            int c_year = cellCalendar.get(Calendar.YEAR);
            int c_month = cellCalendar.get(Calendar.MONTH);
            int c_day = cellCalendar.get(Calendar.DATE);
            int c_dayOfWeek = cellCalendar.get(Calendar.DAY_OF_WEEK);
            RowHolder holder = (RowHolder) dayCells.get(i);

            boolean today = (todayCalendar.get(Calendar.YEAR) == c_year)
                    && (todayCalendar.get(Calendar.MONTH) == c_month)
                    && (todayCalendar.get(Calendar.DAY_OF_MONTH) == c_day);

            // Saturday and Sunday are flagged as weekend whatever the start day.
            boolean isWeekEnd = (c_dayOfWeek == Calendar.SATURDAY)
                    || (c_dayOfWeek == Calendar.SUNDAY);

            // special case 1stJan.
            if (c_month == Calendar.JANUARY && c_day == 1) {
                isWeekEnd = true;
            }

            boolean hasEvent = false;
            String line1 = null;
            // Padding cells from the neighbouring months never get an entry, even when logs exist
            // for their dates.
            if (c_month == displayMonth) {
                // Each in-month cell rescans the cursor from its first row and stops at the first
                // row whose date string equals the cell's formatted date, so only that row's
                // title_routine is shown when a day has several.
                if (c != null && c.moveToFirst()) {
                    String c_date = GymUtils.formatDate(c_year, c_month, c_day);
                    while (!c.isAfterLast()) {
                        String read_date = c.getString(c.getColumnIndex("date"));
                        if (read_date != null && read_date.equals(c_date)) {
                            hasEvent = true;
                            line1 = c.getString(c.getColumnIndex("title_routine"));
                            break;
                        }
                        c.moveToNext();
                    }
                }
            }

            holder.bind(c_year, c_month, c_day, today, isWeekEnd, hasEvent, displayMonth, i, line1);
            // Advances to the next cell's date; DATE rolls over month and year ends.
            cellCalendar.add(Calendar.DATE, 1);
        }
        mainLayout.invalidate();

        // Runs after every load, so any redraw can close the screen when the two preference flags
        // are not both set.
        finishIfUnset();
    }

    // ##############################################################################
    //      CALENDAR UI EVENT LISTENERS
    // ##############################################################################

    public void onCurrentMonthClick(View view) {
        // Jumps back to the month holding today; todayCalendar is refreshed first so the today
        // flag is current.
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.setFirstDayOfWeek(firstDayOfWeek);

        displayCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
        displayCalendar.setFirstDayOfWeek(firstDayOfWeek);

        alignToWeekStart();
        loadDayCells();
    }

    public void onPreviousMonthClick(View view) {
        // Example: stepping back from January (0) gives -1, which wraps to December (11) of the
        // previous year.
        displayMonth--;
        if (displayMonth == -1) {
            displayMonth = 11;
            displayYear--;
        }
        displayCalendar = null;
        displayCalendar = Calendar.getInstance();
        // The day is set to 1 before the month, so a current day like the 31st cannot roll a
        // 30-day target month into the next one.
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);

        alignToWeekStart();
        loadDayCells();
    }

    public void onNextMonthClick(View view) {
        // Example: stepping on from December (11) gives 12, which wraps to January (0) of the next
        // year.
        displayMonth++;
        if (displayMonth == 12) {
            displayMonth = 0;
            displayYear++;
        }
        displayCalendar = null;
        displayCalendar = Calendar.getInstance();
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, displayMonth);
        displayCalendar.set(Calendar.YEAR, displayYear);

        alignToWeekStart();
        loadDayCells();
    }

    // Cells only react when their holder reports selected; a pinned cell opens the day history,
    // any other shows the no-record message.
    public void onDayCellClick(View view) {
        LinearLayout cell = (LinearLayout) view;
        View id_cell = cell.getChildAt(0);
        // The first child's content description must hold a number from 0 to 41; anything else
        // throws here or in the list lookup.
        int cellId = Integer.parseInt(id_cell.getContentDescription().toString());
        RowHolder row = (RowHolder) dayCells.get(cellId);

        if (row.isSelected()) {
            if (row.isPinned()) {
                Bundle vArgs = new Bundle();
                Intent vIntent = new Intent(view.getContext(), LogHistoryDay.class);

                // The three holder values go out under the year, month and day keys.
                vArgs.putInt("log_history_date_year", row.getId());
                vArgs.putInt("log_history_date_month", row.getCount());
                vArgs.putInt("log_history_date_day", row.getTotal());

                vIntent.putExtras(vArgs);
                startActivityForResult(vIntent, 500);
            } else {
                GymUtils.showToast(this, getString(R.string.log_error_no_record));
            }
        }
    }

    public void onLogExerciseClick(View v) {
        // Opens the body screen with an empty add_ex_to_log extra; its result arrives in
        // onActivityResult under request 400.
        GymUtils.showToast(this, getString(R.string.log_info_select_exercise));

        Bundle vArgs = new Bundle();
        Intent vIntent = new Intent(v.getContext(), HumanBody.class);
        vArgs.putString("add_ex_to_log", "");
        vIntent.putExtras(vArgs);

        startActivityForResult(vIntent, 400);
    }

    public void onLogExportClick(View v) {
        // Export results get no handling beyond the marker check in onActivityResult.
        Intent intent = new Intent(v.getContext(), LogExport.class);
        startActivityForResult(intent, 680);
    }

    public void startExerciseActivity(String s_exercise_type, String s_exercise_name, String exerciseId) {
        Bundle args = new Bundle();
        // Cardio, matched by the localized cardio type string, opens the cardio logger with
        // request 151, all others the general logger with 152; exerciseId must parse as an integer
        // and s_exercise_type must not be null.
        if (s_exercise_type.equals(getString(R.string.muscle_cardio))) {
            Intent act_LogExerciseCardio = new Intent(this, LogExerciseCardio.class);

            args.putInt("_id", Integer.parseInt(exerciseId));
            args.putString("title_exercise", s_exercise_name);

            act_LogExerciseCardio.putExtras(args);
            startActivityForResult(act_LogExerciseCardio, 151);
        } else {
            Intent act_LogExercise = new Intent(this, LogExercise.class);

            args.putInt("_id", Integer.parseInt(exerciseId));
            args.putString("title_exercise", s_exercise_name);

            act_LogExercise.putExtras(args);
            startActivityForResult(act_LogExercise, 152);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked before the request codes. A child returning the "Brasarex" marker makes this
        // screen close too, passing the marker up so the chain of screens unwinds.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex")) {
            onHomeClick(new View(this));
            return;
        }

        // Calling HumanBody activity
        if (requestCode == 400 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("key_exercise_name")) {
                startExerciseActivity(data.getStringExtra("key_exercise_type"),
                        data.getStringExtra("key_exercise_name"),
                        data.getStringExtra("key_exercise_id"));
            }

            // Calling LogExercise* activities
        } else if (requestCode == 152 && resultCode == RESULT_OK ||
                requestCode == 151 && resultCode == RESULT_OK) {
            // A saved exercise can change the month's entries, so the grid is reloaded.
            loadDayCells();

            // Calling LogHistoryDay activity
        } else if (requestCode == 500) {
            // Reloads for any result code from the day history screen.
            loadDayCells();
        }
    }

    // Returns RESULT_OK with the "Brasarex" marker. A caller that checks for it, as onActivityResult
    // here does, closes in turn.
    public void onHomeClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("Brasarex", "Brasarex");
        setResult(RESULT_OK, intent);
        finish();
    }

    // Closes the screen unless both preference flags are present and set.
    private void finishIfUnset() {
        // Any exception while reading preferences is dropped and leaves the screen open.
        boolean condition = false;
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            if (settings.contains(getString(R.string.app_contact_support))
                    && settings.contains(getString(R.string.app_image_arch_name))
                    && settings.getBoolean(getString(R.string.app_contact_support), false)
                    && settings.getBoolean(getString(R.string.app_image_arch_name), false))
                condition = true;
            if (!condition)
                this.finish();
        } catch (Exception e) {
        }
    }
}
