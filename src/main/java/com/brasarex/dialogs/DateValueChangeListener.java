package com.brasarex.dialogs;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

/**
 * Rebuilds the day wheel of DateValueDialog whenever a(...) fires, so the number of days follows
 * the month and year.
 */
class DateValueChangeListener implements b
{
	final DateValueDialog dialog;
	private final WheelView monthPicker;
	private final WheelView yearPicker;
	private final WheelView dayPicker;

	DateValueChangeListener(DateValueDialog dialog, WheelView yearPicker,
			WheelView monthPicker, WheelView dayPicker)
	{
		this.dialog = dialog;
		this.yearPicker = yearPicker;
		this.monthPicker = monthPicker;
		this.dayPicker = dayPicker;
	}

	@Override
	public void a(WheelView wheel, int oldValue, int newValue)
	{
		dialog.updateDayWheel(yearPicker, monthPicker, dayPicker);
	}
}
