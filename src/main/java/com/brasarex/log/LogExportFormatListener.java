/*
 * Spinner listener for the export format choice. Each selection saves the chosen item's text as a
 * preference on the export screen's context.
 */
package com.brasarex.log;

import android.view.View;
import android.widget.AdapterView;

import com.brasarex.GymUtils;

public class LogExportFormatListener implements AdapterView.OnItemSelectedListener
{
	final LogExport v;

	public LogExportFormatListener(LogExport view)
	{
		v = view;
	}

	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The item's toString text is saved, not its position.
		GymUtils.setPreferenceString(v, "key_log_export_format", parent.getItemAtPosition(pos).toString());
	}

	/**
	 * With nothing selected, the saved preference is left as it was.
	 */
	@Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
