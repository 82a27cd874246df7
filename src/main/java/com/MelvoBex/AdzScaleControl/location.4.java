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

/**
 * Per-instance state for the location screen; every field is given its starting value by
 * _class_globals, not by these declarations.
 */
public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public B4XViewWrapper dialogHostView = null;
    public B4XViewWrapper.XUI xui = null;
    public RuntimePermissions runtimePermissions = null;
    public String pendingName = "";
    public String pendingSectionName = "";
    public boolean editing = false;
    public b4xdialog dialog = null;
    public ButtonWrapper _locationcancelbutton = null;
    public ButtonWrapper _locationimagebutton = null;
    public b4xmainpage._pathandfile pathAndFile = null;
    public boolean imageSelected = false;
    public String imageButtonText = "";
    public String clearImageText = "";
    public LabelWrapper _locationlabel = null;
    public PanelWrapper _locationpanel = null;
    public LabelWrapper _locationtitlelabel = null;
    public ButtonWrapper _locationsavebutton = null;
    public ButtonWrapper _locationundobutton = null;
    public boolean dragging = false;
    public Timer watchdogTimer = null;
    public int delayCount = 0;
    public int pageIndex = 0;
    public int layoutIndex = 0;
    public int segmentCount = 0;
    public _line line = null;
    public _dpoint dotPoint = null;
    public boolean isMoving = false;
    public int dragIndex = 0;
    public SpinnerWrapper _locationaction1spinner = null;
    public PanelWrapper _locationinputpanel = null;
/**
 * Assigns every field its starting value. Calling it again discards current state and replaces
 * each view wrapper with a fresh, unattached one. Always returns "".
 */
public String  _class_globals() throws Exception{
dialogHostView = new B4XViewWrapper();
xui = new B4XViewWrapper.XUI();
runtimePermissions = new RuntimePermissions();
pendingName = "";
pendingSectionName = "";
editing = __c.False;
dialog = new b4xdialog();
_locationcancelbutton = new ButtonWrapper();
_locationimagebutton = new ButtonWrapper();
pathAndFile = new b4xmainpage._pathandfile();
imageSelected = __c.False;
imageButtonText = "Image";
clearImageText = "Clear Image";
_locationlabel = new LabelWrapper();
_locationpanel = new PanelWrapper();
_locationtitlelabel = new LabelWrapper();
_locationsavebutton = new ButtonWrapper();
_locationundobutton = new ButtonWrapper();
dragging = __c.False;
watchdogTimer = new Timer();
delayCount = (int) (2000);
pageIndex = (int) (0);
layoutIndex = (int) (2);
segmentCount = (int) (1);
line = new _line();
dotPoint = new _dpoint();
isMoving = __c.False;
dragIndex = (int) (0);
currentSegment = new _dpoint();
currentSegment2 = new _dpoint();
canvas = new CanvasWrapper();
keyValueStore = new keyvaluestore();
currentLayoutKey = "LayoutsKVStore";
actionNames = new List();
newSegment = new _segmentinfo();
pendingSegment = new _segmentinfo();
pendingIndex = __c.Colors.White;
dotSize = __c.Colors.LightGray;
// 25 entries: White first, then Blue, Green, Yellow, Cyan, Magenta, Gray repeated four times, so
// for k from 1 to 18 entry k equals entry k+6.
colorPalette = new int[]{__c.Colors.White,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray,__c.Colors.Blue,__c.Colors.Green,__c.Colors.Yellow,__c.Colors.Cyan,__c.Colors.Magenta,__c.Colors.Gray};
paletteSize = (int) (5);
paletteStart = (int) (0);
paletteStep = (int) (4);
paletteMax = (int) (8);
currentSection = new _sectioninfo();
currentLayoutInfo = new _layoutinfo();
currentSectionIndex = (int) (0);
sectionIndexes = new Map();
layoutCount = (int) (0);
lineInfo = new Map();
movementCount = (int) (0);
actionMove = (int) (10);
dotRadius = (int) (50);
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
// Index 0 is a prompt, so a mode constant is its spinner position minus one: "Draw Layout" at
// position 1 is modeDraw 0. modeCount counts the four real modes and leaves out the prompt.
modeNames = new String[]{"Mode...","Draw Layout","Edit Layout","Program","Run"};
modeDraw = (int) (0);
modeEdit = (int) (1);
modeProgram = (int) (2);
modeRun = (int) (3);
modeCount = (int) (4);
modeCurrent = modeDraw;
// Indexes 0 and 1 both read "0 Seconds"; from index 1 on, position n means n-1 seconds, so index 4
// is "3 Seconds".
timeNames = new String[]{"0 Seconds","0 Seconds","1 Second","2 Seconds","3 Seconds","4 Seconds","5 Seconds","6 Seconds","7 Seconds","8 Seconds","9 Seconds"};
// Each of these lists starts with a "Select..." prompt at index 0, so real choices begin at index
// 1.
speedNames = new String[]{"Select...","Speed","Sound","Points","Lights"};
// From index 1 on, position n is (n-1)*10 percent, so index 6 is "50%" and index 11 is "100%".
percentNames = new String[]{"Select...","0%","10%","20%","30%","40%","50%","60%","70%","80%","90%","100%"};
messageNames = new String[]{"Select...","All aboard","Next stop Ipswich","This train terminates here"};
directionNames = new String[]{"Select...","Right","Left"};
colorNames = new String[]{"Select...","Red","Amber","Red/ Amber","Green"};
// Holds the same two colors as gradientBorderColors, in the opposite order.
dialogBorderColors = new int[]{__c.Colors.Blue,__c.Colors.Green};
dialogBackground = new GradientDrawable();
gradientBorderColors = new int[]{__c.Colors.Green,__c.Colors.Blue};
gradientBackground = new GradientDrawable();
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
}
