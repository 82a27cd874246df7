/*
 * Runs an Android service that starts a local MQTT broker, connects its own client to it over the
 * loopback address, and polls the sensors or displays kept in the alarm map owned by
 * alarmudpservice. Startup runs in a fixed order: service_create calls _startmqtt, which loads the
 * saved map, starts the broker once and connects the client; the Connected event then subscribes
 * and starts the timers. Each poll chains three one-shot timers: the update tick publishes a
 * numbered poll and arms the resend timer, the resend tick asks lagging entries to reply again and
 * arms the check timer, and the check tick raises alarm levels. Every payload, in either
 * direction, is a random 35-byte XOR key followed by the message XORed with it, and the map is
 * saved encrypted in the main page's key-value store.
 */
package com.MelvoBex.AdzScaleControl;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;
import anywheresoftware.b4j.objects.MqttBroker;

import b4a.example.dateutils;

public class alarmmqttservice extends  android.app.Service{
	/**
	 * Set in onCreate and cleared in onDestroy; the static subs reach the other modules through
	 * it, so they need a live service instance.
	 */
	static alarmmqttservice mostCurrent;
	/**
	 * Created once per process, on the first onCreate, and kept across later service instances.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	public static Class<?> getObject() {
		return alarmmqttservice.class;
	}
    /**
     * Restarts this service from a broadcast and passes the original intent on under the
     * "b4a_internal_intent" extra.
     */
    public static class alarmmqttservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (alarmmqttservice) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, alarmmqttservice.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

    }
	
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
		// Process-wide setup runs only on the first creation: process globals are initialised
		// through main by reflection, then the event subs of this class are registered.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.MelvoBex.AdzScaleControl", "com.MelvoBex.AdzScaleControl.alarmmqttservice");
			if (BA.isShellModeRuntimeCheck(processBA))
				processBA.raiseEvent2(null, true, "SHELL", false);
			try {
				Class<?> cls = Class.forName(BA.applicationContext.getPackageName() + ".main");
				cls.getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
            
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA))
			processBA.raiseEvent2(null, true, "CREATE", true, "com.MelvoBex.AdzScaleControl.alarmmqttservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		// Raises service_create at once when startup allows it; otherwise onStartCommand defers
		// the event until layout is ready.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (alarmmqttservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
    @Override
    public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter runs the Runnable, handleStart runs now; otherwise the deferred Runnable
    	// raises service_create and then service_start in that order.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (alarmmqttservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The service is not recreated by the system after being killed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Looks up service_start in the registered subs and passes a wrapped intent only when that sub
     * takes a parameter, so subs with or without the argument both work.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (alarmmqttservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    /**
     * Raises service_destroy before the static references are cleared, so the destroy sub can
     * still use mostCurrent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (alarmmqttservice) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

/**
 * Returns null, so clients cannot bind to the service; it can only be started.
 */
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Port as text, used in the client's tcp URI; the broker itself listens on _brokerport.
 */
public static String _brokerporttext = "";
public static int _brokerport = 0;
public static MqttBroker _brokerserver = null;
/**
 * Guards _startmqtt so the broker starts only once until _mqtt_stop clears it.
 */
public static boolean _brokerstarted = false;
public static MqttAsyncClientWrapper _mqttclient = null;
public static ByteConverter _byteconverter = null;
public static double _tickscale = 0.0;
public static boolean _sendpaused = false;
public static boolean _receivepaused = false;
public static String _clientid = "";
public static Object _lock = null;
public static String _lasttopic = "";
public static String _replytopic = "";
public static String _removetopic = "";
/**
 * Length of the random XOR key that starts every payload; it is also the minimum length of a
 * received payload.
 */
public static int _headerlength = 0;
/**
 * Silence limits in milliseconds used by the check tick; an entry with an empty Version keeps the
 * fixed 31000 limit.
 */
public static int _defaulttimeoutms = 0;
public static int _alternatetimeoutms = 0;
public static String _alarmvaluetext = "";
public static int _initialcount = 0;
public static int _secondcount = 0;
public static int _thirdcount = 0;
/**
 * Alarm value written to an entry when the check tick finds it silent or lagging.
 */
public static int _alarmlevel = 0;
public static String _commandtext = "";
public static String _sensortext = "";
public static String _filetext = "";
public static String _leveltext = "";
public static String _sensorleveltext = "";
public static String _resendtext = "";
public static String _removetext = "";
public static String _starttext = "";
/**
 * Field positions in a comma-split reply; version, signal and value share position 2, while sensor
 * id and extra share position 3.
 */
public static int _countindex = 0;
public static int _alarmindex = 0;
public static int _valueindex = 0;
public static int _versionindex = 0;
public static int _signalindex = 0;
public static int _extraindex = 0;
public static int _sensoridindex = 0;
/**
 * Holds the parts of the most recent message only; each arriving message overwrites it.
 */
public static String[] _splitparts = null;
public static Timer _updatetimer = null;
public static int _updateintervalms = 0;
public static Timer _resendtimer = null;
public static int _resendintervalms = 0;
/**
 * Total resend requests across all entries, while each entry keeps its own ReSendCount.
 */
public static int _resendcounter = 0;
public static Timer _checktimer = null;
public static int _checkintervalms = 0;
public static long _startticks = 0L;
public static long _lastticks = 0L;
/**
 * True while _sendfile streams a file; the update tick skips polls until it is false again.
 */
public static boolean _filesending = false;
public static boolean _busy = false;
public static Map _alarmmap = null;
public static List _alarmlist = null;
/**
 * Poll sequence number, kept between 0 and 999999 by the update tick; replies echo it so lag can
 * be measured.
 */
public static long _messagecounter = 0L;
public anywheresoftware.b4a.keywords.Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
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
/**
 * Settings record whose Initialize gives every field an empty or zero default and marks it
 * initialised.
 */
public static class _alarmasrinitinfo{
public boolean IsInitialized;
public Object TargetModule;
public String TargetSub;
public String ReceiveFolder;
public int Port;
public String UN;
public String PW;
public void Initialize() {
IsInitialized = true;
TargetModule = new Object();
TargetSub = "";
ReceiveFolder = "";
Port = 0;
UN = "";
PW = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Forwards the text to the main page's AddToELog sub.
 */
public static String  _addtoerrorlog(String _errorstring) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._b4xpages._mainpage(processBA)),"AddToELog",(Object)(_errorstring));
return "";
}
/**
 * Runs once per poll cycle after the resend tick; it disables its own timer, and only the next
 * resend tick enables it again. When _busy is set, it does nothing and leaves the timer running.
 */
public static String  _checktimer_tick() throws Exception{
alarmudpservice._alarminfo _alarminfo = null;
String _key = "";
int _alarmtimelimit = 0;
if (!_busy) {
_checktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try {
// Elapsed milliseconds since _startmqtt recorded _startticks.
_lastticks = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_startticks;
_alarminfo = new alarmudpservice._alarminfo();
{
anywheresoftware.b4a.BA.IterableList group8 = mostCurrent._alarmudpservice.alarmMap.Keys();
int step8 = 1;
int limit8 = group8.getSize();
for (int index8 = 0;index8 < limit8;index8 = index8 + step8 ) {
_key = BA.ObjectToString(group8.Get(index8));
_alarminfo = (alarmudpservice._alarminfo)(mostCurrent._alarmudpservice.alarmMap.Get((Object)(_key)));
_alarmtimelimit = 31000;
if (_alarminfo.Version== null || (_alarminfo.Version).equals("")) { } else {
if (_alarminfo.Version.startsWith("")) { 
_alarmtimelimit = _alternatetimeoutms;} else {
_alarmtimelimit = _defaulttimeoutms;};
};
// Measured against Time as it was before this tick, so an entry whose Time has not been refreshed
// within the limit is set to the alarm level.
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_alarminfo.Time>_alarmtimelimit) { 
_alarminfo.Alarm = _alarmlevel;
 };
// Lag in polls between the current counter and the entry's last reported count; a lag of 0, 1 or 2
// only refreshes Time.
switch (BA.switchObjectToInt(_messagecounter-_alarminfo.CurrentCount,(int) (0),(int) (1),(int) (2))) {
case 0: {
_alarminfo.Time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 break; }
case 1: {
_alarminfo.Time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 break; }
case 2: {
_alarminfo.Time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 break; }
// A larger lag, for example counter 10 and CurrentCount 7 (lag 3), adds one to AlarmCounter, sets
// CurrentCount to 10 and the alarm to _alarmlevel. When the counter has just wrapped to 0, the
// counts are resynced without raising an alarm.
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("",">>> alarm????????????????????",0);
if (_messagecounter==0) { 
_alarminfo.Previouscount = _alarminfo.CurrentCount;
_alarminfo.CurrentCount = (int) (_messagecounter);
_alarminfo.Time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 }else {
_alarminfo.AlarmCounter = (int) (_alarminfo.AlarmCounter+1);
_alarminfo.Previouscount = _alarminfo.CurrentCount;
_alarminfo.CurrentCount = (int) (_messagecounter);
_alarminfo.Time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_alarminfo.Alarm = _alarmlevel;
 };
mostCurrent._alarmudpservice.alarmMap.Put((Object)(_key),(Object)(_alarminfo));
 break; }
}
;
 }
};
// Runs after every entry is checked, so the main page redraws its button colours once per tick.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._b4xpages._mainpage(processBA)),"SetAlarmButtonColours");
} 
       catch (Exception e66) {
			processBA.setLastException(e66);
anywheresoftware.b4a.keywords.Common.LogImpl("","Alarm Check: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
}
return "";
}
/**
 * Sends "counter,,,display" on Clear_Files for the display selected on the main page;
 * NumberFormat2 with no grouping turns 1234 into "1234".
 */
public static String  _clear_files() throws Exception{
String _display = "";
_display = mostCurrent._b4xpages._mainpage(processBA).selectedDisplay;
_send(anywheresoftware.b4a.keywords.Common.NumberFormat2(_messagecounter,1,0,0,anywheresoftware.b4a.keywords.Common.False)+",,,"+_display,"Clear_Files");
return "";
}
/**
 * Restores the alarm map from the encrypted "Alarms" entry, using the stored "AlarmTime" string as
 * its password. It returns true on success and false after logging any error.
 */
public static boolean  _loadalarmmap() throws Exception{
boolean _result = false;
String _alarmtime = "";
anywheresoftware.b4a.keywords.Common.LogImpl("","",0);
_result = false;
try {
_alarmtime = "";
_alarmtime = BA.ObjectToString(mostCurrent._b4xpages._mainpage(processBA).keyValueStore._get("AlarmTime"));
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._alarmudpservice.alarmMap.IsInitialized())) { 
mostCurrent._alarmudpservice.alarmMap.Initialize();};
mostCurrent._alarmudpservice.alarmMap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) mostCurrent._b4xpages._mainpage(processBA).keyValueStore._getencrypted("Alarms",_alarmtime));
// Covers a missing or empty stored entry, so callers always get an initialised, possibly empty,
// map.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._alarmudpservice.alarmMap.IsInitialized())) { 
mostCurrent._alarmudpservice.alarmMap.Initialize();};
_result = anywheresoftware.b4a.keywords.Common.True;
} 
       catch (Exception e23) {
			processBA.setLastException(e23);
_addtoerrorlog(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()));
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),0);
_result = anywheresoftware.b4a.keywords.Common.False;
 };
