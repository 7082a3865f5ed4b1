/*
 * Deletes custom equipment rows whose name equals a built-in name from the equipment_array
 * resource. It first loads every custom name and id into two parallel lists, sorted by name, then
 * looks up each built-in name in the name list and deletes the row with the matching id.
 */
package com.brasarex;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

class RemoveEquipmentRunnable implements Runnable {
	
	final BrasaRex brasaRex;
	
	RemoveEquipmentRunnable(BrasaRex brasaRex) {
		this.brasaRex = brasaRex;
	}

	@Override
	public void run() {
		String[] equipmentList = brasaRex.getResources().getStringArray(R.array.equipment_array);
		ArrayList<String> CustomEquipmentList = new ArrayList<String>();
		ArrayList<Integer> CustomEquipmentIds = new ArrayList<Integer>();
		// Query errors are swallowed, leaving both lists empty so the removal step does nothing.
		try {
			final Cursor ee = brasaRex.managedQuery(
					Database.customEquipmentUri, null, null, null, "equipment_name" + " ASC");
			if ((ee != null) && (ee.moveToFirst())) {
				while (!ee.isAfterLast()) {
					// Each name and id are added together, so the same index in both lists refers
					// to one row.
					int iEquipIdx = ee.getColumnIndex("equipment_name");
					CustomEquipmentList.add(ee.getString(iEquipIdx));
					int iEquipId = ee.getColumnIndex("_id");
					CustomEquipmentIds.add(ee.getInt(iEquipId));

					ee.moveToNext();
				}
			}
		} catch (Exception e) {
		}
		// remove custom entries that duplicate built-in equipment
		if (CustomEquipmentList.size() >= 1) {
			for (int iIndex = 0; iIndex < equipmentList.length; iIndex++) {
				// indexOf returns the first custom entry with that name, so each built-in name
				// removes at most one row per run.
				int iFoundItemIndex = CustomEquipmentList.indexOf(equipmentList[iIndex]);
				if (iFoundItemIndex != -1) {
					Uri equipmentUri = ContentUris.withAppendedId(
							Database.customEquipmentUri, CustomEquipmentIds.get(iFoundItemIndex));
					brasaRex.getContentResolver().delete(equipmentUri, null, null);
				}
			}
		}

	}

}
