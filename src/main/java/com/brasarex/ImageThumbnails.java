package com.brasarex;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

/**
 * This activity displays the thumbnails of a particular gallery, which is the specified directory.
 * It also offers a deletion mode in which clicking a thumbnail deletes that image.
 */
public class ImageThumbnails extends Activity
{
    GridView grid;
    String folder = null;
    boolean deleting = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_thumbnails);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        grid = (GridView) findViewById(R.id.image_thumbnails_grid);

        Bundle extras;

        // On first creation the folder arrives in the launching intent under "key_folder". On
        // recreation it comes from the saved bundle under "mediaFolder", which must match the key
        // written in onSaveInstanceState.
        if (savedInstanceState == null)
        {
            extras = getIntent().getExtras();

            if (extras != null)
            {
                if (extras.containsKey("key_folder"))
                {
                    folder = extras.getString("key_folder");
                    // Thumbnails are loaded only when a folder was supplied; otherwise the grid
                    // stays empty.
                    loadThumbnails();
                }
            }
        }
        else
        {
            if (savedInstanceState.containsKey("deletingMedia"))
            {
                // The flag survives recreation, and ThumbnailClickListener reads it on every tap.
                deleting = savedInstanceState.getBoolean("deletingMedia");
                if (deleting)
                {
                    grid.setBackgroundResource(R.color.really_very_light_grey);
                }
            }

            if (savedInstanceState.containsKey("mediaFolder"))
            {
                folder = savedInstanceState.getString("mediaFolder");
                loadThumbnails();
            }
        }
    }


    /**
     * Save the state of the activity in case the system kills us.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {

        super.onSaveInstanceState(outState);

        // Folder is saved only when set, so a recreated activity without it shows no thumbnails.
        if (folder != null)
        {
            outState.putString("mediaFolder", folder);
        }

        outState.putBoolean("deletingMedia", deleting);
    }


    /**
     * Loads the thumbnails from the path defined by folder. This method is called from onCreate,
     * both on first creation and when the activity is recreated by the system.
     */
    private void loadThumbnails()
    {
        Cursor cursor;
        String[] projection ={
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.TITLE
        };
        int file_ColumnIndex;
        int id_ColumnIndex;
        int thumbId;
        ThumbnailAdapter adapter;

        // A null or empty folder skips the query entirely.
        if (folder != null && !folder.equals(""))
        {
            // The folder is wrapped in %, so any image whose path contains the folder text
            // anywhere matches, subfolders included. ThumbnailClickListener repeats this exact
            // selection and _ID ordering to map a grid position back to a row, so the two must
            // stay identical.
            cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ? ", new String[] {"%" + folder + "%"}, MediaStore.Images.Media._ID);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    id_ColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                    file_ColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
                    adapter = new ThumbnailAdapter(this, this);

                    // Titles and bitmaps are filled in lockstep so that one adapter position
                    // indexes both lists and the same cursor row.
                    for (int i = 0; i < cursor.getCount(); i++)
                    {
                        cursor.moveToPosition(i);
                        thumbId = cursor.getInt(id_ColumnIndex);
                        adapter.titles.add(cursor.getString(file_ColumnIndex));
                        adapter.bitmaps.add(MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), thumbId, MediaStore.Images.Thumbnails.MICRO_KIND, (BitmapFactory.Options) null));
                    }

                    grid.setAdapter(adapter);
                    grid.setOnItemClickListener(new ThumbnailClickListener(this, adapter));
                }
            }
        }
    }


    /**
     * Handles click events for the button that toggles deletion mode. While deletion mode is on,
     * clicking a thumbnail deletes that image through the media ContentProvider. This method is
     * only concerned with giving the UI feedback that deletion mode is enabled or disabled.
     *
     * @param v - The button object associated with this event.
     */
    public void onDeleteClick(View v)
    {
        // The grid background is the lasting cue that deletion mode is on.
        if (!deleting)
        {
            grid.setBackgroundResource(R.color.really_very_light_grey);
            deleting = true;
            GymUtils.showToast(this, getString(R.string.image_thumbnails_delete_item));
        }
        else
        {
            if (deleting)
            {
                grid.setBackgroundDrawable(null);
                deleting = false;
                GymUtils.showToast(this, getString(R.string.image_thumbnails_dont_delete_item));
            }
        }
    }


    /**
     * This handles the intent which comes back from a subactivity. If it asks to go home, that
     * request is passed back up the chain.
     *
     * @param requestCode - code merely informing us what happened.
     * @param resultCode - result code after potentially showing some dialog.
     * @param data - the data that came back with this intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex"))
        {
            // An OK result carrying a "Brasarex" extra means home was requested further down;
            // passing it on finishes this activity too.
            onHomeClick(new View(this));
        }
    }


    /**
     * This method handles the 'quit' event when the user clicks 'Home' button in the upper left
     * of the activity. A result asking to go home is set and the activity is finished.
     *
     * @param v - The view object associated with this event.
     */
    public void onHomeClick(View v)
    {
        Intent intent;
        
        intent = new Intent();
        // Only the presence of the extra is tested by callers, never its value.
        intent.putExtra("Brasarex", "Brasarex");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
