/*
 * Plays the device side of two TCP links on the loopback address and checks what the app sends and
 * how it reacts. start() runs before each test. It lists one access point named MelvoBex in the
 * shadow scan and starts the app. It then starts the alarmastream service through the B4A runtime
 * and idles so TestApp creates it. Only then does it initialize the service with the EnrolScreen
 * as the target of its callbacks. stop() closes the stream after every test. Callbacks arrive on
 * the main looper, so every check polls with waitUntil, and readFrame and xor decode bytes the way
 * the device would.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import anywheresoftware.b4a.keywords.Common;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device enrolment over TCP (alarmastream, port 21215) and the block sender (asyncclass, port 21217), each with a device played on loopback. */
@RunWith(RobolectricTestRunner.class)
public class TcpLinksTest {
	/** The enrolment screen's callbacks, as alarmastream calls them. */
	public static class EnrolScreen {
		/**
		 * Each field holds the last value its callback received; null means that callback has not
		 * run yet, which is what the tests wait on.
		 */
		String info, label;
		/**
		 * A Boolean object rather than a boolean, so that null can mean "no outcome yet" while the
		 * tests wait for true or false.
		 */
		Boolean connected;

		public void _enrolinforeceived(String s) {
			info = s;
		}

		/**
		 * The error flag is dropped; the tests check only the text.
		 */
		public void _setenrollstatuslabel(String s, boolean error) {
			label = s;
		}

		public void _enrollconnected(boolean b) {
			connected = b;
		}
	}

	/**
	 * JUnit builds a new test instance per test, so each test starts with every EnrolScreen field
	 * null.
	 */
	private final EnrolScreen screen = new EnrolScreen();
	private WifiManager wm;

	@Before
	public void start() throws Exception {
		wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		ScanResult ap = new ScanResult();
		ap.SSID = "MelvoBex";
		// Set before TestApp.start, so MelvoBex is already in the scan results when the app
		// starts.
		shadowOf(wm).setScanResults(Collections.singletonList(ap));
		TestApp.start();
		// the enrolment screen starts the service, then initializes it with itself as the target
		Common.StartService(b4xpages._mainpage(null).ba, alarmastream.getObject());
		// Lets TestApp.idle create and start the service that StartService queued, before
		// _initialize runs on it.
		TestApp.idle(50);
		alarmastream._asrinitinfo info = new alarmastream._asrinitinfo();
		info.Initialize();
		info.TargetModule = screen;
		// Must match the port of the ServerSocket that plays the device in the first test.
		info.Port = 21215;
		alarmastream._initialize(info);
	}

	@After
	public void stop() {
		alarmastream.astreams.Close();
	}

	@Test
	public void enrolmentJoinsTheApTalksToTheDeviceAndGoesBack() throws Exception {
		// The device listens before _sendconnect is called, so the app's connect finds it; the 10
		// s timeout makes accept fail instead of hanging.
		try (ServerSocket device = new ServerSocket(21215, 1, InetAddress.getLoopbackAddress())) {
			device.setSoTimeout(10000);
			alarmastream._setadzap();
			// Android gives the SSID in double quotes, hence the escaped quotes around MelvoBex.
			waitUntil(() -> wm.getConnectionInfo().getSSID().equals("\"MelvoBex\""));
			alarmastream._sendconnect();
			try (Socket peer = device.accept()) {
				peer.setSoTimeout(10000);
				waitUntil(() -> screen.connected != null);
				assertTrue(screen.connected);
				alarmastream._send("Enrol", "Name=Gate 3");
				DataInputStream in = new DataInputStream(peer.getInputStream());
				// The expected text shows that _send joins the command and its data with ">".
				assertEquals("Enrol>Name=Gate 3", xor(new String(readFrame(in), StandardCharsets.UTF_8)));
				// Builds the reply as the device encodes it: a 35-character key, then the text
				// XORed with that key.
				byte[] reply = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abc" + xor2("ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abc", "Id=42")).getBytes(StandardCharsets.UTF_8);
				OutputStream out = peer.getOutputStream();
				// Only the low byte of the little-endian length is written. That is enough here,
				// since the reply is 40 bytes (35 of key plus 5 of text), and it covers replies up
				// to 255 bytes.
				out.write(new byte[] {(byte) reply.length, 0, 0, 0});
				out.write(reply);
				waitUntil(() -> screen.info != null);
				assertEquals("Id=42", screen.info);
				alarmastream._stop();
				waitUntil(() -> !alarmastream.isRunning);
				// End of stream shows that _stop closed the app's side of the socket.
				assertEquals(-1, in.read());
				// After _stop, the connection is back on the loopback network that TestApp set up.
				assertEquals("\"LoopbackNet\"", wm.getConnectionInfo().getSSID());
			}
		}
	}

