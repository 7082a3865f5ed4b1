package com.brasarex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

/**
 * This activity shows the general set of preferences which is available in the menu options.
 */
public class Preferences extends PreferenceActivity
{
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferences);
        setContentView(R.layout.preferences_main);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // These keys must exist in the preferences resource, since the results of findPreference
        // are used without a check.
        findPreference(getString(R.string.prefs_general_category_image_manager_key)).setOnPreferenceClickListener(new PreferencesImageManagerClickListener(this));
        findPreference(getString(R.string.prefs_general_category_database_manager_key)).setOnPreferenceClickListener(new PreferencesBackupClickListener(this));
        findPreference(getString(R.string.prefs_misc_category_customequip_key)).setOnPreferenceClickListener(new PreferencesEquipmentClickListener(this));
    }


    /**
     * Makes sure the custom timer setting is an integer from 0 up to but not including 1000.
     * Otherwise the setting is reset to its default.
     */
    private void validateTimerSetting()
    {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;


        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // The timer is stored as a string, so it is checked by parsing, and a missing value falls
        // back to the default. The valid range is 0 to 999: "1000", "-1" and "abc" all fail, which
        // resets the value to the default and shows a toast.
        if (!isIntInRange(prefs.getString(getString(R.string.prefs_log_category_customtimer_key), getString(R.string.prefs_log_category_customtimer_default)), 0, 1000))
        {
            GymUtils.showToast(this, getString(R.string.routine_log_err_timer_setting_bad));
            editor = prefs.edit();
            editor.putString(getString(R.string.prefs_log_category_customtimer_key), getString(R.string.prefs_log_category_customtimer_default));
            // commit writes synchronously, so the reset is stored before the activity finishes.
            editor.commit();
        }
    }


    /**
     * Determines whether an integer is within the specified range.
     *
     * @param value - The value to check as an integer string.
     * @param lowerBound - lower bound value to compare.
     * @param upperBound - upper bound value to compare.
     * @return True if the value is numeric and in the range described.
     */
    private boolean isIntInRange(String value, int lowerBound, int upperBound)
    {
        boolean result;

        // isInteger is tested first and && short-circuits, so parseInt below never throws. The
        // upper bound is exclusive and the lower bound inclusive.
        result = (   isInteger(value)
                && Integer.parseInt(value) < upperBound
                && Integer.parseInt(value) >= lowerBound);

        return result;
    }


    /**
     * Determines whether a string is an integer.
     *
     * @param value - The string to try and parse as an integer.
     * @return True if able to convert to an integer.
     */
    public boolean isInteger(String value)
    {
        boolean result;
        result = false;

        try
        {
            // Null, empty and whitespace-padded strings throw NumberFormatException here and give
            // false.
            Integer.parseInt(value);
            result = true;
        }
        catch (NumberFormatException e)
        {
        }

        return result;
    }


    /**
     * This method handles hardware key events. Pressing the back button validates the timer
     * setting and finishes the activity; other keys go to the super class' handler.
     *
     * @param keyCode - The integer code corresponding to the key that was pressed.
     * @param event - The object encoding information about the key-press event.
     * @return True if the event was consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed;

        consumed = false;
        // Back is taken over so that the timer is validated before leaving; a repeat count of 0
        // makes a held key act once. No result is set on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            validateTimerSetting();
            finish();
            consumed = true;
        }
        else
        {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }


    /**
     * This handles the intent which comes back from a subactivity. If it asks to go home, that
     * request is passed back up the chain.
     *
     * @param requestCode - code merely informing us what happened.
     * @param resultCode - result code after potentially showing some dialog.
     * @param data - the data that came back with this intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex"))
        {
            onHomeClick(new View(this));
        }
    }


    /**
     * This method handles the 'quit' event when the user clicks 'Home' button in the upper left
     * of the activity. The timer setting is validated, a result asking to go home is set and the
     * activity is finished.
     *
     * @param v - The view object associated with this event.
     */
    public void onHomeClick(View v)
    {
        Intent intent;
        
        // The home path validates too, so the setting is checked however the screen is left.
        validateTimerSetting();
        intent = new Intent();
        intent.putExtra("Brasarex", "Brasarex");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
