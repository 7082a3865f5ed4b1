package com.brasarex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**************************************************************
 * Activity which shows the recorded Timer results in a table
 * for a chosen date range.
 *************************************************************/
public class ToolTimerTable extends Activity
{   
    /**
     * The range fields hold year, month and day. In onCreate the month comes from Calendar.MONTH,
     * which counts 0 to 11. The 1998 defaults are overwritten in onCreate before any use.
     */
    LinearLayout    rowContainer   = null;
    Button          startButton    = null;
    Button          endButton      = null;
    private int     startYear      = 1998;
    private int     startMonth     = 1;
    private int     startDay       = 1;
    private int     endYear        = 1998;
    private int     endMonth       = 1;
    private int     endDay         = 1;

    /**
     * Separate listeners for the start and end buttons, each created with this activity.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new TimerTableFirstDateListener(this);
    private DatePickerDialog.OnDateSetListener endDateListener   = new TimerTableSecondDateListener(this);

    /*********************************************************************
     * Activity setup
     ********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Construct the parent
        super.onCreate(savedInstanceState);
        
        // Construct the layout and use the music stream for volume control
        setContentView(R.layout.tool_timer_table);
        // Volume keys control the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Store UI elements locally
        this.rowContainer = (LinearLayout)findViewById(R.id.ll_tool_timer_row_container);
        this.startButton  = (Button)findViewById(R.id.btn_tool_timer_choose_start_range);
        this.endButton    = (Button)findViewById(R.id.btn_tool_timer_choose_end_range);
        
        // Initialize the start and end date buttons to the current month
        Calendar calendar = Calendar.getInstance();
        // Both ends start on the current month. The start is forced to day 1 and the end to the
        // month's last day, so a 30-day month gives day 1 to day 30.
        setStartRange(true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        setEndRange  (true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        
        // Attempt to restore values from the bundle
        if (savedInstanceState != null)
        {
        	// Saved values overwrite the current-month defaults one by one. Any key that is
        	// missing keeps its default.
        	if (savedInstanceState.containsKey("startYear"))
        		this.startYear = savedInstanceState.getInt("startYear");
        	
        	if (savedInstanceState.containsKey("startMonth"))
        		this.startMonth = savedInstanceState.getInt("startMonth");
        	
        	if (savedInstanceState.containsKey("startDay"))
        		this.startDay = savedInstanceState.getInt("startDay");
        	
        	if (savedInstanceState.containsKey("endYear"))
        		this.endYear = savedInstanceState.getInt("endYear");
        	
        	if (savedInstanceState.containsKey("endMonth"))
        		this.endMonth = savedInstanceState.getInt("endMonth");
        	
        	if (savedInstanceState.containsKey("endDay"))
        		this.endDay = savedInstanceState.getInt("endDay");
        }
        
        // Fill up our laps using starting date
        refreshTable();
    }
    
    /**
     * Saves all six range fields under the keys that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putInt("startYear", this.startYear);
    	outState.putInt("startMonth", this.startMonth);
    	outState.putInt("startDay", this.startDay);
    	outState.putInt("endYear", this.endYear);
    	outState.putInt("endMonth", this.endMonth);
    	outState.putInt("endDay", this.endDay);
    }
    
    /*********************************************************************
     * setStartRange()
     * 
     * Updates the start date.
     ********************************************************************/
    final void setStartRange(boolean monthChanged, int year, int month, int day)
    {
        // Treat startDay as special if this was a month change
        this.startYear  = year;
        this.startMonth = month;
        this.startDay   = day;    
        // When monthChanged is true the day argument is ignored, and the start becomes the first
        // of the month.
        if (monthChanged) this.startDay = 1;
    }
    
    /*********************************************************************
     * setEndRange()
     * 
     * Updates the end date.
     ********************************************************************/
    final void setEndRange(boolean monthChanged, int year, int month, int day)
    {
        this.endYear  = year;        
        this.endMonth = month;
        this.endDay   = day;        
        if (monthChanged) {        	
        	// We need to use a Calendar object because we have to ask for the
        	// maximum day of the month
        	Calendar calendar = Calendar.getInstance();
        	// Year and month are set before the maximum is read, so
        	// getActualMaximum(Calendar.DATE) returns the length of the month the calendar
        	// resolves to, for example 30 for a 30-day month.
        	calendar.set(Calendar.YEAR, year);
        	calendar.set(Calendar.MONTH, month);
        	calendar.set(Calendar.DAY_OF_MONTH, day);            
            this.endDay = calendar.getActualMaximum(Calendar.DATE);
        }
    }    
    
