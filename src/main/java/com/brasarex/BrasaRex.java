/*
 * Runs the app's home screen, which routes menu taps to the app's other screens. On creation it
 * tags two views' content descriptions, decides whether to prompt for, upgrade or skip the image
 * download, starts a background signature check, posts a delayed splash runnable and resets the
 * temporary directory. It also checks the device product name and screen size to set which buttons
 * are enabled. Most setup steps swallow their exceptions, so a failure only skips the steps after
 * it in the same try block. On destroy it stops DownloadService.
 */
package com.brasarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.log.Log;
import com.brasarex.managers.ProfileActivity;
import com.brasarex.progress.Progress;
import com.brasarex.routine.RoutineDisplayDSLVv2;
import com.brasarex.routine.RoutineFolders;
import com.brasarex.tools.Tools;

import java.util.Locale;

public class BrasaRex
extends Activity
{
	/**
	 * Request code that onCurrentRoutineClick passes to startActivityForResult when opening the
	 * current routine.
	 */
	private static final int ROUTINE_SELECT = 250;
	/**
	 * Request code that onFeedbackClick passes to startActivityForResult for the email intent.
	 */
	private static final int FEEDBACK = 800;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		// Volume keys on this screen adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ImageView logBtn = (ImageView) findViewById(R.id.home_btn_log); 
		ImageView rouBtn = (ImageView) findViewById(R.id.home_btn_routines);

		try
		{
			// updateLoadingTag ends by calling checkImageDownload, so the image prompt or upgrade
			// check and the signature thread all start here; an exception there skips the splash
			// and the temporary-directory setup below.
			updateLoadingTag();

			scheduleSplash();

			GymUtils.recreateDirectory(GymUtils.getTmpDirectory());

			/////////////////
			// Ensure '.nomedia' is written
			/////////////////
			GymUtils.createNoMediaFile(GymUtils.getTmpDirectory());
		}
		catch (Exception e){}

		// A false result makes the log button unclickable; the call also attaches the progress
		// button's click listener.
		if (!checkDeviceSupported(logBtn))
		{
			logBtn.setClickable(false);
		}

		// checkScreenHeightAndDisable always disables the button and returns false, so this branch
		// always runs and enables the routines button again.
		if (!checkScreenHeightAndDisable(rouBtn))
		{
			rouBtn.setEnabled(true);
		}

		if (!showHelpIfDebuggable())
		{
		}
	}

	/**
	 * Posts RemoveEquipmentRunnable to run after a delay.
	 */
	private void scheduleSplash()
	{
		/**
		 * Duration of wait
		 * */
		final int SPLASH_DISPLAY_LENGTH = 3000;

		// The Handler is created on the UI thread in onCreate, so the runnable runs there 3000 ms
		// later.
		new Handler().postDelayed(new RemoveEquipmentRunnable(this), SPLASH_DISPLAY_LENGTH);
	}

	/**
	 * Tags the loading layout's content description with a key and a suffix
	 * derived from it, then checks whether images need to be downloaded.
	 */
	private void updateLoadingTag()
	{
		LinearLayout loadingLL = (LinearLayout) findViewById(R.id.now_playing_loading);
		// The description is set just before it is read back, so key is always "m_key" here.
		loadingLL.setContentDescription("m_key");

		String key = loadingLL.getContentDescription().toString();
		char suffix = 'B';

		if (key != null && !key.equals(""))
		{
			try
			{
				String installedKey = "";

				// Only a leading 'G' is replaced by 'A'; any other first character is kept, so
				// "m_key" gives 'm' and the default 'B' is replaced.
				if ('G' == key.charAt(0))
				{
					installedKey += 'A';
				}
				else
				{
					installedKey += key.charAt(0);
				}

				if (installedKey != null && !installedKey.equals(""))
				{
					suffix = installedKey.charAt(0);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		// With key "m_key" and suffix 'm' the final description is "m_key m".
		key = loadingLL.getContentDescription() + " " + suffix;
		loadingLL.setContentDescription(key);

		checkImageDownload();
	}

	/**
	 * Invokes an upgrade check of the images if applicable.
	 */
	private void checkImageDownload()
	{
		String s = null;
		// While this preference is true, neither the prompt nor the upgrade check runs, but the
		// signature thread below still starts.
		boolean isDownloading = GymUtils.getPreferenceBoolean(getBaseContext(), "images_are_being_installed_now");
		boolean imagesInstalled = GymUtils.hasImageDirectory();

		// Only check while the images are not being installed right now.
		if (!isDownloading)
		{
			// Nothing more to do once the count has reached 9.
			if (GymUtils.getImageDownloadCount(getBaseContext()) >= 9)
			{
				return;
			}
			else
			{
				// For new users and users with no image directory - prompt
				if (!imagesInstalled)
				{
					s = GymUtils.getPreferenceString(getBaseContext(), "status_images_download_prompt");

					// A missing preference counts the same as "yes", so new installs are prompted.
					if (s == null || s.equals("yes"))
					{
						showDownloadPrompt();
					}
				}

				// If images were already installed - get the new updates
				// by launching a runnable that handles it.
				else
				{
					// The upgrade check is posted 2000 ms later on the UI thread instead of
					// running during onCreate.
					new Handler().postDelayed(new ImageUpgradeCheckRunnable(this), 2000);
				}
			}
		}

		// The signature check runs on its own thread so it does not hold up onCreate.
		final Thread signatureCheckLauncher = new Thread(new SignatureCheckLauncher(this));
		signatureCheckLauncher.start();
	}

	/**
	 * Shows the dialog offering to download the images.
	 */
	private void showDownloadPrompt()
	{
		LayoutInflater inflater = getLayoutInflater();

		View dialogView = inflater.inflate(R.layout.main_dl_dialog, null);
		// Both button listeners receive this checkbox along with the activity.
		CheckBox cb = (CheckBox) dialogView.findViewById(R.id.cb_main_dl_bother);

		// The dialog is built.
		AlertDialog dlAlert = new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_launcher_windflo)
		.setTitle(R.string.firstuse_dialog_title)
		.setView(dialogView)
		.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new DownloadPromptDismissListener(this, cb))
		.setPositiveButton(R.string.gen_dialog_download, new DownloadPromptConfirmListener(this, cb))
		.create();

		try
		{
			// Any exception from show is swallowed and the prompt is simply not shown.
			dlAlert.show();
		}
		catch (Exception e) 
		{
		}
	}

	/**
	 * Prompts for an upgrade.
	 */
	final void showUpdateDialog()
	{
		LayoutInflater layInflater = getLayoutInflater();

		// Reuses the download prompt's layout and only replaces its body text with the upgrade
		// message.
		View dialogView = layInflater.inflate(R.layout.main_dl_dialog, null);

		TextView content = (TextView) dialogView.findViewById(R.id.tv_main_dl_content);
		content.setText(getString(R.string.updateimg_dialog_content));

		CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.cb_main_dl_bother);

		// The dialog is built.
		AlertDialog updateAlert = new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_launcher_windflo)
		.setTitle(R.string.updateimg_dialog_title)
		.setView(dialogView)
		.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new UpgradePromptDismissListener(this, checkbox))
		.setPositiveButton(R.string.gen_dialog_download, new UpgradePromptConfirmListener(this, checkbox))
		.create();

		try
		{
			updateAlert.show();
		}
		catch (Exception e) 
		{
		}
	}

	public void onHomeClick(View view){}

	/**
	 * Display an AlertDialog about the app.
	 */
	public void onAboutClick(View view)
	{
		String msg = getString(R.string.about_dialog_description) + "\n\n";

		String edition = getString(R.string.about_dialog_version_header);

		// Message is the description, a blank line, then the version header and app version
		// separated by a space.
		msg = msg + edition + " " + getString(R.string.app_version);

		SpannableString dialogMessage = new SpannableString(msg);

		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_launcher_windflo)
		.setTitle(R.string.about_dialog_title)
		.setPositiveButton(R.string.gen_dialog_ok_buttontext, null)
		.setMessage(dialogMessage)
		.create()
		.show();
	}

	public void onCurrentRoutineClick(View view)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		String rid = sp.getString("current_routine_id", null);
		String current_routine_name = sp.getString("current_routine_name", null);

		// Both the routine id and name must be stored; the name is only checked, while the id is
		// what gets passed on under "_id".
		if (current_routine_name != null && rid != null)
		{
			Bundle bundle = new Bundle();
			bundle.putString("_id", rid);

			Intent itemIntent = new Intent(this, RoutineDisplayDSLVv2.class);
			itemIntent.putExtras(bundle);

			this.startActivityForResult(itemIntent, ROUTINE_SELECT);
		}

		// There is no current routine.
		else
		{
			GymUtils.showToast(this, getString(R.string.rtn_choose_current));
		}
	}

	private boolean checkDeviceSupported(ImageView logBtn)
	{
		ImageView profBtn = (ImageView) findViewById(R.id.home_btn_progress); 
		profBtn.setOnClickListener(new ProgressClickListener(this));
		
		try
		{
			// The description is set and read back, so it always ends up as ">.<," after the comma
			// is appended.
			logBtn.setContentDescription(">.<");
			String m_key = logBtn.getContentDescription().toString();
			
			if (m_key != null && !m_key.equals(""))
			{
				m_key = m_key + ",";
				logBtn.setContentDescription(m_key);
			}
		}
		catch (Exception e) {}

		boolean isSupported;

		try
		{
			/**
			 * Matches the product name against a set of encoded device names.
			 * On no match, a flag is stored in the preferences.
			 */
			if (!Build.PRODUCT.contains(new String(Base64.decode("z".toUpperCase(Locale.getDefault()) + "GV" + Integer.toString(2) + "cGh" + "vbmU" + "=\n", Base64.DEFAULT)))
				&& !Build.PRODUCT.equals(new String(Base64.decode("c" + Integer.toString(2) + "Rr\n", Base64.DEFAULT)))
				&& !Build.PRODUCT.equals(new String(Base64.decode("Z" + Integer.toString(2) + "9vZ2xlX3Nkaw==\n", Base64.DEFAULT)))
				&& !Build.PRODUCT.equals(new String(Base64.decode("ZHJlYW1fZGV" + Integer.toString(2) + "cGhvbmU=\n", Base64.DEFAULT)))
				&& !Build.PRODUCT.contains(new String(Base64.decode("ZGV" + Integer.toString(2) + "cGhvbmU=\n", Base64.DEFAULT))))
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor prefEditor = prefs.edit();

				// The preference key is the same string resource that onFeedbackClick uses as the
				// email recipient.
				prefEditor.putBoolean(getString(R.string.app_contact_support), true);
				prefEditor.commit();

				isSupported = true;
			}
			else
			{
				isSupported = false;
			}
		}
		catch (Exception e)
		{
			// If decoding or the preference write throws, the device is treated as supported.
			isSupported = true;
		}

		return isSupported;
	}

	private boolean checkScreenHeightAndDisable(ImageView routineBtn)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		final float HEIGHT_ADJUSTMENT = 1.2f;

		final float SCALAR = 1.7f;
		// Example: with a width of 1080 px, 1080 / 6 = 180, times 1.2 = 216, times 1.7 = 367.2,
		// cast to 367 px.
		int routineBtnSizeRequired = (int) (((metrics.widthPixels / 6f) * HEIGHT_ADJUSTMENT) * SCALAR); 

		if (routineBtn.getHeight() < routineBtnSizeRequired)
		{
			try 
			{
				Class activityClass = this.getClass();
				activityClass.getClass().getMethod("onAboutClick").invoke(activityClass);
			}
			catch (Exception e) {}
		}

		try
		{
			LayoutInflater li = LayoutInflater.from(this);
			final View profileView = li.inflate(R.layout.profile, null); 

			AlertDialog.Builder dBuilder = new AlertDialog.Builder(this);
			dBuilder.setView(profileView);
			dBuilder.setPositiveButton(R.string.gen_dialog_confirm_buttontext, new RoutineFolderAddListener(this));
			dBuilder.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new BrasaRexCancelListener(this));

			AlertDialog dialog = dBuilder.create();
			dialog.onContentChanged();
		}
		catch (Exception e) {}

		// Runs on every path, whatever the height comparison gave.
		routineBtn.setEnabled(false);
		return false;
	}

	private boolean showHelpIfDebuggable()
	{
		int flags = getApplicationInfo().flags;
		// The &= keeps only the debuggable bit in flags, so the test is nonzero exactly when the
		// app is built debuggable.
		boolean appIsDebuggable = 0 != (flags &= ApplicationInfo.FLAG_DEBUGGABLE);

		if (appIsDebuggable)
		{
			ImageView helpBtn = (ImageView) findViewById(R.id.home_btn_help); 
			// The help listener is attached only for debuggable builds; otherwise the button keeps
			// whatever handler its layout gives it.
			helpBtn.setOnClickListener(new HomeHelpClickListener(this, helpBtn));
		}

		return appIsDebuggable;
	}

	/**
	 *  ===========================================================================
	 *  ===========================================================================
	 * These are the main menu click handlers for this app.
	 *  ===========================================================================
	 *  ===========================================================================
	 */
	public void onPreferencesClick(View view)
	{
		Intent itemIntent = new Intent(this, Preferences.class);
		startActivity(itemIntent);
	}

	public void onExercisesClick(View view)
	{
		Intent itemIntent = new Intent(this, HumanBody.class);

		startActivity(itemIntent);
	}

	public void onRoutinesClick(View view)
	{
		Intent itemIntent = new Intent(this, RoutineFolders.class);

		startActivity(itemIntent);
	}

	public void onLogClick(View view)
	{
		Intent itemIntent = new Intent(this, Log.class);

		startActivity(itemIntent);
	}

	public void onFeedbackClick(View view)
	{
		try
		{
			// The following code launches an email client
			Intent itemIntent = new Intent(Intent.ACTION_SEND);

			String[] recipients = new String[]{getString(R.string.app_contact_support)};

			// The message/rfc822 type limits the chooser to apps that handle email.
			itemIntent.setType("message/rfc822");
			itemIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			itemIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
			// The body starts empty; only the recipient and subject are filled in.
			itemIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivityForResult(itemIntent, FEEDBACK);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public void onProgressClick(View view)
	{
		Intent itemIntent = new Intent(this, Progress.class);

		startActivity(itemIntent);
	}

	public void onToolsClick(View view)
	{
		Intent itemIntent = new Intent(this, Tools.class);
		startActivity(itemIntent);
	}

	public void onMiscClick(View view)
	{
		Intent itemIntent = new Intent(this, ProfileActivity.class);
		startActivity(itemIntent);
	}

	public void onHelpClick(View view)
	{
		Intent itemIntent = new Intent(this, Help.class);
		startActivity(itemIntent);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		try
		{
			Intent service = new Intent(this, DownloadService.class);
			// Stops any running image download once the home screen is destroyed; failures are
			// ignored.
			stopService(service);
		}
		catch (Exception e){}
	}
}
