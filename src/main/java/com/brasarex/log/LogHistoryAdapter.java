/*
 * List adapter that draws LogHistoryItem rows for the log history. Each item's view type picks one
 * of two row layouts. A new row gets its TextViews cached as tags keyed by their ids, so recycled
 * rows skip findViewById. The name and note columns are filled the same way for both layouts. Then
 * either the four exercise lines or the cardio header and value text are set.
 */
package com.brasarex.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;

public class LogHistoryAdapter extends ArrayAdapter
{
	private LayoutInflater inflater;
	private Context context;
	private String editLabel;
	private String noLabel;
	private String yesLabel;
	
	/**
	 * getView is overridden, so rows come from the app's own layouts, not the simple list layout
	 * passed to super.
	 */
	public LogHistoryAdapter(Context context)
	{
		super(context, android.R.layout.simple_list_item_1);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		
		// The three note labels are read once here, not on every getView call.
		editLabel = this.context.getString(R.string.log_history_header_edit);
		noLabel = this.context.getString(R.string.log_history_header_no);
		yesLabel = this.context.getString(R.string.log_history_header_yes);
	}
	
	/**
	 * Two types let ListView hand back only a row of the matching layout as convertView.
	 * getItemViewType must therefore return 0 or 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	// View type of the item: 0 = exercise, 1 = cardio
	@Override
	public int getItemViewType(int position) {
		LogHistoryItem item = (LogHistoryItem) getItem(position);
		return item.getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is non-null only when recycling a row of the same view type, so its cached
		// tags match the item's layout.
		View row = convertView;
		LogHistoryItem item = (LogHistoryItem) getItem(position);
		
		if (row == null)
		{
			if (item.isExercise()) {
				row = inflater.inflate(R.layout.log_history_exercise_row,parent,false);
				// Each TextView is stored as a tag under its own id, so later getView calls fetch
				// it with getTag.
				row.setTag(R.id.tv_log_history_exercise_row_date_note, row.findViewById(R.id.tv_log_history_exercise_row_date_note));
				row.setTag(R.id.tv_log_history_exercise_row_date_name, row.findViewById(R.id.tv_log_history_exercise_row_date_name));
				row.setTag(R.id.tv_log_history_exercise_set_ex_weight, row.findViewById(R.id.tv_log_history_exercise_set_ex_weight));
				row.setTag(R.id.tv_log_history_exercise_set_ex_reps, row.findViewById(R.id.tv_log_history_exercise_set_ex_reps));
				row.setTag(R.id.tv_log_history_exercise_set_ex_rest, row.findViewById(R.id.tv_log_history_exercise_set_ex_rest));
				row.setTag(R.id.tv_log_history_exercise_set_ex_time, row.findViewById(R.id.tv_log_history_exercise_set_ex_time));
			}
			else if (item.isCardio()) {
				// The cardio layout shares the date note and date name ids with the exercise
				// layout, so the common block below works for both.
				row = inflater.inflate(R.layout.log_history_exercise_cardio_row, parent, false);
				row.setTag(R.id.tv_log_history_exercise_row_date_note, row.findViewById(R.id.tv_log_history_exercise_row_date_note));
				row.setTag(R.id.tv_log_history_exercise_row_date_name, row.findViewById(R.id.tv_log_history_exercise_row_date_name));
				row.setTag(R.id.tv_log_history_excardio_header, row.findViewById(R.id.tv_log_history_excardio_header));
				row.setTag(R.id.tv_log_history_excardio_value, row.findViewById(R.id.tv_log_history_excardio_value));
			}
		}
		
		// Both row kinds show the item's value as a link in the name column, with the item number
		// as its content description.
		if (item.isExercise() || item.isCardio()) {
			TextView txtDateNote = (TextView) row.getTag(R.id.tv_log_history_exercise_row_date_note);
			TextView txtDateName = (TextView) row.getTag(R.id.tv_log_history_exercise_row_date_name);

			txtDateName.setContentDescription(Integer.toString(item.getNumber()));
			GymUtils.setLinkTextWithColor(context, txtDateName, item.getValue(), R.color.url);
		    
		    String labelText = item.getLabel();
			// The note column is picked in order: a checked item shows the edit link, a non-empty
			// label shows the yes link, otherwise plain black no text.
			if (item.isChecked()) {
				GymUtils.setLinkTextWithColor(context, txtDateNote, editLabel, R.color.url);
			}
			else if (GymUtils.isNotEmpty(labelText)) {
				GymUtils.setLinkTextWithColor(context, txtDateNote, yesLabel, R.color.url);
			}
			else
				GymUtils.setPlainTextWithColor(context, txtDateNote, noLabel, R.color.black);
			// The full label text, or an empty string when there is none, goes into the note's
			// content description.
			txtDateNote.setContentDescription((GymUtils.isNotEmpty(labelText)) ? labelText : "");
		}

		// Exercise rows show the four line fields; cardio rows show header and value text.
		if (item.isExercise()) {
			TextView txtSetExWeight = (TextView) row.getTag(R.id.tv_log_history_exercise_set_ex_weight);
			TextView txtSetExReps = (TextView) row.getTag(R.id.tv_log_history_exercise_set_ex_reps);
			TextView txtSetExRest = (TextView) row.getTag(R.id.tv_log_history_exercise_set_ex_rest);
			TextView txtSetExTime = (TextView) row.getTag(R.id.tv_log_history_exercise_set_ex_time);

			txtSetExWeight.setText(item.getFirstLine());
			txtSetExReps.setText(item.getSecondLine());
			txtSetExRest.setText(item.getThirdLine());
			txtSetExTime.setText(item.getFourthLine());
		}
		else if (item.isCardio()) {
			TextView txtExCardioHeader = (TextView) row.getTag(R.id.tv_log_history_excardio_header);
			TextView txtExCardioValue = (TextView) row.getTag(R.id.tv_log_history_excardio_value);

			txtExCardioHeader.setText(item.getHeaderText());
			txtExCardioValue.setText(item.getValueText());
		}
		
		return row;
	}

}
