/*
 * Backs the page that edits one display's programme of stepCount (20) steps. Each _programmesteps
 * record holds a type, five Data slots, X, Y, Dwell, text and an image path, and every spinner
 * handler writes its picked position into the record at selectedStep. B4XPage_Created fills the
 * records from emptyDefaults and builds one expandable CustomListView row per step. highlightStep
 * expands one row at a time and refreshStepPanels redraws a row from its record, so both depend on
 * selectedStep naming that row. saveSteps and loadSteps turn the records into colon-separated
 * lines in the main page's commandFolder, and Show loads the file recorded for the chosen display.
 * Sending saves first, then runs sendBinaryFile for each image step and last for the command file;
 * each run announces the file to AlarmUDPService, streams its blocks through asyncSender and waits
 * for the completion flag.
 */
package com.MelvoBex.AdzScaleControl;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
/**
 * The public fields are the shared state of the page: the resumable subs below reach them through
 * parent, and the spinner handlers, refreshStepPanels and the send chain all read steps and
 * selectedStep. callSub dispatches only INITIALIZE by name.
 */
public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{

/**
 * One programme step, in memory and in the command file. saveSteps writes its fields in the order
 * Commandtype, Data[0] to Data[4], X, Y, Dwell, Text, Filepath, FileName, which is the column
 * order named by the fieldIndex fields, so a change of order must be made in saveSteps, loadSteps
 * and those indexes together. _class_globals creates the records without calling Initialize;
 * _loadrows then gives each its Data array and strings before any row is built.
 */
public static class _programmesteps {
        /**
         * Step type code from 0 (empty) to 8 (time), matching the *CommandType fields. The row
         * title, the type combobox and refreshStepPanels read typeNames at Commandtype+1, because
         * entry 0 of typeNames is the prompt.
         */
        public int Commandtype;
        /**
         * Five type-specific slots whose meaning depends on Commandtype: for text slot 0 is the
         * font position, for an image it is the width position, for a loop it is the loop count.
         * loadSteps, _loadrows, the clear button and the type combobox each assign a new array, so
         * no two steps share one.
         */
        public int[] Data;
        /**
         * A position in dwellNames, not a time: the dwell spinners and the delay spinner store
         * their index here, so a value of 16 stands for the entry "28800".
         */
        public int Dwell;
        public String FileName;
        public String Filepath;
        public boolean IsInitialized;
        public String Text;
        /**
         * X and Y are positions in positionOptions, 0 to 10. refreshStepPanels and _refreshimages
         * read the entry as a percentage of the preview panel, so X = 3 reads "30" and places the
         * image 30% across.
         */
        public int X;
        public int Y;

		/**
		 * Marks the record as initialised and gives every field an empty value, with Data as five
		 * zeros.
		 */
		public void Initialize() {
            IsInitialized = true;
			Commandtype = 0;
			Data = new int[5];
			X = 0;
			Y = 0;
			Dwell = 0;
			Text = "";
			Filepath = "";
			FileName = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this,false);
		}
}

/**
 * Pixel size of a display screen. Show sets Width and Height from the display's DisplayType, and
 * the image preview click passes them to the file selector as the target size.
 */
public static class _signscreensize {
        public int Height;
        public boolean IsInitialized;
        public int Width;

		public void Initialize() {
            IsInitialized = true;
			Width = 0;
			Height = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this,false);
		}
}
/**
 * Value attached to each list row by createExpandableItemData. The list item click casts the row
 * value to this type and logs it; the expanding and collapsing is done by highlightStep through
 * selectedStep, not through Expanded.
 */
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
            Value = new Object();
            Expanded = false;
        }
        @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
    /**
     * Map of sub names to methods, shared by every instance because it is static. innerInitialize
     * fills it with loadHtSubs only while it is still null, so later instances reuse the first
     * one's map.
     */
    private static HashMap<String, Method> htSubs;
public Common __c = null;
public B4XViewWrapper rootView = null;
public B4XViewWrapper.XUI xui = null;
public _signscreensize previewSize = null;
public _signscreensize screenSize = null;
/**
 * Key of the chosen display in alarmudpservice.alarmMap. Show sets it and _getvaliddisplay rejects
 * "" and "999999"; the save, clear and send paths use it to name the command file
 * "<key>Command.txt" and to address the display.
 */
public String selectedDisplay = "";
public boolean busy = false;
/**
 * Number of steps in a programme. loadSteps accepts a file only when its line count equals it,
 * saveSteps writes exactly this many lines, and the loops that fill, clear, draw and send run from
 * 0 to stepCount-1.
 */
public int stepCount = 0;
/**
 * A new array of _programmesteps holds only nulls. Each element must be created and given its own
 * Initialize before its Data or strings are used.
 * Indexed by step number. Commandtype is offset by one when looked up in typeNames, so
 * a step's Commandtype must be between -1 and the options length minus 2.
 */
public _programmesteps[] steps = null;
/**
 * Column of each value within a saved line. loadSteps reads the single-value fields through these
 * indexes but reads Data from the fixed columns 1 to 5, so fieldIndexData must stay 1 and
 * fieldIndexX 6.
 */
public int fieldIndexCommandType = 0;
public int fieldIndexData = 0;
public int fieldIndexX = 0;
public int fieldIndexY = 0;
public int fieldIndexDwell = 0;
public int fieldIndexText = 0;
public int fieldIndexFilepath = 0;
public int fieldIndexFileName = 0;
/**
 * Step type codes. Each defaults template starts with its own code, and the type combobox picks a
 * template by its index minus one, so code c sits at combobox index c+1.
 */
public int noCommandType = 0;
public int fileCommandType = 0;
public int textCommandType = 0;
public int delayCommandType = 0;
public int rotationCommandType = 0;
public int screenColourCommandType = 0;
public int backlightCommandType = 0;
public int loopCommandType = 0;
public int timeCommandType = 0;
// Positions within a step's Data array
public int fontIndex = 0;
/**
 * These indexes are set in _class_globals. Within one step type each names a different slot of
 * Data; indexes of different step types share slots.
 */
public int sizeIndex = 0;
// slot in a step's Data that holds the selected colour
public int colourIndex = 0;
/**
 * Text and time steps keep alignment in slot 3 and background in slot 4, next to font in 0, size
 * in 1 and colour in 2.
 */
public int alignmentIndex = 0;
public int backgroundIndex = 0;
/**
 * Image steps reuse slots 0 to 3 for width, height, quality and fit. A step changed from text to
 * image gets fresh slots from imageDefaults, so an old font value is not read as a width.
 */
public int imageWidthIndex = 0;
public int imageHeightIndex = 0;
public int imageQualityIndex = 0;
public int imageFitIndex = 0;
/**
 * Backlight, rotation, loop count and screen colour each use slot 0; a loop step also keeps its
 * counter in slot 1.
 */
public int backlightIndex = 0;
public int rotationDataIndex = 0;
public int loopIndex = 0;
public int screenColourDataIndex = 0;
public int loopCounterIndex = 0;
/**
 * Separators of the command file: ':' between the 12 fields of a step and CRLF between steps, both
 * set in _class_globals.
 */
public String fieldSeparator = "";
public String lineSeparator = "";
/**
 * Choices of the type combobox; entry 0 is a prompt, not a type.
 */
public String[] typeNames = null;
public String[] imageFitNames = null;
public String[] positionOptions = null;
public String[] dataValues = null;
public String[] imageQualityNames = null;
public String[] dwellNames = null;
public String[] fontNames = null;
public String[] sizeNames = null;
public String[] loopCounterOptions = null;
public String[] lineLengths = null;
public String[] rotationNames = null;
public String[] orientationsShort = null;
public String[] loopOptions = null;
public String[] backlightNames = null;
public String[] colourNames = null;
public String[] textBackgroundOptions = null;
public int[] colourValues = null;
public String[] alignmentNames = null;
/**
 * Templates of nine values for a new step of each type: [0] Commandtype, [1] to [5] Data, [6] X,
 * [7] Y, [8] Dwell. The type combobox, _loadrows and the clear button copy them element by
 * element, so each template needs all nine entries.
 */
public int[] emptyDefaults = null;
public int[] imageDefaults = null;
public int[] textDefaults = null;
public int[] delayDefaults = null;
public int[] rotationDefaults = null;
public int[] screenColourDefaults = null;
public int[] backlightDefaults = null;
public int[] loopDefaults = null;
public int[] timeDefaults = null;
/**
 * Row i of this list shows steps[i]; highlightStep, refreshStepPanels and _refreshimages all look
 * up the row panel with selectedStep.
 */
public customlistview _steplistclv = null;
public LabelWrapper _steplistlabel = null;
public int selectedStep = 0;
/**
 * Filled anew for each row in _createstepitem, right after that row's layout is loaded.
 */
public b4xcombobox _steptypesb4xcombobox = null;
/**
 * dropdownBackgroundColor, textColor and backgroundColor are applied to every spinner in
 * _createstepitem and again to the spinners of the shown panel in refreshStepPanels.
 */
public int dropdownBackgroundColor = 0;
public int backgroundColor = 0;
public int textColor = 0;
public int pickerColor = 0;
public int accentColor = 0;
public B4XViewWrapper[] stepViews = null;
/**
 * Row heights in pixels, converted from 39 and 170 dip in _class_globals: itemHeight for a
 * collapsed row, expandedHeight for a row showing its type panel.
 */
public int itemHeight = 0;
public int expandedHeight = 0;
public PanelWrapper _itempanel = null;
public LabelWrapper _itemtitlelabel = null;
public SpinnerWrapper _alignmentspinner = null;
public SpinnerWrapper _colourspinner = null;
public SpinnerWrapper _fontspinner = null;
public SpinnerWrapper _leftspinner = null;
public SpinnerWrapper _sizespinner = null;
public SpinnerWrapper _textdwellspinner = null;
public EditTextWrapper _textedittext = null;
public SpinnerWrapper _topspinner = null;
public PanelWrapper _rotationpanel = null;
public SpinnerWrapper _rotationspinner = null;
public PanelWrapper _imagepanel = null;
public SpinnerWrapper _imagetopspinner = null;
public SpinnerWrapper _imageheightspinner = null;
public SpinnerWrapper _imagewidthspinner = null;
public SpinnerWrapper _imageleftspinner = null;
public SpinnerWrapper _imagedwellspinner = null;
public SpinnerWrapper _imagequalityspinner = null;
public SpinnerWrapper _imagefitspinner = null;
public PanelWrapper _textpanel = null;
public PanelWrapper _backlightpanel = null;
public PanelWrapper _delaypanel = null;
public PanelWrapper _looppanel = null;
public PanelWrapper _screencolourpanel = null;
public SpinnerWrapper _screencolourspinner = null;
public int screenColourCount = 0;
public SpinnerWrapper _backlightspinner = null;
public SpinnerWrapper _delayspinner = null;
public SpinnerWrapper _loopcounterspinner = null;
public SpinnerWrapper _loopspinner = null;
public SpinnerWrapper _loopdwellspinner = null;
public SpinnerWrapper _timealignmentspinner = null;
public SpinnerWrapper _timecolourspinner = null;
public SpinnerWrapper _timebackgroundspinner = null;
public SpinnerWrapper _timefontspinner = null;
public SpinnerWrapper _timeleftspinner = null;
public SpinnerWrapper _timetopspinner = null;
public SpinnerWrapper _timesizespinner = null;
public PanelWrapper _timepanel = null;
public PanelWrapper _emptypanel = null;
public IME ime = null;
public ImageViewWrapper _imagepreviewimageview = null;
public RuntimePermissions runtimePermissions = null;
public String externalDirectory = "";
/**
 * Initialised with the event prefix "CC" in the load sub, so its result arrives as cc_result,
 * which that sub waits for.
 */
public Phone.ContentChooser contentChooser = null;
public PanelWrapper _steplistpanel = null;
public ButtonWrapper _steplistcancelbutton = null;
public ButtonWrapper _steplistsavebutton = null;
public ButtonWrapper _steplistsaveasbutton = null;
public ButtonWrapper _steplistsendbutton = null;
/**
 * Cancel click, Save, Save As, Load, Clear, Send and the image preview click return at once while
 * this is true.
 */
public boolean pickerActive = false;
public ButtonWrapper _steplistloadbutton = null;
public ButtonWrapper _steplistclearbutton = null;
public PanelWrapper _imagepreviewpanel = null;
public SpinnerWrapper _textbackgroundspinner = null;
public b4xdialog dialog = null;
public CanvasWrapper.BitmapWrapper bitmap = null;
public byte[] bytes = null;
/**
 * Progress counters for the sending label: sendCount is the number of files in one send and
 * sendIndex the one in progress.
 */
public int sendIndex = 0;
public int sendCount = 0;
/**
 * Block sender for file contents. sendBinaryFileBlocks connects it when _isready is false and
 * closes its socket after each file.
 */
public asyncclass asyncSender = null;
public LabelWrapper _sendinglabel = null;
/**
 * Used only for ArrayCopy when the last block of a file is trimmed.
 */
public ByteConverter byteConverter = null;
public SpinnerWrapper _stepslistnamespinner = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public alarmmqttservice _alarmmqttservice = null;
	public alarmastream _alarmastream = null;
	public starter _starter = null;
	public watchdog _watchdog = null;
	public mqttbroker _mqttbroker = null;
	public alarmudpservice _alarmudpservice = null;
	public bluetoothservice _bluetoothservice = null;
	public immersive _immersive = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public xuiviewsutils _xuiviewsutils = null;



	/**
	 * Creates the BA context on the first call and then runs _class_globals, which must finish
	 * before any field is read. In shell mode that method is invoked by reflection; otherwise it
	 * is raised as the class_globals event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.steps");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			
		}
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", steps.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

public String _alignmentspinner_itemclick(int _position, Object _value) throws Exception{
// A negative selectedStep means no step is selected, and the guard keeps index -1 out of
// steps.
if (selectedStep >= 0) {
steps[selectedStep].Data[alignmentIndex] = _position;
}
return "";
}

/**
 * Removes any progress dialog still open when the page comes into view.
 */
