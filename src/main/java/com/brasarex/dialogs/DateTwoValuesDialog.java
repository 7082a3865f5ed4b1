package com.brasarex.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * Shows year, month and day wheels plus two text values and a note. In edit mode the negative
 * button deletes, otherwise it cancels; results go to listener.
 */
public class DateTwoValuesDialog extends AlertDialog
{
	int dialogId;
	private String title;
	// null keeps the heading given in the layout
	private String firstHeadingText;
	// null keeps the heading given in the layout
	private String secondHeadingText;
	EditText firstEdit;
	EditText secondEdit;
	private TextView firstHeading;
	private TextView secondHeading;
	View contentView;
	Context context;
	ResultListener listener;
	// date shown in the dialog when editing
	String date;
	// note to be edited
	String note;
	// indicates add or edit
	boolean editing;
	// VALUE1
	String firstValue;
	// VALUE2
	String secondValue;
	// dialog buttons
	private Button positiveButton;
	private Button negativeButton;

	// Constructor specifies title for edit and add new
	public DateTwoValuesDialog(Context context, int id, String title,
			String fVal, String sVal, String date, String note, boolean edit, String fHeadText, String sHeadText, ResultListener listener)
	{
		super(context);
		this.listener = listener;
		this.context = context;
		dialogId = id;
		this.title = title;
		this.firstHeadingText = fHeadText;
		this.secondHeadingText = sHeadText;
		this.date = date;
		this.note = note;
		editing = edit;
		// Empty strings are stored as null so onCreate leaves that edit field as the layout gives
		// it.
		if (fVal != null && !fVal.equals(""))
			firstValue = fVal;
		else
			firstValue = null;
		if (sVal != null && !sVal.equals(""))
			secondValue = sVal;
		else
			secondValue = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		contentView = factory.inflate(R.layout.dialog_date_2values_content,
				null); // no parent
		setView(contentView);
		setIcon(0); // 0 means invisible icon

		// set added/edit title
		if (editing)
		{
			setTitle(context.getString(R.string.progress_action_btn_edit)
					+ " " + title);
		} else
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
		} else
		{
			posName = context.getString(R.string.gen_dialog_confirm_buttontext);
			// negative button names a cancel button
			negName = context.getString(R.string.gen_dialog_cancel_buttontext);
		}
		// Buttons must be registered before super.onCreate, which builds only the buttons that
		// were set. These listeners are placeholders.
		setButton(DialogInterface.BUTTON_POSITIVE, posName,
				new DateValuesConfirmListener(this));
		setButton(DialogInterface.BUTTON_NEGATIVE, negName,
				new DateValuesCancelListener(this));

		super.onCreate(savedInstanceState);

		// Get the button from the dialog and overwrite listener
		positiveButton = getButton(DialogInterface.BUTTON_POSITIVE);
		negativeButton = getButton(DialogInterface.BUTTON_NEGATIVE);
		// getButton returns the views only after super.onCreate. Setting the view's own click
		// listener bypasses AlertDialog's automatic dismiss, so each listener decides when to
		// close.
		positiveButton.setOnClickListener(new SaveListener(this));
		negativeButton.setOnClickListener(new DeleteOrCancelListener(this));

		// setup value EditText fields
		firstEdit = (EditText) contentView.findViewById(R.id.edit_text_entry1);
		secondEdit = (EditText) contentView.findViewById(R.id.edit_text_entry2);

		// heading views for entry fields
		firstHeading = (TextView) contentView.findViewById(R.id.tv_gen_info_dialog_heading1);
		secondHeading = (TextView) contentView.findViewById(R.id.tv_gen_info_dialog_heading2);
		if (firstValue != null)
			firstEdit.setText(firstValue);
		if (secondValue != null)
			secondEdit.setText(secondValue);
		if(firstHeadingText!=null)
			firstHeading.setText(firstHeadingText);
		if(secondHeadingText!=null)
			secondHeading.setText(secondHeadingText);
	
		// Initialize calendar with current time or date coming from edit point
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
		DateChangeListener wheelListener = new DateChangeListener(this, yearPicker,
				monthPicker, dayPicker);

		// The month wheel index equals Calendar.MONTH, so index 0 is the first entry of
		// months_array_short.
		int curMonth = calendar.get(Calendar.MONTH);
		String months[] = context.getResources().getStringArray(R.array.months_array_short);
		monthPicker.setViewAdapter(new MonthAdapter(this, context, months, curMonth));
		monthPicker.setCurrentItem(curMonth);
		monthPicker.a(wheelListener);

		int curYear = calendar.get(Calendar.YEAR);
		// The year wheel spans curYear-20 to curYear+20, so index 20 is curYear. With curYear Y,
		// index 0 shows Y-20.
		yearPicker.setViewAdapter(new DateNumberAdapter(this, context, curYear - 20, curYear + 20,
				20));
		yearPicker.setCurrentItem(20);
		yearPicker.a(wheelListener);

		// Builds the day wheel from the month and year set above. It must run before the day index
		// is set, and index 0 is day 1.
		updateDayWheel(yearPicker, monthPicker, dayPicker);
		// current day of month
		dayPicker.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		// set note for editing
		if (note != null && !note.equals(""))
		{
			// The note field keeps its layout text when the note is null or empty.
			EditText noteEdit = (EditText) contentView.findViewById(R.id.et_gen_info_dialog_note);
			noteEdit.setText(note);
		}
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

		// maxDays is the length of the month set on calendar, e.g. 28 or 29 for the second month
		// depending on the year.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayPicker.setViewAdapter(new DateNumberAdapter(this, context, 1, maxDays, calendar
				.get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the previously selected day, clamped to the new month. Day 31 becomes 30 after
		// switching to a 30-day month.
		int curDay = Math.min(maxDays, dayPicker.getCurrentItem() + 1);
		// last param = true not to animate: scroll refreshes
		dayPicker.a(curDay - 1, true);
	}
}
