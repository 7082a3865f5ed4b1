/*
 * Activity that creates a new user profile or edits an existing one, depending on whether a
 * profile id and name come in through the launching intent or the saved state. loadProfile fills
 * the form from the matching profile row, and the birthday and gender buttons open a date picker
 * and a gender list. onConfirmClick checks the name and folds the two height fields into one
 * stored integer. It then either inserts a profile along with default benchmark exercises or
 * updates the existing row. Cancel, confirm and home each finish with a different result, so the
 * caller can tell them apart.
 */
package com.brasarex.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.DatePickerDialog2;

import java.util.Calendar;

/**
 * Add/Edit user profile for the application
 */
public class ProfileEdit extends Activity {

	EditText nameEdit = null;
	Button birthdayButton = null;
	Button genderButton = null;
	Button heightMajorButton = null;
	Button heightMinorButton = null;
	EditText heightMajorEdit = null;
	EditText heightMinorEdit = null;
	
	/**
	 * rowId is matched against profile_identifier in the queries; null means a new profile, and
	 * edit mode needs both it and profileName.
	 */
	private Integer rowId = null;
	private String profileName = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_edit);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get necessary views
		nameEdit = (EditText) findViewById(R.id.et_profile_name_value);
		birthdayButton = (Button) findViewById(R.id.edit_profile_birthday_spinner);
		genderButton = (Button) findViewById(R.id.edit_profile_gender_spinner);
		heightMajorButton = (Button) findViewById(R.id.btn_edit_profile_height_major);
		heightMinorButton = (Button) findViewById(R.id.btn_edit_profile_height_minor);
		heightMajorEdit = (EditText) findViewById(R.id.et_profile_height_major);
		heightMinorEdit = (EditText) findViewById(R.id.et_profile_height_minor);
		
		// Get passed-in profile id
		if(savedInstanceState == null){
			// Intent extras are read only on first creation; after recreation the values come from
			// onSaveInstanceState instead.
			Bundle extras = getIntent().getExtras();
			if(extras != null){
				if(extras.containsKey("key_profile_id")){
					rowId = extras.getInt("key_profile_id");
				}
				if(extras.containsKey("key_profile_name")){
					profileName = extras.getString("key_profile_name");
				}
			}
		} else {
			if(savedInstanceState.containsKey("mRowId")) {
				rowId = savedInstanceState.getInt("mRowId");
			}
			if(savedInstanceState.containsKey("mProfile")) {
				profileName = savedInstanceState.getString("mProfile");
			}
			
		}
		
		loadProfile();
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate){
		super.onSaveInstanceState(outstate);
		// Only non-null values are saved, so a new-profile screen is restored as a new profile.
		if(rowId != null) outstate.putInt("mRowId", rowId);
		if(profileName != null) outstate.putString("mProfile", profileName);
	}

	
	/** Fill out profile fields */
	private void loadProfile(){

		// Unit labels are set before the lookup, so they appear in both add and edit modes.
		heightMajorButton.setText(GymUtils.getHeightUnit(this, false, true));
		heightMinorButton.setText(GymUtils.getHeightUnit(this, true, false));
		
		if(rowId != null && profileName != null){

			String id = Integer.toString(rowId);
			// The profile is matched on identifier and name together.
			Cursor update = managedQuery(Database.profileUri, null, "profile_identifier == ? AND " 
										+ "name == ?",
										new String[]{id, profileName}, null);

			if(update != null && update.moveToFirst()){
				String birthday = update.getString(update.getColumnIndex("birthday"));
				String gender = update.getString(update.getColumnIndex("gender"));
				String heightString = update.getString(update.getColumnIndex("future2"));
				
				nameEdit.setText(profileName);
				if(birthday != null && !birthday.equals("")){
					birthdayButton.setText(birthday);
				}
				if(gender != null && !gender.equals("")){
					genderButton.setText(gender);
				}
				// Height is stored as one integer in the "future2" column. English units split it
				// with splitInches and other unit systems with splitHundreds; an empty value shows
				// zeros.
				if(heightString != null && !heightString.equals("")){					
					int[] split = null;
					
					if(GymUtils.getUnitSystem(this).equals(getString(R.string.units_english))){
						split = GymUtils.splitInches(Integer.parseInt(heightString));
					} else {
						split = GymUtils.splitHundreds(Integer.parseInt(heightString));
					}

					heightMajorEdit.setText(Integer.toString(split[0]));
					heightMinorEdit.setText(Integer.toString(split[1]));
				} else {
					heightMajorEdit.setText("0");
					heightMinorEdit.setText("0");
				}
			
			} else {
				// A missing profile row ends the activity with an error toast instead of showing
				// an empty edit form.
				GymUtils.showToast(this, getString(R.string.err_database_database));
				this.finish();
			}

		}
	}
	
	/** Click birthday launches a DatePickerDialog */
	public void onBirthdayClick(View view){

		Calendar c = Calendar.getInstance();
		String buttonText = birthdayButton.getText().toString();
		// A button that still shows its placeholder means no birthday is set, so the picker opens
		// at today's date; otherwise the button text is parsed into year, month and day.
		if(!buttonText.equals(getString(R.string.profile_field_birthday))){
			int[] dateInteger = GymUtils.parseDate(buttonText);
			c.set(Calendar.YEAR, dateInteger[0]);
			c.set(Calendar.MONTH, dateInteger[1]);
			c.set(Calendar.DAY_OF_MONTH, dateInteger[2]);
		}

		new DatePickerDialog2(this, getString(R.string.profile_field_birthday_dialog_title),
							  c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
							  new ProfileEditValueListener(this)).show();
	
	}
							  
	/** Click gender launches a Gender dialog */
	public void onGenderClick(View view){

		final String[] genderArray = getResources().getStringArray(R.array.gender_array);

  	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
  	    builder.setTitle(R.string.gender_prompt);
  	    
  	    builder.setItems(genderArray, new ProfileEditItemListener(this, genderArray))
  	    	   .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new EditDismissListener(this));
  	
  	    AlertDialog alert = builder.create();
  	    alert.show();
  	
	}

	/**
	 * Takes the highest profile_identifier and adds one, so existing identifiers 0, 1 and 4 give
	 * 5; with no profiles at all it returns -1.
	 */
	private int nextProfileIdentifier() {
		Cursor cursor = managedQuery(Database.profileUri, null, null, null, 
				"profile_identifier ASC");
		int id;
		if(cursor != null && cursor.moveToLast()){
			id = cursor.getInt(cursor.getColumnIndex("profile_identifier"));
			id++;
		} else {
			id = -1;
		}
		return id;
	}

	
	/** Click height shows that units are set up elsewhere */
	public void onHeightClick(View view){
		GymUtils.showToast(this, getString(R.string.profile_err_unit_setup));
	}
	
	/** Shared cancel action */
	public void onCancelClick(View view){
		setResult(RESULT_CANCELED);
		this.finish();
	}
	
	/** Shared confirm action that attempts to save new/edited profiles */
	public void onConfirmClick(View view){

		String nameString = nameEdit.getText().toString();
		String birthdayString = birthdayButton.getText().toString();
		String genderString = genderButton.getText().toString();
		String heightMajor = heightMajorEdit.getText().toString();
		String heightMinor = heightMinorEdit.getText().toString();
		
		// default values
		if(birthdayString.equals(getString(R.string.profile_field_birthday))){
			// A placeholder still on a button is saved as an empty string; gender below is handled
			// the same way.
			birthdayString = "";
		}
		if(genderString.equals(getString(R.string.profile_field_gender))){
			genderString = "";
		}
		// Empty height fields count as zero before they are parsed.
		if(heightMajor == null || heightMajor.equals("")) heightMajor = "0";
		if(heightMinor == null || heightMinor.equals("")) heightMinor = "0";
		
		// combine height major and minor
		int heightInt = 0;
		// Metric heights are combined in hundreds and every other unit system in feet and inches,
		// matching the split done in loadProfile.
		if(GymUtils.getUnitSystem(this).equals(getString(R.string.units_metric))){
			heightInt = GymUtils.combineHundreds(Integer.parseInt(heightMajor), Integer.parseInt(heightMinor));
		} else {
			heightInt = GymUtils.combineFeetInches(Integer.parseInt(heightMajor), Integer.parseInt(heightMinor));
		}
		
		// don't allow same name profiles
		if(!isNameValid(nameString)) return;
		
		ContentValues event = new ContentValues();
		
		// For a new profile, the identifier is computed before the insert, and rowId takes the new
		// row's last path segment only when it is positive.
		if(rowId == null){
			int ientifier = nextProfileIdentifier();
			event.put("profile_identifier", ientifier);
			event.put("name", nameString);
			event.put("birthday", birthdayString);
			event.put("gender", genderString);
			event.put("future2", Integer.toString(heightInt));
			
			Uri row = this.getContentResolver().insert(Database.profileUri, event);
			int insertId = Integer.parseInt(row.getLastPathSegment());
			if(insertId > 0) rowId = insertId;
			
			// The default benchmark exercises are tied to the new profile_identifier, not to the
			// row id.
			insertDefaultExercises(ientifier);
			
		} else {
			
			// The edit path looks up the row _id by identifier; moveToLast takes the last match if
			// several rows share it.
			Cursor lookup = managedQuery(Database.profileUri, 
					new String[]{"_id"},
					"profile_identifier == ?", 
					new String[]{Integer.toString(rowId)}, 
					null);
			
			if(lookup != null && lookup.moveToLast()){
				
				int id = lookup.getInt(lookup.getColumnIndex("_id"));
				Uri updateUri = ContentUris.withAppendedId(Database.profileUri, id);

				event.put("name", nameString);
				event.put("birthday", birthdayString);
				event.put("gender", genderString);
				event.put("future2", Integer.toString(heightInt));
				this.getContentResolver().update(updateUri, event, null, null);
				
				// is this call necessary here?
				GymUtils.saveCurrentProfile(this.getBaseContext(), nameString, rowId);
				
			}
			
		}
		
		// This result has no "Brasarex" extra, so the caller can tell it apart from a home click.
		Intent backToMain = new Intent();

		this.setResult(RESULT_OK, backToMain);
		this.finish();
	}

	/**
	 * One ContentValues object is reused and cleared between inserts, so no column carries over
	 * from the previous exercise.
	 */
	private void insertDefaultExercises(int profileId){

		String profileStringId = Integer.toString(profileId);
		
		ContentValues values = new ContentValues();
		values.put("profile_identifier", profileStringId);
		values.put("title_exercise", "Bench Press");
		values.put("type_exercise", "Pectorals");
		this.getContentResolver().insert(Database.progressBenchmarkUri, values);
		
		values.clear();
		values.put("profile_identifier", profileStringId);
		values.put("title_exercise", "Squat");
		values.put("type_exercise", "Front Thighs");
		this.getContentResolver().insert(Database.progressBenchmarkUri, values);
		
		values.clear();
		values.put("profile_identifier", profileStringId);
		values.put("title_exercise", "Curl with Barbell");
		values.put("type_exercise", "Biceps");
		this.getContentResolver().insert(Database.progressBenchmarkUri, values);
		
		values.clear();
		values.put("profile_identifier", profileStringId);
		values.put("title_exercise", "Pushdown");
		values.put("type_exercise", "Triceps");
		this.getContentResolver().insert(Database.progressBenchmarkUri, values);
		
		values.clear();
		values.put("profile_identifier", profileStringId);
		values.put("title_exercise", "Cable Row");
		values.put("type_exercise", "Lats");
		this.getContentResolver().insert(Database.progressBenchmarkUri, values);
	}
	
	/**
	 * Empty names are rejected. For a new profile, any row with the same name is a conflict, while
	 * an edit conflicts only with rows of a different identifier, so a profile can keep its own
	 * name.
	 */
	private boolean isNameValid(String name){

		if(name == null || name.contentEquals("")){
			GymUtils.showToast(this, getString(R.string.profile_err_empty_profile_name));
			return false;
		} else {
			if(rowId == null){
				Cursor cursor = managedQuery(Database.profileUri,
						null,
						"name == ?",
						new String[]{name},
						null);
				if(cursor != null && cursor.moveToFirst()){
					GymUtils.showToast(this, getString(R.string.profile_err_existing_profile_name));
					return false;
				}
			} else {
				Cursor cursor = managedQuery(Database.profileUri,
						null,
						"name == ? AND " + 
						"profile_identifier != ?",
						new String[]{name, Integer.toString(rowId)},
						null);
				if(cursor != null && cursor.moveToFirst()){
					GymUtils.showToast(this, getString(R.string.profile_err_existing_profile_name));
					return false;
				}
			}

		}
		return true;
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// pass a home click result further back
		if(resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex")){
			// A child activity that finished through its home button sets this extra; this
			// activity then finishes the same way, so the home click travels further back.
			onHomeClick(new View(this));
		}
		
	}


	/** Enact home button onClick */
	public void onHomeClick(View view){
		
		// This is the same extra that onActivityResult checks; the confirm result sends an intent
		// without it.
		Intent intent = new Intent();
		intent.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, intent);
		this.finish();

	}
	
}