if (true) return _result;
return false;
}
/**
 * Joins the map keys with ">" in key order, for example keys "12" and "34" give "12>34"; an empty
 * map gives "".
 */
public static String  _joinalarmkeys() throws Exception{
String _ostring = "";
String _separator = "";
String _key = "";
_ostring = "";
_separator = "";
{
anywheresoftware.b4a.BA.IterableList group3 = mostCurrent._alarmudpservice.alarmMap.Keys();
int step3 = 1;
int limit3 = group3.getSize();
for (int index3 = 0;index3 < limit3;index3 = index3 + step3 ) {
_key = BA.ObjectToString(group3.Get(index3));
_ostring = _ostring+_separator+_key;
_separator = ">";
 }
};
if (true) return _ostring;
return "";
}
/**
 * Stops client and broker and clears _brokerstarted so a later _startmqtt starts the broker again.
 * The timers are first initialised in the Connected event, so each one is checked before it is
 * disabled.
 */
public static String  _mqtt_stop() throws Exception{
_mqttclient.Close();
_brokerserver.Stop();
_brokerstarted = anywheresoftware.b4a.keywords.Common.False;
if (_updatetimer.IsInitialized()) { 
_updatetimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
if (_resendtimer.IsInitialized()) { 
_resendtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
if (_checktimer.IsInitialized()) { 
_checktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Connect2's result arrives here. On success it subscribes to the three reply topics at QoS 1.
 */
public static String  _mqttclient_connected(boolean _success) throws Exception{
try {
if (_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","client connected to broker",0);
_mqttclient.Subscribe("Response_Normal",(int) (1));
_mqttclient.Subscribe("Sensor_Level_Reply",(int) (1));
_mqttclient.Subscribe("Sensor_Removed",(int) (1));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("","failed to connect client",0);
 };
} 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("","MQTT Connected: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
// The timers are set up whether or not the connection succeeded; resend and check stay off until
// the update tick chain enables them.
_resendtimer.Initialize(processBA,"ResendTimer",_resendintervalms);
_resendtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_checktimer.Initialize(processBA,"CheckTimer",_checkintervalms);
_checktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_updatetimer.Initialize(processBA,"UpdateTimer",_updateintervalms);
_updatetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Polls once at once instead of waiting the first 10000 ms interval.
_updatetimer_tick();
return "";
}
/**
 * Splits each payload into its key and body, XORs the body back to UTF-8 text and splits it on
 * commas. For example "15,0,1.2,42" gives count 15, alarm 0, version "1.2" and sensor id "42".
 */
public static String  _mqttclient_messagearrived(String _topic,byte[] _payload) throws Exception{
byte[] _bheader = null;
byte[] _bmsg = null;
int _i = 0;
String _recstring = "";
alarmudpservice._alarminfo _arinfo = null;
long _now = 0L;
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// A payload must hold at least the 35-byte key
if (_payload.length<_headerlength) { 
if (true) return "";};
// the first 35 bytes of the payload are the XOR key, the rest is the encoded message
_bheader = new byte[_headerlength];
;
{
final int step6 = 1;
final int limit6 = (int) (_headerlength-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
_bheader[_i] = _payload[_i];
 }
};
_bmsg = new byte[_payload.length-_headerlength];
;
{
final int step9 = 1;
final int limit9 = (int) (_bmsg.length-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
_bmsg[_i] = _payload[(int) (_i+_headerlength)];
 }
};
_recstring = _byteconverter.StringFromBytes(_xorbytes(_bmsg,_bheader),"UTF8");
_splitparts = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_recstring);
anywheresoftware.b4a.keywords.Common.LogImpl("","Topic: "+_topic+"  Recstring: "+_recstring,anywheresoftware.b4a.keywords.Common.Colors.Green);
// More than three parts are needed so that sensor-id position 3 exists; shorter messages are
// logged and then ignored.
if (_splitparts.length>3) { 
_arinfo = (alarmudpservice._alarminfo)(mostCurrent._alarmudpservice.alarmMap.Get((Object)(_splitparts[_sensoridindex])));
switch (BA.switchObjectToInt(_topic,"Response_Normal","Sensor_Removed","Sensor_Level_Reply")) {
case 0: 
if (_arinfo== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","Received, unknown: "+_splitparts[_sensoridindex],0);
 }else {
_arinfo.Time = _now;
_arinfo.Previouscount = _arinfo.CurrentCount;
// The count and alarm fields are parsed as numbers with no catch here, so a non-numeric field
// throws out of this handler.
_arinfo.CurrentCount = (int) (Double.parseDouble(_splitparts[_countindex]));
_arinfo.Alarm = (int) (Double.parseDouble(_splitparts[_alarmindex]));
_arinfo.Version = _splitparts[_versionindex];
mostCurrent._alarmudpservice.alarmMap.Put((Object)(_splitparts[_sensoridindex]),(Object)(_arinfo));
 }
;
break;
// Clears the main page message first, then confirms the removal. A known sensor is also deleted,
// the map is saved, and the selection is reset to "999999", the value _sendfile treats as nothing
// selected.
case 1: 
anywheresoftware.b4a.keywords.Common.LogImpl("","Removing Display",0);
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._b4xpages._mainpage(processBA)),"SetMessage","",(Object)(anywheresoftware.b4a.keywords.Common.True));
if (_arinfo!= null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","not null",0);
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._b4xpages._mainpage(processBA)),"SetMessage","Confirmation, sensor "+_arinfo.Name+" removed",(Object)(anywheresoftware.b4a.keywords.Common.False));
mostCurrent._alarmudpservice.alarmMap.Remove((Object)(_splitparts[_sensoridindex]));
_setalarmmap();
anywheresoftware.b4a.keywords.Common.LogImpl("","Display "+_splitparts[_sensoridindex]+" removed",anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._b4xpages._mainpage(processBA).selectedDisplay = "999999";
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._b4xpages._mainpage(processBA)),"SetAlarmButtons");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("","NULL",0);
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._b4xpages._mainpage(processBA)),"SetMessage","Confirmation, sensor "+_splitparts[_sensoridindex]+" removed",(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
 break;
// A level reply only stores the signal text from position 2, and only for a sensor already in the
// map.
case 2: 
if (_arinfo!= null) { 
_arinfo.SignalStrength = _splitparts[_signalindex];
mostCurrent._alarmudpservice.alarmMap.Put((Object)(_splitparts[_sensoridindex]),(Object)(_arinfo));
 };
 break;
}
;
 };
return "";
}
/**
 * XORs each byte with the key byte at i modulo the key length, so a 35-byte key repeats; byte 40
 * uses key byte 5. The same call both encodes and decodes. On an exception, the error is logged
 * and the array is returned as filled so far.
 */
