package com.brasarex.managers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class downloads the exercise image archive
 * and unpacks it into the images folder.
 *
 */
class ImageDownloadTask extends AsyncTask<String, Integer, Boolean>
{
	/* Reference to the encompassing object */
	final ImageManager owner;

	/**
	 * The owner supplies every view this task touches, so all UI work in the callbacks goes
	 * through it.
	 */
	ImageDownloadTask(ImageManager o)
	{
		this.owner = o;
	}

	/* This is invoked before the background task is started. */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		owner.progressBar.setProgress(0);
		owner.progressStatusText.setText("0 %");
		owner.progressContainer.setVisibility(View.VISIBLE);
		// While the task runs, the download button acts as the cancel control, so it stays
		// enabled.
		owner.downloadButton.setText(owner.getString(R.string.gen_dialog_canceldownload_buttontext));
		owner.downloadButton.setEnabled(true);
		owner.statusText.setText(owner.getString(R.string.image_dl_status_erasing_existing));
	}


	/* This is the routine that downloads the image archive from
	 * the given URL, unpacks it into the images folder and
	 * records the installed image version. */
	@Override
	protected Boolean doInBackground(String... strURL)
	{
		InputStream input = null;
		OutputStream output = null;
		BufferedInputStream in = null;
		FileInputStream inS = null;
		ZipInputStream zipStream = null;
		FileOutputStream outS = null;
		BufferedOutputStream out = null;
		// Any exception from the network, file or zip work ends the task with false, which
		// onPostExecute reports with the failure toast.
		try
		{
			int count;

			File root = Environment.getExternalStorageDirectory();
			/* Set up file paths */
			String fileName = root.getAbsolutePath() + File.separator + 
							owner.getString(R.string.app_image_arch_name);
			String dirPath = root.getAbsolutePath() + File.separator +
							"BrasaRexData" + File.separator + "images" + File.separator;
			URL url = new URL(strURL[0]);

			// The images folder is wiped and recreated before anything is fetched. If that fails,
			// nothing is downloaded.
			if (!GymUtils.recreateDirectory(dirPath))
			{
				return false;
			}

			/* Delete any pre-existing files */
			GymUtils.deleteFile(fileName);

			/* 
			 * Writing content to NOMEDIA cloaking file
			 */
			GymUtils.createNoMediaFile(dirPath);

			// The values 1001 and 1002 are stage markers, not percentages. onProgressUpdate turns
			// them into status text.
			publishProgress(1001);

			// The length is held as a double so the progress division is done in floating point.
			double fileLength = GymUtils.getRemoteContentLength(url);
			long cumulativeCount = 0;

			/* Open connection and start writing of data to file */
		    input = new BufferedInputStream(url.openStream(), 1024);
		    output = new FileOutputStream(fileName);
		    byte data[] = new byte[1024];

		    // The archive is copied in 1024-byte chunks. Cancellation is checked after each chunk.
		    while ((count = input.read(data)) != -1)
		    {
		    	output.write(data, 0, count);
		    	/* Update progress bar */
		    	cumulativeCount += count;
		    	// Percent is bytes so far over the remote length. For example, 512000 * 100 /
		    	// 2048000 gives 25.
		    	publishProgress((int)((cumulativeCount * 100)/fileLength));
		    	// Returning after a cancel makes AsyncTask call onCancelled instead of
		    	// onPostExecute.
		    	if (isCancelled())
		    	{
		    		output.close();
		    		input.close();
		    		return false;
		    	}
		    }

		    /* Cleanup */
		    output.flush();
		    output.close();
		    input.close();

		    /* Now processing the received zip file */
		    /* First pass counts the files within the archive */
			ZipEntry zipEntry = null;

			publishProgress(1002);

			// The first pass counts only file entries, skipping directories, so the second pass
			// can turn files done into a percentage.
			inS = new FileInputStream(fileName);
			in = new BufferedInputStream(inS, 1024); 
			zipStream = new ZipInputStream(in);
			ZipEntry ze;
			int totalFiles = 0, cycleCount = 1;

			while((ze = zipStream.getNextEntry()) != null)
			{
				/* This is a file */
				if (!ze.isDirectory())
				{
					totalFiles++;
				}
				/* Cleanup */
				zipStream.closeEntry();
				if (isCancelled())
				{
					zipStream.close();
					in.close();
					inS.close();
					return false;
				}
			}
			/* Close zip streams for later usage */
			zipStream.close();
			in.close();
			inS.close();

			// A ZipInputStream only reads forward, so the archive is reopened for the unpacking
			// pass.
			inS = new FileInputStream(fileName);
			in = new BufferedInputStream(inS, 1024); 
			zipStream = new ZipInputStream(in);

			byte buffer[] = new byte[1024];

			/* Parse contents */
			while((zipEntry = zipStream.getNextEntry()) != null)
			{
				// Entry names are joined straight onto dirPath, which already ends with a
				// separator. The check below adds a separator to the canonical folder so a sibling
				// such as "images2" does not match the prefix. Any entry outside the folder stops
				// the whole unpack with false.
				File outFile = new File(dirPath + zipEntry.getName());
				/* Refuse entries that would land outside the images folder */
				if (!outFile.getCanonicalPath().startsWith(new File(dirPath).getCanonicalPath() + File.separator))
				{
					zipStream.close();
					in.close();
					inS.close();
					return false;
				}
				if (zipEntry.isDirectory())
				{
					outFile.mkdirs();
					zipStream.closeEntry();
					continue;
				}
				outFile.getParentFile().mkdirs();
				outS = new FileOutputStream(outFile);
				out = new BufferedOutputStream(outS, 1024);

				/* This is a file */
				if (!zipEntry.isDirectory())
				{
					// read returns -1 at the end of the current entry, not at the end of the
					// archive. Progress then counts finished files: with 40 files, the 10th gives
					// 25.
					while ((count = zipStream.read(buffer)) != -1)
					{
						out.write(buffer, 0, count);
					}

					/* Update progress bar. We're unpacking files in this stage */
					publishProgress((int)((cycleCount++/(double)totalFiles) * 100));			
				}

				/* Cleanup */
				zipStream.closeEntry();
				out.close();
				outS.close();
				// During unpacking, cancellation is checked once per entry, after its streams are
				// closed.
				if (isCancelled())
				{
					zipStream.close();
					in.close();
					inS.close();
					return false;
				}
			}
			/* Cleanup */
			zipStream.close();
			in.close();
			inS.close();

			/* That's about all folks - ziparchive no longer needed */
			GymUtils.deleteFile(fileName);

			/* Update installed image version */
	        Uri uri = ContentUris.withAppendedId(Database.imageVerInstalledUri,1);
	        // Row 1 of the installed image version table is overwritten with the version set here.
	        ContentValues updatedVer = new ContentValues();
	        updatedVer.put("iv_image_ver", 6);

	        /* Store the installed image version */
	        owner.getContentResolver().update(uri, updatedVer, null, null);

			/* Everything is done and in place */
			return true;
		}
		catch (Exception e)
		{
			GymUtils.closeQuietly(out, outS, zipStream, in, inS, output, input);
			return false;
		}
	}

	/* Method that handles UI updates - generally mapping of progress updates */
	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		super.onProgressUpdate(progress);

		/* Special cases are 1001 for the download
		 * stage and 1002 for unpacking */
		switch (progress[0])
		{
			// Stage markers only change the status line and leave the bar as it is.
			case 1001:
			{
				owner.statusText.setText(owner.getString(R.string.image_dl_status_downloading));
			}
			break;
			case 1002:
			{
				owner.statusText.setText(owner.getString(R.string.image_dl_status_unpacking));
			}
			break;
			// Any other value is a percentage.
			default:
			{
				/* Regular update, update progress bar and textbox */
				owner.progressBar.setProgress(progress[0]);
				owner.progressStatusText.setText(Integer.toString(progress[0]) + " %");
			}
		}
	}

	/* We've been cancelled, throw away whatever was brought in */
	@Override
	protected void onCancelled()
	{
		super.onCancelled();

		// onCancelled replaces onPostExecute after a cancel, so it must restore the same idle UI
		// itself.
		owner.progressBar.setProgress(0);
		owner.progressStatusText.setText("0 %");
		owner.progressContainer.setVisibility(View.GONE);
		owner.downloadButton.setText(owner.getString(R.string.gen_dialog_download_buttontext));
		owner.downloadButton.setEnabled(true);
		owner.updateStatus();
	}

	/* Cleanup, compile given results and debrief */
	@Override
	protected void onPostExecute(Boolean result)
	{
		owner.progressBar.setProgress(0);
		owner.progressStatusText.setText("0 %");
		owner.progressContainer.setVisibility(View.GONE);
		owner.downloadButton.setText(owner.getString(R.string.gen_dialog_download_buttontext));
		owner.downloadButton.setEnabled(true);

		if (result)
		{
			owner.statusText.setText(owner.getString(R.string.image_dl_status_done));
			/* Raise presentation toast */
			GymUtils.showToast(owner, owner.getString(R.string.image_dl_status_done));
			GymUtils.incrementImageDownloadCount(owner.getBaseContext());
			// The new View only serves as the argument to the owner's home click handler.
			owner.onHomeClick(new View(owner));
		}
		else
		{
			// On failure, the owner works out the status line again instead of using a fixed text.
			owner.updateStatus();
			/* Raise failure toast */
			GymUtils.showToast(owner, owner.getString(R.string.image_dl_status_unexpected_failure));
		}
	}
}
