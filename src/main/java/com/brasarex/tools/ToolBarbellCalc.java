/*
 * Barbell calculator screen with two modes picked in a title spinner. In one mode, the bar weight
 * and user-adjusted counts of six plate sizes are summed into a total. In the other, a typed
 * target weight is split into pairs of plates, heaviest first. Both modes read the bar weight from
 * the bar spinner's label, and choose pound or kilogram plate values by comparing the stored unit
 * with the localized pound label. Counts, desired weight, bar weight, unit and tool choice are
 * kept as preference strings through GymUtils, so onCreate restores the last mode; the text
 * watcher and the spinner and dialog listeners are each handed this activity.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Plate slots 1 to 6 run from lightest to heaviest in both unit systems, and every per-plate
 * field, preference key, image and weight constant below follows that numbering.
 */
public class ToolBarbellCalc extends Activity {

	// UI Members
	private Spinner toolSelector;
	private Spinner barWeightSpinner;
	private TextView weightLiftedView;
	private TextView weightUnitView;
	/**
	 * Count views hold plate counts as plain integer text; updateTotalWeight and
	 * onPlateUpDownClick parse them, so anything other than digits makes those parses throw.
	 */
	TextView plate1Count;
	TextView plate2Count;
	TextView plate3Count;
	TextView plate4Count;
	TextView plate5Count;
	TextView plate6Count;
	/**
	 * Each mask covers a plate image: the plates tool shows a mask when that plate's count is zero
	 * and hides it otherwise, while the weight tool hides all six.
	 */
	private View plate1Mask;
	private View plate2Mask;
	private View plate3Mask;
	private View plate4Mask;
	private View plate5Mask;
	private View plate6Mask;
	/**
	 * Target weight typed for the plates tool; its text is saved under
	 * key_plate_loader_desired_weight each time a split is computed.
	 */
	EditText desiredWeightInput;
	private LinearLayout weightResultLayout;
	private LinearLayout platesResultLayout;
	private ImageButton plate1UpArrow;
	private ImageButton plate1DownArrow;
	private ImageButton plate2UpArrow;
	private ImageButton plate2DownArrow;
	private ImageButton plate3UpArrow;
	private ImageButton plate3DownArrow;
	private ImageButton plate4UpArrow;
	private ImageButton plate4DownArrow;
	private ImageButton plate5UpArrow;
	private ImageButton plate5DownArrow;
	private ImageButton plate6UpArrow;
	private ImageButton plate6DownArrow;
	private ImageView plate1Image;
	private ImageView plate2Image;
	private ImageView plate3Image;
	private ImageView plate4Image;
	private ImageView plate5Image;
	private ImageView plate6Image;
	
	// strings received from localized xml resources
	private String lbUnit;
	private String kgUnit;
	/**
	 * Active unit label; any value not equal to lbUnit is treated as kilograms by every
	 * calculation and image choice here.
	 */
	String weightUnit;
	/**
	 * Tool names are the localized spinner labels, and the tool choice is stored and compared by
	 * this display text rather than by position.
	 */
	String weightToolName; //num2
	String platesToolName; //num1
	
