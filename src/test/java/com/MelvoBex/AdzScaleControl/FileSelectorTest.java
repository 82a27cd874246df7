/*
 * Starts the app under Robolectric and drives the file selector page the way the main page calls
 * it, covering three outcomes: a picture returned by the system content chooser, a picture picked
 * in the built-in folder browser, and a cancel. The select helper shows the page, fakes SDK_INT
 * only while _selectfile starts (27 leads to the built-in browser in these tests, 28 and 35 to the
 * chooser) and waits for the complete event. run then steps the main looper so the resumable subs
 * finish. Each test checks the returned _pathandfile, the copy in commandFolder and that the main
 * page is visible again.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/** The file selector page as a page asks it for a picture (here the main page, as its Files button does). */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {
	private b4xmainpage mp;
	private fileselector fs;
	private byte[] png;

	@Before
	public void start() throws Exception {
		b4xpages._process_globals(); // each test starts the app afresh
		TestApp.start();
		mp = b4xpages._mainpage(null);
		fs = mp._fileselectorpage;
		// A real PNG from the assets, so the copies can be compared byte for byte.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("SpeedKnob.png")) {
			png = in.readAllBytes();
		}
	}

	/** Shows the page and asks it for a file, as the pages do; the selection lands in the returned array. */
	private Object[] select(int sdk) throws Exception {
		b4xpages._showpage(mp.ba, "File Selector Page");
		final Object[] got = new Object[1];
		int real = Build.VERSION.SDK_INT;
		// SDK_INT is faked only around the _selectfile call and restored in finally even if that
		// call throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		try {
			// WaitFor attaches the anonymous sub to the complete event of the returned resumable
			// sub; result[0] is the _pathandfile.
			Common.WaitFor("complete", mp.ba, new BA.ResumableSub() {
				public void resume(BA ba, Object[] result) {
					got[0] = result[0];
				}
			}, fs._selectfile(100, 640, 480, "MainPage"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
		}
		run();
		return got;
	}

	/** The built-in browser waits in a Sleep(0) loop, so the looper runs task by task. */
	private static void run() {
		for (int i = 0; i < 100; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private boolean shown(Object root) {
		return ((View) root).getVisibility() == View.VISIBLE;
	}

	private List<TextView> rows() {
		// Each row is a panel whose second child is its label, hence getChildAt(1).
		ViewGroup list = fs._fsscrollview.getPanel().getObject();
		List<TextView> labels = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			labels.add((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1));
		return labels;
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		// Row 0 is the parent-folder row, so names skips it.
		for (TextView row : rows().subList(1, rows().size()))
			names.add(row.getText().toString());
		return names;
	}

	private void click(String name) {
		// Matches on the end of the text, so the parent row is found by "Parent folder" whatever
		// comes before it.
		for (TextView row : rows())
			if (row.getText().toString().endsWith(name))
				row.performClick();
		run();
	}

	@Test
	public void contentChooserCopiesTheChosenImageOrGivesNothing() throws Exception {
		File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Files.write(chosen.toPath(), png);
		// An Image0.jpg already in commandFolder makes the copy take the next name, Image1.jpg.
		Files.write(new File(mp.commandFolder, "Image0.jpg").toPath(), new byte[] {1});
		Activity activity = fs.ba.activity;
		Object[] got = select(28);
		// The started intent is a chooser that wraps ACTION_GET_CONTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Returns RESULT_OK with photo.png's URI as the chosen content.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		run();
		b4xmainpage._pathandfile pf = (b4xmainpage._pathandfile) got[0];
		assertEquals(Arrays.asList(mp.commandFolder, "Image1.jpg"), Arrays.asList(pf.PathName, pf.FileName));
		assertArrayEquals(png, Files.readAllBytes(new File(mp.commandFolder, "Image1.jpg").toPath()));
		assertEquals(true, shown(mp._root.getObject()));

		// SDK 35 also uses the chooser; a cancel gives both fields empty rather than null.
		got = select(35);
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		run();
		pf = (b4xmainpage._pathandfile) got[0];
		assertEquals(Arrays.asList("", ""), Arrays.asList(pf.PathName, pf.FileName));
		assertEquals(true, shown(mp._root.getObject()));
	}

	@Test
	public void builtInBrowserListsEntersGoesUpAndCopiesAnImage() throws Exception {
		// the storage root holds Android/data/<package>, the app's folder, as on a phone
		File appDir = new File(fs.currentPath);
		File root = appDir.getParentFile().getParentFile().getParentFile();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		new File(appDir, "Pics").mkdirs();
		Files.write(new File(appDir, "Pics/notes.txt").toPath(), "text".getBytes());
		Files.write(new File(root, "train.png").toPath(), png);

		Object[] got = select(27);
		assertTrue(names().contains("Pics"));
		click("Pics");
		assertEquals(Arrays.asList("notes.txt"), names());
		// A file that is not an image is refused with a dialog and nothing is returned.
		click("notes.txt");
		assertEquals("Invalid file type - Please re-select", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// From Pics, Parent folder goes back to the app folder.
		click("Parent folder");
		assertEquals(appDir.getPath(), fs.currentPath);

		// touching the path label at the end of the root's part of the path narrows the path to the root
		TypefaceWrapper face = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), fs._fslabel.getTypeface());
		// One pixel inside the drawn width of the root path, so the touch lands on its last
		// character.
		float x = fs._measuretextwidth(root.getPath(), face, fs._fslabel.getTextSize()) - 1;
		fs._fslabelpanel.getObject().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 10, 0));
		run();
		assertEquals(root.getPath(), fs.currentPath);
		assertEquals(Arrays.asList("Android", "train.png"), names());
		// At the root the parent row is disabled, and clicking it leaves the path unchanged.
		assertFalse(rows().get(0).isEnabled());
		click("Parent folder");
		assertEquals(root.getPath(), fs.currentPath);
		// Nothing is returned until an image is picked.
		assertNull(got[0]);

		// Image0.jpg this time, since this test puts no earlier copy in commandFolder.
		click("train.png");
		b4xmainpage._pathandfile pf = (b4xmainpage._pathandfile) got[0];
		assertEquals(Arrays.asList(mp.commandFolder, "Image0.jpg"), Arrays.asList(pf.PathName, pf.FileName));
		assertArrayEquals(png, Files.readAllBytes(new File(mp.commandFolder, "Image0.jpg").toPath()));
		assertEquals(true, shown(mp._root.getObject()));
	}

	@Test
	public void cancelGoesBackToTheCaller() throws Exception {
		// SDK 27 opens the built-in browser, which hides the main page.
		Object[] got = select(27);
		assertFalse(shown(mp._root.getObject()));
		fs._fscancelbutton.getObject().performClick();
		assertEquals(true, shown(mp._root.getObject()));
		assertFalse(shown(fs.pageView.getObject()));
		// The page switch happens at once, but the result arrives only after the looper runs.
		run();
		b4xmainpage._pathandfile pf = (b4xmainpage._pathandfile) got[0];
		assertEquals(Arrays.asList("", ""), Arrays.asList(pf.PathName, pf.FileName));
		// Cancelling also clears alarmudpservice's file-select flag.
		assertFalse(alarmudpservice._fileselectinprogress);
	}
}
