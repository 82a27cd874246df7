/*
 * Runs an Android service that keeps contact with remote alarm displays over UDP broadcast and
 * tracks each one in an encrypted, persisted map keyed by sensor id. Three chained timers drive
 * the cycle: the update tick broadcasts a numbered poll listing every known id and arms the resend
 * timer, whose tick asks lagging sensors to resend and then arms the check timer, which raises
 * alarms for sensors that stayed silent. Every outgoing packet is a 35-byte random pad followed by
 * the message XORed with that pad, and incoming packets are split the same way before their
 * comma-separated fields are dispatched by message type. File blocks are sent one at a time, each
 * waiting on responseState, which the packet handler sets from the display's reply. All state is
 * static, so every method works on one shared set of globals created in _process_globals.
 */
package com.MelvoBex.AdzScaleControl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;

public class alarmudpservice extends Service {
	/**
	 * Instance of the service currently running; set in onCreate and cleared in onDestroy, so
	 * calls that go through mostCurrent._pages need the service to be alive.
	 */
	static alarmudpservice mostCurrent;
	/**
	 * Runtime context shared by every static method here; created only once per process, on the
	 * first onCreate.
	 */
	public static BA processBA;

	public static boolean udpStarted = false;
	public static SocketWrapper.UDPSocket udpSocket = null;
	public static SocketWrapper.ServerSocketWrapper serverSocket = null;

	public static String localIp = "";
	public static String localWifiIp = "";
	public static String broadcastAddress = "";
	public static int sendPort = 0;
	public static int listenPort = 0;

	public static asyncclass asyncHelper = null;
	public static ByteConverter byteConverter = null;

	/**
	 * Reply code for the file block in flight: SendFileBlock sets -3 while waiting, the packet
	 * handler sets -1 for a resend request and 0 once the block or the whole file is confirmed.
	 */
	public static double pendingSeconds = 0.0;
	public static int responseState = 0;
	public static boolean _is_file_started = false;
	public static boolean _files_are_cleared = false;
	public static boolean fileComplete = false;
	public static int maxResponseWait = 0;

	/**
	 * sendPaused and receivePaused both gate the three timer ticks; while either is true a tick
	 * does nothing and does not re-arm the next timer.
	 */
	public static boolean sendPaused = false;
	public static boolean hasRemote = false;
	public static boolean hasLocal = false;
	public static String lastSentText = "";
	public static Object lock = null;
	public static String lastReceived = "";

	public static String sensorTopic = "";
	public static String commandTopic = "";

	/**
	 * Length in bytes of the random pad that starts every packet, sent or received.
	 */
	public static int patternLength = 0;
	public static int alarmTimeoutMs = 0;
	public static int oldVersionTimeoutMs = 0;
	public static String resetText = "";

	public static int stateOne = 0;
	public static int stateTwo = 0;
	public static int stateThree = 0;

	public static int alarmLevel = 0;
	public static String sensorPrefix = "";
	public static String resendCode = "";
	public static String spareCode = "";
	public static String alarmValueText = "";
	public static String sensorLevelPrefix = "";
	public static String spareText = "";
	public static String removeCode = "";
	public static String clearCode = "";

	/**
	 * Field positions in a received comma-separated message; value, version, signal and IP all
	 * share position 3, and the sensor id sits at position 4.
	 */
	public static int messageTypeIndex = 0;
	public static int countIndex = 0;
	public static int alarmIndex = 0;
	public static int valueIndex = 0;
	public static int versionIndex = 0;
	public static int signalIndex = 0;
	public static int ipIndex = 0;
	public static int extraIndex = 0;
	public static int sensorIdIndex = 0;

	public static String[] splitParts = null;

	public static Timer updateTimer = null;
	public static int updateInterval = 0;
	public static Timer resendTimer = null;
	public static int resendInterval = 0;
	public static int resendCounter = 0;
	public static Timer checkTimer = null;
	public static int checkInterval = 0;
	public static int blockNumber = 0;
	public static int blockSize = 0;
	public static boolean receivePaused = false;
	public static boolean _fileselectinprogress = false;
	public static boolean visible = false;

	public static long startTime = 0L;
	public static long elapsedTime = 0L;

	public static Map alarmMap = null;
	public static Map messageMap = null;
	public static List alarmList = null;

	/**
	 * Poll sequence number, 0 to 999999, sent in every message and echoed back by sensors as their
	 * CurrentCount.
	 */
	public static long messageCounter = 0L;

	/**
	 * Per-sensor record stored in alarmMap under the sensor id and saved encrypted by
	 * _setalarmmap.
	 */
	public static class _alarminfo {
		public boolean IsInitialized;
		public long Time;
		public String Name;
		public int CurrentCount;
		public int Previouscount;
		public int ReSendCount;
		public int LostCounter;
		public int Lost2Counter;
		public int TotalLostCounter;
		public int Alarm;
		public int AlarmCounter;
		public String SignalStrength;
		public String Version;
		public String CommandFileName;
		public String IP;
		public int SpeedChannel;
		public String DisplayType;

