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

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
	/**
	 * Shared by every instance of this class. It stays null until the first innerInitialize fills
	 * it.
	 */
	private static HashMap<String, Method> htSubs;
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
	public String currentLayoutKey = "";
	public String clearImageText = "";
	public LabelWrapper _locationlabel = null;
	public PanelWrapper _locationpanel = null;
	public LabelWrapper _locationtitlelabel = null;
	public ButtonWrapper _locationsavebutton = null;
	public ButtonWrapper _locationundobutton = null;
	public boolean dragging = false;
	public Timer pendingTimer = null;
	public int dragIndex = 0;
	public int pageIndex = 0;
	public int canvasIndex = 0;
	public int lineIndex = 0;
	public _line line = null;
	public _dpoint dotPoint = null;
	public boolean isMoving = false;
	public int pendingIndex = 0;
	public _dpoint dragStartPoint = null;
	public _dpoint dragEndPoint = null;
	public CanvasWrapper canvas = null;
	public keyvaluestore keyValueStore = null;
	public String layoutName = "";
	public List segments = null;
	public _segmentinfo currentSegment = null;
	public _segmentinfo movingSegment = null;
	public int segmentCount = 0;
	public int layoutIndex = 0;
	public int[] sectionIndexes = null;
	public int actionMove = 0;
	public int dotSize = 0;
	public int sectionCount = 0;
	public int sectionIndex = 0;
	public _sectioninfo currentSection = null;
	public _layoutinfo currentLayout = null;
	public int newSegment = 0;
	public Map layoutMap = null;
	public int delayCount = 0;
	public Map lineInfo = null;
	public int watchdogIndex = 0;
	public int imageChanged = 0;
	public int mqttIndex = 0;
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
	public String[] actionNames = null;
	public int actionIndex = 0;
	public int actionCount = 0;
	public int valueIndex = 0;
	public int valueCount = 0;
	public int timeIndex = 0;
	public int timeCount = 0;
	public String[] actionLabels = null;
	public String[] valueLabels = null;
	public String[] timeLabels = null;
	public String[] sectionLabels = null;
	public String[] layoutLabels = null;
	public String[] modeLabels = null;
	public int[] colours = null;
	public GradientDrawable normalDrawable = null;
	public int[] widths = null;
	public GradientDrawable selectedDrawable = null;
	public EditTextWrapper _locationtagnoedittext = null;
	public EditTextWrapper _locationinfonameedittext = null;
	public SpinnerWrapper _layoutspinner = null;
	public SpinnerWrapper _sectionspinner = null;
	public ButtonWrapper _locationnewbutton = null;
	public ButtonWrapper _removebutton = null;
	public SpinnerWrapper _modespinner = null;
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
	public static class _layoutinfo 
	{
		public boolean IsInitialized;
		public String Name;
		public String ImagePath;
		public String ImageFile;
		public Map LayoutMap;
		public Map SectionMap;
		/**
		 * Initialize gives each instance its own empty LayoutMap and SectionMap. Until it is
		 * called, IsInitialized is false and both maps are null.
		 */
		public void Initialize() {
			IsInitialized = true;
			Name = "";
			ImagePath = "";
			ImageFile = "";
			LayoutMap = new Map();
			SectionMap = new Map();
		}
		/**
		 * Text form comes from BA.TypeToString over this object's fields.
		 */
		@Override
		 public String toString() {
			  return BA.TypeToString(this, false);
		}}
	/**
	 * Holds five delay, action and value triples. After Initialize every triple is zero and Name
	 * is empty.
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
	 * A drawn segment is an arc through three points, tagged with the layout name and its section
	 * and segment numbers. Initialize leaves every number at zero.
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
			// Each Initialize creates three new point objects, so two segments never share arc
			// points unless they are assigned afterwards.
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
	 * Coordinates are doubles here, while _line keeps integer coordinates.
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
	 * Stores start, middle and end coordinates as ints. All six are zero after Initialize.
	 */
	public static class _line 
	{
		public boolean IsInitialized;
		public int StartX;
		public int StartY;
		public int MidX;
		public int midY;
		public int EndX;
		public int EndY;
		public void Initialize() {
			IsInitialized = true;
			StartX = 0;
			StartY = 0;
			MidX = 0;
			midY = 0;
			EndX = 0;
			EndY = 0;
		}
		@Override
		 public String toString() {
			  return BA.TypeToString(this, false);
		}}
	/**
	 * The ba guard makes repeat calls on one instance reuse its existing BA, although
	 * class_globals still runs again each time.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "com.MelvoBex.AdzScaleControl.location");
			// htSubs is static, so only the first instance loads the sub table by reflection.
			// Later instances pass the cached map straight into the BA constructor.
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
		}
		// In shell mode, _class_globals is called directly by reflection with a null argument. It
		// must stay a public method taking a single location parameter, or getMethod throws
		// NoSuchMethodException. Otherwise the same setup runs as the class_globals event.
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			this.getClass().getMethod("_class_globals", location.class).invoke(this, new Object[] {null});
		}
		else
			this.ba.raiseEvent2(null, true, "class_globals", false);
	}
}
