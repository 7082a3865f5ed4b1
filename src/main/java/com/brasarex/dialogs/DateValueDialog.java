package com.brasarex.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

// date and weight value dialog
// keep data here only, handle listeners
public class DateValueDialog extends AlertDialog
{
	int requestId;
	String label;
	String title;
	/**
	 * Decimal number text; onCreate splits and parses it, so it must not be null.
	 */
	String weight;
	String date;
	String note;
	// units are set here, but read only
	private String unit;
	// indicates add or edit
	boolean editing;
	// callback for results
	DateValueListener callback;

	View contentView;
	Context context;

	// Constructor specifies title for edit and add new
	// weight string is expected to have decimal number value, so spaces or units
	// may not be included here
	public DateValueDialog(Context context, int requestId, String label,
			String title, String weight, String date, String note,
			boolean edit, String unit,DateValueListener callback)
	{
		super(context);
		this.context = context;
		this.callback = callback;
		this.requestId = requestId;
		this.label = label;
		this.title = title;
		this.unit = unit;
		this.weight = weight;
		this.date = date;
		this.note = note;
		editing = edit;
	}

	// create and set view and data values
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		contentView = factory.inflate(R.layout.dialog_date_value_content, null); // no parent
		setView(contentView);
		setIcon(0); // 0 means invisible icon

		// set added/edit title
		if (editing)
		{
			setTitle(context.getString(R.string.progress_action_btn_edit) + " " + title);
		}
		else
			setTitle(title);

		// Set button names and create listeners: do not dismiss on click
		// in edit mode: save and delete: save = positive button and is added
		//		first to get that position in dialog
		// in add mode: ok and cancel: ok = positive btn and cancel = negative
		String posName;
		String negName;
		if (editing)
		{
			posName = context.getString(R.string.gen_dialog_save_buttontext);
			// negative button names a delete button
			negName = context.getString(R.string.gen_dialog_delete_buttontext);
		}
		else
		{
			posName = context.getString(R.string.gen_dialog_confirm_buttontext);
			// negative button names a cancel button
			negName = context.getString(R.string.gen_dialog_cancel_buttontext);
		}
		// Buttons must be registered before super.onCreate, which builds only the buttons that
		// were set. These listeners are placeholders.
		setButton(DialogInterface.BUTTON_POSITIVE, posName, new DateValueConfirmListener(this));
		setButton(DialogInterface.BUTTON_NEGATIVE, negName, new DateValueCancelListener(this));

		super.onCreate(savedInstanceState);

		// Get the button from the dialog and overwrite listener
		Button positiveButton = getButton(DialogInterface.BUTTON_POSITIVE);
		Button negativeButton = getButton(DialogInterface.BUTTON_NEGATIVE);

		// getButton returns the views only after super.onCreate. Setting the view's own click
		// listener bypasses AlertDialog's automatic dismiss.
		positiveButton.setOnClickListener(new DateValueSaveClickListener(this));
		negativeButton.setOnClickListener(new DateValueCancelClickListener(this));

		// init calendar with current time or date coming from edit point
		Calendar calendar = Calendar.getInstance();
		if (editing)
		{
			// parseDate yields year, month and day in that order. The month goes straight into
			// Calendar.MONTH, so it is 0-11.
			int dateVals[] = GymUtils.parseDate(date);
			calendar.set(Calendar.YEAR, dateVals[0]);
			calendar.set(Calendar.MONTH, dateVals[1]);
			calendar.set(Calendar.DAY_OF_MONTH, dateVals[2]);
		}

		// set data and listeners to month and year picker
		WheelView monthPicker = (WheelView) contentView.findViewById(R.id.kankan_progress_month);
		WheelView yearPicker = (WheelView) contentView.findViewById(R.id.kankan_progress_year);
		WheelView dayPicker = (WheelView) contentView.findViewById(R.id.kankan_progress_day);
		DateValueChangeListener dateListener = new DateValueChangeListener(this,
				yearPicker, monthPicker, dayPicker);

		// The month wheel index equals Calendar.MONTH, so index 0 is the first entry of
		// months_array_short.
		int curMonth = calendar.get(Calendar.MONTH);
		String months[] = context.getResources().getStringArray(R.array.months_array_short);
		monthPicker.setViewAdapter(new StringValueAdapter(this, context, months, curMonth));
		monthPicker.setCurrentItem(curMonth);
		monthPicker.a(dateListener);

		int curYear = calendar.get(Calendar.YEAR);
		// The year wheel spans curYear-20 to curYear+20, so index 20 is curYear. With curYear Y,
		// index 0 shows Y-20.
		yearPicker.setViewAdapter(new NumberValueAdapter(this,
				context, curYear - 20, curYear + 20, 20));
		yearPicker.setCurrentItem(20);
		yearPicker.a(dateListener);

		// Builds the day wheel from the month and year set above. It must run before the day index
		// is set, and index 0 is day 1.
		updateDayWheel(yearPicker, monthPicker, dayPicker);
		// current day of month
		dayPicker.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		// put weight values to wheels
		String[] weightAndDecimal = weight.split("\\.");
		// split takes a regex, so the dot is escaped. "72.5" gives 72 and 5, and "72" gives 72
		// with the default 0. parseInt throws on any non-digit text such as a unit.
		int wholePart = Integer.parseInt(weightAndDecimal[0]);
		int decimalPart = 0; // default value for no decimal value
		if (weightAndDecimal.length > 1)
			decimalPart = Integer.parseInt(weightAndDecimal[1]);
		// set all values to picker wheels
		WheelView weightWheel = (WheelView) contentView.findViewById(R.id.kankan_progress_weight);
		WheelView weightDecimalWheel = (WheelView) contentView
				.findViewById(R.id.kankan_progress_weight_decimal);
		WheelView unitWheel = (WheelView) contentView.findViewById(R.id.kankan_progress_weight_unit);

		weightWheel.setViewAdapter(new NumberValueAdapter(this, context, 0, 999,
				wholePart));
		// The weight wheel holds 0-999 with index equal to value, so larger weights show as 999.
		weightWheel.setCurrentItem(wholePart < 999 ? wholePart : 999);
		String[] decArray = context.getResources().getStringArray(R.array.decimals_array);
		weightDecimalWheel.setViewAdapter(new StringValueAdapter(this, context, decArray,
				decimalPart));
		// decimalPart is used as an index into decimals_array, not as a value.
		weightDecimalWheel.setCurrentItem(decimalPart);
		// the unit wheel holds only the given unit
		unitWheel.setViewAdapter(new StringValueAdapter(this, context, new String[] { unit }, 0));
		unitWheel.setCurrentItem(0);

		// if there is a note, set it
		if (note != null && !note.equals(""))
		{
			EditText noteEdit = (EditText) contentView.findViewById(R.id.et_gen_info_dialog_note);
			noteEdit.setText(note);
		}
	}

	// set max days according to month and year
	void updateDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(yearWheel.getViewAdapter().c(yearWheel.getCurrentItem())));
		calendar.set(Calendar.DAY_OF_MONTH, 1); // a short month must not roll over
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

		// maxDays is the length of the month set on calendar.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// here max number is set
		dayWheel.setViewAdapter(new NumberValueAdapter(this, context, 1, maxDays, calendar
				.get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the selected day, clamped to the new month. Day 31 becomes 30 after switching to a
		// 30-day month.
		int curDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
		// last param = true not to animate: scroll refreshes
		dayWheel.a(curDay - 1, true);
	}
}
