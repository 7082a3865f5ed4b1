/*
 * Presents the help screen as a collapsible table of contents. onCreate loads the help layout,
 * sends the volume keys to the music stream and makes the links in one text view of the second
 * section clickable. Each tap on a contents title reaches onTOCItemClick, which picks a fixed
 * group of section views by the tapped view's id. It then gives the whole group one new
 * visibility, worked out from the group's first view. onHomeClick closes the screen with an OK
 * result holding the "Brasarex" extra, which a calling activity such as HumanBody checks for so it
 * can close itself in turn.
 */
package com.brasarex;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.view.CustomProgressBar;

/**
 * Holds no fields; whether a section is expanded or collapsed lives only in the visibility of its
 * views, so each tap reads that state back from the views.
 */
public class Help extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call here or in onTOCItemClick; without
        // it those lookups return null and the calls made on them throw.
        setContentView(R.layout.help);
        
        // While this screen is in front, the hardware volume keys change the media volume rather
        // than the ringer volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    	// Make the links in this text clickable
    	TextView tv = (TextView)findViewById(R.id.section2_id13);
        // LinkMovementMethod makes taps on link spans in this text open them; without it the links
        // are drawn but do not respond. The cast and the call throw if the layout has no view with
        // this id.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * Method for handling taps on the table of contents for the help section
     *
     * This method will hide or display the sub-sections of the table of contents
     * depending on the option selected
     *
     * @param view The view that was clicked
     *
     */
    public void onTOCItemClick(View view)
    {
    	
    	// A view whose id matches no case is ignored, so a new contents title needs its own case
    	// here.
    	switch (view.getId())
    	{
    		case R.id.ll_help_exercises_title:
    			
    			// get the current value of this section
    			int visible = (findViewById(R.id.section1_id1).getVisibility() == View.GONE)
    				? View.VISIBLE : View.GONE;

    			// The new state is the opposite of the first view's state: GONE becomes VISIBLE,
    			// and VISIBLE or INVISIBLE becomes GONE. For example, with section1_id1 collapsed,
    			// a first tap sets all nineteen views VISIBLE; the next tap finds section1_id1
    			// VISIBLE and sets them all GONE. The other views are never read, so they follow
    			// the first view only while every change goes through this method.
    			findViewById(R.id.section1_id1).setVisibility(visible);
    			findViewById(R.id.section1_id2).setVisibility(visible);
    			findViewById(R.id.section1_id3).setVisibility(visible);
    			findViewById(R.id.section1_id4).setVisibility(visible);
    			findViewById(R.id.section1_id5).setVisibility(visible);
    			findViewById(R.id.section1_id6).setVisibility(visible);
    			findViewById(R.id.section1_id7).setVisibility(visible);
    			findViewById(R.id.section1_id8).setVisibility(visible);
    			findViewById(R.id.section1_id9).setVisibility(visible);
    			findViewById(R.id.section1_id10).setVisibility(visible);
    			findViewById(R.id.section1_id11).setVisibility(visible);
    			findViewById(R.id.section1_id12).setVisibility(visible);
    			findViewById(R.id.section1_id13).setVisibility(visible);
    			findViewById(R.id.section1_id14).setVisibility(visible);
    			findViewById(R.id.section1_id15).setVisibility(visible);
    			findViewById(R.id.section1_id16).setVisibility(visible);
    			findViewById(R.id.section1_id17).setVisibility(visible);
    			findViewById(R.id.section1_id18).setVisibility(visible);
    			findViewById(R.id.section1_id19).setVisibility(visible);
    			
    			break;
    		
    		case R.id.ll_help_routines_title:
    			
    			// get the current value of this section
    			visible = (findViewById(R.id.section2_id1).getVisibility() == View.GONE)
    				? View.VISIBLE : View.GONE;

    			// Same toggle for the fifteen section2 views, decided by section2_id1.
    			findViewById(R.id.section2_id1).setVisibility(visible);
    			findViewById(R.id.section2_id2).setVisibility(visible);
    			findViewById(R.id.section2_id3).setVisibility(visible);
    			findViewById(R.id.section2_id4).setVisibility(visible);
    			findViewById(R.id.section2_id5).setVisibility(visible);
    			findViewById(R.id.section2_id6).setVisibility(visible);
    			findViewById(R.id.section2_id7).setVisibility(visible);
    			findViewById(R.id.section2_id8).setVisibility(visible);
    			findViewById(R.id.section2_id9).setVisibility(visible);
    			findViewById(R.id.section2_id10).setVisibility(visible);
    			findViewById(R.id.section2_id11).setVisibility(visible);
    			findViewById(R.id.section2_id12).setVisibility(visible);
    			findViewById(R.id.section2_id13).setVisibility(visible);
    			findViewById(R.id.section2_id14).setVisibility(visible);
    			findViewById(R.id.section2_id15).setVisibility(visible);
    			
    			break;
    			
    		case R.id.ll_help_routine_log_toc_item:
    			
    			// get the current value of this section
    			visible = (findViewById(R.id.section3_id1).getVisibility() == View.GONE)
    				? View.VISIBLE : View.GONE;

    			// Same toggle for the nineteen section3 views, decided by section3_id1.
    			findViewById(R.id.section3_id1).setVisibility(visible);
    			findViewById(R.id.section3_id2).setVisibility(visible);
    			findViewById(R.id.section3_id3).setVisibility(visible);
    			findViewById(R.id.section3_id4).setVisibility(visible);
    			findViewById(R.id.section3_id5).setVisibility(visible);
    			findViewById(R.id.section3_id6).setVisibility(visible);
    			findViewById(R.id.section3_id7).setVisibility(visible);
    			findViewById(R.id.section3_id8).setVisibility(visible);
    			findViewById(R.id.section3_id9).setVisibility(visible);
    			findViewById(R.id.section3_id10).setVisibility(visible);
    			findViewById(R.id.section3_id11).setVisibility(visible);
    			findViewById(R.id.section3_id12).setVisibility(visible);
    			findViewById(R.id.section3_id13).setVisibility(visible);
    			findViewById(R.id.section3_id14).setVisibility(visible);
    			findViewById(R.id.section3_id15).setVisibility(visible);
    			findViewById(R.id.section3_id16).setVisibility(visible);
    			findViewById(R.id.section3_id17).setVisibility(visible);
    			findViewById(R.id.section3_id18).setVisibility(visible);
    			findViewById(R.id.section3_id19).setVisibility(visible);
    			
    			break;
    			
    		case R.id.ll_help_routine_create_toc_item:
    			
    			// get the current value of this section
    			visible = (findViewById(R.id.section4_id1).getVisibility() == View.GONE)
    				? View.VISIBLE : View.GONE;

    			// This entry has a single view, so that view's own state decides its next state.
    			findViewById(R.id.section4_id1).setVisibility(visible);
    			
    			break;
    			
    		case R.id.ll_progress_toc_item:
    			
    			// get the current value of this section
    			visible = (findViewById(R.id.section5_id1).getVisibility() == View.GONE)
    				? View.VISIBLE : View.GONE;

    			// The progress entry toggles forty-two section5 views, decided by section5_id1.
    			findViewById(R.id.section5_id1).setVisibility(visible);
    			findViewById(R.id.section5_id2).setVisibility(visible);
    			findViewById(R.id.section5_id3).setVisibility(visible);
    			findViewById(R.id.section5_id4).setVisibility(visible);
    			findViewById(R.id.section5_id5).setVisibility(visible);
    			findViewById(R.id.section5_id6).setVisibility(visible);
    			findViewById(R.id.section5_id7).setVisibility(visible);
    			findViewById(R.id.section5_id8).setVisibility(visible);
    			findViewById(R.id.section5_id9).setVisibility(visible);
    			findViewById(R.id.section5_id10).setVisibility(visible);
    			findViewById(R.id.section5_id11).setVisibility(visible);
    			findViewById(R.id.section5_id12).setVisibility(visible);
    			findViewById(R.id.section5_id13).setVisibility(visible);
    			findViewById(R.id.section5_id14).setVisibility(visible);
    			findViewById(R.id.section5_id15).setVisibility(visible);
    			findViewById(R.id.section5_id16).setVisibility(visible);
    			// The bar is looked up and the runnable posted on every tap of this title, when
    			// the section expands and when it collapses alike.
    			final CustomProgressBar b = (CustomProgressBar) this.findViewById(R.id.section5_id15_bar);
    			final LinearLayout main = (LinearLayout) findViewById(R.id.ll_help_main_view);
    			HelpProgressRunnable r = new HelpProgressRunnable(this, b);
            	// Posting to the main layout puts HelpProgressRunnable on the UI thread's message
            	// queue. It therefore runs only after this handler has returned, once all the
            	// visibility changes below have been applied.
            	main.post(r);
    			findViewById(R.id.section5_id17).setVisibility(visible);
    			findViewById(R.id.section5_id18).setVisibility(visible);
    			findViewById(R.id.section5_id19).setVisibility(visible);
    			findViewById(R.id.section5_id20).setVisibility(visible);
    			findViewById(R.id.section5_id21).setVisibility(visible);
    			findViewById(R.id.section5_id22).setVisibility(visible);
    			findViewById(R.id.section5_id23).setVisibility(visible);
    			findViewById(R.id.section5_id24).setVisibility(visible);
    			findViewById(R.id.section5_id25).setVisibility(visible);
    			findViewById(R.id.section5_id26).setVisibility(visible);
    			findViewById(R.id.section5_id26).setVisibility(visible);
    			findViewById(R.id.section5_id27).setVisibility(visible);
    			findViewById(R.id.section5_id28).setVisibility(visible);
    			findViewById(R.id.section5_id29).setVisibility(visible);
    			findViewById(R.id.section5_id30).setVisibility(visible);
    			findViewById(R.id.section5_id31).setVisibility(visible);
    			findViewById(R.id.section5_id32).setVisibility(visible);
    			findViewById(R.id.section5_id33).setVisibility(visible);
    			findViewById(R.id.section5_id34).setVisibility(visible);
    			findViewById(R.id.section5_id35).setVisibility(visible);
    			findViewById(R.id.section5_id36).setVisibility(visible);
    			findViewById(R.id.section5_id37).setVisibility(visible);
    			findViewById(R.id.section5_id38).setVisibility(visible);
    			findViewById(R.id.section5_id39).setVisibility(visible);
    			findViewById(R.id.section5_id40).setVisibility(visible);
    			findViewById(R.id.section5_id41).setVisibility(visible);
    			findViewById(R.id.section5_id42).setVisibility(visible);
    			
    			break;
    			
    		// The logs entry drives the section7 views and the FAQ entry below drives section6, so
    		// the number in an id does not follow the order of the titles.
    		case R.id.ll_logs_toc_item:
    			
    			// get the current value of this section
    			visible = (findViewById(R.id.section7_id1).getVisibility() == View.GONE)
    				? View.VISIBLE : View.GONE;

    			findViewById(R.id.section7_id1).setVisibility(visible);
    			findViewById(R.id.section7_id2).setVisibility(visible);
    			findViewById(R.id.section7_id3).setVisibility(visible);
    			findViewById(R.id.section7_id4).setVisibility(visible);
    			findViewById(R.id.section7_id5).setVisibility(visible);
    			findViewById(R.id.section7_id6).setVisibility(visible);
    			findViewById(R.id.section7_id7).setVisibility(visible);
    			
    			break;
    			
    		case R.id.ll_faq_toc_item:
    			
    			// get the current value of this section
    			visible = (findViewById(R.id.section6_id1).getVisibility() == View.GONE)
    				? View.VISIBLE : View.GONE;

    			// FAQ toggle, decided by section6_id1 like the other cases.
    			findViewById(R.id.section6_id1).setVisibility(visible);
    			findViewById(R.id.section6_id2).setVisibility(visible);
    			findViewById(R.id.section6_id3).setVisibility(visible);
    			findViewById(R.id.section6_id4).setVisibility(visible);
    			findViewById(R.id.section6_id6).setVisibility(visible);
    			findViewById(R.id.section6_id7).setVisibility(visible);
    			findViewById(R.id.section6_id8).setVisibility(visible);
    			findViewById(R.id.section6_id9).setVisibility(visible);
    			findViewById(R.id.section6_id10).setVisibility(visible);
    			findViewById(R.id.section6_id11).setVisibility(visible);
    			findViewById(R.id.section6_id12).setVisibility(visible);
    			findViewById(R.id.section6_id13).setVisibility(visible);
    			findViewById(R.id.section6_id14).setVisibility(visible);
    			findViewById(R.id.section6_id15).setVisibility(visible);
    			findViewById(R.id.section6_id16).setVisibility(visible);
    			
    			break;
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
		// The value of the extra is not read by the shown callers; HumanBody only tests
		// hasExtra("Brasarex"), so the key alone carries the signal.
		i.putExtra("Brasarex", "Brasarex");
		// The result must be set before finish so it reaches the activity that started this one
		// for a result. An activity that launched this screen without asking for a result receives
		// nothing.
		setResult(Activity.RESULT_OK, i);
		// Closes only this activity; going further up depends on the caller repeating the same
		// check and finish.
		finish();
    }

}
