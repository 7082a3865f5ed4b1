package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the kankan wheel widget's array adapter (outside library, not served by a
 * registry): one wheel item per array element, shown as its text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter
{
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items)
	{
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount()
	{
		return items.length;
	}

	@Override
	public String c(int index)
	{
		if (index < 0 || index >= items.length)
			return null;
		return items[index].toString();
	}
}
