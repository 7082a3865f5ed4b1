package com.brasarex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;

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
 * Started service that downloads the image archive, unpacks it under the external storage
 * directory and reports every outcome as a notification. The static running flag is true from
 * onCreate until onDestroy.
 */
public class DownloadService extends Service {

	private Looper looper;
	private DownloadHandler serviceHandler;
	private NotificationManager notificationManager;
	public static boolean running = false;
	
	/**
	 * Starts the worker thread and the handler that runs on it.
	 */
	@Override
	public void onCreate()
	{
		DownloadService.running = true;
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		HandlerThread thread = new HandlerThread("ServiceStartArguments", 1);
		thread.start();

		// Get the HandlerThread's Looper and use it for our Handler 
		looper = thread.getLooper();
		serviceHandler = new DownloadHandler(DownloadService.this, looper);
	}

	/**
	 * Passes the start id on to the service handler.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Each start request is queued on the worker looper with its start id in arg1. Requests
		// run one at a time off the main thread.
		Message msg = serviceHandler.obtainMessage();
		msg.arg1 = startId;
		serviceHandler.sendMessage(msg);
		// START_STICKY lets the system recreate the service after it is killed. The intent is
		// never read here, so a null redelivery does no harm.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		DownloadService.running = false;
		looper.quit();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * This method is called to notify the user whenever the status of the download 
	 * changed.
	 * 
	 * @param tickerText - The message to show
	 * @param contentText - error/success status
	 */
	@SuppressWarnings("deprecation")
	void showNotification(String tickerText, String contentText)
	{
		int icon = R.drawable.icon_launcher_windflo;

		Notification notification = new Notification(icon, getResources().getString(R.string.app_name), System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // Dismisses the notification when clicked.
		
		Context context = getBaseContext();
		Intent actIntent = new Intent(this, BrasaRex.class);
		actIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent appIntent = PendingIntent.getActivity(context, 0, actIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		// contentText fills the title slot and tickerText fills the body.
		notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(contentText).setContentText(tickerText).setContentIntent(appIntent).build();
		// Every status uses R.string.app_name as the notification id, so each new message replaces
		// the previous one.
		notificationManager.notify(R.string.app_name, notification);
	}

	/**
	 * This method downloads the images, writes them to the disk, and unpackages them.
	 * The status of the download is reported via system notifications.
	 */
	public void downloadImages()
	{
		try
		{
			File extStorage = Environment.getExternalStorageDirectory();

			final String zipPath = extStorage.getAbsolutePath() + File.separator + getString(R.string.app_image_arch_name);
			final String imagePath = extStorage.getAbsolutePath() + File.separator + "BrasaRexData" + File.separator + "images" + File.separator;

			// The URL is kept in a resource string. It is passed through GymUtils.rot13 and then
			// Base64-decoded, so a new value must be encoded the same two ways.
			URL url = new URL(new String(Base64.decode(GymUtils.rot13(getString(R.string.app_description)), Base64.DEFAULT)));

			if (!GymUtils.isNetworkAvailable(this))
			{
				showNotification(
						getResources().getString(R.string.image_dl_network_unavailable), 
						getResources().getString(R.string.firstuse_status_error));
				return;
			}

			///////////////////////////////////////
			// CHECK DIRECTORY
			///////////////////////////////////////
			if (!GymUtils.recreateDirectory(imagePath))
			{
				showNotification(
						getResources().getString(R.string.firstuse_message_sdcard_init), 
						getResources().getString(R.string.firstuse_status_error));
				return;
			}

			// Delete any failed zip file.
			GymUtils.deleteFile(zipPath);

			/////////////////
			// Ensure '.nomedia' is written
			/////////////////
			GymUtils.createNoMediaFile(imagePath);

			///////////////////////////////////////
			// CHECK FREE SPACE
			//////////////////////////////////////
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// The cast to double comes before the multiply so the product cannot overflow int. For
			// example, 2,000,000 blocks × 4096 bytes is 8,192,000,000 bytes, which is beyond int
			// range.
			double deviceFreeSpace = (double) stat.getAvailableBlocks() * stat.getBlockSize();

			// The free space must be strictly greater than the remote content length. If they are
			// equal, the download is refused.
			if (deviceFreeSpace <= GymUtils.getRemoteContentLength(url))
			{
				showNotification(
						getResources().getString(R.string.firstuse_message_sdcard_mem), 
						getResources().getString(R.string.firstuse_status_error));
				return;
			}

			///////////////////////////////////////
			// DOWNLOAD
			///////////////////////////////////////
			// Writes the zip file to the sd card.
			showNotification(
					getResources().getString(R.string.firstuse_message_dl_start), 
					getResources().getString(R.string.firstuse_status_update));

			try (InputStream input = new BufferedInputStream(url.openStream(), 1024);

			OutputStream output = new FileOutputStream(zipPath)) {

			byte data[] = new byte[1024];

			int count = 0;

			while ((count = input.read(data)) != -1)
			{
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			}

			/////////////////
			// EXTRACTION
			/////////////////

			try (FileInputStream fInStream = new FileInputStream(zipPath);
			BufferedInputStream bufInStream = new BufferedInputStream(fInStream, 1024);
			ZipInputStream zipInStream = new ZipInputStream(bufInStream)) {

			final int BUF_SIZE = 1024;
			final byte[] buffer = new byte[BUF_SIZE];

			// The canonical path ends with a separator, so the prefix test cannot match a sibling
			// such as "images2". An entry named "../x" resolves into BrasaRexData itself and is
			// skipped.
			final String imageDirPath = new File(imagePath).getCanonicalPath() + File.separator;

			for (ZipEntry zentry = zipInStream.getNextEntry(); zentry != null; zentry = zipInStream.getNextEntry())
			{
				File entryFile = new File(imagePath + zentry.getName());

				// Entries that resolve outside the image directory are skipped.
				if (!entryFile.getCanonicalPath().startsWith(imageDirPath))
				{
					zipInStream.closeEntry();
					continue;
				}

				if (zentry.isDirectory())
				{
					entryFile.mkdirs();
					zipInStream.closeEntry();
					continue;
				}
				entryFile.getParentFile().mkdirs();

				try (FileOutputStream fOutStream = new FileOutputStream(entryFile); 
				BufferedOutputStream bufOutStream = new BufferedOutputStream(fOutStream, 1024)) {

				// Only file entries have content to copy.
				if (!zentry.isDirectory())
				{
					int numBytesRead;
					while ((numBytesRead = zipInStream.read(buffer)) != -1)
					{
						bufOutStream.write(buffer, 0, numBytesRead);
					}
				}

				zipInStream.closeEntry();
				bufOutStream.close();
				fOutStream.close();
				}
			}

			zipInStream.close();
			bufInStream.close();
			fInStream.close();
			}

			/////////////////
			// CLEAN UP
			/////////////////
			GymUtils.deleteFile(zipPath);
			
			// Row 1 records the installed image version. It is set to 6 only after extraction and
			// zip deletion succeed, so any earlier failure leaves the old version in place.
			Uri itemUri = ContentUris.withAppendedId(Database.imageVerInstalledUri, 1);

			ContentValues values = new ContentValues();
			values.put("iv_image_ver", 6);
			getContentResolver().update(itemUri, values, null, null);

		}
		catch (Exception e)
		{
			// Any exception in any step, whether network, file or zip, ends here. The success
			// notice is reached only when the try block runs to its end.
			showNotification(
					getResources().getString(R.string.firstuse_message_dl_fail), 
					getResources().getString(R.string.firstuse_status_error));
			return;
		}

		showNotification(
				getResources().getString(R.string.firstuse_message_dl_succ), 
				getResources().getString(R.string.firstuse_status_success));
	}
}
