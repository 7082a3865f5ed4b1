/*
 * Exercises EquipmentManager's add button and list under Robolectric, reading results back through
 * the custom equipment content URI and the latest toast. Each add sets the text field, clicks and
 * idles the main looper, so the toast and the insert are finished before the assertions run. One
 * test also opens MuscleGroups' equipment filter to see the new item, then deletes it through the
 * list's confirm dialog. The other test covers refusals: a built-in name, a duplicate custom name
 * and a name with disallowed characters.
 */
package com.brasarex.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.brasarex.Database;
import com.brasarex.MuscleGroups;
import com.brasarex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * M4: custom equipment is added (an empty name gets the code's message), shows in the equipment
 * filter and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentManagerTest {

	@Before
	public void waitForDatabase() throws InterruptedException {
		// Every test queries the database, so each one waits for it to be open first.
		com.brasarex.Db.awaitOpen();
	}

	/**
	 * Counts custom equipment rows with exactly this name.
	 */
	private int rows(EquipmentManager manager, String name) {
		Cursor c = manager.getContentResolver().query(Database.customEquipmentUri, null, "equipment_name == ?", new String[] { name }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private void add(EquipmentManager manager, String name) {
		((EditText) manager.findViewById(R.id.et_equipman_add)).setText(name);
		manager.findViewById(R.id.btn_equipman_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addShowInFilterAndDelete() {
		EquipmentManager manager = Robolectric.buildActivity(EquipmentManager.class).setup().get();
		add(manager, "");
		// An empty name is refused with the empty-title message and inserts nothing.
		assertEquals(manager.getString(R.string.equip_manager_err_empty_title), ShadowToast.getTextOfLatestToast());
		add(manager, "Sled");
		assertEquals(1, rows(manager, "Sled"));

		MuscleGroups groups = Robolectric.buildActivity(MuscleGroups.class).setup().get();
		groups.findViewById(R.id.button_muscle_groups_filter_equipment).performClick();
		AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Sled is expected at position 1 of the filter's list, after its first entry.
		assertEquals("Sled", filter.getListView().getAdapter().getItem(1).toString());

		ListView list = (ListView) manager.findViewById(R.id.lv_equipman);
		// Populating the items creates the child views, so getChildAt(0) below is not null.
		shadowOf(list).populateItems();
		// Assumes Sled is the first row of the list; its click opens a confirm dialog, and only
		// the positive button deletes.
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(manager, "Sled"));
	}

	@Test
	public void existingNamesAndBadCharactersAreRefused() {
		EquipmentManager manager = Robolectric.buildActivity(EquipmentManager.class).setup().get();
		// Barbell counts as existing even though it is not a custom row, so built-in names are
		// refused too.
		add(manager, "Barbell");
		assertEquals(manager.getString(R.string.equip_manager_err_existing_item), ShadowToast.getTextOfLatestToast());
		add(manager, "Sled");
		// A second add of the same name is refused, leaving exactly one row.
		add(manager, "Sled");
		assertEquals(manager.getString(R.string.equip_manager_err_existing_item), ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(manager, "Sled"));
		// The semicolon makes the name refused with the allowed-characters message, and no row is
		// written.
		add(manager, "Sled;drop");
		assertEquals(manager.getString(R.string.equip_manager_err_allowed_chars), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(manager, "Sled;drop"));
	}
}
