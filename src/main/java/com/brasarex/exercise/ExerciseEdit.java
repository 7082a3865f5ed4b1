package com.brasarex.exercise;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen for creating a new exercise row or editing an existing one. On confirm it writes to
 * Database.exercisesUri and returns the saved values as result extras.
 */
public class ExerciseEdit extends Activity {
    /*
     *
     *  Global variables
     *
     */

    private TextView titleView;

    private EditText titleInput; // EditText Top, left
    private EditText bodyInput; // EditText Bottom
    /**
     * Null means create mode. It is set to the new row id after a successful insert.
     */
    Integer exerciseId = null;
    /**
     * The title as loaded. It is compared with the edited title in onConfirmClick.
     */
    String exerciseName = null;	// used for renaming in routines and logs later.
    /**
     * The raw primary1 value as loaded. It stays null in create mode.
     */
    private String primaryMuscle1Name = null;

    Button equipmentButton;
    Button difficultyButton;
    Button primaryMuscle1Button;
    Button primaryMuscle2Button;
    Button secondaryMuscle1Button;
    Button secondaryMuscle2Button;
    TextView picture1View;
    TextView picture2View;

    Boolean pickingPicture1 = false; // true = picture1, false = picture2.

    Uri pictureUri = null;

    private boolean addingToRoutine = false;
    private boolean addingToLog = false;
    /**
     * This is sent back as "adding_to_day" when addingToRoutine is true. It becomes null if the
     * intent had "add_ex_to_routine" without "adding_to_day".
     */
    private String addingToDay = "";


