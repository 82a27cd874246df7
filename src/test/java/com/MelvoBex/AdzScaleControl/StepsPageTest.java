/*
 * Tests the steps page for one display, Shed under key D1 with type B. Setup resets the process
 * globals and starts the app. It copies the Folder.jpg asset into the command folder as pic.jpg
 * and writes ShedCommand.txt with a text step, an image step naming pic.jpg, and 18 empty lines.
 * It then puts Shed in the map and opens the page with _showpage and _show("D1"). Helpers find
 * views inside a row by tag or type and drive spinners, taps and the file chooser, idling after
 * each so the page's handlers run. The nested Display answers UDP control messages on loopback and
 * collects TCP file blocks for the send test.
 */
package com.MelvoBex.AdzScaleControl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The steps page as the app opens it for display D1 (Shed, type B), whose command file holds a text and an image step. */
@RunWith(RobolectricTestRunner.class)
public class StepsPageTest {
	private main activity;
	private b4xmainpage mp;
	private steps page;
	/**
	 * The same object sits in the map, so the tests change its IP there and read back the
	 * CommandFileName the page records.
	 */
	private alarmudpservice._alarminfo shed = new alarmudpservice._alarminfo();
	private byte[] picture;
	private Display display;

	@Before
	public void open() throws Exception {
		b4xpages._process_globals(); // each test starts the app afresh
		activity = TestApp.start();
		mp = b4xpages._mainpage(null);
		picture = RuntimeEnvironment.getApplication().getAssets().open("Folder.jpg").readAllBytes();
		Files.write(new File(mp.commandFolder, "pic.jpg").toPath(), picture);
		// Fields are type, five data values, X, Y, dwell, text, folder and file name. The first
		// line is type 2 (Text) with data 1,2,9,0,11, X 5, Y 3, dwell 1 and text Hello; the second
		// is type 1 (Image) with data 10,10,0,0,0 naming pic.jpg.
		String list = "2:1:2:9:0:11:5:3:1:Hello::\n1:10:10:0:0:0:0:0:1::" + mp.commandFolder + ":pic.jpg";
		// Two steps plus 18 empty lines make the 20 steps the page lists.
		write(new File(mp.commandFolder, "ShedCommand.txt"), list + "\n0:0:0:0:0:0:0:0:0:::".repeat(18));
		// the display as the enrolment screen puts it in the map
		shed.Initialize();
		shed.Name = "Shed";
		shed.IP = "127.0.0.2";
		shed.DisplayType = "B";
		shed.CommandFileName = "ShedCommand.txt";
		alarmudpservice.alarmMap.Clear();
		alarmudpservice.alarmMap.Put("D1", shed);
		b4xpages._showpage(mp.ba, "Steps Page");
		TestApp.idle(200); // the rows are built one per turn of the message loop
		page = mp._stepspage;
		// Picks the display by its map key and loads its command file into the rows.
		page._show("D1");
		TestApp.idle(50);
	}

	@After
	public void close() {
		if (display != null)
			display.close();
	}

	private static void write(File f, String text) throws IOException {
		Files.write(f.toPath(), text.getBytes(UTF_8));
	}

	private String file(String name) throws IOException {
		return new String(Files.readAllBytes(new File(mp.commandFolder, name).toPath()), UTF_8);
	}

	private View row(int i) {
		// Row i is the panel at index i of the steps list view, one per step.
		return (View) page._steplistclv._getpanel(i).getObject();
	}

