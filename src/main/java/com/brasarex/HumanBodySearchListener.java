/*
 * When OK is clicked, reads the text from the EditText tagged edit_text_entry and passes it to
 * HumanBody.launchExerciseList as the muscle_search_string search.
 */
package com.brasarex;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class HumanBodySearchListener implements DialogInterface.OnClickListener {
	
	final HumanBody humanBody;
	private final View view;

	HumanBodySearchListener (HumanBody humanBody, View view) {
		this.humanBody = humanBody;
		this.view = view;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		/* user clicked on ok - now perform action */
		EditText et = (EditText) view.findViewWithTag("edit_text_entry");
		// The view must contain an EditText with that tag, or et is null and this line throws.
		String strInputSearch = et.getText().toString();

		humanBody.launchExerciseList("muscle_search_string", strInputSearch);
	}

}
