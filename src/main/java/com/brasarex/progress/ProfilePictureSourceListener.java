/*
 * Acts on the choice made in the profile picture source dialog by matching the chosen label
 * against string resources: pick from the gallery, take a photo, reuse an earlier picture or clear
 * the current one. The first three start other activities for a result with request codes 1400,
 * 1500 and 1600, which the activity's result handling must tell apart. The camera path also stores
 * the target file URI on the activity. If the profile picture folder cannot be ensured, nothing
 * happens except an error toast, and this holds for every choice.
 */
package com.brasarex.progress;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.brasarex.GymUtils;
import com.brasarex.ImageThumbnails;
import com.brasarex.R;

import java.io.File;

class ProfilePictureSourceListener implements DialogInterface.OnClickListener  {

	final Progress activity;

	private final CharSequence[] sources;
	
	ProfilePictureSourceListener(Progress activity, CharSequence[] sources) {
		this.activity = activity;
		this.sources = sources;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {	
		// if the picture folder can't be used, don't continue
		if(!GymUtils.ensureDirectory(activity.getProfilePictureDir())) {
	    	GymUtils.showToast(activity, activity.getString(R.string.profile_err_sd_card));
	        return;
	    }			
		GymUtils.createNoMediaFile(activity.getProfilePictureDir());
		
		// determine the correct choice
    	String selection = sources[which].toString();
    	if(selection.equals(activity.getString(R.string.profile_pic_from_gallery))) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
    		activity.startActivityForResult(intent, 1400);	    		
    	}
		else if(selection.equals(activity.getString(R.string.profile_pic_take_picture))) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String picName = null;
			try {
				// The name joins today's compact date with four random characters, giving each
				// capture its own file name.
				picName = "PIC_" + GymUtils.getTodayCompactDate() + "_" + GymUtils.randomAlphanumeric(4);	    			
				File img = GymUtils.createTempFileIn(activity.getProfilePictureDir(), picName, ".png");
				// The temp file is removed straight away, leaving only its unique path for the
				// camera to write to.
				img.delete();
				// The URI is stored on the activity as well as being passed to the camera as the
				// output extra.
				activity.pictureUri = Uri.fromFile(img);	
				intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.pictureUri);					
				activity.startActivityForResult(intent, 1500);	
			} catch(Exception e) {
				Log.e("ProfilePictureSource", "Unable to start picture capture", e);
				GymUtils.showToast(activity, activity.getString(R.string.profile_err_sd_card));
			}										
		}
		else if(selection.equals(activity.getString(R.string.profile_pic_previous))) {
			Bundle bundle = new Bundle();
			bundle.putString("key_folder", "profile");
			
			Intent picIntent = new Intent(activity, ImageThumbnails.class);
			picIntent.putExtras(bundle);
			activity.startActivityForResult(picIntent, 1600);
		}
		else if(selection.equals(activity.getString(R.string.profile_pic_clear))) {
			// Clearing saves an empty path and shows the placeholder image; no activity is
			// started.
			activity.saveProfilePicturePath("");
			ImageView profile = (ImageView) activity.findViewById(R.id.rl_progress_personal_picture);
			profile.setImageDrawable(activity.getResources().getDrawable(R.drawable.profile_placeholder));
		}
	}

}
