package com.brasarex.dialogs;

import android.view.View;
import android.widget.EditText;

import com.brasarex.GymUtils;
import com.brasarex.R;

import kankan.wheel.widget.WheelView;

// add or save button listener
class SaveListener implements View.OnClickListener
{
	final DateTwoValuesDialog dialog;

	SaveListener(DateTwoValuesDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// values that can be changed (value1, value2, date, note)
		// - if all unchanged: report no data and dismiss
		// - if future date: show toast, do not dismiss
		// get note text
		EditText noteEdit = (EditText) dialog.contentView
				.findViewById(R.id.et_gen_info_dialog_note);
		// date
		WheelView monthPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_month);
		WheelView yearPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_year);
		WheelView dayPicker = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_progress_day);
		// The month comes from the wheel index, 0-11. Year and day are parsed from the item text,
		// because their wheels do not start at 0.
		int monthNum = monthPicker.getCurrentItem();
		String yearStr = yearPicker.getViewAdapter().c(
				yearPicker.getCurrentItem());
		String dayStr = dayPicker.getViewAdapter().c(
				dayPicker.getCurrentItem());
		// The unchanged check below compares dStr with dialog.date as text, so formatDate must
		// produce the stored date's format.
		String dStr = GymUtils.formatDate(Integer.parseInt(yearStr), monthNum, Integer.parseInt(dayStr));

		// get values
		String value1 = dialog.firstEdit.getText().toString();
		String value2 = dialog.secondEdit.getText().toString();
		// keep empty value or use given one
		if (value1 == null)
			value1 = "";
		if (value2 == null)
			value2 = "";
		// note text equal to the note header counts as empty
		String noteStr = noteEdit.getText().toString();
		if (noteStr == null
				|| noteStr
						.equals(dialog.context.getString(R.string.log_history_header_note)))
			noteStr = "";

		// if everything the same: report no data and dismiss
		if (dialog.date.equals(dStr) && value1.equals(dialog.firstValue) && value2.equals(dialog.secondValue)
				&& noteStr.equals(dialog.note == null ? "" : dialog.note))
		{
			dialog.listener.onResult(false, dialog.dialogId, null, null, null, null);
			dialog.dismiss();
			return;
		}

		// Here, some new data. Check future date,
		// show toast and do nothing if error
		if (GymUtils.isFutureDate(Integer.parseInt(yearStr), monthNum, Integer.parseInt(dayStr)))
		{ // do not dismiss dialog
			// Returning without dismiss keeps the dialog open for another date. Unchanged data has
			// already returned above, so an unchanged future date never reaches this check.
			GymUtils.showToast(dialog.context,
					dialog.context.getString(R.string.progress_future_date));
			return;
		}

		// Reached only with changed data and a date not in the future. Empty values are sent as
		// empty strings.
		dialog.listener.onResult(false, dialog.dialogId, value1, value2, dStr, noteStr);
		dialog.dismiss();
	}
}
