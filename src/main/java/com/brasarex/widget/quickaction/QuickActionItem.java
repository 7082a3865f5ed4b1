/*
 * A row with an icon and a label that also keeps a checked flag. Changing that flag refreshes the
 * drawable state, so state_checked appears when the row is checked and state-list drawables can
 * react to it. The icon and text children are looked up by id on every set call, so the inflated
 * layout must contain them first.
 */
package com.brasarex.widget.quickaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.R;

public class QuickActionItem extends LinearLayout implements Checkable {
  
  private static final int[] CHECKED_STATE = new int[] {android.R.attr.state_checked};
  private boolean checked;
  
  public QuickActionItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    // Asks for one extra slot so that mergeDrawableStates has room to add state_checked.
    int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE);
    }
    return drawableState;
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void setChecked(boolean checked) {
    // Refreshes only on a real change; setting the same value twice does no work.
    if (this.checked != checked) {
      this.checked = checked;
      refreshDrawableState();
    }
  }
  
  public void setImageDrawable(Drawable d) {
    ((ImageView) findViewById(R.id.quickaction_icon)).setImageDrawable(d);
  }
  
  public void setText(String text) {
    ((TextView) findViewById(R.id.quickaction_text)).setText(text);
  }
}
