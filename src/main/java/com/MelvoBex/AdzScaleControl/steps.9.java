package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import b4a.example3.customlistview;
import java.util.Arrays;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	public Common __c = null;
	public String basePath = "";
	public int stepCount = 0;
	public _programmesteps[] programmeSteps = null;
	public int dataIndex = 0;
	public int[] defaultStep = null;
	public int[] preset1 = null;
	public int[] preset2 = null;
	public int[] preset3 = null;
	public int[] preset4 = null;
	public int[] preset5 = null;
	public int[] preset6 = null;
	public int[] preset7 = null;
	public int[] preset8 = null;
	public customlistview _steplistclv = null;
	public int currentStep = 0;
	public IME keyboard = null;
	public PanelWrapper _steplistpanel = null;
	public boolean pickerActive = false;
	public alarmudpservice udpService = null;

public static class _expandableitemdata{
		public boolean IsInitialized;
		public int CollapsedHeight;
		public int ExpandedHeight;
		public boolean Expanded;
		public Object Value;
		public void Initialize() {
            IsInitialized = true;
            CollapsedHeight = 0;
            ExpandedHeight = 0;
            // Value is never null after Initialize.
            Value = new Object();
            Expanded = false;
        }
        @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String _steplistclearbutton_click() throws Exception{
	// Ignored while a picker is open.
	if (pickerActive == false){
		// Template layout used here and in the step-type combo: [0] command type, [1..5] the five
		// Data values, [6] X, [7] Y, [8] Dwell. Each template needs at least nine entries.
		for (int i = 0; i <= stepCount-1; i++) {
			programmeSteps[i].Commandtype = defaultStep[0];
			// Each step gets a new Data array, so clearing one step's data never changes another
			// step.
			programmeSteps[i].Data = new int[] {defaultStep[1],defaultStep[2],defaultStep[3],defaultStep[4],defaultStep[5]};
			programmeSteps[i].X = defaultStep[6];
			programmeSteps[i].Y = defaultStep[7];
			programmeSteps[i].Dwell = defaultStep[8];
			programmeSteps[i].Text = "";
			programmeSteps[i].Filepath = "";
			programmeSteps[i].FileName = "";
		}
		// The reset programme is saved before the list rows are redrawn.
		saveToFile(basePath + "Command.txt");
		
		for (int i = 0; i <= stepCount-1; i++) {	
			// currentStep is set to each row in turn before the refresh call for that row.
			currentStep = i;
			updateListViewItem(true);
		}
		// -1 means no step is selected, so the background spinner will not write into any step.
		currentStep = -1;
		_steplistpanel.setVisible(true);
		_steplistpanel.BringToFront();
		_steplistclv._scrolltoitem(0);
	}
	return "";
}
public String _steplistclearbutton_longclick() throws Exception{
return "";
}
public String _steplistclv_itemclick(int _index,Object _value) throws Exception{
_expandableitemdata _eid = null;
// Item values in this list are expected to be _expandableitemdata.
_eid = (_expandableitemdata)(_value);
anywheresoftware.b4a.keywords.Common.LogImpl("57471106","CLV value: "+BA.ObjectToString(_eid.Value)+" : "+BA.ObjectToString(_eid.Expanded)+" : "+BA.NumberToString(_eid.CollapsedHeight)+" : "+BA.NumberToString(_eid.ExpandedHeight),0);
openEditCommandPopup(_index);
keyboard.HideKeyboard(ba);
return "";
}
public String _steplistclv_itemlongclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("57536641","slvlc "+BA.NumberToString(_index)+" : "+BA.ObjectToString(_value),0);
return "";
}
public String _steplistclv_reachend() throws Exception{
return "";
}
public String _steplistclv_scrollchanged(int _offset) throws Exception{
return "";
}
public String _steplistclv_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
return "";
}
public String _steplistlabel_click() throws Exception{
return "";
}
public String _steplistlabel_longclick() throws Exception{
return "";
}
public void _steplistloadbutton_click() throws Exception{
new ResumableSub_StepListLoadButton_Click(this).resume(ba, null);
}
public void _cc_result(boolean _success,String _path,String _filenaame) throws Exception{
}
public String _steplistloadbutton_longclick() throws Exception{
return "";
}
public String _steplistpanel_click() throws Exception{
return "";
}
public String _steplistpanel_longclick() throws Exception{
return "";
}
public void _steplistsaveasbutton_click() throws Exception{
new ResumableSub_StepListSaveAsButton_Click(this).resume(ba, null);
}
public String _steplistsaveasbutton_longclick() throws Exception{
return "";
}
public String _steplistsavebutton_click() throws Exception{
if (pickerActive == false) { 
saveToFile(basePath+"Command.txt");
 };
return "";
}
public String _steplistsavebutton_longclick() throws Exception{
return "";
}
public void _steplistsendbutton_click() throws Exception{
new ResumableSub_StepListSendButton_Click(this).resume(ba, null);
}
public String _steplistsendbutton_longclick() throws Exception{
return "";
}
public String _stepslistnamespinner_itemclick(int _position,Object _value) throws Exception{
new alarmudpservice._alarminfo();
// Show every alarm whose name matches the picked entry
BA.IterableList _keys = alarmudpservice.alarmList.Keys();
int _size = _keys.getSize();
for (int _i = 0; _i < _size; _i++) {
String _address = BA.ObjectToString(_keys.Get(_i));
if (((alarmudpservice._alarminfo) alarmudpservice.alarmList.Get(_address)).Name.equals(BA.ObjectToString(_value))) { 
_show(_address);
 }
}
return "";
}
public String _steptypesb4xcombobox_selectedindexchanged(int _index) throws Exception{
int[] altStep = null;
// Each step type has its own template of default values
switch (BA.switchObjectToInt((int) (_index-1),(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8))) {
case 0: {
altStep = defaultStep;
 break; }
case 1: {
altStep = preset1;
 break; }
case 2: {
altStep = preset2;
 break; }
case 3: {
altStep = preset3;
 break; }
case 4: {
altStep = preset4;
 break; }
case 5: {
altStep = preset5;
 break; }
case 6: {
altStep = preset6;
 break; }
case 7: {
altStep = preset7;
 break; }
case 8: {
altStep = preset8;
 break; }
default: {
altStep = defaultStep;
 break; }
}
;
programmeSteps[currentStep].Commandtype = altStep[(int) (0)];
programmeSteps[currentStep].Data = (new int[] {altStep[(int) (1)],altStep[(int) (2)],altStep[(int) (3)],altStep[(int) (4)],altStep[(int) (5)]});
programmeSteps[currentStep].X = altStep[(int) (6)];
programmeSteps[currentStep].Y = altStep[(int) (7)];
programmeSteps[currentStep].Dwell = altStep[(int) (8)];
programmeSteps[currentStep].Text = "";
programmeSteps[currentStep].Filepath = "";
programmeSteps[currentStep].FileName = "";
updateListViewItem(false);
keyboard.HideKeyboard(ba);
return "";
}
/**
 * Splits on every occurrence of the delimiter and steps one character past each match. Empty
 * fields are kept, and the text after the last match is always added. For example, "a,b,,c" with
 * "," gives "a", "b", "", "c", and "" gives one empty entry.
 */
public String[] splitString(String _fullstring,String _delimiter) throws Exception{
List _list = null;
int _fromindex = 0;
int _nextpos = 0;
String[] _result = null;
int _n = 0;
_list = new List();
_list.Initialize();
_fromindex = (int) (0);
_nextpos = (int) (0);
while (_nextpos!=-1) {
_nextpos = _fullstring.indexOf(_delimiter,_fromindex);
if (_nextpos==-1) { 
break;
};
_list.Add((Object)(_fullstring.substring(_fromindex,_nextpos)));
_fromindex = (int) (_nextpos+1);
}
;
_list.Add((Object)(_fullstring.substring(_fromindex,_fullstring.length())));
_result = new String[_list.getSize()];
Arrays.fill(_result,"");
for (_n = 0; _n <= _list.getSize()-1; _n++) {
_result[_n] = BA.ObjectToString(_list.Get(_n));
}
return _result;
}
public String _textbackgroundspinner_itemclick(int _position,Object _value) throws Exception{
if (currentStep>=0) { 
// Data has five entries, so dataIndex must stay in the range 0 to 4.
programmeSteps[currentStep].Data[dataIndex] = _position;
 };
return "";
}
}