public String _b4xpage_appear() throws Exception{
Common.ProgressDialogHide();
return "";
}

/**
 * Starts the row-building sub; the call returns at the sub's first Sleep and the sub resumes on
 * its own.
 */
public void _b4xpage_created(B4XViewWrapper _root) throws Exception{
new ResumableSub_B4XPage_Created(this, _root).resume(ba, null);
}

/**
 * Position 0 is "On" and 1 is "Off" in backlightNames; the position is stored in slot 0.
 */
public String _backlightspinner_itemclick(int _position, Object _value) throws Exception{
if (selectedStep >= 0) {
steps[selectedStep].Data[backlightIndex] = _position;
}
return "";
}

// Returns the selected display key if that display is known and reachable; otherwise shows a message and returns "".
public String _getvaliddisplay() throws Exception{
String s;
// An empty map means no display has been reported, so none can be chosen.
if (alarmudpservice.alarmMap.getSize() == 0) {
Common.MsgboxAsync(BA.ObjectToCharSequence("No display details found"),
        BA.ObjectToCharSequence("No Display"), ba);
s = "";
} else if (!selectedDisplay.equals("999999") && !selectedDisplay.equals("")) {
// A key absent from the map yields null, handled just below.
alarmudpservice._alarminfo _info = (alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get(selectedDisplay);
if (_info == null) {
Common.MsgboxAsync(BA.ObjectToCharSequence("Display details not found"),
        BA.ObjectToCharSequence("Not Found"), ba);
s = "";
} else {
// The main page checks the display's IP through CallSubNew2; the returned value decides
// reachability below.
Object _isvalid = Common.CallSubNew2(ba, b4xpages._mainpage(ba), "CheckForValidIP", _info.IP);
// Only a false result marks the display unreachable; any other result accepts selectedDisplay.
if (_isvalid.equals(false)) {
// The wifi state is read again so that the message separates a missing wifi connection from an
// unreachable display: every state other than 2 gets the wifi message.
b4xpages._mainpage(ba)._wifistate = b4xpages._mainpage(ba)._getwifistate();
if (b4xpages._mainpage(ba)._wifistate != 2) {
Common.MsgboxAsync(BA.ObjectToCharSequence("Please check the wifi connection"),
        BA.ObjectToCharSequence("Wifi Not Connected"), ba);
s = "";
} else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Display is not available"),
        BA.ObjectToCharSequence("Invalid Display"), ba);
s = "";
}
} else {
s = selectedDisplay;
}
}
} else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Please select a display"),
        BA.ObjectToCharSequence("Select Display"), ba);
s = "";
}
return s;
}



/**
 * Gives every field its starting value; innerInitialize runs it once per instance before
 * _initialize continues, so every table and view wrapper used later already exists.
 */
public String  _class_globals() throws Exception{
rootView = new B4XViewWrapper();
xui = new B4XViewWrapper.XUI();
// 240 by 135 is also the size Show falls back to for an unknown or missing DisplayType.
previewSize = new _signscreensize();
previewSize.Width = 240;
previewSize.Height = 135;
screenSize = new _signscreensize();
// This makes screenSize the same object as previewSize, so any later change to one's Width
// or Height also shows in the other; the object created on the line above is dropped.
screenSize = previewSize;
selectedDisplay = "";
// true while the step rows are being built
busy = false;
// Fixed step count: it sizes steps here and bounds every step loop, and loadSteps expects exactly
// this many lines.
stepCount = 20;
// Every slot is filled below so any step index from 0 to stepCount-1 can be read or written
// without a null check.
steps = new _programmesteps[stepCount];
{
final int d1 = steps.length;
for (int i1 = 0;i1 < d1;i1++) {
steps[i1] = new _programmesteps();
}
}
;
// Columns of a saved line: 0 type, 1 to 5 Data, 6 X, 7 Y, 8 Dwell, 9 Text, 10 Filepath, 11
// FileName; twelve in all, the field count loadSteps checks.
fieldIndexCommandType = 0;
fieldIndexData = 1;
fieldIndexX = 6;
fieldIndexY = 7;
fieldIndexDwell = 8;
fieldIndexText = 9;
fieldIndexFilepath = 10;
fieldIndexFileName = 11;
// Type codes 0 to 8; each equals its template's first entry and is one less than its position in
// typeNames.
noCommandType = 0;
fileCommandType = 1;
textCommandType = 2;
delayCommandType = 3;
rotationCommandType = 4;
screenColourCommandType = 5;
backlightCommandType = 6;
loopCommandType = 7;
timeCommandType = 8;
// Text and time use slots 0 to 4, images 0 to 3 and the other types slot 0 or 1, all below Data's
// length of five.
fontIndex = 0;
sizeIndex = 1;
colourIndex = 2;
alignmentIndex = 3;
backgroundIndex = 4;
imageWidthIndex = 0;
imageHeightIndex = 1;
imageQualityIndex = 2;
imageFitIndex = 3;
backlightIndex = 0;
rotationDataIndex = 0;
loopIndex = 0;
screenColourDataIndex = 0;
loopCounterIndex = 1;
fieldSeparator = ":";
lineSeparator = Common.CRLF;
// Entry 0 is the combobox prompt, so type code c is named by entry c+1; for example Commandtype 8
// shows "Time".
typeNames = new String[]{"Change Step Type...","Empty Step","Image","Text","Delay","Rotation","Screen Colour","Backlight","Loop","Time"};
imageFitNames = new String[]{"Yes","No"};
// Eleven positions from 0 to 100 in steps of 10, read as percentages of the preview panel; a step
// stores the position, 0 to 10.
positionOptions = new String[]{BA.NumberToString(0),BA.NumberToString(10),BA.NumberToString(20),BA.NumberToString(30),BA.NumberToString(40),BA.NumberToString(50),BA.NumberToString(60),BA.NumberToString(70),BA.NumberToString(80),BA.NumberToString(90),BA.NumberToString(100)};
// This keeps 11 entries like positionOptions so a position means the same in both, but position 0
// gives 10 instead of 0.
dataValues = new String[]{BA.NumberToString(10),BA.NumberToString(10),BA.NumberToString(20),BA.NumberToString(30),BA.NumberToString(40),BA.NumberToString(50),BA.NumberToString(60),BA.NumberToString(70),BA.NumberToString(80),BA.NumberToString(90),BA.NumberToString(100)};
// Quality percentages; the image preview click parses the chosen entry, so position 2 gives 75,
// and passes it to the file selector.
imageQualityNames = new String[]{BA.NumberToString(25),BA.NumberToString(50),BA.NumberToString(75),BA.NumberToString(100)};
// Seventeen dwell choices; steps store positions 0 to 16, not the numbers shown.
dwellNames = new String[]{BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10),BA.NumberToString(20),BA.NumberToString(30),BA.NumberToString(40),BA.NumberToString(50),BA.NumberToString(60),BA.NumberToString(28800)};
fontNames = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4)};
sizeNames = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5)};
loopCounterOptions = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9)};
lineLengths = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10)};
// rotationNames and orientationsShort list the same six choices in the same order, so one stored
// position names both.
rotationNames = new String[]{"Landscape","Portrait","Inverted Landscape","Inverted Portrait","Next","Previous"};
orientationsShort = new String[]{"Landscape","Portrait","InvLandscape","InvPortrait","Next","Previous"};
loopOptions = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10),BA.NumberToString(11),BA.NumberToString(12),BA.NumberToString(13),BA.NumberToString(14),BA.NumberToString(15),BA.NumberToString(16),BA.NumberToString(17),BA.NumberToString(18),BA.NumberToString(19)};
backlightNames = new String[]{"On","Off"};
// Eleven colours; a step stores the position, and the same position in colourValues holds its
// value.
colourNames = new String[]{"Black","Blue","Cyan","Dark Gray","Gray","Green","LightGray","Magenta","Red","White","Yellow"};
// Positions 0–10 match colourNames and colourValues. Transparent is position 11, past the
// end of colourValues, so only positions 0–10 can be looked up there.
textBackgroundOptions = new String[]{"Black","Blue","Cyan","Dark Gray","Gray","Green","LightGray","Magenta","Red","White","Yellow","Transparent"};
// 16-bit colour values matching the colour names
colourValues = new int[]{0,31,2047,25356,33808,640,54938,63519,63488,65535,65504};
alignmentNames = new String[]{"Left","Centre","Right"};
// Step templates, nine values each: Commandtype, five Data slots, X, Y and Dwell.
emptyDefaults = new int[]{0,0,0,0,0,0,0,0,0};
// An image starts at full width and height (position 10 of dataValues is "100"), quality position
// 0 ("25"), fit position 0 ("Yes"), at the top left, with dwell position 1.
imageDefaults = new int[]{1,10,10,0,0,0,0,0,1};
// A text step starts with font position 1, size position 2, colour 9 ("White"), alignment 0
// ("Left"), background 11 ("Transparent"), at X and Y 0, with dwell position 1.
textDefaults = new int[]{2,1,2,9,0,11,0,0,1};
delayDefaults = new int[]{3,0,0,0,0,0,0,0,1};
rotationDefaults = new int[]{4,0,0,0,0,0,0,0,0};
screenColourDefaults = new int[]{5,0,0,0,0,0,0,0,0};
backlightDefaults = new int[]{6,0,0,0,0,0,0,0,0};
loopDefaults = new int[]{7,0,0,0,0,0,0,0,0};
// A time step starts with font position 1, size position 2, colour 9 ("White"), alignment 1
// ("Centre"), background 1 ("Blue" in the time background list), X 5 ("50"), Y 3 ("30") and dwell
// 0.
timeDefaults = new int[]{8,1,2,9,1,1,5,3,0};
_steplistclv = new customlistview();
_steplistlabel = new LabelWrapper();
// A value of -1 means no step is selected; handlers test for a value of at least 0 before indexing
// steps.
selectedStep = -1;
_steptypesb4xcombobox = new b4xcombobox();
// The dropdown and the spinner face share one background colour, set for every spinner in
// _createstepitem.
dropdownBackgroundColor = Colors.RGB(100,255,0);
// This copies the colour value once, so later changes to dropdownBackgroundColor do not carry
// over.
backgroundColor = dropdownBackgroundColor;
textColor = Colors.Black;
pickerColor = Colors.RGB(255,255,100);
accentColor = Colors.RGB(0,255,0);
// The size is a literal 20, equal to stepCount but not tied to it, so changing stepCount does not
// resize the step labels.
stepViews = new B4XViewWrapper[20];
{
final int d93 = stepViews.length;
for (int i93 = 0;i93 < d93;i93++) {
stepViews[i93] = new B4XViewWrapper();
}
}
;
// Collapsed and expanded row heights in pixels; highlightStep switches a row between these two.
itemHeight = Common.DipToCurrent(39);
expandedHeight = Common.DipToCurrent(170);
_itempanel = new PanelWrapper();
_itemtitlelabel = new LabelWrapper();
_alignmentspinner = new SpinnerWrapper();
_colourspinner = new SpinnerWrapper();
_fontspinner = new SpinnerWrapper();
_leftspinner = new SpinnerWrapper();
_sizespinner = new SpinnerWrapper();
_textdwellspinner = new SpinnerWrapper();
_textedittext = new EditTextWrapper();
_topspinner = new SpinnerWrapper();
_rotationpanel = new PanelWrapper();
_rotationspinner = new SpinnerWrapper();
_imagepanel = new PanelWrapper();
_imagetopspinner = new SpinnerWrapper();
_imageheightspinner = new SpinnerWrapper();
_imagewidthspinner = new SpinnerWrapper();
_imageleftspinner = new SpinnerWrapper();
_imagedwellspinner = new SpinnerWrapper();
_imagequalityspinner = new SpinnerWrapper();
_imagefitspinner = new SpinnerWrapper();
_textpanel = new PanelWrapper();
_backlightpanel = new PanelWrapper();
_delaypanel = new PanelWrapper();
_looppanel = new PanelWrapper();
_screencolourpanel = new PanelWrapper();
_screencolourspinner = new SpinnerWrapper();
screenColourCount = 0;
_backlightspinner = new SpinnerWrapper();
_delayspinner = new SpinnerWrapper();
_loopcounterspinner = new SpinnerWrapper();
_loopspinner = new SpinnerWrapper();
_loopdwellspinner = new SpinnerWrapper();
_timealignmentspinner = new SpinnerWrapper();
_timecolourspinner = new SpinnerWrapper();
_timebackgroundspinner = new SpinnerWrapper();
_timefontspinner = new SpinnerWrapper();
_timeleftspinner = new SpinnerWrapper();
_timetopspinner = new SpinnerWrapper();
_timesizespinner = new SpinnerWrapper();
_timepanel = new PanelWrapper();
_emptypanel = new PanelWrapper();
// Created here; Initialize is called only at the end of B4XPage_Created, once the rows exist.
ime = new IME();
_imagepreviewimageview = new ImageViewWrapper();
runtimePermissions = new RuntimePermissions();
externalDirectory = "";
contentChooser = new Phone.ContentChooser();
_steplistpanel = new PanelWrapper();
_steplistcancelbutton = new ButtonWrapper();
_steplistsavebutton = new ButtonWrapper();
_steplistsaveasbutton = new ButtonWrapper();
_steplistsendbutton = new ButtonWrapper();
pickerActive = false;
_steplistloadbutton = new ButtonWrapper();
_steplistclearbutton = new ButtonWrapper();
_imagepreviewpanel = new PanelWrapper();
_textbackgroundspinner = new SpinnerWrapper();
// Attached to the root view at the end of B4XPage_Created; the Save As sub shows its input
// template through it.
dialog = new b4xdialog();
bitmap = new CanvasWrapper.BitmapWrapper();
bytes = new byte[0];
sendIndex = 0;
sendCount = 0;
// Its _initialize is called later by sendBinaryFileBlocks whenever it reports not ready.
asyncSender = new asyncclass();
_sendinglabel = new LabelWrapper();
byteConverter = new ByteConverter();
_stepslistnamespinner = new SpinnerWrapper();
return "";
}
public String  _colourspinner_itemclick(int _position,Object _value) throws Exception{
// make sure that a step is selected
if (selectedStep>=0) { 
// This stores the spinner position, not the 16-bit value, so reading it back as a colour goes
// through colourValues. The check above only guards the lower bound, so selectedStep must stay
// below stepCount.
steps[selectedStep].Data[colourIndex] = _position;
 };
return "";
}


