package com.brasarex.tools;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the plates for the barbell calculator whenever the desired weight changes.
 */
class WeightTextWatcher implements TextWatcher {
    final ToolBarbellCalc activity;

    WeightTextWatcher(ToolBarbellCalc activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.updatePlateCounts();
    }
}