		/**
		 * Resets every field to zero or empty and marks the record initialized.
		 */
		public void Initialize() {
			IsInitialized = true;
			Time = 0L;
			Name = "";
			CurrentCount = 0;
			Previouscount = 0;
			ReSendCount = 0;
			LostCounter = 0;
			Lost2Counter = 0;
			TotalLostCounter = 0;
			Alarm = 0;
			AlarmCounter = 0;
			SignalStrength = "";
			Version = "";
			CommandFileName = "";
			IP = "";
			SpeedChannel = 0;
			DisplayType = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Class handed to Common.StopService when the service stops itself.
	 */
	public static Class<?> getObject() {
		return alarmudpservice.class;
	}

	private ServiceHelper _service;

	/**
	 * Builds the process-wide runtime on first creation only, loading process globals from the
	 * main module by reflection, then raises service_create when the starter helper lets creation
	 * go ahead now.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.MelvoBex.AdzScaleControl", "com.MelvoBex.AdzScaleControl.alarmudpservice");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Any failure loading process globals is rethrown as unchecked, so the service
				// fails to start rather than running with unset globals.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;

		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.MelvoBex.AdzScaleControl.alarmudpservice", processBA, _service, Common.Density);
		}
		// When this returns false the create event is not raised here; onStartCommand then queues
		// it together with the start handling.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (alarmudpservice) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}

	/**
	 * Runs handleStart directly when the starter helper allows it; otherwise queues a runnable
	 * that first raises service_create and then handles the start, so creation still comes before
	 * start.
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}
		}))
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (alarmudpservice) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: the system will not recreate the service by itself after killing it.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Passes the start intent to service_start only when that sub takes a parameter; with no
	 * parameter the event is raised bare.
	 */
	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (alarmudpservice) Start **");
		Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			if (startEvent.getParameterTypes().length > 0) {
				IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			}
			else
				processBA.raiseEvent(null, "service_start");
		}
	}

	/**
	 * Raises service_destroy before clearing mostCurrent, so the destroy handler can still reach
	 * the running service.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (alarmudpservice) Destroy **");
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

	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public alarmmqttservice _alarmmqttservice = null;
	public alarmastream _alarmastream = null;
	public starter _starter = null;
	public watchdog _watchdog = null;
	public mqttbroker _mqttbroker = null;
	public bluetoothservice _bluetoothservice = null;
	public immersive _immersive = null;
	public b4xpages _pages = null;
	public b4xcollections _collections = null;
	public xuiviewsutils _viewutils = null;

	/**
	 * Forwards the text to the main page's AddToELog sub; always returns an empty string.
	 */
	public static String _addtoerrorlog(String _errortext) throws Exception {
		Common.CallSubNew2(processBA, mostCurrent._pages._mainpage(processBA), "AddToELog", _errortext);
		return "";
	}

	/**
	 * Alarm pass armed by _resendtimer_tick; it disables itself so it runs once per poll cycle and
	 * is armed again only after the next resend pass.
	 */
	public static String _checktimer_tick() throws Exception {
		if (!sendPaused && !receivePaused) {
			checkTimer.setEnabled(false);
			try {
				// elapsedTime is measured from startTime, which _service_create sets.
				elapsedTime = DateTime.getNow() - startTime;
				_alarminfo a = new _alarminfo();
				BA.IterableList keys = alarmMap.Keys();
				int keyCount = keys.getSize();
				for (int index = 0; index < keyCount; index++) {
					String s = BA.ObjectToString(keys.Get(index));
					a = (_alarminfo) alarmMap.Get(s);
					// 31000 ms is the default silence limit; a non-empty Version replaces it with
					// one of the configured timeouts.
					int maxTime = 31000;
					if (a.Version != null && !a.Version.equals("")) {
						maxTime = a.Version.startsWith("") ? oldVersionTimeoutMs : alarmTimeoutMs;
					}
					// A sensor whose Time has not been refreshed within maxTime is put into
					// alarmLevel.
					if (DateTime.getNow() - a.Time > maxTime) {
						a.Alarm = alarmLevel;
					}
					// Lag between the current poll number and the last number the sensor echoed. A
					// lag of 0, 1 or 2 only refreshes Time; e.g. messageCounter 57 with
					// CurrentCount 55 gives lag 2 and counts as in contact.
					switch (BA.switchObjectToInt(messageCounter - a.CurrentCount, 0, 1, 2)) {
						case 0: {
							a.Time = DateTime.getNow();
							break;
						}
						case 1: {
							a.Time = DateTime.getNow();
							break;
						}
						case 2: {
							a.Time = DateTime.getNow();
							break;
						}
						// Any larger or negative lag, e.g. counter 57 and CurrentCount 50 (lag 7),
						// is treated as lost contact.
						default: {
							String sd = DateTime.getDateFormat();
							// The shared date format is swapped only for this log line and
							// restored afterwards, so other code keeps its format.
							DateTime.setDateFormat("dd/MM/yyyy HH:mm:ss");
							Common.LogImpl("", DateTime.Date(DateTime.getNow()) + ", >>> alarm????????????????????", Colors.Red);
							DateTime.setDateFormat(sd);
							// Right after the counter wraps from 999999 to 0 every lag turns
							// negative; this branch only resynchronizes the counts and Time
							// without raising an alarm.
							if (messageCounter == 0L) {
								a.Previouscount = a.CurrentCount;
								a.CurrentCount = (int) messageCounter;
								a.Time = DateTime.getNow();
							} else {
								a.AlarmCounter++;
								a.Previouscount = a.CurrentCount;
								a.CurrentCount = (int) messageCounter;
								a.Time = DateTime.getNow();
								a.Alarm = alarmLevel;
							}
							alarmMap.Put(s, a);
							break;
						}
					}
				}
				// Asks the main page to recolour its alarm buttons after all entries are updated.
				Common.CallSubNew(processBA, mostCurrent._pages._mainpage(processBA), "SetAlarmButtonColours");
			} catch (Exception e) {
				processBA.setLastException(e);
				Common.LogImpl("", "Alarm Check: " + BA.ObjectToString(Common.LastException(processBA)), 0);
			}
		}
		return "";
	}

	/**
	 * Sends Clear_Files as "Clear_Files,<counter>,,,<mac>,", which puts the MAC at field 4, where
	 * receivers read the sensor id.
	 */
	public static String _clear_files(String _macaddress) throws Exception {
		_send(Common.NumberFormat2(messageCounter, 1, 0, 0, false) + ",,," + _macaddress, "Clear_Files");
		return "";
	}

