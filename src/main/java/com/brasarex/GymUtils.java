/*
 * Static helpers for a fitness-logging Android app: date and time text, muscle and weekday
 * lookups, file and image storage, decimal parsing and formatting, preference access,
 * body-measurement maths and sharing. The class holds no mutable state. All persistent values live
 * in the default SharedPreferences and in a BrasaRexData folder on external storage. Dates move as
 * "yyyy-MM-dd" strings: formatDate and getTodayDateKey build them, and parseDate splits them back
 * for the label builders and the age calculation. Months are zero-based on both sides, matching
 * Calendar.MONTH. Many methods swallow exceptions and return null, false, -1 or 0, so callers must
 * test return values rather than catch errors.
 */
package com.brasarex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class GymUtils {
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK values (SUNDAY is 1 through SATURDAY 7), so slot 0 and slots
	 * 8 and 9 stay 0 and the array is ten long rather than seven.
	 */
	private static final int[] dayAbbreviationIds = buildDayAbbreviationIds();
	
	/**
	 * Together with the date key below, this holds a per-day download counter; see
	 * incrementImageDownloadCount for how a new day resets it.
	 */
	private static final String PREFS_STATUS_IMAGES_DOWNLOADED_COUNT_KEY = "status_images_downloaded_count";
	private static final String PREFS_STATUS_IMAGES_DOWNLOADED_DATE_KEY = "status_images_downloaded_date";
	/**
	 * Name and identifier are always written together by saveCurrentProfile, and getCurrentProfile
	 * only trusts them when both keys exist.
	 */
	private static final String PREFS_CURRENT_PROFILE_NAME = "current_profile_name";
	private static final String PREFS_CURRENT_PROFILE_IDENTIFIER = "current_profile_identifier";
	
	
	// Date and Time related functions

	public static String getTodayCompactDate() {
		// Builds today's date as "yyyyMMdd" with no separators, used in generated file names such
		// as those in shareViewAsImage.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		return GymUtils.formatCompactDate(year, month, day);
	}
	
	public static String getTodayDateString() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		return GymUtils.formatDate(year, month, day);
	}
	
	/**
	 * Takes a zero-based month, as Calendar returns it, and adds one before printing; month 0, day
	 * 5 gives "-01-05" after the year. The result is the "yyyy-MM-dd" form that parseDate reads
	 * back.
	 */
	public static String formatDate(int year, int month, int day) {
		
		String sYear = Integer.toString(year);
		
		String sMonth = "";
		// Manual zero padding keeps the string a fixed width, so dates compare and sort as text.
		if ((month + 1) < 10) {
			sMonth = "0" + Integer.toString(month + 1);
		}
		else {
			sMonth = Integer.toString(month + 1);
		}
		
		String sDay = "";
		if (day < 10) {
			sDay = "0" + Integer.toString(day);
		}
		else {
			sDay = Integer.toString(day);
		}
		
		return sYear + "-" + sMonth + "-" + sDay;
	}
	
	/**
	 * Same padding rules as formatDate but with the parts run together; month 11 and day 31 give
	 * "1231" after the year.
	 */
	public static String formatCompactDate(int year, int month, int day) {
		
		String sYear = Integer.toString(year);
		
		String sMonth = "";
		if ((month + 1) < 10) {
			sMonth = "0" + Integer.toString(month + 1);
		}
		else {
			sMonth = Integer.toString(month + 1);
		}
		
		String sDay = "";
		if (day < 10) {
			sDay = "0" + Integer.toString(day);
		}
		else {
			sDay = Integer.toString(day);
		}
		
		return sYear + sMonth + sDay;
	}
	
	/**
	 * Expects exactly "yyyy-MM-dd"; fewer than three dash-separated parts throws
	 * ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException. A middle part of
	 * "03" becomes month 2 in the result, so the array is {year, zero-based month, day}.
	 */
	public static int[] parseDate(String date) {
		String[] dateBits = date.split("-");
		
		int year = 0;
		year = Integer.parseInt(dateBits[0]);
		
		int month = 0;
		// Only one leading zero is stripped; "03" becomes "3" before parsing.
		if (dateBits[1].charAt(0) == '0') { //Zero padded
			month = Integer.parseInt(dateBits[1].substring(1));
		}
		else {
			month = Integer.parseInt(dateBits[1]);
		}
		
		int day = 0;
		if (dateBits[2].charAt(0) == '0') { //Zero padded
			day = Integer.parseInt(dateBits[2].substring(1));
		}
		else {
			day = Integer.parseInt(dateBits[2]);
		}
		
		int[] bits = new int[3];
		bits[0] = year;
		bits[1] = month-1; //To be consistent with Calendar.MONTH and others who use zero-indexing months
		bits[2] = day;
		
		return bits;
	}
	
	/**
	 * Compares year, then zero-based month, then day against the device's current local date, so
	 * the month argument must use the same zero-based scale as parseDate output. Today itself
	 * counts as not future.
	 */
	public static boolean isFutureDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		
		boolean isFuture = false;
		if (year > c.get(Calendar.YEAR)) {
			isFuture = true;
		}
		else if (year < c.get(Calendar.YEAR)) {
			isFuture = false;
		}
		else {
			//Years are equal, check months
			if (month > c.get(Calendar.MONTH)) {
				isFuture = true;
			}
			else if (month < c.get(Calendar.MONTH)){
				isFuture = false;
			}
			else {
				//Same month, check days
				if (day > c.get(Calendar.DAY_OF_MONTH)) {
					isFuture = true;
				}
				else if (day < c.get(Calendar.DAY_OF_MONTH)) {
					isFuture = false;
				}
				else {
					//Same day, not future
					isFuture = false;
				}
			}
		}
		
		return isFuture;
	}
	
	/**
	 * Produces a label like the short month name, a space and the unpadded day, e.g. month index 2
	 * and day 7 give the short March text followed by " 7". The month name comes from string
	 * resources, so the label follows the device language.
	 */
	public static String getShortDateLabel(Context context, String date) {
		String label = "";
		
		int[] dateBits = parseDate(date);
		
		//Get day of the month first
		int day = dateBits[2];
		
		//Get the month name
		int month = dateBits[1];
		switch (month) {
		case 0:
			label = label + context.getString(R.string.month_january_short);
			break;
		case 1:
			label = label + context.getString(R.string.month_february_short);
			break;
		case 2:
			label = label + context.getString(R.string.month_march_short);
			break;
		case 3:
			label = label + context.getString(R.string.month_april_short);
			break;
		case 4:
			label = label + context.getString(R.string.month_may_short);
			break;
		case 5:
			label = label + context.getString(R.string.month_june_short);
			break;
		case 6:
			label = label + context.getString(R.string.month_july_short);
			break;
		case 7:
			label = label + context.getString(R.string.month_august_short);
			break;
		case 8:
			label = label + context.getString(R.string.month_september_short);
			break;
		case 9:
			label = label + context.getString(R.string.month_october_short);
			break;
		case 10:
			label = label + context.getString(R.string.month_november_short);
			break;
		case 11:
			label = label + context.getString(R.string.month_december_short);
			break;
		// Only reachable if parseDate yields a month outside 0..11, such as from a "-13-" month
		// part.
		default:
			label = label + context.getString(R.string.none);
		}
		
		label = label + " " + Integer.toString(day);
		
		return label;
	}
	
	/**
	 * Produces "full month name day, year", e.g. month index 0, day 9 gives the January text
	 * followed by " 9, " and the year.
	 */
	public static String getLongDateLabel(Context context, String date) {
		String label = "";
		
		int[] dateBits = parseDate(date);
		
		//Get the year first
		int year = dateBits[0];
		
		//Then get the month name
		int month = dateBits[1];
		switch (month) {
		case 0:
			label = label + context.getString(R.string.month_january);
			break;
		case 1:
			label = label + context.getString(R.string.month_february);
			break;
		case 2:
			label = label + context.getString(R.string.month_march);
			break;
		case 3:
			label = label + context.getString(R.string.month_april);
			break;
		case 4:
			label = label + context.getString(R.string.month_may);
			break;
		case 5:
			label = label + context.getString(R.string.month_june);
			break;
		case 6:
			label = label + context.getString(R.string.month_july);
			break;
		case 7:
			label = label + context.getString(R.string.month_august);
			break;
		case 8:
			label = label + context.getString(R.string.month_september);
			break;
		case 9:
			label = label + context.getString(R.string.month_october);
			break;
		case 10:
			label = label + context.getString(R.string.month_november);
			break;
		case 11:
			label = label + context.getString(R.string.month_december);
			break;
		default:
			label = label + context.getString(R.string.none);
		}
		
		//Finally, get day of the month
		int day = dateBits[2];
		
		label = label + " " + Integer.toString(day) + ", " + Integer.toString(year);
		
		return label;
	}
	
	/**
	 * Seconds since local midnight from the current wall clock; 13:05:30 gives 13*3600 + 5*60 + 30
	 * = 47130.
	 */
	public static int getCurrentTimeSeconds() {
		Time t = new Time();
		t.setToNow();
		
		return t.hour * 60 * 60 + t.minute * 60 + t.second;
	}
	
	/**
	 * Takes a count of seconds as text and returns "HH:MM:SS" with each part padded to at least
	 * two digits; "3725" gives 1 hour, 2 minutes and 5 seconds, so "01:02:05". Hours are not
	 * capped at 23, so 100 hours prints as "100:00:00". Non-numeric input throws
	 * NumberFormatException.
	 */
	public static String formatSecondsAsTime(String seconds) {
		int secondsLeft = Integer.parseInt(seconds);
		
		
		int hours = 0;
		if (secondsLeft >= 60 * 60) {
			hours = secondsLeft / (60 * 60);
			secondsLeft = secondsLeft % (60 * 60);
		}
		
		int minutes = 0;
		if (secondsLeft >= 60) {
			minutes = secondsLeft / 60;
			secondsLeft = secondsLeft % 60;
		}
		
		String sHours = "";
		if (hours > 9) {
			sHours = Integer.toString(hours);
		}
		else {
			sHours = "0" + Integer.toString(hours);
		}
		
		String sMinutes = "";
		if (minutes > 9) {
			sMinutes = Integer.toString(minutes);
		}
		else {
			sMinutes = "0" + Integer.toString(minutes);
		}
		
		String sSeconds = "";
		if (secondsLeft > 9) {
			sSeconds = Integer.toString(secondsLeft);
		}
		else {
			sSeconds = "0" + Integer.toString(secondsLeft);
		}
		
		
		return sHours + ":" + sMinutes + ":" + sSeconds;
	}
	
	/**
	 * Reverses formatSecondsAsTime: "01:02:05" gives 3600 + 120 + 5 = 3725. Needs three
	 * colon-separated integer parts or it throws.
	 */
	public static int parseTimeToSeconds(String time) {
		String[] timeBits = time.split(":");
		int hours = Integer.parseInt(timeBits[0]);
		int minutes = Integer.parseInt(timeBits[1]);
		int seconds = Integer.parseInt(timeBits[2]);
		
		return hours * 3600 + minutes * 60 + seconds;
	}
	
	/**
	 * Takes a millisecond time and converts it into a human-readable time somewhat like the format returned by formatSecondsAsTime, but with milliseconds.
	 * It will fit the milliseconds into one-tenth of a second, so dont expect completely accurate millisecond values.
	 * @param milliseconds
	 * @return
	 */
	public static String formatMillisAsTime(long milliseconds) {
		// Peels off whole hours, minutes and seconds in turn with division and remainder, leaving
		// millisLeft below 1000 for the tenths step.
		long millisLeft = milliseconds;
		
		int hours = 0;
		if (millisLeft >= 60 * 60 * 1000) {
			hours = (int) (millisLeft / (60 * 60 * 1000));
			millisLeft = millisLeft % (60 * 60 * 1000);
		}
		
		int minutes = 0;
		if (millisLeft >= 60 * 1000) {
			minutes = (int) (millisLeft / (60 * 1000));
			millisLeft = millisLeft % (60 * 1000);
		}
		
		int seconds = 0;
		if (millisLeft >= 1000) {
			seconds = (int) (millisLeft / 1000);
			millisLeft = millisLeft % 1000;
		}
		
		// Integer division drops the remaining milliseconds below a tenth: 3725450 ms leaves 450
		// ms, which gives tenths 4 and the final text "1:02:05.4".
		int tenths = (int) millisLeft / 100;
		
		// Both branches leave hours unpadded, so hours print as one digit below ten, which is the
		// one-digit hour width that isValidTime accepts.
		String sHours = "";
		if (hours > 9) {
			sHours = Integer.toString(hours);
		}
		else {
			sHours = Integer.toString(hours);
		}
		
		String sMinutes = "";
		if (minutes > 9) {
			sMinutes = Integer.toString(minutes);
		}
		else {
			sMinutes = "0" + Integer.toString(minutes);
		}
		
		String sSeconds = "";
		if (seconds > 9) {
			sSeconds = Integer.toString(seconds);
		}
		else {
			sSeconds = "0" + Integer.toString(seconds);
		}
		
		String sTenths = "";
		sTenths = Integer.toString(tenths);
		
		return sHours + ":" + sMinutes + ":" + sSeconds + "." + sTenths;
	}
	
	/**
	 * Take a time in formatMillisAsTime() human-readable format, and turn it into a millisecond number.
	 * @param time
	 * @return
	 */
	public static long parseTimeToMillis(String time) {
		// The third part is split again on the dot for seconds and tenths; "1:02:05.4" gives
		// 3600000 + 120000 + 5000 + 400 = 3725400 ms. Input with no dot throws
		// ArrayIndexOutOfBoundsException.
		String[] timeBits = time.split(":");
		long hours = Long.parseLong(timeBits[0]);
		long minutes = Long.parseLong(timeBits[1]);
		long seconds = Long.parseLong(timeBits[2].split("\\.")[0]);
		long tenths = Long.parseLong(timeBits[2].split("\\.")[1]);
		
		return hours * 3600000L + minutes * 60000L + seconds * 1000L + tenths * 100L;
	}
	
	/**
	 * Validate that a given time string is a valid format for use in the formatMillisAsTime() format for time.
	 * @param time
	 * @return
	 */
	public static boolean isValidTime(String time) {
		// Accepts only the exact shape "H:MM:SS.T": one hour digit, two minute digits, two second
		// digits and one tenths digit. "1:02:05.4" passes; "10:02:05.4" and "1:2:05.4" fail on
		// length. Range is not checked, so "1:75:99.9" is accepted.
		boolean valid = false;
		String[] timeBits = time.split(":");
		if (timeBits.length == 3) {
			String hours = timeBits[0];
			String minutes = timeBits[1];
			String secondsAndTenths = timeBits[2];
			String[] secondsAndTenthsBits = secondsAndTenths.split("\\.");
			
			if (secondsAndTenthsBits.length == 2) {
				String seconds = secondsAndTenthsBits[0];
				String tenths = secondsAndTenthsBits[1];
				
				//We've split them up, now just need to check that each is in a valid format.
				if (hours.length() == 1
						&& isInteger(hours)
						&& minutes.length() == 2
						&& isInteger(minutes)
						&& seconds.length() == 2
						&& isInteger(seconds)
						&& tenths.length() == 1
						&& isInteger(tenths)) {
					
					valid = true;
				}
			}
		}
		
		return valid;
	}
	
	// Calendar-related functions
	
	private static int[] buildDayAbbreviationIds() {
		// Fills positions 1 to 7 so a Calendar.DAY_OF_WEEK value can be used as the index
		// directly.
		int[] ids = new int[10];
		
		ids[1] = R.string.day_abbreviated_sunday;
		ids[2] = R.string.day_abbreviated_monday;
		ids[3] = R.string.day_abbreviated_tuesday;
		ids[4] = R.string.day_abbreviated_wednesday;
		ids[5] = R.string.day_abbreviated_thursday;
		ids[6] = R.string.day_abbreviated_friday;
		ids[7] = R.string.day_abbreviated_saturday;
		
		return ids;
	}
	
	
	// Muscle grouping-related functions
	
	public static int getMuscleThumbResId(String muscle, Context c, boolean useLargeImage) {
		// Chooses a drawable by comparing the muscle name against localized string resources, so
		// the name must be in the same language as the current resources. Null and unmatched names
		// fall back to the cardio image in the chosen size.
		int resId = R.drawable.muscle_thumb_cardio_large;
		if (useLargeImage) {
			// In this large-image branch an unmatched name keeps the initial cardio default,
			// because there is no final else.
			if (muscle == null) {
				resId = R.drawable.muscle_thumb_cardio_large;
			}
			else if (muscle.contentEquals(c.getString(R.string.muscle_abs))) {
				resId = R.drawable.muscle_thumb_abs_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_biceps))) {
				resId = R.drawable.muscle_thumb_biceps_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_calves))) {
				resId = R.drawable.muscle_thumb_calves_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_cardio))) {
				// Cardio keeps the default image
			}
			else if (muscle.equals(c.getString(R.string.muscle_core))) {
				resId = R.drawable.muscle_thumb_core_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_frontdelts_actual))) {
				resId = R.drawable.muscle_thumb_front_delts_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_reardelts_actual))) {
				resId = R.drawable.muscle_thumb_rear_delts_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_sidedelts_actual))) {
				resId = R.drawable.muscle_thumb_side_delts_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_forearms))) {
				resId = R.drawable.muscle_thumb_forearms_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_glutes))) {
				resId = R.drawable.muscle_thumb_glutes_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_hipabductors))) {
				resId = R.drawable.muscle_thumb_hip_abductors_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_hipflexors))) {
				resId = R.drawable.muscle_thumb_hipflexors_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_lats))) {
				resId = R.drawable.muscle_thumb_lats_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_lowerback))) {
				resId = R.drawable.muscle_thumb_lower_back_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_neck))) {
				resId = R.drawable.muscle_thumb_neck_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_obliques))) {
				resId = R.drawable.muscle_thumb_obliques_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_pectorals_actual))) {
				resId = R.drawable.muscle_thumb_pectorals_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_frontthighs))) {
				resId = R.drawable.muscle_thumb_front_thighs_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_innerthighs))) {
				resId = R.drawable.muscle_thumb_inner_thighs_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_rearthighs))) {
				resId = R.drawable.muscle_thumb_rear_thighs_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_rhomboid_actual))) {
				resId = R.drawable.muscle_thumb_rhomboid_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_trapezius_actual))) {
				resId = R.drawable.muscle_thumb_trapezius_large;
			}
			else if (muscle.equals(c.getString(R.string.muscle_triceps))) {
				resId = R.drawable.muscle_thumb_triceps_large;
			}
		}
		else {
			// The small-image branch repeats the large-image mapping one to one, with an explicit
			// final else that picks the small cardio image.
			if (muscle == null) {
				resId = R.drawable.muscle_thumb_cardio;
			}
			else if (muscle.contentEquals(c.getString(R.string.muscle_abs))) {
				resId = R.drawable.muscle_thumb_abs;
			}
			else if (muscle.equals(c.getString(R.string.muscle_biceps))) {
				resId = R.drawable.muscle_thumb_biceps;
			}
			else if (muscle.equals(c.getString(R.string.muscle_calves))) {
				resId = R.drawable.muscle_thumb_calves;
			}
			else if (muscle.equals(c.getString(R.string.muscle_cardio))) {
				resId = R.drawable.muscle_thumb_cardio;
			}
			else if (muscle.equals(c.getString(R.string.muscle_core))) {
				resId = R.drawable.muscle_thumb_core;
			}
			else if (muscle.equals(c.getString(R.string.muscle_frontdelts_actual))) {
				resId = R.drawable.muscle_thumb_front_delts;
			}
			else if (muscle.equals(c.getString(R.string.muscle_reardelts_actual))) {
				resId = R.drawable.muscle_thumb_rear_delts;
			}
			else if (muscle.equals(c.getString(R.string.muscle_sidedelts_actual))) {
				resId = R.drawable.muscle_thumb_side_delts;
			}
			else if (muscle.equals(c.getString(R.string.muscle_forearms))) {
				resId = R.drawable.muscle_thumb_forearms;
			}
			else if (muscle.equals(c.getString(R.string.muscle_glutes))) {
				resId = R.drawable.muscle_thumb_glutes;
			}
			else if (muscle.equals(c.getString(R.string.muscle_hipabductors))) {
				resId = R.drawable.muscle_thumb_hip_abductors;
			}
			else if (muscle.equals(c.getString(R.string.muscle_hipflexors))) {
				resId = R.drawable.muscle_thumb_hipflexors;
			}
			else if (muscle.equals(c.getString(R.string.muscle_lats))) {
				resId = R.drawable.muscle_thumb_lats;
			}
			else if (muscle.equals(c.getString(R.string.muscle_lowerback))) {
				resId = R.drawable.muscle_thumb_lower_back;
			}
			else if (muscle.equals(c.getString(R.string.muscle_neck))) {
				resId = R.drawable.muscle_thumb_neck;
			}
			else if (muscle.equals(c.getString(R.string.muscle_obliques))) {
				resId = R.drawable.muscle_thumb_obliques;
			}
			else if (muscle.equals(c.getString(R.string.muscle_pectorals_actual))) {
				resId = R.drawable.muscle_thumb_pectorals;
			}
			else if (muscle.equals(c.getString(R.string.muscle_frontthighs))) {
				resId = R.drawable.muscle_thumb_front_thighs;
			}
			else if (muscle.equals(c.getString(R.string.muscle_innerthighs))) {
				resId = R.drawable.muscle_thumb_inner_thighs;
			}
			else if (muscle.equals(c.getString(R.string.muscle_rearthighs))) {
				resId = R.drawable.muscle_thumb_rear_thighs;
			}
			else if (muscle.equals(c.getString(R.string.muscle_rhomboid_actual))) {
				resId = R.drawable.muscle_thumb_rhomboid;
			}
			else if (muscle.equals(c.getString(R.string.muscle_trapezius_actual))) {
				resId = R.drawable.muscle_thumb_trapezius;
			}
			else if (muscle.equals(c.getString(R.string.muscle_triceps))) {
				resId = R.drawable.muscle_thumb_triceps;
			}
			else {
				resId = R.drawable.muscle_thumb_cardio;
			}
		}
		
		return resId;
	}
	
	public static String getCommonMuscleName(String actualMuscle, Context c) {
		// Maps six "actual" muscle names to their "common" display forms; any other name is
		// returned unchanged. A null name throws NullPointerException on the first equals.
		String brasarexMuscleName = actualMuscle;
		
		if (actualMuscle.equals(c.getString(R.string.muscle_frontdelts_actual))) {
			brasarexMuscleName = c.getString(R.string.muscle_frontdelts_common);
		}
		else if (actualMuscle.equals(c.getString(R.string.muscle_reardelts_actual))) {
			brasarexMuscleName = c.getString(R.string.muscle_reardelts_common);
		}
		else if (actualMuscle.equals(c.getString(R.string.muscle_sidedelts_actual))) {
			brasarexMuscleName = c.getString(R.string.muscle_sidedelts_common);
		}
		else if (actualMuscle.equals(c.getString(R.string.muscle_pectorals_actual))) {
			brasarexMuscleName = c.getString(R.string.muscle_pectorals_common);
		}
		else if (actualMuscle.equals(c.getString(R.string.muscle_rhomboid_actual))) {
			brasarexMuscleName = c.getString(R.string.muscle_rhomboid_common);
		}
		else if (actualMuscle.equals(c.getString(R.string.muscle_trapezius_actual))) {
			brasarexMuscleName = c.getString(R.string.muscle_trapezius_common);
		}
		
		return brasarexMuscleName;
	}
	
	public static String getActualMuscleName(String commonMuscleName, Context c) {
		// Inverse of getCommonMuscleName for the same six pairs, so a name round-trips through
		// both calls; unmatched names pass straight through.
		String actualMuscleName = commonMuscleName;
		
		if (commonMuscleName.equals(c.getString(R.string.muscle_frontdelts_common))) {
			actualMuscleName = c.getString(R.string.muscle_frontdelts_actual);
		}
		else if (commonMuscleName.equals(c.getString(R.string.muscle_reardelts_common))) {
			actualMuscleName = c.getString(R.string.muscle_reardelts_actual);
		}
		else if (commonMuscleName.equals(c.getString(R.string.muscle_sidedelts_common))) {
			actualMuscleName = c.getString(R.string.muscle_sidedelts_actual);
		}
		else if (commonMuscleName.equals(c.getString(R.string.muscle_pectorals_common))) {
			actualMuscleName = c.getString(R.string.muscle_pectorals_actual);
		}
		else if (commonMuscleName.equals(c.getString(R.string.muscle_rhomboid_common))) {
			actualMuscleName = c.getString(R.string.muscle_rhomboid_actual);
		}
		else if (commonMuscleName.equals(c.getString(R.string.muscle_trapezius_common))) {
			actualMuscleName = c.getString(R.string.muscle_trapezius_actual);
		}
		
		return actualMuscleName;
	}

	
	// Routine/workout log day related functions
	
	public static int getDayOfWeekNumber(String dayName, Context c) {
		// Converts a localized weekday name to a Calendar.DAY_OF_WEEK constant; any name that
		// matches no weekday, including the "any day" text, falls back to Calendar.SUNDAY.
		int dayOfWeek = Calendar.SUNDAY;
		if (dayName.equals(c.getString(R.string.day_sunday))) {
			dayOfWeek = Calendar.SUNDAY;
		}
		else if (dayName.equals(c.getString(R.string.day_monday))) {
			dayOfWeek = Calendar.MONDAY;
		}
		else if (dayName.equals(c.getString(R.string.day_tuesday))) {
			dayOfWeek = Calendar.TUESDAY;
		}
		else if (dayName.equals(c.getString(R.string.day_wednesday))) {
			dayOfWeek = Calendar.WEDNESDAY;
		}
		else if (dayName.equals(c.getString(R.string.day_thursday))) {
			dayOfWeek = Calendar.THURSDAY;
		}
		else if (dayName.equals(c.getString(R.string.day_friday))) {
			dayOfWeek = Calendar.FRIDAY;
		}
		else if (dayName.equals(c.getString(R.string.day_saturday))) {
			dayOfWeek = Calendar.SATURDAY;
		}
		
		return dayOfWeek;
	}
	
	public static String getDayKey(String dayName, Context c) {
		// Gives a fixed English lowercase key for a localized day name, so stored keys do not
		// change with the device language. Unlike getDayOfWeekNumber it also recognizes the "any
		// day" text; unmatched names still return "sunday".
		String key = "sunday";
		if (dayName.equals(c.getString(R.string.day_sunday))) {
			key = "sunday";
		}
		else if (dayName.equals(c.getString(R.string.day_monday))) {
			key = "monday";
		}
		else if (dayName.equals(c.getString(R.string.day_tuesday))) {
			key = "tuesday";
		}
		else if (dayName.equals(c.getString(R.string.day_wednesday))) {
			key = "wednesday";
		}
		else if (dayName.equals(c.getString(R.string.day_thursday))) {
			key = "thursday";
		}
		else if (dayName.equals(c.getString(R.string.day_friday))) {
			key = "friday";
		}
		else if (dayName.equals(c.getString(R.string.day_saturday))) {
			key = "saturday";
		}
		else if (dayName.equals(c.getString(R.string.day_anyday))) {
			key = "anyday";
		}
		
		return key;
	}
	
	public static int getDayNameResId(int dayOfWeek) {
		// Takes a Calendar.DAY_OF_WEEK value (1 to 7); any other number keeps the Sunday default.
		int resId = R.string.day_sunday;
		
		switch (dayOfWeek) {
		case Calendar.SUNDAY: resId = R.string.day_sunday;
			break;
		case Calendar.MONDAY: resId = R.string.day_monday;
			break;
		case Calendar.TUESDAY: resId = R.string.day_tuesday;
			break;
		case Calendar.WEDNESDAY: resId = R.string.day_wednesday;
			break;
		case Calendar.THURSDAY: resId = R.string.day_thursday;
			break;
		case Calendar.FRIDAY: resId = R.string.day_friday;
			break;
		case Calendar.SATURDAY: resId = R.string.day_saturday;
			break;
		}
		
		return resId;
	}
	
	public static int getTodayDayNameResId() {
		Calendar c = Calendar.getInstance();
		return getDayNameResId(c.get(Calendar.DAY_OF_WEEK));
	}
	
	// Image-related functions
	
	public static boolean recreateDirectory(String path) {
		// A path that is a directory with a readable listing, even an empty one, is cleared with
		// deleteRecursive. A plain file or an unlistable directory is deleted directly, and a
		// missing path skips deletion. mkdirs then runs only if the removal step reported success,
		// and the method returns true only when the directory was created anew.
		boolean recreated = false;
		
		File dir = new File(path);
		boolean empty = true;
		try {
			if (dir.isDirectory()) {
				String[] dirContents = dir.list();
				if (dirContents != null) {
					empty = false;
				}
			}
			
			boolean toCreate = false;
			if (empty) {
				if (dir.isDirectory()) {
					toCreate = dir.delete();
				}
				else if (dir.isFile()) {
					toCreate = dir.delete();
				}
				else {
					toCreate = true;
				}
			}
			else {
				toCreate = deleteRecursive(dir);
			}
			
			if (toCreate) {
				try {
					recreated = dir.mkdirs();
				}
				catch (Exception e) {}
			}
		}
		catch (Exception e) {}
		
		return recreated;
	}
	
	/**
	 * Returns true if the directory already exists or mkdirs creates it. Null or empty paths
	 * return false, and so does a path that names an existing plain file, since mkdirs fails
	 * there.
	 */
	public static boolean ensureDirectory(String path) {
		boolean exists = false;
		
		if (path == null || path.equals("")) {
			exists = false;
		}
		else {
			File dir = new File(path);
			
			if (dir != null
					&& dir.exists()
					&& dir.isDirectory()) {
				
				exists = true;
			}
			else {
				try {
					exists = dir.mkdirs();
				}
				catch(Exception e) {}
			}
		}
		
		return exists;
	}
	
	/**
	 * Deletes depth first: children go before their parent because File.delete only removes empty
	 * directories. The first child that cannot be deleted stops the walk and returns false,
	 * leaving the rest in place.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		boolean deleted = false;
		
	    if (fileOrDirectory.isDirectory()) {
	        for (File child : fileOrDirectory.listFiles()) {
	            deleted = deleteRecursive(child);
	            
	            if (!deleted) {
	            	return false;
	            }
	        }
	    }

	    deleted = fileOrDirectory.delete();
		
		return deleted;
	}
	
	/**
	 * True only for an existing directory with at least one entry; a missing path, a plain file or
	 * any exception gives false.
	 */
	public static boolean directoryHasFiles(String path) {
		boolean hasFiles = false;
		try {
			File dir = new File(path);
			if (dir.isDirectory()) {
				String[] dirContents = dir.list();
				if (dirContents != null
						&& dirContents.length != 0) {
					
					hasFiles = true;
				}
			}
		}
		catch(Exception e) {}
		
		return hasFiles;
	}
	
	public static boolean deleteFile(String path) {
		boolean deleted = false;
		try {
			File file = new File(path);
			
			boolean success = file.delete();
			if (success) {
				deleted = true;
			}
		}
		catch (Exception e) {}
		
		return deleted;
	}
	
	public static boolean fileExists(String path) {
		boolean exists = false;
		
		File file = new File(path);
		
		if (file.exists()) {
			exists = true;
		}
		
		return exists;
	}
	
	/**
	 * Builds "<path>/.nomedia", adding a separator only when the path lacks a trailing one. An
	 * existing file counts as success. The boolean from createNewFile is not checked, so success
	 * only means no IOException was thrown.
	 */
	public static boolean createNoMediaFile(String path) {
		boolean success = false;
		if (path != null
				&& !path.equals("")) {
			
			String filePath = path;
			if (path.endsWith(File.separator)) {
				filePath = filePath + ".nomedia";
			}
			else {
				filePath = filePath + File.separator + ".nomedia";
			}
			
			if (fileExists(filePath)) {
				success = true;
			}
			else {
				File f = new File(filePath);
				try {
					f.createNewFile();
					success = true;
				}
				catch (IOException e) {}
			}
		}
		
		return success;
	}
	
	/**
	 * Opens a connection to read the reported body length, sending a fixed User-Agent header. The
	 * result is -1 when the server gives no length or when any IOException occurs.
	 */
	public static double getRemoteContentLength(URL url) {
		double size = -1;
		
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "BrasaRex");
			connection.connect();
			size = connection.getContentLength();
			connection.disconnect();
		}
		catch (IOException e) {}
		
		return size;
	}
	
	public static void scanMediaFile(Context context, String filePath, String mimeType) {
		// The connection is stored on the client before connect because the client is also the
		// listener passed to the connection, and it needs that reference once the scanner service
		// connects.
		ScanConnectionClient client = new ScanConnectionClient(filePath, mimeType);
		client.connection = new MediaScannerConnection(context, client);
		client.connection.connect();
	}
	
	/**
	 * The file path is saveDirectory + fileName with no separator added, so saveDirectory must end
	 * with one; getTmpDirectory does. The return value is that path, or null if the directory
	 * could not be ensured or writing failed.
	 */
	public static String saveBitmapAsPng(Bitmap bitmap, String saveDirectory, String fileName) {
		String path = null;
		
		if (ensureDirectory(saveDirectory)) {
			File file = new File(saveDirectory + fileName);
			OutputStream fout = null;
			try {

			    fout = new FileOutputStream(file);
			    // PNG is lossless, so the quality value of 100 does not affect the output.
			    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
			    fout.flush();
			    fout.close();
			    
			    path = saveDirectory + fileName;
			}
			catch(Exception e) {
				// Couldn't save
			}
			finally {
				// The stream is already closed on success; closeQuietly covers the failure paths,
				// and closing a closed FileOutputStream has no effect.
				closeQuietly(fout);
			}
		}
		
		return path;
	}
	
	/**
	 * Writes each element on its own line using the platform line separator. Elements are cast to
	 * String, so a non-String element aborts the write and returns null, possibly leaving a
	 * partial file behind. Like saveBitmapAsPng, the directory must end with a separator.
	 */
	public static String saveListToFile(ArrayList lines, String saveDirectory, String fName) {
		String path = null;
		
		if (ensureDirectory(saveDirectory)) {
			BufferedWriter fout = null;
			try {
				fout = new BufferedWriter(new FileWriter(saveDirectory + fName));
				
				for (int i=0; i<lines.size(); i++) {
					fout.write((String) lines.get(i));
					fout.newLine();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				closeQuietly(fout);
				return null;
			}
			
			// Flush and close sit outside the first try so a close failure is reported separately;
			// either failure yields null.
			try {
				fout.flush();
				fout.close();
				
				path = saveDirectory + fName;
			} catch (IOException e) {
				e.printStackTrace();
				path = null;
			}
		}
		
		return path;
	}
	
	/**
	 * Inserts "_thumb" before the last dot of the whole path: "a/b.jpg" becomes "a/b_thumb.jpg"
	 * and "a/b" becomes "a/b_thumb". Null or empty input gives null.
	 */
	public static String getThumbnailPath(String imgPath) {
		String thumbPath = null;
		
		if (imgPath != null && imgPath.length() != 0) {
			
			int lastDot = imgPath.lastIndexOf(".");
			if (lastDot == -1) {
				thumbPath = imgPath + "_thumb";
			}
			else {
				thumbPath = imgPath.substring(0, lastDot) + "_thumb" + imgPath.substring(lastDot);
			}
		}
		
		return thumbPath;
	}
	
	/**
	 * Takes the last path segment and drops everything from its last dot on: "/x/a.b.png" gives
	 * "a.b". A name with no dot is returned as is.
	 */
	public static String getFileNameWithoutExtension(String path) {
		String noExtension = null;
		
		if (path != null && path.length() != 0) {
			// String.split drops trailing empty strings, so "x/y/" still yields "y" as the last
			// element.
			String[] pathBits = path.split(File.separator);
			noExtension = pathBits[pathBits.length - 1];
			
			int lastDot = noExtension.lastIndexOf(".");
			if (lastDot != -1) {
				noExtension = noExtension.substring(0, lastDot);
			}
		}
		
		return noExtension;
	}
	
	
	/**
	 * Checks whether the last file in the given path has the provided extension
	 * @param path
	 * @param extension String in the format ".jpg"
	 */
	public static boolean hasExtension(String path, String extension) {
		boolean matches = false;
		
		if (path != null && path.length() != 0) {
			
			String[] pathBits = path.split(File.separator);
			String filename = pathBits[pathBits.length - 1];
			
			if (filename != null && filename.length() != 0) {
				
				int lastDot = filename.lastIndexOf(".");
				if (lastDot != -1) {
					String ext = filename.substring(lastDot, filename.length());
					if (ext != null && ext.length() != 0) {
						if (ext.toLowerCase(Locale.getDefault()).equals(extension.toLowerCase(Locale.getDefault()))) {
							matches = true;
						}
					}
				}
			}
		}
		
		return matches;
	}
	
	/**
	 * mkdir creates only the last folder level, so the parent must already exist; otherwise
	 * createTempFile throws IOException.
	 */
	public static File createTempFileIn(String folderPath, String prefix, String extension) throws IOException {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdir();
		}
		
		return File.createTempFile(prefix, extension, folder);
	}
	
	/**
	 * Copies the whole source in a single channel transfer and overwrites dst. Both channels are
	 * closed in finally even if the transfer throws.
	 */
	public static void copyFile(File src, File dst) throws IOException {
	    FileChannel inChannel = new FileInputStream(src).getChannel();
	    FileChannel outChannel = null;
	    try {
	        outChannel = new FileOutputStream(dst).getChannel();
	        inChannel.transferTo(0, inChannel.size(),
	                outChannel);
	    } finally {
	        if (inChannel != null)
	           inChannel.close();
	        if (outChannel != null)
	           outChannel.close();
	    }
	}
	
	/**
	 * Decodes in two passes. The first reads only the dimensions, and the second decodes at a
	 * power-of-two reduction. When imgUri is non-null it takes precedence over imgPath. A new
	 * input stream is opened for each pass because the bounds pass consumes the first one.
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri imgUri, String imgPath, int sizeThreshold) {
		Bitmap bmp = null;
		
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			if (imgUri != null) {
				InputStream boundsIn = context.getContentResolver().openInputStream(imgUri);
				try {
					BitmapFactory.decodeStream(boundsIn, null, options);
				}
				finally {
					closeQuietly(boundsIn);
				}
			}
			else {
				BitmapFactory.decodeFile(imgPath, options);
			}

			// A bounds pass that cannot read the image leaves the dimensions unset, so this skips
			// the full decode and null is returned.
			if (options.outHeight >= 1 && options.outWidth >= 1) {
				// this decodes the bitmap as long as it's dimensions are still above the specified size threshold
				
				int dH = options.outHeight;
				int dW = options.outWidth;
				int inSampleSize = 1;
				// Halves until another halving would take either side below the threshold. For
				// 4000x3000 with threshold 500: 2000x1500 (sample 2), then 1000x750 (sample 4);
				// the next step would make the height 375, so sampling stays at 4 and the result
				// is about 1000x750.
				while (dW / 2 >= sizeThreshold
						&& dH / 2 >= sizeThreshold) {
					
					dW /= 2;
					dH /= 2;
					inSampleSize *= 2;
				}

				// Decode bitmap with inSampleSize set
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inSampleSize = inSampleSize;

				if (imgUri != null) {
					InputStream decodeIn = context.getContentResolver().openInputStream(imgUri);
					try {
						bmp = BitmapFactory.decodeStream(decodeIn, null, options2);
					}
					finally {
						closeQuietly(decodeIn);
					}
				}
				else {
					bmp = BitmapFactory.decodeFile(imgPath, options2);
				}
			}
		}
		catch (FileNotFoundException e) {
			//Couldn't find the file, return null
		}
		
		return bmp;
	}

	
	// Decimal and Significant Digit related functions
	
	public static boolean isInteger(String str) {
		// Integer.parseInt throws NumberFormatException for null, empty, out-of-range or non-digit
		// text, so all of those give false; a leading sign such as "-5" gives true.
		boolean isInt = true;

		try {
			Integer.parseInt(str);
		}
		catch (NumberFormatException e) {
			isInt = false;
		}

		return isInt;
	}
	
	public static boolean isDouble(String str) {
		boolean isDouble = true;
		
		try {
			Double.parseDouble(str);
		}
		catch (NumberFormatException e) {
			isDouble = false;
		}
		
		return isDouble;
	}
	
	/**
	 * Null or empty text gives 0, and so does unparseable text, whose ParseException is only
	 * logged. A comma is turned into the decimal dot first, so "2,5" and "2.5" both give 2.5.
	 */
	public static double parseDecimal(String unparsedFloatValue) {
		double parsedValue = 0;
		
		if (unparsedFloatValue == null || unparsedFloatValue.equals("")) {
			parsedValue = 0;
		}
		else {
			String floatValue;
			if (unparsedFloatValue.contains(",")) {
				floatValue = replaceLastCommaWithDot(unparsedFloatValue);
			}
			else {
				floatValue = unparsedFloatValue;
			}
			
			DecimalFormat parser = new DecimalFormat("#.######");
	    	
	    	// Fixing the separator to '.' and disabling grouping makes parsing independent of the
	    	// device locale.
	    	DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    	symbols.setDecimalSeparator('.');
	    	parser.setDecimalFormatSymbols(symbols);
	    	
	    	parser.setGroupingUsed(false);
	    	try {
				parsedValue = parser.parse(floatValue).doubleValue();
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return parsedValue;
	}
	
	/**
	 * Only the last comma is replaced: "1,000,5" becomes "1,000.5". Text without a comma is
	 * returned unchanged.
	 */
	public static String replaceLastCommaWithDot(String stringWithComma) {
		String stringWithDot;
		if (stringWithComma.contains(",")) {
			int idx = stringWithComma.lastIndexOf(",");
			stringWithDot = stringWithComma.substring(0, idx) + "." + stringWithComma.substring(idx+1, stringWithComma.length());
		}
		else {
			stringWithDot = stringWithComma;
		}
		
		return stringWithDot;
	}
	
	/**
	 * Whole values print with no decimal part (3.0 gives "3"); others keep at most one decimal
	 * with a '.' separator, so 3.14 gives "3.1" and 3.96 rounds to "4".
	 */
	public static String formatDecimalOneDigit(double value) {
		String displayVersion;
		try {
			if (value == Math.round(value)) {
				displayVersion = Long.toString(Math.round(value));
			}
			else {
				DecimalFormat parser = new DecimalFormat("#.#");
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				parser.setDecimalFormatSymbols(symbols);
				parser.setGroupingUsed(false);
				
				displayVersion = parser.format(value);
			}
		}
		catch (Exception e) {
			displayVersion = "0.0";
			e.printStackTrace();
		}
		
		return displayVersion;
	}
	
	/**
	 * Same as formatDecimalOneDigit but with up to two decimals: 2.005 is kept to two places and
	 * 2.5 gives "2.5" with no trailing zero.
	 */
	public static String formatDecimalTwoDigits(double value) {
		String displayVersion;
		try {
			if (value == Math.round(value)) {
				displayVersion = Long.toString(Math.round(value));
			}
			else {
				DecimalFormat parser = new DecimalFormat("#.##");
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				parser.setDecimalFormatSymbols(symbols);
				parser.setGroupingUsed(false);
				
				displayVersion = parser.format(value);
			}
		}
		catch (Exception e) {
			displayVersion = "0.0";
			e.printStackTrace();
		}
		
		return displayVersion;
	}
	
	
	// View-related functions
	
	public static void setDarkText(Context c, TextView view) {
		// A zero shadow radius turns off any shadow that setLightText added.
		view.setTextColor(c.getResources().getColor(R.color.black));
		view.setShadowLayer(0, 0, 0, R.color.foreground1);
	}
	
	public static void setLightText(Context c, TextView view) {
		view.setTextColor(c.getResources().getColor(R.color.white));
		// Pairs white text with a one-pixel dark grey shadow offset down and right so it stays
		// readable on light backgrounds.
		view.setShadowLayer(1, 1, 1, c.getResources().getColor(R.color.dark_grey));
	}
	
	
	// Connectivity functions
	
	public static boolean isNetworkAvailable(Context c) {
		// A network that is still connecting counts as available. Any exception, such as from a
		// missing network-state permission, yields false.
		boolean networkAvailable = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				networkAvailable = true;
			}
		}
		catch (Exception e) {}
		
		return networkAvailable;
	}
	
	
	// Preference-related functions

	public static void incrementImageDownloadCount(Context context) {
		// Keeps one counter for the current date only. If the stored date is missing or differs
		// from today's "yyyy-MM-dd" key, the count restarts at 1; otherwise it is incremented.
		// Both keys are written in one commit so the count and its date never disagree.
		int count = 0;
		
		String currentDate = getTodayDateKey();
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		if (settings.contains(PREFS_STATUS_IMAGES_DOWNLOADED_COUNT_KEY)
				&& settings.contains(PREFS_STATUS_IMAGES_DOWNLOADED_DATE_KEY)
				&& settings.getString(PREFS_STATUS_IMAGES_DOWNLOADED_DATE_KEY, "").equals(currentDate)) {
			
			// We're only storing the count for the current date
			
			count = settings.getInt(PREFS_STATUS_IMAGES_DOWNLOADED_COUNT_KEY, 0);
			
			count++;
		}
		else {
			count = 1;
		}
		
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_STATUS_IMAGES_DOWNLOADED_COUNT_KEY, count);
		editor.putString(PREFS_STATUS_IMAGES_DOWNLOADED_DATE_KEY, currentDate);
		editor.commit();
	}
	
	/**
	 * Returns today's count, or 0 when nothing is stored or the stored date is another day,
	 * matching the reset rule in incrementImageDownloadCount.
	 */
	public static int getImageDownloadCount(Context context) {
		int count = 0;
		
		String currentDate = getTodayDateKey();
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		if (settings.contains(PREFS_STATUS_IMAGES_DOWNLOADED_COUNT_KEY)
				&& settings.contains(PREFS_STATUS_IMAGES_DOWNLOADED_DATE_KEY)
				&& settings.getString(PREFS_STATUS_IMAGES_DOWNLOADED_DATE_KEY, "").equals(currentDate)) {
			
			// We're only storing the count for the current date
			
			count = settings.getInt(PREFS_STATUS_IMAGES_DOWNLOADED_COUNT_KEY, 0);
		}
		
		return count;
	}
	
	/**
	 * Returns whether the image download directory has at least one file inside it.
	 * @return
	 */
	public static boolean hasImageDirectory() {
		boolean hasImageDirectory = false;
		
		// The images folder sits under BrasaRexData in external storage. The check only tells
		// whether it has any entry.
		String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BrasaRexData";
		String imgPath = rootDirPath + File.separator + "images";
		
		hasImageDirectory = GymUtils.directoryHasFiles(imgPath);
		
		return hasImageDirectory;
	}
	
	/**
	 * Gives the same "yyyy-MM-dd" text as getTodayDateString; the download counter compares its
	 * stored date against this value.
	 */
	public static String getTodayDateKey() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		return formatDate(year, month, day);
	}
	
	/**
	 * When either profile key is missing, a default profile with the default name and identifier 0
	 * is returned. Any exception, such as a key stored with a different type, gives null instead.
	 */
	public static UserProfile getCurrentProfile(Context context) {
		UserProfile currentProfile = null;
		try {
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			if (settings.contains(PREFS_CURRENT_PROFILE_NAME)
					&& settings.contains(PREFS_CURRENT_PROFILE_IDENTIFIER)) {
				
				// The defaults passed to getString and getInt are never used here, because both
				// keys were just checked to exist.
				currentProfile = new UserProfile(settings.getString(PREFS_CURRENT_PROFILE_NAME, context.getString(R.string.profile_default_name)),
						settings.getInt(PREFS_CURRENT_PROFILE_IDENTIFIER, 0));
			}
			else {
				// Default if we've never loaded a profile before
				currentProfile = new UserProfile(context.getString(R.string.profile_default_name), 0);
			}
			
		}
		catch (Exception e) {
			currentProfile = null;
		}
		
		return currentProfile;
	}
	
	public static void saveCurrentProfile(Context context, String name, int id) {
		try {
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

			SharedPreferences.Editor editor = settings.edit();
			editor.putString(PREFS_CURRENT_PROFILE_NAME, name);
			editor.putInt(PREFS_CURRENT_PROFILE_IDENTIFIER, id);
			editor.commit();
			
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Resolves the unit system in priority order: the current units key, then an older weight-unit
	 * key (lb means English), then an older distance-unit key (mi means English). With none of
	 * them stored, or after any exception, English is returned.
	 */
	public static String getUnitSystem(Context context) {
		String unitSystem = context.getString(R.string.units_english);
		String metric = context.getString(R.string.units_metric);
		String english = context.getString(R.string.units_english);
		String unitsKey = context.getString(R.string.prefs_log_category_measurement_units_key);
		String previousWeightUnitKey = context.getString(R.string.prefs_log_category_units_key);
		String previousDistanceUnitKey = context.getString(R.string.prefs_log_category_distance_units_key);
		
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			if (settings.contains(unitsKey)) {
				unitSystem = settings.getString(unitsKey, unitSystem);
			}
			else if (settings.contains(previousWeightUnitKey)) {
				String lb = context.getString(R.string.unit_lb);
				String weightUnit = settings.getString(previousWeightUnitKey, lb);
				if (weightUnit.equals(lb)) {
					unitSystem = english;
				}
				else {
					unitSystem = metric;
				}
			}
			else if (settings.contains(previousDistanceUnitKey)) {
				String mi = context.getString(R.string.unit_mi);
				String distanceUnit = settings.getString(previousDistanceUnitKey, mi);
				if (distanceUnit.equals(mi)) {
					unitSystem = english;
				}
				else {
					unitSystem = metric;
				}
			}
		}
		catch (Exception e) {
			
		}
		
		return unitSystem;
	}
	
	public static boolean isMetric(Context context) {
		// Compares the stored text directly, so a stored value equal to neither resource string
		// makes both isMetric and isEnglish return false.
		if (getUnitSystem(context).equals(context.getString(R.string.units_metric))) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean isEnglish(Context context) {
		if (getUnitSystem(context).equals(context.getString(R.string.units_english))) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Anything other than the English system, including an unrecognized stored value, yields
	 * kilograms.
	 */
	public static String getWeightUnit(Context context) {
		String unit;
		
		String unitSystem = getUnitSystem(context);
		
		if (unitSystem.equals(context.getString(R.string.units_english))) {
			unit = context.getString(R.string.unit_lb);
		}
		else {
			unit = context.getString(R.string.unit_kg);
		}
		
		return unit;
	}
	
	/**
	 * inches selects the small unit (in or cm) and feet the large one (ft or m). If both flags are
	 * set, inches wins; if neither is set, the literal "Err" is returned.
	 */
	public static String getHeightUnit(Context context, boolean inches, boolean feet) {
		String unit;
		String unitSystem = getUnitSystem(context);
		if (unitSystem.equals(context.getString(R.string.units_english))) {
			if (inches) {
				unit = context.getString(R.string.unit_in);	
			}
			else if (feet) {
				unit = context.getString(R.string.unit_ft);
			}
			else {
				unit = "Err";
			}
		}
		else { //Metric
			if (inches) {
				unit = context.getString(R.string.unit_cm);
			}
			else if (feet) {
				unit = context.getString(R.string.unit_m);
			}
			else {
				unit = "Err";
			}
		}
		
		return unit;
	}
	
	/**
	 * Returns a string. If the string representation is empty, zero ("0") is returned.
	 */
	public static String getPreferenceStringOrDefault(Context context, String key) {
		// Treats both a missing key and an empty stored string as "0".
		String prefStringValue = getPreferenceString(context, key);
		
		if (prefStringValue == null
				|| prefStringValue.equals("")) {
			prefStringValue = "0";
		}
		
		return prefStringValue;
	}
	
	/**
	 * Returns null when the key is absent. If the key holds a non-String value, getString throws
	 * ClassCastException, which is caught here, so the result is also null.
	 */
	public static String getPreferenceString(Context context, String key) {
		String value = null;
		
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			if (settings.contains(key)) {
				value = settings.getString(key, null);
			}
		}
		catch (Exception e) {
			
		}
		
		return value;
	}
	
	public static void setPreferenceString(Context context, String key, String value) {
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, value);
			editor.commit();
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Returns false when the key is absent or holds a non-boolean value, since the
	 * ClassCastException is swallowed.
	 */
	public static boolean getPreferenceBoolean(Context context, String key) {
		boolean value = false;
		
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			if (settings.contains(key)) {
				value = settings.getBoolean(key, false);
			}
		}
		catch (Exception e) {
			
		}
		
		return value;
	}
	
	public static void setPreferenceBoolean(Context context, String key, boolean value) {
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Writes one line, "versionCode:versionName", into folderPath/filename; readVersionFile parses
	 * exactly this shape. Any failure, including a missing folder, returns false.
	 */
	public static boolean writeVersionFile(Context context, String folderPath, String filename) {
		boolean success = false;
		
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			File rootDir = new File(folderPath);
			File versionFile = new File(rootDir, filename);
	
			FileWriter writer = new FileWriter(versionFile);
			PrintWriter pWriter = new PrintWriter(writer);
			String versionString = packageInfo.versionCode + ":" + packageInfo.versionName;
			pWriter.println(versionString);
			pWriter.close();
			writer.close();
			
			success = true;
		}
		catch (Exception e) {}
		
		return success;
	}
	
	/**
	 * Reads only the first line and returns {versionCode, versionName} as strings. A missing file,
	 * an empty file, or a line that does not split into exactly two parts on ':' gives null, so a
	 * version name containing ':' is rejected.
	 */
	public static String[] readVersionFile(Context context, String filePath) {
		String[] version = null;
		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(filePath);
			DataInputStream dIn = new DataInputStream(fIn);
			BufferedReader br = new BufferedReader(new InputStreamReader(dIn));
			String choice;
			choice = br.readLine();
			if (choice != null) {
				String[] choices = choice.split(":");
				if (choices.length == 2) {
					version = choices;
				}
			}
		}
		catch (Exception e) {
			version = null;
		}
		finally {
			closeQuietly(fIn);
		}
		
		return version;
	}
	
	/**
	 * Takes all of the user preferences from the default SharedPreferences file and saves them into a plain text file
	 * @param context
	 * @param folderPath
	 * @param filename
	 * @return
	 */
	public static boolean backupPreferences(Context context, String folderPath, String filename) {
		// Writes one line per preference as "key:type:value", where the type is the Class
		// toString, e.g. "class java.lang.Integer". Null values are skipped. restorePreferences
		// reads this same three-field shape.
		boolean success = false;
		
		try {
			File rootDir = new File(folderPath);
			File prefsFile = new File(rootDir, filename);
	
			FileWriter writer = new FileWriter(prefsFile);
			PrintWriter pWriter = new PrintWriter(writer);
			
			Map<String,?> preferences = PreferenceManager.getDefaultSharedPreferences(context).getAll();
			for (Map.Entry<String, ?> entry : preferences.entrySet()) {
			    if (entry != null
			    		&& entry.getValue() != null) {
			    	
			    	pWriter.println(entry.getKey() + ":" + entry.getValue().getClass() + ":" + entry.getValue().toString());
			    }
			}
			
			pWriter.close();
			writer.close();
			
			success =  true;
		}
		catch (Exception e) {}
		
		return success;
	}
	
	/**
	 * Takes all of the user preferences from a plain text file and saves them into the default SharedPreferences file
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static boolean restorePreferences(Context context, String filePath) {
		// Each line that splits into exactly three parts is written back with the type named in
		// its middle field, and unrecognized types are ignored. Lines with a ':' inside the key or
		// value split into more parts and are skipped. An empty String value is skipped too,
		// because split drops the trailing empty field and leaves only two parts.
		boolean success = false;
		
		FileInputStream fIn = null;
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			
			fIn = new FileInputStream(filePath);
			DataInputStream dIn = new DataInputStream(fIn);
			BufferedReader br = new BufferedReader(new InputStreamReader(dIn));
			
			String line;
			while ((line = br.readLine()) != null) {
				String[] lineBits = line.split(":");
				if (lineBits.length == 3) {
					SharedPreferences.Editor editor = settings.edit();
					if (lineBits[1].indexOf("class java.lang.Boolean") > -1) {
						boolean value = Boolean.parseBoolean(lineBits[2]);
						editor.putBoolean(lineBits[0], value);
					}
					else if (lineBits[1].indexOf("class java.lang.Integer") > -1) {
						int value = Integer.parseInt(lineBits[2]);
						editor.putInt(lineBits[0], value);
					}
					else if (lineBits[1].indexOf("class java.lang.Float") > -1) {
						float value = Float.parseFloat(lineBits[2]);
						editor.putFloat(lineBits[0], value);
					}
					else if (lineBits[1].indexOf("class java.lang.Long") > -1) {
						long value = Long.parseLong(lineBits[2]);
						editor.putLong(lineBits[0], value);
					}
					else if (lineBits[1].indexOf("class java.lang.String") > -1) {
						editor.putString(lineBits[0], lineBits[2]);
					}
					// Committing per line means that if a later line fails to parse, the earlier
					// lines stay stored even though the method returns false.
					editor.commit();
				}
			}
			
			success = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		finally {
			closeQuietly(fIn);
		}
		
		return success;
	}
	
	/**
	 * Creates the target folders if needed, then overwrites target with the source contents. Any
	 * failure, including a missing source, returns false.
	 */
	public static boolean copyFileToDir(Context context, String filePath, String folderPath, String targetFilename) {
		boolean success = false;
		
		try {
			File src = new File(filePath);
			File targetDir = new File(folderPath);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			
			File target = new File(targetDir, targetFilename);
			target.createNewFile();
			
			GymUtils.copyFile(src, target);

			success = true;
		}
		catch (Exception e) {
			//Just don't succeed
		}
		
		return success;
	}

	
	/**
	 * Obfuscates using ROT13; '.' is turned into '='.
	 */
	public static String rot13(String text) {
	    // Rotates ASCII letters by 13 within each case ('a' becomes 'n', 'N' becomes 'A') and
	    // turns '.' into '='. Everything else is kept, so "ab.c" gives "no=p". Letters return to
	    // their original after two passes, but '=' is never turned back into '.'.
	    StringBuilder result = new StringBuilder(text.length());
	    char[] buffer = text.toCharArray();
	    for (int counter = 0, bufferLength = buffer.length; counter < bufferLength; counter++) {
	        char current = buffer[counter];
	        char replacement = current;
	        if (current >= 'a' && current <= 'm')
	            replacement += 13;
	        else if (current >= 'n' && current <= 'z')
	            replacement -= 13;
	        else if (current >= 'A' && current <= 'M')
	            replacement += 13;
	        else if (current >= 'N' && current <= 'Z')
	            replacement -= 13;
	        else if (current == '.') replacement = '=';
	        result.append(replacement);
	    }
	    return result.toString();
	}
	
	public static String getScreenOnSetting(Context context) {
		// The stored value wins when the key exists; otherwise this resource string is the
		// default.
		String defaultScreenOnSetting = context.getString(R.string.screenon_during_timer).toString();
		String screenOnSetting;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		if (settings.contains(context.getString(R.string.prefs_routines_category_screenon_key))) {
			screenOnSetting = settings.getString(context.getString(R.string.prefs_routines_category_screenon_key), defaultScreenOnSetting);
		}
		else {
			screenOnSetting = defaultScreenOnSetting;
		}
		
		return screenOnSetting;
	}
	
	
	// Measurement related funtions
	
	public static String getAgeFromBirthdate(String birthdate) {
		// Returns age in whole years as text, or "future" when the birthdate lies after now. The
		// year difference drops by one if this year's birthday has not come yet: a 30-year gap
		// with the birth month later, or the same month with a later day, gives "29".
		String age;
		
		int[] dateBits = parseDate(birthdate);
		int year = dateBits[0];
		int month = dateBits[1];
		int day = dateBits[2];
		
		//Get current date for reference
		Calendar currentDate = Calendar.getInstance();
		
		//Get birth date for reference
		Calendar birthdateC = Calendar.getInstance();
		// Only the date fields are set; the time of day stays as captured by getInstance.
		birthdateC.set(Calendar.YEAR, year);
		birthdateC.set(Calendar.MONTH, month);
		birthdateC.set(Calendar.DAY_OF_MONTH, day);
		
		if (birthdateC.after(currentDate)) {
			age = "future";
		}
		else {
			//Figure out age
			int diff = currentDate.get(Calendar.YEAR) - birthdateC.get(Calendar.YEAR);
			
			int currentMonth = currentDate.get(Calendar.MONTH);
			int birthMonth = birthdateC.get(Calendar.MONTH);
			if (birthMonth > currentMonth){
				diff--;
			}
			else if (currentMonth == birthMonth) {
				int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
				int birthDay = birthdateC.get(Calendar.DAY_OF_MONTH);
				if (birthDay > currentDay) {
					diff--;
				}
			}
			
			//Set age to diff
			age = Integer.toString(diff);
		}
		
		return age;
	}
    
    /**
     * Creates a random string of digits and upper-case letters with the given length.
     */
    public static String randomAlphanumeric(int count) {
    	// Draws each character uniformly from the 36 digits and capital letters; four characters
    	// give 36^4 = 1679616 possible strings. java.util.Random is not meant for secrets.
    	Random random = new Random();
    	String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    	StringBuilder builder = new StringBuilder(count);
    	for (int i = 0; i < count; i++) {
    		builder.append(chars.charAt(random.nextInt(chars.length())));
    	}
    	return builder.toString();
    }
    
	
	/**
	 * Splits a value into hundreds and the remainder: 345 gives {3, 45} and 99 gives {0, 99}.
	 * combineHundreds reverses it, 3*100 + 45 = 345.
	 */
	public static int[] splitHundreds(int worth) {
		int[] tensHundreds = new int[2];
		if (worth >= 100) {
			tensHundreds[0] = worth / 100;	// Hundreds digits
			tensHundreds[1] = worth - (worth / 100) * 100;	// Tens digits
		}
		else {
			tensHundreds[0] = 0;
			tensHundreds[1] = worth;
		}
		
		return tensHundreds;
	}
	
	public static int combineHundreds(int hundreds, int tens) {
		return hundreds * 100 + tens;
	}
	
	
	/**
	 * Splits total inches into feet and leftover inches: 70 gives {5, 10}, and
	 * combineFeetInches(5, 10) gives back 70.
	 */
	public static int[] splitInches(int inches) {
		int[] feetInches = new int[2];
		
		if (inches >= 12) {
			feetInches[0] = inches / 12;	// Feet digits
			feetInches[1] = inches - (inches / 12) * 12;	// Inches digits
		}
		else {
			feetInches[0] = 0;
			feetInches[1] = inches;
		}
		
		return feetInches;
	}
	
	public static int combineFeetInches(int feet, int inches) {
		return feet * 12 + inches;
	}
	
	public static double inchesToCm(double inches) {
		return inches * 2.54;
	}
	
	public static double cmToInches(double cm) {
		return cm / 2.54;
	}
	
	public static double lbToKg(double lb) {
		// Uses a factor of 2.2, so 110 lb gives 50 kg, and kgToLb with the same factor round-trips
		// it.
		return lb / 2.2;
	}
	
	public static double kgToLb(double kg) {
		return kg * 2.2;
	}
	
	/**
	 * The isEnglish flag only changes the final constant of each formula. The female formula takes
	 * log10 of waist + hip - neck, and the male formula log10 of waist - neck. Both subtract a
	 * multiple of log10(height). A non-positive log argument gives NaN or -Infinity rather than an
	 * exception.
	 */
	public static double calculateNavyBodyFat(boolean isEnglish, boolean isFemale, double waistCircumference, double hipCircumference, double neckCircumference, double height) {
		double bodyFatPercentage;
		if (isFemale) {
			if (isEnglish) {
				bodyFatPercentage = 163.205 * Math.log10(waistCircumference + hipCircumference - neckCircumference) - 97.684 * Math.log10(height) - 78.387;
			}
			else {
				bodyFatPercentage = 163.205 * Math.log10(waistCircumference + hipCircumference - neckCircumference) - 97.684 * Math.log10(height) - 104.912;
			}
		}
		else {
			if (isEnglish) {
				bodyFatPercentage = 86.01 * Math.log10(waistCircumference - neckCircumference) - 70.041 * Math.log10(height) + 36.76;
			}
			else {
				bodyFatPercentage = 86.01 * Math.log10(waistCircumference - neckCircumference) - 70.041 * Math.log10(height) + 30.3;
			}
		}
		
		return bodyFatPercentage;
	}
	
	/**
	 * English units use weight/height^2 * 703: 150 lb and 65 in give 150 / 4225 * 703 ≈ 24.96.
	 * Metric expects height in centimetres, converted to metres first: 70 kg and 175 cm give 70 /
	 * 1.75^2 ≈ 22.86.
	 */
	public static double calculateBmi(Context c, double weight, double height) {
		double bmi;
		
		if (isEnglish(c)) {
			bmi = (weight / (height * height)) * 703;
		}
		else {
			bmi = (weight / ((height / 100) * (height / 100)));
		}
		
		
		return bmi;
	}
	
	public static double calculateAdjustedWeightFromStrings(String weightString, String bodyFatPercentage) {
		// Parses the weight with parseDecimal (comma or dot allowed, 0 if invalid), but parses the
		// body-fat text with Double.parseDouble, which throws on bad input.
		double adjustedWeight = GymUtils.parseDecimal(weightString) / (1.0278 - 0.0278 * Double.parseDouble(bodyFatPercentage));
		
		return adjustedWeight;
	}
	
	public static double calculateAdjustedWeight(double weight, double bodyFatPercentage) {
		// Divides by 1.0278 - 0.0278 * bodyFatPercentage. A value of 1 makes the divisor about 1,
		// so the weight is almost unchanged. The divisor reaches zero near 36.97 and turns
		// negative above it.
		double adjustedWeight = weight / (1.0278 - 0.0278 * bodyFatPercentage);
		
		return adjustedWeight;
	}
	
	/**
	 * Gets the highest double value from a list of numbers of type double.
	 * @param entryList
	 * @return
	 */
	public static double getMaxValue(List entryList) {
		// Starts at the most negative finite double so any element replaces it; an empty list
		// returns that value. Elements must be Double or the cast throws ClassCastException.
		double max = -1 * Double.MAX_VALUE;
		
		for (int i=0; i<entryList.size(); i++) {
			double value = (Double) entryList.get(i);
			if (max < value) {
				max = value;
			}
		}
		
		return max;
	}
	
	/**
	 * Gets the sum of a list of numbers of type double.
	 * @param entryList
	 * @return
	 */
	public static double getSumValue(List entryList) {
		double sum = 0;
		
		for (int i=0; i<entryList.size(); i++) {
			double value = (Double) entryList.get(i);
			sum += value;
		}
		
		return sum;
	}
	
	/**
	 * Gets the average of a list of numbers of type double.
	 * @param entryList
	 * @return
	 */
	public static double getAverageValue(List entryList) {
		double sum = 0;
		
		for (int i=0; i<entryList.size(); i++) {
			double value = (Double) entryList.get(i);
			sum += value;
		}
		
		// An empty list divides 0 by 0 and returns NaN.
		double average = sum / entryList.size();
		
		return average;
	}
	
	
	//Internet-related Functions
	
    public static void setLinkText(Context context, TextView view, String text) {
		// Underlines the text through HTML and enables link movement so the view reacts to link
		// taps. The text is inserted without escaping, so any markup in it is interpreted.
		view.setText(Html.fromHtml("<u>" + text + "</u>"));
		view.setTextColor(context.getResources().getColor(R.color.url));
		view.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    public static void setPlainText(Context context, TextView view, String text) {
    	view.setText(text);
		view.setTextColor(context.getResources().getColor(R.color.black));
		// Clearing the movement method undoes setLinkText, so the view stops handling link taps.
		view.setMovementMethod(null);
    }
    
    public static void setLinkTextWithColor(Context context, TextView view, String text, int colorId) {
		view.setText(Html.fromHtml("<u>" + text + "</u>"));
		view.setTextColor(context.getResources().getColor(colorId));
		view.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    public static void setPlainTextWithColor(Context context, TextView view, String text, int colorId) {
    	view.setText(text);
		view.setTextColor(context.getResources().getColor(colorId));
		view.setMovementMethod(null);
    }
    
    public static boolean isNotEmpty(String input) {
    	return input != null && input.length() != 0;
    }
    
    public static void playTimerAlert(Context context) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Sound and vibration both default to on when their preferences have never been set.
		boolean soundValue = settings.getBoolean(context.getString(R.string.prefs_log_category_timersound_key), true);
		boolean vibrateValue = settings.getBoolean(context.getString(R.string.prefs_log_category_timervibration_key), true);
    	
		if (vibrateValue) {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);	// Set up vibrator
			v.vibrate(1000);	// Vibrate for 1000 ms
		}
		
		if (soundValue) {
			SoundPlayer s = new SoundPlayer(context, R.raw.alarm);
			s.play();
		}
		
    }
    
    // Share-related functions
    
    public static void shareImage(Context context, String shareLabel, Uri imageUri) {
    	// Opens the system chooser for a PNG; if starting it throws, such as when no activity can
    	// handle it, the error is only logged.
    	try {
        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
    		shareIntent.setType("image/png");
    		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
    		context.startActivity(Intent.createChooser(shareIntent, shareLabel));
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void shareFile(Context context, String shareLabel, Uri fileUri, String mimetype) {
    	try {
        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
    		shareIntent.setType(mimetype);
    		shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
    		context.startActivity(Intent.createChooser(shareIntent, shareLabel));
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Turns the drawing cache on, and leaves it on, so the view's drawing cache is returned as a
     * bitmap.
     */
    public static Bitmap captureView(Context context, View view) {
    	// Capture the view as a bitmap in order to share it
    	view.setDrawingCacheEnabled(true);
    	
    	int previousDrawingCacheBackgroundColor = view.getDrawingCacheBackgroundColor();
    	// The background colour is set only while the cache is built, so transparent areas get a
    	// solid fill, then the previous colour is restored.
    	view.setDrawingCacheBackgroundColor(context.getResources().getColor(R.color.background1));	// Make sure there's a background 
    	Bitmap bitmap = view.getDrawingCache();
    	view.setDrawingCacheBackgroundColor(previousDrawingCacheBackgroundColor);
    	
		return bitmap;
    }
    
    public static void shareViewAsImage(Context context, View view, String baseFilename, String shareLabel) {
    	Bitmap bitmap = GymUtils.captureView(context, view);
    	
		// Save our image to a temporary image file
		
		String filename = baseFilename + "_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4) + ".png";
		
		String baseImgDir = GymUtils.getTmpDirectory();
		String imgPath = GymUtils.saveBitmapAsPng(bitmap, baseImgDir, filename);
		// A failed save ends the share silently, with no chooser shown.
		if (imgPath == null) {
			return;
		}
		
		Uri imageUri = Uri.fromFile(new File(imgPath));
		
		// Prompt user to share the image on whatever apps they have installed
		GymUtils.shareImage(context, shareLabel, imageUri);
    }
    
    public static String toCsvQuoted(String input) {
    	// Wraps the text in double quotes and doubles any inner quotes, so a"b becomes "a""b"; a
    	// null input throws NullPointerException.
    	String csvQuoted = "\"" + input.replace("\"", "\"\"") + "\"";
    	
    	return csvQuoted;
    }
    
	public static String getTmpDirectory() {
		// The trailing separator lets callers append a file name directly, as saveBitmapAsPng
		// does.
		String fp = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BrasaRexData" + File.separator + "tmp" + File.separator;
		
		return fp;
	}

	/**
	 * Returns the data directory of the named package, or null if the package is not installed or
	 * reports no data directory.
	 */
	public static String getAppDataDir(Context context, String packageName) {
		String path = null;
		
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				if (appInfo != null) {
					if (appInfo.dataDir != null) {
						path = appInfo.dataDir;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {}

		return path;
	}
	
	public static final int[] palette = new int[] {
		-256,
		-16744320,
		-26368,
		-5712641,
		-51712,
		-1403883,
		-10092391,
		-9118601,
		-6749953,
		-18351,
		-7637147,
		-16776961,
	};
	
	/**
	 * Wraps the index around the palette's twelve entries, so "13" picks entry 1. The text must be
	 * a non-negative integer: a negative number leaves a negative remainder, which is not a valid
	 * array index.
	 */
	public static int getColorForIndex(String index) {
		int paletteIdx = Integer.parseInt(index) % palette.length;
		return palette[paletteIdx];
	}
	
	public static void logDebug(String tag, String message) {
		// Surrounds the message with marker arrows and blank lines so it stands out in the debug
		// log.
		Log.d(tag, "\n>>>>>>>> " + message + " <<<<<<<<<" + "\n\n");
	}
	
	public static void showToast(Context c, String message) {
		Toast.makeText(c, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Null entries are skipped and IOExceptions from close are ignored, so it can run in finally
	 * blocks on streams that may never have been opened.
	 */
	public static void closeQuietly(Closeable... streams) {
		for (Closeable c : streams) {
			if (c != null) {
				try {
					c.close();
				}
				catch (IOException e) {}
			}
		}
	}
}
