package com.brasarex.routine;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/***********************************************************
 * Handle the user's click on a routine in a list. This 
 * starts the RoutineDisplay Activity with a Bundle
 * containing the _id of the routine that is being displayed.
 ***********************************************************/
@SuppressWarnings("deprecation")
class RoutineItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final RoutineList list;
	
	RoutineItemClickListener(RoutineList list) {
		this.list = list;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView av, View v, int pos, long id) {
		// Each adapter item is a cursor positioned on the clicked row. Its _id column is passed on
		// as a string.
		Cursor c = (Cursor) av.getItemAtPosition(pos);
		String itemId = c.getString(c.getColumnIndex("_id"));
		
		Bundle b = new Bundle();
		b.putString("_id", itemId);
		Intent myIntent = new Intent(list, RoutineDisplayDSLVv2.class);
		myIntent.putExtras(b);
		// The result comes back to list under request code 250.
		list.startActivityForResult(myIntent, 250);
	}
}
