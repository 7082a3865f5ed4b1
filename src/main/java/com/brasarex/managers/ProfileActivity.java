/*
 * Shows the current profile and lets the user switch, create, edit, clear or delete profiles.
 * refreshProfile writes the current profile's name into a button and its id into that button's
 * content description, and the edit and delete handlers read the id back with Integer.parseInt, so
 * refreshProfile must run before them and after any profile change. Editing runs in ProfileEdit
 * under request code 1200, and a successful result refreshes the button.
 */
package com.brasarex.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.util.ArrayList;

public class ProfileActivity extends Activity {
	
	Button profileNameButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		profileNameButton = (Button) findViewById(R.id.profile_spinner_name);
		
		refreshProfile();
	}
	
	final void refreshProfile() {
		
		UserProfile profile = GymUtils.getCurrentProfile(getBaseContext());
		profileNameButton.setText(profile.getName());
		profileNameButton.setContentDescription(Integer.toString(profile.getProfileId()));
	}
	
	public void onProfileClick(View view) {
		
		UserProfile profile = GymUtils.getCurrentProfile(getBaseContext());
		
		Integer entryId;
		Integer currentPosition = 0;
		
		// names and ids are filled in step, ordered by profile_identifier, so index n of each list
		// refers to the same profile.
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		
		
		Cursor cursor = null;
		
		try {
			
			cursor = managedQuery(
					Database.profileUri,
					new String[] { "name", "profile_identifier" },
					null,
					null,
					"profile_identifier ASC"
			);
			
			if ( cursor != null && cursor.moveToFirst() ) {
				
				while ( ! cursor.isAfterLast() ) {
					String entryName = 			cursor.getString(cursor.getColumnIndex("name"));
					entryId = 					cursor.getInt(cursor.getColumnIndex("profile_identifier"));
					
					names.add(entryName);
					ids.add(entryId);
					
					// currentPosition stays 0 if the current profile is not listed; ids 0, 3 and 7
					// with current profile 3 give position 1.
					if ( entryId == profile.getProfileId() ) currentPosition = ids.size() - 1;
					
					cursor.moveToNext();
				}
			}
			
		} catch ( Exception ex ) {
			// A failed query shows no dialog.
			return;
		}
		
		if ( names.size() < 0 || ids.size() < 0 || names.size() != ids.size() ) return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.profile_field_action_choose)
		.setSingleChoiceItems(names.toArray(new String[names.size()]), currentPosition, new ProfileChoiceListener(this, names, ids));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void onEditProfileClick(View view) {
		
		switch ( view.getId() ) {
			case R.id.profile_button_edit_profile:
				
				Bundle b = new Bundle();
				Intent i = new Intent(view.getContext(), ProfileEdit.class);
				
				// Editing passes the id and name shown on the button.
				b.putInt("key_profile_id", Integer.parseInt(profileNameButton.getContentDescription().toString()));
				b.putString("key_profile_name", profileNameButton.getText().toString());
				
				i.putExtras(b);
				startActivityForResult(i, 1200);
				break;
				
			case R.id.profile_button_new_profile:
				
				// A new profile starts ProfileEdit with no extras.
				Intent j = new Intent(view.getContext(), ProfileEdit.class);
				startActivityForResult(j, 1200);
				break;
		}
	}
	
	public void onClearProfileClick(View view) {
		
		SpannableString message = new SpannableString(getString(R.string.profile_clear_warning));
		
		AlertDialog dialog = new AlertDialog
						   	.Builder(this)
							.setTitle(R.string.profile_field_action_clear)
							.setMessage(message)
							.setNegativeButton(
									R.string.gen_dialog_cancel_buttontext,
									new ProfileDismissListener(this)
							)
							.setPositiveButton(
									R.string.gen_dialog_ok_buttontext,
									new ProfileResetListener(this)
							)
							.create();
		
		dialog.show();
	}
	
	public void onDeleteProfileClick(View view) {
		
		// Profile 0 cannot be deleted; the check uses the id stored by refreshProfile.
		if ( Integer.parseInt(profileNameButton.getContentDescription().toString()) == 0 ) {
			GymUtils.showToast(this, getString(R.string.profile_delete_default_warning));
			return;
		}
		
		SpannableString message = new SpannableString(getString(R.string.profile_delete_warning));
		
		AlertDialog dialog = new AlertDialog
						   	 .Builder(this)
					   		 .setTitle(R.string.profile_field_action_delete)
					   		 .setMessage(message)
					   		 .setNegativeButton(
					   				 R.string.gen_dialog_cancel_buttontext,
					   				 new ProfileCancelListener(this)
					   		 )
					   		 .setPositiveButton(
					   				 R.string.gen_dialog_ok_buttontext,
					   				 new ProfileDeleteListener(this)
					   		 )
					   		 .create();
		
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Checked before the request code, so a child asking to go home closes this screen as
		// well.
		if ( resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex") ) {
			onHomeClick(new View(this));
		} else if ( requestCode == 1200 && resultCode == RESULT_OK && data != null ) {
			// Reloads the name and id after ProfileEdit returns successfully.
			refreshProfile();
		}
	}
	
	public void onHomeClick(View view) {
		
		// The Brasarex extra lets the calling screen recognise a request to return home.
		Intent i = new Intent();
		i.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, i);
		finish();
		
	}

}
