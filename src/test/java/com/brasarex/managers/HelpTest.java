/*
 * Walks Help's table of contents, clicking each entry to expand its section and again to collapse
 * it. Each entry is checked by the visibility of the first and last view of its section.
 */
package com.brasarex.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.brasarex.Help;
import com.brasarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * M6: each table of contents item of Help opens its section and closes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void tableOfContentsOpensEachPage() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		// Each row is the table-of-contents item, then the first and last view of its section.
		// Section 4's first and last view are the same view.
		int[][] pages = {
				{ R.id.ll_help_exercises_title, R.id.section1_id1, R.id.section1_id19 },
				{ R.id.ll_help_routines_title, R.id.section2_id1, R.id.section2_id15 },
				{ R.id.ll_help_routine_log_toc_item, R.id.section3_id1, R.id.section3_id19 },
				{ R.id.ll_help_routine_create_toc_item, R.id.section4_id1, R.id.section4_id1 },
				{ R.id.ll_progress_toc_item, R.id.section5_id1, R.id.section5_id42 },
				{ R.id.ll_logs_toc_item, R.id.section7_id1, R.id.section7_id7 },
				{ R.id.ll_faq_toc_item, R.id.section6_id1, R.id.section6_id16 } };
		for (int[] page : pages) {
			// The last view must start hidden, so a section shown from the start would fail here.
			assertEquals(View.GONE, help.findViewById(page[2]).getVisibility());
			help.findViewById(page[0]).performClick();
			// Idling lets any posted work from the click finish before visibility is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, help.findViewById(page[1]).getVisibility());
			assertEquals(View.VISIBLE, help.findViewById(page[2]).getVisibility());
			// The second click toggles the section closed; only its first view is checked after.
			help.findViewById(page[0]).performClick();
			assertEquals(View.GONE, help.findViewById(page[1]).getVisibility());
		}
	}
}
