package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Stand-in for the kankan wheel widget's numeric adapter under its short name a.d (outside
 * library, not served by a registry): the same as adapters.NumericWheelAdapter.
 */
public class d extends NumericWheelAdapter
{
	public d(Context context, int minValue, int maxValue)
	{
		super(context, minValue, maxValue);
	}
}
