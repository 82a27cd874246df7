package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IME;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{

 public anywheresoftware.b4a.keywords.Common __c = null;
public com.MelvoBex.AdzScaleControl.steps._programmesteps[] _programmesteps = null;
// Positions within a step's Data array
public int _fontindex = 0;
/**
 * These indexes all start at 0 like _fontindex, so until they are reassigned every Data write
 * below lands in the same slot.
 */
public int _sizeindex = 0;
public int _colourindex = 0;
public int _alignmentindex = 0;
public int _backgroundindex = 0;
public int _selectedstep = 0;
public anywheresoftware.b4a.objects.IME _keyboard = null;

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only INITIALIZE is dispatched by name here; any other sub name returns SubNotFound.
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
}
public String  _textdwellspinner_itemclick(int _position,Object _value) throws Exception{
// A negative _selectedstep skips the write, so the array is never indexed below zero.
if (_selectedstep>=0) { 
// The spinner position is stored, not the item value, so the first entry gives a Dwell of 0.
_programmesteps[_selectedstep].Dwell = _position;
 };
return "";
}
public String  _textedittext_enterpressed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("57864322","TETEP",0);
_keyboard.HideKeyboard(ba);
return "";
}
public String  _textedittext_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
public String  _textedittext_textchanged(String _old,String _new) throws Exception{
_programmesteps[_selectedstep].Text = _new;
return "";
}
public String  _timealignmentspinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
_programmesteps[_selectedstep].Data[_alignmentindex] = _position;
 };
return "";
}
public String  _timebackgroundspinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
_programmesteps[_selectedstep].Data[_backgroundindex] = _position;
 };
return "";
}
public String  _timecolourspinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
_programmesteps[_selectedstep].Data[_colourindex] = _position;
 };
return "";
}
public String  _timefontspinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
_programmesteps[_selectedstep].Data[_fontindex] = _position;
 };
return "";
}
public String  _timeleftspinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
_programmesteps[_selectedstep].X = _position;
 };
return "";
}
public String  _timesizespinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
_programmesteps[_selectedstep].Data[_sizeindex] = _position;
 };
return "";
}
public String  _timetopspinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
_programmesteps[_selectedstep].Y = _position;
 };
return "";
}
public String  _topspinner_itemclick(int _position,Object _value) throws Exception{
if (_selectedstep>=0) { 
// This writes Y, the same field _timetopspinner_itemclick sets.
_programmesteps[_selectedstep].Y = _position;}
;
return "";
}
}
