package com.brasarex.tools;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.brasarex.R;

/**************************************************************
 * Represents an Activity which can spawn the tool activities.
 *************************************************************/
public class Tools extends Activity
{   
    /*********************************************************************
     * Activity setup
     ********************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Construct the parent
        super.onCreate(savedInstanceState);
        
        // Construct the layout and use the music stream for volume control
        setContentView(R.layout.tools);
        // Volume keys control the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    /*********************************************************************
     * onCountdownTimerClick
     * 
     * Called when the Countdown Timer button is pressed and spawns the
     * advanced countdown timer activity.
     ********************************************************************/            
    public void onCountdownTimerClick(View view)
    {
        // Each tool is started for a result so that its "Brasarex" home marker comes back here. The
        // request codes themselves are never checked in onActivityResult.
        Intent i = new Intent(this, ToolCountdownAdvanced.class);
        startActivityForResult(i, 2000);
    }

    /*********************************************************************
     * onTimerClick
     * 
     * Called when the Timer button is clicked and spawns the advanced
     * timer activity.
     ********************************************************************/            
    public void onTimerClick(View view)
    {
        // Opens ToolTimerAdvanced, with request code 2001, which nothing here reads back.
        Intent i = new Intent(this, ToolTimerAdvanced.class);
        startActivityForResult(i, 2001);
    }

    /*********************************************************************
     * onBMIClick
     * 
     * Called when the BMI button is clicked and spawns the body mass
     * index activity.
     ********************************************************************/            
    public void onBMIClick(View view)
    {
        Intent i = new Intent(this, ToolBMI.class);
        startActivityForResult(i, 2005);
    }

    /*********************************************************************
     * onRepCalculatorClick
     * 
     * Called when the Rep Calculator button is clicked and spawns the advanced
     * rep calculator activity.
     ********************************************************************/            
    public void onRepCalculatorClick(View view)
    {
        Intent i = new Intent(this, ToolRepCalculatorAdvanced.class);
        startActivityForResult(i, 2004);
    }
    
    /*********************************************************************
     * onRepetitionCounterClick
     * 
     * Called when the Repetition Counter button is clicked and spawns the
     * repetition counter activity.
     ********************************************************************/            
    public void onRepetitionCounterClick(View view)
    {
        Intent i = new Intent(this, ToolRepCounter.class);
        // 2050 sits outside the 2000 to 2007 run of the other tools, but nothing in this class
        // depends on its value.
        startActivityForResult(i, 2050);
    }
    
    /*********************************************************************
     * onBarbellCalcClick
     * 
     * Called when the Barbell Calc button is clicked and spawns the barbell
     * calculator activity.
     ********************************************************************/            
    public void onBarbellCalcClick(View view)
    {
        Intent i = new Intent(this, ToolBarbellCalc.class);
        startActivityForResult(i, 2006);
    }    
    
    /*********************************************************************
     * onIntervalTimerClick
     * 
     * Called when the interval timer button is clicked and spawns the 
     * interval timer activity.
     ********************************************************************/            
    public void onIntervalTimerClick(View view)
    {
        Intent i = new Intent(this, ToolInterval.class);
        startActivityForResult(i, 2007);
    }
    
    /*********************************************************************
     * onActivityResult()
     * 
     * Called when a child activity returns with a result. We should
     * pass the buck up the chain.
     ********************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {        
        // Pass the result to the parent first
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only RESULT_OK carrying the "Brasarex" extra is acted on. Any other result, including a
        // cancel, leaves this screen open.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex")) {
            onHomeClick(new View(this));
        }        
    }
    
    /*********************************************************************
     * onHomeClick()
     * 
     * Called when we need to navigate back to the home page.  
     * Simulates the touching of the home button.
     ********************************************************************/
    public void onHomeClick(View view)
    {        
        // Finishing with the marker passes the home request on to whatever started this screen.
        Intent resultData = new Intent();
        resultData.putExtra("Brasarex", "Brasarex");
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }
}
