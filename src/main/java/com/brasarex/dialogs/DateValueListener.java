package com.brasarex.dialogs;

// The listener to be called on Save or Delete click of DateValueDialog
public interface DateValueListener
{
	// when ok or save is hit, deleted is false and value, date and note are filled (all null if
	// nothing changed); when delete is hit, deleted is true and they are null.
	// id, label and extra are the dialog's request id, label and title.
	public void onDateValue(boolean deleted, int id, String label, String extra, String value,
			String date, String note);
}
