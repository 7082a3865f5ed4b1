/*
 * Copies every routine-exercise row of a previously chosen routine and day into one day of the
 * owner's routine on a background thread. The source routine and day are read from stored
 * preferences. Each exercise's target goal for the current profile is copied with it. copyDay
 * numbers the copies after the day's existing items, builds list items and writes the new day
 * count to the routine row. onCopyFinished either shows a toast when nothing was copied or appends
 * the items to the adapter.
 */
package com.brasarex.routine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.util.ArrayList;
import java.util.List;

// AsyncTask that copies the exercises of a saved routine day into a day of this routine
class CopyRoutineDayTask extends AsyncTask<String, String, Boolean> {
    final RoutineDisplayDSLVv2 owner;
    /**
     * Filled during copyDay on the background thread and handed to the adapter in onCopyFinished.
     */
    private List copiedExercises = new ArrayList();
    private String day;

    public CopyRoutineDayTask(RoutineDisplayDSLVv2 activityContext, String day) {
        super();
        owner = activityContext;
        this.day = day;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        return this.copyDay(args);
    }

    protected Boolean copyDay(String... args) {
        // If either preference is null, no query runs and the task reports failure.
        String pastRoutine = GymUtils.getPreferenceString(owner, "copy_routine_day_routune_name");
        String pastDay = GymUtils.getPreferenceString(owner, "copy_routine_day_day_name");

        UserProfile mProfile = GymUtils.getCurrentProfile(owner.getBaseContext());
        // For profile id 0 the goal queries also accept rows whose target_profile_id is NULL; for
        // any other profile only an exact id match counts. The second clause is used for cardio
        // goals.
        String nullClause = (mProfile.getProfileId() == 0 ? " OR target_profile_id IS NULL" : "");
        String nullClause2 = (mProfile.getProfileId() == 0 ? " OR target_profile_id IS NULL" : "");

        boolean success = false;
        Cursor cursor;

        // Order continues from the day's current item count: with 2 existing items and 3 source
        // rows, the copies get 3, 4 and 5, and the day count becomes 5.
        int exerciseOrder = owner.adapter.getDayItemCount(day);
        if (pastRoutine != null && pastDay != null) {
            cursor = owner.managedQuery(Database.routineExercisesUri, null, "title_routine == ? AND day == ?", new String[]{pastRoutine, pastDay}, "exercise_order ASC");
            // success becomes true only when the source day has at least one row; an empty source
            // leaves the target day and its count untouched.
            if (cursor != null && cursor.moveToFirst()) {
                success = true;
                String[] colNames = cursor.getColumnNames();
                // each row represents an exercise of a day
                ContentValues currentValues = new ContentValues();
                // One ContentValues instance is reused for each exercise, its goal and the final
                // count update; it is cleared before each use so values from one insert do not
                // leak into the next.
                while (!cursor.isAfterLast()) {
                    // update exercise order
                    exerciseOrder++;

                    // set contents of routine exercise row
                    currentValues.clear();
                    // Every source column is copied except _id, so the provider assigns a new id.
                    // superset is reset to "no", the routine, day and order take the target
                    // values, and all other values are copied as strings.
                    for (int i = 0; i < colNames.length; i++) {
                        String column = colNames[i];
                        if (!column.equals("_id")) {
                            // new superset value
                            if (column.equals("superset")) {
                                currentValues.put(column, "no");
                            } else if (column.equals("title_routine")) {
                                currentValues.put(column, owner.routineName);
                            } else if (column.equals("day")) {
                                currentValues.put(column, day);
                            } else if (column.equals("exercise_order")) {
                                currentValues.put(column, exerciseOrder);
                            } else {
                                currentValues.put(column, cursor.getString(cursor.getColumnIndex(column)));
                            }
                        }
                    }
                    // Add exercise to the new day
                    Uri insertedRoutineExercise = owner.getContentResolver().insert(Database.routineExercisesUri, currentValues);
                    // The new row id serves both the list item and the routine_exercise_fk of the
                    // copied goal.
                    String newRoutineExerciseIdStr = insertedRoutineExercise.getPathSegments().get(1);

                    // Add new routine_exercise to layout
                    String exerciseTitle = cursor.getString(cursor.getColumnIndex("title_exercise"));
                    String exercisePrimary = cursor.getString(cursor.getColumnIndex("primary1"));
                    RoutineItem item = new RoutineItem(owner, 1, day, exerciseTitle, exercisePrimary, "no", GymUtils.getMuscleThumbResId(exercisePrimary, owner, false), Integer.parseInt(newRoutineExerciseIdStr));
                    copiedExercises.add(item);

                    // Copy goals from pastRoutineExercise to the new routine_exercise
                    //get correlated target_goal
                    boolean cardio;
                    String pastRoutineExerciseId;
                    // The source row's primary muscle picks the goal table: the cardio goal table
                    // when it equals the muscle_cardio string, the regular goal table otherwise.
                    String pastPrimary = cursor.getString(cursor.getColumnIndex("primary1"));
                    pastRoutineExerciseId = cursor.getString(cursor.getColumnIndex("_id"));
                    cardio = pastPrimary.equals(owner.getString(R.string.muscle_cardio));
                    Cursor targetCursor;
                    if (!cardio) {
                        targetCursor = owner.managedQuery(Database.targetGoalsUri, null, "routine_exercise_fk == ? AND (target_profile_id == ?" + nullClause + ")", new String[]{pastRoutineExerciseId, Integer.toString(mProfile.getProfileId())}, null);
                    } else {
                        targetCursor = owner.managedQuery(Database.targetCardioGoalsUri, null, "routine_exercise_fk == ? AND (target_profile_id == ?" + nullClause2 + ")", new String[]{pastRoutineExerciseId, Integer.toString(mProfile.getProfileId())}, null);
                    }
                    // Only the first matching goal row is copied; an exercise with no goal for
                    // this profile is copied without one.
                    if (targetCursor != null && targetCursor.moveToFirst()) {
                        currentValues.clear();
                        String[] targetColNames = targetCursor.getColumnNames();
                        // copy the goal columns, linking them to the new routine exercise
                        for (int i = 0; i < targetColNames.length; i++) {
                            String column = targetColNames[i];
                            // The goal keeps all its columns except _id, and its foreign key is
                            // repointed to the new routine-exercise row.
                            if (!column.equals("_id")) {
                                if (column.equals("routine_exercise_fk")) {
                                    currentValues.put(column, newRoutineExerciseIdStr);
                                } else {
                                    currentValues.put(column, targetCursor.getString(targetCursor.getColumnIndex(column)));
                                }
                            }
                        }
                        if (!cardio) {
                            owner.getContentResolver().insert(Database.targetGoalsUri, currentValues);
                        } else {
                            owner.getContentResolver().insert(Database.targetCardioGoalsUri, currentValues);
                        }
                    }

                    // Advancing past the last row makes isAfterLast true and ends the loop.
                    cursor.moveToNext();
                }
                // after it has finished iterating through the exercises
                String dayCountColName = GymUtils.getDayKey(day, owner);
                // The day count is set to the final exerciseOrder, which is the existing count
                // plus the number of rows copied.
                String updateStr = Database.routinesUri.toString();
                Uri routineUri = Uri.parse(updateStr);
                int routineId = Integer.parseInt(owner.routineId);
                routineUri = ContentUris.withAppendedId(routineUri, routineId);
                currentValues.clear();
                currentValues.put(dayCountColName, Integer.toString(exerciseOrder));
                owner.getContentResolver().update(routineUri, currentValues, null, null);
            }
        }

        // False when a preference is missing or the source day has no rows; this triggers the
        // toast in onCopyFinished.
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onCopyFinished(result);
    }

    protected void onCopyFinished(Boolean result) {
        if (!result) {
            GymUtils.showToast(owner, owner.getString(R.string.rtn_copypast_no_exercises));
        } else {
            owner.adapter.addExercises(day, copiedExercises);
        }
    }
}
