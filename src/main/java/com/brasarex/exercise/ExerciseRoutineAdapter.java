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
 * 
 * Adapter class used for binding exercise details to the exercise list view
 *
 */
public class ExerciseRoutineAdapter extends SimpleCursorAdapter {

	/**
	 * Same binding as ExerciseLogAdapter, plus a selection checkbox on each row.
	 */
	private Context context;
	private Cursor cursor;
	private LayoutInflater inflater;
	private String imageDirectory;
	private String thumbnailDirectory;
	
	/**
	 * Constructor - Set parameters
	 * @param context Application context
	 * @param layout The view layout to be used
	 * @param cursor The cursor used to query for exercises data
	 * @param from List of table columns to bind to the view
	 * @param to List of views which expect data from cursor
	 */
	public ExerciseRoutineAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to);
		
		this.context = context;
		this.cursor = cursor;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Image and thumbnail directories under the BrasaRexData root
		File root = Environment.getExternalStorageDirectory();
		File path;
		path = root;
		imageDirectory = path.getAbsolutePath() + File.separator + "BrasaRexData" + File.separator + "images" + File.separator;
		thumbnailDirectory = path.getAbsolutePath() + File.separator + "BrasaRexData" + File.separator + "thumbnails" + File.separator;
	}
	
	
	/**
	 * Bind each row of the view to exercise data for that index
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.exercises_row_rt_add, parent, false);
		    convertView.setTag(R.id.image_exrow_thumb, convertView.findViewById(R.id.image_exrow_thumb));
		    convertView.setTag(R.id.text_exrow_rtad_title, convertView.findViewById(R.id.text_exrow_rtad_title));
		    convertView.setTag(R.id.text_exrow_rtad_id, convertView.findViewById(R.id.text_exrow_rtad_id));
		    convertView.setTag(R.id.image_exrow_rtad_cb, convertView.findViewById(R.id.image_exrow_rtad_cb));
		}
		
		// Moves the shared cursor. Every read below depends on this position.
		cursor.moveToPosition(pos);
		
		// If this is a custom exercise, then the image will be in a different directory
		boolean isCustomExercise = false;
		int index = cursor.getColumnIndex("custom");
		// A null "custom" value throws here, outside the try.
		String cust = cursor.getString(index);
		if (cust.contentEquals("yes")) {
			isCustomExercise = true;
		}
		
		boolean setImageView = false;
		ImageView iv = (ImageView)convertView.getTag(R.id.image_exrow_thumb);
		index = cursor.getColumnIndex("thumbnail");
		String imageFileName = cursor.getString(index);
		if (imageFileName != null && !imageFileName.equals("")) {
			try	{
				Bitmap bitmap = null;
				// Custom exercises load from the thumbnails directory and built-in ones from the
				// images directory.
				if (isCustomExercise) {
		            bitmap = BitmapFactory.decodeFile(thumbnailDirectory + imageFileName);
				}
				else {
					bitmap = BitmapFactory.decodeFile(imageDirectory + imageFileName);
				}
				
				// decodeFile returns null for a missing or undecodable file, which falls through
				// to the muscle icon.
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
					setImageView = true;
				}
			}
			catch (Exception e) {  }
		}
		// Every path sets the thumbnail, so a recycled row never keeps an earlier row's picture.
		if (!setImageView) {
			index = cursor.getColumnIndex("primary1");
			String muscle = cursor.getString(index);
			int resId = GymUtils.getMuscleThumbResId(muscle, context, true);
			iv.setImageResource(resId);
		}
		
		TextView tv = (TextView)convertView.getTag(R.id.text_exrow_rtad_title);
		index = cursor.getColumnIndex("title_exercise");
		tv.setText(cursor.getString(index));
		tv = (TextView)convertView.getTag(R.id.text_exrow_rtad_id);
		index = cursor.getColumnIndex("_id");
		// The same _id value is parsed below for the selection check.
		String idString = cursor.getString(index);
		tv.setText(cursor.getString(index));
		
		// Show whether this exercise is selected on the exercise list
		iv = (ImageView)convertView.getTag(R.id.image_exrow_rtad_cb);
		// The context must be an ExerciseList. Any other context throws a ClassCastException here.
		ExerciseList aeRoutineScreen = (ExerciseList)context;
		// A non-numeric _id throws NumberFormatException.
		if (aeRoutineScreen.isSelected(Integer.parseInt(idString))) {
			// Both branches set the checkbox, so recycled rows show no stale state.
			iv.setImageResource(R.drawable.btn_check_on_holo_light);
		}
		else {
			iv.setImageResource(R.drawable.btn_check_off_holo_light);
		}
		
		return convertView;
	}
	
}
