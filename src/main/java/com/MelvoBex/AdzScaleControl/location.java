/*
 * Provides a page where a layout is drawn by touch on a panel canvas, tied to numbered sections
 * that carry timed actions, and saved and reloaded by name. In draw mode, touches append segments
 * to layoutMap under keys 0, 1, 2 and so on, and each new key starts where the previous one ended.
 * In edit mode, touches move segment ends or drag whole segments, and the neighbouring segments
 * are reconnected. The time, action and value spinners write positions into currentSection, and
 * refreshDisplay redraws every segment and section label from the two maps. Saving, loading,
 * clearing, removing and leaving the page run as resumable subs that wait on message boxes or
 * dialogs, and keyValueStore holds one record per layout name. _initialize must run before
 * _b4xpage_created, which binds the views and the canvas that the other handlers use.
 */
package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements BA.SubDelegator so that callSub can invoke the page-created and initialize subs
 * directly. All other event subs are found through the method table in htSubs.
 */
public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
	/**
	 * Method table shared by every instance. The first innerInitialize fills it from this class,
	 * and later instances hand the cached table to their BA.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper dialogHostView = null;
	public B4XViewWrapper.XUI xui = null;
	public RuntimePermissions runtimePermissions = null;
	/**
	 * Both directories come from RuntimePermissions in _initialize; storeDir is where
	 * keyValueStore keeps its file.
	 */
	public String storeDir = "";
	public String tempDir = "";
// set when the user changes the layout, its picture or a section; cleared after it is saved,
// loaded or discarded
	public boolean editing = false;
	/**
	 * Name prompt used by the save flow. It is initialized each time that prompt is shown, with
	 * dialogHostView as its host.
	 */
	public b4xdialog dialog = null;
	public ButtonWrapper _locationcancelbutton = null;
	public ButtonWrapper _locationimagebutton = null;
	/**
	 * Folder and file name of the background picture. The image button and the load flow set them,
	 * each saved layout record copies them, and both are emptied when the picture is cleared.
	 */
	public b4xmainpage._pathandfile pathAndFile = null;
	public boolean imageSelected = false;
	/**
	 * The image button shows addImageText when no picture is set and clearImageText when one is.
	 * The image button flow compares the caption with addImageText to decide whether to pick a
	 * picture or clear it.
	 */
	public String addImageText = "";
	public String clearImageText = "";
	public LabelWrapper _locationlabel = null;
	public PanelWrapper _locationpanel = null;
	public LabelWrapper _locationtitlelabel = null;
	public ButtonWrapper _locationsavebutton = null;
	public ButtonWrapper _locationundobutton = null;
	/**
	 * True while touches append new segments. The edit mode sets it false, so touches move
	 * existing segments instead.
	 */
	public boolean drawMode = false;
	/**
	 * Each tick calls refreshDisplay. The drag handlers turn the timer off and on again after
	 * every step, which restarts its 2000 ms interval, so the next full redraw comes 2000 ms after
	 * the latest step.
	 */
	public Timer redrawTimer = null;
	public int redrawInterval = 0;
	/**
	 * These values match Android's MotionEvent codes (down 0, up 1 and move 2), which the panel's
	 * touch event passes in.
	 */
	public int actionDown = 0;
	public int actionMove = 0;
	public int actionUp = 0;
	/**
	 * Integer copy of the dragged segment's start, middle and end, taken at touch-down. Each move
	 * measures its offset from dotPoint, the touch-down point, so the offset must be added to the
	 * positions as they were at touch-down.
	 */
	public _line line = null;
	/**
	 * Touch-down position of a whole-segment drag; each move takes its offset from here.
	 */
	public _dpoint dotPoint = null;
	/**
	 * Set while a stroke or drag is under way. In draw mode, touch-up commits the arc preview only
	 * when this is set. In edit mode it stops _findsegment from picking a different segment in the
	 * middle of a drag.
	 */
	public boolean isMoving = false;
	/**
	 * Key in layoutMap of the segment being dragged, or -1 when the touch hit none; _findsegment
	 * writes it.
	 */
	public int dragIndex = 0;
	/**
	 * Centre found by _computecirclecenter for the last arc drawn, or (-1, -1) when its points
	 * were in line.
	 */
	public _dpoint arcCenter = null;
	public _dpoint cursorPoint = null;
	/**
	 * Every drawing call goes through this canvas, which is bound to _locationinputpanel.
	 * clearInputPanel binds it again to start from a blank surface.
	 */
	public CanvasWrapper canvas = null;
	/**
	 * Store of saved layouts keyed by name. _b4xpage_created initializes it in storeDir under
	 * storeFileName when it is not yet initialized.
	 */
	public keyvaluestore keyValueStore = null;
	public String storeFileName = "";
	/**
	 * Points of the current draw-mode stroke, cleared on each touch-down. Its middle points give
	 * the arc preview its middle.
	 */
	public List strokePoints = null;
	/**
	 * Template for the next segment and the record of the last one. In draw mode, its ArcEnd is
	 * where the next touch-down segment starts.
	 */
	public _segmentinfo currentSegment = null;
	/**
	 * Live arc preview during a draw-mode stroke, redrawn on each move and stored as a new segment
	 * on touch-up. Its Type is reset to pointType afterwards, so the next stroke does not erase
	 * the stored arc as if it were still the preview.
	 */
	public _segmentinfo movingSegment = null;
	/**
	 * Colour for newly drawn segments, taken from colorPalette at the current section's number.
	 */
	public int defaultColour = 0;
	public int dotColour = 0;
	public int[] colorPalette = null;
	public int defaultWidth = 0;
	/**
	 * Segment type codes kept in _segmentinfo.Type: pointType 0 for the starting dot, straightType
	 * 4 for a line and segmentTypeArc 8 for an arc through ArcMid.
	 */
	public int pointType = 0;
	public int straightType = 0;
	public int segmentTypeArc = 0;
/**
 * The section editor handlers write into this, so it must be set before any of their events can fire.
 */
	public _sectioninfo currentSection = null;
	/**
	 * Record that is saved and loaded. After a load, layoutMap and sectionMap refer to this
	 * record's own maps.
	 */
	public _layoutinfo currentLayout = null;
	/**
	 * Layout spinner position last accepted. When a load is abandoned, the spinner is set back to
	 * it.
	 */
	public int layoutIndex = 0;
	/**
	 * Segments keyed by number in drawing order. Key 0 is the starting dot, and in draw mode each
	 * new key starts at the end of the previous one. The edit handlers rely on this when they
	 * reconnect the neighbours at key - 1 and key + 1.
	 */
	public Map layoutMap = null;
	/**
	 * Next key for a drawn segment. Undo decrements it, and a whole-segment edit touch resets it
	 * to layoutMap's size.
	 */
	public int segmentCount = 0;
	/**
	 * Sections keyed by their number; _showsections labels each one on the canvas.
	 */
	public Map sectionMap = null;
	/**
	 * Key of the segment whose end is nearest an edit touch within hitRadius, or -1 when no end is
	 * that close.
	 */
	public int selectedId = 0;
	/**
	 * During a draw-mode stroke, a move smaller than this many pixels on both axes is ignored.
	 */
	public int tolerance = 0;
	/**
	 * Pixel radius for hitting a segment end, and the limit passed to _findsegment.
	 */
	public int hitRadius = 0;
	/**
	 * Drawing surface and touch target for layout editing; the canvas draws on it.
	 */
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
	public b4xcombobox _testb4xcombobox = null;
	public String[] modeNames = null;
	public int promptMode = 0;
	public int drawLayoutMode = 0;
	public int inputMode = 0;
	public int lineInfoMode = 0;
	public int hideMode = 0;
	/**
	 * Mode last chosen. The mode spinner is set back to it when the prompt or an unknown item is
	 * picked. _drawsegment and drawStraightSegment draw point markers only when it equals
	 * inputMode.
	 */
	public int modeIndex = 0;
	/**
	 * Delay fields hold the spinner position, not the seconds. Positions 0 and 1 both read "0
	 * Seconds", so picking "2 Seconds" at position 3 stores 3.
	 */
	public String[] timeNames = null;
	/**
	 * Action fields hold positions in this list: Speed is 1, Sound 2, Points 3 and Lights 4, and 0
	 * is the prompt.
	 */
	public String[] actionNames = null;
