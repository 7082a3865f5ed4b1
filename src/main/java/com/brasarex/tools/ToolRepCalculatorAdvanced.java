/*
 * Works the same way as the basic rep calculator, but uses the advanced layout, its own wheel
 * listener and adapter classes, and a custom asset font on seven labels. onCreate binds twenty
 * table cells and three wheels (reps, whole weight, weight decimal), all of which are handed one
 * RepCalcAdvancedWheelListener built with this activity. updateTable turns the wheel positions
 * into a one-rep-max estimate and writes the weight for 1 to 20 reps. The home and activity-result
 * handlers return a RESULT_OK "Brasarex" result so the caller can finish too.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;

import kankan.wheel.widget.WheelView;

public class ToolRepCalculatorAdvanced extends Activity {
    
	/**
	 * Made visible at the end of updateTable, once every cell holds a value.
	 */
	TableLayout table;
    // Possible values..
    TextView value1;
    /**
     * valueN holds the weight for N reps, all derived from one estimated one-rep max.
     */
    TextView value2;
    TextView value3;
    TextView value4;
    TextView value5;
    TextView value6;
    TextView value7;
    TextView value8;
    TextView value9;
    TextView value10;
    TextView value11;
    TextView value12;
    TextView value13;
    TextView value14;
    TextView value15;
    TextView value16;
    TextView value17;
    TextView value18;
    TextView value19;
    TextView value20;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_rep_calculator_adv);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Lookup views..
        table = (TableLayout)findViewById(R.id.repper_table_of_values);
        value1 = (TextView)findViewById(R.id.repper_val1);
        value2 = (TextView)findViewById(R.id.repper_val2);
        value3 = (TextView)findViewById(R.id.repper_val3);
        value4 = (TextView)findViewById(R.id.repper_val4);
        value5 = (TextView)findViewById(R.id.repper_val5);
        value6 = (TextView)findViewById(R.id.repper_val6);
        value7 = (TextView)findViewById(R.id.repper_val7);
        value8 = (TextView)findViewById(R.id.repper_val8);
        value9 = (TextView)findViewById(R.id.repper_val9);
        value10 = (TextView)findViewById(R.id.repper_val10);
        value11 = (TextView)findViewById(R.id.repper_val11);
        value12 = (TextView)findViewById(R.id.repper_val12);
        value13 = (TextView)findViewById(R.id.repper_val13);
        value14 = (TextView)findViewById(R.id.repper_val14);
        value15 = (TextView)findViewById(R.id.repper_val15);
        value16 = (TextView)findViewById(R.id.repper_val16);
        value17 = (TextView)findViewById(R.id.repper_val17);
        value18 = (TextView)findViewById(R.id.repper_val18);
        value19 = (TextView)findViewById(R.id.repper_val19);
        value20 = (TextView)findViewById(R.id.repper_val20);
        
        // Wheels
        WheelView wheel_reps = (WheelView) findViewById(R.id.kk_tool_repcalc_reps);
        WheelView wheel_weight = (WheelView) findViewById(R.id.kk_tool_repcalc_weight);
        WheelView wheel_weight_decimal = (WheelView) findViewById(R.id.kk_tool_repcalc_weight_decimal);
        // Attach wheel listeners..
        RepCalcAdvancedWheelListener listener = new RepCalcAdvancedWheelListener(this, wheel_reps, wheel_weight, wheel_weight_decimal);
        // Attach adapters..
        wheel_reps.setViewAdapter(new RepCalcAdvancedNumericAdapter(this, this, 1, 20, -10));
        // Wheel starting positions are adapter indexes: reps at 0, weight at 99, decimal at 0.
        wheel_reps.setCurrentItem(0);
        // Each wheel is given the same listener object, which was constructed with all three
        // wheels.
        wheel_reps.a(listener);
        wheel_weight.setViewAdapter(new RepCalcAdvancedNumericAdapter(this, this, 1, 2000, 99));
        wheel_weight.setCurrentItem(99);
        wheel_weight.a(listener);
        // Only the decimal wheel's index is used later; the strings from decimals_array are just
        // what the wheel shows.
        String decimals[] = getResources().getStringArray(R.array.decimals_array);
        wheel_weight_decimal.setViewAdapter(new RepCalcAdvancedStringAdapter(this, this, decimals, 0));
        wheel_weight_decimal.setCurrentItem(0);
        wheel_weight_decimal.a(listener);
        
        // Fun and fancy stuff..
        Typeface impact = Typeface.createFromAsset(getAssets(), "fonts/helveticaltstdroman.ttf");
        ((TextView)findViewById(R.id.gen_id_1)).setTypeface(impact);
        ((TextView)findViewById(R.id.gen_id_2)).setTypeface(impact);
        ((TextView)findViewById(R.id.gen_id_3)).setTypeface(impact);
        ((TextView)findViewById(R.id.gen_id_4)).setTypeface(impact);
        ((TextView)findViewById(R.id.gen_id_5)).setTypeface(impact);
        ((TextView)findViewById(R.id.gen_id_6)).setTypeface(impact);
        ((TextView)findViewById(R.id.gen_id_7)).setTypeface(impact);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is added to the bundle beyond what the superclass saves.
        super.onSaveInstanceState(outState);
    }
    
    // Estimates the one rep max from the chosen reps and weight, then fills the table with the weights for 1 to 20 reps..
    void updateTable(WheelView wheel_reps, WheelView wheel_weight, WheelView wheel_weight_decimal) {
        // Both values are taken from the wheels' adapters at the current item and parsed below, so
        // they must be plain numbers; otherwise Integer.parseInt or GymUtils.parseDecimal receives
        // non-numeric text.
        String repsTextDisplay = wheel_reps.getViewAdapter().c(wheel_reps.getCurrentItem());
        String weightTextDisplay = wheel_weight.getViewAdapter().c(wheel_weight.getCurrentItem());
        // The decimal wheel's index becomes the digit after the point; for example, "80" and index
        // 5 give "80.5".
        String weightDecimalsValue = Integer.toString(wheel_weight_decimal.getCurrentItem());
        double weight = GymUtils.parseDecimal(weightTextDisplay + "." + weightDecimalsValue);
        int reps = Integer.parseInt(repsTextDisplay);
        // Rep value...
        if (reps != 1) {
        	double step = 0.0278;
        	double coeff = 1.0278 - (step * reps); 
        	weight = weight/coeff;
        }
        
        // Calculate the numbers..
        double val1 = weight * 1.0;
        double val2 = weight * 0.9722000000000001;
        double val3 = weight * 0.9444;
        double val4 = weight * 0.9166000000000001;
        double val5 = weight * 0.8888;
        double val6 = weight * 0.861;
        double val7 = weight * 0.8332;
        double val8 = weight * 0.8054000000000001;
        double val9 = weight * 0.7776000000000001;
        double val10 = weight * 0.7498;
        double val11 = weight * 0.7220000000000001;
        double val12 = weight * 0.6942;
        double val13 = weight * 0.6664000000000001;
        double val14 = weight * 0.6386000000000001;
        double val15 = weight * 0.6108;
        double val16 = weight * 0.5830000000000001;
        double val17 = weight * 0.5552000000000001;
        double val18 = weight * 0.5274000000000001;
        double val19 = weight * 0.49960000000000004;
        double val20 = weight * 0.4718000000000001;

        
        // Update GUI..
        value1.setText(GymUtils.formatDecimalTwoDigits(val1));
        value2.setText(GymUtils.formatDecimalTwoDigits(val2));
        value3.setText(GymUtils.formatDecimalTwoDigits(val3));
        value4.setText(GymUtils.formatDecimalTwoDigits(val4));
        value5.setText(GymUtils.formatDecimalTwoDigits(val5));
        value6.setText(GymUtils.formatDecimalTwoDigits(val6));
        value7.setText(GymUtils.formatDecimalTwoDigits(val7));
        value8.setText(GymUtils.formatDecimalTwoDigits(val8));
        value9.setText(GymUtils.formatDecimalTwoDigits(val9));
        value10.setText(GymUtils.formatDecimalTwoDigits(val10));
        value11.setText(GymUtils.formatDecimalTwoDigits(val11));
        value12.setText(GymUtils.formatDecimalTwoDigits(val12));
        value13.setText(GymUtils.formatDecimalTwoDigits(val13));
        value14.setText(GymUtils.formatDecimalTwoDigits(val14));
        value15.setText(GymUtils.formatDecimalTwoDigits(val15));
        value16.setText(GymUtils.formatDecimalTwoDigits(val16));
        value17.setText(GymUtils.formatDecimalTwoDigits(val17));
        value18.setText(GymUtils.formatDecimalTwoDigits(val18));
        value19.setText(GymUtils.formatDecimalTwoDigits(val19));
        value20.setText(GymUtils.formatDecimalTwoDigits(val20));
        // Make sure we can see it..
        table.setVisibility(View.VISIBLE);
    }
    
    public void onAboutClick(View v) {
    	// The about dialog uses the same string resources as the basic calculator; the OK button
    	// has no listener, so it only dismisses the dialog.
    	SpannableString s = new SpannableString(getString(R.string.tool_repcalc_about));
        new AlertDialog.Builder(this)
        .setIcon(R.drawable.icon_launcher_windflo)
        .setTitle(R.string.tool_repcalc_about_header)
        .setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
        .setMessage(s)
		.create()
		.show();
    } 
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A child finishing with RESULT_OK and the "Brasarex" extra closes this screen as well,
        // passing the same result up.
        if (resultCode == RESULT_OK && intent != null && intent.hasExtra("Brasarex")) {
        	onHomeClick(new View(this));
        }
    }
    
    /**
     * Hands RESULT_OK and the "Brasarex" extra to the caller so it finishes too. v is ignored, so
     * any View may be passed.
     */
    public void onHomeClick(View v) {
    	Intent backToMainMenu = new Intent();
    	backToMainMenu.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, backToMainMenu);
    	finish();
    } 
}
