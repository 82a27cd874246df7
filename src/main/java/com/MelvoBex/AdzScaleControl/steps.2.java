package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public String _selecteddisplay = "";
	public _programmesteps[] _allsteps = null;
	public int _alignmentindex = 0;
	public int _backlightindex = 0;
	public int _currentstep = 0;
	public dateutils _dateutils = null;
	public main _main = null;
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

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.steps");
			// The sub table is static and filled once from the first instance, so later instances
			// reuse it instead of scanning the class again.
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			
		}
        // Shell mode calls _class_globals through reflection; otherwise it is raised as an event,
        // so both paths reset the fields the same way.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", steps.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

public String _alignmentspinner_itemclick(int _position, Object _value) throws Exception{
// A negative _currentstep means no step is selected, and the guard keeps index -1 out of
// _allsteps.
if (_currentstep >= 0) {
_allsteps[_currentstep].Data[_alignmentindex] = _position;
}
return "";
}

public String _b4xpage_appear() throws Exception{
Common.ProgressDialogHide();
return "";
}

public void _b4xpage_created(B4XViewWrapper _root) throws Exception{
new ResumableSub_B4XPage_Created(this, _root).resume(ba, null);
}

public String _backlightspinner_itemclick(int _position, Object _value) throws Exception{
if (_currentstep >= 0) {
_allsteps[_currentstep].Data[_backlightindex] = _position;
}
return "";
}

// Returns the selected display key if that display is known and reachable; otherwise shows a message and returns "".
public String _getvaliddisplay() throws Exception{
String s;
if (alarmudpservice._alarminfos.getSize() == 0) {
Common.MsgboxAsync(BA.ObjectToCharSequence("No display details found"),
        BA.ObjectToCharSequence("No Display"), ba);
s = "";
} else if (!_selecteddisplay.equals("999999") && !_selecteddisplay.equals("")) {
alarmudpservice._alarminfo _info = (alarmudpservice._alarminfo) alarmudpservice._alarminfos.Get(_selecteddisplay);
if (_info == null) {
Common.MsgboxAsync(BA.ObjectToCharSequence("Display details not found"),
        BA.ObjectToCharSequence("Not Found"), ba);
s = "";
} else {
Object _isvalid = Common.CallSubNew2(ba, b4xpages._mainpage(ba), "CheckForValidIP", _info.IP);
// Only a false result marks the display unreachable; any other result accepts _selecteddisplay.
if (_isvalid.equals(false)) {
b4xmainpage _mainpage = b4xpages._mainpage(ba);
// The wifi state is read fresh here, so the message reflects the connection now rather than a
// cached value.
_mainpage._wifistate = b4xpages._mainpage(ba)._getwifistate();
// Any state other than 2 is reported as a wifi problem; with 2, the display itself is blamed.
if (b4xpages._mainpage(ba)._wifistate != 2) {
Common.MsgboxAsync(BA.ObjectToCharSequence("Please check the wifi connection"),
        BA.ObjectToCharSequence("Wifi Not Connected"), ba);
s = "";
} else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Display is not available"),
        BA.ObjectToCharSequence("Invalid Display"), ba);
s = "";
}
} else {
s = _selecteddisplay;
}
}
} else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Please select a display"),
        BA.ObjectToCharSequence("Select Display"), ba);
s = "";
}
return s;
}
}
