package com.brasarex.dialogs;

// The listener to be called on Save or Delete click
public interface ResultListener
{
	// when ok or save is hit, isDeleted is false and data is filled (all null if nothing changed)
	// when delete is hit, isDeleted is true
	public void onResult(boolean isDeleted, int dialogId, String val1, String val2, String date, String note);
}
