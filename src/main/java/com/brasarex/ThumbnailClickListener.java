package com.brasarex;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handle click on a thumbnail item in the gridview. In deletion mode the image is removed;
 * otherwise the full path of the file in the external filesystem is passed back to the
 * calling activity.
 */
class ThumbnailClickListener implements AdapterView.OnItemClickListener
{
    /** The enclosing activity. */
    final ImageThumbnails thumbnails;
    /** The adapter object that provides access to the data behind our gallery. */
    private final ThumbnailAdapter adapter;


    /** Creates the listener for the given activity and adapter. */
    ThumbnailClickListener(ImageThumbnails thumbnails, ThumbnailAdapter adapter)
    {
        super();
        this.thumbnails = thumbnails;
        this.adapter = adapter;
    }


    /**
     * Handles the event when a thumbnail is clicked.
     *
     * @param parent - The adapter object that created this item.
     * @param view - The view object a part of this adapterview.
     * @param position - The position index of this item in the entire list.
     * @param id - The row id of this item in the adapter.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Cursor cursor;
        int image_column_index;
        int id_column_index;
        String path;
        long imageId;
        Intent intent;
        Uri uri;
        String[] projection ={
                MediaStore.Images.Media.DATA,
                MediaStore.Files.FileColumns._ID
        };
        
        if (thumbnails.deleting)
        {
            // This is the same query as ImageThumbnails.loadThumbnails, with the same selection
            // and _ID order, so the clicked position addresses the same row. After a deletion both
            // the adapter lists and the media store lose that row, which keeps later positions
            // aligned.
            cursor = thumbnails.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ? ", new String[] {"%" + thumbnails.folder + "%"}, MediaStore.Images.Media._ID);
            image_column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            id_column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);

            cursor.moveToPosition(position);
            path = cursor.getString(image_column_index);
            imageId = cursor.getLong(id_column_index);

            // Both lists are trimmed together so titles and bitmaps stay index-aligned, and the
            // grid updates before the store entry is removed.
            adapter.titles.remove(position);
            adapter.bitmaps.remove(position);
            adapter.notifyDataSetChanged();

            // The entry is deleted by its media id, not by path.
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
            thumbnails.getContentResolver().delete(uri, null, null);
        }
        else
        {
            cursor = thumbnails.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ? ", new String[] {"%" + this.thumbnails.folder + "%"}, MediaStore.Images.Media._ID);
            image_column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            id_column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);

            cursor.moveToPosition(position);
            path = cursor.getString(image_column_index);

            intent = new Intent();
            // The caller receives the full file path under "key_file", and this screen closes at
            // once.
            intent.putExtra("key_file", path);
            thumbnails.setResult(Activity.RESULT_OK, intent);
            thumbnails.finish();
        }
    }
}
