package com.brasarex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

/**************************************************************
 * Activity for editing the results for the Timer tool.
 *************************************************************/
public class ToolTimerEdit extends Activity
{   
    EditText titleEdit;
    Button   dateButton;
    LinearLayout lapContainer;
    Integer  recordId       = null;

    private DatePickerDialog.OnDateSetListener dateListener = new TimerEditDateSetListener(this);    
    
    /*********************************************************************
     * Activity setup
     ********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Construct the parent
        super.onCreate(savedInstanceState);
        
        // Construct the layout and use the music stream for volume control
        setContentView(R.layout.tool_timer_table_edit);
        // Volume keys control the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Keeps the soft keyboard hidden when the screen opens, even though the title field is
        // editable.
        this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Store UI elements locally
        this.titleEdit    = (EditText)findViewById(R.id.et_tool_timer_edit_title);
        this.dateButton   = (Button)  findViewById(R.id.btn_tool_timer_date);
        this.lapContainer = (LinearLayout)findViewById(R.id.ll_tool_timer_lap_container);
        
        // Figure out the ID of this record so that we can fill the fields with data
        if (savedInstanceState == null)
        {
            // On first launch the id comes from the "key_record_id" extra that ToolTimerTable puts
            // in its intent. After recreation it comes from the "mId" key written in
            // onSaveInstanceState.
            Bundle extras = getIntent().getExtras();       
            if (extras != null)
            {
                // Only set recordId if it has been specified to something sensible
                if (extras.containsKey("key_record_id"))
                    this.recordId = extras.getInt("key_record_id");
            }
        }
        else if (savedInstanceState.containsKey("mId"))
            this.recordId = savedInstanceState.getInt("mId");
        // Runs on both paths, so the lap rows are always rebuilt from the database when the
        // activity is created.
        loadRecord();
    }

    /**
     * Stores the record id under "mId", the key that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        // Save the super before us
        super.onSaveInstanceState(outState);

        // Put our data into the bundle
        outState.putInt("mId", this.recordId);
    }

    
    /*********************************************************************
     * loadRecord()
     * 
     * Load the record with the ID specified by recordId. We'll figure out
     * the number of laps in the record, then create that many rows
     * of tool_timer_table_edit_row to update with data.
     ********************************************************************/
    private void loadRecord()
    {
        // With no record id nothing is queried, and the form keeps its layout defaults.
        if (recordId != null) {
	        Uri record = ContentUris.withAppendedId(Database.timerRecordsUri, recordId.intValue());
	        // managedQuery ties the cursor to this activity's lifecycle, so the cursor is not
	        // closed here.
	        Cursor entry = managedQuery(record, null, null, null, null);
	
	        // Fetch the data out of the entry and update the UI
	        if (entry != null && entry.moveToFirst())
	        {
	            String title      = entry.getString(entry.getColumnIndex("_title"));
	            String date       = entry.getString(entry.getColumnIndex("date"));            
	            // Lap times and times are stored as two parallel comma-separated strings, and
	            // entry i of each belongs to lap i+1. For example "0:01:00.0,0:00:55.0" holds two
	            // laps.
	            String lapStrings[] = entry.getString(entry.getColumnIndex("_lap_times")).split(",");
	            String timeStrings[] = entry.getString(entry.getColumnIndex("_times")).split(",");
	            
	            titleEdit.setText(title);
	            dateButton.setText(date);
	            
	            // Now add rows for each lap
	            for (int i = 0; i < lapStrings.length; i++)
	            {
	                // Each row is inflated without a parent and attached at the end of the loop.
	                // Its child views are found here by tag.
	                LinearLayout lapEntry = (LinearLayout)getLayoutInflater().inflate(R.layout.tool_timer_table_edit_row, null);
	                TextView   lapNum     = (TextView)lapEntry.findViewWithTag("tv_tool_timer_edit_row_lap");
	                EditText   lapTime     = (EditText)lapEntry.findViewWithTag("et_tool_timer_edit_row_lap_time");
	                EditText   time        = (EditText)lapEntry.findViewWithTag("et_tool_timer_edit_row_time");
	                
	                // Fill in this lap's values
	                lapNum.setText(Integer.toString(i + 1));
	                // Lap labels are 1-based, so the i-th string of each list fills the row
	                // labelled i+1.
	                lapTime.setText(lapStrings[i]);
                    time.setText(timeStrings[i]);
	                
	                this.lapContainer.addView(lapEntry);
	            }
	        }
        }
    }
    
