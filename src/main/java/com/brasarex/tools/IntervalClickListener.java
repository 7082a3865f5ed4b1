/*
 * Opens the workout screen for a tapped interval row. The row's id, type, rounds, name and four
 * phase strings are read from the list's cursor and copied into extras. ToolIntervalWorkout is
 * then started for a result with request code 2010.
 */
package com.brasarex.tools;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class IntervalClickListener implements AdapterView.OnItemClickListener {

    final ToolInterval interval;
    IntervalClickListener(ToolInterval outer) { this.interval = outer; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // For a cursor-backed list, the item at a position is the shared Cursor moved to that row,
        // so the reads below come from the tapped row.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        int _id = c.getInt(c.getColumnIndex("_id"));
        int type = c.getInt(c.getColumnIndex("type"));
        int rounds = c.getInt(c.getColumnIndex("rounds"));
        String name = c.getString(c.getColumnIndex("name"));
        String preparation = c.getString(c.getColumnIndex("preparation"));
        String high_intensity = c.getString(c.getColumnIndex("high_intensity"));
        String low_intensity = c.getString(c.getColumnIndex("low_intensity"));
        String cooldown = c.getString(c.getColumnIndex("cooldown"));

        // Each extra uses its column name as the key, so the receiver reads values under the same
        // names.
        Bundle options = new Bundle();
        options.putInt("_id", _id);
        options.putInt("type", type);
        options.putInt("rounds", rounds);
        options.putString("name", name);
        options.putString("preparation", preparation);
        options.putString("high_intensity", high_intensity);
        options.putString("low_intensity", low_intensity);
        options.putString("cooldown", cooldown);

        Intent i = new Intent(interval, ToolIntervalWorkout.class);
        i.putExtras(options);
        interval.startActivityForResult(i, 2010);

    }
}
