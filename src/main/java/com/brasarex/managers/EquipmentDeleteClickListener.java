/*
 * Runs when the user confirms deleting a custom equipment item. It first queries for exercises
 * that use the equipment by name; if any exist, it lists their titles in a toast and stops.
 * Otherwise it removes the name from the current profile's equipment filter and then deletes the
 * equipment row by id. All queries and updates go through the manager activity held by the owning
 * click listener.
 */
package com.brasarex.managers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

class EquipmentDeleteClickListener implements
		DialogInterface.OnClickListener {
	final EquipmentItemClickListener owner;
	private final String equipmentName;
	private final int equipmentId;

	EquipmentDeleteClickListener(EquipmentItemClickListener owner, String equipmentName, int id) {
		this.owner = owner;
		this.equipmentName = equipmentName;
		this.equipmentId = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// check that no exercises still use this type
		try{

			Cursor exercisesWithEquipment = owner.manager.managedQuery(Database.exercisesUri, null, 
					"equipment == ?", 
					new String[]{equipmentName},
					null);
			// Titles are joined with ", " and no trailing separator, so three matches give "A, B,
			// C".
			if(exercisesWithEquipment != null && exercisesWithEquipment.moveToFirst()){

				String titleList = "";
				while(!exercisesWithEquipment.isAfterLast()){
					titleList += exercisesWithEquipment.getString(exercisesWithEquipment
							.getColumnIndex("title_exercise"));
					exercisesWithEquipment.moveToNext();
					if(!exercisesWithEquipment.isAfterLast()){
						titleList += ", ";
					}
				}
				
				GymUtils.showToast(owner.manager, 
						owner.manager.getString(R.string.equip_manager_err_equip_used) + " " + titleList);
				return;
			} else {
				// no exercises with equipment found, delete
			}

		} catch(Exception e){
			// ignore error
		}
		
		// remove equip locally if present in filter (degenerate case)
		try{
			// The profile row is matched on both the identifier and the name of the saved current
			// profile.
			UserProfile profile = GymUtils.getCurrentProfile(owner.manager.getBaseContext());
			Cursor name = owner.manager.managedQuery(Database.profileUri, null, 
					"profile_identifier == ? AND " + 
					"name == ?",
					new String[]{Integer.toString(profile.getProfileId()), profile.getName()}, null);
	
			if(name != null && name.moveToFirst()){
	
				String filterList = name.getString(name.getColumnIndex("filter_equipment"));
				// contains is a substring test, so a filter holding a longer name that includes
				// this one also enters here; the exact comparison below keeps such entries.
				if(filterList != null && !filterList.equals("") 
						&& filterList.contains(equipmentName)){
					
					// Rebuilds the comma list without exact matches. With the filter
					// "Bar,Cable,Bench" and the name "Cable", revised becomes "Bar,Bench" once the
					// trailing comma is cut; if the name was the only entry, the result is empty.
					String[] filters = filterList.split(",");
					String revised = "";
					for(int index = 0; index < filters.length; index++){
						if(!equipmentName.equals(filters[index])){
							revised = revised + filters[index] + ",";
						}
					}
					if(revised.length() > 0){
						revised = revised.substring(0, revised.length() - 1);
					}
					
					// The update targets the profile's row _id, not its profile_identifier.
					int profileId = name.getInt(name.getColumnIndex("_id"));
					Uri profileUri = ContentUris.withAppendedId(
							Database.profileUri, profileId);
					
					ContentValues values = new ContentValues();
					values.put("filter_equipment", revised);
					owner.manager.getContentResolver().update(profileUri, values, null, null);
					
				}
			}
			
		} catch (Exception e){
			// ignore error
		}
		
		// all checks pass so delete
		Uri deleteUri = ContentUris.withAppendedId(Database.customEquipmentUri, equipmentId);
		// Deletion uses the equipment's row id in the custom equipment table, while the checks
		// above matched on its name.
		owner.manager.getContentResolver().delete(deleteUri, null, null);

	}
}
