package com.brasarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.exercise.ExerciseEdit;
import com.brasarex.exercise.ExerciseList;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Provides an interface to viewing muscle groups. When an appropriate muscle group is selected
 * the list of exercises are shown.
 */
public class MuscleGroups extends Activity
{
    /**
     * Whether an exercise is being added to a routine. All actions that occur in
     * this class must be aware that a routine is being edited.
     */
    private boolean addingToRoutine = false;
    /**
     * All actions in this class, must be aware that an entry in the Log is being edited.
     */
    private boolean addingToLog = false;
    /**
     * All actions in this class, must be aware that a benchmark is being edited.
     */
    private boolean addingToBenchmark = false;
    /**
     * The name of the day in a routine we are adding an exercise to.
     */
    private String addingToDay = "";
    /**
     * Small UI widget that shows the current filter.
     */
    Button filterEquipmentButton;
    /**
     * Small UI widget that shows the current filter.
     */
    Button filterDifficultyButton;
    /**
     * Flag saying whether the filter is to be applied to the exercise list.
     */
    boolean haveEquipmentFilter = false;
    /**
     * Flag saying whether the filter is to be applied to the exercise list.
     */
    boolean haveDifficultyFilter = false;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muscle_groups);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.filterEquipmentButton = (Button) this.findViewById(R.id.button_muscle_groups_filter_equipment);
        this.filterDifficultyButton = (Button) this.findViewById(R.id.button_muscle_groups_filter_difficulty);
        Bundle extras = getIntent().getExtras();

        // The modes are exclusive and tested in this order, so if an intent carries several keys,
        // routine wins over log and log over benchmark. The day name is read only in routine mode
        // and is null if absent.
        if (extras != null && extras.containsKey("add_ex_to_routine"))
        {
            addingToDay = extras.getString("adding_to_day");
            addingToRoutine = true;
        }
        else if (extras != null && extras.containsKey("add_ex_to_log"))
        {
            addingToLog = true;
        }
        else if (extras != null && extras.containsKey("add_ex_to_benchmark"))
        {
            addingToBenchmark = true;
        }

        // A 32-bit window format with dithering keeps gradients in the muscle images smooth.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        UserProfile profile = GymUtils.getCurrentProfile(getBaseContext());
        Cursor infoResults;
        String value;
        String[] namesArray;

        infoResults = null;

        try
        {
            // Reads the settings row of the current profile, matched by both identifier and name.
            // If the query throws, infoResults stays null: the buttons keep their layout text and
            // both filter flags stay false.
            infoResults = managedQuery(Database.profileUri,
            null,
            "profile_identifier == ? AND name == ?",
            new String[]
            {
                   Integer.toString(profile.getProfileId()), profile.getName()
            },
            null);
        }
        catch (Exception e)
        {
        }

        // Only the first matching row is used.
        if (infoResults != null && infoResults.moveToFirst())
        {
            value = infoResults.getString(infoResults.getColumnIndex("filter_equipment"));
            if (value != null && !value.equals(""))
            {
                haveEquipmentFilter = true;
                // The column holds a comma-separated list. For example "Barbell,Dumbbell" splits
                // into 2 names, so the button shows the multiple label and keeps the full list in
                // its content description. onFilterEquipmentClick and startExerciseList read the
                // list back from there. A single name is shown as it is.
                namesArray = value.split(",");

                if (namesArray.length > 1)
                {
                    filterEquipmentButton.setText(getString(R.string.equipment_multiple));
                    filterEquipmentButton.setContentDescription(value);
                }
                else
                {
                    filterEquipmentButton.setText(value);
                }
            }
            // The difficulty column holds one name, which is shown as it is.
            value = infoResults.getString(infoResults.getColumnIndex("filter_difficulty"));
            if (value != null && !value.equals(""))
            {
                haveDifficultyFilter = true;
                filterDifficultyButton.setText(value);
            }
        }
    }


    /**
     * This method saves the internal state of the activity in case the user resumes to it after it was
     * killed and recreated.
     *
     * @param outState - The bundle to save data into.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("addingToDay", addingToDay);
        outState.putBoolean("haveEquipmentFilter", haveEquipmentFilter);
        outState.putBoolean("haveDifficultyFilter", haveDifficultyFilter);
        // Save the flags for which mode the muscle list ended up in.
        outState.putBoolean("MODE_ADDING_TO_ROUTINE", addingToRoutine);
        outState.putBoolean("MODE_ADDING_TO_LOG", addingToLog);
        outState.putBoolean("MODE_ADDING_TO_BENCHMARK", addingToBenchmark);
    }


    /**
     * This method restores the internal state of the activity in case
     * the user resumes to it after it was killed and recreated.
     *
     * @param savedInstanceState - The bundle from which to get the state.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so these values override the ones derived from the intent and
        // the profile.
        addingToDay = savedInstanceState.getString("addingToDay");
        haveEquipmentFilter = savedInstanceState.getBoolean("haveEquipmentFilter");
        haveDifficultyFilter = savedInstanceState.getBoolean("haveDifficultyFilter");
        addingToRoutine = savedInstanceState.getBoolean("MODE_ADDING_TO_ROUTINE");
        addingToLog = savedInstanceState.getBoolean("MODE_ADDING_TO_LOG");
        addingToBenchmark = savedInstanceState.getBoolean("MODE_ADDING_TO_BENCHMARK");
    }


    /**
     * Handles an equipment filter button click event by showing a multiple choice dialog of
     * the built-in and custom equipment.
     * 
     * @param v - Object corresponding to the event.
     */
    public void onFilterEquipmentClick(View v)
    {
        String[] equipmentArray;
        String[] equipCustom;
        Cursor cursor;
        ArrayList<String> tempList;
        String equipName;
        CharSequence[] items;
        boolean[] checkValues;
        AlertDialog.Builder builder;
        View customTitle;
        CheckBox filterCheckBox;
        String filterKeyValue;
        String[] multiFilterValues;
        ArrayList<String> multiFilterList;
        int length;
        

        equipmentArray = getResources().getStringArray(R.array.equipment_array);
        equipCustom = null;
        try
        {
            tempList = new ArrayList<String>();
            cursor = managedQuery(Database.customEquipmentUri, null, null, null, "equipment_name ASC");

            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    equipName = cursor.getString(cursor.getColumnIndex("equipment_name"));
                    tempList.add(equipName);
                    cursor.moveToNext();
                }
            }

            if (tempList.size() > 0)
            {
                equipCustom = tempList.toArray(new String[tempList.size()]);
            }
        }
        catch (Exception e)
        {
            
        }

        if (equipCustom != null)
        {
            length = equipCustom.length;
        }
        else
        {
            length = 0;
        }

        // Item layout: index 0 is the check-all entry, then custom equipment sorted by name, then
        // the built-in list. For example 2 custom and 5 built-in give 8 items: 0 check all, 1-2
        // custom, 3-7 built-in. The listeners receive items and checkValues and rely on this
        // order.
        items = new CharSequence[equipmentArray.length + length + 1];
        items[0] = getString(R.string.equipment_check_all);
        if (equipCustom != null)
        {
            System.arraycopy(equipCustom, 0, items, 1, length);
        }
        System.arraycopy(equipmentArray, 0, items, 1 + length, equipmentArray.length);
        checkValues = new boolean[items.length];
        filterKeyValue = filterEquipmentButton.getText().toString();

        // The default label and the "all" label both mean no narrowing, so every entry starts
        // checked, index 0 included.
        if (filterKeyValue.equals(getString(R.string.humbody_filter_equipment)))
        {
            for (int i = 0 ; i < checkValues.length ; i++)
            {
                checkValues[i] = true;
            }
        }
        else if (filterKeyValue.equals(getString(R.string.equipment_all)))
        {
            for (int i = 0 ; i < checkValues.length ; i++)
            {
                checkValues[i] = true;
            }
        }
        else if (filterKeyValue.equals(getString(R.string.equipment_multiple)))
        {
            // Matching starts at 1, so the check-all entry stays unchecked for a partial
            // selection. All items are Strings here, so contains matches by String equality.
            multiFilterValues = filterEquipmentButton.getContentDescription().toString().split(",");
            multiFilterList = new ArrayList<String>(Arrays.asList(multiFilterValues));

            for (int i = 1 ; i < items.length ; i++)
            {
                if (multiFilterList.contains(items[i]))
                {
                    checkValues[i] = true;
                }
            }
        }
        else
        {
            // Any other label is a single equipment name. Only an exactly matching entry is
            // checked, and nothing is checked if none matches.
            for (int i = 1 ; i < items.length ; i++)
            {
                if (filterKeyValue.equals(items[i]))
                {
                    checkValues[i] = true;
                }
            }
        }
        customTitle = getLayoutInflater().inflate(R.layout.human_body_filter_equip_title, null);
        filterCheckBox = (CheckBox) customTitle.findViewById(R.id.cb_human_body_filter_eqip);
        // The title checkbox records whether the filter applies at all; the save listener reads it
        // together with checkValues.
        filterCheckBox.setChecked(haveEquipmentFilter);
        builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(customTitle);
        // The same checkValues array goes to both the check and save listeners, so changes made
        // through one are seen by the other.
        builder.setMultiChoiceItems(items, checkValues,  new MuscleGroupsCheckListener(this, items, checkValues));
        builder.setPositiveButton(R.string.gen_dialog_ok_buttontext, new MuscleGroupsEquipmentSaveListener(this, checkValues, items, filterCheckBox));
        builder.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new MuscleGroupsCancelListener(this));
        builder.create().show();
    }


    /**
     * Handles a difficulty filter button click event by showing a single choice dialog of
     * the difficulties.
     * 
     * @param v - Object corresponding to the event.
     */
    public void onFilterDifficultyClick(View v)
    {
        String[] difficultyArray;
        CharSequence[] items;
        AlertDialog.Builder builder;
        int index;
        String filterKeyValue;
        View customTitle;
        CheckBox filterCheckBox;
        
        difficultyArray = getResources().getStringArray(R.array.difficulties_array);
        // Index 0 is the "all" entry, so the difficulties_array entries start at 1.
        items = new CharSequence[difficultyArray.length + 1];
        items[0] = getString(R.string.difficulty_all);
        System.arraycopy(difficultyArray, 0, items, 1, difficultyArray.length);
        
        index = 0;
        filterKeyValue = filterDifficultyButton.getText().toString();
        // Indices 1 and 2 assume difficulties_array lists normal then advanced. Any unmatched
        // label selects 0.
        if (filterKeyValue.equals(getString(R.string.humbody_filter_difficulty)))
        {
            index = 0;
        }
        else if (filterKeyValue.equals(getString(R.string.difficulty_all)))
        {
            index = 0;
        }
        else if (filterKeyValue.equals(getString(R.string.difficulty_normal)))
        {
            index = 1;
        }
        else if (filterKeyValue.equals(getString(R.string.difficulty_advanced)))
        {
            index = 2;
        }

        customTitle = getLayoutInflater().inflate(R.layout.human_body_filter_diff_title, null);
        filterCheckBox = (CheckBox) customTitle.findViewById(R.id.cb_human_body_filter_eqip);
        filterCheckBox.setChecked(haveDifficultyFilter);
        builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(customTitle);
        // There is no OK button; the listener acts as soon as an entry is picked.
        builder.setSingleChoiceItems(items, index, new MuscleGroupsDifficultySaveListener(this, items, filterCheckBox));
        builder.create().show();
    }


    /**
     * Handles a search in filter button (feature is disabled). A dialog tells the user the
     * filter is unavailable.
     *
     * @param v - Object corresponding to the event.
     */
    public void onFilterSearchInClick(View v)
    {
        AlertDialog.Builder builder;


        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.humbody_filter_unavailable);
        builder.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new MuscleGroupsDismissListener(this));
        builder.create().show();
    }

    
    /**
     * Handles a button click event. If the addingToRoutine member is true, then a result is returned
     * up to the calling activity, (assuming result is RESULT_OK).
     *
     * @param v - Object corresponding to the event.
     */
    public void onAddExerciseClick(View v)
    {
        Intent intent;
        Bundle extras;
        
        intent = new Intent(this, ExerciseEdit.class);
        extras = new Bundle();
        // Request codes: 300 for routine, 400 for log, and 150 otherwise, including benchmark
        // mode, which is sent with no extras. onActivityResult acts on 150 only for a home
        // request.
        if (addingToRoutine)
        {
            extras.putString("adding_to_day", addingToDay);
            // The empty value is never read; the receiver checks for the key's presence.
            extras.putString("add_ex_to_routine", "");
            intent.putExtras(extras);
            startActivityForResult(intent, 300);
        }
        else if (addingToLog)
        {
            extras.putString("add_ex_to_log", "");
            intent.putExtras(extras);
            startActivityForResult(intent, 400);
        }
        else
        {
            startActivityForResult(intent, 150);
        }
    }


    /**
     * Handles a search for exercise button click. Invoke a dialog to search for exercises
     * based on some search string.
     *
     * @param v - Object corresponding to the event.
     */
    public void onSearchClick(View v)
    {
        LayoutInflater inflater;
        View dialogContentView;
        AlertDialog.Builder builder;

        inflater = LayoutInflater.from(this);
        dialogContentView = inflater.inflate(R.layout.dialog_text_alpha_content, null);
        builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.dialog_search_ex_title)
                .setView(dialogContentView)
                .setPositiveButton(R.string.dialog_search_ex_search, new MuscleGroupsSearchListener(this, dialogContentView))
                .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new MuscleGroupsCloseListener(this))
                .create().show();
    }
    
    
    /**
     * Shows the exercise search dialog when a search is requested.
     *
     * @return False, the search is handled by the dialog.
     */
    @Override
    public boolean onSearchRequested()
    {
        // view is irrelevant at this point.
        onSearchClick(new View(this));
        // False tells the framework not to start its own search UI.
        return false;
    }
    
    
    /**
     * Handle click on a muscle group image.
     * 
     * @param v - The view from the click.
     */
    public void onMuscleGroupClick(View v)
    {
        String muscleGroup;
        TextView text;
        String muscles;
        
        /**
         * The 2nd child of the layout is assumed to be the TextView with the group name.
         */
        text = (TextView)((LinearLayout)v).getChildAt(1);
        // The label is compared with string resources, so layout texts must equal them exactly.
        // The cast assumes plain text without spans.
        muscleGroup = (String) text.getText();
        
        if (muscleGroup.equals(getString(R.string.muscle_stretch)))
        {
            // Stretch is searched under a different key from the muscle groups, with the label
            // passed unchanged.
            startExerciseList("muscle_search_string", muscleGroup);
        }
        else
        {
            // Each group expands to a comma-separated muscle list, e.g. arms gives
            // "biceps,forearms,triceps" in the localized names.
            muscles = "";
            if (muscleGroup.equals(getString(R.string.muscle_group_arms)))
            {
                muscles += getString(R.string.muscle_biceps) + ",";
                muscles += getString(R.string.muscle_forearms) + ",";
                muscles += getString(R.string.muscle_triceps);
            }
            else if (muscleGroup.equals(getString(R.string.muscle_group_abdominals)))
            {
                muscles += getString(R.string.muscle_abs) + ",";
                muscles += getString(R.string.muscle_obliques);
            }
            else if (muscleGroup.equals(getString(R.string.muscle_group_back)))
            {
                muscles += getString(R.string.muscle_lats) + ",";
                muscles += getString(R.string.muscle_lowerback) + ",";
                muscles += getString(R.string.muscle_rhomboid_common) + ",";
                muscles += getString(R.string.muscle_trapezius_common);
            }
            else if (muscleGroup.equals(getString(R.string.muscle_group_chest)))
            {
                muscles += getString(R.string.muscle_pectorals_common);
            }
            else if (muscleGroup.equals(getString(R.string.muscle_group_legs)))
            {
                muscles += getString(R.string.muscle_calves) + ",";
                muscles += getString(R.string.muscle_glutes) + ",";
                muscles += getString(R.string.muscle_hipabductors) + ",";
                muscles += getString(R.string.muscle_hipflexors) + ",";
                muscles += getString(R.string.muscle_frontthighs) + ",";
                muscles += getString(R.string.muscle_innerthighs) + ",";
                muscles += getString(R.string.muscle_rearthighs);
            }
            else if (muscleGroup.equals(getString(R.string.muscle_group_neck)))
            {
                muscles += getString(R.string.muscle_neck);
            }
            else if (muscleGroup.equals(getString(R.string.muscle_group_shoulders)))
            {
                muscles += getString(R.string.muscle_frontdelts_common) + ",";
                muscles += getString(R.string.muscle_reardelts_common) + ",";
                muscles += getString(R.string.muscle_sidedelts_common);
            }
            else
            {
                // An unrecognised label is passed through as a single muscle name.
                muscles = muscleGroup;
            }
            startExerciseList("muscle_group_in_human_body", muscles);
        }
    }


    /**
     * Begins the exercise list activity.
     *
     * @param key - The key string to identify the string.
     * @param value - the value of the value string.
     */
    final void startExerciseList(String key, String value)
    {
        Intent intent;
        Bundle extras;
        
        extras = new Bundle();
        intent = new Intent(getBaseContext(), ExerciseList.class);
        extras.putString(key, value);
        
        // With several equipment names the comma list from the content description is sent.
        // Otherwise the visible label is sent, which may be the default or "all" label, and the
        // receiver has to recognise those.
        if (this.filterEquipmentButton.getText().equals(getString(R.string.equipment_multiple)))
        {
            extras.putString("equipment_filter", filterEquipmentButton.getContentDescription().toString());
        }
        else
        {
            extras.putString("equipment_filter", filterEquipmentButton.getText().toString());
        }
        extras.putString("diffuculty_filter", (String) filterDifficultyButton.getText());
        
        // These request codes must match onActivityResult: 300 routine, 400 log, 450 benchmark, 50
        // plain browsing, whose result matters only for a home request.
        if (addingToRoutine)
        {
            extras.putString("adding_to_day", addingToDay);
            extras.putString("add_ex_to_routine", "");
            intent.putExtras(extras);
            startActivityForResult(intent, 300);
        }
        else if (addingToLog)
        {
            extras.putString("add_ex_to_log", "");
            intent.putExtras(extras);
            startActivityForResult(intent, 400);
        }
        else if (addingToBenchmark)
        {
            extras.putString("add_ex_to_benchmark", "");
            intent.putExtras(extras);
            startActivityForResult(intent, 450);
        }
        else
        {
            intent.putExtras(extras);
            startActivityForResult(intent, 50);
        }
    }


    /**
     * This method receives the results that come from the subactivity.
     *
     * @param requestCode - The code from which subclass this event came from.
     * @param resultCode - The result code indicating whether to perform the logic of this activity.
     * @param data - The intent with the data that was sent back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Intent intent;

        super.onActivityResult(requestCode, resultCode, data);

        // A home request is checked first, so it takes precedence over every request code.
        if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex"))
        {
            onHomeClick(new View(this));
        }
        else if (requestCode == 300)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // An OK result without the exercise list keeps this screen open, while a cancel
                // closes it and passes the cancel up. A routine result forwards the exercise id
                // array and the day name from the child.
                if (data != null && data.hasExtra("list_of_exercises"))
                {
                    intent = new Intent();
                    intent.putExtra("list_of_exercises", data.getIntArrayExtra("list_of_exercises"));
                    intent.putExtra("adding_to_day", data.getStringExtra("adding_to_day"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
        else if (requestCode == 400)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Log and benchmark results forward the same three exercise extras.
                if (data != null && data.hasExtra("key_exercise_name"))
                {
                    intent = new Intent();
                    intent.putExtra("key_exercise_name", data.getStringExtra("key_exercise_name"));
                    intent.putExtra("key_exercise_type", data.getStringExtra("key_exercise_type"));
                    intent.putExtra("key_exercise_id", data.getStringExtra("key_exercise_id"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
        else if (requestCode == 450)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null && data.hasExtra("key_exercise_name"))
                {
                    intent = new Intent();
                    intent.putExtra("key_exercise_name", data.getStringExtra("key_exercise_name"));
                    intent.putExtra("key_exercise_type", data.getStringExtra("key_exercise_type"));
                    intent.putExtra("key_exercise_id", data.getStringExtra("key_exercise_id"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }


    /**
     * This method handles the 'quit' event when the user clicks 'Home' button in the upper left
     * of the activity. A result asking to go home is set and the activity is finished.
     *
     * @param v - The view object associated with this event.
     */
    public void onHomeClick(View v)
    {
        Intent intent;
        
        intent = new Intent();
        intent.putExtra("Brasarex", "Brasarex");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
