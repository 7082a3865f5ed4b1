/*
 * Loads logged workouts for the date range and profile chosen on a LogHistoryDay screen in the
 * background, and fills that screen's adapter with one LogHistoryItem per log entry. onPreExecute
 * runs on the UI thread: it reads the range from the screen's start and end fields, locks the
 * range buttons, shows the loading text and clears the list. doInBackground queries the logs, then
 * for each entry its set rows, or its cardio row if it has no sets. showResult unlocks the buttons
 * and either adds the collected items or shows a toast. Items pass between threads only through
 * the results field, which is read after the background work ends.
 */
package com.brasarex.log;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.util.ArrayList;

public class LogHistoryLoader extends AsyncTask<String,Integer,Boolean> {

	final LogHistoryDay day;
	private Context context;
	
	/**
	 * Filled by doInBackground and read by showResult only when the load returns true.
	 */
	private ArrayList<LogHistoryItem> results;
	
	private UserProfile profile;
	private String weightUnit;
	
	private String timeMinHeader;
    private String timeSecHeader;
    private String distanceHeader;
    private String speedHeader;
    private String caloriesHeader;
    private String heartRateHeader;
    private String inclineHeader;
    private String intensityHeader;
    private String setsHeader;
    private String otherHeader;
	
	private String startDate;
	private String endDate;
	
	/**
	 * Message shown on failure; it is replaced by dbErrorMessage when the query finds no rows.
	 */
	private String otherErrorMessage;
	private String dbErrorMessage;
	
	/**
	 * Inserts a newline only between entries: ["a","b","c"] gives "a\nb\nc", a single entry stays
	 * unchanged, and an empty list gives an empty string.
	 */
	public String joinLines(ArrayList<String> lines) {
		String combined = "";
		boolean first = true;
		for (String line : lines) {
			combined = combined+(first?"":"\n")+line;
			if (first) first = false;
		}	
		return combined;
	}
	
	/**
	 * The screen supplies the range, edit mode, views and queries, while context serves the
	 * profile, unit and toast lookups.
	 */
	public LogHistoryLoader(LogHistoryDay day, Context context) {
		super();
		this.day = day;
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Each run gets a fresh list, since an AsyncTask instance executes only once.
		results = new ArrayList<LogHistoryItem>();
		
		profile = GymUtils.getCurrentProfile(context);
		weightUnit = GymUtils.getWeightUnit(context);
		
		timeMinHeader = day.getString(R.string.log_exercises_header_time_min);
		timeSecHeader = day.getString(R.string.log_exercises_header_time_sec);
		distanceHeader = day.getString(R.string.log_exercises_header_distance);
		speedHeader = day.getString(R.string.log_exercises_header_speed);
		caloriesHeader = day.getString(R.string.log_exercises_header_calories);
		heartRateHeader = day.getString(R.string.log_exercises_header_heartrate);
		inclineHeader = day.getString(R.string.log_exercises_header_incline);
		intensityHeader = day.getString(R.string.log_exercises_header_intensity);
		setsHeader = day.getString(R.string.log_exercises_header_setslaps);
		otherHeader = day.getString(R.string.log_exercises_header_other);
		
		otherErrorMessage = day.getString(R.string.log_error_async_other);
		dbErrorMessage = day.getString(R.string.log_error_async_db);
		
		// The range bounds come from the screen's start and end fields, so those must be set
		// before execute. The formatted dates are shown on the buttons and also used as query
		// bounds.
		startDate = GymUtils.formatDate(day.startYear, day.startMonth, day.startDay);
		endDate = GymUtils.formatDate(day.endYear, day.endMonth, day.endDay);
		
		day.startRangeButton.setText(startDate);
		day.endRangeButton.setText(endDate);
		
		// The buttons stay disabled until showResult re-enables them.
		day.startRangeButton.setEnabled(false);
		day.endRangeButton.setEnabled(false);
		
		day.loadingText.setVisibility(View.VISIBLE);
		// The header's visibility toggle is hidden while the list is empty and shown again only on
		// success.
		day.headerView.findViewWithTag("visibility_toggle").setVisibility(View.GONE);
		day.adapter.clear();
		day.adapter.notifyDataSetChanged();
	}