/**
 * Each row is built from the "StepItem" layout. The label, spinner, panel and edit text fields are
 * used right after LoadLayout, so they must point at the views of the layout just loaded and not
 * at an earlier row's.
 */
    // Builds the row panel for one step and fills all of its spinners
    public B4XViewWrapper _createstepitem(int _color, int _stepnumber, int _panelheight, int _comboboxheight) throws Exception {
        // The row is first sized to _panelheight, which B4XPage_Created passes as expandedHeight,
        // so the layout is loaded at the full expanded size.
        B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba,"");
        _p.SetLayoutAnimated(0,(int) (0),itemHeight,_steplistclv._asview().getWidth(),_panelheight);
        _p.LoadLayout("StepItem",ba);

        // Each row's combobox is filled from typeNames, and the tag "STC" on its base view is what
        // refreshStepPanels looks for to set its selection.
        _steptypesb4xcombobox._setitems(Common.ArrayToList(typeNames));
        _steptypesb4xcombobox._mbase.setTag("STC");

        // The row is then shrunk to _comboboxheight, itemHeight from B4XPage_Created, so it starts
        // collapsed; highlightStep later grows it back to expandedHeight.
        _p.SetLayoutAnimated(0,(int)(0),itemHeight,_p.getWidth(),_comboboxheight);
        // The title is the given colour dimmed; the text follows _stepnumber, the index
        // into steps.
        _itemtitlelabel.setColor(_getdimmedcolor(_color));
        _itemtitlelabel.setHeight(itemHeight);
        // The number shown is one-based and the type lookup skips option 0. For example,
        // _stepnumber 0 with Commandtype 2 shows "Step 1: " followed by typeNames[3].
        _itemtitlelabel.setText(BA.ObjectToCharSequence("Step "+BA.NumberToString(_stepnumber+1)+": "+typeNames[steps[_stepnumber].Commandtype+1]));

        // Each spinner gets its choices in the order in which steps store positions; reordering a
        // list would make the same stored position show a different choice.
        _fontspinner.AddAll(Common.ArrayToList(fontNames));
        _fontspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _fontspinner.setDropdownTextColor(textColor);
        _fontspinner.setTextColor(textColor);
        _fontspinner.setColor(backgroundColor);

        _sizespinner.AddAll(Common.ArrayToList(sizeNames));
        _sizespinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _sizespinner.setDropdownTextColor(textColor);
        _sizespinner.setTextColor(textColor);
        _sizespinner.setColor(backgroundColor);

        _colourspinner.AddAll(Common.ArrayToList(colourNames));
        _colourspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _colourspinner.setDropdownTextColor(textColor);
        _colourspinner.setTextColor(textColor);
        _colourspinner.setColor(backgroundColor);

        _textbackgroundspinner.AddAll(Common.ArrayToList(textBackgroundOptions));
        _textbackgroundspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _textbackgroundspinner.setDropdownTextColor(textColor);
        _textbackgroundspinner.setTextColor(textColor);
        _textbackgroundspinner.setColor(backgroundColor);

        // Left and top use the same positionOptions list, as do the image and time position
        // spinners. Changing that list moves every position choice at once.
        _leftspinner.AddAll(Common.ArrayToList(positionOptions));
        _leftspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _leftspinner.setDropdownTextColor(textColor);
        _leftspinner.setTextColor(textColor);
        _leftspinner.setColor(backgroundColor);

        _topspinner.AddAll(Common.ArrayToList(positionOptions));
        _topspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _topspinner.setDropdownTextColor(textColor);
        _topspinner.setTextColor(textColor);
        _topspinner.setColor(backgroundColor);

        // Alignment choices come from alignmentNames. The time alignment spinner uses the same list.
        _alignmentspinner.AddAll(Common.ArrayToList(alignmentNames));
        _alignmentspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _alignmentspinner.setDropdownTextColor(textColor);
        _alignmentspinner.setTextColor(textColor);
        _alignmentspinner.setColor(backgroundColor);

        _textdwellspinner.AddAll(Common.ArrayToList(dwellNames));
        _textdwellspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _textdwellspinner.setDropdownTextColor(textColor);
        _textdwellspinner.setTextColor(textColor);
        _textdwellspinner.setColor(backgroundColor);

        _imageleftspinner.AddAll(Common.ArrayToList(positionOptions));
        _imageleftspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _imageleftspinner.setDropdownTextColor(textColor);
        _imageleftspinner.setTextColor(textColor);
        _imageleftspinner.setColor(backgroundColor);

        _imagetopspinner.AddAll(Common.ArrayToList(positionOptions));
        _imagetopspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _imagetopspinner.setDropdownTextColor(textColor);
        _imagetopspinner.setTextColor(textColor);
        _imagetopspinner.setColor(backgroundColor);

        // Image width and height both take their choices from dataValues.
        _imagewidthspinner.AddAll(Common.ArrayToList(dataValues));
        _imagewidthspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _imagewidthspinner.setDropdownTextColor(textColor);
        _imagewidthspinner.setTextColor(textColor);
        _imagewidthspinner.setColor(backgroundColor);

        _imageheightspinner.AddAll(Common.ArrayToList(dataValues));
        _imageheightspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _imageheightspinner.setDropdownTextColor(textColor);
        _imageheightspinner.setTextColor(textColor);
        _imageheightspinner.setColor(backgroundColor);

        _imagedwellspinner.AddAll(Common.ArrayToList(dwellNames));
        _imagedwellspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _imagedwellspinner.setDropdownTextColor(textColor);
        _imagedwellspinner.setTextColor(textColor);
        _imagedwellspinner.setColor(backgroundColor);

        _imagequalityspinner.AddAll(Common.ArrayToList(imageQualityNames));
        _imagequalityspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _imagequalityspinner.setDropdownTextColor(textColor);
        _imagequalityspinner.setTextColor(textColor);
        _imagequalityspinner.setColor(backgroundColor);

        _imagefitspinner.AddAll(Common.ArrayToList(imageFitNames));
        _imagefitspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _imagefitspinner.setDropdownTextColor(textColor);
        _imagefitspinner.setTextColor(textColor);
        _imagefitspinner.setColor(backgroundColor);

        _rotationspinner.AddAll(Common.ArrayToList(rotationNames));
        _rotationspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _rotationspinner.setDropdownTextColor(textColor);
        _rotationspinner.setTextColor(textColor);
        _rotationspinner.setColor(backgroundColor);

        // The delay spinner shares dwellNames with the text, image and loop dwell spinners.
        _delayspinner.AddAll(Common.ArrayToList(dwellNames));
        _delayspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _delayspinner.setDropdownTextColor(textColor);
        _delayspinner.setTextColor(textColor);
        _delayspinner.setColor(backgroundColor);

        _loopspinner.AddAll(Common.ArrayToList(loopOptions));
        _loopspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _loopspinner.setDropdownTextColor(textColor);
        _loopspinner.setTextColor(textColor);
        _loopspinner.setColor(backgroundColor);

        _loopcounterspinner.AddAll(Common.ArrayToList(loopCounterOptions));
        _loopcounterspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _loopcounterspinner.setDropdownTextColor(textColor);
        _loopcounterspinner.setTextColor(textColor);
        _loopcounterspinner.setColor(backgroundColor);

        _loopdwellspinner.AddAll(Common.ArrayToList(dwellNames));
        _loopdwellspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _loopdwellspinner.setDropdownTextColor(textColor);
        _loopdwellspinner.setTextColor(textColor);
        _loopdwellspinner.setColor(backgroundColor);

        _backlightspinner.AddAll(Common.ArrayToList(backlightNames));
        _backlightspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _backlightspinner.setDropdownTextColor(textColor);
        _backlightspinner.setTextColor(textColor);
        _backlightspinner.setColor(backgroundColor);

        // Screen colour, text colour, time colour and time background all draw on colourNames.
        // Only the text background has its own list.
        _screencolourspinner.AddAll(Common.ArrayToList(colourNames));
        _screencolourspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _screencolourspinner.setDropdownTextColor(textColor);
        _screencolourspinner.setTextColor(textColor);
        _screencolourspinner.setColor(backgroundColor);

        _timefontspinner.AddAll(Common.ArrayToList(fontNames));
        _timefontspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _timefontspinner.setDropdownTextColor(textColor);
        _timefontspinner.setTextColor(textColor);
        _timefontspinner.setColor(backgroundColor);

        _timesizespinner.AddAll(Common.ArrayToList(sizeNames));
        _timesizespinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _timesizespinner.setDropdownTextColor(textColor);
        _timesizespinner.setTextColor(textColor);
        _timesizespinner.setColor(backgroundColor);

        _timecolourspinner.AddAll(Common.ArrayToList(colourNames));
        _timecolourspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _timecolourspinner.setDropdownTextColor(textColor);
        _timecolourspinner.setTextColor(textColor);
        _timecolourspinner.setColor(backgroundColor);

        _timebackgroundspinner.AddAll(Common.ArrayToList(colourNames));
        _timebackgroundspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _timebackgroundspinner.setDropdownTextColor(textColor);
        _timebackgroundspinner.setTextColor(textColor);
        _timebackgroundspinner.setColor(backgroundColor);

        _timeleftspinner.AddAll(Common.ArrayToList(positionOptions));
        _timeleftspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _timeleftspinner.setDropdownTextColor(textColor);
        _timeleftspinner.setTextColor(textColor);
        _timeleftspinner.setColor(backgroundColor);

        _timetopspinner.AddAll(Common.ArrayToList(positionOptions));
        _timetopspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _timetopspinner.setDropdownTextColor(textColor);
        _timetopspinner.setTextColor(textColor);
        _timetopspinner.setColor(backgroundColor);

        _timealignmentspinner.AddAll(Common.ArrayToList(alignmentNames));
        _timealignmentspinner.setDropdownBackgroundColor(dropdownBackgroundColor);
        _timealignmentspinner.setDropdownTextColor(textColor);
        _timealignmentspinner.setTextColor(textColor);
        _timealignmentspinner.setColor(backgroundColor);

        _imagepreviewimageview.setColor(backgroundColor);
        _textedittext.setColor(backgroundColor);

        // Every type panel is moved to the text panel's top, so the panels lie over each other and
        // refreshStepPanels shows only the one matching the step's type.
        _emptypanel.setTop(_textpanel.getTop());
        _imagepanel.setTop(_textpanel.getTop());
        _delaypanel.setTop(_textpanel.getTop());
        _rotationpanel.setTop(_textpanel.getTop());
        _screencolourpanel.setTop(_textpanel.getTop());
        _backlightpanel.setTop(_textpanel.getTop());
        _looppanel.setTop(_textpanel.getTop());
        _timepanel.setTop(_textpanel.getTop());


        return _p;
    }

/**
 * Wraps any value with the two row heights; Expanded starts false. B4XPage_Created passes the
 * string "some value", which the item click only logs.
 */
public _expandableitemdata createExpandableItemData(Object _object) throws Exception{
_expandableitemdata item = new _expandableitemdata();
item.Initialize();
item.Expanded = __c.False;
item.CollapsedHeight = itemHeight;
item.ExpandedHeight = expandedHeight;
item.Value = _object;
return item;
}
public String  _delayspinner_itemclick(int _position,Object _value) throws Exception{
// A selectedStep below zero means no step is selected, so the click is ignored. The spinner
// position itself, not the item value, is stored on the step.
if (selectedStep>=0) { 
steps[selectedStep].Dwell = _position;};
return "";
}
/**
 * Waits for the display's completion flag; the wrapper resolves to true when it is seen and to
 * false after 1000 checks about 10 ms apart.
 */
public Common.ResumableSubWrapper  endSendFile() throws Exception{
ResumableSub_EndSendFile rsub = new ResumableSub_EndSendFile(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public String  _fontspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[fontIndex] = _position;
 };
return "";
}
/**
 * Splits a 32-bit ARGB value into four channels from 0 to 255. For 0xFF336699 the result is {255,
 * 51, 102, 153}; the unsigned shift keeps alpha positive even though the int itself is negative.
 */
public int[]  _splitargb(int _argb) throws Exception{
int _alpha = 0;
int _red = 0;
int _green = 0;
int _blue = 0;
int[] _colours = null;
_alpha = (int) (__c.Bit.UnsignedShiftRight(__c.Bit.And(_argb,(int) (0xff000000)),(int) (24)));
_red = (int) (__c.Bit.UnsignedShiftRight(__c.Bit.And(_argb,(int) (0xff0000)),(int) (16)));
_green = (int) (__c.Bit.UnsignedShiftRight(__c.Bit.And(_argb,(int) (0xff00)),(int) (8)));
_blue = __c.Bit.And(_argb,(int) (0xff));
_colours = new int[(int) (4)];
_colours[(int) (0)] = _alpha;
_colours[(int) (1)] = _red;
_colours[(int) (2)] = _green;
_colours[(int) (3)] = _blue;
return _colours;
}
/**
 * Returns the text of the named column from the first row of a content URI query, or "" when there
 * is no row or no such column.
 */
