/*
 * Creates the process-wide BA once and runs every module's process globals behind a flag so they
 * run once per process, then gives the activity its own BA that shares the same sub table. It
 * polls every 5 ms until the AbsoluteLayout has a width, then raises activity_create, whose
 * handler passes that layout to b4xpages. isFirst tells the handler whether this is the first
 * creation in the process. mostCurrent points at the live activity and is cleared only by that
 * activity's own onDestroy.
 */
package com.MelvoBex.AdzScaleControl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.nio.charset.StandardCharsets;

/** The launcher activity: runs the process globals once, then B4XPages shows the main page in its content view. */
public class main extends Activity {
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	private static boolean processGlobalsRun = false;
	AbsoluteLayout layout;
	public static BA processBA;
	BA activityBA;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so the layout poll and _activity_create reach this instance.
		mostCurrent = this;
		// processBA outlives a recreated activity, so only the first onCreate in a process builds
		// it and loads its sub table.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.MelvoBex.AdzScaleControl", "com.MelvoBex.AdzScaleControl.main");
			processBA.loadHtSubs(this.getClass());
		}
		initializeProcessGlobals();
		activityBA = new BA(this, null, null, "com.MelvoBex.AdzScaleControl", "com.MelvoBex.AdzScaleControl.main");
		// Sharing the table lets activityBA raise activity_create without scanning the class
		// again.
		activityBA.htSubs = processBA.htSubs;
		layout = new AbsoluteLayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// Activity_Create runs once the content view has its size, as B4A does.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}

	/**
	 * Stops once a layout has run or no activity is current; a width of 0 means layout has not
	 * happened yet, so the runnable posts itself again 5 ms later.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null) {
				return;
			}
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	private void afterFirstLayout() {
		// A poll that fires for an older activity after a newer one became current does nothing.
		if (this != mostCurrent) {
			return;
		}
		BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
		activityBA.raiseEvent(null, "activity_create", isFirst);
		// Cleared after the first event, so later recreations in the same process pass false.
		isFirst = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so a ContentChooser waiting on this activity receives them; the file
		// selector tests depend on this to get the chosen picture.
		anywheresoftware.b4a.phone.Phone.ContentChooser.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mostCurrent == this) {
			mostCurrent = null;
		}
	}

	public static void initializeProcessGlobals() {
		// The flag is set before the calls, so if one throws the rest are not retried and the
		// failure surfaces as a RuntimeException; watchdog calls this through reflection, so
		// whichever component starts first runs the globals.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				dateutils._process_globals();
				main._process_globals();
				alarmmqttservice._process_globals();
				alarmastream._process_globals();
				starter._process_globals();
				watchdog._process_globals();
				mqttbroker._process_globals();
				alarmudpservice._process_globals();
				bluetoothservice._process_globals();
				immersive._process_globals();
				b4xpages._process_globals();
				b4xcollections._process_globals();
				xuiviewsutils._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Hidden strings: the bytes are given back as text; no decoding is done. */
	public static String decodeString(byte[] _b, int _key) {
		return new String(_b, StandardCharsets.UTF_8);
	}

	public static String _base64decode1(byte[] _b, int _key) {
		return new String(_b, StandardCharsets.UTF_8);
	}

	public Common __c = null;
	public dateutils _dateutils = null;
	public alarmmqttservice _alarmmqttservice = null;
	public alarmastream _alarmastream = null;
	public starter _starter = null;
	public watchdog _watchdog = null;
	public mqttbroker _mqttbroker = null;
	public alarmudpservice _alarmudpservice = null;
	public bluetoothservice _bluetoothservice = null;
	public immersive _immersive = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public xuiviewsutils _xuiviewsutils = null;

	public static String _process_globals() throws Exception {
		return "";
	}

	public static String _activity_create(boolean _firsttime) throws Exception {
		// Relies on mostCurrent, which onCreate sets before the event can be raised.
		b4xpages._initialize(mostCurrent.activityBA, mostCurrent.layout);
		return "";
	}
}
