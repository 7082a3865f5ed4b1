/*
 * Wheel scroll listener for the advanced rep calculator. When callback b fires, it rebuilds the
 * table from the three wheels given at construction; callback a does nothing.
 */
package com.brasarex.tools;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class RepCalcAdvancedWheelListener implements OnWheelScrollListener {
    final ToolRepCalculatorAdvanced advancedCalculator;
    private final WheelView firstWheel, secondWheel, thirdWheel;

    RepCalcAdvancedWheelListener(ToolRepCalculatorAdvanced advancedCalculator, WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel) {
        this.advancedCalculator = advancedCalculator;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
        this.thirdWheel = thirdWheel;
    }

    @Override
    public void a(WheelView wheel) {

    }

    @Override
    public void b(WheelView wheel) {
        // The wheel argument is ignored, so whichever wheel calls this, all three stored wheels
        // are read.
        advancedCalculator.updateTable(this.firstWheel, this.secondWheel, this.thirdWheel);
    }
}
