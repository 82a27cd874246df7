/*
 * Tests the main page's wififunctions against Wi-Fi state the test controls. Two access points,
 * MelvoBex and Cafe, go into the shadow scan results before TestApp.start, so the app sees them
 * alongside the loopback network. Each test then reads page._wifi. Calls that return a resumable
 * sub are run to completion through result(), which waits for the sub's complete event while
 * idling the looper.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main page's wififunctions on the Wi-Fi state that the test sets (the loopback network, access points in range). */
@RunWith(RobolectricTestRunner.class)
public class WifiFunctionsTest {
	private WifiManager wm;
	private b4xmainpage page;
	private wififunctions wifi;

	@Before
	public void start() throws Exception {
		wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> aps = new ArrayList<>();
		for (String ssid : new String[] {"MelvoBex", "Cafe"}) {
			ScanResult ap = new ScanResult();
			ap.SSID = ssid;
			aps.add(ap);
		}
		shadowOf(wm).setScanResults(aps);
		TestApp.start();
		page = b4xpages._mainpage(null);
		wifi = page._wifi;
	}

	@Test
	public void initializeRecordsTheSsidScansAndStartsTheWatchdog() {
		assertEquals("LoopbackNet", wifi._ssid);
		// The watchdog service records the same SSID, and TestApp holds its controller, which
		// shows the service was started.
		assertEquals("LoopbackNet", watchdog._watchedssid);
		assertTrue(TestApp.services.containsKey(watchdog.class.getName()));
		// Both access points from start() are in the scan.
		assertEquals(2, wifi._scanner.wifis.length);
	}

	@Test
	public void statusFlagsAndTextFollowTheNetwork() throws Exception {
		assertEquals("LoopbackNet", wifi._getssid());
		assertTrue(wifi._isconnectedto("LoopbackNet"));
		b4xmainpage._wifistatusinfo status = wifi._getwifistatus();
		// The sum 240 means four flag bits are set. After Wi-Fi is disabled, bit 128 is clear and
		// the text starts with "Data Disconnected".
		assertEquals(128 + 64 + 32 + 16, status.StatusValue);
		assertEquals("WiFi Enabled, WiFi Connected\nOnline\nPing OK\n", status.StatusString);
		assertEquals(2, page._getwifistate());
		wifi._enablewifi(false);
		status = wifi._getwifistatus();
		assertEquals(0, status.StatusValue & 128);
		assertTrue(status.StatusString.startsWith("Data Disconnected"));
	}

	@Test
	public void setApJoinsTheNetworkAndResetApGoesBack() throws Exception {
		// The sub completes with true once the shadow connection has moved to MelvoBex; _resetap
		// then returns to LoopbackNet.
		assertEquals(true, result(wifi._setap("MelvoBex", "", 2, 10000)));
		assertEquals("MelvoBex", wifi._getssid());
		assertEquals(true, result(wifi._resetap("")));
		assertEquals("LoopbackNet", wifi._getssid());
	}

	@Test
	public void scanTellsWhichApsAreListedAndApsCanBeForgotten() throws Exception {
		assertEquals(true, result(wifi._wificheckap("Cafe")));
		assertFalse(wifi._isaplisted("Airport"));
		WifiConfiguration saved = new WifiConfiguration();
		// Android stores configured SSIDs in double quotes, while _forgetap is given the plain
		// name.
		saved.SSID = "\"Cafe\"";
		wm.addNetwork(saved);
		wifi._forgetap("Cafe");
		assertTrue(wm.getConfiguredNetworks().isEmpty());
		wifi._enablewifi(false);
		assertFalse(wm.isWifiEnabled());
	}

	/** The value that a resumable sub completes with. */
	private Object result(Common.ResumableSubWrapper sub) throws Exception {
		// An array, so the anonymous class can store the result; got[0] stays null until resume
		// runs.
		final Object[][] got = {null};
		// Waits on the sub itself as the sender. If the sub has already completed, the BA stub
		// delivers the kept value through a posted task.
		Common.WaitFor("complete", wifi.ba, new BA.ResumableSub() {
			@Override
			public void resume(BA ba, Object[] result) {
				got[0] = result;
			}
		}, sub);
		// Up to 300 rounds of 100 ms looper time. It returns null if the sub never completes, so
		// the caller's assertEquals fails instead of hanging.
		for (int i = 0; i < 300 && got[0] == null; i++)
			TestApp.idle(100);
		return got[0] == null ? null : got[0][0];
	}
}
