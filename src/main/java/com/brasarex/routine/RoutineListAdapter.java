/*
 * Binds rows of a routines cursor to routines_list_row views, showing the title, the description
 * rendered from HTML, the difficulty and the _id. It picks the arrow icon by whether the favorite
 * column is null. getView is overridden to fill every view itself, moving the cursor kept from the
 * constructor to each row. Child views are cached as tags on the row view, keyed by their own ids,
 * so recycled rows skip findViewById.
 */
package com.brasarex.routine;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brasarex.R;

public class RoutineListAdapter extends SimpleCursorAdapter implements Filterable {
	private LayoutInflater inflater;
	/**
	 * getView reads only this cursor, the one passed to the constructor.
	 */
	private Cursor cursor;
	
	public RoutineListAdapter(Context c, int layout, Cursor cursor, String[] from, int[] to) {
		super(c, layout, cursor, from, to);
		this.cursor = cursor;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.routines_list_row, parent, false);
			
			// The keyed setTag needs resource ids as keys, and the view ids serve as those keys.
			convertView.setTag(R.id.text_rtrow_title, convertView.findViewById(R.id.text_rtrow_title));
			convertView.setTag(R.id.text_rtrow_description, convertView.findViewById(R.id.text_rtrow_description));
			convertView.setTag(R.id.text_rtrow_difficulty, convertView.findViewById(R.id.text_rtrow_difficulty));
			convertView.setTag(R.id.text_rtrow_id, convertView.findViewById(R.id.text_rtrow_id));
			convertView.setTag(R.id.iv_rtn_row_arrow, convertView.findViewById(R.id.iv_rtn_row_arrow));
		}
		
		// One cursor serves every row and stays on whichever row was read last, so it has to be
		// moved to this position first.
		cursor.moveToPosition(position);
		
		TextView name = (TextView) convertView.getTag(R.id.text_rtrow_title);
		int i = cursor.getColumnIndex("title_routine");
		name.setText(cursor.getString(i));
		
		TextView description = (TextView) convertView.getTag(R.id.text_rtrow_description);
		i = cursor.getColumnIndex("description");
		// The description is parsed as HTML, so markup in the stored text shows as formatting.
		description.setText(Html.fromHtml(cursor.getString(i)));
		
		TextView difficulty = (TextView) convertView.getTag(R.id.text_rtrow_difficulty);
		i = cursor.getColumnIndex("difficulty");
		difficulty.setText(cursor.getString(i));
		
		TextView id = (TextView) convertView.getTag(R.id.text_rtrow_id);
		i = cursor.getColumnIndex("_id");
		id.setText(cursor.getString(i));
		
		ImageView arrow = (ImageView) convertView.getTag(R.id.iv_rtn_row_arrow);
		String favorite = cursor.getString(cursor.getColumnIndex("favorite"));
		// Any non-null favorite value selects the blue arrow; only null gives the dark one.
		if(favorite==null) {
			arrow.setImageResource(R.drawable.dropdown_ic_arrow_normal_holo_dark_alex);
		} else {
			arrow.setImageResource(R.drawable.dropdown_ic_arrow_normal_blue_alex);
		}
		return convertView;
	}
}