// value choices offered for the "Speed", "Sound", "Points" and "Lights" actions
	public String[] speedValues = null;
	public String[] soundValues = null;
	public String[] pointValues = null;
	public String[] lightValues = null;
	public int[] colours = null;
	/**
	 * Top-to-bottom gradients with rounded corners, built in _b4xpage_created from colours and
	 * selectedColours.
	 */
	public GradientDrawable normalDrawable = null;
	public int[] selectedColours = null;
	public GradientDrawable selectedDrawable = null;
	/**
	 * Shows the current section number, in that section's colour.
	 */
	public EditTextWrapper _locationtagnoedittext = null;
	public EditTextWrapper _locationinfonameedittext = null;
	/**
	 * Item 0 is the "Layout..." placeholder, and the rest are the store's keys in sorted order.
	 * The save, load, remove and add-segment code each check for the placeholder and handle it
	 * separately.
	 */
	public SpinnerWrapper _layoutspinner = null;
	/**
	 * Item 0 is "Section..." and items 1 to 21 are the numbers 0 to 20, so a section's spinner
	 * position is its number plus one.
	 */
	public SpinnerWrapper _sectionspinner = null;
	public ButtonWrapper _locationnewbutton = null;
	public ButtonWrapper _removebutton = null;
	public SpinnerWrapper _modespinner = null;
	/**
	 * Holds the section editors; it is shown only in the Program mode.
	 */
	public PanelWrapper _locationinfopanel = null;
	public dateutils dateUtils = null;
	public main mainModule = null;
	public alarmmqttservice alarmMqttService = null;
	public alarmastream alarmAStream = null;
	public starter starterModule = null;
	public watchdog watchdogService = null;
	public mqttbroker mqttBrokerService = null;
	public alarmudpservice alarmUdpService = null;
	public bluetoothservice bluetoothService = null;
	public immersive immersiveMode = null;
	public b4xpages pageManager = null;
	public b4xcollections collectionsHelper = null;
	public xuiviewsutils viewUtils = null;
	/**
	 * Saved record for one layout: its name, the picture's folder and file, and the segment and
	 * section maps. The save flow fills the maps with the editor's own layoutMap and sectionMap
	 * objects.
	 */
	public static class _layoutinfo 
	{
		public boolean IsInitialized;
		public String Name;
		public String ImagePath;
		public String ImageFile;
		public Map LayoutMap;
		public Map SectionMap;
		public void Initialize() {
			IsInitialized = true;
			Name = "";
			ImagePath = "";
			ImageFile = "";
			LayoutMap = new Map();
			SectionMap = new Map();
		}
		@Override
		 public String toString() {
			  return BA.TypeToString(this, false);
		}}
	/**
	 * Settings for one section. There are five delay, action and value triples, but only the first
	 * three have editors, and each value is a spinner position.
	 */
	public static class _sectioninfo 
	{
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
	 * One stored segment. A point has ArcStart, ArcMid and ArcEnd equal, a straight segment gets
	 * ArcMid at the middle of its ends when drawn, and an arc passes through all three. Segment is
	 * its key, and Layout is the layout spinner's item at the time it was stored, or empty under
	 * the placeholder.
	 */
	public static class _segmentinfo 
	{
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
	 * Point in panel pixels, with fractional coordinates.
	 */
	public static class _dpoint 
	{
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
	/**
	 * Integer snapshot of a segment's three points.
	 */
	public static class _line 
	{
		public boolean IsInitialized;
		public int StartX;
		public int StartY;
		public int MidX;
		public int MidY;
		public int EndX;
		public int EndY;
		public void Initialize() {
			IsInitialized = true;
			StartX = 0;
			StartY = 0;
			MidX = 0;
			MidY = 0;
			EndX = 0;
			EndY = 0;
		}
		@Override
		 public String toString() {
			  return BA.TypeToString(this, false);
		}}
public static class _point {
	public boolean IsInitialized;
public int X;
public int Y;
public void Initialize() {
IsInitialized = true;
X = 0;
Y = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
			}}
	/**
	 * Creates this page's BA on the first call only, then runs _class_globals to reset every
	 * field.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "com.MelvoBex.AdzScaleControl.location");
			// Only the first instance builds the method table; later instances pass the cached one
			// into the BA constructor above.
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
		}
		// In shell mode _class_globals is looked up by reflection; otherwise the same setup runs as
		// the class_globals event.
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			this.getClass().getMethod("_class_globals", location.class).invoke(this, new Object[] {null});
		}
		else
			this.ba.raiseEvent2(null, true, "class_globals", false);
	}
/**
 * Resets every field to its starting value. The view wrapper fields are blank here; loading the
 * "Location" layout in _b4xpage_created attaches them to that layout's views.
 */
public String  _class_globals() throws Exception{
dialogHostView = new B4XViewWrapper();
xui = new B4XViewWrapper.XUI();
runtimePermissions = new RuntimePermissions();
storeDir = "";
tempDir = "";
editing = __c.False;
dialog = new b4xdialog();
_locationcancelbutton = new ButtonWrapper();
_locationimagebutton = new ButtonWrapper();
pathAndFile = new b4xmainpage._pathandfile();
imageSelected = __c.False;
addImageText = "Image";
clearImageText = "Clear Image";
_locationlabel = new LabelWrapper();
_locationpanel = new PanelWrapper();
_locationtitlelabel = new LabelWrapper();
_locationsavebutton = new ButtonWrapper();
_locationundobutton = new ButtonWrapper();
drawMode = __c.False;
redrawTimer = new Timer();
// Milliseconds between timer ticks.
redrawInterval = (int) (2000);
actionDown = (int) (0);
actionMove = (int) (2);
actionUp = (int) (1);
line = new _line();
dotPoint = new _dpoint();
isMoving = __c.False;
dragIndex = (int) (0);
arcCenter = new _dpoint();
cursorPoint = new _dpoint();
canvas = new CanvasWrapper();
keyValueStore = new keyvaluestore();
storeFileName = "LayoutsKVStore";
strokePoints = new List();
currentSegment = new _segmentinfo();
movingSegment = new _segmentinfo();
defaultColour = __c.Colors.White;
dotColour = __c.Colors.LightGray;
// Indexed by section number. Entry 0 is white, and entries 1 to 24 repeat blue, green, yellow,
// cyan, magenta and gray, so section 7 shares blue with section 1. A number of 25 or more is out
// of range.
colorPalette = new int[]{__c.Colors.White,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray};
defaultWidth = (int) (5);
pointType = (int) (0);
straightType = (int) (4);
segmentTypeArc = (int) (8);
currentSection = new _sectioninfo();
currentLayout = new _layoutinfo();
layoutIndex = (int) (0);
layoutMap = new Map();
segmentCount = (int) (0);
sectionMap = new Map();
selectedId = (int) (0);
// A ten-pixel dead zone for strokes, and a fifty-pixel radius for picking ends and segments.
tolerance = (int) (10);
hitRadius = (int) (50);
_locationinputpanel = new PanelWrapper();
_locationaction1spinner = new SpinnerWrapper();
_locationaction2spinner = new SpinnerWrapper();
_locationaction3spinner = new SpinnerWrapper();
_locationtime1spinner = new SpinnerWrapper();
_locationtime2spinner = new SpinnerWrapper();
_locationtime3spinner = new SpinnerWrapper();
_locationvalue1spinner = new SpinnerWrapper();
_locationvalue2spinner = new SpinnerWrapper();
_locationvalue3spinner = new SpinnerWrapper();
_testb4xcombobox = new b4xcombobox();
// Index 0 is a prompt, and each mode constant is its item's spinner position: "Draw Layout" at
// position 1 is drawLayoutMode 1. promptMode 0 stands for the prompt itself.
modeNames = new String[]{"Mode...","Draw Layout","Edit Layout","Program","Run"};
promptMode = (int) (0);
drawLayoutMode = (int) (1);
inputMode = (int) (2);
lineInfoMode = (int) (3);
hideMode = (int) (4);
modeIndex = promptMode;
timeNames = new String[]{"0 Seconds","0 Seconds","1 Second","2 Seconds","3 Seconds","4 Seconds","5 Seconds","6 Seconds","7 Seconds","8 Seconds","9 Seconds"};
actionNames = new String[]{"Select...","Speed","Sound","Points","Lights"};
// A value is an index into the list for its action, so Value 2 under Points means Left and Value 3
// under Speed means 20%.
speedValues = new String[]{"Select...","0%","10%","20%","30%","40%","50%","60%","70%","80%","90%","100%"};
soundValues = new String[]{"Select...","All aboard","Next stop Ipswich","This train terminates here"};
pointValues = new String[]{"Select...","Right","Left"};
lightValues = new String[]{"Select...","Red","Amber","Red/ Amber","Green"};
// Holds the same two colors as selectedColours, in the opposite order.
colours = new int[]{__c.Colors.Blue,__c.Colors.Green};
normalDrawable = new GradientDrawable();
selectedColours = new int[]{__c.Colors.Green,__c.Colors.Blue};
selectedDrawable = new GradientDrawable();
_locationtagnoedittext = new EditTextWrapper();
_locationinfonameedittext = new EditTextWrapper();
_layoutspinner = new SpinnerWrapper();
_sectionspinner = new SpinnerWrapper();
_locationnewbutton = new ButtonWrapper();
_removebutton = new ButtonWrapper();
_modespinner = new SpinnerWrapper();
_locationinfopanel = new PanelWrapper();
return "";
}
/**
 * Leaves the input panel with no colour or background and binds the canvas to it again, which
 * gives it a new blank bitmap. refreshDisplay calls this first, so the full redraw starts from
 * nothing.
 */
public String clearInputPanel() throws Exception{
_locationinputpanel.setColor(__c.Colors.Transparent);
_locationinputpanel.setBackground((android.graphics.drawable.Drawable)(__c.Null));
canvas.Initialize((android.view.View)(_locationinputpanel.getObject()));
return "";
}
/**
 * Straight-line distance; from (0, 0) to (3, 4) it is 5.
 */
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
// _d is the dot product of (p - p1) with the segment direction. Zero or less puts the nearest
// point at p1, and at least the squared length puts it at p2. A segment of zero length gives _d =
// 0, so it takes the first branch and never divides by zero.
_d = (px-x1)*_dx+(py-y1)*_dy;
if (_d<=0) { 
_proj_x = x1;
_proj_y = y1;
 }else if(_d>=_dx*_dx+_dy*_dy) { 
_proj_x = x2;
_proj_y = y2;
 }else {
// Between the ends, the gradient is formed with the smaller delta on top, so it lies in [-1, 1].
// For (0, 0)-(10, 0) and p = (5, 3): _d = 50, the gradient is 0, the projection is (5, 0) and the
// result is 3.
if (__c.Abs(_dx)>__c.Abs(_dy)) { 
_gradient = _dy/(double)_dx;
_proj_x = (px+(py-y1+x1*_gradient)*_gradient)/(1+_gradient*_gradient);
_proj_y = (y1+(px-x1+py*_gradient)*_gradient)/(_gradient*_gradient+1);
 }else if(__c.Abs(_dx)<__c.Abs(_dy)) { 
_gradient = _dx/(double)_dy;
_proj_x = (x1+(py-y1+px*_gradient)*_gradient)/(1+_gradient*_gradient);
_proj_y = (py+(px-x1+y1*_gradient)*_gradient)/(_gradient*_gradient+1);
 }else {
// Equal deltas make a 45 degree segment, where the gradient is +1 or -1 and 1 + gradient squared
// is 2.
_gradient = _sign(_dx*_dy);
_proj_x = (x1+(py-y1+px*_gradient)*_gradient)/2.0;
_proj_y = (_gradient*(px-x1+y1*_gradient)+py)/2.0;
 };
 };
// The distance is truncated to a whole pixel.
return (int)(__c.Sqrt((py-_proj_y)*(py-_proj_y)+(px-_proj_x)*(px-_proj_x)));
}
// Draws the arc as straight lines in 5 degree steps; returns 0 when drawn, -1 otherwise.
public int  drawArc(_dpoint center,double STA,double FIN,double Radius,int Colour,int LineWidth) throws Exception{
float _x = 0f;
float _y = 0f;
float _firstx = 0f;
float _firsty = 0f;
int _i = 0;
// Adding 90 degrees turns an ATan2D angle a into the form drawn below. The point (center.X + sin(a
// + 90) * Radius, center.Y - cos(a + 90) * Radius) equals (center.X + cos a * Radius, center.Y +
// sin a * Radius).
STA = STA+90;
FIN = FIN+90;
// The walk always goes to increasing angles, which is clockwise on screen, so an end at or before
// the start is pushed one turn on. From -30 to -60 becomes 60 to 390.
if (FIN<=STA) { 
FIN = FIN+360;};
{
final int step26 = 5;
final int limit26 = (int) (FIN);
// Each pass draws the chord from i - 5 to i. From 60 to 150, it draws chords ending at 65, 70 and
// so on up to 150.
for (_i = (int) (STA+5) ; (step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26); _i = ((int)(0 + _i + step26)) ) {
_firstx = (float) (center.X+__c.SinD((_i-5))*Radius);
_firsty = (float) (center.Y+(-1)*__c.CosD((_i-5))*Radius);
_x = (float) (center.X+__c.SinD(_i)*Radius);
_y = (float) (center.Y+(-1)*__c.CosD(_i)*Radius);
canvas.DrawLine(_firstx,_firsty,_x,_y,Colour,LineWidth);
 }
};
// The last chord closes the gap from the final step to FIN. The test reads the final step's
// coordinates, so a span under 5 degrees, where the loop never runs and they stay 0, returns -1
// with nothing drawn.
if (_firstx!=0 && _firsty!=0 && _x!=0 && _y!=0) { 
canvas.DrawLine(_x,_y,(float) (center.X+__c.SinD(FIN)*Radius),(float) (center.Y+(-1)*__c.CosD(FIN)*Radius),Colour,LineWidth);
return 0;
 }else {
return -1;
 }
}
/**
 * Draws the segment stored under sec as a line in colour c, at the segment's own width. Callers
 * pass Colors.Transparent before changing a segment and its own colour after. In inputMode, the
 * blue start, black middle and green end dots are drawn as well.
 */
public String  drawStraightSegment(int sec,int c) throws Exception{
_segmentinfo _si = null;
_si = (_segmentinfo)(layoutMap.Get((Object)(sec)));
if (modeIndex==inputMode) { 
canvas.DrawCircle((float) (cursorPoint.X),(float) (cursorPoint.Y),(float) (2*_si.Width),__c.Colors.Transparent,__c.True,(float) (0));
canvas.DrawCircle((float) (_si.ArcMid.X),(float) (_si.ArcMid.Y),(float) (2*_si.Width),__c.Colors.Black,__c.True,(float) (0));
canvas.DrawCircle((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (2*_si.Width),__c.Colors.Blue,__c.True,(float) (0));
canvas.DrawCircle((float) (_si.ArcEnd.X),(float) (_si.ArcEnd.Y),(float) (2*_si.Width),__c.Colors.Green,__c.True,(float) (0));
 };
canvas.DrawLine((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (_si.ArcEnd.X),(float) (_si.ArcEnd.Y),c,_si.Width);
return "";
}
/**
 * Draws every stored segment in the map's key order, but does not clear first; refreshDisplay
 * clears the canvas before calling it.
 */
public String  drawAllSegments() throws Exception{
int _i = 0;
_segmentinfo _si = null;
anywheresoftware.b4a.BA.IterableList group27;
int index27;
int groupLen27;
_si = new _segmentinfo();
group27 = layoutMap.Keys();
index27 = 0;
groupLen27 = group27.getSize();
while (index27 < groupLen27) {
_i = (int)(BA.ObjectToNumber(group27.Get(index27)));
_si = (_segmentinfo)(layoutMap.Get((Object)(_i)));
// Key 0 is drawn as a filled circle of radius 10. Other keys are drawn as an arc when Type equals
// segmentTypeArc, otherwise as a straight line.
if (_i!=0) { 
if (_si.Type==segmentTypeArc) { 
_drawsegment(_si);
 }else {
canvas.DrawLine((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (_si.ArcEnd.X),(float) (_si.ArcEnd.Y),_si.Colour,_si.Width);
 };
 }else {
canvas.DrawCircle((float) (_si.ArcStart.X),(float) (_si.ArcStart.Y),(float) (10),_si.Colour,__c.True,(float) (_si.Width));
 };
index27++;
 }
;
// Invalidate makes the panel show what was drawn on its canvas.
_locationinputpanel.Invalidate();
return "";
}
/**
 * Writes label in bold 30-point text, left-aligned from the middle of the segment whose key is
 * sec. _showsections passes a section number, so section 3 is labelled on segment 3. For ends
 * (100, 100) and (200, 50), the text starts at (150, 75). A missing key draws nothing.
 */
public String  drawLabel(int sec,String label,int colour) throws Exception{
_segmentinfo _si = null;
_si = (_segmentinfo)(layoutMap.Get((Object)(sec)));
if (_si!= null) { 
canvas.DrawText(ba,label,(float) (_si.ArcStart.X+(_si.ArcEnd.X-_si.ArcStart.X)/(double)2),(float) (_si.ArcStart.Y+(_si.ArcEnd.Y-_si.ArcStart.Y)/(double)2),__c.Typeface.DEFAULT_BOLD,(float) (30),colour,BA.getEnumFromString(Paint.Align.class,"LEFT"));
_locationinputpanel.Invalidate();
 };
return "";
}
/**
 * innerInitialize runs first because _class_globals creates the RuntimePermissions object used
 * below.
 */
public Object _initialize(BA ba) throws Exception{
innerInitialize(ba);
storeDir = runtimePermissions.GetSafeDirDefaultExternal("");
tempDir = runtimePermissions.GetSafeDirDefaultExternal("Temp");
return this;
}
public String  _layoutspinner_itemclick(int position,Object value) throws Exception{
// LoadLayout is resumable; it clears editing itself once the layout is loaded.
loadLayout(BA.ObjectToString(value));
return "";
}
/**
 * Clamps y into the panel's rows 0 to height - 1. With a height of 600, 650 becomes 599 and -3
 * becomes 0.
 */
public int  clampY(int y) throws Exception{
int _panelheight = 0;
_panelheight = (int) (_locationinputpanel.getHeight()-1);
if (y<0) { 
y = (int) (0);};
return y <= _panelheight ? y : _panelheight;
}
/**
 * Same clamp for x, using the panel width.
 */
public int  clampX(int x) throws Exception{
int _panelwidth = 0;
_panelwidth = (int) (_locationinputpanel.getWidth()-1);
if (x<0) { 
x = (int) (0);};
return x <= _panelwidth ? x : _panelwidth;
}
/**
 * Starts the load flow and returns when that flow first waits or finishes.
 */
public void  loadLayout(String name) throws Exception{
ResumableSub_LoadLayout rsub = new ResumableSub_LoadLayout(this,name);
rsub.resume(ba, null);
}
/**
 * Empty target for the msgbox_result event; the resumable subs receive the pressed button through
 * WaitFor instead.
 */
public void _msgbox_result(int res) throws Exception{
}
    // Direction of the chord minus the direction from the arc midpoint to the chord midpoint, kept in [0, 360).
    public double arcSweepDegrees(location._segmentinfo segment) throws Exception {
        _dpoint chord_mid = new _dpoint();
        chord_mid.X = (segment.ArcStart.X + segment.ArcEnd.X) / 2.0;
        chord_mid.Y = (segment.ArcStart.Y + segment.ArcEnd.Y) / 2.0;

        double startAngle = Common.ATan2D(
            segment.ArcEnd.Y - segment.ArcStart.Y,
            segment.ArcEnd.X - segment.ArcStart.X);

        double endAngle = Common.ATan2D(
            chord_mid.Y - segment.ArcMid.Y,
            chord_mid.X - segment.ArcMid.X);

        // For start (0, 0), end (100, 0) and ArcMid (50, -30) above the chord, the chord points at
        // 0 degrees, ArcMid to the chord middle points at 90, and the sweep is 270. With ArcMid at
        // (50, 30) below the chord, the sweep is 90. _drawsegment uses this value to choose which
        // end drawArc walks from.
        double sweep = startAngle - endAngle;
        if (sweep < 0) sweep += 360.0;
        return sweep;
    }

    /**
     * Binds the "Location" layout's views, initializes the store when needed, fills the spinners,
     * sets up the drawables and the redraw timer, and binds the canvas to the input panel. The
     * value spinners start with the speed list until an action is picked.
     */
    public String _b4xpage_created(B4XViewWrapper attachedHostView) throws Exception{
        this.dialogHostView = attachedHostView;
        this.dialogHostView.LoadLayout("Location", this.ba);
        if(Common.Not(this.keyValueStore.IsInitialized())) {
            keyValueStore._initialize(this.ba,this.storeDir,this.storeFileName);
        }
        this._locationaction1spinner.AddAll(Common.ArrayToList(this.actionNames));
        this._locationaction2spinner.AddAll(Common.ArrayToList(this.actionNames));
        this._locationaction3spinner.AddAll(Common.ArrayToList(this.actionNames));
        this._locationtime1spinner.AddAll(Common.ArrayToList(this.timeNames));
        this._locationtime2spinner.AddAll(Common.ArrayToList(this.timeNames));
        this._locationtime3spinner.AddAll(Common.ArrayToList(this.timeNames));
        this._locationvalue1spinner.AddAll(Common.ArrayToList(this.speedValues));
        this._locationvalue2spinner.AddAll(Common.ArrayToList(this.speedValues));
        this._locationvalue3spinner.AddAll(Common.ArrayToList(this.speedValues));
        GradientDrawable gd1 = new GradientDrawable();
        // One gradient drawable serves as the background for the mode, layout and section
        // spinners.
        gd1.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[] {Colors.Blue,Colors.Green});
        gd1.setCornerRadius(Common.DipToCurrent(5));
        _modespinner.setPadding(new int[] {10,0,0,0});
        _modespinner.setBackground(gd1.getObject());
        _modespinner.Clear();
        _modespinner.AddAll(Common.ArrayToList(modeNames));
        _modespinner.setSelectedIndex(0);
        _layoutspinner.setPadding(new int[] {10,0,0,0});
        _layoutspinner.setBackground(gd1.getObject());
        _layoutspinner.Clear();
        List keyset = new List();
        // Layout names come from the store's keys, sorted.
        keyset = keyValueStore._listkeys();
        keyset.Sort(true);
        this._layoutspinner.Add("Layout...");
        this._layoutspinner.AddAll(keyset);
        this._layoutspinner.setSelectedIndex(0);
        this.layoutIndex = this._layoutspinner.getSelectedIndex();
        this._sectionspinner.setPadding(new int[] {10,0,0,0});
        this._sectionspinner.setBackground(gd1.getObject());
        this._sectionspinner.Clear();
        this._sectionspinner.Add("Section...");
        this._sectionspinner.AddAll(Common.ArrayToList(new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20}));
        this._sectionspinner.setSelectedIndex(0);
        canvas.Initialize(this._locationinputpanel.getObject());
        normalDrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),colours);
        normalDrawable.setCornerRadius(5.0f);
        selectedDrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),selectedColours);
        selectedDrawable.setCornerRadius(5.0f);
        // The timer's event prefix makes its ticks run _redrawtimer_tick, and it starts disabled.
        redrawTimer.Initialize(ba,"RedrawTimer",redrawInterval);
        redrawTimer.setEnabled(false);
        _testb4xcombobox._mbase.setColor(Colors.Gray);
        _testb4xcombobox._cmbbox.setColor(Colors.Yellow);
        _testb4xcombobox._cmbbox.setTextColor(Colors.Red);
        _testb4xcombobox._setitems(Common.ArrayToList(new String[] {"Select...","a","b","c"}));
        strokePoints.Initialize();
        Common.LogImpl("518808936", "Location Created", 0);
        return "";
    }