public static byte[] _xorbytes(byte[] _b1,byte[] _key1) throws Exception{
byte[] _bs = null;
int _i = 0;
try {
_bs = new byte[_b1.length];
;
{
final int step3 = 1;
final int limit3 = (int) (_b1.length-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_bs[_i] = (byte) (anywheresoftware.b4a.keywords.Common.Bit.Xor(_b1[_i],_key1[_i%_key1.length]));
 }
};
if (true) return _bs;
} 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) return _bs;
 };
return null;
}
/**
 * Gives every static its starting value; it is called through main's process-global initialisation
 * before the service's first create event.
 */
public static String  _process_globals() throws Exception{
_brokerporttext = main._base64decode1(new byte[]{},(int) (689744));
_brokerport = (int) (21216);
_brokerserver = new MqttBroker();
_brokerstarted = anywheresoftware.b4a.keywords.Common.False;
_mqttclient = new MqttAsyncClientWrapper();
_byteconverter = new ByteConverter();
_tickscale = 0.0;
_sendpaused = anywheresoftware.b4a.keywords.Common.False;
_receivepaused = anywheresoftware.b4a.keywords.Common.False;
_clientid = "";
_lock = new Object();
_lasttopic = "";
_replytopic = "";
_removetopic = "";
_headerlength = (int) (35);
_defaulttimeoutms = (int) (41000);
_alternatetimeoutms = (int) (31000);
_alarmvaluetext = main._base64decode1(new byte[]{},(int) (913047));
_initialcount = (int) (1);
_secondcount = (int) (2);
_thirdcount = (int) (3);
_alarmlevel = (int) (11);
_commandtext = main._base64decode1(new byte[]{},(int) (469146));
_sensortext = main._base64decode1(new byte[]{},(int) (763807));
_filetext = main._base64decode1(new byte[]{},(int) (253574));
_leveltext = main._base64decode1(new byte[]{},(int) (323614));
_sensorleveltext = main._base64decode1(new byte[]{},(int) (744884));
_resendtext = main._base64decode1(new byte[]{},(int) (878146));
_removetext = main._base64decode1(new byte[]{},(int) (911506));
_starttext = main._base64decode1(new byte[]{},(int) (695611));
_countindex = (int) (0);
_alarmindex = (int) (1);
_valueindex = (int) (2);
_versionindex = (int) (2);
_signalindex = (int) (2);
_extraindex = (int) (3);
_sensoridindex = (int) (3);
// Starts as an empty array until the first message arrives.
_splitparts = new String[(int) (0)];
java.util.Arrays.fill(_splitparts,"");
_updatetimer = new anywheresoftware.b4a.objects.Timer();
_updateintervalms = (int) (10000);
_resendtimer = new anywheresoftware.b4a.objects.Timer();
_resendintervalms = (int) (3000);
_resendcounter = (int) (0);
_checktimer = new anywheresoftware.b4a.objects.Timer();
_checkintervalms = (int) (3000);
_startticks = (long) (0);
_lastticks = (long) (0);
_filesending = anywheresoftware.b4a.keywords.Common.False;
_busy = anywheresoftware.b4a.keywords.Common.False;
_byteconverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_alarmmap = new anywheresoftware.b4a.objects.collections.Map();
_alarmlist = new anywheresoftware.b4a.objects.collections.List();
_messagecounter = 0L;
return "";
}
/**
 * Ignores an empty id; otherwise it publishes "counter,removetext,,id" on Sensor_Remove, and the
 * reply comes back on Sensor_Removed.
 */
