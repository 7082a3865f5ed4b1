package com.brasarex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasarex.R;
import com.brasarex.GymUtils;

import java.util.Locale;

/**
 * Class for handling the BMI tool
 */
public class ToolBMI extends Activity {

    // BMI score scale marks for adults (older than 20)
    private static final double[] bmiCategoryThresholds = {18.5, 25, 30, 35, 40};

    // BMI score scale marks for boys, indexed by age in years (ages 2 to 20; rows 0 and 1 are unused).
    // The first two values of each row are the low and high end of the healthy range.
    private static final double[][] maleBmiTable = {
            {0.0, 0.0, 0.0, 0.0, 0.0},                                   //0
            {0.0, 0.0, 0.0, 0.0, 0.0},                                   //1
            {14.71929, 18.11955, 18.56111, 19.2789, 19.79194},          //2
            {14.32851, 17.32627, 17.68022, 18.23842, 18.62449},         //3
            {14.03296, 16.92501, 17.27661, 17.83614, 18.22694},         //4
            {13.83855, 16.84076, 17.25344, 17.93893, 18.44112},         //5
            {13.73624, 17.01418, 17.52335, 18.41421, 19.10882},         //6
            {13.72113, 17.40122, 18.02183, 19.15236, 20.08052},         //7
            {13.79575, 17.95575, 18.69225, 20.06793, 21.23532},         //8
            {13.96212, 18.63222, 19.48149, 21.08893, 22.47666},         //9
            {14.21866, 19.39041, 20.3427, 22.15409, 23.72696},          //10
            {14.56001, 20.19667, 21.23679, 23.21358, 24.9263},          //11
            {14.97745, 21.02386, 22.1329, 24.22985, 26.03234},          //12
            {15.45918, 21.85104, 23.00842, 25.17811, 27.02054},         //13
            {15.99065, 22.66325, 23.84887, 26.04662, 27.88441},         //14
            {16.55481, 23.45117, 24.64778, 26.83688, 28.63575},         //15
            {17.1325, 24.21087, 25.40668, 27.56393, 29.30493},          //16
            {17.70284, 24.94362, 26.13515, 28.25676, 29.94097},         //17
            {18.24349, 25.65601, 26.8512, 28.95862, 30.6114},           //18
            {18.73019, 26.36054, 27.58159, 29.72674, 31.40152},         //19
            {19.1354, 27.07645, 28.36174, 30.63106, 32.41344}           //20
    };

    // BMI score scale marks for girls, indexed by age in years (ages 2 to 20; rows 0 and 1 are unused).
    // The first two values of each row are the low and high end of the healthy range.
    private static final double[][] femaleBmiTable = {
            {0.0, 0.0, 0.0, 0.0, 0.0},                                   //0
            {0.0, 0.0, 0.0, 0.0, 0.0},                                   //1
            {14.38019, 17.97371, 18.39526, 19.05824, 19.51534},         //2
            {14.00209, 17.16634, 17.58019, 18.25475, 18.73838},         //3
            {13.71472, 16.80058, 17.25417, 18.02851, 18.61441},         //4
            {13.52091, 16.80197, 17.32657, 18.25738, 18.99615},         //5
            {13.42587, 17.09974, 17.71678, 18.83778, 19.75462},         //6
            {13.43276, 17.62557, 18.34873, 19.67794, 20.78075},         //7
            {13.5405, 18.31718, 19.15262, 20.69525, 21.98126},          //8
            {13.74413, 19.11937, 20.06647, 21.81725, 23.27714},         //9
            {14.03535, 19.984, 21.03669, 22.98258, 24.60333},           //10
            {14.4029, 20.86984, 22.01829, 24.14141, 25.90868},          //11
            {14.83262, 21.74263, 22.97493, 25.25564, 27.15596},         //12
            {15.30749, 22.57506, 23.87895, 26.2988, 28.32185},          //13
            {15.80753, 23.34689, 24.71141, 27.25597, 29.39686},         //14
            {16.30974, 24.04503, 25.46204, 28.12369, 30.3852},          //15
            {16.78787, 24.66372, 26.12945, 28.90981, 31.30462},         //16
            {17.21234, 25.20482, 26.72125, 29.6335, 32.18603},          //17
            {17.55015, 25.67786, 27.25433, 30.32554, 33.07324},         //18
            {17.76515, 26.09993, 27.75502, 31.0288, 34.023},            //19
            {17.81856, 26.49502, 28.25888, 31.79903, 35.10556}          //20
    };

