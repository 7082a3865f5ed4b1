/*
 * Contract for refreshing a TextView label as its value moves from oldVal to targetVal.
 */
package com.brasarex.view;

import android.widget.TextView;

public interface ViewUpdater {
	public void updateLabel(TextView view, float oldVal, float targetVal);
}
