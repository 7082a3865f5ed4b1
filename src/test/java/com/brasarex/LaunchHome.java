/*
 * Builds BrasaRex with Robolectric and prints its visible view tree to standard output. If the
 * latest alert dialog is showing, that dialog's tree is printed too. Nothing is asserted.
 */
package com.brasarex;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher (README): Robolectric is the host; this builds the manifest's launcher activity
 * BrasaRex through the app's own classes and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHome {

	@Test
	public void launch() {
		BrasaRex home = Robolectric.buildActivity(BrasaRex.class).setup().get();
		print(home.getWindow().getDecorView(), "");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// No dialog may exist at all, so null is checked before isShowing.
		if (prompt != null && prompt.isShowing()) {
			print(prompt.getWindow().getDecorView(), "");
		}
	}

	private static void print(View v, String indent) {
		// A view that is not visible is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) return;
		// Text views print their text and image views print their content description; each level
		// of depth adds two spaces to the indent.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + "[" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
		} else if (v instanceof ImageView && v.getContentDescription() != null) {
			System.out.println(indent + "[button] " + v.getContentDescription());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
