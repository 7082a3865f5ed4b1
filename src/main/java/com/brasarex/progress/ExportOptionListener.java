package com.brasarex.progress;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class ExportOptionListener implements DialogInterface.OnClickListener {

	final ProgressTable table;
	
	private final CharSequence[] options;
	
	ExportOptionListener(ProgressTable table, CharSequence[] options) {
		this.table = table;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    // Options are matched by label text; any label other than the screenshot one goes to
	    // exportTable as is, and only while rowContainer is set.
	    String selection = options[which].toString();

		// check for the screen shot option, otherwise export as a file
		if(selection.equals(table.getString(R.string.export_table_screenshot))) {
			GymUtils.shareViewAsImage(table, table.findViewById(R.id.sv_progress_table_scroller), table.graphType, table.getString(R.string.progress_share_screenshot));
		} else {			
			// only export once the rows are available
			if(table.rowContainer != null)
				table.exportTable(selection);	
		}
	}

}
