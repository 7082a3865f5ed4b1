/*
 * Lets the user log or edit one exercise entry: a header with date, title and note, plus a
 * variable list of set rows, each holding weight, reps, rest and time. onCreate decides the mode:
 * if an entry id arrives in the intent, loadEntry fills the screen from the content provider;
 * otherwise the fields start empty and the date is today. The plus and minus buttons add or remove
 * set rows. onSaveClick checks every row before it writes anything, then writes the header and the
 * sets through Database's log URIs. A rest timer, started from the button's own text, keeps a
 * partial wake lock while it runs.
 */
package com.brasarex.log;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;
import com.brasarex.widget.quickaction.QuickActionPopup;

import java.util.Calendar;

public class LogExercise extends Activity {
    private TextView titleView = null;
    private EditText noteView = null;
    private Button dateButton = null;
    private LinearLayout setsContainer = null;
    /**
     * True only when the intent carried an entry id; it makes saving update and re-create that
     * entry's rows instead of inserting a new header.
     */
    private boolean editMode = false;
    /**
     * The entry id as text; it is parsed with Integer.parseInt for row URIs, so it must hold a
     * decimal integer.
     */
    private String entryId = null;
    /**
     * Empty for new entries; in edit mode it is copied from the loaded row so that updating the
     * header keeps it.
     */
    private String routineTitle = "";
    private PowerManager.WakeLock wakeLock = null;
    /* Selected date */
    int year;
    /**
     * Month comes from Calendar.MONTH, so it is zero-based (January is 0), which is also what
     * DatePickerDialog expects.
     */
    int month;
    int day;
    /* Timer */
    Button timerDisplayButton = null;

    /**
     * Uptime in milliseconds when the timer started; 0 means no timer is running, and startTimer
     * and onTimerPopupClick both test for it.
     */
    long timerStartTime;
    /**
     * Parsed from the timer button's text when the timer starts; it is not used anywhere else in
     * this class.
     */
    int timerDuration;
    /**
     * Created in onCreate on the UI thread, so timerTask runs on the UI thread too.
     */
    Handler timerHandler;

    /* Listeners */
    private DatePickerDialog.OnDateSetListener dateSetListener = new LogExerciseDateListener(this);