/**
 * Draws an arc segment through its three points, or a straight line when they are in line. It
 * returns -1 for the line and for coinciding end angles, and otherwise drawArc's result. The
 * radius is the centre's distance to ArcStart.
 */
public int  _drawsegment(_segmentinfo _segment) throws Exception{
float _start = 0f;
float _end = 0f;
int _color = 0;
int _width = 0;
 // in marker mode the origin and the three arc points are drawn as dots
if (modeIndex==inputMode) { 
canvas.DrawCircle((float) (cursorPoint.X),(float) (cursorPoint.Y),(float) (_segment.Width*2),__c.Colors.Transparent,__c.True,(float) (0));
canvas.DrawCircle((float) (_segment.ArcMid.X),(float) (_segment.ArcMid.Y),(float) (_segment.Width*2),__c.Colors.Black,__c.True,(float) (0));
canvas.DrawCircle((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),(float) (_segment.Width*2),__c.Colors.Blue,__c.True,(float) (0));
canvas.DrawCircle((float) (_segment.ArcEnd.X),(float) (_segment.ArcEnd.Y),(float) (_segment.Width*2),__c.Colors.Green,__c.True,(float) (0));
 }
arcCenter = _computecirclecenter(_segment.ArcStart,_segment.ArcMid,_segment.ArcEnd);
 // (-1, -1) means the three points lie on one line
if (arcCenter.X==-1 && arcCenter.Y==-1) { 
__c.LogImpl("522872078","*************** Arc = line *****************",0);
canvas.DrawLine((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),(float) (_segment.ArcEnd.X),(float) (_segment.ArcEnd.Y),_segment.Colour,_segment.Width);
return -1;
 }else {
_start = (float) (__c.ATan2D(_segment.ArcStart.Y-arcCenter.Y,_segment.ArcStart.X-arcCenter.X));
_end = (float) (__c.ATan2D(_segment.ArcEnd.Y-arcCenter.Y,_segment.ArcEnd.X-arcCenter.X));
// The angles are equal when both ends lie in the same direction from the centre, as when ArcStart
// and ArcEnd coincide; nothing is drawn then.
if (_start==_end) { 
__c.LogImpl("522872091","same angle",0);
return -1;
 }else {
_color = _segment.Colour;
_width = _segment.Width;
// With the two examples from arcSweepDegrees, the centre is (50, 26.67) or (50, -26.67), and the
// walk chosen here passes through (50, -30) or (50, 30), which is ArcMid in each case.
if (arcSweepDegrees(_segment)>180) { 
return drawArc(arcCenter,_start,_end,distance(arcCenter,_segment.ArcStart),_color,_width);
 }else {
return drawArc(arcCenter,_end,_start,distance(arcCenter,_segment.ArcStart),_color,_width);
 }
 }
 }
}
/**
 * Intersects the perpendicular bisectors of AB and BC. Each slope vector is its chord turned a
 * quarter turn, and _constant is their cross product, which is zero when the chords are parallel:
 * three points on one line, or a repeated point. For (0, 0), (1, 1) and (2, 0), _constant is 2,
 * _quantity is -0.5 and the centre is (1, 0).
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
/**
 * Runs each time the page is shown. It turns draw mode on, resets the arc preview, stops the
 * redraw timer, restores the mode spinner and redraws everything. Only the first appearance
 * creates layoutMap and the starting segment.
 */
public String  _b4xpage_appear() throws Exception{
drawMode = __c.True;
movingSegment.Initialize();
if (layoutMap.IsInitialized()==__c.False) { 
currentSegment.Initialize();
layoutMap.Initialize();
// The placeholder item maps to index 0. Any other item must be numeric text within the bounds of
// colorPalette, or the lookup throws.
if (_sectionspinner.getSelectedItem().equals("Section...")) { 
defaultColour = colorPalette[(int) (0)];
_locationtagnoedittext.setText(BA.ObjectToCharSequence(0));
 }else {
defaultColour = colorPalette[(int) (Double.parseDouble(_sectionspinner.getSelectedItem()))];
_locationtagnoedittext.setText(BA.ObjectToCharSequence(_sectionspinner.getSelectedItem()));
 }
currentSegment.Type = pointType;
currentSegment.Colour = defaultColour;
_locationtagnoedittext.setTextColor(defaultColour);
currentSegment.Width = defaultWidth;
segmentCount = 0;
clearInputPanel();
 }
redrawTimer.setEnabled(__c.False);
if (sectionMap.IsInitialized()==__c.False) { 
sectionMap.Initialize();
// Sections picked before any save or load belong to the current layout, which is saved with this map.
currentLayout.Initialize();
currentLayout.SectionMap = sectionMap;
 }
_modespinner.setSelectedIndex(modeIndex);
refreshDisplay();
return "";
}
/**
 * Stores the picked action's position and refills value spinner 1 with that action's list, matched
 * by item text; "Select..." leaves the list as it is. Either way, the value spinner is set back to
 * its first item.
 */
public String  _locationaction1spinner_itemclick(int _index,Object _object) throws Exception{
editing = true;
currentSection.Action1 = _index;
Common.LogImpl("521495811", "Action 1: " + BA.ObjectToString(_object), 0);
switch (BA.switchObjectToInt(_object, "Speed", "Sound", "Points", "Lights")) {
case 0:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(speedValues));
break;
case 1:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(soundValues));
break;
case 2:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(pointValues));
break;
case 3:
_locationvalue1spinner.Clear();
_locationvalue1spinner.AddAll(Common.ArrayToList(lightValues));
break;
default:
break;
}
_locationvalue1spinner.setSelectedIndex(0);
return "";
}
/**
 * Same as the first action spinner, for Action2 and value spinner 2.
 */
public String  _locationaction2spinner_itemclick(int _index,Object _object) throws Exception{
editing = true;
currentSection.Action2 = _index;
Common.LogImpl("521430275", "Action 2: " + BA.ObjectToString(_object), 0);
switch (BA.switchObjectToInt(_object, "Speed", "Sound", "Points", "Lights")) {
case 0:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(speedValues));
break;
case 1:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(soundValues));
break;
case 2:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(pointValues));
break;
case 3:
_locationvalue2spinner.Clear();
_locationvalue2spinner.AddAll(Common.ArrayToList(lightValues));
break;
default:
break;
}
_locationvalue2spinner.setSelectedIndex(0);
return "";
}
/**
 * Same as the first action spinner, for Action3 and value spinner 3.
 */
public String  _locationaction3spinner_itemclick(int _index,Object _object) throws Exception{
editing = true;
currentSection.Action3 = _index;
Common.LogImpl("521364739", "Action 3: " + BA.ObjectToString(_object), 0);
switch (BA.switchObjectToInt(_object, "Speed", "Sound", "Points", "Lights")) {
case 0:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(speedValues));
break;
case 1:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(soundValues));
break;
case 2:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(pointValues));
break;
case 3:
_locationvalue3spinner.Clear();
_locationvalue3spinner.AddAll(Common.ArrayToList(lightValues));
break;
default:
break;
}
_locationvalue3spinner.setSelectedIndex(0);
return "";
}
/**
 * Starts the leave-page flow, which asks first when editing is set.
 */
