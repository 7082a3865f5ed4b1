/*
 * Saves a custom interval on a background thread. Name, rounds, type 1 and default note and
 * favorite fields are packed into one set of column values. Each of the first four editor rows
 * becomes one phase column, stored as its label, a space and its value. The row is inserted
 * through the content resolver when no id was given, or updated by _id otherwise.
 */
package com.brasarex.tools;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.brasarex.Database;

import java.util.ArrayList;

/**
 * Builds the database values for a custom interval off the main thread and stores them.
 */
class SaveIntervalTask extends AsyncTask<Void, Integer, Void> {

    // params
    private Integer rowId;
    private String name;
    private int rounds;
    /**
     * An untyped list whose elements are cast to StringTriple when read.
     */
    private ArrayList rows;

    final ToolIntervalNewCustom outer;

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread, so the content resolver calls below stay off the UI
        // thread.
        return saveInterval(params);
    }

    public SaveIntervalTask(ToolIntervalNewCustom outer, Integer id, String name, int rounds, ArrayList rows) {
        this.outer = outer;
        this.rowId = id;
        this.name = name;
        this.rounds = rounds;
        this.rows = rows;
    }

    protected Void saveInterval(Void... params) {
        ContentValues intervalRow = new ContentValues();
        intervalRow.put("name", name); // String
        // Type 1 is what IntervalCursorAdapter treats as a custom timer when it splits these phase
        // strings.
        intervalRow.put("type", 1); // Int
        intervalRow.put("rounds", rounds); // Int
        intervalRow.put("note", "");
        intervalRow.put("favorite", 0);

        // extend for more rows
        if (rows.size() >= 1) {
            StringTriple currentRow = (StringTriple) rows.get(0);
            intervalRow.put("preparation", currentRow.label + " " + currentRow.value);
        }
        if (rows.size() >= 2) {
            StringTriple currentRow = (StringTriple) rows.get(1);
            intervalRow.put("high_intensity", currentRow.label + " " + currentRow.value);
        }
        if (rows.size() >= 3) {
            StringTriple currentRow = (StringTriple) rows.get(2);
            intervalRow.put("low_intensity", currentRow.label + " " + currentRow.value);
        }
        if (rows.size() >= 4) {
            StringTriple currentRow = (StringTriple) rows.get(3);
            intervalRow.put("cooldown", currentRow.label + " " + currentRow.value);
        }

        // A new timer is inserted; an edited one updates the row it was loaded from.
        if (rowId == null) {
            outer.getContentResolver().insert(Database.intervalsUri, intervalRow);
        } else {
            outer.getContentResolver().update(Database.intervalsUri, intervalRow, "_id = ?", new String[] { rowId.toString() });
        }

        return null;
    }

}
