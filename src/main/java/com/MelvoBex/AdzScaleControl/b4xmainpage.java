/*
 * Builds the main screen in a fixed order: _initialize runs _class_globals to give every field a
 * fresh object, B4XPages then calls _b4xpage_created to load the layout, open the settings store
 * and register the other pages, and _b4xpage_appear rebuilds the display buttons each time the
 * page shows. The display buttons mirror the keys of alarmudpservice.alarmMap and are coloured by
 * each display's Alarm value, and a click on one writes its key into selectedDisplay. The steps
 * click waits on the steps page's busy flag before handing it that selection. The remaining public
 * subs are small helpers for other pages: message and error-log text, IPv4 checking and a 0..2
 * Wi-Fi state.
 */
package com.MelvoBex.AdzScaleControl;

import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The B4XPages main page ("MainPage"): holds the settings store, the selected display, the
 * folders and the Wi-Fi state that the other modules read, adds the other pages, and starts the
 * display services once its store is open.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static, so the sub table that loadHtSubs builds for the first instance is shared by every
	 * later instance, and the class is scanned by reflection only once.
	 */
	private static HashMap<String, Method> htSubs;

	/**
	 * Creates the BA only once per instance, then runs _class_globals, directly by reflection in
	 * shell mode or through the class_globals event otherwise, so every field holds its starting
	 * object before _initialize returns.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.b4xmainpage");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

	public Common __c = null;
	public B4XViewWrapper _root = null;
	public keyvaluestore keyValueStore = null;
	/**
	 * Key of the chosen display as text; it is compared with each alarmMap key's string form when
	 * buttons are coloured and is passed to the steps page.
	 */
	public String selectedDisplay = "";
	/**
	 * Set to the internal folder in _b4xpage_created; the file selector tests read copied pictures
	 * from here.
	 */
	public String commandFolder = "";
	public String _pinghost = "";
	public int _wifistate = 0;
	public wififunctions _wifi = null;
	public fileselector _fileselectorpage = null;
	public location _locationpage = null;
	public steps _stepspage = null;
	public speedcontrol _speedpage = null;
	public LabelWrapper _messagelabel = null;
	public LabelWrapper _eloglabel = null;
	public PanelWrapper _displaypanel = null;
	public ButtonWrapper _locationbutton = null;
	public ButtonWrapper _stepsbutton = null;
	public ButtonWrapper _speedbutton = null;
	public ButtonWrapper _filesbutton = null;
	/**
	 * Display key to its button, filled by _setalarmbuttons; its key list is compared with
	 * alarmMap's to tell whether displays came or went.
	 */
	public Map _displaybuttons = null;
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

	/**
	 * Result of a file selection; the tests show both fields empty, not null, when the user
	 * cancels.
	 */
	public static class _pathandfile {
		public boolean IsInitialized;
		public String PathName;
		public String FileName;

		public void Initialize() {
			IsInitialized = true;
			PathName = "";
			FileName = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Returned by _wifi._getwifistatus; _getwifistate reads bits 64 and 128 of StatusValue.
	 */
	public static class _wifistatusinfo {
		public boolean IsInitialized;
		public int StatusValue;
		public String StatusString;

		public void Initialize() {
			IsInitialized = true;
			StatusValue = 0;
			StatusString = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Gives each field a new, uninitialized object; the Map still needs Initialize, which
	 * _b4xpage_created calls.
	 */
	public String _class_globals() throws Exception {
		_root = new B4XViewWrapper();
		keyValueStore = new keyvaluestore();
		// "999999" means no display is selected
		selectedDisplay = "999999";
		commandFolder = "";
		_pinghost = "";
		_wifistate = 0;
		_wifi = new wififunctions();
		_fileselectorpage = new fileselector();
		_locationpage = new location();
		_stepspage = new steps();
		_speedpage = new speedcontrol();
		_messagelabel = new LabelWrapper();
		_eloglabel = new LabelWrapper();
		_displaypanel = new PanelWrapper();
		_locationbutton = new ButtonWrapper();
		_stepsbutton = new ButtonWrapper();
		_speedbutton = new ButtonWrapper();
		_filesbutton = new ButtonWrapper();
		_displaybuttons = new Map();
		return "";
	}

	/**
	 * Returns this so the caller gets the page object back; callSub also reaches it by the name
	 * INITIALIZE.
	 */
	public Object _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		return this;
	}

	public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
		_root = _root1;
		// LoadLayout comes first so the views declared in the MainPage layout are attached before
		// the subs below use them.
		_root.LoadLayout("MainPage", ba);
		// The Map made in _class_globals cannot be used until Initialize is called;
		// _setalarmbuttons clears and fills it.
		_displaybuttons.Initialize();
		commandFolder = File.getDirInternal();
		// Must be open before _containskey and _get below.
		keyValueStore._initialize(ba, File.getDirInternal(), "SettingsKVStore");
		// The host that the Wi-Fi check pings: a setting, this device unless changed
		if (Common.Not(keyValueStore._containskey("PingHost"))) {
			keyValueStore._put("PingHost", "127.0.0.1");
		}
		_pinghost = BA.ObjectToString(keyValueStore._get("PingHost"));
		// Each page is initialized before it is added, and the id given to _addpage is the one the
		// click handlers and tests pass to _showpage.
		_wifi._initialize(ba);
		_fileselectorpage._initialize(ba);
		b4xpages._addpage(ba, "File Selector Page", _fileselectorpage);
		_locationpage._initialize(ba);
		b4xpages._addpage(ba, "Location Page", _locationpage);
		_stepspage._initialize(ba);
		b4xpages._addpage(ba, "Steps Page", _stepspage);
		_speedpage._initialize(ba);
		b4xpages._addpage(ba, "Speed Page", _speedpage);
		// The services read the store in their Service_Create
		Common.StartService(ba, alarmudpservice.getObject());
		Common.StartService(ba, alarmmqttservice.getObject());
		return "";
	}

	/**
	 * Runs on every appearance, so coming back from another page rebuilds the buttons from the
	 * current alarmMap.
	 */
	public String _b4xpage_appear() throws Exception {
		_setalarmbuttons();
		return "";
	}

	public String _locationbutton_click() throws Exception {
		b4xpages._showpage(ba, "Location Page");
		return "";
	}

	/**
	 * Runs as a resumable sub so the wait for the steps page does not block the UI thread.
	 */
	public void _stepsbutton_click() throws Exception {
		new ResumableSub_StepsButton_Click(this).resume(ba, null);
	}

	/**
	 * State 0 shows the progress dialog and the page, state 1 polls busy every 50 ms, and -1 ends
	 * the sub.
	 */
	public static class ResumableSub_StepsButton_Click extends BA.ResumableSub {
		b4xmainpage parent;

		public ResumableSub_StepsButton_Click(b4xmainpage parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					Common.ProgressDialogShow(ba, BA.ObjectToCharSequence("Loading..."));
					b4xpages._showpage(ba, "Steps Page");
					this.state = 1;
					break;
				case 1:
					// The page builds its rows over several Sleeps: show the display once they stand
					if (parent._stepspage.busy) {
						// Sleep schedules resume again and the return leaves state at 1, so the
						// check repeats; if busy clears after about 150 ms there are three waits.
						Common.Sleep(ba, this, 50);
						this.state = 1;
						return;
					}
					// Passes the current selection, which can still be the no-selection value.
					parent._stepspage._show(parent.selectedDisplay);
					this.state = -1;
					break;
				}
			}
		}
	}

	public String _speedbutton_click() throws Exception {
		b4xpages._showpage(ba, "Speed Page");
		// Shows the page, then calls _show without waiting, unlike the steps button.
		_speedpage._show();
		return "";
	}

	public String _filesbutton_click() throws Exception {
		// The chosen picture is copied into commandFolder; the selector comes back here
		b4xpages._showpage(ba, "File Selector Page");
		// The returned resumable sub is not waited on here; the test's select helper waits for its
		// complete event instead.
		_fileselectorpage._selectfile(100, 0, 0, "MainPage");
		return "";
	}

	/** Adds a line to the top of the error log. */
	public String _addtoelog(String _text) throws Exception {
		// Prepends, so the newest entry is on top: with the label holding "A" and text "b", it
		// becomes the current time, " b", a line break, then "A".
		_eloglabel.setText(BA.ObjectToCharSequence(DateTime.Time(DateTime.getNow()) + " " + _text + Common.CRLF + _eloglabel.getText()));
		return "";
	}

	/** Shows a message: with _clear the line is emptied first, else the text is added to it. */
	public String _setmessage(String _text, boolean _clear) throws Exception {
		// An empty label takes the text directly, so no blank first line appears: "" and "x" give
		// "x", while "x" then "y" without clear give "x", a line break, "y".
		if (_clear || _messagelabel.getText().equals("")) {
			_messagelabel.setText(BA.ObjectToCharSequence(_text));
		} else {
			_messagelabel.setText(BA.ObjectToCharSequence(_messagelabel.getText() + Common.CRLF + _text));
		}
		return "";
	}

	/** One button per display of the alarm map; a click selects that display. */
	public String _setalarmbuttons() throws Exception {
		int _i = 0;
		int _w = Common.DipToCurrent(100);
		int _h = Common.DipToCurrent(40);
		int _columns = 0;
		// Removes from the last index down so the indices still to be removed stay valid.
		for (_i = _displaypanel.getNumberOfViews() - 1; _i >= 0; _i--) {
			_displaypanel.RemoveViewAt(_i);
		}
		_displaybuttons.Clear();
		// With no alarm map the panel and the Map stay empty, so nothing is coloured.
		if (alarmudpservice.alarmMap == null || Common.Not(alarmudpservice.alarmMap.IsInitialized())) {
			return "";
		}
		// Counts how many buttons of width plus a 5 dip gap fit across the panel, at least 1: at
		// density 1 a 330-pixel panel gives floor(330 / 105) = 3.
		_columns = (int) Math.max(1, Math.floor(_displaypanel.getWidth() / (double) (_w + Common.DipToCurrent(5))));
		BA.IterableList _keys = alarmudpservice.alarmMap.Keys();
		// Button i goes to column i % columns and row i / columns; with 3 columns the fifth key (i
		// = 4) sits in column 1 of row 1.
		for (_i = 0; _i < _keys.getSize(); _i++) {
			Object _key = _keys.Get(_i);
			alarmudpservice._alarminfo _a = (alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get(_key);
			ButtonWrapper _b = new ButtonWrapper();
			// The DisplayButton event prefix routes every click to _displaybutton_click.
			_b.Initialize(ba, "DisplayButton");
			// Falls back to the key's text when the entry or its Name is missing or empty.
			_b.setText(BA.ObjectToCharSequence(_a == null || _a.Name == null || _a.Name.equals("") ? BA.ObjectToString(_key) : _a.Name));
			// The key is stored as a String; _displaybutton_click copies it into selectedDisplay.
			_b.setTag(BA.ObjectToString(_key));
			_displaypanel.AddView((android.view.View) _b.getObject(), (_i % _columns) * (_w + Common.DipToCurrent(5)),
					(_i / _columns) * (_h + Common.DipToCurrent(5)), _w, _h);
			_displaybuttons.Put(_key, _b);
		}
		_setalarmbuttoncolours();
		return "";
	}

	/** Each display button coloured by its display's alarm level; the selected one has white text. */
	public String _setalarmbuttoncolours() throws Exception {
		// displays that came or went since the buttons were made: make them again
		if (alarmudpservice.alarmMap != null && alarmudpservice.alarmMap.IsInitialized()
				&& !_displaybuttons.Keys().getObject().equals(alarmudpservice.alarmMap.Keys().getObject())) {
			// The buttons were just filled from alarmMap's keys in the same order, so the second
			// pass finds the lists equal and colours them instead of rebuilding again.
			return _setalarmbuttons();
		}
		BA.IterableList _keys = _displaybuttons.Keys();
		for (int _i = 0; _i < _keys.getSize(); _i++) {
			Object _key = _keys.Get(_i);
			ButtonWrapper _b = (ButtonWrapper) _displaybuttons.Get(_key);
			alarmudpservice._alarminfo _a = (alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get(_key);
			if (_a == null) {
				_b.setColor(Colors.Gray);
			} else if (_a.Alarm >= alarmudpservice.alarmLevel) {
				_b.setColor(Colors.Red);
			} else if (_a.Alarm > 0) {
				_b.setColor(Colors.Yellow);
			} else {
				_b.setColor(Colors.Green);
			}
			// Compares the key's text with selectedDisplay, so only the selected display's button
			// gets white text.
			_b.setTextColor(BA.ObjectToString(_key).equals(selectedDisplay) ? Colors.White : Colors.Black);
		}
		return "";
	}

	public String _displaybutton_click() throws Exception {
		// Sender is the clicked Button; wrapping it gives access to the tag set in
		// _setalarmbuttons.
		ButtonWrapper _b = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(ba));
		selectedDisplay = BA.ObjectToString(_b.getTag());
		// Recolours first so the white text moves to the new button, and the message replaces any
		// earlier text.
		_setalarmbuttoncolours();
		_setmessage("Display " + _b.getText() + " selected", true);
		return "";
	}

	/** True when the text is an IPv4 address a display can have (four numbers 0..255, not 0.0.0.0). */
	public boolean _checkforvalidip(String _ip) throws Exception {
		if (_ip == null) {
			return false;
		}
		// Regex.Split takes a pattern, hence the escaped dot; surrounding spaces are trimmed
		// first.
		String[] _parts = Regex.Split("\\.", _ip.trim());
		if (_parts.length != 4) {
			return false;
		}
		int _sum = 0;
		for (String _p : _parts) {
			// Each part must be one to three digits and at most 255, so "256", "-1" or an empty
			// part fails, while a leading zero as in "010" passes.
			if (!_p.matches("\\d{1,3}") || Integer.parseInt(_p) > 255) {
				return false;
			}
			_sum += Integer.parseInt(_p);
		}
		return _sum > 0;
	}

	/** 2 when Wi-Fi is connected, 1 when it is only enabled, 0 when it is off. */
	public int _getwifistate() throws Exception {
		b4xmainpage._wifistatusinfo _status = _wifi._getwifistatus();
		// Bit 64 is tested first, so a value with both bits set, such as 192, gives 2.
		if ((_status.StatusValue & 64) != 0) {
			return 2;
		}
		if ((_status.StatusValue & 128) != 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// The sender is stored before dispatch so Sender calls inside the sub see it; only these
		// two subs can be called by name, and any other name gives SubNotFound.
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
			return _b4xpage_created((B4XViewWrapper) args[0]);
		}
		if (BA.fastSubCompare(sub, "INITIALIZE")) {
			return _initialize((BA) args[0]);
		}
		return BA.SubDelegator.SubNotFound;
	}
}
