package com.brasarex.routine;

import android.text.InputFilter;
import android.text.Spanned;

// passes input through when allowed, otherwise blocks the new text
class NameInputFilter implements InputFilter {
    final RoutineEdit owner;

    private final boolean allowText;

    NameInputFilter(RoutineEdit routineEditActivity, boolean valid) {
        owner = routineEditActivity;
        allowText = valid;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null accepts the input unchanged. The choice is fixed at construction, so
        // switching behaviour means installing a new filter.
        if (allowText) {
            return null;
        } else {
            // keep the replaced text when nothing is inserted, else drop the input
            if (source.length() < 1) {
                return dest.subSequence(dstart, dend);
            } else {
                return "";
            }
        }
    }
}
