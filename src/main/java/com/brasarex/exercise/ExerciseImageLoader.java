/*
 * Loads up to four images for one exercise on a worker thread, then on the UI thread shows them in
 * the ExerciseDisplay view group that matches their count and fills in the exercise text.
 * doInBackground takes eleven string parameters, stores the text fields and decodes each image
 * into a bitmap field. onPostExecute, which runs after it, reads those fields together with the
 * returned count, so the two phases share state through the instance. Image files are decoded
 * either directly or after copyDecoded restores their first bytes. After display the task may show
 * the arrow buttons again and may start an animation on the scroll view.
 */
package com.brasarex.exercise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.brasarex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ExerciseImageLoader extends AsyncTask<String, Void, Integer> {
	/**
	 * Activity whose image views, text display, arrow flag and scroll view this task updates.
	 */
	final ExerciseDisplay exerciseDisplay;
	/**
	 * Set in doInBackground from its parameters and read in onPostExecute.
	 */
	private int exerciseId;
	private String nameText;
	private String descriptionText;
	private String equipmentText;
	private String primaryGroupText;
	private String secondaryGroupText;
	private String difficultyText;
	private String typeText;
	/**
	 * bitmapN holds the Nth name in the image list and stays null if that name is never decoded.
	 */
	private Bitmap bitmap1 = null;
	private Bitmap bitmap2 = null;
	private Bitmap bitmap3 = null;
	private Bitmap bitmap4 = null;
	/**
	 * Animation resource id from the last parameter; -1 skips the animation.
	 */
	private int animationId;

	ExerciseImageLoader(ExerciseDisplay display) {
		super();
		exerciseDisplay = display;
	}

	/**
	 * Returns the whole stream in memory with its scrambled start restored, and closes the input
	 * even when copying throws.
	 */
	private ByteArrayOutputStream readAll(InputStream inputStream) throws IOException {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			copyDecoded(inputStream, output);
		} finally {
			inputStream.close();
		}
		return output;
	}

	/**
	 * Copies in to out in 1024-byte chunks and returns the total byte count. sum counts the bytes
	 * already copied, so a short first read still restores the right positions: with reads of 4
	 * and then 1024 bytes, the second pass stops at i = 6 and covers file bytes 4 through 9.
	 */
	private final synchronized int copyDecoded(InputStream in, OutputStream out) throws IOException {
		if (in == null || out == null)
			throw new IOException("ExerciseDisplay: One stream is null!");

		byte[] buffer = new byte[1024];
		int len, i, sum = 0;

		while ((len = in.read(buffer)) != -1) {
			if (sum < 10) // Only the first ten bytes of the file are XOR-scrambled
				for (i = 0; i < len && sum + i < 10; i++)
					buffer[i] ^= 0x35;

			out.write(buffer, 0, len);
			out.flush();
			sum += len;
		}
		return sum;
	}

	/**
	 * Hides the view and drops both drawables, so it no longer holds the image from an earlier
	 * run.
	 */
	private void hideImage(ImageView imageView) {
		imageView.setVisibility(View.GONE);
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}
	
	// The system calls this to perform work in a worker thread and
	// delivers it the parameters given to AsyncTask.execute()
	@Override
	protected Integer doInBackground(String... params) {
		// A wrong parameter count returns 0 before any field is set, so displayExercise later
		// receives id 0 and null texts.
		if (params.length != 11)
			return 0;

		// Parameter order: id, name, description, equipment, primary group, secondary group,
		// difficulty, type, comma-separated image names, source flag, animation id.
		exerciseId = Integer.parseInt(params[0]);
		nameText = params[1];
		descriptionText = params[2];
		equipmentText = params[3];
		primaryGroupText = params[4];
		secondaryGroupText = params[5];
		difficultyText = params[6];
		typeText = params[7];
		animationId = Integer.parseInt(params[10]);

		// -1 makes onPostExecute hide every image view while still showing the text.
		if (params[8] == null || params[8].equals("")) // No images for this exercise
			return -1;

		String[] imageNames = params[8].split(",");
		// The flag value "yes" selects the profile folder and plain decoding. Any other value
		// selects the images folder and the restoring path through readAll.
		final boolean embeddedImages = !params[9].equals("yes");
		final int NUM_IMAGES = imageNames.length;
		// The path ends with a separator so that an image name can be appended directly.
		final String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
				"BrasaRexData" + File.separator + (embeddedImages ? "images" : "profile") + File.separator;
		InputStream iin;
		ByteArrayOutputStream baos = null;

		try {
			// Each case decodes the names in order, e.g. "a.png,b.png" splits into two names and
			// fills bitmap1 and bitmap2.
			switch (NUM_IMAGES) {
				case 1:
					if (embeddedImages) {
						iin = new FileInputStream(imageDir + imageNames[0]);
						baos = readAll(iin);
						bitmap1 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
					} else {
						bitmap1 = BitmapFactory.decodeFile(imageDir + imageNames[0]);
					}
					break;
				case 2:
					if (embeddedImages) {
						iin = new FileInputStream(imageDir + imageNames[0]);
						baos = readAll(iin);
						bitmap1 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
						iin = new FileInputStream(imageDir + imageNames[1]);
						baos = readAll(iin);
						bitmap2 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
					} else {
						bitmap1 = BitmapFactory.decodeFile(imageDir + imageNames[0]);
						bitmap2 = BitmapFactory.decodeFile(imageDir + imageNames[1]);
					}
					break;
				case 3:
					if (embeddedImages) {
						iin = new FileInputStream(imageDir + imageNames[0]);
						baos = readAll(iin);
						bitmap1 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
						iin = new FileInputStream(imageDir + imageNames[1]);
						baos = readAll(iin);
						bitmap2 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
						iin = new FileInputStream(imageDir + imageNames[2]);
						baos = readAll(iin);
						bitmap3 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
					} else {
						bitmap1 = BitmapFactory.decodeFile(imageDir + imageNames[0]);
						bitmap2 = BitmapFactory.decodeFile(imageDir + imageNames[1]);
						bitmap3 = BitmapFactory.decodeFile(imageDir + imageNames[2]);
					}
					break;
				case 4:
					if (embeddedImages) {
						iin = new FileInputStream(imageDir + imageNames[0]);
						baos = readAll(iin);
						bitmap1 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
						iin = new FileInputStream(imageDir + imageNames[1]);
						baos = readAll(iin);
						bitmap2 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
						iin = new FileInputStream(imageDir + imageNames[2]);
						baos = readAll(iin);
						bitmap3 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
						iin = new FileInputStream(imageDir + imageNames[3]);
						baos = readAll(iin);
						bitmap4 = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,  baos.size());
						baos.close();
					} else {
						bitmap1 = BitmapFactory.decodeFile(imageDir + imageNames[0]);
						bitmap2 = BitmapFactory.decodeFile(imageDir + imageNames[1]);
						bitmap3 = BitmapFactory.decodeFile(imageDir + imageNames[2]);
						bitmap4 = BitmapFactory.decodeFile(imageDir + imageNames[3]);
					}
					break;
				// This is reached by more than four names, or by a string of only commas, which
				// split turns into zero names.
				default:
					return 0; // Unsupported number of images
			}
		} catch (Exception e) {
			// Any failure, such as a missing file on the readAll path, returns 0. Bitmaps decoded
			// before the failure stay set, but 0 hides every view.
			return 0;
		}
		
		// The count tells onPostExecute which view group to fill.
		return NUM_IMAGES;
	}

	// The system calls this to perform work in the UI thread and delivers
	// the result from doInBackground()
	@Override
	protected void onPostExecute(Integer param) {
		// Each branch needs every expected bitmap to be non-null, and BitmapFactory returns null
		// for data it cannot decode. When an expected bitmap is missing, as also happens for 0,
		// all image views are hidden.
		if (param < 1 || bitmap1 == null || (param >= 2 && bitmap2 == null) || (param >= 3 && bitmap3 == null)
				|| (param == 4 && bitmap4 == null)) { // No images to show for current exercise
			hideImage(exerciseDisplay.singleImage);
			hideImage(exerciseDisplay.twoImageFirst);
			hideImage(exerciseDisplay.twoImageSecond);
			hideImage(exerciseDisplay.threeImageFirst);
			hideImage(exerciseDisplay.threeImageSecond);
			hideImage(exerciseDisplay.threeImageThird);
			hideImage(exerciseDisplay.fourImageFirst);
			hideImage(exerciseDisplay.fourImageSecond);
			hideImage(exerciseDisplay.fourImageThird);
			hideImage(exerciseDisplay.fourImageFourth);
		} else if (param == 1 && bitmap1 != null) { // One image for current exercise
			exerciseDisplay.singleImage.setVisibility(View.VISIBLE);
			exerciseDisplay.singleImage.setImageBitmap(bitmap1);
			hideImage(exerciseDisplay.twoImageFirst);
			hideImage(exerciseDisplay.twoImageSecond);
			hideImage(exerciseDisplay.threeImageFirst);
			hideImage(exerciseDisplay.threeImageSecond);
			hideImage(exerciseDisplay.threeImageThird);
			hideImage(exerciseDisplay.fourImageFirst);
			hideImage(exerciseDisplay.fourImageSecond);
			hideImage(exerciseDisplay.fourImageThird);
			hideImage(exerciseDisplay.fourImageFourth);
		} else if (param == 2 && bitmap1 != null && bitmap2 != null) { // Two images
			exerciseDisplay.twoImageFirst.setVisibility(View.VISIBLE);
			exerciseDisplay.twoImageSecond.setVisibility(View.VISIBLE);
			exerciseDisplay.twoImageFirst.setImageBitmap(bitmap1);
			exerciseDisplay.twoImageSecond.setImageBitmap(bitmap2);
			hideImage(exerciseDisplay.singleImage);
			hideImage(exerciseDisplay.threeImageFirst);
			hideImage(exerciseDisplay.threeImageSecond);
			hideImage(exerciseDisplay.threeImageThird);
			hideImage(exerciseDisplay.fourImageFirst);
			hideImage(exerciseDisplay.fourImageSecond);
			hideImage(exerciseDisplay.fourImageThird);
			hideImage(exerciseDisplay.fourImageFourth);
		} else if (param == 3 && bitmap1 != null && bitmap2 != null && bitmap3 != null) { // Three images
			exerciseDisplay.threeImageFirst.setVisibility(View.VISIBLE);
			exerciseDisplay.threeImageSecond.setVisibility(View.VISIBLE);
			exerciseDisplay.threeImageThird.setVisibility(View.VISIBLE);
			exerciseDisplay.threeImageFirst.setImageBitmap(bitmap1);
			exerciseDisplay.threeImageSecond.setImageBitmap(bitmap2);
			exerciseDisplay.threeImageThird.setImageBitmap(bitmap3);
			hideImage(exerciseDisplay.singleImage);
			hideImage(exerciseDisplay.twoImageFirst);
			hideImage(exerciseDisplay.twoImageSecond);
			hideImage(exerciseDisplay.fourImageFirst);
			hideImage(exerciseDisplay.fourImageSecond);
			hideImage(exerciseDisplay.fourImageThird);
			hideImage(exerciseDisplay.fourImageFourth);
		} else if (param == 4 && bitmap1 != null && bitmap2 != null && bitmap3 != null && bitmap4 != null) { // Four images
			exerciseDisplay.fourImageFirst.setVisibility(View.VISIBLE);
			exerciseDisplay.fourImageSecond.setVisibility(View.VISIBLE);
			exerciseDisplay.fourImageThird.setVisibility(View.VISIBLE);
			exerciseDisplay.fourImageFourth.setVisibility(View.VISIBLE);
			exerciseDisplay.fourImageFirst.setImageBitmap(bitmap1);
			exerciseDisplay.fourImageSecond.setImageBitmap(bitmap2);
			exerciseDisplay.fourImageThird.setImageBitmap(bitmap3);
			exerciseDisplay.fourImageFourth.setImageBitmap(bitmap4);
			hideImage(exerciseDisplay.singleImage);
			hideImage(exerciseDisplay.twoImageFirst);
			hideImage(exerciseDisplay.twoImageSecond);
			hideImage(exerciseDisplay.threeImageFirst);
			hideImage(exerciseDisplay.threeImageSecond);
			hideImage(exerciseDisplay.threeImageThird);
		}

		// The text is shown in every case, including failed image loads.
		exerciseDisplay.displayExercise(exerciseId, nameText, descriptionText,
				equipmentText, primaryGroupText, secondaryGroupText, difficultyText, typeText);

		// The flag is cleared here, so a later run does not show the arrows again unless the
		// display sets it again.
		if (exerciseDisplay.reenableArrows) {
			exerciseDisplay.showArrowButtons();
			exerciseDisplay.reenableArrows = false;
		}

		if (animationId != -1) {
			// The animation starts only after the new images and text are in place.
			Animation animation = AnimationUtils.loadAnimation(exerciseDisplay, animationId);
			ScrollView sv = (ScrollView)exerciseDisplay.findViewById(R.id.linear_layout_exercise_scroll_view);
			sv.startAnimation(animation);
		}
	}
}
