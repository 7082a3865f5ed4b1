/*
 * Opens the matching editor on a long press. Type 0 rows go to ToolIntervalNewSimple with request
 * 2008, and any other type goes to ToolIntervalNewCustom with 2009. The row id is passed in both
 * cases under key_interval_timer_id.
 */
package com.brasarex.tools;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class IntervalLongClickListener implements AdapterView.OnItemLongClickListener {

    final ToolInterval interval;

    IntervalLongClickListener(ToolInterval outer) { this.interval = outer; }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        int _id = c.getInt(c.getColumnIndex("_id"));
        int type = c.getInt(c.getColumnIndex("type"));

        Bundle options = new Bundle();
        int request;
        Intent i;

        // type 0 is a simple timer, anything else a custom one
        if (type == 0) {
            i = new Intent(view.getContext(), ToolIntervalNewSimple.class);
            options.putInt("key_interval_timer_id", _id);
            request = 2008;

        } else {
            i = new Intent(view.getContext(), ToolIntervalNewCustom.class);
            options.putInt("key_interval_timer_id", _id);
            request = 2009;
        }

        i.putExtras(options);
        interval.startActivityForResult(i, request);

        // Returning true marks the long press as consumed, so it is not also treated as a normal
        // click.
        return true;
    }

}
