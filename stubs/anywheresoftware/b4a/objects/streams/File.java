// Stand-in for the B4A runtime's File keywords and stream wrappers, written from its callers.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class File {
	/** The marker folder of the app's assets (read through the AssetManager). */
	public static final String ASSETS_DIR = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS_DIR;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getAbsolutePath();
	}

	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).toString();
	}

	private static boolean isAssets(String dir) {
		return ASSETS_DIR.equals(dir);
	}

	public static boolean Exists(String dir, String fileName) {
		if (isAssets(dir)) {
			try {
				BA.applicationContext.getAssets().open(fileName).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, fileName).exists();
	}

	public static boolean IsDirectory(String dir, String fileName) {
		if (isAssets(dir))
			return false;
		return new java.io.File(dir, fileName).isDirectory();
	}

	public static long Size(String dir, String fileName) throws IOException {
		if (isAssets(dir)) {
			InputStream in = BA.applicationContext.getAssets().open(fileName);
			try {
				long n = 0;
				byte[] buf = new byte[8192];
				for (int r; (r = in.read(buf)) > 0;)
					n += r;
				return n;
			} finally {
				in.close();
			}
		}
		return new java.io.File(dir, fileName).length();
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		copyStream(OpenInput(dirSource, fileSource).getObject(), new java.io.File(dirTarget, fileTarget));
	}

	/** Copies the stream into the target file and closes the stream. */
	public static void copyStream(InputStream in, java.io.File target) throws IOException {
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				for (int r; (r = in.read(buf)) > 0;)
					out.write(buf, 0, r);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		if (isAssets(dir))
			w.setObject(BA.applicationContext.getAssets().open(fileName));
		else
			w.setObject(new FileInputStream(new java.io.File(dir, fileName)));
		return w;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws FileNotFoundException {
		if (isAssets(dir))
			throw new FileNotFoundException("Assets are read-only: " + fileName);
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
		return w;
	}

	/**
	 * Lists the names in dir; returns the sender object and raises "complete"(success, List) on ba later.
	 * A folder that cannot be read gives success False and an uninitialized List.
	 */
	public static Object ListFilesAsync(BA ba, String dir) {
		Object sender = new Object();
		List files = new List();
		boolean success;
		String[] names;
		// The folder is listed here on the calling thread, while B4A's ListFilesAsync lists it on
		// a background thread, so only the "complete" event is deferred.
		if (isAssets(dir)) {
			try {
				names = BA.applicationContext.getAssets().list("");
			} catch (IOException e) {
				names = null;
			}
		} else {
			names = new java.io.File(dir).list();
		}
		success = names != null;
		if (success) {
			Arrays.sort(names);
			files.Initialize();
			for (String n : names)
				files.Add(n);
		}
		ba.raiseEventFromUI(sender, "complete", success, files);
		return sender;
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		/** Reads up to length bytes; the count read, or -1 at the end. */
		public int ReadBytes(byte[] buffer, int offset, int length) throws IOException {
			return getObject().read(buffer, offset, length);
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Flush() throws IOException {
			getObject().flush();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
		public void Initialize(InputStream in) {
			setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		}

		/** Reads the rest of the text and closes the reader. */
		public String ReadAll() throws IOException {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			for (int r; (r = getObject().read(buf)) > 0;)
				sb.append(buf, 0, r);
			getObject().close();
			return sb.toString();
		}
	}

	public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
		public void Initialize(OutputStream out) {
			setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
		}

		public void Write(String text) throws IOException {
			getObject().write(text);
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
