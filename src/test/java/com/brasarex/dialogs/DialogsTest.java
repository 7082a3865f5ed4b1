/*
 * Shows DateValueDialog and DateTwoValuesDialog on a plain Robolectric activity, moves their
 * wheels with touch events, presses the positive button and checks what the listener gets. Each
 * listener appends every callback argument, in order, to received, so a single list comparison
 * checks all of them at once. An empty list means the listener was never called.
 */
package com.brasarex.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each dialog opens from an activity; a wheel the user moves changes what its listener receives.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest
{
	private Activity activity;
	/**
	 * JUnit makes a new test instance for each test, so the list starts empty in every test.
	 */
	private final List<Object> received = new ArrayList<Object>();

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// a tap on the wheel's lower or upper row, as the user gives it
	private static void tap(View dialogView, int wheelId, boolean lower)
	{
		WheelView wheel = (WheelView) dialogView.findViewById(wheelId);
		// A y two pixels below five sixths of the height hits the row under the centre one; for a
		// 120 px wheel that is 102. y 0 hits the top row. The assertions expect a lower tap to
		// move the wheel one step forward and a top tap one step back.
		float y = lower ? wheel.getHeight() * 5 / 6f + 2 : 0;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// Runs what the touch posted on the main looper before the next step reads the wheel.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(android.app.AlertDialog dialog, int button)
	{
		// The looper is drained after the press so that the listener has run before any assertion.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DateValueListener valueListener()
	{
		return new DateValueListener()
		{
			@Override
			public void onDateValue(boolean deleted, int id, String label, String extra,
					String value, String date, String note)
			{
				received.addAll(Arrays.asList(deleted, id, label, extra, value, date, note));
			}
		};
	}

	@Test
	public void dateValueDialogSavesMovedWeightAndRefusesFutureDate()
	{
		// The date starts at today, so only the year wheel can push it into the future.
		String today = GymUtils.getTodayDateString();
		DateValueDialog dialog = new DateValueDialog(activity, 7, "fk", "Weight", "70.5", today,
				null, false, "kg", valueListener());
		dialog.show();
		// One lower tap on the weight wheel turns 70.5 into 71.5, as the final assertion shows.
		tap(dialog.contentView, R.id.kankan_progress_weight, true);
		// next year is in the future: toast, dialog stays open
		tap(dialog.contentView, R.id.kankan_progress_year, true);
		// With next year chosen, the press is rejected: a toast, the dialog left open, and no call
		// to the listener.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.progress_future_date),
				ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(received.isEmpty());

		// A top tap moves the year back to the current one, so the same press now goes through.
		tap(dialog.contentView, R.id.kankan_progress_year, false);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The id, label and extra come back as given, the weight is the moved value, and the last
		// value arrives as an empty string.
		assertEquals(Arrays.<Object>asList(false, 7, "fk", "Weight", "71.5", today, ""), received);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dateTwoValuesDialogKeepsDayInShorterMonth()
	{
		// Only the month wheel is moved, so both values and the note come back as given; the day
		// must shrink to fit the shorter month.
		DateTwoValuesDialog dialog = new DateTwoValuesDialog(activity, 3, "Pressure", "120", "80",
				"2024-01-31", "n", true, null, null, new ResultListener()
				{
					@Override
					public void onResult(boolean isDeleted, int dialogId, String val1,
							String val2, String date, String note)
					{
						received.addAll(Arrays.asList(isDeleted, dialogId, val1, val2, date, note));
					}
				});
		dialog.show();
		// January 31st to February: the day becomes the 29th of leap year 2024
		tap(dialog.contentView, R.id.kankan_progress_month, true);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.<Object>asList(false, 3, "120", "80", "2024-02-29", "n"), received);
	}
}
