/*
 * Starts ImageArchiveServer on its fixed port, serving the images named in the assets'
 * exercises.txt. Each test then drives a download either through BrasaRex's first-run dialog into
 * DownloadService or through ImageManager's download button. Because the work runs off the main
 * thread, the helpers poll the service's notification or the latest toast, sleeping 20 ms a turn
 * for up to 250 turns. After a download, the file header, the installed-version row and the
 * pictures shown by ExerciseDisplay are checked. The server is stopped after each test; with no
 * server running, both paths must report their failure messages.
 */
package com.brasarex.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brasarex.BrasaRex;
import com.brasarex.Database;
import com.brasarex.DownloadService;
import com.brasarex.R;
import com.brasarex.exercise.ExerciseDisplay;

import imageserver.ImageArchiveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;

/**
 * H2: with the stand-in image server running, the first-run prompt's DownloadService and the
 * image manager's download leave the images under BrasaRexData/images; with the server down the
 * code's failure messages show.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

	private HttpServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The folder the downloads are expected to fill, under external storage.
	 */
	private final File images = new File(Environment.getExternalStorageDirectory(), "BrasaRexData/images");

	@Before
	public void setUp() throws Exception {
		com.brasarex.Db.awaitOpen();
		// Registers block counts for external storage, so free-space queries there see 10000
		// blocks instead of none.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
	}

	@After
	public void stopServer() {
		// The server-down test never starts a server, so this field can be null.
		if (server != null) {
			server.stop(0);
		}
	}

	private void startServer() throws Exception {
		server = ImageArchiveServer.start(ImageArchiveServer.PORT, new File("src/main/assets/exercises.txt"));
	}

	/* The built-in image as ExerciseImageLoader reads it: the first 10 bytes XORed back */
	private void assertImageInstalled(String name) throws Exception {
		FileInputStream in = new FileInputStream(new File(images, name));
		// Only the first four bytes are read. After the XOR each one must match the PNG signature.
		byte[] head = new byte[4];
		in.read(head);
		in.close();
		for (int i = 0; i < head.length; i++) {
			head[i] ^= 0x35;
		}
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
		// The row with id 1 in the installed-version table must read 6 after a download.
		Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(Database.imageVerInstalledUri, 1), null, null, null, null);
		c.moveToFirst();
		assertEquals(6, c.getInt(c.getColumnIndex("iv_image_ver")));
		c.close();
	}

	/* Starts the service the way the app does and waits for its last notification's title */
	private String runService(Intent start) throws Exception {
		// The command returns once the work is started, so the loop below waits for its outcome.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both status strings are joined, so the contains check ends the wait on either success or
		// error. The notification's text is returned, or null after 250 × 20 ms = 5 s.
		String done = app.getString(R.string.firstuse_status_success) + "|" + app.getString(R.string.firstuse_status_error);
		for (int i = 0; i < 250; i++) {
			Notification n = shadowOf(nm).getNotification(R.string.app_name);
			if (n != null && done.contains(n.extras.getCharSequence(Notification.EXTRA_TITLE))) {
				return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			}
			Thread.sleep(20);
		}
		return null;
	}

	/* Clicks the image manager's download button and waits for the task's toast */
	private String runManager() throws Exception {
		ImageManager manager = Robolectric.buildActivity(ImageManager.class).setup().get();
		manager.findViewById(R.id.btn_image_manager_download).performClick();
		// Polls up to 5 s, idling the main looper so the task's toast gets posted.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/* Opens Bench Press the way ExerciseList does and waits for its two pictures */
	private void assertDisplayShowsTheImages() throws Exception {
		Cursor c = app.getContentResolver().query(Database.exercisesUri, null, "title_exercise == ?", new String[] { "Bench Press" }, null);
		c.moveToFirst();
		// _id goes in as an int and every other listed column as a string extra.
		Intent intent = new Intent(app, ExerciseDisplay.class).putExtra("_id", c.getInt(c.getColumnIndex("_id")));
		for (String column : new String[] { "title_exercise", "description", "difficulty", "primary1", "primary2", "secondary1", "secondary2", "equipment", "images", "custom" }) {
			intent.putExtra(column, c.getString(c.getColumnIndex(column)));
		}
		c.close();
		ExerciseDisplay display = Robolectric.buildActivity(ExerciseDisplay.class, intent).setup().get();
		ImageView first = (ImageView) display.findViewById(R.id.iv_exdisplay_2pic_image1);
		// The picture loads in the background, so the loop waits until the first view has a
		// drawable.
		for (int i = 0; i < 250 && first.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(first.getDrawable());
		assertEquals(View.VISIBLE, first.getVisibility());
	}

	@Test
	public void firstRunPromptStartsTheServiceThatInstallsTheImages() throws Exception {
		startServer();
		BrasaRex home = Robolectric.buildActivity(BrasaRex.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The first run shows a prompt; its positive button is what starts DownloadService.
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The started service intent is captured here and run by hand in runService.
		Intent start = shadowOf(home).getNextStartedService();
		assertNotNull(start);
		assertEquals(app.getString(R.string.firstuse_message_dl_succ), runService(start));
		assertImageInstalled("bench_press_1.png");
	}

	@Test
	public void imageManagerDownloadInstallsTheImages() throws Exception {
		startServer();
		assertEquals(app.getString(R.string.image_dl_status_done), runManager());
		assertImageInstalled("bench_press_2.png");
		// The image folder also gets a .nomedia file.
		assertTrue(new File(images, ".nomedia").exists());
		assertDisplayShowsTheImages();
	}

	@Test
	public void serverDownShowsTheFailureMessages() throws Exception {
		// With no server started the download cannot connect, and each path shows its own failure
		// message.
		assertEquals(app.getString(R.string.image_dl_status_unexpected_failure), runManager());
		assertEquals(app.getString(R.string.firstuse_message_dl_fail), runService(new Intent(app, DownloadService.class)));
	}
}
