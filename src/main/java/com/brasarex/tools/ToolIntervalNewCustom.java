/*
 * Creates or edits an interval timer made of rows, each holding a color, an action and a time,
 * with a name and a round count. The timer id comes from the intent or the saved state, and
 * initData fills the form from the intervals table when an id is present. Row edits go through the
 * color and time dialogs and RowActionListener, while RoundsTextWatcher and the time listener call
 * updateTotalTime to keep the total current. onConfirmClick checks the form, hands the rows to
 * SaveIntervalTask and closes; home results are passed up to the caller.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.TimePickerDialog;

import java.util.ArrayList;

/**
 * Timer creation
 *
 */
public class ToolIntervalNewCustom extends Activity {
	private EditText nameInput;
	private EditText roundsInput;
	private TextView totalTimeView;
	LinearLayout rowContainer;
	/**
	 * Null while creating a new timer; holds the database _id when an existing timer is edited,
	 * and is saved across recreation.
	 */
	private Integer rowId = null;
	
	/**
	 * Color ints offered by the color picker; new rows and rows loaded from the database all start
	 * with the first entry.
	 */
	Integer [] colorPalette = {-7538228, -7538184, -2492020, -422752, -51712, -6749953};
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.tool_interval_new_custom);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		rowContainer = (LinearLayout)findViewById(R.id.ll_tool_interval_timer_new_custom_row_container);
		this.nameInput = (EditText)findViewById(R.id.et_tool_interval_timer_name);
		this.roundsInput = (EditText)findViewById(R.id.et_tool_interval_num_rounds);
		this.totalTimeView = (TextView)findViewById(R.id.tv_tool_interval_total_time);
		
		//Whenever rounds changes update total time
		TextWatcher w = new RoundsTextWatcher(this);
		roundsInput.addTextChangedListener(w);
		
		// Try to get the timer id out from intent
		Bundle extras = getIntent().getExtras();
		// When the intent has any extras, the saved state is not consulted, even if the extras
		// lack the timer id.
		if (extras != null) {
			if (extras.containsKey("key_interval_timer_id")) {
				rowId = extras.getInt("key_interval_timer_id");
			}
		} else if (icicle != null && icicle.containsKey("mRowId")) {
			rowId = icicle.getInt("mRowId");
		}
		
		initData();
	}
	
	/**
	 * Rows are loaded only for the preparation, high_intensity, low_intensity and cooldown
	 * columns, in that order, so an edited timer shows at most four rows.
	 */
	private void initData() {
		if (rowId != null) {
			Cursor c = managedQuery(Database.intervalsUri, null, "_id = ?", new String[] { rowId.toString() }, null);
			if (c != null && c.moveToFirst()) {
				nameInput.setText(c.getString(c.getColumnIndex("name")));
				roundsInput.setText(c.getString(c.getColumnIndex("rounds")));
				String[] columns = {"preparation", "high_intensity", "low_intensity", "cooldown"};
				for (String column : columns) {
					// Each stored row is its time, a space and its action (see SaveIntervalTask).
					String phase = c.getString(c.getColumnIndex(column));
					if (phase != null && !phase.equals("")) {
						// The value is split at its first space, so "00:01:30 Sprint" gives time
						// "00:01:30" and action "Sprint"; anything after that space, spaces
						// included, stays in the action.
						int space = phase.indexOf(' ');
						addRow(Integer.toString(colorPalette[0]), phase.substring(space + 1), phase.substring(0, space), rowContainer.getChildCount());
					}
				}
			}
		}
		updateTotalTime();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (rowId != null) {
			outState.putInt("mRowId", rowId);
		}
	}
	
	
	public void addRow(View v) {
		addRow(Integer.toString(colorPalette[0]), null, null, rowContainer.getChildCount());
	}
	
	/**
	 * Inserts a row with the given color, action and time at the given position
	 */
	final void addRow(String colorPaletteId, String action, String time, Integer position) {
		LinearLayout row = (LinearLayout)getLayoutInflater().inflate(R.layout.tool_interval_new_custom_row, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, dpToPixels(5));
		((ImageButton)row.findViewWithTag("row_color")).setBackgroundColor(Integer.parseInt(colorPaletteId));
		((ImageButton)row.findViewWithTag("row_color")).setContentDescription(colorPaletteId);
		if(action != null)
			((EditText)row.findViewWithTag("row_action")).setText(action);
		if(time != null)
			((TextView)row.findViewWithTag("row_time")).setText(time);	    
		rowContainer.addView(row, position, params);
	}
	
	
	private int dpToPixels(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives
		// 7.5 + 0.5, which becomes 8.
		int pixels = (int) (dp * scale + 0.5f);

		return pixels;
	}
	
	
	public void onColorSelectClick(View v) {
		ImageButton ib = (ImageButton)v;
		ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, colorPalette);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.tool_interval_lable_choose_color));
		builder.setAdapter(adapter, new ColorPickListener(this, ib)).show();
	}
	
	
	public void onNewTimeClick(View v) {
		String time = ((TextView)v).getText().toString();
		// An empty time opens the picker at zero; otherwise the displayed time is split into
		// hours, minutes and seconds so the picker starts at the current value.
		int hours = 0, minutes = 0, seconds = 0;
		if(time != null && !time.equals("")) {
			int totalSeconds = GymUtils.parseTimeToSeconds(time);
			HmsTime t = new HmsTime(totalSeconds);
			hours = t.getHours();
			minutes = t.getMinutes();
			seconds = t.getSeconds();
		}
		// The clicked view and its id go to the dialog so IntervalTimePickListener can tell which
		// row time to update.
		TimePickerDialog tpd = new TimePickerDialog(this, v, v.getId(), getString(R.string.tool_interval_label_enter_duration), new IntervalTimePickListener(this), hours, minutes, seconds);
		tpd.show();
	}
	
	
	/**
	 * Recomputes the total time: the sum of all row times multiplied by
	 * the number of rounds
	 */
	final void updateTotalTime() {
		// Cycle through each of the rows and add up the total
		String roundsString = roundsInput.getText().toString();
		int val;
		int totalTime = 0;
		// An empty rounds field counts as one round. A field holding "0" is parsed as zero and
		// makes the total zero.
		if (roundsString.equals("")) {
			val = 1;
		} else {
			val = Integer.parseInt(roundsString);
		}
		for (int i = 0; i < rowContainer.getChildCount(); i++) {
			TextView timeView = (TextView)(rowContainer.getChildAt(i).findViewWithTag("row_time"));
			int rowTime = GymUtils.parseTimeToSeconds(timeView.getText().toString());
			totalTime += rowTime;
		}
		// With rows of 30 and 90 seconds and 3 rounds, the total is 120 times 3, which is 360
		// seconds, formatted as a time string.
		this.totalTimeView.setText(GymUtils.formatSecondsAsTime(Integer.toString(totalTime * val)));
	}
	
	
	public void onRowSettingsClick(View v) {
		ImageButton ib = (ImageButton)v;
		LinearLayout row = (LinearLayout)ib.getParent();
		// The row's index in its container is worked out here so the copy, move and delete actions
		// know where to act.
		int position = ((LinearLayout)row.getParent()).indexOfChild(row);
		String copyNext = getString(R.string.tool_interval_setting_copy_next);
		String copyLast = getString(R.string.tool_interval_setting_copy_last);
		String moveUp = getString(R.string.tool_interval_setting_move_up);
		String moveDwn = getString(R.string.tool_interval_setting_move_down);
		String delete = getString(R.string.tool_interval_setting_delete);
		String [] settings = {copyNext, copyLast, moveUp, moveDwn, delete};
		new AlertDialog.Builder(this).setItems(settings, new RowActionListener(this, settings, row, copyNext, position, copyLast, moveUp, moveDwn, delete)).show();
	}
	
	
	public void onConfirmClick(View v) {
		// Make sure the name has been filled out
		String name = nameInput.getText().toString();
		String rounds = roundsInput.getText().toString();
		// Both an empty field and "0" become one round, so the saved timer always has at least
		// one.
		int numRounds = (rounds.equals("") || rounds.equals("0")) ? 1 : Integer.parseInt(rounds);
		
		ArrayList<StringTriple> list = new ArrayList<StringTriple>();
		
		// Rows are collected in screen order as color, action and time before validation, so the
		// saved order matches what the user sees.
		for(int i = 0; i < rowContainer.getChildCount(); i++) {
			LinearLayout r = (LinearLayout)rowContainer.getChildAt(i);
			StringTriple row = new StringTriple(
					((ImageButton)r.findViewWithTag("row_color")).getContentDescription().toString(),
					((EditText)r.findViewWithTag("row_action")).getText().toString(),
					((TextView)r.findViewWithTag("row_time")).getText().toString());
			list.add(row);
		}
		
		if (name == null || name.equals(""))
		{
			GymUtils.showToast(this, getString(R.string.tool_interval_err_name));
			return;
		}
		
		// Make sure there's at least one non-zero entry in the column
		boolean nonzero = false;
		// Validation fails if every row's label equals "00:00:00", and also when there are no
		// rows.
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).label.equals("00:00:00")) {
				nonzero = true;
				break;
			}
		}
		if (!nonzero) {
			GymUtils.showToast(this, getString(R.string.tool_interval_err_timers));
			return;
		}
		
		// Stop and save all the time values
		SaveIntervalTask task = new SaveIntervalTask(this, rowId, name, numRounds, list);
		// The activity finishes right after starting the task, without waiting for the save to
		// complete.
		task.execute();
		
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	
    public void onCancelClick(View v) {
    	setResult(Activity.RESULT_CANCELED);
    	finish();
    }
    
    
    /**
     * Passes a "back to main menu" result on to the caller
     */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A child that returned the "Brasarex" extra asked for the main menu, so this activity
		// finishes too and passes the same result on.
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex")) {
			onHomeClick(new View(this));
		}
	}
	
	/**
	 * Back to main menu
	 */
	public void onHomeClick(View v) {
		//Send result back
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, returnIntent);
		finish(); 
	} 
}
