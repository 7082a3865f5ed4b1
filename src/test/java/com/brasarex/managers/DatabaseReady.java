package com.brasarex.managers;

import android.database.Cursor;

import com.brasarex.Database;

import org.robolectric.RuntimeEnvironment;

/**
 * The Database provider opens its database on a background task; tests wait for it before they
 * start a screen that queries in onCreate.
 */
final class DatabaseReady {

	static void await() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Database.profileUri, null, null, null, null);
			if (c != null) {
				c.close();
				return;
			}
			Thread.sleep(25);
		}
	}
}
