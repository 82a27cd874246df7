package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public Common __c = null;
public boolean _dragging = false;
public Timer _redrawtimer = null;
public int _selectedsegment = 0;
public int _segmenttypeline = 0;
public int _segmenttypearc = 0;
public Map _sectionindexes = null;
public PanelWrapper _locationinputpanel = null;
public String[] _modenames = null;
public int _layoutmode = 0;
public int _applymode = 0;
public int _inputmode = 0;
public int _lineinfo = 0;
public int _hidemode = 0;
public int _pendingindex = 0;
public SpinnerWrapper _layoutspinner = null;
public SpinnerWrapper _modespinner = null;
public PanelWrapper _locationinfopanel = null;

public static class _segmentinfo{
public boolean IsInitialized;
public String Layout;
public int Section;
public int Segment;
public _dpoint ArcStart;
public _dpoint ArcMid;
public _dpoint ArcEnd;
public int Colour;
public int Width;
public int Type;
public int Moving;

public void Initialize() {
IsInitialized = true;
Layout = "";
Section = 0;
Segment = 0;
ArcStart = new _dpoint();
ArcMid = new _dpoint();
ArcEnd = new _dpoint();
Colour = 0;
Width = 0;
Type = 0;
Moving = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

/**
 * Each mode item's text is matched against its name in _modenames, so the item's text, not its
 * position, picks the case. _pendingindex holds the last mode chosen, so the Layout item or an
 * unknown item snaps the spinner back to it.
 */
public String  _modespinner_itemclick(int _position,Object _value) throws Exception{
switch (BA.switchObjectToInt(_value,_modenames[_layoutmode],_modenames[_applymode],_modenames[_inputmode],_modenames[_lineinfo],_modenames[_hidemode])) {
case 0: {
_modespinner.setSelectedIndex(_pendingindex);
 break; }
case 1: {
_applylayout();
 break; }
case 2: {
_pendingindex = _inputmode;
_locationinfopanel.setVisible(false);
_locationinfopanel.setEnabled(false);
_locationinputpanel.setEnabled(true);
_dragging = false;
// Only input mode starts the redraw timer and clears any drag in progress. The other modes leave
// the timer as it is.
_redrawtimer.setEnabled(true);
 break; }
case 3: {
_pendingindex = _lineinfo;
_locationinfopanel.setVisible(true);
_locationinfopanel.setEnabled(true);
_locationinputpanel.setEnabled(false);
 break; }
case 4: {
_pendingindex = _hidemode;
_locationinfopanel.setVisible(false);
_locationinfopanel.setEnabled(false);
_locationinputpanel.setEnabled(false);
 break; }
default: {
_modespinner.setSelectedIndex(_pendingindex);
 break; }
}
;
return "";
}

// Returns the key of the last segment lying within the given distance of (x, y), or -1 if none does.
public int  _findsegment(int _x,int _y,int _tolerance) throws Exception{
// No segment can match unless the tolerance exceeds this starting distance.
int _distance = 10000;
// Stays -1 when nothing lies within tolerance. The loop never breaks, so the last matching key
// wins.
_selectedsegment = -1;
new _segmentinfo();
final BA.IterableList group = _sectionindexes.Keys();
final int groupLen = group.getSize();
for (int index = 0; index < groupLen; index++){
int _key = (int) BA.ObjectToNumber(group.Get(index));
_segmentinfo _seginfo = (_segmentinfo) _sectionindexes.Get(_key);
if (_seginfo.Type == _segmenttypeline) {
_distance = _linedistance((int) _seginfo.ArcStart.X,(int) _seginfo.ArcStart.Y,(int) _seginfo.ArcEnd.X,(int) _seginfo.ArcEnd.Y,_x,_y);
 }else if (_seginfo.Type == _segmenttypearc) {
// An arc is tested only by distance to its midpoint, not to the curve. For example, midpoint
// (10,10) and touch (13,14) give 5.
double _dx = _x - _seginfo.ArcMid.X;
double _dy = _y - _seginfo.ArcMid.Y;
_distance = (int) Common.Sqrt(_dy * _dy + _dx * _dx);
 };
if (_distance < _tolerance) {
_selectedsegment = _key;
 };
 }
;
return _selectedsegment;
}

public String  _addsegment(int _segment,_segmentinfo _source) throws Exception{
_segmentinfo _seginfo = new _segmentinfo();
_seginfo.Initialize();
// "Layout..." is the spinner's placeholder, so Layout stays "" until a real layout is picked.
if (!_layoutspinner.getSelectedItem().equals("Layout...")) {
_seginfo.Layout = _layoutspinner.getSelectedItem();
 };
_seginfo.Segment = _segment;
// Points are copied field by field into the new _dpoint objects, so the stored entry shares no
// points with _source. Section and Moving are not copied and stay 0.
_seginfo.ArcStart.X = _source.ArcStart.X;
_seginfo.ArcStart.Y = _source.ArcStart.Y;
_seginfo.ArcMid.X = _source.ArcMid.X;
_seginfo.ArcMid.Y = _source.ArcMid.Y;
_seginfo.ArcEnd.X = _source.ArcEnd.X;
_seginfo.ArcEnd.Y = _source.ArcEnd.Y;
_seginfo.Colour = _source.Colour;
_seginfo.Width = _source.Width;
_seginfo.Type = _source.Type;
// An entry already stored under this segment number is replaced.
_sectionindexes.Put(_segment,_seginfo);
return "";
}

public String  _redrawtimer_tick() throws Exception{
_redrawlayout();
return "";
}

public void  _removebutton_click() throws Exception{
new ResumableSub_RemoveButton_Click(this).resume(ba, null);
}

public String  _removebutton_longclick() throws Exception{
return "";
}

public Common.ResumableSubWrapper  _savelayout(String _filename) throws Exception{
ResumableSub_SaveLayout rsub = new ResumableSub_SaveLayout(this,_filename);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
}
