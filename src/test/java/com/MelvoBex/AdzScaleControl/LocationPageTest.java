/*
 * Opens the location page through the main page's Location button under Robolectric and checks its
 * layout editor: the spinner choices, drawing straight and arc segments with strokes, moving them
 * in edit mode, programming section details, the background picture through the file selector, and
 * saving, replacing, renaming, loading and deleting layouts in LayoutsKVStore. Helpers send touch
 * events to _locationinputpanel, select spinner items, click views and answer the newest
 * AlertDialog, each followed by TestApp.idle so queued work runs before the next step. The name
 * helper finds the name dialog as the last child of the page's dialog host. Segments are read from
 * page.layoutMap by integer key.
 */
package com.MelvoBex.AdzScaleControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.SpinnerWrapper;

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

/** The location page (layout editor) as the main page's Location button opens it. */
@RunWith(RobolectricTestRunner.class)
public class LocationPageTest {
	private b4xmainpage mp;
	private location page;

	@Before
	public void start() throws Exception {
		b4xpages._process_globals(); // each test starts the app afresh
		TestApp.start();
		mp = b4xpages._mainpage(null);
		page = mp._locationpage;
	}

	private void open() {
		mp._locationbutton.getObject().performClick();
		TestApp.idle(50);
	}

	/**
	 * Coordinates are in the panel's own pixels, and every event carries the current uptime.
	 */
	private void touch(int action, float x, float y) {
		page._locationinputpanel.getObject().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** A tap, or a stroke through the points when there are several. */
	private void stroke(float... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		// Points after the first become MOVE events and UP repeats the last point, so stroke(20,
		// 100) is a DOWN and an UP at 20,100.
		for (int i = 2; i < xy.length; i += 2)
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** The user picks the item in the spinner. */
	private void pick(SpinnerWrapper s, String item) {
		// Selects by the index IndexOf finds, so the item must be one of the spinner's items.
		s.getObject().setSelection(s.IndexOf(item));
		TestApp.idle(50);
	}

	private void click(anywheresoftware.b4a.objects.ViewWrapper<? extends View> b) {
		b.getObject().performClick();
		TestApp.idle(50);
	}

	private String answer(int button) {
		// Reads the message before pressing the button, which dismisses the dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(button).performClick();
		TestApp.idle(50);
		return message;
	}

	/** Types the name into the name dialog and presses OK. */
	private void name(String name) {
		ViewGroup root = (ViewGroup) page.dialogHostView.getObject();
		View dialog = root.getChildAt(root.getChildCount() - 1);
		EditText edit = find(dialog, EditText.class, null);
		Button ok = find(dialog, Button.class, "OK");
		// OK stays disabled while the name is empty and is enabled once text is typed.
		assertFalse(ok.isEnabled());
		edit.setText(name);
		assertTrue(ok.isEnabled());
		ok.performClick();
		TestApp.idle(50);
	}

	/**
	 * Depth-first search; with text null the first view of the class wins, otherwise its text must
	 * match as well.
	 */
	private static <T extends View> T find(View v, Class<T> cls, String text) {
		if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return cls.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), cls, text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static List<String> items(SpinnerWrapper s) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < s.getObject().getCount(); i++)
			items.add(s.GetItem(i));
		return items;
	}

	private location._segmentinfo seg(int key) {
		// Boxed to an Integer to match the keys the page stores segments under.
		return (location._segmentinfo) page.layoutMap.Get(key);
	}

	private void assertAt(double x, double y, location._dpoint p) {
		// Compares both coordinates at once so a failure shows the whole point.
		assertEquals(Arrays.asList(x, y), Arrays.asList(p.X, p.Y));
	}