	private static View find(View v, String tag) {
		// Depth-first by tag: the search stops descending at a matching view and returns the first
		// match in child order, or null.
		for (int i = 0; v instanceof ViewGroup && !tag.equals(v.getTag()) && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), tag);
			if (f != null)
				return f;
		}
		return tag.equals(v.getTag()) ? v : null;
	}

	private static <T extends View> T first(View v, Class<T> type) {
		// Same search as find, by class: it returns the first view of that type, or the view
		// itself if it already is one.
		for (int i = 0; v instanceof ViewGroup && !type.isInstance(v) && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = first(((ViewGroup) v).getChildAt(i), type);
			if (f != null)
				return f;
		}
		return type.isInstance(v) ? type.cast(v) : null;
	}

	private Spinner spinner(int row, String panel, String tag) {
		return (Spinner) find(find(row(row), panel), tag);
	}

	/** The user's choice in a spinner of a row's panel (or in its type combo box, panel "STC"). */
	private void pick(int row, String panel, String tag, int position) {
		(panel.equals("STC") ? first(find(row(row), "STC"), Spinner.class) : spinner(row, panel, tag)).setSelection(position);
		// The STC panel's combo box has no tag, so its first Spinner is taken; idling lets the
		// selection handler run before the test reads the step.
		TestApp.idle(20);
	}

	/**
	 * Clicks the row's parent, the view that takes clicks for the list item, then idles so the tap
	 * handler runs.
	 */
	private void tap(int i) {
		((View) row(i).getParent()).performClick();
		TestApp.idle(20);
	}

	private void click(anywheresoftware.b4a.objects.ButtonWrapper b) {
		b.getObject().performClick();
		TestApp.idle(20);
	}

	private String title(int i) {
		return ((TextView) find(row(i), "Title")).getText().toString();
	}

	private static boolean shown(Object v) {
		return ((View) v).getVisibility() == View.VISIBLE;
	}

	private void choose(File f) {
		// The page started the chooser for a result; RESULT_OK with a file Uri runs the page's
		// result handler as if the user had picked f.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		TestApp.idle(100);
	}

	@Test
	public void opensForTheDisplayWithItsCommandFile() throws Exception {
		assertEquals("Shed", page._stepslistnamespinner.getSelectedItem());
		// A type B display gives a 240x240 screen.
		assertEquals(Arrays.asList(240, 240), Arrays.asList(page.screenSize.Width, page.screenSize.Height));
		assertEquals(Arrays.asList("Step 1: Text", "Step 2: Image", "Step 20: Empty Step"), Arrays.asList(title(0), title(1), title(19)));
		assertTrue(shown(find(row(0), "TextPanel")) && !shown(find(row(0), "ImagePanel")) && shown(find(row(1), "ImagePanel")));
		assertEquals("Hello", first(find(row(0), "TextPanel"), EditText.class).getText().toString());
		// Data[1] of the text step is 2, and its D1 spinner shows position 2.
		assertEquals(2, spinner(0, "TextPanel", "D1").getSelectedItemPosition());
		page._show("D9"); // no such display: a message, and back to the main page
		TestApp.idle(20);
		assertEquals("No Information available, please retry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shown(mp._root.getObject()));
	}

	@Test
	public void aTappedStepExpandsAndANewTypeGivesItThatTypesDefaults() {
		tap(3);
		// A tap selects the step and expands its row to expandedHeight; the second tap below
		// collapses it back to itemHeight.
		assertEquals(Arrays.asList(3, page.expandedHeight), Arrays.asList(page.selectedStep, row(3).getLayoutParams().height));
		pick(3, "STC", "", 9); // Time
		// Time, at spinner position 9, sets type 8 and that type's defaults: X 5, Y 3 and data
		// 1,2,9,1,1. The title and the visible panel follow.
		assertEquals(Arrays.asList(8, 5, 3), Arrays.asList(page.steps[3].Commandtype, page.steps[3].X, page.steps[3].Y));
		assertArrayEquals(new int[] {1, 2, 9, 1, 1}, page.steps[3].Data);
		assertEquals("Step 4: Time", title(3));
		assertTrue(shown(find(row(3), "TimePanel")) && !shown(find(row(3), "Empty StepPanel")));
		assertEquals(5, spinner(3, "TimePanel", "X").getSelectedItemPosition());
		tap(3);
		assertEquals(page.itemHeight, row(3).getLayoutParams().height);
	}

	@Test
	public void textImageAndOtherStepsTakeTheirSettings() {
		tap(0);
		pick(0, "TextPanel", "D0", 3);
		pick(0, "TextPanel", "D2", 8);
		pick(0, "TextPanel", "X", 2);
		pick(0, "TextPanel", "Dw", 4);
		first(find(row(0), "TextPanel"), EditText.class).setText("Bye");
		// Data[0] comes from the D0 choice (3) and Data[2] from D2 (8); Data[1], [3] and [4] keep
		// the file's 2, 0 and 11.
		assertArrayEquals(new int[] {3, 2, 8, 0, 11}, page.steps[0].Data);
		assertEquals(Arrays.asList(2, 4, "Bye"), Arrays.asList(page.steps[0].X, page.steps[0].Dwell, page.steps[0].Text));
		tap(1);
		pick(1, "ImagePanel", "D3", 1); // fit: No, keep the aspect ratio
		pick(1, "ImagePanel", "D0", 5);
		// From the file's 10,10,0,0,0, D0 becomes 5 and D3 becomes 1.
		assertArrayEquals(new int[] {5, 10, 0, 1, 0}, page.steps[1].Data);
		tap(2);
		pick(2, "STC", "", 8); // Loop
		pick(2, "LoopPanel", "D1", 2);
		pick(2, "LoopPanel", "Dw", 6);
		// Loop is type 7; its D1 and Dw spinners set Data[1] and Dwell.
		assertEquals(Arrays.asList(7, 2, 6), Arrays.asList(page.steps[2].Commandtype, page.steps[2].Data[1], page.steps[2].Dwell));
	}

	@Test
	public void anImageStepTakesItsPictureFromTheFileSelector() throws Exception {
		File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Files.write(chosen.toPath(), picture);
		tap(1);
		find(row(1), "IPIV").performClick();
		TestApp.idle(50);
		choose(chosen);
		// The chosen picture is copied byte for byte under a new name starting with Image into the
		// step's Filepath, shown in IPIV, and the page stays up.
		assertTrue(page.steps[1].FileName.startsWith("Image"));
		assertArrayEquals(picture, Files.readAllBytes(new File(page.steps[1].Filepath, page.steps[1].FileName).toPath()));
		assertNotNull(((ImageView) find(row(1), "IPIV")).getDrawable());
		assertTrue(shown(page.rootView.getObject()));
	}

	@Test
	public void saveAndSaveAsWriteTheListAndRecordItForTheDisplay() throws Exception {
		tap(0);
		first(find(row(0), "TextPanel"), EditText.class).setText("Saved");
		click(page._steplistsavebutton);
		// Save writes to the key plus Command.txt, here D1Command.txt, not to the ShedCommand.txt
		// it loaded, and records that name on the display.
		String[] lines = file("D1Command.txt").split("\n");
		assertEquals(Arrays.asList(20, "2:1:2:9:0:11:5:3:1:Saved::", "0:0:0:0:0:0:0:0:0:::", "D1Command.txt"),
				Arrays.asList(lines.length, lines[0], lines[19], shed.CommandFileName));
		click(page._steplistsaveasbutton);
		// The save-as dialog is the last child added to the page's root; its first EditText takes
		// the name and its first Button is OK.
		ViewGroup root = (ViewGroup) page.rootView.getObject(), dialog = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
		first(dialog, EditText.class).setText("Weekend");
		Button ok = first(dialog, Button.class);
		assertEquals("OK", ok.getText().toString());
		ok.performClick();
		TestApp.idle(50);
		// Save as writes the same list to Weekend.txt and records that name for the display.
		assertEquals(Arrays.asList(file("D1Command.txt"), "Weekend.txt"), Arrays.asList(file("Weekend.txt"), shed.CommandFileName));
	}

	@Test
	public void loadReadsAChosenListAndClearEmptiesIt() throws Exception {
		File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.txt");
		// One line plus 19 gives 20 steps: a Delay (type 3) with dwell 7, then Backlight (type 6)
		// lines.
		write(other, "3:0:0:0:0:0:0:0:7:::" + "\n6:1:0:0:0:0:0:0:0:::".repeat(19));
		click(page._steplistloadbutton);
		choose(other);
		assertEquals(Arrays.asList(3, 7, 6), Arrays.asList(page.steps[0].Commandtype, page.steps[0].Dwell, page.steps[19].Commandtype));
		assertEquals(Arrays.asList("Step 1: Delay", "Step 20: Backlight"), Arrays.asList(title(0), title(19)));
		click(page._steplistclearbutton);
		assertEquals("Step 1: Empty Step", title(0));
		// Clear empties every step and saves at once: 20 empty lines joined by newlines, with none
		// after the last.
		assertEquals(("0:0:0:0:0:0:0:0:0:::\n".repeat(20)).trim(), file("D1Command.txt"));
	}

	@Test
	public void sendGoesToAValidDisplayOnlyControlByUdpAndBlocksByTcp() throws Exception {
		shed.IP = "0.0.0.0"; // not a display's address
		click(page._steplistsendbutton);
		assertEquals("Display is not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shed.IP = "127.0.0.2";
		// a picture of a thousand blocks or more, whose count goes out without grouping
		picture = Arrays.copyOf(picture, 1000 * 1024 + 1);
		// 1000 * 1024 + 1 bytes need (1024001 + 1023) / 1024 = 1001 blocks.
		Files.write(new File(mp.commandFolder, "pic.jpg").toPath(), picture);
		// no display listens yet: the refused link sends no block and leaves the sender to connect again
		alarmudpservice.blockNumber = -1;
		// blockNumber -1 means no block sent; the loop waits up to 10 s for the sender to stop
		// being ready or for a block to be counted.
		b4xmainpage._pathandfile pf = new b4xmainpage._pathandfile();
		pf.Initialize();
		pf.PathName = mp.commandFolder;
		pf.FileName = "pic.jpg";
		page.sendBinaryFileBlocks(pf);
		for (long end = System.currentTimeMillis() + 10000; page.asyncSender._isready && alarmudpservice.blockNumber == -1 && System.currentTimeMillis() < end;)
			TestApp.idle(20);
		// The refused connection leaves blockNumber at -1 and the sender not ready.
		assertEquals(Arrays.asList(-1, false), Arrays.asList(alarmudpservice.blockNumber, page.asyncSender._isready));
		display = new Display();
		click(page._steplistsendbutton);
		// Waits up to 30 s for the label to report a result and for all four control messages to
		// arrive.
		for (long end = System.currentTimeMillis() + 30000; (!page._sendinglabel.getText().startsWith("Sent") || display.messages.size() < 4)
				&& System.currentTimeMillis() < end;)
			TestApp.idle(20);
		assertEquals("Sent 2 files", page._sendinglabel.getText());
		List<String> types = new ArrayList<>();
		for (String m : display.messages)
			types.add(m.split(",")[0]);
		// The picture goes first, then the command file, each opened by Start_File and closed by
		// its own end message.
		assertEquals(Arrays.asList("Start_File", "End_Binary_File", "Start_File", "End_Command_File"), types);
		// Fields are type, a number, file name, block count, key and an empty last field; the
		// picture's count is 1001.
		assertTrue(display.messages.get(0).matches("Start_File,\\d+,pic.jpg," + (picture.length + 1023) / 1024 + ",D1,"));
		assertArrayEquals(picture, display.file(0));
		assertArrayEquals(file("D1Command.txt").getBytes(UTF_8), display.file(1));
	}

	@Test
	public void cancelGoesBackToTheMainPage() {
		click(page._steplistcancelbutton);
		assertTrue(shown(mp._root.getObject()) && !shown(page.rootView.getObject()));
	}

	/** A display on loopback: control messages by UDP (21219, answered from 127.0.0.2), file blocks by TCP on 127.0.0.2:21217. */
	private static class Display {
		/**
		 * Both lists are filled by the listener threads and read by the test thread, hence
		 * synchronized.
		 */
		final List<String> messages = Collections.synchronizedList(new ArrayList<>());
		final List<List<Object[]>> files = Collections.synchronizedList(new ArrayList<>());
		final DatagramSocket in = new DatagramSocket(null), out;
		final ServerSocket tcp = new ServerSocket();
		/**
		 * Set by the UDP thread from Start_File and read by the TCP thread, hence volatile.
		 */
		volatile int blocks;

		Display() throws Exception {
			out = new DatagramSocket(new InetSocketAddress("127.0.0.2", 0));
			in.setReuseAddress(true);
			in.bind(new InetSocketAddress(21219));
			tcp.bind(new InetSocketAddress("127.0.0.2", 21217));
			new Thread(this::udp).start();
			new Thread(this::tcp).start();
		}

		private void udp() {
			try {
				// setLength restores the full buffer each turn, because receive cuts the length
				// down to the last datagram.
				for (DatagramPacket p = new DatagramPacket(new byte[4096], 4096);; p.setLength(4096)) {
					in.receive(p);
					byte[] pad = Arrays.copyOf(p.getData(), 35);
					String text = new String(alarmudpservice._xorbytes(Arrays.copyOfRange(p.getData(), 35, p.getLength()), pad), UTF_8);
					// Sensor messages are left out, so only the file exchange is recorded.
					if (!text.startsWith("Sensor"))
						messages.add(text);
					if (text.startsWith("Start_File,")) {
						// Field 3 is the block count the TCP thread reads for the next connection.
						blocks = Integer.parseInt(text.split(",")[3]);
						reply("File_Started");
					}
				}
			} catch (Exception closed) {
			}
		}

		/** Each file comes on its own connection, each block framed by a 4-byte little-endian length. */
		private void tcp() {
			try {
				while (true) {
					DataInputStream d = new DataInputStream(tcp.accept().getInputStream());
					List<Object[]> file = new ArrayList<>();
					files.add(file);
					// Reads exactly the announced number of blocks from this connection, then
					// answers File_Complete over UDP.
					while (file.size() < blocks) {
						byte[] length = new byte[4];
						d.readFully(length);
						byte[] message = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
						d.readFully(message);
						// Each block is decoded by b4rser's _convertbytestoarray into the fields
						// that file() checks.
						file.add(new b4rser()._convertbytestoarray(message));
					}
					reply("File_Complete");
				}
			} catch (Exception closed) {
			}
		}

		private void reply(String type) throws Exception {
			// The pad is 35 bytes of 77, and the text is XORed with it through the service's own
			// _xorbytes, with zero fields and key D1.
			byte[] pad = new byte[35], text = (type + ",0,0,0,D1,").getBytes(UTF_8);
			Arrays.fill(pad, (byte) 77);
			byte[] packet = Arrays.copyOf(pad, 35 + text.length);
			System.arraycopy(alarmudpservice._xorbytes(text, pad), 0, packet, 35, text.length);
			out.send(new DatagramPacket(packet, packet.length, new InetSocketAddress("127.0.0.1", 21218)));
		}

		/** The bytes of the i-th file, put together from its blocks (File_Block, id, counter, length, display, bytes). */
		byte[] file(int i) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (Object[] block : files.get(i)) {
				// Every block must be a File_Block for D1; field 5 holds its data bytes.
				assertEquals(Arrays.asList("File_Block", "D1"), Arrays.asList(block[0], block[4]));
				b.write((byte[]) block[5]);
			}
			return b.toByteArray();
		}

		void close() {
			in.close();
			out.close();
			try {
				tcp.close();
			} catch (IOException e) {
			}
		}
	}
}