    /* Tasks */
    private Runnable timerTask = new LogExerciseTimerTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_exercise);

        // Volume buttons control the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Bundle bundle = getIntent().getExtras();

        // Keep the soft keyboard hidden when the screen opens
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setsContainer = (LinearLayout)findViewById(R.id.linear_layout_log_exercise_sets_container);
        noteView = (EditText)findViewById(R.id.edit_text_log_exercise_note);
        dateButton = (Button)findViewById(R.id.btn_log_date_picker);
        titleView = (TextView)findViewById(R.id.tv_log_exercise_title);
        timerDisplayButton = (Button)findViewById(R.id.btn_routine_log_timer_display);

        // Get the resting timer length from preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The button text doubles as the timer length: onStartTimerClick later parses this same
        // text as the duration.
        timerDisplayButton.setText(prefs.getString(getString(R.string.prefs_log_category_customtimer_key), getString(R.string.prefs_log_category_customtimer_default)));

        // Reset timer values
        timerStartTime = 0;
        timerDuration = 0;
        timerHandler = new Handler();

        // Opening the screen with this extra is what puts it in edit mode; without it the screen
        // starts a new entry.
        if (bundle != null && bundle.containsKey("key_log_entry_idee")) {
            this.editMode = true;

            entryId = bundle.getString("key_log_entry_idee");

            loadEntry();
        } else {
            // Only new entries relabel these buttons with the generic confirm and cancel texts; in
            // edit mode they keep the layout's labels.
            Button button_confirm = (Button)findViewById(R.id.button_exedit_confirm);
            button_confirm.setText(getString(R.string.gen_dialog_confirm_buttontext));

            Button button_cancel = (Button)findViewById(R.id.button_exedit_cancel);
            button_cancel.setText(getString(R.string.gen_dialog_cancel_buttontext));

            /* Retrieve title from bundled data */
            if (bundle != null && bundle.containsKey("title_exercise")) {
                titleView.setText(bundle.getString("title_exercise"));
            }

            /* Get current date */
            final Calendar c = Calendar.getInstance();
            // Today's date is the default; for example, a Calendar on 5 March yields month 2,
            // because months are zero-based.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            refreshDateText();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onRestoreInstanceState.
        outState.putInt("mYear", year);
        outState.putInt("mMonth", month);
        outState.putInt("mDay", day);
        outState.putBoolean("MODE_EDIT", editMode);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);

        // After a restore the date button is reformatted with formatDate, which replaces any raw
        // stored date string shown by loadEntry.
        year = savedState.getInt("mYear");
        month = savedState.getInt("mMonth");
        day = savedState.getInt("mDay");
        editMode = savedState.getBoolean("MODE_EDIT");

        refreshDateText();
    }

    @Override
    protected void onDestroy() {
        // Stopping here removes pending timer callbacks and releases the wake lock when the screen
        // goes away.
        stopTimer();
        super.onDestroy();
    }

    // Sets the text of the date button based on the current values
    final void refreshDateText(){
        dateButton.setText(GymUtils.formatDate(year, month, day));
    }

    /**
     * Reads the header row for entryId, then its set rows in setnum order, and builds one set row
     * view per stored set. If the header row is missing, nothing is filled.
     */
    private void loadEntry() {
        if (entryId != null) {
            // parseInt fails here if entryId is not numeric; the id is appended as the last path
            // segment of the logs URI.
            Cursor cursorExercise = managedQuery(ContentUris.withAppendedId(Database.logsUri, Integer.parseInt(entryId)), null, null, null,null);

            if (cursorExercise != null && cursorExercise.moveToFirst()) {
                // Set rows are linked to their header by log_fk and sorted so that they appear in
                // set order.
                Cursor cursorSets = managedQuery(Database.logHelpersUri, null, "log_fk == ?", new String[] { entryId }, "setnum ASC");

                // The button shows the stored date string exactly as saved. It is not reformatted
                // until the date is picked again or the state is restored.
                dateButton.setText(cursorExercise.getString(cursorExercise.getColumnIndex("date")));
                titleView.setText(cursorExercise.getString(cursorExercise.getColumnIndex("title_exercise")));
                noteView.setText(cursorExercise.getString(cursorExercise.getColumnIndex("note")));

                // Parse and store the date
                int[] date = GymUtils.parseDate(cursorExercise.getString(cursorExercise.getColumnIndex("date")));
                // parseDate's array is read as year, month, day, in that order, so the picker and
                // a later save start from the stored date.
                year = date[0];
                month = date[1];
                day = date[2];

                // Get the routine title
                routineTitle  = cursorExercise.getString(cursorExercise.getColumnIndex("title_routine"));

                // Set up set rows with old data
                if (cursorSets != null && cursorSets.moveToFirst()) {
                    LayoutInflater inflater = getLayoutInflater();
                    while (cursorSets.isAfterLast() == false) {
                        // Child positions in the row layout are fixed: 0 is the set number, then
                        // weight, reps, rest and time at 1 to 4. onSaveClick reads the same
                        // positions.
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.log_exercise_set_row,
                                null);

                        ((TextView)layout.getChildAt(0)).setText(cursorSets.getString(cursorSets.getColumnIndex("setnum")));
                        ((EditText)layout.getChildAt(1)).setText(cursorSets.getString(cursorSets.getColumnIndex("weight")));
                        ((EditText)layout.getChildAt(2)).setText(cursorSets.getString(cursorSets.getColumnIndex("reps")));
                        ((EditText)layout.getChildAt(3)).setText(cursorSets.getString(cursorSets.getColumnIndex("rest")));
                        ((EditText)layout.getChildAt(4)).setText(cursorSets.getString(cursorSets.getColumnIndex("time")));

                        setsContainer.addView(layout);

                        // Without this step the isAfterLast test never becomes true.
                        cursorSets.moveToNext();
                    }
                }
            }
        }
    }

    public void onDateClick(View v) {
        // The dialog opens on the current fields; the listener gets the picked date.
        DatePickerDialog dp = new DatePickerDialog(this,
                dateSetListener,
                year, month, day);
        dp.show();
    }

    public void onMinusClick(View v) {
        int setCount = setsContainer.getChildCount();

        if (setCount > 0) {
            // Only the last row is removed, so the numbers shown on the remaining rows stay in
            // sequence.
            setsContainer.removeViewAt(setCount - 1);
        }
    }

    public void onPlusClick(View v) {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.log_exercise_set_row,
                null);

        /* Ensure the set number is correct */
        TextView setNum = (TextView)layout.findViewById(R.id.tv_log_exercise_set_row_set_num);
        // The new row is numbered one past the current count; with three rows present it shows 4.
        setNum.setText(Integer.toString(setsContainer.getChildCount() + 1));

        setsContainer.addView(layout);
    }

    /**
     * For a new entry nothing is deleted; in both modes the caller gets RESULT_CANCELED.
     */
    public void onDeleteClick(View v) {
        if (editMode) {
            deleteEntry();
        }

        setResult(RESULT_CANCELED);
        finish();
    }

    private void deleteEntry() {
        Uri entryUri = null;

        try {
            // Only the header row at this id is deleted; a non-numeric id is caught and printed,
            // and then nothing is deleted.
            entryUri = ContentUris.withAppendedId(Database.logsUri, Integer.parseInt(entryId));
            getContentResolver().delete(entryUri, null, null);
        } catch(NumberFormatException e) { e.printStackTrace(); }
    }

    /**
     * Saves in four steps: it validates every row, deletes the old set rows in edit mode, writes
     * the header and then inserts one set row per view. An invalid row returns before any write,
     * so the database is left unchanged.
     */
    public void onSaveClick(View v) {
        UserProfile profile = com.brasarex.GymUtils.getCurrentProfile(this.getBaseContext());

        // Some of these are useful for both editing and new log views so they are set for both cases
        String date     = GymUtils.formatDate(year, month, day);
        String note     = noteView.getText().toString();
        String title    = titleView.getText().toString();

        // String holders for each set row
        String setWeight;
        String setReps;
        String setRest;
        String setTime;

        int setCount = setsContainer.getChildCount();

        // Iterate through each set row to check if they pass validation
        for (int i = 0; i < setCount; i++) {
            LinearLayout setRow = (LinearLayout)setsContainer.getChildAt(i);

            setWeight   = ((EditText)setRow.getChildAt(1)).getText().toString();
            setReps     = ((EditText)setRow.getChildAt(2)).getText().toString();
            setRest     = ((EditText)setRow.getChildAt(3)).getText().toString();
            setTime     = ((EditText)setRow.getChildAt(4)).getText().toString();

            // Field validation
            if (validateSetRow(i, setWeight, setReps, setRest, setTime) == false) {
                return;
            }
        }

        // Old sets are always dropped in edit mode and rebuilt below from the views, so removed
        // rows disappear and the remaining ones are renumbered.
        if (editMode) {
            // Delete the old set rows
            getContentResolver().delete(Database.logHelpersUri, "log_fk == ?", new String[] { entryId });
        }

        // Delete header row if there are no sets pending below it
        if (editMode && setCount == 0) {
            // An edited entry with no sets left is removed completely, header included.
            getContentResolver().delete(Database.logsUri, "_id == ?", new String[] { entryId });
        }

        // Only do this is there are set rows to be added
        // Note: Fields passing validation does not guarantee set rows exist
        if (setCount > 0) {
            Uri entryUri    = null;
            Uri returnUri   = null;
            String logId;

            ContentValues values = new ContentValues();
            values.put("date",          date);
            values.put("note",          note);
            values.put("title_exercise",title);
            values.put("title_routine", routineTitle);

            /* Common things to put in both editing and new cases */
            values.put("profile_identifier", profile.getProfileId());
            // Current time
            values.put("time",          GymUtils.getCurrentTimeSeconds());

            // The header gets a fresh date, note, title and save time in both modes; only new
            // headers also get empty units and rtn_ex_id.
            if (this.editMode) {
                entryUri = ContentUris.withAppendedId(Database.logsUri, Integer.parseInt(entryId));
                getContentResolver().update(entryUri, values, null, null);

                logId = entryId;
            } else {
                // Routine references are left empty
                values.put("units", "");
                values.put("rtn_ex_id", "");

                // Place the header row in the database
                returnUri = getContentResolver().insert(Database.logsUri, values);

                // Get reference to this row for the set row foreign key (log_fk)
                logId = returnUri.getPathSegments().get(1);
            }

            for (int i = 0; i < setCount; i++) {
                values.clear();

                LinearLayout setRow = (LinearLayout) setsContainer.getChildAt(i);
                setWeight   = ((EditText)setRow.getChildAt(1)).getText().toString();
                setReps     = ((EditText)setRow.getChildAt(2)).getText().toString();
                setRest     = ((EditText)setRow.getChildAt(3)).getText().toString();
                setTime     = ((EditText)setRow.getChildAt(4)).getText().toString();

                // Set numbers come from the row's position, not from its label, so they run from 1
                // to setCount.
                values.put("setnum", (i + 1));
                values.put("weight", isFilled(setWeight) ? setWeight : "");
                values.put("reps", isFilled(setReps) ? setReps : "");
                values.put("rest", isFilled(setRest) ? setRest : "");
                values.put("time", isFilled(setTime) ? setTime : "");

                // Labels the foreign key of set rows
                values.put("log_fk", logId);
                getContentResolver().insert(Database.logHelpersUri, values);
            }
        }

        // RESULT_OK is returned even when a new entry had no sets and nothing was written.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A row passes when at least one field is filled, reps, rest and time are integers if filled,
     * and weight is a double if filled. For example, weight 12.5 and reps 8 pass, while reps 8.5
     * shows the non-integer toast and fails. Each failure shows one toast and returns false.
     */
    public boolean validateSetRow(int row, String weight, String reps, String rest, String time) {
        // A row where all four fields are blank is rejected; a blank field is fine as long as
        // another one is filled.
        if (!isFilled(weight) && !isFilled(reps) && !isFilled(rest) && !isFilled(time)) {
            // All fields blank
            GymUtils.showToast(this, getString(R.string.log_error_empty_field));
        } else {
            boolean isValid = true;

            // Ensure the integer fields are filled with integers only
            if (isFilled(rest) && GymUtils.isInteger(rest) == false) {
                isValid = false;
            }

            if (isValid && isFilled(reps) && GymUtils.isInteger(reps) == false) {
                isValid = false;
            }

            if (isValid && isFilled(time) && GymUtils.isInteger(time) == false) {
                isValid = false;
            }

            // Integer errors are reported first; the weight check runs only if reps, rest and time
            // all passed.
            if (!isValid) {
                GymUtils.showToast(this, getString(R.string.routine_log_err_non_integer));
            } else if (isFilled(weight) && !GymUtils.isDouble(weight)) {
                GymUtils.showToast(this, getString(R.string.routine_log_err_non_double));
            } else {
                return true;
            }
        }

        return false;
    }

    private boolean isFilled(String str) {
        // Null and the empty string count as blank; a string holding only spaces counts as filled.
        return (str != null && str.equals("") == false);
    }

    public void onStartTimerClick(View v) {
        startTimer(timerDisplayButton.getText().toString());
    }

    /**
     * Does nothing while a timer is already running. A duration that is not an integer throws
     * before timerStartTime is set, so the timer stays stopped.
     */
    private void startTimer(String duration) {
        try {
            if (timerStartTime == 0) {
                // Clears any pending tick so that only one chain of timerTask callbacks exists.
                timerHandler.removeCallbacks(timerTask);
                timerDuration = Integer.parseInt(duration);
                timerStartTime = SystemClock.uptimeMillis();
                // The first tick of timerTask is scheduled 100 ms from now.
                timerHandler.postDelayed(timerTask, 100);

                // Keep the screen on if the setting asks for it
                if (GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_during_timer))) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // Any earlier lock is released before a new one is acquired, so this activity
                // holds at most one wake lock.
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }

                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LogExercise");
                wakeLock.acquire();
            }
        }
        catch (NumberFormatException nfe) {}
    }

    public void onStopTimerClick(View v) {
        stopTimer();
    }

    /**
     * Resets the running state and undoes startTimer's screen flag and wake lock; any exception is
     * swallowed, so calling it with no timer running is harmless.
     */
    final void stopTimer() {
        try {
            timerHandler.removeCallbacks(timerTask);
            timerStartTime = 0;

            // The flag is cleared only under the same setting that made startTimer add it.
            if (GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_during_timer))) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception ex) {}
    }

    /**
     * Shows four preset lengths under the pressed view: the three fixed timer strings and the
     * custom preference value, each labelled in seconds. Each option's listener gets its value and
     * the popup.
     */
    public void onTimerPopupClick(View v) {
        // Only set the timer if the timing is not running
        if (timerStartTime == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            String timerOne = getString(R.string.timer_1);
            String timerTwo = getString(R.string.timer_2);
            String timerThree = getString(R.string.timer_3);
            String timerCustom = prefs.getString(getString(R.string.prefs_log_category_customtimer_key), getString(R.string.prefs_log_category_customtimer_default));

            int coords[] = new int[2];
            v.getLocationInWindow(coords);

            // The anchor is the view's bounds in window coordinates, built from its location on
            // screen plus its width and height.
            Rect anchorRect = new Rect(coords[0], coords[1], coords[0] + v.getWidth(), coords[1] + v.getHeight());

            QuickActionPopup quickAction = new QuickActionPopup(this, v, anchorRect, "0", "", "");
            quickAction.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), timerOne + " sec", new LogExerciseFirstOptionListener(this, timerOne, quickAction));
            quickAction.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), timerTwo + " sec", new LogExerciseSecondOptionListener(this, timerTwo, quickAction));
            quickAction.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), timerThree + " sec", new LogExerciseThirdOptionListener(this, timerThree, quickAction));
            quickAction.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), timerCustom + " sec", new LogExerciseFourthOptionListener(this, timerCustom, quickAction));
            quickAction.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result carrying the Brasarex extra makes this screen finish as well and pass that same
        // extra on up the chain.
        if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("Brasarex")) {
                // The view argument is not used by onHomeClick, so a new placeholder view is
                // enough here.
                onHomeClick(new View(this));
            }
        }
    }

    /**
     * Callers check only that the "Brasarex" key is present, as onActivityResult does here.
     */
    public void onHomeClick(View v) {
        // The result carries the Brasarex extra, so each activity up the chain closes through its
        // own onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("Brasarex", "Brasarex");

        setResult(RESULT_OK, intent);
        finish();
    }

}
