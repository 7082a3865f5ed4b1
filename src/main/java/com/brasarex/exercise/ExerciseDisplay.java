/*
 * Shows one exercise's title, description, difficulty, muscles and images, taken first from the
 * starting intent's extras. The user can step to the neighbouring exercise of a list with the
 * arrow buttons or a horizontal fling. That list is re-queried from the selection, arguments and
 * sort order passed in the intent, and these are kept across recreation through the saved instance
 * state. Each load is handed to an ExerciseImageLoader task given this activity, while the
 * package-visible displayExercise and showArrowButtons fill the views and bring the arrows back.
 * Editing, logging, chart and table screens are started for a result, and a home marker in any
 * result finishes this screen too.
 */
package com.brasarex.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.log.LogExercise;
import com.brasarex.log.LogExerciseCardio;
import com.brasarex.log.LogHistoryChart;
import com.brasarex.log.LogHistoryExercise;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gesture listener, so the detector reports swipes straight back into this
 * activity.
 */
public class ExerciseDisplay extends Activity implements OnGestureListener
{
	private TextView titleView;
	/**
	 * Holds the current exercise id as text. Navigation, editing and logging parse it back with
	 * Integer.parseInt, so it must hold a number before any of them run.
	 */
	private TextView hiddenIdView;
	private TextView primaryMusclesView;
	private TextView secondaryMusclesView;
	private TextView difficultyView;
	private TextView descriptionView;
	ImageView singleImage;
	ImageView twoImageFirst;
	ImageView twoImageSecond;
	ImageView threeImageFirst;
	ImageView threeImageSecond;
	ImageView threeImageThird;
	ImageView fourImageFirst;
	ImageView fourImageSecond;
	ImageView fourImageThird;
    ImageView fourImageFourth;
	private GestureDetector gestureDetector;
	/**
	 * Decides whether the overflow menu offers editing. Any "custom" value other than "no" counts
	 * as custom.
	 */
	private Boolean isCustom = false;
	/**
	 * True when the arrows were hidden only for the first load rather than at the caller's
	 * request. It is saved under the key firstRunReenableArrows.
	 */
	Boolean reenableArrows = false;
	/**
	 * Together with selectionArgs and orderBy, this forms the query that defines the browsable
	 * list. navigateExercise does nothing unless all three are present and the strings are
	 * non-empty.
	 */
	private String selection = "";
	private ArrayList selectionArgs = null;
	private String orderBy = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.exercise_display);
	    
	    // Makes the hardware volume keys adjust the media stream while this screen is in front.
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    hiddenIdView = (TextView) findViewById(R.id.text_exdisplay_hidden_id);
	    titleView = (TextView) findViewById(R.id.text_exdisplay_title);
	    descriptionView = (TextView) findViewById(R.id.text_exdisplay_description);
		difficultyView = (TextView) findViewById(R.id.text_exdisplay_difficulty);
	    primaryMusclesView = (TextView) findViewById(R.id.text_exdisplay_primary_muscles);
	    secondaryMusclesView = (TextView) findViewById(R.id.text_exdisplay_secondary_muscles);
		singleImage = (ImageView) findViewById(R.id.iv_exdisplay_1pic_image1);
		twoImageFirst = (ImageView) findViewById(R.id.iv_exdisplay_2pic_image1);
		twoImageSecond = (ImageView) findViewById(R.id.iv_exdisplay_2pic_image2);
		threeImageFirst = (ImageView) findViewById(R.id.iv_exdisplay_3pic_image1);
		threeImageSecond = (ImageView) findViewById(R.id.iv_exdisplay_3pic_image2);
		threeImageThird = (ImageView) findViewById(R.id.iv_exdisplay_3pic_image3);
        fourImageFirst = (ImageView) findViewById(R.id.iv_exdisplay_4pic_image1);
        fourImageSecond = (ImageView) findViewById(R.id.iv_exdisplay_4pic_image2);
        fourImageThird = (ImageView) findViewById(R.id.iv_exdisplay_4pic_image3);
        fourImageFourth = (ImageView) findViewById(R.id.iv_exdisplay_4pic_image4);
        
        // The detector needs every touch, which dispatchTouchEvent feeds to it, before onFling can
        // fire.
        gestureDetector = new GestureDetector(this);
        
        Bundle extras = getIntent().getExtras();
            	
		// All eleven keys must be present, or nothing is loaded and the views stay empty. The
		// equipment value is required here but is never passed on to the loader.
		if(  extras != null && extras.containsKey("_id") 
				&& extras.containsKey("title_exercise") && extras.containsKey("description")
				&& extras.containsKey("difficulty") && extras.containsKey("primary1")
				&& extras.containsKey("primary2") && extras.containsKey("secondary1")
				&& extras.containsKey("secondary2") && extras.containsKey("equipment") 
				&& extras.containsKey("images") && extras.containsKey("custom"))
		{
			if(extras.containsKey("hide_all_buttons"))
				hideAllControls();
			
			if(extras.containsKey("hide_arrow_buttons"))
				hideArrowButtons();
			
			//used for navigating between exercises
			if(extras.containsKey("exercise_display_where"))
				selection = extras.getString("exercise_display_where");
			if(extras.containsKey("exercise_display_where_args"))
				selectionArgs = extras.getStringArrayList("exercise_display_where_args");
			if(extras.containsKey("exercise_display_order_by"))
				orderBy = extras.getString("exercise_display_order_by");
            
			// getString returns the stored text, and only the exact value "no" marks a built-in
			// exercise.
			if(extras.getString("custom").equals("no"))
                isCustom = false;
			else
			    isCustom = true;
			
			// When the caller asked for no hiding, the arrows are still hidden during the first
			// load, and reenableArrows records that they should come back.
			if(!extras.containsKey("hide_arrow_buttons") && !extras.containsKey("hide_all_buttons"))
			{
				hideArrowButtons();
				reenableArrows = true;
			}
                       
			// The first exercise slides in from the right, the same animation used for stepping
			// forward.
			startExerciseLoad(extras.getInt("_id"), extras.getString("title_exercise"), 
							extras.getString("description"), extras.getString("difficulty"),
							extras.getString("primary1"), extras.getString("primary2"),
							extras.getString("secondary1"), extras.getString("secondary2"), 
							extras.getString("images"), extras.getString("custom"), R.anim.slide_in_right);						    		
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle savedState) 
	{
        super.onSaveInstanceState(savedState);
        
        savedState.putString("SELECTION", selection);
        
        // The args are written only when set, so after a restore selectionArgs stays null and
        // navigation stays off.
        if(selectionArgs != null)
        	savedState.putStringArrayList("SELECTION_ARGS", selectionArgs);
        
        savedState.putString("ORDER_BY", orderBy);
        
        savedState.putBoolean("firstRunReenableArrows", reenableArrows);
        
        savedState.putBoolean("isCustom", isCustom);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        super.onRestoreInstanceState(savedInstanceState);
        
        // A missing key yields null here, which navigateExercise treats the same as an empty
        // selection.
        selection = savedInstanceState.getString("SELECTION");
        if(savedInstanceState.containsKey("SELECTION_ARGS"))
        	selectionArgs = savedInstanceState.getStringArrayList("SELECTION_ARGS");
        
        orderBy = savedInstanceState.getString("ORDER_BY");
        
        orderBy = savedInstanceState.getString("ORDER_BY");
        reenableArrows = savedInstanceState.getBoolean("firstRunReenableArrows");
        
        isCustom = savedInstanceState.getBoolean("isCustom");
    }
	
	/**
	 * The task takes only strings, so the id and the animation resource id are turned into text.
	 * The argument order here must match the order the loader reads: id, title, description,
	 * difficulty, four muscle fields, images, custom, animation.
	 */
	private void startExerciseLoad(int id, String title, String description, String difficulty, 
						String primary1, String primary2, 
						String secondary1, String secondary2,
						String images, String custom, int animation)
	{	
		new ExerciseImageLoader(this).execute(Integer.toString(id), title,
										description, difficulty,
										primary1, primary2,
										secondary1, secondary2,
										images, custom, Integer.toString(animation));
	}
	
	/**
	 * Thresholds scale with screen density from a 160 dpi base. At 160 dpi a fling needs more than
	 * 120 px of horizontal travel and more than 200 px/s of horizontal speed, and more than 250 px
	 * of vertical travel cancels it. At 320 dpi all three double to 240, 400 and 500.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
        int DISTANCE = (int) (dm.densityDpi * 120 / 160f);
        int DISTANCE2 = (int) (dm.densityDpi * 250 / 160f);
        int VELOCITY = (int) (dm.densityDpi * 200 / 160f);
        
		try 
		{
			if(Math.abs(e1.getY() - e2.getY()) > DISTANCE2) 
			{
				//too much vertical movement - do nothing
			}	
			else if(e1.getX() - e2.getX() > DISTANCE && Math.abs(velocityX) > VELOCITY) 
				onNextExerciseClick(new View(this));
			else if(e2.getX() - e1.getX() > DISTANCE && Math.abs(velocityX) > VELOCITY) 
				onPreviousExerciseClick(new View(this));
		} 
		catch(Exception e) {}

        // Returning false leaves the fling unclaimed. The navigation has already happened at this
        // point.
        return false;
    }
	
	/**
	 * Child views receive the event first through super. The detector then sees every touch, even
	 * ones a child consumed, so swipes over any part of the screen still navigate. The detector's
	 * answer replaces super's return value.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{ 
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Claiming the down event keeps the detector tracking the gesture, which it needs before it
	 * can report a fling.
	 */
	public boolean onDown(MotionEvent e) { return true; }
    public boolean onSingleTapUp(MotionEvent e) { return false; }
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }	
    public void onLongPress(MotionEvent e) {}
    public void onShowPress(MotionEvent e) {}
    
    /**
     * Hides the chart, table and overflow buttons with their separators, plus both arrows, leaving
     * a read-only view of the exercise.
     */
    private void hideAllControls()
    {
    	ImageView chartSep = (ImageView)findViewById(R.id.iv_ex_display_chart_separator);
    	chartSep.setVisibility(View.GONE);
    	ImageButton chartButton = (ImageButton)findViewById(R.id.ib_ex_display_chart_icon);
    	chartButton.setVisibility(View.GONE);
    	ImageView tableSep = (ImageView)findViewById(R.id.iv_ex_display_table_separator);
    	tableSep.setVisibility(View.GONE);
    	ImageButton tableButton = (ImageButton)findViewById(R.id.ib_ex_display_table_icon);
    	tableButton.setVisibility(View.GONE);
    	ImageView overflowSep = (ImageView)findViewById(R.id.iv_ex_display_overflow_separator);
    	overflowSep.setVisibility(View.GONE);
    	ImageButton overflowButton = (ImageButton)findViewById(R.id.ib_ex_display_overflow_icon);
    	overflowButton.setVisibility(View.GONE);
    	
    	ImageButton previousButton = (ImageButton)findViewById(R.id.ib_exercise_display_previous);
        previousButton.setVisibility(View.GONE);
        ImageButton nextButton = (ImageButton)findViewById(R.id.ib_exercise_display_next);
        nextButton.setVisibility(View.GONE);
    }
    
    private void hideArrowButtons()
	{
		ImageButton previousButton = (ImageButton)findViewById(R.id.ib_exercise_display_previous);
		previousButton.setVisibility(View.GONE);
		ImageButton nextButton = (ImageButton)findViewById(R.id.ib_exercise_display_next);
		nextButton.setVisibility(View.GONE);
	}
    
    final void showArrowButtons()
    {
    	ImageButton previousButton = (ImageButton)findViewById(R.id.ib_exercise_display_previous);
		previousButton.setVisibility(View.VISIBLE);
		ImageButton nextButton = (ImageButton)findViewById(R.id.ib_exercise_display_next);
		nextButton.setVisibility(View.VISIBLE);
    }

	/**
	 * The description is parsed as HTML, so markup stored with the exercise is rendered rather
	 * than shown raw.
	 */
	final void displayExercise(int id, String name, String description, String difficulty,
					String primary1, String primary2, 
					String secondary1, String secondary2)
	{	
		hiddenIdView.setText(Integer.toString(id));
		titleView.setText(name);
		descriptionView.setText(Html.fromHtml(description));
		difficultyView.setText(difficulty);
		
		// The common names are shown to the user, while the plain names go into the content
		// description. Later handlers read that content description and split it on ", " to find
		// the first primary muscle.
		String[] results = buildMuscleLabels(primary1, primary2);
		primaryMusclesView.setText(results[1]);
		primaryMusclesView.setContentDescription(results[0]);
		
		results = buildMuscleLabels(secondary1, secondary2);
		
		// The secondary line is removed entirely when both secondary fields are empty.
		if(results[0].equals(""))
			secondaryMusclesView.setVisibility(View.GONE);
		else
		{
			secondaryMusclesView.setVisibility(View.VISIBLE);
			secondaryMusclesView.setText(getString(R.string.ex_display_secondary_muscle) + " " + results[1]);
		}
		
		TextView primaryMuscleTv = (TextView) findViewById(R.id.text_exdisplay_primary_muscles_title);
		TextView difficultyTv = (TextView) findViewById(R.id.text_exdisplay_difficulty_title);	
		// The section titles are filled only while still empty, so they are set on the first
		// display and left alone afterwards.
		String temp = (String) primaryMuscleTv.getText();
		if(temp == null || temp.equals(""))
		{
			primaryMuscleTv.setText(R.string.ex_display_primary_muscle);
			difficultyTv.setText(R.string.ex_display_difficulty);	
		}
	}
	
	//return string[] with position 0 as normal versions of muscle names and position 1 as common versions of the names
	private String[] buildMuscleLabels(String m1, String bigM2)
	{
		// Example: m1 "Chest" and bigM2 "Triceps,Shoulders" give "Chest, Triceps, Shoulders", with
		// each part also mapped through getCommonMuscleName. Both inputs empty give two empty
		// strings. The pieces of bigM2 are split on a bare comma and are not trimmed.
		String muscles = "";
		String muscleForDisplay = "";
		
		if(!m1.equals(""))
		{
			muscles+=m1;
			muscleForDisplay+=GymUtils.getCommonMuscleName(m1, this);
		}
		
		if(!m1.equals("") && !bigM2.equals(""))
		{
			muscles+=", ";
			muscleForDisplay+=", ";
		}
		
		if(!bigM2.equals(""))
		{
			String[] mm2 = bigM2.split(",");
						
			for(int x = 0; x < mm2.length; x++)
			{
				muscles+=mm2[x];
				muscleForDisplay+=GymUtils.getCommonMuscleName(mm2[x], this);
				
				// A separator is added only between parts, so no trailing ", " appears.
				if(x < mm2.length-1)
				{
					muscles+=", ";
					muscleForDisplay+=", ";
				}
			}
		}
		return new String[] {muscles, muscleForDisplay};
	}
	
	/**
	 * The view argument is unused, which lets onFling call this handler with a fresh View.
	 */
	public void onNextExerciseClick(View view)
	{			
		int id_ex = Integer.parseInt((String)hiddenIdView.getText());
		
		navigateExercise(id_ex, true, false);
	}
	
	public void onPreviousExerciseClick(View view)
	{	
		int id_ex = Integer.parseInt((String)hiddenIdView.getText());
		
		navigateExercise(id_ex, false, true);
	}
	
	private void navigateExercise(int id_ex, boolean next, boolean prev)
	{
		// Browsing stays off when the screen was opened without a list query.
		if(selection == null || selection.equals("") || selectionArgs == null
				|| orderBy == null || orderBy.equals(""))
			return;
		
    	// The list is queried again on every step, so the neighbours reflect current data.
    	// The cursor is closed before this method returns.
    	Cursor c = getContentResolver().query(Database.exercisesUri, null, selection, (String[])selectionArgs
    			.toArray(new String[selectionArgs.size()]), orderBy);
    	
		//iterate to find current exercise		
		boolean found = false;
		int id_next = 0;
		int id_prev = 0;
		
		// An empty result or a null cursor ends navigation at once, closing the cursor if one
		// exists.
		if(c != null && c.moveToFirst())
		{	
			while(!c.isAfterLast()) 
			{
				// A linear scan finds the current exercise's row. If the id is not in the list,
				// found stays false and nothing is loaded.
				if(id_ex == c.getInt(c.getColumnIndex("_id")))
				{
					found = true;
					break;
				}
				c.moveToNext();
			}		
		}
		else
		{
			if(c != null)
				c.close();
			return;
		}
		
		if(found)
		{
			if(next)
			{
				// Stepping wraps around both ends. With ids 4, 9, 12 in list order, next from 12
				// goes to 4, and previous from 4 goes to 12.
				c.moveToNext();
				
				if(c.isAfterLast())
					c.moveToFirst();
				
				id_next = c.getInt(c.getColumnIndex("_id"));
				loadExerciseById(id_next, R.anim.slide_in_right);
			}
			else if(prev)
			{
				c.moveToPrevious();
				
				if(c.isBeforeFirst())
					c.moveToLast();
				
				id_prev = c.getInt(c.getColumnIndex("_id"));
				loadExerciseById(id_prev, R.anim.slide_in_left);
			}
		}
		// Only reached with a non-null cursor, since the empty case returned earlier.
		c.close();
	}

	private void loadExerciseById(int id, int animation)
	{		
		// Appending the id to the exercises URI asks the provider for that single row.
		Cursor c = getContentResolver().query(ContentUris.withAppendedId(Database.exercisesUri, id), 
				null, null, null, null);
	
		if(c != null && c.moveToFirst())
		{				
            if(c.getString(c.getColumnIndex("custom")).equals("no"))
                 isCustom = false;
			else
			    isCustom = true;
            
            // Reads the columns in the same order and under the same names as the intent extras
            // onCreate expects. This refreshes isCustom first, so the overflow menu matches the
            // newly shown exercise.
            startExerciseLoad(c.getInt(c.getColumnIndex("_id")), 
		   		c.getString(c.getColumnIndex("title_exercise")),
		   		c.getString(c.getColumnIndex("description")),
		   		c.getString(c.getColumnIndex("difficulty")),
		   		c.getString(c.getColumnIndex("primary1")),
		   		c.getString(c.getColumnIndex("primary2")),
		   		c.getString(c.getColumnIndex("secondary1")),
		   		c.getString(c.getColumnIndex("secondary2")),
		   		c.getString(c.getColumnIndex("images")),
		   		c.getString(c.getColumnIndex("custom")),
		   		animation);
		}
		if(c != null)
			c.close();
	}
	
	private String firstMuscle(String muscles)
	{
		// Returns the text before the first ", ". For a single muscle it returns the whole string.
		return muscles.split(", ")[0];
	}
	
	public void onEditExerciseClick(View view)
	{
		Bundle rtnBundle = new Bundle();
		Intent move = new Intent(view.getContext(), ExerciseEdit.class);
        
        // Request 150 is matched in onActivityResult to reload the edited fields or to close this
        // screen.
        rtnBundle.putInt("key_exercise_id", Integer.parseInt(hiddenIdView.getText().toString()));
        rtnBundle.putString("key_exercise_name", titleView.getText().toString());
        
        move.putExtras(rtnBundle);
        
        startActivityForResult(move, 150);
	}
	
	public void onAddExToRoutineClick(View view)
	{
		Bundle rtnBundle = new Bundle();
		Intent move = new Intent(view.getContext(), ExerciseAddToRoutine.class);
        
        rtnBundle.putString("key_exercise_name", (String)titleView.getText());
    	// Passes only the first primary muscle in its plain, non-common form.
    	rtnBundle.putString("key_exercise_primary", ((String)primaryMusclesView
    			.getContentDescription()).split(", ")[0]);
        move.putExtras(rtnBundle);
        
        startActivityForResult(move, 1000);
	}
	
	public void onLogAddClick(View view)
	{      
	    Bundle rtnBundle = new Bundle();
	    	    
	    // Cardio exercises get their own log screen, chosen by comparing the first primary muscle
	    // with the cardio string. Request 151 is used for cardio and 152 for the others.
	    if(((String)primaryMusclesView.getContentDescription()).split(", ")[0].equals(getString(R.string.muscle_cardio)))
		{
	    	Intent move0 = new Intent(this, LogExerciseCardio.class);
	    	rtnBundle.putInt("_id", Integer.parseInt((String)hiddenIdView.getText())); 
	    	rtnBundle.putString("title_exercise", (String)titleView.getText());
	    	move0.putExtras(rtnBundle);       	
	    	startActivityForResult(move0, 151);
		}
	    else
		{
	    	Intent move0 = new Intent(this, LogExercise.class);
	    	rtnBundle.putInt("_id", Integer.parseInt((String)hiddenIdView.getText())); 
	    	rtnBundle.putString("title_exercise", (String)titleView.getText());
	    	move0.putExtras(rtnBundle);       	
	    	startActivityForResult(move0, 152);
		}
	}
	
	public void onOverflowClick(View view)
	{
		// The same list goes to the listener, so item positions in the dialog match the entries it
		// receives. Editing appears only for custom exercises, as the third item.
		List<String> choices = new ArrayList<String>();
		
		choices.add(getString(R.string.exercise_overflow_toroutine));
		choices.add(getString(R.string.exercise_overflow_tolog));
		if(isCustom)
			choices.add(getString(R.string.exercise_overflow_edit));
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setItems(choices.toArray(new String[choices.size()]), 
        		new ExerciseOverflowListener(this, choices));
		
        AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void onLogChartShow(View view)
	{
		// The chart screen is told whether the exercise is cardio, using the same first-muscle
		// test as logging.
		boolean cardio = (firstMuscle((String)primaryMusclesView.getContentDescription()
				.toString()).equals(getString(R.string.muscle_cardio)));
		
		Bundle rtnBundle = new Bundle();
		Intent move = new Intent(view.getContext(), LogHistoryChart.class);
        
        rtnBundle.putString("log_history_chart_exercise", titleView.getText().toString());
        rtnBundle.putBoolean("log_history_chart_iscardio", cardio);
        move.putExtras(rtnBundle);
        
        startActivityForResult(move, 550);
	}
	
	public void onLogTableShow(View view)
	{
		Bundle rtnBundle = new Bundle();
		Intent move = new Intent(view.getContext(), LogHistoryExercise.class);
        
		rtnBundle.putString("log_history_exercise_exercise", titleView.getText().toString());
		// The table screen gets the plain name of the first primary muscle, not the common one.
		rtnBundle.putString("log_history_exercise_primary", firstMuscle((String)primaryMusclesView
				.getContentDescription().toString()));
        move.putExtras(rtnBundle);
        
        startActivityForResult(move, 600);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);
        
        // The "Brasarex" extra means the user asked to go home from a child screen. It is checked
        // before any request code, and this screen passes it on to its own caller.
        if(resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex")) //if Brasarex sent a result the user wants to return
        	onHomeClick(new View(this));        
        else if(requestCode == 150 && resultCode == RESULT_OK 
        		&& data != null && data.hasExtra("key_ex_new_name"))
        {
        	// The edit screen returned new field values, so the same id is reloaded with them.
        	// Custom is forced to "yes", and -1 is passed as the animation.
        	startExerciseLoad(Integer.parseInt((String)hiddenIdView.getText()), data.getStringExtra("key_ex_new_name"), 
        			data.getStringExtra("key_ex_new_des"), data.getStringExtra("key_ex_new_dif"), 
        			data.getStringExtra("key_ex_new_pri1"), data.getStringExtra("key_ex_new_pri2"), 
        			data.getStringExtra("key_ex_new_sec1"), data.getStringExtra("key_ex_new_sec2"), 
        			data.getStringExtra("key_ex_new_images"), "yes", -1);   
        }
        else if(requestCode == 150 && resultCode == 1)
        {
        	// A result code of 1 from the edit screen closes this screen with RESULT_OK but no
        	// home marker, so the caller does not unwind further.
        	setResult(RESULT_OK);
        	finish();
        }
	}
	
	/**
	 * The "Brasarex" marker makes each caller that checks for it finish too, unwinding back to the
	 * start.
	 */
	public void onHomeClick(View view)
	{
		// The view is unused, so onActivityResult can call this with a throwaway View.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, returnIntent);     
		finish();
	}
}
