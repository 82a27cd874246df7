/*
 * Runs the B4A service lifecycle for a module whose subs do nothing. onCreate builds the shared
 * processBA once, makes sure the app's process globals have run and raises service_create, and
 * each start then raises service_start with the wrapped intent. The receiver class turns a
 * broadcast into a start of this service that carries the original intent. onStartCommand returns
 * START_NOT_STICKY, so the system does not restart the service after killing it.
 */
package com.MelvoBex.AdzScaleControl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Method;

// Service that wififunctions starts with the SSID to keep (_watchedssid); it holds that SSID.
public class watchdog extends Service {
	/**
	 * Puts the received intent under b4a_internal_intent so the started service can recover it.
	 */
	public static class watchdog_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (watchdog) OnReceive **");
			Intent in = new Intent(context, watchdog.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
	static watchdog mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return watchdog.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// processBA is created once per process; later onCreate calls reuse it and only make a new
		// ServiceHelper.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.MelvoBex.AdzScaleControl",
					"com.MelvoBex.AdzScaleControl.watchdog");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Found by name through reflection on the package's main class, so the globals are
				// set up even when this service starts before the activity.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
						.invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.MelvoBex.AdzScaleControl.watchdog", processBA,
					_service, Common.Density);
		}
		// When this returns false, service_create is raised instead inside the Runnable queued in
		// onStartCommand, just before the first service_start.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (watchdog) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The older onStart entry point is forwarded so both paths share the same start logic.
		onStartCommand(intent, 0, 0);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Returns true when StarterHelper runs the start itself; otherwise creation and start are
		// queued together until layout.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			@Override
			public void run() {
				watchdog.this.handleStart(intent);
			}
		})) {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				@Override
				public void run() {
					watchdog.processBA.setActivityPaused(false);
					BA.LogInfo("** Service (watchdog) Create **");
					watchdog.processBA.raiseEvent(null, "service_create");
					watchdog.this.handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent intent) {
		super.onTaskRemoved(intent);
	}

	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (watchdog) Start **");
		// Looks in htSubs to see whether service_start takes an argument; here it does, so it
		// receives an IntentWrapper.
		Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			if (startEvent.getParameterTypes().length > 0) {
				IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			} else {
				processBA.raiseEvent(null, "service_start");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (watchdog) Destroy **");
		// The event is raised before the service reference is cleared and the BA is marked paused.
		processBA.raiseEvent(null, "service_destroy");
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Static, so it lasts across service restarts within the process; _process_globals empties it.
	 */
	public static String _watchedssid = "";
	public static String  _process_globals() throws Exception{
_watchedssid = "";
return "";
	}
	public static String  _service_create() throws Exception{
return "";
	}
	public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
	}
	public static String  _service_destroy() throws Exception{
return "";
	}
}
