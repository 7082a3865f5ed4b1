/*
 * Turns a tap on an equipment list row into a delete confirmation dialog. It reads the row's id
 * and name from the cursor at the tapped position and hands them to the confirm listener, which
 * runs the usage checks and the deletion. The cancel listener does nothing.
 */
package com.brasarex.managers;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brasarex.R;

class EquipmentItemClickListener implements AdapterView.OnItemClickListener {

	final EquipmentManager manager;
	
	EquipmentItemClickListener(EquipmentManager equipmentManager) {
		this.manager = equipmentManager;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long longId) {

		// The adapter item is its cursor moved to the tapped position, so the reads below take
		// that row's values.
		Cursor cursor = (Cursor) list.getItemAtPosition(pos);

		// Delete confirmation prompt
		final int id = cursor.getInt(cursor.getColumnIndex("_id"));
		final String equipmentName = cursor.getString(cursor.getColumnIndex("equipment_name"));
		LayoutInflater factory = LayoutInflater.from(manager);

		final View entryView = factory.inflate(R.layout.dialog_text_alpha_pad_content, null);
		// The prompt text view is found by its tag, not its id, inside the inflated dialog layout.
		final TextView passwordPrompt = (TextView) entryView.findViewWithTag("text_view_content");
		passwordPrompt.setText("Delete " + equipmentName + "?");
		AlertDialog alert = new AlertDialog.Builder(manager)
				.setView(entryView)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, 
						new EquipmentDeleteClickListener(this, equipmentName, id))
  	    		.setNegativeButton(R.string.gen_dialog_cancel_buttontext, 
  	    				new EquipmentDeleteCancelListener(this))
  	    		.create();

		alert.show();
	}

}
