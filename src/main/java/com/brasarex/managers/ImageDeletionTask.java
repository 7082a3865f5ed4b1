package com.brasarex.managers;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.brasarex.GymUtils;
import com.brasarex.R;

import java.io.File;

/**
 * This class erases the downloaded images by
 * recreating the images folder.
 *
 */
class ImageDeletionTask extends AsyncTask<String, Void, Boolean>
{
	/* Reference to the encompassing object */
	final ImageManager owner;

	ImageDeletionTask(ImageManager o)
	{
		this.owner = o;
	}

	/* This is invoked before the background task is started */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Both buttons stay disabled while erasing, so neither action can start until
		// onPostExecute enables them again.
		owner.downloadButton.setEnabled(false);
		owner.eraseButton.setEnabled(false);
		owner.progressBar.setProgress(0);
		owner.progressStatusText.setText("0 %");
		owner.progressContainer.setVisibility(View.GONE);
		owner.statusText.setText(owner.getString(R.string.image_dl_status_erasing_existing));
	}

	/*
	 * Recreates the images folder, wiping its contents.
	 */
	@Override
	protected Boolean doInBackground(String... param)
	{
		// This is the same folder the download task fills, here without a trailing separator.
		String dest = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BrasaRexData" +
						File.separator + "images";

		try
		{
			// A failed recreate or any exception yields false, which is shown as the deletion
			// failure text.
			if (!GymUtils.recreateDirectory(dest))
			{
				return false;
			}

			/* Recreate pristine folders */
			if (!GymUtils.recreateDirectory(dest))
			{
				return false;
			}
		}
		catch (Exception e)
		{
			return false;
		}

		/* Everything is done */
		return true;
	}


	/* Cleanup, compile given results and debrief */
	@Override
	protected void onPostExecute(Boolean result)
	{
		// The buttons are enabled again whatever the result.
		owner.downloadButton.setEnabled(true);
		owner.eraseButton.setEnabled(true);

		if (result)
		{
			owner.statusText.setText(owner.getString(R.string.image_dl_deletion_success));
		}
		else
		{
			owner.statusText.setText(owner.getString(R.string.image_dl_deletion_fail));
		}
	}
}
