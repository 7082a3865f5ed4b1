/*
 * Applies a pick from a color dialog: the palette entry at the clicked position becomes the
 * button's background.
 */
package com.brasarex.tools;

import android.content.DialogInterface;
import android.widget.ImageButton;

class ColorPickListener implements DialogInterface.OnClickListener {

    final ToolIntervalNewCustom custom;

    private final ImageButton colorButton;
    ColorPickListener(ToolIntervalNewCustom outer, ImageButton colorButton) {
        this.custom = outer;
        this.colorButton = colorButton;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        colorButton.setBackgroundColor(custom.colorPalette[which]);
        // The color is also stored as decimal text, which RowActionListener later reads back as
        // the row's label.
        colorButton.setContentDescription(Integer.toString(custom.colorPalette[which]));
    }

}
