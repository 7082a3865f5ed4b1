/*
 * Adapts a list of FolderSummary objects for a ListView, using one routines_folder_row view per
 * entry that shows the folder name, routine count, identifier and database id. Recycled views are
 * reused when supplied, and each item id is simply its position.
 */
package com.brasarex.routine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasarex.R;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Untyped list: every element must be a FolderSummary or getView throws ClassCastException.
	 * The caller's list is kept, not copied.
	 */
	private ArrayList items;
	
	public FolderListAdapter(Context c, ArrayList items) {
		inflater = LayoutInflater.from(c);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) {
			// Inflated with no parent, so layout params from the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.routines_folder_row, null);
		}
		
		FolderSummary i = (FolderSummary) items.get(position);
		
		// A null entry skips binding and returns the view as it is.
		if(i!=null) {
			TextView tvTitle = (TextView) convertView.findViewById(R.id.text_rtrow_title);
			TextView tvCount = (TextView) convertView.findViewById(R.id.text_rtrow_count);
			TextView tvId = (TextView) convertView.findViewById(R.id.text_rtrow_identifier);
			TextView tvDbId = (TextView) convertView.findViewById(R.id.text_rtrow_db_id);
			// Each TextView is null-checked, so the layout may leave out any of the four fields.
			if(tvTitle!=null) tvTitle.setText(i.name);
			if(tvCount!=null) tvCount.setText(Integer.toString(i.routineCount));
			if(tvId!=null) tvId.setText(Integer.toString(i.identifier));
			if(tvDbId!=null) tvDbId.setText(Integer.toString(i.id));
		}
		
		return convertView;
	}

}
