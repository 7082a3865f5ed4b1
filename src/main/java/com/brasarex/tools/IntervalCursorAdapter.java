/*
 * Binds interval rows from a database cursor into a custom row layout. It inflates and caches
 * child views itself instead of using the superclass binding. Each row shows id, name, rounds and
 * a colored type badge. The fixed labels and fill-in rules differ by type: type 0 shows four
 * phases under fixed localized labels. Type 1 splits each stored phase string into a value and a
 * free-text label. Localized label strings are resolved once in the constructor and reused for
 * every row.
 */
package com.brasarex.tools;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brasarex.R;

public class IntervalCursorAdapter extends SimpleCursorAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * getView reads from this reference, not from the superclass's cursor, so both must point to
     * the same rows.
     */
    private Cursor cursor;

    // interval type vars:
    private String simpleAbbrev;
    /**
     * Filled once from resources in the constructor, so binding a row does no resource lookups.
     */
    private String customAbbrev;
    private String prepLabel;
    private String highLabel;
    private String lowLabel;
    private String cooldownLabel;

    /**
     * Badge and label colors indexed by interval type. Only types 0 and 1 have an entry, so any
     * other stored type fails at the badge color lookup.
     */
    public static final int[] typeColors = new int[] { 0xFFFF6666, 0xFFFFB566 };

    public IntervalCursorAdapter(Context context, int layoutId, Cursor c, String[] columns, int[] to) {
        super(context, layoutId, c, columns, to);
        this.context = context;
        this.cursor = c;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        simpleAbbrev = context.getString(R.string.tool_interval_simple_timer_abbrev);
        customAbbrev = context.getString(R.string.tool_interval_custom_timer_abbrev);
        prepLabel = context.getString(R.string.tool_interval_label_prep);
        highLabel = context.getString(R.string.tool_interval_label_high_abbrev);
        lowLabel = context.getString(R.string.tool_interval_label_low_abbrev);
        cooldownLabel = context.getString(R.string.tool_interval_label_cooldown);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only a fresh row is inflated. Each child TextView is stored as a tag on the row, keyed
        // by its own id. Later calls, including those for recycled rows, fetch views with getTag
        // instead of searching the tree again.
        if (convertView == null) {
            // use our custom layout
            convertView = inflater.inflate(R.layout.tool_interval_row, parent, false);

            convertView.setTag(R.id.tv_tool_interval_row_id, convertView.findViewById(R.id.tv_tool_interval_row_id));
            convertView.setTag(R.id.tv_tool_interval_row_name, convertView.findViewById(R.id.tv_tool_interval_row_name));
            convertView.setTag(R.id.tv_tool_interval_row_rounds_num, convertView.findViewById(R.id.tv_tool_interval_row_rounds_num));
            convertView.setTag(R.id.tv_tool_interval_row_rounds_label, convertView.findViewById(R.id.tv_tool_interval_row_rounds_label));
            convertView.setTag(R.id.tv_tool_interval_row_type, convertView.findViewById(R.id.tv_tool_interval_row_type));
            convertView.setTag(R.id.tv_tool_interval_row_label1, convertView.findViewById(R.id.tv_tool_interval_row_label1));
            convertView.setTag(R.id.tv_tool_interval_row_label2, convertView.findViewById(R.id.tv_tool_interval_row_label2));
            convertView.setTag(R.id.tv_tool_interval_row_label3, convertView.findViewById(R.id.tv_tool_interval_row_label3));
            convertView.setTag(R.id.tv_tool_interval_row_label4, convertView.findViewById(R.id.tv_tool_interval_row_label4));
            convertView.setTag(R.id.tv_tool_interval_row_value1, convertView.findViewById(R.id.tv_tool_interval_row_value1));
            convertView.setTag(R.id.tv_tool_interval_row_value2, convertView.findViewById(R.id.tv_tool_interval_row_value2));
            convertView.setTag(R.id.tv_tool_interval_row_value3, convertView.findViewById(R.id.tv_tool_interval_row_value3));
            convertView.setTag(R.id.tv_tool_interval_row_value4, convertView.findViewById(R.id.tv_tool_interval_row_value4));
        }

        // Positions the shared cursor on this row. Every column read below depends on it, and a
        // recycled view would otherwise show another row's data.
        cursor.moveToPosition(position);

        // id
        TextView tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_id);
        int columnIndex = cursor.getColumnIndex("_id");
        // The numeric id and rounds columns are read as strings, so they can be set directly as
        // text.
        tv.setText(cursor.getString(columnIndex));

        // name
        tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_name);
        columnIndex = cursor.getColumnIndex("name");
        tv.setText(cursor.getString(columnIndex));

        // rounds
        tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_rounds_num);
        columnIndex = cursor.getColumnIndex("rounds");
        tv.setText(cursor.getString(columnIndex));

        // type: 0 = simple timer, 1 = custom timer
        tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_type);
        columnIndex = cursor.getColumnIndex("type");
        int type = cursor.getInt(columnIndex);
        // Type 0 gets the simple abbreviation. Any other value reaching this point gets the custom
        // one.
        tv.setText(type == 0 ? simpleAbbrev : customAbbrev);
        tv.setBackgroundColor(typeColors[type]);

        // rounds label
        ((TextView) convertView.getTag(R.id.tv_tool_interval_row_rounds_label)).setTextColor(typeColors[type]);

        // Simple timers use fixed localized labels. Note the slot order: preparation in slot 1,
        // cooldown in slot 2, high in slot 3 and low in slot 4.
        if (type == 0) {
            // prep
            TextView label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label1);
            TextView value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value1);

            columnIndex = cursor.getColumnIndex("preparation");
            label_tv.setText(prepLabel);
            label_tv.setTextColor(typeColors[type]);
            value_tv.setText(cursor.getString(columnIndex));

            // high
            label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label3);
            value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value3);

            columnIndex = cursor.getColumnIndex("high_intensity");
            label_tv.setText(highLabel);
            label_tv.setTextColor(typeColors[type]);
            value_tv.setText(cursor.getString(columnIndex));

            // low
            label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label4);
            value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value4);

            columnIndex = cursor.getColumnIndex("low_intensity");
            label_tv.setText(lowLabel);
            label_tv.setTextColor(typeColors[type]);
            value_tv.setText(cursor.getString(columnIndex));

            // cooldown
            label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label2);
            value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value2);

            columnIndex = cursor.getColumnIndex("cooldown");
            label_tv.setText(cooldownLabel);
            label_tv.setTextColor(typeColors[type]);
            value_tv.setText(cursor.getString(columnIndex));

        } else if (type == 1) {
            // label1 / value1
            TextView label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label1);
            TextView value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value1);

            String value = cursor.getString(cursor.getColumnIndex("preparation"));

            // A null or empty phase clears both views. Without this, a recycled row would keep the
            // previous row's text.
            if ((value != null) && (!value.equals(""))) {
                String[] out = splitLabel(value);
                label_tv.setText(out[1]);
                label_tv.setTextColor(typeColors[type]);
                value_tv.setText(out[0]);
            } else {
                label_tv.setText("");
                value_tv.setText("");

            }

            // label2 / value2
            label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label2);
            value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value2);
            value = cursor.getString(cursor.getColumnIndex("high_intensity"));

            if ((value != null) && (!value.equals(""))) {
                String[] out = splitLabel(value);
                label_tv.setText(out[1]);
                label_tv.setTextColor(typeColors[type]);
                value_tv.setText(out[0]);
            } else {
                label_tv.setText("");
                value_tv.setText("");
            }

            // label3 / value3
            label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label3);
            value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value3);
            value = cursor.getString(cursor.getColumnIndex("low_intensity"));

            if ((value != null) && (!value.equals(""))) {
                String[] out = splitLabel(value);
                label_tv.setText(out[1]);
                label_tv.setTextColor(typeColors[type]);
                value_tv.setText(out[0]);
            } else {
                label_tv.setText("");
                value_tv.setText("");
            }

            // label4 / value4
            label_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_label4);
            value_tv = (TextView) convertView.getTag(R.id.tv_tool_interval_row_value4);
            value = cursor.getString(cursor.getColumnIndex("cooldown"));

            if ((value != null) && (!value.equals(""))) {
                String[] out = splitLabel(value);
                label_tv.setText(out[1]);
                label_tv.setTextColor(typeColors[type]);
                value_tv.setText(out[0]);
            } else {
                label_tv.setText("");
                value_tv.setText("");
            }
        }

        return convertView;
    }

    // splits "value label words" into { value, label }
    private String[] splitLabel(String value) {
        // Splits on single spaces. For example, "12 push ups" becomes three words and ends as {
        // "12", "push ups " }, including a trailing space. "12" alone becomes { "12", "" }.
        String[] out = value.split(" ");
        if (out.length == 1) {
            // value only, no label
            out = new String[] { out[0], "" };

        } else if (out.length == 2) {
            // already value and label
            // do nothing

        } else if (out.length > 2) {
            // concatenate the words of the original label
            String new_label = "";
            // Rejoins every word after the first, appending a space after each one.
            for (int i = 1; i < out.length; i++)
                new_label += out[i] + " ";
            out = new String[] { out[0], new_label };

        } else {
            // Reached when splitting leaves no words, for example for a string of only spaces,
            // because trailing empty strings are dropped.
            out = new String[] {"", ""};
        }

        return out;
    }

}
