/*
 * Holds one list row's count and title views together with the values last bound to them, and
 * redraws both views on each bind. Which colors the row gets depends on whether it is selected,
 * then on whether it is pinned and highlighted.
 */
package com.brasarex.log;

import android.widget.TextView;

// Internal container object for list item views
public class RowHolder {
	
	// Fields
	private int id = 0;
	private int count = 0;
	private int total = 0;
	private String title = null;
	private TextView countView = null;
	private TextView titleView = null;
	
	private boolean selected = false;
	private boolean highlighted = false;
	private boolean flagged = false;
	private boolean pinned = false;
	
	private int colorKey = 0;

	public RowHolder(TextView countView, TextView titleView)
	{
		this.countView = countView;
		this.titleView = titleView;		
	}	
	
	public boolean isSelected() {
		return(selected);
	}
	public boolean isPinned() {
		return(pinned);
	}
	public int getId() {
		return(id);
	}
	public int getCount() {
		return(count);
	}
	public int getTotal() {
		return(total);
	}
	
	public void bind(int id, int count, int total, boolean highlighted, boolean flagged, boolean pinned, int selectedRidge, int colorKey, String title) {
		this.id = id;
		this.count = count;
		this.total = total;
		// A row counts as selected only when its count equals selectedRidge; for example, count 3
		// with selectedRidge 3 is selected, while total plays no part.
		this.selected = (this.count == selectedRidge);
		this.highlighted = highlighted;
		this.flagged = flagged;
		this.pinned = pinned;
		this.colorKey = colorKey;
		this.title = title;		
		
		// Redrawing inside bind means a reused holder shows the new row's values at once.
		refreshViews();
	}
	
	// Updates the views with the current values
	private void refreshViews()
	{
		// The visible number is total rather than count, and colorKey goes into the content
		// description.
		countView.setText(Integer.toString(total));							
		countView.setContentDescription(Integer.toString(colorKey));
		// Routine name text
		if (title == null || title.equals("")) // No name, show placeholder text
		{
			// A null or empty title falls back to this fixed text.
			titleView.setText("Super long routine name");
			titleView.setTextColor(0xFFFFFF);
		}
		else // Routine has a name of its own
		{
			titleView.setText(title);
			titleView.setTextColor(0xCCFFFFFF);
		}		
		
		if (selected)
		{
			countView.setBackgroundColor(0xDDC1C1C1);
			countView.setTextColor(0xFF393939);
			
			if (pinned)
			{
				titleView.setBackgroundColor(0xDD3E9BD9);
			}
			else
			{
				titleView.setBackgroundColor(0xDDEAEAEA);
			}
			
			// This runs after the grey count background is set, so on a selected row highlighting
			// replaces that grey.
			if (highlighted)
			{
				countView.setBackgroundColor(0xDDF3AE1B);
			}
		}
		else
		{
			countView.setBackgroundColor(0xEAEAEA);
			countView.setTextColor(0xFF393939);
			titleView.setBackgroundColor(0xEAEAEA);
			titleView.setTextColor(0xEAEAEA);
		}
	}
}