	/**
	 * Bar choices in spinner order; index 0 is the default when no bar weight is stored. The
	 * numbers carry no unit and are shown with whichever unit is active.
	 */
	private String[] barWeightValues = new String[] {"45", "40", "35", "30", "25", "20", "15", "10", "5", "0"};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_barbell_calculator);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// find all UI controls
		toolSelector =  (Spinner) findViewById(R.id.sp_barbel_cal_titlebar_selector);
		barWeightSpinner =  (Spinner) findViewById(R.id.sp_bar_spinner);
		weightLiftedView = (TextView) findViewById(R.id.tv_tool_barbell_weight_lifted);
		weightUnitView = (TextView) findViewById(R.id.tv_tool_barbell_weight_unit);
		plate1Count = (TextView) findViewById(R.id.plate1_multiply_val);
		plate2Count = (TextView) findViewById(R.id.plate2_multiply_val);
		plate3Count = (TextView) findViewById(R.id.plate3_multiply_val);
		plate4Count = (TextView) findViewById(R.id.plate4_multiply_val);
		plate5Count = (TextView) findViewById(R.id.plate5_multiply_val);
		plate6Count = (TextView) findViewById(R.id.plate6_multiply_val);
		plate1Mask = findViewById(R.id.plate1_mask);
		plate2Mask = findViewById(R.id.plate2_mask);
		plate3Mask = findViewById(R.id.plate3_mask);
		plate4Mask = findViewById(R.id.plate4_mask);
		plate5Mask = findViewById(R.id.plate5_mask);
		plate6Mask = findViewById(R.id.plate6_mask);
		desiredWeightInput = (EditText) findViewById(R.id.et_plate_loader_desired_weight);
		weightResultLayout = (LinearLayout) findViewById(R.id.tool_calculate_weight_res);
		platesResultLayout = (LinearLayout) findViewById(R.id.tool_calculate_plates_res);
		plate1UpArrow = (ImageButton) findViewById(R.id.plate1_up_arrow);
		plate1DownArrow = (ImageButton) findViewById(R.id.plate1_down_arrow);
		plate2UpArrow = (ImageButton) findViewById(R.id.plate2_up_arrow);
		plate2DownArrow = (ImageButton) findViewById(R.id.plate2_down_arrow);
		plate3UpArrow = (ImageButton) findViewById(R.id.plate3_up_arrow);
		plate3DownArrow = (ImageButton) findViewById(R.id.plate3_down_arrow);
		plate4UpArrow = (ImageButton) findViewById(R.id.plate4_up_arrow);
		plate4DownArrow = (ImageButton) findViewById(R.id.plate4_down_arrow);
		plate5UpArrow = (ImageButton) findViewById(R.id.plate5_up_arrow);
		plate5DownArrow = (ImageButton) findViewById(R.id.plate5_down_arrow);
		plate6UpArrow = (ImageButton) findViewById(R.id.plate6_up_arrow);
		plate6DownArrow = (ImageButton) findViewById(R.id.plate6_down_arrow);
		plate1Image = (ImageView) findViewById(R.id.plate1_image);
		plate2Image = (ImageView) findViewById(R.id.plate2_image);
		plate3Image = (ImageView) findViewById(R.id.plate3_image);
		plate4Image = (ImageView) findViewById(R.id.plate4_image);
		plate5Image = (ImageView) findViewById(R.id.plate5_image);
		plate6Image = (ImageView) findViewById(R.id.plate6_image);
		
		// setup listeners for listening to user inputs from controls
		WeightTextWatcher textWatcher = new WeightTextWatcher(this);
		// Registered before the saved desired weight is restored below, so that setText also
		// reaches the watcher.
		desiredWeightInput.addTextChangedListener(textWatcher);
		
		// get the current data unit either from the unit for this page or
		// just set it to the generic weight units
		weightUnit = GymUtils.getPreferenceString(this, "key_barbell_cal_weight_unit");
		// A unit stored for this page wins; an absent or empty preference falls back to the
		// app-wide unit.
		if (weightUnit == null || weightUnit.equals("")) {
			weightUnit = GymUtils.getWeightUnit(this);
		}
		
		// get the display names for units
		lbUnit = getString(R.string.unit_lb);
		kgUnit = getString(R.string.unit_kg);
		
		// refresh the unit views to reflect selected weight unit
		refreshUnitViews();

		// set the tool names	
		platesToolName = getString(R.string.tool_num1_calculate_plates);
		weightToolName = getString(R.string.tool_num2_calculate_weight);
		
		// initialize the tool spinner
		String selectedTool = GymUtils.getPreferenceString(this, "key_barbell_cal_tool_choice");
		// No stored choice yet, so the plates tool is chosen and saved at once.
		if (selectedTool == null || selectedTool.equals("")) {
			// default to the plate calculator tool
			selectedTool = platesToolName;
			GymUtils.setPreferenceString(this, "key_barbell_cal_tool_choice", selectedTool);
			
		}
		// Entries are added plates first and weight second, giving positions 0 and 1 that
		// getPosition below matches the stored label against.
		ArrayAdapter<String> toolAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_barbell_cal_toolsel);
		toolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		toolAdapter.add(platesToolName);
		toolAdapter.add(weightToolName);
		toolSelector.setAdapter(toolAdapter);
		toolSelector.setSelection(toolAdapter.getPosition(selectedTool));
		toolSelector.setOnItemSelectedListener(new BarbellToolSelectedListener(this));

		// update the total weight or number of each plate used, depending
		// on the currently selected tool
		if (selectedTool.equals(weightToolName)) {
			// load all of the user saved plate counts and then update the total weight
			plate1Count.setText(GymUtils.getPreferenceStringOrDefault(this, "key_barbell_cal_plate1"));
			plate2Count.setText(GymUtils.getPreferenceStringOrDefault(this, "key_barbell_cal_plate2"));
			plate3Count.setText(GymUtils.getPreferenceStringOrDefault(this, "key_barbell_cal_plate3"));
			plate4Count.setText(GymUtils.getPreferenceStringOrDefault(this, "key_barbell_cal_plate4"));
			plate5Count.setText(GymUtils.getPreferenceStringOrDefault(this, "key_barbell_cal_plate5"));
			plate6Count.setText(GymUtils.getPreferenceStringOrDefault(this, "key_barbell_cal_plate6"));
			updateTotalWeight();
		}
		else {
			// make sure views for selected tool are visible
			updateToolVisibility(platesToolName);
			// get any previous total weight and set in input field
			String desiredWeight = GymUtils.getPreferenceString(this, "key_plate_loader_desired_weight");
			if (desiredWeight != null) {
				desiredWeightInput.setText(desiredWeight);
			}
			updatePlateCounts();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Rebuilds everything that depends on weightUnit: the unit label, the bar spinner entries and
	 * the six plate images. Each call builds a fresh adapter and listener, so it can run again
	 * after the unit changes.
	 */
	final void refreshUnitViews() {
		// set the unit text views in UI
		weightUnitView.setText(weightUnit.toUpperCase(Locale.getDefault()));

		// populate the bar weight spinner
		String selectedBarWeight = GymUtils.getPreferenceString(this, "key_barbell_cal_bar_weight");
		// The stored bar weight is a bare number such as "45"; a missing one is replaced by the
		// first list entry and written back.
		if (selectedBarWeight == null || selectedBarWeight.equals("")) {
			// try default to 45 if we don't have a setting
			selectedBarWeight = barWeightValues[0];
			GymUtils.setPreferenceString(this, "key_barbell_cal_bar_weight", selectedBarWeight);
		}
		
		ArrayAdapter<String> barAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_barbell_cal);
		barAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Each entry is the number, one space, then the upper-cased unit, e.g. "45 LB" when the
		// unit label is lb. The calculations split on that space, and the selection below rebuilds
		// the same string to find the stored weight.
		for (String weight : barWeightValues) {
			barAdapter.add(weight + " " + weightUnit.toUpperCase(Locale.getDefault()));	
		}
		barWeightSpinner.setAdapter(barAdapter);
		barWeightSpinner.setSelection(barAdapter.getPosition(selectedBarWeight + " " + weightUnit.toUpperCase(Locale.getDefault())));
		barWeightSpinner.setOnItemSelectedListener(new BarbellBarWeightSelectedListener(this));
		
		// Image slots must match the weight constants in updateTotalWeight and updatePlateCounts,
		// lightest in slot 1.
		if (weightUnit.equals(lbUnit)) {
			// load imperial plates
			plate1Image.setImageResource(R.drawable.plate_imperial_2);
			plate2Image.setImageResource(R.drawable.plate_imperial_5);
			plate3Image.setImageResource(R.drawable.plate_imperial_10);
			plate4Image.setImageResource(R.drawable.plate_imperial_25);
			plate5Image.setImageResource(R.drawable.plate_imperial_35);
			plate6Image.setImageResource(R.drawable.plate_imperial_45);
		}
		else {
			// load metric plates
			plate1Image.setImageResource(R.drawable.plate_metric_1);
			plate2Image.setImageResource(R.drawable.plate_metric_2);
			plate3Image.setImageResource(R.drawable.plate_metric_5);
			plate4Image.setImageResource(R.drawable.plate_metric_10);
			plate5Image.setImageResource(R.drawable.plate_metric_15);
			plate6Image.setImageResource(R.drawable.plate_metric_20);
		}
	}
	
	/**
	 * Total is the bar weight plus count times plate weight for each slot, shown with one decimal.
	 * Example in pounds: bar "45 LB" with two plates in slot 6 and two in slot 4 gives 45 + 2*45 +
	 * 2*25 = 185.
	 */
	final void updateTotalWeight() {
		double total = 0;
		
		// always start from the bar weight
		String val = barWeightSpinner.getSelectedItem().toString();
		String[] tokens = val.split(" ");
		// Only the number before the space is used; the suffix is ignored, so the bar counts in
		// whatever unit is active.
		total = Double.parseDouble(tokens[0]);
		
		double num1 = Double.parseDouble(plate1Count.getText().toString());
		double num2 = Double.parseDouble(plate2Count.getText().toString());
		double num3 = Double.parseDouble(plate3Count.getText().toString());
		double num4 = Double.parseDouble(plate4Count.getText().toString());
		double num5 = Double.parseDouble(plate5Count.getText().toString());
		double num6 = Double.parseDouble(plate6Count.getText().toString());
		
		if (weightUnit.equals(lbUnit)) {
			// add up all the total weight of the plates
			total += num1 * 2.5;
			total += num2 * 5.0;
			total += num3 * 10.0;
			total += num4 * 25.0;
			total += num5 * 35.0;
			total += num6 * 45.0;
		}
		else {
			// add up all the total weight of the plates
			total += num1 * 1.25;
			total += num2 * 2.5;
			total += num3 * 5.0;
			total += num4 * 10.0;
			total += num5 * 15.0;
			total += num6 * 20.0;
		}
		
		// format the total weight for display
		weightLiftedView.setText(GymUtils.formatDecimalOneDigit(total));
	}
	
	/**
	 * Works back from the typed target: subtracts the bar, then for each slot from heaviest to
	 * lightest takes as many whole pairs as fit in what remains, so both sides of the bar stay
	 * equal. A remainder smaller than a pair of the lightest plate is dropped. Results go to the
	 * count views and masks, and the typed text is saved.
	 */
	final void updatePlateCounts() {
		// get the desired weight that user wants to lift
		String val = desiredWeightInput.getText().toString();
		// An empty field leaves counts, masks and the saved weight untouched; text that is not a
		// number, such as a lone dot, makes parseDouble throw.
		if (val == null || val.equals("")) {
			// nothing to do
			return;
		}
		double desiredWeight = Double.parseDouble(val);
		// always start from the bar weight
		String barVal = barWeightSpinner.getSelectedItem().toString();
		String[] tokens = barVal.split(" ");
		double barWeight = Double.parseDouble(tokens[0]);

		int num1 = 0;
		int num2 = 0;
		int num3 = 0;
		int num4 = 0;
		int num5 = 0;
		int num6 = 0;
		double rem = 0;
		
		// Slots 3 to 6 are int, so their pair sizes below are whole numbers; slots 1 and 2 need
		// doubles for values such as 2.5 and 1.25.
		double plate1Weight;
		double plate2Weight;
		int plate3Weight;
		int plate4Weight;
		int plate5Weight;
		int plate6Weight;
		
		if (weightUnit.equals(lbUnit)) {
			plate1Weight = 2.5;
			plate2Weight = 5.0;
			plate3Weight = 10;
			plate4Weight = 25;
			plate5Weight = 35;
			plate6Weight = 45;
			// starting rem value is total weight less the bar weight we're standing on
			rem = desiredWeight - barWeight;
		}
		else {
			plate1Weight = 1.25;
			plate2Weight = 2.5;
			plate3Weight = 5;
			plate4Weight = 10;
			plate5Weight = 15;
			plate6Weight = 20;
			// starting value rem is total weight less the bar weight we're standing on
			rem = desiredWeight - barWeight;
		}
		// A target at or below the bar weight leaves every count at 0, so every mask shows.
		if (desiredWeight > barWeight) {
			// from heaviest to lightest, load pairs of each plate that still fit
			
			if (rem >= (plate6Weight * 2)) {
				// need plate 6 plate
				num6 = (int)rem / (plate6Weight * 2);
				num6 *= 2;
				rem -= (plate6Weight * num6);
			}
			if (rem >= (plate5Weight * 2)) {
				// need plate 5 plate
				num5 = (int)rem / (plate5Weight * 2);
				num5 *= 2;
				rem -= (plate5Weight * num5);
			}
			if (rem >= (plate4Weight * 2)) {
				// need plate 4 plate
				num4 = (int)rem / (plate4Weight * 2);
				num4 *= 2;
				rem -= (plate4Weight * num4);
			}
			if (rem >= (plate3Weight * 2)) {
				// need plate 3 plate
				num3 = (int)rem / (plate3Weight * 2);
				num3 *= 2;
				rem -= (plate3Weight * num3);
			}
			if (rem >= (plate2Weight * 2)) {
				// need plate 2 plate
				num2 = (int)(rem / (plate2Weight * 2));
				num2 *= 2;
				rem -= (plate2Weight * num2);
			}
			// In kilograms a leftover of 2.5 is one pair of 1.25, giving num1 = 2 and rem 0; a
			// leftover of 1 is dropped.
			if (rem >= (plate1Weight * 2)) {
				// need plate 1 plate
				num1 = (int) (rem / (plate1Weight * 2));
				num1 *= 2;
				rem -= (plate1Weight * num1);
			}
		}

		// update text views
		plate1Count.setText(Integer.toString(num1));
		plate2Count.setText(Integer.toString(num2));
		plate3Count.setText(Integer.toString(num3));
		plate4Count.setText(Integer.toString(num4));
		plate5Count.setText(Integer.toString(num5));
		plate6Count.setText(Integer.toString(num6));
		
		// set mask visibility
		plate1Mask.setVisibility(num1 > 0 ? View.INVISIBLE : View.VISIBLE);
		plate2Mask.setVisibility(num2 > 0 ? View.INVISIBLE : View.VISIBLE);
		plate3Mask.setVisibility(num3 > 0 ? View.INVISIBLE : View.VISIBLE);
		plate4Mask.setVisibility(num4 > 0 ? View.INVISIBLE : View.VISIBLE);
		plate5Mask.setVisibility(num5 > 0 ? View.INVISIBLE : View.VISIBLE);
		plate6Mask.setVisibility(num6 > 0 ? View.INVISIBLE : View.VISIBLE);
		
		// save change to preferences
		GymUtils.setPreferenceString(this, "key_plate_loader_desired_weight", val);
	}
	
	/**
	 * Matches the clicked view's id against the twelve arrows: up adds one, and down subtracts one
	 * but stops at 0. The new count goes to the view and to key_barbell_cal_plateN, which onCreate
	 * reads back in the weight tool. updateTotalWeight runs after every click, even for an id that
	 * matches no case.
	 */
	public void onPlateUpDownClick(View view) {
		// update the preference and plate total weight
		int intVal;
		switch(view.getId()) {
		case R.id.plate1_up_arrow:
			intVal = Integer.parseInt(plate1Count.getText().toString());
			intVal += 1;
			// newVal is declared in this first case and only assigned in the later ones, since all
			// cases share one switch scope; moving or removing this case stops the rest from
			// compiling.
			String newVal = Integer.toString(intVal);
			plate1Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate1", newVal);
			break;
		case R.id.plate1_down_arrow:
			intVal = Integer.parseInt(plate1Count.getText().toString());
			intVal -= 1;
			if (intVal < 0) {
				intVal = 0;
			}
			newVal = Integer.toString(intVal);
			plate1Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate1", newVal);
			break;
		case R.id.plate2_up_arrow:
			intVal = Integer.parseInt(plate2Count.getText().toString());
			intVal += 1;
			newVal = Integer.toString(intVal);
			plate2Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate2", newVal);
			break;
		case R.id.plate2_down_arrow:
			intVal = Integer.parseInt(plate2Count.getText().toString());
			intVal -= 1;
			if (intVal < 0) {
				intVal = 0;
			}
			newVal = Integer.toString(intVal);
			plate2Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate2", newVal);
			break;
		case R.id.plate3_up_arrow:
			intVal = Integer.parseInt(plate3Count.getText().toString());
			intVal += 1;
			newVal = Integer.toString(intVal);
			plate3Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate3", newVal);
			break;
		case R.id.plate3_down_arrow:
			intVal = Integer.parseInt(plate3Count.getText().toString());
			intVal -= 1;
			if (intVal < 0) {
				intVal = 0;
			}
			newVal = Integer.toString(intVal);
			plate3Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate3", newVal);
			break;
		case R.id.plate4_up_arrow:
			intVal = Integer.parseInt(plate4Count.getText().toString());
			intVal += 1;
			newVal = Integer.toString(intVal);
			plate4Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate4", newVal);
			break;
		case R.id.plate4_down_arrow:
			intVal = Integer.parseInt(plate4Count.getText().toString());
			intVal -= 1;
			if (intVal < 0) {
				intVal = 0;
			}
			newVal = Integer.toString(intVal);
			plate4Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate4", newVal);
			break;
		case R.id.plate5_up_arrow:
			intVal = Integer.parseInt(plate5Count.getText().toString());
			intVal += 1;
			newVal = Integer.toString(intVal);
			plate5Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate5", newVal);
			break;
		case R.id.plate5_down_arrow:
			intVal = Integer.parseInt(plate5Count.getText().toString());
			intVal -= 1;
			if (intVal < 0) {
				intVal = 0;
			}
			newVal = Integer.toString(intVal);
			plate5Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate5", newVal);
			break;
		case R.id.plate6_up_arrow:
			intVal = Integer.parseInt(plate6Count.getText().toString());
			intVal += 1;
			newVal = Integer.toString(intVal);
			plate6Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate6", newVal);
			break;
		case R.id.plate6_down_arrow:
			intVal = Integer.parseInt(plate6Count.getText().toString());
			intVal -= 1;
			if (intVal < 0) {
				intVal = 0;
			}
			newVal = Integer.toString(intVal);
			plate6Count.setText(newVal);
			GymUtils.setPreferenceString(this, "key_barbell_cal_plate6", newVal);
			break;
		}
		updateTotalWeight();
	}
	
	/**
	 * The weight branch also hides all six masks, while the plates branch leaves masks for
	 * updatePlateCounts to set. A name matching neither tool changes nothing.
	 */
	final void updateToolVisibility(String selectedTool) {
		//- if selecting Weight tool, then show weights on bar at top,
		//and make the plate ups/downs visible
		//- if selecting # plates to put on bar, then make the ups/downs invisible
		//and hide the total weight
		if (selectedTool.equals(weightToolName)) {
			weightResultLayout.setVisibility(View.VISIBLE);
			platesResultLayout.setVisibility(View.GONE);
			plate1UpArrow.setVisibility(View.VISIBLE);
			plate1DownArrow.setVisibility(View.VISIBLE);
			plate2UpArrow.setVisibility(View.VISIBLE);
			plate2DownArrow.setVisibility(View.VISIBLE);
			plate3UpArrow.setVisibility(View.VISIBLE);
			plate3DownArrow.setVisibility(View.VISIBLE);
			plate4UpArrow.setVisibility(View.VISIBLE);
			plate4DownArrow.setVisibility(View.VISIBLE);
			plate5UpArrow.setVisibility(View.VISIBLE);
			plate5DownArrow.setVisibility(View.VISIBLE);
			plate6UpArrow.setVisibility(View.VISIBLE);
			plate6DownArrow.setVisibility(View.VISIBLE);
			plate1Mask.setVisibility(View.INVISIBLE);
			plate2Mask.setVisibility(View.INVISIBLE);
			plate3Mask.setVisibility(View.INVISIBLE);
			plate4Mask.setVisibility(View.INVISIBLE);
			plate5Mask.setVisibility(View.INVISIBLE);
			plate6Mask.setVisibility(View.INVISIBLE);
			
			
		}
		else if (selectedTool.equals(platesToolName)) {
			weightResultLayout.setVisibility(View.GONE);
			platesResultLayout.setVisibility(View.VISIBLE);
			plate1UpArrow.setVisibility(View.INVISIBLE);
			plate1DownArrow.setVisibility(View.INVISIBLE);
			plate2UpArrow.setVisibility(View.INVISIBLE);
			plate2DownArrow.setVisibility(View.INVISIBLE);
			plate3UpArrow.setVisibility(View.INVISIBLE);
			plate3DownArrow.setVisibility(View.INVISIBLE);
			plate4UpArrow.setVisibility(View.INVISIBLE);
			plate4DownArrow.setVisibility(View.INVISIBLE);
			plate5UpArrow.setVisibility(View.INVISIBLE);
			plate5DownArrow.setVisibility(View.INVISIBLE);
			plate6UpArrow.setVisibility(View.INVISIBLE);
			plate6DownArrow.setVisibility(View.INVISIBLE);

		}
	}
	
	/**
	 * Offers the two unit labels in a list dialog. The same list goes to the item listener, so a
	 * tapped index maps to its unit, pounds at 0 and kilograms at 1; the effect of a choice or a
	 * cancel is up to those listener classes.
	 */
	public void onSettingsClick(View v) {
		final ArrayList<String> measurementUnits = new ArrayList<String>();
		measurementUnits.add(lbUnit);
		measurementUnits.add(kgUnit);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prefs_log_category_measurement_units_title);
		builder.setItems(measurementUnits.toArray(new String[measurementUnits.size()]), 
				new BarbellWeightUnitDialogListener(this, measurementUnits))
		.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new BarbellUnitDialogCancelListener(this));

		AlertDialog weightUnitsDialog = builder.create();
		weightUnitsDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A child that returns the "Brasarex" extra makes this screen finish the same way, so
			// the whole stack unwinds back to home.
			if (data != null && data.hasExtra("Brasarex")) {
				// onHomeClick ignores its view argument, so a fresh View here only satisfies the
				// signature.
				onHomeClick(new View(this));
			}
		}
	}
	
	/**
	 * Finishes with RESULT_OK plus the "Brasarex" extra, the same result that onActivityResult
	 * here checks for.
	 */
	public void onHomeClick(View v) {
		Intent data = new Intent();
		data.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
