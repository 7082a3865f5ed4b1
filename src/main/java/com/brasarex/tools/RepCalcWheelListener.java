/*
 * Wheel scroll listener for the rep calculator. When callback b fires, it rebuilds the table from
 * the three wheels given at construction; callback a does nothing.
 */
package com.brasarex.tools;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class RepCalcWheelListener implements OnWheelScrollListener {
    final ToolRepCalculator calculator;
    private final WheelView firstWheel, secondWheel, thirdWheel;

    RepCalcWheelListener(ToolRepCalculator calculator, WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel) {
        this.calculator = calculator;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
        this.thirdWheel = thirdWheel;
    }

    @Override
    public void a(WheelView wheel) {

    }

    @Override
    public void b(WheelView wheel) {
        // The wheel argument is ignored, so all three stored wheels are read whichever one calls.
        calculator.updateTable(this.firstWheel, this.secondWheel, this.thirdWheel);
    }
}
