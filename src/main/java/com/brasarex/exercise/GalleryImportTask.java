package com.brasarex.exercise;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.brasarex.GymUtils;
import com.brasarex.R;

/**
 * 
 * Asynchronous task for importing a picture from a URI and saving it as a png file
 *
 */
class GalleryImportTask extends AsyncTask<Uri, Integer, Boolean> {
	
	/**
	 * Task that imports a gallery picture. The saved file keeps the source file's base name.
	 */
	final ExerciseEdit editScreen;
	
	private String fullImageName;
	private String thumbName;
	private Bitmap bitmap;
	
	// To return to calling class
	private int errorCode;
	
	
	GalleryImportTask(ExerciseEdit editInstance) {
		super();
		
		editScreen = editInstance;
		
		fullImageName = null;
		thumbName = null;
		bitmap = null;
		errorCode = 0;
	}
	
    
	/**
	 * Saves the image to the filesystem
	 * @return True if successful, false otherwise
	 */
	protected Boolean importGalleryImage(Uri... params) {
		// Only the first URI is used. Executing with no arguments throws here, before the try
		// block.
		final Uri uri = params[0];
		boolean extraCompression = false;
		String galleryDataPath = null;
		String imageName = null;
		
		// Code 1 makes showResult show the gallery error toast.
		if (uri == null) {
			errorCode = 1;
			return false;
		}
		
		if (editScreen.memoryClassMb() >= 16) {
			extraCompression = true;
		}
		
		try {
			galleryDataPath = editScreen.getDataPath(uri);
			// These early returns leave errorCode at 0, so a path or name that cannot be resolved
			// fails with no toast.
			if (galleryDataPath == null) {
				return false;
			}
			
			imageName = GymUtils.getFileNameWithoutExtension(galleryDataPath);
			if (imageName == null) {
				return false;
			}
			
			// Save with png extension
			fullImageName = imageName + ".png";
			thumbName = imageName + "_thumb" + ".png";
			
			// Decode a scaled-down copy of the image
			bitmap = GymUtils.decodeSampledBitmap(editScreen, uri, null, (extraCompression ? 250 : 140));
			if (bitmap == null) {
				// Code 2 is "file not image" and code 3 is the SD card message. The numbering
				// differs from PhotoCaptureTask.
				errorCode = 2;
				return false;
			}
			
			// Save the bitmap
			String file = GymUtils.saveBitmapAsPng(bitmap, editScreen.getProfileDirPath(), fullImageName);
			if (file == null) {
				errorCode = 3;
				return false;
			}
			
			// Scan the saved picture file
			GymUtils.scanMediaFile(editScreen, file, null);
		} 
		catch (Exception e) {
			// Exceptions use code 1, so the gallery error toast is shown.
			errorCode = 1;
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Imports the picture in the background
	 */
	@Override
	protected Boolean doInBackground(Uri... params) {
		return importGalleryImage(params);
	}
	
    
    /**
     * Shows the results of the operation in the UI
     * @param chosen The Boolean returned from importGalleryImage()
     */
	protected void showResult(final Boolean chosen) {
		// If the picture was saved, create its thumbnail and put the file names on the selected picture view
		if (chosen && bitmap != null && fullImageName != null && thumbName != null) {
			// Same result handling as PhotoCaptureTask: a 150 px thumbnail, and the file names are
			// set on the picked view.
			ThumbnailTask task = new ThumbnailTask(editScreen, bitmap, thumbName, 150);
			task.execute(editScreen);
			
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
				GymUtils.showToast(editScreen, editScreen.getString(R.string.ex_edit_pic_err_gallery));
			}
			else if (errorCode == 2) {
				GymUtils.showToast(editScreen, editScreen.getString(R.string.progress_err_file_not_image));
			}
			else if (errorCode == 3) {
				GymUtils.showToast(editScreen, editScreen.getString(R.string.progress_err_sd_card));
			}
		}
	}
	
	
	@Override
	protected void onPostExecute(final Boolean chosen) {
		showResult(chosen);
    }
	
}