	/**
	 * Sends Send_IP in the same layout as _clear_files, asking the display at that MAC to report
	 * its address.
	 */
	public static String _get_ip(String _macaddress) throws Exception {
		_send(Common.NumberFormat2(messageCounter, 1, 0, 0, false) + ",,," + _macaddress, "Send_IP");
		return "";
	}

	/**
	 * Reads the stored AlarmTime string first and uses it to decrypt the Alarms entry, so it only
	 * works with values written together by _setalarmmap.
	 */
	public static boolean _loadalarmmap() throws Exception {
		boolean loaded;
		try {
			String _t = BA.ObjectToString(mostCurrent._pages._mainpage(processBA).keyValueStore._get("AlarmTime"));
			if (Common.Not(alarmMap.IsInitialized())) {
				alarmMap.Initialize();
			}
			// Replaces alarmMap with the decrypted stored map; if nothing was stored the wrapper
			// is not initialized and the next check starts an empty map.
			alarmMap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
					(Map.MyMap) mostCurrent._pages._mainpage(processBA).keyValueStore._getencrypted("Alarms", _t));
			if (Common.Not(alarmMap.IsInitialized())) {
				alarmMap.Initialize();
			}
			loaded = true;
		} catch (Exception e) {
			processBA.setLastException(e);
			_addtoerrorlog("" + Common.LastException(processBA).getMessage());
			Common.LogImpl("", "" + Common.LastException(processBA).getMessage(), 0);
			loaded = false;
		}
		return loaded;
	}

	/**
	 * Joins all sensor ids with ">", e.g. ids id1 and id2 give "id1>id2"; an empty map gives "",
	 * which the update tick uses to skip sending.
	 */
	public static String _alarmkeys() throws Exception {
		String _ml = "";
		String _sep = "";
		BA.IterableList keys = alarmMap.Keys();
		int keyCount = keys.getSize();
		for (int index = 0; index < keyCount; index++) {
			_ml = _ml + _sep + BA.ObjectToString(keys.Get(index));
			_sep = ">";
		}
		return _ml;
	}

	/**
	 * Sets every shared global to its starting value; runs once per process through the runtime's
	 * global initialization, before any service event.
	 */
	public static String _process_globals() throws Exception {
		udpStarted = false;
		udpSocket = new SocketWrapper.UDPSocket();
		serverSocket = new SocketWrapper.ServerSocketWrapper();
		localIp = "";
		localWifiIp = "";
		broadcastAddress = main.decodeString(new byte[]{}, 540810);
		// Packets go out to port 21219 and the socket listens on 21218.
		sendPort = 21219;
		listenPort = 21218;
		asyncHelper = new asyncclass();
		byteConverter = new ByteConverter();
		pendingSeconds = 0.0;
		responseState = 0;
		_is_file_started = false;
		_files_are_cleared = false;
		fileComplete = false;
		// Maximum reply wait in milliseconds.
		maxResponseWait = 2000;
		sendPaused = false;
		hasRemote = false;
		hasLocal = false;
		lastSentText = "";
		lock = new Object();
		lastReceived = "";
		sensorTopic = "";
		commandTopic = "";
		// Pad length; sender and receiver must agree on it, since the receiver strips this many
		// bytes before decoding.
		patternLength = 35;
		// Silence limits for sensors, in milliseconds, picked by _checktimer_tick.
		alarmTimeoutMs = 41000;
		oldVersionTimeoutMs = 31000;
		resetText = main.decodeString(new byte[]{}, 871760);
		stateOne = 1;
		stateTwo = 2;
		stateThree = 3;
		// Value written into _alarminfo.Alarm when a sensor times out or loses contact.
		alarmLevel = 11;
		sensorPrefix = main.decodeString(new byte[]{}, 248712);
		resendCode = main.decodeString(new byte[]{}, 268038);
		spareCode = main.decodeString(new byte[]{}, 253920);
		alarmValueText = main.decodeString(new byte[]{}, 103927);
		sensorLevelPrefix = main.decodeString(new byte[]{}, 196850);
		spareText = main.decodeString(new byte[]{}, 265059);
		removeCode = main.decodeString(new byte[]{}, 944159);
		clearCode = main.decodeString(new byte[]{}, 857733);
		messageTypeIndex = 0;
		countIndex = 1;
		alarmIndex = 2;
		valueIndex = 3;
		versionIndex = 3;
		signalIndex = 3;
		ipIndex = 3;
		extraIndex = 4;
		sensorIdIndex = 4;
		splitParts = new String[0];
		Arrays.fill(splitParts, "");
		updateTimer = new Timer();
		// Poll every 10 s; resend and check passes follow 3 s apart once armed.
		updateInterval = 10000;
		resendTimer = new Timer();
		resendInterval = 3000;
		resendCounter = 0;
		checkTimer = new Timer();
		checkInterval = 3000;
		blockNumber = 0;
		blockSize = 1024;
		receivePaused = false;
		startTime = 0L;
		elapsedTime = 0L;
		alarmMap = new Map();
		messageMap = new Map();
		alarmList = new List();
		// Counter starts at 0, so the first update tick sends poll number 1.
		messageCounter = 0L;
		return "";
	}

	/**
	 * Sends a removal request laid out like _clear_files but with removeCode in field 2; an empty
	 * MAC sends nothing.
	 */
	public static String _removesend(String _macaddress) throws Exception {
		if (!_macaddress.equals("")) {
			_send(Common.NumberFormat2(messageCounter, 1, 0, 0, false) + "," + removeCode + ",," + _macaddress, "Sensor_Remove");
			Common.LogImpl("", "Remove requested: " + _macaddress, Colors.Red);
		}
		return "";
	}

	/**
	 * Armed by each update tick; collects every sensor more than one poll behind and asks it to
	 * resend, then arms the check pass.
	 */
	public static String _resendtimer_tick() throws Exception {
		if (!sendPaused && !receivePaused) {
			resendTimer.setEnabled(false);
			_alarminfo _a = new _alarminfo();
			String _ml = "";
			String _sep = "";
			BA.IterableList keys = alarmMap.Keys();
			int keyCount = keys.getSize();
			for (int index = 0; index < keyCount; index++) {
				String _s = BA.ObjectToString(keys.Get(index));
				_a = (_alarminfo) alarmMap.Get(_s);
				// Skipped while the counter is 0 after a wrap. E.g. counter 57 and CurrentCount 55
				// gives lag 2, so the id is listed and its ReSendCount goes up.
				if (messageCounter != 0L && messageCounter - _a.CurrentCount > 1L) {
					_ml = _ml + _sep + _s;
					_a.ReSendCount++;
					resendCounter++;
					_sep = ">";
				}
			}
			if (!_ml.equals("")) {
				double nowSeconds = DateTime.getNow() / 1000.0;
				// Local seconds since midnight: UTC seconds plus the zone offset in hours times
				// 3600, modulo 86400, floored; 14:30:05 local gives 52205.
				String _ut = BA.NumberToString(Common.Floor((nowSeconds + DateTime.getTimeZoneOffset() * 3600.0) % 86400));
				// Request body is "<counter>,<resendCode>,<seconds>,<ids joined by >>", sent as
				// type Sensor_Resend.
				_send(Common.NumberFormat2(messageCounter, 1, 0, 0, false) + "," + resendCode + "," + _ut + "," + _ml, "Sensor_Resend");
				String sd = DateTime.getDateFormat();
				DateTime.setDateFormat("dd/MM/yyyy HH:mm:ss");
				Common.LogImpl("", DateTime.Date(DateTime.getNow()) + ", Resend requested: " + _ml, Colors.Red);
				DateTime.setDateFormat(sd);
			}
			// The check timer is armed even when no resend was needed.
			checkTimer.setEnabled(true);
		}
		return "";
	}

	/**
	 * Starts the send coroutine at once and returns its wrapper; it finishes with true when a
	 * packet was handed to the socket and false on no Wi-Fi or on error.
	 */
	public static Common.ResumableSubWrapper _send(String _message, String _messagetype) throws Exception {
		ResumableSub_Send rsub = new ResumableSub_Send(null, _message, _messagetype);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * State machine for _send: cases 15, 10 and 16 form the loop that fills the pad, case 11
	 * encrypts and sends, and case 13 is the error handler that catchState points to.
	 */
	public static class ResumableSub_Send extends BA.ResumableSub {
		public ResumableSub_Send(alarmudpservice parent, String _message, String _messagetype) {
			this.parent = parent;
			this._message = _message;
			this._messagetype = _messagetype;
		}
		int limit10;
		int step10;
		byte[] _sendpat = null;
		int _i = 0;
		byte[] _encryptedbytes = null;
		b4xbytesbuilder _bb = null;
		alarmudpservice parent;
		String _message;
		String _messagetype;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this, null);
							return;

						case 0:
							this.state = 1;
							// Refreshes the main page's Wi-Fi state before deciding whether to
							// send.
							mostCurrent._pages._mainpage(processBA)._wifistate = mostCurrent._pages._mainpage(processBA)._getwifistate();
							break;

						case 1:
							this.state = 4;
							// Any state other than 2 is treated as no Wi-Fi: a toast is shown and
							// the sub returns false without sending.
							if (mostCurrent._pages._mainpage(processBA)._wifistate != 2) {
								this.state = 3;
							}
							break;

						case 3:
							this.state = 4;
							Common.ToastMessageShow(BA.ObjectToCharSequence("Please check the wifi connection, Wifi Not Connected?"), false);
							Common.ReturnFromResumableSub(this, false);
							return;

						case 4:
							this.state = 5;
							// Final text is "<type>,<message>,", e.g.
							// "Sensor,57,<prefix>,52205,id1>id2,", so the type lands at field 0
							// and the counter at field 1.
							_message = _messagetype + "," + _message + ",";
							break;

						case 5:
							this.state = 14;
							// From here any exception jumps to case 13, which logs it and returns
							// false.
							this.catchState = 13;
							this.state = 7;
							break;

						case 7:
							this.state = 8;
							this.catchState = 13;
							_sendpat = new byte[patternLength];
							// Seeds the random generator with the current time in milliseconds
							// before building the pad.
							Common.RndSeed(DateTime.getNow());
							break;

						case 8:
							this.state = 11;
							step10 = 1;
							limit10 = patternLength - 1;
							_i = 0;
							this.state = 15;
							break;

						case 10:
							this.state = 16;
							// Each pad byte is a random value from 65 up to 124, since Rnd
							// excludes its upper bound.
							_sendpat[_i] = (byte) Common.Rnd(65, 125);
							break;

						case 11:
							this.state = 14;
							// The UTF-8 message is XORed with the pad repeated as needed; the
							// packet is the plain pad followed by the encrypted bytes, so the
							// receiver can recover the pad and decode.
							_encryptedbytes = _xorbytes(_message.getBytes("UTF8"), _sendpat);
							_bb = new b4xbytesbuilder();
							_bb._initialize(processBA);
							_bb._append(_sendpat);
							_bb._append(_encryptedbytes);
							_sendpacket(_bb._tobytes());
							Common.ReturnFromResumableSub(this, true);
							return;

						case 13:
							this.state = 14;
							this.catchState = 0;
							Common.LogImpl("", "UDP Send: " + BA.ObjectToString(Common.LastException(processBA)), 0);
							break;

						case 14:
							this.state = -1;
							this.catchState = 0;
							Common.ReturnFromResumableSub(this, false);
							return;

						case 15:
							this.state = 11;
							if ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)) this.state = 10;
							break;

						case 16:
							this.state = 15;
							_i = _i + 0 + step10;
							break;

						default:
							break;
					}
				} catch (Exception e) {
					if (catchState == 0)
						throw e;
					this.state = catchState;
					processBA.setLastException(e);
				}
			}
		}
	}

	/**
	 * Starts the block sender at once and returns its wrapper; the sub finishes with true,
	 * including after a logged error.
	 */
	public static Common.ResumableSubWrapper _sendfileblock(byte[] _temparray, String _mac) throws Exception {
		ResumableSub_SendFileBlock rsub = new ResumableSub_SendFileBlock(null, _temparray, _mac);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * State machine that sends one file block and repeats the same packet until the display
	 * confirms it with a reply of 0; cases 21, 6 and 22 fill the pad and 19 is the error handler.
	 */
	public static class ResumableSub_SendFileBlock extends BA.ResumableSub {
		public ResumableSub_SendFileBlock(alarmudpservice parent, byte[] _bytes, String _mac) {
			this.parent = parent;
			this._bytes = _bytes;
			this._mac = _mac;
		}
		int limit5;
		int step5;
		byte[] _sendpat = null;
		int _i = 0;
		String _blockcounterstring = "";
		String _blocklengthstring = "";
		b4xbytesbuilder _bb = null;
		byte[] _encryptedbytes = null;
		int _uresponse = 0;
		alarmudpservice parent;
		byte[] _bytes;
		String _mac;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this, null);
							return;

						case 0:
							this.state = 1;
							Common.LogImpl("", "SendFileBlock " + BA.NumberToString(blockNumber) + " : " + BA.NumberToString(_bytes.length), Colors.Blue);
							break;

						case 1:
							this.state = 20;
							this.catchState = 19;
							this.state = 3;
							break;

						case 3:
							this.state = 4;
							this.catchState = 19;
							_sendpat = new byte[patternLength];
							Common.RndSeed(DateTime.getNow());
							break;

						case 4:
							this.state = 7;
							step5 = 1;
							limit5 = patternLength - 1;
							_i = 0;
							this.state = 21;
							break;

						case 6:
							this.state = 22;
							_sendpat[_i] = (byte) Common.Rnd(65, 125);
							break;

						case 7:
							this.state = 8;
							// blockNumber is read but not advanced here, so the caller must set it
							// before each block.
							_blockcounterstring = BA.NumberToString(blockNumber);
							_blocklengthstring = BA.NumberToString(_bytes.length);
							// Header fields are comma (44) separated ahead of the raw block data
							_bb = new b4xbytesbuilder();
							_bb._initialize(processBA);
							_bb._append("File_Block".getBytes("UTF8"));
							_bb._append(new byte[]{44});
							_bb._append(Common.NumberFormat2(messageCounter, 1, 0, 0, false).getBytes("UTF8"));
							_bb._append(new byte[]{44});
							_bb._append(_blockcounterstring.getBytes("UTF8"));
							_bb._append(new byte[]{44});
							_bb._append(_blocklengthstring.getBytes("UTF8"));
							_bb._append(new byte[]{44});
							_bb._append(_mac.getBytes("UTF8"));
							_bb._append(new byte[]{44});
							_bb._append(_bytes);
							// Unlike _send, the header
							// "File_Block,<counter>,<block>,<length>,<mac>," and the raw block are
							// encrypted together, e.g. a 1024-byte block to block 3 has header
							// fields "3" and "1024".
							_encryptedbytes = _xorbytes(_bb._tobytes(), _sendpat);
							break;

						case 8:
							this.state = 17;
							this.state = 10;
							break;

						// Resend loop start: each pass sends the same pad and encrypted bytes, so
						// a repeated block is identical.
						case 10:
							this.state = 11;
							Common.LogImpl("", "SendingFileBlock: " + BA.NumberToString(blockNumber), Colors.Blue);
							// Marks the reply as pending before sending, so a reply code left over
							// from an earlier block cannot end the wait at once.
							responseState = -3;
							_bb._clear();
							_bb._append(_sendpat);
							_bb._append(_encryptedbytes);
							_sendpacket(_bb._tobytes());
							// Waits up to about two seconds (period 20) for a reply code, then
							// resumes in case 23 with the value.
							Common.WaitFor("complete", processBA, this, _waitforudpresponse(20));
							this.state = 23;
							return;

						case 11:
							this.state = 16;
							// Only a reply of 0 (block or file confirmed) ends the loop; -1 from a
							// resend request or from the timeout sends the block again.
							if (_uresponse == 0) {
								this.state = 13;
							}
							break;

						case 13:
							this.state = 16;
							this.state = 17;
							break;

						case 16:
							this.state = 8;
							Common.LogImpl("", "Resending block: " + BA.NumberToString(blockNumber), 0);
							break;

						case 17:
							this.state = 20;
							break;

						case 19:
							this.state = 20;
							this.catchState = 0;
							Common.LogImpl("", "UDP Send: " + BA.ObjectToString(Common.LastException(processBA)), 0);
							break;

						case 20:
							this.state = -1;
							this.catchState = 0;
							Common.ReturnFromResumableSub(this, true);
							return;

						case 21:
							this.state = 7;
							if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 6;
							break;

						case 22:
							this.state = 21;
							_i = _i + 0 + step5;
							break;

						case 23:
							this.state = 11;
							// Result from _waitforudpresponse, either a response code or -1 on
							// timeout.
							_uresponse = (Integer) result[0];
							break;

						default:
							break;
					}
				} catch (Exception e) {
					if (catchState == 0)
						throw e;
					this.state = catchState;
					processBA.setLastException(e);
				}
			}
		}
	}

	public static void _complete(int _responsestate) throws Exception {
	}

	/**
	 * Sends one datagram to the broadcast address on sendPort; an empty address is looked up from
	 * the socket first and then kept.
	 */
	public static String _sendpacket(byte[] _data) throws Exception {
		SocketWrapper.UDPSocket.UDPPacket _pkt = new SocketWrapper.UDPSocket.UDPPacket();
		if (broadcastAddress.equals("")) {
			broadcastAddress = udpSocket.GetBroadcastAddress();
		}
		_pkt.Initialize(_data, broadcastAddress, sendPort);
		udpSocket.Send(_pkt);
		return "";
	}

	/**
	 * Opens the UDP socket, learns the local addresses, restores the saved sensor map with its
	 * live counters reset, and starts the poll cycle.
	 */
	public static String _service_create() throws Exception {
		if (!udpStarted) {
			// Event prefix "UDP" routes incoming datagrams to _udp_packetarrived; the receive
			// buffer is 1000 bytes.
			udpSocket.Initialize(processBA, "UDP", listenPort, 1000);
			broadcastAddress = udpSocket.GetBroadcastAddress();
			Common.LogImpl("", "Broadcast = " + broadcastAddress, 0);
			// A server socket on port 0 is opened only to read the device's own IPs, which the
			// packet handler uses to drop its own broadcasts, and closed again.
			serverSocket.Initialize(processBA, 0, "");
			localIp = serverSocket.GetMyIP();
			localWifiIp = serverSocket.GetMyWifiIP();
			serverSocket.Close();
			try {
				startTime = DateTime.getNow();
				messageMap.Initialize();
				messageMap.Clear();
				alarmMap.Initialize();
				// Load failures are caught inside _loadalarmmap, so the reset loop below still
				// runs, over whatever alarmMap then holds.
				_loadalarmmap();
				_alarminfo _a = new _alarminfo();
				BA.IterableList keys = alarmMap.Keys();
				int keyCount = keys.getSize();
				for (int index = 0; index < keyCount; index++) {
					String _s = BA.ObjectToString(keys.Get(index));
					_a = (_alarminfo) alarmMap.Get(_s);
					_a.Time = DateTime.getNow();
					// Every restored sensor starts in the state parsed from alarmValueText with
					// all counters zeroed, so old counts cannot trigger lag alarms after restart.
					_a.Alarm = (int) Double.parseDouble(alarmValueText);
					_a.CurrentCount = 0;
					_a.Previouscount = 0;
					_a.ReSendCount = 0;
					_a.Lost2Counter = 0;
					_a.TotalLostCounter = 0;
					_a.AlarmCounter = 0;
					_a.SignalStrength = "";
					// The saved IP is logged and then cleared; it is filled again by the next
					// valid IP reply.
					Common.LogImpl("", "" + _a.IP, 0);
					_a.IP = "";
					alarmMap.Put(_s, _a);
				}
				// Resend and check timers start disabled; the update tick arms resend, which in
				// turn arms check.
				resendTimer.Initialize(processBA, "ResendTimer", resendInterval);
				resendTimer.setEnabled(false);
				checkTimer.Initialize(processBA, "CheckTimer", checkInterval);
				checkTimer.setEnabled(false);
				updateTimer.Initialize(processBA, "UpdateTimer", updateInterval);
				updateTimer.setEnabled(true);
				// Sends the first poll straight away instead of waiting the first 10 s.
				_updatetimer_tick();
			} catch (Exception e) {
				processBA.setLastException(e);
				_addtoerrorlog("UDP Start Error: " + BA.ObjectToString(Common.LastException(processBA)));
				Common.LogImpl("", "UDP Start Error: " + BA.ObjectToString(Common.LastException(processBA)), 0);
			}
		}
		return "";
	}

	/**
	 * Stops this service from within its own destroy event.
	 */
	public static String _service_destroy() throws Exception {
		Common.StopService(processBA, getObject());
		return "";
	}

	public static String _service_start(IntentWrapper _startingintent) throws Exception {
		return "";
	}

	/**
	 * Saves the sensor map encrypted with the current time string, storing that string as
	 * AlarmTime so _loadalarmmap can read it back; returns false and logs on failure.
	 */
	public static boolean _setalarmmap() throws Exception {
		boolean saved;
		try {
			String _t = DateTime.Time(DateTime.getNow());
			if (Common.Not(alarmMap.IsInitialized())) {
				alarmMap.Initialize();
			}
			mostCurrent._pages._mainpage(processBA).keyValueStore._put("AlarmTime", _t);
			mostCurrent._pages._mainpage(processBA).keyValueStore._putencrypted("Alarms", alarmMap.getObject(), _t);
			saved = true;
		} catch (Exception e) {
			processBA.setLastException(e);
			_addtoerrorlog("" + Common.LastException(processBA).getMessage());
			saved = false;
		}
		return saved;
	}

	/**
	 * Decodes one datagram and applies it to the matching sensor record or to the file-transfer
	 * state.
	 */
	public static String _udp_packetarrived(SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception {
		// Skip our own packets
		if (!_packet.getHostAddress().equals(localIp) && !_packet.getHostAddress().equals(localWifiIp)) {
			// A packet must hold at least the 35-byte pad
			if (_packet.getLength() < patternLength) {
				// Too short to hold the pad, so the packet is dropped.
				return "";
			}
			// Copies only the packet's own bytes, from its offset, out of the shared receive
			// buffer.
			byte[] _receivedbytes = new byte[_packet.getLength()];
			byteConverter.ArrayCopy(_packet.getData(), _packet.getOffset(), _receivedbytes, 0, _packet.getLength());
			long _timenow = DateTime.getNow();
			// Packet layout: 35-byte random pad followed by the XOR-encrypted payload
			byte[] _sendPattern = new byte[patternLength];
			// The first 35 bytes are the pad; a 40-byte packet leaves a 5-byte payload.
			for (int _i = 0; _i <= patternLength - 1; _i++) {
				_sendPattern[_i] = _receivedbytes[_i];
			}
			byte[] _encryptedPayload = new byte[_receivedbytes.length - patternLength];
			int last = _receivedbytes.length - patternLength - 1;
			for (int _i = 0; _i <= last; _i++) {
				_encryptedPayload[_i] = _receivedbytes[_i + patternLength];
			}
			// XOR with the same pad undoes the sender's encryption, giving the comma-separated
			// text.
			String _received = byteConverter.StringFromBytes(_xorbytes(_encryptedPayload, _sendPattern), "UTF8");
			splitParts = Regex.Split(",", _received);
			// Messages with five or fewer fields are ignored, since the sensor id is field 4.
			if (splitParts.length > 4) {
				// Sensor id at field 4 selects the record; an id not in the map gives null.
				_alarminfo _a = (_alarminfo) alarmMap.Get(splitParts[sensorIdIndex]);
				if (_a == null) {
					// A removal confirmation for an id already gone still clears the page's
					// selection and refreshes its buttons.
					if (splitParts[messageTypeIndex].equals("Sensor_Removed")) {
						Common.CallSubNew3(processBA, mostCurrent._pages._mainpage(processBA), "SetMessage", "Confirmation, Display removed", false);
						Common.LogImpl("", "Sensor removed", Colors.Red);
						mostCurrent._pages._mainpage(processBA).selectedDisplay = "999999";
						Common.CallSubNew(processBA, mostCurrent._pages._mainpage(processBA), "SetAlarmButtons");
					} else {
						Common.LogImpl("", "Not for this Controller++++++++++++++++++++++++++++++++++++++++++++++++++++", 0);
					}
				} else {
					// Maps the message type to the case index in this list, in order; an unlisted
					// type goes to default.
					switch (BA.switchObjectToInt(splitParts[messageTypeIndex], "Response_Normal", "File_Started", "Resend_Block", "Block_Received", "File_Complete", "Sensor_Removed", "Sensor_Level_Reply", "Files_Cleared", "Display_Version", "Display_IP")) {
						case 0: {
							if (_a == null) {
								Common.LogImpl("", "Received, unknown: " + splitParts[sensorIdIndex], 0);
								break;
							}
							// Normal reply: records the arrival time and shifts the echoed poll
							// number into CurrentCount, which the resend and check passes compare
							// with messageCounter.
							_a.Time = _timenow;
							_a.Previouscount = _a.CurrentCount;
							// Fields are parsed as doubles and truncated, e.g. "57" gives 57; a
							// non-numeric field throws out of this handler.
							_a.CurrentCount = (int) Double.parseDouble(splitParts[countIndex]);
							_a.Alarm = (int) Double.parseDouble(splitParts[alarmIndex]);
							_a.Version = splitParts[versionIndex];
							// The main page's CheckForValidIP decides whether field 3 replaces the
							// stored IP.
							if (BA.ObjectToBoolean(Common.CallSubNew2(processBA, mostCurrent._pages._mainpage(processBA), "CheckForValidIP", splitParts[ipIndex]))) {
								_a.IP = splitParts[ipIndex];
							} else {
								Common.LogImpl("", "Invalid IP: " + _a.IP, 0);
							}
							alarmMap.Put(splitParts[sensorIdIndex], _a);
							break;
						}
						case 1:
							_is_file_started = true;
							break;
						// The display asked for the current block again; the waiting block sender
						// reads -1 and resends.
						case 2: {
							Common.LogImpl("", "RESEND BLOCK: " + BA.NumberToString(blockNumber), Colors.Red);
							responseState = -1;
							break;
						}
						// Confirmation that ends the block sender's wait with 0.
						case 3: {
							Common.LogImpl("", "BLOCK RECEIVED", Colors.Red);
							responseState = 0;
							break;
						}
						// File end confirmation also ends the wait with 0, and raises
						// fileComplete.
						case 4: {
							Common.LogImpl("", "FILE COMPLETE", Colors.Red);
							fileComplete = true;
							responseState = 0;
							break;
						}
						// The display confirmed removal: the record is deleted, the map is saved
						// at once, and the page clears its selection.
						case 5: {
							Common.LogImpl("", "Removing sensor", 0);
							Common.CallSubNew3(processBA, mostCurrent._pages._mainpage(processBA), "SetMessage", "", true);
							Common.CallSubNew3(processBA, mostCurrent._pages._mainpage(processBA), "SetMessage", "Confirmation, display " + _a.Name + " removed", false);
							alarmMap.Remove(splitParts[sensorIdIndex]);
							_setalarmmap();
							Common.LogImpl("", "Sensor " + splitParts[sensorIdIndex] + " removed", Colors.Red);
							mostCurrent._pages._mainpage(processBA).selectedDisplay = "999999";
							Common.CallSubNew(processBA, mostCurrent._pages._mainpage(processBA), "SetAlarmButtons");
							break;
						}
						// Signal strength reply from field 3.
						case 6: {
							_a.SignalStrength = splitParts[signalIndex];
							alarmMap.Put(splitParts[sensorIdIndex], _a);
							break;
						}
						// Sets the flag that files were cleared on the display.
						case 7:
							_files_are_cleared = true;
							break;
						// Version reply from field 3.
						case 8: {
							_a.Version = splitParts[versionIndex];
							alarmMap.Put(splitParts[sensorIdIndex], _a);
							break;
						}
						// IP reply from field 3, stored only when the main page accepts it as
						// valid.
						case 9: {
							if (BA.ObjectToBoolean(Common.CallSubNew2(processBA, mostCurrent._pages._mainpage(processBA), "CheckForValidIP", splitParts[ipIndex]))) {
								_a.IP = splitParts[ipIndex];
								alarmMap.Put(splitParts[sensorIdIndex], _a);
							}
							break;
						}
						default:
							Common.LogImpl("", "Packet case else : " + splitParts[messageTypeIndex], 0);
							break;
					}
				}
			}
		}
		return "";
	}

	/**
	 * Closes the socket and disables any timer already initialized; uninitialized timers are
	 * skipped.
	 */
	public static String _udp_stop() throws Exception {
		udpSocket.Close();
		if (updateTimer.IsInitialized()) {
			updateTimer.setEnabled(false);
		}
		if (resendTimer.IsInitialized()) {
			resendTimer.setEnabled(false);
		}
		if (checkTimer.IsInitialized()) {
			checkTimer.setEnabled(false);
		}
		return "";
	}

	/**
	 * XORs data with the pad repeated cyclically; XOR undoes itself, so the same call encodes and
	 * decodes.
	 */
	public static byte[] _xorbytes(byte[] _data, byte[] _pad) throws Exception {
		byte[] _result = null;
		try {
			_result = new byte[_data.length];
			int last = _data.length - 1;
			for (int _i = 0; _i <= last; _i++) {
				// Pad index wraps: with a 35-byte pad, data byte 35 uses pad byte 0 and byte 36
				// uses pad byte 1.
				_result[_i] = (byte) Bit.Xor(_data[_i], _pad[_i % _pad.length]);
			}
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("", "" + BA.ObjectToString(Common.LastException(processBA)), 0);
		}
		return _result;
	}

	/**
	 * Poll tick every 10 s: advances the counter, broadcasts the poll for all known sensors and
	 * arms the resend pass.
	 */
	public static String _updatetimer_tick() throws Exception {
		try {
			if (!sendPaused && !receivePaused) {
				messageCounter += 1L;
				// Counter runs 1 to 999999 and then restarts at 0, which the resend and check
				// passes treat specially.
				if (messageCounter > 999999L) {
					messageCounter = 0L;
				}
				String _sd = sensorPrefix;
				double nowSeconds = DateTime.getNow() / 1000.0;
				// Local seconds since midnight
				String _ut = BA.NumberToString(Common.Floor((nowSeconds + DateTime.getTimeZoneOffset() * 3600.0) % 86400));
				String messageType;
				// Once per hundred polls, on counts ending in 02 such as 2, 102 and 202, a
				// Sensor_Level request with the level prefix is sent instead of a plain Sensor
				// poll.
				if (messageCounter % 100L == 2L) {
					_sd = sensorLevelPrefix;
					messageType = "Sensor_Level";
				} else {
					messageType = "Sensor";
				}
				// No known sensors, no poll; the resend timer is armed either way.
				if (!_alarmkeys().equals("")) {
					_send(Common.NumberFormat2(messageCounter, 1, 0, 0, false) + "," + _sd + "," + _ut + "," + _alarmkeys(), messageType);
				}
				resendTimer.setEnabled(true);
			}
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("", "Alarm Update:  : " + BA.ObjectToString(Common.LastException(processBA)), 0);
		}
		return "";
	}

	/**
	 * Starts the wait coroutine at once and returns its wrapper; it finishes with the reply code
	 * or -1 on timeout.
	 */
	public static Common.ResumableSubWrapper _waitforudpresponse(int _period) throws Exception {
		ResumableSub_WaitForUDPResponse rsub = new ResumableSub_WaitForUDPResponse(null, _period);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Polls responseState every 100 ms for up to _period checks and returns the first settled
	 * value.
	 */
	public static class ResumableSub_WaitForUDPResponse extends BA.ResumableSub {
		public ResumableSub_WaitForUDPResponse(alarmudpservice parent, int _period) {
			this.parent = parent;
			this._period = _period;
		}
		int limit2;
		int step2;
		int _i = 0;
		alarmudpservice parent;
		int _period;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;

					// Initial 100 ms pause before the first check, giving the display time to
					// answer.
					case 0:
						this.state = 1;
						Common.Sleep(processBA, this, 100);
						this.state = 13;
						return;

					case 13:
						this.state = 1;
						break;

					// For _period 20 the loop checks 19 times, 100 ms apart, so the wait lasts
					// about 2 s in all.
					case 1:
						this.state = 12;
						step2 = 1;
						limit2 = _period - 1;
						_i = 1;
						this.state = 14;
						break;

					case 14:
						this.state = 12;
						if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 3;
						break;

					case 15:
						this.state = 14;
						_i = _i + 0 + step2;
						break;

					case 3:
						this.state = 4;
						Common.LogImpl("", "wait loop", 0);
						break;

					case 4:
						this.state = 11;
						// Codes 0, -1, -2 and 1 (indexes 0 to 3) end the wait and are returned; -3
						// (index 4, still pending) and any other value keep waiting.
						switch (BA.switchObjectToInt(responseState, 0, -1, -2, 1, -3)) {
							case 0:
							case 1:
							case 2:
							case 3:
								this.state = 6;
								break;
							case 4:
								this.state = 8;
								break;
							default:
								this.state = 10;
								break;
						}
						break;

					case 6:
						this.state = 11;
						Common.ReturnFromResumableSub(this, responseState);
						return;

					case 8:
						this.state = 11;
						break;

					case 10:
						this.state = 11;
						break;

					// Sleeps 100 ms between checks, resuming in case 16 to step the loop counter.
					case 11:
						this.state = 15;
						Common.Sleep(processBA, this, 100);
						this.state = 16;
						return;

					case 16:
						this.state = 15;
						break;

					// Loop ran out without a settled reply: returns -1, the same value as a resend
					// request.
					case 12:
						this.state = -1;
						// Timeout
						Common.ReturnFromResumableSub(this, -1);
						return;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Starts this service when a broadcast arrives, passing the original intent along under the
	 * b4a_internal_intent extra so the start handler can read it.
	 */
	public static class alarmudpservice_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (alarmudpservice) OnReceive **");
			Intent serviceIntent = new Intent(context, alarmudpservice.class);
			if (intent != null) {
				serviceIntent.putExtra("b4a_internal_intent", intent);
			}
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, serviceIntent, false, BA.class);
		}
	}
}
