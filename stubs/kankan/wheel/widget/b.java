package kankan.wheel.widget;

/**
 * Stand-in for the kankan wheel widget's change listener (outside library, not served by a
 * registry). a(...) is told the old and new item index each time a WheelView's current item
 * changes.
 */
public interface b
{
	public void a(WheelView wheel, int oldValue, int newValue);
}
