/*
 * Checks the row counts that the Database provider's first open seeds, querying through the
 * application's content resolver once the background open has finished.
 */
package com.brasarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Database provider creates its tables and seeds them.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Before
	public void open() {
		// awaitOpen polls up to 500 times at 10 ms, about five seconds, until the provider's
		// database field is set, and then returns either way.
		Db.awaitOpen();
	}

	private int count(Uri uri, String selection, String... args) {
		// With no arguments, null is passed instead of an empty array; the cursor is closed before
		// its count is returned.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args.length == 0 ? null : args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void seedsProfileFoldersExercisesAndRoutines() {
		assertEquals(1, count(Database.profileUri, null));
		assertEquals(3, count(Database.routineFoldersUri, null));
		assertTrue(count(Database.progressBenchmarkUri, null) > 0);
		// Thirty seeded exercises carry custom "no", which keeps them apart from exercises the
		// user saves.
		assertEquals(30, count(Database.exercisesUri, "custom == ?", "no"));
		assertEquals(2, count(Database.exercisesUri, "primary1 == ?", "Cardio"));
		assertEquals(1, count(Database.routinesUri, "custom == ?", "no"));
		assertEquals(9, count(Database.routineExercisesUri, "title_routine == ?", "Full Body Starter"));
		assertEquals(1, count(Database.routinesUri, "title_routine == ? AND monday == 3 AND wednesday == 3 AND friday == 3", "Full Body Starter"));
	}
}