    /*********************************************************************
     * onDeleteClick()
     * 
     * Will be called when the "Delete" button is clicked. We create an
     * alert which has no title, consisting soley of a message which asks
     * the user to confirm deletion of the timer results.
     ********************************************************************/
    public void onDeleteClick(View view)
    {
        // Construct the dialog which confirms deletion
        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated without a parent because the dialog becomes its parent through setView.
        final View dialog = factory.inflate(R.layout.dialog_text_alpha_pad_content, null);
        TextView    text   = (TextView) dialog.findViewWithTag("text_view_content");
        text.setText(getString(R.string.tool_timer_delete));
        // The confirm and cancel actions live in the two listeners, and each listener is given
        // this activity.
        new AlertDialog.Builder(this)
            .setView               (dialog)
            .setPositiveButton     (R.string.gen_dialog_confirm_buttontext, new TimerEditDeleteClickListener(this))
            .setNegativeButton     (R.string.gen_dialog_cancel_buttontext,  new TimerEditCancelListener(this))
            .create()
            .show();        
    }

    
    /*********************************************************************
     * onDateClick()
     * 
     * Creates a dialog for choosing a new date for this timer record.
     ********************************************************************/
    public void onDateClick(View view)
    {
        // Construct the dialog and add click listeners
        Button btn = (Button)view;        
        // The button shows the stored date string. GymUtils.parseDate turns it into the year,
        // month and day that DatePickerDialog takes from positions 0, 1 and 2.
        int date[] = GymUtils.parseDate(btn.getText().toString());
        new DatePickerDialog(this, dateListener, date[0], date[1], date[2]).show(); 
    }
    
    /*********************************************************************
     * onMinusClick()
     * 
     * Will delete the last row.
     ********************************************************************/
    public void onMinusClick(View view)
    {
        // Only the last row is removed, so the remaining labels stay numbered 1..n without
        // renumbering. With no rows the click does nothing.
        int numGroups = this.lapContainer.getChildCount();
        if (numGroups > 0)
            this.lapContainer.removeViewAt(numGroups - 1);
    }
    
    /*********************************************************************
     * onPlusClick()
     * 
     * Adds a new row with zero times to the bottom of the list.
     ********************************************************************/
    public void onPlusClick(View view)
    {
        // Pad a new lap to the list
        LinearLayout lapEntry = (LinearLayout)getLayoutInflater().inflate(R.layout.tool_timer_table_edit_row, null);
        TextView   lapNum     = (TextView)lapEntry.findViewById(R.id.tv_tool_timer_edit_row_lap);
        EditText   lapTime     = (EditText)lapEntry.findViewById(R.id.et_tool_timer_edit_row_lap_time);
        EditText   time        = (EditText)lapEntry.findViewById(R.id.et_tool_timer_edit_row_time);
  
        // The new label is one past the current row count. For example, with 3 rows the new row
        // becomes lap 4, which keeps numbering contiguous after onMinusClick.
        lapNum    .setText(Integer.toString(this.lapContainer.getChildCount() + 1));
        // New rows start at zero, in the same h:mm:ss.t form as the stored times.
        lapTime   .setText("0:00:00.0");
        time      .setText("0:00:00.0");
        
        lapContainer.addView(lapEntry);
    }

    /*********************************************************************
     * onCancelClick()
     * 
     * Discards any changes and returns to the calling activity.
     ********************************************************************/
    public void onCancelClick(View view)
    {
        // Set the result to 'Canceled'
        setResult(Activity.RESULT_CANCELED);
        // Finishes with RESULT_CANCELED and no data, so the table screen does not redraw.
        finish();
    }

