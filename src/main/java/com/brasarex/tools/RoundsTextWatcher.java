package com.brasarex.tools;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the custom interval editor's total time in step with its rounds field.
 */
class RoundsTextWatcher implements TextWatcher {
    final ToolIntervalNewCustom custom;

    RoundsTextWatcher(ToolIntervalNewCustom custom) {
        this.custom = custom;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        custom.updateTotalTime();
    }
}