public String  getColumnValue(String _column,String _uri) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cr = null;
anywheresoftware.b4a.objects.ContentResolverWrapper _cp = null;
anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper _link = null;
String _name = "";
String _value = "";
int _i = 0;
_cr = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cp = new anywheresoftware.b4a.objects.ContentResolverWrapper();
_link = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_name = "";
_value = "";
_cp.Initialize("");
// A media URI is queried with its last path segment as the _id filter, so ".../media/42" runs "_id
// = ?" with "42"; other URIs are queried without a filter.
if (_uri.startsWith("content://media/")) { 
_name = _uri.substring((int) (_uri.lastIndexOf("/")+1));
_link.Parse(_uri);
_cr = _cp.Query(_link,(String[])(__c.Null),"_id = ?",new String[]{_name},BA.ObjectToString(__c.Null));
_cr.setPosition((int) (0));
if (_cr.getRowCount()==0) { 
_value = "";
 }else {
{
final int step12 = 1;
final int limit12 = (int) (_cr.getColumnCount()-1);
for (_i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12))  ) {
// Columns are compared by exact name, and the first match ends the search.
if (_cr.GetColumnName(_i)!= null) { 
if (_cr.GetColumnName(_i).equals(_column)) { 
_value = _cr.GetString2(_i);
break;
 };
 };
 }
};
 };
 }else {
_link.Parse(_uri);
_cr = _cp.Query(_link,(String[])(__c.Null),BA.ObjectToString(__c.Null),(String[])(__c.Null),BA.ObjectToString(__c.Null));
_cr.setPosition((int) (0));
if (_cr.getRowCount()==0) { 
_value = "";
 }else {
{
final int step34 = 1;
final int limit34 = (int) (_cr.getColumnCount()-1);
for (_i = (int) (0) ; (step34 > 0 && _i <= limit34) || (step34 < 0 && _i >= limit34); _i = ((int)(0 + _i + step34))  ) {
if (_cr.GetColumnName(_i)!= null) { 
if (_cr.GetColumnName(_i).equals(_column)) { 
_value = _cr.GetString2(_i);
break;
 };
 };
 }
};
 };
 };
// The cursor from either branch is closed here, after the search.
_cr.Close();
return _value;
}
/**
 * Image dwell shares Dwell with the text, delay and loop spinners; the step type decides which
 * spinner shows it.
 */
public String  _imagedwellspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Dwell = _position;};
return "";
}
/**
 * Each image spinner stores its position and then calls _refreshimages, so the preview is laid out
 * and reloaded at once; the text position spinners do not redraw anything.
 */
public String  _imagefitspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[imageFitIndex] = _position;
_refreshimages();};
return "";
}
public String  _imageheightspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[imageHeightIndex] = _position;
_refreshimages();
 };
return "";
}
/**
 * Only logs the tag of the image view that raised the click.
 */
public String  _imageiv_click() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) __c.Sender(ba));
__c.LogImpl("510944515","IIVC: "+BA.ObjectToString(_iv.getTag()),(int) (0));
return "";
}
public String  _imageleftspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].X = _position;
_refreshimages();
 };
return "";
}
/**
 * Starts the image pick; the call returns when the sub first waits, and the sub resumes after the
 * file selector completes.
 */
public void  _imagepreviewimageview_click() throws Exception{
ResumableSub_ImagePreviewImageView_Click rsub = new ResumableSub_ImagePreviewImageView_Click(this);
rsub.resume(ba, null);
}
public void  _complete(b4xmainpage._pathandfile _result) throws Exception{
}
/**
 * A click on the panel around the preview is handled as a click on the preview itself.
 */
public String  _imagepreviewpanel_click() throws Exception{
__c.LogImpl("510747906","IPPC clicked",(int) (0));
_imagepreviewimageview_click();
return "";
}
public String  _imagepreviewpanel_longclick() throws Exception{
return "";
}
public String  _imagequalityspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[imageQualityIndex] = _position;
_refreshimages();
 };
return "";
}
public String  _imagetopspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Y = _position;
_refreshimages();
 };
return "";
}
public String  _imagewidthspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[imageWidthIndex] = _position;
_refreshimages();
 };
return "";
}
/**
 * innerInitialize runs first so that _class_globals has set every field, including
 * runtimePermissions, before it is used here.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
__c.LogImpl("56750209","Steps1: "+BA.NumberToString(selectedStep),(int) (0));
// The app's default external folder; the lines after it only log the model and the value
// android.os.Build's getString gives for "net.hostname".
externalDirectory = runtimePermissions.GetSafeDirDefaultExternal("");
Reflection reflection = new Reflection();
__c.LogImpl("56750216","Hostname: "+BA.ObjectToString(reflection.RunStaticMethod("android.os.Build","getString",new Object[]{(Object)("net.hostname")},new String[]{"java.lang.String"})),(int) (0));
__c.LogImpl("56750218","Device name: "+Phone.getModel(),(int) (0));
__c.LogImpl("56750221","Steps2: "+BA.NumberToString(selectedStep),(int) (0));
return this;
}
/**
 * X is shared with the image and time left spinners; position 4 reads "40" in positionOptions.
 */
public String  _leftspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].X = _position;};
return "";
}
/**
 * The counter position from loopCounterOptions goes in slot 1, beside the loop count in slot 0.
 */
public String  _loopcounterspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[loopCounterIndex] = _position;};
return "";
}
public String  _loopdwellspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Dwell = _position;};
return "";
}
public String  _loopspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[loopIndex] = _position;};
return "";
}


    /**
     * Reads a command file from the main page's commandFolder into the existing step records. An
     * empty or null name, a missing file or a line count other than stepCount is reported through
     * handleError and leaves every step unchanged; a single line without 12 fields is reported and
     * skipped while the other lines still load.
     */
    public  String loadSteps(String fileName) throws Exception {
        if (fileName == null || fileName.equals("")) {
            handleError();
        } else {
            if (!__c.File.Exists(_b4xpages._mainpage(ba).commandFolder, fileName)) {
                handleError();
            } else {
                File.TextReaderWrapper reader = new File.TextReaderWrapper();
                reader.Initialize(__c.File.OpenInput(_b4xpages._mainpage(ba).commandFolder, fileName).getObject());
                // Cutting the text at each lineSeparator gives stepCount lines for a file written
                // by saveSteps.
                String[] lines = splitString(reader.ReadAll(), lineSeparator);
                if (lines.length == stepCount) {
                    String[] fields = new String[0];
                    Arrays.fill(fields, "");
                    // steps must already hold stepCount entries, because loading fills
                    // existing entries and does not create new ones.
                    int limit = lines.length - 1;
                    int index = 0;
                    while (index <= limit) {
                        fields = splitString(lines[index], fieldSeparator);
                        // Twelve fields is the count saveSteps writes. Numbers go through
                        // Double.parseDouble, so "3.0" also reads as 3, while a field that is not
                        // a number throws out of loadSteps to its caller, with earlier lines
                        // already loaded.
                        if (fields.length == 12) {
                            steps[index].Commandtype = (int) Double.parseDouble(fields[fieldIndexCommandType]);
                            // A new five-slot array built from columns 1 to 5; fieldIndexData is
                            // not read here.
                            steps[index].Data = new int[]{
                                    (int) Double.parseDouble(fields[1]),
                                    (int) Double.parseDouble(fields[2]),
                                    (int) Double.parseDouble(fields[3]),
                                    (int) Double.parseDouble(fields[4]),
                                    (int) Double.parseDouble(fields[5])
                            };
                            steps[index].X = (int) Double.parseDouble(fields[fieldIndexX]);
                            steps[index].Y = (int) Double.parseDouble(fields[fieldIndexY]);
                            steps[index].Dwell = (int) Double.parseDouble(fields[fieldIndexDwell]);
                            // Text and the image path are copied as written; the '*' in an image
                            // path is turned back into ':' only where the path is used.
                            steps[index].Text = fields[fieldIndexText];
                            steps[index].Filepath = fields[fieldIndexFilepath];
                            steps[index].FileName = fields[fieldIndexFileName];
                        } else {
                            handleError();
                        }
                        index++;
                    }
                } else {
                    handleError();
                }
            }
        }
        return "";
    }

    // Reports a command file that could not be loaded, or a line of it, in the main page's error log.
    public  String handleError() throws Exception {
        // Always returns ""; loadSteps calls it once for each problem, so a file with several bad
        // lines logs several times.
        __c.CallSubNew2(ba, _b4xpages._mainpage(ba), "AddToELog", "Steps: the command file could not be loaded");
        return "";
    }

    public  String _rotationspinner_itemclick(int p, Object selected) throws Exception {
        // A selectedStep of -1 means no step is expanded, so there is nothing to update.
        if (selectedStep >= 0) {
            steps[selectedStep].Data[rotationDataIndex] = p;
        }
        return "";
    }

    /**
     * Writes all stepCount records to fileName in the main page's commandFolder and returns true
     * when at least one step has a type other than empty.
     */
    public  boolean saveSteps(String fileName) throws Exception {
        boolean hasNonEmptyStep = false;
        String separator = "";
        String stepString = "";
        // Empty steps are written too, so every saved file has stepCount lines.
        int limit = stepCount - 1;
        int index = 0;
        while (index <= limit) {
            if (steps[index].Commandtype != noCommandType) {
                hasNonEmptyStep = true;
            }
            String filePath = steps[index].Filepath;
            String fileName1 = steps[index].FileName;
            // An image step's path and name are written with '*' in place of ':', the field
            // separator; refreshStepPanels turns them back.
            if (steps[index].Commandtype == fileCommandType) {
                filePath = steps[index].Filepath.replace(":", "*");
                fileName1 = steps[index].FileName.replace(":", "*");
            }
            // The separator is empty before the first step, so lines are joined with no leading or
            // trailing lineSeparator. Text containing a separator changes the field count
            // on reload.
            stepString = stepString + separator +
                    BA.NumberToString(steps[index].Commandtype) + fieldSeparator +
                    BA.NumberToString(steps[index].Data[0]) + fieldSeparator +
                    BA.NumberToString(steps[index].Data[1]) + fieldSeparator +
                    BA.NumberToString(steps[index].Data[2]) + fieldSeparator +
                    BA.NumberToString(steps[index].Data[3]) + fieldSeparator +
                    BA.NumberToString(steps[index].Data[4]) + fieldSeparator +
                    BA.NumberToString(steps[index].X) + fieldSeparator +
                    BA.NumberToString(steps[index].Y) + fieldSeparator +
                    BA.NumberToString(steps[index].Dwell) + fieldSeparator +
                    steps[index].Text + fieldSeparator +
                    filePath + fieldSeparator +
                    fileName1;
            separator = lineSeparator;
            index++;
        }
        // stepString is empty only when stepCount is 0, since each step adds a line.
        if (!stepString.equals("")) {
            File.TextWriterWrapper writer = new File.TextWriterWrapper();
            // OpenOutput with append false overwrites any earlier content of the file.
            writer.Initialize(__c.File.OpenOutput(_b4xpages._mainpage(ba).commandFolder, fileName, false).getObject());
            writer.Write(stepString);
            writer.Close();

            // The chosen display's entry records this name as its command file, which Show later
            // loads for that display; a display not in the map is skipped, but SetAlarmMap is
            // called either way.
            alarmudpservice._alarminfo alarmInfo = (alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get(selectedDisplay);
            if (alarmInfo != null) {
                alarmInfo.CommandFileName = fileName;
                alarmudpservice.alarmMap.Put(selectedDisplay, alarmInfo);
            }
            __c.CallSubNew(ba, _alarmudpservice.getObject(), "SetAlarmMap");
        } else {
            __c.LogImpl("59044036", "Nothing to save", 0);
        }
        return hasNonEmptyStep;
    }

    public  String _screencolourspinner_itemclick(int p, Object selected) throws Exception {
        // This assumes a step is expanded, so selectedStep must not be -1.
        steps[selectedStep].Data[screenColourDataIndex] = p;
        return "";
    }

    // Tapping the expanded step collapses it; tapping another step expands it and collapses the previous one.
    public  String highlightStep(int index) throws Exception {
        if (index == selectedStep) {
            _steplistclv._resizeitem(index, itemHeight);
            selectedStep = -1;
            return "";
        }
        if (selectedStep != -1) {
            _steplistclv._resizeitem(selectedStep, itemHeight);
        }
        _steplistclv._resizeitem(index, expandedHeight);
        // Rows past the third scroll the list to the item three above them, so index 5 scrolls to
        // item 2; rows 0 to 2 leave the list where it is.
        if (index > 2) {
            _steplistclv._scrolltoitem(index - 3);
        }
        selectedStep = index;
        return "";
    }

    /**
     * Starts the full transfer of one file and returns its wrapper so callers can Wait For its
     * completion; isCommandFile only decides the closing message.
     */
    public  Common.ResumableSubWrapper sendBinaryFile(b4xmainpage._pathandfile pf, String destinationFileName, boolean isCommandFile) throws Exception {
        ResumableSub_SendBinaryFile resumableSub = new ResumableSub_SendBinaryFile(this, pf, destinationFileName, isCommandFile);
        resumableSub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
                new Common.ResumableSubWrapper(), resumableSub);
    }

    /**
     * Starts streaming the file's blocks; the wrapper resolves to "" when the stream ends or when
     * no display entry is found.
     */
    public Common.ResumableSubWrapper sendBinaryFileBlocks(b4xmainpage._pathandfile pf) throws Exception {
        ResumableSub_SendBinaryFileBlocks resumableSub = new ResumableSub_SendBinaryFileBlocks(this, pf);
        resumableSub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(
                new Common.ResumableSubWrapper(), resumableSub);
    }


/**
 * Rebuilds the panel at selectedStep from steps[selectedStep] and always returns an empty string.
 */
