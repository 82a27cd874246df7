/*
 * Runs a page of ten vertical speed sliders, each of which can be bound through its spinner to one
 * device from alarmudpservice.alarmMap and then sends speed commands for that device. _initialize
 * builds the ten _speedinfo records through _class_globals. _b4xpage_created loads the layout,
 * links each record to its panel, knob and spinner, resets and disables every knob, and then calls
 * _populatenamespinners to restore bindings saved as SpeedChannel values in the map. Touch,
 * up/down buttons and stop-all change a record's Percent, call _moveknob to place the knob and
 * call _sendspeed, which throttles commands per slider through the record's Time. The handlers
 * rely on _b4xpage_created having run first and on each spinner, panel and button tag holding its
 * slider index.
 */
package com.MelvoBex.AdzScaleControl;

import android.view.ViewGroup;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements BA.SubDelegator, so B4A routes the subs handled in callSub to this instance by name.
 */
public class speedcontrol extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the name-to-method table is built once per process and then shared by every
     * instance.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Creates this instance's BA only once and fills the shared htSubs table on first use, then
     * always re-runs class_globals, which resets all fields.
     */
    private void innerInitialize(BA ba1) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba1, this, htSubs, "com.MelvoBex.AdzScaleControl.speedcontrol");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }

        // In shell (debug) mode _class_globals is called reflectively; otherwise it is raised as
        // an event through the BA.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", speedcontrol.class).invoke(this, new Object[] {null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }

    }

    /**
     * Puts every field back to its start value. The slider records are created with new rather
     * than Initialize, so their Name and MAC stay null until _b4xpage_created sets them to "".
     * Handlers that call equals on those fields therefore depend on that method having run.
     */
    public String _class_globals() throws Exception {
        this.initialized = false;
        this.pageView = new B4XViewWrapper();
        this.xui = new B4XViewWrapper.XUI();
        this._button1 = new ButtonWrapper();
        this._button10 = new ButtonWrapper();
        this._button11 = new ButtonWrapper();
        this._button12 = new ButtonWrapper();
        this._button13 = new ButtonWrapper();
        this._button14 = new ButtonWrapper();
        this._button15 = new ButtonWrapper();
        this._button16 = new ButtonWrapper();
        this._button17 = new ButtonWrapper();
        this._button18 = new ButtonWrapper();
        this._button19 = new ButtonWrapper();
        this._button2 = new ButtonWrapper();
        this._button20 = new ButtonWrapper();
        this._button3 = new ButtonWrapper();
        this._button4 = new ButtonWrapper();
        this._button5 = new ButtonWrapper();
        this._button7 = new ButtonWrapper();
        this._button8 = new ButtonWrapper();
        this._button9 = new ButtonWrapper();
        this._panel1 = new PanelWrapper();
        this._panel10 = new PanelWrapper();
        this._panel2 = new PanelWrapper();
        this._panel3 = new PanelWrapper();
        this._panel4 = new PanelWrapper();
        this._panel5 = new PanelWrapper();
        this._panel6 = new PanelWrapper();
        this._panel7 = new PanelWrapper();
        this._panel8 = new PanelWrapper();
        this._panel9 = new PanelWrapper();
        this._speedexitbutton = new ButtonWrapper();
        this._panel2knob = new PanelWrapper();
        this._panel10knob = new PanelWrapper();
        this._panel1knob = new PanelWrapper();
        this._panel3knob = new PanelWrapper();
        this._panel4knob = new PanelWrapper();
        this._panel5knob = new PanelWrapper();
        this._panel6knob = new PanelWrapper();
        this._panel7knob = new PanelWrapper();
        this._panel8knob = new PanelWrapper();
        this._panel9knob = new PanelWrapper();
        this.knobCenter = 0;
        this.sliderHeight = 0;
        this.increment = 0f;
        this._namespinner1 = new SpinnerWrapper();
        this._namespinner10 = new SpinnerWrapper();
        this._namespinner2 = new SpinnerWrapper();
        this._namespinner3 = new SpinnerWrapper();
        this._namespinner4 = new SpinnerWrapper();
        this._namespinner5 = new SpinnerWrapper();
        this._namespinner6 = new SpinnerWrapper();
        this._namespinner7 = new SpinnerWrapper();
        this._namespinner8 = new SpinnerWrapper();
        this._namespinner9 = new SpinnerWrapper();
        // Ten records. This count must match the ten panel, knob and spinner arrays in
        // _b4xpage_created and the SpeedChannel range 10 to 19.
        this.sliders = new _speedinfo [(int) (10)];
        {
            int d0 = sliders.length;
            for (int i0 = 0;i0 < d0;i0++) {
                sliders[i0] = new _speedinfo();
            }
        }

        // Percent change per up/down button press. Five presses take a slider from 0 to 100.
        this.percentStep = 20;
        this._stopallbutton = new ButtonWrapper();
        return "";
    }

    /**
     * Returns this instance so the caller can keep the initialized object.
     */
    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        this.initialized = true;
        return this;
    }

    /**
     * Wires the layout views to the slider records and resets every slider to an unbound, centred
     * and disabled state before the saved bindings are read back.
     */
    public String  _b4xpage_created(B4XViewWrapper _page) throws Exception {
        PanelWrapper[] _sliderpanels = null;
        PanelWrapper[] _knobpanels = null;
        SpinnerWrapper[] _namespinners = null;
        int _i = 0;
        this.pageView = _page;
        // The layout must be loaded first, because it binds the view wrappers whose heights are
        // read next.
        pageView.LoadLayout("SpeedControl.bal",ba);
        _sliderpanels = new PanelWrapper[]{_panel1,_panel2,_panel3,_panel4,_panel5,_panel6,_panel7,_panel8,_panel9,_panel10};
        _knobpanels = new PanelWrapper[]{_panel1knob,_panel2knob,_panel3knob,_panel4knob,_panel5knob,_panel6knob,_panel7knob,_panel8knob,_panel9knob,_panel10knob};
        _namespinners = new SpinnerWrapper[]{_namespinner1,_namespinner2,_namespinner3,_namespinner4,_namespinner5,_namespinner6,_namespinner7,_namespinner8,_namespinner9,_namespinner10};
        // Offset from the knob's top to its middle. For example, a 40 px knob gives 40/2-1 = 19.
        // Only the first knob is measured, so every knob is treated as the same size.
        knobCenter = (int) (_panel1knob.getHeight() / (double)2 - 1);
        sliderHeight = _panel1.getHeight();
        // One tenth of the slider height. Here it is only logged.
        increment = (float) (sliderHeight / (double)10);
        Common.LogImpl("526148877","Height: "+BA.NumberToString(sliderHeight)+"  Inc: "+BA.NumberToString(increment),0);
        GradientDrawable _gd1 = new GradientDrawable();
        // A single top-to-bottom blue-to-green drawable is shared as the background of all ten
        // spinners.
        _gd1.Initialize((android.graphics.drawable.GradientDrawable.Orientation)(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM")),new int[]{Colors.Blue,Colors.Green});
        _gd1.setCornerRadius((int) (Common.DipToCurrent(5)));
        {
            final int step40 = 1;
            final int limit40 = (int) (sliders.length-1);
            for (_i = (int) (0) ; (step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40); _i = ((int)(0 + _i + step40)) ) {
                // Array order ties record i to panel i+1, knob i+1 and spinner i+1.
                sliders[_i].Slider = _sliderpanels[_i];
                sliders[_i].Knob = _knobpanels[_i];
                sliders[_i].NameSpinner = _namespinners[_i];
                sliders[_i].NameSpinner.setPadding(new int[]{10,0,0,0});
                sliders[_i].NameSpinner.setBackground((android.graphics.drawable.Drawable)(_gd1.getObject()));
                sliders[_i].NameSpinner.Clear();
                sliders[_i].NameSpinner.setSelectedIndex((int) (0));
                sliders[_i].Number = (int) (_i);
                sliders[_i].Name = "";
                sliders[_i].Percent = (int) (0);
                // With Percent 0, _moveknob places the knob at the middle of the slider.
                _moveknob((int) (_i));
                // A zero Time lets the first command for this slider pass the 100 ms throttle.
                sliders[_i].Time = (long) (0);
                sliders[_i].MAC = "";
                // The knob stays disabled until a device is bound. Touch and button handlers
                // ignore sliders with a disabled knob.
                sliders[_i].Knob.setEnabled(Common.False);
                sliders[_i].Knob.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"SpeedKnobDisabled.png").getObject()));
            }
        };
        // Runs after the reset loop so bindings stored in alarmMap overwrite the cleared names and
        // MACs.
        _populatenamespinners();
        return "";
    }

    /**
     * Handles a spinner choice in three cases. If the slider is unbound and "Select.." (index 0)
     * is picked, nothing happens. If a device is picked, it is bound after a duplicate check. If a
     * bound slider gets "Select..", it is unbound.
     */
    public String  _namespinner_itemclick(int _position,Object _value) throws Exception {
        SpinnerWrapper _sp = null;
        String _mac = "";
        alarmudpservice._alarminfo _alarm = null;
        alarmudpservice._alarminfo _alarm1 = null;
        int _index = 0;
        BA.IterableList group2;
        int index2;
        int loopLimit2;
        // The sender spinner's tag is the slider index used for every lookup below.
        _sp = (SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner) Common.Sender(ba));
        // False only when the slider is unbound and position is 0, which is the do-nothing case.
        if ((!sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Name.equals("") || _position != 0)) {
            // True when a real device is picked. It is false only for a bound slider with position
            // 0, which falls through to the unbind code.
            if ((sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Name.equals("") || _position != 0)) {
                // A device may be bound to only one slider
                {
                    final int step26 = 1;
                    final int limit26 = (int) (sliders.length-1);
                    for (int i = (int) (0) ; (step26 > 0 && i <= limit26) || (step26 < 0 && i >= limit26); i = ((int)(0 + i + step26)) ) {
                        // A match on any other slider's Name cancels the choice. The spinner is
                        // put back to this slider's current Name, or to index 0 when that name is
                        // not in the list (for example "" on an unbound slider).
                        if ((i != BA.ObjectToNumber(_sp.getTag())) && (sliders[i].Name.equals(_sp.getSelectedItem()))) {
                            Common.MsgboxAsync(BA.ObjectToCharSequence("That device is already controlled by another slider"),BA.ObjectToCharSequence("Duplicate Selection"),ba);
                            _index = (int) (_sp.IndexOf((sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Name)));
                            if (_index >= 0) {
                                _sp.setSelectedIndex((int) (_index));
                                return "";
                            }
                            _sp.setSelectedIndex((int) (0));
                            return "";
                        }
                    }
                }

                // Stops the device in the current MAC before rebinding. Like any _sendspeed call,
                // it may be skipped if this slider sent within the last 100 ms.
                _sp.setSelectedIndex((int) (_position));
                _sendspeed((int) (BA.ObjectToNumber(_sp.getTag())),(int) (0),(int) (0));
                // Release the device previously bound to this slider
                if (!sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Name.equals("")) {
                    // Clears the old device's SpeedChannel in the shared map and asks
                    // alarmudpservice to apply the map through SetAlarmMap.
                    _alarm1 = (alarmudpservice._alarminfo)(alarmudpservice.alarmMap.Get((Object)(sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC)));
                    if (_alarm1!= null) {
                        Common.LogImpl("526869821","Name 1: "+_alarm1.Name,0);
                        _alarm1.SpeedChannel = (int) (0);
                        alarmudpservice.alarmMap.Put((Object)(sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC),(Object)(_alarm1));
                        Common.CallSubNew(ba,alarmudpservice.getObject(),"SetAlarmMap");
                    }
                }
                // Finds the MAC for the chosen name by scanning every map entry. The first key
                // whose Name equals the selection is used.
                group2 = alarmudpservice.alarmMap.Keys();
                loopLimit2 = group2.getSize();
                for (index2 = 0; index2 < loopLimit2 ; index2++) {
                    _mac = BA.ObjectToString(group2.Get(index2));
                    _alarm = (alarmudpservice._alarminfo)(alarmudpservice.alarmMap.Get((Object)(_mac)));
                    if ((_alarm!= null) && _alarm.Name.equals(_sp.getSelectedItem())) {
                        sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC = _mac;
                        break;
                    }
                }
                // Time is cleared so the stop below, now sent to the new MAC, passes the
                // throttle.
                sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Time = (long) (0);
                sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Percent = (int) (0);
                _moveknob((int) (BA.ObjectToNumber(_sp.getTag())));
                _sendspeed((int) (BA.ObjectToNumber(_sp.getTag())),(int) (0),(int) (0));
                // Name is set only after the stop command, so the previous binding is cleared
                // before this one takes over.
                sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Name = _sp.getSelectedItem();
                sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Knob.setEnabled(Common.True);
                sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Knob.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"SpeedKnob.png").getObject()));
                // Stores the binding in the device's map entry so _populatenamespinners can
                // restore it the next time the page is created.
                _alarm1 = (alarmudpservice._alarminfo)(alarmudpservice.alarmMap.Get((Object)(sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC)));
                if (_alarm1!= null) {
                    // Speed channels are stored as slider index + 10
                    _alarm1.SpeedChannel = (int) (BA.ObjectToNumber(_sp.getTag())+10);
                    alarmudpservice.alarmMap.Put((Object)(sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC),(Object)(_alarm1));
                    Common.CallSubNew(ba,alarmudpservice.getObject(),"SetAlarmMap");
                }
                return "";
            }
            // "Select.." chosen on a bound slider: unbind it
            _sp.setSelectedIndex((int) (_position));
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Percent = (int) (0);
            _moveknob((int) (BA.ObjectToNumber(_sp.getTag())));
            // The stop is sent while MAC still holds the device, because _sendspeed sends nothing
            // when MAC is empty.
            _sendspeed((int) (BA.ObjectToNumber(_sp.getTag())),(int) (0),(int) (0));
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Name = "";
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Percent = (int) (0);
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Knob.setEnabled(Common.False);
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Knob.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"SpeedKnobDisabled.png").getObject()));
            // Clearing Time lets the next binding's first command pass the throttle.
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Time = (long) (0);
            _alarm = (alarmudpservice._alarminfo)(alarmudpservice.alarmMap.Get((Object)(sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC)));
            if (_alarm!= null) {
                _alarm.SpeedChannel = (int) (0);
                alarmudpservice.alarmMap.Put((Object)(sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC),(Object)(_alarm));
                Common.CallSubNew(ba,alarmudpservice.getObject(),"SetAlarmMap");
            }
            // MAC is cleared last, because the map lookup above still needs it.
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].MAC = "";
        }
        return "";
    }

    /**
     * Turns a percentage in -100..100 into a scaled speed and passes it with the transport number
     * and the slider's MAC to the Send sub of AlarmUDPService. Every caller in this class passes
     * transport 0.
     */
    public String  _sendspeed(int _slider,int _transport,int _speed) throws Exception {
        int _scaledspeed = 0;
        // Throttle: at most one command per slider every 100 ms
        if ((DateTime.getNow()-sliders[(int) (_slider)].Time>=100)) {
            sliders[(int) (_slider)].Time = DateTime.getNow();
            // Square-root scaling of the percentage, keeping its sign
            if (_speed>=0) {
                // Examples: 25 gives sqrt(25)*10 = 50, 1 gives 10 and 100 gives 100. The range
                // stays -100..100, but small percentages get a bigger share of it.
                _scaledspeed = (int) (Common.Sqrt(_speed)*10);
            }
            else {
                // Negative speeds use the root of the magnitude with the sign put back. For
                // example, -64 gives -80.
                _scaledspeed = (int) (Common.Sqrt(_speed*-1)*10)*-1;
            }
            if (!(sliders[(int) (_slider)].MAC.equals(""))) {
                // The message is the message counter as a whole number without grouping, then
                // transport, scaled speed and MAC, separated by commas. It is sent with the
                // "Set_Speed" tag.
                Common.CallSubNew3(ba,"AlarmUDPService","Send",Common.NumberFormat2(alarmudpservice.messageCounter,1,0,0,Common.False)+","+BA.NumberToString(_transport)+","+BA.NumberToString(_scaledspeed)+","+sliders[(int) (_slider)].MAC,"Set_Speed");
            }
            else {
                Common.LogImpl("526607647","Slider not connected",0);
            }
        }
        return "";
    }

    /**
     * Places the knob by its top edge, mapping Percent 100 to the top, 0 to the middle and -100 to
     * the bottom of the slider height.
     */
    public String  _moveknob(int _slider) throws Exception {
        int _knobmove = 0;
        // The target point is sliderHeight/100*((100-Percent)/2), and knobCenter is subtracted so
        // the knob's middle sits on it. For example, with height 400 and knobCenter 19: Percent 0
        // gives 200-19 = 181, Percent 100 gives -19 and Percent -100 gives 381.
        _knobmove = (int) ((sliderHeight/(double)100)*((sliders[(int) (_slider)].Percent-100)*-.5)-knobCenter);
        // Only the vertical position changes. Left, width and height keep their current values.
        sliders[(int) (_slider)].Knob.SetLayout(sliders[(int) (_slider)].Knob.getLeft(),(int) (_knobmove),sliders[(int) (_slider)].Knob.getWidth(),sliders[(int) (_slider)].Knob.getHeight());
        return "";
    }

    /**
     * Builds one shared name list: "Select.." at index 0, then every device name in map key order.
     * Along the way it restores each device's slider binding from its SpeedChannel.
     */
    public String  _populatenamespinners() throws Exception {
        List _namelist = null;
        String _mac = "";
        alarmudpservice._alarminfo _alarm = null;
        int _slider = 0;
        BA.IterableList group5;
        int index5;
        int loopLimit5;
        int step8;
        int limit8;
        _namelist = new List();
        _namelist.Initialize();
        _namelist.Add("Select..");
        group5 = alarmudpservice.alarmMap.Keys();
        loopLimit5 = group5.getSize();
        for (index5 = 0; index5 < loopLimit5 ; index5++) {
            _mac = BA.ObjectToString(group5.Get(index5));
            _alarm = (alarmudpservice._alarminfo)(alarmudpservice.alarmMap.Get((Object)(_mac)));
            if ((_alarm!= null)) {
                // A channel above 9 means the device is bound to slider SpeedChannel-10. Values
                // must stay in 10..19, because a higher value would index past the ten records.
                if (_alarm.SpeedChannel>9) {
                    _namelist.Add(_alarm.Name);
                    _slider = (int) (_alarm.SpeedChannel-10);
                    // This also enables the knob, so a restored binding is usable at once.
                    sliders[(int) (_slider)].Name = _alarm.Name;
                    sliders[(int) (_slider)].MAC = _mac;
                    sliders[(int) (_slider)].Knob.setEnabled(Common.True);
                    sliders[(int) (_slider)].Knob.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"SpeedKnob.png").getObject()));
                }
                else {
                    // Unbound devices are still listed so they can be chosen on any slider.
                    _namelist.Add(_alarm.Name);
                }
            }
            else {
                Common.LogImpl("526214428","Null entry??!!!!!!",0);
            }
        }
        step8 = 1;
        limit8 = (int) (sliders.length-1);
        for (_slider = (int) (0) ; (step8 > 0 && _slider <= limit8) || (step8 < 0 && _slider >= limit8); _slider = ((int)(0 + _slider + step8)) ) {
            sliders[(int) (_slider)].NameSpinner.Clear();
            // Each spinner gets the same entries in the same order.
            sliders[(int) (_slider)].NameSpinner.AddAll(_namelist);
            if (sliders[(int) (_slider)].Name.equals("")) {
                sliders[(int) (_slider)].NameSpinner.setSelectedIndex((int) (0));
            }
            else {
                // Selects the bound name's entry. If two devices share a name, IndexOf picks the
                // first one.
                sliders[(int) (_slider)].NameSpinner.setSelectedIndex(sliders[(int) (_slider)].NameSpinner.IndexOf((sliders[(int) (_slider)].Name)));
            }
        }
        return "";
    }

    public String  _show() throws Exception {
        // Sets the shared visible flag in alarmudpservice while this page is shown. The exit
        // button clears it.
        alarmudpservice.visible = Common.True;
        return "";
    }

    /**
     * Only logs the tapped panel's tag.
     */
    public String  _sliderpanel_click() throws Exception {
        PanelWrapper _sp = null;
        _sp = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Sender(ba));
        Common.LogImpl("526673155","Slider Panel click: "+BA.ObjectToString(_sp.getTag()),0);
        return "";
    }

    public String  _sliderpanel_longclick() throws Exception {
        PanelWrapper _sp = null;
        _sp = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Sender(ba));
        Common.LogImpl("526738691","Slider Panel long click: "+BA.ObjectToString(_sp.getTag()),0);
        return "";
    }

    /**
     * Converts the finger's y position on a slider panel into Percent. It sends nothing while the
     * knob is disabled.
     */
    public String  _sliderpanel_touch(int _action,float _x,float _y) throws Exception {
        PanelWrapper _sp = null;
        _sp = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Sender(ba));
        if (sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Knob.getEnabled()!=Common.False) {
            // y is clamped to 0..height, which keeps Percent within -100..100.
            if (_y<0) {
                _y = 0;
            }
            if (_y>_sp.getHeight()) {
                _y = (float) (_sp.getHeight());
            }
            // Percent is (h/2-y)/h*200. With h = 400: y = 0 gives 100, y = 100 gives 50, y = 200
            // gives 0 and y = 400 gives -100.
            sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Percent = (int) (((_sp.getHeight()/(double)2-_y)/_sp.getHeight()*200));
            _moveknob((int) (BA.ObjectToNumber(_sp.getTag())));
            // On release, bypass the throttle so the final value is always sent
            if (_action==1) {
                sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Time = (long) (0);
            }
            // Action 0 (touch down) only moves the knob. Moves are sent subject to the throttle,
            // and the release is always sent.
            if (_action!=0) {
                _sendspeed((int) (BA.ObjectToNumber(_sp.getTag())),(int) (0),sliders[(int) (BA.ObjectToNumber(_sp.getTag()))].Percent);
            }
        }
        return "";
    }

    /**
     * Lowers the tagged slider by percentStep and floors it at -100. For example, -90 becomes -110
     * and is clamped to -100. Touch can leave values that are not multiples of 20, so the clamp is
     * needed.
     */
    public String  _speeddownbutton_click() throws Exception {
        ButtonWrapper _b = null;
        _b = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(ba));
        if (sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Knob.getEnabled()!=Common.False) {
            sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent = (int) (sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent-percentStep);
            if (sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent<-100) {
                sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent = (int) (-100);
            }
            _moveknob((int) (BA.ObjectToNumber(_b.getTag())));
            _sendspeed((int) (BA.ObjectToNumber(_b.getTag())),(int) (0),sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent);
        }
        return "";
    }

    public String  _speedexitbutton_click() throws Exception {
        alarmudpservice.visible = Common.False;
        // Clears the visible flag before switching back to the main page.
        b4xpages._showpage(ba,"MainPage");
        return "";
    }

    /**
     * Raises the tagged slider by percentStep and caps it at 100. For example, 90 becomes 110 and
     * is clamped to 100. The command is throttled like touch moves.
     */
    public String  _speedupbutton_click() throws Exception {
        ButtonWrapper _b = null;
        _b = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(ba));
        if (sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Knob.getEnabled()!=Common.False) {
            sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent = (int) (sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent+percentStep);
            if (sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent>100) {
                sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent = (int) (100);
            }
            _moveknob((int) (BA.ObjectToNumber(_b.getTag())));
            _sendspeed((int) (BA.ObjectToNumber(_b.getTag())),(int) (0),sliders[(int) (BA.ObjectToNumber(_b.getTag()))].Percent);
        }
        return "";
    }

    /**
     * Stops every bound slider. Time is cleared first so each stop command passes the 100 ms
     * throttle, even right after other commands.
     */
    public String  _stopallsliders() throws Exception {
        String _maclist = "";
        String _delim = "";
        int _i = 0;
        _maclist = "";
        _delim = "";
        {
            final int step2 = 1;
            final int limit2 = (int) (sliders.length-1);
            for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
                // Sliders with an empty MAC are skipped, so unbound sliders keep their knob
                // position.
                if (!(sliders[_i].MAC.equals(""))) {
                    _maclist = _maclist+_delim+sliders[_i].MAC;
                    _delim = ">";
                    sliders[_i].Time = (long) (0);
                    sliders[_i].Percent = (int) (0);
                    _moveknob((int) (_i));
                    _sendspeed((int) (_i),(int) (0),(int) (0));
                }
            }
        };
        return "";
    }

    public String  _stopallbutton_click() throws Exception {
        _stopallsliders();
        return "";
    }

    /**
     * A long press does the same as a normal click.
     */
    public String  _stopallbutton_longclick() throws Exception {
        _stopallsliders();
        return "";
    }

    @Override
    public Object callSub(String method, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(method, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        if (BA.fastSubCompare(method, "INITIALIZE")) {
            return _initialize((BA) args[0]);
        }
        if (BA.fastSubCompare(method, "SHOW")) {
            return _show();
        }
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * State for one slider. Percent runs from -100 to 100, Time is the millisecond time of the
     * last command let through by the throttle, and MAC and Name are "" while the slider is
     * unbound.
     */
    public static class _speedinfo{
        public boolean IsInitialized;
        public int Number;
        public String MAC;
        public String Name;
        public SpinnerWrapper NameSpinner;
        public int Percent;
        public PanelWrapper Slider;
        public PanelWrapper Knob;
        public long Time;
        public void Initialize() {
            IsInitialized = true;
            Number = 0;
            MAC = "";
            Name = "";
            NameSpinner = new SpinnerWrapper();
            Percent = 0;
            Slider = new PanelWrapper();
            Knob = new PanelWrapper();
            Time = 0L;
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    public Common __c = null;
    public boolean initialized;
    public B4XViewWrapper pageView;
    public B4XViewWrapper.XUI xui;
    public ButtonWrapper _button1;
    public ButtonWrapper _button10;
    public ButtonWrapper _button11;
    public ButtonWrapper _button12;
    public ButtonWrapper _button13;
    public ButtonWrapper _button14;
    public ButtonWrapper _button15;
    public ButtonWrapper _button16;
    public ButtonWrapper _button17;
    public ButtonWrapper _button18;
    public ButtonWrapper _button19;
    public ButtonWrapper _button2;
    public ButtonWrapper _button20;
    public ButtonWrapper _button3;
    public ButtonWrapper _button4;
    public ButtonWrapper _button5;
    public ButtonWrapper _button7;
    public ButtonWrapper _button8;
    public ButtonWrapper _button9;
    public PanelWrapper _panel1;
    public PanelWrapper _panel10;
    public PanelWrapper _panel2;
    public PanelWrapper _panel3;
    public PanelWrapper _panel4;
    public PanelWrapper _panel5;
    public PanelWrapper _panel6;
    public PanelWrapper _panel7;
    public PanelWrapper _panel8;
    public PanelWrapper _panel9;
    public ButtonWrapper _speedexitbutton;
    public PanelWrapper _panel2knob;
    public PanelWrapper _panel10knob;
    public PanelWrapper _panel1knob;
    public PanelWrapper _panel3knob;
    public PanelWrapper _panel4knob;
    public PanelWrapper _panel5knob;
    public PanelWrapper _panel6knob;
    public PanelWrapper _panel7knob;
    public PanelWrapper _panel8knob;
    public PanelWrapper _panel9knob;
    /**
     * Set in _b4xpage_created from the first knob and the first slider panel. _moveknob uses both
     * for every slider.
     */
    public int knobCenter;
    public int sliderHeight;
    public float increment;
    public SpinnerWrapper _namespinner1;
    public SpinnerWrapper _namespinner10;
    public SpinnerWrapper _namespinner2;
    public SpinnerWrapper _namespinner3;
    public SpinnerWrapper _namespinner4;
    public SpinnerWrapper _namespinner5;
    public SpinnerWrapper _namespinner6;
    public SpinnerWrapper _namespinner7;
    public SpinnerWrapper _namespinner8;
    public SpinnerWrapper _namespinner9;
    public speedcontrol._speedinfo[] sliders;
    /**
     * Step applied by the up and down buttons.
     */
    public int percentStep;
    public ButtonWrapper _stopallbutton;
    public dateutils dateUtils;
    public main mainModule;
    public alarmmqttservice alarmMqttService;
    public alarmastream alarmAStream;
    public starter starter;
    public watchdog watchdog;
    public mqttbroker mqttBroker;
    public alarmudpservice alarmUdpService;
    public bluetoothservice bluetoothService;
    public immersive immersive;
    public b4xpages b4xPages;
    public b4xcollections collections;
    public xuiviewsutils viewUtils;
}
