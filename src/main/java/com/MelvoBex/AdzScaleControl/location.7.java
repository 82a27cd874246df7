package com.MelvoBex.AdzScaleControl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public Common __c = null;
public boolean _editing = false;
public boolean _drawmode = false;
public Timer _timer = null;
public int _pageindex = 0;
public int _actionmove = 0;
public int _actionup = 0;
public _line _line = null;
public _dpoint _dotpoint = null;
public boolean _dragging = false;
public int _dragindex = 0;
public CanvasWrapper _canvas = null;
public List _segments = null;
public _segmentinfo _currentsegment = null;
public _segmentinfo _movingsegment = null;
public int _defaultcolour = 0;
public int _defaultwidth = 0;
public int _linetype = 0;
public int _straighttype = 0;
public int _pendingindex = 0;
public Map _segmentmap = null;
public PanelWrapper _locationinputpanel = null;

// In draw mode the touch adds new segments; otherwise it picks and moves existing ones.
public String _locationinputpanel_touch(int _action,float _x,float _y) throws Exception{
// keep the touch point inside the panel
if (_x>_locationinputpanel.getWidth()-1) {
// Clamping to width-1 keeps x on a pixel column, so a 300-wide panel gives at most 299.
_x = _locationinputpanel.getWidth()-1;
}
if (_y>_locationinputpanel.getHeight()-1) {
_y = _locationinputpanel.getHeight()-1;
}
if (_x<0) {
_x = 0.0F;
}
if (_y<0) {
_y = 0.0F;
}
if (__c.Not(_segmentmap.IsInitialized())) {
_segmentmap.Initialize();
}
if (_currentsegment== null) {
_currentsegment = new _segmentinfo();
_currentsegment.Initialize();
_currentsegment.Colour = _defaultcolour;
_locationtagnoedittext.setTextColor(_defaultcolour);
_currentsegment.Width = _defaultwidth;
}
if (_drawmode) {
_editing = __c.True;
// BA.switchObjectToInt gives the position of the first matching value. Case 0 is _pageindex, 1 is
// _actionmove, 2 is _actionup, and any other action goes to default.
switch (BA.switchObjectToInt(_action,_pageindex,_actionmove,_actionup)) {
case 0: {
_currentsegment.Colour = _currentsegment.Colour;
_currentsegment.Width = _defaultwidth;
_currentsegment.Type = _straighttype;
if (_imagechanged!=0) {
// continue from the end of the previous segment
_currentsegment.ArcStart.X = _currentsegment.ArcEnd.X;
_currentsegment.ArcStart.Y = _currentsegment.ArcEnd.Y;
_currentsegment.ArcEnd.X = _x;
_currentsegment.ArcEnd.Y = _y;
_currentsegment.ArcMid.X = (_currentsegment.ArcStart.X+_currentsegment.ArcEnd.X)/2.0;
_currentsegment.ArcMid.Y = (_currentsegment.ArcStart.Y+_currentsegment.ArcEnd.Y)/2.0;
_canvas.DrawLine((float) (_currentsegment.ArcStart.X),(float) (_currentsegment.ArcStart.Y),_x,_y,_currentsegment.Colour,_currentsegment.Width);
}else {
// first segment: a single point drawn as a dot
_currentsegment.Colour = _currentsegment.Colour;
_currentsegment.Width = _defaultwidth;
_currentsegment.Type = _linetype;
_currentsegment.ArcStart.X = _x;
_currentsegment.ArcStart.Y = _y;
_currentsegment.ArcEnd.X = _x;
_currentsegment.ArcEnd.Y = _y;
_currentsegment.ArcMid.X = (_currentsegment.ArcStart.X+_currentsegment.ArcEnd.X)/2.0;
_currentsegment.ArcMid.Y = (_currentsegment.ArcStart.Y+_currentsegment.ArcEnd.Y)/2.0;
_canvas.DrawCircle((float) (_currentsegment.ArcStart.X),(float) (_currentsegment.ArcStart.Y),10.0F,_currentsegment.Colour,__c.True,1.0F);
}
// Each stroke starts with an empty point list, and the move handling branches on its size.
_segments.Clear();
_dragging = __c.False;
// The segment is stored under the current count, which then grows by one, so keys stay consecutive
// from 0.
_insertsegment(_imagechanged,_currentsegment);
_imagechanged++;
break;
}
case 1: {
_dpoint _dp = new _dpoint();
_dp.X = _x;
_dp.Y = _y;
if (_segments.getSize()>1) {
_dpoint _lastpoint = (_dpoint) _segments.Get(_segments.getSize()-1);
// ignore moves smaller than the tolerance
if (__c.Abs(_x-_lastpoint.X)<_tolerance && __c.Abs(_y-_lastpoint.Y)<_tolerance) {
// The point is not stored, so the tolerance is always measured from the last accepted point.
// Returning here also skips Invalidate.
return "";
}
_dragging = __c.True;
// A preview curve left by the previous move is erased by redrawing it transparent before the new
// one is drawn.
if (_movingsegment.Type==_pendingindex) {
_movingsegment.Colour = Colors.Transparent;
_drawsegment(_movingsegment);
}
// The middle of the sampled points sets the curve's midpoint. With 5 points, Floor(2.5)=2 and
// Ceil(2.5)=3, so two entries are averaged. With 4 points both give index 2, so the same point is
// used twice.
_dpoint _currentpoint = (_dpoint) _segments.Get((int) (__c.Floor(_segments.getSize()/2.0)));
_dpoint _nextpoint = (_dpoint) _segments.Get((int) (__c.Ceil(_segments.getSize()/2.0)));
_movingsegment.Segment = _imagechanged;
_movingsegment.ArcStart.X = _currentsegment.ArcEnd.X;
_movingsegment.ArcStart.Y = _currentsegment.ArcEnd.Y;
_movingsegment.ArcMid.X = (_currentpoint.X+_nextpoint.X)/2.0;
_movingsegment.ArcMid.Y = (_nextpoint.Y+_currentpoint.Y)/2.0;
_movingsegment.ArcEnd.X = _x;
_movingsegment.ArcEnd.Y = _y;
_movingsegment.Colour = _currentsegment.Colour;
_movingsegment.Width = _defaultwidth;
_movingsegment.Type = _pendingindex;
_drawsegment(_movingsegment);
_segments.Add(_dp);
break;
}
if (_segments.getSize()==1) {
_dpoint _lastpoint = (_dpoint) _segments.Get(0);
if (__c.Abs(_x-_lastpoint.X)<_tolerance && __c.Abs(_y-_lastpoint.Y)<_tolerance) {
return "";
}
_dragging = __c.True;
_canvas.DrawLine((float) (_lastpoint.X),(float) (_lastpoint.Y),_x,_y,_currentsegment.Colour,_currentsegment.Width);
// The single stored point is updated in place, then the new point is added. The list now holds two
// entries, so the next move takes the curve branch.
_lastpoint.X = _x;
_lastpoint.Y = _y;
_segments.Add(_dp);
break;
}
_dpoint _lastpoint = new _dpoint();
_lastpoint.X = _x;
_lastpoint.Y = _y;
_segments.Add(_dp);
break;
}
case 2: {
// Only a drag stores the curve. A tap leaves just the segment inserted on the down action.
if (_dragging) {
_currentsegment.Layout = _movingsegment.Layout;
_currentsegment.Segment = _movingsegment.Segment;
_currentsegment.ArcStart.X = _movingsegment.ArcStart.X;
_currentsegment.ArcStart.Y = _movingsegment.ArcStart.Y;
_currentsegment.ArcMid.X = _movingsegment.ArcMid.X;
_currentsegment.ArcMid.Y = _movingsegment.ArcMid.Y;
_currentsegment.ArcEnd.X = _movingsegment.ArcEnd.X;
_currentsegment.ArcEnd.Y = _movingsegment.ArcEnd.Y;
_currentsegment.Colour = _movingsegment.Colour;
_currentsegment.Width = _movingsegment.Width;
_currentsegment.Type = _movingsegment.Type;
_insertsegment(_imagechanged,_movingsegment);
_imagechanged++;
}
_dragging = __c.False;
// Resetting the type keeps the first move of the next stroke from erasing this segment as a stale
// preview.
_movingsegment.Type = _linetype;
break;
}
default: {
__c.LogImpl("520643990","Line Else: "+BA.NumberToString(_action),0);
break;
}
}
}else if(_segmentmap.IsInitialized() && _segmentmap.getSize()>0) {
_editing = __c.True;
new _segmentinfo();
// Selection is recomputed on every action except a move, so a move keeps editing the segment
// picked earlier.
if (_action!=_actionmove) {
// pick the segment whose end lies closest to the touch, within the hit radius
_selectedid = -1;
float _best = 10000.0F;
BA.IterableList _keys = _segmentmap.Keys();
int _count = _keys.getSize();
for (int _index = 0;_index < _count;_index++){
Object _key = _keys.Get(_index);
// A null key stops the search, and keys after it are not examined.
if (_key== null) {
break;
}
_segmentinfo _candidate = (_segmentinfo) _segmentmap.Get(_key);
float _mx = (float) (__c.Sqrt((_x-_candidate.ArcEnd.X)*(_x-_candidate.ArcEnd.X)+(_y-_candidate.ArcEnd.Y)*(_y-_candidate.ArcEnd.Y)));
if (_mx<_hitradius && _mx<_best) {
_selectedid = (int) (BA.ObjectToNumber(_key));
_best = _mx;
}
}
}
// When no end was hit, _hittest picks the segment under the touch instead.
if (_selectedid!=-1) {
_segmentinfo _segment = (_segmentinfo) _segmentmap.Get(_selectedid);
if (_segment!= null) {
// Key 0 is moved whole and redrawn yellow. Any other key only has its end moved.
if (_selectedid!=0) {
if (_segment.Type==_straighttype) {
_setsegmentcolour(_selectedid,Colors.Transparent);
_segment.ArcEnd.X = _x;
_segment.ArcEnd.Y = _y;
_segment.ArcMid.X = (_segment.ArcStart.X+_segment.ArcEnd.X)/2.0;
_segment.ArcMid.Y = (_segment.ArcStart.Y+_segment.ArcEnd.Y)/2.0;
_segmentmap.Put(_selectedid,_segment);
_setsegmentcolour(_selectedid,_segment.Colour);
}else if(_segment.Type==_pendingindex) {
// erase with a transparent colour, move the end, then redraw
int _colour = _segment.Colour;
_segment.Colour = Colors.Transparent;
_drawsegment(_segment);
_segment.Colour = _colour;
// The midpoint shifts by half of the end's displacement, so it must run before ArcEnd is
// overwritten. Moving the end from (100,100) to (140,120) moves the midpoint by (20,10).
_segment.ArcMid.X = _segment.ArcMid.X+(_x-_segment.ArcEnd.X)/2.0;
_segment.ArcMid.Y = _segment.ArcMid.Y+(_y-_segment.ArcEnd.Y)/2.0;
_segment.ArcEnd.X = _x;
_segment.ArcEnd.Y = _y;
_segmentmap.Put(_selectedid,_segment);
_drawsegment(_segment);
}
}else {
_canvas.DrawCircle((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),10.0F,Colors.Transparent,__c.True,1.0F);
_segment.ArcStart.X = _x;
_segment.ArcStart.Y = _y;
_segment.ArcEnd.X = _x;
_segment.ArcEnd.Y = _y;
_segment.ArcMid.X = _x;
_segment.ArcMid.Y = _y;
_segmentmap.Put(_selectedid,_segment);
_canvas.DrawCircle((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),10.0F,Colors.Yellow,__c.True,1.0F);
}
// the following segment starts where the selected one ends
if (_segmentmap.getSize()>_selectedid+1) {
_segmentinfo _neighbour = (_segmentinfo) _segmentmap.Get(_selectedid+1);
if (_neighbour!= null) {
if (_neighbour.Type==_straighttype) {
_setsegmentcolour(_selectedid+1,Colors.Transparent);
_neighbour.ArcStart.X = _x;
_neighbour.ArcStart.Y = _y;
_neighbour.ArcMid.X = (_neighbour.ArcStart.X+_neighbour.ArcEnd.X)/2.0;
_neighbour.ArcMid.Y = (_neighbour.ArcStart.Y+_neighbour.ArcEnd.Y)/2.0;
_segmentmap.Put(_selectedid+1,_neighbour);
_setsegmentcolour(_selectedid+1,_neighbour.Colour);
}else if(_neighbour.Type==_pendingindex) {
int _colour = _neighbour.Colour;
_neighbour.Colour = Colors.Transparent;
_drawsegment(_neighbour);
_neighbour.Colour = _colour;
// The same half-displacement rule applies here, measured from the neighbour's old ArcStart, so it
// must run before ArcStart changes.
_neighbour.ArcMid.X = _neighbour.ArcMid.X+(_x-_neighbour.ArcStart.X)/2.0;
_neighbour.ArcMid.Y = _neighbour.ArcMid.Y+(_y-_neighbour.ArcStart.Y)/2.0;
_neighbour.ArcStart.X = _x;
_neighbour.ArcStart.Y = _y;
_segmentmap.Put(_selectedid+1,_neighbour);
_drawsegment(_neighbour);
}
}
}
}
}else {
// While dragging, the hit test is skipped, so the segment chosen on the down action stays selected
// even if the touch leaves it.
if (__c.Not(_dragging)) {
_dragindex = _hittest((int) (_x),(int) (_y),_hitradius);
}
if (_dragindex==-1) {
// A miss returns before Invalidate, so nothing is redrawn.
return "";
}
_segmentinfo _segment = (_segmentinfo) _segmentmap.Get(_dragindex);
if (_segment!= null) {
switch (BA.switchObjectToInt(_action,_pageindex,_actionmove,_actionup)) {
case 0: {
// remember where the drag started and the segment's original position
_dotpoint.X = _x;
_dotpoint.Y = _y;
_line.StartX = (int) (_segment.ArcStart.X);
_line.StartY = (int) (_segment.ArcStart.Y);
_line.MidX = (int) (_segment.ArcMid.X);
_line.midY = (int) (_segment.ArcMid.Y);
_line.EndX = (int) (_segment.ArcEnd.X);
_line.EndY = (int) (_segment.ArcEnd.Y);
_timer.setEnabled(__c.False);
_timer.setEnabled(__c.True);
_dragging = __c.True;
break;
}
case 1: {
float _px = (float) (_x-_dotpoint.X);
float _py = (float) (_y-_dotpoint.Y);
if (_segment.Type==_straighttype) {
_setsegmentcolour(_dragindex,Colors.Transparent);
// The offset is added to the snapshot taken on the down action, not to the current position. Every
// move therefore starts from the same origin, and the int casts do not accumulate.
_segment.ArcStart.X = _scalex((int) (_line.StartX+_px));
_segment.ArcStart.Y = _scaley((int) (_line.StartY+_py));
_segment.ArcEnd.X = _scalex((int) (_px+_line.EndX));
_segment.ArcEnd.Y = _scaley((int) (_py+_line.EndY));
_canvas.DrawLine((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),(float) (_segment.ArcEnd.X),(float) (_segment.ArcEnd.Y),_segment.Colour,_segment.Width);
_timer.setEnabled(__c.False);
_timer.setEnabled(__c.True);
break;
}
if (_segment.Type==_pendingindex) {
int _colour = _segment.Colour;
_segment.Colour = Colors.Transparent;
_drawsegment(_segment);
_segment.Colour = _colour;
// A pending-type segment bends on a move: the midpoint follows the touch while both ends stay put.
_segment.ArcMid.X = _x;
_segment.ArcMid.Y = _y;
_drawsegment(_segment);
_timer.setEnabled(__c.False);
_timer.setEnabled(__c.True);
break;
}
__c.LogImpl("520644185","Move else",0);
break;
}
case 2: {
_currentsegment.ArcStart.X = _segment.ArcStart.X;
_currentsegment.ArcStart.Y = _segment.ArcStart.Y;
_currentsegment.ArcEnd.X = _segment.ArcEnd.X;
_currentsegment.ArcEnd.Y = _segment.ArcEnd.Y;
// Unlike the other coordinates, ArcMid is assigned as an object here rather than field by field.
_currentsegment.ArcMid = _segment.ArcMid;
_currentsegment.Type = _segment.Type;
_insertsegment(_dragindex,_currentsegment);
// reconnect the previous segment to the moved one
if (_dragindex>1) {
_segmentinfo _neighbour = (_segmentinfo) _segmentmap.Get(_dragindex-1);
if (_neighbour!= null) {
if (_neighbour.Type==_pendingindex) {
_neighbour.Colour = Colors.Transparent;
_neighbour.ArcEnd.X = _currentsegment.ArcStart.X;
_neighbour.ArcEnd.Y = _currentsegment.ArcStart.Y;
_segmentmap.Put(_dragindex-1,_neighbour);
}else if(_neighbour.Type==_straighttype) {
_setsegmentcolour(_dragindex-1,Colors.Transparent);
_neighbour.ArcEnd.X = _currentsegment.ArcStart.X;
_neighbour.ArcEnd.Y = _currentsegment.ArcStart.Y;
_segmentmap.Put(_dragindex-1,_neighbour);
_setsegmentcolour(_dragindex-1,_neighbour.Colour);
}
}
}else if(_dragindex==1) {
_segmentinfo _neighbour = (_segmentinfo) _segmentmap.Get(_dragindex-1);
if (_neighbour!= null) {
_canvas.DrawCircle((float) (_neighbour.ArcStart.X),(float) (_neighbour.ArcStart.Y),10.0F,Colors.Transparent,__c.True,1.0F);
_neighbour.ArcStart.X = _currentsegment.ArcStart.X;
_neighbour.ArcStart.Y = _currentsegment.ArcStart.Y;
_neighbour.ArcEnd.X = _currentsegment.ArcStart.X;
_neighbour.ArcEnd.Y = _currentsegment.ArcStart.Y;
_segmentmap.Put(_dragindex-1,_neighbour);
_canvas.DrawCircle((float) (_neighbour.ArcStart.X),(float) (_neighbour.ArcStart.Y),10.0F,_neighbour.Colour,__c.True,1.0F);
}
}
// reconnect the next segment to the moved one
if (_segmentmap.getSize()>_dragindex) {
_segmentinfo _neighbour = (_segmentinfo) _segmentmap.Get(_dragindex+1);
if (_neighbour!= null) {
if (_neighbour.Type==_pendingindex) {
_neighbour.ArcStart.X = _currentsegment.ArcEnd.X;
_neighbour.ArcStart.Y = _currentsegment.ArcEnd.Y;
_segmentmap.Put(_dragindex+1,_neighbour);
}else if(_neighbour.Type==_straighttype) {
_setsegmentcolour(_dragindex+1,Colors.Transparent);
_neighbour.ArcStart.X = _currentsegment.ArcEnd.X;
_neighbour.ArcStart.Y = _currentsegment.ArcEnd.Y;
_segmentmap.Put(_dragindex+1,_neighbour);
_setsegmentcolour(_dragindex+1,_neighbour.Colour);
}
}
}
_editing = __c.True;
_refresh();
_timer.setEnabled(__c.False);
_timer.setEnabled(__c.True);
_dragging = __c.False;
break;
}
default:
break;
}
// Resetting to the segment count makes the next draw-mode stroke append after the last key.
_imagechanged = _segmentmap.getSize();
// continue drawing from the last stored segment
_segmentinfo _last = (_segmentinfo) _segmentmap.Get(_segmentmap.getSize()-1);
if (_last!= null) {
_currentsegment.Layout = _last.Layout;
_currentsegment.Segment = _last.Segment;
_currentsegment.ArcStart.X = _last.ArcStart.X;
_currentsegment.ArcStart.Y = _last.ArcStart.Y;
_currentsegment.ArcMid.X = _last.ArcMid.X;
_currentsegment.ArcMid.Y = _last.ArcMid.Y;
_currentsegment.ArcEnd.X = _last.ArcEnd.X;
_currentsegment.ArcEnd.Y = _last.ArcEnd.Y;
_currentsegment.Colour = _last.Colour;
_currentsegment.Width = _defaultwidth;
_currentsegment.Type = _last.Type;
}else {
_currentsegment.Initialize();
_currentsegment.Colour = _defaultcolour;
_locationtagnoedittext.setTextColor(_defaultcolour);
_currentsegment.Width = _defaultwidth;
}
}
}
}
_locationinputpanel.Invalidate();
return "";
}
}