public String refreshStepPanels(boolean resize) throws Exception{
// Name of the current step's type; also the prefix of its panel's tag
String s = typeNames[steps[selectedStep].Commandtype+1];
// Direct children of the row panel are matched by tag: "Title" gets the step name, "STC" gets the
// type selection, the panel tagged with the type name plus "Panel" is shown and filled, and every
// other tag ending in "Panel" is hidden. Commandtype 2 gives s = "Text", so "TextPanel" is shown.
// selectedStep must name an existing row.
int limit = _steplistclv._getpanel(selectedStep).getNumberOfViews()-1;
for (int i = 0; i <= limit; i++) {
B4XViewWrapper l = _steplistclv._getpanel(selectedStep).GetView(i);
if (l.getTag()!= null) {
String tag = BA.ObjectToString(l.getTag());
if (tag.equals("Title")) {
l.setText(BA.ObjectToCharSequence("Step "+BA.NumberToString(selectedStep+1)+": "+s));
 } else if (tag.equals("STC")) {
BA.IterableList views = l.GetAllViewsRecursive();
int count = views.getSize();
// The spinners found among all views under the STC view are set to Commandtype+1, the type's
// position in typeNames.
for (int j = 0; j < count; j++) {
B4XViewWrapper l2 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), views.Get(j));
if (l2.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner) {
SpinnerWrapper x = (SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner) l2.getObject());
x.setSelectedIndex(steps[selectedStep].Commandtype+1);
  }
 }
 } else if (tag.equals(s+"Panel")) {
// Views inside the shown panel are restyled and set from the record; only spinners, the edit text
// and the image preview area are handled.
l.setVisible(true);
BA.IterableList views = l.GetAllViewsRecursive();
int count = views.getSize();
for (int j = 0; j < count; j++) {
B4XViewWrapper l2 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), views.Get(j));
if (l2.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner) {
SpinnerWrapper x = (SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner) l2.getObject());
x.setDropdownBackgroundColor(dropdownBackgroundColor);
x.setDropdownTextColor(textColor);
x.setTextColor(textColor);
x.setColor(backgroundColor);
// Spinner tags name the record field: "D0" to "D4" are Data slots, "Dw" is Dwell, "X" and "Y" the
// position. A spinner with any other tag keeps its selection.
switch (BA.switchObjectToInt(x.getTag(),"D0","D1","D2","D3","D4","Dw","X","Y")) {
case 0:
x.setSelectedIndex(steps[selectedStep].Data[0]);
 break;
case 1:
x.setSelectedIndex(steps[selectedStep].Data[1]);
 break;
case 2:
x.setSelectedIndex(steps[selectedStep].Data[2]);
 break;
case 3:
x.setSelectedIndex(steps[selectedStep].Data[3]);
 break;
case 4:
x.setSelectedIndex(steps[selectedStep].Data[4]);
 break;
case 5:
x.setSelectedIndex(steps[selectedStep].Dwell);
 break;
case 6:
x.setSelectedIndex(steps[selectedStep].X);
 break;
case 7:
x.setSelectedIndex(steps[selectedStep].Y);
 break;
default:
 break;
}
 } else if (l2.getObjectOrNull() instanceof EditText) {
// The edit text is filled only when the step is a text step.
if (steps[selectedStep].Commandtype==textCommandType) {
EditTextWrapper et = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) l2.getObject());
et.setText(BA.ObjectToCharSequence(steps[selectedStep].Text));
 }
 } else if (l2.getTag()!= null && l2.getTag().equals("IPP") && steps[selectedStep].Commandtype==fileCommandType) {
if (!steps[selectedStep].Filepath.equals("") && !steps[selectedStep].FileName.equals("")) {
String filePath = steps[selectedStep].Filepath.replace("*",":");
String fileName = steps[selectedStep].FileName.replace("*",":");
int childLimit = l2.getNumberOfViews()-1;
for (int k = 0; k <= childLimit; k++) {
B4XViewWrapper child = l2.GetView(k);
if (child.getTag()!= null && child.getTag().equals("IPIV")) {
ImageViewWrapper iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) child.getObject());
// Each value is a percentage of the IPP view's size, e.g. a width of 400 and a position string
// "25" give a left of 100. The width comes from Data[imageWidthIndex], the height from Data[imageHeightIndex].
iv.SetLayout((int) (l2.getWidth()/100.0*Double.parseDouble(positionOptions[steps[selectedStep].X])),(int) (l2.getHeight()/100.0*Double.parseDouble(positionOptions[steps[selectedStep].Y])),(int) (l2.getWidth()/100.0*Double.parseDouble(dataValues[steps[selectedStep].Data[imageWidthIndex]])),(int) (l2.getHeight()/100.0*Double.parseDouble(dataValues[steps[selectedStep].Data[imageHeightIndex]])));
iv.setGravity(Gravity.FILL);
// Last argument of LoadBitmapResize keeps the aspect ratio when true
if (steps[selectedStep].Data[imageFitIndex]==0) {
iv.setBitmap(Common.LoadBitmapResize(filePath,fileName,iv.getWidth(),iv.getHeight(),false).getObject());
 } else {
iv.setBitmap(Common.LoadBitmapResize(filePath,fileName,iv.getWidth(),iv.getHeight(),true).getObject());
 }
 // Only the first IPIV child is handled.
 break;
  }
 }
 } else {
// No picture chosen: lay out the image view and clear it
int childLimit = l2.getNumberOfViews()-1;
for (int k = 0; k <= childLimit; k++) {
B4XViewWrapper child = l2.GetView(k);
if (child.getTag()!= null && child.getTag().equals("IPIV")) {
ImageViewWrapper iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) child.getObject());
iv.SetLayout((int) (l2.getWidth()/100.0*Double.parseDouble(positionOptions[steps[selectedStep].X])),(int) (l2.getHeight()/100.0*Double.parseDouble(positionOptions[steps[selectedStep].Y])),(int) (l2.getWidth()/100.0*Double.parseDouble(dataValues[steps[selectedStep].Data[imageWidthIndex]])),(int) (l2.getHeight()/100.0*Double.parseDouble(dataValues[steps[selectedStep].Data[imageHeightIndex]])));
iv.setBitmap((Bitmap) Common.Null);
 break;
  }
 }
 }
 }
 }
 } else if (tag.endsWith("Panel")) {
l.setVisible(false);
 }
 }
}
// With resize true the row is also collapsed; callers that loop over every row pass true so each
// ends collapsed.
if (resize) {
_steplistclv._resizeitem(selectedStep,itemHeight);
// After a resize selectedStep is -1, so it must be set again before the next call.
selectedStep = -1;
 }
return "";
}



// Fills every step with the values of the template row
public String  _loadrows() throws Exception{
int _dd = 0;
{
final int step2 = 1;
// Only the first stepCount steps are filled. steps needs at least stepCount entries and emptyDefaults at least 9.
final int limit2 = (int) (stepCount-1);
_dd = (int) (0) ;
for (;(step2 > 0 && _dd <= limit2) || (step2 < 0 && _dd >= limit2) ;_dd = ((int)(0 + _dd + step2))  ) {
steps[_dd].Commandtype = emptyDefaults[0];
// A new array per step keeps steps from sharing one Data array, so a later slot change touches one
// step only.
steps[_dd].Data = new int[]{emptyDefaults[1],emptyDefaults[2],emptyDefaults[3],emptyDefaults[4],emptyDefaults[5]};
steps[_dd].X = emptyDefaults[6];
steps[_dd].Y = emptyDefaults[7];
steps[_dd].Dwell = emptyDefaults[8];
steps[_dd].Text = "";
steps[_dd].Filepath = "";
steps[_dd].FileName = "";
 }
}
;
return "";
}

// Lays out and reloads the image view of the current list item
public String  _refreshimages() throws Exception{
// Finds the view tagged IPIV inside "IPP" inside "ImagePanel" of the selected row, sets its bounds
// from X, Y and the width and height positions, and loads the step's file resized to the IPP
// panel.
anywheresoftware.b4a.objects.B4XViewWrapper _xpnl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xippnl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xview = null;
anywheresoftware.b4a.objects.ImageViewWrapper _xcv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
int _dd = 0;
int _ee = 0;
int _cc = 0;
boolean _keepaspect = false;
_xpnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xippnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xview = new anywheresoftware.b4a.objects.B4XViewWrapper();
{
final int step5 = 1;
final int limit5 = (int) (_steplistclv._getpanel(selectedStep).getNumberOfViews()-1);
_dd = (int) (0) ;
for (;(step5 > 0 && _dd <= limit5) || (step5 < 0 && _dd >= limit5) ;_dd = ((int)(0 + _dd + step5))  ) {
_xpnl = _steplistclv._getpanel(selectedStep).GetView(_dd);
if (_xpnl.getTag()!= null && (_xpnl.getTag()).equals((Object)("ImagePanel"))) {
{
final int step7 = 1;
final int limit7 = (int) (_xpnl.getNumberOfViews()-1);
_ee = (int) (0) ;
for (;(step7 > 0 && _ee <= limit7) || (step7 < 0 && _ee >= limit7) ;_ee = ((int)(0 + _ee + step7))  ) {
_xippnl = _xpnl.GetView(_ee);
if (_xippnl.getTag()!= null && (_xippnl.getTag()).equals((Object)("IPP"))) {
{
final int step9 = 1;
final int limit9 = (int) (_xippnl.getNumberOfViews()-1);
_cc = (int) (0) ;
for (;(step9 > 0 && _cc <= limit9) || (step9 < 0 && _cc >= limit9) ;_cc = ((int)(0 + _cc + step9))  ) {
_xview = _xippnl.GetView(_cc);
if (_xview.getTag()!= null && (_xview.getTag()).equals((Object)("IPIV"))) {
_xcv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_xcv = (anywheresoftware.b4a.objects.ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (ImageView)(_xview.getObject()));
// Position and size are percentages of the image panel
_xcv.SetLayout((int) ((_xippnl.getWidth()/(double)100)*(double)(Double.parseDouble(positionOptions[steps[selectedStep].X]))),(int) ((_xippnl.getHeight()/(double)100)*(double)(Double.parseDouble(positionOptions[steps[selectedStep].Y]))),(int) ((_xippnl.getWidth()/(double)100)*(double)(Double.parseDouble(dataValues[steps[selectedStep].Data[imageWidthIndex]]))),(int) ((_xippnl.getHeight()/(double)100)*(double)(Double.parseDouble(dataValues[steps[selectedStep].Data[imageHeightIndex]]))));
// A failing load, such as a step with no file, is caught and logged with the path and name, and
// the view keeps the bitmap it had.
try {
// Data[imageFitIndex] equal to 1 asks InitializeResize to keep the aspect ratio. Any other value
// stretches the bitmap to the panel.
if (steps[selectedStep].Data[imageFitIndex]==1) { 
_keepaspect = __c.True;}
else {
_keepaspect = __c.False;};
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The bitmap is sized to the whole IPP panel, not to the view bounds just set.
_b.InitializeResize(steps[selectedStep].Filepath,steps[selectedStep].FileName,_xippnl.getWidth(),_xippnl.getHeight(),_keepaspect);
_xcv.setBitmap(_b.getObject());
_xcv.Invalidate();
__c.LogImpl("59830430","set image resized",0);
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("59830432","Resize Failed : "+steps[selectedStep].Filepath+" : "+steps[selectedStep].FileName,0);
__c.LogImpl("59830433",BA.ObjectToString(__c.LastException(ba)),0);
 };
 };
 }
};
 }
};
 }
};
 }
};
return "";
}

// The given colour at 75% brightness
public int  _getdimmedcolor(int _color) throws Exception{
int[] _rv = null;
_rv = _splitargb(_color);
// Entry 0 (alpha) is dropped. For example, a channel of 200 becomes (int)150.0 = 150.
return xui.Color_RGB((int) (_rv[1]*0.75f),(int) (_rv[2]*0.75f),(int) (_rv[3]*0.75f));
}
/**
 * Runs the display switch for the given alarmMap key; the wrapper resolves to true once the rows
 * are redrawn, or false when the key has no entry.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _show(String _value) throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this,_value);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public String  _sizespinner_itemclick(int _index,Object _value) throws Exception{
// While selectedStep is negative, no step is changed.
if (selectedStep>=0) { 
steps[selectedStep].Data[sizeIndex] = _index;};
return "";
}
/**
 * Repeats the Start_File request until the service sets _is_file_started; _numberofblocks arrives
 * already formatted as text.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _startsendfile(String _destinationfilename,String _numberofblocks) throws Exception{
ResumableSub_StartSendFile rsub = new ResumableSub_StartSendFile(this,_destinationfilename,_numberofblocks);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Clears sendPaused and goes back to the main page; ignored while the picker is active.
 */
public String  _steplistcancelbutton_click() throws Exception{
if (pickerActive==__c.False) { 
_alarmudpservice.sendPaused = __c.False;
_b4xpages._showpage(ba,"MainPage");
 };
return "";
}
/**
 * The long click goes back the same way but without the pickerActive check.
 */
public String  _steplistcancelbutton_longclick() throws Exception{
_alarmudpservice.sendPaused = __c.False;
_b4xpages._showpage(ba,"MainPage");
return "";
}


/**
 * Resets every step to the empty template, saves the empty programme as the display's command
 * file, and redraws each row collapsed.
 */
public String _steplistclearbutton_click() throws Exception{
	if (pickerActive == false){
		for (int i = 0; i <= stepCount-1; i++) {
			steps[i].Commandtype = emptyDefaults[0];
			steps[i].Data = new int[] {emptyDefaults[1],emptyDefaults[2],emptyDefaults[3],emptyDefaults[4],emptyDefaults[5]};
			steps[i].X = emptyDefaults[6];
			steps[i].Y = emptyDefaults[7];
			steps[i].Dwell = emptyDefaults[8];
			steps[i].Text = "";
			steps[i].Filepath = "";
			steps[i].FileName = "";
		}
		// Saving here makes the cleared programme replace the stored command file at once.
		saveSteps(selectedDisplay + "Command.txt");
		
		for (int i = 0; i <= stepCount-1; i++) {	
			// selectedStep is set to each row in turn before the refresh call for that row.
			selectedStep = i;
			refreshStepPanels(true);
		}
		// After the loop, selectedStep goes back to -1 so no row counts as expanded.
		selectedStep = -1;
		_steplistpanel.setVisible(true);
		_steplistpanel.BringToFront();
		_steplistclv._scrolltoitem(0);
	}
	return "";
}
public String _steplistclearbutton_longclick() throws Exception{
return "";
}
/**
 * Every row is added with createExpandableItemData, so the cast holds. The click toggles the row
 * through highlightStep and hides the keyboard.
 */
