package com.brasarex.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.ArrayList;
import java.util.Calendar;

// A list of all the exercises finished on that day
public class LogHistoryDay extends Activity {
	
	// Date range buttons
	Button startRangeButton = null;
	Button endRangeButton = null;
	// Date range
	int startYear = 1998;
	int startMonth = 1;
	int startDay = 1;
	int endYear = 1998;
	int endMonth = 1;
	int endDay = 1;
	// Edit mode boolean
	boolean editMode = false;

	// A placeholder loading text view that we can swap in/out of the list
	// while it populates
	TextView loadingText;
	// The main list view shown on screen
	private ListView listView;
	// The header view of the list view, inflated from its own layout
	LinearLayout headerView;
	// The adapter for the list
	LogHistoryDayAdapter adapter = null;
	// The Async Task
	LogHistoryLoader loadTask = null;

	// Date picker listeners
	private DatePickerDialog.OnDateSetListener startDateListener = new LogHistoryDayFromDateListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new LogHistoryDayToDateListener(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_history_day);
        
        // Use the media volume
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		// The loading text view which floats in the center of the list
        // before it is populated with items
		loadingText = (TextView)findViewById(R.id.tv_log_history_loading);
        // Set reference
        listView = (ListView)findViewById(R.id.list_view_log_history_list);
        
        startRangeButton = (Button)findViewById(R.id.btn_log_choose_start_range);
        endRangeButton = (Button)findViewById(R.id.btn_log_choose_end_range);

        // Create adapter
        adapter = new LogHistoryDayAdapter(this);        
 
        // Load the custom layout needed for these
        headerView = (LinearLayout)this.getLayoutInflater().inflate(R.layout.log_history_day_header, null);
        // Add the header to the list view
        listView.addHeaderView(headerView);
        // Add adapter to list
        listView.setAdapter(adapter);
        
    	// Gather the incoming arguments
		Bundle extras = this.getIntent().getExtras();
		if (extras != null && savedInstanceState == null)
		{
			// All three date keys must be present. Otherwise the range becomes today. Start and
			// end are set to the same single day here, while the exercise screen widens the range
			// to a month.
			if (extras.containsKey("log_history_date_year") && extras.containsKey("log_history_date_month") && extras.containsKey("log_history_date_day"))
	        {
				startYear = extras.getInt("log_history_date_year");
				endYear = startYear;
				startMonth = extras.getInt("log_history_date_month");
				endMonth = startMonth;
				startDay = extras.getInt("log_history_date_day");
				endDay = startDay;
	        }
			else
			{
				// Calendar.MONTH is zero-based, the same convention the fields use when they are
				// fed back into Calendar and DatePickerDialog.
				Calendar cal = Calendar.getInstance();
				startYear = cal.get(Calendar.YEAR);
				endYear = startYear;
				startMonth = cal.get(Calendar.MONTH);
				endMonth = startMonth;
				startDay = cal.get(Calendar.DATE);
				endDay = startDay;
			}
		}
		else if (savedInstanceState != null)
		{			
			if (savedInstanceState.containsKey("MODE_EDIT"))
				editMode = savedInstanceState.getBoolean("MODE_EDIT");
			
			if (savedInstanceState.containsKey("startYear"))
				startYear = savedInstanceState.getInt("startYear");
			if (savedInstanceState.containsKey("startMonth"))
				startMonth = savedInstanceState.getInt("startMonth");
			if (savedInstanceState.containsKey("startDay"))
				startDay = savedInstanceState.getInt("startDay");
			if (savedInstanceState.containsKey("endYear"))
				endYear = savedInstanceState.getInt("endYear");
			if (savedInstanceState.containsKey("endMonth"))
				endMonth = savedInstanceState.getInt("endMonth");
			if (savedInstanceState.containsKey("endDay"))
				endDay = savedInstanceState.getInt("endDay");
		}      
        
        // Populate all views in a separate thread
        loadTask = new LogHistoryLoader(this, this);
        loadTask.execute();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // These keys must match the ones read back in onCreate. "MODE_EDIT" differs from the
	    // exercise screen's "modeEdit".
	    outState.putBoolean("MODE_EDIT", editMode);
	    
