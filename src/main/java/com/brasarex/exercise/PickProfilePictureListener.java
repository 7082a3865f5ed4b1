/*
 * Acts on a choice from the picture menu by comparing the chosen label with the editor's string
 * resources. The four choices are a gallery pick, a camera capture, browsing earlier images in
 * ImageThumbnails, and clearing the picture slot selected by pickingPicture1. Before any branch
 * runs, the profile directory must exist, and createNoMediaFile is called on it.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brasarex.GymUtils;
import com.brasarex.ImageThumbnails;
import com.brasarex.R;

import java.io.File;

class PickProfilePictureListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;
	private final CharSequence[] choices;

	PickProfilePictureListener(ExerciseEdit mEditor, CharSequence[] mChoices) {
		editor = mEditor;
		choices = mChoices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		final String imageSource = choices[item].toString();
		// A directory failure stops every choice, including clear, and shows the SD card error
		// message.
		if (!GymUtils.ensureDirectory(editor.getProfileDirPath())) {
			GymUtils.showToast(editor, editor.getString(R.string.profile_err_sd_card));
			return;
		}
		GymUtils.createNoMediaFile(editor.getProfileDirPath());

		// Labels are compared with resource strings, so choices must be built from the same
		// strings; a label that matches none does nothing.
		if (imageSource.equals(editor.getString(R.string.profile_pic_from_gallery))) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// Each source starts its activity with its own request code (1400, 1500 or 1600).
			editor.startActivityForResult(intent, 1400);
		} else if (imageSource.equals(editor.getString(R.string.profile_pic_take_picture))) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The temp name combines today's compact date with four random characters. The
				// created file is then deleted so that only its path is kept, and the camera is
				// asked to write to that Uri, which is stored in editor.pictureUri.
				File photo = GymUtils.createTempFileIn(GymUtils.getTmpDirectory(),
						"PIC_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4), ".png");
				photo.delete();
				editor.pictureUri = Uri.fromFile(photo);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, editor.pictureUri);
				editor.startActivityForResult(intent, 1500);
			} catch(Exception e) {
				GymUtils.showToast(editor, editor.getString(R.string.profile_err_sd_card));
			}
		} else if (imageSource.equals(editor.getString(R.string.profile_pic_previous))) {
			Bundle params = new Bundle();
			params.putString("key_folder", "profile");
			Intent i = new Intent(editor, ImageThumbnails.class);
			i.putExtras(params);
			editor.startActivityForResult(i, 1600);
		} else if (imageSource.equals(editor.getString(R.string.profile_pic_clear))) {
			// pickingPicture1 picks which picture view is reset, and that view's description is
			// emptied.
			if (editor.pickingPicture1) {
				editor.picture1View.setText(editor.getString(R.string.ex_edit_pic1_not_selected));
				editor.picture1View.setContentDescription("");
			} else {
				editor.picture2View.setText(editor.getString(R.string.ex_edit_pic2_not_selected));
				editor.picture2View.setContentDescription("");
			}
		}
	}
}