    /*
     *
     *  Overridden methods
     *
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exercise_edit);

        // Forces 'Music' volume control to be used.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // EditText buttons
        titleInput = (EditText) findViewById(R.id.txt_add_exercise_title); // EditText Top, left
        bodyInput = (EditText) findViewById(R.id.txt_add_exercise_body); // EditText Bottom

        equipmentButton = (Button) findViewById(R.id.button_add_exercise_equipment);
        difficultyButton = (Button) findViewById(R.id.button_add_exercise_difficulty);
        primaryMuscle1Button = (Button) findViewById(R.id.button_add_exercise_primarygroup1);
        primaryMuscle2Button = (Button) findViewById(R.id.button_add_exercise_primarygroup2);
        secondaryMuscle1Button = (Button) findViewById(R.id.button_add_exercise_secondarygroup1);
        secondaryMuscle2Button = (Button) findViewById(R.id.button_add_exercise_secondarygroup2);
        picture1View = (TextView) findViewById(R.id.tv_ex_edit_pic1);
        picture2View = (TextView) findViewById(R.id.tv_ex_edit_pic2);

        titleView = (TextView) findViewById(R.id.tv_exedit_activity_title);

        // Tries to pick up a bundle on resuming.
        if (savedInstanceState == null) {
            // On first launch the state comes from the intent. On recreation it comes from the
            // saved bundle, whose keys are those written in onSaveInstanceState.
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                if (extras.containsKey("key_exercise_id")) {
                    exerciseId = extras.getInt("key_exercise_id");
                }
                if (extras.containsKey("key_exercise_name")) {
                    exerciseName = extras.getString("key_exercise_name");
                }
                // If adding to a routine...
                if (extras.containsKey("add_ex_to_routine")) {
                    addingToDay = extras.getString("adding_to_day");
                    addingToRoutine = true;
                }
                // If adding to a log...
                if (extras.containsKey("add_ex_to_log")) {
                    addingToLog = true;
                }
            }
        } else {
            if (savedInstanceState.containsKey("mRowId")) {
                exerciseId = savedInstanceState.getInt("mRowId");
            }
            if (savedInstanceState.containsKey("mExercise")) {
                exerciseName = savedInstanceState.getString("mExercise");
            }
            if (savedInstanceState.containsKey("addingToDay")) {
                addingToDay = savedInstanceState.getString("addingToDay");
            }
            if (savedInstanceState.containsKey("modeAddingToRoutine")) {
                addingToRoutine = savedInstanceState.getBoolean("modeAddingToRoutine");
            }
            if (savedInstanceState.containsKey("modeAddingToLog")) {
                addingToLog = savedInstanceState.getBoolean("modeAddingToLog");
            }
            if (savedInstanceState.containsKey("pickingPicture1")) {
                pickingPicture1 = savedInstanceState.getBoolean("pickingPicture1");
            }
        }

        // This runs on both paths. After recreation in edit mode, the fields are loaded from the
        // database row again.
        populateFields();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putInt cannot take null. Leaving the key out makes the restored activity come back in
        // create mode.
        if (exerciseId != null) {
            outState.putInt("mRowId", exerciseId);
        }
        if (exerciseName != null) {
            outState.putString("mExercise", exerciseName);
        }

        outState.putString("addingToDay", addingToDay);
        outState.putBoolean("modeAddingToRoutine", addingToRoutine);
        outState.putBoolean("modeAddingToLog", addingToLog);
        outState.putBoolean("pickingPicture1", pickingPicture1);
    }

    /**
     * Fetches other exercise data from database and populates all the fields when editing an exercise
     * row. When creating a new row, hides the delete button and sets the new-exercise title instead.
     */
    private void populateFields() {
        // If create mode, disable delete button and change view title.
        if (exerciseId == null) {
            ImageButton deleteExerciseButton = (ImageButton) findViewById(R.id.ib_edit_exercise_action_button_delete);
            deleteExerciseButton.setVisibility(View.GONE);
            titleView.setText(getString(R.string.title_exercise_new));
        }
        // If edit mode and data exists, populate.
        if (exerciseId != null) {
            Uri exerciseUri = ContentUris.withAppendedId(Database.exercisesUri, exerciseId);
            // The query addresses a single row by id, so the sort order has no effect.
            Cursor entryCursor = managedQuery(exerciseUri, null, null, null, "title_exercise desc");
            if (entryCursor != null) {
                if (entryCursor.moveToFirst()) {
                    int titleColumn = entryCursor.getColumnIndexOrThrow("title_exercise");
                    String title = entryCursor.getString(titleColumn);
                    titleInput.setText(title);

                    int bodyColumn = entryCursor.getColumnIndexOrThrow("description");
                    String body = entryCursor.getString(bodyColumn);
                    // Reverts database-stored useable newlines back to \n so that visually they appear as
                    // newlines in the exercise log details list.
                    body = body.replaceAll("<br>", "\n");
                    bodyInput.setText(body);

                    int difficultyColumn = entryCursor.getColumnIndexOrThrow("difficulty");
                    String difficulty = entryCursor.getString(difficultyColumn);
                    difficultyButton.setText(difficulty);

                    int primary1Column = entryCursor.getColumnIndexOrThrow("primary1");
                    String primary1 = entryCursor.getString(primary1Column);
                    primaryMuscle1Name = primary1;
                    primaryMuscle1Button.setText(GymUtils.getCommonMuscleName(primary1, this));
                    // The content description carries the raw stored muscle value, and the text
                    // carries only the display name. onConfirmClick reads the content description,
                    // so both must be set together.
                    primaryMuscle1Button.setContentDescription(primary1);
                    GymUtils.setDarkText(this, difficultyButton);
                    GymUtils.setDarkText(this, primaryMuscle1Button);

                    int primary2Column = entryCursor.getColumnIndexOrThrow("primary2");
                    String primary2 = entryCursor.getString(primary2Column);
                    // If it's null or empty then there's no primary muscle 2 group.
                    if ((primary2 != null) && (!primary2.equals(""))) {
                        primaryMuscle2Button.setText(GymUtils.getCommonMuscleName(primary2, this));
                        primaryMuscle2Button.setContentDescription(primary2);
                        GymUtils.setDarkText(this, primaryMuscle2Button);
                    }

                    int secondary1Column = entryCursor.getColumnIndexOrThrow("secondary1");
                    String secondary1 = entryCursor.getString(secondary1Column);
                    // If it's null or empty then there's no secondary muscle 1 group.
                    if ((secondary1 != null) && (!secondary1.equals(""))) {
                        secondaryMuscle1Button.setText(GymUtils.getCommonMuscleName(secondary1, this));
                        secondaryMuscle1Button.setContentDescription(secondary1);
                        GymUtils.setDarkText(this, secondaryMuscle1Button);
                    }

                    int secondary2Column = entryCursor.getColumnIndexOrThrow("secondary2");
                    String secondary2 = entryCursor.getString(secondary2Column);
                    // If it's null or empty then there's no secondary muscle group 2.
                    if ((secondary2 != null) && (!secondary2.equals(""))) {
                        secondaryMuscle2Button.setText(GymUtils.getCommonMuscleName(secondary2, this));
                        secondaryMuscle2Button.setContentDescription(secondary2);
                        GymUtils.setDarkText(this, secondaryMuscle2Button);
                    }

                    int equipmentColumn = entryCursor.getColumnIndexOrThrow("equipment");
                    String equipment = entryCursor.getString(equipmentColumn);
                    if ((equipment != null) && (!equipment.equals(""))) {
                        equipmentButton.setText(equipment);
                        GymUtils.setDarkText(this, equipmentButton);
                    }

                    int picturesColumn = entryCursor.getColumnIndexOrThrow("images");
                    String pictures = entryCursor.getString(picturesColumn);
                    String[] picture_array;
                    if ((pictures != null) && (!pictures.equals(""))) {
                        // Only the first two entries are used. A file name that itself contains a
                        // comma would be split into two entries.
                        picture_array = pictures.split(",");

                        if (picture_array.length > 0) {
                            picture1View.setText((String) picture_array[0]);
                        }

                        if (picture_array.length > 1) {
                            picture2View.setText((String) picture_array[1]);
                        }

                        // The stored thumbnail belongs to the first picture only. The second
                        // picture's thumbnail name is rebuilt from its file name instead. Neither
                        // is read unless "images" is non-empty.
                        int thumbnailColumn = entryCursor.getColumnIndexOrThrow("thumbnail");
                        String thumbnail = entryCursor.getString(thumbnailColumn);
                        if ((thumbnail != null) && (!thumbnail.equals(""))) {
                            picture1View.setContentDescription(thumbnail);
                        }

                        if (picture_array.length > 1) {
                            String thumb2 = GymUtils.getThumbnailPath(picture_array[1]);
                            picture2View.setContentDescription(thumb2);
                        }
                    }


                }
            }
        }
    }