    // The spinners for choosing height and weight units
    private Spinner heightUnitSpinner;
    private Spinner weightUnitSpinner;

    // The labels of the BMI score scale
    private TextView scaleMark1;
    private TextView scaleMark2;
    private TextView scaleMark3;
    private TextView scaleMark4;
    private TextView scaleMark5;

    // Score number text view
    private TextView scoreView;
    // Score label under number
    private TextView scoreLabel;
    // 'Great Score!' label, displayed if in healthy range
    private TextView scoreGreatView;
    // The score on the callout on the BMI scale. Used to get the size of the text box for placement of the callout.
    private TextView scoreCalloutView;
    // Ideal weight label and units next to the ideal weight label
    private TextView idealView;
    TextView idealUnitView;

    // Inputs for age, weight, and height
    private EditText ageInput;
    EditText weightInput;
    EditText cmInput;
    EditText feetInput;
    EditText inchesInput;
    LinearLayout feetInchesContainer;

    // The boy and girl images to click for the gender
    private ImageView boyImage;
    private ImageView girlImage;

    // The spacer whose width sets the horizontal position of the score callout
    private View spacerView;
    // The LinearLayout parent widget of the score scale
    private LinearLayout widgetParent;

    // Executed on entry into the BMI activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_bmi_alt);
        // The volume keys adjust the media stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Get the spinners for height and weight units
        heightUnitSpinner = (Spinner) findViewById(R.id.sp_height_unit);
        weightUnitSpinner = (Spinner) findViewById(R.id.sp_weight_unit);

        // Get views for score scale, score callout on scale, and ideal weight
        scaleMark1 = (TextView) findViewById(R.id.tool_bmi_scale_mark1);
        scaleMark2 = (TextView) findViewById(R.id.tool_bmi_scale_mark2);
        scaleMark3 = (TextView) findViewById(R.id.tool_bmi_scale_mark3);
        scaleMark4 = (TextView) findViewById(R.id.tool_bmi_scale_mark4);
        scaleMark5 = (TextView) findViewById(R.id.tool_bmi_scale_mark5);
        scoreView = (TextView) findViewById(R.id.tv_tool_bmi_score);
        scoreLabel = (TextView) findViewById(R.id.tv_tool_bmi_score_label);
        scoreGreatView = (TextView) findViewById(R.id.tv_tool_bmi_score_great);
        scoreCalloutView = (TextView) findViewById(R.id.tv_tool_bmi_score_callout);
        idealView = (TextView) findViewById(R.id.tv_tool_bmi_ideal);
        idealUnitView = (TextView) findViewById(R.id.tv_tool_bmi_ideal_unit);

        // Get inputs for age, weight, and height
        ageInput = (EditText) findViewById(R.id.et_tool_bmi_age);
        weightInput = (EditText) findViewById(R.id.et_tool_bmi_weight);
        feetInchesContainer = (LinearLayout) findViewById(R.id.ll_tool_bmi_height_feet_in_container);
        feetInput = (EditText) findViewById(R.id.et_tool_bmi_height_feet);
        inchesInput = (EditText) findViewById(R.id.et_tool_bmi_height_inches);
        cmInput = (EditText) findViewById(R.id.et_tool_bmi_height_cm);

        // Get the boy and girl images, the parent widget for the score scale, and the spacer before the score callout
        boyImage = (ImageView) findViewById(R.id.iv_tool_bmi_boy);
        girlImage = (ImageView) findViewById(R.id.iv_tool_bmi_girl);
        widgetParent = (LinearLayout) findViewById(R.id.ll_tool_bmi_widget_parent);
        spacerView = findViewById(R.id.v_tool_bmi_widget_spacer);

        // Get the special BMI font and apply to all score scale and score callout labels
        Typeface bmiFont = Typeface.createFromAsset(getAssets(), "fonts/helveticaltstdbold.ttf");
        scoreCalloutView.setTypeface(bmiFont);
        scaleMark1.setTypeface(bmiFont);
        scaleMark2.setTypeface(bmiFont);
        scaleMark3.setTypeface(bmiFont);
        scaleMark4.setTypeface(bmiFont);
        scaleMark5.setTypeface(bmiFont);

