package com.brasarex.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.view.CustomProgressBar;
import com.brasarex.widget.quickaction.QuickActionPopup;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs P1 to P4 on the Progress screen, as the user taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest
{
	private Progress progress;

	@Before
	public void setUp() throws InterruptedException
	{
		// the provider opens its database in the background
		for (int i = 0; i < 500 && RuntimeEnvironment.getApplication().getContentResolver().query(Database.profileUri, null, null, null, null) == null; i++)
		{
			Thread.sleep(10);
		}
		progress = Robolectric.buildActivity(Progress.class, new Intent(RuntimeEnvironment.getApplication(), Progress.class)).setup().get();
		idle();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	// taps a label button and then the n-th action of its quick action popup
	private void quickAction(View button, int action)
	{
		button.performClick();
		idle();
		QuickActionPopup popup = (QuickActionPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView().findViewById(R.id.quickaction)).getChildAt(action).performClick();
		idle();
	}

	private AlertDialog latestDialog()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		idle();
	}

	// adds a record through the row's "new record" action and its value dialog
	private void addRecord(View button, int whole, int decimal)
	{
		quickAction(button, 1);
		AlertDialog dialog = latestDialog();
		((WheelView) dialog.findViewById(R.id.kankan_progress_weight)).setCurrentItem(whole);
		((WheelView) dialog.findViewById(R.id.kankan_progress_weight_decimal)).setCurrentItem(decimal);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private String bar(int id)
	{
		return ((CustomProgressBar) progress.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsAndGoalShowOnTheBars()
	{
		addRecord(progress.findViewById(R.id.btn_progress_weight), 80, 5);
		assertEquals("80.5 / 0", bar(R.id.cpb_progress_weight));

		// goal
		quickAction(progress.findViewById(R.id.btn_progress_weight), 0);
		AlertDialog goal = latestDialog();
		((EditText) goal.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText("75");
		click(goal, DialogInterface.BUTTON_POSITIVE);
		assertEquals("80.5 / 75", bar(R.id.cpb_progress_weight));

		// blood pressure: two values
		quickAction(progress.findViewById(R.id.btn_progress_systolic), 1);
		AlertDialog pressure = latestDialog();
		((EditText) pressure.findViewById(R.id.edit_text_entry1)).setText("120");
		((EditText) pressure.findViewById(R.id.edit_text_entry2)).setText("80");
		click(pressure, DialogInterface.BUTTON_POSITIVE);
		assertEquals("120 / 0", bar(R.id.cpb_progress_systolic));
		assertEquals("80 / 0", bar(R.id.cpb_progress_diastolic));

		addRecord(progress.findViewById(R.id.btn_progress_waist), 90, 0);
		assertEquals("90 / 0", bar(R.id.cpb_progress_waist));
	}
}
