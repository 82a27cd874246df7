/*
 * Wraps the MLwifi library to scan nearby access points once, check whether an SSID appears in
 * that scan, connect to or reset an access point, and build a combined status report. _initialize
 * must run first: it creates the BA context, starts the scan and hands the current SSID to the
 * watchdog service. The scan, check, connect and reset operations are resumable subs that suspend
 * on the wifi_scandone and wifi_connectionresult events, and connect and reset then poll WifiSSID
 * every 100 ms. They share _scanned, _ssid and _checkedssid, so startScan runs at most once per
 * instance and later checks read the scanner's existing list.
 */
package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import com.airlinemates.mlwifi.MLwifi;

import java.lang.reflect.Method;
import java.util.HashMap;

public class wififunctions extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the method table is loaded by reflection for the first instance only and reused
     * by every later instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only when none exists yet, so a repeated call keeps the first context, then
     * runs class_globals (reflectively in shell mode, otherwise as an event) to reset every field.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.wififunctions");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", wififunctions.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public MLwifi _wifi = null;
public MLwifi.MLWifiScanner _scanner = null;
/**
 * Becomes true after the first scan attempt, whether it succeeded or failed; WifiScan checks it so
 * that startScan is never called twice.
 */
public boolean _scanned = false;
public boolean _aplisted = false;
/**
 * Read at initialize and refreshed by SetAP; ResetAP falls back to it when given an empty name.
 */
public String _ssid = "";
/**
 * Last SSID given to WifiCheckAP; at initialize it still holds the empty string from
 * class_globals.
 */
public String _checkedssid = "";
public boolean _started = false;
public dateutils _dateutils = null;
public com.MelvoBex.AdzScaleControl.main _main = null;
public com.MelvoBex.AdzScaleControl.alarmmqttservice _mqttservice = null;
public com.MelvoBex.AdzScaleControl.alarmastream _alarmastream = null;
public com.MelvoBex.AdzScaleControl.starter _starter = null;
public com.MelvoBex.AdzScaleControl.watchdog _watchdog = null;
public com.MelvoBex.AdzScaleControl.mqttbroker _mqttbroker = null;
public com.MelvoBex.AdzScaleControl.alarmudpservice _alarmudpservice = null;
public com.MelvoBex.AdzScaleControl.bluetoothservice _bluetoothservice = null;
public com.MelvoBex.AdzScaleControl.immersive _immersive = null;
public com.MelvoBex.AdzScaleControl.b4xpages _pages = null;
public com.MelvoBex.AdzScaleControl.b4xcollections _b4xcollections = null;
public com.MelvoBex.AdzScaleControl.xuiviewsutils _xuiviewsutils = null;
public boolean  _isconnectedto(String _mysid) throws Exception{
// Exact, case-sensitive String.equals against the SSID the library reports at this moment.
if (true) return (_wifi.WifiSSID().equals(_mysid));
return false;
}
/**
 * Linear search over the scanner's entries that stops at the first match. Any exception is logged
 * and the result stays false.
 */
