package com.brasarex.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brasarex.Database;
import com.brasarex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//	Activity to add, edit and delete a routine. An intent extra with key "_id" selects
//	the routine to edit; without it the activity creates a new routine. The extra
//	"identifier" tells which folder the routine belongs to.
//	On save the activity returns an Intent with the routine ID, name, difficulty and
//	description.
public class RoutineEdit extends Activity{
	
	/** 	Routine ID, null indicates a new routine with the activity.  */
	private Integer routineId = null;
	/** 	Folder the routine is added to or edited from, saved across restarts */	
	private Integer folderIdentifier = null;
	EditText mEtTitle;
	private EditText mEtDescription;
	private Spinner spinDiffi; 	
	private CheckBox mCbSun,mCbMon,mCbTue,mCbWed,mCbThu,mCbFri,mCbSat,mCbAny;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		//	 The UI views have to be initialized before any interface update routine can be called.
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.routine_edit);		
		// Volume keys adjust media volume while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Bundle dumpBundle = getIntent().getExtras();
		
		// Initializes UI views
		mEtTitle = (EditText) findViewById(R.id.txt_add_routine_title);
		mEtDescription = (EditText) findViewById(R.id.txt_add_routine_body);
		spinDiffi = (Spinner) findViewById(R.id.button_add_routine_difficulty);
		mCbSun = (CheckBox) findViewById(R.id.check_box_rtedit_sunday);
		mCbMon = (CheckBox) findViewById(R.id.check_box_rtedit_monday);
		mCbTue = (CheckBox) findViewById(R.id.check_box_rtedit_tuesday);
		mCbWed = (CheckBox) findViewById(R.id.check_box_rtedit_wednesday);
		mCbThu = (CheckBox) findViewById(R.id.check_box_rtedit_thursday);
		mCbFri = (CheckBox) findViewById(R.id.check_box_rtedit_friday);
		mCbSat = (CheckBox) findViewById(R.id.check_box_rtedit_saturday);
		mCbAny = (CheckBox) findViewById(R.id.check_box_rtedit_anyday);

		// On a restart, only the saved state is read and the intent extras are ignored. The saved
		// key for the folder is "folderIdentifier", while the intent key is "identifier".
		if (savedInstanceState == null ) {
			// Variable "_id" is the determination of edit vs. add
			if (dumpBundle != null) {
				//	We expect the following contents:
				//	key=_id, type=int, nullable
				//	key=identifier, type=int, nullable
				if (dumpBundle.containsKey("_id"))
					routineId = dumpBundle.getInt("_id");
				if (dumpBundle.containsKey("identifier")) 
					folderIdentifier = dumpBundle.getInt("identifier");				
			}
		} else {
			// Restore the values saved in onSaveInstanceState
			if (savedInstanceState.containsKey("folderIdentifier")) {
				folderIdentifier = savedInstanceState.getInt("folderIdentifier");				
			}
			if (savedInstanceState.containsKey("_id"))
				routineId = savedInstanceState.getInt("_id");	
		}

		ArrayAdapter<CharSequence> spinAdapt = ArrayAdapter.createFromResource(this,R.array.difficulties_array,R.layout.spinner_item);
		spinAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDiffi.setAdapter(spinAdapt);
		
		bindBodyTouchListener();
		loadRoutine();	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Values are only stored when they are set, and onCreate leaves a field null when its key
		// is absent. That is how a new routine stays "new" across restarts.
		if (folderIdentifier != null)	
			outState.putInt("folderIdentifier", folderIdentifier);
		if (routineId != null)
			outState.putInt("_id", routineId);
	}
	
	private void bindBodyTouchListener() {
		EditText description = (EditText) findViewById(R.id.txt_add_routine_body);
		description.setOnTouchListener(new BodyTouchListener(this));	
		return;
	}	
	
	private void loadRoutine() {
		// Load/Read the given routine from database
		if (routineId == null) {
			// We don't have a valid ID, likely creating a new routine.
			//	Hide the delete button
			ImageButton deleteButton = (ImageButton) findViewById(R.id.ib_rtn_edit_action_button_delete);
			// The delete button only appears when an existing routine id was given.
			deleteButton.setVisibility(View.GONE);
		} else if (routineId != null) {
			// We have an ID, let's find the target routine
			Uri uri = ContentUris.withAppendedId(Database.routinesUri,routineId);
			// The cursor comes from managedQuery, so the activity manages its lifecycle and it is
			// not closed here.
			Cursor rtnCursor = managedQuery(uri,null,null,null,null);
			if (rtnCursor != null && rtnCursor.moveToFirst()) {			
				mEtTitle.setText(rtnCursor.getString(rtnCursor.getColumnIndexOrThrow("title_routine")));
				// The loaded title is kept as the content description. onConfirmClick reads it
				// back as the old name, which is what triggers the rename of day entries.
				mEtTitle.setContentDescription(rtnCursor.getString(rtnCursor.getColumnIndexOrThrow("title_routine")));
				// Descriptions are stored with "<br>" in place of newlines, and onConfirmClick
				// converts them back the other way. For example, "a<br>b" shows as "a" and "b" on
				// two lines.
				mEtDescription.setText(rtnCursor.getString(rtnCursor.getColumnIndexOrThrow("description")).replaceAll("<br>", "\n"));
				String difficulty = rtnCursor.getString(rtnCursor.getColumnIndexOrThrow("difficulty"));
				
				// Set the spinner to the proper value.
				String[] difficulties = getResources().getStringArray(R.array.difficulties_array);
				ArrayList<String> difficultiesList = new ArrayList<String>(Arrays.asList(difficulties));
				// The spinner is positioned by the stored difficulty's index in
				// difficulties_array, so stored values must be the exact array strings.
				spinDiffi.setSelection(difficultiesList.indexOf(difficulty));
	
				// Check on boxes Sunday~Anyday
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("sunday")) != 0) {
					mCbSun.setChecked(true);
					setDayText(mCbSun,rtnCursor.getString(rtnCursor.getColumnIndex("sunday_name")));
				} else
					onDayCheckboxClick(mCbSun);
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("monday")) != 0) {
					mCbMon.setChecked(true);
					setDayText(mCbMon,rtnCursor.getString(rtnCursor.getColumnIndex("monday_name")));					
				} else
					onDayCheckboxClick(mCbMon);
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("tuesday")) != 0) {
					mCbTue.setChecked(true);
					setDayText(mCbTue,rtnCursor.getString(rtnCursor.getColumnIndex("tuesday_name")));					
				} else
					onDayCheckboxClick(mCbTue);						
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("wednesday")) != 0) {
					mCbWed.setChecked(true);
					setDayText(mCbWed,rtnCursor.getString(rtnCursor.getColumnIndex("wednesday_name")));					
				} else
					onDayCheckboxClick(mCbWed);						
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("thursday")) != 0) {
					mCbThu.setChecked(true);
					setDayText(mCbThu,rtnCursor.getString(rtnCursor.getColumnIndex("thursday_name")));					
				} else
					onDayCheckboxClick(mCbThu);						
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("friday")) != 0) {
					mCbFri.setChecked(true);
					setDayText(mCbFri,rtnCursor.getString(rtnCursor.getColumnIndex("friday_name")));					
				} else
					onDayCheckboxClick(mCbFri);						
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("saturday")) != 0) {
					mCbSat.setChecked(true);
					setDayText(mCbSat,rtnCursor.getString(rtnCursor.getColumnIndex("saturday_name")));					
				} else
					onDayCheckboxClick(mCbSat);						
				if (rtnCursor.getInt(rtnCursor.getColumnIndex("anyday")) != 0) {
					mCbAny.setChecked(true);
					setDayText(mCbAny,rtnCursor.getString(rtnCursor.getColumnIndex("anyday_name")));					
				} else
					onDayCheckboxClick(mCbAny);
			}
		}
	}

	/**
	 * <b><i>F</i></b> Method to run on checking any days of a routine
	 * @result The corresponding text field is enabled and focusable when the box is checked,
	 * 	otherwise it is disabled.
	 */
	public void onDayCheckboxClick(View v) {	
		CheckBox n = ((CheckBox) v);
		EditText et = findDayText(n.getId());
		
		boolean isChecked = ((CheckBox) v).isChecked();
		
		et.setEnabled(isChecked);
		et.setFocusable(isChecked);
		et.setFocusableInTouchMode(isChecked);		
		if (isChecked)
			et.requestFocus();
		// The filter array is replaced on every call, so the filter always matches the box's
		// current checked state.
		et.setFilters(new InputFilter[]{new NameInputFilter(this,isChecked)});		
	}

	/**
	 * <b><i>helper function</i></b>
	 * Give out the EditText corresponding to a CheckBox
	 */
	private EditText findDayText(int whichBoxId) {
		EditText result;
		switch (whichBoxId) {
		case R.id.check_box_rtedit_sunday:
			result = (EditText) findViewById(R.id.et_rtedit_sunday);
			break;
		case R.id.check_box_rtedit_monday:
			result = (EditText) findViewById(R.id.et_rtedit_monday);
			break;
		case R.id.check_box_rtedit_tuesday:
			result = (EditText) findViewById(R.id.et_rtedit_tuesday);
			break;
		case R.id.check_box_rtedit_wednesday:
			result = (EditText) findViewById(R.id.et_rtedit_wednesday);
			break;
		case R.id.check_box_rtedit_thursday:
			result = (EditText) findViewById(R.id.et_rtedit_thursday);
			break;
		case R.id.check_box_rtedit_friday:
			result = (EditText) findViewById(R.id.et_rtedit_friday);
			break;
		case R.id.check_box_rtedit_saturday:
			result = (EditText) findViewById(R.id.et_rtedit_saturday);
			break;
		case R.id.check_box_rtedit_anyday:
		// Any unrecognized id falls back to the anyday field.
		default:
			result = (EditText) findViewById(R.id.et_rtedit_anyday);
			break;
		}
		return result;
	}
	
	private void setDayText(CheckBox cb, String dayName) {
		// A null or empty stored name leaves the field's existing text in place.
		if (dayName != null && !dayName.equals("")) {
			EditText et = findDayText(cb.getId());
			et.setText(dayName);
		}		
	}
	
	/**
	 * Asks the user to confirm deleting the routine being edited.
	 * @param v
	 */
	public void onDeleteRoutineClick(View v) {
		// The delete button is hidden unless a routine was loaded
		if (routineId != null) {
			LayoutInflater factory = LayoutInflater.from(this);
			final View view = factory.inflate(R.layout.dialog_text_alpha_pad_content, null);
			TextView tv = (TextView) view.findViewWithTag("text_view_content");
			tv.setText(getString(R.string.rtn_deletion_confirm));
			
			new AlertDialog.Builder(this)
				.setView(view)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext
						,new DeleteRoutineListener2(this))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext
						,new EmptyDialogListener(this))
				.create()
				.show();		
		} 
	}
	
	public void onCancelClick(View v) {
		// Cancelling returns no Intent, so the caller gets null data.
		setResult(RESULT_CANCELED);
		finish();
	}
	/** 
	 * 	Validates the input and, after the user confirms the removal of days if any,
	 * 	saves the routine.
	 */
	public void onConfirmClick(View v) {		
		String newName = mEtTitle.getText().toString();
		String oldName;
		// With no content description (nothing was loaded), the old name equals the new one, so no
		// rename is attempted.
		if (mEtTitle.getContentDescription() != null)
			oldName = mEtTitle.getContentDescription().toString();
		else
			oldName = newName;
		String newDifficulty = (String) spinDiffi.getSelectedItem();
		// The reverse of the conversion in loadRoutine, so a stored description never contains raw
		// newlines.
		String newDescription = mEtDescription.getText().toString().replaceAll("\n", "<br>");
		if (validateInput(newName,oldName,newDifficulty,newDescription)
				&& confirmDayRemoval(newName,oldName,newDifficulty,newDescription)) {
			saveRoutine(newName,oldName,newDifficulty,newDescription);
		}
	}
	
	private boolean validateInput(String newName,String oldName,String newDifficulty,String newDescription) {
		if (newName.contentEquals("")) {
			showToast(getString(R.string.err_empty_routine_name));
			return false;
		} else {
			if (routineId == null) {
				// A new routine must not take the name of an existing one
				Cursor uniqueCursor = managedQuery(Database.routinesUri, new String[] { "title_routine" },
						"title_routine == ?", new String[] { newName }, null);
				if (uniqueCursor != null && uniqueCursor.moveToFirst()) {
					showToast(getString(R.string.err_existing_routine_name));
					return false;
				}
			} else {
				// User edits a routine's name, we check if changes
				//	have generated any conflict
				if (!newName.equals(oldName)) {
					// Excludes this routine's own row, so keeping the current name never counts as
					// a conflict.
					Cursor uniqueCursor = managedQuery(Database.routinesUri, new String[] { "_id", "title_routine" },
							"title_routine == ? AND _id != ?" ,
							new String[] { newName, Integer.toString(routineId) }, null);
					if (uniqueCursor != null && uniqueCursor.moveToFirst()) {
						showToast(getString(R.string.err_existing_routine_name));
						return false;
					}
				}
			}
			
			// User gave an empty difficulty
			if (newDifficulty.contentEquals(getString(R.string.button_add_routine_difficulty_prompt))) {
				showToast(getString(R.string.err_empty_difficulty_setting));
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Only days whose stored state is positive trigger the prompt. Unchecking a -1 day resets it
	 * silently in syncDayState, so this list and that method must agree on the "> 0" rule.
	 */
	private boolean confirmDayRemoval(String newName,String oldName,String newDifficulty,String newDescription) {
		/**
		 * <p> Unchecking a day that the routine had deletes the entries under
		 * 		that day when saving. The user gets a prompt to confirm
		 * 		such a removal; the save then continues from the dialog.</p>
		 */
		
		if (routineId == null)
			return true;
		
		Cursor oldDaysCursor = managedQuery(
				ContentUris.withAppendedId(Database.routinesUri, routineId.intValue()),null,null,null,null);										
		if (oldDaysCursor != null && oldDaysCursor.moveToFirst()) {
			// We need to know the old values
			int oldSunday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("sunday"));
			int oldMonday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("monday"));
			int oldTuesday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("tuesday"));
			int oldWednesday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("wednesday"));
			int oldThursday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("thursday"));
			int olFriday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("friday"));
			int oldSaturday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("saturday"));
			int oldAnyday = oldDaysCursor.getInt(oldDaysCursor.getColumnIndex("anyday"));
			// Days to be removed, for the user message
			List<String> removeDays = new ArrayList<String>();
			
			// From here, we start checking...
			if (oldSunday > 0) {
				if (!mCbSun.isChecked())
					removeDays.add(getString(R.string.day_sunday));
			}
			if (oldMonday > 0) {
				if (!mCbMon.isChecked())
					removeDays.add(getString(R.string.day_monday));
			}
			if (oldTuesday > 0) {
				if (!mCbTue.isChecked())
					removeDays.add(getString(R.string.day_tuesday));
			}
			if (oldWednesday > 0) {
				if (!mCbWed.isChecked())
					removeDays.add(getString(R.string.day_wednesday));
			}
			if (oldThursday > 0) {
				if (!mCbThu.isChecked())
					removeDays.add(getString(R.string.day_thursday));
			}
			if (olFriday > 0) {
				if (!mCbFri.isChecked())
					removeDays.add(getString(R.string.day_friday));
			}
			if (oldSaturday > 0) {
				if (!mCbSat.isChecked())
					removeDays.add(getString(R.string.day_saturday));
			}
			if (oldAnyday > 0) {
				if (!mCbAny.isChecked())
					removeDays.add(getString(R.string.day_anyday));
			}
			
			// Finally, we prepare the confirmation message
			if (removeDays.size() > 0) {
				// Joins the names with ", " and a trailing space before the rtn_del_days text. For
				// example, two days A and B give "A, B " followed by that text.
				String daysRemoveds = "";
				for (int i=0; i < removeDays.size(); i++) {
					daysRemoveds += removeDays.get(i);
					if (i < (removeDays.size() - 1))
						daysRemoveds += ", ";
				}
				daysRemoveds += " " + getString(R.string.rtn_del_days);
				
				LayoutInflater factory = LayoutInflater.from(this);
				final View view = factory.inflate(R.layout.dialog_text_alpha_pad_content, null);
				TextView tv = (TextView) view.findViewWithTag("text_view_content");
				tv.setText(daysRemoveds);				
				new AlertDialog.Builder(this)
					.setView(view)
					.setPositiveButton(R.string.gen_dialog_confirm_buttontext
							,new ExerciseDialogListener(this,newName,oldName,newDifficulty,newDescription))
					.setNegativeButton(R.string.gen_dialog_cancel_buttontext
							,new CancelDialogListener(this))
					.create()
					.show();
				// Returning false stops onConfirmClick from saving right away. The dialog's
				// positive button carries the four values so the save can run later.
				return false;
			}									
		}
		return true;
	}

	/**
	 * @param newName 
	 * @param oldName
	 * @param newDifficulty
	 * @param newDescription
	 * 
	 * @result 
	 * 		This method can be called either from onConfirmClick() or the day removal dialog. 
	 * 		If this is a new routine, then a new row is created with a valid ID,
	 * 		otherwise the row with the given ID is updated, as well as the routine title
	 * 		of the day entries when the name changed.
	 */
	final void saveRoutine(String newName,String oldName,String newDifficulty,String newDescription) {		
		ContentValues row = new ContentValues();
		row.put("title_routine", newName);
		row.put("description", newDescription);
		row.put("difficulty", newDifficulty);
		row.put("sunday_name", readDayText(mCbSun));
		row.put("monday_name", readDayText(mCbMon));
		row.put("tuesday_name", readDayText(mCbTue));
		row.put("wednesday_name", readDayText(mCbWed));
		row.put("thursday_name", readDayText(mCbThu));
		row.put("friday_name", readDayText(mCbFri));
		row.put("saturday_name", readDayText(mCbSat));
		row.put("anyday_name", readDayText(mCbAny));
		// Folder 0 and 1 both mark the routine custom "yes" and folder 2 marks it "no". Any other
		// folder id is stored as its number in text form, e.g. 7 gives "7". When folderIdentifier
		// is null, "custom" is left out of the row.
		if (folderIdentifier != null) {
			if (folderIdentifier == 0)
				row.put("custom","yes");
			else if (folderIdentifier == 1)
				row.put("custom","yes");
			else if (folderIdentifier == 2)
				row.put("custom","no");
			else 
				row.put("custom", Integer.toString(folderIdentifier));
		}
		// Always insert favorite=yes when called from the favorite list
		if (folderIdentifier != null && folderIdentifier == 0)
			row.put("favorite","yes");

		// A new routine has no stored state, so each checked day starts at -1, the same value a
		// newly checked day gets when editing.
		if (routineId == null) {
			// 1. Day checkboxs values
			if (mCbSun.isChecked())
				row.put("sunday", -1);
			else
				row.put("sunday",  0);
			if (mCbMon.isChecked())
				row.put("monday", -1);
			else
				row.put("monday",  0);
			if (mCbTue.isChecked())
				row.put("tuesday", -1);
			else
				row.put("tuesday",  0);
			if (mCbWed.isChecked())
				row.put("wednesday", -1);
			else
				row.put("wednesday",  0);
			if (mCbThu.isChecked())
				row.put("thursday", -1);
			else
				row.put("thursday",  0);
			if (mCbFri.isChecked())
				row.put("friday", -1);
			else
				row.put("friday",  0);
			if (mCbSat.isChecked())
				row.put("saturday", -1);
			else
				row.put("saturday",  0);
			if (mCbAny.isChecked())
				row.put("anyday", -1);
			else
				row.put("anyday",  0);
			
			// Create a new row in database and return the URI
			Uri uri = getContentResolver().insert(Database.routinesUri, row);			
			// The last path segment of the returned URI is the new row id
			int newId = Integer.parseInt(uri.getLastPathSegment());
			// If the returned id is not positive, routineId stays null and the result Intent
			// carries no "key_routine_id".
			if (newId > 0)
				routineId = newId;
		} else {
			// This is a specific routine, we have (almost) all data
			Cursor rowCursor = managedQuery(
					ContentUris.withAppendedId(Database.routinesUri, routineId.intValue()),null,null,null,null);										
			// If the row is gone, the method returns without setting a result or finishing, so the
			// screen stays open.
			if (rowCursor == null || !rowCursor.moveToFirst()) {
				return;
			}
			// We need to know the old values
			int oldSunday = rowCursor.getInt(rowCursor.getColumnIndex("sunday"));
			int oldMonday = rowCursor.getInt(rowCursor.getColumnIndex("monday"));
			int oldTuesday = rowCursor.getInt(rowCursor.getColumnIndex("tuesday"));
			int oldWednesday = rowCursor.getInt(rowCursor.getColumnIndex("wednesday"));
			int oldThursday = rowCursor.getInt(rowCursor.getColumnIndex("thursday"));
			int olFriday = rowCursor.getInt(rowCursor.getColumnIndex("friday"));
			int oldSaturday = rowCursor.getInt(rowCursor.getColumnIndex("saturday"));
			int oldAnyday = rowCursor.getInt(rowCursor.getColumnIndex("anyday"));			

			// A newly checked day is stored as -1, an unchecked day as 0
			row.put("sunday", syncDayState(oldName,oldSunday,R.string.day_sunday,mCbSun));
			row.put("monday", syncDayState(oldName,oldMonday,R.string.day_monday,mCbMon));
			row.put("tuesday", syncDayState(oldName,oldTuesday,R.string.day_tuesday,mCbTue));
			row.put("wednesday", syncDayState(oldName,oldWednesday,R.string.day_wednesday,mCbWed));
			row.put("thursday", syncDayState(oldName,oldThursday,R.string.day_thursday,mCbThu));
			row.put("friday", syncDayState(oldName,olFriday,R.string.day_friday,mCbFri));
			row.put("saturday", syncDayState(oldName,oldSaturday,R.string.day_saturday,mCbSat));
			row.put("anyday", syncDayState(oldName,oldAnyday,R.string.day_anyday,mCbAny));
			
			Uri uri = ContentUris.withAppendedId(Database.routinesUri, routineId.intValue());
			getContentResolver().update(uri, row, null, null);
			
			// A renamed routine also renames the routine title of its day entries
			if (!newName.equals(oldName)) {
				// Entries are looked up by the old name, because they still carry it until this
				// loop rewrites them.
				Cursor oldCursor = managedQuery(
						Database.routineExercisesUri,new String[]{"_id"},"title_routine == ?",new String[] {oldName},null);		
				
				// Check to make sure findings actually existed for the SQL query
				if (oldCursor == null || !oldCursor.moveToFirst()) {
					// Do nothing if there are no results
				} else {
					// Set the new title on every matching entry
					while (!oldCursor.isAfterLast()) {
						int temp = oldCursor.getInt(oldCursor.getColumnIndex("_id"));
						Uri oldUri = ContentUris.withAppendedId(Database.routineExercisesUri, temp);
						// The same ContentValues still holds every routine column. Clearing it
						// keeps those columns from being written into the day entry rows.
						row.clear();
						row.put("title_routine", newName);
						getContentResolver().update(oldUri, row, null, null);
						oldCursor.moveToNext();
					}
				} 
			}
		}
		
		Intent results = new Intent();
		if (routineId != null)
			results.putExtra("key_routine_id", routineId);
		results.putExtra("routine_new_name", newName);
		// Callers have to read this extra by this exact key string.
		results.putExtra("routine_new_difficluty", newDifficulty);
		results.putExtra("routine_new_description", newDescription);
		setResult(RESULT_OK,results);
		finish();	
	}

	// Return the name user filled in to text box, or empty string	
	private String readDayText(CheckBox cb) {
		String result = "";
		if (cb != null) {
			EditText et = findDayText(cb.getId());
			result = et.getText().toString();
			if (result == null)
				result = "";
		}
		return result;
	}
	
	/**
	 *	<p> Compares the stored state of a day with its checkbox. A day that had
	 *		a positive state and is now unchecked gets its entries deleted.
	 * </p>
	 * @param oldState Stored state of the day
	 * @return Updated state of the day for the routine row
	 */
	private int syncDayState(String routineName,int oldState,int day,CheckBox box) {
		// Stored day states: a positive value is kept while checked, and unchecking it deletes the
		// matching day entries and stores 0. A 0 that gets checked becomes -1. A -1 that gets
		// unchecked goes back to 0, without any delete. Any other negative value passes through
		// unchanged.
		Integer newState;

		if (oldState > 0) {
			if (!box.isChecked()) {
				// Entries match on the routine name passed in and the day's localized string, so
				// the "day" column must hold the same text that getString(day) returns.
				getContentResolver().delete(Database.routineExercisesUri,
						"title_routine == ? AND day == ?", 
						new String[] { routineName , getString(day) });
				newState = 0;
			} else
				newState = oldState; 
		} else {
			// old state not positive
			if (oldState == 0) {
				// UI checked
				if (box.isChecked()) {
					// make it -1 as default for positive state
					newState = -1;
				} else {
					newState = oldState;
				}
			} else {
				//	only -1 is reset when unchecked
				if (oldState == -1 && !box.isChecked()) {
					newState = 0;
				} else {
					newState = oldState;
				}
			}
		}
		return newState;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// We filter the returned result by resultCode
		if (resultCode == RESULT_OK && returnedIntent!= null) {
			// Filter the extra
			if (returnedIntent.hasExtra("Brasarex")) {
				// A dummy View is passed because onHomeClick does not use its argument. The
				// "Brasarex" extra is passed on so every activity in the chain finishes back to
				// home.
				onHomeClick(new View(this));
			}
		}
	}
	
	/**
	 * Returns to the home screen through the result extra "Brasarex"
	 * @param v
	 */
	public void onHomeClick(View v) {
		Intent results = new Intent();
		// Any caller that sees this extra with RESULT_OK treats it as a request to go home rather
		// than as a saved routine.
		results.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK,results);
		finish();	
	}
	
	
	/**
	 * <b><i>Helper function</i></b> Shows a long Toast
	 */
	public void showToast(String input) {
		Toast.makeText(this, ((CharSequence) input), Toast.LENGTH_LONG).show();		
	}
}
