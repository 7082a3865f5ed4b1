/*
 * Forwards each call of a to the owning DateTwoValuesDialog so it can rebuild the day wheel.
 * DateTwoValuesDialog hands one instance to both its month and year wheels.
 */
package com.brasarex.dialogs;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

class DateChangeListener implements b
{
	final DateTwoValuesDialog dialog;
	private final WheelView monthPicker;
	private final WheelView yearPicker;
	private final WheelView dayPicker;

	DateChangeListener(DateTwoValuesDialog dialog, WheelView yearPicker,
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
		// All three wheels go back to the dialog because it reads year and month to size the day
		// wheel; wheel, oldValue and newValue are not used.
		dialog.updateDayWheel(yearPicker, monthPicker, dayPicker);
	}
}