	private boolean shown(Object root) {
		return ((View) root).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensWithTheStoredLayoutsAndTheChoices() throws Exception {
		keyvaluestore store = new keyvaluestore();
		// A second store on the same file writes a layout before the page opens, to check that the
		// page lists stored layouts.
		store._initialize(mp.ba, page.storeDir, "LayoutsKVStore");
		location._layoutinfo yard = new location._layoutinfo();
		yard.Initialize();
		store._put("Yard", yard);
		open();
		assertTrue(shown(page.dialogHostView.getObject()));
		// The Layout... placeholder comes before the stored names.
		assertEquals(Arrays.asList("Layout...", "Yard"), items(page._layoutspinner));
		assertEquals(Arrays.asList("Mode...", "Draw Layout", "Edit Layout", "Program", "Run"), items(page._modespinner));
		assertEquals(22, items(page._sectionspinner).size());
		assertEquals("20", page._sectionspinner.GetItem(21));
		assertEquals(Arrays.asList("Select...", "Speed", "Sound", "Points", "Lights"), items(page._locationaction3spinner));
		assertEquals("9 Seconds", page._locationtime2spinner.GetItem(10));
		assertEquals("100%", page._locationvalue1spinner.GetItem(11));
	}

	@Test
	public void drawsStraightAndArcSegmentsUndoesAndClears() {
		open();
		// Two taps then a six-point stroke give four segments: the taps make seg 1 from 20,100 to
		// 140,100, and the curved stroke becomes an arc whose middle is its point at index 3,
		// 220,40.
		stroke(20, 100);
		stroke(140, 100);
		stroke(140, 100, 160, 60, 190, 40, 220, 40, 245, 60, 260, 100);
		assertEquals(4, page.layoutMap.getSize());
		assertEquals(page.straightType, seg(1).Type);
		assertAt(20, 100, seg(1).ArcStart);
		assertAt(140, 100, seg(1).ArcEnd);
		assertEquals(page.segmentTypeArc, seg(3).Type);
		assertAt(220, 40, seg(3).ArcMid);
		assertAt(260, 100, seg(3).ArcEnd);
		assertTrue(page.editing);

		// Undo removes the last segment; the next tap then starts at 140,100, where seg 1 ends.
		click(page._locationundobutton);
		assertEquals(3, page.layoutMap.getSize());
		stroke(200, 150);
		assertAt(140, 100, seg(3).ArcStart);

		// A long click on Undo asks before clearing, and Yes empties the map and turns editing
		// off.
		page._locationundobutton.getObject().performLongClick();
		TestApp.idle(50);
		assertEquals("The whole layout will be cleared if you select 'Yes'", answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals(0, page.layoutMap.getSize());
		assertFalse(page.editing);
	}

	@Test
	public void editModeMovesEndsSegmentsAndBendsArcsWithTheRedrawTimer() {
		open();
		stroke(20, 100);
		stroke(140, 100);
		pick(page._sectionspinner, "1");
		stroke(140, 100, 160, 60, 190, 40, 220, 40, 245, 60, 260, 100);
		pick(page._modespinner, "Edit Layout");
		// In edit mode a drag from a point moves it: from the arc's middle, then from the
		// straight's middle at 80,100, which shifts the whole segment down by 40 together with the
		// joined ends of seg 0 and seg 2, then from the arc's end.
		stroke(220, 40, 220, 20);
		assertAt(220, 20, seg(3).ArcMid);
		stroke(80, 100, 80, 140);
		assertAt(20, 140, seg(1).ArcStart);
		assertAt(140, 140, seg(1).ArcEnd);
		assertAt(20, 140, seg(0).ArcStart);
		assertAt(140, 140, seg(2).ArcStart);
		assertEquals(Colors.White, seg(1).Colour);
		stroke(260, 100, 280, 150);
		assertAt(280, 150, seg(3).ArcEnd);
		assertEquals(4, page.layoutMap.getSize());

		// Keeps the current background so the test can show that the redraw timer replaces it
		// after 2100 of idle.
		Object drawing = page._locationinputpanel.getObject().getBackground();
		TestApp.idle(2100);
		assertNotSame(drawing, page._locationinputpanel.getObject().getBackground());
	}

	@Test
	public void picksAndProgramsSections() {
		open();
		// Program mode shows the info panel; picking section 3 fills the tag field and turns that
		// segment yellow.
		pick(page._modespinner, "Program");
		assertTrue(shown(page._locationinfopanel.getObject()));
		pick(page._sectionspinner, "3");
		assertEquals("3", page._locationtagnoedittext.getText());
		assertEquals(Colors.Yellow, page.currentSegment.Colour);
		page._locationinfonameedittext.setText("Platform");
		pick(page._locationtime1spinner, "2 Seconds");
		pick(page._locationaction1spinner, "Sound");
		pick(page._locationvalue1spinner, "All aboard");
		assertTrue(page.editing);

		// Switching sections saves the edited details and shows the new section's, so going back
		// to 3 brings them back.
		pick(page._sectionspinner, "4");
		assertEquals("", page._locationinfonameedittext.getText());
		assertEquals(0, page._locationaction1spinner.getSelectedIndex());
		pick(page._sectionspinner, "3");
		assertEquals("Platform", page._locationinfonameedittext.getText());
		assertEquals("2 Seconds", page._locationtime1spinner.getSelectedItem());
		assertEquals("Sound", page._locationaction1spinner.getSelectedItem());
		assertEquals("All aboard", page._locationvalue1spinner.getSelectedItem());
	}

	/** The user presses Image and picks a picture in the file selector. */
	private void choosePicture() throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "track.png");
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("SpeedKnob.png")) {
			Files.write(png.toPath(), in.readAllBytes());
		}
		// Image opens the file selector; the chooser result then brings the picture back to this
		// page.
		click(page._locationimagebutton);
		assertTrue(shown(mp._fileselectorpage.pageView.getObject()));
		Activity activity = mp._fileselectorpage.ba.activity;
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// A longer idle so the copy and the return to the location page can finish.
		TestApp.idle(100);
	}

	@Test
	public void setsAndClearsTheBackgroundPictureThroughTheFileSelector() throws Exception {
		open();
		choosePicture();
		assertTrue(shown(page.dialogHostView.getObject()));
		assertEquals("Clear Image", page._locationimagebutton.getText());
		assertTrue(page._locationpanel.getObject().getBackground() instanceof BitmapDrawable);
		assertTrue(new File(page.pathAndFile.PathName, page.pathAndFile.FileName).exists());

		// A second press clears the picture and the stored file name.
		click(page._locationimagebutton);
		assertEquals("Image", page._locationimagebutton.getText());
		assertFalse(page._locationpanel.getObject().getBackground() instanceof BitmapDrawable);
		assertEquals("", page.pathAndFile.FileName);
	}

	@Test
	public void savesReplacesRenamesLoadsAndDeletesLayouts() throws Exception {
		open();
		stroke(20, 100);
		stroke(140, 100);
		// sections 3 and 1 but no section 0
		pick(page._sectionspinner, "3");
		page._locationinfonameedittext.setText("Platform");
		pick(page._sectionspinner, "1");
		page._locationinfonameedittext.setText("Yard");
		choosePicture();
		// The first save asks for a name; afterwards the layout is selected and editing is off.
		click(page._locationsavebutton);
		name("Yard");
		assertEquals("Yard", page._layoutspinner.getSelectedItem());
		assertFalse(page.editing);
		stroke(200, 150);
		// Saving under the loaded name asks to replace it, and Yes overwrites Yard, which now has
		// 3 segments.
		click(page._locationsavebutton);
		assertEquals("Yard exists, do you want to replace it?", answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals(3, ((location._layoutinfo) page.keyValueStore._get("Yard")).LayoutMap.getSize());
		stroke(250, 200);
		click(page._locationimagebutton);
		// After the image is cleared, No to replacing asks for a new name instead, giving Shed
		// with 4 segments.
		click(page._locationsavebutton);
		answer(AlertDialog.BUTTON_NEGATIVE);
		name("Shed");
		assertEquals(Arrays.asList("Layout...", "Yard", "Shed"), items(page._layoutspinner));
		assertEquals(4, ((location._layoutinfo) page.keyValueStore._get("Shed")).LayoutMap.getSize());

		stroke(100, 200);
		// Loading another layout with unsaved changes asks to discard them; afterwards Yard's 3
		// segments and picture are back and the tag shows 0.
		pick(page._layoutspinner, "Yard");
		assertEquals("Changes have been made, discard them?", answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals(3, page.layoutMap.getSize());
		assertTrue(page._locationpanel.getObject().getBackground() instanceof BitmapDrawable);
		assertEquals("0", page._locationtagnoedittext.getText());
		assertFalse(page.editing);

		// Remove asks first, then deletes Yard from the store and from the spinner.
		click(page._removebutton);
		assertEquals("This layout will be deleted if you select 'Yes'", answer(AlertDialog.BUTTON_POSITIVE));
		assertFalse(page.keyValueStore._containskey("Yard"));
		assertEquals(Arrays.asList("Layout...", "Shed"), items(page._layoutspinner));
		assertEquals(4, page.layoutMap.getSize());
	}

	@Test
	public void leavingWithChangesAsksToDiscardSaveOrCancel() throws Exception {
		open();
		stroke(20, 100);
		click(page._locationcancelbutton);
		// The neutral button keeps the user on the page.
		assertEquals("Discard changes?", answer(AlertDialog.BUTTON_NEUTRAL));
		assertTrue(shown(page.dialogHostView.getObject()));

		click(page._locationcancelbutton);
		// The negative button saves: it asks for a name, stores Loop and returns to the main page.
		answer(AlertDialog.BUTTON_NEGATIVE);
		name("Loop");
		assertTrue(shown(mp._root.getObject()));
		assertTrue(page.keyValueStore._containskey("Loop"));

		open();
		stroke(140, 100);
		click(page._locationcancelbutton);
		// The positive button discards: the page closes, the drawing is emptied and the spinner
		// goes back to its placeholder.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(shown(mp._root.getObject()));
		assertEquals(0, page.layoutMap.getSize());
		assertEquals("Layout...", page._layoutspinner.getSelectedItem());
	}
}
