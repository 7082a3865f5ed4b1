/*
 * Lets the user add a cardio log entry or edit an existing one, and runs a timer while the screen
 * is open. onCreate picks edit mode when the extras carry "key_log_entry_id_", and then loadEntry
 * fills the views from the logs provider and its cardio helper table. Otherwise today's date is
 * used. onSaveClick validates ten text fields. It then inserts or updates the logs row and writes
 * one helper row linked to it through log_fk. startTimer and stopTimer share the Handler, the
 * runnable, timerStartTime and the wake lock, and timerStartTime of 0 means the timer is off.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.HumanBody;
import com.brasarex.R;
import com.brasarex.UserProfile;
import com.brasarex.widget.quickaction.QuickActionPopup;

import java.util.Calendar;

public class LogExerciseCardio extends Activity {
    /**
     * year, month and day hold the chosen date with month zero-based, as Calendar.MONTH and
     * DatePickerDialog use it; they feed GymUtils.formatDate for display and saving.
     */
    int year;
    int month;
    int day;
    private TextView titleView = null;
    private EditText noteEditText = null;
    private Button dateButton = null;
    /**
     * The timer button shows the timer length and is also where startTimer reads the seconds from,
     * so its text must stay an integer string for the timer to start.
     */
    Button timerButton = null;
    /**
     * True only when the activity was opened with an entry id; it switches saving from insert to
     * delete-then-update and makes onDeleteClick actually delete.
     */
    private boolean editMode = false;
    /**
     * Id of the logs row as a string; it stays empty in add mode and is parsed with
     * Integer.parseInt whenever a row URI is built.
     */
    private String entryId = "";
    /**
     * Only loadEntry sets this, so an entry created here is saved with an empty routine title.
     */
    private String routineTitle = "";
    Handler timerHandler;
    /**
     * SystemClock.uptimeMillis() when the timer started, or 0 while no timer runs;
     * onTimerPopupClick uses the 0 to decide whether to offer timer choices.
     */
    long timerStartTime;
    int timerSeconds;
    /**
     * Partial wake lock held only between startTimer and stopTimer, null otherwise.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Both helpers get this activity, so they can reach its package-private fields and methods
     * such as updateDateText and timerButton.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new LogExerciseCardioDateListener(this);
    private Runnable timerRunnable = new LogExerciseCardioTimerTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_exercise_cardio);
        // Makes the hardware volume keys adjust the music stream on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Bundle incomingAction = getIntent().getExtras();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        noteEditText = (EditText)findViewById(R.id.et_log_ex_cardio_note);
        dateButton = (Button)findViewById(R.id.btn_log_ex_cardio_date_picker);
        titleView = (TextView)findViewById(R.id.tv_log_ex_cardio_title);
        timerButton = (Button)findViewById(R.id.btn_log_ex_cardio_timer_display);
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The button starts with the custom timer preference, the same value offered as the fourth
        // popup option.
        timerButton.setText(mPrefs.getString(this.getString(R.string.prefs_log_category_customtimer_key), this.getString(R.string.prefs_log_category_customtimer_default)));
        timerStartTime = 0;
        timerSeconds = 0;
        timerHandler = new Handler();
        final Calendar c = Calendar.getInstance();
        // Add mode when there are no extras at all, or when the extras lack the entry id key.
        if (incomingAction == null || !incomingAction.containsKey("key_log_entry_id_"))
        {   //add mode
            ((Button)findViewById(R.id.button_exedit_confirm)).setText(getString(R.string.gen_dialog_confirm_buttontext));
            ((Button)findViewById(R.id.button_exedit_cancel)).setText(getString(R.string.gen_dialog_cancel_buttontext));
            if (incomingAction != null && incomingAction.containsKey("title_exercise"))
                titleView.setText(incomingAction.getString("title_exercise"));
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            updateDateText();
        }
        else
        {   //edit mode
            editMode = true;
            entryId = incomingAction.getString("key_log_entry_id_");
            // In edit mode the date comes from the stored row instead of today, so year, month and
            // day are set inside loadEntry.
            loadEntry();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the date and the mode are saved; on recreation onCreate rereads the entry from the
        // intent, and onRestoreInstanceState then runs after it, so the restored date overrides
        // the loaded one.
        outState.putInt("mYear", this.year);
        outState.putInt("mMonth", this.month);
        outState.putInt("mDay", this.day);
        outState.putBoolean("MODE_EDIT", this.editMode);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        year = savedState.getInt("mYear");
        month = savedState.getInt("mMonth");
        day = savedState.getInt("mDay");
        editMode = savedState.getBoolean("MODE_EDIT");
        // Needed because, in edit mode, loadEntry wrote the stored date string straight into the
        // button, which would hide a date changed before recreation.
        updateDateText();
    }

    @Override
    protected void onDestroy()
    {
        // Stopping first removes the pending timer callback and releases the wake lock before the
        // activity is torn down.
        stopTimer();
        super.onDestroy();
    }
    
    final void updateDateText()
    {
    	dateButton.setText(GymUtils.formatDate(year, month, day));
    }

    public void onDateClick(View view)
    {
        // The dialog opens on the current fields, and dateSetListener receives the picked date.
        DatePickerDialog dateDialog = new DatePickerDialog(this, this.dateSetListener,
                year, month, day);
        dateDialog.show();
    }

    private void loadEntry()
    {
        // managedQuery ties the cursor's lifetime to this activity, so it is not closed here; the
        // row is matched by its _id.
        Cursor entryDetails = managedQuery(Database.logsUri, null, 
                 "_id == ?", new String[] {entryId}, null);
        // If the row is missing, no view is filled and year, month and day keep their zero
        // defaults.
        if (entryDetails != null && entryDetails.moveToFirst())
        {
            Cursor entryCardioDetails = managedQuery(Database.logCardioHelpersUri, 
                    null, "log_fk == ?", new String[] {entryId}, null);
            // The stored string is shown as is, while parseDate's first three elements are taken
            // as year, month and day, so a later save reformats them through formatDate.
            dateButton.setText(entryDetails.getString(entryDetails.getColumnIndex("date")));
            titleView.setText(entryDetails.getString(entryDetails.getColumnIndex("title_exercise")));
            int[] dateVals = GymUtils.parseDate(entryDetails.getString(entryDetails.getColumnIndex("date")));
            year = dateVals[0];
            month = dateVals[1];
            day = dateVals[2];
            noteEditText.setText(entryDetails.getString(entryDetails.getColumnIndex("note")));
            routineTitle = entryDetails.getString(entryDetails.getColumnIndex("title_routine"));
            // Only the first helper row for this entry is read; onSaveClick keeps it at one row
            // per entry.
            if (entryCardioDetails != null && entryCardioDetails.moveToFirst())
            {
                EditText etViewTimeMin = (EditText)findViewById(R.id.et_log_ex_cardio_time_min);
                EditText etViewTimeSec = (EditText)findViewById(R.id.et_log_ex_cardio_time_sec);
                EditText etViewDistance = (EditText)findViewById(R.id.et_log_ex_cardio_distance);
                EditText etViewCalories = (EditText)findViewById(R.id.et_log_ex_cardio_calories);
                EditText etViewSpeed = (EditText)findViewById(R.id.et_log_ex_cardio_speed);
                EditText etViewHeartRate = (EditText)findViewById(R.id.et_log_ex_cardio_heartrate);
                EditText etViewIntensity = (EditText)findViewById(R.id.et_log_ex_cardio_intensity);
                EditText etViewIncline = (EditText)findViewById(R.id.et_log_ex_cardio_incline);
                EditText etViewSets = (EditText)findViewById(R.id.et_log_ex_cardio_sets);
                EditText etViewOther = (EditText)findViewById(R.id.et_log_ex_cardio_other);

                // Each column is copied as text into its matching field, so a null column yields
                // an empty field.
                etViewTimeMin.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("time_min")));
                etViewTimeSec.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("time_sec")));
                etViewDistance.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("distance")));
                etViewCalories.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("calories")));
                etViewSpeed.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("speed")));
                etViewHeartRate.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("heartrate")));
                etViewIntensity.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("intensity")));
                etViewIncline.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("incline")));
                etViewSets.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("sets")));
                etViewOther.setText(entryCardioDetails.getString(entryCardioDetails.getColumnIndex("other")));
            }
        }
    }

    public void onSelectExerciseClick(View v)
    {
        Bundle mBundle = new Bundle();
        // HumanBody is started with request code 400 and the "add_ex_to_log" marker;
        // onActivityResult only reacts to the "Brasarex" extra and never reads a chosen exercise.
        Intent i = new Intent(v.getContext(), HumanBody.class);
        mBundle.putString("add_ex_to_log", "");
        i.putExtras(mBundle);
        this.startActivityForResult(i, 400);
    }

    public void onDeleteClick(View v)
    {
        // In add mode nothing has been stored yet, so the button only closes the screen; both
        // paths report RESULT_CANCELED.
        if (editMode)
            deleteEntry();
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    private void deleteEntry()
    {
        try
        {
            // A non-numeric entryId throws NumberFormatException, which is printed, and the screen
            // still finishes.
            Uri entryUri = ContentUris.withAppendedId(Database.logsUri, Integer.parseInt(entryId));
            this.getContentResolver().delete(entryUri, null, null);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    public void onSaveClick(View v)
    {
        // The entry is stamped with the profile current at save time, not the one that created it.
        final UserProfile mProfile = GymUtils.getCurrentProfile(this.getBaseContext());
        // The date is rebuilt from the fields, so a date picked in the dialog or loaded from the
        // row is what gets saved.
        String mDate = GymUtils.formatDate(year, month, day);
        String mNote = noteEditText.getText().toString();
        String mExName = titleView.getText().toString();
        String mTimeMin = ((EditText)findViewById(R.id.et_log_ex_cardio_time_min)).getText().toString();
        String mTimeSec = ((EditText)findViewById(R.id.et_log_ex_cardio_time_sec)).getText().toString();
        String mDistance = ((EditText)findViewById(R.id.et_log_ex_cardio_distance)).getText().toString();
        String mCalories = ((EditText)findViewById(R.id.et_log_ex_cardio_calories)).getText().toString();
        String mSpeed = ((EditText)findViewById(R.id.et_log_ex_cardio_speed)).getText().toString();
        String mHeartratePercentMax = ((EditText)findViewById(R.id.et_log_ex_cardio_heartrate)).getText().toString();
        String mWeightLoad = ((EditText)findViewById(R.id.et_log_ex_cardio_intensity)).getText().toString();
        String mIncline = ((EditText)findViewById(R.id.et_log_ex_cardio_incline)).getText().toString();
        String mNumSets = ((EditText)findViewById(R.id.et_log_ex_cardio_sets)).getText().toString();
        String mOther = ((EditText)findViewById(R.id.et_log_ex_cardio_other)).getText().toString();
        // On failure validateCardioFields has already shown a toast and nothing is written; the
        // screen stays open for correction.
        if (validateCardioFields(mTimeMin, mTimeSec, mDistance, mSpeed, mCalories, mHeartratePercentMax, mIncline, mWeightLoad, mNumSets, mOther))
        {
            if (editMode)
            {   //delete DB entry in preparation for update
                // Every helper row of this entry is removed so that the single insert below leaves
                // exactly one.
                this.getContentResolver().delete(Database.logCardioHelpersUri, 
                        "log_fk == ?", new String[] {entryId});
            }
            
            ContentValues mSaveEntryValues = new ContentValues();
            mSaveEntryValues.put("date", mDate);
            mSaveEntryValues.put("note", mNote);
            mSaveEntryValues.put("title_exercise", mExName);
            mSaveEntryValues.put("title_routine", routineTitle);
            mSaveEntryValues.put("profile_identifier", mProfile.getProfileId());
            // The time column is refreshed on every save, edits included.
            mSaveEntryValues.put("time", GymUtils.getCurrentTimeSeconds());
   
            String relatedEntryId = entryId;
            if (editMode)
            {
                Uri mUpdateUri = ContentUris.withAppendedId(Database.logsUri, 
                        Integer.parseInt(entryId));
                this.getContentResolver().update(mUpdateUri, mSaveEntryValues, null, null);
            }
            else
            {
                // These two columns are only set on insert, so an edit leaves their stored values
                // unchanged.
                mSaveEntryValues.put("units", "");
                mSaveEntryValues.put("rtn_ex_id", "");
                Uri newlyInsertedEntry = this.getContentResolver()
                        .insert(Database.logsUri, mSaveEntryValues);
                // The new id is the second path segment of the returned URI: for a returned path
                // "/logs/57" this gives "57", which then links the helper row.
                relatedEntryId = newlyInsertedEntry.getPathSegments().get(1);
            }
            // The same ContentValues is reused for the helper row, and clearing it keeps the log
            // columns out of that insert.
            mSaveEntryValues.clear();
   
            //Time in min and sec
            mSaveEntryValues.put("time_min", ((mTimeMin == null || mTimeMin.equals("")) ? "" : mTimeMin));
            // Each ternary maps null or "" to "" and keeps any other text as typed, so no helper
            // column is stored as null.
            mSaveEntryValues.put("time_sec", ((mTimeSec == null || mTimeSec.equals("")) ? "" : mTimeSec));
            //Distance
            mSaveEntryValues.put("distance", ((mDistance == null || mDistance.equals("")) ? "" : mDistance));
            //Calories
            mSaveEntryValues.put("calories", ((mCalories == null || mCalories.equals("")) ? "" : mCalories));
            //Intensity
            mSaveEntryValues.put("intensity", ((mWeightLoad == null || mWeightLoad.equals("")) ? "" : mWeightLoad));
            //Incline
            mSaveEntryValues.put("incline", ((mIncline == null || mIncline.equals("")) ? "" : mIncline));
            //Heart rate
            mSaveEntryValues.put("heartrate", ((mHeartratePercentMax == null || mHeartratePercentMax.equals("")) ? "" : mHeartratePercentMax));
            //Speed
            mSaveEntryValues.put("speed", ((mSpeed == null || mSpeed.equals("")) ? "" : mSpeed));
            //Num Sets
            mSaveEntryValues.put("sets", ((mNumSets == null || mNumSets.equals("")) ? "" : mNumSets));
            //Other
            mSaveEntryValues.put("other", ((mOther == null || mOther.equals("")) ? "" : mOther));
            // log_fk is the existing id in edit mode or the freshly inserted id in add mode.
            mSaveEntryValues.put("log_fk", relatedEntryId);
            this.getContentResolver().insert(Database.logCardioHelpersUri, mSaveEntryValues);

            // RESULT_OK tells the caller that something was stored; cancel and delete both report
            // RESULT_CANCELED.
            this.setResult(RESULT_OK);
            this.finish();
        }
    }
    
    public boolean validateCardioFields(String timeMin, String timeSec, String distance,
                String speed, String calories, String heartratePercentMax,
                String incline, String weightLoad, String numSets, String other)
    {  
        // Returns true only when at least one of the ten fields is filled, each filled count field
        // (minutes, seconds, calories, heart rate, sets) passes GymUtils.isInteger, and each
        // filled measure field (distance, speed, intensity, other, incline) passes
        // GymUtils.isDouble. Each (filled && check) || !filled term is simply "empty or passes",
        // so blank fields are skipped. The last else pairs with the integer test and the inner
        // else with the double test, so exactly one toast names the first failing group. Example:
        // minutes "30" and distance "5.2" with the rest blank passes, while all blank shows the
        // empty-fields toast.
        boolean isValidated = false;
        if (!isNonEmpty(timeMin) && !isNonEmpty(timeSec) && !isNonEmpty(distance) && !isNonEmpty(calories)
                && !isNonEmpty(speed) && !isNonEmpty(heartratePercentMax) && !isNonEmpty(incline)
                && !isNonEmpty(weightLoad) && !isNonEmpty(numSets) && !isNonEmpty(other))
            GymUtils.showToast(this, getString(R.string.log_error_empty_cardio_fields));
        else if (
                //validate integers
               ((isNonEmpty(timeMin) && GymUtils.isInteger(timeMin)) || !isNonEmpty(timeMin))
            && ((isNonEmpty(timeSec) && GymUtils.isInteger(timeSec)) || !isNonEmpty(timeSec))
            && ((isNonEmpty(calories) && GymUtils.isInteger(calories)) || !isNonEmpty(calories))
            && ((isNonEmpty(heartratePercentMax) && GymUtils.isInteger(heartratePercentMax)) || !isNonEmpty(heartratePercentMax))
            && ((isNonEmpty(numSets) && GymUtils.isInteger(numSets)) || !isNonEmpty(numSets)))
            //validate doubles
            if (
                    ((isNonEmpty(distance) && GymUtils.isDouble(distance)) || !isNonEmpty(distance))
                 && ((isNonEmpty(speed) && GymUtils.isDouble(speed)) || !isNonEmpty(speed))
                 && ((isNonEmpty(weightLoad) && GymUtils.isDouble(weightLoad)) || !isNonEmpty(weightLoad))
                 && ((isNonEmpty(other) && GymUtils.isDouble(other)) || !isNonEmpty(other))
                 && ((isNonEmpty(incline) && GymUtils.isDouble(incline)) || !isNonEmpty(incline)))
                isValidated = true;
            else
                GymUtils.showToast(this, getString(R.string.ex_add_to_rtn_non_double));
        else
            GymUtils.showToast(this, getString(R.string.ex_add_to_rtn_non_integer));
        return isValidated;
    }
    
    private boolean isNonEmpty(String str)
    {
        // Only null and "" count as empty, so a field holding spaces counts as filled and must
        // then pass its number check.
        return (str != null && !str.equals(""));
    }

    public void onStartTimerClick(View v)
    {
        // The button's text is taken as a number of seconds, so custom text that is not an integer
        // makes the start do nothing.
        startTimer(timerButton.getText().toString());
    }
    
    private void startTimer(String timeValInSeconds)
    {
        try
        {
            // Removing the callback first ensures a restart never leaves two runnables posted; if
            // the parse below then throws, the old callback stays removed while timerStartTime
            // keeps its old value.
            timerHandler.removeCallbacks(timerRunnable);
            timerSeconds = Integer.parseInt(timeValInSeconds);
            timerStartTime = SystemClock.uptimeMillis();
            // The first tick runs 100 ms after the start time is recorded.
            timerHandler.postDelayed(timerRunnable, 100);
            // The screen-on flag is only touched when the user setting matches
            // screenon_during_timer, and stopTimer clears it under the same test.
            if (GymUtils.getScreenOnSetting(this.getBaseContext())
                    .equals(getString(R.string.screenon_during_timer)))
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Any earlier lock is released before a new one is made, so at most one lock is held.
            if (wakeLock != null)
            {
                wakeLock.release();
                wakeLock = null;
            }
            PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off, which lets the
            // handler keep ticking.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LogExercise");
            wakeLock.acquire();
        }
        catch (NumberFormatException e) {}
    }
    
    public void onStopTimerClick(View view)
    {
        stopTimer();
    }
    
    final void stopTimer()
    {
        // Every exception here is swallowed, so onDestroy always reaches super.onDestroy even if
        // stopping fails.
        try
        {
            timerHandler.removeCallbacks(timerRunnable);
            // Resetting to 0 marks the timer as off, which lets onTimerPopupClick offer choices
            // again.
            timerStartTime = 0; //off
            if (GymUtils.getScreenOnSetting(this.getBaseContext())
                    .equals(getString(R.string.screenon_during_timer)))
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (wakeLock != null)
            {
                wakeLock.release();
                wakeLock = null;
            }
        }
        catch (Exception e) {}
    }
    
    public void onTimerPopupClick(View view)
    {
        // The popup is only offered while no timer runs, so the length cannot be changed mid-run.
        if (timerStartTime == 0)
        {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            String timer_1 = getString(R.string.timer_1);
            String timer_2 = getString(R.string.timer_2);
            String timer_3 = getString(R.string.timer_3);
            String timer_4 = mPrefs.getString(this.getString(R.string.prefs_log_category_customtimer_key), this.getString(R.string.prefs_log_category_customtimer_default));
            int[] coords = new int[2];
            view.getLocationInWindow(coords);
            // The anchor rectangle covers the clicked view in window coordinates, so the popup is
            // placed next to the timer button.
            Rect rect = new Rect(coords[0], coords[1], coords[0] + view.getWidth(), coords[1] + view.getHeight());
            QuickActionPopup popup = new QuickActionPopup(this, view, rect, "0", "", "");
            // Each option gets this activity, its seconds string and the popup, and is labelled
            // with the value plus " sec".
            popup.addItem(this.getResources().getDrawable(R.drawable.ic_menu_recent_history), timer_1 + " sec", new LogExerciseCardioFirstOptionListener(this, timer_1, popup));
            popup.addItem(this.getResources().getDrawable(R.drawable.ic_menu_recent_history), timer_2 + " sec", new LogExerciseCardioSecondOptionListener(this, timer_2, popup));
            popup.addItem(this.getResources().getDrawable(R.drawable.ic_menu_recent_history), timer_3 + " sec", new LogExerciseCardioThirdOptionListener(this, timer_3, popup));
            popup.addItem(this.getResources().getDrawable(R.drawable.ic_menu_recent_history), timer_4 + " sec", new LogExerciseCardioFourthOptionListener(this, timer_4, popup));
            popup.show();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns the "Brasarex" extra passes the request back up. This screen then
        // finishes with the same extra, whatever the request code was.
        if (resultCode == RESULT_OK)
            if (data != null && data.hasExtra("Brasarex"))
                onHomeClick(new View(this));
    }
    
    /**
     * The view argument is never read, which is why onActivityResult can pass a throwaway View.
     */
    public void onHomeClick(View v)
    {
        // The "Brasarex" extra tells the calling activity to keep unwinding in the same way.
        Intent passThruIntent = new Intent();
        passThruIntent.putExtra("Brasarex", "Brasarex");
        this.setResult(RESULT_OK, passThruIntent);
        this.finish();
    }
}
