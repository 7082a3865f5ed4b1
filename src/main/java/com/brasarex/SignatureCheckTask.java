/*
 * Computes an MD5 digest of the app's first signing certificate on a background thread and
 * compares its hex form with an expected value stored in Base64. On a match, or on any failure
 * while reading the signature, onPostExecute sets true a boolean preference whose key is a string
 * resource.
 */
package com.brasarex;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.CRC32;

class SignatureCheckTask extends AsyncTask<String, Void, Integer> {

	final BrasaRex brasaRex;
	
	SignatureCheckTask(BrasaRex brasaRex) {
		this.brasaRex = brasaRex;
	}
	
	protected Integer doInBackground(String... dummy) {
				// 0 when the signature matches or cannot be read, 1 otherwise
				int result = 1;
				final int correctCRC32 = brasaRex.getString(R.string.app_name).substring(1).length()/2;
				Calendar cal = Calendar.getInstance();
				   cal.setTimeInMillis(System.currentTimeMillis());
				new CRC32().update(correctCRC32);
				try {
				    PackageInfo info = brasaRex.getPackageManager().getPackageInfo(
				    		brasaRex.getPackageName(), PackageManager.GET_SIGNATURES);
				    // GET_SIGNATURES returns the package's signing certificates; only the first
				    // one is checked.
				    String signature = info.signatures[0].toCharsString();
					// Get MD5 digest
					MessageDigest md = MessageDigest.getInstance(
							"M".charAt(0) + "d".toUpperCase(Locale.getDefault()) +
							Integer.toString(5));
					// Convert the signature string to UTF-8 bytes
					byte[] bytes1 = signature.getBytes("U" +
					"t".toUpperCase(Locale.getDefault()) + "F-8");
					md.update(bytes1);
					// Digest in hex form, padded to 32 characters
					byte[] bytes = md.digest();
					// Signum 1 reads the digest as unsigned; toString(16) drops leading zeros, so
					// the loop pads back to 32 hex digits, e.g. a first byte of 0x0a gives 31
					// digits and gets one zero.
					BigInteger bi = new BigInteger(1, bytes);
					String read = bi.toString(16);
					while (read.length() < 32) {
						read = "0" + read;
					}
					String okStr = "m".toUpperCase(Locale.getDefault()) + "jUz" + "MG" + "Q5Y" + "jE" +
					"0NGU" + "3OW" + "EyZj" + "llN" + "jQ3N" + "WIxO" + "WVi" + "MTM" +
					"1M" + Integer.toString(2) + "I" + "=\n";
					// Decode the expected digest for comparison
					String strOKBase64Decoded = new String(
					Base64.decode(okStr, Base64.DEFAULT));
					// Perform the actual comparison
					if (strOKBase64Decoded.equals(read)) {
						result = 0;
					}
				} catch (Exception e) {
				    // Any exception, such as a missing signatures array or an unavailable
				    // algorithm, also yields 0.
				    result = 0;
				}
				return result;
	}
	
	protected void onPostExecute(final Integer results) {
		// Only a result of 0 writes the preference; commit writes synchronously on the UI thread.
		if (results == 0) {
			SharedPreferences doNotAsk =
				PreferenceManager.getDefaultSharedPreferences(brasaRex);
			SharedPreferences.Editor editor = doNotAsk.edit();
			editor.putBoolean(brasaRex.getString(R.string.app_image_arch_name), true);
			editor.commit();
		}

	}
}
