package com.brasarex.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import kankan.wheel.widget.a.c;

/**
 * Text adapter for the month, decimal and unit wheels of DateValueDialog. Items are drawn bold
 * sans-serif.
 */
class StringValueAdapter extends c
{
	final DateValueDialog dialog;
	int selectedItem;

	public StringValueAdapter(DateValueDialog dialog, Context context, String[] items, int selectedItem)
	{
		super(context, items);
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
