/*
 * Tests the MQTT alarm service as it starts with the app. Each test starts the app and waits until
 * the service's update timer has ticked at least once. It then stops the UDP service and connects
 * a Paho client on loopback port 21216 that records the topic of every message published. The
 * tests read the service's static fields, the log lines under tag B4A and the display map in
 * alarmudpservice. Teardown closes the client, stops the broker if it still runs, and resets the
 * process globals, the registered services and both message counters, so the next start begins
 * with no state left behind.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.keywords.DateTime;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** AlarmMQTTService as the app starts it: its broker on 21216, a display played by a Paho client on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {
	private MqttClient display;
	/**
	 * Filled on Paho's callback thread; the send test expects it to be still empty after waiting,
	 * because the service's client never connects.
	 */
	private final ArrayList<String> heard = new ArrayList<>();
	private b4xmainpage page;

	@Before
	public void start() throws Exception {
		TestApp.start();
		page = b4xpages._mainpage(null);
		// the service's client has had the outcome of its attempt when its update timer has ticked
		until(() -> alarmmqttservice._messagecounter > 0);
		// only this service watches the displays here
		alarmudpservice._udp_stop();
		display = new MqttClient("tcp://127.0.0.1:21216", "display", new MemoryPersistence());
		display.connect();
		// The "#" filter takes every topic, so any publish by the service through the broker would
		// land in heard.
		display.subscribe("#", (topic, message) -> heard.add(topic));
	}

	@After
	public void stop() throws Exception {
		if (display.isConnected())
			display.disconnect();
		display.close();
		// Guarded because stopClosesTheBrokerAndTheClientAndStopsTheTimers has already stopped the
		// broker itself.
		if (alarmmqttservice._brokerstarted)
			alarmmqttservice._mqtt_stop();
		// the next test starts the app as a new process would
		b4xpages._process_globals();
		TestApp.services.clear();
		// The counters are static, so without this reset the next test's wait on _messagecounter >
		// 0 would pass at once on the old count.
		alarmudpservice.messageCounter = 0;
		alarmmqttservice._messagecounter = 0;
	}

	/** Display "D1", just heard from, added to the map, as the enrolment screen would. */
	private alarmudpservice._alarminfo enrol() {
		alarmudpservice._alarminfo d = new alarmudpservice._alarminfo();
		d.Initialize();
		d.Name = "Hall";
		d.Time = DateTime.getNow();
		alarmudpservice.alarmMap.Put("D1", d);
		return d;
	}

	private static boolean logged(String text) {
		// Searches every line Robolectric captured under tag B4A during the test, so a message
		// logged by an earlier step of the same test also matches.
		return ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.contains(text));
	}

	/** The payload as a display sends it: a 35-byte pad, then the text XORed with it. */
	private static byte[] encode(String text) {
		// Each pad byte is 65 plus 0..59, so 65..124. Text byte i is XORed with pad byte i mod 35,
		// so a 40-byte text reuses pad bytes 0..4 for its last five bytes.
		byte[] t = text.getBytes(StandardCharsets.UTF_8), b = new byte[35 + t.length];
		Random r = new Random();
		for (int i = 0; i < 35; i++)
			b[i] = (byte) (65 + r.nextInt(60));
		for (int i = 0; i < t.length; i++)
			b[35 + i] = (byte) (t[i] ^ b[i % 35]);
		return b;
	}

	private static void until(BooleanSupplier done) throws Exception {
		// Polls up to 200 times at 20 ms each, idling the main looper each turn so that posted
		// timer ticks run; the final assert fails the test if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void createStartsTheBrokerAndTriesTheClientThenTheTimersRun() throws Exception {
		assertTrue("the broker took the display's connection", display.isConnected());
		// the client's port is the hidden string, undecoded: "tcp://127.0.0.1:" reaches no broker
		assertEquals("tcp://127.0.0.1:", alarmmqttservice._mqttclient.getObject().getServerURI());
		assertTrue(logged("failed to connect client"));
		assertFalse(alarmmqttservice._mqttclient.getConnected());

		alarmudpservice._alarminfo d = enrol();
		long counter = alarmmqttservice._messagecounter;
		TestApp.idle(30000);
		// The test expects exactly three ticks of the update timer in the 30 s that TestApp.idle
		// runs, although the client never connected.
		assertEquals(counter + 3, alarmmqttservice._messagecounter);
		assertTrue(d.ReSendCount > 0);
		assertEquals(alarmmqttservice._alarmlevel, d.Alarm);
	}

	@Test
	public void sendPathsNeedTheClientAndArrivalsUpdateTheMap() throws Exception {
		b4xmainpage._pathandfile file = new b4xmainpage._pathandfile();
		file.Initialize();
		// With an empty map the first call logs the missing display. After enrolment the selection
		// is still the default, so the second call logs the selection prompt.
		alarmmqttservice._sendfile(file, "Steps");
		assertTrue(logged("No Display details found"));
		alarmudpservice._alarminfo d = enrol();
		alarmmqttservice._sendfile(file, "Steps");
		assertTrue(logged("Please select a Display"));

		page.selectedDisplay = "D1";
		// Both send paths return false while the client is not connected; the sleep then gives any
		// stray publish time to reach the display client.
		assertFalse(alarmmqttservice._send("1,,,D1", "Clear_Files"));
		assertFalse(alarmmqttservice._sendbytes(new byte[] {1, 2}, "File_Block"));
		alarmmqttservice._removesend("D1");
		alarmmqttservice._clear_files();
		Thread.sleep(300);
		assertTrue("nothing is published while the client is not connected", heard.isEmpty());

		// what the client hands on from the broker; a payload shorter than the 35-byte key is dropped
		alarmmqttservice.processBA.raiseEvent(null, "mqttclient_messagearrived", "Response_Normal", new byte[10]);
		// raiseEvent calls the service's handler as if the client had delivered this topic. The
		// fields of "7,2,V3,D1" go to CurrentCount, Alarm and Version of the display named by the
		// last field.
		alarmmqttservice.processBA.raiseEvent(null, "mqttclient_messagearrived", "Response_Normal", encode("7,2,V3,D1"));
		assertEquals(7, d.CurrentCount);
		assertEquals(2, d.Alarm);
		assertEquals("V3", d.Version);
		// Sensor_Removed deletes D1 from the map, resets the page's selection to "999999" and
		// names the removed display in the message label.
		alarmmqttservice.processBA.raiseEvent(null, "mqttclient_messagearrived", "Sensor_Removed", encode("0,0,0,D1"));
		assertNull(alarmudpservice.alarmMap.Get("D1"));
		assertEquals("999999", page.selectedDisplay);
		assertTrue(page._messagelabel.getText().contains("sensor Hall removed"));
	}

	@Test
	public void stopClosesTheBrokerAndTheClientAndStopsTheTimers() throws Exception {
		alarmmqttservice._mqtt_stop();
		// Stopping drops the display's connection, a fresh client must then fail with
		// MqttException, and an unchanged counter over 30 s shows the timers stopped too.
		until(() -> !display.isConnected());
		try {
			new MqttClient("tcp://127.0.0.1:21216", "late", new MemoryPersistence()).connect();
			throw new AssertionError("the broker still takes connections");
		} catch (MqttException expected) {
		}
		long counter = alarmmqttservice._messagecounter;
		TestApp.idle(30000);
		assertEquals(counter, alarmmqttservice._messagecounter);
	}
}
