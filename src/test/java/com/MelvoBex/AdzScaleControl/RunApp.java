/*
 * Starts the app and lets it run for the milliseconds in system property run.ms, 5000 by default.
 * It then prints the visible view tree with ids, texts and bounds, and renders the decor view into
 * a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.MelvoBex.AdzScaleControl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the app under Robolectric, prints the view tree and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void run() throws Exception {
		main activity = TestApp.start();
		TestApp.idle(Long.getLong("run.ms", 5000L));
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// A decor view that has not been laid out reports zero size, and createBitmap rejects a
		// zero width or height, so 480x800 is used then.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream does not create the
		// target folder.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window written to target/screen.png (" + w + "x" + h + ")");
	}

	private static void print(View v, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		// getResourceEntryName throws for ids not found in the resources, such as ids set at
		// runtime; the raw number is printed then.
		try {
			if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			id = String.valueOf(v.getId());
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
				+ " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
