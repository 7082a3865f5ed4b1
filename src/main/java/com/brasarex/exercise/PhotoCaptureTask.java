package com.brasarex.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.brasarex.GymUtils;
import com.brasarex.R;

/**
 * 
 * Asynchronous task that saves the picture at the edit screen's picture URI as a new png file
 *
 */
class PhotoCaptureTask extends AsyncTask<Context, Integer, Boolean> {
	
	/**
	 * Task for a photo taken from the edit screen. The file name is generated fresh on each run,
	 * so repeated captures never reuse a name.
	 */
	final ExerciseEdit editScreen;
	
	private String picName;
	private String fullImageName;
	private String thumbName;
	private Bitmap bitmap;
	
	// To return to calling class
	private int errorCode;
	
	PhotoCaptureTask(ExerciseEdit editInstance) {
		super();
		
		editScreen = editInstance;
		
		picName = null;
		fullImageName = null;
		thumbName = null;
		bitmap = null;
		errorCode = 0;
	}
	
    
	/**
	 * Saves the image to the filesystem
	 * @return True if successful, false otherwise
	 */
	protected Boolean savePicture(Context... params) {
		boolean extraCompression = false;
		// A memory class of 16 or more passes 250 instead of 140 as the decode size argument
		// below.
		if (editScreen.memoryClassMb() >= 16) {
			extraCompression = true;
		}
		
		try {
			// Picture name: PIC_datestring_random7.png
			picName = "PIC_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(7);
			fullImageName = picName + ".png";
			thumbName = picName + "_thumb" + ".png";
			
			// Decode a scaled-down copy of the image
			bitmap = GymUtils.decodeSampledBitmap(editScreen, null, editScreen.pictureUri.getEncodedPath(), (extraCompression ? 250 : 140));
			// Code 1 makes showResult show the "file not image" toast.
			if (bitmap == null) {
				errorCode = 1;
				return false;
			}
			
			// Save the bitmap
			String file = GymUtils.saveBitmapAsPng(bitmap, editScreen.getProfileDirPath(), fullImageName);
			// Code 2 makes showResult show the SD card toast.
			if (file == null) {
				errorCode = 2;
				return false;
			}
			
			// Scan the saved picture file
			GymUtils.scanMediaFile(editScreen, file, null);
		} 
		catch (Exception e) {
			// Exceptions leave errorCode at 0, so no toast is shown.
			Log.e("PhotoCaptureTask", "Could not save the captured picture", e);
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Saves the picture in the background
	 */
	@Override
	protected Boolean doInBackground(Context... params) {
		return savePicture(params);
	}
	
    
    /**
     * Shows the results of the operation in the UI
     * @param chosen The Boolean returned from savePicture()
     */
	protected void showResult(final Boolean chosen) {
		// If the picture was saved, create its thumbnail and put the file names on the selected picture view
		if (chosen && bitmap != null && fullImageName != null && thumbName != null) {
			// The thumbnail is made from the decoded bitmap kept in the field, as a 150 px square,
			// on its own task.
			ThumbnailTask task = new ThumbnailTask(editScreen, bitmap, thumbName, 150);
			task.execute(editScreen);
			
			// The flag picks the view. Its text holds the image file name and its content
			// description holds the thumbnail name.
			if (editScreen.pickingPicture1) {
				editScreen.picture1View.setText(fullImageName);
				editScreen.picture1View.setContentDescription(thumbName);
			}
			else {
				editScreen.picture2View.setText(fullImageName);
				editScreen.picture2View.setContentDescription(thumbName);
			}				
		}
		else {
			// An error occurred
			if (errorCode == 1) {
				GymUtils.showToast(editScreen, editScreen.getString(R.string.progress_err_file_not_image));
			}
			else if (errorCode == 2) {
				GymUtils.showToast(editScreen, editScreen.getString(R.string.progress_err_sd_card));
			}
		}
	}
	
	
	@Override
	protected void onPostExecute(final Boolean chosen) {
		// Runs on the UI thread, which is why views and toasts are handled here and not in
		// savePicture.
		showResult(chosen);
    }
	
}
