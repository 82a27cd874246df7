/*
 * Starts the app once and checks the main page's first state: page buttons and error log shown,
 * command folder set to the app's files dir, selection "999999", UDP service running and store
 * initialized. It then opens the location page and returns to the main page by its id, checking
 * that the activity is never finished.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: main runs B4XPages, the main page shows its page buttons and error log, and starts AlarmUDPService. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void mainShowsTheMainPageAndStartsTheServices() throws Exception {
		main activity = TestApp.start();
		b4xmainpage page = b4xpages._mainpage(null);
		assertNotNull(page);
		for (View v : new View[] {page._locationbutton.getObject(), page._stepsbutton.getObject(), page._speedbutton.getObject(),
				page._filesbutton.getObject(), page._eloglabel.getObject()})
			assertTrue(v.isShown());
		assertEquals(activity.getFilesDir().getAbsolutePath(), page.commandFolder);
		assertEquals("999999", page.selectedDisplay);
		assertNotNull("AlarmUDPService runs", alarmudpservice.mostCurrent);
		assertTrue(page.keyValueStore.IsInitialized());

		// a page button shows its page in place of the main page
		page._locationbutton.getObject().performClick();
		TestApp.idle(100);
		// The main page's root is hidden, not removed, while another page shows.
		assertTrue(((View) page._root.getObject()).getVisibility() != View.VISIBLE);
		assertTrue(page._locationpage.IsInitialized());
		// Showing "MainPage" brings the main page's buttons back.
		b4xpages._showpage(page.ba, "MainPage");
		assertTrue(page._locationbutton.getObject().isShown());
		assertFalse(activity.isFinishing());
	}
}
