package com.brasarex;

import android.content.ContentProviderClient;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the Database provider opens its database in a background task (Database.onCreate);
 * tests wait for it as the app's splash does.
 */
public final class Db {

	public static Database awaitOpen() {
		ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.brasarex");
		Database provider = (Database) client.getLocalContentProvider();
		for (int i = 0; i < 500 && provider.database == null; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		return provider;
	}
}
