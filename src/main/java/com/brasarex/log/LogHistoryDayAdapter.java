/*
 * Turns LogHistoryItem rows into list views for the log history list, using one shared row layout
 * for both exercise and cardio entries. Each row's child views are looked up once and kept as tags
 * on the row view, so recycled rows skip findViewById. getView then shows either the four set
 * columns or the cardio header and value pair. It adds a date header only on rows flagged as the
 * first of their date, and picks the note link text from the item's checked state and note.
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

import java.util.Locale;

public class LogHistoryDayAdapter extends ArrayAdapter<LogHistoryItem> {

	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * Note link captions are read once from resources: edit in edit mode, yes when a note exists,
	 * no otherwise.
	 */
	private String editLabel;
	private String noLabel;
	private String yesLabel;

	public LogHistoryDayAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		
		editLabel = this.context.getString(R.string.log_history_header_edit);
		noLabel = this.context.getString(R.string.log_history_header_no);
		yesLabel = this.context.getString(R.string.log_history_header_yes);
	}
	
    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return a value from 0 to 1 here, so
        // LogHistoryItem.getViewType must stay within that range.
        return 2;
    }

    @Override
    public int getItemViewType(int item) {
        return ((LogHistoryItem)getItem(item)).getViewType();
    }
    
    @Override
    public View getView(int rowNumber, View convertView, ViewGroup parent) {
    	
        LogHistoryItem row = (LogHistoryItem) getItem(rowNumber);
        
    	// A view is inflated only for cardio or exercise rows, and each child is stored as a tag
    	// under its own id so a recycled view hands back the same TextViews below.
    	if (convertView == null && (row.isCardio() || row.isExercise())) {
	            convertView = inflater.inflate(R.layout.log_history_day_row, parent, false);
	           
	            // cache the row's views as tags
	            convertView.setTag(
	        		R.id.tv_log_history_day_row_ex_note, 
	        		convertView.findViewById(R.id.tv_log_history_day_row_ex_note)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_day_row_ex_name, 
	        		convertView.findViewById(R.id.tv_log_history_day_row_ex_name)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_day_row_ex_date, 
	        		convertView.findViewById(R.id.tv_log_history_day_row_ex_date)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_day_set_ex_weight, 
	        		convertView.findViewById(R.id.tv_log_history_day_set_ex_weight)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_day_set_ex_reps, 
	        		convertView.findViewById(R.id.tv_log_history_day_set_ex_reps)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_day_set_ex_rest, 
	        		convertView.findViewById(R.id.tv_log_history_day_set_ex_rest)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_day_set_ex_time, 
	        		convertView.findViewById(R.id.tv_log_history_day_set_ex_time)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_excardio_header, 
	        		convertView.findViewById(R.id.tv_log_history_excardio_header)
	        	);
	            convertView.setTag(
	        		R.id.tv_log_history_excardio_value, 
	        		convertView.findViewById(R.id.tv_log_history_excardio_value)
	        	);
        }
		
    	if (row.isCardio() || row.isExercise()) {
			TextView note = (TextView) convertView.getTag(R.id.tv_log_history_day_row_ex_note);
	        TextView name = (TextView) convertView.getTag(R.id.tv_log_history_day_row_ex_name);
	        TextView date = (TextView) convertView.getTag(R.id.tv_log_history_day_row_ex_date);
	
	        TextView weight = (TextView) convertView.getTag(R.id.tv_log_history_day_set_ex_weight);
	        TextView reps = (TextView) convertView.getTag(R.id.tv_log_history_day_set_ex_reps);
	        TextView rest = (TextView) convertView.getTag(R.id.tv_log_history_day_set_ex_rest);
	        TextView time = (TextView) convertView.getTag(R.id.tv_log_history_day_set_ex_time);
	
	        TextView cardioHeader = (TextView) convertView.getTag(R.id.tv_log_history_excardio_header);
	        TextView cardioValue = (TextView) convertView.getTag(R.id.tv_log_history_excardio_value);
	        
        	// The row number is kept in the name's content description next to the linked exercise
        	// name.
        	name.setContentDescription(Integer.toString(row.getNumber()));
        	GymUtils.setLinkTextWithColor(this.context, name, row.getName(), R.color.url);
			
			// The long date label is upper-cased, and the upper-cased routine title is appended
			// when present, so a detail of "legs" gives "<DATE>: LEGS".
			String formattedDate = GymUtils.getLongDateLabel(this.context, row.getValue()).toUpperCase(Locale.getDefault());
	        date.setText((GymUtils.isNotEmpty(row.getDetail())?formattedDate+": "+row.getDetail().toUpperCase(Locale.getDefault()):formattedDate));
	        date.setContentDescription(row.getValue());
	        // The date header is shown only when the loader flagged this row as the first of its
	        // date, so rows sharing a date show one header.
	        date.setVisibility(row.isFlag()?View.VISIBLE:View.GONE);
	        
	        String noteText = row.getLabel();
	        // Edit mode wins over note state: a checked row always shows the edit link, even with
	        // no note. Otherwise a stored note shows the yes link and an empty one shows the plain
	        // no label.
	        if (row.isChecked()) {
	        	GymUtils.setLinkTextWithColor(this.context, note, editLabel, R.color.url);
	        } else if (GymUtils.isNotEmpty(noteText)) {
	        	GymUtils.setLinkTextWithColor(this.context, note, yesLabel, R.color.url);
	        } else {
	        	GymUtils.setPlainTextWithColor(this.context, note, noLabel, R.color.black);
	        }
	        
	        // The full note text is carried in the content description, which is empty when there
	        // is no note.
	        note.setContentDescription(GymUtils.isNotEmpty(noteText)?noteText:"");
	        
		    // Both groups have their visibility set either way because a recycled view may still
		    // carry the other row type's layout.
		    if (row.isExercise()) {
		    	
		        weight.setVisibility(View.VISIBLE);
		        reps.setVisibility(View.VISIBLE);
		        rest.setVisibility(View.VISIBLE);
		        time.setVisibility(View.VISIBLE);
		        
		        cardioHeader.setVisibility(View.GONE);
		        cardioValue.setVisibility(View.GONE);
		        
		        // Each column holds one newline-separated line per set, as built by the loader.
		        weight.setText(row.getFirstLine());
		        reps.setText(row.getSecondLine());
		        rest.setText(row.getThirdLine());
		        time.setText(row.getFourthLine());
		    	
		    } else {

		        weight.setVisibility(View.GONE);
		        reps.setVisibility(View.GONE);
		        rest.setVisibility(View.GONE);
		        time.setVisibility(View.GONE);
		        
		        cardioHeader.setVisibility(View.VISIBLE);
		        cardioValue.setVisibility(View.VISIBLE);
		        
		        // Header and value texts are parallel newline lists, so each label lines up with
		        // its value.
		        cardioHeader.setText(row.getHeaderText());
		        cardioValue.setText(row.getValueText());
		    	
		    }
        }
        return convertView;
    }
   
}
