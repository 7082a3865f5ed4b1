package com.brasarex.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import kankan.wheel.widget.a.d;

/**
 * Numeric adapter over minValue..maxValue for the year, day and weight wheels of DateValueDialog.
 * Index 0 is minValue, and items are drawn bold sans-serif.
 */
class NumberValueAdapter extends d
{
	final DateValueDialog dialog;
	int selectedItem;

	public NumberValueAdapter(DateValueDialog dialog, Context context, int minValue, int maxValue,
			int selectedItem)
	{
		super(context, minValue, maxValue);
		this.dialog = dialog;
		this.selectedItem = selectedItem;
		a(17); // text size
	}

	@Override
	protected void a(TextView view)
	{
		super.a(view);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}
}
