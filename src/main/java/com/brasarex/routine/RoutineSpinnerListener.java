/*
 * Dispatches choices from a per-day options spinner to the routine activity reached through the
 * adapter. Position 0 is a placeholder; any other choice is matched by label against the four
 * labels given at construction. The day is read from the first child of the spinner's parent
 * layout. Selection is reset to 0 afterward, so the same option can be chosen again, and the
 * resulting call with position 0 is ignored.
 */
package com.brasarex.routine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;

class RoutineSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final RoutineDayAdapter adapter;
    private final String firstOptionLabel;
    private final String secondOptionLabel;
    private final String thirdOptionLabel;
    private final String infoOptionLabel;

    RoutineSpinnerListener(RoutineDayAdapter adapterArg, String firstOptionLabelArg, String secondOptionLabelArg, String thirdOptionLabelArg, String infoOptionLabelArg) {
        adapter = adapterArg;
        firstOptionLabel = firstOptionLabelArg;
        secondOptionLabel = secondOptionLabelArg;
        thirdOptionLabel = thirdOptionLabelArg;
        infoOptionLabel = infoOptionLabelArg;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // the first item is the spinner target image
        if (position == 0) {
            // don't do anything, it's only the spinner button
        } else {
            // The spinner's parent must be a LinearLayout whose child 0 is the day's TextView; any
            // other layout makes these casts throw ClassCastException.
            LinearLayout spinnerParent = (LinearLayout) parent.getParent();
            // top child is day header
            TextView dayTextView = (TextView) spinnerParent.getChildAt(0);
            String day = (String) dayTextView.getText();
            // A label that matches none of the four only triggers the reset to position 0.
            String selectedItem = (String) parent.getItemAtPosition(position);
            if (selectedItem.equals(firstOptionLabel)) {
                adapter.routine.addExerciseToDay(day);
            } else if (selectedItem.equals(secondOptionLabel)) {
                adapter.routine.finishDeleteMode(day);
            } else if (selectedItem.equals(thirdOptionLabel)) {
                adapter.routine.finishSupersetMode(day);
            } else if (selectedItem.equals(infoOptionLabel)) {
                GymUtils.showToast(adapter.routine, adapter.routine.getString(R.string.rtn_reordering_info));
            }

            // reset the image of the spinner
            parent.setSelection(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
