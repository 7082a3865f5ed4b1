/*
 * Handles the export choice on the timer table. The screenshot option shares the table's scroll
 * view as an image, and any other option goes to exportTable.
 */
package com.brasarex.tools;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class TimerTableExportDialogListener implements DialogInterface.OnClickListener {
    final ToolTimerTable activity;
    private final CharSequence[] options;

    TimerTableExportDialogListener(ToolTimerTable activity, CharSequence[] options) {
        this.activity = activity;
        this.options = options;
    }

    public void onClick(DialogInterface dialog, int item) {
        String exportOption = options[item].toString();

        if (exportOption.equals(activity.getString(R.string.export_table_screenshot))) {
            GymUtils.shareViewAsImage(activity, activity.findViewById(R.id.sv_tool_timer_table_scroller), "TIMER", activity.getString(R.string.progress_share_screenshot));
        } else if (activity.rowContainer != null) {
            activity.exportTable(exportOption);
        }
    }
}