    /*********************************************************************
     * onConfirmClick()
     * 
     * Will convert the contents of the layout into a database entry and
     * then return to the calling activity with an 'OK' result.
     ********************************************************************/
    public void onConfirmClick(View view)
    {
        // An empty title, or a title equal to the hint text, is stored as an empty string.
        String  title     = titleEdit.getText().toString();
        String  date      = dateButton.getText().toString();
        String  lapStr    = "";
        String  timeStr   = "";
        
        // Treat a missing title or the hint text as an empty title
        if (title == null || title.equals("") || title.equals(getString(R.string.tool_timer_title_hint))) 
        	title = "";

        // Scan each row and build our strings
        for (int groupIndex = 0; groupIndex < this.lapContainer.getChildCount();)
        {
            // Rows are joined in screen order. The index advances before the separator check, so
            // no trailing comma is written. For example, rows (0:01:00.0, 0:01:00.0) and
            // (0:00:55.0, 0:01:55.0) give "0:01:00.0,0:00:55.0" and "0:01:00.0,0:01:55.0".
            LinearLayout lap      = (LinearLayout)this.lapContainer.getChildAt(groupIndex);
            String       lapTime  = ((TextView)lap.findViewById(R.id.et_tool_timer_edit_row_lap_time)).getText().toString();
            String       time     = ((TextView)lap.findViewById(R.id.et_tool_timer_edit_row_time)).getText().toString();

            // A single badly formatted time aborts the whole save with a toast. Nothing is written
            // and the screen stays open.
            if (!GymUtils.isValidTime(lapTime) || !GymUtils.isValidTime(time)) {
            	GymUtils.showToast(this, getString(R.string.tool_timer_err_time_format));
            	return;
            }
            
            lapStr += lapTime;
            timeStr += time;
            
            // Separate everything by commas
            groupIndex++;
            if (groupIndex < this.lapContainer.getChildCount())
            {
            	lapStr += ",";
            	timeStr += ",";
            }
        }

        // Simulate delete behavior if user deleted all fields.
        if (lapStr.equals("") || timeStr.equals("")) {
        	// With no rows left both strings are empty, and saving turns into the same delete
        	// confirmation as the Delete button.
        	onDeleteClick(view);        	
        }
        else {
	        // Update the timer record in the database
	        Uri timerUri = ContentUris.withAppendedId(Database.timerRecordsUri, this.recordId);
	        
	        // Update the record
	        ContentValues values = new ContentValues();
	        values.put("_title", title);
	        values.put("date", date);
	        values.put("_lap_times", lapStr);
	        values.put("_times", timeStr);        
	        // Only updates the existing row; this screen never inserts a record.
	        getContentResolver().update(timerUri, values, null, null);
	                
	        // Set the result to 'OK'
	        setResult(Activity.RESULT_OK);
	        // Finishing with RESULT_OK and without the "Brasarex" extra makes ToolTimerTable redraw
	        // its table for request code 2003.
	        finish();
        }
    }
    
    /*********************************************************************
     * onActivityResult()
     * 
     * Called when a child activity returns with a result. We should
     * pass the buck up the chain.
     ********************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {        
        // Pass the result to the parent first
        super.onActivityResult(requestCode, resultCode, data);
        
        // A child that returns the "Brasarex" extra is asking to go home, so this screen passes the
        // same signal on by finishing with it.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex")) {
            // The fresh View only fills the parameter; onHomeClick does not read it.
            onHomeClick(new View(this));
        }        
    }
    
    
    /*********************************************************************
     * onHomeClick()
     * 
     * Called when we need to navigate back to the home page.  
     * Simulates the touching of the home button.
     ********************************************************************/
    public void onHomeClick(View view)
    {        
        // The "Brasarex" extra is the marker each screen here checks in onActivityResult. Finishing
        // with it makes each parent shown here finish in turn.
        Intent resultData = new Intent();
        resultData.putExtra("Brasarex", "Brasarex");
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }    
}
