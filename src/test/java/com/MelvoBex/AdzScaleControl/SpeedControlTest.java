/*
 * Tests the speed control page opened from the main page with two displays: Yard unbound and Bench
 * on channel 13. Setup resets the process globals, starts the app, fills the map, clicks Speed and
 * idles so the page is built. The binding checks read SpeedChannel back through _loadalarmmap, so
 * they see what the page stored. The send test binds a UDP socket on 21219 and decodes each packet
 * as a 35-byte pad followed by XORed text, skipping every message except Set_Speed.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The speed control page opened by the main page's Speed button, with two displays in AlarmUDPService's map. */
@RunWith(RobolectricTestRunner.class)
public class SpeedControlTest {
	private b4xmainpage mp;
	private speedcontrol page;
	private DatagramSocket display;

	@Before
	public void open() throws Exception {
		b4xpages._process_globals(); // each test starts the app afresh
		TestApp.start();
		// the displays as the enrolment screen puts them in the map; Bench is bound to slider 4 (channel 13)
		alarmudpservice.alarmMap.Clear();
		addDisplay("AA:01", "Yard", 0);
		addDisplay("AA:02", "Bench", 13);
		mp = b4xpages._mainpage(null);
		mp._speedbutton.getObject().performClick();
		TestApp.idle(100);
		page = mp._speedpage;
	}

	@After
	public void close() {
		if (display != null)
			display.close();
	}

	private static void addDisplay(String mac, String name, int channel) {
		alarmudpservice._alarminfo a = new alarmudpservice._alarminfo();
		a.Initialize();
		a.Name = name;
		a.IP = "127.0.0.2";
		a.SpeedChannel = channel;
		alarmudpservice.alarmMap.Put(mac, a);
	}

	/**
	 * Reloading first makes the returned channel the one the page saved, not just the one set in
	 * memory.
	 */
	private static int channel(String mac) throws Exception {
		alarmudpservice._loadalarmmap(); // as stored through SetAlarmMap
		return ((alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get(mac)).SpeedChannel;
	}

	private static List<String> items(SpinnerWrapper spinner) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < spinner.getObject().getCount(); i++)
			items.add(spinner.GetItem(i));
		return items;
	}

	private static void touch(View slider, int action, float y) {
		// A single-pointer event at x 15 and the given y inside the slider view, with down time 0
		// and event time now.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 15, y, 0));
	}

	/** The next Set_Speed the display receives: transport, speed, MAC. */
	private String speed() throws Exception {
		// Skips other message types until a Set_Speed arrives; receive throws after the 3 s
		// timeout, which fails the test if none comes.
		while (true) {
			DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
			display.receive(p);
			// Undoes the display's encoding, XORing byte 35 + i with pad byte i mod 35. Fields 2
			// to 4 are kept, so a Set_Speed whose fields 2 to 4 are 0, -100 and AA:02 returns
			// "0,-100,AA:02".
			byte[] text = new byte[p.getLength() - 35];
			for (int i = 0; i < text.length; i++)
				text[i] = (byte) (p.getData()[35 + i] ^ p.getData()[i % 35]);
			String[] f = new String(text, StandardCharsets.UTF_8).split(",");
			if (f[0].equals("Set_Speed"))
				return f[2] + "," + f[3] + "," + f[4];
		}
	}

	@Test
	public void openingFillsTheNameSpinnersAndRestoresTheBoundDisplay() {
		for (speedcontrol._speedinfo slider : page.sliders)
			assertEquals(Arrays.asList("Select..", "Yard", "Bench"), items(slider.NameSpinner));
		// Bench was stored on channel 13 and comes back on slider index 3 with its knob enabled;
		// slider 0 has no display, so its knob stays disabled.
		assertEquals("Bench", page.sliders[3].NameSpinner.getSelectedItem());
		assertTrue(page.sliders[3].Knob.getEnabled());
		assertEquals("Select..", page.sliders[0].NameSpinner.getSelectedItem());
		assertFalse(page.sliders[0].Knob.getEnabled());
	}

	@Test
	public void choosingADisplayBindsRefusesAndUnbinds() throws Exception {
		SpinnerWrapper spinner = page.sliders[0].NameSpinner;
		spinner.getObject().setSelection(1); // the user picks Yard
		assertTrue(page.sliders[0].Knob.getEnabled());
		// Yard on slider index 0 is stored as channel 10, which matches Bench's 13 on index 3.
		assertEquals(10, channel("AA:01"));

		spinner.getObject().setSelection(2); // Bench is on slider 4
		// A display already bound to another slider raises this alert, the spinner returns to
		// Yard, and Bench keeps channel 13.
		assertEquals("That device is already controlled by another slider",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Yard", spinner.getSelectedItem());
		assertEquals(13, channel("AA:02"));

		spinner.getObject().setSelection(0); // Select.. unbinds
		assertFalse(page.sliders[0].Knob.getEnabled());
		// Choosing Select.. disables the knob and stores channel 0, the value an unbound display
		// has.
		assertEquals(0, channel("AA:01"));
	}

	@Test
	public void sliderAndButtonsSendTheSpeedToTheDisplay() throws Exception {
		// Reuse is set before binding, so a socket on 21219 that an earlier test left closing does
		// not block the bind.
		display = new DatagramSocket(null);
		display.setReuseAddress(true);
		display.bind(new InetSocketAddress(21219));
		display.setSoTimeout(3000);
		View slider = page.sliders[3].Slider.getObject();

		touch(slider, MotionEvent.ACTION_DOWN, 45); // a press only moves the knob
		// Releasing at y 90 leaves the knob at the bottom, top = sliderHeight - knobCenter, and
		// sends -100.
		touch(slider, MotionEvent.ACTION_UP, 90); // released at the bottom: -100 %
		assertEquals("0,-100,AA:02", speed());
		assertEquals(page.sliderHeight - page.knobCenter, page.sliders[3].Knob.getTop());

		// Waits past 100 ms so the button's send is not held back; the later move, sent within 100
		// ms, is the one that gets dropped.
		Thread.sleep(110);
		// One step up from -100 is -80 %, and square-root scaling gives -sqrt(0.8) * 100, about
		// -89.4, sent as -89.
		page._button4.getObject().performClick(); // up one step: -80 %, square-root scaled
		assertEquals("0,-89,AA:02", speed());
		touch(slider, MotionEvent.ACTION_MOVE, 45); // within 100 ms: not sent
		// Only the release at the top, 100, arrives next; the move in between is not received.
		touch(slider, MotionEvent.ACTION_UP, 0); // the release is always sent
		assertEquals("0,100,AA:02", speed());
		// Stop all sends 0 for the bound display, and exit then shows the main page's root again.
		page._stopallbutton.getObject().performClick();
		assertEquals("0,0,AA:02", speed());

		page._speedexitbutton.getObject().performClick();
		assertTrue(((View) mp._root.getObject()).isShown());
	}
}