public static String  _removesend(String _thing) throws Exception{
if ((_thing).equals("") == false) { 
_send(anywheresoftware.b4a.keywords.Common.NumberFormat2(_messagecounter,1,0,0,anywheresoftware.b4a.keywords.Common.False)+","+_removetext+",,"+_thing,"Sensor_Remove");
anywheresoftware.b4a.keywords.Common.LogImpl("","Remove requested: "+_thing,anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
return "";
}
/**
 * Disables itself, collects every entry whose last count lags the counter by more than one poll,
 * and sends one resend request for all of them. For example, counter 20 and CurrentCount 18
 * qualify. It then always arms the check timer.
 */
public static String  _resendtimer_tick() throws Exception{
alarmudpservice._alarminfo _arinfo = null;
String _key = "";
String _sep = "";
String _resendlist = "";
_resendtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_arinfo = new alarmudpservice._alarminfo();
_resendlist = "";
_key = "";
_sep = "";
{
final anywheresoftware.b4a.BA.IterableList group5 = mostCurrent._alarmudpservice.alarmMap.Keys();
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_key = BA.ObjectToString(group5.Get(index5));
_arinfo = (alarmudpservice._alarminfo)(mostCurrent._alarmudpservice.alarmMap.Get((Object)(_key)));
// A counter of 0 means it has just wrapped, or nothing has been sent yet, so no entry is judged as
// lagging.
if (_messagecounter!=0 && (_messagecounter-_arinfo.CurrentCount)>1) {
_resendlist = _resendlist+_sep+_key;
_arinfo.ReSendCount = (int) (_arinfo.ReSendCount+1);
_resendcounter = (int) (_resendcounter+1);
_sep = ">";
 };
 }
};
if ((_resendlist).equals("") == false) { 
_send(anywheresoftware.b4a.keywords.Common.NumberFormat2(_messagecounter,1,0,0,anywheresoftware.b4a.keywords.Common.False)+","+_sensortext+",,"+_resendlist,"Sensor_Resend");
anywheresoftware.b4a.keywords.Common.LogImpl("","Resend requested: "+_resendlist,anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
_checktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Publishes only while connected, with QoS 0 and not retained, and returns true once Publish2
 * returns. A 10-byte UTF-8 message becomes a 45-byte payload: 35 key bytes, then 10 XORed bytes.
 */
public static boolean  _send(String _msg,String _topic) throws Exception{
boolean _state = false;
byte[] _bheader = null;
int _i = 0;
byte[] _bs = null;
b4xbytesbuilder _bb = null;
anywheresoftware.b4a.keywords.Common.LogImpl("","Send: "+_msg+""+_topic,anywheresoftware.b4a.keywords.Common.Colors.Blue);
_state = anywheresoftware.b4a.keywords.Common.False;
try {
if (_mqttclient.getConnected()) { 
// Reseeding from the clock gives a new key for each call; Rnd(65,125) yields values from 65 to
// 124.
anywheresoftware.b4a.keywords.Common.RndSeed(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// random printable bytes used as the XOR key and sent in front of the message
_bheader = new byte[_headerlength];
;
{
final int step9 = 1;
final int limit9 = (int) (_headerlength-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
_bheader[_i] = (byte) (anywheresoftware.b4a.keywords.Common.Rnd((int) (65),(int) (125)));
 }
};
_bs = _xorbytes(_msg.getBytes("UTF8"),_bheader);
_bb = new b4xbytesbuilder();
_bb._initialize(processBA);
_bb._append(_bheader);
_bb._append(_bs);
_mqttclient.Publish2(_topic,_bb._tobytes(),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_state = anywheresoftware.b4a.keywords.Common.True;
 };
} 
       catch (Exception e17) {
			processBA.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) return _state;
 };
if (true) return _state;
return false;
}
/**
 * Streams a file to the selected display: Start_File, then one File_Block per read, then
 * End_Command_File. It needs a non-empty map, a selection other than "999999" and a map entry for
 * that selection.
 */
public static String  _sendfile(b4xmainpage._pathandfile _pathandfile,String _topic) throws Exception{
String _display = "";
alarmudpservice._alarminfo _ai = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
byte[] _block = null;
int _len = 0;
byte[] _buffer = null;
int _i = 0;
if (mostCurrent._alarmudpservice.alarmMap.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","No Display details found",0);
 }else 
{
if (mostCurrent._b4xpages._mainpage(processBA).selectedDisplay.equals("999999")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","Please select a Display",0);
 }else 
{
_display = mostCurrent._b4xpages._mainpage(processBA).selectedDisplay;
_ai = (alarmudpservice._alarminfo)(mostCurrent._alarmudpservice.alarmMap.Get((Object)(_display)));
if (_ai== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","Display details not found",0);
 }else if((_display).equals("") == false) { 
// Set before the first publish so no poll from the update tick is sent in the middle of the
// transfer.
_filesending = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("","************Send the file************** "+_topic,0);
_send(anywheresoftware.b4a.keywords.Common.NumberFormat2(_messagecounter,1,0,0,anywheresoftware.b4a.keywords.Common.False)+","+_topic+",,"+_display,"Start_File");
try {
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(_pathandfile.PathName,_pathandfile.FileName);
_block = new byte[(int) (2000)];
;
_len = 0;
_len = _in.ReadBytes(_block,(int) (0),_block.length);
while (_len>0) {
// Copies only the bytes read into a buffer of that exact size, so the last short block is not
// padded to 2000.
_buffer = new byte[_len];
;
{
final int step30 = 1;
final int limit30 = (int) (_len-1);
_i = (int) (0) ;
for (;(step30 > 0 && _i <= limit30) || (step30 < 0 && _i >= limit30) ;_i = ((int)(0 + _i + step30))  ) {
_buffer[_i] = _block[_i];
 }
};
_sendbytes(_buffer,"File_Block");
_len = _in.ReadBytes(_block,(int) (0),_block.length);
 }
;
_in.Close();
} 
       catch (Exception e45) {
			processBA.setLastException(e45);
anywheresoftware.b4a.keywords.Common.LogImpl("","MQ Test Send: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
// If OpenInput threw, _in is still the unopened wrapper from above, so it is closed only when
// initialised.
if (_in.IsInitialized()) { 
_in.Close();};
 };
// Sent after both success and failure, so the receiver always gets the end marker.
_send(anywheresoftware.b4a.keywords.Common.NumberFormat2(_messagecounter,1,0,0,anywheresoftware.b4a.keywords.Common.False)+","+_topic+",,"+_display,"End_Command_File");
_filesending = anywheresoftware.b4a.keywords.Common.False;
 }}
;
}
return "";
}
/**
 * Same framing as _send, but for raw bytes and without logging each block; returns true once the
 * publish call returns.
 */
public static boolean  _sendbytes(byte[] _b1,String _topic) throws Exception{
byte[] _bheader = null;
int _i = 0;
byte[] _bs = null;
b4xbytesbuilder _bb = null;
boolean _state = false;
_state = anywheresoftware.b4a.keywords.Common.False;
try {
if (_mqttclient.getConnected()) { 
_bheader = new byte[_headerlength];
;
anywheresoftware.b4a.keywords.Common.RndSeed(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
{
final int step8 = 1;
final int limit8 = (int) (_headerlength-1);
_i = (int) (0) ;
for (;(step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8) ;_i = ((int)(0 + _i + step8))  ) {
_bheader[_i] = (byte) (anywheresoftware.b4a.keywords.Common.Rnd((int) (65),(int) (125)));
 }
};
_bs = _xorbytes(_b1,_bheader);
_bb = new b4xbytesbuilder();
_bb._initialize(processBA);
_bb._append(_bheader);
_bb._append(_bs);
_mqttclient.Publish2(_topic,_bb._tobytes(),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_state = anywheresoftware.b4a.keywords.Common.True;
 };
} 
       catch (Exception e18) {
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) return _state;
 };
if (true) return _state;
return false;
}
public static String  _service_create() throws Exception{
_startmqtt();
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,alarmmqttservice.getObject());
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Saves the map encrypted with the current time text as its password and stores that text under
 * "AlarmTime". _loadalarmmap needs both entries to decrypt it again. Returns false after logging
 * any error.
 */
public static boolean  _setalarmmap() throws Exception{
String _time = "";
try {
_time = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._alarmudpservice.alarmMap.IsInitialized())) { 
mostCurrent._alarmudpservice.alarmMap.Initialize();};
mostCurrent._b4xpages._mainpage(processBA).keyValueStore._put("AlarmTime",(Object)(_time));
mostCurrent._b4xpages._mainpage(processBA).keyValueStore._putencrypted("Alarms",mostCurrent._alarmudpservice.alarmMap.getObject(),_time);
if (true) return anywheresoftware.b4a.keywords.Common.True;
} 
       catch (Exception e8) {
			processBA.setLastException(e8);
_addtoerrorlog(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()));
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Uses a random client id from 10 to 98 and keeps the session between connections (clean session
 * off). The result is reported later through the MQTTClient Connected event.
 */
public static String  _connectclient() throws Exception{
MqttAsyncClientWrapper.MqttConnectOptionsWrapper _coptions = null;
int _r = 0;
_coptions = new MqttAsyncClientWrapper.MqttConnectOptionsWrapper();
_coptions.Initialize("","");
_coptions.setCleanSession(anywheresoftware.b4a.keywords.Common.False);
_r = 0;
anywheresoftware.b4a.keywords.Common.RndSeed(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_r = anywheresoftware.b4a.keywords.Common.Rnd((int) (10),(int) (99));
_mqttclient.Initialize(processBA,"MQTTClient","tcp://127.0.0.1:"+_brokerporttext,""+BA.NumberToString(_r));
_mqttclient.Connect2(_coptions.getObject());
return "";
}
/**
 * Loads the saved map and resets every entry's counters, time and signal. Each entry's alarm is
 * set from _leveltext, so old counts cannot trigger lag alarms against the new counter.
 */
public static String  _startmqtt() throws Exception{
alarmudpservice._alarminfo _arinfo = null;
String _key = "";
try {
_startticks = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_alarmmap.Initialize();
_alarmmap.Clear();
mostCurrent._alarmudpservice.alarmMap.Initialize();
_loadalarmmap();
_arinfo = new alarmudpservice._alarminfo();
{
final anywheresoftware.b4a.BA.IterableList group5 = mostCurrent._alarmudpservice.alarmMap.Keys();
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_key = BA.ObjectToString(group5.Get(index5));
_arinfo = (alarmudpservice._alarminfo)(mostCurrent._alarmudpservice.alarmMap.Get((Object)(_key)));
_arinfo.Time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// _leveltext must hold numeric text, or the parse throws and the catch below ends startup before
// the broker starts.
_arinfo.Alarm = (int) (Double.parseDouble(_leveltext));
_arinfo.CurrentCount = (int) (0);
_arinfo.Previouscount = (int) (0);
_arinfo.ReSendCount = (int) (0);
_arinfo.Lost2Counter = (int) (0);
_arinfo.TotalLostCounter = (int) (0);
_arinfo.AlarmCounter = (int) (0);
_arinfo.SignalStrength = "";
mostCurrent._alarmudpservice.alarmMap.Put((Object)(_key),(Object)(_arinfo));
 }
};
// The broker is started only once; a later call, for example after _mqtt_stop, only starts it
// again when the flag is cleared.
if (_brokerstarted==anywheresoftware.b4a.keywords.Common.False) { 
_brokerserver.Initialize("",_brokerport);
_brokerserver.setDebugLog(anywheresoftware.b4a.keywords.Common.False);
_brokerserver.SetUserAndPassword("","");
_brokerserver.Start();
_brokerstarted = anywheresoftware.b4a.keywords.Common.True;
 };
_connectclient();
} 
       catch (Exception e30) {
			processBA.setLastException(e30);
_addtoerrorlog("MQTT Start Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
anywheresoftware.b4a.keywords.Common.LogImpl("","MQTT Start Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Sends one poll every 10000 ms as "counter,command,seconds,keys" and then arms the resend timer.
 * It skips the poll while _busy or a file transfer is running.
 */
public static String  _updatetimer_tick() throws Exception{
double _n = 0;
String _command = "";
String _seconds = "";
String _sendtopic = "";
try {
if (_busy) {
if (true) return "";};
if (_filesending==anywheresoftware.b4a.keywords.Common.True) {
if (true) return "";};
_messagecounter = (long) (_messagecounter+1);
// Wraps after 999999: the counter then goes to 0, which the resend and check ticks treat as a
// fresh start.
if (_messagecounter>999999) { 
_messagecounter = (long) (0);};
_command = _commandtext;
_n = anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)1000;
// seconds since local midnight
_seconds = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor((_n+(anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset()*3600.0))%86400));
// On counters 2, 102, 202 and so on, the poll asks for sensor levels on Sensor_Level instead of
// Sensor.
if (_messagecounter%100==2) { 
_command = _sensorleveltext;
_sendtopic = "Sensor_Level";
 }else {
_sendtopic = "Sensor";
 };
_send(anywheresoftware.b4a.keywords.Common.NumberFormat2(_messagecounter,1,0,0,anywheresoftware.b4a.keywords.Common.False)+","+_command+","+_seconds+","+_joinalarmkeys(),_sendtopic);
_resendtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
} 
       catch (Exception e24) {
			processBA.setLastException(e24);
anywheresoftware.b4a.keywords.Common.LogImpl("","Alarm Update:  : "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
}
