/*
 * Opens the action list for a routine when its row is long-pressed. It reads the _id, title,
 * description and difficulty from the cursor row that the adapter returns for that position.
 */
package com.brasarex.routine;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/***********************************************************
 * Open the Action list when a routine is long-clicked.
 ***********************************************************/
class RoutineLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final RoutineList list;
	
	RoutineLongClickListener(RoutineList list) {
		this.list = list;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView av, View v, int pos, long id) {
		// The adapter's item must be a Cursor already positioned on the pressed row.
		Cursor c = (Cursor) av.getItemAtPosition(pos);
		String itemId = c.getString(c.getColumnIndex("_id"));
		String itemName = c.getString(c.getColumnIndex("title_routine"));
		String itemDesc = c.getString(c.getColumnIndex("description"));
		String itemDiff = c.getString(c.getColumnIndex("difficulty"));
		
		list.showRoutineActions(itemId, itemName, itemDesc, itemDiff);
		// Returning true consumes the long press, so no normal item click follows it.
		return true;
	}

}