public String _steplistclv_itemclick(int _index,Object _value) throws Exception{
_expandableitemdata _eid = null;
_eid = (_expandableitemdata)(_value);
anywheresoftware.b4a.keywords.Common.LogImpl("57471106","CLV value: "+BA.ObjectToString(_eid.Value)+" : "+BA.ObjectToString(_eid.Expanded)+" : "+BA.NumberToString(_eid.CollapsedHeight)+" : "+BA.NumberToString(_eid.ExpandedHeight),0);
highlightStep(_index);
ime.HideKeyboard(ba);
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
/**
 * Lets the user pick a plain-text file, copies it into the command folder and loads it into the
 * steps.
 */
public void _steplistloadbutton_click() throws Exception{
new ResumableSub_StepListLoadButton_Click(this).resume(ba, null);
}
/**
 * Empty; the load sub takes the cc_result values through Wait For.
 */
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
/**
 * Asks for a name and saves the steps under it with ".txt" added.
 */
public void _steplistsaveasbutton_click() throws Exception{
new ResumableSub_StepListSaveAsButton_Click(this).resume(ba, null);
}
public String _steplistsaveasbutton_longclick() throws Exception{
return "";
}
/**
 * Saves under the display's own command file name, "<selectedDisplay>Command.txt".
 */
public String _steplistsavebutton_click() throws Exception{
if (pickerActive == false) { 
saveSteps(selectedDisplay+"Command.txt");
 };
return "";
}
public String _steplistsavebutton_longclick() throws Exception{
return "";
}
/**
 * Saves, then sends each image file and the command file to the selected display.
 */
public void _steplistsendbutton_click() throws Exception{
new ResumableSub_StepListSendButton_Click(this).resume(ba, null);
}
public String _steplistsendbutton_longclick() throws Exception{
return "";
}
public String _stepslistnamespinner_itemclick(int _position,Object _value) throws Exception{
// Show every alarm whose name matches the picked entry
BA.IterableList _keys = alarmudpservice.alarmMap.Keys();
// Every key whose entry has the picked name is passed to _show in turn, so with duplicate names
// the last such key ends up as selectedDisplay.
int _size = _keys.getSize();
for (int _i = 0; _i < _size; _i++) {
String _address = BA.ObjectToString(_keys.Get(_i));
if (((alarmudpservice._alarminfo) alarmudpservice.alarmMap.Get(_address)).Name.equals(BA.ObjectToString(_value))) { 
_show(_address);
 }
}
return "";
}
/**
 * Replaces the selected step with the template of the chosen type. The combobox index is one more
 * than the type code: index 3 gives case 2, textDefaults, and index 0, the prompt, falls to the
 * default and also gives emptyDefaults. selectedStep is used without a check, so it must name the
 * expanded row.
 */
public String _steptypesb4xcombobox_selectedindexchanged(int _index) throws Exception{
int[] altStep = null;
// Each step type has its own template of default values
switch (BA.switchObjectToInt((int) (_index-1),(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8))) {
case 0: {
altStep = emptyDefaults;
 break; }
case 1: {
altStep = imageDefaults;
 break; }
case 2: {
altStep = textDefaults;
 break; }
case 3: {
altStep = delayDefaults;
 break; }
case 4: {
altStep = rotationDefaults;
 break; }
case 5: {
altStep = screenColourDefaults;
 break; }
case 6: {
altStep = backlightDefaults;
 break; }
case 7: {
altStep = loopDefaults;
 break; }
case 8: {
altStep = timeDefaults;
 break; }
default: {
altStep = emptyDefaults;
 break; }
}
;
steps[selectedStep].Commandtype = altStep[(int) (0)];
steps[selectedStep].Data = (new int[] {altStep[(int) (1)],altStep[(int) (2)],altStep[(int) (3)],altStep[(int) (4)],altStep[(int) (5)]});
steps[selectedStep].X = altStep[(int) (6)];
steps[selectedStep].Y = altStep[(int) (7)];
steps[selectedStep].Dwell = altStep[(int) (8)];
// Text and the image file are cleared as well, so a step changed to another type keeps nothing of
// its old content.
steps[selectedStep].Text = "";
steps[selectedStep].Filepath = "";
steps[selectedStep].FileName = "";
// false keeps the row expanded while it redraws with the new type panel.
refreshStepPanels(false);
ime.HideKeyboard(ba);
return "";
}
/**
 * Splits at every occurrence of the delimiter and keeps empty pieces: "2:1::x" gives {"2", "1",
 * "", "x"}, "a:" gives {"a", ""}, and a string without the delimiter gives one element holding the
 * whole string.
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
// The search resumes one character after the start of the match, which steps over a one-character
// delimiter such as ':'.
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
if (selectedStep>=0) { 
// Data has five entries, so backgroundIndex must stay in the range 0 to 4.
steps[selectedStep].Data[backgroundIndex] = _position;
 };
return "";
}



/**
 * Only INITIALIZE is dispatched by name; any other sub name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored first so that Sender inside the called sub refers to this caller.
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
}
public String  _textdwellspinner_itemclick(int _position,Object _value) throws Exception{
// A negative selectedStep skips the write, so the array is never indexed below zero.
if (selectedStep>=0) { 
steps[selectedStep].Dwell = _position;
 };
return "";
}
/**
 * Enter only logs and closes the keyboard; the text-changed handler has already stored the text.
 */
public String  _textedittext_enterpressed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("57864322","TETEP",0);
ime.HideKeyboard(ba);
return "";
}
public String  _textedittext_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
/**
 * selectedStep is used without a check, so it must name a row whenever the text changes.
 */
public String  _textedittext_textchanged(String _old,String _new) throws Exception{
steps[selectedStep].Text = _new;
return "";
}
/**
 * The time spinners write the same slots and fields as the text spinners: alignment 3, background
 * 4, colour 2, font 0, size 1, then X and Y.
 */
public String  _timealignmentspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[alignmentIndex] = _position;
 };
return "";
}
public String  _timebackgroundspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[backgroundIndex] = _position;
 };
return "";
}
public String  _timecolourspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[colourIndex] = _position;
 };
return "";
}
public String  _timefontspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[fontIndex] = _position;
 };
return "";
}
public String  _timeleftspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].X = _position;
 };
return "";
}
public String  _timesizespinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Data[sizeIndex] = _position;
 };
return "";
}
public String  _timetopspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Y = _position;
 };
return "";
}
public String  _topspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedStep>=0) { 
steps[selectedStep].Y = _position;}
;
return "";
}



/**
 * Shows a text input dialog and saves the steps under the entered name plus ".txt"; a cancelled
 * dialog saves nothing.
 */
public static class ResumableSub_StepListSaveAsButton_Click extends BA.ResumableSub {
public ResumableSub_StepListSaveAsButton_Click(com.MelvoBex.AdzScaleControl.steps parent) {
this.parent = parent;
}
com.MelvoBex.AdzScaleControl.steps parent;
com.MelvoBex.AdzScaleControl.b4xinputtemplate _input = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = 1;
                ;
if (true) break;

case 1:
//if
this.state = 6;
if (parent.pickerActive==parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
// While the file picker is active the sub stops here
this.state = 6;
return;

case 6:
this.state = 7;
// The pattern ".+" requires at least one character in the name.
_input = new com.MelvoBex.AdzScaleControl.b4xinputtemplate();
_input._initialize(ba);
_input._lbltitle.setText(BA.ObjectToCharSequence("  Use something descriptive!"));
_input._regexpattern = ".+";
// The sub suspends until the dialog reports its result in result[0].
parent.__c.WaitFor("complete", ba, this, (Object)(parent.dialog._showtemplate(_input,"OK","","CANCEL")));
this.state = 13;
return;
case 13:
this.state = 7;
_result = (int) result[0];
;
if (true) break;

case 7:
//if
this.state = 12;
if (_result==parent.xui.DialogResponse_Positive) { 
this.state = 9;
;}if (true) break;

case 9:
this.state = 12;
// saveSteps also records this name as the selected display's command file.
parent.saveSteps(_input._text +".txt");
 if (true) break;

case 12:
this.state = -1;
;
if (true) break;

            }
        }
    }

}
public static class ResumableSub_StepListSendButton_Click extends BA.ResumableSub {
public ResumableSub_StepListSendButton_Click(com.MelvoBex.AdzScaleControl.steps parent) {
this.parent = parent;
}
com.MelvoBex.AdzScaleControl.steps parent;
String _display = "";
com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _pf = null;
int _i = 0;

// Saves the list, then sends each image file of an image step and last the command file to the
// selected display: control messages through AlarmUDPService, the blocks through asyncSender.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = -1;
                // An active picker or an invalid display ends the sub before anything is saved or
                // sent.
                if (parent.pickerActive) return;
                _display = parent._getvaliddisplay();
                // no valid display: _getvaliddisplay has shown the reason
                if (_display.equals("")) return;
                // Saving first makes the command file sent last match the rows on screen.
                parent.saveSteps(parent.selectedDisplay + "Command.txt");
                // The command file counts as one, plus each image step with a file: two such steps
                // give sendCount 3 and labels from "Sending 1 of 3" to "Sending 3 of 3".
                parent.sendCount = 1;
                for (int i = 0; i <= parent.stepCount - 1; i++) {
                    if (parent.steps[i].Commandtype == parent.fileCommandType && !parent.steps[i].FileName.equals("")) parent.sendCount++;
                }
                parent.sendIndex = 0;
                _i = 0;
                this.state = 1;
                break;
            case 1:
                this.state = 3;
                // Once every step is checked, control moves to the command file in state 3.
                if (_i > parent.stepCount - 1) break;
                this.state = 2;
                if (parent.steps[_i].Commandtype != parent.fileCommandType || parent.steps[_i].FileName.equals("")) break;
                _pf = new com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile();
                _pf.Initialize();
                // The saved '*' is turned back into ':' before the file is opened.
                _pf.PathName = parent.steps[_i].Filepath.replace("*", ":");
                _pf.FileName = parent.steps[_i].FileName.replace("*", ":");
                parent.sendIndex = parent.sendIndex + 1;
                parent._sendinglabel.setText(BA.ObjectToCharSequence("Sending " + parent.sendIndex + " of " + parent.sendCount + ": " + _pf.FileName));
                // Each file is sent completely before the next step is checked; state 2 resumes
                // the loop.
                Common.WaitFor("complete", ba, this, parent.sendBinaryFile(_pf, _pf.FileName, false));
                return;
            case 2:
                this.state = 1;
                _i = _i + 1;
                break;
            case 3:
                this.state = 4;
                _pf = new com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile();
                _pf.Initialize();
                _pf.PathName = parent._b4xpages._mainpage(ba).commandFolder;
                _pf.FileName = parent.selectedDisplay + "Command.txt";
                parent.sendIndex = parent.sendIndex + 1;
                parent._sendinglabel.setText(BA.ObjectToCharSequence("Sending " + parent.sendIndex + " of " + parent.sendCount + ": " + _pf.FileName));
                // isCommandFile true makes sendBinaryFile close with End_Command_File instead of
                // End_Binary_File.
                Common.WaitFor("complete", ba, this, parent.sendBinaryFile(_pf, _pf.FileName, true));
                return;
            case 4:
                this.state = -1;
                parent._sendinglabel.setText(BA.ObjectToCharSequence("Sent " + parent.sendCount + " files"));
                break;
        }
    }
}
}
/**
 * Handles the Load button: waits for the content chooser, copies the chosen file to
 * TempCommandFile.txt in the command folder, loads it and redraws every row collapsed. Exceptions
 * raised from state 9 up to state 19 go to state 21, which logs them.
 */
public static class ResumableSub_StepListLoadButton_Click extends BA.ResumableSub {
public ResumableSub_StepListLoadButton_Click(com.MelvoBex.AdzScaleControl.steps parent) {
this.parent = parent;
}
com.MelvoBex.AdzScaleControl.steps parent;
boolean _success = false;
String _dir = "";
String _filename = "";
int _i = 0;
int step10;
int limit10;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
                return;
            case 0:
                this.state = 1;
                ;
if (true) break;

case 1:
//if
this.state = 6;
if (parent.pickerActive==parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
// While the file picker is active the sub stops here
this.state = 6;
return;

case 6:
this.state = 7;
;
if (true) break;

case 7:
//try
this.state = 22;
this.catchState = 21;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 21;
parent.contentChooser.Initialize("CC");
parent.contentChooser.Show(ba,"text/plain","Choose file");
// result holds success, folder and file name, read in state 23.
parent.__c.WaitFor("cc_result", ba, this, null);
this.state = 23;
return;
case 23:
this.state = 10;
_success = (Boolean) result[0];
_dir = (String) result[1];
_filename = (String) result[2];
;
if (true) break;

case 10:
//if
this.state = 19;
if (_success==parent.__c.True) { 
this.state = 12;
}else {
this.state = 18;
}if (true) break;

case 12:
this.state = 13;
parent.__c.LogImpl("511010057","File: "+_filename,0);
// loadSteps reads only from the command folder, so the picked file is first copied there under a
// fixed name.
parent.__c.File.Copy(_dir,_filename,parent._b4xpages._mainpage(ba).commandFolder,"TempCommandFile.txt");
parent.loadSteps("TempCommandFile.txt");
 if (true) break;

case 13:
//for
this.state = 16;
// Each row is redrawn collapsed, with selectedStep pointing at it in turn.
step10 = 1;
limit10 = (int) (parent.stepCount-1);
_i = (int) (0) ;
this.state = 24;
if (true) break;

case 15:
this.state = 25;
parent.selectedStep = _i;
parent.refreshStepPanels(parent.__c.True);
 if (true) break;

case 16:
this.state = 19;
parent.selectedStep = (int) (-1);
parent._steplistpanel.setVisible(parent.__c.True);
parent._steplistpanel.BringToFront();
parent._steplistclv._scrolltoitem(0);
 if (true) break;

case 18:
this.state = 19;
parent.__c.LogImpl("511010074","NOT FOUND",0);
 if (true) break;

case 19:
this.state = 22;
;
 if (true) break;

case 21:
this.state = 22;
this.catchState = 0;
parent.__c.LogImpl("511010078",BA.ObjectToString(parent.__c.LastException(ba)),0);
 if (true) break;

case 22:
this.state = -1;
this.catchState = 0;
;
if (true) break;

case 24:
this.state = 16;
if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) this.state = 15;
if (true) break;
case 25:
this.state = 24;
_i = ((int)(0 + _i + step10));
;
if (true) break;

            }
        }
        catch (Exception e) {
            // With catchState 0 no handler is active and the exception leaves resume; otherwise it
            // is stored as LastException and the loop continues at the handler state.
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                ba.setLastException(e);
            }
        }
    }
    }

}
/**
 * Announces a file to the display and returns true once AlarmUDPService sets _is_file_started; it
 * keeps asking until then and has no false result.
 */
