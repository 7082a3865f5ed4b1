package kankan.wheel.widget;

/**
 * Stand-in for the kankan wheel widget's scroll listener (outside library, not served by a
 * registry). a is told when the user starts moving a WheelView, b when the move has ended.
 */
public interface OnWheelScrollListener
{
	public void a(WheelView wheel);

	public void b(WheelView wheel);
}
