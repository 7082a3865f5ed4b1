/*
 * Handles the Set button of DatePickerDialog2: it reads the three wheels from the dialog's
 * contentView, rejects future dates with a toast, and otherwise passes year, month and day to the
 * dialog's callback and closes it.
 */
package com.brasarex.dialogs;

import android.view.View;

import com.brasarex.GymUtils;
import com.brasarex.R;

import kankan.wheel.widget.WheelView;

// Set button: checks the date and passes it to the callback
class DatePickerOkListener implements View.OnClickListener
{
	final DatePickerDialog2 dialog;

	DatePickerOkListener(DatePickerDialog2 dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		WheelView monthPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_month);
		WheelView yearPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_year);
		WheelView dayPicker = (WheelView) dialog.contentView
					.findViewById(R.id.kankan_progress_day);
		// Month stays the zero-based wheel index (0-11), as DateSetListener expects; year and day
		// are read as adapter strings because their indexes are offsets (year index 85 is 1985,
		// day index 0 is day 1).
		int monthNum = monthPicker.getCurrentItem();
		String yearStr = yearPicker.getViewAdapter().c(
				yearPicker.getCurrentItem());
		String dayStr = dayPicker.getViewAdapter().c(
				dayPicker.getCurrentItem());
		// Do not allow future dates
		if (GymUtils.isFutureDate(Integer.parseInt(yearStr), monthNum,
				Integer.parseInt(dayStr)))
		{ // do not dismiss dialog
			GymUtils.showToast(dialog.context,
					dialog.context.getString(R.string.progress_future_date));
			// Returning without dismiss keeps the dialog open so another date can be picked.
			return;
		}
		dialog.callback.onDateSet(Integer.parseInt(yearStr), monthNum, Integer.parseInt(dayStr));
		// Dismiss is explicit because this listener replaced the button's default handler.
		dialog.dismiss();
	}
}
