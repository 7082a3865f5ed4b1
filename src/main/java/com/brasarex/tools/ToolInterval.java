package com.brasarex.tools;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasarex.Database;
import com.brasarex.R;

/**
 * Activity for the interval timer
 */
public class ToolInterval extends Activity  {
	
    private ListView listView;
	
    /**
     * Created at field initialisation and attached to the list in onCreate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new IntervalClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new IntervalLongClickListener(this);
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_interval);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        this.listView = (ListView)findViewById(R.id.list_view);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        populateList();
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
	}

    /**
     * Populate the list of timer presets
     */
    private void populateList() {

    	// columns and to are parallel arrays: column i is shown in view to[i], so both must keep
    	// the same order and length.
    	String[] columns = new String[] {"_id", "name", "rounds", 
    				"type", "preparation", "high_intensity", "low_intensity", "cooldown"};
    	int[] to = new int[] {R.id.tv_tool_interval_row_id, R.id.tv_tool_interval_row_name, R.id.tv_tool_interval_row_rounds_num, R.id.tv_tool_interval_row_type,
    			R.id.tv_tool_interval_row_value1, R.id.tv_tool_interval_row_value2, R.id.tv_tool_interval_row_value3, R.id.tv_tool_interval_row_value4};

    	// The managed cursor is requeried when the user returns from an editor.
    	IntervalCursorAdapter notes = new IntervalCursorAdapter(this, R.layout.tool_interval_row, managedQuery(Database.intervalsUri, null, null, null, null), columns, to);

        listView.setAdapter(notes);
    }
    
    /**
     * Opens the editor for a new simple interval timer
     * @param v currently unused
     */
    public void onNewSimpleTimerClick(View v) {
    	Intent i = new Intent(this, ToolIntervalNewSimple.class);
    	// The request code is not checked on return; onActivityResult only looks for the "Brasarex"
    	// extra.
    	startActivityForResult(i, 2008);
    }
    
    public void onNewCustomTimerClick(View v) {
    	Intent i = new Intent(this, ToolIntervalNewCustom.class);
    	startActivityForResult(i, 2009);
    }
    
    /**
     * Passes a "back to main menu" result on to the caller
     */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwarding the home request lets each activity up the stack finish in turn.
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex")) {
			onHomeClick(new View(this));
		}
	}  
	
	/**
	 * Back to main menu
	 */
	public void onHomeClick(View v) {
		//Send result back
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, returnIntent);
		finish(); 
	}  
    
} //ToolInterval
