package com.brasarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasarex.exercise.ExerciseEdit;
import com.brasarex.exercise.ExerciseList;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Body picture used to browse exercises by muscle group. Intent extras choose the mode: adding to
 * a routine, to a log, to a benchmark, or plain browsing. In the adding modes a pick made further
 * down is relayed back to the caller and this activity finishes.
 */
public class HumanBody extends Activity
{
	
	// this layout will contain the front or back body picture
	private LinearLayout pictureLayout = null;
	
	// Reference to the equipment button
	Button equipmentButton = null;
	
	// Reference to the difficulty button
	Button difficultyButton = null;
	
	// Whether we are adding to a training workout
	private boolean addingToRoutine = false;
	
	// Whether we are adding to a workout log
	private boolean addingToLog = false;
	
	// Whether we are adding to a benchmark
	private boolean addingToBenchmark = false;
	
	// The name of the day to which we are adding a training workout
	private String addingToDay = "";
	
	// Whether we have a filter on equipment
	boolean haveEquipmentFilter = false;
	
	// Whether we have a difficulty filter
	boolean haveDifficultyFilter = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.human_body);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
    	equipmentButton = (Button)findViewById(R.id.button_humbody_filter_equipment);
    	
    	difficultyButton = (Button)findViewById(R.id.button_humbody_filter_difficulty);
    	
		// Get the bundle parameter
		Bundle b = getIntent().getExtras();
		// Only the presence of these keys matters, not their values. They are checked in this
		// order, so if several are present the routine mode wins, then the log, then the
		// benchmark.
		if (b != null && b.containsKey("add_ex_to_routine"))
		{
			this.addingToDay = b.getString("adding_to_day");
			this.addingToRoutine = true;
		}
		else if (b != null && b.containsKey("add_ex_to_log"))
		{
			this.addingToLog = true;
		}
		else if (b != null && b.containsKey("add_ex_to_benchmark"))
		{
			this.addingToBenchmark = true;
		}
		
		// A 32-bit window format with dithering keeps gradients in the body pictures from showing
		// bands.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Enable dithering for the window
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		
		// Load the filters saved in the current profile
		UserProfile profile = GymUtils.getCurrentProfile(this.getBaseContext());
		// If the query throws, cur stays null. The filter buttons then keep their layout labels
		// and both filter flags stay false.
		Cursor cur = null;
		try {
			cur = managedQuery(Database.profileUri,
					null, 
					"profile_identifier == ? AND name == ?",
					new String[] {Integer.toString(profile.getProfileId()), profile.getName()},
					null);
		} catch (Exception e) {
			// Error querying database
		}
		
		// Only the first matching profile row is read.
		if (cur != null && cur.moveToFirst())
		{
			// get equipment filter
			String filter = cur.getString(
					cur.getColumnIndex("filter_equipment"));
			if (filter != null && !filter.equals(""))
			{
				this.haveEquipmentFilter = true;
				String def = this.getString(R.string.equipment_multiple);
				// The equipment filter is stored as a comma-separated list. For example,
				// "Dumbbell,Barbell" splits into 2, so the button shows the multiple label and
				// keeps the full list in its content description. A single name is shown as it is.
				// Other methods here read the list back from the content description whenever the
				// label equals the multiple label.
				int dash = filter.split(",").length;
				if (dash > 1)
				{
					equipmentButton.setText(def);
					equipmentButton.setContentDescription(filter);
				}
				else
				{
					equipmentButton.setText(filter);
				}
			}
			
			// get difficulty filter
			filter = cur.getString(
					cur.getColumnIndex("filter_difficulty"));
			if (filter != null && !filter.equals(""))
			{
				this.haveDifficultyFilter = true;
				difficultyButton.setText(filter);
			}
		}
        
		// The screen always opens on the front side. The side shown is not kept in the saved
		// state.
		showBodySide("front_side");
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) 
	{
        super.onSaveInstanceState(outState);
        
        // These keys differ from the intent extra keys. They are read back only by
        // onRestoreInstanceState. The filter button labels are not saved here.
        outState.putString("addingToDay", this.addingToDay);
    	outState.putBoolean("haveEquipmentFilter", this.haveEquipmentFilter);
    	outState.putBoolean("haveDifficultyFilter", this.haveDifficultyFilter);
    	outState.putBoolean("MODE_ADDING_TO_ROUTINE", this.addingToRoutine);
    	outState.putBoolean("MODE_ADDING_TO_LOG", this.addingToLog);
    	outState.putBoolean("MODE_ADDING_TO_BENCHMARK", this.addingToBenchmark);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedState)
    {
    	super.onRestoreInstanceState(savedState);
    	
    	this.addingToDay = savedState.getString("addingToDay");
    	this.haveEquipmentFilter = savedState.getBoolean("haveEquipmentFilter");
    	this.haveDifficultyFilter = savedState.getBoolean("haveDifficultyFilter");
    	this.addingToRoutine = savedState.getBoolean("MODE_ADDING_TO_ROUTINE");
    	this.addingToLog = savedState.getBoolean("MODE_ADDING_TO_LOG");
    	this.addingToBenchmark = savedState.getBoolean("MODE_ADDING_TO_BENCHMARK");
    }
    
    
    /**
     * Method for showing the front or back side pictures
     * 
     * @param side A key describing whether to show the front
     * or the back side
     */
    private void showBodySide(String side)
    {
    	// This is the layout that will hold the button images
		if (pictureLayout != null)
			// User toggled body view
			clearBodyPicture();
		// The layout is looked up again every time because clearBodyPicture sets this field to
		// null.
		pictureLayout = (LinearLayout)findViewById(R.id.linear_layout_humbody_picture);
		
		// verify that the settings have been done correctly
		this.verifyPreferences();
		
		LinearLayout l = null;
		if (side.equals("front_side"))
		{
			l = (LinearLayout)getLayoutInflater().inflate(R.layout.human_body_front, null);
		}
		else
		{
			l = (LinearLayout)getLayoutInflater().inflate(R.layout.human_body_back, null);
		}

		// Show the layout
		pictureLayout.addView(l);
    }
    
    /**
     * Method for clearing all the image references in the body picture and the layout
     * so they do not stay hanging around in memory, thus reducing the risk of 
     * out of memory errors when other pictures are eventually loaded
     */
    private void clearBodyPicture()
    {
    	// Requires pictureLayout to be set and to hold the single inflated body layout, whose
    	// first child is the FrameLayout of images.
    	LinearLayout l = (LinearLayout)pictureLayout.getChildAt(0);
    	FrameLayout fl = (FrameLayout)l.getChildAt(0);
    	
		ImageView iv;
		View vi;
		int count = fl.getChildCount();
		for (int i=0; i<count; i++)
		{
			vi = fl.getChildAt(i);
			// The background is cleared before the cast, so children that are not ImageViews still
			// lose their background. For those the ClassCastException then skips only the image
			// part.
			try {
    			vi.setBackgroundDrawable(null);
    			iv = (ImageView) vi;
    			iv.setImageDrawable(null);
    			iv.setBackgroundDrawable(null);
    		} catch (Exception e) {
				// Not every child is an ImageView
			}
		}
		// The field is nulled so that showBodySide clears the old picture only when one is
		// actually shown.
		pictureLayout.removeAllViews();
		pictureLayout = null;
    }


    @Override
    protected void onDestroy()
    {
    	// clear references to images so they don't stick around in memory
    	clearBodyPicture();
    	
    	// call the garbage collector to remove the images from memory
    	System.gc();
    	super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	// Free image memory when the activity leaves the foreground
    	System.gc();
    }

    /**
     * Method for handling clicks to view a list of muscle groups
     * 
     * This method will put up a list of muscle groups so that the user
     * can pick one and view a list of exercises that work that muscle group
     * 
     * @param v The view of the button that was clicked
     */
    public void onViewMuscleListClick(View v)
    {
    	// Request codes are 300 for a routine, 400 for a log, 450 for a benchmark and 700 for
    	// browsing. Apart from the home marker, onActivityResult handles only 300, 400 and 450, so
    	// other results from a 700 launch are ignored.
    	Intent intent = new Intent(this, MuscleGroups.class); 
    	Bundle b = new Bundle();
    	
        if (this.addingToRoutine)
        {
        	// Indicate which day we are adding to 
        	b.putString("adding_to_day", this.addingToDay);
        	// we start the muscle group list for the result
    		// so the picked exercises can be passed back
    		b.putString("add_ex_to_routine", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 300);
        }
        else if (this.addingToLog)
        {
        	// we start the muscle group list for the result
    		// so the picked exercise can be passed back
    		b.putString("add_ex_to_log", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 400);
        }
        else if (this.addingToBenchmark)
        {
        	// we start the muscle group list for the result
    		// so the picked exercise can be passed back
    		b.putString("add_ex_to_benchmark", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 450);
        }
        else
        {
        	startActivityForResult(intent, 700); 
        }
    }
    
    /**
     * Method for handling taps that switch between the body sides
     *
     * @param v The view clicked
     */
    public void onSwitchBodySideClick(View v)
    {
    	if (v.getId() == R.id.image_humanbody_back_switch_sides)
    	{
    		showBodySide("front_side");
    	}
    	else
    	{
    		showBodySide("back_side");
    	}
    }
    
    /**
     * Handle clicks to filter database of exercises by the equipment type
     * 
     * Show a popup to allow user to select more than one piece of equipment.
     * Concat the selected equipment to a string, separated by a comma, and
     * store the string as the content description of the equipment button.
     * 
     * @param view Reference to clicked view
     */
    public void onFilterEquipmentClick(View view)
    {
    	// Dialog entries are: index 0 "all", then the custom equipment sorted by name, then the
    	// built-in items. For example, 2 custom and 5 built-in items give 8 entries: 0 is "all",
    	// 1–2 are custom and 3–7 are built-in.
    	String[] items = this.getResources().getStringArray(R.array.equipment_array);
        String[] customItems = null;
        try
        {
        	// Get the custom equipment types
        	ArrayList<String> arr = new ArrayList<String>();
        	Uri customEquipmentUri = Database.customEquipmentUri;
        	Cursor c = this.managedQuery(customEquipmentUri,
        	    	null, 
        	    	null,
        	    	null,
        	    	"equipment_name ASC");
        	// If the custom equipment query fails or returns nothing, customItems stays null and
        	// only "all" plus the built-in items are listed.
        	if (c != null && c.moveToFirst()) 
        	{
    	    	while (!c.isAfterLast())
	    	    {
	    	    	String name = c.getString(c.getColumnIndex("equipment_name"));
	    	    	arr.add(name);
	    	    	c.moveToNext();
	    	    }
        	}
        	if (arr.size() > 0)
        	{
        		customItems = arr.toArray(new String[arr.size()]);
        	}
        }
        catch (Exception e)
        {
        	// ignore any potential errors and continue
        }
        
    	// Add all items into one array
        // and add the 'all' string to the first spot
        int customCount = customItems == null  ? 0 : customItems.length;
    	CharSequence[] contentItems = 
    		new CharSequence[items.length + customCount + 1];
    	contentItems[0] = this.getString(R.string.equipment_check_all);
    	if (customItems != null)
    		System.arraycopy(customItems, 0, contentItems, 1, customCount);
    	System.arraycopy(items, 
    			0, 
    			contentItems, 
    			customCount + 1, 
    			items.length);
    	
    	// Setup the boolean array indicating which of the items are checked
    	boolean[] checks = new boolean[contentItems.length];
    	
    	// Prefill the checks based on current labeling of the equipment button
    	String currentFilter = equipmentButton.getText().toString();
    	// A button still showing its default label or the "all" label means no restriction, so
    	// every entry, "all" included, starts checked.
    	if (currentFilter.equals(this.getString(R.string.humbody_filter_equipment)) ||
    		currentFilter.equals(this.getString(R.string.equipment_all)))
    	{
    		// We're going to show all as checked
    		for (int i=0; i<checks.length; i++)
				checks[i] = true;
    	}
    	else
    	{
    		// We're only going to check those that were 
    		// used for the current filter
    		String withString = this.getString(R.string.equipment_multiple);
    		if (!currentFilter.equals(withString))
    		{
    			// We have to check 1 equipment name against
    			// all of the items
    			for (int i=1; i<contentItems.length; i++)
    			{
					if (currentFilter.equals(contentItems[i]))
					{
						checks[i] = true;
						break;
					}
    			}
    		}
    		else
    		{
    			// We have to split the string by commas
    			// and check those equipment names against
    			// the items
    			String contentDescription = equipmentButton.getContentDescription().toString();
    			String delims = ",";
    			// The split does not trim, so each stored name must match an entry exactly, with
    			// no spaces after the commas.
    			String[] eq = contentDescription.split(delims);
    			ArrayList<String> arr = new ArrayList<String>(Arrays.asList(eq));
    			for (int i=1; i<contentItems.length; i++)
    			{
					if (arr.contains(contentItems[i]))
					{
						checks[i] = true;
					}
    			}
    		}
    	}
    	
    	// Create custom view for title
    	AlertDialog.Builder builder = null;
    	LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.human_body_filter_equip_title, null);
		CheckBox cb = (CheckBox)v.findViewById(R.id.cb_human_body_filter_eqip);
		// The title checkbox starts out showing whether a saved equipment filter was loaded.
		cb.setChecked(this.haveEquipmentFilter);

    	builder = new AlertDialog.Builder(this);
    	builder.setCustomTitle(v);
    	
    	// Show radio button menu with equipment types listed
    	builder.setMultiChoiceItems(contentItems,
    			checks,
    	    	new HumanBodyCheckListener(this, 
    	    			contentItems, 
    	    			checks));
    	builder.setPositiveButton(
    			R.string.gen_dialog_ok_buttontext, 
    			new HumanBodyEquipmentSaveListener(this, 
    					checks, 
    					contentItems, 
    					cb));
    	builder.setNegativeButton(
    			R.string.gen_dialog_cancel_buttontext, 
    			new HumanBodyCancelListener(this));
    	AlertDialog alert = builder.create();
    	
    	alert.show();
    }

    /**
     * Handle clicks to filter database of exercises by the difficulty of exercise
     * 
     * Show a popup to allow user to select one level of difficulty.
     * 
     * @param view Reference to clicked view
     */
	public void onFilterDifficultyClick(View view)
	{
		String[] difficultyLevels = 
			this.getResources().getStringArray(R.array.difficulties_array);
    	CharSequence[] contentItems = 
    		new CharSequence[difficultyLevels.length + 1];
    	contentItems[0] = this.getString(R.string.difficulty_all);
    	System.arraycopy(difficultyLevels, 
    			0, 
    			contentItems, 
    			1, 
    			difficultyLevels.length);
    	
    	// Index 0 is "all". Normal maps to 1 and advanced to 2, which holds only if
    	// difficulties_array lists them first and in that order. Any label not recognised falls
    	// back to 0.
    	int checkedItem = 0;
    	
    	// Preselect the item based on current labeling of the difficulty button
    	String currentFilter = difficultyButton.getText().toString();
    	if (currentFilter.equals(this.getString(R.string.humbody_filter_difficulty)))
    	{
    		// We're going to show all 
    		checkedItem = 0;
    	}
    	else if (currentFilter.equals(this.getString(R.string.difficulty_all)))
    	{
    		checkedItem = 0;
    	}
    	else 
    	{
    		if (currentFilter.equals(this.getString(R.string.difficulty_normal)))
    			checkedItem = 1;
    		else if (currentFilter.equals(this.getString(R.string.difficulty_advanced)))
    			checkedItem = 2;
    	}
    	
    	// Create custom view for title
    	AlertDialog.Builder builder = null;
    	LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.human_body_filter_diff_title, null);
		// The difficulty title layout is searched for the same checkbox id as the equipment title.
		CheckBox cb = (CheckBox)v.findViewById(R.id.cb_human_body_filter_eqip);
		cb.setChecked(this.haveDifficultyFilter);

    	builder = new AlertDialog.Builder(this);
    	builder.setCustomTitle(v);
    	// This dialog has no OK or Cancel button. Tapping an item goes straight to the save
    	// listener.
    	builder.setSingleChoiceItems(contentItems,
    			checkedItem,
    	    	new HumanBodyDifficultySaveListener(this, 
    	    			contentItems,
    	    			cb));
    	AlertDialog alert = builder.create();
    	
    	alert.show();
	}
	
	public void onAddExerciseClick(View view)
	{
    	Intent intent = new Intent(this, ExerciseEdit.class);
    	Bundle b = new Bundle();
        // There is no benchmark branch here. In benchmark mode the editor is started with request
        // code 150 and no extras.
        if (this.addingToRoutine)
        {
        	// Indicate which day we are adding to 
        	b.putString("adding_to_day", this.addingToDay);
        	// we start exercises edit for the result
    		// in case the user decides to add a new exercise
    		b.putString("add_ex_to_routine", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 300);
        }
        else if (this.addingToLog)
        {
        	// we start exercise edit for the result
    		// in case the user decides to add a new exercise
    		b.putString("add_ex_to_log", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 400);
        }
        else
        {
        	// Results for 150 are handled only for the home marker.
        	startActivityForResult(intent, 150);
        }
	}
	
	/*
	 * Method for verifying that preference settings are set correctly
	 * 
	 * Closes the activity if the settings are missing or off; errors
	 * from the preference manager are ignored.
	 */
	private void verifyPreferences()
	{
		boolean success = false;
		try
		{
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    // Both keys must exist and be true. Otherwise the activity finishes. If reading the
		    // preferences throws, the activity stays open.
		    success = (prefs.contains(this.getString(R.string.app_contact_support)) &&
		    		   prefs.contains(this.getString(R.string.app_image_arch_name)) && 
		    		   prefs.getBoolean(this.getString(R.string.app_contact_support), false) &&
		    		   prefs.getBoolean(this.getString(R.string.app_image_arch_name), false));
		    if (!success)
		    {
		    	// Close the activity
		    	finish();
		    }
		}
		catch (Exception e)
		{
			// ignore errors reading the preferences
		}
	}
	
	/**
	 * Show a dialog where user can enter alphanumeric text 
	 * for the exercise search
	 * 
	 * @param v The view that was clicked
	 */
	public void onSearchClick(View v)
	{
		// Get the custom view containing the text box
		LayoutInflater li = LayoutInflater.from(this);
		View textDialog = li.inflate(R.layout.dialog_text_alpha_content, null);
		
		AlertDialog alert = new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_search_ex_title)
	        .setView(textDialog)
			.setPositiveButton(R.string.dialog_search_ex_search, 
					new HumanBodySearchListener(this, textDialog))
	        .setNegativeButton(R.string.gen_dialog_cancel_buttontext, 
		    		new HumanBodyClickListener(this)).create();
		
		alert.show();
	}
	
	/**
	 * Hook method for detecting when the user has requested a search
	 * while this activity is in the foreground.
	 * 
	 * Shows the exercise search dialog instead of the system search bar.
	 */
	@Override
	public boolean onSearchRequested()
	{
		// The new View only fills the parameter. Returning false reports that no system search was
		// started.
		onSearchClick(new View(this));
		return false;
	}
	
	/**
	 * Handle clicks on the exercise name buttons
	 * 
	 * @param v View that was clicked
	 */
	public void onExerciseNameClick(View v)
	{
		// The stretch label is sent as a search string. Any other label is sent as a muscle group.
		String exercise = (String) ((Button)v).getText();
		// launch the exercise list activity and pass on the
		// exercise so that list loads it
		if (exercise.equals(this.getString(R.string.muscle_stretch)))
		{
			launchExerciseList("muscle_search_string", exercise);
		}
		else
		{
			launchExerciseList("muscle_group_in_human_body", exercise);
		}
	}
	
	/**
	 * Method for handling the new button to always start fresh with 
	 * exercise add
	 * 
	 * @param v The view that was clicked
	 */
	public void onNewClick(View v)
	{
		// The same fixed value is sent every time, whatever the current filters or mode.
		launchExerciseList("muscle_search_string", "new_exercise_set");
	}
	
	final void launchExerciseList(String key, String value)
	{
		// launch the exercise list activity and pass on the
		// exercise so that list loads it
		Intent intent = new Intent(this.getBaseContext(), ExerciseList.class);
		Bundle b = new Bundle();
		b.putString(key, value);
		// send the exercise filters so that the search abides by them
		if (equipmentButton.getText().equals(this.getString(R.string.equipment_multiple)))
		{
			// the contentDescription tag has the concatenated list of
			// equipment separated by comma
			b.putString("equipment_filter", equipmentButton.getContentDescription().toString());
		}
		else 
		{
			// just get the filter from the button text
			b.putString("equipment_filter", equipmentButton.getText().toString());
		}
		// The receiving list must read this key spelled exactly as it is here. The value is the
		// button label, which may still be the default label.
		b.putString("diffuculty_filter", difficultyButton.getText().toString());
        if (this.addingToRoutine)
        {
        	// Indicate which day we are adding to 
        	b.putString("adding_to_day", this.addingToDay);
        	// we start the exercise list for the result
    		// so the picked exercises can be passed back
    		b.putString("add_ex_to_routine", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 300);
        }
        else if (this.addingToLog)
        {
        	// we start the exercise list for the result
    		// so the picked exercise can be passed back
    		b.putString("add_ex_to_log", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 400);
        }
        else if (this.addingToBenchmark)
        {
        	// we start the exercise list for the result
    		// so the picked exercise can be passed back
    		b.putString("add_ex_to_benchmark", "");
    		intent.putExtras(b);
    		startActivityForResult(intent, 450);
        }
        else
        {
			intent.putExtras(b);
			// Results for 50 are handled only for the home marker.
			startActivityForResult(intent, 50);
        }
	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
    	super.onActivityResult(requestCode, resultCode, intent);      
    	// The home marker is checked first, for any request code, so it takes priority over the
    	// per-mode handling.
    	if (resultCode == RESULT_OK && intent != null && intent.hasExtra("Brasarex")) 
        {
    		// A sub activity has indicated the home button was clicked, so we'll
    		// do the same here
        	onHomeClick(new View(this));
        } 
    	else if (requestCode == 300 && resultCode == RESULT_OK)
    	{
    		// Make sure the intent is valid
    		if (intent != null && intent.hasExtra("list_of_exercises"))
    		{
    			Intent i = new Intent();
    			// The picked exercise ids and the day are passed through unchanged to this
    			// activity's caller.
    			i.putExtra("list_of_exercises", intent.getIntArrayExtra("list_of_exercises"));
    			i.putExtra("adding_to_day", intent.getStringExtra("adding_to_day"));
    			setResult(RESULT_OK, i);
    			finish();
    		}
    	}
    	else if (requestCode == 300 && resultCode == RESULT_CANCELED)
    	{
    		// The started activity was canceled. Clear this activity too
    		setResult(RESULT_CANCELED);
    		finish();
    	}
    	else if (requestCode == 400 && resultCode == RESULT_OK)
    	{
    		// Make sure the intent is valid
    		if (intent != null && intent.hasExtra("key_exercise_name"))
    		{
    			Intent i = new Intent();
    			i.putExtra("key_exercise_name", intent.getStringExtra("key_exercise_name"));
    			i.putExtra("key_exercise_type", intent.getStringExtra("key_exercise_type"));
    			i.putExtra("key_exercise_id", intent.getStringExtra("key_exercise_id"));
    			setResult(RESULT_OK, i);
    			finish();
    		}
    	}
    	else if (requestCode == 400 && resultCode == RESULT_CANCELED)
    	{
    		// The started activity was canceled. Clear this activity too
    		setResult(RESULT_CANCELED);
    		finish();
    	}
    	else if (requestCode == 450 && resultCode == RESULT_OK)
    	{
    		// Make sure the intent is valid
    		if (intent != null && intent.hasExtra("key_exercise_name"))
    		{
    			Intent i = new Intent();
    			i.putExtra("key_exercise_name", intent.getStringExtra("key_exercise_name"));
    			i.putExtra("key_exercise_type", intent.getStringExtra("key_exercise_type"));
    			i.putExtra("key_exercise_id", intent.getStringExtra("key_exercise_id"));
    			setResult(RESULT_OK, i);
    			finish();
    		}
    	}
    	else if (requestCode == 450 && resultCode == RESULT_CANCELED)
    	{
    		// The started activity was canceled. Clear this activity too
    		setResult(RESULT_CANCELED);
    		finish();
    	}
    }

    /**
     * Method for handling taps on the home button
     *
     * @param view The view that was clicked
     *
     */
    public void onHomeClick(View view)
    {
		// this activity has been launched in a stack of activities
		// and the user clicked the home button, so we have to
		// inform the calling activity that the home button was clicked
		// and pass that along to its parent, so we set the activity
		// result with an extra and close this activity
		Intent i = new Intent();
		i.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, i);
		finish();
    }
    
}