	@Test
	public void refusedConnectionIsReportedToTheScreen() throws Exception {
		// Nothing listens on 21215 in this test, so the connect is refused and the screen must get
		// connected = false and the failure text.
		alarmastream._sendconnect();
		waitUntil(() -> screen.connected != null);
		assertFalse(screen.connected);
		assertEquals("Connect failed", screen.label);
	}

	@Test
	public void blockSenderSendsSerializedFileBlocksAndCloses() throws Exception {
		// The block sender belongs to the main page's steps page and is initialized with that
		// page's BA.
		steps page = b4xpages._mainpage(null)._stepspage;
		asyncclass sender = page.asyncSender;
		sender._initialize(page.ba);
		try (ServerSocket device = new ServerSocket(21217, 1, InetAddress.getLoopbackAddress())) {
			device.setSoTimeout(10000);
			sender._connect(InetAddress.getLoopbackAddress().getHostAddress());
			try (Socket peer = device.accept()) {
				peer.setSoTimeout(10000);
				// Writing before the connected flag is set would have no socket to go to.
				waitUntil(() -> sender._connected);
				sender._writeblock(7, new byte[] {1, 2, 3}, "Gate3");
				sender._writeblock(7, new byte[] {4}, "Gate3");
				sender._closesocket();
				// _isready is already false after the close, yet both frames written before it
				// still reach the device, as the reads below show.
				assertFalse(sender._isready);
				DataInputStream in = new DataInputStream(peer.getInputStream());
				// Each frame decodes to an array of: the command, the block number as text, a
				// count that runs 1 then 2 over the two writes, the data length (3), the name, and
				// the bytes.
				b4rser device4r = new b4rser();
				Object[] first = device4r._convertbytestoarray(readFrame(in));
				assertEquals("File_Block", first[0]);
				assertEquals("7", first[1]);
				assertEquals(1, first[2]);
				assertEquals(3, first[3]);
				assertEquals("Gate3", first[4]);
				assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) first[5]);
				Object[] second = device4r._convertbytestoarray(readFrame(in));
				assertEquals(2, second[2]);
				assertArrayEquals(new byte[] {4}, (byte[]) second[5]);
				// Nothing follows the two frames; the close sent only end of stream.
				assertEquals(-1, in.read());
			}
		}
	}

	/** One message: a 4-byte little-endian length, then the bytes. */
	static byte[] readFrame(DataInputStream in) throws Exception {
		// readInt reads big-endian, so reverseBytes gives the little-endian length: bytes 40,0,0,0
		// read as 0x28000000, and reversed give 40. readFully throws EOFException if the stream
		// ends early.
		byte[] b = new byte[Integer.reverseBytes(in.readInt())];
		in.readFully(b);
		return b;
	}

	/** The device's decoding: the first 35 characters are the XOR key of the rest. */
	static String xor(String msg) {
		// Needs at least 35 characters, or substring throws.
		return xor2(msg.substring(0, 35), msg.substring(35));
	}

	static String xor2(String key, String text) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8), b = text.getBytes(StandardCharsets.UTF_8);
		// The key repeats: byte i uses key byte i mod key length. XOR undoes itself, so the same
		// function encodes the test's reply and decodes the app's message.
		for (int i = 0; i < b.length; i++)
			b[i] ^= k[i % k.length];
		return new String(b, StandardCharsets.UTF_8);
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of 10 ms sleep plus 100 ms of looper time. The sleeps let socket
		// threads run, and the looper time lets posted callbacks and timers fire.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			TestApp.idle(100);
		}
		// Fails the test if the condition never held within those rounds.
		assertTrue(done.getAsBoolean());
	}
}
