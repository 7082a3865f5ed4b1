/*
 * Lists user-defined equipment from the custom equipment table, sorted by name, and lets the user
 * add new names. onAddClick inserts a name only after it passes a character check and matches
 * neither a built-in equipment name nor an existing custom one.
 */
package com.brasarex.managers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

public class EquipmentManager extends Activity {
	
	private ListView listView;
	/**
	 * Built at construction with a reference to this activity and attached to the list in
	 * onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new EquipmentItemClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_manager);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		listView = (ListView) findViewById(R.id.lv_equipman);
		listView.setOnItemClickListener(itemClickListener);
		
		loadEquipmentList();
	}
	
	private void loadEquipmentList() {
		
		Cursor cursor;
		
		try {
			cursor = this.managedQuery(
					Database.customEquipmentUri,
					null,
					null,
					null,
					"equipment_name ASC"
			);
			
			// A null cursor or a failed query leaves the list without an adapter.
			if ( cursor == null ) return;
			
		} catch ( Exception ex ) {
			return;
		}
		
		// Each row shows equipment_name and carries _id in a second view.
		String[] from = new String[] { 
				"equipment_name",
				"_id"
		};
		
		int[] to = new int[] { 
				R.id.text_row_title,
				R.id.text_row_id
		};
		
		EquipmentCursorAdapter adapter = new EquipmentCursorAdapter(
				this,
				R.layout.equipment_manager_row,
				cursor,
				from,
				to
		);
		
		listView.setAdapter(adapter);
	}
	
	public void onAddClick(View view) {
		
		EditText titleEditText = (EditText) findViewById(R.id.et_equipman_add);
		
		if ( titleEditText.getText() == null ) {
			GymUtils.showToast(this, getString(R.string.equip_manager_err_empty_title));
			return;
		}
		
		String itemName = titleEditText.getText().toString();
		
		if ( itemName.equals("") ) {
			GymUtils.showToast(this, getString(R.string.equip_manager_err_empty_title));
			return;
		}
		
		// Only letters, digits, spaces and . - _ : ( ) [ ] pass, so Bench (flat) is accepted and
		// Bench/flat is rejected.
		if ( itemName.matches("^[a-zA-Z0-9\\.\\-_:()\\[\\] ]+$") == false ) {
			GymUtils.showToast(this, getString(R.string.equip_manager_err_allowed_chars));
			return;
		}
		
		String[] defaultList = getResources().getStringArray(R.array.equipment_array);
		// The built-in names are copied one slot up so slot 0 holds the check-all label, which is
		// reserved as well; the comparisons are exact and case-sensitive.
		CharSequence[] defaultItems = new CharSequence[defaultList.length+1];
		defaultItems[0] = 							getString(R.string.equipment_check_all);
		System.arraycopy(defaultList, 0, defaultItems, 1, defaultList.length);
		
		for ( int i = 0; i < defaultItems.length; ++i ) {
			if ( defaultItems[i].equals(itemName) ) {
				GymUtils.showToast(this, getString(R.string.equip_manager_err_existing_item));
				return;
			}
		}
		
		// If this query throws, the custom-name duplicate check is skipped and the insert below
		// still runs.
		try {
			Cursor cursor = this.managedQuery(
					Database.customEquipmentUri,
					null,
					null,
					null,
					"equipment_name ASC"
			);
			
			if ( cursor != null && cursor.moveToFirst() ) {
				while ( ! cursor.isAfterLast() ) {
					
					String equipName = cursor.getString(cursor.getColumnIndex("equipment_name"));
					if ( equipName.equals(itemName) ) {
						GymUtils.showToast(this, getString(R.string.equip_manager_err_existing_item));
						return;
					}
					
					cursor.moveToNext();
				}
			}
			
		} catch ( Exception ex ) {
		}
		
		ContentValues insertEquip = new ContentValues();
		insertEquip.put("equipment_name", itemName);
		
		// The row is inserted through the content resolver with only its name set.
		getContentResolver().insert(Database.customEquipmentUri, insertEquip);
	}
	
	public void onHomeClick(View view) {
		
		Intent i = new Intent();
		i.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, i);
		finish();
	}

}
