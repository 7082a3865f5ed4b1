package com.brasarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an adapter in the sense of the Android Adapter pattern. It creates views
 * appropriate for each item, showing a thumbnail image and its title.
 */
public class ThumbnailAdapter extends BaseAdapter
{
    /** The current calling context. */
    private Context context;

    /** The layout manager is used to create views for each item in the list of items. */
    private LayoutInflater inflater;
    
    /**
     * Thumbnail images.
     */
    List bitmaps = null;
    
    /**
     * Text titles corresponding to each thumbnail image.
     */
    List titles = null;
    
    /** The activity showing the thumbnails. */
    final ImageThumbnails imageThumbnails;

    /**
     * ImageThumbnails passes itself for both arguments; the inflater comes from the context.
     */
    public ThumbnailAdapter(ImageThumbnails thumbnails, Context context)
    {
        super();
        imageThumbnails = thumbnails;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Raw lists: bitmaps must hold only Bitmaps and titles only CharSequences, and the two
        // must be the same length.
        bitmaps = new ArrayList();
        titles = new ArrayList();
    }

    /**
     * Overrides the base class method to calculate the number of items in the adapter's list of items. This is
     * called by the adapter container.
     *
     * @return The integer number of items.
     */
    @Override
    public int getCount()
    {
        // The count comes from bitmaps alone, so titles needs at least as many entries or getView
        // throws.
        return bitmaps.size();
    }

    
    /**
     * Overrides the base class method to get the corresponding object for the data item at the given
     * position. Our case it's a bitmap/image.
     * 
     * @param i - The position of the object we want.
     * @return The object at that position.
     */
    @Override
    public Object getItem(int i)
    {
        return bitmaps.get(i);
    }

    
    /**
     * Overrides the base class method to get the row id for the data item at the given position. Our
     * case it is the position itself.
     * 
     * @param i - The position of the object we want.
     * @return The row id of that position.
     */
    @Override
    public long getItemId(int i)
    {
        // The id is the position, so ids shift after a removal; ThumbnailClickListener works by
        // position only.
        return i;
    }

    
    /**
     * Overrides the base class method to create View objects for the given position. Each view
     * shows the thumbnail image and its title.
     *
     * @param position - The zero-based position corresponding to where to find the model to create an item for.
     * @param convertView - A recycled view that we can reuse if not null.
     * @param parent - The container of the views of this adapter.
     * @return The view corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView image;
        TextView title;

        // A recycled view is reused as it is. Image and title are both set on every call so a
        // reused cell never shows stale content.
        if (convertView == null)
        {
            convertView = new View(this.context);
            // Read in the View from the resource id, no parent parameter.
            convertView = inflater.inflate(R.layout.image_thumbnails_item, null);
        }
        image = (ImageView) convertView.findViewById(R.id.imagethumb_image);
        image.setImageBitmap((Bitmap) bitmaps.get(position));
        title = (TextView) convertView.findViewById(R.id.imagethumb_text);
        title.setText((CharSequence)titles.get(position));
        return convertView;
    }
}
