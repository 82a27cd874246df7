/*
 * Runs an Android service that keeps one TCP link to a fixed host and port, with every piece of
 * state held in static fields shared by its static subs. _process_globals sets those fields,
 * _initialize copies caller settings into them, and _sendconnect opens the socket.
 * _sendsocket_connected then wraps the socket in prefix-mode AsyncStreams. Incoming messages are
 * decoded in _astreams_newdata and passed to the target module's EnrolInfoReceived sub, and _send
 * encodes and writes outgoing ones. Stream errors close the link and report EnrollConnected false.
 * _stop flushes, closes and may reset the access point.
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
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class alarmastream extends Service {
	/**
	 * Forwards any broadcast into the service by starting it, tucking the original intent into the
	 * "b4a_internal_intent" extra so the start handling can get it back.
	 */
	public static class alarmastream_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (alarmastream) OnReceive **");
			Intent in = new Intent(context, alarmastream.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	static alarmastream mostCurrent;
	/**
	 * Shared by every instance of the service; it is built by the first onCreate in the process
	 * and then reused.
	 */
	public static BA processBA;
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return alarmastream.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// Process-wide setup runs only when processBA does not yet exist, so recreating the
		// service skips the reflection call, the sub loading and ServiceHelper.init.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.MelvoBex.AdzScaleControl",
					"com.MelvoBex.AdzScaleControl.alarmastream");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Calls main.initializeProcessGlobals by reflection; any failure is rethrown
				// unchecked and aborts creation of the service.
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
			processBA.raiseEvent2(null, true, "CREATE", true, "com.MelvoBex.AdzScaleControl.alarmastream", processBA,
					_service, Common.Density);
		}
		// service_create is raised here only when the starter helper allows it; otherwise the
		// deferred runnable in onStartCommand raises it later.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (alarmastream) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The older onStart callback is routed into onStartCommand with zero flags and id, so both
		// entry points share one path.
		onStartCommand(intent, 0, 0);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// When the helper does not accept the start now, a runnable is queued that raises
		// service_create, handles the start and then removes its wait, keeping create before
		// start.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			@Override
			public void run() {
				alarmastream.this.handleStart(intent);
			}
		})) {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				@Override
				public void run() {
					alarmastream.processBA.setActivityPaused(false);
					BA.LogInfo("** Service (alarmastream) Create **");
					alarmastream.processBA.raiseEvent(null, "service_create");
					alarmastream.this.handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
		// Not sticky: if Android kills the process, the service is not restarted on its own.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent intent) {
		super.onTaskRemoved(intent);
	}

	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (alarmastream) Start **");
		// Looks up service_start among the loaded subs; a sub with a parameter receives the
		// wrapped start intent, one without gets no arguments, and a missing sub raises nothing.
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
		BA.LogInfo("** Service (alarmastream) Destroy **");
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

	public static RuntimePermissions runtimePermissions = null;
	public static boolean isRunning = false;
	public static AsyncStreams astreams = null;
	public static SocketWrapper sendSocket = null;
	public static boolean sendInProgress = false;
	public static String receiveFolder = "";
	public static Object targetModule = null;
	public static String targetSub = "";
	/**
	 * Holds 0 until _process_globals sets 21215, and _initialize later replaces it with the
	 * caller's port.
	 */
	public static int port = 0;
	public static String userName = "";
	public static String password = "";
	public static ByteConverter byteConverter = null;
	public static String ssid = "";
	public static wififunctions wifiFunctions = null;
	public static String statusText = "";
	public static String lastMessage = "";
	public static String host = "";
	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public alarmmqttservice _alarmmqttservice = null;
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
	 * Settings record for _initialize; UN and PW end up in userName and password, and Port
	 * replaces the default port.
	 */
	public static class _asrinitinfo{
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
	 * Forwards the text to the AddToELog sub on the main page and returns an empty string, like
	 * every sub here that returns String.
	 */
	public static String  _addtoelog(String _text) throws Exception{
Common.CallSubNew2(processBA,b4xpages._mainpage(processBA),"AddToELog",_text);
return "";
	}
	public static String  _astreams_error() throws Exception{
// Logs the error message with the current time in milliseconds before tearing the link down.
Common.LogImpl("","AAStreams Error: "+Common.LastException(processBA).getMessage()+" : "+BA.NumberToString(DateTime.getNow()),0);
// The link is down: its streams and socket are closed and the caller is told.
alarmastream.astreams.Close();
alarmastream.sendSocket.Close();
Common.CallSubNew2(processBA,alarmastream.targetModule,"EnrollConnected",(Object)(false));
return "";
	}
	public static String  _astreams_newdata(byte[] _buffer) throws Exception{
String _s = "";
try {
// In prefix mode, AsyncStreams hands each framed message over as one buffer, so every call decodes
// one whole message.
_s = _decodemessage(alarmastream.byteConverter.StringFromBytes(_buffer,"UTF8"));
Common.LogImpl("","astreams received: "+_s,0);
// A message that could not be decoded gives "" and is not handed on.
if ((_s).equals("") == false) { 
Common.CallSubNew2(processBA,alarmastream.targetModule,"EnrolInfoReceived",(Object)(_s));};
 } 
       catch (Exception e12) {
			// Decode or dispatch failures are only logged and never rethrown, so one bad message
			// does not stop the stream.
			processBA.setLastException(e12);
Common.LogImpl("","NewData Error"+BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
	}
	public static String  _astreams_terminated() throws Exception{
// Unlike an error, termination is only logged: the target module is not told and the socket is not
// closed here.
Common.LogImpl("","alarm AStreams_Terminated",0);
return "";
	}
	// The first 35 characters of a message are the XOR key for the rest.
	public static String  _decodemessage(String _msg) throws Exception{
String _ekey = "";
String _s = "";
try {
// A message shorter than 35 characters makes substring throw, and the catch then returns "". For a
// 40-character message, characters 0 to 34 are the key and the last 5 are the encoded body.
_ekey = _msg.substring((int) (0),(int) (35));
// The body is XORed against the key, and the resulting bytes are read back as UTF-8 text.
_s = alarmastream.byteConverter.StringFromBytes(_encryptdecrypt(_msg.substring((int) (35)),_ekey),"utf8");
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("","Dec: "+BA.ObjectToString(Common.LastException(processBA)),0);
_s = "";
 };
return _s;
	}
	// Builds a random 35-character key and prepends it to the XOR-encoded message.
	public static String  _encodemessage(String _msg) throws Exception{
String _s = "";
int _i = 0;
byte[] _b = null;
String _result = "";
try {
// The seed is the current time in milliseconds, so two encodes in the same millisecond produce the
// same key.
Common.RndSeed(DateTime.getNow());
_s = "";
{
final int step6 = 1;
final int limit6 = (int) (34);
_i = (int) (0) ;
// Runs for i = 0 through 34, which gives exactly the 35 key characters that _decodemessage strips
// off. Every character comes from Rnd(65, 125) and is single-byte ASCII, so the key is 35 bytes
// long.
for (;_i <= limit6 ;_i = _i + step6 ) {
_s = _s+BA.ObjectToString(Common.Chr((int) (Common.Rnd((int) (65),(int) (125)))));
 }
};
_b = _encryptdecrypt(_msg,_s);
// The key travels in plain text ahead of the body; if anything fails, "" is returned instead.
_result = _s+alarmastream.byteConverter.StringFromBytes(_b,"utf8");
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
Common.LogImpl("",""+BA.ObjectToString(Common.LastException(processBA)),0);
_result = "";
 };
return _result;
	}
	/**
	 * XORs each UTF-8 byte of the input with the key byte at index i modulo the key length. With a
	 * 35-byte key, input byte 40 uses key byte 5. Applying it twice with the same key restores the
	 * input, so one routine both encodes and decodes.
	 */
	public static byte[]  _encryptdecrypt(String _instr,String _ekey) throws Exception{
byte[] _bytebuffer = null;
byte[] _bytekey = null;
byte[] _out = null;
int _i = 0;
try {
_bytebuffer = _instr.getBytes("UTF8");
_bytekey = _ekey.getBytes("UTF8");
_out = new byte[_bytebuffer.length];
{
final int step6 = 1;
final int limit6 = (int) (_bytebuffer.length-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
// Bit.Xor works on ints, and the cast back to byte keeps the low 8 bits.
_out[_i] = (byte) (Bit.Xor((int) (_bytebuffer[_i]),(int) (_bytekey[(int) (_i%_bytekey.length)])));
 }
};
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
Common.LogImpl("","encdec: "+BA.ObjectToString(Common.LastException(processBA)),0);
 };
return _out;
	}
	public static Common.ResumableSubWrapper  _initialize(_asrinitinfo _info) throws Exception{
// The resumable sub starts at once and runs until it finishes or waits; callers can Wait For the
// returned wrapper.
ResumableSub_Initialize rsub = new ResumableSub_Initialize(null,_info);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Initialize extends BA.ResumableSub {
public ResumableSub_Initialize(alarmastream parent,_asrinitinfo _info) {
this.parent = parent;
this._info = _info;
}
alarmastream parent;
_asrinitinfo _info;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
             switch (state) {
                case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
Common.LogImpl("","initialising AlarmAstream",0);
// Overwrites the shared settings, so a later call replaces any earlier target module and port.
alarmastream.targetModule = _info.TargetModule;
alarmastream.targetSub = _info.TargetSub;
alarmastream.receiveFolder = _info.ReceiveFolder;
alarmastream.userName = _info.UN;
alarmastream.password = _info.PW;
alarmastream.port = _info.Port;
// Depends on _process_globals having already created wifiFunctions. An exception here happens
// while catchState is still 0, so it propagates to the caller.
alarmastream.wifiFunctions._initialize(alarmastream.processBA);
break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 6;
this.catchState = 5;
break;

case 5:
this.state = 6;
this.catchState = 0;
// Reached only after an exception while catchState is 5; the error is logged and execution falls
// through to the normal finish in state 6.
Common.LogImpl("","Init error: "+BA.ObjectToString(Common.LastException(alarmastream.processBA)),0);
break;

case 6:
this.state = -1;
this.catchState = 0;
// Both the normal path and the logged-error path end here, so a completed Initialize always sets
// isRunning and returns true.
alarmastream.isRunning = true;
Common.ReturnFromResumableSub(this,true);
return;
               }
            } 
            catch (Exception e) {
            	// A catchState of 0 means no try region is active, so the exception goes to the
            	// caller; otherwise the machine jumps to the catch state.
            	if (catchState == 0) 
            		throw e;
                else {
                    state = catchState;
                    alarmastream.processBA.setLastException(e);
                }
            }
        }
    }
}
	public static String  _process_globals() throws Exception{
// Resets every shared field to its starting value, including fresh stream, socket and converter
// objects.
runtimePermissions = new RuntimePermissions();
isRunning = false;
astreams = new AsyncStreams();
sendSocket = new SocketWrapper();
sendInProgress = false;
receiveFolder = "";
targetModule = new Object();
targetSub = "";
port = 21215;
userName = "";
password = "";
byteConverter = new ByteConverter();
ssid = "";
wifiFunctions = new wififunctions();
statusText = "";
lastMessage = "";
host = main.decodeString(new byte[]{}, 176248);
return "";
	}
public static Common.ResumableSubWrapper  _send(String _sendtype,String _text) throws Exception{
ResumableSub_Send rsub = new ResumableSub_Send(null,_sendtype,_text);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Send extends BA.ResumableSub {
public ResumableSub_Send(alarmastream parent,String _sendtype,String _text) {
this.parent = parent;
this._sendtype = _sendtype;
this._text = _text;
}
alarmastream parent;
String _sendtype;
String _text;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
             switch (state) {
                case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 6;
this.catchState = 5;
// The send type and text are joined with ">", so type "A" and text "ok" become "A>ok" before the
// key is prepended.
_text = _sendtype+">"+_text;
// The result is AsyncStreams.Write's boolean. This needs astreams to be initialized by a
// successful connect first, and if it is not, the catch path returns false.
Common.ReturnFromResumableSub(this,alarmastream.astreams.Write(_encodemessage(_text).getBytes("UTF8")));
return;

case 5:
this.state = 6;
this.catchState = 0;
// Any failure while encoding or writing is logged, and state 6 then completes the sub with false.
Common.LogImpl("","Send AA error: "+BA.ObjectToString(Common.LastException(alarmastream.processBA)),0);
break;

case 6:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this,false);
return;
               }
            } 
            catch (Exception e) {
            	if (catchState == 0) 
            		throw e;
                else {
                    state = catchState;
                    alarmastream.processBA.setLastException(e);
                }
            }
        }
    }
}
public static String  _sendconnect() throws Exception{
Common.LogImpl("","SC SSID = "+alarmastream.wifiFunctions._getssid(),0);
Common.LogImpl("","send connecting: "+alarmastream.host+" : "+BA.NumberToString(alarmastream.port),0);
try {
// The event prefix "SendSocket" routes the connect outcome to _sendsocket_connected, and the
// socket is re-created on each call.
alarmastream.sendSocket.Initialize("SendSocket");
// The connect is asynchronous with a 30000 ms timeout, so this returns before the outcome is
// known.
alarmastream.sendSocket.Connect(processBA,alarmastream.host,alarmastream.port,(int) (30000));
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
Common.LogImpl("","Init error: "+BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
	}
	public static String  _sendsocket_connected(boolean _connected) throws Exception{
Common.LogImpl("","ssconnected: "+BA.ObjectToString(_connected),0);
try {
if (_connected) { 
// The third argument is the byte order of the length prefix, and false selects little-endian. The
// "AStreams" prefix ties the stream events to the _astreams_ subs above.
alarmastream.astreams.InitializePrefix(processBA,alarmastream.sendSocket.getInputStream(),false,alarmastream.sendSocket.getOutputStream(),"AStreams");
alarmastream.sendSocket.setTimeOut((int) (30000));
 }else {
Common.CallSubNew3(processBA,alarmastream.targetModule,"SetEnrollStatusLabel",(Object)("Connect failed"),(Object)(true));
Common.LogImpl("","Socket connect error: "+BA.ObjectToString(Common.LastException(processBA)),0);
 };
// EnrollConnected is called on success and failure alike, passing the outcome.
Common.CallSubNew2(processBA,alarmastream.targetModule,"EnrollConnected",(Object)(_connected));
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
Common.LogImpl("","Socket connected error: "+BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
	}
	public static String  _service_create() throws Exception{
return "";
	}
	public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
	}
	public static void  _complete(boolean _result) throws Exception{
	}
	public static Common.ResumableSubWrapper  _setadzap() throws Exception{
ResumableSub_SetAdzAP rsub = new ResumableSub_SetAdzAP(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SetAdzAP extends BA.ResumableSub {
public ResumableSub_SetAdzAP(alarmastream parent) {
this.parent = parent;
}
alarmastream parent;
boolean _set = false;
boolean _result4 = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
             switch (state) {
                case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
Common.LogImpl("",""+alarmastream.wifiFunctions._getssid(),0);
_set = false;
break;

case 1:
// keep trying until the access point is set
this.state = 4;
// A false _set sends the machine to state 3 for another attempt; true goes to state 4 and
// finishes.
if (!_set) {
this.state = 3;
}
break;

case 3:
this.state = 1;
// Pauses until _setap raises "complete", with fixed arguments. The sub resumes in state 5 with the
// event's boolean in result[0].
Common.WaitFor("complete", alarmastream.processBA, this, alarmastream.wifiFunctions._setap("MelvoBex","",(int) (2),(int) (10000)));
this.state = 5;
return;

case 5:
this.state = 1;
_result4 = (Boolean) result[0];
Common.LogImpl("",""+alarmastream.wifiFunctions._getssid()+" : "+BA.ObjectToString(_result4),0);
// Only a true result leaves the loop, so the sub returns true only after the access point call
// succeeds.
_set = _result4;
break;

case 4:
this.state = -1;
Common.ReturnFromResumableSub(this,true);
return;
               }
            } 
            catch (Exception e) {
            	if (catchState == 0) 
            		throw e;
                else {
                    state = catchState;
                    alarmastream.processBA.setLastException(e);
                }
            }
        }
    }
}
public static Common.ResumableSubWrapper  _stop() throws Exception{
ResumableSub_stop rsub = new ResumableSub_stop(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_stop extends BA.ResumableSub {
public ResumableSub_stop(alarmastream parent) {
this.parent = parent;
}
alarmastream parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
             switch (state) {
                case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 9;
// SendAllAndClose lets queued writes finish before the stream closes.
alarmastream.astreams.SendAllAndClose();
// Once the streams are open, SendAllAndClose closes the socket after the queued data has gone.
if (alarmastream.astreams.IsInitialized() == false) { 
alarmastream.sendSocket.Close();};
break;

case 4:
this.state = 7;
// The access point is reset only when wifiFunctions reports it was started; otherwise _result
// stays false.
if (alarmastream.wifiFunctions._started) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
Common.WaitFor("complete", alarmastream.processBA, this, alarmastream.wifiFunctions._resetap(""));
this.state = 11;
return;

case 11:
this.state = 7;
// The boolean from the "complete" event of _resetap becomes the value that _stop returns.
_result = (Boolean) result[0];
break;

case 7:
this.state = 10;
break;

case 9:
this.state = 10;
this.catchState = 0;
Common.LogImpl("","Stop error: "+BA.ObjectToString(Common.LastException(alarmastream.processBA)),0);
break;

case 10:
this.state = -1;
this.catchState = 0;
// Cleared on both the normal path and the error path, because the catch state 9 also ends in state
// 10.
alarmastream.isRunning = false;
Common.ReturnFromResumableSub(this,_result);
return;
               }
            } 
            catch (Exception e) {
            	if (catchState == 0) 
            		throw e;
                else {
                    state = catchState;
                    alarmastream.processBA.setLastException(e);
                }
            }
        }
    }
}
}
