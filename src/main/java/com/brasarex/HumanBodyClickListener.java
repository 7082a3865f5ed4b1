package com.brasarex;

import android.content.DialogInterface;

/**
 * Handle choose 'ok' from a dialog.
 */
class HumanBodyClickListener implements DialogInterface.OnClickListener
{
    /**
     * The activity that created this object.
     */
    final HumanBody humanBody;


    /** Creates the listener for the given activity. */
    HumanBodyClickListener(HumanBody humanBody)
    {
        super();
        // onClick does nothing, because the dialog dismisses itself after a button click.
        this.humanBody = humanBody;
    }


    /**
     * Handles this event. Nothing is done here.
     *
     * @param dialog - The dialog invoking this event.
     * @param which - The enumerated value representing which button was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
