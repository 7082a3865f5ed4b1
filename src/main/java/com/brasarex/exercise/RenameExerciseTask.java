/*
 * Background task that carries an exercise's title change over to the tables that store exercises
 * by title: routine exercises, session logs and progress benchmarks. For each table it queries the
 * ids whose title_exercise equals oldTitle and then updates each row through its id URI with
 * newTitle. Routine rows also get primaryMuscle in primary1 and benchmark rows get it in
 * type_exercise, while log rows keep their muscle. Each table has its own try block, so an
 * exception in one still lets the later tables run. All queries and updates go through
 * exerciseEdit's managedQuery and content resolver.
 */
package com.brasarex.exercise;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.brasarex.Database;

import java.util.ArrayList;
import java.util.List;

class RenameExerciseTask extends AsyncTask<Void, Void, Void> {

	final ExerciseEdit exerciseEdit;
	private String oldTitle, newTitle, primaryMuscle;
	
	@Override
	protected Void doInBackground(Void... params) {
		
		// The arguments are passed through, but updateExerciseRecords reads only the titles and
		// muscle set in the constructor.
		return updateExerciseRecords(params);
	}

	public RenameExerciseTask(ExerciseEdit exerciseEdit, String oldTitle, String newTitle, String primaryMuscle){
		this.exerciseEdit = exerciseEdit;
		this.oldTitle = oldTitle;
		this.newTitle = newTitle;
		this.primaryMuscle = primaryMuscle;
	}
	
    /**
    * Renames the exercise in the routine, log and progress benchmark records.
    */
   protected Void updateExerciseRecords(Void... params){

	   //routine
	   
   	try{

           		//update records in routine plan
           		List<Integer> rexIds = new ArrayList<Integer>();

           		//get exercises ids for this title
           		Cursor routineExercisesList = exerciseEdit.managedQuery(Database.routineExercisesUri, new String[]{"_id"}, "title_exercise == ?", new String[]{this.oldTitle}, null);

           		// All ids are collected before any update, so the set of rows is fixed by the old
           		// title while titles are being changed.
           		if(routineExercisesList != null && routineExercisesList.moveToFirst()){

           			while (!routineExercisesList.isAfterLast()) {
           				rexIds.add( routineExercisesList.getInt(routineExercisesList.getColumnIndex("_id")) );
           				routineExercisesList.moveToNext();
           			}

           		}

           		// One update for each row, addressed by its id, with no extra selection.
           		for(Integer rexId : rexIds){

           					Uri uri = ContentUris.withAppendedId(Database.routineExercisesUri, rexId);

           					ContentValues values = new ContentValues();
           					values.put("title_exercise", this.newTitle);
           					values.put("primary1", this.primaryMuscle);
						   
               			ContentResolver cr = exerciseEdit.getContentResolver();
               			cr.update(uri, values, null, null);

           		}

       		} catch(Exception e) { }
           	
           	// Runs even when the routine block threw, since that exception was caught above.
           	try{

               		//update records in session log
               		List<Integer> exIds = new ArrayList<Integer>();

               		//get exercises ids for this title
               		Cursor exerciseList = exerciseEdit.managedQuery(Database.logsUri, new String[]{"_id"}, "title_exercise == ?", new String[]{this.oldTitle}, null);
        
               		if(exerciseList != null && exerciseList.moveToFirst()){

               			while (!exerciseList.isAfterLast()) {
               				exIds.add( exerciseList.getInt(exerciseList.getColumnIndex("_id")) );
               				exerciseList.moveToNext();
               			}

               		}

               		for(Integer exId : exIds){

               					Uri uri = ContentUris.withAppendedId(Database.logsUri, exId);

               					ContentValues values = new ContentValues();
               					// In the log only the title changes; the stored muscle is left as
               					// it is.
               					values.put("title_exercise", this.newTitle);
   							   
			                ContentResolver cr = exerciseEdit.getContentResolver();
			                cr.update(uri, values, null, null);

               		}

                   		} catch(Exception e) { }
   	
                   	try{
                   		//update progress benchmark
                   		List<Integer> pbIds = new ArrayList<Integer>();

                   		//get exercises ids for this title
                   		Cursor pbList = exerciseEdit.managedQuery(Database.progressBenchmarkUri, new String[]{"_id"}, "title_exercise == ?",new String[]{this.oldTitle},null);

                   		if(pbList != null && pbList.moveToFirst()){

                   			while (!pbList.isAfterLast()) {
                   				pbIds.add( pbList.getInt(pbList.getColumnIndex("_id")) );
                   				pbList.moveToNext();
                   			}

                   		}

                   		for(Integer pbId : pbIds){
                           			Uri pbuRI =  ContentUris.withAppendedId(Database.progressBenchmarkUri, pbId);
                           			ContentValues pbArgs = new ContentValues();
                           			pbArgs.put("title_exercise", this.newTitle);
                           			// Benchmark rows keep the muscle in type_exercise rather than
                           			// in primary1.
                           			pbArgs.put("type_exercise", this.primaryMuscle);
                       				
                           			ContentResolver cr2 = exerciseEdit.getContentResolver();
                           			cr2.update(pbuRI, pbArgs, null, null);

                   		}

                   	} catch(Exception e) { }

       // The task has no result to hand on to onPostExecute.
       return null;
   }

	
	
}