        // Set default gender, if not already
        String gender = GymUtils.getPreferenceString(this, "tool_bmi_gender");
        // The default is saved, not just used, so that onHumanClick and recalculate later find a
        // stored gender.
        if ((gender == null) || gender.equals("")) {
            gender = "male";
            GymUtils.setPreferenceString(this, "tool_bmi_gender", gender);
        }
        if (gender.equals("male")) {
            boyImage.setBackgroundResource(R.drawable.tool_bmi_boy_pressed);
            girlImage.setBackgroundResource(R.drawable.tool_bmi_girl_normal);
        } else {
            boyImage.setBackgroundResource(R.drawable.tool_bmi_boy_normal);
            girlImage.setBackgroundResource(R.drawable.tool_bmi_girl_pressed);
        }

        // Set and remember weight unit, if default
        String weightUnitLb = getString(R.string.unit_lb);
        String weightUnitKg = getString(R.string.unit_kg);
        String weightUnit = GymUtils.getPreferenceString(this, "tool_bmi_weight_unit");
        if ((weightUnit == null) || weightUnit.equals("")) {
            weightUnit = weightUnitLb;
            GymUtils.setPreferenceString(this, "tool_bmi_weight_unit", weightUnit);
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_bmi);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.add(weightUnitLb.toUpperCase(Locale.getDefault()));
        spinnerAdapter.add(weightUnitKg.toUpperCase(Locale.getDefault()));
        weightUnitSpinner.setAdapter(spinnerAdapter);
        // The stored unit is upper-cased with the default locale to match the adapter entries,
        // which were upper-cased the same way.
        weightUnitSpinner.setSelection(spinnerAdapter.getPosition(weightUnit.toUpperCase(Locale.getDefault())));
        weightUnitSpinner.setOnItemSelectedListener(new BmiWeightUnitListener(this));

        // Set the ideal weight label unit using the weight unit
        idealUnitView.setText(weightUnit.toUpperCase(Locale.getDefault()));

        // Set and remember height unit, if default
        String heightUnit = GymUtils.getPreferenceString(this, "tool_bmi_height_unit");
        String heightEnglish = getString(R.string.units_english);
        if ((heightUnit == null) || heightUnit.equals("")) {
            heightUnit = heightEnglish;
            GymUtils.setPreferenceString(this, "tool_bmi_height_unit", heightUnit);
        }

