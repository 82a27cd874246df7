package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	public Common __c = null;
	public boolean _dragging = false;
	public Timer _timer = null;
	public _dpoint _arccenter = null;
	public _dpoint _origin = null;
	public CanvasWrapper _actionmove = null;
	public _segmentinfo _currentsegment = null;
	public _segmentinfo _newsegment = null;
	public int _segmentcolour = 0;
	public int[] _sectionindexes = null;
	public int _segmentwidth = 0;
	public int _segmenttype = 0;
	public Map _sectionmap = null;
	public int _segmentnumber = 0;
	public Map _modemap = null;
	public int _markermode = 0;
	public int _drawmode = 0;
public static class _dpoint{
public boolean IsInitialized;
public double X;
public double Y;
public void Initialize() {
IsInitialized = true;
X = 0;
Y = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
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
public int  _drawsegment(_segmentinfo _segment) throws Exception{
float _start = 0f;
float _end = 0f;
int _color = 0;
int _width = 0;
_dpoint _midpoint = null;
 // in marker mode the origin and the three arc points are drawn as dots
if (_drawmode==_markermode) { 
_actionmove.DrawCircle((float) (_origin.X),(float) (_origin.Y),(float) (_segment.Width*2),__c.Colors.Transparent,__c.True,(float) (0));
_actionmove.DrawCircle((float) (_segment.ArcMid.X),(float) (_segment.ArcMid.Y),(float) (_segment.Width*2),__c.Colors.Black,__c.True,(float) (0));
_actionmove.DrawCircle((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),(float) (_segment.Width*2),__c.Colors.Blue,__c.True,(float) (0));
_actionmove.DrawCircle((float) (_segment.ArcEnd.X),(float) (_segment.ArcEnd.Y),(float) (_segment.Width*2),__c.Colors.Green,__c.True,(float) (0));
 }
_arccenter = _computecirclecenter(_segment.ArcStart,_segment.ArcMid,_segment.ArcEnd);
 // (-1, -1) means the three points lie on one line
if (_arccenter.X==-1 && _arccenter.Y==-1) { 
__c.LogImpl("522872078","*************** Arc = line *****************",0);
_actionmove.DrawLine((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),(float) (_segment.ArcEnd.X),(float) (_segment.ArcEnd.Y),_segment.Colour,_segment.Width);
return -1;
 }else {
// Angles are in degrees and measured from the computed center.
_start = (float) (__c.ATan2D(_segment.ArcStart.Y-_arccenter.Y,_segment.ArcStart.X-_arccenter.X));
_end = (float) (__c.ATan2D(_segment.ArcEnd.Y-_arccenter.Y,_segment.ArcEnd.X-_arccenter.X));
// Start and end at the same angle leave no arc to sweep, so nothing is drawn.
if (_start==_end) { 
__c.LogImpl("522872091","same angle",0);
return -1;
 }else {
_midpoint = new _dpoint();
_midpoint.X = (_segment.ArcStart.X+_segment.ArcEnd.X)/(double)2;
_midpoint.Y = (_segment.ArcStart.Y+_segment.ArcEnd.Y)/(double)2;
_color = _segment.Colour;
_width = _segment.Width;
// The argument order given to the arc drawer depends on whether the sweep exceeds 180 degrees.
// Keep the two branches paired.
if (_sweepangle(_segment)>180) { 
return _drawarc(_arccenter,_start,_end,_startpoint(_arccenter,_segment.ArcStart),_color,_width);
 }else {
return _drawarc(_arccenter,_end,_start,_startpoint(_arccenter,_segment.ArcStart),_color,_width);
 }
 }
 }
}
/**
 * Intersects the perpendicular bisectors of AB and BC. For A(0,0), B(1,1), C(2,0): bisector 1 runs
 * through (0.5,0.5) along (-1,1), and bisector 2 through (1.5,0.5) along (1,1). The constant is 2
 * and the quantity is -0.5, which gives the center (1,0).
 */
public _dpoint  _computecirclecenter(_dpoint _pta,_dpoint _ptb,_dpoint _ptc) throws Exception{
_dpoint _nullpoint = null;
_dpoint _midofline1 = null;
_dpoint _slopeofline1 = null;
_dpoint _midofline2 = null;
_dpoint _slopeofline2 = null;
_dpoint _diffmidpoints = null;
double _constant = 0;
double _quantity = 0;
double _centerx = 0;
double _centery = 0;
_dpoint _center = null;
 // center of the circle through the three points, or (-1, -1) when they are collinear
_nullpoint = new _dpoint();
// Callers compare against (-1, -1) exactly, so this value stands for "no circle".
_nullpoint.X = -1;
_nullpoint.Y = -1;
_midofline1 = new _dpoint();
_midofline1.X = (_pta.X+_ptb.X)/(double)2;
_midofline1.Y = (_pta.Y+_ptb.Y)/(double)2;
_slopeofline1 = new _dpoint();
_slopeofline1.X = _pta.Y-_ptb.Y;
_slopeofline1.Y = _ptb.X-_pta.X;
_midofline2 = new _dpoint();
_midofline2.X = (_ptb.X+_ptc.X)/(double)2;
_midofline2.Y = (_ptb.Y+_ptc.Y)/(double)2;
_slopeofline2 = new _dpoint();
_slopeofline2.X = _ptb.Y-_ptc.Y;
_slopeofline2.Y = _ptc.X-_ptb.X;
_diffmidpoints = new _dpoint();
_diffmidpoints.X = _midofline1.X-_midofline2.X;
_diffmidpoints.Y = _midofline1.Y-_midofline2.Y;
// Cross product of the two bisector directions. It is zero when they are parallel, which happens
// for collinear points and also when two points coincide, because that direction becomes (0,0).
_constant = _slopeofline2.X*_slopeofline1.Y-_slopeofline2.Y*_slopeofline1.X;
if (_constant==0) { 
return _nullpoint;
 }else {
_quantity = (_diffmidpoints.X*_slopeofline1.Y-_diffmidpoints.Y*_slopeofline1.X)/_constant;
_centerx = _midofline2.X+_slopeofline2.X*_quantity;
_centery = _midofline2.Y+_slopeofline2.Y*_quantity;
_center = new _dpoint();
_center.X = _centerx;
_center.Y = _centery;
return _center;
 }
}
public String  _b4xpage_appear() throws Exception{
_dragging = __c.True;
// The segment being built is reset on every appearance.
_newsegment.Initialize();
// The map being uninitialized serves as a first-appearance flag, so this segment setup runs once.
// Later appearances keep the current segment.
if (_sectionmap.IsInitialized()==__c.False) { 
_currentsegment.Initialize();
_sectionmap.Initialize();
// The placeholder item maps to index 0. Any other item must be numeric text within the bounds of
// _sectionindexes, or the lookup throws.
if (_sectionspinner.getSelectedItem().equals("Section...")) { 
_segmentcolour = _sectionindexes[(int) (0)];
_locationtagnoedittext.setText(BA.ObjectToCharSequence(0));
 }else {
_segmentcolour = _sectionindexes[(int) (Double.parseDouble(_sectionspinner.getSelectedItem()))];
_locationtagnoedittext.setText(BA.ObjectToCharSequence(_sectionspinner.getSelectedItem()));
 }
_currentsegment.Type = _segmenttype;
_currentsegment.Colour = _segmentcolour;
_locationtagnoedittext.setTextColor(_segmentcolour);
_currentsegment.Width = _segmentwidth;
_segmentnumber = 0;
_clearpreview();
 }
_timer.setEnabled(__c.False);
if (_modemap.IsInitialized()==__c.False) { 
_modemap.Initialize();
 }
_modespinner.setSelectedIndex(_modeindex);
_redraw();
return "";
}
}
