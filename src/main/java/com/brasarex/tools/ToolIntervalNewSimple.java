package com.brasarex.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.TimePickerDialog;

/**
 * Editor of a simple interval timer: a name, the rounds and the preparation, high, low and
 * cooldown times picked with TimePickerDialog. It shows the total time and stores the timer as
 * type 0, the form ToolIntervalWorkout runs.
 */
public class ToolIntervalNewSimple extends Activity {
	private EditText nameInput;
	private EditText roundsInput;
	private TextView totalTimeView;
	/**
	 * The four time views, in the order of the columns they are stored in.
	 */
	private TextView[] timeViews;
	private static final String[] columns = {"preparation", "high_intensity", "low_intensity", "cooldown"};
	/**
	 * Null means a new timer. It is set when editing an existing timer and kept across rotation.
	 */
	private Integer rowId = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.tool_interval_new_simple);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.nameInput = (EditText)findViewById(R.id.et_tool_interval_timer_name);
		this.roundsInput = (EditText)findViewById(R.id.et_tool_interval_num_rounds);
		this.totalTimeView = (TextView)findViewById(R.id.tv_tool_interval_total_time);
		this.timeViews = new TextView[] {(TextView)findViewById(R.id.tv_tool_interval_simple_prep), (TextView)findViewById(R.id.tv_tool_interval_simple_high),
				(TextView)findViewById(R.id.tv_tool_interval_simple_low), (TextView)findViewById(R.id.tv_tool_interval_simple_cooldown)};

		// Each time row is padded so that its picker sits in the middle of a quarter of the screen
		LinearLayout container = (LinearLayout)findViewById(R.id.ll_tool_interval_simple_container);
		for (TextView picker : timeViews) {
			container.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(this, container, picker, (LinearLayout)picker.getParent()));
		}

		// An id from the intent wins, as in ToolIntervalNewCustom
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("key_interval_timer_id")) {
				rowId = extras.getInt("key_interval_timer_id");
			}
		} else if (icicle != null && icicle.containsKey("mRowId")) {
			rowId = icicle.getInt("mRowId");
		}

		initData();
	}

	private void initData() {
		if (rowId != null) {
			Cursor c = managedQuery(Database.intervalsUri, null, "_id = ?", new String[] { rowId.toString() }, null);
			if (c != null && c.moveToFirst()) {
				nameInput.setText(c.getString(c.getColumnIndex("name")));
				roundsInput.setText(c.getString(c.getColumnIndex("rounds")));
				for (int i = 0; i < columns.length; i++) {
					timeViews[i].setText(c.getString(c.getColumnIndex(columns[i])));
				}
			}
		}
		updateCalculations();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (rowId != null) {
			outState.putInt("mRowId", rowId);
		}
	}

	public void onTimeClick(View v) {
		int totalSeconds = GymUtils.parseTimeToSeconds(((TextView)v).getText().toString());
		HmsTime t = new HmsTime(totalSeconds);
		TimePickerDialog tpd = new TimePickerDialog(this, v, v.getId(), getString(R.string.tool_interval_label_enter_duration), new IntervalValueListener(this), t.getHours(), t.getMinutes(), t.getSeconds());
		tpd.show();
	}

	/**
	 * Shows the total time: preparation and cooldown once, high and low once per round, as
	 * TimerDisplayState counts it
	 */
	final void updateCalculations() {
		String rounds = roundsInput.getText().toString();
		int numRounds = (rounds.equals("") || rounds.equals("0")) ? 1 : Integer.parseInt(rounds);
		int[] seconds = new int[timeViews.length];
		for (int i = 0; i < timeViews.length; i++) {
			seconds[i] = GymUtils.parseTimeToSeconds(timeViews[i].getText().toString());
		}
		int totalTime = seconds[0] + seconds[3] + (seconds[1] + seconds[2]) * numRounds;
		this.totalTimeView.setText(GymUtils.formatSecondsAsTime(Integer.toString(totalTime)));
	}

	public void onConfirmClick(View v) {
		String name = nameInput.getText().toString();
		String rounds = roundsInput.getText().toString();
		// An empty or "0" rounds field is saved as one round.
		int numRounds = (rounds.equals("") || rounds.equals("0")) ? 1 : Integer.parseInt(rounds);

		if (name.equals("")) {
			GymUtils.showToast(this, getString(R.string.tool_interval_err_name));
			return;
		}

		// type 0 marks a simple timer, as the list adapter expects
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("type", 0);
		values.put("rounds", numRounds);
		values.put("note", "");
		values.put("favorite", 0);
		boolean nonzero = false;
		for (int i = 0; i < columns.length; i++) {
			String time = timeViews[i].getText().toString();
			values.put(columns[i], time);
			if (!time.equals("00:00:00")) {
				nonzero = true;
			}
		}
		if (!nonzero) {
			GymUtils.showToast(this, getString(R.string.tool_interval_err_timers));
			return;
		}

		if (rowId == null) {
			getContentResolver().insert(Database.intervalsUri, values);
		} else {
			getContentResolver().update(Database.intervalsUri, values, "_id = ?", new String[] { rowId.toString() });
		}
		setResult(Activity.RESULT_OK);
		finish();
	}

	public void onCancelClick(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Back to main menu
	 */
	public void onHomeClick(View v) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
}