    /*********************************************************************
     * addHeaderRows
     * 
     * @param rowContainer                 The layout which contains each row
     * 
     * Adds a header row for the table.
     ********************************************************************/
    private void addHeaderRows(LinearLayout rowContainer)
    {
        // Add a timestamp header to the top
        LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.tool_timer_table_header_row, null);
        // The header is framed by separators above and below. Every record row added later gets
        // its own separator after it.
        rowContainer.addView(this.createSeparator());
        rowContainer.addView(header);
        rowContainer.addView(this.createSeparator());
    }

    /*********************************************************************
     * createSeparator
     * 
     * Create a new separator for the table.
     ********************************************************************/
    private LinearLayout createSeparator() {
    	// A new view is inflated on every call, because a view can have only one parent.
    	LinearLayout separator = (LinearLayout) getLayoutInflater().inflate(R.layout.horizontal_separator_table, null);
    	return separator;
    }

    /*********************************************************************
     * refreshTable()
     * 
     * Will refresh the Timer table data using the values in the member
     * variables containing the date information.
     ********************************************************************/
    final void refreshTable()
    {
    	// Get the current User Profile
    	UserProfile userProfile = GymUtils.getCurrentProfile(this.getBaseContext());
    	
        // Clear laps and then re-add the header rows
        this.rowContainer.removeAllViews();
                
        // Add the header, and then find all of the entries matching the date
        addHeaderRows(this.rowContainer);

        // The same formatted strings fill the buttons and bound the query. The range filter
        // therefore compares dates as text in the format GymUtils.formatDate produces.
        String startDate = GymUtils.formatDate(this.startYear, this.startMonth, this.startDay);
        String endDate   = GymUtils.formatDate(this.endYear, this.endMonth, this.endDay);
        
        // Set our text fields
        startButton.setText(startDate);
        endButton.setText(endDate);
        
        // For profile 0, add records that have a NULL identifier as well
        String priorProfileClause = "";
        // Profile 0 also picks up records with a NULL profile identifier. Every other profile sees
        // only its own rows.
        if (userProfile.getProfileId() == 0) {
            priorProfileClause = " OR profile_identifier IS NULL";
        }        
        
        // Select the rows
        Cursor allLaps = managedQuery(Database.timerRecordsUri, 
                            null, 
                            "date >= ? AND " 
                                + "date <= ? AND "
                                + "(profile_identifier"
                                + " == ?" + priorProfileClause + ")",
                            new String[] { 
            						startDate, 
            						endDate, 
            						Integer.toString(userProfile.getProfileId()) }, 
                            "date ASC, time ASC");        	                

        // Records come back ordered by date and then by time, with both bounds inclusive. If the
        // start is after the end, nothing matches and only the header is shown.
        if (allLaps != null && allLaps.moveToFirst())
        {            
            while (!allLaps.isAfterLast())
            {
                LinearLayout lap   = (LinearLayout) getLayoutInflater().inflate(R.layout.tool_timer_table_row, null);
                LinearLayout laps  = (LinearLayout)lap.findViewById(R.id.ll_tool_timer_laps_container);
                TextView     title = (TextView)lap.findViewById(R.id.tv_tool_timer_table_title);
                TextView     date  = (TextView)lap.findViewById(R.id.tv_tool_timer_table_date);
                // The edit view carries the record's _id as its content description, and
                // onEditClick parses it back into the id.
                TextView     edit  = (TextView)lap.findViewById(R.id.tv_tool_timer_table_edit);
                
                // Set the title
                title.setText(allLaps.getString(allLaps.getColumnIndex("_title")));
                
                // Set the date
                String dateStr = allLaps.getString(allLaps.getColumnIndex("date"));
                date.setText(dateStr);
                
                // Make the edit doohickey appear as a link
                edit.setContentDescription(Integer.toString(allLaps.getInt(allLaps.getColumnIndex("_id"))));
                GymUtils.setLinkText(this, edit, edit.getText().toString());
                
                // Fill in all of the laps for the lap display.
                String lapStrings[] = allLaps.getString(allLaps.getColumnIndex("_lap_times")).split(",");
                // Same parallel comma-separated layout as the edit screen: entry i of each string
                // belongs to lap i+1.
                String timeStrings[] = allLaps.getString(allLaps.getColumnIndex("_times")).split(",");
                for (int i = 0; i < lapStrings.length; i++)
                {
                    LinearLayout lapEntry = (LinearLayout)getLayoutInflater().inflate(R.layout.tool_timer_table_lap, null);
                    TextView   lapNum     = (TextView)lapEntry.findViewById(R.id.tv_tool_timer_row_lap);
                    TextView   lapTime    = (TextView)lapEntry.findViewById(R.id.tv_tool_timer_row_lap_time);
                    TextView   time       = (TextView)lapEntry.findViewById(R.id.tv_tool_timer_row_time);
                    
                    // Fill in this lap's values
                    lapNum.setText(Integer.toString(i + 1));
                    lapTime   .setText(lapStrings[i]);
                    time      .setText(timeStrings[i]);
                    
                    laps.addView(lapEntry);
                }

                // Each record is followed by a separator, so below the header, rows and separators
                // alternate.
                this.rowContainer.addView(lap);
                this.rowContainer.addView(this.createSeparator());                
                allLaps.moveToNext();
            }
        }
    }
	
    /*********************************************************************
     * onStartRangeClick()
     * 
     * Creates a dialog for choosing a new start range for the timer records
     * shown in the table.
     ********************************************************************/
    public void onStartRangeClick(View view)
    {
        // Construct the dialog and add click listeners.
    	Calendar calendar = Calendar.getInstance();
    	// The calendar is filled from the stored fields and read back, so the dialog receives the
    	// date after Calendar's lenient normalisation. An out-of-range day rolls into the
    	// following month.
    	calendar.set(Calendar.YEAR, this.startYear);
    	calendar.set(Calendar.MONTH, this.startMonth);
    	calendar.set(Calendar.DAY_OF_MONTH, this.startDay);
        new DatePickerDialog(this, startDateListener, 
        		calendar.get(Calendar.YEAR), 
        		calendar.get(Calendar.MONTH), 
        		calendar.get(Calendar.DATE)).show(); 
    }
    
    /*********************************************************************
     * onEndRangeClick()
     * 
     * Creates a dialog for choosing a new end range for the timer records
     * shown in the table.
     ********************************************************************/
    public void onEndRangeClick(View view)
    {
        // Construct the dialog and add click listeners.
    	Calendar calendar = Calendar.getInstance();
    	// Same round trip through Calendar as the start range, using the end fields.
    	calendar.set(Calendar.YEAR, this.endYear);
    	calendar.set(Calendar.MONTH, this.endMonth);
    	calendar.set(Calendar.DAY_OF_MONTH, this.endDay);
        new DatePickerDialog(this, endDateListener, 
        		calendar.get(Calendar.YEAR), 
        		calendar.get(Calendar.MONTH), 
        		calendar.get(Calendar.DATE)).show(); 
    }    

    /*********************************************************************
     * onEditClick()
     * 
     * Called when a timer record is clicked in the table, spawns the
     * Timer Edit activity for that record.
     ********************************************************************/
    public void onEditClick(View view)
    {
        TextView logView  = (TextView)view;
        // Holds the record id set in refreshTable. Integer.parseInt throws if the text is not a
        // decimal integer.
        String   logIdStr = logView.getContentDescription().toString();
        
        // Construct a bundle so that we can initialize the TimerEdit activity with this log identifier
        Bundle   bundle   = new Bundle();
        Intent   intent   = new Intent(view.getContext(), ToolTimerEdit.class);

        bundle.putInt("key_record_id", Integer.parseInt(logIdStr));
        intent.putExtras(bundle);
        // 2003 is the request code that onActivityResult checks before redrawing the table.
        startActivityForResult(intent, 2003);                        
    }
    
    /*********************************************************************
     * onExportClick()
     * 
     * Called when the user wants to export the table.
     ********************************************************************/
    public void onExportClick(View view)
    {
        // The dialog lists the items of export_table_array, and its listener receives this
        // activity together with that same array.
        final String[] choices = getResources().getStringArray(R.array.export_table_array);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.progress_share_export));
        builder.setItems(choices, new TimerTableExportDialogListener(this, choices))
               .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new TimerTableCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    } 
    
    /*********************************************************************
     * exportTable()
     * 
     * Writes the table in the chosen format to a file and shares it.
     ********************************************************************/
    public void exportTable(String exportName)
    {                
        String  mimeType = "";
        String  ext      = "";         
        String  filePath = "";
        
        // Determine the extensions and mime type
        if (exportName.equals(getString(R.string.export_table_csv))) {                    
            mimeType = "text/csv";
            ext = ".csv";
        }
        else if (exportName.equals(getString(R.string.export_table_text))) {
            mimeType = "text/plain";
            ext = ".txt";
        }
        else if (exportName.equals(getString(R.string.export_table_html))) {
            mimeType = "text/html";
            ext = ".html";
        }
        else {
        	// Any name other than the three export formats writes and shares nothing.
        	return;
        }
        		
        // Build our list of rows to write
        ArrayList<String> rows = new ArrayList<String>();
        // For HTML a table is opened here, and it is closed after the loop.
        if (exportName.equals(getString(R.string.export_table_html))) {
        	rows.add("<table style=\"border: 1px solid #797979\" cellspacing=\"0\" cellpadding=\"3\">");
        }
        // The export walks the views currently shown instead of querying again, so it writes
        // exactly the records of the current range, in screen order.
        for (int i = 0; i < rowContainer.getChildCount(); i++) {
        	View row = rowContainer.getChildAt(i);
        	// Rows that carry none of the tagged fields below add nothing to the output.
        	if (row instanceof LinearLayout) {
        		LinearLayout stlRow = (LinearLayout)row;        		        		
        		
        		// Grab all of the interesting fields we need.  Each row can either be a header row or a 
        		// normal row so we need to check both.
        		TextView date = (TextView)stlRow.findViewWithTag("date");
        		TextView title = (TextView)stlRow.findViewWithTag("title");
        		LinearLayout lapContainer = (LinearLayout)stlRow.findViewWithTag("lap_container");        		
        		
        		// Check if we found a record row
        		if (date != null && title != null && lapContainer != null) {
        			// Each lap becomes one output line. Only a record's first line carries "date
        			// title", and later lines leave that cell empty, so a record with 3 laps gives
        			// 3 lines with the label on the first.
        			boolean firstLap = true;        			
        			String dateStr = date.getText().toString();        		
        			String titleStr = title.getText().toString();
        			        			
        			for (int lapIndex = 0; lapIndex < lapContainer.getChildCount(); lapIndex++) {        				
        				ArrayList<String> cells = new ArrayList<String>();
        				if (firstLap) {
        					cells.add(dateStr + " " + titleStr);
        				}
        				else {
        					cells.add("");
        				}
        				
        				LinearLayout lapRow = (LinearLayout)lapContainer.getChildAt(lapIndex);
        				cells.add(((TextView)lapRow.findViewWithTag("lap")).getText().toString());
        				cells.add(((TextView)lapRow.findViewWithTag("lap_time")).getText().toString());
        				cells.add(((TextView)lapRow.findViewWithTag("time")).getText().toString());        				
        				String lapLine = buildExportRow(cells, exportName);        				
        				rows.add(lapLine);        				
        				firstLap = false;
        			}
        		}
        		else {
        			// We may have a header (instead of a regular row), in which case the
            		// normal row fields will be null.  In that case we need to check for
            		// the header fields.
                	TextView headTitle = (TextView)stlRow.findViewWithTag("header_title");
                	TextView headLap = (TextView)stlRow.findViewWithTag("header_lap");
                	TextView headLapTime = (TextView)stlRow.findViewWithTag("header_lap_time");
                	TextView headTime = (TextView)stlRow.findViewWithTag("header_time");
                	// The header line is written only when all four header fields are found.
                	if (headTitle != null && headLap != null && headLapTime != null && headTime != null) {
	        			ArrayList<String> cells = new ArrayList<String>();
	        			cells.add(headTitle.getText().toString());
	        			cells.add(headLap.getText().toString());
	        			cells.add(headLapTime.getText().toString());
	        			cells.add(headTime.getText().toString());
	        			if (exportName.equals(getString(R.string.export_table_html))) {
	                    	// For HTML the header row gets its own styled tbody. A second tbody is
	                    	// then opened for the data rows and closed after the loop.
	                    	rows.add("<tbody align=\"left\" style=\"font-family:arial; color:white; background-color:#9ac5e7\">");	
	        			}
	        			rows.add(buildExportRow(cells, exportName));
	        			if (exportName.equals(getString(R.string.export_table_html))) {
	        				rows.add("</tbody>");
	        				rows.add("<tbody align=\"left\" style=\"font-family:arial;\">");        				        				
	        			}
                	}
        		}        		        		       		
        	}
        }	        
        // Closes the data tbody opened after the header, then the table.
        if (exportName.equals(getString(R.string.export_table_html))) {
			rows.add("</tbody>");
        	rows.add("</table>");
		}
        
        // Write the rows to a file, and share it using Intents
        if (rows.size() > 0) {            
            // The name combines today's compact date with four random alphanumerics, so repeated
            // exports on one day usually get distinct names.
            String name = "TIMER_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4) + ext;            
            filePath = GymUtils.saveListToFile(rows, GymUtils.getTmpDirectory(), name);

            Uri uriFile = Uri.fromFile(new File(filePath));                 
            GymUtils.shareFile(this, getString(R.string.progress_share_file), uriFile, mimeType);
        }        
    }
    
    /*********************************************************************
     * buildExportRow()
     * 
     * Helper method called by exportTable().  Builds a single row for 
     * the export using the values stored in row.
     ********************************************************************/
    private String buildExportRow(ArrayList<String> cells, String exportName) {
    	// CSV quotes every cell and puts commas only between cells. Text ends every cell, the last
    	// one included, with a tab, so cells "a" and "b" give "a\tb\t". HTML escapes each cell
    	// inside td and wraps the line in tr.
    	String combined = "";
		for (int index = 0; index < cells.size(); index++) {
			if (exportName.equals(getString(R.string.export_table_csv))) {        					
				combined += GymUtils.toCsvQuoted(cells.get(index));
				if (index != cells.size() - 1) {
					combined += ",";
				}        					
			}
			else if (exportName.equals(getString(R.string.export_table_text))) {
				combined += (cells.get(index) + "\t");
			}
			else if (exportName.equals(getString(R.string.export_table_html))) {
				// Escape the cell text so titles cannot inject markup
				combined += ("<td>" + TextUtils.htmlEncode(cells.get(index)) + "</td>");
			}
		}	
		
		if (exportName.equals(getString(R.string.export_table_html))) {				
			combined = "<tr>" + combined + "</tr>";
		}
    	
    	return combined;
    }    
    
    /*********************************************************************
     * onActivityResult()
     * 
     * Called when a child activity returns with a result. We're really
     * watching here to see if our timer data edit activity has asked us
     * to rebuild our table view, but we also pass control up the line if
     * we need to.
     ********************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {                
        // Pass the result to the parent first
        super.onActivityResult(requestCode, resultCode, data);
        
        // If the child activity returned 'OK', redraw the activity so it can refresh its values.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex")) {
            // The home marker is checked before the refresh, so an edit screen that returns it
            // closes this table without redrawing.
            onHomeClick(new View(this));
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 2003) {
	        // Any OK result for request 2003 that lacks the marker redraws the table from the
	        // database.
	        refreshTable();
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
        // Finishing with the "Brasarex" marker hands the home request to whichever screen started
        // this one.
        Intent resultData = new Intent();
        resultData.putExtra("Brasarex", "Brasarex");
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }
}
