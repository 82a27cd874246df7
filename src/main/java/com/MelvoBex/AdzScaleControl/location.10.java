package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	public Common __c = null;
	public boolean dragging = false;
	public Timer mqttBrokerService = null;
	public _segmentinfo currentSegment = null;
	public int sectionColour = 0;
	public int[] sectionIndexes = null;
	public int textWidth = 0;
	public int sectionType = 0;
	public _sectioninfo newSegment = null;
	public _layoutinfo layoutInfo = null;
	public Map sectionMap = null;
	public int imageChanged = 0;
	public PanelWrapper _locationinputpanel = null;
	public SpinnerWrapper _locationaction1spinner = null;
	public SpinnerWrapper _locationaction2spinner = null;
	public SpinnerWrapper _locationaction3spinner = null;
	public SpinnerWrapper _locationtime1spinner = null;
	public SpinnerWrapper _locationtime2spinner = null;
	public SpinnerWrapper _locationtime3spinner = null;
	public SpinnerWrapper _locationvalue1spinner = null;
	public SpinnerWrapper _locationvalue2spinner = null;
	public SpinnerWrapper _locationvalue3spinner = null;
	public int initialInputState = 0;
	public int inputState = 0;
	public EditTextWrapper _locationtagnoedittext = null;
	public EditTextWrapper _locationinfonameedittext = null;

	/**
	 * One section record with five delay, action and value slots. Initialize zeroes them all and
	 * sets IsInitialized, which callers check before storing the record.
	 */
	public static class _sectioninfo{
		public boolean IsInitialized;
		public int Number;
		public String Name;
		public int Delay1;
		public int Action1;
		public int Value1;
		public int Delay2;
		public int Action2;
		public int Value2;
		public int Delay3;
		public int Action3;
		public int Value3;
		public int Delay4;
		public int Action4;
		public int Value4;
		public int Delay5;
		public int Action5;
		public int Value5;
		public void Initialize() {
			IsInitialized = true;
			Number = 0;
			Name = "";
			Delay1 = 0;
			Action1 = 0;
			Value1 = 0;
			Delay2 = 0;
			Action2 = 0;
			Value2 = 0;
			Delay3 = 0;
			Action3 = 0;
			Value3 = 0;
			Delay4 = 0;
			Action4 = 0;
			Value4 = 0;
			Delay5 = 0;
			Action5 = 0;
			Value5 = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	/**
	 * Saves the section being edited into SectionMap under its Number, then loads the picked
	 * section or resets newSegment to a blank one, and copies its fields into the editors.
	 */
	public String  _sectionspinner_itemclick(int Position,Object Value) throws Exception{
		// the placeholder entry stands for section 0
		if ((Value).equals((Object)("Section..."))) { 
			Value = (Object)(0);
		};
		// Value must convert to a number that is a valid index into sectionIndexes; the
		// placeholder has become 0 by this point.
		sectionColour = sectionIndexes[(int)(BA.ObjectToNumber(Value))];
		currentSegment.Colour = sectionColour;
		_locationtagnoedittext.setTextColor(sectionColour);
		currentSegment.Width = textWidth;
		_locationtagnoedittext.setText(BA.ObjectToCharSequence(Value));
		__c.LogImpl("522151184","ssi Value: "+BA.ObjectToString(Value),0);
		// store the section being edited before switching
		if (layoutInfo.IsInitialized && newSegment.IsInitialized) { 
			// Storing by Number means reopening the same section later brings back its name,
			// delays, actions and values.
			layoutInfo.SectionMap.Put((Object)(newSegment.Number),(Object)(newSegment));
		};
		// load the selected section, or start a blank one
		if (layoutInfo.IsInitialized && layoutInfo.SectionMap.ContainsKey(Value)) { 
			__c.LogImpl("522151190","Init",0);
			newSegment = (_sectioninfo)(layoutInfo.SectionMap.Get(Value));
		}
		else {
			__c.LogImpl("522151210","not init",0);
			newSegment.Initialize();
		};
		// Number is set after loading or resetting, so a blank segment still carries the picked
		// section number.
		newSegment.Number = (int)(BA.ObjectToNumber(Value));
		__c.LogImpl("522151220","numberb: "+BA.NumberToString(newSegment.Number),0);
		_locationtagnoedittext.setText(BA.ObjectToCharSequence(newSegment.Number));
		__c.LogImpl("522151222","nameb: "+newSegment.Name,0);
		_locationinfonameedittext.setText(BA.ObjectToCharSequence(newSegment.Name));
		__c.LogImpl("522151224","delayb: "+BA.NumberToString(newSegment.Delay1),0);
		// Spinner positions come straight from the stored fields. Slots 4 and 5 are not shown and
		// pass through unchanged.
		_locationtime1spinner.setSelectedIndex(newSegment.Delay1);
		_locationtime2spinner.setSelectedIndex(newSegment.Delay2);
		_locationtime3spinner.setSelectedIndex(newSegment.Delay3);
		__c.LogImpl("522151228","actionb: "+BA.NumberToString(newSegment.Action1),0);
		_locationaction1spinner.setSelectedIndex(newSegment.Action1);
		_locationaction2spinner.setSelectedIndex(newSegment.Action2);
		_locationaction3spinner.setSelectedIndex(newSegment.Action3);
		__c.LogImpl("522151232","valueb: "+BA.NumberToString(newSegment.Value1),0);
		_locationvalue1spinner.setSelectedIndex(newSegment.Value1);
		_locationvalue2spinner.setSelectedIndex(newSegment.Value2);
		_locationvalue3spinner.setSelectedIndex(newSegment.Value3);
		return "";
	}
	public String  _showinputpanel() throws Exception{
		inputState = initialInputState;
		_locationinfopanel.setVisible(__c.False);
		_locationinfopanel.setEnabled(__c.False);
		_locationinputpanel.setEnabled(__c.True);
		dragging = __c.True;
		currentSegment.Type = sectionType;
		// first use: set up the segment and section map
		if (sectionMap.IsInitialized()==__c.False) { 
			currentSegment.Initialize();
			currentSegment.Colour = sectionColour;
			_locationtagnoedittext.setTextColor(sectionColour);
			currentSegment.Width = textWidth;
			sectionMap.Initialize();
			imageChanged = (int) (0);
			_resetsection();
		};
		// The timer stays off while the input panel is open.
		mqttBrokerService.setEnabled(__c.False);
		return "";
	}
	/**
	 * Returns -1, 0 or 1, so _sign(-2.5) is -1. NaN fails both tests and also gives -1.
	 */
	public int  _sign(double _d) throws Exception{
		if (_d==0) { 
			if (true) return (int) (0);};
		if (_d>0) { 
			if (true) return (int) (1);}
		else {
			if (true) return (int) (-1);};
		return 0;
	}
	public String  _testb4xcombobox_selectedindexchanged(int Index) throws Exception{
		__c.LogImpl("522544385","Combo: "+BA.NumberToString(Index),0);
		return "";
	}

	/**
	 * The sender is stored before dispatch. Only these two sub names are handled; any other name
	 * returns SubNotFound.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.fastSubCompare(sub, "B4XPAGE_CREATED") ? _b4xpage_created((B4XViewWrapper) args[0])
				: BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
	}
}
