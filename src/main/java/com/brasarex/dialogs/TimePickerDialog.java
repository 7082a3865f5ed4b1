/*
 * Dialog with hour, minute and second wheels. onCreate inflates the layout, adds the confirm and
 * cancel buttons, and then swaps the positive button's handler for TimePickerOkListener. That
 * listener reads the three wheels through contentView and passes the strings, with target and
 * position, to callback. The constructor values only choose the starting item of each wheel.
 */
package com.brasarex.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brasarex.R;

import kankan.wheel.widget.WheelView;

// displays hour min sec: h:m:s : calls given callback/listener with results
// passes the target view and position to the caller
public class TimePickerDialog extends AlertDialog
{
	private Context context;
	// listener to be called if time is set 
	TimeSetListener callback;
	private String title;
	private int hour;
	private int minute;
	private int second;

	// data passed to callback/listener
	int position;
	/**
	 * target and position are not used by the dialog itself; they are handed back unchanged in
	 * onTimeSet so the caller knows which view or row to update.
	 */
	View target;

	/**
	 * Kept as a field because TimePickerOkListener looks up the wheels through it.
	 */
	View contentView;

	public TimePickerDialog(Context context, View target, int position,
			String title, TimeSetListener callback, int hour, int minute,
			int second)
	{
		super(context);
		this.context = context;
		this.callback = callback;
		this.target = target;
		this.position = position;
		this.title = title;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		contentView = factory.inflate(R.layout.dialog_time_picker_content,
				null); // no parent for numbers
		setView(contentView);
		setIcon(0); // 0 means invisible icon

		setTitle(title);

		// Add the Confirm/Set and Cancel buttons
		String posName = context
				.getString(R.string.gen_dialog_confirm_buttontext);
		String negName = context
				.getString(R.string.gen_dialog_cancel_buttontext);
		// The positive listener here does nothing; it only makes the dialog create the button,
		// whose handler is replaced below.
		setButton(DialogInterface.BUTTON_POSITIVE, posName,
				new TimePickerConfirmListener(this));
		setButton(DialogInterface.BUTTON_NEGATIVE, negName,
				new TimePickerCancelListener(this));

		// getButton is called only after super.onCreate because the buttons are built there.
		super.onCreate(savedInstanceState);

		// set custom listeners
		Button addButton = getButton(DialogInterface.BUTTON_POSITIVE);
		// A listener set directly on the Button skips the dialog's auto-dismiss, so an OK click
		// closes the dialog only when TimePickerOkListener calls dismiss.
		addButton.setOnClickListener(new TimePickerOkListener(this));

		WheelView hourWheel = (WheelView) contentView
				.findViewById(R.id.kankan_hour);
		WheelView minuteWheel = (WheelView) contentView
				.findViewById(R.id.kankan_min);
		WheelView secondWheel = (WheelView) contentView
				.findViewById(R.id.kankan_sec);
		// The hour wheel only covers 0-9. Because each wheel starts at 0, hour, minute and second
		// serve directly as item indexes.
		hourWheel.setViewAdapter(new TimeNumericAdapter(this, context, 0, 9,
				hour));
		hourWheel.setCurrentItem(hour);
		minuteWheel.setViewAdapter(new TimeNumericAdapter(this, context, 0, 59,
				minute));
		minuteWheel.setCurrentItem(minute);
		secondWheel.setViewAdapter(new TimeNumericAdapter(this, context, 0, 59,
				second));
		secondWheel.setCurrentItem(second);
	}
}
