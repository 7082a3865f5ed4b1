/*
 * Lists the stored progress records of one type for the current profile as table rows, between a
 * start date and an end date. onCreate reads the type, second type, unit and foreign key from the
 * launch extras or saved state, sets the range to the whole current month and calls loadTable.
 * loadTable maps the localized type name to a content URI and value column, queries it and
 * inflates one row per record. Each row keeps data in its views' content descriptions (the record
 * id on the date view, the full note on the note view), which onEditClick, onEntryEditClick and
 * exportTable read back from the displayed rows instead of querying again. Edit mode switches the
 * note cells to edit links that open a value dialog.
 */
package com.brasarex.progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.DateTwoValuesDialog;
import com.brasarex.dialogs.DateValueDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ProgressTable extends Activity {

	// Intent extras
    String graphType = null;
    private String graphType2 = null;
    private String graphUnit = null;
    private String foreignKey = null;
    
	/**
	 * When true, every note cell shows an edit link and tapping it opens an edit dialog instead of
	 * showing the note; kept across recreation under "MODE_EDIT".
	 */
	private boolean editMode = false;
	
    /**
     * Holds the header title, the header row and the data rows, each followed by a separator view.
     */
    LinearLayout rowContainer = null;
    /**
     * The button texts are the query range itself: loadTable reads the formatted dates off these
     * buttons as the where arguments.
     */
    Button startRangeButton = null;
    Button endRangeButton = null;
	
	private android.app.DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);
	private android.app.DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_table);
		
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		rowContainer = (LinearLayout) findViewById(R.id.ll_progress_table_row_container);
		startRangeButton = (Button) findViewById(R.id.btn_log_choose_start_range);
	    endRangeButton = (Button) findViewById(R.id.btn_log_choose_end_range);
		
	    if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // All four keys must be present; otherwise the fields stay null, and loadTable
                // calls graphType.equals with no null check.
                if (extras.containsKey("key_graph_type") &&
                    extras.containsKey("key_graph_type2") &&
                    extras.containsKey("key_graph_unit") &&
                    extras.containsKey("key_foreign_key")) {
                    graphType = extras.getString("key_graph_type");
                    graphType2 = extras.getString("key_graph_type2");
                    graphUnit = extras.getString("key_graph_unit");
                    foreignKey = extras.getString("key_foreign_key");
                }
            }
	    } else {
            if (savedInstanceState.containsKey("graphType")) {
            	graphType = savedInstanceState.getString("graphType");
            }
            if (savedInstanceState.containsKey("graphType2")) {
            	graphType2 = savedInstanceState.getString("graphType2");
            }
            if (savedInstanceState.containsKey("graphUnit")) {
            	graphUnit = savedInstanceState.getString("graphUnit");
            }
            if (savedInstanceState.containsKey("foreignKey")) {
            	foreignKey = savedInstanceState.getString("foreignKey");
            }
            // getBoolean yields false when the key is absent, so a missing entry means view mode.
            editMode = savedInstanceState.getBoolean("MODE_EDIT");
	    }
		
		// The range is not saved, so after any recreation it resets to the whole current month.
		Calendar calendar = Calendar.getInstance();
		// Passing true forces the day to 1, giving the first day of the current month.
		setStartDate(true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Passing true replaces the day with the last day of the current month.
		setEndDate(true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		
		loadTable();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (graphType != null) {
        	savedInstanceState.putString("graphType", graphType);
        }
        if (graphType2 != null) {
        	savedInstanceState.putString("graphType2", graphType2);
        }
        if (graphUnit != null) {
        	savedInstanceState.putString("graphUnit", graphUnit);
        }
        if (foreignKey != null) {
        	savedInstanceState.putString("foreignKey", foreignKey);
        }
        savedInstanceState.putBoolean("MODE_EDIT", editMode);
    }

	final void setStartDate(boolean fromToday, int year, int monthOfYear, int dayOfMonth) {
		if (fromToday) dayOfMonth = 1; // start at the first day of the month
		
		// loadTable compares the button text against the stored date column as plain strings, so
		// formatDate must produce the same format the records use for date >= and date <= to
		// select the right rows.
		startRangeButton.setText(GymUtils.formatDate(year, monthOfYear, dayOfMonth));
	}
	
	final void setEndDate(boolean toEndMonth, int year, int monthOfYear, int dayOfMonth) {
		if (toEndMonth) {
			/* Set the end day of the month. */
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		endRangeButton.setText(GymUtils.formatDate(year, monthOfYear, dayOfMonth));
	}
	
	/**
	 * Rebuilds the whole table from scratch: it clears the container, adds the header, then
	 * queries and adds one row plus separator per record.
	 */
	final void loadTable() {
		rowContainer.removeAllViews();
		
		addHeader(rowContainer);
		updateTitle();
		
		// graphType is compared against these localized names, so the caller must pass the exact
		// localized string of the type.
		String weight = getString(R.string.progress_vital_weight);
		String bmi = getString(R.string.progress_vital_bmi);
		String pulse = getString(R.string.progress_vital_pulse);
		String systolic = getString(R.string.progress_vital_systolic);
		String diastolic = getString(R.string.progress_vital_diastolic);
		String glucose = getString(R.string.progress_vital_glucose);
		String neck = getString(R.string.progress_bodymes_neck);
		String shoulders = getString(R.string.progress_bodymes_shoulders);
		String arms = getString(R.string.progress_bodymes_arms);
		String forearms = getString(R.string.progress_bodymes_forearms);
		String chest = getString(R.string.progress_bodymes_chest);
		String waist = getString(R.string.progress_bodymes_waist);
		String hips = getString(R.string.progress_bodymes_hips);
		String thighs = getString(R.string.progress_bodymes_thighs);
		String calves = getString(R.string.progress_bodymes_calves);

		// Get the current user
		final String currentProfile = Integer.toString(GymUtils.getCurrentProfile(getBaseContext()).getProfileId());
		String start = startRangeButton.getText().toString();
		String end = endRangeButton.getText().toString();
		
		Uri uri = null;
		// The range and the profile id are bound as arguments; "==" is equality in SQLite.
		String whereClause = "date >= ? AND date <= ? AND profile_identifier == ?";
		String[] whereArgs = new String[] { start, end, currentProfile };
		
		double height = 0;
		String valuesColumnLabel = "";
		String valuesColumnLabel2 = "";

		// Weight and BMI both read the weight table; blood pressure is chosen only when the first
		// type is systolic and the second is diastolic; any name not matched here is treated as a
		// custom record selected by its foreign key instead of by profile.
		if (this.graphType.equals(weight)) {
			uri = Database.progressVitalWeightUri;
			valuesColumnLabel = "weight";
		} else if (this.graphType.equals(bmi)) {
			uri = Database.progressVitalWeightUri;
			valuesColumnLabel = "weight";

			Cursor cursor = null;
            try {
            	// Height for BMI comes from the profile's "future2" column; it stays 0 when the
            	// query throws, returns no cursor or has no row.
            	cursor = managedQuery(Database.profileUri, new String[] { "future2" }, "profile_identifier == ?", new String[] { currentProfile }, null);
            } catch (Exception e) {}
			
            if (cursor != null) {
	            // Only the first matching profile row is read.
	            if (cursor.moveToFirst()) {
	            	String future2 = cursor.getString(cursor.getColumnIndex("future2"));
	            	height = GymUtils.parseDecimal(future2);
	            }
            }
		} else if (this.graphType.equals(pulse)) {
			uri = Database.progressVitalPulseUri;
			valuesColumnLabel = "pulse";
		} else if (graphType2 != null && this.graphType.equals(systolic) && graphType2.equals(diastolic)) {
			uri = Database.progressVitalPressureUri;
			valuesColumnLabel = "systolic";
			valuesColumnLabel2 = "diastolic";
		} else if (this.graphType.equals(glucose)) {
			uri = Database.progressVitalGlucoseUri;
			valuesColumnLabel = "glucose";
		} else if (this.graphType.equals(neck)) {
			uri = Database.progressMeasurementNeckUri;
			valuesColumnLabel = "neck";
		} else if (this.graphType.equals(shoulders)) {
			uri = Database.progressMeasurementShouldersUri;
			valuesColumnLabel = "shoulders";
		} else if (this.graphType.equals(arms)) {
			uri = Database.progressMeasurementArmsUri;
			valuesColumnLabel = "arms";
		} else if (this.graphType.equals(forearms)) {
			uri = Database.progressMeasurementForearmsUri;
			valuesColumnLabel = "forearms";
		} else if (this.graphType.equals(chest)) {
			uri = Database.progressMeasurementChestUri;
			valuesColumnLabel = "chest";
		} else if (this.graphType.equals(waist)) {
			uri = Database.progressMeasurementWaistUri;
			valuesColumnLabel = "waist";
		} else if (this.graphType.equals(hips)) {
			uri = Database.progressMeasurementHipsUri;
			valuesColumnLabel = "hips";
		} else if (this.graphType.equals(thighs)) {
			uri = Database.progressMeasurementThighsUri;
			valuesColumnLabel = "thighs";
		} else if (this.graphType.equals(calves)) {
			uri = Database.progressMeasurementCalvesUri;
			valuesColumnLabel = "calves";
		} else {
			// Custom records are filtered by progress_fk rather than profile_identifier, so the
			// where clause and its arguments are both replaced.
			uri = Database.progressCustomRecordsUri;
			whereClause = "date >= ? AND date <= ? AND progress_fk == ?";
			whereArgs = new String[] { start, end, String.valueOf(foreignKey) };
			valuesColumnLabel = "value";
		}
		
		/* Get the history of values. */
		Cursor cursor = null;
	    try {	
	    	// With no projection every column is returned, which lets the loop read the value
	    	// column, "date", "note", "_id" and, for blood pressure, "diastolic"; sorting by date
	    	// then time lists the oldest record first. If the query throws, the cursor stays null
	    	// and only the header is shown.
	    	cursor = managedQuery(uri, null, whereClause, whereArgs, "date ASC, time ASC" );
	    } catch (Exception e) {}
	    
		if (cursor != null) {
	
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {				
					LayoutInflater inflater = getLayoutInflater();
					// Rows are inflated without a parent and then added to rowContainer below.
					LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.progress_table_row, null);

					TextView noteView = (TextView) rowLayout.findViewById(R.id.tv_progress_table_row_note);
				    TextView dateView = (TextView) rowLayout.findViewById(R.id.tv_progress_table_row_date);
				    TextView valueView = (TextView) rowLayout.findViewById(R.id.tv_progress_table_row_value);
				    
					// Get the data values from the value history cursor
				    String value = cursor.getString(cursor.getColumnIndex(valuesColumnLabel));
				    String date = cursor.getString(cursor.getColumnIndex("date"));
				    String note = cursor.getString(cursor.getColumnIndex("note"));
				    // The row id is kept as text in the date view's content description, where
				    // onEntryEditClick reads it back as the record to edit.
				    String id = Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")));
				    
				    // Handle for BMI and bloodPressure
					if (this.graphType.equals(bmi)) {
						// BMI is computed per row from that row's weight and the single profile
						// height, and the result replaces the value so the formatting below treats
						// it like any stored value.
						double weightInUse = GymUtils.parseDecimal(value);
						double heightInUse = height;
						value = Double.toString(GymUtils.calculateBmi(this, weightInUse, heightInUse));
					}
					String value2 = null;
					// A second value is read only for blood pressure; its presence switches the
					// display to the "first/second unit" form.
					if (graphType2 != null) {
						if (this.graphType.equals(systolic) && graphType2.equals(diastolic)) {
							value2 = cursor.getString(cursor.getColumnIndex(valuesColumnLabel2));
						}
					}
	
					dateView.setText(date);
					dateView.setContentDescription(id);
					// In edit mode every note cell is an edit link; otherwise it is a link when a
					// note exists and plain text when the note is null or empty.
					if (editMode) {
						GymUtils.setLinkText(this, noteView, getString(R.string.log_history_header_edit));
					} else {
						if (note != null && !note.equals("")) {							
							GymUtils.setLinkText(this, noteView, getString(R.string.log_history_header_yes));
						} else {
							noteView.setText(getString(R.string.log_history_header_no));
						}
					}
					// The full note text, or "" when there is none, is kept in the content
					// description for the note dialog, for onEditClick's yes/no choice and for
					// export.
					if (note != null && !note.equals("")) {
						noteView.setContentDescription(note);
					} else {
						noteView.setContentDescription("");
					}
					
					if (value2 == null) {
						// The value text is "value unit"; onEntryEditClick and exportTable split
						// it on spaces, so a text of "120/80 mmHg" yields "120/80", which the
						// blood pressure path splits again into "120" and "80".
						valueView.setText(GymUtils.formatDecimalOneDigit(GymUtils.parseDecimal(value)) + " " + graphUnit);
					} else {
						valueView.setText(GymUtils.formatDecimalOneDigit(GymUtils.parseDecimal(value)) + "/" + GymUtils.formatDecimalOneDigit(GymUtils.parseDecimal(value2)) + " " + graphUnit);
					}
									
					rowContainer.addView(rowLayout);
					// Each row is followed by a separator; separators have no tagged views, so the
					// tag-based loops skip them.
					rowContainer.addView(createSeparator());
					cursor.moveToNext();
				} // while
			} // if
		}
	}

	/**
	 * Adds four children before any data row: the title, a separator, the column header row and
	 * another separator.
	 */
	private void addHeader(LinearLayout rowContainer) {
	    LayoutInflater inflater = getLayoutInflater();
	    
	    TextView headerTitle = (TextView) inflater.inflate(R.layout.progress_table_header_title, null);
	    LinearLayout header = (LinearLayout) inflater.inflate(R.layout.progress_table_header_row, null);
	    
	    rowContainer.addView(headerTitle);
		rowContainer.addView(createSeparator());
	    rowContainer.addView(header);
		rowContainer.addView(createSeparator());
	}
	
	private void updateTitle() {
	    TextView titleHeader = (TextView) findViewById(R.id.tv_progress_table_title_header);
	    // With a second type the title reads "first & second", as for a systolic and diastolic
	    // pair.
	    if (graphType2 == null) {
	    	titleHeader.setText(graphType);
	    } else {
	    	titleHeader.setText(graphType + " & " + graphType2);
	    }
	}
	
	private LinearLayout createSeparator() {
	    LayoutInflater inflater = getLayoutInflater();

		LinearLayout separator = (LinearLayout) inflater.inflate(R.layout.horizontal_separator_table, null);
		return separator;
	}
	
	public void onEditClick(View v) {
		// The cells are updated in place without querying again, using only what each row already
		// holds.
		editMode = !editMode;
		
		if (editMode) {
		    TextView noteHeader = (TextView) findViewById(R.id.tv_progress_table_row_note_header);
			noteHeader.setText(getString(R.string.log_history_header_edit));
			for (int i = 0; i < rowContainer.getChildCount(); i++) {
				
				View child = rowContainer.getChildAt(i);
				
				// Children without a view tagged "tag_note", such as separators, return null here
				// and are skipped.
				TextView noteView = (TextView) child.findViewWithTag("tag_note");
				if (noteView != null) {
					GymUtils.setLinkText(this, noteView, getString(R.string.log_history_header_edit));
				}
			}
		} else {
		    TextView noteHeader = (TextView) findViewById(R.id.tv_progress_table_row_note_header);
			noteHeader.setText(getString(R.string.log_history_header_note));
			for (int i = 0; i < rowContainer.getChildCount(); i++) {
				
				View child = rowContainer.getChildAt(i);
				TextView noteView = (TextView) child.findViewWithTag("tag_note");
				if (noteView != null) {
					// The note kept in the content description decides the cell text: an empty
					// string means no note, anything else gives the link to show it.
					String note = noteView.getContentDescription().toString();
					if (note.equals("")) {
						GymUtils.setPlainText(this, noteView, getString(R.string.log_history_header_no));
					} else {
						GymUtils.setLinkText(this, noteView, getString(R.string.log_history_header_yes));
					}
				}
			}
		}
	}
	
	public void onEntryEditClick(View v) {
    	if (editMode == false) {
	        // Outside edit mode, v is the tapped note cell and its content description holds the
	        // full note shown in the dialog.
	        new AlertDialog.Builder(this).setTitle(R.string.progress_table_note_title).setPositiveButton(R.string.gen_dialog_ok_buttontext, null).setMessage(((TextView)v).getContentDescription().toString()).create().show();
    	} else {
    		// The tapped note cell's parent is the row layout, so the date, value and id are
    		// looked up among its siblings.
    		LinearLayout l = (LinearLayout) ((TextView)v).getParent();
    		String date = ((TextView)l.findViewById(R.id.tv_progress_table_row_date)).getText().toString();
    		String note = ((TextView)l.findViewById(R.id.tv_progress_table_row_note)).getContentDescription().toString();
    		// Keeps the part before the first space, dropping the unit: "72.5 kg" gives "72.5".
    		String value = ((TextView)l.findViewById(R.id.tv_progress_table_row_value)).getText().toString().split(" ")[0];
    		String id = ((TextView)l.findViewById(R.id.tv_progress_table_row_date)).getContentDescription().toString();
    		
    		// Bring up the edit dialog
    		if (graphType.equals(getString(R.string.progress_vital_bmi))) {
        		GymUtils.showToast(this, getString(R.string.progress_bmi_edit_error));
    		} else if (graphType2 != null && graphType.equals(getString(R.string.progress_vital_systolic)) && graphType2.equals(getString(R.string.progress_vital_diastolic))) {
    			// Blood pressure
    			String value1 = value.split("/")[0];
    			// The blood pressure value was displayed as "systolic/diastolic", so index 1 is
    			// the second number.
    			String value2 = value.split("/")[1];
    			new DateTwoValuesDialog(this, Integer.parseInt(id), getString(R.string.progress_vital_blood_pressure), value1, value2, date, note, true, getString(R.string.progress_vital_systolic), getString(R.string.progress_vital_diastolic), new EditVitalRecordListener(this)).show();
    		} else {
    			// Any other type is edited through the single-value dialog with the row's record
    			// id, value, date, note and unit.
    			new DateValueDialog(this, Integer.parseInt(id), "", graphType, value, date, note, true, graphUnit, new EditMeasurementRecordListener(this)).show();
    		}
    	}
    }
	
	public void onStartRangeClick(View v) {
		String date = startRangeButton.getText().toString();
		// parseDate must return year, month and day in the order DatePickerDialog takes them, with
		// the month zero-based as DatePickerDialog expects.
		int[] dateList = GymUtils.parseDate(date);
		new DatePickerDialog(this, startDateListener, dateList[0], dateList[1], dateList[2]).show();
	}
	
	public void onEndRangeClick(View v) {
		String date = endRangeButton.getText().toString();
		int[] dateList = GymUtils.parseDate(date);
		new DatePickerDialog(this, endDateListener, dateList[0], dateList[1], dateList[2]).show();
	}

	/* 
	 * Table export feature. The rows are written as CSV, plain text
	 * or HTML and shared as a file.
	 */
	public void onExportClick(View v) {
		//get the list of options
		String[] options = this.getResources().getStringArray(R.array.export_table_array);
		
		//show the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The chosen option string is compared in exportTable with the export_table_* strings, so
		// the array entries must equal those strings or the export does nothing.
		builder.setTitle(getString(R.string.progress_share_export));
		builder.setItems(options, new ExportOptionListener(this, options))
			.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new NoOpTableDialogListener(this));
 
		builder.create().show();
	}
	
	/**
	 * Exports what is currently displayed, read from the row views rather than the database, so it
	 * follows the current range and holds the full note text rather than the yes/no link.
	 */
	public void exportTable(String choice) {
		if (rowContainer == null) return;
		
		String extension = null;
		String mimeType = null;
		
	   	// A choice matching none of the three formats returns without writing a file.
	   	if (choice.equals(getString(R.string.export_table_csv))) {
    		extension = ".csv";
    		mimeType = "text/csv";
       	} else if (choice.equals(getString(R.string.export_table_text))) {
       		extension = ".txt";
       		mimeType = "text/plain";
       	} else if (choice.equals(getString(R.string.export_table_html))) {
       		extension = ".html";
       		mimeType = "text/html";
       	} else return;
		
    	ArrayList<String> lines = new ArrayList<String>();
	    
	    // Build the header
	    ArrayList<String> columns = new ArrayList<String>();
       	// In HTML the header row sits in a styled first tbody and the data rows in a second,
       	// centred one.
       	if (choice.equals(getString(R.string.export_table_html))) {
            lines.add("<table style=\"border: 1px solid #797979\" cellspacing=\"0\" cellpadding=\"3\">");
            lines.add("<tbody align=\"left\" style=\"font-family:arial; color:white; background-color:#9ac5e7\">");
       	}
	    columns.add(getString(R.string.log_history_header_datetitle));
	    columns.add(getString(R.string.log_history_header_value));
	    columns.add(getString(R.string.log_history_header_unit));
	    columns.add(getString(R.string.log_history_header_note));
	    String line = buildExportRow(columns, choice);
	    lines.add(line);
       	if (choice.equals(getString(R.string.export_table_html))) {
            lines.add("</tbody>");
            lines.add("<tbody align=\"center\" style=\"font-family:arial;\">");
       	}
	    
		for (int i = 0; i < rowContainer.getChildCount(); i++) {
			View child = rowContainer.getChildAt(i);
			
			// Only children holding all three tagged views count as data rows; the title, the
			// separators and any child without these tags are skipped.
			if (child.findViewWithTag("tag_date") == null || child.findViewWithTag("tag_value") == null || child.findViewWithTag("tag_note") == null) {
				continue;
			}
			
			columns.clear();
			String columnDate = ((TextView) child.findViewWithTag("tag_date")).getText().toString();
			String columnValue = ((TextView) child.findViewWithTag("tag_value")).getText().toString();
			String columnNote = ((TextView) child.findViewWithTag("tag_note")).getContentDescription().toString();
			columns.add(columnDate);
			columns.add(columnValue.split(" ")[0]);
			// The limit -1 keeps a trailing empty string, so a value text ending in a space, as in
			// "72.5 ", still yields an empty unit at index 1 instead of a missing element.
			columns.add(columnValue.split(" ", -1)[1]);
			columns.add(columnNote);
		    line = buildExportRow(columns, choice);
		    lines.add(line);
		}
       	if (choice.equals(getString(R.string.export_table_html))) {
            lines.add("</tbody>");
       		lines.add("</table>");
       	}    	
		
		if (lines.size() > 0) {
    		// The file name is the graph type, the compact date of today, four random characters
    		// and the format's extension.
    		String imageName = graphType + "_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4) + extension;
        	
        	String imageDir = GymUtils.getTmpDirectory();
        	String actualPath = GymUtils.saveListToFile(lines, imageDir, imageName);
        	
        	if (actualPath == null) {
        		GymUtils.showToast(this, "Failed to write file to SD Card");
        	} else {
        		Uri uri = Uri.fromFile(new File(actualPath));   		
            	// The file is shared with the MIME type that matches the chosen format.
            	GymUtils.shareFile(this, getString(R.string.progress_share_file), uri, mimeType);
        	}
		}
	}
	
	/**
	 * Joins one row's cells for the chosen format: CSV quotes each cell and puts commas only
	 * between cells, text appends a tab after every cell including the last, so "a","b" gives
	 * "a\tb\t", and HTML encodes each cell into td elements wrapped in a tr.
	 */
	private String buildExportRow(ArrayList<String> vals, String choice) {	    
		String line = "";
	    
	    for (int i = 0; i < vals.size(); i ++) {
    		if (choice.equals(getString(R.string.export_table_csv))) {
    			line = line + GymUtils.toCsvQuoted(vals.get(i));
    		    if (i != vals.size() - 1) {
    		    	line = line + ",";
    		    }
    		} else if (choice.equals(getString(R.string.export_table_text))) {
    			line = line + vals.get(i) + "\t";
    		} else if (choice.equals(getString(R.string.export_table_html))) {
    			line = line + "<td>" + TextUtils.htmlEncode(vals.get(i)) + "</td>";
    		}
	    }
	    
    	if (choice.equals(getString(R.string.export_table_html))) {
        	line = "<tr>" + line + "</tr>";
    	}
		
		return line;
	}

	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A returned "Brasarex" extra means home was requested further up, so this screen finishes
        // the same way and passes it on.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("Brasarex")) {
            onHomeClick(new View(this));
        }
    }
    
    /**
     * Finishing with RESULT_OK and the "Brasarex" extra makes the caller that checks this extra,
     * such as the chart screen, finish too.
     */
    public void onHomeClick(View v) {
    	Intent homeIntent = new Intent();
        homeIntent.putExtra("Brasarex", "Brasarex");
        setResult(RESULT_OK, homeIntent);
        finish();
    }
}
