package com.brasarex.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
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

/**
 * RoutineFolders is a list activity that displays the current set of
 * workout routine folders.
 */
public class RoutineFolders extends Activity {
	
	private ListView listView;

	// handler when user taps an item on the list
	private AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(this);

	// handler when user long presses an item on the list
	private AdapterView.OnItemLongClickListener itemLongClickListener = new FolderItemLongClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routines_folders);

		// Volume keys adjust the music stream while this screen is in front, rather than the
		// ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		listView = (ListView) findViewById(R.id.list_view_rtlist_rtlist);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		
		loadFolders();
	}


	/**
	 * Launch a query to provide a list of folders. This is presented to the user
	 * when the activity starts. 
	 * <p>
	 * The query returns a cursor, indicating the set of folders.
	 * For each folder, we compose a second query to determine
	 * the number of routines in each folder. Then we display the name of the
	 * folder and the number of routines in the folder.
	 */
	final void loadFolders() {
		// will temporarily store folder information
		ArrayList<FolderSummary> folderList = new ArrayList<FolderSummary>();
		// c2 is reused for every folder's count query and is reset at the top of each pass.
		Cursor c = null, c2 = null;
		Integer count = null;
		
		try {
			// default sort
			String sortOrder = "identifier ASC";
			// managedQuery ties the cursor to this activity's lifecycle. Any exception returns
			// before an adapter is set, so the list keeps whatever it showed before.
			c = managedQuery(Database.routineFoldersUri, null, null, null, sortOrder);
			
		} catch (Exception e) { return; }

		// get the data from the cursor
		if ((c != null) && (c.moveToFirst())) {
			// One count query runs per folder row, so N folders cost N + 1 queries.
			while (!c.isAfterLast()) {
				String fname = c.getString(c.getColumnIndex("name"));
				Integer id = c.getInt(c.getColumnIndex("_id"));
				Integer identifier = c.getInt(c.getColumnIndex("identifier"));
				// now query for routines with this identifier. 
				count = 0;
				c2 = null;
				String selection;
				ArrayList<String> selectionArgs = new ArrayList<String>();

				// 0: favorites, 1: custom routines, 2: built in routines, else: routines of that folder
				if (identifier.intValue() == 0) {
					// Identifier 0 is the favorites folder: any routine whose favorite column is
					// non-null, with no selection args.
					selection = "favorite IS NOT NULL";
				} else if (identifier.intValue() == 1) {
					// Identifiers 1 and 2 match the custom column against the literal text "yes"
					// or "no".
					selection = "custom == ?";
					selectionArgs.add("yes");
				} else if (identifier.intValue() == 2) {
					selection = "custom == ?";
					selectionArgs.add("no");
				} else {
					// Any other identifier matches routines whose custom column holds it as text;
					// for example, identifier 7 becomes "7". This mapping must stay in step with
					// RoutineList.loadRoutines so the counts match what that list shows.
					selection = "custom == ?";
					selectionArgs.add(Integer.toString(identifier.intValue()));
				}
				
				// Failures are swallowed, so the folder still appears with a count of 0.
				try { c2 = managedQuery(Database.routinesUri, null, selection, 
						(selectionArgs.size() == 0) ? null : selectionArgs.toArray(new String[selectionArgs.size()]), 
								null);
				} catch (Exception e) {}
				// An empty result fails moveToFirst and leaves count at 0.
				if ((c2 != null) && (c2.moveToFirst())) {
					// find out how many elements we have
					count = c2.getCount();
				}
				FolderSummary fs = new FolderSummary(fname, id, identifier, count);
				folderList.add(fs);
				// Without this advance the loop never ends.
				c.moveToNext();
			}
		}
		// give the adapter the elements and bind it to the listview for display
		FolderListAdapter sla = new FolderListAdapter(this, folderList);
		// A new adapter replaces the old one, so each reload rebuilds the whole list.
		listView.setAdapter(sla);		
	}


	/**
	 * The tapped view's parent must be the row's RelativeLayout. parseInt throws
	 * NumberFormatException if the hidden id, identifier or count text is not an integer.
	 */
	public void onArrowClick(View v) {
		// retrieve and pass along the about-to-be-changed values
		TextView t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_db_id);
		String id = t.getText().toString();
		t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_identifier);
		String identifier = t.getText().toString();
		t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_count);
		String count = t.getText().toString();		
		t = (TextView) ((RelativeLayout)v.getParent()).findViewById(R.id.text_rtrow_title);
		String title = t.getText().toString();

		showFolderActions(Integer.parseInt(id), Integer.parseInt(identifier), Integer.parseInt(count), title);
	}

	
	// helper to create an ActionBar-like action list for a folder
	final void showFolderActions(Integer id, Integer identifier,
			Integer count, String title) {
		
		// initialize the menu item string array
		String[] list = getResources().getStringArray(R.array.routine_folder_action_array);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// the listener knows what to do with the result
		builder.setItems(list, new FolderActionListener(this, list, identifier, count, title, id));
		AlertDialog dialog = builder.create();

		dialog.show();	
	}

	
	/**
	 * Helper used to create a dialog to user to specify the new name for a folder.
	 * 
	 * @param id the database row id of the folder
	 * @param title the current name of the folder
	 */
	final void showEditFolderDialog(Integer id, String title) {
		// Built-in folders are recognised by their localised title, not by identifier, so a user
		// folder with the same name can't be renamed either.
		if (title.equals(this.getString(R.string.rtn_folder_favorite)) ||
				title.equals(this.getString(R.string.rtn_folder_builtin)) ||
				title.equals(this.getString(R.string.rtn_folder_custom))) {
			
			GymUtils.showToast(this, this.getString(R.string.rtn_folder_err_edit_builtin));
			return;
		}
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_text_alpha_short_content, null);
		EditText et = (EditText) v.findViewWithTag("edit_text_entry");
		et.setText(title);
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this).setTitle(R.string.rtn_folder_new).setView(v)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, new FolderRenameListener(this, et, title, id))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new FolderCancelListener(this));
		
		AlertDialog ad = adb.create();
		ad.show();
	}
	
	
		
	/**
	 * Display a warning message to user about deleting a folder. Built in folders
	 * cannot be deleted.
	 * 
	 * @param id the folder value checked against the built in identifiers 0 to 2
	 * @param count the number of routines in the folder
	 * @param name the name of the folder
	 */
	final void showDeleteFolderDialog(final Integer id, final Integer count, final String name) {
		// protect built in folders
		if ((id.intValue() >= 0) && (id.intValue() <= 2)) {
			GymUtils.showToast(this, getString(R.string.rtn_folder_err_delete_builtin));
			return;
		}
		
		// The message is prefix, name and suffix joined by single spaces.
		String errMsg = this.getString(R.string.rtn_folder_delete_prefix) + " " + name + " " + this.getString(R.string.rtn_folder_delete_suffix);

		// create dialog
		View v = LayoutInflater.from(RoutineFolders.this).inflate(R.layout.dialog_text_alpha_pad_content, null);
		TextView tv = (TextView) v.findViewWithTag("text_view_content");
		tv.setText(errMsg);

		AlertDialog.Builder adb = new AlertDialog.Builder(this).setView(v)
				.setPositiveButton(R.string.gen_dialog_delete_buttontext, new DeleteFolderListener(this, count, id, name))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new FoldersCancelListener(this));
		AlertDialog ad = adb.create();
		ad.show();
	}


	/**
	 * Shows a dialog that lets the user enter the name of a new
	 * workout routine folder.
	 * 
	 * @param v the view that called this method.
	 */
	public void onFolderAddClick(View v) {
		View cv = LayoutInflater.from(this).inflate(R.layout.dialog_text_alpha_short_content, null);
		EditText et = (EditText) cv.findViewWithTag("edit_text_entry");
		et.setHint(R.string.rtn_folder_new_hint);
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(R.string.rtn_folder_new).setView(cv)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, new CreateFolderListener(this, et))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new FoldersNeutralListener(this));
		AlertDialog foo = adb.create();
		foo.show();
	}


	/**
	 * A home result from a child wins and is forwarded up, with no refresh. Otherwise only request
	 * code 251 reloads the folders, whatever its result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// if child activity calls onHomeClick, it passes that down here. 
		if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.hasExtra("Brasarex"))) {
			// The view is only a placeholder argument; onHomeClick never reads it.
			onHomeClick(new View(this));
		} else if (requestCode == 251) {
			// refresh the list of folders to display to user
			loadFolders();
		}
	}
	
	/**
	 * Callback for when user taps the home button in the titlebar or on keypress.
	 * <p>
	 * This sets the result as RESULT_OK with the home extra, which is passed up the
	 * chain of parent activities. */
	public void onHomeClick(View v) {
		// Parents only test for the presence of the "Brasarex" extra, not its value.
		Intent i = new Intent();
		i.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
