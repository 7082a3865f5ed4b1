/*
 * Inserts rows for a set of chosen exercise ids into one day of the owner's routine on a
 * background thread, then hands the matching list items to the owner's adapter on the UI thread.
 * doInBackground delegates to addExercises. For each id it reads the exercise row and inserts a
 * linked routine-exercise row with the next order number. It then writes the day's new count to
 * the routine row. onPostExecute forwards the result to onAddFinished, which appends the collected
 * items to the adapter.
 */
package com.brasarex.routine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.brasarex.Database;
import com.brasarex.GymUtils;

import java.util.ArrayList;
import java.util.List;

class AddExercisesTask extends AsyncTask<String, String, Boolean> {
    final RoutineDisplayDSLVv2 owner;
    /**
     * Raw list of RoutineItem objects, filled in addExercises on the background thread and passed
     * to the adapter in onAddFinished.
     */
    private List addedExercises = new ArrayList();
    private int[] exerciseIds;
    private String day;

    public AddExercisesTask(RoutineDisplayDSLVv2 activityContext, int[] ids, String day) {
        super();
        owner = activityContext;
        exerciseIds = ids;
        this.day = day;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        return addExercises(args);
    }

    protected Boolean addExercises(String... args) {
        Cursor cursor;

        // for order within the day
        int rowCount = owner.adapter.getDayItemCount(day);

        // rowCount starts at the day's current item count: with 3 items and two found ids, the new
        // rows get exercise_order 4 and 5, and the stored day count becomes 5.
        for (int i = 0; i < exerciseIds.length; i++) {
            Uri itemUri = Uri.parse(Database.exercisesUri.toString());
            itemUri = ContentUris.withAppendedId(itemUri, exerciseIds[i]);
            cursor = owner.managedQuery(itemUri, null, null, null, null);

            // An id with no matching exercise row is skipped and does not advance the order
            // number.
            if (cursor != null && cursor.moveToFirst()) {
                // exercise details
                rowCount++; // day count
                String exerciseTitle = cursor.getString(cursor.getColumnIndex("title_exercise"));
                String primary = cursor.getString(cursor.getColumnIndex("primary1"));
                ContentValues initialValues = new ContentValues();
                initialValues.put("title_exercise", exerciseTitle);
                initialValues.put("day", day);
                initialValues.put("primary1", primary);
                initialValues.put("title_routine", owner.routineName);
                initialValues.put("exercise_order", rowCount);
                initialValues.put("superset", "no");

                // insert routine_exercise and add it to layout
                Uri newRoutineExerciseUri = owner.getContentResolver().insert(Database.routineExercisesUri, initialValues);
                // The new row's id is the second path segment of the uri returned by insert; it is
                // parsed to an int for the list item.
                String routineExerciseId = newRoutineExerciseUri.getPathSegments().get(1);
                // The item mirrors the stored row, with superset "no" and the freshly assigned row
                // id.
                RoutineItem item = new RoutineItem(owner, 1, day, exerciseTitle, primary, "no", GymUtils.getMuscleThumbResId(primary, owner, false), Integer.parseInt(routineExerciseId));

                addedExercises.add(item);
            }
        }

        // after it has finished iterating through the exercises
        String dayCountColName = GymUtils.getDayKey(day, owner);
        // The count is written once, after the loop; if no id matched, it rewrites the day's
        // existing count unchanged.
        String updateStr = Database.routinesUri.toString();
        Uri routineUri = Uri.parse(updateStr);
        // update the routine's exercise count for the given day
        int updateRoutineId = Integer.parseInt(owner.routineId);
        routineUri = ContentUris.withAppendedId(routineUri, updateRoutineId);
        ContentValues rec = new ContentValues();
        rec.put(dayCountColName, Integer.toString(rowCount));
        owner.getContentResolver().update(routineUri, rec, null, null);
        // Always true, so onAddFinished always appends the items gathered, even when the list is
        // empty.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAddFinished(result);
    }

    protected void onAddFinished(Boolean result) {
        if (result) {
            owner.adapter.addExercises(day, addedExercises);
        }
    }
}
