/*
 * Pairs an add-to-routine screen with a success flag and message; all three are set only in the
 * constructor and read back through getters.
 */
package com.brasarex.exercise;

class AddToRoutineResult {
	
	final ExerciseAddToRoutine routineScreen;
	private Boolean success;
	private String message;
	
	public AddToRoutineResult(final ExerciseAddToRoutine aar, final Boolean success, final String message) {
		routineScreen = aar;
		this.success = success;
		this.message = message;
	}
	
	public Boolean getSuccess() {
		return success;
	}
	
	public String getMessage() {
		return message;
	}
	
	
}