		outState.putInt("startYear", startYear);
		outState.putInt("startMonth", startMonth);
		outState.putInt("startDay", startDay);
		outState.putInt("endYear", endYear);
		outState.putInt("endMonth", endMonth);
		outState.putInt("endDay", endDay);
	}
	
	// updates the start date and returns whether it changed
	final boolean updateStartDate(boolean refresh, int newYear, int newMonth, int newDay)
	{
		// Returns false and leaves the fields untouched only when all three parts match. With
		// refresh the stored day becomes 1, so calling again with day 15 and the same month still
		// reports a change.
		boolean didChange = true;
		// Update only if the date changed
		if (startYear == newYear && startMonth == newMonth && startDay == newDay)
			didChange = false;
		else
		{
			startYear = newYear;
			startMonth = newMonth;
			startDay = newDay;
			// Forces it stay to the 1st of the month
			if (refresh)
				startDay = 1;
		}
		return didChange;
	}
	
	// updates the end date and returns whether it changed
	final boolean updateEndDate(boolean refresh, int newYear, int newMonth, int newDay)
	{
		boolean didChange = true;
		// Update only if the date changed
		if (endYear == newYear && endMonth == newMonth && endDay == newDay)
			didChange = false;
		else
		{							
			endYear = newYear;
			endMonth = newMonth;
			endDay = newDay;
			// Forces it stay to the end of the month
			if (refresh)
			{
				// The month is built from the requested fields, so the change check above still
				// compares against the unclamped day. For example, year 2023, month 1, day 10
				// stores endDay 28. A lenient Calendar rolls day 31 of month 3 into month 4, so
				// endDay becomes 31.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, newYear);
				cal.set(Calendar.MONTH, newMonth);
				cal.set(Calendar.DATE, newDay);
				int lastDay = cal.getActualMaximum(Calendar.DATE);
				endDay = lastDay;
			}
		}
		return didChange;
	}
		
	// Click event for start range button
	public void onStartRangeClick(View view)
	{	
		// Create the calendar dialog
		Calendar cal = Calendar.getInstance();
		// Round-tripping through Calendar normalises out-of-range fields before they reach the
		// picker, so the dialog is always given a valid date.
		cal.set(Calendar.YEAR, startYear);
		cal.set(Calendar.MONTH, startMonth);
		cal.set(Calendar.DATE, startDay);
		DatePickerDialog pd = new DatePickerDialog(this, startDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		pd.show();
	}
	
	// Click event for end range button
	public void onEndRangeClick(View view)
	{
		// Create the calendar dialog
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, endYear);
		cal.set(Calendar.MONTH, endMonth);	
		cal.set(Calendar.DATE, endDay);
		DatePickerDialog pd = new DatePickerDialog(this, endDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		pd.show();
	}
	
	// Click event for name labels
	public void onExerciseClick(View view)
	{
		// The clicked name sits two levels below the row layout. That row must hold a view tagged
		// "date" whose content description is a string GymUtils.parseDate can read.
		TextView name = (TextView)view;
		String nameText = name.getText().toString();
		
		// Find the parent
		LinearLayout parent = (LinearLayout)name.getParent().getParent();
		// Using the parent, get the sibling date view
		TextView dateText = (TextView)parent.findViewWithTag("date");
		int[] ymd = GymUtils.parseDate(dateText.getContentDescription().toString());
		
		// If we can't find the exercise in sqlite then don't do anything
		String selectionString = "title_exercise == ?";
		Uri uri = Database.exercisesUri;
        Cursor cursor = this.managedQuery(uri, null, selectionString, new String[]{nameText}, null);
        
        // We were able to find the exercise, now we can change the activity
        if (cursor != null && cursor.moveToFirst())
        {	
        	// This is reached only when the title exists in the exercises table. A null or empty
        	// cursor leaves the click without effect.
        	Bundle bundle = new Bundle(); 
	       	Intent intent = new Intent(view.getContext(), LogHistoryExercise.class);
	       	// ymd holds year, month and day in that order.
	       	bundle.putInt("log_history_exercise_year", ymd[0]);
	       	bundle.putInt("log_history_exercise_month", ymd[1]);
	       	bundle.putInt("log_history_exercise_day", ymd[2]);
	       	bundle.putString("log_history_exercise_exercise", nameText);
	       	String primary = cursor.getString(cursor.getColumnIndex("primary1"));
	       	bundle.putString("log_history_exercise_primary", primary);
		    intent.putExtras(bundle);
		    startActivityForResult(intent, 600);
        }
	}
	
	// Click event for note text view
	public void onNoteClick(View view)
	{
		// Edit mode, so we open the entry for editing
		if (editMode)
		{					
			// The sibling tagged "title" carries the log entry id in its content description.
			LinearLayout parent = (LinearLayout)view.getParent();
			TextView idText = (TextView)parent.findViewWithTag("title");
			String id = idText.getContentDescription().toString();
			
			// If it is cardio we are opening the activitiy differently
			Uri uri = Database.logCardioHelpersUri;
			String selectionString = "log_fk == ?";
	        // A matching row in the cardio helpers table is what marks the entry as cardio.
	        Cursor cardioCursor = this.managedQuery(uri, null, selectionString, new String[]{id}, null);	        	
	        if (cardioCursor != null && cardioCursor.moveToFirst())
	        {			        
	        	Bundle bundle = new Bundle();
	        	Intent intent = new Intent(view.getContext(), LogExerciseCardio.class);	
	        	// Each editor reads its own key, "key_log_entry_id_" here and "key_log_entry_idee"
	        	// for LogExercise, so they cannot be swapped. Request codes 675 and 650 must stay
	        	// in step with onActivityResult, which reloads on them.
	        	bundle.putString("key_log_entry_id_", id);					
				intent.putExtras(bundle);
				startActivityForResult(intent, 675);
	    	}
			else // Not cardio				
			{			
				Bundle bundle = new Bundle();
				Intent intent = new Intent(view.getContext(), LogExercise.class);	
				bundle.putString("key_log_entry_idee", id);					
				intent.putExtras(bundle);
				startActivityForResult(intent, 650);
			}
		}
		else // Not edit mode, so we show the note
		{			
			// The dialog is shown even when the note is empty.
			String note = ((TextView)view).getContentDescription().toString();
			
			// Create a dialog box to alert
            new AlertDialog.Builder(this)
	 			.setTitle(R.string.log_history_header_dialog_note)
	 			.setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
	 			.setMessage(note)
	 			.create()
	 			.show();
		}
	}
	
	// Click event for the edit mode button
	public void onEditModeToggle(View view)
	{			
		// if the data isn't populated then we disable the button from being pressed
		if (adapter != null && adapter.getCount() < 1 || loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			return;

		// This is reached only with a non-empty list and no load in progress. In the check above,
		// && binds tighter than ||.
		editMode = !editMode;
		// Items are copied out before clear() would drop them. They are then re-added in the same
		// order so the list redraws with the new checked state.
		ArrayList<LogHistoryItem> temp = new ArrayList<LogHistoryItem>();
		// Update the edit state of every item
		for (int i = 0; i < adapter.getCount(); i++)
		{
			LogHistoryItem item = (LogHistoryItem)adapter.getItem(i);
			item.setChecked(editMode);
			temp.add(item);
		}
		adapter.clear();
		for (LogHistoryItem item : temp)
		{
			adapter.add(item);
		}
		// Refresh the list
		adapter.notifyDataSetChanged();
	}
	
	// Click event for export icon
	public void onExportClick(View view)
	{
		Bundle bundle = new Bundle(); 
    	Intent intent = new Intent(this, LogExport.class);
    	// We pass the now selected dates to the export activity
    	bundle.putString("key_log_export_start_date", startRangeButton.getText().toString());
    	bundle.putString("key_log_export_end_date", endRangeButton.getText().toString());
	    intent.putExtras(bundle);
	    startActivityForResult(intent, 680);
	}
	
	@Override
    protected void onDestroy() {
        // Cancelling stops AsyncTask from calling onPostExecute against this destroyed activity. A
        // finished task is left alone.
        super.onDestroy();
        // If data hasn't finished populating then cancel the task
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
        	loadTask.cancel(true);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    // The "Brasarex" extra is checked before the request codes. A home press from any child,
	    // edit screens included, therefore finishes this screen too and passes the same result
	    // further up the stack.
	    if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex"))
	    {
	    	// Home button has been pressed somewhere deeper, mimick the same here
	    	onHomeClick(new View(this));
	    }
	    else if (requestCode == 650) // LogExercise edit activity
	    {
	    	// Force a history refresh
			loadTask = new LogHistoryLoader(this, this);
	        // This reloads after the edit whatever the result code, so a cancelled edit also
	        // triggers a reload.
	        loadTask.execute();
	    }
	    else if (requestCode == 675) // LogExerciseCardio edit activity
	    {		    			
	    	// Force a history refresh
			loadTask = new LogHistoryLoader(this, this);
	        loadTask.execute();
	    }
	}
	
	// Click event for home image
	public void onHomeClick(View view)
    {
		// The view argument is never read, which lets onActivityResult call this with a throwaway
		// View.
		Intent data = new Intent();
    	data.putExtra("Brasarex", "Brasarex");
    	this.setResult(Activity.RESULT_OK, data);
		finish();
    }
}