	@Override
	protected Boolean doInBackground(String... units) {
		try {
            Cursor c;
            
            // Profile 0 also matches rows with no profile. For id 0 the clause reads
            // "(profile_identifier == ? OR profile_identifier IS NULL)"; for id 3, only rows
            // stored with "3" match.
            String profileCriteria = profile.getProfileId()==0?" OR profile_identifier IS NULL":"";
            // Both bounds are inclusive and are compared with the formatted date strings. Rows
            // come sorted by date, then time, and the date-header flagging below relies on that
            // order.
            c = day.managedQuery(
        		Database.logsUri, 
        		null, 
            	"date >= ? AND date <= ? AND (profile_identifier == ?"+profileCriteria+")", 
        		new String[] { 
            		startDate, 
            		endDate,
            		Integer.toString(profile.getProfileId()), 
            	}, 
        		"date ASC, time ASC"
            );
            
            // No cursor and no rows both end as a failure with the database message, so an empty
            // range shows a toast instead of an empty list.
            if (c==null || !c.moveToFirst()) {
                this.otherErrorMessage = dbErrorMessage; // error or no exercises yet...
                return false;
            } 
            
            // Starts empty so the first row always gets a date header; dates A, A, B give flags
            // true, false, true.
            String currentDate = "";
            while (!c.isAfterLast()) {

            	LogHistoryItem item = new LogHistoryItem();
            	item.setNumber(c.getInt(c.getColumnIndex("_id")));           	
            	item.setName(c.getString(c.getColumnIndex("title_exercise")));          	
            	item.setDetail(c.getString(c.getColumnIndex("title_routine")));          	
            	item.setValue(c.getString(c.getColumnIndex("date")));           	
            	item.setLabel(c.getString(c.getColumnIndex("note")));
            	// Each item records the screen's edit mode as it was when this load ran.
            	item.setChecked(day.editMode);
            	
            	if (!currentDate.equals(item.getValue())) {
            		item.setFlag(true); // signal to display the long date header for this row
            	} else {
            		item.setFlag(false);
            	}
            	currentDate = item.getValue();
            	
		        // Fetches the set rows for this log entry in set number order; any set row makes
		        // the entry an exercise.
		        Cursor helpCursor = day.getContentResolver().query(
	        		Database.logHelpersUri, 
		        	null, 
		            "log_fk == ?", 
		        	new String[] { 
		            	Integer.toString(item.getNumber()), 
		            }, 
		        	"setnum ASC"
		        );
		        
		        if (helpCursor!=null && helpCursor.moveToFirst()) {
		        	
		        	item.resetToExercise();
		        	
		            String first = "";
		            String second = "";
		            String third = "";
		            String fourth = "";
		        	
		            // These flags mark whether a column already has its first line, so later sets
		            // are prefixed with a newline.
		            boolean firstFirst = false;
		            boolean firstSecond = false;
		            boolean firstThird = false;
		            boolean firstFourth = false;
		            
		            while (!helpCursor.isAfterLast()) {
		                
		            	String weight = helpCursor.getString(helpCursor.getColumnIndex("weight"));
		            	String reps = helpCursor.getString(helpCursor.getColumnIndex("reps"));
		            	String rest = helpCursor.getString(helpCursor.getColumnIndex("rest"));
		            	String time = helpCursor.getString(helpCursor.getColumnIndex("time"));

		            	// append weight
		        		if (!firstFirst) {
		        			// An empty value still adds its line, which keeps the four columns
		        			// aligned set by set. With a unit of "kg", weights "50" and empty and
		        			// reps "10" and "8" give "50kg\n" and "10\n8".
		        			first = GymUtils.isNotEmpty(weight)?weight+weightUnit:"";
		        			firstFirst = true;
		        		} else {
		        			first+="\n"+(GymUtils.isNotEmpty(weight)?weight+weightUnit:"");
		        		}
		        		
		        		// append reps
		        		if (!firstSecond) {
		        			second = GymUtils.isNotEmpty(reps)?reps:"";
		        			firstSecond = true;
		        		} else {
		        			second+="\n"+(GymUtils.isNotEmpty(reps)?reps:"");
		        		}
		        		
		        		// append rest
		        		if (!firstThird) {
		        			// Rest and time get an "s" suffix, so a rest of 60 shows as "60s".
		        			third = GymUtils.isNotEmpty(rest)?rest+"s":"";
		        			firstThird = true;
		        		} else {
		        			third+="\n"+(GymUtils.isNotEmpty(rest)?rest+"s":"");
		        		}
		        		
		        		// append time
		        		if (!firstFourth) {
		        			fourth = GymUtils.isNotEmpty(time)?time+"s":"";
		        			firstFourth = true;
		        		} else {
		        			fourth+="\n"+(GymUtils.isNotEmpty(time)?time+"s":"");
		        		}
		                
		            	// Checked after each set so a cancel stops the scan early; the set cursor
		            	// is closed before returning.
		            	if (isCancelled()) {
		            		helpCursor.close();
		            		return false;
		            	}
		            	
		            	helpCursor.moveToNext();
		            	
		            }
		            
		            item.resetToExercise();
		            item.setFirstLine(first);
		            item.setSecondLine(second);
		            item.setThirdLine(third);
		            item.setFourthLine(fourth);
		            
		        } else { // cardio case...
		        	
		        	// With no set rows the entry is treated as cardio; if no cardio row exists
		        	// either, it stays cardio with its header and value texts unset.
		        	item.setToCardio();
		        	
		            Cursor cardioCursor = day.getContentResolver().query(
	        			Database.logCardioHelpersUri, 
	            		null, 
	                	"log_fk == ?", 
	            		new String[] { 
	                		Integer.toString(item.getNumber()), 
	                	}, 
	            		"_id ASC"
	            	);
		            
		            // Only the first cardio row is read.
		            if (cardioCursor!=null && cardioCursor.moveToFirst()) {
		            	
		                String timeMinText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("time_min")
	                	);
		                String timeSecText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("time_sec")
	                	);
		                String distanceText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("distance")
	                	);
		                String speedText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("speed")
	                	);
		                String caloriesText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("calories")
	                	);
		                String heartRateText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("heartrate")
	                	);
		                String inclineText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("incline")
	                	);
		                String intensityText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("intensity")
	                	);
		                String setsText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("sets")
	                	);
		                String otherText = cardioCursor.getString(
	                		cardioCursor.getColumnIndex("other")
	                	);

		            	// Labels and values are added in pairs in a fixed order, skipping empty
		            	// fields, so line i of the header text names line i of the value text.
		            	// Distance 5 and calories 300 give "<distance label>\n<calories label>"
		            	// and "5\n300".
		            	ArrayList<String> headerTypes = new ArrayList<String>();
		            	ArrayList<String> headers = new ArrayList<String>();
		            	
		            	if (GymUtils.isNotEmpty(timeMinText)) { 
		            		headerTypes.add(timeMinHeader);
		            		headers.add(timeMinText);
		            	}
		            	if (GymUtils.isNotEmpty(timeSecText)) { 
		            		headerTypes.add(timeSecHeader);
		            		headers.add(timeSecText);
		            	}
		            	if (GymUtils.isNotEmpty(distanceText)) {
		            		headerTypes.add(distanceHeader);
		            		headers.add(distanceText);
		            	}
		            	if (GymUtils.isNotEmpty(speedText)) { 
		            		headerTypes.add(speedHeader);
		            		headers.add(speedText);
		            	}
		            	if (GymUtils.isNotEmpty(caloriesText)) {
		            		headerTypes.add(caloriesHeader);
		            		headers.add(caloriesText);
		            	}
		            	if (GymUtils.isNotEmpty(heartRateText)) {
		            		headerTypes.add(heartRateHeader);
		            		headers.add(heartRateText);
		            	}
		            	if (GymUtils.isNotEmpty(inclineText)) {
		            		headerTypes.add(inclineHeader);
		            		headers.add(inclineText);
		            	}
		            	if (GymUtils.isNotEmpty(intensityText)) {
		            		headerTypes.add(intensityHeader);
		            		headers.add(intensityText);
		            	}
		            	if (GymUtils.isNotEmpty(setsText)) {
		            		headerTypes.add(setsHeader);
		            		headers.add(setsText);
		            	}
		            	if (GymUtils.isNotEmpty(otherText)) {
		            		headerTypes.add(otherHeader);
		            		headers.add(otherText);
		            	}
		            	
		            	item.setHeaderText(joinLines(headerTypes));
		            	item.setValueText(joinLines(headers));

		            }
		            
		            if (cardioCursor!=null) {
		            	cardioCursor.close();
		            }
		                
		        }
		        
		        if (helpCursor!=null) {
		        	helpCursor.close();
		        }
		        
            	// A cancel between entries drops the partial results by returning false.
            	if (isCancelled()) {
            		return false;
            	}
		        
		        results.add(item);
   	            
	            c.moveToNext();
            }
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	/**
	 * Re-enables the range buttons and hides the loading text in both outcomes. On success, items
	 * are added in query order with a single change notification at the end.
	 */
	protected void showResult(Boolean result) {
		
		day.startRangeButton.setEnabled(true);
		day.endRangeButton.setEnabled(true);
		
		day.loadingText.setVisibility(View.GONE);
		
		
		if (result) { 
			day.headerView.findViewWithTag("visibility_toggle").setVisibility(View.VISIBLE);
			for(LogHistoryItem item : results) {
				day.adapter.add(item);
			}
			
			day.adapter.notifyDataSetChanged();	
		} else {
			GymUtils.showToast(context, otherErrorMessage);
		}
		
	}
	
	/**
	 * AsyncTask calls this instead of onPostExecute after a cancel, so showResult does not run for
	 * a cancelled load.
	 */
	protected void onCancelled() {
		super.onCancelled();
	}

}
