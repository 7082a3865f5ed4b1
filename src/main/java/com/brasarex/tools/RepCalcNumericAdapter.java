/*
 * Numeric wheel adapter for the rep calculator. It draws its items in bold sans-serif and records
 * the last index it rendered.
 */
package com.brasarex.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

class RepCalcNumericAdapter extends NumericWheelAdapter {
    int currentIndex;
    int initialIndex;
    final ToolRepCalculator calculator;
    // Constructor
    public RepCalcNumericAdapter(ToolRepCalculator calculator, Context context, int minValue, int maxValue, int initialIndex) {
        super(context, minValue, maxValue);
        this.calculator = calculator;
        this.initialIndex = initialIndex;
        this.a(19);
    }

    @Override
    protected void configureTextView(TextView v) {
        // The base styling runs first, so the bold typeface set next replaces any typeface it
        // chose.
        super.configureTextView(v);
        v.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Holds whichever index the wheel last asked to draw, which need not be the selected one;
        // initialIndex is only stored.
        currentIndex = index;
        return super.getItem(index, convertView, parent);
    }
}
