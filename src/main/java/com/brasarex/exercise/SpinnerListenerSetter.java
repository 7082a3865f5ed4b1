/*
 * When run, attaches the exercise list's stored item-selected listener to its muscle spinner;
 * nothing is bound before run is called.
 */
package com.brasarex.exercise;

class SpinnerListenerSetter implements Runnable {
	
	final ExerciseList exerciseList;

	
	SpinnerListenerSetter(final ExerciseList list) {
		super();
		
		exerciseList = list;
	}
	
	
	public void run() {
		exerciseList.muscleSpinner.setOnItemSelectedListener(exerciseList.itemSelectedListener);
	}
	
}
