package com.brasarex.dialogs;

import android.view.View;
import android.widget.EditText;

import com.brasarex.GymUtils;
import com.brasarex.R;

import kankan.wheel.widget.WheelView;

// add or save button listener of DateValueDialog
class DateValueSaveClickListener implements View.OnClickListener
{
	final DateValueDialog dialog;

	DateValueSaveClickListener(DateValueDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// values that can be changed (value, date, note)
		// - if all unchanged: report no data and dismiss
		// - if future date: show toast, do not dismiss
		EditText noteEdit = (EditText) dialog.contentView
				.findViewById(R.id.et_gen_info_dialog_note);
		WheelView monthPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_month);
		WheelView yearPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_year);
		WheelView dayPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_day);
		WheelView weightWheel = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_weight);
		WheelView weightDecimalWheel = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_weight_decimal);
		// The month is the wheel index, 0-11. Year and day are parsed from the item text.
		int monthNum = monthPicker.getCurrentItem();
		int year = Integer.parseInt(yearPicker.getViewAdapter().c(yearPicker.getCurrentItem()));
		int day = Integer.parseInt(dayPicker.getViewAdapter().c(dayPicker.getCurrentItem()));
		String dStr = GymUtils.formatDate(year, monthNum, day);
		// the decimal wheel's index is the digit after the point
		String valueStr = weightWheel.getViewAdapter().c(weightWheel.getCurrentItem()) + "."
				+ weightDecimalWheel.getCurrentItem();
		// note text equal to the note header counts as empty
		String noteStr = noteEdit.getText().toString();
		if (noteStr.equals(dialog.context.getString(R.string.log_history_header_note)))
			noteStr = "";

		// if everything the same: report no data and dismiss
		if (dStr.equals(dialog.date) && valueStr.equals(dialog.weight)
				&& noteStr.equals(dialog.note == null ? "" : dialog.note))
		{
			dialog.callback.onDateValue(false, dialog.requestId, dialog.label, dialog.title, null,
					null, null);
			dialog.dismiss();
			return;
		}

		// some new data: a future date keeps the dialog open
		if (GymUtils.isFutureDate(year, monthNum, day))
		{
			GymUtils.showToast(dialog.context,
					dialog.context.getString(R.string.progress_future_date));
			return;
		}

		dialog.callback.onDateValue(false, dialog.requestId, dialog.label, dialog.title, valueStr,
				dStr, noteStr);
		dialog.dismiss();
	}
}
