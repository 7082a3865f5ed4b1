/*
 * A full-width popup that shows a row of action items next to an anchor rectangle. The constructor
 * inflates the quickaction layout, finds the two arrows and the item container, and loads the
 * entry animation. Callers add items with addItem and then call show. Showing measures the content
 * and places the popup above the anchor if there is room, otherwise below it. The arrow is pointed
 * at the anchor's centre, and the back key dismisses the popup.
 */
package com.brasarex.widget.quickaction;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brasarex.R;

/**
 * A light-weight, popup for displaying a list of options from which to choose
 * in response to a user action.
 * 
 */
public class QuickActionPopup extends PopupWindow implements KeyEvent.Callback {
  
  /**
   * The three strings are only stored here and returned by the getters.
   */
  private String textFirst;
  private String textSecond;
  private String textThird;

  private final Context context;
  private final LayoutInflater inflater;
  private final WindowManager windowManager;
  private ViewGroup container;
  private int shadowWidth;
  private int screenWidth;
  /**
   * Root of the inflated layout; the arrows and the container are looked up inside it.
   */
  View contentView;
  private ImageCache imageCache;
  /**
   * Its top and bottom decide the vertical placement, and its centerX is the arrow position used
   * by show.
   */
  private Rect anchorRect;
  private View anchorView;
  private Animation animation;
  private ImageView arrowUp;
  private ImageView arrowDown;
  
  public String getTextSecond() {
	return textSecond;
  }

  public String getTextThird() {
	return textThird;
  }
  
  public String getTextFirst() {
	return textFirst;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Only the back key is handled: it dismisses the popup and consumes the event. Other keys
    // return false.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismissPopup();
      return true;
    }
    return false;
  }

  /**
   * Constructs a new quick action popup anchored to anchor, positioned
   * within anchorRect.
   */
  public QuickActionPopup(Context context, View anchor, Rect anchorRect, String textFirst, String textSecond, String textThird) {
    super(context);

    this.imageCache = new ImageCache();

    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    
    this.anchorView = anchor;
    this.anchorRect = anchorRect;
    this.context = context;
    this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    // Assumes the context is an Activity; any other Context fails this cast.
    this.inflater = ((Activity) this.context).getLayoutInflater();
    inflateLayout(R.layout.quickaction);

    screenWidth = windowManager.getDefaultDisplay().getWidth();
    setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    Resources resources = this.context.getResources();

    shadowWidth = resources.getDimensionPixelSize(R.dimen.quickaction_shadow_horiz);
    // Widens the popup by one shadow on each side, for example 480 + 10 + 10 = 500. xPos =
    // -shadowWidth in showAtCenterX then pushes the left shadow off screen.
    setWidth(screenWidth + shadowWidth + shadowWidth);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);
    arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);

    container = (ViewGroup) contentView.findViewById(R.id.quickaction);

    // Focusable lets the popup receive key events such as back, and outside-touchable lets touches
    // outside it reach the window.
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);

    animation = AnimationUtils.loadAnimation(this.context, R.anim.quickaction);
    // The interpolator is built with a reference to this popup.
    animation.setInterpolator(new ArrowInterpolator(this));
    
  }
  
  private void inflateLayout(int resource) {
    contentView = inflater.inflate(resource, null);
    super.setContentView(contentView);
  }
  
  private void positionArrow(int which, int requestedX) {
    ImageView arrow = (which == R.id.arrow_up ? arrowUp : arrowDown);
    ImageView hideArrow = (which == R.id.arrow_up ? arrowDown : arrowUp);

    // Both arrows are centred using the up arrow's intrinsic width.
    int arrowWidth = context.getResources().getDrawable(R.drawable.quickaction_arrow_up).getIntrinsicWidth();

    arrow.setVisibility(View.VISIBLE);

    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
    // Centres the arrow on requestedX. For example, requestedX 200 with arrow width 30 gives a
    // leftMargin of 185.
    param.leftMargin = requestedX - arrowWidth / 2;

    hideArrow.setVisibility(View.INVISIBLE);
  }

  public void addItem(Drawable icon, String text, View.OnClickListener listener) {

    // Inflates with the container as parent so the layout params fit it, but without attaching;
    // addView below does the attaching.
    QuickActionItem item = (QuickActionItem) inflater.inflate(R.layout.quickaction_item, container, false);
    item.setChecked(false);
    item.setImageDrawable(icon);
    item.setText(text);
    item.setOnClickListener(listener);
    
    // Inserts before the container's last child, so that child stays at the end. With 3 children
    // the new item goes to index 2.
    int insertPos = container.getChildCount() - 1;

    container.addView(item, insertPos);
  }

  private void dismissPopup() {
    dismiss();
  }

  public void show() {
    showAtCenterX(anchorRect.centerX());
  }

  public void showAtCenterX(int centerX) {
    // Shows the popup first at 0,0 so its content can be measured, then moves it with update.
    super.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    if (isShowing()) {
      getContentView().measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      
      int height = getContentView().getMeasuredHeight();

      int yPos = 0;
      int animStyle = 0;

      // show above the anchor if there is room for the popup there,
      // otherwise below it.
      if (anchorRect.top > height) {
        positionArrow(R.id.arrow_down, centerX);
        yPos = anchorRect.top - height;
        animStyle = R.style.QuickActionAboveAnimation;
      } else {
        positionArrow(R.id.arrow_up, centerX);
        yPos = anchorRect.bottom;
        animStyle = R.style.QuickActionBelowAnimation;
      }

      int xPos = -shadowWidth;
      
      setAnimationStyle(animStyle);
      container.startAnimation(animation);
      // Passing -1 for width and height keeps the current size and changes only the position.
      update(xPos, yPos, -1, -1);
    }
  }
  
}