public void  _locationcancelbutton_click() throws Exception{
new ResumableSub_LocationCancelButton_Click(this).resume(ba, null);
}
/**
 * Empty target for the complete event that the save and file selector waits use.
 */
public void  _complete(boolean _success) throws Exception{
}
public String  _locationcancelbutton_longclick() throws Exception{
return "";
}
/**
 * Starts the flow that picks or clears the background picture.
 */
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
/**
 * The name goes straight into the section being edited; editing is not set here.
 */
public String  _locationinfonameedittext_textchanged(String _old,String _new) throws Exception{
currentSection.Name = _new;
return "";
}
public String  _locationinputpanel_click() throws Exception{
return "";
}
public String  _locationinputpanel_longclick() throws Exception{
return "";
}
// In draw mode the touch adds new segments; otherwise it picks and moves existing ones.
public String _locationinputpanel_touch(int _action,float _x,float _y) throws Exception{
// keep the touch point inside the panel
if (_x>_locationinputpanel.getWidth()-1) {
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
// The map is created here if no earlier step created it.
if (__c.Not(layoutMap.IsInitialized())) {
layoutMap.Initialize();
}
if (currentSegment== null) {
currentSegment = new _segmentinfo();
currentSegment.Initialize();
currentSegment.Colour = defaultColour;
_locationtagnoedittext.setTextColor(defaultColour);
currentSegment.Width = defaultWidth;
}
// editing is set on every draw-mode touch, so leaving the page or loading a layout afterwards asks
// first.
if (drawMode) {
editing = __c.True;
// BA.switchObjectToInt gives the position of the first matching value. Case 0 is actionDown, 1 is
// actionMove, 2 is actionUp, and any other action goes to default.
switch (BA.switchObjectToInt(_action,actionDown,actionMove,actionUp)) {
case 0: {
// Every touch-down stores a segment at once under segmentCount. With segmentCount 0, a touch at
// (120, 80) stores the dot at key 0. A later touch at (200, 80) stores key 1 from (120, 80) to
// (200, 80), with its middle at (160, 80).
currentSegment.Width = defaultWidth;
currentSegment.Type = straightType;
if (segmentCount!=0) {
// continue from the end of the previous segment
currentSegment.ArcStart.X = currentSegment.ArcEnd.X;
currentSegment.ArcStart.Y = currentSegment.ArcEnd.Y;
currentSegment.ArcEnd.X = _x;
currentSegment.ArcEnd.Y = _y;
currentSegment.ArcMid.X = (currentSegment.ArcStart.X+currentSegment.ArcEnd.X)/2.0;
currentSegment.ArcMid.Y = (currentSegment.ArcStart.Y+currentSegment.ArcEnd.Y)/2.0;
canvas.DrawLine((float) (currentSegment.ArcStart.X),(float) (currentSegment.ArcStart.Y),_x,_y,currentSegment.Colour,currentSegment.Width);
}else {
// first segment: a single point drawn as a dot
currentSegment.Width = defaultWidth;
currentSegment.Type = pointType;
currentSegment.ArcStart.X = _x;
currentSegment.ArcStart.Y = _y;
currentSegment.ArcEnd.X = _x;
currentSegment.ArcEnd.Y = _y;
currentSegment.ArcMid.X = (currentSegment.ArcStart.X+currentSegment.ArcEnd.X)/2.0;
currentSegment.ArcMid.Y = (currentSegment.ArcStart.Y+currentSegment.ArcEnd.Y)/2.0;
canvas.DrawCircle((float) (currentSegment.ArcStart.X),(float) (currentSegment.ArcStart.Y),10.0F,currentSegment.Colour,__c.True,1.0F);
}
// A new stroke starts with no points and no preview in progress.
strokePoints.Clear();
isMoving = __c.False;
_addsegment(segmentCount,currentSegment);
segmentCount++;
break;
}
case 1: {
_dpoint _dp = new _dpoint();
_dp.X = _x;
_dp.Y = _y;
// A move is handled by the number of stroke points. With none, the point is stored; with one, a
// straight rubber line is drawn from it; with two or more, the arc preview is drawn.
if (strokePoints.getSize()>1) {
_dpoint _lastpoint = (_dpoint) strokePoints.Get(strokePoints.getSize()-1);
// ignore moves smaller than the tolerance
if (__c.Abs(_x-_lastpoint.X)<tolerance && __c.Abs(_y-_lastpoint.Y)<tolerance) {
return "";
}
isMoving = __c.True;
// The previous preview is erased by drawing it in a transparent colour, but only while its Type
// still says arc.
if (movingSegment.Type==segmentTypeArc) {
movingSegment.Colour = Colors.Transparent;
_drawsegment(movingSegment);
}
// The middle of the stroke gives the arc's middle. With 3 points, items 1 and 2 are averaged; with
// 4, item 2 is used twice.
_dpoint _currentpoint = (_dpoint) strokePoints.Get((int) (__c.Floor(strokePoints.getSize()/2.0)));
_dpoint _nextpoint = (_dpoint) strokePoints.Get((int) (__c.Ceil(strokePoints.getSize()/2.0)));
movingSegment.Segment = segmentCount;
// The arc starts where the touch-down segment ended and ends at the finger.
movingSegment.ArcStart.X = currentSegment.ArcEnd.X;
movingSegment.ArcStart.Y = currentSegment.ArcEnd.Y;
movingSegment.ArcMid.X = (_currentpoint.X+_nextpoint.X)/2.0;
movingSegment.ArcMid.Y = (_nextpoint.Y+_currentpoint.Y)/2.0;
movingSegment.ArcEnd.X = _x;
movingSegment.ArcEnd.Y = _y;
movingSegment.Colour = currentSegment.Colour;
movingSegment.Width = defaultWidth;
movingSegment.Type = segmentTypeArc;
_drawsegment(movingSegment);
strokePoints.Add(_dp);
break;
}
if (strokePoints.getSize()==1) {
_dpoint _lastpoint = (_dpoint) strokePoints.Get(0);
// From a last point of (100, 100), a move to (105, 108) is ignored and one to (112, 100) is kept,
// since only one axis needs to reach the tolerance.
if (__c.Abs(_x-_lastpoint.X)<tolerance && __c.Abs(_y-_lastpoint.Y)<tolerance) {
return "";
}
isMoving = __c.True;
canvas.DrawLine((float) (_lastpoint.X),(float) (_lastpoint.Y),_x,_y,currentSegment.Colour,currentSegment.Width);
// The single stored point is moved to the finger before the second point is added, so both entries
// hold the same position.
_lastpoint.X = _x;
_lastpoint.Y = _y;
strokePoints.Add(_dp);
break;
}
strokePoints.Add(_dp);
break;
}
case 2: {
// A stroke that moved commits the preview as the next segment and makes it the current one, so the
// next touch-down continues from the arc's end.
if (isMoving) {
currentSegment.Layout = movingSegment.Layout;
currentSegment.Segment = movingSegment.Segment;
currentSegment.ArcStart.X = movingSegment.ArcStart.X;
currentSegment.ArcStart.Y = movingSegment.ArcStart.Y;
currentSegment.ArcMid.X = movingSegment.ArcMid.X;
currentSegment.ArcMid.Y = movingSegment.ArcMid.Y;
currentSegment.ArcEnd.X = movingSegment.ArcEnd.X;
currentSegment.ArcEnd.Y = movingSegment.ArcEnd.Y;
currentSegment.Colour = movingSegment.Colour;
currentSegment.Width = movingSegment.Width;
currentSegment.Type = movingSegment.Type;
_addsegment(segmentCount,movingSegment);
segmentCount++;
}
isMoving = __c.False;
movingSegment.Type = pointType;
break;
}
default: {
__c.LogImpl("520643990","Line Else: "+BA.NumberToString(_action),0);
break;
}
}
}else if(layoutMap.IsInitialized() && layoutMap.getSize()>0) {
editing = __c.True;
if (_action!=actionMove) {
// pick the segment whose end lies closest to the touch, within the hit radius
selectedId = -1;
// Of the ends within 50 pixels, the closest wins; with ends at 30 and 45 pixels, the first is
// picked.
float _best = 10000.0F;
BA.IterableList _keys = layoutMap.Keys();
int _count = _keys.getSize();
for (int _index = 0;_index < _count;_index++){
Object _key = _keys.Get(_index);
// A null key ends the scan.
if (_key== null) {
break;
}
_segmentinfo _candidate = (_segmentinfo) layoutMap.Get(_key);
float _mx = (float) (__c.Sqrt((_x-_candidate.ArcEnd.X)*(_x-_candidate.ArcEnd.X)+(_y-_candidate.ArcEnd.Y)*(_y-_candidate.ArcEnd.Y)));
if (_mx<hitRadius && _mx<_best) {
selectedId = (int) (BA.ObjectToNumber(_key));
_best = _mx;
}
}
}
// When no end was hit, _findsegment picks the segment under the touch instead.
if (selectedId!=-1) {
// On a move, selectedId keeps its value from touch-down, so a drag that started near an end keeps
// moving that end. A tap near an end moves that end to the tap.
_segmentinfo _segment = (_segmentinfo) layoutMap.Get(selectedId);
if (_segment!= null) {
if (selectedId!=0) {
if (_segment.Type==straightType) {
drawStraightSegment(selectedId,Colors.Transparent);
_segment.ArcEnd.X = _x;
_segment.ArcEnd.Y = _y;
_segment.ArcMid.X = (_segment.ArcStart.X+_segment.ArcEnd.X)/2.0;
_segment.ArcMid.Y = (_segment.ArcStart.Y+_segment.ArcEnd.Y)/2.0;
layoutMap.Put(selectedId,_segment);
drawStraightSegment(selectedId,_segment.Colour);
}else if(_segment.Type==segmentTypeArc) {
// erase with a transparent colour, move the end, then redraw
int _colour = _segment.Colour;
_segment.Colour = Colors.Transparent;
_drawsegment(_segment);
_segment.Colour = _colour;
// The middle moves by half of the end's shift; an end going from (200, 100) to (220, 110) moves
// ArcMid by (10, 5).
_segment.ArcMid.X = _segment.ArcMid.X+(_x-_segment.ArcEnd.X)/2.0;
_segment.ArcMid.Y = _segment.ArcMid.Y+(_y-_segment.ArcEnd.Y)/2.0;
_segment.ArcEnd.X = _x;
_segment.ArcEnd.Y = _y;
layoutMap.Put(selectedId,_segment);
_drawsegment(_segment);
}
}else {
// Key 0 is the starting dot: all three of its points jump to the touch, and it is drawn again in
// yellow.
canvas.DrawCircle((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),10.0F,Colors.Transparent,__c.True,1.0F);
_segment.ArcStart.X = _x;
_segment.ArcStart.Y = _y;
_segment.ArcEnd.X = _x;
_segment.ArcEnd.Y = _y;
_segment.ArcMid.X = _x;
_segment.ArcMid.Y = _y;
layoutMap.Put(selectedId,_segment);
canvas.DrawCircle((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),10.0F,Colors.Yellow,__c.True,1.0F);
}
// the following segment starts where the selected one ends
if (layoutMap.getSize()>selectedId+1) {
// With keys 0 to n-1, this lookup finds a segment only when key selectedId + 1 exists.
_segmentinfo _neighbour = (_segmentinfo) layoutMap.Get(selectedId+1);
if (_neighbour!= null) {
if (_neighbour.Type==straightType) {
drawStraightSegment(selectedId+1,Colors.Transparent);
_neighbour.ArcStart.X = _x;
_neighbour.ArcStart.Y = _y;
_neighbour.ArcMid.X = (_neighbour.ArcStart.X+_neighbour.ArcEnd.X)/2.0;
_neighbour.ArcMid.Y = (_neighbour.ArcStart.Y+_neighbour.ArcEnd.Y)/2.0;
layoutMap.Put(selectedId+1,_neighbour);
drawStraightSegment(selectedId+1,_neighbour.Colour);
}else if(_neighbour.Type==segmentTypeArc) {
int _colour = _neighbour.Colour;
_neighbour.Colour = Colors.Transparent;
_drawsegment(_neighbour);
_neighbour.Colour = _colour;
// The next arc's middle shifts by half of its start's move.
_neighbour.ArcMid.X = _neighbour.ArcMid.X+(_x-_neighbour.ArcStart.X)/2.0;
_neighbour.ArcMid.Y = _neighbour.ArcMid.Y+(_y-_neighbour.ArcStart.Y)/2.0;
_neighbour.ArcStart.X = _x;
_neighbour.ArcStart.Y = _y;
layoutMap.Put(selectedId+1,_neighbour);
_drawsegment(_neighbour);
}
}
}
}
}else {
// The segment is picked only when no drag is under way, so a drag stays on the segment chosen at
// touch-down.
if (__c.Not(isMoving)) {
dragIndex = _findsegment((int) (_x),(int) (_y),hitRadius);
}
// A touch that hits nothing returns here without invalidating the panel.
if (dragIndex==-1) {
return "";
}
_segmentinfo _segment = (_segmentinfo) layoutMap.Get(dragIndex);
if (_segment!= null) {
switch (BA.switchObjectToInt(_action,actionDown,actionMove,actionUp)) {
case 0: {
// remember where the drag started and the segment's original position
dotPoint.X = _x;
dotPoint.Y = _y;
line.StartX = (int) (_segment.ArcStart.X);
line.StartY = (int) (_segment.ArcStart.Y);
line.MidX = (int) (_segment.ArcMid.X);
line.MidY = (int) (_segment.ArcMid.Y);
line.EndX = (int) (_segment.ArcEnd.X);
line.EndY = (int) (_segment.ArcEnd.Y);
redrawTimer.setEnabled(__c.False);
redrawTimer.setEnabled(__c.True);
isMoving = __c.True;
break;
}
case 1: {
// Offset of the finger from where the drag began. Both ends move by this offset from their
// touch-down positions and are clamped into the panel. On a large enough panel, a segment at (100,
// 100)-(200, 100) dragged by (30, -20) goes to (130, 80)-(230, 80).
float _px = (float) (_x-dotPoint.X);
float _py = (float) (_y-dotPoint.Y);
if (_segment.Type==straightType) {
drawStraightSegment(dragIndex,Colors.Transparent);
_segment.ArcStart.X = clampX((int) (line.StartX+_px));
_segment.ArcStart.Y = clampY((int) (line.StartY+_py));
_segment.ArcEnd.X = clampX((int) (_px+line.EndX));
_segment.ArcEnd.Y = clampY((int) (_py+line.EndY));
canvas.DrawLine((float) (_segment.ArcStart.X),(float) (_segment.ArcStart.Y),(float) (_segment.ArcEnd.X),(float) (_segment.ArcEnd.Y),_segment.Colour,_segment.Width);
redrawTimer.setEnabled(__c.False);
redrawTimer.setEnabled(__c.True);
break;
}
if (_segment.Type==segmentTypeArc) {
int _colour = _segment.Colour;
_segment.Colour = Colors.Transparent;
_drawsegment(_segment);
_segment.Colour = _colour;
// An arc (segmentTypeArc) bends on a move: the midpoint follows the touch while both ends stay put.
_segment.ArcMid.X = _x;
_segment.ArcMid.Y = _y;
_drawsegment(_segment);
redrawTimer.setEnabled(__c.False);
redrawTimer.setEnabled(__c.True);
break;
}
// Other types are only logged, so the starting dot is not dragged here.
__c.LogImpl("520644185","Move else",0);
break;
}
case 2: {
// Touch-up stores the dragged segment again, as a fresh record under the same key, through
// currentSegment.
currentSegment.ArcStart.X = _segment.ArcStart.X;
currentSegment.ArcStart.Y = _segment.ArcStart.Y;
currentSegment.ArcEnd.X = _segment.ArcEnd.X;
currentSegment.ArcEnd.Y = _segment.ArcEnd.Y;
currentSegment.ArcMid = _segment.ArcMid;
currentSegment.Colour = _segment.Colour;
currentSegment.Width = _segment.Width;
currentSegment.Type = _segment.Type;
_addsegment(dragIndex,currentSegment);
// reconnect the previous segment to the moved one
if (dragIndex>1) {
// Segments from key 2 on have a line or arc before them. An arc there is erased and its end moved,
// and the full redraw below draws it again.
_segmentinfo _neighbour = (_segmentinfo) layoutMap.Get(dragIndex-1);
if (_neighbour!= null) {
if (_neighbour.Type==segmentTypeArc) {
int _colour = _neighbour.Colour;
_neighbour.Colour = Colors.Transparent;
_drawsegment(_neighbour);
_neighbour.Colour = _colour;
_neighbour.ArcEnd.X = currentSegment.ArcStart.X;
_neighbour.ArcEnd.Y = currentSegment.ArcStart.Y;
layoutMap.Put(dragIndex-1,_neighbour);
}else if(_neighbour.Type==straightType) {
drawStraightSegment(dragIndex-1,Colors.Transparent);
_neighbour.ArcEnd.X = currentSegment.ArcStart.X;
_neighbour.ArcEnd.Y = currentSegment.ArcStart.Y;
layoutMap.Put(dragIndex-1,_neighbour);
drawStraightSegment(dragIndex-1,_neighbour.Colour);
}
}
}else if(dragIndex==1) {
// Segment 1's predecessor is the dot at key 0, which moves to the new start.
_segmentinfo _neighbour = (_segmentinfo) layoutMap.Get(dragIndex-1);
if (_neighbour!= null) {
canvas.DrawCircle((float) (_neighbour.ArcStart.X),(float) (_neighbour.ArcStart.Y),10.0F,Colors.Transparent,__c.True,1.0F);
_neighbour.ArcStart.X = currentSegment.ArcStart.X;
_neighbour.ArcStart.Y = currentSegment.ArcStart.Y;
_neighbour.ArcEnd.X = currentSegment.ArcStart.X;
_neighbour.ArcEnd.Y = currentSegment.ArcStart.Y;
layoutMap.Put(dragIndex-1,_neighbour);
canvas.DrawCircle((float) (_neighbour.ArcStart.X),(float) (_neighbour.ArcStart.Y),10.0F,_neighbour.Colour,__c.True,1.0F);
}
}
// reconnect the next segment to the moved one
if (layoutMap.getSize()>dragIndex) {
// For the last segment, key dragIndex + 1 is absent, so Get returns null and the check below skips
// it.
_segmentinfo _neighbour = (_segmentinfo) layoutMap.Get(dragIndex+1);
if (_neighbour!= null) {
if (_neighbour.Type==segmentTypeArc) {
// An arc neighbour only has its start moved here; the full redraw below draws it.
_neighbour.ArcStart.X = currentSegment.ArcEnd.X;
_neighbour.ArcStart.Y = currentSegment.ArcEnd.Y;
layoutMap.Put(dragIndex+1,_neighbour);
}else if(_neighbour.Type==straightType) {
drawStraightSegment(dragIndex+1,Colors.Transparent);
_neighbour.ArcStart.X = currentSegment.ArcEnd.X;
_neighbour.ArcStart.Y = currentSegment.ArcEnd.Y;
layoutMap.Put(dragIndex+1,_neighbour);
drawStraightSegment(dragIndex+1,_neighbour.Colour);
}
}
}
editing = __c.True;
// refreshDisplay redraws everything, including neighbours that were erased but not yet drawn
// again.
refreshDisplay();
redrawTimer.setEnabled(__c.False);
redrawTimer.setEnabled(__c.True);
isMoving = __c.False;
break;
}
default:
break;
}
// segmentCount is reset to the map size, which is the next free key while keys run from 0 to size
// - 1.
segmentCount = layoutMap.getSize();
// continue drawing from the last stored segment
_segmentinfo _last = (_segmentinfo) layoutMap.Get(layoutMap.getSize()-1);
if (_last!= null) {
currentSegment.Layout = _last.Layout;
currentSegment.Segment = _last.Segment;
currentSegment.ArcStart.X = _last.ArcStart.X;
currentSegment.ArcStart.Y = _last.ArcStart.Y;
currentSegment.ArcMid.X = _last.ArcMid.X;
currentSegment.ArcMid.Y = _last.ArcMid.Y;
currentSegment.ArcEnd.X = _last.ArcEnd.X;
currentSegment.ArcEnd.Y = _last.ArcEnd.Y;
currentSegment.Colour = _last.Colour;
// Width is reset to the default instead of being copied.
currentSegment.Width = defaultWidth;
currentSegment.Type = _last.Type;
}else {
currentSegment.Initialize();
currentSegment.Colour = defaultColour;
_locationtagnoedittext.setTextColor(defaultColour);
currentSegment.Width = defaultWidth;
}
}
}
}
_locationinputpanel.Invalidate();
return "";
}
	public String  _locationlabel_click() throws Exception{
		return "";
	}
	public String  _locationlabel_longclick() throws Exception{
		return "";
	}
	/**
	 * New runs the clear-layout flow of the undo button's long click, which asks before clearing.
	 */
	public String  _locationnewbutton_click() throws Exception{
		_locationundobutton_longclick();
		return "";
	}
	public String  _locationnewbutton_longclick() throws Exception{
		return "";
	}
	public String  _locationpanel_click() throws Exception{
		return "";
	}
	public String  _locationpanel_longclick() throws Exception{
		return "";
	}
	public String  _locationpanel_touch(int Action,float X,float Y) throws Exception{
		return "";
	}
	public String  _locationsavebutton_click() throws Exception{
		// Saves under the name of the currently selected layout entry. SaveLayout clears editing
		// once the layout is stored.
		_savelayout(_layoutspinner.GetItem(_layoutspinner.getSelectedIndex()));
		return "";
	}
	public String  _locationsavebutton_longclick() throws Exception{
		return "";
	}
	public String  _locationsetbutton_longclick() throws Exception{
		return "";
	}
	public String  _locationtagnoedittext_enterpressed() throws Exception{
		return "";
	}
	public String  _locationtagnoedittext_focuschanged(boolean HasFocus) throws Exception{
		return "";
	}
	public String  _locationtagnoedittext_textchanged(String Old,String New) throws Exception{
		return "";
	}
	/**
	 * Marks the layout changed and stores the picked position as Delay1; the other two time
	 * spinners do the same for Delay2 and Delay3.
	 */
	public String  _locationtime1spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Delay1 = Position;
		Common.LogImpl("521299203", "Time 1: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationtime2spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Delay2 = Position;
		Common.LogImpl("521233667", "Time 2: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationtime3spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Delay3 = Position;
		Common.LogImpl("521168131", "Time 3: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationtitlelabel_click() throws Exception{
		return "";
	}
	public String  _locationtitlelabel_longclick() throws Exception{
		return "";
	}
	/**
	 * Removes the highest-numbered segment and makes the one before it current. With keys 0 to 3
	 * and segmentCount 4, key 3 is removed, and currentSegment takes key 2's points, colour, width
	 * and type. At segmentCount 0, key 0 is removed and no earlier segment exists, so
	 * currentSegment stays at the defaults.
	 */
	public String  _locationundobutton_click() throws Exception{
		_segmentinfo undoSegment = null;

		// Undo only acts once the segment map exists; otherwise nothing changes, not even the
		// editing flag.
		if (layoutMap.IsInitialized()) {
			editing = true;

			segmentCount = segmentCount - 1;
			if (segmentCount<0) {
				segmentCount = 0;
			}
			// Undo works by key, so the highest-numbered segment goes, whichever segment was
			// changed last.
			layoutMap.Remove(segmentCount);
			// redrawn after the removal, so the undone segment disappears
			refreshDisplay();

			Common.LogImpl("520905996", BA.NumberToString(segmentCount), 0);
			// The reset comes first, so the current segment falls back to the defaults when there
			// is nothing to restore.
			resetCurrentSegment();
			undoSegment  = new _segmentinfo();
			// restore the current segment from the one before the removed entry
			undoSegment=(_segmentinfo) layoutMap.Get((segmentCount-1));

			if (undoSegment != null) {
				currentSegment.ArcStart.X = undoSegment.ArcStart.X;
				currentSegment.ArcStart.Y = undoSegment.ArcStart.Y;

				currentSegment.ArcEnd.X = undoSegment.ArcEnd.X;
				currentSegment.ArcEnd.Y = undoSegment.ArcEnd.Y;

				currentSegment.Colour = undoSegment.Colour;
				currentSegment.Width = undoSegment.Width;
				currentSegment.Type = undoSegment.Type;
			}
			else {
				Common.LogImpl("520906011", "Tempseg null", 0);
			}
		}
		return "";
	}
	public void  _locationundobutton_longclick() throws Exception{
		new ResumableSub_LocationUndoButton_LongClick(this).resume(ba, null);
	}

	/**
	 * Stores the picked value's position as Value1; its meaning depends on which action's list the
	 * spinner holds.
	 */
	public String  _locationvalue1spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Value1 = Position;
		Common.LogImpl("521692420", "Value 1: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationvalue2spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Value2 = Position;
		Common.LogImpl("521626884", "Value 2: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationvalue3spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Value3 = Position;
		Common.LogImpl("521561348", "Value 3: " + BA.ObjectToString(value), 0);
		return "";
	}

/**
 * Each mode item's text is matched against its name in modeNames, so the item's text, not its
 * position, picks the case. modeIndex holds the last mode chosen, so the "Mode..." prompt or an
 * unknown item snaps the spinner back to it.
 */
public String  _modespinner_itemclick(int _position,Object _value) throws Exception{
switch (BA.switchObjectToInt(_value,modeNames[promptMode],modeNames[drawLayoutMode],modeNames[inputMode],modeNames[lineInfoMode],modeNames[hideMode])) {
case 0: {
_modespinner.setSelectedIndex(modeIndex);
 break; }
case 1: {
// _showinputpanel sets modeIndex to drawLayoutMode itself.
_showinputpanel();
 break; }
case 2: {
modeIndex = inputMode;
_locationinfopanel.setVisible(false);
_locationinfopanel.setEnabled(false);
_locationinputpanel.setEnabled(true);
drawMode = false;
// Only the edit mode (inputMode) leaves draw mode and starts the redraw timer. The other modes
// leave the timer as it is.
redrawTimer.setEnabled(true);
 break; }
case 3: {
modeIndex = lineInfoMode;
// Program shows the section editors and stops touches on the drawing.
_locationinfopanel.setVisible(true);
_locationinfopanel.setEnabled(true);
_locationinputpanel.setEnabled(false);
 break; }
case 4: {
modeIndex = hideMode;
// Run hides the editors and stops touches on the drawing.
_locationinfopanel.setVisible(false);
_locationinfopanel.setEnabled(false);
_locationinputpanel.setEnabled(false);
 break; }
default: {
_modespinner.setSelectedIndex(modeIndex);
 break; }
}
;
return "";
}

// Returns the key of the last segment lying within the given distance of (x, y), or -1 if none does.
public int  _findsegment(int _x,int _y,int _tolerance) throws Exception{
int _distance = 10000;
dragIndex = -1;
final BA.IterableList group = layoutMap.Keys();
final int groupLen = group.getSize();
for (int index = 0; index < groupLen; index++){
int _key = (int) BA.ObjectToNumber(group.Get(index));
_segmentinfo _seginfo = (_segmentinfo) layoutMap.Get(_key);
// Straight segments are measured to their nearest point, but arcs only to their ArcMid, so an arc
// is picked by touching near its middle.
if (_seginfo.Type == straightType) {
_distance = segmentDistance((int) _seginfo.ArcStart.X,(int) _seginfo.ArcStart.Y,(int) _seginfo.ArcEnd.X,(int) _seginfo.ArcEnd.Y,_x,_y);
 }else if (_seginfo.Type == segmentTypeArc) {
double _dx = _x - _seginfo.ArcMid.X;
double _dy = _y - _seginfo.ArcMid.Y;
_distance = (int) Common.Sqrt(_dy * _dy + _dx * _dx);
 };
if (_distance < _tolerance) {
dragIndex = _key;
 };
 }
;
return dragIndex;
}

/**
 * Copies source into a new record, so stored segments do not share objects with currentSegment or
 * movingSegment, which are reused. Layout takes the layout spinner's item unless it is the
 * placeholder. Putting an existing key replaces that segment.
 */
public String  _addsegment(int _segment,_segmentinfo _source) throws Exception{
_segmentinfo _seginfo = new _segmentinfo();
_seginfo.Initialize();
if (!_layoutspinner.getSelectedItem().equals("Layout...")) {
_seginfo.Layout = _layoutspinner.getSelectedItem();
 };
_seginfo.Segment = _segment;
_seginfo.ArcStart.X = _source.ArcStart.X;
_seginfo.ArcStart.Y = _source.ArcStart.Y;
_seginfo.ArcMid.X = _source.ArcMid.X;
_seginfo.ArcMid.Y = _source.ArcMid.Y;
_seginfo.ArcEnd.X = _source.ArcEnd.X;
_seginfo.ArcEnd.Y = _source.ArcEnd.Y;
_seginfo.Colour = _source.Colour;
_seginfo.Width = _source.Width;
_seginfo.Type = _source.Type;
layoutMap.Put(_segment,_seginfo);
return "";
}

/**
 * Rebuilds the whole drawing from the maps on each tick while the timer runs.
 */
public String  _redrawtimer_tick() throws Exception{
refreshDisplay();
return "";
}

/**
 * Starts the flow that asks before deleting the selected layout.
 */
public void  _removebutton_click() throws Exception{
new ResumableSub_RemoveButton_Click(this).resume(ba, null);
}

public String  _removebutton_longclick() throws Exception{
return "";
}

/**
 * Starts the save flow and returns a wrapper for it. Callers can wait for its complete event and
 * read True when a layout was stored, or False when the user cancelled.
 */
public Common.ResumableSubWrapper  _savelayout(String _filename) throws Exception{
ResumableSub_SaveLayout rsub = new ResumableSub_SaveLayout(this,_filename);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
	/**
	 * Saves the section being edited into SectionMap under its Number, then loads the picked
	 * section or resets currentSection to a blank one, and copies its fields into the editors.
	 */
	public String  _sectionspinner_itemclick(int Position,Object Value) throws Exception{
		// the placeholder entry stands for section 0
		if ((Value).equals((Object)("Section..."))) { 
			Value = (Object)(0);
		};
		// SectionMap is keyed by the section number, while the spinner gives its item as text
		Value = (Object)((int)(BA.ObjectToNumber(Value)));
		// Value must convert to a number that is a valid index into colorPalette; the
		// placeholder has become 0 by this point.
		defaultColour = colorPalette[(int)(BA.ObjectToNumber(Value))];
		// The next segment drawn takes the picked section's colour and the default width.
		currentSegment.Colour = defaultColour;
		_locationtagnoedittext.setTextColor(defaultColour);
		currentSegment.Width = defaultWidth;
		_locationtagnoedittext.setText(BA.ObjectToCharSequence(Value));
		__c.LogImpl("522151184","ssi Value: "+BA.ObjectToString(Value),0);
		// store the section being edited before switching
		if (currentLayout.IsInitialized && currentSection.IsInitialized) { 
			currentLayout.SectionMap.Put((Object)(currentSection.Number),(Object)(currentSection));
		};
		// load the selected section, or start a blank one
		if (currentLayout.IsInitialized && currentLayout.SectionMap.ContainsKey(Value)) { 
			__c.LogImpl("522151190","Init",0);
			// The section comes back as the object held in SectionMap, so later editor changes
			// update that entry directly.
			currentSection = (_sectioninfo)(currentLayout.SectionMap.Get(Value));
		}
		else {
			__c.LogImpl("522151210","not init",0);
			// a new record, so the section just stored in SectionMap is kept
			currentSection = new _sectioninfo();
			currentSection.Initialize();
		};
		// Number is set after loading or resetting, so a blank section still carries the picked
		// section number.
		currentSection.Number = (int)(BA.ObjectToNumber(Value));
		__c.LogImpl("522151220","numberb: "+BA.NumberToString(currentSection.Number),0);
		_locationtagnoedittext.setText(BA.ObjectToCharSequence(currentSection.Number));
		__c.LogImpl("522151222","nameb: "+currentSection.Name,0);
		_locationinfonameedittext.setText(BA.ObjectToCharSequence(currentSection.Name));
		__c.LogImpl("522151224","delayb: "+BA.NumberToString(currentSection.Delay1),0);
		// Setting the spinner positions brings back the stored delays, actions and values.
		_locationtime1spinner.setSelectedIndex(currentSection.Delay1);
		_locationtime2spinner.setSelectedIndex(currentSection.Delay2);
		_locationtime3spinner.setSelectedIndex(currentSection.Delay3);
		__c.LogImpl("522151228","actionb: "+BA.NumberToString(currentSection.Action1),0);
		_locationaction1spinner.setSelectedIndex(currentSection.Action1);
		_locationaction2spinner.setSelectedIndex(currentSection.Action2);
		_locationaction3spinner.setSelectedIndex(currentSection.Action3);
		__c.LogImpl("522151232","valueb: "+BA.NumberToString(currentSection.Value1),0);
		_locationvalue1spinner.setSelectedIndex(currentSection.Value1);
		_locationvalue2spinner.setSelectedIndex(currentSection.Value2);
		_locationvalue3spinner.setSelectedIndex(currentSection.Value3);
		return "";
	}
	/**
	 * Switches to draw mode. Later uses keep the existing segments and continue from
	 * currentSegment. Type is set to point, and the timer stops, so no periodic redraw happens
	 * while drawing.
	 */
	public String  _showinputpanel() throws Exception{
		modeIndex = drawLayoutMode;
		_locationinfopanel.setVisible(__c.False);
		_locationinfopanel.setEnabled(__c.False);
		_locationinputpanel.setEnabled(__c.True);
		drawMode = __c.True;
		currentSegment.Type = pointType;
		// first use: set up the current segment and the segment map
		if (layoutMap.IsInitialized()==__c.False) { 
			currentSegment.Initialize();
			currentSegment.Colour = defaultColour;
			_locationtagnoedittext.setTextColor(defaultColour);
			currentSegment.Width = defaultWidth;
			layoutMap.Initialize();
			segmentCount = (int) (0);
			clearInputPanel();
		};
		redrawTimer.setEnabled(__c.False);
		return "";
	}
	/**
	 * Returns -1, 0 or 1 by the sign of d; segmentDistance uses it for 45 degree segments.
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
	/**
	 * Logs the test combo box's new index.
	 */
	public String  _testb4xcombobox_selectedindexchanged(int Index) throws Exception{
		__c.LogImpl("522544385","Combo: "+BA.NumberToString(Index),0);
		return "";
	}

public String  resetCurrentSegment() throws Exception{
 // a fresh segment in the default colour and width
currentSegment.Initialize();
currentSegment.Colour = defaultColour;
_locationtagnoedittext.setTextColor(defaultColour);
currentSegment.Width = defaultWidth;
return "";
}
public String  refreshDisplay() throws Exception{
 // the drawing is cleared and every stored segment and section label drawn again
clearInputPanel();
drawAllSegments();
_showsections();
return "";
}
public String  _showsections() throws Exception{
_sectioninfo _si = null;
anywheresoftware.b4a.BA.IterableList group1;
int index1;
int groupLen1;
 // each stored section is labelled with its number and name, in its palette colour
group1 = sectionMap.Keys();
index1 = 0;
groupLen1 = group1.getSize();
while (index1 < groupLen1) {
_si = (_sectioninfo)(sectionMap.Get(group1.Get(index1)));
// Each section's number selects both the segment that carries its label and its palette colour, so
// the number must be from 0 to 24 for colorPalette.
drawLabel(_si.Number,BA.NumberToString(_si.Number)+" "+_si.Name,colorPalette[_si.Number]);
index1++;
 }
;
return "";
}
public String  refreshLayoutList() throws Exception{
List _keyset = null;
 // the layout spinner is filled again from the store, with the placeholder selected
_layoutspinner.Clear();
_keyset = keyValueStore._listkeys();
_keyset.Sort(__c.True);
_layoutspinner.Add("Layout...");
_layoutspinner.AddAll(_keyset);
_layoutspinner.setSelectedIndex((int) (0));
layoutIndex = _layoutspinner.getSelectedIndex();
return "";
}
	/**
	 * Resumable save flow. It first stores the section being edited in the current layout's
	 * section map, then acts on the name. An existing name asks whether to replace, the
	 * placeholder or a declined name leads to a name prompt, and a new name is stored at once. It
	 * completes with True when a record was stored, and with False when the user cancelled.
	 */
	public static class ResumableSub_SaveLayout extends BA.ResumableSub {
		public ResumableSub_SaveLayout(com.MelvoBex.AdzScaleControl.location parent,String _layoutname) {
			this.parent = parent;
			this._layoutname = _layoutname;
		}
		com.MelvoBex.AdzScaleControl.location parent;
		String _layoutname;
		int _savelayoutresult = 0;
		com.MelvoBex.AdzScaleControl.location._layoutinfo _info = null;
		com.MelvoBex.AdzScaleControl.b4xinputtemplate _input = null;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        this.state = 6;
                        // currentLayout may never have been initialized, and its SectionMap is used
                        // below, so both are set up lazily here.
                        if (parent.currentLayout.IsInitialized==Common.False) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        parent.currentLayout.Initialize();
                        break;

                    case 6:
                        this.state = 7;
                        break;

                    case 7:
                        this.state = 12;
                        if (parent.currentLayout.SectionMap.IsInitialized()==Common.False) {
                            this.state = 9;
                        }
                        break;

                    case 9:
                        this.state = 12;
                        parent.currentLayout.SectionMap.Initialize();
                        break;

                    case 12:
                        this.state = 13;
                        // The section being edited is kept before anything is written.
                        parent.currentLayout.SectionMap.Put((Object)(parent.currentSection.Number),(Object)(parent.currentSection));
                        break;

                    case 13:
                        // "Layout..." is the placeholder entry, not a real layout name
                        this.state = 28;
                        if (_layoutname.equals("Layout...")) {
                            this.state = 15;
                        }
                        else if (parent.keyValueStore._containskey(_layoutname)) {
                            this.state = 17;
                        }
                        else {
                            this.state = 27;
                        }
                        break;

                    case 15:
                        this.state = 28;
                        _layoutname = "";
                        break;

                    case 17:
                        this.state = 18;
                        // Yes returns POSITIVE, Cancel returns CANCEL and No returns NEGATIVE; the
                        // wait resumes at state 47 with the pressed button.
                        Common.Msgbox2Async(BA.ObjectToCharSequence(_layoutname+" exists, do you want to replace it?"),BA.ObjectToCharSequence("Existing Layout"),"Yes","Cancel","No",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),ba,true);
                        Common.WaitFor("msgbox_result", ba, this, null);
                        this.state = 47;
                        return;
                    case 47:
                        this.state = 18;
                        _savelayoutresult = (Integer) result[0];
                        break;

                    case 18:
                        // Yes: replace, No: enter another name, Cancel: give up
                        this.state = 25;
                        switch (BA.switchObjectToInt(_savelayoutresult,DialogResponse.POSITIVE,DialogResponse.NEGATIVE,DialogResponse.CANCEL)) {
                            case 0: {
                                this.state = 20;
                                break;
                            }
                            case 1: {
                                this.state = 22;
                                break;
                            }
                            case 2: {
                                this.state = 24;
                                break;
                            }
                        }
                        break;

                    case 20:
                        this.state = 25;
                        // The name is already in keyValueStore, so the entry is overwritten. The name is
                        // already in the spinner, so it is selected, not added again.
                        _info = new com.MelvoBex.AdzScaleControl.location._layoutinfo();
                        _info.Initialize();
                        _info.Name = _layoutname;
                        _info.ImagePath = parent.pathAndFile.PathName;
                        _info.ImageFile = parent.pathAndFile.FileName;
                        _info.LayoutMap = parent.layoutMap;
                        _info.SectionMap = parent.sectionMap;
                        parent.keyValueStore._put(_layoutname,_info);
                        parent._layoutspinner.setSelectedIndex(parent._layoutspinner.IndexOf(_layoutname));
                        // layoutIndex is read back from the spinner so it always matches what is
                        // shown.
                        parent.layoutIndex = parent._layoutspinner.getSelectedIndex();
                        parent.editing = false;
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    case 22:
                        this.state = 25;
                        _layoutname = "";
                        break;

                    case 24:
                        this.state = 25;
                        Common.ReturnFromResumableSub(this,Common.False);
                        return;

                    case 25:
                        this.state = 28;
                        break;

                    case 27:
                        this.state = 28;
                        _info = new com.MelvoBex.AdzScaleControl.location._layoutinfo();
                        _info.Initialize();
                        _info.Name = _layoutname;
                        _info.ImagePath = parent.pathAndFile.PathName;
                        _info.ImageFile = parent.pathAndFile.FileName;
                        _info.LayoutMap = parent.layoutMap;
                        _info.SectionMap = parent.sectionMap;
                        parent.keyValueStore._put(_layoutname,_info);
                        parent._layoutspinner.Add(_layoutname);
                        parent._layoutspinner.setSelectedIndex(parent._layoutspinner.IndexOf(_layoutname));
                        parent.layoutIndex = parent._layoutspinner.getSelectedIndex();
                        parent.editing = false;
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    case 28:
                        this.state = 29;
                        // Sleep(0) yields once and resumes at state 48, where the name dialog is
                        // built.
                        Common.Sleep(ba,this,(int) (0));
                        this.state = 48;
                        return;
                    case 48:
                        // set up the name input dialog
                        this.state = 29;
                        parent.dialog._initialize(ba, parent.dialogHostView);
                        parent.dialog._title = "Please enter a layout name";
                        _input = new com.MelvoBex.AdzScaleControl.b4xinputtemplate();
                        _input._initialize(ba);
                        _input._lbltitle.setText(BA.ObjectToCharSequence("   Use something descriptive!"));
                        // The pattern requires at least one character.
                        _input._regexpattern = ".+";
                        break;

                    case 29:
                        // ask for a name until one is saved or the dialog is cancelled
                        this.state = 46;
                        if (Common.True) {
                            this.state = 31;
                        }
                        break;

                    case 31:
                        this.state = 32;
                        // Shows the dialog with OK and CANCEL and waits for its complete event,
                        // resuming at state 49 with the button pressed.
                        Common.WaitFor("complete", ba, this, parent.dialog._showtemplate(_input,"OK","","CANCEL"));
                        this.state = 49;
                        return;
                    case 49:
                        this.state = 32;
                        _result = (Integer) result[0];
                        break;

                    case 32:
                        this.state = 45;
                        // OK with an empty name, or any result other than OK or CANCEL, goes round
                        // again and shows the dialog anew.
                        if (_result==DialogResponse.POSITIVE && !_input._text.equals("")) {
                            this.state = 34;
                        }
                        else if (_result==DialogResponse.CANCEL) {
                            this.state = 42;
                        }
                        else {
                            this.state = 44;
                        }
                        break;

                    case 34:
                        this.state = 35;
                        break;

                    case 35:
                        this.state = 40;
                        if (parent.keyValueStore._containskey(_input._text)) {
                            this.state = 37;
                        }
                        else {
                            this.state = 39;
                        }
                        break;

                    case 37:
                        this.state = 40;
                        // A name already in the store is reported, and the prompt is shown again.
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_input._text+" exists"),BA.ObjectToCharSequence("Existing Layout"),ba);
                        Common.WaitFor("msgbox_result", ba, this, null);
                        this.state = 50;
                        return;
                    case 50:
                        this.state = 40;
                        break;

                    case 39:
                        this.state = 40;
                        // A new name is stored, added to the spinner and selected, and the dialog
                        // is closed before the flow completes.
                        _info = new com.MelvoBex.AdzScaleControl.location._layoutinfo();
                        _info.Initialize();
                        _info.Name = _input._text;
                        _info.ImagePath = parent.pathAndFile.PathName;
                        _info.ImageFile = parent.pathAndFile.FileName;
                        _info.LayoutMap = parent.layoutMap;
                        _info.SectionMap = parent.sectionMap;
                        parent.keyValueStore._put(_input._text,_info);
                        parent._layoutspinner.Add(_input._text);
                        parent._layoutspinner.setSelectedIndex(parent._layoutspinner.IndexOf(_input._text));
                        parent.layoutIndex = parent._layoutspinner.getSelectedIndex();
                        parent.editing = false;
                        parent.dialog._close(DialogResponse.CANCEL);
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    case 40:
                        this.state = 45;
                        break;

                    case 42:
                        this.state = 45;
                        parent.dialog._close(DialogResponse.CANCEL);
                        Common.ReturnFromResumableSub(this,Common.False);
                        return;

                    case 44:
                        this.state = 45;
                        break;

                    case 45:
                        this.state = 29;
                        break;

                    case 46:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    default:
                        break;
                }
            }
        }
    }

	// ASKS BEFORE DELETING THE SELECTED LAYOUT
	public static class ResumableSub_RemoveButton_Click extends BA.ResumableSub {
		int _removeresult = 0;
		location parent;

		public ResumableSub_RemoveButton_Click(location parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						Common.LogImpl("522413313", "Remove layout here", 0);
						continue;

					case 1:
						state = 10;
						// The placeholder stands for no layout, so the flow ends without asking.
						if (!parent._layoutspinner.getSelectedItem().equals("Layout...")) {
							state = 3;
						}
						continue;

					case 3: {
						state = 4;
						CanvasWrapper.BitmapWrapper icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
								new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
						Common.Msgbox2Async(BA.ObjectToCharSequence("This layout will be deleted if you select 'Yes'"),
								BA.ObjectToCharSequence("Clear Layout"), "Yes", "Cancel", "", icon, ba, true);
						Common.WaitFor("msgbox_result", ba, this, null);
						state = 11;
						return;
					}

					case 11:
						state = 4;
						_removeresult = (Integer) result[0];
						continue;

					case 4:
						state = 9;
						if (_removeresult != DialogResponse.POSITIVE) {
							state = 6;
						}
						continue;

					case 6:
						// ANYTHING BUT 'YES' ENDS HERE
						state = 9;
						return;

					case 9:
						state = 10;
						// On Yes, the drawing and the store entry are removed, along with the
						// spinner item. editing is cleared before the layout now selected is
						// loaded, so the load does not ask about discarding changes.
						parent.layoutMap.Clear();
						parent.segmentCount = 0;
						parent.clearInputPanel();
						parent.keyValueStore._remove(parent._layoutspinner.getSelectedItem());
						parent.layoutIndex = parent._layoutspinner.getSelectedIndex();
						parent._layoutspinner.RemoveAt(parent._layoutspinner.getSelectedIndex());
						parent.layoutIndex = parent._layoutspinner.getSelectedIndex();
						parent.editing = false;
						parent.loadLayout(parent._layoutspinner.getSelectedItem());
						continue;

					case 10:
						state = -1;
						continue;

					default:
						continue;
				}
			}
		}
	}

	// ASKS BEFORE CLEARING THE WHOLE LAYOUT
	public static class ResumableSub_LocationUndoButton_LongClick extends BA.ResumableSub {
		int _clearresult = 0;
		location parent;

		public ResumableSub_LocationUndoButton_LongClick(location parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						continue;

					case 1:
						state = 10;
						// ONLY ASKS WHEN THERE ARE SEGMENTS TO CLEAR; OTHERWISE IT GOES STRAIGHT
						// TO STATE 10.
						if (parent.layoutMap.IsInitialized() && parent.layoutMap.getSize() > 0 && parent.segmentCount >= 0) {
							state = 3;
						}
						continue;

					case 3: {
						state = 4;
						CanvasWrapper.BitmapWrapper icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
								new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
						Common.Msgbox2Async(BA.ObjectToCharSequence("The whole layout will be cleared if you select 'Yes'"),
								BA.ObjectToCharSequence("Clear Layout"), "Yes", "Cancel", "", icon, ba, true);
						Common.WaitFor("msgbox_result", ba, this, null);
						state = 11;
						return;
					}

					case 11:
						state = 4;
						_clearresult = (Integer) result[0];
						continue;

					case 4:
						state = 9;
						if (_clearresult != DialogResponse.POSITIVE) {
							state = 6;
						}
						continue;

					case 6:
						// ANYTHING BUT 'YES' ENDS HERE
						state = 9;
						return;

					case 9:
						state = 10;
						// On Yes, the segments, the picture and every section are cleared, and the
						// panel turns gray.
						parent.editing = false;
						parent.layoutMap.Clear();
						parent.segmentCount = 0;
						parent.clearInputPanel();
						parent._locationpanel.setBackground((Drawable) Common.Null);
						parent._locationpanel.setColor(Colors.Gray);
						// THE PICTURE IS GONE, SO ITS PATH AND THE CLEAR CAPTION GO WITH IT.
						parent.pathAndFile.PathName = "";
						parent.pathAndFile.FileName = "";
						parent._locationimagebutton.setText(BA.ObjectToCharSequence(parent.addImageText));
						parent.imageSelected = false;
						parent.sectionMap.Clear();
						continue;

					case 10:
						state = -1;
						// This state runs on every path except a refusal, so the mode spinner is
						// restored and sections are drawn even when nothing was cleared.
						parent._modespinner.setSelectedIndex(parent.modeIndex);
						parent._showsections();
						continue;

					default:
						continue;
				}
			}
		}
	}

	// SELECTS A BACKGROUND IMAGE, OR CLEARS THE CURRENT ONE
	public static class ResumableSub_LocationImageButton_Click extends BA.ResumableSub {
		b4xmainpage._pathandfile _pf = null;
		location parent;

		public ResumableSub_LocationImageButton_Click(location parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						continue;

					case 1:
						state = 18;
						// THE BUTTON TEXT IS THE MODE FLAG: EQUAL TO ADDIMAGETEXT MEANS NO IMAGE IS SET,
						// SO PICK ONE; ANY OTHER TEXT MEANS CLEAR THE CURRENT IMAGE.
						if (parent._locationimagebutton.getText().equals(parent.addImageText)) {
							state = 3;
						}
						else {
							state = 17;
						}
						continue;

					case 3:
						state = 4;
						// Opens the file selector page and waits for its complete event, which
						// delivers the chosen folder and file name.
						b4xpages._showpage(ba, "File Selector Page");
						Common.WaitFor("complete", ba, this,
								b4xpages._mainpage(ba)._fileselectorpage._selectfile(100,
										parent._locationpanel.getWidth(), parent._locationpanel.getHeight(), "Location Page"));
						state = 19;
						return;

					case 19:
						state = 4;
						_pf = (b4xmainpage._pathandfile) result[0];
						continue;

					case 4:
						state = 9;
						if (_pf.FileName.equals("")) {
							state = 6;
						}
						continue;

					case 6:
						// NO FILE CHOSEN
						state = 9;
						return;

					case 9:
						state = 10;
						continue;

					case 10:
						state = 15;
						if (!parent.pathAndFile.IsInitialized) {
							state = 12;
						}
						continue;

					case 12:
						state = 15;
						parent.pathAndFile.Initialize();
						continue;

					case 15:
						state = 18;
						parent.pathAndFile.PathName = _pf.PathName;
						parent.pathAndFile.FileName = _pf.FileName;
						parent.editing = true;
						// The picture is loaded at the panel's size without keeping its aspect
						// ratio.
						parent._locationpanel.SetBackgroundImageNew(Common.LoadBitmapResize(_pf.PathName, _pf.FileName,
								parent._locationpanel.getWidth(), parent._locationpanel.getHeight(), false).getObject());
						parent.imageSelected = true;
						// THE CANVAS IS BOUND TO THE INPUT PANEL AGAIN.
						parent.canvas.Initialize(parent._locationinputpanel.getObject());
						parent._locationimagebutton.setText(BA.ObjectToCharSequence(parent.clearImageText));
						continue;

					case 17:
						state = 18;
						parent._locationpanel.SetBackgroundImageNew((Bitmap) Common.Null);
						parent._locationpanel.setColor(Colors.Gray);
						parent.pathAndFile.PathName = "";
						parent.pathAndFile.FileName = "";
						parent._locationimagebutton.setText(BA.ObjectToCharSequence(parent.addImageText));
						parent.imageSelected = false;
						// editing is set, so leaving the page or loading a layout asks before the
						// cleared picture is lost.
						parent.editing = true;
						continue;

					case 18:
						state = -1;
						continue;

					default:
						continue;
				}
			}
		}
	}
