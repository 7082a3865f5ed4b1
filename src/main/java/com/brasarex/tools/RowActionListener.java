/*
 * Carries out the action chosen from a row's options dialog in the custom interval editor. The
 * row's color label, action text and time are read from its layout. The chosen action then copies
 * the row, moves it one step up or down, or deletes it. Moves insert a copy at the target index
 * and then remove the original.
 */
package com.brasarex.tools;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class RowActionListener implements DialogInterface.OnClickListener {

    private final String deleteLabel;
    private final String moveDownLabel;
    private final String moveUpLabel;
    private final String copyLastLabel;
    private final int rowIndex;
    private final String copyNextLabel;
    private final LinearLayout layout;
    private final String[] options;
    final ToolIntervalNewCustom custom;

    RowActionListener(ToolIntervalNewCustom outer, String[] options, LinearLayout layout, String copyNext, int rowIndex, String copyLast, String up, String down, String deleteLabel) {
        this.custom = outer;
        this.options = options;
        this.layout = layout;
        this.copyNextLabel = copyNext;
        this.rowIndex = rowIndex;
        this.copyLastLabel = copyLast;
        this.moveUpLabel = up;
        this.moveDownLabel = down;
        this.deleteLabel = deleteLabel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Actions are matched by their label text rather than by position, so the order of the
        // options array does not matter.
        String selected = options[which];

        // get data
        String label = ( (ImageButton) layout.findViewWithTag("row_color")).getContentDescription().toString();
        String value = ( (EditText) layout.findViewWithTag("row_action")).getText().toString();
        String time = ( (TextView) layout.findViewWithTag("row_time")).getText().toString();

        if (selected.equals(copyNextLabel)) {
            custom.addRow(label, value, time, rowIndex + 1);

        } else if (selected.equals(copyLastLabel)) {
            custom.addRow(label, value, time, custom.rowContainer.getChildCount());

        } else if (selected.equals(moveUpLabel)) {
            // if not in first position
            if (rowIndex != 0) {
                // For rowIndex 2, the copy goes to index 1, which pushes the original to index 3,
                // where it is removed. rowIndex is fixed when the dialog is built.
                custom.addRow(label, value, time, rowIndex - 1);
                custom.rowContainer.removeViewAt(rowIndex + 1);
            }

        } else if (selected.equals(moveDownLabel)) {
            // if not in last position
            if (rowIndex != (custom.rowContainer.getChildCount() - 1)) {
                // The copy is inserted after the next row, and then the original is removed. For
                // rowIndex 1, the copy lands at index 3 and then shifts to 2.
                custom.addRow(label, value, time, rowIndex + 2);
                custom.rowContainer.removeViewAt(rowIndex);
            }

        } else if (selected.equals(deleteLabel)) {
            // delete row
            custom.rowContainer.removeView(layout);
        }
    }

}
