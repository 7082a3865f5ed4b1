package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the kankan wheel widget's WheelView (outside library, not served by a registry).
 * Shows the current item of its adapter between the items above and below it. A vertical drag
 * moves one item per row dragged; a tap on the upper or lower row selects that item. Change
 * listeners (b) hear every change of the current item, scroll listeners hear the user's moves
 * start (a) and end (b).
 */
public class WheelView extends LinearLayout
{
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private final List<b> changingListeners = new ArrayList<b>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	// touch state
	private float lastY;
	private boolean moved;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter)
	{
		adapter = viewAdapter;
		// the current index stays, kept inside the new range
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		showItems();
	}

	public AbstractWheelTextAdapter getViewAdapter()
	{
		return adapter;
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int index)
	{
		a(index, false);
	}

	// sets the current item, kept inside the adapter's range; there is no animation to skip
	public void a(int index, boolean animated)
	{
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		showItems();
		for (b listener : changingListeners)
			listener.a(this, old, currentItem);
	}

	// adds a change listener
	public void a(b listener)
	{
		changingListeners.add(listener);
	}

	// adds a scroll listener
	public void a(OnWheelScrollListener listener)
	{
		scrollingListeners.add(listener);
	}

	// shows the items above, at and below the current one
	private void showItems()
	{
		removeAllViews();
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		for (int i = currentItem - 1; i <= currentItem + 1; i++)
		{
			View item;
			if (i >= 0 && i < adapter.getItemsCount())
			{
				item = adapter.a(i, null, this);
				item.setAlpha(i == currentItem ? 1f : 0.35f);
			}
			else
			{
				// an empty row of the same height
				item = adapter.a(currentItem, null, this);
				item.setVisibility(INVISIBLE);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled() || adapter == null)
			return false;
		float rowHeight = Math.max(1, getHeight() / 3f);
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				moved = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				int rows = (int) ((event.getY() - lastY) / rowHeight);
				if (rows != 0)
				{
					if (!moved)
						scrollStarted();
					moved = true;
					lastY += rows * rowHeight;
					// dragging down brings the items above into the middle
					setCurrentItem(currentItem - rows);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!moved)
				{
					if (event.getY() < rowHeight)
					{
						scrollStarted();
						setCurrentItem(currentItem - 1);
					}
					else if (event.getY() >= 2 * rowHeight)
					{
						scrollStarted();
						setCurrentItem(currentItem + 1);
					}
					else
						return true;
				}
				moved = false;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.b(this);
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (moved)
					for (OnWheelScrollListener listener : scrollingListeners)
						listener.b(this);
				moved = false;
				return true;
			default:
				return true;
		}
	}

	private void scrollStarted()
	{
		for (OnWheelScrollListener listener : scrollingListeners)
			listener.a(this);
	}
}