/**
 * Resumable flow for leaving the page. Without changes, it shows the main page at once; with
 * changes, it asks first.
 */
public static class ResumableSub_LocationCancelButton_Click extends BA.ResumableSub {
public ResumableSub_LocationCancelButton_Click(com.MelvoBex.AdzScaleControl.location parent) {
this.parent = parent;
}
com.MelvoBex.AdzScaleControl.location parent;
int _changesresult = 0;
boolean _saveresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 16;
if (parent.editing) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
parent.__c.Msgbox2Async(BA.ObjectToCharSequence("Discard changes?"),BA.ObjectToCharSequence("Changes made"),"Yes","Cancel","Save",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(parent.__c.Null)),ba,true);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 17;
return;
case 17:
this.state = 4;
_changesresult = (Integer) result[0];
if (true) break;

case 4:
this.state = 13;
// "Yes" discards the changes, "Cancel" keeps editing, "Save" stores the layout first
switch (BA.switchObjectToInt(_changesresult,parent.__c.DialogResponse.POSITIVE,parent.__c.DialogResponse.CANCEL,parent.__c.DialogResponse.NEGATIVE)) {
case 0: {
this.state = 6;
if (true) break;
}
case 1: {
this.state = 8;
if (true) break;
}
case 2: {
this.state = 10;
if (true) break;
}
default: {
this.state = 12;
if (true) break;
}
}
if (true) break;

