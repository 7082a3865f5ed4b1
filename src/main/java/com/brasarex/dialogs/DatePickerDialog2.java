package com.brasarex.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brasarex.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

// displays year, month and day wheels and passes the chosen date to the callback
public class DatePickerDialog2 extends AlertDialog
{
	Context context;
	// listener to be called if date is set 
	DateSetListener callback;
	private String title;
	private int year;
	private int month;
	private int day;

	View contentView;

	/**
	 * month is 0-11 and day is 1-based. year must lie in 1900-2100 to fit the year wheel.
	 */
	public DatePickerDialog2(Context context, String title, int year,
			int month, int day, DateSetListener callback)
	{
		super(context);
		this.context = context;
		this.callback = callback;
		this.title = title;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		contentView = factory.inflate(R.layout.dialog_date_picker_content,
				null); // no parent for numbers
		setView(contentView);
		setIcon(0); // 0 means invisible icon
		setTitle(title);
		// Add the Confirm/Set and Cancel buttons
		String posName = context.getString(R.string.gen_dialog_set_buttontext);
		String negName = context
				.getString(R.string.gen_dialog_cancel_buttontext);
		// .. listeners later
		setButton(DialogInterface.BUTTON_POSITIVE, posName,
				new DatePickerConfirmListener(this));
		setButton(DialogInterface.BUTTON_NEGATIVE, negName,
				new DatePickerCancelListener(this));

		super.onCreate(savedInstanceState);

		// set custom listeners
		Button addButton = getButton(DialogInterface.BUTTON_POSITIVE);
		// Replacing the button view's listener after super.onCreate stops AlertDialog's automatic
		// dismiss, so a future date keeps the dialog open. Cancel keeps the default and dismisses.
		addButton.setOnClickListener(new DatePickerOkListener(this));

		WheelView monthPicker = (WheelView) contentView
				.findViewById(R.id.kankan_progress_month);
		WheelView yearPicker = (WheelView) contentView
				.findViewById(R.id.kankan_progress_year);
		WheelView dayPicker = (WheelView) contentView
				.findViewById(R.id.kankan_progress_day);
		DatePickerChangeListener wheelListener = new DatePickerChangeListener(this,
				yearPicker, monthPicker, dayPicker);

		String months[] = context.getResources().getStringArray(
				R.array.months_array_short);
		monthPicker.setViewAdapter(new PickerMonthAdapter(this, context, months, month));
		monthPicker.setCurrentItem(month);
		monthPicker.a(wheelListener);

		// The year wheel runs 1900-2100 with index = year - 1900, e.g. 1990 sits at index 90.
		yearPicker.setViewAdapter(new PickerNumberAdapter(this, context, 1900, 2100,
				year-1900));
		yearPicker.setCurrentItem(year-1900);
		yearPicker.a(wheelListener);

		// Builds the day wheel from the month and year set above, before the day index is set.
		// day-1 is used because index 0 is day 1.
		updateDayWheel(yearPicker, monthPicker, dayPicker);
		// current day of month
		dayPicker.setCurrentItem(day-1);
	}
	
	/**
	 * Updates day wheel. Sets max days according to month and year
	 */
	void updateDayWheel(WheelView yearPicker,
			WheelView monthPicker, WheelView dayPicker)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(yearPicker.getViewAdapter().c(
				yearPicker.getCurrentItem())));
		calendar.set(Calendar.DAY_OF_MONTH, 1); // a short month must not roll over
		calendar.set(Calendar.MONTH, monthPicker.getCurrentItem());

		// maxDays is the length of the month set on calendar.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayPicker.setViewAdapter(new PickerNumberAdapter(this, context, 1, maxDays, calendar
				.get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the selected day, clamped to the new month. Day 31 becomes 30 after switching to a
		// 30-day month.
		int curDay = Math.min(maxDays, dayPicker.getCurrentItem() + 1);
		// last param = true not to animate: scroll refreshes
		dayPicker.a(curDay - 1, true);
	}
}