public static class ResumableSub_StartSendFile extends BA.ResumableSub {
public ResumableSub_StartSendFile(com.MelvoBex.AdzScaleControl.steps parent,String _destinationfilename,String _numberofblocks) {
this.parent = parent;
this._destinationfilename = _destinationfilename;
this._numberofblocks = _numberofblocks;
}
com.MelvoBex.AdzScaleControl.steps parent;
String _destinationfilename;
String _numberofblocks;
int _i = 0;
int step4;
int limit4;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                parent.__c.ReturnFromResumableSub(this, null);
                return;
            case 0:
                this.state = 1;
                ;
// The flag is cleared first so that a flag left from an earlier transfer does not end the loop at
// once.
parent._alarmudpservice._is_file_started = parent.__c.False;
if (true) break;

case 1:
// Repeat the start request until the service reports that the file transfer has started
//do while
this.state = 14;
while (parent._alarmudpservice._is_file_started ==parent.__c.False) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
// The Start_File message is "counter,name,blocks,display": messageCounter 7 and a three-block
// "pic.png" give "7,pic.png,3," followed by selectedDisplay. NumberFormat2 writes the counter with
// no grouping or decimals.
parent.__c.CallSubNew3(ba,(Object)("AlarmUDPService"),"Send",(Object)(parent.__c.NumberFormat2(parent._alarmudpservice.messageCounter ,(int)(1),(int)(0),(int)(0),parent.__c.False)+","+_destinationfilename+","+_numberofblocks+","+parent.selectedDisplay),"Start_File");
if (true) break;

case 4:
// Wait up to 500 times 10 ms for the acknowledgement
//for
this.state = 13;
// Up to 500 checks with a 10 ms sleep after each, about 5 seconds, before the request is sent
// again.
step4 = 1;
limit4 = (int) (499);
_i = (int) (0) ;
this.state = 15;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
//if
this.state = 12;
if (parent._alarmudpservice._is_file_started ==parent.__c.True) { 
this.state = 9;
}if (true) break;

case 9:
// Seeing the flag leaves the poll loop; the outer loop then finds the flag set and returns true.
this.state = 12;
this.state = 13;
if (true) break;

case 12:
this.state = 16;
parent.__c.Sleep(ba,this,(int)(10));
this.state = 17;
return;
case 17:
this.state = 16;
;
 if (true) break;

case 13:
this.state = 1;
;
if (true) break;

case 14:
this.state = -1;
;
parent.__c.ReturnFromResumableSub(this, true);
return;

case 15:
this.state = 13;
if (step4 > 0 && _i <= limit4 || step4 < 0 && _i >= limit4) this.state = 6;
if (true) break;
case 16:
this.state = 15;
_i = ((int)(0 + _i + step4));
;
if (true) break;

            }
        }
    }

}

	/**
	 * Streams a file to the selected display through asyncSender in blocks of the service's
	 * blockSize, numbering them from 1 in blockNumber. The wrapper resolves to "" when it
	 * finishes, including for an unknown display or a refused connection.
	 */
	public static class ResumableSub_SendBinaryFileBlocks extends BA.ResumableSub {
		public ResumableSub_SendBinaryFileBlocks(com.MelvoBex.AdzScaleControl.steps parent,com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _filepath) {
			this.parent = parent;
			this._filepath = _filepath;
		}
		com.MelvoBex.AdzScaleControl.steps parent;
		com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _filepath;
		com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo _sensorvalue = null;
		boolean _fa = false;
		anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _readstream = null;
		byte[] _readbuffer = null;
		int _readsize = 0;
		byte[] _sendbuffer = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			try {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						state = 1;
						this._sensorvalue = (com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo) (parent._alarmudpservice.alarmMap.Get((Object)(parent.selectedDisplay) /*String*/ ));
						if (true) break;

					case 1:
						state = 6;
						// No entry for selectedDisplay means there is no IP to connect to.
						if (_sensorvalue== null) { 
						state = 3;
						;}
						if (true) break;

					case 3:
						state = 6;
						if (true) {
							Common.ReturnFromResumableSub(this,"");
							return;
						}
						if (true) break;

					case 6:
						state = 7;
						if (true) break;

					case 7:
						state = 10;
						// A sender that is not ready is initialised and connected to the display's
						// IP, and the sub waits for the connect result.
						if (parent.asyncSender._isready == false) { 
						state = 9;
						;}
						if (true) break;

					case 9:
						state = 10;
						parent.asyncSender._initialize(ba);
						Common.WaitFor("complete", ba, this, parent.asyncSender._connect(_sensorvalue.IP));
						this.state = 32;
						return;
					case 32:
						state = 10;
						_fa = (Boolean) result[0];
						// A refused connection sends nothing: the sender is closed, so the next file
						// connects again, and the sub returns without opening the file.
						if (_fa == false) {
						parent.asyncSender._closesocket();
						state = 31;
						}
						if (true) break;

					case 10:
						state = 31;
						// From here on any exception jumps to state 18, which logs it and then
						// closes the stream and a connected socket.
						this.catchState = 18;
						this.state = 12;
						if (true) break;

					case 12:
						state = 13;
						this.catchState = 18;
						_readstream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
						_readstream = Common.File.OpenInput(_filepath.PathName,_filepath.FileName);
						// The buffer is one block long; the first read decides whether any block
						// is sent, so an empty file sends none.
						_readbuffer = new byte[parent._alarmudpservice.blockSize];
						_readsize = _readstream.ReadBytes(_readbuffer,(int) (0),_readbuffer.length);
						// blockNumber starts again at 0 for each file.
						parent._alarmudpservice.blockNumber = (int) (0);
						if (true) break;

					case 13:
						state = 16;
						if (_readsize>0) { 
						state = 15;
						;}
						if (true) break;

					case 15:
						state = 13;
						// The block is copied to a buffer of exactly the bytes read, so the last
						// block is not padded: 2500 bytes with a block size of 1024 go out as
						// 1024, 1024 and 452.
						_sendbuffer = new byte[_readsize];
						parent.byteConverter.ArrayCopy(_readbuffer,(int) (0),_sendbuffer,(int) (0),_readsize);
						// blockNumber is raised before each send, so the first block goes out as 1
						// and the final value equals the number of blocks sent.
						parent._alarmudpservice.blockNumber = (int) (parent._alarmudpservice.blockNumber+1);
						// Every block carries the current messageCounter and the display key.
						parent.asyncSender._writeblock((int) (parent._alarmudpservice.messageCounter),_sendbuffer,parent.selectedDisplay);
						_readsize = _readstream.ReadBytes(_readbuffer,(int) (0),_readbuffer.length);
						if (true) break;

					case 16:
						state = 31;
						// After the last block the file and the connection are closed, so the next
						// file connects again.
						_readstream.Close();
						parent.asyncSender._closesocket();
						if (true) break;

					case 18:
						state = 19;
						this.catchState = 0;
						Common.LogImpl("59633820","TestSend: " + BA.ObjectToString(Common.LastException(ba)),0);
						if (true) break;

					case 19:
						state = 24;
						// The stream is not initialised when the exception came before OpenInput
						// returned.
						if (_readstream.IsInitialized()) { 
						state = 21;
						}if (true) break;

					case 21:
						state = 24;
						_readstream.Close();
						if (true) break;

					case 24:
						state = 25;
						if (true) break;

					case 25:
						state = 30;
						// After a failure, _closesocket is called only when the sender reports
						// _connected.
						if (parent.asyncSender._connected) { 
						state = 27;
						}if (true) break;

					case 27:
						state = 30;
						parent.asyncSender._closesocket();
						if (true) break;

					case 30:
						state = 31;
						if (true) break;

					case 31:
						state = -1;
						this.catchState = 0;
if (true) {
							Common.ReturnFromResumableSub(this,"");
							return;
						}
						if (true) break;
				}
			} catch (Exception e) {
				// jump to the handler state if one is active, else rethrow
				if (catchState == 0) {
					throw e;
				}
				state = catchState;
				ba.setLastException(e);
			}
			}
		}
	}
/**
 * Switches the page to one display: refills the name spinner, sets selectedDisplay and screenSize,
 * loads that display's command file and redraws every row. Returns false when the key has no map
 * entry.
 */
public static class ResumableSub_Show extends BA.ResumableSub {
	public ResumableSub_Show(com.MelvoBex.AdzScaleControl.steps parent,String _device) {
		this.parent = parent;
		this._device = _device;
	}
	com.MelvoBex.AdzScaleControl.steps parent;
	String _device;
	com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo _alarmmapvalue = null;
	String _key = "";
	int _i = 0;
	BA.IterableList group3;
	int index3;
	int groupLen3;
	int step40;
	int limit40;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

		while (true) {
			switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this,null);
					return;
				case 0:
					state = 1;
					_alarmmapvalue = new com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo();
					// The name spinner is cleared and refilled from the name of each non-null
					// entry in alarmMap, so its list follows the map's current contents.
					parent._stepslistnamespinner.Clear();
					if (true) break;

				case 1:
					state = 10;
					group3 = parent._alarmudpservice.alarmMap.Keys();
					index3 = 0;
					groupLen3 = group3.getSize()
					;
					this.state = 37;
					if (true) break;

				case 3:
					state = 4;
					_alarmmapvalue = (com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo) (parent._alarmudpservice.alarmMap.Get((Object)(_key) /*String*/ ));
					if (true) break;

				case 4:
					state = 9;
					if (_alarmmapvalue != null) { 
					state = 6;
					}if (true) break;

				case 6:
					state = 9;
					parent._stepslistnamespinner.Add(_alarmmapvalue.Name);
					if (true) break;

				case 9:
					state = 38;
					if (true) break;

				case 10:
					state = 11;
					// selectedDisplay is changed before the entry is checked, so it keeps the new
					// key even when the entry is missing.
					parent.selectedDisplay = _device;
					_alarmmapvalue = (com.MelvoBex.AdzScaleControl.alarmudpservice._alarminfo) (parent._alarmudpservice.alarmMap.Get((Object)(parent.selectedDisplay) /*String*/ ));
					if (true) break;

				case 11:
					state = 14;
					if (_alarmmapvalue== null) { 
					state = 13;
					;}
					if (true) break;

				case 13:
					state = 14;
					Common.MsgboxAsync(BA.ObjectToCharSequence("No Information available, please retry"),BA.ObjectToCharSequence("No Details"),ba);
					parent._b4xpages._showpage(ba,"MainPage");
					if (true) {
						Common.ReturnFromResumableSub(this,false);
						return;
					}
					if (true) break;

				case 14:
					state = 15;
					// IndexOf finds the first spinner entry with this name.
					parent._stepslistnamespinner.setSelectedIndex(parent._stepslistnamespinner.IndexOf(_alarmmapvalue.Name));
					if (true) break;

				case 15:
					state = 32;
					if (_alarmmapvalue.DisplayType!= null) { 
					state = 17;
					}else {
					state = 31;
					}if (true) break;

				case 17:
					state = 18;
					if (true) break;

				case 18:
					state = 29;
					// Screen size by DisplayType: "A" 240×135, "B" 240×240, "C" and "D" 480×320,
					// any other type 240×135, as is a null type in state 31. previewSize changes
					// with it, being the same object.
					switch (BA.switchObjectToInt(_alarmmapvalue.DisplayType,"A","B","C","D")) {
						case 0: {
							state = 20;
							break;
						}
						case 1: {
							state = 22;
							break;
						}
						case 2: {
							state = 24;
							break;
						}
						case 3: {
							state = 26;
							break;
						}
						default: {
							state = 28;
							break;
						}
					}
;
					if (true) break;

				case 20:
					state = 29;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (135);
					if (true) break;

				case 22:
					state = 29;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (240);
					if (true) break;

				case 24:
					state = 29;
					parent.screenSize.Width = (int) (480);
					parent.screenSize.Height = (int) (320);
					if (true) break;

				case 26:
					state = 29;
					parent.screenSize.Width = (int) (480);
					parent.screenSize.Height = (int) (320);
					if (true) break;

				case 28:
					state = 29;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (135);
					if (true) break;

				case 29:
					state = 32;
					if (true) break;

				case 31:
					state = 32;
					parent.screenSize.Width = (int) (240);
					parent.screenSize.Height = (int) (135);
					if (true) break;

				case 32:
					state = 33;
					// An empty or unknown CommandFileName is reported by loadSteps and leaves the
					// steps as they were; a file that loads replaces them before the redraw.
					parent.loadSteps(_alarmmapvalue.CommandFileName);
					parent._sendinglabel.setColor(Colors.Transparent);
					parent._sendinglabel.setTextColor(Colors.Black);
					parent._sendinglabel.setText(BA.ObjectToCharSequence(""));
					if (true) break;

				case 33:
					state = 36;
					step40 = 1;
					limit40 = (int) (parent.stepCount-1);
					_i = (int) (0) ;
					this.state = 39;
					if (true) break;

				case 35:
					state = 40;
					parent.selectedStep = _i;
					// Each row is redrawn and collapsed in turn.
					parent.refreshStepPanels(true);
					if (true) break;

				case 36:
					state = -1;
					// selectedStep is left at -1 once every step has been drawn.
					parent.selectedStep = -1 ;
					parent._steplistpanel.setVisible(true);
					parent._steplistpanel.BringToFront();
					parent._steplistclv._scrolltoitem((int) (0));
					if (true) {
						Common.ReturnFromResumableSub(this,true);
						return;
					}
					if (true) break;

				case 37:
					state = 10;
					if (index3 < groupLen3) {
						state = 3;
						_key = BA.ObjectToString(group3.Get(index3));}
					if (true) break;

				case 38:
					state = 37;
					index3 = index3 + 1 ;
					if (true) break;

				case 39:
					state = 36;
					if ((step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40)) { 
					state = 35;
					}if (true) break;

				case 40:
					state = 39;
					_i = ((int)(0 + _i + step40));
					if (true) break;
			}
		}
	}
}

