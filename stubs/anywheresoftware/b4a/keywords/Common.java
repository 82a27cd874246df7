// Stand-in for the B4A runtime's Common keywords (all static), written from its callers.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1f;

	public static Colors Colors = new Colors();
	public static File File = new File();
	public static DateTime DateTime = new DateTime();
	public static Regex Regex = new Regex();
	public static Bit Bit = new Bit();
	public static DialogResponse DialogResponse = new DialogResponse();
	public static TypefaceWrapper Typeface = new TypefaceWrapper();

	private static Random random = new Random();
	private static ProgressDialog progressDialog;

	static {
		try {
			Density = Resources.getSystem().getDisplayMetrics().density;
		} catch (RuntimeException e) {
			Density = 1f;
		}
	}

	// ---------------------------------------------------------------- logs

	public static void LogImpl(String logId, String message, int color) {
		// The logId and color arguments are ignored in this stub, so every message goes to logcat
		// at info level with no colour, unlike B4A, where the colour passed by LogColor shows in
		// the IDE log.
		Log.i("B4A", String.valueOf(message));
	}

	// ---------------------------------------------------------------- math

	public static double Abs(double v) {
		return Math.abs(v);
	}

	public static double Sqrt(double v) {
		return Math.sqrt(v);
	}

	public static double Floor(double v) {
		return Math.floor(v);
	}

	public static double Ceil(double v) {
		return Math.ceil(v);
	}

	public static double SinD(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double CosD(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static double ATan2D(double y, double x) {
		return Math.toDegrees(Math.atan2(y, x));
	}

	public static boolean Not(boolean v) {
		return !v;
	}

	public static char Chr(int code) {
		return (char) code;
	}

	/** Random int from min (inclusive) to max (exclusive). */
	public static int Rnd(int min, int max) {
		if (max <= min)
			return min;
		return min + random.nextInt(max - min);
	}

	public static void RndSeed(long seed) {
		random = new Random(seed);
	}

	// ---------------------------------------------------------------- formats and lists

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
			boolean groupingUsed) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		f.setRoundingMode(RoundingMode.HALF_UP);
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		f.setGroupingSize(3);
		String s = f.format(number);
		return s.equals("-0") ? "0" : s;
	}

	/** A List holding the elements of any array (String[], int[], ...). */
	public static List ArrayToList(Object array) {
		List l = new List();
		l.Initialize();
		int n = java.lang.reflect.Array.getLength(array);
		for (int i = 0; i < n; i++)
			l.Add(java.lang.reflect.Array.get(array, i));
		return l;
	}

	public static int DipToCurrent(int dip) {
		float d = Density;
		if (BA.applicationContext != null)
			d = BA.applicationContext.getResources().getDisplayMetrics().density;
		return (int) (dip * d + 0.5f * Math.signum(dip));
	}

	// ---------------------------------------------------------------- events and subs

	/** The object that raised the event being handled (the raw view for view events). */
	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static ExceptionWrapper LastException(BA ba) {
		ExceptionWrapper w = new ExceptionWrapper();
		w.setObject(BA.getLastException());
		return w;
	}

	/** The last error caught; reads as "" (message and text) while none was stored. */
	public static class ExceptionWrapper extends AbsObjectWrapper<Throwable> {
		public String getMessage() {
			Throwable e = getObject();
			if (e == null)
				return "";
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}

		@Override
		public String toString() {
			Throwable e = getObject();
			return e == null ? "" : e.toString();
		}
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	/** Parks rs until the event is raised; always resumes later, never inside this call. */
	public static void WaitFor(String eventName, BA ba, BA.ResumableSub rs, Object senderFilter) {
		BA.registerWaitFor(eventName, ba, rs, senderFilter);
	}

	/** Resumes rs after the given time, on the main looper (Sleep(0) lets the queue run first). */
	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.removeWaiters(rs);
		BA.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BA.resumeSafely(rs, ba, null);
			}
		}, Math.max(0, milliseconds));
	}

	/** Raises "complete" with the value, later, for whoever waits on rs (or will). */
	public static void ReturnFromResumableSub(BA.ResumableSub rs, Object returnValue) {
		BA.completeLater(rs, new Object[] { returnValue });
	}

	public static Object CallSubNew(BA ba, Object target, String sub) {
		return callSubImpl(ba, target, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA ba, Object target, String sub, Object arg1) {
		return callSubImpl(ba, target, sub, new Object[] { arg1 });
	}

	public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
		return callSubImpl(ba, target, sub, new Object[] { arg1, arg2 });
	}

	/** Calls sub on an object (SubDelegator first), a module Class, or a module name; returns the sub's value. */
	private static Object callSubImpl(BA ba, Object target, String sub, Object[] args) {
		if (target instanceof AbsObjectWrapper)
			target = ((AbsObjectWrapper<?>) target).getObject();
		if (target == null) {
			LogImpl("", "CallSub: no target for " + sub, 0);
			return null;
		}
		Object sender = BA.senderHolder.get();
		try {
			Class<?> cls;
			Object instance = null;
			if (target instanceof String) {
				cls = moduleClass((String) target);
			} else if (target instanceof Class) {
				cls = (Class<?>) target;
			} else {
				instance = target;
				cls = target.getClass();
				if (target instanceof BA.SubDelegator) {
					Object r = ((BA.SubDelegator) target).callSub(sub, null, args);
					if (r != BA.SubDelegator.SubNotFound)
						return r;
				}
			}
			String name = "_" + sub.toLowerCase();
			for (Method m : cls.getMethods()) {
				if (!m.getName().equals(name))
					continue;
				boolean isStatic = Modifier.isStatic(m.getModifiers());
				if (!isStatic && instance == null)
					continue;
				return BA.invokeSub(m, isStatic ? null : instance, args);
			}
			LogImpl("", "CallSub: sub " + sub + " not found in " + cls.getName(), 0);
			return null;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			BA.senderHolder.set(sender);
		}
	}

	private static Class<?> moduleClass(String name) throws ClassNotFoundException {
		String pkg = BA.packageName != null ? BA.packageName
				: BA.applicationContext != null ? BA.applicationContext.getPackageName() : "";
		if (name.indexOf('.') >= 0)
			return Class.forName(name);
		return Class.forName(pkg + "." + name.toLowerCase());
	}

	private static Class<?> serviceClass(Object service) throws ClassNotFoundException {
		if (service instanceof AbsObjectWrapper)
			service = ((AbsObjectWrapper<?>) service).getObject();
		if (service instanceof Class)
			return (Class<?>) service;
		return moduleClass(String.valueOf(service));
	}

	private static Context context(BA ba) {
		if (ba != null && ba.context != null)
			return ba.context;
		return BA.applicationContext;
	}

	public static void StartService(BA ba, Object service) {
		try {
			Context ctx = context(ba);
			ctx.startService(new Intent(ctx, serviceClass(service)));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void StopService(BA ba, Object service) {
		try {
			Context ctx = context(ba);
			ctx.stopService(new Intent(ctx, serviceClass(service)));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	// ---------------------------------------------------------------- dialogs

	private static Context dialogContext(BA ba) {
		if (ba.activity != null)
			return ba.activity;
		if (ba.context instanceof Activity)
			return ba.context;
		return context(ba);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Shows a message with OK; raises msgbox_result (-1) on ba when it closes. */
	public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
	}

	/** Shows a message with up to three buttons; raises msgbox_result on ba: -1 positive, -2 negative, -3 cancel. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
		final AlertDialog[] holder = new AlertDialog[1];
		final boolean[] done = new boolean[1];
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (done[0])
					return;
				done[0] = true;
				int result = which == DialogInterface.BUTTON_POSITIVE ? anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE
						: which == DialogInterface.BUTTON_NEGATIVE ? anywheresoftware.b4a.keywords.constants.DialogResponse.NEGATIVE
								: anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;
				ba.raiseEvent(holder[0], "msgbox_result", result);
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(dialogContext(ba));
		b.setMessage(message).setTitle(title).setCancelable(cancelable);
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, click);
		if (icon != null && icon.getObject() != null)
			b.setIcon(new android.graphics.drawable.BitmapDrawable(dialogContext(ba).getResources(), icon.getObject()));
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (done[0])
					return;
				done[0] = true;
				ba.raiseEvent(holder[0], "msgbox_result", anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
			}
		});
		holder[0] = b.create();
		holder[0].show();
		return holder[0];
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		progressDialog = new ProgressDialog(dialogContext(ba));
		progressDialog.setMessage(text);
		// This stub makes the dialog impossible to cancel, unlike B4A, where pressing the Back key
		// also removes the dialog shown by ProgressDialogShow.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// ---------------------------------------------------------------- bitmaps

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject();
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bmp == null)
			throw new java.io.IOException("Error loading bitmap: " + fileName);
		CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
		w.setObject(bmp);
		return w;
	}

	/** Loads the bitmap scaled to fit width x height (keeping its proportions when asked). */
	public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
			boolean keepAspectRatio) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper w = LoadBitmap(dir, fileName);
		Bitmap bmp = w.getObject();
		int bw = bmp.getWidth(), bh = bmp.getHeight();
		if (width <= 0 || height <= 0 || bw <= 0 || bh <= 0)
			return w;
		int tw = width, th = height;
		if (keepAspectRatio) {
			double scale = Math.min((double) width / bw, (double) height / bh);
			tw = Math.max(1, (int) Math.round(bw * scale));
			th = Math.max(1, (int) Math.round(bh * scale));
		}
		if (tw != bw || th != bh)
			w.setObject(Bitmap.createScaledBitmap(bmp, tw, th, true));
		return w;
	}
}
