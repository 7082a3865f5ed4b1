/*
 * Builds a shareable export of workout logs for the current profile over a chosen date range,
 * either for one exercise passed in by the caller or for every weight or cardio log. onCreate
 * fills the date fields from extras or today's date and restores the last format and log type from
 * preferences. The shortcut buttons and the date picker only rewrite the two date fields.
 * onConfirmClick reads those fields and spinners, queries the logs and then each log's set or
 * cardio rows, turns every row into CSV, tab-separated text or HTML through formatRow, writes the
 * lines to a temporary file and opens a share dialog. onHomeClick and onActivityResult pass a
 * "Brasarex" result extra up the activity chain.
 */
package com.brasarex.log;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * startDate and endDate are package-visible, unlike the other views, so classes in this package,
 * such as the date listeners built with this activity, can reach them.
 */
public class LogExport extends Activity {
  /** The start date **/
  EditText startDate;
  /** The end date **/
  EditText endDate;
  /** The name of the exercise to export **/
  private TextView exerciseNameView;
  /** The format spinner to choose output format **/
  private Spinner formatSpinner;
  /** The log type spinner to choose fitness type **/
  private Spinner logTypeSpinner;
  /** Listener for the start date setter **/
  private DatePickerDialog.OnDateSetListener mStartDateListener = new LogExportStartDateListener(this);
  /** Listener for the end date setter **/
  private DatePickerDialog.OnDateSetListener mEndDateListener = new LogExportEndDateListener(this);
  
