package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The steps page as the app opens it for a display ("D1", named Shed, type B) whose command file holds a text and an image step. */
@RunWith(RobolectricTestRunner.class)
public class StepsPageTest {
	private main activity;
	private b4xmainpage mp;
	private steps page;
	private alarmudpservice._alarminfo shed;
	private byte[] picture;
	private Display display;

	@Before
	public void open() throws Exception {
		b4xpages._process_globals(); // each test starts the app afresh
		activity = TestApp.start();
		mp = b4xpages._getmainpage(null);
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Folder.jpg")) {
			picture = in.readAllBytes();
		}
		Files.write(new File(mp.commandFolder, "pic.jpg").toPath(), picture);
		StringBuilder list = new StringBuilder("2:1:2:9:0:11:5:3:1:Hello::\n1:10:10:0:0:0:0:0:1::" + mp.commandFolder + ":pic.jpg");
		for (int i = 2; i < 20; i++)
			list.append("\n0:0:0:0:0:0:0:0:0:::");
		Files.write(new File(mp.commandFolder, "ShedCommand.txt").toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
		// the display as the enrolment screen puts it in the map
		alarmudpservice.alarmMap.Clear();
		shed = new alarmudpservice._alarminfo();
		shed.Initialize();
		shed.Name = "Shed";
		shed.IP = "127.0.0.2";
		shed.DisplayType = "B";
		shed.CommandFileName = "ShedCommand.txt";
		alarmudpservice.alarmMap.Put("D1", shed);
		b4xpages._showpage(mp.ba, "Steps Page");
		TestApp.idle(200); // the rows are built one per message loop turn
		page = mp._stepspage;
		page._show("D1");
		TestApp.idle(50);
	}

	@After
	public void close() throws Exception {
		if (display != null)
			display.close();
	}

	private View row(int i) {
		return (View) page._steplistclv._getpanel(i).getObject();
	}

