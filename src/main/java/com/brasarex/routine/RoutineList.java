package com.brasarex.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the routines of one folder, named by the "identifier" and "name" extras or by saved state.
 */
public class RoutineList extends Activity {

	private ListView listView;
	
	private TextView titleView;
	
	/**
	 * Stays null if neither the intent nor saved state supplies it; onCreate then returns before
	 * loadRoutines runs.
	 */
	Integer folderIdentifier = null;
	private String folderName = null;

	// handler when user taps an item on the list
	private AdapterView.OnItemClickListener itemClickListener = new RoutineItemClickListener(this);

	// handler when user long presses an item on the list
	private AdapterView.OnItemLongClickListener itemLongClickListener = new RoutineLongClickListener(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routines_list);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		titleView = (TextView) findViewById(R.id.activity_title);
		listView = (ListView) findViewById(R.id.list_view_rtlist_rtlist);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);

		// identify which folder
		Bundle b = getIntent().getExtras();

		// When the intent has any extras, saved state is not consulted at all, even if those
		// extras lack both keys.
		if (b != null) {
			if (b.containsKey("identifier")) folderIdentifier = b.getInt("identifier");
			if (b.containsKey("name")) folderName = b.getString("name");

		} else if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("folderIdentifier")) folderIdentifier = savedInstanceState.getInt("folderIdentifier");
			if (savedInstanceState.containsKey("folderName")) folderName = savedInstanceState.getString("folderName");
		}

		// one of these wasn't set, so leave.
		if ((folderIdentifier == null) || (folderName == null)) return;

		// set the title bar
		titleView.setText(folderName);

		loadRoutines();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The null guard is needed because putInt unboxes its argument.
		if (folderIdentifier != null) outState.putInt("folderIdentifier", folderIdentifier);
		if (folderName != null) outState.putString("folderName", folderName);
	}


	/**
	 * Populates the list view with the routines of the current folder.
	 * This is presented to user when the activity starts. 
	 */
	private void loadRoutines() {
		// this uses a query to populate an array, which then fills the listview
		String selection;
		// Same identifier mapping as RoutineFolders.loadFolders; 0 favorites, 1 "yes", 2 "no",
		// else the identifier as text.
		ArrayList<String> selectionArgs = new ArrayList<String>();
		
		// 0: favorites, 1: custom routines, 2: built in routines, else: routines of that folder
		if (folderIdentifier.intValue() == 0) {
			selection = "favorite IS NOT NULL";
		} else if (folderIdentifier.intValue() == 1) {
			selection = "custom == ?";
			selectionArgs.add("yes");
		} else if (folderIdentifier.intValue() == 2) {
			selection = "custom == ?";
			selectionArgs.add("no");
		} else {
			selection = "custom == ?";
			selectionArgs.add(Integer.toString(folderIdentifier.intValue()));
		}

		Cursor c = null;
		
		try {
			// prioritize favs, then custom, then alpha-order
			String sortOrder = "favorite DESC, custom DESC, title_routine ASC";

			c = managedQuery(Database.routinesUri, null, selection, 
					(selectionArgs.size() == 0) ? null : selectionArgs.toArray(new String[selectionArgs.size()]), 
							sortOrder);
			if (c == null) return;
			
		} catch (Exception e) { return; }

		// Each column maps by position to the view id at the same index in the array passed to the
		// adapter.
		String [] columns = { "_id", "title_routine", "description", "difficulty", "favorite"};

		// leave unless the required preferences have been set
		requireSetupOrFinish();
		
		// finish() only schedules closing, so the adapter is still built and attached when the
		// setup check fails.
		RoutineListAdapter ca = new RoutineListAdapter(this, R.layout.routines_list_row,
				c, columns, new int[] { R.id.text_rtrow_id, R.id.text_rtrow_title,
						R.id.text_rtrow_description, R.id.text_rtrow_difficulty, R.id.text_rtrow_fav });

		// connect the adapter to the list view so the results can be displayed
		listView.setAdapter(ca);
	}

	
	/**
	 * Callback for when the user taps the AB rectangle, which causes the action
	 * menu to appear. This gathers information about the currently selected routine
	 * in the listview and passes it on to the action menu.
	 * 
	 * @param v the view we clicked on
	 */
	public void onArrowClick(View v) {
		// retrieve and pass along the about-to-be-changed values
		TextView t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_id);
		String id = t.getText().toString();
		t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_title);
		String title = t.getText().toString();
		t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_description);
		String description = t.getText().toString();		
		t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_difficulty);
		String difficulty = t.getText().toString();

		showRoutineActions(id, title, description, difficulty);
	}

	
	// helper to create an ActionBar-like action list for a routine
	final void showRoutineActions(String id, String title, String description, String difficulty) {
		// initialize the menu item string array
		String[] list = getResources().getStringArray(R.array.routine_list_action_array);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// the listener needs to know the currently selected item and this activity
		builder.setItems(list, new RoutineActionListener(this, list, id, title, description, difficulty));
		AlertDialog dialog = builder.create();

		dialog.show();	
	}


	/**
	 * Shows a dialog asking for the name of a copy of the routine.
	 * 
	 * @param id the rowid of the routine
	 * @param title name of the routine to be copied
	 */
	final void showCopyDialog(String id, final String title) {
		View cv = LayoutInflater.from(this).inflate(R.layout.dialog_text_alpha_short_content, null);
		EditText et = (EditText) cv.findViewWithTag("edit_text_entry");
		et.setHint(R.string.rtn_list_copypaste_dialog_hint);

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(R.string.routine_list_action_copy)
				.setView(cv)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, new CopyRoutineListener(this, et, id, title))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new RoutineListNoOpListener(this));
		AlertDialog dialog = adb.create();
		dialog.show();
	}

	
	/**
	 * Shows a dialog asking the user to confirm deleting the routine.
	 * 
	 * @param title name of the routine to be deleted
	 */
	final void showDeleteDialog(final String title) {
		// create dialog
		View dv = LayoutInflater.from(this).inflate(R.layout.dialog_text_alpha_pad_content, null);
		TextView tv = (TextView) dv.findViewWithTag("text_view_content");
		// The "Delete " prefix is literal text, not a string resource.
		tv.setText("Delete " + title + "?");
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this).setView(dv)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, new DeleteRoutineListener(RoutineList.this, title))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new RoutineListDismissListener(RoutineList.this));
		AlertDialog ad = adb.create();
		ad.show();
	}


	/**
	 * Shows a dialog asking the user to confirm setting the selected routine
	 * as the current one.
	 * 
	 * @param id the rowid of the routine
	 * @param title the name of the routine
	 */
	final void showSetCurrentDialog(String id, final String title, String description, String difficulty) {
		// create dialog
		View v = LayoutInflater.from(RoutineList.this).inflate(R.layout.dialog_text_alpha_pad_content, null);
		TextView tv = (TextView) v.findViewWithTag("text_view_content");
		tv.setText(R.string.rtn_set_as_current);
		AlertDialog.Builder adb = new AlertDialog.Builder(this).setView(v)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, new SetCurrentRoutineListener(RoutineList.this, title, id))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new RoutineListIgnoreListener(RoutineList.this));
		AlertDialog ad = adb.create();
		ad.show();
	}
	
	
	/**
	 * Toggles the favorite flag of the routine.
	 * 
	 * @param id the row id to change the value for 
	 * @param title the name of the routine
	 */
	final void toggleFavorite(String id, final String title) {
		String column = "favorite";
		Uri uri = null;
		
		Cursor c = null;

		String selection = "_id == ?";
		String [] selectionArgs = {id};
		// The row is found by its row id, the same row the update targets.
		c = managedQuery(Database.routinesUri, null, selection, selectionArgs, null);
		
		// If no routine has this id, nothing changes and no toast is shown.
		if ((c==null) || (!c.moveToFirst())) return;
		
		String fav = c.getString(c.getColumnIndex("favorite"));
		
		// A null favorite means not a favorite: set it to "yes". Otherwise clear it to NULL so
		// "favorite IS NOT NULL" no longer matches.
		if (fav == null) {
			// Make a new uri with the ID appended to the end
			uri = ContentUris.withAppendedId(Database.routinesUri, Integer.parseInt(id));
			
		    ContentValues values = new ContentValues();
		    values.put(column, "yes");
		    getContentResolver().update(uri, values, null, null);

		    GymUtils.showToast(this, title + " " + this.getString(R.string.rtn_list_fav));
		} else {
			// Make a new uri with the ID appended to the end
			uri = ContentUris.withAppendedId(Database.routinesUri, Integer.parseInt(id));
			
		    ContentValues values = new ContentValues();
		    values.putNull(column);
			getContentResolver().update(uri, values, null, null);
			
			GymUtils.showToast(this, title + " " + this.getString(R.string.rtn_list_unfav));
		}

	}

	
	/**
	 * Shows a dialog listing the folders, except favorites, that the routine can be moved to.
	 * 
	 * @param id the rowid of the routine
	 * @param title	the title of the routine
	 */
	final void showChangeFolderDialog(final String id, final String title) 
	{
		// The routine's row id, passed to the listener. It throws NumberFormatException on
		// non-numeric input.
		int routineIdentifier = Integer.parseInt(id);
		
		// get list of folders
		Cursor c = managedQuery(Database.routineFoldersUri, null, "identifier != 0", null,
				"identifier ASC");

		// Identifier 0, the favorites folder, is excluded, so a routine can't be moved there;
		// favorites are toggled instead.
		if ((c == null) || (!c.moveToFirst())) {
			GymUtils.showToast(this, this.getString(R.string.err_database_routine_lookup));
			return;
		} 

		// ready to create a dialog, so create two string arrays: the names and the IDs (passed to listener)
		List<String> names = new ArrayList<String>();
		// Kept parallel to names, so the tapped index in folderNames selects the matching
		// identifier string here.
		List<String> values = new ArrayList<String>();

		// There is at least one folder at this point, so add it.
		while (!c.isAfterLast()) {
			names.add(c.getString(c.getColumnIndex("name")));
			values.add(c.getString(c.getColumnIndex("identifier")));
			c.moveToNext();
		}
		String[] folderNames = names.toArray(new String[0]);

		// create dialog
		AlertDialog.Builder adb = new AlertDialog.Builder(RoutineList.this);
		adb.setTitle(R.string.routine_list_action_change_folder);
		adb.setItems(folderNames, new SetCustomValueListener(RoutineList.this, values, routineIdentifier))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new RoutineListCancelListener(RoutineList.this));
		AlertDialog ad = adb.create();
		ad.show();

	}

	
	/**
	 * Finishes the activity unless both required preferences are present and set to true.
	 */
	private void requireSetupOrFinish() {
		// Both preference keys must exist and be true. If either key is missing, both stay false
		// and the activity finishes. Exceptions are swallowed, leaving the activity open.
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean contactPref = false, imagePref = false;

			if (prefs.contains(this.getString(R.string.app_contact_support)) &&
					prefs.contains(this.getString(R.string.app_image_arch_name))) {
				contactPref = prefs.getBoolean(this.getString(R.string.app_contact_support), false);
				imagePref = prefs.getBoolean(this.getString(R.string.app_image_arch_name), false);
			}

			if (!(contactPref && imagePref)) {
				finish();
			}
		} catch (Exception e) {}
	}


	public void onAddRoutineClick(View v) {
		Bundle b = new Bundle();
		// need to know to which folder to insert this new routine
		b.putInt("identifier", folderIdentifier);

		// start the routine editor
		Intent i = new Intent(RoutineList.this, RoutineEdit.class);
		i.putExtras(b);
		// Request code 200 is what onActivityResult uses to open the newly saved routine.
		startActivityForResult(i, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// if child activity calls onHomeClick, it passes that down here. 
		if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.hasExtra("Brasarex"))) {
			// The home result is checked first, so it is forwarded even for request 200.
			onHomeClick(new View(this));
		} else if ((requestCode == 200) &&
				(resultCode == Activity.RESULT_OK) && 
				(data != null) && 
				(data.hasExtra("key_routine_id"))) {
			
			// open the routine returned by RoutineEdit
			String ID = Integer.toString(data.getIntExtra("key_routine_id", 0));
			// The id is passed on as a string under "_id". Request code 250 has no handling here
			// beyond the home result.
			Bundle b = new Bundle();
			b.putString("_id", ID);
			Intent i = new Intent(RoutineList.this, RoutineDisplayDSLVv2.class);
			i.putExtras(b);
			startActivityForResult(i, 250);
		}
	}
	
	/**
	 * Callback for when user taps the home button in the titlebar or on keypress.
	 * <p>
	 * This sets the result as RESULT_OK with the home extra, which is passed up the
	 * chain of parent activities. */
	public void onHomeClick(View v) {
		Intent i = new Intent();
		i.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