/**
 * Sends one file from start to end: sets sendPaused, announces the file with its block count,
 * streams the blocks, waits for the display's completion flag, then sends End_Command_File or
 * End_Binary_File and clears sendPaused.
 */
public static class ResumableSub_SendBinaryFile extends BA.ResumableSub {
public ResumableSub_SendBinaryFile(com.MelvoBex.AdzScaleControl.steps parent,com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _filepath,String _destinationfilename,boolean _commandfile) {
this.parent = parent;
this._filepath = _filepath;
this._destinationfilename = _destinationfilename;
this._commandfile = _commandfile;
}
com.MelvoBex.AdzScaleControl.steps parent;
com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _filepath;
String _destinationfilename;
boolean _commandfile;
String _numberofblocks = "";
boolean _sbfb1 = false;
String _sbfb2 = "";
boolean _sbf3 = false;
boolean _sbf4 = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// sendPaused stays true from here until state 6, across every wait.
parent._alarmudpservice.sendPaused = Common.True;
// The cast to double keeps the division fractional so Ceil can round up: a 2500-byte file with a
// block size of 1024 gives 2.44, which becomes 3 blocks. Integer division would give 2 and drop
// the last partial block.
// Grouping is off, so 1001 blocks go out as "1001" and add no comma to the header.
_numberofblocks = Common.NumberFormat2(Common.Ceil(File.Size(_filepath.PathName,_filepath.FileName)/(double)parent._alarmudpservice.blockSize),(int) (1),(int) (0),(int) (0),Common.False);
// The block count is worked out before the start request because the display receives it in that
// message.
Common.WaitFor("complete", ba, this, parent._startsendfile(_destinationfilename,_numberofblocks));
this.state = 7;
return;
case 7:
this.state = 1;
_sbfb1 = (Boolean) result[0];
// Blocks go out only after the start request has been acknowledged.
Common.WaitFor("complete", ba, this, parent.sendBinaryFileBlocks(_filepath));
this.state = 8;
return;
case 8:
this.state = 1;
_sbfb2 = (String) result[0];
// EndSendFile waits for fileComplete for up to about 10 seconds.
Common.WaitFor("complete", ba, this, parent.endSendFile());
this.state = 9;
return;
case 9:
this.state = 1;
_sbf3 = (Boolean) result[0];
if (true) break;

case 1:
this.state = 6;
if (_commandfile) { 
this.state = 3;
}
else { 
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The message fields are the message counter, destination name, an empty field and the selected display.
// NumberFormat2 with grouping off sends 12345 as "12345", with no separators that would add extra
// commas.
Common.WaitFor("complete", ba, this, Common.CallSubNew3(ba,(Object)("AlarmUDPService"),"Send",(Object)(Common.NumberFormat2(parent._alarmudpservice.messageCounter,(int) (1),(int) (0),(int) (0),Common.False)+","+_destinationfilename+","+","+parent.selectedDisplay),(Object)("End_Command_File")));
this.state = 10;
return;
case 10:
this.state = 6;
_sbf4 = (Boolean) result[0];
 if (true) break;

case 5:
this.state = 6;
Common.WaitFor("complete", ba, this, Common.CallSubNew3(ba,(Object)("AlarmUDPService"),"Send",(Object)(Common.NumberFormat2(parent._alarmudpservice.messageCounter,(int) (1),(int) (0),(int) (0),Common.False)+","+_destinationfilename+","+","+parent.selectedDisplay),(Object)("End_Binary_File")));
this.state = 11;
return;
case 11:
this.state = 6;
_sbf4 = (Boolean) result[0];
 if (true) break;

case 6:
this.state = -1;
parent._alarmudpservice.sendPaused = Common.False;
if (true) {
Common.ReturnFromResumableSub(this,(Object)(""));return;};
 if (true) break;
            }
        }
    }
}
/**
 * Handles a tap on the image preview: opens the file selector page with the step's quality and the
 * display's screen size, stores the picked path and name in the selected step, and loads the image
 * into the row's preview. It ends early while the picker is active, with no selected step, or when
 * no file was picked.
 */
public static class ResumableSub_ImagePreviewImageView_Click extends BA.ResumableSub {
public ResumableSub_ImagePreviewImageView_Click(com.MelvoBex.AdzScaleControl.steps parent) {
this.parent = parent;
}
com.MelvoBex.AdzScaleControl.steps parent;
boolean _keepaspect = false;
com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile _pf = null;
B4XViewWrapper _v = null;
B4XViewWrapper _v2 = null;
B4XViewWrapper _v3 = null;
int _i = 0;
int _n = 0;
int _m = 0;
ImageViewWrapper _iv = null;
int step18;
int limit18;
int step21;
int limit21;
int step24;
int limit24;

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
this.state = 6;
if (parent.pickerActive) { 
this.state 
= 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return;
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// The selected step is used as an index into the programme steps, so a negative value returns before
// any lookup.
if (parent.selectedStep<0) { 
this.state 
= 9;
}if (true) break;

case 9:
this.state = 12;
if (true) return;
 if (true) break;

case 12:
this.state = 13;
Common.LogImpl("510682371","IPVC: "+BA.NumberToString(parent.selectedStep),0);
parent._b4xpages._showpage(ba,"File Selector Page");
// The fit slot decides whether the preview bitmap keeps its aspect ratio: 1 keeps it, any other
// value stretches.
_keepaspect = false;
if (true) break;

case 13:
this.state = 18;
if (parent.steps[parent.selectedStep].Data[parent.imageFitIndex]==1) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
_keepaspect = Common.True;
 if (true) break;

case 17:
this.state = 18;
_keepaspect = Common.False;
 if (true) break;

// The quality passed is the parsed entry of imageQualityNames at the step's quality slot, so a
// slot value of 2 gives 75.
case 18:
this.state = 19;
// the file selector returns the chosen path and file name
Common.WaitFor("complete", ba, this, parent._b4xpages._mainpage(ba)._fileselectorpage._selectfile((int) Double.parseDouble(parent.imageQualityNames[parent.steps[parent.selectedStep].Data[parent.imageQualityIndex]]),parent.screenSize.Width,parent.screenSize.Height,"Steps Page"));
this.state = 49;
return;
case 49:
this.state = 19;
_pf = (com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile) result[0];
if (true) break;

case 19:
this.state = 24;
// An empty file name means nothing was picked, and the step keeps its old file.
if (_pf.FileName.equals("")) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
if (true) return;
 if (true) break;

case 24:
this.state = 25;
// The path is stored as returned; saveSteps turns any ':' in it into '*' when writing.
parent.steps[parent.selectedStep].Filepath = _pf.PathName;
parent.steps[parent.selectedStep].FileName = _pf.FileName;
_v = new B4XViewWrapper();
_v2 = new B4XViewWrapper();
_v3 = new B4XViewWrapper();
if (true) break;

case 25:
this.state = 48;
step18 = (int) (1);
// The search runs over the row panel's children, then into "ImagePanel", then "IPP", down to each
// "IPIV" view.
limit18 = (int) (parent._steplistclv._getpanel(parent.selectedStep).getNumberOfViews()-1);
_i = (int) (0) ;
this.state = 50;
if (true) break;

case 50:
this.state = 48;
if ((step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18)) this.state = 27;
if (true) break;

case 51:
this.state = 50;
_i = ((int)(0 + _i + step18)) ;
if (true) break;

case 27:
this.state = 28;
_v = parent._steplistclv._getpanel(parent.selectedStep).GetView(_i);
if (true) break;

case 28:
this.state = 47;
if (_v.getTag()!= null && (_v.getTag()).equals((Object)("ImagePanel"))) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 46;
step21 = (int) (1);
limit21 = (int) (_v.getNumberOfViews()-1);
_n = (int) (0) ;
this.state = 52;
if (true) break;

case 52:
this.state = 46;
if ((step21 > 0 && _n <= limit21) || (step21 < 0 && _n >= limit21)) this.state = 33;
if (true) break;

case 53:
this.state = 52;
_n = ((int)(0 + _n + step21)) ;
if (true) break;

case 33:
this.state = 34;
_v2 = _v.GetView(_n);
if (true) break;

case 34:
this.state = 45;
if (_v2.getTag()!= null && (_v2.getTag()).equals((Object)("IPP"))) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
if (true) break;

case 37:
this.state = 44;
step24 = (int) (1);
limit24 = (int) (_v2.getNumberOfViews()-1);
_m = (int) (0) ;
this.state = 54;
if (true) break;

case 54:
this.state = 44;
if ((step24 > 0 && _m <= limit24) || (step24 < 0 && _m >= limit24)) this.state = 39;
if (true) break;

case 55:
this.state = 54;
_m = ((int)(0 + _m + step24)) ;
if (true) break;

case 39:
this.state = 40;
_v3 = _v2.GetView(_m);
if (true) break;

case 40:
this.state = 43;
if (_v3.getTag()!= null && (_v3.getTag()).equals((Object)("IPIV"))) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
_iv = new ImageViewWrapper();
_iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView)(_v3.getObject()));
_iv.setGravity(Gravity.FILL);
// The bitmap is resized to the target view's current width and height. Every matching IPIV view is
// reloaded, and _refreshimages then lays out and reloads the image of the selected row after each one.
_iv.setBitmap((android.graphics.Bitmap)(Common.LoadBitmapResize(parent.steps[parent.selectedStep].Filepath,parent.steps[parent.selectedStep].FileName,_v3.getWidth(),_v3.getHeight(),_keepaspect).getObject()));
parent._refreshimages();
 if (true) break;

case 43:
this.state = 55;
 if (true) break;

case 44:
this.state = 45;
 if (true) break;

case 45:
this.state = 53;
 if (true) break;

case 46:
this.state = 47;
 if (true) break;

case 47:
this.state = 51;
 if (true) break;

case 48:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Polls AlarmUDPService.fileComplete with a 10 ms sleep between checks, for up to 1000 checks, and
 * returns true as soon as it is set or false after the last check.
 */
public static class ResumableSub_EndSendFile extends BA.ResumableSub {
public ResumableSub_EndSendFile(com.MelvoBex.AdzScaleControl.steps parent) {
this.parent = parent;
}
com.MelvoBex.AdzScaleControl.steps parent;
int _i = 0;
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Clearing the flag first means a completion set before this call is ignored, and only one raised
// during polling counts.
parent._alarmudpservice.fileComplete = Common.False;
if (true) break;

case 1:
this.state = 16;
step2 = 1;
limit2 = (int) (999);
_i = (int) (0) ;
this.state = 17;
if (true) break;

case 17:
this.state = 16;
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 3;
if (true) break;

case 18:
this.state = 17;
_i = ((int)(0 + _i + step2)) ;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
if (parent._alarmudpservice.fileComplete) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
this.state = 16;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
// At _i 999, the last pass, the flag was just checked and found unset, so the sub returns false
// without sleeping again; earlier passes sleep 10 ms.
this.state = 15;
// gives up after the last wait without a completion
if (_i>998) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
if (true) {
Common.ReturnFromResumableSub(this,(Object)(Common.False));return;};
 if (true) break;

case 15:
this.state = 18;
Common.Sleep(ba,this,(int) (10));
this.state = 19;
return;
case 19:
this.state = 18;
 if (true) break;

case 16:
this.state = -1;
if (true) {
Common.ReturnFromResumableSub(this,(Object)(Common.True));return;};
 if (true) break;
            }
        }
    }
}


/**
 * Builds the page: loads the StepsList layout, resets the steps to the empty template and adds one
 * row per step, yielding after each row. Afterwards it initialises the keyboard helper and the
 * file name dialog.
 */
public static class ResumableSub_B4XPage_Created extends BA.ResumableSub {
public ResumableSub_B4XPage_Created(steps parent,
        B4XViewWrapper Root1) {
        this.parent = parent;
        this.Root1 = Root1;
    }
 steps parent;
 B4XViewWrapper Root1;
int limit5;
int step5;
int _i = 0;
B4XViewWrapper _item = null;

@Override
public void resume(BA ba, Object[] result)  throws Exception{
while (true) {
    switch (state) {
      case -1:
        return;
case 0:
this.state = 1;
parent.rootView = Root1;
// LoadLayout binds the list, buttons and labels of the page, so it must come before _clear and
// _add are called on the list.
parent.rootView.LoadLayout("StepsList",ba);
// busy stays true for the whole fill, including across each suspension, and is cleared only
// after the loop ends.
parent.busy = parent.__c.True;
parent._steplistclv._clear();
// Records are filled before any row is built, because _createstepitem reads each step's
// Commandtype for the title.
parent._loadrows();
if (true) break;

case 1:
// loop over all items, one per step
this.state = 4;
step5 = 1;
limit5 = (int) (parent.stepCount-1);
_i = (int) (0) ;
this.state = 5;
if (true) break;

case 3:
this.state = 6;
// selectedStep follows the row being built and ends at stepCount-1.
parent.selectedStep = _i;
_item = new B4XViewWrapper();
// The title colour is LightGray dimmed by _getdimmedcolor; the layout is loaded at expandedHeight
// and the row then set to itemHeight.
_item = parent._createstepitem(parent.__c.Colors.LightGray,_i,parent.expandedHeight,parent.itemHeight);
parent._steplistclv._add(_item,parent.createExpandableItemData((Object)("some value")));
// Sleep(0) lets the UI draw the row just added before the next one is built.
parent.__c.Sleep(ba,this,(int) (0));
this.state = 7;
return;
case 7:
this.state = 6;
 if (true) break;

case 6:
this.state = 5;
_i = ((int)(0 + _i + step5)) ;
 if (true) break;

case 5:
this.state = 4;
// With stepCount of zero, limit5 is -1 and the body never runs. step5 is fixed at 1, so only the
// ascending test can pass.
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 3;
 if (true) break;

case 4:
this.state = -1;
parent.busy = parent.__c.False;
parent.ime.Initialize("");
// The dialog is attached to this page's root view and titled for file names, for the Save As sub.
parent.dialog._initialize(ba,Root1);
parent.dialog._title = "Please enter a filename";
if (true) break;

            }
        }
    }
}

}
