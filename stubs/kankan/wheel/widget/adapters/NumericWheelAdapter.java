package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the kankan wheel widget's numeric adapter (outside library, not served by a
 * registry): the whole numbers minValue..maxValue, index 0 being minValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter
{
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue)
	{
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount()
	{
		return maxValue - minValue + 1;
	}

	@Override
	public String c(int index)
	{
		if (index < 0 || index >= getItemsCount())
			return null;
		return Integer.toString(minValue + index);
	}
}