	private static View find(View v, String tag) {
		if (tag.equals(v.getTag()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), tag);
				if (f != null)
					return f;
			}
		return null;
	}

	private static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = first(((ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Picks an entry of the spinner tagged tag in the panel tagged panel of row i, as the user does. */
	private void pick(int i, String panel, String tag, int position) {
		((Spinner) find(find(row(i), panel), tag)).setSelection(position);
		TestApp.idle(20);
	}

	private void tap(int i) {
		((View) row(i).getParent()).performClick();
		TestApp.idle(20);
	}

	private void changeType(int i, int position) {
		first(find(row(i), "STC"), Spinner.class).setSelection(position);
		TestApp.idle(20);
	}

	private String title(int i) {
		return ((TextView) find(row(i), "Title")).getText().toString();
	}

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	private String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(mp.commandFolder, name).toPath()), StandardCharsets.UTF_8);
	}

	private void chooseFile(File f) {
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		TestApp.idle(100);
	}

	@Test
	public void opensForTheDisplayWithItsCommandFile() {
		assertEquals("Shed", page._stepslistnamespinner.getSelectedItem());
		assertEquals(Arrays.asList(240, 240), Arrays.asList(page.screenSize.Width, page.screenSize.Height));
		assertEquals(Arrays.asList("Step 1: Text", "Step 2: Image", "Step 20: Empty Step"), Arrays.asList(title(0), title(1), title(19)));
		assertTrue(shown(find(row(0), "TextPanel")) && !shown(find(row(0), "ImagePanel")) && shown(find(row(1), "ImagePanel")));
		assertEquals("Hello", first(find(row(0), "TextPanel"), EditText.class).getText().toString());
		assertEquals(2, ((Spinner) find(find(row(0), "TextPanel"), "D1")).getSelectedItemPosition());
	}

	@Test
	public void aTappedStepExpandsAndItsTypeResetsToThatTypesDefaults() {
		tap(3);
		assertEquals(3, page.selectedStep);
		assertEquals(page.expandedHeight, row(3).getLayoutParams().height);
		changeType(3, 9); // Time
		assertEquals(8, page.steps[3].Commandtype);
		assertArrayEquals(new int[] {1, 2, 9, 1, 1}, page.steps[3].Data);
		assertEquals(Arrays.asList(5, 3), Arrays.asList(page.steps[3].X, page.steps[3].Y));
		assertEquals("Step 4: Time", title(3));
		assertTrue(shown(find(row(3), "TimePanel")) && !shown(find(row(3), "Empty StepPanel")));
		assertEquals(5, ((Spinner) find(find(row(3), "TimePanel"), "X")).getSelectedItemPosition());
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
		assertArrayEquals(new int[] {3, 2, 8, 0, 11}, page.steps[0].Data);
		assertEquals(Arrays.asList(2, 4, "Bye"), Arrays.asList(page.steps[0].X, page.steps[0].Dwell, page.steps[0].Text));
		tap(1);
		pick(1, "ImagePanel", "D3", 1); // fit: No, keep the aspect ratio
		pick(1, "ImagePanel", "D0", 5);
		assertArrayEquals(new int[] {5, 10, 0, 1, 0}, page.steps[1].Data);
		tap(2);
		changeType(2, 8); // Loop
		pick(2, "LoopPanel", "D1", 2);
		pick(2, "LoopPanel", "Dw", 6);
		assertEquals(7, page.steps[2].Commandtype);
		assertEquals(Arrays.asList(2, 6), Arrays.asList(page.steps[2].Data[1], page.steps[2].Dwell));
	}

	@Test
	public void anImageStepTakesItsPictureFromTheFileSelector() throws Exception {
		File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Files.write(chosen.toPath(), picture);
		tap(1);
		find(row(1), "IPIV").performClick();
		TestApp.idle(50);
		chooseFile(chosen);
		assertTrue(page.steps[1].FileName.startsWith("Image"));
		assertArrayEquals(picture, Files.readAllBytes(new File(page.steps[1].Filepath, page.steps[1].FileName).toPath()));
		assertNotNull(((ImageView) find(row(1), "IPIV")).getDrawable());
		assertTrue(shown((View) page.rootView.getObject()));
	}

	@Test
	public void saveAndSaveAsWriteTheListAndRecordItForTheDisplay() throws Exception {
		tap(0);
		first(find(row(0), "TextPanel"), EditText.class).setText("Saved");
		page._steplistsavebutton.getObject().performClick();
		String[] lines = file("D1Command.txt").split("\n");
		assertEquals(20, lines.length);
		assertEquals("2:1:2:9:0:11:5:3:1:Saved::", lines[0]);
		assertEquals("0:0:0:0:0:0:0:0:0:::", lines[19]);
		assertEquals("D1Command.txt", shed.CommandFileName);
		page._steplistsaveasbutton.getObject().performClick();
		TestApp.idle(20);
		ViewGroup dialog = (ViewGroup) ((ViewGroup) page.rootView.getObject()).getChildAt(((ViewGroup) page.rootView.getObject()).getChildCount() - 1);
		first(dialog, EditText.class).setText("Weekend");
		Button ok = first(dialog, Button.class);
		assertEquals("OK", ok.getText().toString());
		ok.performClick();
		TestApp.idle(50);
		assertEquals(file("D1Command.txt"), file("Weekend.txt"));
		assertEquals("Weekend.txt", shed.CommandFileName);
	}

	@Test
	public void loadReadsAChosenListAndClearEmptiesIt() throws Exception {
		File other = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.txt");
		StringBuilder list = new StringBuilder("3:0:0:0:0:0:0:0:7:::");
		for (int i = 1; i < 20; i++)
			list.append("\n6:1:0:0:0:0:0:0:0:::");
		Files.write(other.toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
		page._steplistloadbutton.getObject().performClick();
		TestApp.idle(20);
		chooseFile(other);
		assertEquals(Arrays.asList(3, 7, 6), Arrays.asList(page.steps[0].Commandtype, page.steps[0].Dwell, page.steps[19].Commandtype));
		assertEquals(Arrays.asList("Step 1: Delay", "Step 20: Backlight"), Arrays.asList(title(0), title(19)));
		page._steplistclearbutton.getObject().performClick();
		assertEquals("Step 1: Empty Step", title(0));
		for (String line : file("D1Command.txt").split("\n"))
			assertEquals("0:0:0:0:0:0:0:0:0:::", line);
	}

	@Test
	public void sendGoesToAValidDisplayOnlyControlByUdpBlocksByTcp() throws Exception {
		shed.IP = "0.0.0.0"; // not a display's address
		page._steplistsendbutton.getObject().performClick();
		TestApp.idle(50);
		assertEquals("Display is not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shed.IP = "127.0.0.2";
		display = new Display();
		page._steplistsendbutton.getObject().performClick();
		for (long end = System.currentTimeMillis() + 30000; !page._sendinglabel.getText().startsWith("Sent") && System.currentTimeMillis() < end;) {
			TestApp.idle(20);
			Thread.sleep(1);
		}
		assertEquals("Sent 2 files", page._sendinglabel.getText());
		assertEquals(Arrays.asList("Start_File", "End_Binary_File", "Start_File", "End_Command_File"), display.types());
		assertTrue(display.messages.get(0).matches("Start_File,\\d+,pic.jpg," + (picture.length + 1023) / 1024 + ",D1,"));
		assertArrayEquals(picture, display.file(0));
		assertArrayEquals(file("D1Command.txt").getBytes(StandardCharsets.UTF_8), display.file(1));
	}

	@Test
	public void cancelGoesBackToTheMainPage() {
		page._steplistcancelbutton.getObject().performClick();
		TestApp.idle(20);
		assertTrue(shown((View) mp._root.getObject()) && !shown((View) page.rootView.getObject()));
	}

	/** A display on loopback: control messages by UDP (21219, answered from 127.0.0.2), file blocks by TCP on 127.0.0.2:21217. */
	private static class Display implements AutoCloseable {
		final List<String> messages = Collections.synchronizedList(new ArrayList<>());
		final List<List<Object[]>> files = Collections.synchronizedList(new ArrayList<>());
		final DatagramSocket in = new DatagramSocket(null), out = new DatagramSocket(new InetSocketAddress("127.0.0.2", 0));
		final ServerSocket tcp = new ServerSocket();
		volatile int blocks;

		Display() throws Exception {
			in.setReuseAddress(true);
			in.bind(new InetSocketAddress(21219));
			tcp.setReuseAddress(true);
			tcp.bind(new InetSocketAddress("127.0.0.2", 21217));
			new Thread(this::udp).start();
			new Thread(this::tcp).start();
		}

		private void udp() {
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
					in.receive(p);
					byte[] pad = Arrays.copyOfRange(p.getData(), 0, 35);
					String text = new String(alarmudpservice._xorbytes(Arrays.copyOfRange(p.getData(), 35, p.getLength()), pad), StandardCharsets.UTF_8);
					if (text.startsWith("Sensor"))
						continue;
					messages.add(text);
					if (text.startsWith("Start_File,")) {
						blocks = Integer.parseInt(text.split(",")[3]);
						reply("File_Started");
					}
				}
			} catch (Exception closed) {
			}
		}

		private void tcp() {
			try {
				while (true) {
					Socket s = tcp.accept();
					List<Object[]> file = new ArrayList<>();
					files.add(file);
					DataInputStream d = new DataInputStream(s.getInputStream());
					while (file.size() < blocks) {
						byte[] length = new byte[4];
						d.readFully(length);
						byte[] message = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
						d.readFully(message);
						file.add(new b4rser()._convertbytestoarray(message));
					}
					reply("File_Complete");
				}
			} catch (Exception closed) {
			}
		}

		private void reply(String type) throws Exception {
			byte[] pad = new byte[35];
			Arrays.fill(pad, (byte) 77);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(pad);
			b.write(alarmudpservice._xorbytes((type + ",0,0,0,D1,").getBytes(StandardCharsets.UTF_8), pad));
			out.send(new DatagramPacket(b.toByteArray(), b.size(), new InetSocketAddress("127.0.0.1", 21218)));
		}

		List<String> types() {
			List<String> t = new ArrayList<>();
			for (String m : messages)
				t.add(m.split(",")[0]);
			return t;
		}

		/** The bytes of the i-th file sent, put together from its blocks (File_Block, id, counter, length, display, bytes). */
		byte[] file(int i) throws Exception {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (Object[] block : files.get(i)) {
				assertEquals(Arrays.asList("File_Block", "D1"), Arrays.asList(block[0], block[4]));
				b.write((byte[]) block[5]);
			}
			return b.toByteArray();
		}

		public void close() throws Exception {
			in.close();
			out.close();
			tcp.close();
		}
	}
}
