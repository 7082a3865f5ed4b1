/*
 * View click listener that forwards each click, with its view, to BrasaRex.onProgressClick.
 */
package com.brasarex;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {
	
	final BrasaRex brasaRex;
	
	ProgressClickListener(BrasaRex brasaRex) {
		this.brasaRex = brasaRex;
	}
	
	public void onClick(View view) {
		brasaRex.onProgressClick(view);
	}
}
