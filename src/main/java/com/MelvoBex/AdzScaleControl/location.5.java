package com.MelvoBex.AdzScaleControl;
import android.graphics.Paint;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static class _dpoint {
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
    public static class _segmentinfo {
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
    public Common __c = null;
    public anywheresoftware.b4a.objects.RuntimePermissions runtimePermissions = null;
    public String pendingSectionName = "";
    public String tempDir = "";
    public boolean editing = false;
    public _dpoint cursorPoint = null;
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper actionMove = null;
    public int pendingIndex = 0;
    public anywheresoftware.b4a.objects.collections.Map segments = null;
    public anywheresoftware.b4a.objects.PanelWrapper _locationinputpanel = null;
    public int moveType = 0;
    public int mqttBrokerService = 0;

public String clearInputPanel() throws Exception{
_locationinputpanel.setColor(__c.Colors.Transparent);
_locationinputpanel.setBackground((android.graphics.drawable.Drawable)(__c.Null));
actionMove.Initialize((android.view.View)(_locationinputpanel.getObject()));
return "";
}
public double  distance(_dpoint p1,_dpoint p2) throws Exception{
return __c.Sqrt((p2.X-p1.X)*(p2.X-p1.X)+(p2.Y-p1.Y)*(p2.Y-p1.Y));
}
// Distance from (px, py) to the segment (x1, y1)-(x2, y2), via its projection onto the segment.
public int  segmentDistance(int x1,int y1,int x2,int y2,int px,int py) throws Exception{
double _dx = 0;
double _dy = 0;
double _d = 0;
double _proj_x = 0;
double _proj_y = 0;
double _gradient = 0;
_dx = x2-x1;
_dy = y2-y1;
// Dot product of (p - p1) with the segment direction. Zero or below means the foot of the
// perpendicular lies before the start, and at least |dir|² means it lies past the end, so both
// cases clamp to an endpoint.
_d = (px-x1)*_dx+(py-y1)*_dy;
if (_d<=0) { 
_proj_x = x1;
_proj_y = y1;
 }else if(_d>=_dx*_dx+_dy*_dy) { 
_proj_x = x2;
_proj_y = y2;
 }else {
// The gradient is taken against the larger component so the division never uses a zero or smaller
// axis.
if (__c.Abs(_dx)>__c.Abs(_dy)) { 
_gradient = _dy/(double)_dx;
// For example, with segment (0,0)-(10,0) and point (5,3): _d = 50 < 100, gradient 0, projection
// (5,0), result 3.
_proj_x = (px+(py-y1+x1*_gradient)*_gradient)/(1+_gradient*_gradient);
_proj_y = (y1+(px-x1+py*_gradient)*_gradient)/(_gradient*_gradient+1);
 }else if(__c.Abs(_dx)<__c.Abs(_dy)) { 
_gradient = _dx/(double)_dy;
_proj_x = (x1+(py-y1+px*_gradient)*_gradient)/(1+_gradient*_gradient);
_proj_y = (py+(px-x1+y1*_gradient)*_gradient)/(_gradient*_gradient+1);
 }else {
_gradient = solveSlope(_dx*_dy);
_proj_x = (x1+(py-y1+px*_gradient)*_gradient)/2.0;
_proj_y = (_gradient*(px-x1+y1*_gradient)+py)/2.0;
 };
 };
// The distance is truncated, not rounded.
return (int)(__c.Sqrt((py-_proj_y)*(py-_proj_y)+(px-_proj_x)*(px-_proj_x)));
}
// Draws the arc as straight lines in 5 degree steps; returns 0 when drawn, -1 otherwise.
public int  drawArc(_dpoint center,double STA,double FIN,double Radius,int Colour,int LineWidth) throws Exception{
float _x = 0f;
float _y = 0f;
float _firstx = 0f;
float _firsty = 0f;
int _i = 0;
// With the 90 degree shift, (SinD, -CosD) becomes (cos a, sin a), so angles run from the +X axis
// and turn clockwise on screen.
STA = STA+90;
FIN = FIN+90;
// The arc always runs forward from STA. Equal angles draw a full circle.
if (FIN<=STA) { 
FIN = FIN+360;};
{
final int step26 = 5;
final int limit26 = (int) (FIN);
// Each pass draws the chord from i-5 to i. A span under 5 degrees never enters the loop.
for (_i = (int) (STA+5) ; (step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26); _i = ((int)(0 + _i + step26)) ) {
_firstx = (float) (center.X+__c.SinD((_i-5))*Radius);
_firsty = (float) (center.Y+(-1)*__c.CosD((_i-5))*Radius);
_x = (float) (center.X+__c.SinD(_i)*Radius);
_y = (float) (center.Y+(-1)*__c.CosD(_i)*Radius);
actionMove.DrawLine(_firstx,_firsty,_x,_y,Colour,LineWidth);
 }
};
// If the loop never ran, the coordinates are still 0 and -1 is returned. Otherwise the final chord
// closes the gap to the exact FIN angle.
if (_firstx!=0 && _firsty!=0 && _x!=0 && _y!=0) { 
actionMove.DrawLine(_x,_y,(float) (center.X+__c.SinD(FIN)*Radius),(float) (center.Y+(-1)*__c.CosD(FIN)*Radius),Colour,LineWidth);
return 0;
 }else {
return -1;
 }
}
public String  drawSegment(int sec,int c) throws Exception{
_segmentinfo _si = null;
_si = (_segmentinfo)(segments.Get((Object)(sec)));
// Marker radius is twice the line width: black for mid, blue for start and green for end.
if (mqttBrokerService==moveType) { 
actionMove.DrawCircle((float) (cursorPoint.X),(float) (cursorPoint.Y),(float) (2*_si.Width),__c.Colors.Transparent,__c.True,(float) (0));
actionMove.DrawCircle((float) (_si.ArcMid.X),(float) (_si.ArcMid.Y),(float) (2*_si.Width),__c.Colors.Black,__c.True,(float) (0));
actionMove.DrawCircle((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (2*_si.Width),__c.Colors.Blue,__c.True,(float) (0));
actionMove.DrawCircle((float) (_si.ArcEnd.X),(float) (_si.ArcEnd.Y),(float) (2*_si.Width),__c.Colors.Green,__c.True,(float) (0));
 };
// The panel is not invalidated here.
actionMove.DrawLine((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (_si.ArcEnd.X),(float) (_si.ArcEnd.Y),c,_si.Width);
return "";
}
public String  drawAllSegments() throws Exception{
int _i = 0;
_segmentinfo _si = null;
anywheresoftware.b4a.BA.IterableList group27;
int index27;
int groupLen27;
_si = new _segmentinfo();
group27 = segments.Keys();
index27 = 0;
groupLen27 = group27.getSize();
while (index27 < groupLen27) {
_i = (int)(BA.ObjectToNumber(group27.Get(index27)));
_si = (_segmentinfo)(segments.Get((Object)(_i)));
// Key 0 is drawn as a filled circle of radius 10. Other keys are drawn as an arc when Type equals
// pendingIndex, otherwise as a straight line.
if (_i!=0) { 
if (_si.Type==pendingIndex) { 
drawArcSegment(_si);
 }else {
actionMove.DrawLine((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (_si.ArcEnd.X),(float) (_si.ArcEnd.Y),_si.Colour,_si.Width);
 };
 }else {
actionMove.DrawCircle((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (10),_si.Colour,__c.True,(float) (_si.Width));
 };
index27++;
 }
;
// The panel is invalidated once, after every segment is drawn.
_locationinputpanel.Invalidate();
return "";
}
public String  drawLabel(int sec,String label,int colour) throws Exception{
_segmentinfo _si = null;
_si = (_segmentinfo)(segments.Get((Object)(sec)));
// An unknown section draws nothing.
if (_si!= null) { 
// The text is left-aligned, so it starts at the midpoint of start and end.
actionMove.DrawText(ba,label,(float) (_si.ArcStart.X+(_si.ArcEnd.X-_si.ArcStart.X)/(double)2),(float) (_si.ArcStart.Y+(_si.ArcEnd.Y-_si.ArcStart.Y)/(double)2),__c.Typeface.DEFAULT_BOLD,(float) (30),colour,BA.getEnumFromString(Paint.Align.class,"LEFT"));
_locationinputpanel.Invalidate();
 };
return "";
}
public Object _initialize(BA ba) throws Exception{
innerInitialize(ba);
pendingSectionName = runtimePermissions.GetSafeDirDefaultExternal("");
tempDir = runtimePermissions.GetSafeDirDefaultExternal("Temp");
return this;
}
public String  _layoutspinner_itemclick(int position,Object value) throws Exception{
// LoadLayout is resumable, so editing may be reset before loading has finished.
loadLayout(BA.ObjectToString(value));
editing = __c.False;
return "";
}
public int  clampY(int y) throws Exception{
int _panelheight = 0;
_panelheight = (int) (_locationinputpanel.getHeight()-1);
if (y<0) { 
y = (int) (0);};
// Result lies in 0..height-1. For example, with height 480, 500 becomes 479 and -3 becomes 0.
return y <= _panelheight ? y : _panelheight;
}
public int  clampX(int x) throws Exception{
int _panelwidth = 0;
_panelwidth = (int) (_locationinputpanel.getWidth()-1);
if (x<0) { 
x = (int) (0);};
return x <= _panelwidth ? x : _panelwidth;
}
public void  loadLayout(String name) throws Exception{
ResumableSub_LoadLayout rsub = new ResumableSub_LoadLayout(this,name);
rsub.resume(ba, null);
}
public void _msgbox_result(int res) throws Exception{
}
}
