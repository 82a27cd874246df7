/*
 * Checks alarmudpservice's UDP conversation with a display played by two loopback sockets. hears
 * is bound to the loopback broadcast address on port 21219 and catches what the app sends. answers
 * sends replies to the app's port 21218. Each test enrols display D1 in the service's static
 * alarmMap, then advances the looper with TestApp.idle so the service's timers fire. It reads
 * packets with receive and answers with reply, both using the 35-byte pad with XOR. The service's
 * state is static, so stop() resets globals, counters and started services, giving the next test a
 * fresh process.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AlarmUDPService as the app starts it, with a display played by UDP sockets on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UdpServiceTest {
	private DatagramSocket hears, answers;
	private b4xmainpage page;

	@Before
	public void start() throws Exception {
		// the display hears the app's broadcasts and answers from its own loopback address
		hears = new DatagramSocket(null);
		// Address reuse must be set before binding, which is why the socket is created unbound.
		hears.setReuseAddress(true);
		hears.bind(new InetSocketAddress("127.255.255.255", 21219));
		// When no matching packet comes, receive throws SocketTimeoutException after 500 ms and
		// the test fails instead of hanging.
		hears.setSoTimeout(500);
		// Port 0 lets the system pick any free port on 127.0.0.2.
		answers = new DatagramSocket(new InetSocketAddress("127.0.0.2", 0));
		TestApp.start();
		page = b4xpages._mainpage(null);
		// only this service watches the displays here: the MQTT service stops once its client's attempt has its outcome
		until(() -> alarmmqttservice._messagecounter > 0);
		// Stopped only after its counter has moved, so it does not keep handling displays.
		alarmmqttservice._mqtt_stop();
	}

	@After
	public void stop() throws Exception {
		hears.close();
		answers.close();
		alarmudpservice._udp_stop();
		// the next test starts the app as a new process would
		b4xpages._process_globals();
		// Without this, the next test's TestApp.start would reuse the old service controllers
		// instead of creating the services anew.
		TestApp.services.clear();
		// These counters are static and survive _process_globals in the next test unless reset
		// here.
		alarmudpservice.messageCounter = 0;
		alarmmqttservice._messagecounter = 0;
	}

	/** Display "D1", just heard from, added to the map and saved, as the enrolment screen would. */
	private alarmudpservice._alarminfo enrol() throws Exception {
		alarmudpservice._alarminfo d = new alarmudpservice._alarminfo();
		d.Initialize();
		d.Name = "Hall";
		// The time of last contact is now, so the service treats D1 as just heard from when the
		// test begins.
		d.Time = DateTime.getNow();
		alarmudpservice.alarmMap.Put("D1", d);
		// Saves the map, as the enrolment screen does after adding a display.
		alarmudpservice._setalarmmap();
		return d;
	}

	/** The next packet of this type for D1, decoded (35-byte pad, then the text XORed with it), split at commas. */
	private String[] receive(String type) throws Exception {
		while (true) {
			// A packet longer than 2000 bytes would be cut to the buffer.
			DatagramPacket p = new DatagramPacket(new byte[2000], 2000);
			hears.receive(p);
			// Text byte i is packet byte 35+i XORed with pad byte i mod 35; a packet under 35
			// bytes would give a negative array size.
			byte[] text = new byte[p.getLength() - 35];
			for (int i = 0; i < text.length; i++)
				text[i] = (byte) (p.getData()[35 + i] ^ p.getData()[i % 35]);
			// ISO-8859-1 maps each byte to one character, and the limit -1 keeps trailing empty
			// fields. Field 4 is the display id.
			String[] f = new String(text, StandardCharsets.ISO_8859_1).split(",", -1);
			// Packets of other types or other displays are skipped. The loop ends only on a match
			// or on the socket timeout, and checking the length first keeps f[4] in range.
			if (f[0].equals(type) && f.length > 4 && f[4].equals("D1"))
				return f;
		}
	}

	/** Sends the text to the app's Wi-Fi address as the display encodes it. */
	private void reply(String text) throws Exception {
		byte[] t = text.getBytes(StandardCharsets.UTF_8), b = new byte[35 + t.length];
		Random r = new Random();
		for (int i = 0; i < 35; i++)
			b[i] = (byte) (65 + r.nextInt(60));
		for (int i = 0; i < t.length; i++)
			b[35 + i] = (byte) (t[i] ^ b[i % 35]);
		answers.send(new DatagramPacket(b, b.length, new InetSocketAddress("127.0.0.1", 21218)));
	}

	private static void until(BooleanSupplier done) throws Exception {
		// Up to 100 rounds of 20 ms sleep and idle(). idle() runs only the tasks already due:
		// unlike TestApp.idle, it neither moves the clock nor starts services.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void assertLocalSeconds(String seconds) {
		// Accepts a value within 5 s either side of now: s = now-5 gives diff 0, and s = now+5
		// gives 10. floorMod handles midnight, so s = 86399 with now = 2 gives 2 and passes.
		int s = Integer.parseInt(seconds), diff = Math.floorMod(s - LocalTime.now().toSecondOfDay() + 5, 86400);
		assertTrue(seconds + " is not now's seconds since midnight", s < 86400 && diff <= 10);
	}

	private int colourOf(String display) {
		// Throws if the button's background is not a ColorDrawable.
		View b = (View) ((ButtonWrapper) page._displaybuttons.Get(display)).getObject();
		return ((ColorDrawable) b.getBackground()).getColor();
	}

	@Test
	public void monitoringSendsSensorAndTakesTheReply() throws Exception {
		alarmudpservice._alarminfo d = enrol();
		// 10 s of looper time lets the first poll, Sensor_Level, go out; field 1 is the message
		// count, 2 here and 3 on the next poll.
		TestApp.idle(10000);
		String[] f = receive("Sensor_Level");
		assertEquals("2", f[1]);
		TestApp.idle(10000);
		f = receive("Sensor");
		assertEquals("3", f[1]);
		assertLocalSeconds(f[3]);
		// Reply fields are type, count, alarm, address or version, and id. Response_Normal stores
		// the count and the alarm, and both IP and Version take field 3.
		reply("Response_Normal,3,4,127.0.0.2,D1");
		until(() -> "127.0.0.2".equals(d.IP));
		assertEquals(3, d.CurrentCount);
		assertEquals(4, d.Alarm);
		assertEquals("127.0.0.2", d.Version);
		reply("Response_Normal,3,0,V2,D1");
		until(() -> "V2".equals(d.Version));
		// The address field of the second reply is not an IP, so only Version changes.
		assertEquals("CheckForValidIP refuses V2", "127.0.0.2", d.IP);
	}

	@Test
	public void silentDisplayIsAskedAgainThenAlarmed() throws Exception {
		alarmudpservice._alarminfo d = enrol();
		// 13 s without any reply produces one resend while the button stays green; another 13 s
		// raises D1 to alarmLevel and turns it red.
		TestApp.idle(13000);
		String[] f = receive("Sensor_Resend");
		assertLocalSeconds(f[3]);
		assertEquals(1, d.ReSendCount);
		assertEquals(Colors.Green, colourOf("D1"));
		TestApp.idle(13000);
		assertEquals(alarmudpservice.alarmLevel, d.Alarm);
		assertEquals(1, d.AlarmCounter);
		assertEquals(Colors.Red, colourOf("D1"));
	}

	@Test
	public void commandsAndRepliesChangeTheDisplay() throws Exception {
		alarmudpservice._alarminfo d = enrol();
		alarmudpservice._clear_files("D1");
		// Each receive proves that the command went out for D1.
		receive("Clear_Files");
		alarmudpservice._get_ip("D1");
		receive("Send_IP");
		// Replies for the unknown display XX must change nothing and must not add XX to the map.
		reply("Display_Version,1,0,V9,XX");
		reply("Response_Normal,1,5,127.0.0.9,XX");
		reply("Display_Version,1,0,V7,D1");
		reply("Display_IP,1,0,127.0.0.2,D1");
		reply("Sensor_Level_Reply,1,0,-61,D1");
		until(() -> "-61".equals(d.SignalStrength));
		assertEquals("V7", d.Version);
		assertEquals("127.0.0.2", d.IP);
		assertEquals(0, d.Alarm);
		assertNull(alarmudpservice.alarmMap.Get("XX"));

		page.selectedDisplay = "D1";
		alarmudpservice._removesend("D1");
		receive("Sensor_Remove");
		// Once the removal is confirmed, D1 leaves the map and the saved copy, and selectedDisplay
		// falls back to "999999".
		reply("Sensor_Removed,1,0,0,D1");
		until(() -> alarmudpservice.alarmMap.getSize() == 0);
		assertEquals("999999", page.selectedDisplay);
		assertTrue(page._messagelabel.getText().contains("display Hall removed"));
		// The saved copy is read back from the key-value store to check that it is empty as well.
		Map saved = AbsObjectWrapper.ConvertToWrapper(new Map(),
				page.keyValueStore._getencrypted("Alarms", BA.ObjectToString(page.keyValueStore._get("AlarmTime"))));
		assertEquals(0, saved.getSize());
		assertEquals(0, page._displaypanel.getNumberOfViews());
	}

	@Test
	public void fileBlockIsResentUntilReceived() throws Exception {
		enrol();
		// Set before the send so that field 2 of the packet carries 4; field 3 is 10, the length
		// of "block-data".
		alarmudpservice.blockNumber = 4;
		Common.ResumableSubWrapper rs = alarmudpservice._sendfileblock("block-data".getBytes(StandardCharsets.UTF_8), "D1");
		String[] f = receive("File_Block");
		assertEquals(String.valueOf(alarmudpservice.messageCounter), f[1]);
		assertEquals("4", f[2]);
		assertEquals("10", f[3]);
		assertEquals("block-data", f[5]);
		// no answer: its wait gives up and the block goes again
		TestApp.idle(2500);
		receive("File_Block");
		// Resend_Block sets responseState to -1 and another copy goes out after 200 ms;
		// Block_Received sets it to 0 and lets the sub finish.
		reply("Resend_Block,1,0,0,D1");
		until(() -> alarmudpservice.responseState == -1);
		TestApp.idle(200);
		receive("File_Block");
		reply("Block_Received,1,0,0,D1");
		until(() -> alarmudpservice.responseState == 0);
		TestApp.idle(200);
		// completed is true only once the resumable sub has returned.
		assertTrue(rs.getObject().completed);
	}
}
