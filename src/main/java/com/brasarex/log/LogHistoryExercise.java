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
import com.brasarex.exercise.ExerciseDisplay;

import java.util.ArrayList;
import java.util.Calendar;

// A list of all the times of the same exercise, showing the result
public class LogHistoryExercise extends Activity {
	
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
	// Cardio boolean
	boolean isCardio = false;
	// Name of the exercise
	String exerciseName = "";
	
	// The main list view shown on screen
	private ListView listView;
	// A placeholder loading text view that we can swap in/out of the list
	// while it populates
	TextView loadingText;
	// The header view of the list view, inflated from its own layout
	LinearLayout headerView;
	// The adapter for the list
	LogHistoryAdapter adapter = null;
	// Reference to the Async Task
	ExerciseHistoryLoader loadTask = null;
	
	// Listeners for the date picker dialogs
	private DatePickerDialog.OnDateSetListener startDateListener = new ExerciseStartDateListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new ExerciseEndDateListener(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Use the media volume
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Gather the incoming arguments
		Bundle extras = this.getIntent().getExtras();
		// Both keys are needed to pick a layout. setContentView must run before the findViewById
		// calls below, and headerView is used later for the title.
		if (extras != null && extras.containsKey("log_history_exercise_primary") && extras.containsKey("log_history_exercise_exercise"))
        {
			// If this is a cardio exercise then we show the cardio layout instead
			String primary = extras.getString("log_history_exercise_primary");
			// Cardio is decided by an exact match of the primary muscle against the cardio string
			// resource. The chart, the export and the editor choice in onNoteClick all rely on
			// isCardio.
			if (primary.equals(this.getString(R.string.muscle_cardio)))
			{
				setContentView(R.layout.log_history_exercise_cardio);        			
				// Load the custom layout needed for these
		        headerView = (LinearLayout)this.getLayoutInflater().inflate(R.layout.log_history_exercise_cardio_header, null);
		        isCardio = true;
			}
			else				
			{
				setContentView(R.layout.log_history_exercise);
				// Load the custom layout needed for these
		        headerView = (LinearLayout)this.getLayoutInflater().inflate(R.layout.log_history_exercise_header, null);
		        isCardio = false;
			}
        }
        
        
		// The loading text view which floats in the center of the list
        // before it is populated with items
		loadingText = (TextView)findViewById(R.id.tv_log_history_loading);
        // Set reference to list view
        listView = (ListView)findViewById(R.id.list_view_log_history_list);
        
        // Get references to date range buttons
        startRangeButton = (Button)findViewById(R.id.btn_log_choose_start_range);
        endRangeButton = (Button)findViewById(R.id.btn_log_choose_end_range);

        // If the arguments are passed in
        if (extras != null && savedInstanceState == null)
        {			
			if (extras.containsKey("log_history_exercise_exercise"))
			{
				exerciseName = extras.getString("log_history_exercise_exercise");
			}
			// Unlike the day screen, the range is widened to the whole month of the given date.
			// For example, year 2024, month 1, day 14 becomes day 1 to day 29 of that month.
			// Because the fields start at 1998, both updates normally report a change on first
			// start.
			if (extras.containsKey("log_history_exercise_year") && extras.containsKey("log_history_exercise_month") && extras.containsKey("log_history_exercise_day"))
            {
				// Set the date range to the month of the given date
				updateStartDate(true, extras.getInt("log_history_exercise_year"), extras.getInt("log_history_exercise_month"), extras.getInt("log_history_exercise_day"));
				updateEndDate(true, extras.getInt("log_history_exercise_year"), extras.getInt("log_history_exercise_month"), extras.getInt("log_history_exercise_day"));
            }
			else
			{
				Calendar cal = Calendar.getInstance();
				// With no date passed, the range is the current month.
				updateStartDate(true, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
				updateEndDate(true, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
			}
        }        
        else if (savedInstanceState != null)
		{		
			// Retrieve saved data
			if (savedInstanceState.containsKey("modeEdit"))
				editMode = savedInstanceState.getBoolean("modeEdit");
			if (savedInstanceState.containsKey("isCardio"))
				isCardio = savedInstanceState.getBoolean("isCardio");
			if (savedInstanceState.containsKey("exerciseName"))
				exerciseName = savedInstanceState.getString("exerciseName");
			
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
        
        // Create the adapter for this list view
        adapter = new LogHistoryAdapter(this);  
        // Set the name of the exercise in the header
		TextView tf = (TextView)headerView.findViewById(R.id.tv_log_history_exercise_title);
        // The header is filled in and attached before setAdapter, which older ListView versions
        // require for addHeaderView.
        tf.setText(exerciseName);
        // Add the header to the list view
        listView.addHeaderView(headerView);
        // Add adapter to list
        listView.setAdapter(adapter);        
        
        // Populate all views in a separate thread
        loadTask = new ExerciseHistoryLoader(this, this);
        loadTask.execute();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    if (!exerciseName.equals(null))
	    	outState.putString("exerciseName", exerciseName);
	    
	    // These keys must match the ones read back in onCreate.
	    outState.putBoolean("modeEdit", editMode);
	    outState.putBoolean("isCardio", isCardio);
	    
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
		// refresh the stored day becomes 1, so a repeat call with a later day in the same month
		// still reports a change.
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
				// The month is built from the requested fields, then its last day is taken. For
				// example, year 2023, month 1 gives endDay 28, and a leap February gives 29.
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
		// Round-tripping through Calendar normalises out-of-range fields, so the picker always
		// gets a valid date.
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
	
	// Click event for date labels
	public void onExerciseClick(View view)
	{
		TextView name = (TextView)view;
		String nameText = name.getText().toString();
		// The label's own text is parsed, so it must stay in the format GymUtils.parseDate
		// expects. The day screen then opens on that single date.
		int[] ymd = GymUtils.parseDate(nameText);
		
    	Bundle bundle = new Bundle(); 
    	Intent intent = new Intent(view.getContext(), LogHistoryDay.class);    	
	    // Passes the currently selected date into the next activity
    	bundle.putInt("log_history_date_year", ymd[0]);
	    bundle.putInt("log_history_date_month", ymd[1]);
	    bundle.putInt("log_history_date_day", ymd[2]);
	    
	    intent.putExtras(bundle);
	    startActivityForResult(intent, 500);
	}
	
	// Click event for note text view
	public void onNoteClick(View view)
	{
		// Not edit mode, so we pull up a dialog
		if (!editMode)
		{					
			String note = ((TextView)view).getContentDescription().toString();
			// If this note has content then alert the user about it
			if (note != null &&  !note.equals(""))
			{
				// Create a dialog box to alert the user
				new AlertDialog.Builder(this)
		 			.setTitle(R.string.log_history_header_dialog_note)
		 			.setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
		 			.setMessage(note)
		 			.create()
		 			.show();
			}
		}
		else // Edit mode, so we modify the exercise
		{
			// We retrieve the id of the ListItem and pass it into the activity
			LinearLayout parent = (LinearLayout)view.getParent();
			// In this list the view tagged "date" carries the log entry id in its content
			// description, not the "title" view as on the day screen.
			TextView idText = (TextView)parent.findViewWithTag("date");
			String id = idText.getContentDescription().toString();
			
			// The editor is chosen from isCardio for the whole screen rather than per entry,
			// because every row is the same exercise.
			if (isCardio)
			{
				Bundle bundle = new Bundle();
				Intent intent = new Intent(view.getContext(), LogExerciseCardio.class);	
				// Each editor reads its own key name, and the request codes must match those
				// handled in onActivityResult.
				bundle.putString("key_log_entry_id_", id);					
				intent.putExtras(bundle);
				startActivityForResult(intent, 675);
			}
			else				
			{
				Bundle bundle = new Bundle();
				Intent intent = new Intent(view.getContext(), LogExercise.class);	
				bundle.putString("key_log_entry_idee", id);					
				intent.putExtras(bundle);
				startActivityForResult(intent, 650);
			}
		}
	}
	
	// Click event for chart image
	public void onChartClick(View view)
	{
		Bundle bundle = new Bundle(); 
    	Intent intent = new Intent(view.getContext(), LogHistoryChart.class);
	    bundle.putString("log_history_chart_exercise", exerciseName);
	    bundle.putBoolean("log_history_chart_iscardio", isCardio);
	    intent.putExtras(bundle);
	    startActivityForResult(intent, 550);
	}
	
	// Click event for the edit mode button
	public void onEditModeToggle(View view)
	{			
		// if the data isn't populated then we disable the button from being pressed
		if (adapter != null && adapter.getCount() < 1 || loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			return;

		// This is reached only with a non-empty list and no load running, because && binds tighter
		// than || in the check above.
		editMode = !editMode;
		// Items are copied out before clear() would drop them, then re-added in order so the new
		// checked state is redrawn.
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
    	// We pass the exercise and the now selected dates to the export activity
    	bundle.putString("key_log_export_exercise_name", exerciseName);
    	// The export receives the button labels as text, not the int fields.
    	bundle.putString("key_log_export_start_date", startRangeButton.getText().toString());
    	bundle.putString("key_log_export_end_date", endRangeButton.getText().toString());
	    intent.putExtras(bundle);
	    startActivityForResult(intent, 680);
	}
	
	// Click event for the title of the exercise
	public void onExerciseTitleClick(View view)
	{
		Bundle bundle = new Bundle();
    	Cursor cursor;
    	
		// Look up the exercise and show its details
		String selectionString = "title_exercise == ?";
		Uri uri = Database.exercisesUri;
        cursor = this.managedQuery(uri, null, selectionString, new String[]{exerciseName}, null);
    		
		if (cursor != null && cursor.moveToFirst())
    	{
			// The bundle keys mirror the exercise table's column names, which is how
			// ExerciseDisplay reads them. An unknown name leaves the click without effect.
			bundle.putInt("_id", cursor.getInt(cursor.getColumnIndex("_id")));
        	bundle.putString("title_exercise", cursor.getString(cursor.getColumnIndex("title_exercise")));
        	bundle.putString("description", cursor.getString(cursor.getColumnIndex("description")));
        	bundle.putString("difficulty", cursor.getString(cursor.getColumnIndex("difficulty")));
        	bundle.putString("primary1", cursor.getString(cursor.getColumnIndex("primary1")));
        	bundle.putString("primary2", cursor.getString(cursor.getColumnIndex("primary2")));
        	bundle.putString("secondary1", cursor.getString(cursor.getColumnIndex("secondary1")));
        	bundle.putString("secondary2", cursor.getString(cursor.getColumnIndex("secondary2")));
        	bundle.putString("equipment", cursor.getString(cursor.getColumnIndex("equipment")));
        	bundle.putString("images", cursor.getString(cursor.getColumnIndex("images")));
        	bundle.putString("custom", cursor.getString(cursor.getColumnIndex("custom")));        	
        	// Hide all buttons
        	bundle.putBoolean("hide_all_buttons", true);
        	
        	Intent intent = new Intent(this, ExerciseDisplay.class);
        	intent.putExtras(bundle);
        	startActivityForResult(intent, 100);
    	}
	}
	
	@Override
    protected void onDestroy() {
        // Cancelling stops AsyncTask from calling onPostExecute against a destroyed activity.
        super.onDestroy();
        // If data hasn't finished populating then cancel the task
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
        	loadTask.cancel(true);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    // The home result is checked before the request codes, so a home press in any child also
	    // closes this screen and passes the result upward.
	    if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex"))
	    {
	    	// Home button has been pressed somewhere deeper, mimick the same here
	    	onHomeClick(new View(this));
	    }
	    else if (requestCode == 650) // LogExercise edit activity
	    {
	    	// Refresh view data
			loadTask = new ExerciseHistoryLoader(this, this);
	        // This reloads after an edit whatever the result code.
	        loadTask.execute();
	    }
	    else if (requestCode == 675) // LogExerciseCardio edit activity
	    {		    		
	    	// Refresh view data
			loadTask = new ExerciseHistoryLoader(this, this);
	        loadTask.execute();
	    }
	}
	
	// Click event for home image
	public void onHomeClick(View view)
    {
		// The view argument is never read, so onActivityResult can pass a throwaway View.
		Intent data = new Intent();
    	data.putExtra("Brasarex", "Brasarex");
    	this.setResult(Activity.RESULT_OK, data);
		finish();
    }
}