public boolean  _isaplisted(String _mysid) throws Exception{
boolean _list = false;
int _n = 0;
_list = false;
try {
{
final int step3 = 1;
// With 3 entries the limit is 2, so n runs 0..2; with an empty list the limit is -1 and the loop
// body never runs, giving false.
final int limit3 = (int) ((_scanner.wifis.length-1));
for (_n = (int) (0) ; (step3 > 0 && _n <= limit3) || (step3 < 0 && _n >= limit3); _n = ((int)(0 + _n + step3)) ) {
// the first comma separated part of a scan entry is the SSID
if ((__c.Regex.Split(",",BA.ObjectToString(_scanner.wifis[_n]))[(int) (0)]).equals(_mysid)) { 
_list = __c.True;
if (true) break;
 };
 }
};
 } 
       catch (Exception e10) {
			// The exception is stored so LastException can include it in the log line.
			ba.setLastException(e10);
__c.LogImpl("515204368","Check for AP: "+BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
if (true) return _list;
return false;
}
public String  _class_globals() throws Exception{
// New MLwifi and scanner objects on each reset, so no scan list carries over from an earlier
// initialization.
_wifi = new MLwifi();
_scanner = new MLwifi.MLWifiScanner();
_scanned = false;
_aplisted = false;
_ssid = "";
_checkedssid = "";
_started = false;
return "";
}
/**
 * Removes the saved network by name; failures are only logged and the caller always gets an empty
 * string.
 */
public String  _forgetap(String _mysid) throws Exception{
try {
_wifi.removeWifiAP(_mysid);
 } 
       catch (Exception e3) {
			ba.setLastException(e3);
__c.LogImpl("515532041","AA ForgetAP: "+BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return "";
}
/**
 * Returns the empty string instead of throwing when the library call fails.
 */
public String  _getssid() throws Exception{
String _result = "";
try {
_result = _wifi.WifiSSID();
 } 
       catch (Exception e3) {
			ba.setLastException(e3);
__c.LogImpl("515335428","AA GetSSID: "+BA.ObjectToString(__c.LastException(getActivityBA())),0);
_result = "";
 };
return _result;
}
/**
 * Each check is independent, so the flags add up. Example: enabled, connected, online and ping OK,
 * no mobile data gives 128+64+32+16 = 240 and the text "WiFi Enabled, WiFi Connected", then
 * "Online" and "Ping OK" on separate lines.
 */
public b4xmainpage._wifistatusinfo  _getwifistatus() throws Exception{
b4xmainpage._wifistatusinfo _retval = null;
_retval = new b4xmainpage._wifistatusinfo();
// StatusValue collects flags: 128 enabled, 64 connected, 32 online, 16 ping, 8 mobile
_retval.StatusValue = 0;
// This text survives only when WiFi is disabled, so with WiFi off but mobile data up the report
// reads "Data Disconnected" then "Data via Mobile" with value 8.
_retval.StatusString = "Data Disconnected";
if (_wifi.isWifiEnabled()) { 
// Assigned rather than added, which is correct only because it is the first flag set.
_retval.StatusValue = 128;
_retval.StatusString = "WiFi Enabled";
 };
if (_wifi.isWifiConnected()) { 
_retval.StatusValue += 64;
_retval.StatusString = _retval.StatusString+", WiFi Connected"+__c.CRLF;
 }else {
_retval.StatusString = _retval.StatusString+__c.CRLF;
 };
if (_wifi.isOnline()) { 
_retval.StatusValue += 32;
_retval.StatusString = _retval.StatusString+"Online"+__c.CRLF;};
// Pings the host configured on the main page with 10000 as the timeout argument, so this call
// depends on the main page already existing.
if (_wifi.isOnlinePing4(b4xpages._mainpage(getActivityBA())._pinghost,(long) (10000))) { 
_retval.StatusValue += 16;
_retval.StatusString = _retval.StatusString+"Ping OK"+__c.CRLF;};
if (_wifi.isMobileConnected()) { 
_retval.StatusValue += 8;
_retval.StatusString = _retval.StatusString+"Data via Mobile"+__c.CRLF;};
if (true) return _retval;
return null;
}
/**
 * innerInitialize must come first so that ba exists before any library call or event wait. Returns
 * the current SSID, or "" if reading it failed, because class_globals has just cleared _ssid.
 */
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
_scanned = false;
// The returned wrapper is discarded, so the scan continues in the background and finishes later on
// the wifi_scandone event.
_wifiscan(_checkedssid);
try {
_ssid = _wifi.WifiSSID();
_watchdog._watchedssid = _ssid;
__c.StartService(this.ba,_watchdog.getObject());
// Only set when both the SSID read and the watchdog start succeeded.
_started = __c.True;
 } 
       catch (Exception e7) {
			this.ba.setLastException(e7);
__c.LogImpl("514942239","Init error: "+BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
if (true) return _ssid;
return "";
}
/**
 * Picks the target SSID, drops the current connection with a method chosen by API level, then
 * polls until the target SSID is reported again. The wrapper completes with true on reconnection.
 */
public Common.ResumableSubWrapper  _resetap(String _ssid) throws Exception{
ResumableSub_ResetAP rsub = new ResumableSub_ResetAP(this,_ssid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ResetAP extends BA.ResumableSub {
public ResumableSub_ResetAP(wififunctions parent,String _ssid) {
this.parent = parent;
this._ssid = _ssid;
}
wififunctions parent;
String _ssid;
int limit19;
int step19;
String _settossid = "";
boolean _rap = false;
boolean _success = false;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State machine: each case sets the next state, and a return suspends until an event or Sleep
    // resumes this object.
    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
_settossid = "";
break;

case 1:
this.state = 6;
// An empty argument means reconnecting to the SSID captured at initialize or by SetAP.
if (_ssid.equals("")) { 
this.state = 5;
}else {
this.state = 3;
}break;

case 3:
this.state = 6;
_settossid = _ssid;
break;

case 5:
this.state = 6;
_settossid = parent._ssid;
break;

case 6:
this.state = 7;
_rap = false;
break;

case 7:
this.state = 14;
// True is matched against each condition in order. API 29 and above goes to disconnect, 27 or 28
// removes the current network, and anything lower reconnects and waits. For example, API 28 fails
// the first test and passes the second, giving index 1.
switch (BA.switchObjectToInt(parent.__c.True,parent._wifi.APIversion()>=29,parent._wifi.APIversion()==28 || parent._wifi.APIversion()==27)) {
case 0: {
this.state = 9;
break;
}
case 1: {
this.state = 11;
break;
}
default: {
this.state = 13;
break;
}
}
break;

case 9:
this.state = 14;
_rap = parent._wifi.disconnectWifiAP();
break;

case 11:
this.state = 14;
_rap = parent._wifi.removeWifiAP(parent._wifi.WifiSSID());
break;

case 13:
this.state = 14;
// Waits for wifi_connectionresult, whose first argument is the success flag read in state 23.
parent._wifi.reconnectWifiAP(ba,_settossid,(int) (1000));
parent.__c.WaitFor("wifi_connectionresult", ba, this, null);
this.state = 23;
return;
case 23:
this.state = 14;
_success = (Boolean) result[0];
_rap = _success;
break;

case 14:
this.state = 15;
// Clears _rap before polling, so the value returned reflects only whether the target SSID
// reappears.
_rap = parent.__c.False;
break;

case 15:
// poll for up to 500 * 100 ms until the SSID is back
this.state = 22;
this.step19 = 1;
this.limit19 = (int) (500);
_i = (int) (0) ;
this.state = 24;
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 21;
// Case-sensitive comparison against the target chosen in states 3 or 5.
if (parent._wifi.WifiSSID().equals(_settossid)) { 
this.state = 20;
}break;

case 20:
this.state = 21;
_rap = parent.__c.True;
// Jumps straight to the return state, skipping the sleep.
this.state = 22;
break;

case 21:
this.state = 25;
parent.__c.Sleep(ba,this,(int) (100));
this.state = 26;
return;
case 26:
this.state = 25;
break;

case 24:
this.state = 22;
// Inclusive bound, so i runs 0..500: up to 501 checks, roughly 50 seconds of 100 ms sleeps.
if ((step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19)) this.state = 17;
break;

case 25:
this.state = 24;
_i = _i + 0 + step19 ;
break;

case 22:
this.state = -1;
// Completes the awaited wrapper with the polling result.
parent.__c.ReturnFromResumableSub(this,_rap);return;

            }
        }
    }
}
/**
 * Body is empty; the connection result is consumed by the WaitFor calls in ResetAP and SetAP.
 */
public void  _wifi_connectionresult(boolean _success) throws Exception{
}
/**
 * Records the current SSID in _ssid, then saves and connects by API level, waits for the
 * connection result and polls until the requested name is connected. Errors during the connect
 * phase are logged and polling still runs.
 */
public Common.ResumableSubWrapper  _setap(String _apname,String _appass,int _sectype,int _timeout) throws Exception{
ResumableSub_SetAP rsub = new ResumableSub_SetAP(this,_apname,_appass,_sectype,_timeout);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SetAP extends BA.ResumableSub {
public ResumableSub_SetAP(wififunctions parent,String _apname,String _appass,int _sectype,int _timeout) {
this.parent = parent;
this._apname = _apname;
this._appass = _appass;
this._sectype = _sectype;
this._timeout = _timeout;
}
wififunctions parent;
String _apname;
String _appass;
int _sectype;
int _timeout;
int limit32;
int step32;
boolean _sap = false;
boolean _success = false;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
_sap = false;
break;

case 1:
this.state = 28;
// Exceptions raised in states 3 through 25 are routed to state 27 by the catch at the bottom of
// the loop.
this.catchState = 27;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 27;
parent._ssid = parent._wifi.WifiSSID();
break;

case 4:
this.state = 25;
// API 29 and above goes to state 6, exactly 28 to state 14, and everything else, including 27, to
// state 20. ResetAP groups 27 with 28 instead.
switch (BA.switchObjectToInt(parent.__c.True,parent._wifi.APIversion()>=29,parent._wifi.APIversion()==28)) {
case 0: {
this.state = 6;
break;
}
case 1: {
this.state = 14;
break;
}
default: {
this.state = 20;
break;
}
}
break;

case 6:
this.state = 7;
parent.__c.LogImpl("515400967","Connect 29",0);
break;

case 7:
this.state = 12;
// On API 29 and above, an existing saved entry is removed before connecting again with the new
// credentials.
if (parent._wifi.isSavedWifiAP(_apname)) { 
this.state = 9;
}break;

case 9:
this.state = 12;
parent._wifi.removeWifiAP(_apname);
break;

case 12:
this.state = 25;
parent._wifi.connectWifiAP(ba,_apname,_sectype,_appass,_timeout);
parent.__c.WaitFor("wifi_connectionresult", ba, this, null);
this.state = 37;
return;
case 37:
this.state = 25;
_success = (Boolean) result[0];
break;

case 14:
this.state = 15;
parent.__c.LogImpl("515400973","Save 28",0);
break;

case 15:
this.state = 18;
if (parent.__c.Not(parent._wifi.isSavedWifiAP(_apname))) { 
this.state = 17;
}break;

case 17:
this.state = 18;
parent.__c.LogImpl("515400978","saving ssid details1!",0);
// Saves with the False flag only when the network is not already saved, then connects in state 18.
parent._wifi.saveWifiAP(ba,_apname,_sectype,_appass,parent.__c.False,_timeout);
break;

case 18:
this.state = 25;
parent._wifi.connectWifiAP(ba,_apname,_sectype,_appass,_timeout);
parent.__c.WaitFor("wifi_connectionresult", ba, this, null);
this.state = 38;
return;
case 38:
this.state = 25;
_success = (Boolean) result[0];
break;

case 20:
this.state = 21;
parent.__c.LogImpl("515400987","27 and lower, Save/ connect",0);
break;

case 21:
this.state = 24;
if (parent.__c.Not(parent._wifi.isSavedWifiAP(_apname))) { 
this.state = 23;
}break;

case 23:
this.state = 24;
parent.__c.LogImpl("515400992","saving ssid details2!",0);
parent._wifi.saveWifiAP(ba,_apname,_sectype,_appass,parent.__c.False,_timeout);
break;

case 24:
this.state = 25;
parent._wifi.connectWifiAP(ba,_apname,_sectype,_appass,_timeout);
parent.__c.WaitFor("wifi_connectionresult", ba, this, null);
this.state = 39;
return;
case 39:
this.state = 25;
_success = (Boolean) result[0];
break;

case 25:
this.state = 28;
_sap = _success;
break;

case 27:
this.state = 28;
// Resetting catchState to 0 means exceptions during polling propagate to the caller instead of
// looping back to this handler.
this.catchState = 0;
parent.__c.LogImpl("515401002","SetAp error: "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
break;

case 28:
this.state = 29;
this.catchState = 0;
// The connection result stored in state 25 is overwritten here, so the value returned depends only
// on polling.
_sap = parent.__c.False;
break;

case 29:
// poll for up to 500 * 100 ms until the requested SSID is connected
this.state = 36;
this.step32 = 1;
this.limit32 = (int) (500);
_i = (int) (0) ;
this.state = 40;
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 35;
if (parent._wifi.WifiSSID().equals(_apname)) { 
this.state = 34;
}break;

case 34:
this.state = 35;
_sap = parent.__c.True;
this.state = 36;
break;

case 35:
this.state = 41;
parent.__c.Sleep(ba,this,(int) (100));
this.state = 42;
return;
case 42:
this.state = 41;
break;

case 40:
this.state = 36;
// Inclusive bound: i runs 0..500, up to 501 checks at 100 ms each.
if ((step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32)) this.state = 31;
break;

case 41:
this.state = 40;
_i = _i + 0 + step32 ;
break;

case 36:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,_sap);return;

            }
        }
        catch (Exception e0) {
            // With no handler active the exception propagates. Otherwise execution jumps to the
            // handler state and the exception is stored for LastException.
            if (catchState == 0)
                throw e0;
            else {
                state = catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
/**
 * Runs the one-time scan if none has happened yet, then refreshes the scanner list, waits for
 * wifi_scandone and stores in _aplisted whether the SSID is present.
 */
public Common.ResumableSubWrapper  _wificheckap(String _ssid) throws Exception{
ResumableSub_WifiCheckAP rsub = new ResumableSub_WifiCheckAP(this,_ssid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_WifiCheckAP extends BA.ResumableSub {
public ResumableSub_WifiCheckAP(wififunctions parent,String _ssid) {
this.parent = parent;
this._ssid = _ssid;
}
wififunctions parent;
String _ssid;
String[] _results = null;
int _count = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
break;

case 1:
this.state = 4;
if (parent.__c.Not(parent._scanned)) { 
this.state = 3;
}break;

case 3:
this.state = 4;
// Resumes when the WifiScan resumable sub returns, which raises complete on its wrapper.
parent.__c.WaitFor("complete", ba, this, parent._wifiscan(_ssid));
this.state = 5;
return;
case 5:
this.state = 4;
break;

case 4:
this.state = -1;
parent._checkedssid = _ssid;
// Must be followed by the wifi_scandone wait so the wifis array is refreshed before _isaplisted
// reads it.
parent._scanner.updateWifiList(ba);
parent.__c.WaitFor("wifi_scandone", ba, this, null);
this.state = 6;
return;
case 6:
this.state = -1;
_results = (String[]) result[0];
_count = (Integer) result[1];
parent._aplisted = parent._isaplisted(_ssid);
parent.__c.ReturnFromResumableSub(this,parent._aplisted);return;

            }
        }
    }
}
public void  _complete() throws Exception{
}
public void  _wifi_scandone(String[] _results,int _count) throws Exception{
}
/**
 * Passes the flag straight to the library and returns an empty string.
 */
public String  _enablewifi(boolean _enabled) throws Exception{
_wifi.EnableWifi(_enabled);
return "";
}
/**
 * Calls startScan only while _scanned is false and returns whether the SSID is in the list. Later
 * calls log and check the existing list, and a failure logs, marks the scan done and returns
 * false.
 */
public Common.ResumableSubWrapper  _wifiscan(String _ssid) throws Exception{
ResumableSub_WifiScan rsub = new ResumableSub_WifiScan(this,_ssid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_WifiScan extends BA.ResumableSub {
public ResumableSub_WifiScan(wififunctions parent,String _ssid) {
this.parent = parent;
this._ssid = _ssid;
}
wififunctions parent;
String _ssid;
String[] _results = null;
int _count = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
break;

case 1:
this.state = 12;
this.catchState = 11;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 11;
break;

case 4:
this.state = 9;
if (parent.__c.Not(parent._scanned)) { 
this.state = 6;
}else {
this.state = 8;
}break;

case 6:
this.state = 9;
// Scan results arrive through the wifi_scandone event as the array of entries and their count.
parent._scanner.startScan(ba,"WiFi",parent.__c.True);
parent.__c.WaitFor("wifi_scandone", ba, this, null);
this.state = 13;
return;
case 13:
this.state = 9;
_results = (String[]) result[0];
_count = (Integer) result[1];
parent._scanned = parent.__c.True;
// Returns before reaching state 12, which is why _scanned is set just above.
parent.__c.ReturnFromResumableSub(this,parent._isaplisted(_ssid));return;

case 8:
this.state = 9;
parent.__c.LogImpl("515138831","Scan can only be done once",0);
parent.__c.ReturnFromResumableSub(this,parent._isaplisted(_ssid));return;

case 9:
this.state = 12;
break;

case 11:
this.state = 12;
this.catchState = 0;
parent.__c.LogImpl("515138835","AA Scan: "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
break;

case 12:
this.state = -1;
this.catchState = 0;
// Marks the scan done even after a failure, so later calls never retry startScan.
parent._scanned = parent.__c.True;
parent.__c.ReturnFromResumableSub(this,parent.__c.False);return;

            }
        }
        catch (Exception e0) {
            if (catchState == 0)
                throw e0;
            else {
                state = catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
/**
 * Dispatches by sub name. Only INITIALIZE is handled, taking args[0] as the BA; any other name
 * returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((BA) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