        ArrayAdapter<String> heightSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_bmi);
        heightSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightSpinnerAdapter.add(getString(R.string.tool_bmi_label_ftin));
        heightSpinnerAdapter.add(getString(R.string.tool_bmi_label_cm));
        heightUnitSpinner.setAdapter(heightSpinnerAdapter);
        if (heightUnit.equals(heightEnglish)) {
            heightUnitSpinner.setSelection(0);
            feetInchesContainer.setVisibility(View.VISIBLE);
            cmInput.setVisibility(View.GONE);
        } else {
            heightUnitSpinner.setSelection(1);
        }
        heightUnitSpinner.setOnItemSelectedListener(new BmiHeightUnitListener(this));

        // Set the previously stored height if available. It is saved either as space-separated feet and inches,
        // or simply as centimeters. Also set the equivalent value in the other unit.
        String height = GymUtils.getPreferenceString(this, "tool_bmi_height");
        // Example: a stored "5 10" fills the feet and inch boxes and gives 70 inches, shown as 178
        // in the centimetre box. A stored "178" goes the other way and fills the feet and inch
        // boxes from the rounded inch count.
        if ((height) != null && !height.equals("")) {
            String[] parts = height.split(" ");
            if (parts.length == 2) {
                feetInput.setText(parts[0]);
                inchesInput.setText(parts[1]);
                double heightInInches = Double.parseDouble(parts[0]) * 12 + Double.parseDouble(parts[1]);
                // Only a positive height fills the other unit's field; otherwise that field stays
                // as the layout left it.
                if (heightInInches > 0) {
                    double heightCentimeters = GymUtils.inchesToCm(heightInInches);
                    cmInput.setText(Integer.toString((int) Math.round(heightCentimeters)));
                }
            } else {
                cmInput.setText(height);
                double centimeters = GymUtils.parseDecimal(height);
                if (centimeters > 0) {
                    double inches = GymUtils.cmToInches(centimeters);
                    int[] dimensions = GymUtils.splitInches((int) Math.round(inches));
                    feetInput.setText(Integer.toString(dimensions[0]));
                    inchesInput.setText(Integer.toString(dimensions[1]));
                }
            }
        }

        // Set the previously stored age if available
        String age = GymUtils.getPreferenceString(this, "tool_bmi_age");
        if ((age != null) && !age.equals("")) {
            ageInput.setText(age);
        }

        // Set listener for any input
        InputWatcher inputWatcher = new InputWatcher(this);
        weightInput.addTextChangedListener(inputWatcher);
        ageInput.addTextChangedListener(inputWatcher);
        feetInput.addTextChangedListener(inputWatcher);
        inchesInput.addTextChangedListener(inputWatcher);
        cmInput.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void onSaveInstanceState(Bundle icicle) {
    }

    /**
     * Button listener for when height unit toggle is pressed
     */
    public void onHeightToggleClick(View view) {
    }

    /**
     * Button listener for when weight unit toggle is pressed
     */
    public void onWeightToggleClick(View view) {
    }

    /**
     * Calculate and set the score and ideal weight
     */
    final void recalculate() {
        double weight;
        // These act as flags: 1 means the value is metric, and 0 means pounds or inches.
        int metricHeight = 0, metricWeight = 0;
        Editable weightContent = weightInput.getText();
        if (weightContent != null) {
            weight = GymUtils.parseDecimal(weightContent.toString());
        } else {
            weight = 0;
        }
        // Do nothing if weight less than 18
        if (weight < 18) return;
        String weightUnit = GymUtils.getPreferenceString(this, "tool_bmi_weight_unit");
        // Anything other than the kilogram string, including no stored value, is treated as
        // pounds.
        if (weightUnit != null && weightUnit.equals(getString(R.string.unit_kg))) {
            metricWeight = 1;
        }

        // Get user age, do nothing if no age or less than 2 years old
        int age = 0;
        Editable ageContent = ageInput.getText();
        if (ageContent != null) {
            age = (int) Math.round(GymUtils.parseDecimal(ageContent.toString()));
        }
        // Rows 0 and 1 of the age tables hold only zeros, so ages under 2 must never reach the
        // table lookup. Age is rounded first, so 1.5 counts as 2.
        if (age < 2) {
            return;
        } else {
            // The age is stored only once it has passed the check above.
            GymUtils.setPreferenceString(this, "tool_bmi_age", ageContent.toString());
        }

        double heightDouble = 0.0;
        Editable heightContent;
        // The visible height field decides whether the height is read as centimetres or as feet
        // and inches.
        if (cmInput.getVisibility() == View.VISIBLE) {
            heightContent = cmInput.getText();
            if (heightContent != null) {
                metricHeight = 1;
                String heightText = heightContent.toString();
                heightDouble = GymUtils.parseDecimal(heightText);
                // The height is stored before the minimum-height check, so a value too small to
                // score is still remembered.
                GymUtils.setPreferenceString(this, "tool_bmi_height", heightText);
            } else {
                return;
            }
        } else if (feetInchesContainer.getVisibility() == View.VISIBLE) {
            Editable feetContent = feetInput.getText();
            Editable inchesContent = inchesInput.getText();
            if (feetContent != null && inchesContent != null) {
                double feet = GymUtils.parseDecimal(feetContent.toString());
                double inches = GymUtils.parseDecimal(inchesContent.toString());
                heightDouble = feet * 12 + inches;
                // Feet and inches are stored separated by a single space. onCreate splits on that
                // space and treats anything that does not give exactly two parts as centimetres.
                GymUtils.setPreferenceString(this, "tool_bmi_height", GymUtils.formatDecimalOneDigit(feet) + " " + (GymUtils.formatDecimalOneDigit(inches)));
            } else {
                return;
            }
        } else {
            return;
        }

        // This check runs before any unit conversion, so the limit of 18 applies to whichever unit
        // was typed, centimetres or inches.
        if (heightDouble < 18) return;
        double bmi;
        // Calculating BMI requires weight input in kg, height input in m - convert as necessary
        if (metricHeight != 0 && metricWeight != 0) {
            // Height is in centimetres here, so it is divided by 100 to get metres. Example: 70 kg
            // at 175 cm gives 70 / 3.0625, about 22.9.
            bmi = weight / ((heightDouble / 100) * (heightDouble / 100));
        } else if (metricHeight == 0 && metricWeight == 0) {
            // The factor 703 converts pounds per square inch to kilograms per square metre.
            // Example: 150 lb at 68 in gives 150 / 4624 * 703, about 22.8.
            bmi = (weight / (heightDouble * heightDouble)) * 703;
        } else if (metricHeight == 0 && metricWeight != 0) {
            // heightDouble is overwritten rather than copied. The ideal weight below picks its
            // formula from the weight unit alone, and it expects centimetres with kilograms and
            // inches with pounds.
            heightDouble = GymUtils.inchesToCm(heightDouble);
            bmi = weight / ((heightDouble / 100) * (heightDouble / 100));
        } else if (metricHeight != 0 && metricWeight == 0) {
            // This is the same rule in reverse: with pounds, the ideal-weight formula expects
            // heightDouble in inches.
            heightDouble = GymUtils.cmToInches(heightDouble);
            bmi = (weight / (heightDouble * heightDouble)) * 703;
        } else {
            return; // Shouldn't happen
        }

        if (bmi <= 0) return;

        // Find the row associated with the age.
        double[] ageBmiRow;

        // Set low and high end of the healthy BMI range
        double lowestHealthyWeight, highestHealthyWeight;

        // If age is above 20, it's 18.5, 25, 30, 35, and 40
        if (age > 20) {
            lowestHealthyWeight = 18.5;
            highestHealthyWeight = 25;
            ageBmiRow = bmiCategoryThresholds;
        } else { // if age <= 20, use the row for the age and gender
            String gender = GymUtils.getPreferenceString(this, "tool_bmi_gender");
            // Any stored gender other than "male" selects the girls' table. onCreate stores "male"
            // when no gender is set.
            if (gender.equals("male")) {
                lowestHealthyWeight = maleBmiTable[age][0];
                highestHealthyWeight = maleBmiTable[age][1];
                ageBmiRow = maleBmiTable[age];
            } else {
                lowestHealthyWeight = femaleBmiTable[age][0];
                highestHealthyWeight = femaleBmiTable[age][1];
                ageBmiRow = femaleBmiTable[age];
            }
        }

        // Calculate ideal weight from the healthy BMI range
        double minimumWeight, maximumWeight;
        // The healthy BMI range is turned back into a weight in the user's unit. Example: an adult
        // at 175 cm gives 3.0625 * 18.5 and 3.0625 * 25, shown as "57-77". At 68 in with pounds,
        // it gives 4624 * 18.5 / 703 and 4624 * 25 / 703, shown as "122-164".
        if (metricWeight != 0) {
            minimumWeight = ((heightDouble / 100) * (heightDouble / 100)) * lowestHealthyWeight;
            maximumWeight = ((heightDouble / 100) * (heightDouble / 100)) * highestHealthyWeight;
        } else {
            minimumWeight = (heightDouble * heightDouble * lowestHealthyWeight) / 703;
            maximumWeight = (heightDouble * heightDouble * highestHealthyWeight) / 703;
        }

        String scoreString = GymUtils.formatDecimalOneDigit(bmi);
        // Sets the score
        scoreView.setText(scoreString);
        // Sets the score word
        scoreLabel.setText(getString(R.string.tool_bmi_label_score));
        // Sets the score on scale callout
        scoreCalloutView.setText(scoreString);
        // Sets the ideal weight
        idealView.setText(Integer.toString((int) Math.round(minimumWeight)) + "-" + Integer.toString((int)Math.round(maximumWeight)));

        // Sets the scale mark labels
        setScaleMarks(ageBmiRow);
        // Places the indicator above the scale showing the score position and displays 'Great Score!' if appropriate (in healthy range)
        if (placeIndicator(ageBmiRow, bmi)) {
            scoreGreatView.setVisibility(View.VISIBLE);
        } else {
            scoreGreatView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the score scale labels according to the given row
     * @param percentiles An array of values representing the delimiters of the score scale
     */
    private void setScaleMarks(double[] percentiles) {
        // The row must hold at least five values. The adult thresholds and every age-table row
        // hold exactly five.
        scaleMark1.setText(GymUtils.formatDecimalOneDigit(percentiles[0]));
        scaleMark2.setText(GymUtils.formatDecimalOneDigit(percentiles[1]));
        scaleMark3.setText(GymUtils.formatDecimalOneDigit(percentiles[2]));
        scaleMark4.setText(GymUtils.formatDecimalOneDigit(percentiles[3]));
        scaleMark5.setText(GymUtils.formatDecimalOneDigit(percentiles[4]));
    }

    /**
     * Determines the position of the callout representing the placement of the score on the scale
     * @param percentiles An array of values representing the delimiters of the score scale
     * @param bmi The user's current BMI
     * @return True if BMI falls within healthy range, false otherwise
     */
    private boolean placeIndicator(double[] percentiles, double bmi) {
        // Each zone is 1/6 of the parent widget width
        int zoneWidth = widgetParent.getWidth() / 6;
        int calloutWidth = scoreCalloutView.getWidth();
        int zone;
        int leftSpacer;

        // Six zones delimited by the five scale marks
        if (bmi < percentiles[0]) {
            zone = 0; // Zone 0 (below the healthy range)
        } else if (bmi >= percentiles[0] && bmi < percentiles[1]) {
            zone = 1; // Zone 1 (healthy)
        } else if (bmi >= percentiles[1] && bmi < percentiles[2]) {
            zone = 2; // Zone 2
        } else if (bmi >= percentiles[2] && bmi < percentiles[3]) {
            zone = 3; // Zone 3
        } else if (bmi >= percentiles[3] && bmi < percentiles[4]) {
            zone = 4; // Zone 4
        } else {
            zone = 5; // Zone 5
        }

        // Zones 0 and 5 have no second mark to interpolate against, so the callout is pinned to
        // the left edge of the zone. That is 0 px for zone 0 and five zone widths for zone 5.
        if (zone == 0 || zone == 5) {
            leftSpacer = zoneWidth * zone;
        } else {
            // Zone z runs from percentiles[z - 1] to percentiles[z] and is drawn starting at
            // zoneWidth * z. The BMI's fraction of the way through the zone maps to the same
            // fraction of zoneWidth. Example: the adult marks 18.5 and 25 with a BMI of 21.75 put
            // it 50% through zone 1. With a 600 px parent, zoneWidth is 100, so the callout centre
            // sits at 150 px.
            double percentileRange = percentiles[zone] - percentiles[zone - 1];
            double percentileRangePortion = percentileRange / 100;
            double aboveZonePercentile = bmi - percentiles[zone - 1];
            double percentBelowZonePercentile = aboveZonePercentile / percentileRangePortion;
            double percentBelowNextZone = percentBelowZonePercentile / 100;
            double pixelsBelowHigherZone =  zoneWidth * percentBelowNextZone;
            int basePosition = zoneWidth * zone;
            double pixelsFromBaseToBmi = basePosition + pixelsBelowHigherZone;
            // Half the callout width is subtracted so the callout is centred on the BMI position.
            // With a 40 px callout, the spacer in the example above becomes 130 px.
            double halfCalloutWidth = calloutWidth / (double) 2;
            leftSpacer = (int) Math.round(pixelsFromBaseToBmi - halfCalloutWidth);
        }
        ViewGroup.LayoutParams params2 = spacerView.getLayoutParams();
        params2.width = leftSpacer;


        // Zone 1 lies between the first two marks. These are the low and high end of the healthy
        // range in both the age tables and the adult thresholds.
        if (zone == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Button listener for boy and girl images. Both buttons act as radio buttons that when one is pressed the other is not.
     */
    public void onHumanClick(View view) {
        int viewId = view.getId();
        String gender = GymUtils.getPreferenceString(this, "tool_bmi_gender");
        // Without a stored gender, the click is ignored and no recalculation happens.
        if ((gender == null) || gender.equals("")) {
            return;
        }

        // Only a click on the gender not already selected changes the images and the preference.
        // The score is recalculated either way.
        if ((viewId == R.id.iv_tool_bmi_boy) && gender.equals("female")) {
            boyImage.setBackgroundResource(R.drawable.tool_bmi_boy_pressed);
            girlImage.setBackgroundResource(R.drawable.tool_bmi_girl_normal);
            GymUtils.setPreferenceString(this, "tool_bmi_gender", "male");
        } else if ((viewId == R.id.iv_tool_bmi_girl) && gender.equals("male")) {
            boyImage.setBackgroundResource(R.drawable.tool_bmi_boy_normal);
            girlImage.setBackgroundResource(R.drawable.tool_bmi_girl_pressed);
            GymUtils.setPreferenceString(this, "tool_bmi_gender", "female");
        }
        recalculate();
    }

    /**
     * Button listener for "about" button. Displays an alert dialog.
     */
    public void onAboutClick(View view) {
        SpannableString description = new SpannableString(getString(R.string.tool_bmi_description));
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon_launcher_windflo)
                .setTitle(R.string.tools_tool_bmi)
                .setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
                .setMessage(description)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // A child activity returning the "Brasarex" extra makes this activity return the same
            // result and finish. This passes the request to go home on to its own caller.
            if (intent != null && intent.hasExtra("Brasarex")) {
                onHomeClick(new View(this));
            }
        }
    }

    /**
     * Button listener for "home" button. Returns a result asking the caller to go home and finishes.
     */
    public void onHomeClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("Brasarex", "Brasarex");
        setResult(RESULT_OK, intent);
        finish();
    }
}
