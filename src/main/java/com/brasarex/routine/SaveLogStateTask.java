/*
 * Copies the routine log's current state into the default shared preferences on a background
 * thread. This covers the routine, exercise and target fields, the set and superset counters, the
 * two following flags, and the rest timer's start and length. Every key is named after the log
 * field it holds, except the two timer keys, and commit writes all of them in one batch.
 */
package com.brasarex.routine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

/***********************************************************
 * Asynchronous task that saves the current log state to
 * shared preferences.
 ***********************************************************/
class SaveLogStateTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Used only to find the default preferences file.
	 */
	Context context;
	final RoutineLog log;
	
	@Override
	protected Void doInBackground(Void... params) {
		return saveState(params);
	}
	
	public SaveLogStateTask(RoutineLog log, Context context) {
		this.log = log;
		this.context = context;
	}
	
	/**
	 * Values are read from log when the task runs in the background, not when it is created.
	 */
	protected Void saveState(Void... ignore) {
		/** Store current values in shared preferences to
		 *  persist for later.
		 */
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("routineName",log.routineName);
		editor.putString("routineDayOfWeek",log.routineDayOfWeek);
		editor.putString("routineExercise",log.routineExercise);
		editor.putString("routineExerciseSuperset",log.routineExerciseSuperset);
		editor.putBoolean("routineExerciseCardio",log.routineExerciseCardio);
		editor.putString("routineTargetSets",log.routineTargetSets);
		editor.putString("routineTargetWeight",log.routineTargetWeight);
		editor.putString("routineTargetReps",log.routineTargetReps);
		editor.putString("routineTargetRest",log.routineTargetRest);
		editor.putString("routineTargetTime",log.routineTargetTime);
		editor.putInt("routineExerciseId",log.routineExerciseId);
		editor.putInt("routineExerciseNumTotal",log.routineExerciseNumTotal);
		editor.putInt("routineExerciseNum",log.routineExerciseNum);
		editor.putString("routineDate",log.routineDate);
		editor.putInt("setsLogged",log.setsLogged);
		editor.putInt("setsTarget",log.setsTarget);
		editor.putInt("supersetsLogged",log.supersetsLogged);
		editor.putInt("supersetsTarget",log.supersetsTarget);
		editor.putBoolean("followingLastLogged", log.followingLastLogged);
		editor.putBoolean("followingLastLoggedInRtn", log.followingLastLoggedInRtn);
		// timerStartTime is stored under mStartTime and timerRestTime under mRestTime; the start
		// is an uptimeMillis value used by TimerTickRunnable, so it means nothing after the device
		// restarts.
		editor.putLong("mStartTime",log.timerStartTime);
		editor.putInt("mRestTime",log.timerRestTime);
		// commit writes synchronously, which is acceptable here because this runs off the main
		// thread.
		editor.commit();
		
		return null;
	}
}