case 6:
this.state = 13;
// Discarding drops the drawn segments and resets the segment count before the list is refreshed.
parent.layoutMap.Clear();
parent.segmentCount = (int) (0);
// The layout list is read again from the store, with the placeholder selected.
parent.refreshLayoutList();
parent.editing = parent.__c.False;
parent.pageManager._showpage(ba,"MainPage");
if (true) break;

case 8:
this.state = 13;
if (true) break;

case 10:
this.state = 13;
// Waits for a "complete" event from the object _savelayout returns for the selected item; state
// 18 reads its Boolean.
parent.__c.WaitFor("complete", ba, this, parent._savelayout(parent._layoutspinner.GetItem(parent._layoutspinner.getSelectedIndex())));
this.state = 18;
return;
case 18:
this.state = 13;
_saveresult = (Boolean) result[0];
// The page is left once the save flow completes, with editing cleared.
parent.editing = parent.__c.False;
parent.pageManager._showpage(ba,"MainPage");
if (true) break;

case 12:
this.state = 13;
// Any other result is only logged, and the page stays.
parent.__c.LogImpl("519660827","Cancel else",0);
if (true) break;

case 13:
this.state = 16;
if (true) break;

case 15:
this.state = 16;
parent.pageManager._showpage(ba,"MainPage");
if (true) break;

