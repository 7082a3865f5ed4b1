package com.brasarex.tools;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recalculates the BMI whenever one of its weight, age or height fields changes.
 */
class InputWatcher implements TextWatcher {
    final ToolBMI activity;

    InputWatcher(ToolBMI activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.recalculate();
    }
}
