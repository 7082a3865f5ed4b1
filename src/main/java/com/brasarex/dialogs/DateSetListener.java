package com.brasarex.dialogs;

// The listener to be called on date selection
// Note: month is 0-11!
public interface DateSetListener
{
	/**
	 * dayOfMonth is 1-based, and year is the full number shown on the wheel.
	 */
	public void onDateSet(int year, int monthNumerical, int dayOfMonth);
}
