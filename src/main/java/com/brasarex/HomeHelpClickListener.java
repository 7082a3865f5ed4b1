/*
 * Click listener that sets the help button's caption text according to whether the stored image
 * view is clickable.
 */
package com.brasarex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

class HomeHelpClickListener implements View.OnClickListener {
	final BrasaRex brasaRex;
	private final ImageView imageView;
	
	HomeHelpClickListener(BrasaRex brasaRex, ImageView imageView) {
		this.brasaRex = brasaRex;
		this.imageView = imageView;
		}
	
	
	
	@Override
	public void onClick(View view) {
		String strButtonText = brasaRex.getString(R.string.app_name);
		// A clickable image view clears the caption to null; otherwise the caption is the app
		// name, lowercased with the default locale.
		if (imageView.isClickable()) {
			strButtonText = null;
		}

		TextView text = (TextView) brasaRex.findViewById(R.id.home_btn_help_btn_text);
		text.setText(strButtonText == null ? null : strButtonText.toLowerCase(java.util.Locale.getDefault()));

		
	}
}
