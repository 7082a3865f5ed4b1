/*
 * Drives BackupManager under Robolectric by clicking its export or import button, answering the
 * FileExplore activity that button starts, and handing FileExplore's result back to the manager.
 * It then polls for the toast the background work posts. Setup waits for the database, builds the
 * activity and keeps the external storage root, which is both where the export lands and where
 * import picks its file. One test checks that a custom equipment row and a preference survive a
 * delete-and-change round trip. The other checks that a text file named like a zip is refused.
 */
package com.brasarex.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.utilities.FileExplore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/**
 * M2: the database is exported to a zip through FileExplore and imported back; a file that is
 * no backup gets the code's failure message.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

	private BackupManager manager;
	private File folder;

	@Before
	public void openManager() throws InterruptedException {
		// Blocks until the database is open, so the inserts and queries below have a database to
		// work on.
		com.brasarex.Db.awaitOpen();
		manager = Robolectric.buildActivity(BackupManager.class).setup().get();
		folder = Environment.getExternalStorageDirectory();
	}

	/**
	 * Returns how many custom equipment rows carry exactly this name; 0 means the row is gone.
	 */
	private int equipment(String name) {
		Cursor c = manager.getContentResolver().query(Database.customEquipmentUri, null, "equipment_name == ?", new String[] { name }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/* Clicks the button, lets FileExplore pick (null: the folder shown) and hands the result back */
	private void pick(int buttonId, String fileName) {
		manager.findViewById(buttonId).performClick();
		// The intent the button started for a result is reused in receiveResult below, so the
		// manager receives the answer for that same request.
		Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
		FileExplore explore = Robolectric.buildActivity(FileExplore.class, intent).setup().get();
		// A null name presses select in the folder FileExplore opened on, which the export uses as
		// its destination.
		if (fileName == null) {
			explore.findViewById(R.id.btn_file_explore_select).performClick();
		} else {
			ListView list = explore.getListView();
			// Clicks every list entry equal to the name; if none matches, nothing is clicked and
			// FileExplore's result stays whatever it had set.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i).equals(fileName)) {
					list.performItemClick(null, i, i);
				}
			}
		}
		shadowOf(manager).receiveResult(intent, shadowOf(explore).getResultCode(), shadowOf(explore).getResultIntent());
	}

	/* Waits for the task's toast */
	private String toast() throws InterruptedException {
		// Clears earlier toasts so a stale one cannot end the wait; the loop gives the task up to
		// 200 × 20 ms = 4 s, idling the main looper so posted toasts appear.
		ShadowToast.reset();
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void exportThenImportBringsTheDataBack() throws Exception {
		ContentValues sled = new ContentValues();
		sled.put("equipment_name", "Sled");
		manager.getContentResolver().insert(Database.customEquipmentUri, sled);
		GymUtils.setPreferenceString(manager, "backup_test", "kept");

		pick(R.id.btn_db_manager_export, null);
		// Only the prefix is compared, because the shown toast may carry more text after the
		// success string.
		assertTrue(toast().startsWith(manager.getString(R.string.db_manager_export_success)));
		String[] zips = folder.list((dir, name) -> name.endsWith(".zip"));
		assertEquals(1, zips.length);
		// The zip must be the folder's only entry, so the export leaves nothing else behind there.
		assertEquals(1, folder.list().length);

		// Deleting the row and changing the preference makes the import's effect visible: both
		// must return to their exported values.
		manager.getContentResolver().delete(Database.customEquipmentUri, null, null);
		GymUtils.setPreferenceString(manager, "backup_test", "changed");
		assertEquals(0, equipment("Sled"));

		pick(R.id.btn_db_manager_import, zips[0]);
		assertEquals(manager.getString(R.string.db_manager_import_success), toast());
		assertEquals(1, equipment("Sled"));
		assertEquals("kept", GymUtils.getPreferenceString(manager, "backup_test"));
	}

	@Test
	public void aFileThatIsNoBackupIsRefused() throws Exception {
		FileWriter writer = new FileWriter(new File(folder, "notes.zip"));
		writer.write("not a backup");
		writer.close();
		pick(R.id.btn_db_manager_import, "notes.zip");
		// The failure toast is the import failure string followed by " unzipping", the step that
		// failed on a file that is not a zip archive.
		assertEquals(manager.getString(R.string.db_manager_import_failure) + " unzipping", toast());
	}
}
