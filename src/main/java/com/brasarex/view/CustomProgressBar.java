package com.brasarex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brasarex.GymUtils;

/**
 * A bar of a value against its goal: the bar fills to value/max, a line marks goal/max and the
 * text reads "value / goal". setError shows a message in place of the values. updateProgress
 * moves the fill with an animation, setValues sets it at once.
 */
public class CustomProgressBar extends TextView implements ValueAnimator.AnimatorUpdateListener
{
	private double goal = 0;
	private double max = 0;
	
	// fill now drawn, 0 to 1
	private float fill = 0;
	
	private boolean error = false;
	
	private final Paint barPaint = new Paint();
	private final Paint goalPaint = new Paint();
	
	public CustomProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setGravity(Gravity.CENTER);
		
		barPaint.setColor(Color.rgb(82, 117, 189));
		goalPaint.setColor(Color.rgb(238, 190, 56));
		goalPaint.setStrokeWidth(4);
	}
	
	// shows the values at once
	public void setValues(double value, double goal, double max)
	{
		fill = showValues(value, goal, max);
		
		invalidate();
	}
	
	// shows the values and moves the fill to them
	public void updateProgress(double value, double goal, double max)
	{
		float from = fill;
		float to = showValues(value, goal, max);
		
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(600);
		animator.addUpdateListener(this);
		animator.start();
	}
	
	// shows a message instead of the values
	public void setError(String message)
	{
		error = true;
		fill = 0;
		
		setText(message);
		
		invalidate();
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		fill = (Float) animation.getAnimatedValue();
		
		invalidate();
	}
	
	// sets the text and returns the fill for the value
	private float showValues(double value, double goal, double max)
	{
		this.goal = goal;
		this.max = max;
		
		error = false;
		
		setText(GymUtils.formatDecimalOneDigit(value) + " / " + GymUtils.formatDecimalOneDigit(goal));
		
		return fraction(value);
	}
	
	// part of the bar taken by the value, 0 to 1
	private float fraction(double value)
	{
		if (max <= 0)
		{
			return 0;
		}
		
		return (float) Math.max(0, Math.min(1, value / max));
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		
		if (!error)
		{
			canvas.drawRect(0, 0, width * fill, height, barPaint);
			
			if (goal > 0)
			{
				float goalX = width * fraction(goal);
				
				canvas.drawLine(goalX, 0, goalX, height, goalPaint);
			}
		}
		
		// text on top of the bar
		super.onDraw(canvas);
	}
}
