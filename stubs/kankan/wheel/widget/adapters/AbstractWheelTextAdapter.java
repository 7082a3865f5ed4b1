package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the kankan wheel widget's text adapter base (outside library, not served by a
 * registry): the items a WheelView shows, each drawn as a TextView holding c(index).
 * a(int) sets the text size, a(TextView) / configureTextView style an item, and
 * a(int, View, ViewGroup) / getItem build one; subclasses may override either name.
 */
public abstract class AbstractWheelTextAdapter
{
	protected Context context;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context)
	{
		this.context = context;
	}

	// number of items
	public abstract int getItemsCount();

	// text of the item at index
	public abstract String c(int index);

	// text size in sp
	public void a(int size)
	{
		textSize = size;
	}

	protected void a(TextView view)
	{
		configureTextView(view);
	}

	protected void configureTextView(TextView view)
	{
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setLines(1);
	}

	public View a(int index, View cachedView, ViewGroup parent)
	{
		return getItem(index, cachedView, parent);
	}

	public View getItem(int index, View convertView, ViewGroup parent)
	{
		if (index < 0 || index >= getItemsCount())
			return null;
		TextView view = convertView instanceof TextView ? (TextView) convertView
				: new TextView(context);
		view.setText(c(index));
		a(view);
		return view;
	}
}