  /** Called when the activity is first created **/
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.log_export);
    setVolumeControlStream(AudioManager.STREAM_MUSIC); // Bind to music volume
    
    // Initialize gui elements
    this.startDate = (EditText) findViewById(R.id.et_log_export_start_date);
    // Every view is looked up before the extras are read, because the today fallback and the
    // spinner setup below write to these fields.
    this.endDate = (EditText) findViewById(R.id.et_log_export_end_date);
    this.formatSpinner = (Spinner) findViewById(R.id.sp_log_export_format);
    this.logTypeSpinner = (Spinner) findViewById(R.id.sp_log_log_type);
    this.exerciseNameView = (TextView) findViewById(R.id.tv_log_export_exercise_name);
    
    // getExtras is null when the activity is started without extras, so each check below tests for
    // null first.
    Bundle extras = getIntent().getExtras();
    
    // Both dates must be supplied; if only one is present, both fields are reset to today's date.
    if(extras != null && extras.containsKey("key_log_export_start_date") && extras.containsKey("key_log_export_end_date")) {
      startDate.setText(extras.getString("key_log_export_start_date"));
      endDate.setText(extras.getString("key_log_export_end_date"));
    } else {
      // The button handler is called directly with a throwaway View, since onHKTodayClick never
      // reads its argument.
      onHKTodayClick(new View(this));
    }
    
    // With an exercise name the export is fixed to that exercise and the log type row is hidden,
    // so the log type spinner never gets an adapter and must not be read in that mode.
    if (extras != null && extras.containsKey("key_log_export_exercise_name")) {
      exerciseNameView.setText(extras.getString("key_log_export_exercise_name"));
      
      LinearLayout ll = (LinearLayout) findViewById(R.id.ll_log_export_type_container);
      ll.setVisibility(View.GONE);
    } else {
      // Hiding the name view is the flag that onConfirmClick checks to decide whether to read the
      // log type spinner or the exercise name.
      exerciseNameView.setVisibility(View.GONE);
      
      String lastSavedLogType = GymUtils.getPreferenceString(this, "key_log_export_type");
      
      // A missing or empty preference is treated as the first visit: the weight label is stored so
      // later visits find a value.
      if(lastSavedLogType == null || lastSavedLogType.equals("")) {
        // Implies this is the first time opening this spinner
        GymUtils.setPreferenceString(this, "key_log_export_type", getString(R.string.log_export_log_type_weight));
    
        lastSavedLogType = getString(R.string.log_export_log_type_weight);
      }
      
      // Initialize log type spinner
      ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      adapter.add(getString(R.string.log_export_log_type_weight));
      adapter.add(getString(R.string.log_export_log_type_cardio));
      
      logTypeSpinner.setAdapter(adapter);
      // The saved value is matched by its displayed text, so it only selects an entry when it
      // equals one of the two localized labels added above.
      logTypeSpinner.setSelection(adapter.getPosition(lastSavedLogType));
      logTypeSpinner.setOnItemSelectedListener(new LogExportTypeListener(this));
    }
    
    // The format choice follows the same first-visit pattern, with CSV as the stored default.
    String lastSavedFormat = GymUtils.getPreferenceString(this, "key_log_export_format");
    
    if(lastSavedFormat == null || lastSavedFormat.equals("")) {
      // Implies this is the first time opening this spinner
      GymUtils.setPreferenceString(this, "key_log_export_format", getString(R.string.export_table_csv));
      
      lastSavedFormat = getString(R.string.export_table_csv);
    }
    
    // Initialize format spinner
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, 
      R.array.export_table_array, R.layout.spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    
    formatSpinner.setAdapter(adapter);
    // onConfirmClick compares the selected text with the csv, text and html strings, so the array
    // entries must equal those strings or the export stops without output.
    formatSpinner.setSelection(adapter.getPosition(lastSavedFormat));
    formatSpinner.setOnItemSelectedListener(new LogExportFormatListener(this));
  }
  
  /** Save user interface state **/
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Only the framework's default saving is done here; the range, format and mode are rebuilt
    // from the intent and preferences in onCreate.
    super.onSaveInstanceState(outState);
  }
  
  /** On today click we should fill the text fields with today's date **/
  public void onHKTodayClick(View view) {
    // The month is Calendar's zero-based value, the same convention onDateClick uses when it puts
    // parseDate's second element straight into Calendar.MONTH.
    Calendar c = Calendar.getInstance();
    String todayDate = GymUtils.formatDate(
      c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        
    startDate.setText(todayDate);
    endDate.setText(todayDate);
  }
  
  /** On week click we should fill the text fields with this week **/
  public void onHKWeekClick(View view) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    // Without a saved preference the week starts on the Sunday label, which GymUtils turns into a
    // Calendar day constant.
    String dayPreference = sharedPref.getString(getString(R.string.prefs_log_category_firstday_key), getString(R.string.day_sunday));
    int firstDayOfWeek = GymUtils.getDayOfWeekNumber(dayPreference, this);
    
    Calendar c = Calendar.getInstance();
    // Setting DAY_OF_WEEK after setFirstDayOfWeek moves back within the current week; with Monday
    // first, a Wednesday the 15th becomes Monday the 13th.
    c.setFirstDayOfWeek(firstDayOfWeek);
    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
    
    String weekStartDate = GymUtils.formatDate(
      c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    
    String weekEndDate = null;
    
    // add carries over month and year boundaries, so a week starting 29 December ends on 4 January
    // of the next year.
    c.add(Calendar.DAY_OF_MONTH, 6);
    
    weekEndDate = GymUtils.formatDate(
      c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    
    startDate.setText(weekStartDate);
    endDate.setText(weekEndDate);
  }
  
  /** On month click we should fill the text fields with this month**/
  public void onHKMonthClick(View view) {
    Calendar c = Calendar.getInstance();
    // getActualMinimum gives 1, and getActualMaximum below follows the month's real length, so a
    // February in a leap year ends on the 29th.
    c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
    
    String monthStartDate = GymUtils.formatDate(
      c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    
    String monthEndDate = null;
    
    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    
    monthEndDate = GymUtils.formatDate(
      c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    
    startDate.setText(monthStartDate);
    endDate.setText(monthEndDate);
  }
  
  /** On everything click we should fill the text fields with everything between the first and last entry **/
  public void onHKEverythingClick(View view) {
    UserProfile gymProfile = GymUtils.getCurrentProfile(getBaseContext());
    
    String sel = "profile_identifier == ?";
    // Profile 0 also matches logs whose profile column is null; the extra clause has no
    // placeholder, so selArgs keeps a single value.
    if(gymProfile.getProfileId() == 0) {
      sel += " OR profile_identifier IS NULL";
    }
    
    String[] selArgs = { Integer.toString(gymProfile.getProfileId()) };
    
    try {
      // Sorting by date ascending makes the first row the earliest log and the last row the
      // latest, as long as stored dates sort in calendar order.
      Cursor cursor = managedQuery(Database.logsUri, null, sel, selArgs, 
        "date ASC");
      
      // With no logs, or on any exception below, the date fields keep their current text.
      if (cursor != null && cursor.moveToFirst()) {
        startDate.setText(cursor.getString(cursor.getColumnIndex("date")));
        
        cursor.moveToLast();
        endDate.setText(cursor.getString(cursor.getColumnIndex("date")));
      }
    } catch (Exception e) { }
  }
  
  /** On date click we should show a choose date dialog **/
  public void onDateClick(View view) {
    // The cast holds only because this handler is attached to the two date fields.
    EditText editText = (EditText) view;
    
    int[] years = GymUtils.parseDate(editText.getText().toString());
    
    Calendar c = Calendar.getInstance();
    // Calendar is lenient, so out-of-range parsed values are normalized when read back; day 31
    // with month index 1 becomes an early March date.
    c.set(Calendar.YEAR, years[0]);
    c.set(Calendar.MONTH, years[1]);
    c.set(Calendar.DAY_OF_MONTH, years[2]);
    
    // Any view other than the start field gets the end date listener.
    new DatePickerDialog(this, 
      view.getId() == R.id.et_log_export_start_date ? mStartDateListener : mEndDateListener, c.get(Calendar.YEAR),
      c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
  }
  
  /** Go back to previous intent **/
  public void onCancelClick(View view) {
    // No result intent is set, so a caller's onActivityResult finds no "Brasarex" extra and stays
    // open.
    setResult(RESULT_CANCELED);
   
    finish();
  }
  
  /** Perform export logs **/
  public void onConfirmClick(View view) {
    UserProfile gymProfile = GymUtils.getCurrentProfile(getBaseContext());
    
    String date1 = startDate.getText().toString();
    String date2 = endDate.getText().toString();
    // The format spinner always has entries from the array resource, so getSelectedItem is not
    // null here.
    String outputType = formatSpinner.getSelectedItem().toString();
    
    String exerciseName = null;
    String logType = null;
    
    // After this branch exactly one of exerciseName and logType is set, which later decides
    // whether the exercises table is consulted.
    if(exerciseNameView.getVisibility() == View.VISIBLE) {
      exerciseName = exerciseNameView.getText().toString();
    } else {
      logType = logTypeSpinner.getSelectedItem().toString();
    }
    
    String mimeType = null;
    String fileExtension = null;
    
    // Each format fixes the MIME type for sharing and the file extension; an unrecognized label
    // returns with nothing exported.
    if(outputType.equals(getString(R.string.export_table_csv))) {
      mimeType = "text/csv";
      
      fileExtension = ".csv";
    } else if(outputType.equals(getString(R.string.export_table_text))) {
      mimeType = "text/plain";
      
      fileExtension = ".txt";
    } else if(outputType.equals(getString(R.string.export_table_html))) {
      mimeType = "text/html";
      
      fileExtension = ".html";
    } else {
      // We don't have a valid output format
      return;
    }
    
    // The opening parenthesis is closed in both branches so the OR stays inside the profile test;
    // for profile 0 the result reads "date >= ? AND date <= ? AND (profile_identifier == ? OR
    // profile_identifier IS NULL)".
    String sel = "date >= ? AND date <= ? AND (profile_identifier == ?";
   
    // Both range ends are inclusive and compared with the text of the date fields as typed or
    // picked.
    String[] selArgs = { date1, date2, Integer.toString(gymProfile.getProfileId()) };
    
    if(gymProfile.getProfileId() == 0) {
      sel += " OR profile_identifier IS NULL)";
    } else {
      sel += ")";
    }
    
    if(exerciseName != null) {
      sel += " AND title_exercise == ?";
      
      // The arguments are rebuilt with the exercise name as a fourth value to fill the extra
      // placeholder.
      selArgs = new String [] { date1, date2, Integer.toString(gymProfile.getProfileId()), exerciseName };
    }
    
    Cursor logCursor = managedQuery(Database.logsUri, null, sel, selArgs, 
      "date ASC, time ASC");
    
    // When no log matches, the method ends without writing a file or showing a message.
    if (logCursor != null && logCursor.moveToFirst()) {
      // logType is null only in exercise mode, where the exercise's "primary1" column decides
      // between the weight and cardio layouts.
      if(logType == null) {
        // We don't have a log type
        // Determine what log type we need
        Cursor cursor = managedQuery(Database.exercisesUri, null,
            "title_exercise == ?", new String[] { exerciseName }, null);
        
        if(cursor != null && cursor.moveToFirst()) {
          logType = cursor.getString(cursor.getColumnIndex("primary1"));
        } else {
          // Unknown exercises are exported as weight exercises
          logType = "";
        }
      }
      
      // Any value other than the localized cardio label, including the empty fallback, gives the
      // weight layout.
      boolean isCardio = logType.equals(getString(R.string.log_export_log_type_cardio));
        
      ArrayList<String> allDataAsList = new ArrayList<String>();
      
      // One list is reused for every row and cleared before each fill; this works because
      // formatRow turns it into a string at once.
      ArrayList<String> rowDataAsList = new ArrayList<String>();
      
      // In HTML the header row sits in its own styled tbody, and the data rows go into a second
      // tbody opened after the header.
      if(outputType.equals(getString(R.string.export_table_html))) {
        allDataAsList.add("<table style=\"border: 1px solid #797979\" cellspacing=\"0\" cellpadding=\"3\">");
        allDataAsList.add("<tbody align=\"left\" style=\"font-family:arial; color:white; background-color:#9ac5e7\">");
      }
      
      // The header cell count must match the data rows built below: seven for weight, thirteen for
      // cardio.
      if(!isCardio) {
        rowDataAsList.add(getString(R.string.log_history_header_datetitle));
        rowDataAsList.add(getString(R.string.log_history_header_extitle));
        rowDataAsList.add(getString(R.string.log_exercises_header_weight));
        rowDataAsList.add(getString(R.string.log_exercises_header_reps));
        rowDataAsList.add(getString(R.string.log_exercises_header_rest));
        rowDataAsList.add(getString(R.string.log_exercises_header_time));
        rowDataAsList.add(getString(R.string.log_history_header_note));
        
        allDataAsList.add(formatRow(rowDataAsList, outputType));
      } else {
        rowDataAsList.add(getString(R.string.log_history_header_datetitle));
        rowDataAsList.add(getString(R.string.log_history_header_extitle));
        rowDataAsList.add(getString(R.string.log_exercises_header_time_min));
        rowDataAsList.add(getString(R.string.log_exercises_header_time_sec));
        rowDataAsList.add(getString(R.string.log_exercises_header_distance));
        rowDataAsList.add(getString(R.string.log_exercises_header_speed));
        rowDataAsList.add(getString(R.string.log_exercises_header_calories));
        rowDataAsList.add(getString(R.string.log_exercises_header_heartrate));
        rowDataAsList.add(getString(R.string.log_exercises_header_incline));
        rowDataAsList.add(getString(R.string.log_exercises_header_intensity));
        rowDataAsList.add(getString(R.string.log_exercises_header_setslaps));
        rowDataAsList.add(getString(R.string.log_exercises_header_other));
        rowDataAsList.add(getString(R.string.log_history_header_note));
        
        allDataAsList.add(formatRow(rowDataAsList, outputType));
      }
      
      if(outputType.equals(getString(R.string.export_table_html))) {
        allDataAsList.add("</tbody>");
        
        allDataAsList.add("<tbody align=\"left\" style=\"font-family:arial;\">");
      }
      
      String id = null;
      String date = null;
      String titleExercise = null;
      String note = null;
      
      // Each log row fetches its own set or cardio rows, so one log can yield several output lines
      // or none.
      while (!logCursor.isAfterLast()) {
        id = Integer.toString(logCursor.getInt(logCursor.getColumnIndex("_id")));
        date = logCursor.getString(logCursor.getColumnIndex("date"));
        titleExercise = logCursor.getString(logCursor.getColumnIndex("title_exercise"));
        note = logCursor.getString(logCursor.getColumnIndex("note"));
        
        if(!isCardio) {
          // The log id comes from an integer column, so the concatenated selection holds only
          // digits.
          Cursor workoutCursor = managedQuery(Database.logHelpersUri, null,
            "log_fk == '" + id + "'", null, "setnum ASC");
          
          // A weight log with no set rows adds no line to the export.
          if (workoutCursor != null && workoutCursor.moveToFirst()) {
            String setnum = null;
            String weight = null;
            String reps = null;
            String rest = null;
            String time = null;
            
            while (!workoutCursor.isAfterLast()) {
              setnum = workoutCursor.getString(workoutCursor.getColumnIndex("setnum"));
              weight = workoutCursor.getString(workoutCursor.getColumnIndex("weight"));
              reps = workoutCursor.getString(workoutCursor.getColumnIndex("reps"));
              rest = workoutCursor.getString(workoutCursor.getColumnIndex("rest"));
              time = workoutCursor.getString(workoutCursor.getColumnIndex("time"));
              
              rowDataAsList.clear();
              
              // CSV and text repeat date and title on every line so each line stands alone; HTML
              // shows them only on set "1", so a log with sets 1, 2 and 3 gives one filled row and
              // two rows with blank first cells.
              if(!outputType.equals(getString(R.string.export_table_html)) ||
                  (outputType.equals(getString(R.string.export_table_html)) && setnum.equals("1"))) {
                
                rowDataAsList.add(date);
                rowDataAsList.add(titleExercise);
              } else {
                rowDataAsList.add("");
                rowDataAsList.add("");
              }
              
              rowDataAsList.add(weight);
              rowDataAsList.add(reps);
              rowDataAsList.add(rest);
              rowDataAsList.add(time);
              // In every format the note appears only beside set "1".
              rowDataAsList.add(setnum.equals("1") ? note : "");
              
              allDataAsList.add(formatRow(rowDataAsList, outputType));
              
              workoutCursor.moveToNext();
            }
          }
        } else {
          // Cardio rows are read in query order, and each one repeats date, title and note in
          // every format.
          Cursor cardioCursor = managedQuery(Database.logCardioHelpersUri, null,
            "log_fk == '" + id + "'", null, null);
          
          if (cardioCursor != null && cardioCursor.moveToFirst()) {
            String timeMin = null;
            String timeSec = null;
            String distance = null;
            String speed = null;
            String calories = null;
            String heartrate = null;
            String incline = null;
            String intensity = null;
            String sets = null;
            String other = null;
            
            while (!cardioCursor.isAfterLast()) {
              timeMin = cardioCursor.getString(cardioCursor.getColumnIndex("time_min"));
              timeSec = cardioCursor.getString(cardioCursor.getColumnIndex("time_sec"));
              
              distance = cardioCursor.getString(cardioCursor.getColumnIndex("distance"));
              speed = cardioCursor.getString(cardioCursor.getColumnIndex("speed"));
              calories = cardioCursor.getString(cardioCursor.getColumnIndex("calories"));
              
              heartrate = cardioCursor.getString(cardioCursor.getColumnIndex("heartrate"));
              incline = cardioCursor.getString(cardioCursor.getColumnIndex("incline"));
              
              intensity = cardioCursor.getString(cardioCursor.getColumnIndex("intensity"));
              sets = cardioCursor.getString(cardioCursor.getColumnIndex("sets"));
              other = cardioCursor.getString(cardioCursor.getColumnIndex("other"));
              
              rowDataAsList.clear();
              
              rowDataAsList.add(date);
              rowDataAsList.add(titleExercise);
              // Null or empty cardio values become empty cells, so every row keeps thirteen cells.
              rowDataAsList.add(isNotEmpty(timeMin) ? timeMin : "");
              rowDataAsList.add(isNotEmpty(timeSec) ? timeSec : "");
              
              rowDataAsList.add(isNotEmpty(distance) ? distance : "");
              rowDataAsList.add(isNotEmpty(speed) ? speed : "");
              rowDataAsList.add(isNotEmpty(calories) ? calories : "");
              
              rowDataAsList.add(isNotEmpty(heartrate) ? heartrate : "");
              rowDataAsList.add(isNotEmpty(incline) ? incline : "");
              
              rowDataAsList.add(isNotEmpty(intensity) ? intensity : "");
              rowDataAsList.add(isNotEmpty(sets) ? sets : "");
              rowDataAsList.add(isNotEmpty(other) ? other : "");
              rowDataAsList.add(isNotEmpty(note) ? note : "");
              
              allDataAsList.add(formatRow(rowDataAsList, outputType));
              
              cardioCursor.moveToNext();
            }
          }
        }
        
        logCursor.moveToNext();
      }
      
      // Both closing tags balance the table and the second tbody opened after the header.
      if(outputType.equals(getString(R.string.export_table_html))) {
        allDataAsList.add("</tbody>");
        allDataAsList.add("</table>");
      }
      
      if(allDataAsList.size() > 0) {
        // Today's compact date plus four random characters keeps exports made on the same day from
        // sharing a file name.
        String targetFile = "DAY_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4) + fileExtension;
        // A null path means the write failed, which is reported with a toast instead of sharing.
        String targetPath = GymUtils.saveListToFile(allDataAsList, GymUtils.getTmpDirectory(), targetFile);
        
        if(targetPath != null) {
          // The file URI and the MIME type chosen from the format are handed to GymUtils to open
          // the share dialog.
          Uri fileLocation = Uri.fromFile(new File(targetPath));
          
          GymUtils.shareFile(this,  getString(R.string.progress_share_file), fileLocation, mimeType);
        } else {
          GymUtils.showToast(this, "Failed to write file to SD Card");
        }
      }
    }
  }
  
  /** Format row **/
  private String formatRow(ArrayList<String> rowDataAsList, String outputFormat) {
    // Cells are joined per format: CSV quotes each cell with commas only between cells, so
    // ["a","b"] gives two quoted cells; text puts a tab after every cell including the last; HTML
    // escapes each cell inside td tags and wraps the row in tr; an unknown format yields an empty
    // string.
    String row = "";
    
    for (int i = 0; i < rowDataAsList.size(); i++) {
      if (outputFormat.equals(getString(R.string.export_table_csv))) {
        row += GymUtils.toCsvQuoted(rowDataAsList.get(i));

        if (i != rowDataAsList.size() - 1) {
          row += ",";
        }
      } else if (outputFormat.equals(getString(R.string.export_table_text))) {
        row += rowDataAsList.get(i) + "\t";
      }else if (outputFormat.equals(getString(R.string.export_table_html))) {
        row += "<td>" + TextUtils.htmlEncode(rowDataAsList.get(i)) +"</td>";
      }
    }
    
    if (outputFormat.equals(getString(R.string.export_table_html))) {
      row = "<tr>" + row + "</tr>";
    }
    
    return row;
  }
  
  /** Returns false if the string is null, or 0-length **/
  private boolean isNotEmpty(String str) {
    // Used to turn null cardio values into empty cells.
    return str != null && str.length() != 0;
  }
  
  /** Android callback for when an intent has completed its work **/
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // A child that returned the Brasarex extra asked to go home, so the request is passed on up the
    // chain.
    if(resultCode == RESULT_OK) {
      // Any other RESULT_OK from a child leaves this screen open.
      if(data != null && data.hasExtra("Brasarex")) {
        onHomeClick(new View(this));
      }
    }
  }
  
  /** Pass a Brasarex extra back to calling activity to tell parent activities **/
  /** we want to change to the home activity / main activity **/
  public void onHomeClick(View view) {
    Intent i = new Intent();
    // onActivityResult tests only that the key is present, so the value itself does not matter.
    i.putExtra("Brasarex", "Brasarex");
    
    setResult(RESULT_OK, i);
   
    finish();
  }
}
