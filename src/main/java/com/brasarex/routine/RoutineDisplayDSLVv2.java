/*
 * Shows one routine's exercises grouped by weekday in a drag-sort list, and hosts the dialogs and
 * child screens that change them. onCreate takes the routine id from saved state or the launch
 * extras, then loadRoutine reads the routine row and its exercise rows, sorts the exercises into
 * one list per day headed by a header item, and hands those lists to RoutineDayAdapter, which also
 * acts as the list's drop and remove listener while RoutineDragController handles touch and float
 * views. Delete and superset modes are toggled on the controller and closed through a shared OK
 * container whose button text tells onModeEndClick which mode to end. Child screens report back
 * through onActivityResult, which reloads after an edit, adds picked exercises, and passes a
 * "Brasarex" home result up the stack.
 */
package com.brasarex.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.HumanBody;
import com.brasarex.R;
import com.brasarex.dslv.DragSortListView;
import com.brasarex.exercise.ExerciseAddToRoutine;
import com.brasarex.exercise.ExerciseDisplay;

import java.util.ArrayList;
import java.util.List;

public class RoutineDisplayDSLVv2 extends Activity {
    /**
     * Built in loadRoutine only when the routine row is found; the click handlers that use it
     * assume loading succeeded.
     */
    RoutineDayAdapter adapter;
    /**
     * Created alongside the adapter in loadRoutine; holds the drag (superset) and remove (delete)
     * mode flags that the mode methods toggle.
     */
    RoutineDragController floatController;
    DragSortListView listView;
    /**
     * Held as a string because it comes from the "_id" extra; updateExerciseDay and
     * onEditRoutineClick parse it with Integer.parseInt, so it must be numeric by then.
     */
    String routineId = "";
    /**
     * The exercise rows are matched on this name, so it must be current before loadRoutine runs
     * its second query.
     */
    String routineName = "";
    String routineDescription = "";
    String routineDifficulty = "";
    /**
     * Read from a preference in loadRoutine; when true, every day header is created with showDay
     * set to true.
     */
    private boolean expandDay = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routine_display_v2);
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // These views are only declared further down, but they must be found here because the mode
        // methods and addExerciseToDay read okContainer directly.
        saveButton = (Button)findViewById(R.id.btn_routine_mode_ok);
        okContainer = (LinearLayout)findViewById(R.id.ll_routine_mode_ok_container);
        
        listView = (DragSortListView)findViewById(R.id.alex_dslv_list);
        // itemClickListener is set by its field initializer while the object is constructed, so it
        // is already non-null when onCreate runs.
        listView.setOnItemClickListener(itemClickListener);
        
        Bundle bundle = null;
        // Saved state wins over the intent, so a recreated activity reloads the same routine even
        // if the launch extras are no longer relevant.
        if (savedInstanceState != null) {
            routineId = savedInstanceState.getString("routineId");
        }
        else {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                routineId = bundle.getString("_id");
            }
        }
        
        // Runs after the list view is found, because loadRoutine attaches the adapter and drag
        // controller to it.
        loadRoutine();
    }
    
    /**
     * Only the id is kept; names, description and all list contents are read again from the
     * database on recreation.
     */
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putString("routineId", routineId);
    }
    
    /**
     * Builds the whole list from two queries: the routine row for day flags and day names, then
     * its exercise rows; calling it again replaces the adapter and drag controller.
     */
    private void loadRoutine() {
        String where = "_id == ?";
        String[] selectionArgs = {routineId};    
        Cursor cursor = this.managedQuery(Database.routinesUri, null, where, selectionArgs, "title_routine ASC");
        
        // When no row matches the id, nothing is built: the adapter stays null and the list stays
        // empty.
        if ((cursor != null) && cursor.moveToFirst()) {
            
            routineName = cursor.getString(cursor.getColumnIndex("title_routine"));
            routineDescription = cursor.getString(cursor.getColumnIndex("description"));
            routineDifficulty = cursor.getString(cursor.getColumnIndex("difficulty"));
            expandDay = GymUtils.getPreferenceBoolean(this, getString(R.string.prefs_routines_category_expandday_key));
            // A string resource id for today's name, compared against the R.string.day_* ids when
            // deciding whether a header starts shown.
            int day = GymUtils.getTodayDayNameResId();
            // Each day column is an int flag: any nonzero value counts as selected below, and -1
            // additionally forces a header for that day even without exercises.
            int anyday = cursor.getInt(cursor.getColumnIndex("anyday"));
            int sunday = cursor.getInt(cursor.getColumnIndex("sunday"));
            int monday = cursor.getInt(cursor.getColumnIndex("monday"));
            int tuesday = cursor.getInt(cursor.getColumnIndex("tuesday"));
            int wednesday = cursor.getInt(cursor.getColumnIndex("wednesday"));
            int thursday = cursor.getInt(cursor.getColumnIndex("thursday"));
            int friday = cursor.getInt(cursor.getColumnIndex("friday"));
            int saturday = cursor.getInt(cursor.getColumnIndex("saturday"));
            
            boolean isAnyday = anyday != 0;
            boolean isSunday = sunday != 0;
            boolean isMonday = monday != 0;
            boolean isTuesday = tuesday != 0;
            boolean isWednesday = wednesday != 0;
            boolean isThursday = thursday != 0;
            boolean isFriday = friday != 0;
            boolean isSaturday = saturday != 0;
            
            // Custom day names from the routine row; they become the header text, while the label
            // strings below identify which day a row belongs to.
            String dAnyday = cursor.getString(cursor.getColumnIndex("anyday_name"));
            String dSunday = cursor.getString(cursor.getColumnIndex("sunday_name"));
            String dMonday = cursor.getString(cursor.getColumnIndex("monday_name"));
            String dTuesday = cursor.getString(cursor.getColumnIndex("tuesday_name"));
            String dWednesday = cursor.getString(cursor.getColumnIndex("wednesday_name"));
            String dThursday = cursor.getString(cursor.getColumnIndex("thursday_name"));
            String dFriday = cursor.getString(cursor.getColumnIndex("friday_name"));
            String dSaturday = cursor.getString(cursor.getColumnIndex("saturday_name"));
            
            List<RoutineItem> dayAnydayList = new ArrayList<RoutineItem>();
            List<RoutineItem> daySundayList = new ArrayList<RoutineItem>();
            List<RoutineItem> dayMondayList = new ArrayList<RoutineItem>();
            List<RoutineItem> dayTuesdayList = new ArrayList<RoutineItem>();
            List<RoutineItem> dayWednesdayList = new ArrayList<RoutineItem>();
            List<RoutineItem> dayThursdayList = new ArrayList<RoutineItem>();
            List<RoutineItem> dayFridayList = new ArrayList<RoutineItem>();
            List<RoutineItem> daySaturdayList = new ArrayList<RoutineItem>();
            
            // The exercise rows' day column is compared against these localized labels, so a row
            // whose day text matches none of them is skipped without being shown or deleted.
            String anyday_label = getString(R.string.day_anyday);
            String sunday_label = getString(R.string.day_sunday);
            String monday_label = getString(R.string.day_monday);
            String tuesday_label = getString(R.string.day_tuesday);
            String wednesday_label = getString(R.string.day_wednesday);
            String thursday_label = getString(R.string.day_thursday);
            String friday_label = getString(R.string.day_friday);
            String saturday_label = getString(R.string.day_saturday);
            
            where = "title_routine == ?";
            // Exercise rows belong to the routine by its name, not by its id.
            selectionArgs = new String[]{routineName};
            // Sorting by day only groups the rows; since each row goes into its own day list, what
            // matters is that exercise_order keeps each day's exercises in order.
            cursor = managedQuery(Database.routineExercisesUri, null, where, selectionArgs, "day ASC, exercise_order ASC");
            
            // if we have a valid cursor with rows
            if( (cursor != null) && cursor.moveToFirst() ) {
                while (!cursor.isAfterLast()) {
                    
                    int exerciseId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String dayValue = cursor.getString(cursor.getColumnIndex("day"));
                    String exerciseName = cursor.getString(cursor.getColumnIndex("title_exercise"));
                    String exercisePrimary = cursor.getString(cursor.getColumnIndex("primary1"));
                    String supersetValue = cursor.getString(cursor.getColumnIndex("superset"));
                                        
                    // A row with no day can never be placed in a list, so it is deleted in the
                    // background while loading and is not shown.
                    if (dayValue == null || dayValue.equals("")) {
                        deleteExercise(Database.routineExercisesUri, exerciseId);
                    }
                    else {                    
                        // The first exercise found for a day also creates that day's header item
                        // (type 0) ahead of it; every exercise becomes a type 1 item after it.
                        if (dayValue.equals(anyday_label)) {
                            if (dayAnydayList.size() == 0) {
                                // Parsed as (expandDay || today is this day) ? true : (only this
                                // day's flag set). Example: with expandDay false on a Monday and
                                // only anyday flagged, the header starts shown; if Sunday is
                                // flagged too, it starts collapsed.
                                boolean showDay = expandDay || day == R.string.day_anyday ? true : isAnyday && !isSunday && !isMonday && !isTuesday && !isWednesday && !isThursday && !isFriday && !isSaturday;
                                dayAnydayList.add(new RoutineItem(this, 0, dayValue, dAnyday, showDay));
                            }
                            // Each exercise item carries its row id, primary muscle, superset
                            // value and a muscle thumbnail resource id looked up from the primary
                            // muscle.
                            dayAnydayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue,  GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                        else if (dayValue.equals(sunday_label)) {
                            if (daySundayList.size() == 0) {
                                // Same rule as for anyday: shown when expanding is on, today is
                                // Sunday, or Sunday is the only flagged day.
                                boolean showDay = expandDay || day == R.string.day_sunday ? true : !isAnyday && isSunday && !isMonday && !isTuesday && !isWednesday && !isThursday && !isFriday && !isSaturday;
                                daySundayList.add(new RoutineItem(this, 0, dayValue, dSunday, showDay));
                            }
                            daySundayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue, GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                        else if (dayValue.equals(monday_label)) {
                            if (dayMondayList.size() == 0) {
                                boolean showDay = expandDay || day == R.string.day_monday ? true : !isAnyday && !isSunday && isMonday && !isTuesday && !isWednesday && !isThursday && !isFriday && !isSaturday;
                                dayMondayList.add(new RoutineItem(this, 0, dayValue, dMonday, showDay));
                            }
                            dayMondayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue, GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                        else if (dayValue.equals(tuesday_label)) {
                            if (dayTuesdayList.size() == 0) {
                                boolean showDay = expandDay || day == R.string.day_tuesday ? true : !isAnyday && !isSunday && !isMonday && isTuesday && !isWednesday && !isThursday && !isFriday && !isSaturday;
                                dayTuesdayList.add(new RoutineItem(this, 0, dayValue, dTuesday, showDay));
                            }
                            dayTuesdayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue, GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                        else if (dayValue.equals(wednesday_label)) {
                            if (dayWednesdayList.size() == 0) {
                                boolean showDay = expandDay || day == R.string.day_wednesday ? true : !isAnyday && !isSunday && !isMonday && !isTuesday && isWednesday && !isThursday && !isFriday && !isSaturday;
                                dayWednesdayList.add(new RoutineItem(this, 0, dayValue, dWednesday, showDay));
                            }
                            dayWednesdayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue, GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                        else if (dayValue.equals(thursday_label)) {
                            if (dayThursdayList.size() == 0) {
                                boolean showDay = expandDay || day == R.string.day_thursday ? true : !isAnyday && !isSunday && !isMonday && !isTuesday && !isWednesday && isThursday && !isFriday && !isSaturday;
                                dayThursdayList.add(new RoutineItem(this, 0, dayValue, dThursday, showDay));
                            }
                            dayThursdayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue, GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                        else if (dayValue.equals(friday_label)) {
                            if (dayFridayList.size() == 0) {
                                boolean showDay = expandDay || day == R.string.day_friday ? true : !isAnyday && !isSunday && !isMonday && !isTuesday && !isWednesday && !isThursday && isFriday && !isSaturday;
                                dayFridayList.add(new RoutineItem(this, 0, dayValue, dFriday, showDay));
                            }
                            dayFridayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue, GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                        else if (dayValue.equals(saturday_label)) {
                            if (daySaturdayList.size() == 0) {
                                boolean showDay = expandDay || day == R.string.day_saturday ? true : !isAnyday && !isSunday && !isMonday && !isTuesday && !isWednesday && !isThursday && !isFriday && isSaturday;
                                daySaturdayList.add(new RoutineItem(this, 0, dayValue, dSaturday, showDay));
                            }
                            daySaturdayList.add(new RoutineItem(this, 1, dayValue, exerciseName, exercisePrimary, supersetValue, GymUtils.getMuscleThumbResId(exercisePrimary, this, false), exerciseId));
                        }
                    }
                    
                    // The loop ends once the cursor passes the last row; a row that is deleted
                    // above still needs this step.
                    cursor.moveToNext();
                }
                
            }
            
            // Days marked -1 get a header even when they have no exercises
            if (anyday == -1 && dayAnydayList.size() == 0) {
                // These forced headers always start shown, unlike headers built in the loop, which
                // follow the showDay rule.
                dayAnydayList.add(new RoutineItem(this, 0, anyday_label, dAnyday, true));
            }
            if (sunday == -1 && daySundayList.size() == 0) {
                daySundayList.add(new RoutineItem(this, 0, sunday_label, dSunday, true));
            }
            if (monday == -1 && dayMondayList.size() == 0) {
                dayMondayList.add(new RoutineItem(this, 0, monday_label, dMonday, true));
            }
            if (tuesday == -1 && dayTuesdayList.size() == 0) {
                dayTuesdayList.add(new RoutineItem(this, 0, tuesday_label, dTuesday, true));
            }
            if (wednesday == -1 && dayWednesdayList.size() == 0) {
                dayWednesdayList.add(new RoutineItem(this, 0, wednesday_label, dWednesday, true));
            }
            if (thursday == -1 && dayThursdayList.size() == 0) {
                dayThursdayList.add(new RoutineItem(this, 0, thursday_label, dThursday, true));
            }
            if (friday == -1 && dayFridayList.size() == 0) {
                dayFridayList.add(new RoutineItem(this, 0, friday_label, dFriday, true));
            }
            if (saturday == -1 && daySaturdayList.size() == 0) {
                daySaturdayList.add(new RoutineItem(this, 0, saturday_label, dSaturday, true));
            }
            
            // The eight lists are passed in a fixed order, anyday first and then Sunday through
            // Saturday; the activity is passed both as context and as the owner the adapter can
            // call back.
            adapter = new RoutineDayAdapter(this, RoutineDisplayDSLVv2.this, dayAnydayList, daySundayList, dayMondayList, dayTuesdayList, dayWednesdayList, dayThursdayList, dayFridayList, daySaturdayList);
            
            // Drops and removals made by dragging are applied to the adapter's day lists.
            listView.setDropListener(adapter);
            listView.setRemoveListener(adapter);
            // The controller needs both the list and the adapter, and serves as the float view
            // manager and the touch listener, so every touch goes through it first.
            floatController = new RoutineDragController(this, listView, adapter);
            listView.setFloatViewManager(floatController);
            listView.setOnTouchListener(floatController);
            listView.setDragEnabled(true);
            
            listView.setAdapter(adapter);
            
        }
    }
    
    /**
     * Asks whether to make this routine the current one; the confirm button's
     * RoutineSaveDialogListener carries out the change, and cancel does nothing.
     */
    public void onBookmarkRoutineClick(View v){
        
        LayoutInflater factory = LayoutInflater.from(this);
        final View contentView = factory.inflate(R.layout.dialog_text_alpha_pad_content, null);
        // The text view is found by tag, so the dialog layout must keep that tag on its text view.
        TextView tv = (TextView)contentView.findViewWithTag("text_view_content");
        tv.setText(R.string.rtn_set_as_current);
        
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
        .setView(contentView)
        .setPositiveButton(R.string.gen_dialog_confirm_buttontext, new RoutineSaveDialogListener(this))
        .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new NoOpDialogClickListener(this));

        dialog.create().show();
        
    }
    
    /**
     * Updates one column of one row in the background; all four values are passed to the task as
     * strings, the row id converted with Integer.toString.
     */
    final void copyExercise(Uri uri, int rowId, String columnName, String columnValue) {
        new UpdateRowTask(this).execute(new String[] {uri.toString(), Integer.toString(rowId), columnName, columnValue});
    }
    
    /**
     * Deletes one row in the background; loadRoutine uses it for exercise rows that have no day.
     */
    void deleteExercise(Uri uri, int rowId) {
        new DeleteRowTask(this).execute(new String[] {uri.toString(), Integer.toString(rowId)});
    }
    
    public void onStartWorkoutClick(View v){
        // The day label must be the first child of the clicked button's parent layout, since it is
        // read from index 0.
        TextView tv = (TextView)((LinearLayout)v.getParent()).getChildAt(0);
        String day = (String)tv.getText();
        int itemCnt = adapter.getDayItemCount(day);
        
        // A day whose count is below 1 gets a toast instead of a workout.
        if (itemCnt < 1) {
            GymUtils.showToast(this, getString(R.string.routine_log_err_no_exercises));
        }
        else {
            // The start time in seconds is stored as a string preference before RoutineLog is
            // opened.
            GymUtils.setPreferenceString(this, "routine_start_time", Integer.toString(GymUtils.getCurrentTimeSeconds()));
            
            Bundle bundle = new Bundle();
            Intent routineLog = new Intent(v.getContext(), RoutineLog.class);
            bundle.putString("key_routine_name", routineName);
            bundle.putString("key_day_of_week", day);
            routineLog.putExtras(bundle);
            startActivityForResult(routineLog, 260);
        }
    }
    
    /**
     * Leaves superset and delete modes and hides the OK container without animation, then opens
     * the exercise picker; its result comes back under request code 300.
     */
    public void addExerciseToDay(String day) {
        
        if (floatController.isDragging()) {
            floatController.setDragging(false);
        }
        if (floatController.isRemoveEnabled()) {
            floatController.setRemoveEnabled(false);
        }
        if (okContainer.getVisibility() == View.VISIBLE) {
            okContainer.setVisibility(View.GONE);
        }
        
        GymUtils.showToast(this, getString(R.string.rtn_add_exercise));
        
        Bundle bundle = new Bundle();
        Intent exerciseList = new Intent(this, HumanBody.class);
        // The picker is expected to return this same "adding_to_day" value with its result, which
        // onActivityResult uses to choose the target day.
        bundle.putString("adding_to_day", day);
        bundle.putString("add_ex_to_routine", "");
        exerciseList.putExtras(bundle);
        startActivityForResult(exerciseList, 300);
    }
    
    /**
     * The picked exercise ids and the day go to AddExercisesTask through its constructor, so
     * execute gets an empty argument array.
     */
    private void addExercisesToDay(int[] exercises, String day) {
        
        new AddExercisesTask(this, exercises, day).execute(new String[] {});
    }
    
    /**
     * Dragging is switched off first so superset and delete mode are never on together; calling
     * this again while delete mode is on turns it off and hides the OK container.
     */
    public void finishDeleteMode(String day){
        if (floatController.isDragging()) {
            floatController.setDragging(false);
        }
        
        floatController.toggleDeleteMode();
        adapter.refresh();
        
        if (floatController.isRemoveEnabled()) {
            adapter.enableDay(day);
            // onModeEndClick finds out which mode to close by comparing this exact text, so both
            // places must use the same string resource.
            saveButton.setText(getString(R.string.rtn_action_delete_done));
            if (okContainer.getVisibility() != View.VISIBLE) {
                showWithAnimation(okContainer);
            }
        }
        else {
            hideWithAnimation(okContainer);
        }
    }
    
    /**
     * Mirrors finishDeleteMode: removal is switched off first, then the drag flag is toggled and
     * the OK container shown or hidden to match.
     */
    public void finishSupersetMode(String day){
        if (floatController.isRemoveEnabled()) {
            floatController.setRemoveEnabled(false);
        }
        
        floatController.toggleDragging();
        adapter.refresh();
        
        if (floatController.isDragging()) {
            adapter.enableDay(day);
            saveButton.setText(getString(R.string.rtn_action_superset_done));
            if (okContainer.getVisibility() != View.VISIBLE) {
                showWithAnimation(okContainer);
            }
        }
        else {
            hideWithAnimation(okContainer);
        }
    }
    
    /**
     * Writes rowId as a string into the routine row's column named by GymUtils.getDayKey for this
     * day; routineId must parse as an int.
     */
    void updateExerciseDay(String day, int rowId) {
        String dayKey = GymUtils.getDayKey(day, this);
        copyExercise(Database.routinesUri, Integer.parseInt(routineId), dayKey, Integer.toString(rowId));
    }
    
    /**
     * The button's text is the only record of which mode the container was shown for; text
     * matching neither string does nothing.
     */
    public void onModeEndClick(View v){
        CharSequence btnText = ((TextView)v).getText();
        if (btnText != null) {
            if (btnText.equals(getString(R.string.rtn_action_delete_done))) {
                hideWithAnimation(okContainer);
                floatController.toggleDeleteMode();
                adapter.refresh();
            }
            else if (btnText.equals(getString(R.string.rtn_action_superset_done))) {
                hideWithAnimation(okContainer);
                floatController.toggleDragging();
                adapter.refresh();
            }
        }
    }
    
    /**
     * Unlike the launch extra read in onCreate, the id is sent here as an int; the result under
     * request code 200 is handled in onActivityResult.
     */
    public void onEditRoutineClick(View v){
        
        Bundle bundle = new Bundle();
        Intent routineEdit = new Intent(v.getContext(), RoutineEdit.class);
        bundle.putInt("_id", Integer.parseInt(routineId));
        routineEdit.putExtras(bundle);
        startActivityForResult(routineEdit, 200);
    }
    
    private void hideWithAnimation(View v) {
        // Visibility changes right after the animation starts, so the animation plays on a view
        // already marked GONE.
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.move_down_out));
        v.setVisibility(View.GONE);
    }
    
    private void showWithAnimation(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.move_up_in));
        v.setVisibility(View.VISIBLE);
    }
    
    /**
     * Initialized during construction, before onCreate, so the listener receives this activity
     * before any of its views exist.
     */
    private AdapterView.OnItemClickListener itemClickListener = new RoutineItemClickListener2(this);
    
    View.OnLongClickListener longClickListener = new RoutineDayLongClickListener(this);
    
    /**
     * Both views are looked up in onCreate and used to show which mode is active.
     */
    private Button saveButton;
    private LinearLayout okContainer;
    
    public void onTargetGoalsClick(View v){
        
        // The exercise name is read from a tagged text view, and its primary muscle from that
        // view's content description, so the row layout must set both.
        TextView name = (TextView)((LinearLayout)v.getParent()).findViewWithTag("tv_rtn_row_name");
        String exerciseName = name.getText().toString();
        String exercisePrimary = name.getContentDescription().toString();
        
        // The adapter matches on name and primary muscle together; when no item matches, nothing
        // is opened.
        RoutineItem ri = adapter.findExercise(exerciseName, exercisePrimary);
        if( ri != null ){
            Bundle bundle = new Bundle();
            Intent exerciseDetail = new Intent(v.getContext(), ExerciseAddToRoutine.class);
            bundle.putString("key_exercise_name", ri.getName());
            bundle.putString("key_exercise_primary", ri.getNote());
            bundle.putString("key_routine_name", routineName);
            bundle.putString("key_routine_day", ri.getDay());
            // The exercise row id is sent as a string, and the day comes from the item rather than
            // from the row's layout.
            bundle.putString("key_routine_exercise_id", Integer.toString(ri.getExerciseId()));
            exerciseDetail.putExtras(bundle);
            startActivityForResult(exerciseDetail, 1000);
        }
    }
    
    /**
     * Looks the exercise up by title in the exercises table and copies the first match into the
     * extras; when no row matches, no screen opens.
     */
    void openExerciseDetail(RoutineItem ri) {
        String where = "title_exercise == ?";
        String[] selectionArgs = {ri.getName()};
        Cursor c = this.managedQuery(Database.exercisesUri, null, where, selectionArgs, null);
        
        if( (c != null) && c.moveToFirst() ){
            Bundle bundle = new Bundle();
                        
            bundle.putInt("_id", c.getInt(c.getColumnIndex("_id")));
            bundle.putString("title_exercise", c.getString(c.getColumnIndex("title_exercise")));
            bundle.putString("description", c.getString(c.getColumnIndex("description")));
            bundle.putString("difficulty", c.getString(c.getColumnIndex("difficulty")));
            bundle.putString("primary1", c.getString(c.getColumnIndex("primary1")));
            bundle.putString("primary2", c.getString(c.getColumnIndex("primary2")));
            bundle.putString("secondary1", c.getString(c.getColumnIndex("secondary1")));
            bundle.putString("secondary2", c.getString(c.getColumnIndex("secondary2")));
            bundle.putString("equipment", c.getString(c.getColumnIndex("equipment")));
            bundle.putString("images", c.getString(c.getColumnIndex("images")));
            bundle.putString("custom", c.getString(c.getColumnIndex("custom")));
            
            // ExerciseDisplay is opened with this flag so it shows only this exercise.
            bundle.putBoolean("hide_arrow_buttons", true);
            
            Intent exerciseDetail = new Intent(this, ExerciseDisplay.class);
            exerciseDetail.putExtras(bundle);
            startActivityForResult(exerciseDetail, 100);
        }
    }
    
    /**
     * Shows the copy/paste options from R.array.copypaste_array for one day;
     * CopyPasteDialogListener receives the same array and the day so it can act on the chosen
     * option.
     */
    void onDayHeaderClick(String day) {
        
        String[] options = getResources().getStringArray(R.array.copypaste_array);
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.rtn_copypaste_dialog_title));
        
        alertDialogBuilder.setItems(options, new CopyPasteDialogListener(this, options, day))
        .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new NoOpDialogClickListener2(this));
        
        alertDialogBuilder.create().show();
    }
    
    public void onDayHeaderClick(View v) {
        
        // The day is taken from the header's tv_rtday_row_dayofweek_actual view rather than from
        // the visible name, so the adapter gets the day label it uses as a key.
        LinearLayout ll = (LinearLayout)v.getParent();
        CharSequence day = ((TextView)ll.findViewById(R.id.tv_rtday_row_dayofweek_actual)).getText();
        
        adapter.toggleDay(day.toString());
    }
    
    /**
     * Records this routine and day as the copy source in the default preferences; the key names
     * must match wherever they are read, spelling included, and commit writes them synchronously.
     */
    final void saveCopyDayPrefs(String day) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        edit.putString("copy_routine_day_routune_name", routineName);
        edit.putString("copy_routine_day_day_name", day);
        edit.commit();
    }
    
    final void pasteRoutineDay(String day) {
        
        // The target day goes to CopyRoutineDayTask through its constructor, so execute gets an
        // empty argument array.
        new CopyRoutineDayTask(this, day).execute(new String[]{});
    }
    
    /**
     * The "Brasarex" extra is checked before the request code, so a home press from any child
     * finishes this screen too.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Home press passed back from a child activity
        if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("Brasarex")) {
            // onHomeClick ignores its view, so a bare new View is enough to pass it.
            this.onHomeClick(new View(this));
        }
        // after edit
        else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // The name is updated before loadRoutine because the exercise query matches rows on
            // it; the extra keys must match the edit screen's spelling exactly.
            if (intent != null && intent.hasExtra("routine_new_name")) {
                routineName = intent.getStringExtra("routine_new_name");
                routineDifficulty = intent.getStringExtra("routine_new_difficluty");
                routineDescription = intent.getStringExtra("routine_new_description");
                loadRoutine();
            }
            else if (intent != null && intent.hasExtra("routine_deleted")) {
                // A deleted routine has nothing left to show, so the screen closes without
                // reloading.
                this.finish();
                return;
            }
        }
        // after add exercises to routine
        else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            if (intent != null && intent.hasExtra("list_of_exercises")) {
                int[] exercises = intent.getIntArrayExtra("list_of_exercises");
                // An empty list of picked exercises changes nothing.
                if (exercises.length > 0) {
                    String day = intent.getStringExtra("adding_to_day");
                    // The target day is enabled on the adapter before the add task starts.
                    adapter.enableDay(day);
                    addExercisesToDay(exercises, day);
                }
            }
        }
    }
    
    /**
     * Finishing with RESULT_OK and the "Brasarex" extra lets a parent that checks for it, as
     * onActivityResult does here, finish in turn. This unwinds the stack one screen at a time.
     */
    public void onHomeClick(View v) {
        Intent output = new Intent();
        // The extra's presence is what the parent checks, not its value.
        output.putExtra("Brasarex", "Brasarex");
        setResult(RESULT_OK, output);
        finish();
    }
}
