/*
 * Covers ImageManager's erase and terms buttons, and deletion in ImageThumbnails. The erase test
 * seeds one image file, so the manager starts in the done state and refuses a new download. It
 * then confirms erase and polls the status text until the background deletion reports success. The
 * thumbnails test registers a small in-memory provider under the media authority, so
 * ImageThumbnails lists and deletes rows the test can inspect afterwards.
 */
package com.brasarex.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brasarex.ImageThumbnails;
import com.brasarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * M3: the image manager erases the images and shows its terms; ImageThumbnails deletes a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

	@Test
	public void eraseEmptiesTheImageFolder() throws Exception {
		File images = new File(Environment.getExternalStorageDirectory(), "BrasaRexData/images");
		// One file in the image folder is enough for the manager to show the done status below.
		images.mkdirs();
		assertTrue(new File(images, "squat_1.png").createNewFile());
		ImageManager manager = Robolectric.buildActivity(ImageManager.class).setup().get();
		TextView status = (TextView) manager.findViewById(R.id.tv_imagedl_status);
		assertEquals(manager.getString(R.string.image_dl_status_done), status.getText().toString());
		manager.findViewById(R.id.btn_image_manager_download).performClick();
		// With images present, download is refused with the already-installed toast.
		assertEquals(manager.getString(R.string.image_dl_status_already_installed), ShadowToast.getTextOfLatestToast());

		manager.findViewById(R.id.btn_image_manager_erase).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion finishes off the main thread, so this polls up to 100 × 20 ms = 2 s for the
		// success text.
		for (int i = 0; i < 100 && !status.getText().toString().equals(manager.getString(R.string.image_dl_deletion_success)); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(manager.getString(R.string.image_dl_deletion_success), status.getText().toString());
		// The folder itself is kept and only its contents are removed.
		assertTrue(images.isDirectory());
		assertEquals(0, images.list().length);
	}

	@Test
	public void termsShowTheirText() {
		ImageManager manager = Robolectric.buildActivity(ImageManager.class).setup().get();
		((ViewGroup) manager.findViewById(R.id.btn_image_manager_erase).getParent()).getChildAt(5).performClick();
		AlertDialog terms = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(terms).getMessage().toString().startsWith(manager.getString(R.string.terms_dialog_terms)));
	}

	/* The media store of the device: pictures of one folder, deleted by id */
	public static class Pictures extends ContentProvider {
		final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA });
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			for (Object[] row : rows) {
				if (row[0].toString().equals(uri.getLastPathSegment())) {
					rows.remove(row);
					return 1;
				}
			}
			return 0;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Test
	public void thumbnailsDeleteAPicture() {
		Pictures media = new Pictures();
		media.rows.add(new Object[] { 1, "first", "/sdcard/BrasaRexData/profile/first.png" });
		media.rows.add(new Object[] { 2, "second", "/sdcard/BrasaRexData/profile/second.png" });
		// Registered under the media authority, so the MediaStore URIs that ImageThumbnails uses
		// resolve to this provider.
		ShadowContentResolver.registerProviderInternal("media", media);
		// Both rows' DATA paths lie under BrasaRexData/profile, matching the folder passed here,
		// so both are listed.
		Intent intent = new Intent().putExtra("key_folder", "profile");
		ImageThumbnails thumbnails = Robolectric.buildActivity(ImageThumbnails.class, intent).setup().get();
		GridView grid = (GridView) thumbnails.findViewById(R.id.image_thumbnails_grid);
		assertEquals(2, grid.getAdapter().getCount());

		((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0)).getChildAt(1).performClick();
		// Clicking position 0 removes the first row, both from the grid's adapter and from the
		// provider.
		grid.performItemClick(null, 0, 0);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, media.rows.size());
		assertEquals("second", media.rows.get(0)[1]);
	}
}
