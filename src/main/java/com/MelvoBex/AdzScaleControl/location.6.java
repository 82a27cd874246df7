package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SpinnerWrapper;

/**
 * Event handlers here are bound to views by name, so the method names must match the view names
 * and event names.
 */
public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public anywheresoftware.b4a.keywords.Common __c = null;
// set once the user changes any of the section's settings
public boolean _modified = false;
/**
 * Every handler writes into this, so it must be set before any view event can fire.
 */
public _sectioninfo _currentsection = null;
public SpinnerWrapper _locationvalue1spinner = null;
public SpinnerWrapper _locationvalue2spinner = null;
public SpinnerWrapper _locationvalue3spinner = null;
// value choices offered for the "Speed", "Sound", "Points" and "Lights" actions
public String[] _speedvalues = null;
public String[] _soundvalues = null;
public String[] _pointvalues = null;
public String[] _lightvalues = null;
/**
 * Records the action's position, not its text, then refills value spinner 1 with the choices for
 * that action.
 */
public String  _locationaction1spinner_itemclick(int _index,Object _object) throws Exception{
_modified = true;
_currentsection.Action1 = _index;
Common.LogImpl("521495811", "Action 1: " + BA.ObjectToString(_object), 0);
// The match is on the item's text, so these strings must equal the action spinner's items exactly;
// any other text yields -1 and falls to default.
switch (BA.switchObjectToInt(_object, "Speed", "Sound", "Points", "Lights")) {
case 0:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(_speedvalues));
break;
case 1:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(_soundvalues));
break;
case 2:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(_pointvalues));
break;
case 3:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(_lightvalues));
break;
default:
break;
}
// Runs for every action, so an unmatched action keeps the previous choices but still moves the
// selection to the first entry.
_locationvalue1spinner.setSelectedIndex(0);
return "";
}
public String  _locationaction2spinner_itemclick(int _index,Object _object) throws Exception{
_modified = true;
_currentsection.Action2 = _index;
Common.LogImpl("521430275", "Action 2: " + BA.ObjectToString(_object), 0);
switch (BA.switchObjectToInt(_object, "Speed", "Sound", "Points", "Lights")) {
case 0:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(_speedvalues));
break;
case 1:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(_soundvalues));
break;
case 2:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(_pointvalues));
break;
case 3:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(_lightvalues));
break;
default:
break;
}
_locationvalue2spinner.setSelectedIndex(0);
return "";
}
public String  _locationaction3spinner_itemclick(int _index,Object _object) throws Exception{
_modified = true;
_currentsection.Action3 = _index;
Common.LogImpl("521364739", "Action 3: " + BA.ObjectToString(_object), 0);
switch (BA.switchObjectToInt(_object, "Speed", "Sound", "Points", "Lights")) {
case 0:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(_speedvalues));
break;
case 1:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(_soundvalues));
break;
case 2:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(_pointvalues));
break;
case 3:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(_lightvalues));
break;
default:
break;
}
_locationvalue3spinner.setSelectedIndex(0);
return "";
}
public void  _locationcancelbutton_click() throws Exception{
// Runs as a resumable sub, so this method can return before the cancel handling has finished.
new ResumableSub_LocationCancelButton_Click(this).resume(ba, null);
}
public void  _complete(boolean _success) throws Exception{
}
public String  _locationcancelbutton_longclick() throws Exception{
return "";
}
public void  _locationimagebutton_click() throws Exception{
new ResumableSub_LocationImageButton_Click(this).resume(ba, null);
}
public String  _locationimagebutton_longclick() throws Exception{
return "";
}
public String  _locationimageview_click() throws Exception{
return "";
}
public String  _locationimageview_longclick() throws Exception{
return "";
}
public String  _locationinfonameedittext_enterpressed() throws Exception{
return "";
}
public String  _locationinfonameedittext_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
public String  _locationinfonameedittext_textchanged(String _old,String _new) throws Exception{
// Copied on every text change, not only when Enter is pressed.
_currentsection.Name = _new;
return "";
}
public String  _locationinputpanel_click() throws Exception{
return "";
}
public String  _locationinputpanel_longclick() throws Exception{
return "";
}
}
