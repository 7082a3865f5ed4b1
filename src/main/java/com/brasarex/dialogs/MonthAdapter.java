/*
 * String wheel adapter for DateTwoValuesDialog's month wheel, built from the months_array_short
 * resource and drawn in bold sans-serif.
 */
package com.brasarex.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.a.c;

class MonthAdapter extends c
{
	final DateTwoValuesDialog dialog;
	int currentIndex;
	int selectedItem;

	/**
	 * selectedItem is the zero-based Calendar.MONTH value, so index 0 is the first entry of the
	 * items array.
	 */
	public MonthAdapter(DateTwoValuesDialog dialog, Context context, String[] items, int selectedItem)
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
		// Runs after super.a so the bold sans-serif typeface is the last one applied.
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	@Override
	public View a(int index, View cachedView, ViewGroup parent)
	{
		View view = super.a(index, cachedView, parent);
		// remember the last requested index
		currentIndex = index;
		return view;
	}
}
