/*
 * String wheel adapter for the advanced rep calculator. It draws its items in bold sans-serif and
 * records the last index it rendered.
 */
package com.brasarex.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

class RepCalcAdvancedStringAdapter extends ArrayWheelAdapter<String> {
    int currentIndex;
    int initialIndex;
    final ToolRepCalculatorAdvanced advancedCalculator;
    // Constructor
    public RepCalcAdvancedStringAdapter(ToolRepCalculatorAdvanced advancedCalculator, Context context, String[] items, int initialIndex) {
        super(context, items);

        this.advancedCalculator = advancedCalculator;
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
