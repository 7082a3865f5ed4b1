package com.brasarex.tools;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ToolIntervalNewSimple owner;
	private final LinearLayout container;
	private final View picker;
	private final LinearLayout content;
	
	PaddingLayoutListener(ToolIntervalNewSimple owner, LinearLayout container, View picker, LinearLayout content)
	{
	    this.owner     = owner;
		this.container = container;
		this.picker    = picker;
		this.content   = content;
	}
	
	@Override
	public void onGlobalLayout() 
	{	
		// Example: a 1600-pixel container and a 300-pixel picker give (400 - 300) / 2 = 50 pixels
		// of padding above and below.
		int containerHeight = container.getHeight();
		int pickerHeight    = picker.getHeight();
		
		// Pad the top and bottom so the picker is centered within a
		// quarter of the container's height.
		int diff = ((containerHeight / 4) - pickerHeight) / 2;
		
		// The listener removes itself right after this, so the padding is computed only once, on
		// the first layout pass.
		content.setPadding(0, diff, 0, diff);

		// Remove the listener once the padding has been set
		container.getViewTreeObserver().removeGlobalOnLayoutListener(this);						
	}
}