case 16:
this.state = -1;
if (true) break;
}
}

}
}
    // Loads a stored layout into the editor, asking first when unsaved changes would be lost.
    public static class ResumableSub_LoadLayout extends BA.ResumableSub {
public ResumableSub_LoadLayout(com.MelvoBex.AdzScaleControl.location parent,String _layoutname) {
this.parent = parent;
this._layoutname = _layoutname;
}
        int _loadresult = 0;
        _segmentinfo _lltempinfo = null;
        location parent;
        String _layoutname;

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            // The flow moves by state. continue goes straight to the next state, while break
            // leaves the switch and reaches the return at the bottom, which ends the flow or
            // pauses it for a wait.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (_layoutname.equals("Layout...")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        // Placeholder entry chosen: restore the previous selection and stop.
                        state = 4;
                        this.parent._layoutspinner.setSelectedIndex(this.parent.layoutIndex);
                        break;
                    case 4:
                        state = 11;
                        // Unsaved changes lead to a question; Cancel and No both keep the current
                        // layout.
                        if (this.parent.editing) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        {
                            state = 7;
                            CharSequence message = BA.ObjectToCharSequence("Changes have been made, discard them?");
                            CharSequence title = BA.ObjectToCharSequence("Replace Layout");
                            CanvasWrapper.BitmapWrapper icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
                            Common.Msgbox2Async(message, title, "Yes", "Cancel", "No", icon, ba, true);
                            // The answer arrives at state 40, which stores it and moves on to
                            // state 7.
                            Common.WaitFor("msgbox_result", ba, this, null);
                            state = 40;
                            break;
                        }
                    case 7:
                        state = 10;
                        if (_loadresult != DialogResponse.POSITIVE) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        // Not confirmed: keep the current layout.
                        state = 10;
                        this.parent._layoutspinner.setSelectedIndex(this.parent.layoutIndex);
                        break;
                    case 10:
                        state = 11;
                        continue;
                    case 11:
                        state = 12;
                        // The new selection becomes layoutIndex before the map is cleared and the
                        // stored record fetched. If the record is null, the flow logs and ends
                        // with layoutMap already cleared.
                        this.parent.layoutIndex = this.parent._layoutspinner.getSelectedIndex();
                        this.parent.layoutMap.Clear();
                        this.parent.currentLayout = (_layoutinfo) this.parent.keyValueStore._get(_layoutname);
                        continue;
                    case 12:
                        state = 15;
                        if (this.parent.currentLayout == null) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        Common.LogImpl("519005469", "Layout not found", 0);
                        break;
                    case 15:
                        state = 16;
                        // These fields now refer to the same Map objects as currentLayout, so
                        // edits through them change the loaded layout.
                        this.parent.layoutMap = this.parent.currentLayout.LayoutMap;
                        this.parent.sectionMap = this.parent.currentLayout.SectionMap;
                        continue;
                    case 16:
                        state = 21;
                        if (this.parent.sectionMap == null) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 21;
                        this.parent.sectionMap.Initialize();
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 27;
                        if (this.parent.sectionMap.ContainsKey(0)) {
                            state = 24;
                            continue;
                        }
                        state = 26;
                        continue;
                    case 24:
                        state = 27;
                        // Section 0 from the record becomes the section being edited, as the same
                        // object.
                        this.parent.currentSection = (_sectioninfo) this.parent.sectionMap.Get(0);
                        continue;
                    case 26:
                        state = 27;
                        // A section map without section 0 resets the existing section object,
                        // clearing values left from the previous layout.
                        this.parent.currentSection.Initialize();
                        continue;
                    case 27:
                        // Show the first section in the editor controls.
                        state = 28;
                        this.parent.currentSection.Number = 0;
                        this.parent._locationtagnoedittext.setText(BA.ObjectToCharSequence(this.parent.currentSection.Number));
                        // The spinner position is the number plus one because of the placeholder.
                        this.parent._sectionspinner.setSelectedIndex(this.parent.currentSection.Number + 1);
                        this.parent._locationinfonameedittext.setText(BA.ObjectToCharSequence(this.parent.currentSection.Name));
                        this.parent._locationtime1spinner.setSelectedIndex(this.parent.currentSection.Delay1);
                        this.parent._locationtime2spinner.setSelectedIndex(this.parent.currentSection.Delay2);
                        this.parent._locationtime3spinner.setSelectedIndex(this.parent.currentSection.Delay3);
                        this.parent._locationaction1spinner.setSelectedIndex(this.parent.currentSection.Action1);
                        this.parent._locationaction2spinner.setSelectedIndex(this.parent.currentSection.Action2);
                        this.parent._locationaction3spinner.setSelectedIndex(this.parent.currentSection.Action3);
                        this.parent._locationvalue1spinner.setSelectedIndex(this.parent.currentSection.Value1);
                        this.parent._locationvalue2spinner.setSelectedIndex(this.parent.currentSection.Value2);
                        this.parent._locationvalue3spinner.setSelectedIndex(this.parent.currentSection.Value3);
                        this.parent._locationpanel.setBackground((Drawable) Common.Null);
                        continue;
                    case 28:
                        state = 33;
                        // The picture is used only when the folder and file are both set and the
                        // file exists. Otherwise the panel turns gray and the button offers to add
                        // a picture.
                        if (this.parent.currentLayout.ImagePath != null
                                && this.parent.currentLayout.ImageFile != null
                                && !this.parent.currentLayout.ImagePath.equals("")
                                && !this.parent.currentLayout.ImageFile.equals("")) {
                            if (File.Exists(this.parent.currentLayout.ImagePath, this.parent.currentLayout.ImageFile)) {
                                state = 30;
                                continue;
                            }
                        }
                        state = 32;
                        continue;
                    case 30:
                        {
                            // Layout has a background image: scale it to the panel.
                            state = 33;
                            String imagePath = this.parent.currentLayout.ImagePath;
                            String imageFile = this.parent.currentLayout.ImageFile;
                            int width = this.parent._locationpanel.getWidth();
                            int height = this.parent._locationpanel.getHeight();
                            this.parent._locationpanel.SetBackgroundImageNew(Common.LoadBitmapResize(imagePath, imageFile, width, height, false)
                                    .getObject());
                            this.parent.imageSelected = true;
                            // the picture stays the layout's own when it is saved again
                            this.parent.pathAndFile.PathName = imagePath;
                            this.parent.pathAndFile.FileName = imageFile;
                            this.parent._locationimagebutton.setText(BA.ObjectToCharSequence(this.parent.clearImageText));
                            continue;
                        }
                    case 32:
                        state = 33;
                        this.parent.imageSelected = false;
                        this.parent.pathAndFile.PathName = "";
                        this.parent.pathAndFile.FileName = "";
                        this.parent._locationimagebutton.setText(BA.ObjectToCharSequence(this.parent.addImageText));
                        this.parent._locationpanel.setColor(Colors.Gray);
                        continue;
                    case 33:
                        // Continue editing from the last stored segment.
                        state = 34;
                        // segmentCount becomes the map size, so new segments take the next key,
                        // and the segment under key size - 1 is the one to continue from.
                        this.parent.segmentCount = this.parent.layoutMap.getSize();
                        _lltempinfo = (_segmentinfo) this.parent.layoutMap.Get(this.parent.layoutMap.getSize() - 1);
                        continue;
                    case 34:
                        state = 39;
                        if (_lltempinfo != null) {
                            state = 36;
                            continue;
                        }
                        state = 38;
                        continue;
                    case 36:
                        state = 39;
                        // Fields are copied into the existing segment object instead of sharing
                        // the stored one, so later edits to currentSegment leave the stored
                        // segment unchanged.
                        this.parent.currentSegment.Layout = _lltempinfo.Layout;
                        this.parent.currentSegment.Segment = _lltempinfo.Segment;
                        this.parent.currentSegment.ArcStart.X = _lltempinfo.ArcStart.X;
                        this.parent.currentSegment.ArcStart.Y = _lltempinfo.ArcStart.Y;
                        this.parent.currentSegment.ArcMid.X = _lltempinfo.ArcMid.X;
                        this.parent.currentSegment.ArcMid.Y = _lltempinfo.ArcMid.Y;
                        this.parent.currentSegment.ArcEnd.X = _lltempinfo.ArcEnd.X;
                        this.parent.currentSegment.ArcEnd.Y = _lltempinfo.ArcEnd.Y;
                        this.parent.currentSegment.Colour = _lltempinfo.Colour;
                        this.parent.currentSegment.Width = _lltempinfo.Width;
                        this.parent.currentSegment.Type = _lltempinfo.Type;
                        continue;
                    case 38:
                        state = 39;
                        this.parent.currentSegment.Initialize();
                        this.parent.currentSegment.Colour = this.parent.defaultColour;
                        this.parent._locationtagnoedittext.setTextColor(this.parent.defaultColour);
                        this.parent.currentSegment.Width = this.parent.defaultWidth;
                        continue;
                    case 39:
                        state = -1;
                        // editing is cleared only after both displays are rebuilt, so the
                        // freshly loaded layout starts out unchanged.
                        this.parent._showsections();
                        this.parent.refreshDisplay();
                        this.parent.editing = false;
                        continue;
                    case 40:
                        state = 7;
                        _loadresult = (Integer) os[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }
	/**
	 * Handles the two subs by name without reflection. Any other name returns SubNotFound, and BA
	 * then looks the sub up in its method table.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.fastSubCompare(sub, "B4XPAGE_CREATED") ? _b4xpage_created((B4XViewWrapper) args[0])
				: BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
	}
}
