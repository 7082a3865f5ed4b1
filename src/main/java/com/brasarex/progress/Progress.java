package com.brasarex.progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.HumanBody;
import com.brasarex.R;
import com.brasarex.UserProfile;
import com.brasarex.dialogs.DateTwoValuesDialog;
import com.brasarex.dialogs.DateValueDialog;
import com.brasarex.exercise.ExerciseDisplay;
import com.brasarex.log.LogHistoryChart;
import com.brasarex.managers.ProfileEdit;
import com.brasarex.view.CustomProgressBar;
import com.brasarex.widget.quickaction.QuickActionPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Progress extends Activity 
{
	/**
	 * These flags are stored in the goal table's visible column and compared with == and != on
	 * Integer objects, which compares references. Java boxes values from -128 to 127 to shared
	 * instances, so the comparisons only hold while both flags stay in that range.
	 */
	private static final Integer FLAG_YES = 100;
	private static final Integer FLAG_NO  = -100;	
	
	// user id
	String profileId;
	private String profileName;

	// holds the picture path URI
	Uri pictureUri = null;		
	
	// called by OS
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// set layout
		setContentView(R.layout.progress);

		// keep media volume control
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// profileId is the decimal text of the profile's int id and scopes every query in this
		// screen.
		UserProfile userProfile = GymUtils.getCurrentProfile(getBaseContext());
		profileId = Integer.toString(userProfile.getProfileId());
		profileName = userProfile.getName();

		// populate data in header
		loadProfileHeader();

		// charts and misc
		refreshCharts();
	}

	// populate data in header
	private void loadProfileHeader()
	{
		// The profile row is matched by both id and name. A failed query returns early and leaves
		// the header as it was. Cursors from managedQuery are tied to this activity's lifecycle
		// and are not closed here.
		Cursor profileCursor = null;
		
		try
		{
			// profile cursor used for current profile
			profileCursor = managedQuery(Database.profileUri, null, 
					"profile_identifier == ? AND name == ?", 
							new String[] { profileId, profileName }, null);			
		}
		catch (Exception err)
		{
			return;
		}

		if (profileCursor != null && profileCursor.moveToFirst())
		{
			TextView profileNameText = (TextView) findViewById(R.id.btn_progress_profile_name);
			TextView profileAge = (TextView) findViewById(R.id.tv_progress_age);
			TextView profileGender = (TextView) findViewById(R.id.tv_progress_gender);
			TextView profileHeight = (TextView) findViewById(R.id.tv_progress_height);
			ImageView profileImage = (ImageView) findViewById(R.id.rl_progress_personal_picture);
			
			// The column future2 holds the height and future1 the picture path.
			String birthdate = profileCursor.getString(profileCursor.getColumnIndex("birthday"));
			String gender = profileCursor.getString(profileCursor.getColumnIndex("gender"));
			String heightInch = profileCursor.getString(profileCursor.getColumnIndex("future2"));	
			String picturePath = profileCursor.getString(profileCursor.getColumnIndex("future1"));				
			
			profileNameText.setText(profileName);

			// Each field is set only when it has a value; an empty value leaves whatever text the
			// view already had.
			if (birthdate != null && !birthdate.equals(""))
			{
				profileAge.setText(GymUtils.getAgeFromBirthdate(birthdate));
			}
			
			if (gender != null && !gender.equals(""))
			{
				profileGender.setText(gender);
			}
			
			if (heightInch != null && !heightInch.equals(""))
			{	
				// set height
				
				if(GymUtils.isMetric(this))
				{
					// The same stored number is read as centimetres under the metric setting and
					// as inches otherwise. It must be written in the unit that is active.
					int cm = Integer.parseInt(heightInch);
						
					int[] convertedHeight = GymUtils.splitHundreds(cm);
						
					// height display in meters and centimeters
					String heightHTML = 
						Integer.toString(convertedHeight[0]) + getString(R.string.unit_m) 
								+ " " + Integer.toString(convertedHeight[1]) + getString(R.string.unit_cm);	
						
					profileHeight.setText(heightHTML);
				}
				else
				{
					int inch = Integer.parseInt(heightInch);
						
					int[] convertedHeight = GymUtils.splitInches(inch);
							
					// height display in feet and inches
					String heightHTML = 
							Integer.toString(convertedHeight[0]) + getString(R.string.unit_ft) 
							+ " " + Integer.toString(convertedHeight[1]) + getString(R.string.unit_in);

					profileHeight.setText(heightHTML);						
				}				
			}

			// The placeholder is used only when a path is stored but the file is gone; with no
			// path, the layout's own image stays.
			if (picturePath != null && !picturePath.equals(""))
			{
				boolean fileExists = GymUtils.fileExists(picturePath);
				
				if (fileExists)
				{
					// get picture via path
					Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
					
					// set picture
					profileImage.setImageBitmap(bitmap);
				}
				else
				{
					profileImage.setImageDrawable(getResources().getDrawable(R.drawable.profile_placeholder));
				}
			}			
		}	
	}
	
	// find and call refresh methods for each row
	private void refreshCharts()
	{
		// in order of appearance
		refreshWeightRow();
		refreshBmiRow();
		refreshBodyFatRow();
		refreshPulseRow();
		refreshSystolicRow();
		refreshDiastolicRow();
		refreshGlucoseRow();
		
		// custom vitals
		loadCustomRows("vital");			
		
		// custom bodymes
		loadCustomRows("body_measurement");
		
		// Custom rows were loaded into their own tables above. The built-in body measurement rows
		// live in a separate table, so this order does not change the layout.
		refreshBodymesRow(getString(R.string.progress_bodymes_neck));
		refreshBodymesRow(getString(R.string.progress_bodymes_shoulders));
		refreshBodymesRow(getString(R.string.progress_bodymes_arms));
		refreshBodymesRow(getString(R.string.progress_bodymes_forearms));
		refreshBodymesRow(getString(R.string.progress_bodymes_chest));
		refreshBodymesRow(getString(R.string.progress_bodymes_waist));
		refreshBodymesRow(getString(R.string.progress_bodymes_hips));
		refreshBodymesRow(getString(R.string.progress_bodymes_thighs));
		refreshBodymesRow(getString(R.string.progress_bodymes_calves));
		
		// exercise benchmarks
		loadBenchmarks();
	}	
	
	// load existing benchmark exercise rows
	final void loadBenchmarks()
	{
		 // get the container and remove all of the rows inside
		 LinearLayout benchmarkContainer = (LinearLayout) findViewById(R.id.ll_progress_benchmark_exercises_container);
		 // Clearing first keeps a reload from duplicating rows.
		 benchmarkContainer.removeAllViews();
		 
		 // now read every exercise for the user to add rows 
		    Cursor readExercises = null;
		    
			try
			{
				// Sorted by title, so rows are added alphabetically.
				readExercises = managedQuery(Database.progressBenchmarkUri, null, 
						"profile_identifier == ?", 
						new String[] { profileId }, "title_exercise ASC");
			}
			catch (Exception err)
			{
				// fail
			}	    
		    
		    if (readExercises != null && readExercises.moveToFirst())
		    {
		    	// cursor loop
		        while (!readExercises.isAfterLast())
		        {
		        	String exerciseTitle = readExercises.getString(readExercises.getColumnIndex("title_exercise"));
		        	String exerciseType = readExercises.getString(readExercises.getColumnIndex("type_exercise"));
		        	String benchmarkData = readExercises.getString(readExercises.getColumnIndex("goal"));
		        	String criteriaData = readExercises.getString(readExercises.getColumnIndex("criteria"));
		        	
		        	// add the exercise row
		        	addBenchmarkRow(exerciseTitle, exerciseType, benchmarkData, criteriaData);
		        	
					// move to next benchmark row
					readExercises.moveToNext();
		        }
		    }		
	}
	
	// this will add a benchmark button row for the selected exercise
	private void addBenchmarkRow(String exerciseTitle, String exerciseType, String benchmark, String criteria)
	{
		String CHART_WEIGHT_ONEREPMAX = getString(R.string.chart_weight_onerepmax);
		String CHART_WEIGHT_AVGONEREPMAX = getString(R.string.chart_weight_avgonerepmax);		
		String CHART_WEIGHT_MAX = getString(R.string.chart_weight_max);
		String CHART_WEIGHT_TOTAL = getString(R.string.chart_weight_total);
		String CHART_REPS_MAX = getString(R.string.chart_reps_max);
		String CHART_REPS_TOTAL = getString(R.string.chart_reps_total);
		String CHART_TIME_MAX = getString(R.string.chart_time_max);
		String CHART_TIME_TOTAL = getString(R.string.chart_time_total);

		// cardio translations		
		String CARDIO_HEADER_TIME = getString(R.string.log_exercises_header_time_overall);
		String CARDIO_HEADER_DISTANCE = getString(R.string.log_exercises_header_distance);
		String CARDIO_HEADER_CALORIES = getString(R.string.log_exercises_header_calories);
        String CARDIO_HEADER_INCLINE = getString(R.string.log_exercises_header_incline);
        String CARDIO_HEADER_INTENSITY = getString(R.string.log_exercises_header_intensity);
        String CARDIO_HEADER_HEARTRATE = getString(R.string.log_exercises_header_heartrate);          
        String CARDIO_HEADER_SPEED = getString(R.string.log_exercises_header_speed);
        String CARDIO_HEADER_SETSLAPS = getString(R.string.log_exercises_header_setslaps);
        String CARDIO_HEADER_OTHER = getString(R.string.log_exercises_header_other);		
		
		// benchmark container
		LinearLayout benchmarkContainer = (LinearLayout) findViewById(R.id.ll_progress_benchmark_exercises_container);
				
		LinearLayout rowView = (LinearLayout) getLayoutInflater().inflate(R.layout.progress_benchmark_row, null);
		
		// benchmark exercise button
		Button benchmarkButton = (Button) rowView.findViewById(R.id.btn_progress_benchmark_exercise);
		
		// benchmark info text view
		TextView benchmarkInfo = (TextView) rowView.findViewById(R.id.tv_progress_benchmark_row_info);

		// choose Criteria
		// default criteria will be set when criteria values are null
		if (criteria == null || criteria.equals(""))
		{
			// exerciseType must not be null, since equals is called on it. Anything other than the
			// localized cardio label is treated as weight or calisthenics.
			if (exerciseType.equals(getString(R.string.muscle_cardio)))
			{
				// retrieve cardio Criteria from preference
				criteria = GymUtils.getPreferenceString(Progress.this, "goal_benchmark_cardio_criteria");
								
				if (criteria == null)
				{
					criteria = CARDIO_HEADER_TIME;
				} 			
			}
			else // weight/calisthenics
			{				
				// retrieve weight/calisthenics criteria from preference
				criteria = GymUtils.getPreferenceString(Progress.this, "goal_benchmark_weight_criteria");
								
				if (criteria == null)
				{
					criteria = CHART_WEIGHT_ONEREPMAX;
				}
			}
		}
				
		// this will avoid null values being set
		if (benchmark == null || benchmark.equals(""))
		{
			// Together with the "0" current value used when there are no logs, a row with neither
			// logs nor goal reads "0/0".
			benchmark = "0";
		}

		// stored benchmark text
		String benchmarkText;
		
		// highest/summed value shown in front of the benchmark
		String highestCalcReps;
		
		String profileIdClause = "";
		
		// when profile is 'all' append exercises that lack profile_id
		if (profileId.equals("0"))
		{
			// This adds no placeholder, so the selection arguments still match the two or three
			// "?" in each query. Profile "0" also picks up logs whose profile_identifier is null.
			profileIdClause = " OR profile_identifier IS NULL";
		}		
		
		///////// R E C O R D S

		// this will retrieve the records of the exercise, the last one holds the latest date
		Cursor latestRecordCursor = managedQuery(Database.logsUri, null, 
				"title_exercise == ? AND (profile_identifier == ?" + profileIdClause + ")", 
				new String[] { exerciseTitle, profileId }, "date ASC");

		// continue if the exercise has at least 1 record
		if (latestRecordCursor != null && latestRecordCursor.moveToLast())
		{
			// Values are gathered from every log of this exercise on the latest date only, one
			// entry per set or cardio entry. The final step reduces them to a single number
			// depending on the criteria.
			List<Double> calcValues = new ArrayList<Double>();
			List<Double> calisthRepsList = new ArrayList<Double>();
			
			double totalRepsResult = 0;
						
			// get the latest record via cursor	
			String logDate = latestRecordCursor.getString(latestRecordCursor.getColumnIndex("date"));
							
			// retrieve all records by date and name
			Cursor logDateCursor = managedQuery(Database.logsUri, null, 
					"title_exercise == ? AND date == ? AND (profile_identifier == ?" + profileIdClause + ")", 
					new String[] { exerciseTitle, logDate, profileId }, "_id ASC");

			if (logDateCursor != null && logDateCursor.moveToFirst())
			{
				// loop through all records by name and date
				while (!logDateCursor.isAfterLast())
				{	
					// get the log id
					String logId = logDateCursor.getString(logDateCursor.getColumnIndex("_id"));
					
					// most common - this is true for weight/calisthenics
					if (!exerciseType.equals(getString(R.string.muscle_cardio)))
					{
						// retrieve the entries for the exercise
						Cursor logHelpersCursor = managedQuery(Database.logHelpersUri, null, 
								"log_fk == '" + logId + "'", 								
								null, "setnum ASC");
					
						if (logHelpersCursor != null && logHelpersCursor.moveToFirst())
						{
							while (!logHelpersCursor.isAfterLast())
							{
								String logWeight = logHelpersCursor.getString(logHelpersCursor.getColumnIndex("weight"));
								String logReps = logHelpersCursor.getString(logHelpersCursor.getColumnIndex("reps"));
								String logTime = logHelpersCursor.getString(logHelpersCursor.getColumnIndex("time"));			
								
								double calc = 0;
								
								// Criteria is compared with localized resource strings. A stored
								// criteria that matches none of them adds nothing, and the row
								// shows 0 as its current value.
								if (criteria.equals(CHART_WEIGHT_ONEREPMAX))
								{
									if (logWeight != null && !logWeight.equals("") && logReps != null && !logReps.equals(""))
									{
										// will calculate even the lowest one-rep
										calc = GymUtils.calculateAdjustedWeightFromStrings(logWeight, logReps);
										
										// When the adjusted value is 0 or below, the raw set
										// weight is kept instead, so every set with weight and
										// reps still contributes.
										if (calc > 0)
										{
											// add calc to collection
											calcValues.add(calc);	
										}
										else
										{
											// calculation failed - use the weight
											calcValues.add(GymUtils.parseDecimal(logWeight));
										}										
									}
								}
								else if (criteria.equals(CHART_WEIGHT_AVGONEREPMAX))
								{
									// Weight and reps are added together or not at all. That keeps
									// the two lists the same length and index-aligned for the
									// average at the end.
									if (logWeight != null && !logWeight.equals("") && logReps != null && !logReps.equals(""))
									{
										// collect the weight
										calcValues.add(GymUtils.parseDecimal(logWeight));
										
										// collect the reps
										calisthRepsList.add(GymUtils.parseDecimal(logReps));
									}
								}
								else if (criteria.equals(CHART_WEIGHT_MAX))
								{
									if (logWeight != null && !logWeight.equals(""))
									{
										// use this weight
										calcValues.add(GymUtils.parseDecimal(logWeight));								
									}									
								}
								else if (criteria.equals(CHART_WEIGHT_TOTAL))
								{
									if (logWeight != null && !logWeight.equals(""))
									{
										// An empty rep count counts as one rep, so a set of 100
										// with no reps adds 100 to the total.
										if (logReps == null || logReps.equals(""))
										{
											// assume one rep
											logReps = "1";
										}
										
										double multiplyResult = 0;
									
										// get the weight for multiplying
										multiplyResult = GymUtils.parseDecimal(logWeight);
									
										// prevent negatives
										if (multiplyResult < 0)
										{
											multiplyResult = 0;
										}
									
										// multiply - weight times reps equals load
										multiplyResult = multiplyResult * Integer.parseInt(logReps);
									
										// add result
										calcValues.add(multiplyResult);
									}					
								}
								else if (criteria.equals(CHART_REPS_MAX) || criteria.equals(CHART_REPS_TOTAL))
								{
									if (logReps != null && !logReps.equals(""))
									{
										// add reps
										calcValues.add(GymUtils.parseDecimal(logReps));		
									}						
								}
								else if (criteria.equals(CHART_TIME_MAX) || criteria.equals(CHART_TIME_TOTAL))
								{
									if (logTime != null && !logTime.equals(""))
									{
										// collect entry
										calcValues.add(GymUtils.parseDecimal(logTime));		
									}						
								}				
								
								// move to next
								logHelpersCursor.moveToNext();
							}							
						}
					}
					else 
					// CARDIO
					{
						String benchmarkTimeMin;
						String benchmarkTimeSec;
						String benchmarkDistance;
						String benchmarkCalories;
						String benchmarkIncline;
						String benchmarkIntensity;
						String benchmarkHeartrate;
						String benchmarkSpeed;
						String benchmarkSetslaps;
						String benchmarkOther;						
						
						// retrieve the entries for the exercise
						Cursor logCardioHelpersCursor = managedQuery(Database.logCardioHelpersUri, null, 
								"log_fk == '" + logId + "'", 								
								null, "_id ASC");
					
						if (logCardioHelpersCursor != null && logCardioHelpersCursor.moveToFirst())
						{
							while (!logCardioHelpersCursor.isAfterLast())
							{
								// extract cardio fields
								benchmarkTimeMin = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("time_min"));
								benchmarkTimeSec = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("time_sec"));
								benchmarkDistance = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("distance"));
								benchmarkCalories = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("calories"));
								benchmarkIncline = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("incline"));
								benchmarkIntensity = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("intensity"));
								benchmarkHeartrate = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("heartrate"));
								benchmarkSpeed = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("speed"));
								benchmarkSetslaps = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("sets"));
								benchmarkOther = logCardioHelpersCursor.getString(logCardioHelpersCursor.getColumnIndex("other"));							
								
								double addValue;
								// This is reset for every cardio entry. An entry whose field for
								// the chosen criteria is empty therefore adds nothing, rather than
								// repeating the previous entry's value.
								String addStringValue = "";
								
								if (criteria.equals(CARDIO_HEADER_TIME))
								{
									if (benchmarkTimeMin != null && !benchmarkTimeMin.equals("") ||
										benchmarkTimeSec != null && !benchmarkTimeSec.equals(""))
									{
										double timeMinResult = 0;	
										double timeSecResult = 0;
									
										if (benchmarkTimeMin != null && !benchmarkTimeMin.equals(""))
										{
											timeMinResult = GymUtils.parseDecimal(benchmarkTimeMin);
										}								
									
										if (benchmarkTimeSec != null && !benchmarkTimeSec.equals(""))
										{
											timeSecResult = GymUtils.parseDecimal(benchmarkTimeSec);
										}							
									
										// combine time min and time sec
										addValue = (timeMinResult * 60) + timeSecResult;

										// convert to minutes
										addValue = addValue / 60;
										
										// add the result
										calcValues.add(addValue);								
									}
								}
								else
								{
									if (criteria.equals(CARDIO_HEADER_DISTANCE) && (benchmarkDistance != null && !benchmarkDistance.equals("")))
									{
										addStringValue = benchmarkDistance;
									}
									else if (criteria.equals(CARDIO_HEADER_CALORIES) && (benchmarkCalories != null && !benchmarkCalories.equals("")))
									{
										addStringValue = benchmarkCalories;
									}
									else if (criteria.equals(CARDIO_HEADER_INCLINE) && (benchmarkIncline != null && !benchmarkIncline.equals("")))
									{
										addStringValue = benchmarkIncline;
									}									
									else if (criteria.equals(CARDIO_HEADER_INTENSITY) && (benchmarkIntensity != null && !benchmarkIntensity.equals("")))
									{
										addStringValue = benchmarkIntensity;
									}									
									else if (criteria.equals(CARDIO_HEADER_HEARTRATE) && (benchmarkHeartrate != null && !benchmarkHeartrate.equals("")))
									{
										addStringValue = benchmarkHeartrate;
									}									
									else if (criteria.equals(CARDIO_HEADER_SPEED) && (benchmarkSpeed != null && !benchmarkSpeed.equals("")))
									{
										addStringValue = benchmarkSpeed;
									}			
									else if (criteria.equals(CARDIO_HEADER_SETSLAPS) && (benchmarkSetslaps != null && !benchmarkSetslaps.equals("")))
									{
										addStringValue = benchmarkSetslaps;
									}			
									else if (criteria.equals(CARDIO_HEADER_OTHER) && (benchmarkOther != null && !benchmarkOther.equals("")))
									{
										addStringValue = benchmarkOther;
									}			
										
									if (!addStringValue.equals(""))
									{
										// add the result
										calcValues.add(GymUtils.parseDecimal(addStringValue));								
									}
								}
								
								logCardioHelpersCursor.moveToNext();
							}
						}		
					}
							
					logDateCursor.moveToNext();
				}
			}

			// set max value (for one rep, max weight, max reps and max time)
			if ((criteria.equals(CHART_WEIGHT_ONEREPMAX) || criteria.equals(CHART_WEIGHT_MAX) || criteria.equals(CHART_REPS_MAX) || criteria.equals(CHART_TIME_MAX)) && calcValues.size() > 0)
			{
				// get highest value based on the Criteria selected
				double highestCalc = GymUtils.getMaxValue(calcValues);

				// store highest calc
				highestCalcReps = GymUtils.formatDecimalTwoDigits(highestCalc);
			}
			else
			{
				// some criteria types will not use this
				highestCalcReps = "0";
			}
			
			// set average adjusted one-repmax
			if (criteria.equals(CHART_WEIGHT_AVGONEREPMAX))
			{
				// The equal-size check holds whenever both lists are filled, because they grow
				// together. For example, weights 100 and 80 with reps 5 and 7 average to 90 and 6
				// before the adjustment. With no qualifying sets, the value stays "0" from the
				// step above.
				if (calcValues.size() > 0 && calisthRepsList.size() > 0 && calcValues.size() == calisthRepsList.size())
				{
					// get average weight and reps, then the adjusted weight
					double averageLoad = GymUtils.getAverageValue(calcValues);
					double averageReps = GymUtils.getAverageValue(calisthRepsList);
				
					double adjustedWeight = GymUtils.calculateAdjustedWeight(averageLoad, averageReps);
				
					highestCalcReps = GymUtils.formatDecimalTwoDigits(adjustedWeight);
				}				
			}
			else if (!criteria.equals(CHART_WEIGHT_TOTAL) && !criteria.equals(CHART_REPS_TOTAL) && !criteria.equals(CHART_TIME_TOTAL))
			{
				// For the four max criteria, this recomputes the same maximum. For cardio criteria
				// it is the only place the value is set; for example, entries of 12.5 and 20
				// minutes show the larger, 20.
				if (calcValues.size() > 0)
				{
					// get highest value based on the Criteria selected
					// cardio not falling into the weight/reps types will use the maximum
					double highestCalc = GymUtils.getMaxValue(calcValues);
					
					// store highest calc
					highestCalcReps = GymUtils.formatDecimalTwoDigits(highestCalc);
				}					
			}
			else
			{
				// handle total reps, time, weight		
				if (calcValues.size() > 0)
				{
					// sum values
					totalRepsResult = GymUtils.getSumValue(calcValues);
					
					// set data representation
					highestCalcReps = GymUtils.formatDecimalTwoDigits(totalRepsResult);					
				}
			}
		}
		else
		{
			// no records found for benchmark
			highestCalcReps = "0";
		}	

		// set benchmark text
		benchmarkText = highestCalcReps + "/" + benchmark;

		// contains exercise title and data type
		benchmarkButton.setText(exerciseTitle);
		// onChartClick reads the button's description to decide if the exercise is cardio. It
		// reads the info view's description, which holds the resolved criteria, as the graph type.
		// onStatButtonClick passes the button's description to the popup as its tag.
		benchmarkButton.setContentDescription(exerciseType);
		benchmarkInfo.setText(benchmarkText);		
		
		// store criteria
		benchmarkInfo.setContentDescription(criteria);
		
		// add the row
		benchmarkContainer.addView(rowView);			
	}
	
	// remove a benchmark row
	final void removeBenchmarkRow(String rowName)
	{
		// this will get the benchmark exercise row to be removed
		LinearLayout benchmarkContainer = (LinearLayout) findViewById(R.id.ll_progress_benchmark_exercises_container);
	
		// Rows are matched by button text, and only the first match is removed. Breaking right
		// after removal keeps the loop from using the stale count on shifted indices.
		int childCount = benchmarkContainer.getChildCount();
	
		// go through all of the benchmark rows
		for (int i = 0; i < childCount; i++)
		{
			// get the actual row
			LinearLayout row = (LinearLayout)benchmarkContainer.getChildAt(i);
		
			Button rowBtn = (Button)row.findViewById(R.id.btn_progress_benchmark_exercise);			
		
			String contentText= rowBtn.getText().toString();
			
			if (contentText.equals(rowName))
			{
				benchmarkContainer.removeViewAt(i);
				
				// exit loop
				break;
			}
		}		
	}	
	
	// show row or not based upon user preference
	private boolean resolveRowVisible(View rowView, String metricName, String prefState)
	{
		//  0) check user preference for a visible/gone state
		//  1) without a preference use the layout visibility
		//  2) read row visibility from db 
		//  3) insert a row if a metric row is not found
		//  4) reset a stored visibility that holds neither flag
		//  5) determine final visible state

		// 0) 
		String userShowRowFlag = GymUtils.getPreferenceString(getBaseContext(), prefState);  
				
		ContentValues updateGoal;
		
		// will hold whether row should be visible
		boolean rowVisible;
		
		// 1) 100 (yes show) or -100 (no show)
		Integer layoutVisible;
		
		// The preference decides the flag only while no goal row exists for this metric. Once a
		// row holds 100 or -100, that stored flag wins over both the preference and the layout.
		// Changing the preference later has no effect on such a metric; only setMetricVisible
		// changes it.
		if (userShowRowFlag != null)
		{
			if (userShowRowFlag.equals("yes"))
			{
				layoutVisible = Progress.FLAG_YES;
			}
			else
			{
				layoutVisible = Progress.FLAG_NO;
			}
		}
		else
		{
			if (rowView.getVisibility() == View.VISIBLE)
			{
				layoutVisible = Progress.FLAG_YES;
			}
			else
			{
				layoutVisible = Progress.FLAG_NO;
			}			
		}
		
		// 2)
		boolean foundMetric = false;
		int dbId = 0;
		// A null here means there is no usable stored state: no row was found, a row was just
		// inserted, or the query failed. Step 5 then falls back to layoutVisible.
		Integer dbVisible = null;
		
		Cursor cursor = null;
		
		// read existing goal data by metric name
		try
		{
			cursor = managedQuery(Database.progressGoalUri, null, 
					"profile_identifier == ? AND metric == ?", 
					new String[] { profileId, metricName }, null);

			// populate data in cursor (should be only one)
			if (cursor != null && cursor.moveToFirst())
			{
				// record found
				foundMetric = true;
				
				// retrieve data
				dbId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				
				// stored visible/gone state
				dbVisible = cursor.getInt(cursor.getColumnIndex("visible"));
			}
			
			// 3) metric row not found - will add entry with the resolved state
			if (!foundMetric)
			{
				// new empty row
				updateGoal = new ContentValues();

				// insertable data
				updateGoal.put("profile_identifier", profileId);
				updateGoal.put("metric", metricName);
				updateGoal.put("value", "0");
				// The new row gets the resolved flag and a goal of "0". This insert is what lets
				// getGoal, setMetricValue and setMetricVisible find a row later. For this call,
				// foundMetric stays false, so the result still comes from layoutVisible.
				updateGoal.put("visible", layoutVisible);

				// add new row
				getContentResolver().insert(Database.progressGoalUri, updateGoal);
			}			
		}
		catch (Exception err)
		{
			// fail - state will follow the preference or layout
			foundMetric = false;
			// Both are reset so that a row read partway before the failure cannot drive the final
			// state.
			dbVisible = null;
		}
		
		// 4)
		if (foundMetric)
		{
			// Any stored value other than the two flags, such as 0, is overwritten with
			// layoutVisible. dbVisible keeps the old value, so step 5 still reaches the
			// layoutVisible branch for this call.
			if (dbVisible != Progress.FLAG_YES && dbVisible != Progress.FLAG_NO)
			{
				try
				{					
					// update existing metric row visibility				
					updateGoal = new ContentValues();		
		
					// uri used by update method requires the row id at the end
					Uri uriUpdate;  		
					uriUpdate = ContentUris.withAppendedId(Database.progressGoalUri, dbId);			
		
					// update data values
					updateGoal.put("visible", layoutVisible);			
					
					// update record
					getContentResolver().update(uriUpdate, updateGoal, null, null);					
				}
				catch (Exception err)
				{
					// fail			
				}
			}
		}
			
		// 5)

		// final visible state will reflect the database state, otherwise the layout state
		// or the state entered by the user (preference)
		if (dbVisible != null)
		{
			if (dbVisible == Progress.FLAG_YES)
			{
				rowVisible = true;
			}
			else if (dbVisible == Progress.FLAG_NO)
			{
				rowVisible = false;
			}
			else
			{
				// stored state holds neither flag
				
				if (layoutVisible == Progress.FLAG_YES)
				{
					rowVisible = true;
				}
				else
				{
					rowVisible = false;
				}				
			}
		}
		else
		{
			// final visible state will reflect the layout state
			if (layoutVisible == Progress.FLAG_YES)
			{
				rowVisible = true;
			}
			else
			{
				rowVisible = false;
			}
		}

		return rowVisible;
	}
	
	// this will update the user set metric visibility for a given metric row
	final void setMetricVisible(String metricName, boolean visibleState)
	{
		// Sets an existing goal row to 100 when visibleState is true and -100 when it is false.
		// When no row exists for the metric, nothing is written; rows are created by
		// resolveRowVisible during a refresh.
		try
		{
			Cursor cursor = null;
		
			int dbId = 0;
			
			// read existing goal data by metric name
			cursor = managedQuery(Database.progressGoalUri, null, 
					"profile_identifier == ? AND metric == ?", 
							new String[] { profileId, metricName }, null);

			// populate data in cursor (should be only one)
			if (cursor != null && cursor.moveToFirst())
			{
				// retrieve data
				dbId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				
				// new empty row
				ContentValues updateGoal = new ContentValues();

				// uri used by update method requires the row id at the end
				Uri uriUpdate;  		
				uriUpdate = ContentUris.withAppendedId(Database.progressGoalUri, dbId);			

				Integer visibleDbValue;
				
				if (visibleState)
				{
					visibleDbValue = Progress.FLAG_YES;
				}
				else
				{
					visibleDbValue = Progress.FLAG_NO;
				}
				
				// update data values
				updateGoal.put("visible", visibleDbValue);			
					
				// update record
				getContentResolver().update(uriUpdate, updateGoal, null, null);	
			}			
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}		
	}
	
	// this retrieves the target goal for various metric types
	private double getGoal(String metricName)
	{
		// Returns 0 when there is no row or the query throws. When several rows match, the first
		// one is used.
		Cursor cursor = null;
		
		double goal = 0;
		
		try
		{
			cursor = managedQuery(Database.progressGoalUri, null, 
					"profile_identifier == ? AND metric == ?", 
					new String[] { profileId, metricName }, null);			
			
			if (cursor != null && cursor.moveToFirst())
			{
				goal = cursor.getDouble(cursor.getColumnIndexOrThrow("value"));
			}			
		}
		catch (Exception err)
		{
			// no record - return 0.0
		}

		return goal;
	}

	/**
	 * Writes the goal text into an existing goal row only. With no row for the metric, the call
	 * silently does nothing. getGoal later reads the column with getDouble.
	 */
	final void setMetricValue(String metricName, String newValue)
	{
		try
		{
			Cursor cursor = null;
		
			int dbId = 0;
			
			// read existing goal data by metric name
			cursor = managedQuery(Database.progressGoalUri, null, 
					"profile_identifier == ? AND metric == ?", 
							new String[] { profileId, metricName }, null);

			// populate data in cursor (should be only one)
			if (cursor != null && cursor.moveToFirst())
			{
				// retrieve data
				dbId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				
				// new empty row
				ContentValues updateGoal = new ContentValues();

				// uri used by update method requires the row id at the end
				Uri uriUpdate;  		
				uriUpdate = ContentUris.withAppendedId(Database.progressGoalUri, dbId);			
				
				// update data values
				updateGoal.put("value", newValue);			
					
				// update record
				getContentResolver().update(uriUpdate, updateGoal, null, null);	
			}			
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}		
	}
		
	// click row for charting
	public void onBarClick(View v) 
	{
		// reference row
		TableRow row = (TableRow) ((CustomProgressBar)v).getParent();
	
		// This relies on the layout keeping the label button as the first child of the row that
		// holds the clicked bar.
		Button btnLabel = (Button) ((TableRow) row).getChildAt(0);
		
		// get metric/exercise name text
		String labelName = btnLabel.getText().toString();
		
		// goal values
		String valueGoal;
		String valueGoal2 = null; 
		
		// used for line chart (blood pressure)
		String graphType2;
		
		// goal unit (for custom and bodymes)
		String customUnit;		
		
		// used to retrieve unit and customeType
		String foreignKey = "";
		
		// find the event source	
		int viewId = btnLabel.getId();
				
		// item clicked initiated from Vital or Bodymes header
		switch(viewId)
		{
			case R.id.btn_progress_weight:  // Vital
		
				valueGoal = Double.toString(getGoal("goal_weight"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_vital_weight);	
				
				// set unit type
				customUnit = GymUtils.getWeightUnit(this);

				break;

			case R.id.btn_progress_bmi: // Vital
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_bmi"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_vital_bmi);				

				// set unit type
				customUnit = getString(R.string.unit_percentage);
				
				break;

			// Body fat has no stored record of its own to chart, so it shows a message and stops.
			case R.id.btn_progress_body_fat: // Vital
			{
				// body fat has no chart or specific record
				GymUtils.showToast(this, getString(R.string.progress_body_fat_no_chart));		
				return;
			}
			
			case R.id.btn_progress_pulse: // Vital
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_pulse"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_vital_pulse);					

				// set unit type
				customUnit = getString(R.string.unit_pulse);
				
				break;
				
			// Both blood pressure rows open one chart: systolic is the first series and diastolic
			// the second, each with its own goal.
			case R.id.btn_progress_systolic: // Vital
			case R.id.btn_progress_diastolic: // Vital
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_systolic"));
				valueGoal2 = Double.toString(getGoal("goal_diastolic"));
				
				// title
				labelName = getString(R.string.progress_vital_systolic);	
				graphType2 = getString(R.string.progress_vital_diastolic);

				// set unit type
				customUnit = getString(R.string.unit_blood_pressure);				
				
				break;
				
			case R.id.btn_progress_glucose: // Vital
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_glucose"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_vital_glucose);		
				
				// set unit type
				customUnit = getString(R.string.unit_glucose);				
				
				break;

			case R.id.btn_progress_neck: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_neck"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_neck);					
	
				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;
				
			case R.id.btn_progress_shoulders: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_shoulders"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_shoulders);	

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;
				
			case R.id.btn_progress_arms: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_arms"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_arms);				

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
				
				break;
				
			case R.id.btn_progress_forearms: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_forearms"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_forearms);	

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
				
				break;
				
			case R.id.btn_progress_chest: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_chest"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_chest);					

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
				
				break;
				
			case R.id.btn_progress_waist: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_waist"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_waist);	

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
				
				break;

			case R.id.btn_progress_hips: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_hips"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_hips);					

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);				
				
				break;

			case R.id.btn_progress_thighs: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_thighs"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_thighs);

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
				
				break;

			case R.id.btn_progress_calves: // Bodymes
				
				// goal values
				valueGoal = Double.toString(getGoal("goal_calves"));
				valueGoal2 = "0.0";
				
				graphType2 = null;
				
				// title
				labelName = getString(R.string.progress_bodymes_calves);	

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
				
				break;	
				
			case R.id.btn_progress_custom_bodymes: // Bodymes Custom
			case R.id.btn_progress_custom_vital: // Vital Custom
				
				Cursor customCursor = null;

				// read existing custom vital data
				try
				{
					customCursor = managedQuery(Database.progressCustomUri, null, 
							"profile_identifier == ? AND metric_name == ?", 
							new String[] { profileId, labelName }, null);
				}
				catch (Exception err)
				{
					// fail
				}

				// populate data in cursor
				if (customCursor != null && customCursor.moveToFirst())
				{
					// get the key
					foreignKey = customCursor.getString(customCursor.getColumnIndex("_id"));
					// Custom goal and unit are passed as stored text. The foreign key lets the
					// chart find the custom records; built-in metrics pass an empty key.
					valueGoal = customCursor.getString(customCursor.getColumnIndex("goal"));
					customUnit = customCursor.getString(customCursor.getColumnIndex("unit"));								
					
					// goal2 value
					valueGoal2 = "0.0";
					
					graphType2 = null;
					
				}
				else
				{
					// no key found, cannot chart
					return;
				}

				break;					
				
			// Any other button is ignored without starting the chart.
			default:
			
				// don't throw exception, return
				return;
		}
		
		/////////
		
		Bundle extras = new Bundle();
		
		// will call the line and goal chart
		Intent logGraphIntent = new Intent(v.getContext(), LineAndGoalChart.class);
		
		// data will be placed here
		extras.putString("key_foreign_key", foreignKey);
		// Built-in metrics replace the label with their localized title. Custom metrics keep the
		// button text, which is their metric_name.
		extras.putString("key_graph_type", labelName);
		extras.putString("key_graph_goal", valueGoal);	
		extras.putString("key_graph_type2", graphType2);
		extras.putString("key_graph_goal2", valueGoal2);
		extras.putString("key_graph_unit", customUnit);
		
		logGraphIntent.putExtras(extras);
		
		// make call
		startActivityForResult(logGraphIntent, 1800);					
	}	

	// inserts/updates custom rows into table
	final void loadCustomRows(String metricType)
	{		
		TableLayout customTable;
		
		int customProgressbarRes;
		int customButtonRes;
		int customRowRes;
		
		// Any metricType other than "vital" is treated as a body measurement.
		if (metricType.equals("vital"))
		{
			customTable = (TableLayout) findViewById(R.id.table_progress_vital_table_custom);
			customProgressbarRes = R.id.cpb_progress_custom_vital;
			customButtonRes = R.id.btn_progress_custom_vital;
			customRowRes = R.layout.progress_cutom_vital_row; 
		}
		else
		{
			customTable = (TableLayout) findViewById(R.id.table_progress_bodymes_table_custom);
			customProgressbarRes = R.id.cpb_progress_custom_bodymes;
			customButtonRes = R.id.btn_progress_custom_bodymes;
			customRowRes = R.layout.progress_cutom_bodymes_row;
		}
		
		// clears out all loaded rows for custom vital
		customTable.removeAllViews();
		
		// Only custom rows whose visible column equals "1" are drawn. This is a different encoding
		// from the 100/-100 flags kept in the goal table.
		Cursor customVitalCursor = managedQuery(Database.progressCustomUri, null, 
				"profile_identifier == ? AND visible == ? AND metric_type == ?", 
				new String[] { profileId, "1", metricType }, "metric_name ASC");
		
		// populate data in cursor
		if (customVitalCursor != null && customVitalCursor.moveToFirst())
		{			
			while (!customVitalCursor.isAfterLast())
			{			
				String name = customVitalCursor.getString(customVitalCursor.getColumnIndex("metric_name"));
					
				LayoutInflater inflater;

				inflater = (LayoutInflater) LayoutInflater.from(this);

				// inflate custom row layout 
				View row = inflater.inflate(customRowRes, null);

				// get custom button		
				Button customButton = (Button) row.findViewById(customButtonRes);

				customButton.setText(name);
				
				// add row
				customTable.addView(row);
				
				// find the corresponding custom progressbar
				CustomProgressBar customBar = (CustomProgressBar) row.findViewById(customProgressbarRes);
				
				// selection id used to find custom records
				Cursor customVitalCursorRecords = null;
				
				try
				{
					customVitalCursorRecords = managedQuery(Database.progressCustomRecordsUri, null, 
							"progress_fk == ?", 
							new String[] { customVitalCursor.getString(customVitalCursor.getColumnIndex("_id")) }, 
							"date ASC, time ASC");
				}
				catch (Exception err)
				{
					// fail - customBar will be set to 0 (no entry found)
				}				
				
				double currentValue = 0;

				// The last row ordered by date and then time is taken as the current value. With
				// no record, the bar shows 0.
				if (customVitalCursorRecords != null && customVitalCursorRecords.moveToLast())
				{				
					String currentValueStr = customVitalCursorRecords.getString(customVitalCursorRecords.getColumnIndex("value"));
										
					currentValue = GymUtils.parseDecimal(currentValueStr);
				}
								
				// The goal comes from the custom row itself, not from the goal table used by the
				// built-in metrics.
				double goalValue = GymUtils.parseDecimal(customVitalCursor.getString(customVitalCursor.getColumnIndex("goal")));	
									
				double maxValue = 0;
				
				// current is bigger than goal
				if (currentValue > goalValue)
				{
						// The bar's maximum is the larger of the current value and the goal, plus
						// 20%. For example, a current 75 and goal 80 give 80 + 16 = 96. When both
						// are 0, the maximum is 0.
						maxValue = currentValue;
						
						// increase range
						maxValue += (maxValue / 100) * 20;
				}
				else
				{
						maxValue = goalValue;
						
						// increase range
						maxValue += (maxValue / 100) * 20;					
				}
	
				// posting to the main view allows the UI thread to finish initialization
				RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
	
				mainView.post(new ProgressBarUpdater(this, currentValue, goalValue, customBar, maxValue));	
					
				customVitalCursor.moveToNext();						
			}
		}		
	}

	// used to animate the weight bar
	final void refreshWeightRow()
	{
	    View weightRow = findViewById(R.id.tr_progress_vital_row_weight);
	    
	    // determine visible state
	    boolean rowVisible = resolveRowVisible(weightRow, "goal_weight", "goal_weight_show");
	    
	    if(!rowVisible)
	    {
	    		weightRow.setVisibility(View.GONE);
	    }
	    else // draw visible row
	    {	    
	 		weightRow.setVisibility(View.VISIBLE);
	 		
		    // reference the weight progress bar
		    CustomProgressBar weightBar = (CustomProgressBar) findViewById(R.id.cpb_progress_weight);
				
			double weight = 0;
			
			try
			{
				Cursor weightCursor = managedQuery(Database.progressVitalWeightUri, new String[] { "weight" }, 
						"profile_identifier == ?", new String[] { profileId }, 
						"date ASC, time ASC");

				// current weight
				if (weightCursor != null && weightCursor.moveToLast())
				{			
					String weightStr = weightCursor.getString(weightCursor.getColumnIndex("weight"));

					weight = GymUtils.parseDecimal(weightStr);					
				}			
			}
			catch (Exception err)
			{
				// fail - 0 value, no record to read
			}				
			
			// holds bar's max value
			double maxValue = 0;
			
			double weightGoal = getGoal("goal_weight");
			
			// For example, a weight of 85 and a goal of 80 give a maximum of 85 + 17 = 102.
			if (weight > weightGoal)
			{
				maxValue = weight;	
				
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}
			else
			{				
				maxValue = weightGoal;	
				
				// increase range	
				maxValue += (maxValue / 100) * 20;				
			}
			
			RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);

			// runnable will animate the bar
			mainView.post(new ProgressBarValuesRunnable(this, weight, weightGoal, weightBar, maxValue));					
	    }
	}
			
	// set and color the progress bar
	final void refreshBmiRow()
	{		
	    View bmiRow = findViewById(R.id.tr_progress_vital_row_bmi);
	    
	    // determine visible state
	    boolean rowVisible = resolveRowVisible(bmiRow, "goal_bmi", "goal_bmi_show");
	    
	    if(!rowVisible)
	    {
	    	bmiRow.setVisibility(View.GONE);
	    }
	    else // draw visible row
	    {	    
	 		bmiRow.setVisibility(View.VISIBLE);
	 		
			Cursor heightCursor = null;
			double heightValue = 0;			
			
			// read the height row from the current profile
			try
			{
				heightCursor = managedQuery(Database.profileUri, 
						new String[] { "future2" }, 
						"profile_identifier == ? AND name == ?", new String[] { profileId, profileName }, null);
			}
			catch (Exception err)
			{
				return;
			}
					
			// ensure there is data
			if (heightCursor != null && heightCursor.moveToFirst())
			{
				String heightStr = heightCursor.getString(heightCursor.getColumnIndex("future2")); 
			
				// A missing or zero height returns here, leaving the row visible but posting no
				// bar update.
				heightValue = GymUtils.parseDecimal(heightStr);

				// entry exists and was successfully parsed but is 0
				if (heightValue == 0)
				{
					// height value needs to be set
					return;
				}
			}
			else
			{
				// profile height is missing - cannot calculate BMI (or row does not exist)
				return;
			}	
			
			double bmi = 0;
			
			Cursor weightCursor = null;
			
			try
			{
				weightCursor = managedQuery(Database.progressVitalWeightUri, 
						new String[] { "weight" }, 
						"profile_identifier == ?", new String[] { profileId }, 
						"date ASC, time ASC");
			}
			catch (Exception err)
			{
				// fail
			}			

			if (weightCursor != null && weightCursor.moveToLast())
			{				
				// get weight value
				String weightValueStr = weightCursor.getString(weightCursor.getColumnIndex("weight"));
				
				double weight = GymUtils.parseDecimal(weightValueStr);
				
				bmi = GymUtils.calculateBmi(this, weight, heightValue);				
			}
			
			///////////////////////////////
	
		    // reference the BMI progress bar
		    CustomProgressBar bmiBar = (CustomProgressBar) findViewById(R.id.cpb_progress_bmi);
				
			double bmiGoal = getGoal("goal_bmi");

			// holds bar's max value
			double maxValue = 0;

			// If bmi is NaN, this comparison is false, so the range comes from the goal. The error
			// flag below marks the bar.
			if (bmi > bmiGoal)
			{
				maxValue = bmi;	
				
				// increase range	
				maxValue += (maxValue / 100) * 20;					
			}
			else
			{
				maxValue = bmiGoal;	
				
				// increase range	
				maxValue += (maxValue / 100) * 20;					
			}		
		
			// With no weight record, bmi stays 0, which is not NaN, so no error is flagged.
			boolean hasBmiError = false;

			// check BMI for number/calculation errors
			if (Double.isNaN(bmi))
			{
				// was not able to calculate BMI
				hasBmiError = true;
			}	
			
			RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
			
			mainView.post(new ProgressBarErrorRunnable(this, bmi, bmiGoal, hasBmiError, bmiBar, maxValue));
	    }
	}

	// set and color the progress bar
	// body fat uses the profile height and gender and the waist, neck (and hips for women) measurements
	final void refreshBodyFatRow()
	{		
	    // Body fat needs a non-zero height, a non-empty gender, and non-zero latest waist and neck
	    // values, plus non-zero latest hips when the gender is female. Otherwise the row stays
	    // visible with no bar update. onStatButtonClick applies the same checks before offering
	    // actions.
	    View bodyFatRow = findViewById(R.id.tr_progress_vital_row_body_fat);
	    
	    // determine visible state
	    boolean rowVisible = resolveRowVisible(bodyFatRow, "goal_body_fat", "goal_body_fat_show");
	    
	    if(!rowVisible)
	    {
	    	bodyFatRow.setVisibility(View.GONE);
	    }
	    else // draw visible row
	    {	    
	 		bodyFatRow.setVisibility(View.VISIBLE);
	 		
			// get profile data 
			Cursor profileCursor = null;
			double heightValue = 0;
			String gender = null;
			
			// read the height row from the current profile
			try
			{
				profileCursor = managedQuery(Database.profileUri, 
						new String[] { "gender", "future2" }, 
						"profile_identifier == ? AND name == ?", new String[] { profileId, profileName }, null);
				
				// will always only have one row (if found)
				if (profileCursor != null && profileCursor.moveToFirst())
				{
					// get the height and gender
					String heightStr = profileCursor.getString(profileCursor.getColumnIndex("future2")); 			
					heightValue = GymUtils.parseDecimal(heightStr);

					//////////
					
					gender = profileCursor.getString(profileCursor.getColumnIndex("gender"));
				}	
				else
				{
					// profile row was not found
					return;
				}
			}
			catch (Exception err)
			{
				// fail
				return;
			}
					
			// does profile have a height (cannot be 0)
			if (heightValue != 0)
			{
				// does profile have a gender (cannot be null or empty)
				if (gender != null && !gender.equals(""))
				{
					// get user's waist measurement
					double waistValue = 0;
					
					// read latest waist measurement
					try 
					{
						Cursor vitalMeasurementCursorWaist = managedQuery(Database.progressMeasurementWaistUri, new String[] { "waist" }, 
								"profile_identifier == ?", new String[] { profileId }, 
								"date ASC, time ASC");

						if (vitalMeasurementCursorWaist != null && vitalMeasurementCursorWaist.moveToLast())
						{			
							String waistStr = vitalMeasurementCursorWaist.getString(vitalMeasurementCursorWaist.getColumnIndex("waist"));
							
							waistValue = GymUtils.parseDecimal(waistStr);
						}						
					}
					catch (Exception err)
					{
						// fail, waist value will be 0
					}
					
					// waist is required - check for error
					if (waistValue == 0)
					{
						// waist is not available (cannot be zero) - will not be able to draw row
						return;
					}
										
					//////////////////				
				
					// get user's neck measurement
					double neckValue = 0;
					
					// read latest neck measurement
					try
					{
						Cursor vitalMeasurementCursorsNeck = managedQuery(Database.progressMeasurementNeckUri, 
								new String[] { "neck" }, 
								"profile_identifier == ?", new String[] { profileId }, 
								"date ASC, time ASC");

						if (vitalMeasurementCursorsNeck != null && vitalMeasurementCursorsNeck.moveToLast())
						{			
							String neckStr = vitalMeasurementCursorsNeck.getString(vitalMeasurementCursorsNeck.getColumnIndex("neck"));
							
							 neckValue = GymUtils.parseDecimal(neckStr);
						}						
					}
					catch (Exception err)
					{
						// fail, neck value will be 0
					}	
					
					// neck is required
					if (neckValue == 0)
					{
						// neck is not available (cannot be zero) - will not be able to draw row
						return;
					}					
								
					//////////////////

					double hipsValue = 0;
	
					// hips are only used by the female formula
					if (gender.equals(getString(R.string.gender_female)))
					{						
						// read latest hips measurement
						try
						{
							Cursor vitalMeasurementCursorHips = managedQuery(Database.progressMeasurementHipsUri, 
									new String[] { "hips" }, 
									"profile_identifier == ?", new String[] { profileId }, 
									"date ASC, time ASC");

								if (vitalMeasurementCursorHips != null && vitalMeasurementCursorHips.moveToLast())
								{			
									String hipsStr = vitalMeasurementCursorHips.getString(vitalMeasurementCursorHips.getColumnIndex("hips"));
									
									hipsValue = GymUtils.parseDecimal(hipsStr);
								}							
						}
						catch (Exception err)
						{
							// fail, hips value will be 0
						}
						
						// hips are required
						if (hipsValue == 0)
						{
							// hips is not available - will not be able to draw row
							return;
						}						
					}		
					
					//////////////////////////////////
					
				    // reference the Body Fat progress bar
				    CustomProgressBar bodyFatTextBar = (CustomProgressBar) findViewById(R.id.cpb_progress_body_fat);
					
					// calculate body fat
					double bodyFat = GymUtils.calculateNavyBodyFat(GymUtils.isEnglish(this), gender.equals(getString(R.string.gender_female)), waistValue, hipsValue, neckValue, heightValue);	
					
					// hipsValue is passed as 0 for anyone who is not female, since only the female
					// formula reads it.
					double bodyFatGoal = getGoal("goal_body_fat");
				
					// holds bar's max value
					double maxValue = 0;
					
					// A NaN body fat makes this comparison false, so the range comes from the
					// goal.
					if (bodyFat > bodyFatGoal)
					{
						maxValue = bodyFat;		
						
						// increase range	
						maxValue += (maxValue / 100) * 20;					
					}
					else
					{				
						maxValue = bodyFatGoal;
						
						// increase range	
						maxValue += (maxValue / 100) * 20;					
					}		
				
					// check body fat for number/calculation errors
					boolean hasBodyFatError = false;
					
					if (Double.isNaN(bodyFat))
					{
						// was not able to calculate body fat
						hasBodyFatError = true;
					}	
					
					RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
					
					mainView.post(new ProgressErrorRunnable(this, bodyFat, bodyFatGoal, hasBodyFatError, bodyFatTextBar, maxValue));	    
				}				
			}			
	    }
	}
	
	// used to animate the pulse bar
	final void refreshPulseRow()
	{
	    View pulseRow = findViewById(R.id.tr_progress_vital_row_pulse);
	    
	    // determine visible state
	    boolean rowVisible = resolveRowVisible(pulseRow, "goal_pulse", "goal_pulse_show");
	    
	    if(!rowVisible)
	    {
	    	pulseRow.setVisibility(View.GONE);
	    }
	    else // draw visible row
	    {	    
	 		pulseRow.setVisibility(View.VISIBLE);
	 		
		    // reference the pulse progress bar
		    CustomProgressBar pulseBar = (CustomProgressBar) findViewById(R.id.cpb_progress_pulse);

			double pulse = 0;
			
			try
			{
				Cursor pulseCursor = managedQuery(Database.progressVitalPulseUri, new String[] { "pulse" }, 
						"profile_identifier == ?", new String[] { profileId }, 
						"date ASC, time ASC");

				if (pulseCursor != null && pulseCursor.moveToLast())
				{	
					String pulseStr = pulseCursor.getString(pulseCursor.getColumnIndex("pulse"));

					pulse = GymUtils.parseDecimal(pulseStr);					
				}			
			}
			catch (Exception err)
			{
				// fail - 0 value, no record to read
			}			
			
			// holds bar's max value
			double maxValue = 0;
			
			double pulseGoal = getGoal("goal_pulse");
		
			if (pulse > pulseGoal)
			{
				maxValue = pulse;
				
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}
			else
			{
				maxValue = pulseGoal;
				
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}
			
			RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
			
			// update the pulse progress bar with animation (mainView provides UI delay required for animation)
			mainView.post(new ProgressBarUpdateRunnable(this, pulse, pulseGoal, pulseBar, maxValue));					
	    }		
	}

	// used to animate the systolic bar
	final void refreshSystolicRow()
	{
	    // Systolic and diastolic share one show preference but have separate goal rows. Once both
	    // rows exist, each keeps its own stored visibility.
	    View systolicRow = findViewById(R.id.tr_progress_vital_row_systolic);
	    
	    // determine visible state
	    boolean rowVisible = resolveRowVisible(systolicRow, "goal_systolic", "goal_blood_pressure_show");
	    
	    if(!rowVisible)
	    {
	    	systolicRow.setVisibility(View.GONE);
	    }
	    else // draw visible row
	    {	    
	 		systolicRow.setVisibility(View.VISIBLE);
	 		
		    // reference the systolic progress bar
		    CustomProgressBar systolicBar = (CustomProgressBar) findViewById(R.id.cpb_progress_systolic);

			double systolic = 0;
			
			try
			{
				Cursor systolicCursor = managedQuery(Database.progressVitalPressureUri, new String[] { "systolic" }, 
						"profile_identifier == ?", new String[] { profileId }, 
						"date ASC, time ASC");

				// current systolic
				if (systolicCursor != null && systolicCursor.moveToLast())
				{			
					String systolicStr = systolicCursor.getString(systolicCursor.getColumnIndex("systolic"));

					systolic = GymUtils.parseDecimal(systolicStr);					
				}			
			}
			catch (Exception err)
			{
				// fail - 0 value, no record to read
			}						
			
			// holds bar's max value
			double maxValue = 0;

			double systolicGoal = getGoal("goal_systolic");

			if (systolic > systolicGoal)
			{
				maxValue = systolic;
				
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}
			else
			{
				maxValue = systolicGoal;
				
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}			
			
			RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
			
			mainView.post(new ProgressBarRefreshRunnable(this, systolic, systolicGoal, systolicBar, maxValue));			
	    }		
	}

	// used to animate the diastolic bar
	final void refreshDiastolicRow()
	{
	    View diastolicRow = findViewById(R.id.tr_progress_vital_row_diastolic);
	    
	    // determine visible state
	    boolean rowVisible = resolveRowVisible(diastolicRow, "goal_diastolic", "goal_blood_pressure_show");
	    
	    if(!rowVisible)
	    {
	    	diastolicRow.setVisibility(View.GONE);
	    }
	    else // draw visible row
	    {	    
	 		diastolicRow.setVisibility(View.VISIBLE);
	 		
		    // reference the diastolic progress bar
		    CustomProgressBar diastolicBar = (CustomProgressBar) findViewById(R.id.cpb_progress_diastolic);

			double diastolic = 0;
			
			try
			{
				Cursor diastolicCursor = managedQuery(Database.progressVitalPressureUri, new String[] { "diastolic" }, 
						"profile_identifier == ?", new String[] { profileId }, 
						"date ASC, time ASC");

				// current diastolic
				if (diastolicCursor != null && diastolicCursor.moveToLast())
				{			
					String diastolicStr = diastolicCursor.getString(diastolicCursor.getColumnIndex("diastolic"));
					
					diastolic = GymUtils.parseDecimal(diastolicStr);					
				}			
			}
			catch (Exception err)
			{
				// fail - 0 value, no record to read
			}				
			
			// holds bar's max value
			double maxValue = 0;
			
			double diastolicGoal = getGoal("goal_diastolic");

			if (diastolic > diastolicGoal)
			{
				maxValue = diastolic;
				
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}
			else
			{
				maxValue = diastolicGoal;
				
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}					
			
			RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
			
			mainView.post(new ProgressBarAnimateRunnable(this, diastolic, diastolicGoal, diastolicBar, maxValue));				
	    }				
	}

	// used to animate the glucose bar
	final void refreshGlucoseRow()
	{
	    View glucoseRow = findViewById(R.id.tr_progress_vital_row_glucose);
	    
	    // determine visible state
	    boolean rowVisible = resolveRowVisible(glucoseRow, "goal_glucose", "goal_glucose_show");
	    
	    if(!rowVisible)
	    {
	    	glucoseRow.setVisibility(View.GONE);
	    }
	    else // draw visible row
	    {	    
	 		glucoseRow.setVisibility(View.VISIBLE);
	 		
		    // reference the glucose progress bar
		    CustomProgressBar glucoseBar = (CustomProgressBar) findViewById(R.id.cpb_progress_glucose);
				
			double glucose = 0;
			
			try
			{
		    	Cursor glucoseCursor = managedQuery(Database.progressVitalGlucoseUri, new String[] { "glucose" }, 
		    			"profile_identifier == ?", new String[] { profileId }, 
		    			"date ASC, time ASC");

				// current glucose
				if (glucoseCursor != null && glucoseCursor.moveToLast())
				{			
					String glucoseStr = glucoseCursor.getString(glucoseCursor.getColumnIndex("glucose"));

					glucose = GymUtils.parseDecimal(glucoseStr);					
				}			
			}
			catch (Exception err)
			{
				// fail - 0 value, no record to read
			}				
			
			// holds bar's max value
			double maxValue = 0;
			
			double glucoseGoal = getGoal("goal_glucose");

			if (glucose > glucoseGoal)
			{
				maxValue = glucose;						
					
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}
			else
			{
				maxValue = glucoseGoal;			
			
				// increase range	
				maxValue += (maxValue / 100) * 20;
			}		
			
			RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
			
			mainView.post(new ProgressBarSetRunnable(this, glucose, glucoseGoal, glucoseBar, maxValue));			
	    }				
	}

	// this will update the progress bar for all body measurement buttons
	final void refreshBodymesRow(String row)
	{
		// The order of this list must match the case indices below. Rows are matched by localized
		// label text, so the labels must be distinct. A label not in the list does nothing.
		List<String> bodymesRows = new ArrayList<String>();
		bodymesRows.add(getString(R.string.progress_bodymes_neck));
		bodymesRows.add(getString(R.string.progress_bodymes_shoulders));
		bodymesRows.add(getString(R.string.progress_bodymes_arms));
		bodymesRows.add(getString(R.string.progress_bodymes_forearms));
		bodymesRows.add(getString(R.string.progress_bodymes_chest));
		bodymesRows.add(getString(R.string.progress_bodymes_waist));
		bodymesRows.add(getString(R.string.progress_bodymes_hips));
		bodymesRows.add(getString(R.string.progress_bodymes_thighs));
		bodymesRows.add(getString(R.string.progress_bodymes_calves));

		// constrain value to neck, shoulders, arms, forearms, chest, waist, hips, thighs or calves
		int optionIndex = bodymesRows.indexOf(row);

		if (-1 != optionIndex)
		{		
			// find the appropriate measurement table and column name 
			Uri measurementUri = null;
			String measurementColumn = "";
			String measurementGoal = "";
			String measurementMetric = "";
			
			// bindable layout view
			int measurementLayout = 0;
			
			// bindable progress bar view
			int measurementProgressbar = 0;			
			
			// measurementIndex will set measurement table and column values
			int measurementIndex = bodymesRows.indexOf(row);

			// The default case cannot be reached while the list keeps nine entries, because
			// indexOf returned a valid index above.
			switch(measurementIndex)
			{
				case 0:	// neck
					measurementLayout = R.id.tr_progress_bodymes_row_neck;
										
					measurementProgressbar = R.id.cpb_progress_neck;		
					measurementUri = Database.progressMeasurementNeckUri;
					measurementColumn = "neck";
					measurementGoal = "goal_neck";
					measurementMetric = "goal_neck_show";
					break;
				case 1:	// shoulder
					measurementLayout = R.id.tr_progress_bodymes_row_shoulders;					
					
					measurementProgressbar = R.id.cpb_progress_shoulders;						
					measurementUri = Database.progressMeasurementShouldersUri;
					measurementColumn = "shoulders";
					measurementGoal = "goal_shoulders";
					measurementMetric = "goal_shoulders_show";					
					
					break;
				case 2:	// arms
					measurementLayout = R.id.tr_progress_bodymes_row_arms;
					
					measurementProgressbar = R.id.cpb_progress_arms;					
					measurementUri = Database.progressMeasurementArmsUri;
					measurementColumn = "arms";
					measurementGoal = "goal_arms";
					measurementMetric = "goal_arms_show";					
					
					break;
				case 3:	// forearms
					measurementLayout = R.id.tr_progress_bodymes_row_forearms;
					
					measurementProgressbar = R.id.cpb_progress_forearms;					
					measurementUri = Database.progressMeasurementForearmsUri;
					measurementColumn = "forearms";
					measurementGoal = "goal_forearms";
					measurementMetric = "goal_forearms_show";					
					
					break;
				case 4: // chest
					measurementLayout = R.id.tr_progress_bodymes_row_chest;					
					
					measurementProgressbar = R.id.cpb_progress_chest;					
					measurementUri = Database.progressMeasurementChestUri;
					measurementColumn = "chest";
					measurementGoal = "goal_chest";
					measurementMetric = "goal_chest_show";					
					
					break;
				case 5: // waist
					measurementLayout = R.id.tr_progress_bodymes_row_waist;						
					
					measurementProgressbar = R.id.cpb_progress_waist;	
					measurementUri = Database.progressMeasurementWaistUri;
					measurementColumn = "waist";
					measurementGoal = "goal_waist";
					measurementMetric = "goal_waist_show";					
					
					break;
				case 6:  // hips
					measurementLayout = R.id.tr_progress_bodymes_row_hips;						
					
					measurementProgressbar = R.id.cpb_progress_hips;	
					measurementUri = Database.progressMeasurementHipsUri;
					measurementColumn = "hips";
					measurementGoal = "goal_hips";
					measurementMetric = "goal_hips_show";					
					
					break;
				case 7:  // thighs
					measurementLayout = R.id.tr_progress_bodymes_row_thighs;						
					
					measurementProgressbar = R.id.cpb_progress_thighs;
					measurementUri = Database.progressMeasurementThighsUri;
					measurementColumn = "thighs";
					measurementGoal = "goal_thighs";
					measurementMetric = "goal_thighs_show";					
					
					break;
				case 8: // calves
					measurementLayout = R.id.tr_progress_bodymes_row_calves;						
					
					measurementProgressbar = R.id.cpb_progress_calves;
					measurementUri = Database.progressMeasurementCalvesUri;
					measurementColumn = "calves";
					measurementGoal = "goal_calves";
					measurementMetric = "goal_calves_show";					
					
					break;
				default:
					return;
			}
			
		    // find row and bindable items
		    View measurementRow = findViewById(measurementLayout);
		    
		    // determine visible state
		    boolean rowVisible = resolveRowVisible(measurementRow, measurementGoal, measurementMetric);
		    
		    if(!rowVisible)
		    {
		    	measurementRow.setVisibility(View.GONE);
		    }
		    else // draw visible row
		    {	    
		 		measurementRow.setVisibility(View.VISIBLE);
		 		
				// reference the measurement progress bar
			    CustomProgressBar measurementBar = (CustomProgressBar) findViewById(measurementProgressbar);
					
				Cursor measurementCursor = null;
				
				double measurementVal = 0;
				
				try
				{
					measurementCursor = managedQuery(measurementUri, new String[] { measurementColumn }, 
							"profile_identifier == ?", new String[] { profileId }, 
							"date ASC, time ASC");
				}
				catch (Exception err)
				{
					// fail 
				}				

				if (measurementCursor != null && measurementCursor.moveToLast())
				{			
					String measurementValStr = measurementCursor.getString(measurementCursor.getColumnIndex(measurementColumn));
					
					measurementVal = GymUtils.parseDecimal(measurementValStr);
				}						
				
				// holds bar's max value
				double maxValue = 0;
				
				double measurementGoalVal = getGoal(measurementGoal);
	
				if (measurementVal > measurementGoalVal)
				{
					maxValue = measurementVal;	
					
					// increase range	
					maxValue += (maxValue / 100) * 20;					
				}
				else
				{
					maxValue = measurementGoalVal;
					
					// increase range	
					maxValue += (maxValue / 100) * 20;					
				}				
				
				RelativeLayout mainView = (RelativeLayout)findViewById(R.id.rl_progress_main_view);
				
				mainView.post(new ProgressBarFillRunnable(this, measurementVal, measurementGoalVal, measurementBar, maxValue));			
		    }					
		}
	}

    // edit the profile
	// called from header button
    public void onEditProfileClick(View view)
    {
		Bundle extras = new Bundle();
		
		// will call profile edit activity
		Intent editProfile = new Intent(view.getContext(), ProfileEdit.class);
		
		// data is sent via extras
		extras.putInt("key_profile_id", Integer.parseInt(profileId));
		// profileId is parsed back to the int it was built from in onCreate.
		extras.putString("key_profile_name", profileName);
		
		editProfile.putExtras(extras);
		
		// make call
        Progress.this.startActivityForResult(editProfile, 1200);
    }		
	
	// this will initialize the quickaction menu for the measurement label button (Vitals, Body Measurements and benchmark buttons)
	public void onStatButtonClick(View view)
	{
		// opens with reference to the measurement button
		String viewContent = ((Button) view).getText().toString();
		// For benchmark rows this is the exercise type set in addBenchmarkRow; it travels to the
		// popup as its tag.
		String viewTag = (String) ((Button) view).getContentDescription();
		
		int buttonViewId = view.getId();
		
		// BMI and the Body Fat buttons must have height record
		if (buttonViewId == R.id.btn_progress_bmi)
		{
	    	Cursor profileCursor = null;
	    	
			double heightValue = 0;
			
		    try
		    {
		    	// will always only have one row (if found)
		    	profileCursor = managedQuery(Database.profileUri, null, 
		    			"profile_identifier == ? AND name == ?", new String[] { profileId, profileName }, null);		    	
		    }
		    catch (Exception err)
		    {
		    	return;
		    }
			
		    if (profileCursor != null && profileCursor.moveToFirst())
		    {
		    	// get height data
		    	String heightStr = profileCursor.getString(profileCursor.getColumnIndex("future2"));  	
		   	    	
		    	// A missing profile row leaves the height at 0, which produces the same message as
		    	// an empty height.
		    	heightValue = GymUtils.parseDecimal(heightStr);
		    }
		    
		    // check for missing height			
		    if (heightValue == 0)
		    {
		    	GymUtils.showToast(Progress.this, getString(R.string.progress_bmi_height_error));
		    	return;
		    }			
		}

		// height, gender, waist and neck (and hips for women) must exist for the user
		if (buttonViewId == R.id.btn_progress_body_fat)
		{	
			Cursor profileCursor = null;
			
			String gender = null;			
			
			double heightValue = 0;
			double waistValue = 0;
			double neckValue = 0;
			double hipsValue = 0;
			
		    try
		    {
		    	profileCursor = managedQuery(Database.profileUri, new String[] { "gender", "future2" }, 
		    			"profile_identifier == ? AND name == ?", new String[] { profileId, profileName }, null);	
						
		    	String heightStr;
		    	String hipsStr;
		    	String waistStr;
		    	String neckStr;
		    	
				// will always only have one row (if found)
				if (profileCursor != null && profileCursor.moveToFirst())
				{
					// get height data
					heightStr = profileCursor.getString(profileCursor.getColumnIndex("future2"));  	
			   	    	
					heightValue = GymUtils.parseDecimal(heightStr);				
					
					// get gender type
					gender = profileCursor.getString(profileCursor.getColumnIndex("gender"));
				}
				
			    // check for missing height		
			    if (heightValue == 0)
			    {
			    	GymUtils.showToast(Progress.this, getString(R.string.progress_body_fat_missing_record_err));
			    	return;
			    }			    
			    
			    // gender is required
			    if (gender == null || gender.equals(""))
			    {
			    	GymUtils.showToast(Progress.this, getString(R.string.progress_body_fat_missing_record_err));
			    	return;
			    }
							    
			    // get user's waist measurement				    
				Cursor waistCursor = managedQuery(Database.progressMeasurementWaistUri, 
						new String[] { "waist" }, 
						"profile_identifier == ?", new String[] { profileId }, 
						"date ASC, time ASC");

				if (waistCursor != null && waistCursor.moveToLast())
				{			
					waistStr = waistCursor.getString(waistCursor.getColumnIndex("waist"));
					
					waistValue = GymUtils.parseDecimal(waistStr);
				}	
				
				// waist is required - check for error
				if (waistValue == 0)
				{
					GymUtils.showToast(Progress.this, getString(R.string.progress_body_fat_missing_record_err));
					return;
				}													    
			    
				// get user's neck measurement				    
				Cursor neckCursor = managedQuery(Database.progressMeasurementNeckUri, 
						new String[] { "neck" }, 
						"profile_identifier == ?", new String[] { profileId }, 
						"date ASC, time ASC");

				if (neckCursor != null && neckCursor.moveToLast())
				{			
					neckStr = neckCursor.getString(neckCursor.getColumnIndex("neck"));
					
					neckValue = GymUtils.parseDecimal(neckStr);
				}
				
				// neck is required - check for error
				if (neckValue == 0)
				{
					GymUtils.showToast(Progress.this, getString(R.string.progress_body_fat_missing_record_err));
					return;
				}					    
				
				// hips are only used by the female formula
				if (gender.equals(getString(R.string.gender_female)))
				{						
				    // get user's hips measurement				    
					Cursor vitalsHipsStrCursor = managedQuery(Database.progressMeasurementHipsUri, 
							new String[] { "hips" }, 
							"profile_identifier == ?", new String[] { profileId }, 
							"date ASC, time ASC");

					if (vitalsHipsStrCursor != null && vitalsHipsStrCursor.moveToLast())
					{			
						hipsStr = vitalsHipsStrCursor.getString(vitalsHipsStrCursor.getColumnIndex("hips"));
						
						hipsValue = GymUtils.parseDecimal(hipsStr);
					}
					
					// hips are required - check for error
					if (hipsValue == 0)
					{
						GymUtils.showToast(Progress.this, getString(R.string.progress_body_fat_missing_record_err));
						return;
					}						
				}							    
			}
			catch (Exception err)
			{
				// cursor loading failed
				return;
			}	
		}
		
		int[] location = new int[2];
		
		view.getLocationInWindow(location);
		
		// The popup is anchored to the button's rectangle in window coordinates. It also receives
		// the button id as text, so its listeners can tell which metric was tapped.
		Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	
		// contains measurement button's text and content					
		QuickActionPopup popup = new QuickActionPopup(Progress.this, view, rect, Integer.toString(buttonViewId), viewContent, viewTag);
		
		// update goal			
		popup.addItem(getResources().getDrawable(R.drawable.ic_menu_star),
				getString(R.string.progress_header_qa_update_goal), 
				new QuickActionAddListener(Progress.this, popup));
		
		// add value (not used on bmi, body fat and benchmark)
		if (buttonViewId != R.id.btn_progress_bmi && 
				buttonViewId != R.id.btn_progress_body_fat && 
				buttonViewId != R.id.btn_progress_benchmark_exercise)
		{
			// add date/time/and value popup
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_add),
					getString(R.string.progress_header_qa_new_record), 
					new QuickActionEditListener(Progress.this, popup));				
		}					
				
		// Only benchmark rows get the criteria choice and the exercise view action.
		if (buttonViewId == R.id.btn_progress_benchmark_exercise)
		{
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_myplaces),
					getString(R.string.progress_benchmark_qa_criteria), 
					new QuickActionCategoryListener(Progress.this, popup));			
			
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_view),
					getString(R.string.progress_header_qa_exercise), 
					new QuickActionRemoveListener(Progress.this, popup));				
		}
		
		// Custom metrics and benchmark rows have no info text, so the info action is left out for
		// them.
		if (buttonViewId != R.id.btn_progress_custom_vital && 
				buttonViewId != R.id.btn_progress_custom_bodymes &&
				buttonViewId != R.id.btn_progress_benchmark_exercise)
		{
			// info action (not used on custom metrics and benchmark)
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_info_details),
					getString(R.string.progress_header_qa_info), 
					new QuickActionDeleteListener(Progress.this, popup));
		}		

		// make visible
		popup.show();
	}
		 
	// shows the goal update dialog for the given metric button
	final void showGoalDialog(int buttonId, String buttonContent)
	{
		// metricId stays null for built-in metrics. It is set only when a benchmark or custom row
		// is found, because those goals live in their own tables.
		double metricGoal = 0;
		String metricId = null;
		
		switch (buttonId)
		{
			case R.id.btn_progress_weight:
			
				metricGoal = getGoal("goal_weight");
				
				break;
				
			case R.id.btn_progress_bmi:
			
				metricGoal = getGoal("goal_bmi");
				
				break;

			case R.id.btn_progress_body_fat:
	
				metricGoal = getGoal("goal_body_fat");
				
				break;

			case R.id.btn_progress_pulse:
				
				metricGoal = getGoal("goal_pulse");
				
				break;

			case R.id.btn_progress_systolic:
			
				metricGoal = getGoal("goal_systolic");
	
				break;

			case R.id.btn_progress_diastolic:
			
				metricGoal = getGoal("goal_diastolic");
	
				break;

			case R.id.btn_progress_glucose:
			
				metricGoal = getGoal("goal_glucose");
	
				break;
				
			case R.id.btn_progress_neck: 			
						
				metricGoal = getGoal("goal_neck");
	
				break;
				
			case R.id.btn_progress_shoulders:
			
				metricGoal = getGoal("goal_shoulders");
	
				break;
				
			case R.id.btn_progress_arms:
			
				metricGoal = getGoal("goal_arms");
				
				break;
				
			case R.id.btn_progress_forearms:			
							
				metricGoal = getGoal("goal_forearms");
	
				break;
				
			case R.id.btn_progress_chest:
			
				metricGoal = getGoal("goal_chest");
	
				break;
				
			case R.id.btn_progress_waist:			

				metricGoal = getGoal("goal_waist");
				
				break;
				
			case R.id.btn_progress_hips:
				
				metricGoal = getGoal("goal_hips");
	
				break;

			case R.id.btn_progress_thighs:
				
				metricGoal = getGoal("goal_thighs");
	
				break;

			case R.id.btn_progress_calves:
				
				metricGoal = getGoal("goal_calves");
	
				break;
						
			case R.id.btn_progress_benchmark_exercise:
				
				Cursor benchmarkCursor = null;
				
				try
				{
					// this will retrieve record
					benchmarkCursor = managedQuery(Database.progressBenchmarkUri, 
							new String[] { "_id", "goal" }, 
							"profile_identifier == ? AND title_exercise == ?", 
							new String[] { profileId, buttonContent }, "title_exercise ASC");
				}
				catch (Exception err)
				{
					// fail
				}						
		    
				// A title with no benchmark row opens the dialog with a goal of 0 and a null id.
				if (benchmarkCursor != null && benchmarkCursor.moveToFirst())
				{
					// get the benchmark goal data
					String contentGoalStr = benchmarkCursor.getString(benchmarkCursor.getColumnIndex("goal"));
					metricId = benchmarkCursor.getString(benchmarkCursor.getColumnIndex("_id"));
					metricGoal = GymUtils.parseDecimal(contentGoalStr);						
				}
				else
				{
					// metric cannot be found - goal defaults to 0
					metricId = null;
					metricGoal = 0;
				}			

				break;
				
			case R.id.btn_progress_custom_bodymes: // Bodymes Custom
			case R.id.btn_progress_custom_vital: // Vital Custom
			
			{
				Cursor customCursor = null;
				
				// read existing custom vital data
				try
				{
					customCursor = managedQuery(Database.progressCustomUri, null, 
							"profile_identifier == ? AND metric_name == ?", 
							new String[] { profileId, buttonContent }, null);
				}
				catch (Exception err)
				{
					// fail 
				}

				if (customCursor != null && customCursor.moveToFirst())
				{
					// get the custom vital goal data
					String customGoalStr = customCursor.getString(customCursor.getColumnIndex("goal"));
					metricId = customCursor.getString(customCursor.getColumnIndex("_id"));
					metricGoal = GymUtils.parseDecimal(customGoalStr);					
				}
				else
				{
					// metric cannot be found - goal defaults to 0
					metricId = null;
					metricGoal = 0;
				}
				
				break;				
			}
			
			default:
	
				return;
		}
		
		// locate the goal input layout and fields
		LayoutInflater inflater;
		
		inflater = (LayoutInflater) LayoutInflater.from(this);
		
		// inflate goal update layout 
		View pwGoal = inflater.inflate(R.layout.dialog_text_numeric_content, null);
		
		// create the add goal dialog with custom inputs
		AlertDialog.Builder buildGoal = new AlertDialog.Builder(this);
	
		buildGoal.setTitle(R.string.progress_header_qa_update_goal);
		buildGoal.setView(pwGoal);
	
		// set the pass button
		buildGoal.setPositiveButton(R.string.gen_dialog_confirm_buttontext, 
			new GoalEditClickListener(Progress.this, metricGoal, pwGoal, buttonId, metricId));
	
		// set the cancel button
		buildGoal.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new CancelClickListener(Progress.this));
			
		AlertDialog goalEditor = buildGoal.create();

		// show the dialog
		goalEditor.show();		
	}
	
	// generic dialog for all metric measurements
	final void showValueDialog(int buttonId, String buttonContent)
	{
		Uri measurementsUri = null;
		String measurementsSql = "";
		String currentValueStr = "";
		
		// will hold the unit type
		String customUnit = "";		

		// will hold the text representation of the value against the measurement type
		String measurementsColumn = "";
		
		String foreignKey = ""; 
		
		switch (buttonId)
		{
			case R.id.btn_progress_weight:
				
				measurementsUri = Database.progressVitalWeightUri;
				measurementsColumn = "weight";
				// profileId is always the decimal text of an int (see onCreate), so it is written
				// straight into the selection here.
				measurementsSql = "profile_identifier == '" + profileId + "'";
			
				customUnit = GymUtils.getWeightUnit(this);
				
				break;			

			case R.id.btn_progress_pulse:
		
				measurementsUri = Database.progressVitalPulseUri;
				measurementsColumn = "pulse";
				measurementsSql = "profile_identifier == '" + profileId + "'";
				
				// set unit type
				customUnit = getString(R.string.unit_pulse);
				
				break;		
					
			case R.id.btn_progress_systolic: // systolic to diastolic	
			case R.id.btn_progress_diastolic: // systolic to diastolic
				
			{
				// default date
				String vitalPressureDate = GymUtils.getTodayDateString();			

			    Cursor vitalPressureCursor = null;
			    
			    // read latest vital pressure data
				try
				{
					// this will retrieve record
			    	vitalPressureCursor = managedQuery(Database.progressVitalPressureUri, 
							new String[] { "systolic", "diastolic", "date" }, 
							"profile_identifier == ?", new String[] { profileId }, 
							"date ASC, time ASC");
				}
				catch (Exception err)
				{
					// fail - will be showing default values
				}					

				// text and numeric values
				String vitalPressureSystolic;
				String vitalPressureDiastolic;

				// The date of the latest record is used only when both values are present.
				// Otherwise both values show "0" and the date stays today.
				if (vitalPressureCursor != null && vitalPressureCursor.moveToLast())
				{			
					vitalPressureSystolic = vitalPressureCursor.getString(vitalPressureCursor.getColumnIndex("systolic"));	
					vitalPressureDiastolic = vitalPressureCursor.getString(vitalPressureCursor.getColumnIndex("diastolic"));
					
					// show default blood pressure
					if (vitalPressureSystolic == null || vitalPressureSystolic.equals("") ||
							vitalPressureDiastolic == null || vitalPressureDiastolic.equals(""))
					{
						vitalPressureSystolic = "0";
						vitalPressureDiastolic = "0";
					}
					else
					{
						// use existing values
						vitalPressureSystolic = vitalPressureCursor.getString(vitalPressureCursor.getColumnIndex("systolic"));				
						vitalPressureDiastolic = vitalPressureCursor.getString(vitalPressureCursor.getColumnIndex("diastolic"));						
						
						// get blood pressure date
						vitalPressureDate = vitalPressureCursor.getString(vitalPressureCursor.getColumnIndex("date"));	
					}
				}	
				else
				{
					// no record found, set default values
					vitalPressureSystolic = "0";
					vitalPressureDiastolic = "0";					
				}
					
			    // remove comma and replace with dot
			    vitalPressureSystolic = GymUtils.replaceLastCommaWithDot(vitalPressureSystolic);
			    // The last comma becomes a dot before the values are handed to the dialog.
			    vitalPressureDiastolic = GymUtils.replaceLastCommaWithDot(vitalPressureDiastolic);			    

				new DateTwoValuesDialog(Progress.this, 0, getString(R.string.progress_action_btn), 
						vitalPressureSystolic, 
						vitalPressureDiastolic, 
						vitalPressureDate, null, false,
						getString(R.string.progress_vital_systolic), getString(R.string.progress_vital_diastolic), 
						new SaveVitalRecordListener(Progress.this)).show();
				
				// return here - systolic/diastolic do not use value dialog
				return;
			}		
			
			case R.id.btn_progress_glucose:
		
				measurementsUri = Database.progressVitalGlucoseUri;
				measurementsColumn = "glucose";
				measurementsSql = "profile_identifier == '" + profileId + "'";
			
				// set unit type
				customUnit = getString(R.string.unit_glucose);
								
				break;					
						
			case R.id.btn_progress_neck: 			
		
				measurementsUri = Database.progressMeasurementNeckUri;
				measurementsColumn = "neck";
				measurementsSql = "profile_identifier == '" + profileId + "'";
			
				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
			
				break;
				
			case R.id.btn_progress_shoulders:
		
				measurementsUri = Database.progressMeasurementShouldersUri;
				measurementsColumn = "shoulders";
				measurementsSql = "profile_identifier == '" + profileId + "'";
			
				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);
			
				break;
				
			case R.id.btn_progress_arms:
			
				measurementsUri = Database.progressMeasurementArmsUri;
				measurementsColumn = "arms";
				measurementsSql = "profile_identifier == '" + profileId + "'";

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;
				
			case R.id.btn_progress_forearms:			
			
				measurementsUri = Database.progressMeasurementForearmsUri;
				measurementsColumn = "forearms";
				measurementsSql = "profile_identifier == '" + profileId + "'";
			
				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;
				
			case R.id.btn_progress_chest:
		
				measurementsUri = Database.progressMeasurementChestUri;
				measurementsColumn = "chest";
				measurementsSql = "profile_identifier == '" + profileId + "'";

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;
				
			case R.id.btn_progress_waist:			

				measurementsUri = Database.progressMeasurementWaistUri;
				measurementsColumn = "waist";
				measurementsSql = "profile_identifier == '" + profileId + "'";

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;
				
			case R.id.btn_progress_hips:
			
				measurementsUri = Database.progressMeasurementHipsUri;
				measurementsColumn = "hips";
				measurementsSql = "profile_identifier == '" + profileId + "'";

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;

			case R.id.btn_progress_thighs:

				measurementsUri = Database.progressMeasurementThighsUri;
				measurementsColumn = "thighs";
				measurementsSql = "profile_identifier == '" + profileId + "'";

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;

			case R.id.btn_progress_calves:

				measurementsUri = Database.progressMeasurementCalvesUri;
				measurementsColumn = "calves";
				measurementsSql = "profile_identifier == '" + profileId + "'";

				// set unit type
				customUnit = GymUtils.getHeightUnit(this, true, false);

				break;	
				
			case R.id.btn_progress_custom_bodymes: // Bodymes Custom
			case R.id.btn_progress_custom_vital: // Vital Custom
			
				Cursor customCursor = null;
				
				// read existing custom vital data
				try
				{
					customCursor = managedQuery(Database.progressCustomUri, null, 
							"profile_identifier == ? AND metric_name == ?", 
							new String[] { profileId, buttonContent }, null);
				}
				catch (Exception err)
				{
					// fail
				}

				if (customCursor != null && customCursor.moveToFirst())
				{
					// get the custom metric data
					foreignKey = customCursor.getString(customCursor.getColumnIndex("_id"));
					measurementsUri = Database.progressCustomRecordsUri;
					measurementsColumn = "value";
					measurementsSql = "progress_fk == '" + foreignKey + "'";
					customUnit = customCursor.getString(customCursor.getColumnIndex("unit"));
				}
				else
				{
					// metric cannot be found
					return;
				}
			
				break;				
		
			default:
			
				return;
		}
	    
	    /////////////////////////////////////////////////////////////////////
		String measurementsDate = GymUtils.getTodayDateString();
	    Cursor measurementsCursor = null;

		// read latest record
	    try 
	    {	    
			measurementsCursor = managedQuery(measurementsUri, null, 
					measurementsSql, null, 
					"date ASC, time ASC");
	    }
		catch (Exception err)
		{
			// failed
		}					    

		if (measurementsCursor != null && measurementsCursor.moveToLast())
		{	
			// get current value
			currentValueStr = measurementsCursor.getString(measurementsCursor.getColumnIndex(measurementsColumn));
			
			// An empty latest value shows "0.0" with today's date, not the record's date.
			if (currentValueStr == null || currentValueStr.equals(""))
			{
				currentValueStr = "0.0";
			}		
			else
			{
				// read the date column
				measurementsDate = measurementsCursor.getString(measurementsCursor.getColumnIndex("date"));
			}
		}
		else
		{
			// metric record not found, using default date and value
			currentValueStr = "0.0";
		}		
				
	    // remove comma and replace with dot
	    currentValueStr = GymUtils.replaceLastCommaWithDot(currentValueStr);

		// The button id and foreign key go to the save listener; the key is empty for built-in
		// metrics.
		new DateValueDialog(Progress.this, buttonId, foreignKey, 
				getString(R.string.progress_action_btn), currentValueStr, measurementsDate, null, false, 
				customUnit, new SaveMeasurementRecordListener(Progress.this)).show();	
	}

	// show info based off of given button id
	final void showMetricInfo(int buttonId, String buttonContent)
	{
		String metricInfo;

		switch (buttonId)
		{
			case R.id.btn_progress_weight:
				
				metricInfo = getString(R.string.progress_info_weight);
				
				break;
				
			case R.id.btn_progress_bmi:
				
				metricInfo = getString(R.string.progress_info_bmi);
	
				break;				

			case R.id.btn_progress_body_fat:
				
				metricInfo = getString(R.string.progress_info_body_fat);
	
				break;

			case R.id.btn_progress_pulse:
				
				metricInfo = getString(R.string.progress_info_pulse);
	
				break;	
				
			case R.id.btn_progress_systolic:
			
				metricInfo = getString(R.string.progress_info_pressure);
	
				break;
				
			case R.id.btn_progress_diastolic:
			
				metricInfo = getString(R.string.progress_info_pressure);
	
				break;				
				
			case R.id.btn_progress_glucose:
				
				metricInfo = getString(R.string.progress_info_glucose);
			
				break;						
				
            case R.id.btn_progress_neck:
            
            	metricInfo = getString(R.string.progress_info_neck);
            
            	break;

            case R.id.btn_progress_shoulders:
            
            	metricInfo = getString(R.string.progress_info_shoulders);
            
            	break;

            case R.id.btn_progress_arms:
            
            	metricInfo = getString(R.string.progress_info_arms);
            
            	break;

            case R.id.btn_progress_forearms:
            
            	metricInfo = getString(R.string.progress_info_forearms);
            
            	break;

            case R.id.btn_progress_chest:
            
            	metricInfo = getString(R.string.progress_info_chest);
            
            	break;

            case R.id.btn_progress_waist:
            
            	metricInfo = getString(R.string.progress_info_waist);
            
            	break;

            case R.id.btn_progress_hips:
            
            	metricInfo = getString(R.string.progress_info_hips);
            
            	break;

            case R.id.btn_progress_thighs:
            
            	metricInfo = getString(R.string.progress_info_thighs);
            
            	break;

            case R.id.btn_progress_calves:
            
            	metricInfo = getString(R.string.progress_info_calves);
            
            	break;				

            default:
    			return;            	
		}

		
		new AlertDialog.Builder(Progress.this)
		.setTitle(R.string.progress_vital_header_info_dialog)
		.setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
		.setMessage(metricInfo) 
		.create()
		.show();			
	}	

	// benchmark exercise header info button
	public void infoBenchmark(View view)
	{
		String thisStr = getString(R.string.progress_info_benchmark);

		new AlertDialog.Builder(Progress.this)
				.setTitle(R.string.progress_vital_header_info_dialog)
				.setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
				.setMessage(thisStr)
				.create()
				.show();		
	}
	
	// launches Exercise Display using cursor and bundle
	final void openExerciseDisplay(String contentTitle)
	{
        // Opens the first exercise with this title; nothing happens when none matches.
        Cursor cursor = managedQuery(Database.exercisesUri, 
        		null, "title_exercise == ?", 
        		new String[] { contentTitle }, null);
        
        if (cursor != null && cursor.moveToFirst())
        {
            Bundle bundle = new Bundle();  
            bundle.putInt("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
            bundle.putString("title_exercise", cursor.getString(cursor.getColumnIndex("title_exercise")));
            bundle.putString("description", cursor.getString(cursor.getColumnIndex("description")));
            bundle.putString("difficulty", cursor.getString(cursor.getColumnIndex("difficulty")));
            bundle.putString("primary1", cursor.getString(cursor.getColumnIndex("primary1")));
            bundle.putString("primary2", cursor.getString(cursor.getColumnIndex("primary2")));
            bundle.putString("secondary1", cursor.getString(cursor.getColumnIndex("secondary1")));
            bundle.putString("secondary2", cursor.getString(cursor.getColumnIndex("secondary2")));
            bundle.putString("equipment", cursor.getString(cursor.getColumnIndex("equipment")));
            bundle.putString("images", cursor.getString(cursor.getColumnIndex("images")));
            bundle.putString("custom", cursor.getString(cursor.getColumnIndex("custom")));

            bundle.putBoolean("hide_arrow_buttons", true);  

            Intent intent = new Intent(this, ExerciseDisplay.class);
            intent.putExtras(bundle);    
            
            startActivityForResult(intent, 100);                     
        }		
	}
			
	public void onSettingsClick(View view)
	{
		int[] location = new int[2];
		
		view.getLocationInWindow(location);
		
		Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
		
		// pass 0 as the first parameter for all custom vital settings button (in header)
		QuickActionPopup popup = new QuickActionPopup(Progress.this, view, rect, "0", "", "");
		
		// The listeners receive the header button's id. The new-metric and remove-metric dialogs
		// treat btn_progress_vital_settings as vitals and any other id as body measurements.
		final int viewId = view.getId();
        
		// add action
        popup.addItem(getResources().getDrawable(R.drawable.ic_menu_add),
				getString(R.string.progress_benchmark_qa_add), 
				new QuickActionPrimaryClickListener(Progress.this, viewId, popup));	
        
		// remove action
        popup.addItem(getResources().getDrawable(R.drawable.ic_menu_delete),
				getString(R.string.progress_benchmark_qa_remove), 
				new QuickActionSecondaryClickListener(Progress.this, viewId, popup));        
		
		// view action
        popup.addItem(getResources().getDrawable(R.drawable.ic_menu_view),
				getString(R.string.progress_benchmark_qa_view), 
				new QuickActionSettingsClickListener(Progress.this, viewId, popup));		
		
		// render
		popup.show();
	}
	
	// dialog for adding a custom vital or body measurement
	final void showNewMetricDialog(int buttonId)
	{
		View newMetricView = LayoutInflater.from(this).inflate(R.layout.dialog_prog_new_metric, null);
		
		EditText nameEntry = (EditText) newMetricView.findViewWithTag("edit_text_entry");
		EditText unitEntry = (EditText) newMetricView.findViewWithTag("edit_text_entry_unit");
		
		int titleRes;
		String metricType;
		
		// Any button other than the vital header creates a body measurement.
		if (buttonId == R.id.btn_progress_vital_settings)
		{
			titleRes = R.string.progress_misc_new_vital;
			metricType = "vital";
			nameEntry.setHint(R.string.progress_misc_new_vital_hint);
			unitEntry.setHint(R.string.progress_misc_new_vital_unit_hint);
		}
		else
		{
			titleRes = R.string.progress_misc_new_bodymes;
			metricType = "body_measurement";
			nameEntry.setHint(R.string.progress_misc_new_bodymes_hint);
			unitEntry.setHint(R.string.progress_misc_new_bodymes_unit_hint);
		}
		
		new AlertDialog.Builder(this)
				.setTitle(titleRes)
				.setView(newMetricView)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, 
						new AddVitalClickListener(Progress.this, nameEntry, unitEntry, metricType))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new NoOpClickListener(Progress.this))
				.create()
				.show();
	}
	
	// list of custom vitals or body measurements to remove
	final void showRemoveMetricDialog(int buttonId)
	{
		String metricType;
		
		if (buttonId == R.id.btn_progress_vital_settings)
		{
			metricType = "vital";
		}
		else
		{
			metricType = "body_measurement";
		}
		
		// Names and ids are filled together, so the list index chosen in the dialog maps to the id
		// at the same index.
		ArrayList<String> metricNames = new ArrayList<String>();
		ArrayList<Integer> metricIds = new ArrayList<Integer>();
		
		Cursor metricCursor = null;
		
		try
		{
			metricCursor = managedQuery(Database.progressCustomUri, null, 
					"profile_identifier == ? AND metric_type == ?", 
					new String[] { profileId, metricType }, null);
		}
		catch (Exception err)
		{
			// fail
		}
		
		if (metricCursor != null && metricCursor.moveToFirst())
		{
			while (!metricCursor.isAfterLast())
			{
				metricNames.add(metricCursor.getString(metricCursor.getColumnIndex("metric_name")));
				metricIds.add(metricCursor.getInt(metricCursor.getColumnIndex("_id")));
				
				metricCursor.moveToNext();
			}
			
			AlertDialog.Builder singleSelect = new AlertDialog.Builder(this);
			
			singleSelect.setTitle(getString(R.string.progress_benchmark_remove_title));
			
			singleSelect.setItems(metricNames.toArray(new String[metricNames.size()]), 
					new SingleChoiceClickListener(this, metricIds, metricNames, metricType));
			
			singleSelect.create().show();
			
			return;
		}
		
		// no custom metric to remove
		GymUtils.showToast(this, getString(R.string.progress_misc_remove_vital_err1));
	}
	
	// asks for confirmation before a custom metric is removed
	final void confirmRemoveMetric(String selectedLabel, Integer metricId, String metricName, String metricType)
	{
		View confirmView = LayoutInflater.from(this).inflate(R.layout.dialog_text_alpha_pad_content, null);
		
		((TextView) confirmView.findViewWithTag("text_view_content"))
				.setText(getString(R.string.progress_misc_remove_vital_err2_p1) + " " + metricName + " " 
						+ getString(R.string.progress_misc_remove_vital_err2_p2));
		
		new AlertDialog.Builder(this)
				.setView(confirmView)
				.setPositiveButton(R.string.gen_dialog_confirm_buttontext, 
						new DeleteEntryClickListener(this, metricId, metricType))
				.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new DismissNoOpClickListener(this))
				.create()
				.show();
	}
	
	// vital rows show/hide settings
	public void showVitalSettings()
	{
		// Items 0 to 5 are the fixed vital rows in this order; custom vitals follow from index 6.
		// The apply listener receives the items, shownIds and currentIds in that same index order.
		final ArrayList<String> items = new ArrayList<String>();

		items.add(getString(R.string.progress_vital_weight));
		items.add(getString(R.string.progress_vital_bmi));
		items.add(getString(R.string.progress_vital_body_fat));
		items.add(getString(R.string.progress_vital_pulse));
		// This single item reflects only the systolic row's visibility below.
		items.add(getString(R.string.progress_vital_blood_pressure));
		items.add(getString(R.string.progress_vital_glucose));
		
		List<Integer> customVitalsFlagsList = new ArrayList<Integer>();
		// This list runs parallel to the custom names added to items, so index i here belongs to
		// item i + 6.
		ArrayList<Integer> customVitalsIdList = new ArrayList<Integer>();
		
		// get all rows
		Cursor vitalsCursor = managedQuery(Database.progressCustomUri, null, 
			"profile_identifier == ? AND metric_type == ?", 
			new String[] { profileId, "vital" }, null);
		
		// holds custom metric name for adding to array
		String customMetricStr;
		
		// populate data in cursor
		if (vitalsCursor != null && vitalsCursor.moveToFirst())
		{
			while (!vitalsCursor.isAfterLast())
			{				
				customMetricStr = vitalsCursor.getString(vitalsCursor.getColumnIndex("metric_name"));
				// The visible column is parsed as an integer; only 1 counts as shown below. Unlike
				// loadCustomRows, hidden custom vitals are listed too, so they can be switched
				// back on.
				customVitalsFlagsList.add(Integer.parseInt(vitalsCursor.getString(vitalsCursor.getColumnIndex("visible"))));
				customVitalsIdList.add(vitalsCursor.getInt(vitalsCursor.getColumnIndex("_id")));

				// add custom metric name to items array
				items.add(customMetricStr);
				
				// move to next custom vital
				vitalsCursor.moveToNext();
			}
		}	
		
		// shownIds holds the checked state in the dialog
		// currentIds holds the state before the dialog
		final boolean[] shownIds = new boolean[items.size()];
		// currentIds keeps the state before the dialog opened. The same shownIds array is handed
		// to the dialog and both listeners.
		final boolean[] currentIds = new boolean[items.size()];
		
	    boolean visibilityMode = false;
	    
	    // Vital containers
	    TableLayout vitalTable = (TableLayout) findViewById(R.id.table_progress_vital_table);
		
		// check whether the vital rows are shown or hidden
		View weightRow = vitalTable.findViewById(R.id.tr_progress_vital_row_weight);
		
		visibilityMode = weightRow.getVisibility() == View.VISIBLE ? true : false;
		
		currentIds[0] = visibilityMode;
		shownIds[0] = currentIds[0];
		
		View bmiRow = vitalTable.findViewById(R.id.tr_progress_vital_row_bmi);
		
		visibilityMode = bmiRow.getVisibility() == View.VISIBLE ? true : false;
		
		currentIds[1] = visibilityMode;
		shownIds[1] = currentIds[1];	
		
		View bodyFatRow = vitalTable.findViewById(R.id.tr_progress_vital_row_body_fat);
		
		visibilityMode = bodyFatRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[2] = visibilityMode;
		shownIds[2] = currentIds[2];	
		
		View pulseRow = vitalTable.findViewById(R.id.tr_progress_vital_row_pulse);
		
		visibilityMode = pulseRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[3] = visibilityMode;
		shownIds[3] = currentIds[3];		
		
		View systolicRow = vitalTable.findViewById(R.id.tr_progress_vital_row_systolic);
		
		visibilityMode = systolicRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[4] = visibilityMode;
		shownIds[4] = currentIds[4];			
		
		View glucoseRow = vitalTable.findViewById(R.id.tr_progress_vital_row_glucose);
		
		visibilityMode = glucoseRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[5] = visibilityMode;
		shownIds[5] = currentIds[5];			
		
		// map custom flags to currentIds array
		for (int i = 0; i < customVitalsFlagsList.size(); i++)
		{
			visibilityMode = customVitalsFlagsList.get(i) == 1 ? true : false;

			// index starts at 6
			currentIds[i + 6] = visibilityMode;
			shownIds[i + 6] = currentIds[i + 6];
		}	

	    // open dialog
		AlertDialog.Builder selectVital = new AlertDialog.Builder(Progress.this);

		selectVital.setTitle(getString(R.string.progress_vital_header_settings));

        // set check marks
        selectVital.setMultiChoiceItems(items.toArray(new String[items.size()]), shownIds, 
				new VitalChoiceListener(Progress.this, shownIds));				
				
        // positive button (apply selected)
        selectVital.setPositiveButton(R.string.gen_dialog_ok_buttontext, 
        		new ApplyVitalChoicesClickListener(Progress.this, 
        				items, shownIds, currentIds, customVitalsIdList));		
		
		// cancel
  		selectVital.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new IgnoreClickListener(Progress.this));		

  		// show dialog
  		selectVital.create().show();				
	}	
	
	// body measurement rows show/hide settings
	public void showBodymesSettings()
	{
		// Items 0 to 8 are the fixed body measurement rows; custom ones follow from index 9,
		// mirroring showVitalSettings.
		final ArrayList<String> items = new ArrayList<String>();
		items.add(getString(R.string.progress_bodymes_neck));
		items.add(getString(R.string.progress_bodymes_shoulders));
		items.add(getString(R.string.progress_bodymes_arms));
		items.add(getString(R.string.progress_bodymes_forearms));
		items.add(getString(R.string.progress_bodymes_chest));
		items.add(getString(R.string.progress_bodymes_waist));
		items.add(getString(R.string.progress_bodymes_hips));
		items.add(getString(R.string.progress_bodymes_thighs));
		items.add(getString(R.string.progress_bodymes_calves));
		
		List<Integer> customBodymesFlagsList = new ArrayList<Integer>();
		ArrayList<Integer> customBodymesIdList = new ArrayList<Integer>();
		
		// get all rows
		Cursor vitalsCursor = managedQuery(Database.progressCustomUri, null, 
			"profile_identifier == ? AND metric_type == ?", 
			new String[] { profileId, "body_measurement" }, null);
		
		// holds custom metric name for adding to array
		String customMetricStr;
		
		// populate data in cursor
		if (vitalsCursor != null && vitalsCursor.moveToFirst())
		{
			while (!vitalsCursor.isAfterLast())
			{				
				customMetricStr = vitalsCursor.getString(vitalsCursor.getColumnIndex("metric_name"));
				customBodymesFlagsList.add(Integer.parseInt(vitalsCursor.getString(vitalsCursor.getColumnIndex("visible"))));
				customBodymesIdList.add(vitalsCursor.getInt(vitalsCursor.getColumnIndex("_id")));

				// add custom metric name to items array
				items.add(customMetricStr);
				
				// move to next custom bodymes
				vitalsCursor.moveToNext();
			}
		}	
		
		// shownIds holds the checked state in the dialog
		// currentIds holds the state before the dialog
		final boolean[] shownIds = new boolean[items.size()];
		final boolean[] currentIds = new boolean[items.size()];
		
	    boolean visibilityMode = false;
	    
	    // Bodymes containers
	    TableLayout bodymesTable = (TableLayout) findViewById(R.id.table_progress_bodymes_table);
	    
		// check whether the bodymes rows are shown or hidden
		View neckRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_neck);
		visibilityMode = neckRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[0] = visibilityMode;
		shownIds[0] = currentIds[0];
		
		View shouldersRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_shoulders);
		visibilityMode = shouldersRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[1] = visibilityMode;
		shownIds[1] = currentIds[1];	
		
		View armsRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_arms);
		visibilityMode = armsRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[2] = visibilityMode;
		shownIds[2] = currentIds[2];	
		
		View forearmsRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_forearms);
		visibilityMode = forearmsRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[3] = visibilityMode;
		shownIds[3] = currentIds[3];	
		
		View chestRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_chest);
		visibilityMode = chestRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[4] = visibilityMode;
		shownIds[4] = currentIds[4];			

		View waistRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_waist);
		visibilityMode = waistRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[5] = visibilityMode;
		shownIds[5] = currentIds[5];		

		View hipsRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_hips);
		visibilityMode = hipsRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[6] = visibilityMode;
		shownIds[6] = currentIds[6];		

		View thighsRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_thighs);
		visibilityMode = thighsRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[7] = visibilityMode;
		shownIds[7] = currentIds[7];

		View calvesRow = bodymesTable.findViewById(R.id.tr_progress_bodymes_row_calves);
		visibilityMode = calvesRow.getVisibility() == View.VISIBLE ? true : false;
		currentIds[8] = visibilityMode;
		shownIds[8] = currentIds[8];

		// map custom flags to currentIds array
		for (int i = 0; i < customBodymesFlagsList.size(); i++)
		{
			// Only a stored 1 counts as visible, the same encoding loadCustomRows filters on.
			visibilityMode = customBodymesFlagsList.get(i) == 1 ? true : false;
			
			// index starts at 9
			currentIds[i + 9] = visibilityMode;
			shownIds[i + 9] = currentIds[i + 9];
		}			

	    // open dialog
		AlertDialog.Builder selectVital = new AlertDialog.Builder(this);

		selectVital.setTitle(getString(R.string.progress_bodymes_header_settings));

        // set check marks
		selectVital.setMultiChoiceItems(items.toArray(new String[items.size()]), shownIds,
			new BodyMeasurementChoiceListener(Progress.this, shownIds));

        // positive button (apply selected)
		selectVital.setPositiveButton(R.string.gen_dialog_ok_buttontext, 
        		new ApplyBodyMeasurementChoicesClickListener(Progress.this, 
        				items, shownIds, currentIds, customBodymesIdList));		
		
		// cancel
		selectVital.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new CloseClickListener(Progress.this));		

  		// show dialog
		selectVital.create().show();		
	}
	
	// benchmark header settings button
	public void onBenchmarkSettingsClick(View view)
	{
		int[] location = new int[2];
		
		view.getLocationInWindow(location);
		
		Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
		
		// pass 0 as the first parameter for the header settings button
		QuickActionPopup popup = new QuickActionPopup(Progress.this, view, rect, "0", "", "");
		
		// add action
        popup.addItem(getResources().getDrawable(R.drawable.ic_menu_add),
				getString(R.string.progress_benchmark_qa_add), 
				new QuickActionAddClickListener(Progress.this, popup));	
        
		// remove action
        popup.addItem(getResources().getDrawable(R.drawable.ic_menu_delete),
				getString(R.string.progress_benchmark_qa_remove), 
				new QuickActionRemoveClickListener(Progress.this, popup));		
		
		// render
		popup.show();    
	}

	// opens the exercise picker to add a benchmark exercise
	final void openExercisePicker()
	{
		// add exercise to benchmark
		GymUtils.showToast(this, getString(R.string.progress_benchmark_add_exercise));
        		
        Bundle bundle = new Bundle();
        
        Intent intent = new Intent(Progress.this, HumanBody.class);
		bundle.putString("add_ex_to_benchmark", "");  		
        
		intent.putExtras(bundle);
        
        Progress.this.startActivityForResult(intent, 450);			
	}		
		
	// Called from onActivityResult
	// used for adding exercise to benchmark
	private void addBenchmarkExercise(String exerciseType, String exerciseTitle, String exerciseId)
	{
	    Cursor existingTitleCursor = null;
	    
		try
		{
			existingTitleCursor = managedQuery(Database.progressBenchmarkUri, null, 
					"profile_identifier == ? AND title_exercise == ?", 
	 		        new String[] { profileId, exerciseTitle }, null);
		}
		catch (Exception err)
		{
			// fail
		}			    
		
		// Titles are unique per profile; adding a title that already exists only shows a message.
		if (existingTitleCursor != null && existingTitleCursor.moveToFirst())
		{
			// exercise title already exists in benchmark
			GymUtils.showToast(Progress.this, getString(R.string.progress_benchmark_add_exercise_err));			
		}
		else
		{
			// add entry for benchmark exercise
			ContentValues updateBenchmark;
			updateBenchmark = new ContentValues();

			updateBenchmark.put("profile_identifier", profileId);
			// Goal and criteria are left unset; addBenchmarkRow then falls back to the preference
			// or the default criteria and a goal of "0".
			updateBenchmark.put("title_exercise", exerciseTitle);
			updateBenchmark.put("type_exercise", exerciseType);

			// add new row
			getContentResolver().insert(Database.progressBenchmarkUri, updateBenchmark);
		
			// add benchmark row without goal and criteria
			addBenchmarkRow(exerciseTitle, exerciseType, null, null);
		}		
	}
	
	// list of benchmark exercises to remove
	final void showRemoveBenchmarkDialog()
	{		
		final ArrayList<String> items = new ArrayList<String>();
		ArrayList<Integer> customBenchmarkIdList = new ArrayList<Integer>();

		// get all benchmark rows for user
		Cursor benchmarkCursor = null;
		
		try
		{
			benchmarkCursor = managedQuery(Database.progressBenchmarkUri, 
					new String[] { 
					"_id", 
					"title_exercise" 
					}, 
					"profile_identifier == ?", 
					new String[] { 
					profileId }, 
					null);
		}
		catch (Exception err)
		{
			// fail
		}
		    
		if (benchmarkCursor != null && benchmarkCursor.moveToFirst())
		{
			String exerciseTitle;
			Integer exerciseId;
			
			while (!benchmarkCursor.isAfterLast())
			{				
				exerciseTitle = benchmarkCursor.getString(benchmarkCursor.getColumnIndex("title_exercise"));
				exerciseId = benchmarkCursor.getInt(benchmarkCursor.getColumnIndex("_id"));

				// add exercise name to items array
				items.add(exerciseTitle);
				
				// store id
				customBenchmarkIdList.add(exerciseId);
				
				benchmarkCursor.moveToNext();
			}
		
			AlertDialog.Builder singleSelect = new AlertDialog.Builder(this);		

			singleSelect.setTitle(getString(R.string.progress_benchmark_remove_title));

			// single selection with standard list view (one tap)
			singleSelect.setItems(items.toArray(new String[items.size()]), 
					new ProgressDeleteListener(this, customBenchmarkIdList, items));
			
			singleSelect.create().show();   		
		}	
	}
	
	// show the cardio criteria selection dialog
	final void showCardioCriteriaDialog(String crudExercise)
	{	
		String benchmarkCriteriaStr;
		
		// choose benchmark type
		String[] options = this.getResources().getStringArray(R.array.chart_cardio_array);
		List<String> optionsList = Arrays.asList(options);
		int optionIndex;

		Integer benchmarkID;
		
		// find benchmark criteria in benchmark collection
		Cursor benchmarkCursor = managedQuery(Database.progressBenchmarkUri, null, 
				"profile_identifier == ? AND title_exercise == ?", 
				new String[] { profileId, crudExercise }, null);			
		
		if (benchmarkCursor != null && benchmarkCursor.moveToFirst())
		{
			benchmarkID = benchmarkCursor.getInt(benchmarkCursor.getColumnIndex("_id"));
			
			// contains time, distance, etc.
			benchmarkCriteriaStr = benchmarkCursor.getString(benchmarkCursor.getColumnIndex("criteria"));
			
			// no criteria stored for the exercise, select from preferences or finally set to default
			if (benchmarkCriteriaStr == null || benchmarkCriteriaStr.equals(""))
			{
				// This fallback order matches addBenchmarkRow, so the dialog marks the criteria
				// the row is actually using.
				benchmarkCriteriaStr = GymUtils.getPreferenceString(Progress.this, "goal_benchmark_cardio_criteria");
				
				if (benchmarkCriteriaStr == null)
				{
					// set default
					benchmarkCriteriaStr = getString(R.string.log_exercises_header_time_overall);
				}
			}				
			
			// locate the criteria list selection index for setting the radio button
			optionIndex = optionsList.indexOf(benchmarkCriteriaStr);			
	
			// When the criteria is not in the options array, indexOf gives -1 and the dialog opens
			// with nothing checked.
			AlertDialog.Builder singleSelect = new AlertDialog.Builder(Progress.this);
			singleSelect.setTitle(getString(R.string.progress_benchmark_criteria_cardio_title));
	
			// single selection with standard list view (one tap), sets index
			singleSelect.setSingleChoiceItems(options, optionIndex, new CriteriaSelectListener(Progress.this, benchmarkID, options));
	
			singleSelect.create().show();
		}
	}
	
	// show the criteria selection dialog
	final void showWeightCriteriaDialog(String crudExercise)
	{	
		String benchmarkCriteriaStr;	
		
		String[] options = this.getResources().getStringArray(R.array.chart_array);
		List<String> optionsList = Arrays.asList(options);
		int optionIndex;

		// holds id for update			
		Integer benchmarkID;
		
		// find benchmark criteria in benchmark collection
		Cursor benchmarkCursor = managedQuery(Database.progressBenchmarkUri, null, 
				"profile_identifier == ? AND title_exercise == ?", 
				new String[] { profileId, crudExercise }, null);			
		
		if (benchmarkCursor != null && benchmarkCursor.moveToFirst())
		{
			benchmarkID = benchmarkCursor.getInt(benchmarkCursor.getColumnIndex("_id"));
			
			benchmarkCriteriaStr = benchmarkCursor.getString(benchmarkCursor.getColumnIndex("criteria"));
			
			// no criteria stored for the exercise, select from preferences or finally set to default
			if (benchmarkCriteriaStr == null || benchmarkCriteriaStr.equals(""))
			{
				// This fallback order matches addBenchmarkRow for weight and calisthenics
				// exercises.
				benchmarkCriteriaStr = GymUtils.getPreferenceString(Progress.this, "goal_benchmark_weight_criteria");
				
				if (benchmarkCriteriaStr == null)
				{
					// set default
					benchmarkCriteriaStr = getString(R.string.chart_weight_onerepmax);
				}
			}				
			
			// locate the criteria list selection index for setting the radio button
			optionIndex = optionsList.indexOf(benchmarkCriteriaStr);			
	
			// When the criteria is not in the options array, the dialog opens with nothing
			// checked.
			AlertDialog.Builder singleSelect = new AlertDialog.Builder(Progress.this);
			singleSelect.setTitle(getString(R.string.progress_benchmark_criteria_weight_title));
	
			// single selection with standard list view (one tap), sets index
			singleSelect.setSingleChoiceItems(options, optionIndex, new CriteriaPickListener(Progress.this, benchmarkID, options));
	
			singleSelect.create().show();
		}
	}		
	
	 // opens the benchmark exercise chart
	 // called from benchmark row
	 public void onChartClick(View view)
	 {
		 // get the row that holds the button
		 LinearLayout linearBtn = (LinearLayout) ((TextView) view).getParent();
		 
		 // get exercise name text
		 Button btn = (Button) linearBtn.getChildAt(0);
		 
		 // The tapped info view's parent row must keep the exercise button as its first child.
		 final String exerciseName = btn.getText().toString();
		 
		 // This is the criteria stored on the info view by addBenchmarkRow; it is passed to the
		 // chart as the graph type.
		 final String graphType = view.getContentDescription().toString();
		 
		 final boolean isCardio = btn.getContentDescription().toString().equals(getString(R.string.muscle_cardio)) ? true : false;
			
		final Bundle extras = new Bundle();
		
		// will call the history chart activity
		final Intent benchmarkChart = new Intent(view.getContext(), LogHistoryChart.class);
		
		// data is sent via extras
		extras.putString("log_history_chart_exercise", exerciseName);
		extras.putBoolean("log_history_chart_iscardio", isCardio);
		
		if (graphType != null)
		{
			extras.putString("log_history_chart_graph_type", graphType);
		}
		
		benchmarkChart.putExtras(extras);
		
		// make call
        Progress.this.startActivityForResult(benchmarkChart, 550);
	 }

	// called from onActivityResult()
	private void setPictureFromUri(Uri inputData)
	{
        // will hold profile picture image
        Bitmap pictureBitmap = null;		
		
		// will hold picture path
		String newPictureFilePath;
		String newPictureFileName = null;
		
		try 
	    {
			// stores retrieved file path
			String storedPicturePath;
			
			// true when no uri was given and the picture at pictureUri is used
			boolean useDefaultPic = false;			
			
			// A null uri selects the picture at pictureUri; otherwise the picture comes from an
			// external source.
			if (inputData == null)
			{
				useDefaultPic = true;
			}

			if (!useDefaultPic)
			{
				// external picture
				
				// get location of external picture using URI				
				storedPicturePath = getImagePath(inputData);
				
				if (storedPicturePath != null)
				{
					// The saved copy reuses the source file's name with a .png extension.
					String fName = GymUtils.getFileNameWithoutExtension(storedPicturePath);

					if (fName != null)
					{
						// the resized image is saved as .png
						newPictureFileName = fName + ".png";	
					}
					else
					{
						// path error
						return;
					}
				}
				else
				{
					return;
				}				
					
				// use modified image size for the picture
				pictureBitmap = GymUtils.decodeSampledBitmap(Progress.this, inputData, null, 140);
				
				if (pictureBitmap == null)
				{
					// this might be a directory
					GymUtils.showToast(Progress.this, getString(R.string.progress_err_file_not_image));
					return;
				}				
			}	
			else
			{
				// picture stored at pictureUri
				
				// set name and add extension
				newPictureFileName = "PIC_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(7) + ".png";
				
				// The file at pictureUri is decoded first and deleted only after the resized
				// copy was saved. A failed decode or save keeps the original.
				pictureBitmap = GymUtils.decodeSampledBitmap(Progress.this, null, pictureUri.getEncodedPath(), 140);
				
				if (pictureBitmap == null)
				{
					// this might be a directory
					GymUtils.showToast(Progress.this, getString(R.string.progress_err_file_not_image));
					return;
				}

				// the original file is removed once the resized copy is saved
			}		

			// take the resized bitmap and save it to storage
			newPictureFilePath = GymUtils.saveBitmapAsPng(pictureBitmap, getProfilePictureDir(), newPictureFileName);
			
			// The path is stored and the image replaced only after the save succeeded; otherwise
			// the old picture and path stay.
			if (newPictureFilePath != null)
			{
				// remove the original file
				if (useDefaultPic)
				{
					GymUtils.deleteFile(pictureUri.getEncodedPath());
				}
				
				// register the saved file with the media scanner
				GymUtils.scanMediaFile(Progress.this, newPictureFilePath, null);		
				
				// update UI image
				ImageView ppImage = (ImageView) findViewById(R.id.rl_progress_personal_picture);
				
				ppImage.setImageBitmap(pictureBitmap);

				// store the image path
				saveProfilePicturePath(newPictureFilePath);				
			}
			else
			{
				GymUtils.showToast(Progress.this, getString(R.string.progress_err_sd_card));
			}
	    }
		catch(Exception err)
		{
			// import error - expected path or external access denied
		}			
	}
	
	// choose the profile picture source
	public void onPictureClick(View view)
	{
		String[] options = getResources().getStringArray(R.array.profile_pic_array);
		
		AlertDialog.Builder alertImport = new AlertDialog.Builder(Progress.this);
		
		alertImport.setTitle(getString(R.string.profile_pic_selection_title));
		
		alertImport.setItems(options, new ProfilePictureSourceListener(this, options))
		.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new NoOpDialogListener(Progress.this));			
			
		alertImport.create().show();				
	}	
	
	// share progress screenshot button
	public void onScreenshotClick(View view)
	{
		// get a bitmap from screenshot
	    ScrollView recordsBody = (ScrollView) findViewById(R.id.sv_progress_scroller);
	    
	    // The whole scroll view is captured, saved to the temporary directory, then shared through
	    // a file uri.
	    Bitmap screenShot = GymUtils.captureView(Progress.this, recordsBody);	    
	    
	    String fileName = "PROGRESS_" + 
    		GymUtils.getTodayCompactDate() + "_" + 
    		GymUtils.randomAlphanumeric(4) + 
    		".png";
	    
	    String newFilePath = GymUtils.getTmpDirectory();
	    
	    // save file to sdcard temporarily
	    String result = GymUtils.saveBitmapAsPng(screenShot, newFilePath, fileName);
	    
	    if(result != null)
	    {
	    	// get the desired file for sharing
	    	Uri fileUri = Uri.fromFile(new File(result));
	    	
	    	// use share intent to send image and message
	    	GymUtils.shareImage(this, getString(R.string.progress_share_screenshot), fileUri);
	    }
	    else
	    {
	    	String mssg = "";
	    	
	    	if (fileName != null && newFilePath != null)
	    	{
	    		mssg = newFilePath + fileName;
	    	}
	    	
	    	// The attempted path is appended to the message when the save fails.
	    	GymUtils.showToast(Progress.this, getString(R.string.progress_err_sd_card) + " " + mssg);
	    }	    
	}	
	
	// save the profile picture path to db
	final void saveProfilePicturePath(String picturePath)
	{
	    // This matches by profile_identifier alone, unlike the header query that also matches the
	    // name. When several rows match, the last one is updated.
	    Cursor profileCursor = managedQuery(Database.profileUri, 
	    		new String[] { "_id" }, 
	    		"profile_identifier == ?", 
	    		new String[] { profileId }, null);
	    
	    ContentValues updateProfile;
	    Uri uriUpdate;  
	    
	    if (profileCursor != null && profileCursor.moveToLast())
	    {
			int profileItemID = profileCursor.getInt(profileCursor.getColumnIndex("_id"));	    	
	    	
	    	// used in uri	(row to be updated)	
	        uriUpdate = ContentUris.withAppendedId(Database.profileUri, profileItemID);	  
	        
	        // row contains values to be updated
	        updateProfile = new ContentValues();
			
	        // save path for file		
	        updateProfile.put("future1", picturePath);
	  				
	        // update record
	        getContentResolver().update(uriUpdate, updateProfile, null, null);	 			
	    }	    
	}
	
	/**
	 * The path ends with a separator, so a file name can be appended directly.
	 */
	final String getProfilePictureDir()
	{
		// gets profile picture directory
		String brasarexDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			 + File.separator + "BrasaRexData" + File.separator
			 + "profile" + File.separator;		
		
		return brasarexDirPath;
	}
	
	// used to retrieve the file path when picture is loaded from gallery
	private String getImagePath(Uri uri) 
	{
        String result = null;
        
		// Reads the "_data" column of the picked item. Returns null when the query yields no row.
		Cursor cursor = managedQuery(uri, new String[] { "_data" }, null, null, null);

		if (cursor != null && cursor.moveToFirst()) 
		{
			int idx = cursor.getColumnIndex("_data");
			
			result = cursor.getString(idx);			
		} 
		
        return result;
    }		

	// called from onActivityResult()
	private void showPictureFile(ImageView imageView, String path)
	{
		// get picture via path
		File imageFile = new File(path);
	
		// A path to a missing file leaves the image unchanged.
		if (imageFile.exists()) 
		{
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			imageView.setImageBitmap(bitmap);
		}
	}	
	    
	// called by OS, results from other Activity
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // return to home
		if (resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex"))
		{
            // This is checked before the request code, so any child that returns the "Brasarex"
            // extra also closes this screen. That passes the request back down the stack.
            // onHomeClick does not use its view.
            onHomeClick(new View(this));
		}
        // refresh profile after editing
		else if (resultCode == RESULT_OK && requestCode == 1200)
		{
			// Reloads the header after editing. Fields whose new value is empty keep their old
			// text (see loadProfileHeader). The header is found by name, which the edit may change.
			profileName = GymUtils.getCurrentProfile(getBaseContext()).getName();
			loadProfileHeader();
		}
		// set picture URI - results from external source
        else if (resultCode == RESULT_OK && data != null && requestCode == 1400)
        {			 		                     
        	try
			{
        		// process image and save to dir         	
		        setPictureFromUri(data.getData());						
			}
			catch (Exception err)
			{
				// exception handled in setPictureFromUri()
			}         	
        }
		// picture stored at pictureUri
		else if (resultCode == RESULT_OK && requestCode == 1500)
		{	
	    	// Request 1500 means the picture was written to pictureUri, which must be set before
	    	// that activity starts.
	    	setPictureFromUri((Uri) null);	    	
		}
		// picture file result
		else if (resultCode == RESULT_OK && data != null && requestCode == 1600)
		{			
			// key holds full file path
			if (data.hasExtra("key_file"))
			{			
				String filePath = data.getStringExtra("key_file");
				
				// save picture path to db
				saveProfilePicturePath(filePath);
				
				// place image
				ImageView ppImage = (ImageView) findViewById(R.id.rl_progress_personal_picture);					
				
				// The path is stored before display. A path to a missing file is saved but leaves
				// the image unchanged.
				showPictureFile(ppImage, filePath);
			}
		}
		// picture file canceled
		else if (resultCode == RESULT_CANCELED && data == null && requestCode == 1600)
		{		
			// reload the header
			loadProfileHeader();
		}
		// add benchmark exercise
		else if (requestCode == 450 && resultCode == RESULT_OK && data != null && data.hasExtra("key_exercise_name"))
		{
			// entry exercise name and id
			String exerciseName = data.getStringExtra("key_exercise_name");
			String exerciseId = data.getStringExtra("key_exercise_id");
			String exerciseType = data.getStringExtra("key_exercise_type");
			
			// sets/adds the benchmark exercise and benchmark rows
			addBenchmarkExercise(exerciseType, exerciseName, exerciseId); 
		}         
    }    
        
	/**
	 * Returns the same "Brasarex" marker to the caller, so each screen in the chain closes in turn.
	 */
	public void onHomeClick(View view)
	{
        Intent upIntent = new Intent();
        upIntent.putExtra("Brasarex", "Brasarex");

        setResult(RESULT_OK, upIntent);

        finish();
	}	
}
