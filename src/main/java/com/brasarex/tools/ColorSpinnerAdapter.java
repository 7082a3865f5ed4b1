package com.brasarex.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

// create custom adapter to show colors for each row in spinner
public class ColorSpinnerAdapter extends ArrayAdapter {

    /**
     * The same array the superclass renders from, so positions line up.
     */
    private Integer[] colors;

    public ColorSpinnerAdapter(Context context, int layout, int textViewResourceId, Integer[] objects) {
        super(context, layout, textViewResourceId, objects);
        this.colors = objects;
    }

    /**
     * Each closed spinner row shows only a swatch of its palette color.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);

        // get the underlying textView and manipulate it as required
        TextView tv = (TextView) row.findViewById(android.R.id.text1);

        // keep text invisible
        tv.setText("");
        // The text is cleared first so only the background color is visible.
        tv.setBackgroundColor(colors[position]); // set color to corresponding palette position
        return row;
    }
}
