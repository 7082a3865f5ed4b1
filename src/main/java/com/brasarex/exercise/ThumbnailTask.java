package com.brasarex.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brasarex.GymUtils;

/**
 * 
 * Asynchronous thumbnail capture task which creates square thumbnails.
 *
 */
class ThumbnailTask extends AsyncTask<Context, Integer, Bitmap> {
	
	/**
	 * Makes a square thumbnail: scale so the shorter side equals size, then crop the center.
	 */
	final ExerciseEdit editScreen;
	
	private Bitmap bitmap;
	private String fileName;
	private int size;

	
	/**
	 * Constructor - save parameter values
	 * @param ee ExerciseEdit instance that called this thumbnail task
	 * @param bitmap Bitmap to be used in creating the square thumbnail
	 * @param fileName File name of the thumbnail to create
	 * @param size Size for thumbnail (width and height in pixels)
	 */
	public ThumbnailTask(final ExerciseEdit ee, final Bitmap bitmap, final String fileName, final int size) {
		super();
		editScreen = ee;
		this.bitmap = bitmap;
		this.fileName = fileName;
		this.size = size;
	}
	
	
	protected Bitmap createThumbnail(final Context... params) {
		try {
			// A null bitmap saves nothing.
			if (bitmap != null) {
				int srcWidth = bitmap.getWidth();
				int srcHeight = bitmap.getHeight();
				Float fWidth = new Float(srcWidth);
				Float fHeight = new Float(srcHeight);
				float scaledWidth = 0;
				float scaledHeight = 0;
				
				// Example: 400x300 with size 150 scales to 200x150 and then crops from x=25. The
				// int cast below truncates fractional widths.
				if (fWidth > fHeight) {
					scaledWidth = (size * (fWidth / fHeight));
					scaledHeight = size;
				}
				else if (fHeight > fWidth) {
					scaledWidth = size;
					scaledHeight = (size * (fHeight / fWidth));
				}
				else {
					scaledWidth = size;
					scaledHeight = size;
				}
				
				// Scale the Bitmap for the ImageView
				bitmap = Bitmap.createScaledBitmap(bitmap, (int)scaledWidth, (int)scaledHeight, false);
				
				// Now get the smallest dimension and use that as a square to crop around the center of the image
				Bitmap bmpProcessed = null;
				int x = 0;
				int y = 0;
				if (bitmap.getWidth() > bitmap.getHeight()) {
					x = bitmap.getWidth() - size;
					bmpProcessed = Bitmap.createBitmap(bitmap, x / 2, y, size, size);
				}
				else if (bitmap.getWidth() < bitmap.getHeight()) {
					y = bitmap.getHeight() - size;
					bmpProcessed = Bitmap.createBitmap(bitmap, x, y / 2, size, size);
				}
				else {
					// An equal-sided scaled bitmap is already size x size, so it is used as is.
					bmpProcessed = bitmap;
				}
				
				bitmap = bmpProcessed;
				
				// Save the bitmap
				String dir = editScreen.getThumbnailDirPath();
				// The .nomedia file is created before the save, each time.
				GymUtils.createNoMediaFile(dir);
				GymUtils.saveBitmapAsPng(bitmap, dir, fileName);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Always returns null. Save failures and exceptions are only printed, never reported.
		return null;
	}
	
	
	/**
	 * Performs a thumbnail capture operation in the background
	 */
	@Override
	protected Bitmap doInBackground(final Context... params) {
		return createThumbnail(params);
	}
	
}
