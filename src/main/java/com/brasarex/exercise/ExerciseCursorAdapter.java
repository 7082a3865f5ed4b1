package com.brasarex.exercise;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.R;

import java.io.File;

/**
 * Binds exercise rows, caching child views in tags keyed by their view ids so reused rows skip
 * findViewById.
 */
public class ExerciseCursorAdapter extends SimpleCursorAdapter {

	private LayoutInflater inflater;

	private Context context;
	private String imageDir, thumbnailDir;
	private Cursor c;

	public ExerciseCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);

		this.context = context;
		this.c = c;

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		//get image dirs
		File brasaRexDataExternalFolder = Environment.getExternalStorageDirectory();
		// Built-in exercises load thumbnails from the images folder, custom ones from the
		// thumbnails folder, both under BrasaRexData on external storage.
		imageDir =  brasaRexDataExternalFolder.getAbsolutePath() + File.separator + "BrasaRexData" + File.separator + "images" + File.separator;
		thumbnailDir =  brasaRexDataExternalFolder.getAbsolutePath() + File.separator + "BrasaRexData" + File.separator + "thumbnails" + File.separator;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row;

		if(convertView == null){

			//no view to re-use? create a new one..
			row = inflater.inflate(R.layout.exercises_row, parent, false);

			//cache the views
			row.setTag(R.id.image_exrow_thumb, (ImageView) row.findViewById(R.id.image_exrow_thumb));
			row.setTag(R.id.text_exrow_title, (TextView) row.findViewById(R.id.text_exrow_title));
			row.setTag(R.id.text_exrow_id, (TextView) row.findViewById(R.id.text_exrow_id));

		} else {

			//re-use the convertView!
			row = convertView;

		}

		// The cursor must be on this row before any column is read.
		c.moveToPosition(position);

		//retrieve cached views for more efficiency
		TextView txtTitle = (TextView)row.getTag(R.id.text_exrow_title);
		TextView id = (TextView)row.getTag(R.id.text_exrow_id);

		int imagesInternalColumn = c.getColumnIndex("custom");

		//custom exercises keep their thumbnails in the thumbnails dir
		boolean customImage = c.getString(imagesInternalColumn).contentEquals("yes");

		////////////////////////////////////Load the image into imageview
		ImageView imageView = (ImageView) row.getTag(R.id.image_exrow_thumb);

		// The image is set on every call, either to the bitmap or to the muscle icon, so a reused
		// row never keeps the previous row's picture.
		boolean setDefaultIcon = true;

		String thumbnailFileName = c.getString(c.getColumnIndex("thumbnail"));

		if(thumbnailFileName != null && !thumbnailFileName.equals("")){

			try {

				// decodeFile returns null for a missing or unreadable file, which falls through to
				// the default icon.
				Bitmap myBitmap = customImage ? BitmapFactory.decodeFile(thumbnailDir + thumbnailFileName) : BitmapFactory.decodeFile(imageDir + thumbnailFileName);

				if (myBitmap != null) {

					imageView.setImageBitmap(myBitmap);
					//if had the image, don't set default one
					setDefaultIcon = false;

				}

			} catch (Exception e) {
			}

		}

		//no thumbnail loaded, set a default thumbnail icon
		if(setDefaultIcon){

			imageView.setImageResource(GymUtils.getMuscleThumbResId((String) c.getString(c.getColumnIndex("primary1")), context, true));

		}

		//set the exercise name 
		txtTitle.setText(c.getString(c.getColumnIndex("title_exercise")));

		id.setText(c.getString(c.getColumnIndex("_id")));

		return row;

	}

}
