// Stand-in for the B4A runtime's Phone library (device info and ContentChooser), written from its callers.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import anywheresoftware.b4a.BA;

public class Phone {
	public static String getModel() {
		return Build.MODEL;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Lets the user pick content with ACTION_GET_CONTENT and raises eventName_Result(success, dir, fileName)
	 * on the BA given to Show: the chosen content is copied to a file in the app's cache (dir/fileName),
	 * which callers read with File. The activity hands its results on through {@link #onActivityResult}.
	 */
	public static class ContentChooser {
		private static final HashMap<Integer, ContentChooser> pending = new HashMap<Integer, ContentChooser>();
		private static int nextRequestCode = 0x4B40;
		private String eventName;
		private BA ba;

		public void Initialize(String eventName) {
			this.eventName = eventName.toLowerCase();
		}

		public void Show(BA ba, String mimeType, String title) {
			this.ba = ba;
			Intent get = new Intent(Intent.ACTION_GET_CONTENT);
			get.setType(mimeType);
			get.addCategory(Intent.CATEGORY_OPENABLE);
			Intent chooser = Intent.createChooser(get, title);
			Activity act = ba.activity != null ? ba.activity : (ba.context instanceof Activity ? (Activity) ba.context : null);
			if (act == null) {
				Log.e("B4A", "ContentChooser: no activity to show the chooser");
				ba.raiseEventFromUI(this, eventName + "_result", false, "", "");
				return;
			}
			int requestCode = nextRequestCode++;
			pending.put(requestCode, this);
			act.startActivityForResult(chooser, requestCode);
		}

		/**
		 * To be called from the activity's onActivityResult. Returns true when the result was a chooser's
		 * (its event is then raised), false for any other request.
		 */
		public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			ContentChooser cc = pending.remove(requestCode);
			if (cc == null)
				return false;
			cc.deliver(resultCode, data);
			return true;
		}

		private void deliver(int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				try {
					java.io.File f = copyToCache(data.getData());
					// This stub hands back the folder and name of a copy in the app's cache, while
					// B4A's ContentChooser gives the ContentDir marker as dir and the content URI
					// as the file name.
					ba.raiseEvent(this, eventName + "_result", true, f.getParent(), f.getName());
					return;
				} catch (IOException e) {
					Log.e("B4A", "ContentChooser: cannot read " + data.getData(), e);
					ba.setLastException(e);
				}
			}
			ba.raiseEvent(this, eventName + "_result", false, "", "");
		}

		private java.io.File copyToCache(Uri uri) throws IOException {
			Context ctx = BA.applicationContext;
			java.io.File dir = new java.io.File(ctx.getCacheDir(), "ContentChooser");
			dir.mkdirs();
			java.io.File target = new java.io.File(dir, displayName(ctx, uri));
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			if (in == null)
				throw new IOException("No content at " + uri);
			anywheresoftware.b4a.objects.streams.File.copyStream(in, target);
			return target;
		}

		private static String displayName(Context ctx, Uri uri) {
			String name = null;
			if ("content".equals(uri.getScheme())) {
				Cursor c = null;
				try {
					c = ctx.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
					if (c != null && c.moveToFirst())
						name = c.getString(0);
				} catch (RuntimeException e) {
					name = null;
				} finally {
					if (c != null)
						c.close();
				}
			}
			if (name == null || name.length() == 0)
				name = uri.getLastPathSegment();
			if (name == null || name.length() == 0)
				name = "content";
			return name.replace('/', '_');
		}
	}
}
