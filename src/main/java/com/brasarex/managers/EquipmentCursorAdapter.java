/*
 * Binds rows of an equipment cursor to list rows that show each item's name and id. getView takes
 * over the adapter's own binding. It inflates a fixed row layout on first use, caches the two text
 * views as view tags and reads the values straight from the cursor given to the constructor.
 */
package com.brasarex.managers;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brasarex.R;

public class EquipmentCursorAdapter extends SimpleCursorAdapter implements Filterable {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * getView positions and reads this reference directly, not the cursor managed by the
	 * superclass.
	 */
	private Cursor cursor;

	public EquipmentCursorAdapter(
			Context context, 
			int layout, 
			Cursor c,
			String[] from, 
			int[] to) {

		super(context, layout, c, from, to);

		this.context = context;
		this.cursor = c;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if(view == null){
			// inflate the row layout and cache its text views
			view = inflater.inflate(R.layout.equipment_manager_row, parent, false);

			// Tags keyed by the view ids let a recycled row reach its text views without searching
			// the hierarchy again.
			view.setTag(R.id.text_row_title, view
					.findViewById(R.id.text_row_title));
			view.setTag(R.id.text_row_id, view
					.findViewById(R.id.text_row_id));

		}

		// Moving the cursor on every call is what makes the reads below refer to this row.
		cursor.moveToPosition(position);

		TextView rowTitle = ((TextView) view.getTag(R.id.text_row_title));
		int rowTitleColumn = cursor.getColumnIndex("equipment_name");
		rowTitle.setText(cursor.getString(rowTitleColumn));
		
		TextView rowId = ((TextView) view.getTag(R.id.text_row_id));
		int rowIdColumn = cursor.getColumnIndex("_id");
		rowId.setText(cursor.getString(rowIdColumn));

		return view;
	}

}
