package com.brasarex.tools;

import android.app.Activity;
import android.widget.*;
import android.view.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void debug() {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextSwitcher ts = new TextSwitcher(a);
        ts.setFactory(() -> new TextView(a));
        System.out.println("DBG which " + ts.getDisplayedChild() + " next==c0 " + (ts.getNextView() == ts.getChildAt(0)) + " next==c1 " + (ts.getNextView() == ts.getChildAt(1)));
        ts.setText("7");
        System.out.println("DBG which " + ts.getDisplayedChild() + " c0 '" + ((TextView) ts.getChildAt(0)).getText() + "' c1 '" + ((TextView) ts.getChildAt(1)).getText() + "' cur '" + ((TextView) ts.getCurrentView()).getText() + "'");
        ts.setText("8");
        System.out.println("DBG which " + ts.getDisplayedChild() + " c0 '" + ((TextView) ts.getChildAt(0)).getText() + "' c1 '" + ((TextView) ts.getChildAt(1)).getText() + "' cur '" + ((TextView) ts.getCurrentView()).getText() + "'");
    }
}
