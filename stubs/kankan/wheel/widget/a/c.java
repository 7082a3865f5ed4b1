package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Stand-in for the kankan wheel widget's array adapter under its short name a.c (outside
 * library, not served by a registry): the same as adapters.ArrayWheelAdapter over strings.
 */
public class c extends ArrayWheelAdapter<String>
{
	public c(Context context, String[] items)
	{
		super(context, items);
	}
}