    /*
     *
     *  Button clicking and such
     *
     */


    public void onCancelClick(View view) {
        setResult(RESULT_CANCELED);
        // No result extras are set, so the caller receives a cancel with a null intent.
        finish();
    }


    /**
     * User clicks the delete exercise button.
     */
    public void onDeleteClick(View view) {
        // The delete button is hidden in create mode, and this guard also ignores clicks while
        // exerciseId is null.
        if (exerciseId != null) {
            LayoutInflater inflater = LayoutInflater.from(this);

            // Creates a layout view for the dialog.
            View textEntryView = inflater.inflate(R.layout.dialog_text_alpha_pad_content, null);

            // Sets dialog text display.
            TextView tv = (TextView) textEntryView.findViewWithTag("text_view_content");
            tv.setText(getString(R.string.ex_deletion_confirm));

            new AlertDialog.Builder(this)
                    .setView(textEntryView)
                    .setPositiveButton(R.string.gen_dialog_confirm_buttontext, new DeleteExerciseListener(this))
                    .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new NoOpDialogClickListener(this))
                    .create().show();
        }
    }


    /**
     * Custom equipment from the database is listed first, then the resource defaults. For example,
     * 2 custom and 5 default items give a 7-item array with the defaults starting at index 2.
     */
    public void onEquipmentClick(View view) {
        // The default equipment array
        String[] default_equipment_array = getResources().getStringArray(R.array.equipment_array);

        // Fetches the custom equipment list from database
        String[] custom_equipment_array = null;
        try {
            ArrayList<String> copy = new ArrayList<String>();
            Cursor equipment_cursor = managedQuery(Database.customEquipmentUri, null, null, null, "equipment_name ASC");
            if (equipment_cursor != null) {
                if (equipment_cursor.moveToFirst()) {
                    while (!equipment_cursor.isAfterLast()) {
                        // If the column is missing, this returns -1 and getString throws. The
                        // catch below then falls back to the default list alone.
                        int equipment_name_column = equipment_cursor.getColumnIndex("equipment_name");
                        String equipment_name_column_get = equipment_cursor.getString(equipment_name_column);

                        copy.add(equipment_name_column_get);
                        equipment_cursor.moveToNext();
                    }
                }
            }
            if (copy.size() > 0) {
                custom_equipment_array = copy.toArray(new String[copy.size()]);
            } else {
                custom_equipment_array = null;
            }
        } catch (Exception exc) {
            custom_equipment_array = null;
        }

        // Sets up for copying custom equipment + default equipment into one
        // array.
        int custom_array_length = 0;
        if (custom_equipment_array != null) {
            custom_array_length = custom_equipment_array.length;
        }
        int default_array_length = default_equipment_array.length;
        CharSequence[] equipment_array = new CharSequence[custom_array_length + default_array_length];

        // Puts custom equipment at top of list
        if (custom_equipment_array != null) {
            System.arraycopy(custom_equipment_array, 0, equipment_array, 0, custom_array_length);
        }

        // Copies default equipment over to create full array.
        System.arraycopy(default_equipment_array, 0, equipment_array, custom_array_length, default_array_length);

        // Sets the dialog properties.
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);

        alert_builder.setTitle(R.string.dialog_ex_equipment_title);

        // Item 0 starts out checked. The listener gets the merged array so it can map a chosen
        // index back to its text.
        alert_builder.setSingleChoiceItems(equipment_array, 0, new PickEquipmentListener(this, equipment_array))
                .setNegativeButton(R.string.gen_dialog_clear_selection, new ResetEquipmentListener(this));

        final AlertDialog alert_dialog = alert_builder.create();

        alert_dialog.show();

    }


    public void onDifficultyClick(View view) {
        // Retrieves the difficulties list from resource file.
        final String[] difficulties = getResources().getStringArray(R.array.difficulties_array);

        // Creates a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Sets dialog title.
        builder.setTitle(R.string.dialog_ex_difficulty_title);
        // Sets dialog content to a list with radio buttons.
        builder.setSingleChoiceItems(difficulties, 0, new PickDifficultyListener(this, difficulties))
                // Adds CANCEL button listener
                .setNegativeButton(R.string.gen_dialog_clear_selection, new ResetDifficultyListener(this));


        // Draws and displays the dialog.
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void onPrimaryMuscle1Click(View view) {
        // Retrieves the muscle groups list from resource file.
        final String[] muscles = getResources().getStringArray(R.array.muscles_array);

        // Creates a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set dialog title.
        builder.setTitle(R.string.dialog_ex_primary_muscle_title);
        // Sets dialog content to a list with radio buttons.
        builder.setSingleChoiceItems(muscles, 0, new PickPrimaryGroupOneListener(this, muscles)) // -1: nothing selected / 0: first button / 1: second button / etc.
                // Adds CANCEL button listener
                .setNegativeButton(R.string.gen_dialog_clear_selection, new ResetPrimaryGroupOneListener(this));

        // Draws and displays the dialog.
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void onPrimaryMuscle2Click(View view) {
        // Retrieves the muscle groups list from resource file.
        final String[] muscles = getResources().getStringArray(R.array.muscles_array);

        // Creates a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Sets dialog title.
        builder.setTitle(R.string.dialog_ex_primary_muscle_title);
        // Sets dialog content to a list with radio buttons.
        builder.setSingleChoiceItems(muscles, 0, new MuscleDialogClickListener(this, muscles)) // -1: nothing selected / 0: first button / 1: second button / etc.
                // Adds CANCEL button listener
                .setNegativeButton(R.string.gen_dialog_clear_selection, new ResetPrimaryGroupTwoListener(this));

        // Draws and displays the dialog.
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void onSecondaryMuscle1Click(View view) {
        // Retrieves the muscle groups list from resource file.
        final String[] muscles = getResources().getStringArray(R.array.muscles_array);

        // Creates a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Sets dialog title.
        builder.setTitle(R.string.dialog_ex_secondary_muscle_title);
        // Sets dialog content to a list with radio buttons.
        builder.setSingleChoiceItems(muscles, 0, new PickSecondaryGroupOneListener(this, muscles)) // -1: nothing selected / 0: first button / 1: second button / etc.
                // Adds CANCEL button listener
                .setNegativeButton(R.string.gen_dialog_clear_selection, new ResetSecondaryGroupOneListener(this));

        // Draws and displays the dialog.
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void onSecondaryMuscle2Click(View view) {
        // Retrieves the muscle groups list from resource file.
        final String[] muscles = getResources().getStringArray(R.array.muscles_array);

        // Creates a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Sets dialog title.
        builder.setTitle(R.string.dialog_ex_secondary_muscle_title);
        // Sets dialog content to a list with radio buttons.
        builder.setSingleChoiceItems(muscles, 0, new PickSecondaryGroupTwoListener(this, muscles)) // -1: nothing selected / 0: first button / 1: second button / etc.
                // Adds CANCEL button listener
                .setNegativeButton(R.string.gen_dialog_clear_selection, new ResetSecondaryGroupTwoListener(this));


        // Draws and displays the dialog.
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Brings up a dialog to choose a picture option.
     * Invoked by picking any of the two pictures.
     *
     * @param v the picture view that was clicked
     */
    public void selectPic(View v) {
        // Sets picture id flag.
        if (v.getId() == R.id.tv_ex_edit_pic1) {
            pickingPicture1 = true;
        } else {
            pickingPicture1 = false;
        }

        String[] profile_pic_array = getResources().getStringArray(R.array.profile_pic_array);

        // Creates a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Sets dialog title.
        builder.setTitle(getString(R.string.ex_edit_pic_selection_title));
        // Sets dialog content to a plain list of options.
        builder.setItems(profile_pic_array, new PickProfilePictureListener(this, profile_pic_array))
                // Adds CANCEL button listener
                .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new NoOpExerciseClickListener(this));

        // Draws and displays the dialog.
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /*
     *   Image handling
     */

    final int memoryClassMb() {
        ActivityManager manager;
        manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        return manager.getMemoryClass();
    }


    /**
     * Returns the DATA column of the first row, or null if the query gives no cursor or no rows.
     */
    final String getDataPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int path_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(path_index);
            }
        }
        return null;
    }

    /**
     * The trailing separator lets a file name be appended directly, e.g.
     * ".../BrasaRexData/profile/pic.jpg".
     */
    final String getProfileDirPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append("BrasaRexData");
        sb.append(File.separator);
        sb.append("profile");
        sb.append(File.separator);

        return sb.toString();
    }

    /**
     * Same layout as getProfileDirPath, but under "thumbnails".
     */
    final String getThumbnailDirPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append("BrasaRexData");
        sb.append(File.separator);
        sb.append("thumbnails");
        sb.append(File.separator);

        return sb.toString();
    }

    /**
     * Confirms exercise details, adds new exercise to database or edits existing exercise row.
     *
     * @param view the clicked view
     */
    public void onConfirmClick(View view) {
        // Retrieves the body text. Keeps title and subtitle text in same class.
        String title = titleInput.getText().toString(); // Top, left EditText
        String body = bodyInput.getText().toString(); // Bottom EditText
        String equipment = equipmentButton.getText().toString();
        String difficulty = difficultyButton.getText().toString();
        // Muscle values come from content descriptions, not from the text. An unselected button
        // still holds its prompt string here, and the checks below compare against that prompt.
        String primaryMuscle1 = primaryMuscle1Button.getContentDescription().toString();
        String primaryMuscle2 = primaryMuscle2Button.getContentDescription().toString();
        String secondaryMuscle1 = secondaryMuscle1Button.getContentDescription().toString();
        String secondaryMuscle2 = secondaryMuscle2Button.getContentDescription().toString();
        String pic1 = picture1View.getText().toString();
        String pic2 = picture2View.getText().toString();
        CharSequence thumb1 = picture1View.getContentDescription();
        CharSequence thumb2 = picture2View.getContentDescription();

        // Translates \n newlines to <br> to be used in Html.fromHtml when building list view so that
        // the newlines come out correctly.
        body = body.replaceAll("\n", "<br>");

        // A prompt string means nothing was chosen, so an empty value is stored instead.
        if (primaryMuscle2.equals(getString(R.string.button_add_exercise_primarygr_prompt2))) {
            primaryMuscle2 = "";
        }

        if (secondaryMuscle1.equals(getString(R.string.button_add_exercise_secondarygr_prompt1))) {
            secondaryMuscle1 = "";
        }

        if (secondaryMuscle2.equals(getString(R.string.button_add_exercise_secondarygr_prompt2))) {
            secondaryMuscle2 = "";
        }

        if (equipment.equals(getString(R.string.button_add_exercise_equipment_prompt))) {
            equipment = "";
        }

        // An unset difficulty is saved as the normal difficulty, not as an empty value.
        if (difficulty.equals(getString(R.string.button_add_exercise_difficulty_prompt))) {
            difficulty = getString(R.string.difficulty_normal);
        }

        if ((pic1 == null) || (pic1.equals(getString(R.string.ex_edit_pic1_not_selected)))) {
            pic1 = "";
        }
        if ((pic2 == null) || (pic2.equals(getString(R.string.ex_edit_pic2_not_selected)))) {
            pic2 = "";
        }

        // Content descriptions can be null when no picture was loaded or picked.
        if (thumb1 == null) {
            thumb1 = "";
        }
        if (thumb2 == null) {
            thumb2 = "";
        }

        //  Join up pictures
        String pictures = joinImagePaths(pic1, pic2);
        String mThumbnail = "";
        // A thumbnail is stored only when at least one picture is stored. Picture 1's thumbnail
        // wins, and picture 2's is the fallback.
        if ((pictures != null) && (!pictures.equals(""))) {
            if (!thumb1.equals("")) {
                mThumbnail = thumb1.toString();
            } else if (!thumb2.equals("")) {
                mThumbnail = thumb2.toString();
            }
        }

        // Validates and then moves forward with insert/update operation if necessary.
        if (validateExercise(title, primaryMuscle1)) {
            ContentValues values = new ContentValues();
            if (exerciseId == null) {
                values.put("title_exercise", title);
                values.put("description", body);
                values.put("difficulty", difficulty);
                values.put("primary1", primaryMuscle1);
                values.put("primary2", primaryMuscle2);
                values.put("secondary1", secondaryMuscle1);
                values.put("secondary2", secondaryMuscle2);
                values.put("equipment", equipment);
                values.put("images", pictures);
                values.put("thumbnail", mThumbnail);
                // "custom" is written only on insert. Updates leave that column as it was.
                values.put("custom", "yes");

                Uri uri = getContentResolver().insert(Database.exercisesUri, values);
                // The new row id is taken from the last path segment of the returned URI. If it is
                // not positive, exerciseId stays null.
                int newExerciseId = Integer.parseInt(uri.getLastPathSegment());

                if (newExerciseId > 0) {
                    exerciseId = newExerciseId;
                }
            } else {
                Uri uri = ContentUris.withAppendedId(Database.exercisesUri, exerciseId);
                values.put("title_exercise", title);
                values.put("description", body);
                values.put("difficulty", difficulty);
                values.put("primary1", primaryMuscle1);
                values.put("primary2", primaryMuscle2);
                values.put("secondary1", secondaryMuscle1);
                values.put("secondary2", secondaryMuscle2);
                values.put("equipment", equipment);
                values.put("images", pictures);
                values.put("thumbnail", mThumbnail);

                getContentResolver().update(uri, values, null, null);

                // If the exercise title or primary muscle has changed, updates all associated exercise instances.

                if (((exerciseName != null) && (title != null) && (!exerciseName.equals(title))) || ((primaryMuscle1Name != null) && (primaryMuscle1 != null) && (!primaryMuscle1Name.equals(primaryMuscle1)))) {

                    // Pops a 'renaming' msg on screen. This can sometimes take a while.
                    GymUtils.showToast(this, getString(R.string.ex_update_name_references));

                    // Fires off a task to rename all references to this exercise.
                    new RenameExerciseTask(this, exerciseName, title, primaryMuscle1).execute();
                }
            }

            // Sets the result intent...
            Intent i = new Intent();
            i.putExtra("key_ex_new_name", title);
            i.putExtra("key_ex_new_des", body);
            i.putExtra("key_ex_new_dif", difficulty);
            i.putExtra("key_ex_new_pri1", primaryMuscle1);
            i.putExtra("key_ex_new_pri2", primaryMuscle2);
            i.putExtra("key_ex_new_sec1", secondaryMuscle1);
            i.putExtra("key_ex_new_sec2", secondaryMuscle2);
            i.putExtra("key_ex_new_images", pictures);

            // If adding to a routine...
            if (addingToRoutine == true) {
                // Creates an array of exercise list but does so so it can use the addToRoutine method.
                int[] list_of_exercises = new int[1];
                list_of_exercises[0] = exerciseId;
                i.putExtra("list_of_exercises", list_of_exercises);
                i.putExtra("adding_to_day", addingToDay);
            } else if (addingToLog) {
                i.putExtra("key_exercise_type", primaryMuscle1);
                i.putExtra("key_exercise_name", title);
                // The id goes back as a String here, while onCreate reads "key_exercise_id" as an
                // int.
                i.putExtra("key_exercise_id", Integer.toString(exerciseId));
            }

            // ...and returns.
            setResult(RESULT_OK, i);
            finish();
        }

    }


    /**
     * Joins the picked picture file names into a comma-separated string.
     * <p/>
     * If neither picture is picked, the result is an empty string.
     * If one picture is picked, the result is that name alone:
     * <p/>
     * img1.jpg
     * <p/>
     * If two pictures are picked, the result is:
     * <p/>
     * img1.jpg,img2.jpg
     *
     * @return the joined picture names
     */
    private String joinImagePaths(String img1, String img2) {
        String images = "";

        if ((img1.equals("")) && (img2.equals(""))) {
            images = "";
        } else if ((!img1.equals("")) && (img2.equals(""))) {
            images = img1;
        } else if ((img1.equals("")) && (!img2.equals(""))) {
            images = img2;
        } else {
            images = img1 + "," + img2;
        }
        return images;
    }


    /**
     * A simple check for exercise validity.
     *
     * @return true if the exercise may be saved
     */
    private boolean validateExercise(String title, String primary1) {

        // Checks to make sure exercise name is not empty.
        if (title.contentEquals("")) {
            GymUtils.showToast(this, getString(R.string.err_empty_exercise_name));
            return false;
        }

        // Checks for at least one primary muscle group.
        else if (primary1.contentEquals(getResources().getString(R.string.button_add_exercise_primarygr_prompt1))) {
            GymUtils.showToast(this, getString(R.string.err_exedit_empty_primary_muscle));
            return false;
        }

        // If it's a brand new exercise, will search database for whether or
        // not an existing exercise carries the same name.
        else if (exerciseId == null) {
            Cursor ex_cursor = managedQuery(Database.exercisesUri, null,
                    "title_exercise == ?",
                    new String[]{
                            title
                    }, null);
            if (ex_cursor != null) {
                if (ex_cursor.moveToFirst()) {
                    GymUtils.showToast(this, getString(R.string.err_existing_exercise_name));
                    return false;
                }
            }
        }

        // If the user is editing the values for an existing exercise, it
        // checks to make sure that there is no other exercise in the
        // database
        // with the same name (condition: row id is not equal to the
        // current row id).
        else {
            // The current row is excluded, so saving an existing exercise under its unchanged
            // title is not reported as a duplicate.
            Cursor ex_cursor = managedQuery(Database.exercisesUri, null,
                    "title_exercise == ? AND _id != ?",
                    new String[]{
                            title, Integer.toString(exerciseId)
                    }, null);
            if (ex_cursor != null) {
                if (ex_cursor.moveToFirst()) {
                    GymUtils.showToast(this, getString(R.string.err_existing_exercise_name));
                    return false;
                }
            }
        }
        return true;

    }


    /*
     *
     *  Results
     *
     */


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Responds to main menu bubble up in case the user hits BACK after
        // going to the main menu from, say, a sub-activity.
        if ((resultCode == RESULT_OK) && (intent != null) && (intent.hasExtra("Brasarex"))) {
            // onHomeClick ignores its argument, so a throwaway View is enough.
            onHomeClick(new View(this));
        }

        // User returns from selecting an image from the image gallery.
        else if ((resultCode == RESULT_OK) && (intent != null) && (requestCode == 1400)) {
            new GalleryImportTask(this).execute(intent.getData());
        }

        // User returns from taking a photo with camera.
        else if ((resultCode == RESULT_OK) && (requestCode == 1500)) {
            new PhotoCaptureTask(this).execute(this);
        }

        // User returns from cropping photo using simple crop.
        else if ((resultCode == RESULT_OK) && (intent != null) && (requestCode == 1600)) {

            // Gets the name of the new top picture.
            if (intent.hasExtra("key_file")) {
                String top_new_path = intent.getStringExtra("key_file");
                // Only the bare file name is kept, matching what populateFields reads back from
                // "images". The thumbnail name is derived from that file name.
                String top_new_folder = (new File(top_new_path)).getName();
                String top_thumb = GymUtils.getThumbnailPath(top_new_folder);
                // If it's picking picture 1, sets it as the top picture.
                if (pickingPicture1) {
                    picture1View.setText(top_new_folder);
                    picture1View.setContentDescription(top_thumb);
                }

                // Otherwise sets it as the bottom picture.
                else {
                    picture2View.setText(top_new_folder);
                    picture2View.setContentDescription(top_thumb);
                }
            }
        }

    }

    /**
     * The "Brasarex" extra makes each caller's onActivityResult finish too, so the stack unwinds to
     * the main view. This class does the same at the first check in onActivityResult.
     */
    public void onHomeClick(View view) {
        // HOME button: returns to main view.
        Intent i = new Intent();
        i.putExtra("Brasarex", "Brasarex");
        setResult(RESULT_OK, i);
        finish();
    }

}
