// Stand-in for the B4A runtime's BA (event dispatch, resumable subs, conversions), written from its callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public class BA {
	public static Context applicationContext;
	/** Package of the app's modules, from the 5-arg constructor (module names given as Strings are looked up in it). */
	public static String packageName;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	private static Throwable lastException;

	public Context context;
	public Activity activity;
	public Service service;
	/** The class instance whose subs handle the events; null for static modules and services. */
	public Object eventsTarget;
	public HashMap<String, Method> htSubs;
	public final String className;
	private boolean activityPaused;

	/**
	 * The second and third arguments are ignored here; in B4A they carry the activity layout and
	 * the process BA.
	 */
	public BA(Context context, Object unused1, Object unused2, String packageName, String className) {
		this.context = context;
		if (context instanceof Activity)
			this.activity = (Activity) context;
		if (context != null) {
			Context app = context.getApplicationContext();
			applicationContext = app != null ? app : context;
		}
		BA.packageName = packageName;
		this.className = className;
	}

	public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		if (parent != null) {
			this.context = parent.context;
			this.activity = parent.activity;
			this.service = parent.service;
		}
		if (this.context == null)
			this.context = applicationContext;
		else if (applicationContext == null)
			applicationContext = this.context.getApplicationContext() != null ? this.context.getApplicationContext() : this.context;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.className = className;
	}

	// ---------------------------------------------------------------- subs and events

	/** Indexes the subs ("_name" methods) of the module or class, keyed by the lower-case name without "_". */
	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getMethods()) {
			String name = m.getName();
			if (name.startsWith("_") && !m.isSynthetic())
				htSubs.put(name.substring(1).toLowerCase(), m);
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase());
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		// Always false here; B4A reports true when the app runs in debug shell mode.
		return false;
	}

	public static boolean fastSubCompare(String sub, String upperCaseName) {
		return sub != null && sub.equalsIgnoreCase(upperCaseName);
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void setActivityPaused(boolean paused) {
		activityPaused = paused;
	}

	/**
	 * Raises an event on the calling thread: a resumable sub waiting for it gets it, else the
	 * sub "_" + event of the events target runs. A missing sub is not an error.
	 */
	public Object raiseEvent(Object sender, String event, Object... params) {
		event = event.toLowerCase();
		if (params == null)
			params = new Object[0];
		Waiter w = takeWaiter(event, this, sender);
		if (w != null) {
			resumeSafely(w.rs, w.ba, params);
			return null;
		}
		if (event.equals("complete") && sender != null) {
			// nobody waits for this object yet: keep the value for the WaitFor that comes later
			synchronized (waiters) {
				pendingComplete.put(unwrap(sender), params);
			}
			return null;
		}
		Object previous = senderHolder.get();
		senderHolder.set(sender);
		try {
			Method m = htSubs == null ? null : htSubs.get(event);
			if (m == null) {
				if (eventsTarget instanceof SubDelegator) {
					Object r = ((SubDelegator) eventsTarget).callSub(event, sender, params);
					return r == SubDelegator.SubNotFound ? null : r;
				}
				return null;
			}
			return invokeSub(m, Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, params);
		} catch (Exception e) {
			throw toRuntime(e);
		} finally {
			senderHolder.set(previous);
		}
	}

	/**
	 * Both flags are ignored here, so a missing sub always gives null. In B4A, the first lets the
	 * event run while the activity is paused, and the second makes a missing sub an error.
	 */
	public Object raiseEvent2(Object sender, boolean unused1, String event, boolean unused2, Object... params) {
		return raiseEvent(sender, event, params);
	}

	/** Raises the event later, on the main looper (from other threads, or for anything that must happen after the caller returns). */
	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					raiseEvent(sender, event, params);
				} catch (RuntimeException e) {
					Log.e("B4A", "Error raising " + event, e);
					setLastException(e);
				}
			}
		});
	}

	/** Invokes a sub, fitting the arguments to its parameters (extra ones dropped, missing ones default). */
	public static Object invokeSub(Method m, Object target, Object[] args) throws Exception {
		Class<?>[] types = m.getParameterTypes();
		Object[] a = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			a[i] = coerce(i < args.length ? args[i] : null, types[i]);
		try {
			return m.invoke(target, a);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof Exception)
				throw (Exception) c;
			throw new RuntimeException(c);
		}
	}

	private static Object coerce(Object o, Class<?> t) {
		if (t.isPrimitive()) {
			if (t == boolean.class)
				return o instanceof Boolean ? o : (o == null ? Boolean.FALSE : Boolean.valueOf(ObjectToBoolean(o)));
			if (t == char.class)
				return o instanceof Character ? o : Character.valueOf(o == null || String.valueOf(o).isEmpty() ? '\0' : String.valueOf(o).charAt(0));
			double d = 0;
			if (o != null && !(o instanceof Boolean)) {
				try {
					d = ObjectToNumber(o);
				} catch (NumberFormatException e) {
					d = 0;
				}
			}
			if (t == int.class) return (int) d;
			if (t == long.class) return (long) d;
			if (t == double.class) return d;
			if (t == float.class) return (float) d;
			if (t == short.class) return (short) d;
			if (t == byte.class) return (byte) d;
			return o;
		}
		if (o == null || t.isInstance(o))
			return o;
		if (t == String.class)
			return ObjectToString(o);
		if (AbsObjectWrapper.class.isAssignableFrom(t)) {
			try {
				@SuppressWarnings("unchecked")
				AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) t.getDeclaredConstructor().newInstance();
				w.setObject(o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o);
				return w;
			} catch (Exception e) {
				return null;
			}
		}
		if (o instanceof AbsObjectWrapper && t.isInstance(((AbsObjectWrapper<?>) o).getObject()))
			return ((AbsObjectWrapper<?>) o).getObject();
		return null;
	}

	static RuntimeException toRuntime(Throwable e) {
		if (e instanceof InvocationTargetException && e.getCause() != null)
			e = e.getCause();
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}

	// ---------------------------------------------------------------- resumable subs

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public boolean completed;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	private static class Waiter {
		String event;
		BA ba;
		ResumableSub rs;
		Object filter;
	}

	private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();
	/** "complete" values raised before anybody waited for their object; weak, so unawaited ones go away. */
	private static final WeakHashMap<Object, Object[]> pendingComplete = new WeakHashMap<Object, Object[]>();

	static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
	}

	/** Parks rs until event is raised (by senderFilter, or on ba when the filter is null). Never resumes synchronously. */
	public static void registerWaitFor(String event, final BA ba, final ResumableSub rs, Object senderFilter) {
		event = event.toLowerCase();
		Object filter = unwrap(senderFilter);
		synchronized (waiters) {
			removeWaiters(rs);
			if (filter != null && event.equals("complete") && pendingComplete.containsKey(filter)) {
				final Object[] params = pendingComplete.remove(filter);
				handler.post(new Runnable() {
					@Override
					public void run() {
						resumeSafely(rs, ba, params);
					}
				});
				return;
			}
			Waiter w = new Waiter();
			w.event = event;
			w.ba = ba;
			w.rs = rs;
			w.filter = filter;
			waiters.add(w);
		}
	}

	public static void removeWaiters(ResumableSub rs) {
		synchronized (waiters) {
			for (int i = waiters.size() - 1; i >= 0; i--)
				if (waiters.get(i).rs == rs)
					waiters.remove(i);
		}
	}

	private static Waiter takeWaiter(String event, BA ba, Object sender) {
		Object s = unwrap(sender);
		synchronized (waiters) {
			for (int i = 0; i < waiters.size(); i++) {
				Waiter w = waiters.get(i);
				if (!w.event.equals(event))
					continue;
				if (w.filter != null ? w.filter == s || w.filter == sender : w.ba == ba) {
					waiters.remove(i);
					return w;
				}
			}
		}
		return null;
	}

	/** Delivers "complete" for a resumable sub that returned: to its waiter, or kept until one appears. */
	public static void completeLater(final ResumableSub rs, final Object[] params) {
		rs.completed = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Waiter w = takeWaiter("complete", null, rs);
				if (w != null)
					resumeSafely(w.rs, w.ba, params);
				else
					synchronized (waiters) {
						pendingComplete.put(rs, params);
					}
			}
		});
	}

	public static void resumeSafely(ResumableSub rs, BA ba, Object[] params) {
		try {
			rs.resume(ba, params);
		} catch (Throwable e) {
			Log.e("B4A", "Error in resumable sub " + rs.getClass().getName(), e);
			lastException = e;
		}
	}

	// ---------------------------------------------------------------- interfaces

	public interface SubDelegator {
		public static final Object SubNotFound = new Object();

		public Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		public Object Get(int index);

		public int getSize();
	}

	// ---------------------------------------------------------------- errors and logs

	public void setLastException(Throwable e) {
		lastException = e;
	}

	public static Throwable getLastException() {
		return lastException;
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", String.valueOf(msg));
	}

	// ---------------------------------------------------------------- conversions

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		String s = Double.toString(value);
		if (s.contains("E"))
			s = new java.math.BigDecimal(value).stripTrailingZeros().toPlainString();
		return s;
	}

	public static String NumberToString(float value) {
		if (value == Math.rint(value) && !Float.isInfinite(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return Float.toString(value);
	}

	public static String NumberToString(int value) {
		return Integer.toString(value);
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	public static String NumberToString(Number value) {
		if (value instanceof Double || value instanceof Float)
			return NumberToString(value.doubleValue());
		return Long.toString(value.longValue());
	}

	public static String ObjectToString(Object o) {
		if (o == null)
			return null;
		if (o instanceof String)
			return (String) o;
		if (o instanceof Number)
			return NumberToString((Number) o);
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return o == null ? "null" : ObjectToString(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Boolean)
			throw new NumberFormatException("Boolean is not a number: " + o);
		if (o == null)
			throw new NumberFormatException("null is not a number");
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return "true".equalsIgnoreCase(String.valueOf(o));
	}

	/** Index of the first case equal to the value (numbers by value), -1 if none. */
	public static int switchObjectToInt(Object value, Object... cases) {
		for (int i = 0; i < cases.length; i++) {
			Object c = cases[i];
			if (value instanceof Number && c instanceof Number) {
				if (((Number) value).doubleValue() == ((Number) c).doubleValue())
					return i;
			} else if (value == null ? c == null : value.equals(c)) {
				return i;
			}
		}
		return -1;
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	/** Readable dump of a user type's public fields. */
	public static String TypeToString(Object o, boolean unused) {
		StringBuilder sb = new StringBuilder("[");
		boolean first = true;
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (!first)
				sb.append(", ");
			first = false;
			Object v;
			try {
				v = f.get(o);
			} catch (IllegalAccessException e) {
				v = "?";
			}
			sb.append(f.getName()).append('=').append(v instanceof Number ? ObjectToString(v) : String.valueOf(v));
		}
		return sb.append(']').toString();
	}
}
