package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import b4a.example3.customlistview;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public Common __c = null;
public B4XViewWrapper _rootpanel = null;
public B4XViewWrapper.XUI _xui = null;
public _signscreensize _largescreensize = null;
public _signscreensize _screensize = null;
public String _currenttext = "";
public boolean _loaded = false;
public int _maxsteps = 0;
public _programmesteps[] _steparray = null;
public int _steptypechange = 0;
public int _steptypeempty = 0;
public int _steptypeimage = 0;
public int _steptypetext = 0;
public int _steptypedelay = 0;
public int _steptyperotation = 0;
public int _steptypescreencolour = 0;
public int _steptypebacklight = 0;
public int _steptypeloop = 0;
public int _steptypetime = 0;
public int _optionindex0 = 0;
public int _optionindex1 = 0;
public int _optionindex2 = 0;
public int _optionindex3 = 0;
public int _optionindex4 = 0;
public int _optionindex5 = 0;
public int _optionindex6 = 0;
// slot in a step's Data that holds the selected colour
public int _colourindex = 0;
public customlistview _steplistclv = null;
public int _selectedstep = 0;

/**
 * This sets every field to its starting value, and calling it again resets all steps and controls.
 */
public String  _class_globals() throws Exception{
_rootpanel = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_largescreensize = new _signscreensize();
_largescreensize.Width = 240;
_largescreensize.Height = 135;
_screensize = new _signscreensize();
// This makes _screensize the same object as _largescreensize, so any later change to one's Width
// or Height also shows in the other; the object created on the line above is dropped.
_screensize = _largescreensize;
_currenttext = "";
// flag to indicate that loading has completed
_loaded = false;
_maxsteps = 20;
// Every slot is filled below so any step index from 0 to _maxsteps-1 can be read or written
// without a null check.
_steparray = new _programmesteps[_maxsteps];
{
final int d1 = _steparray.length;
for (int i1 = 0;i1 < d1;i1++) {
_steparray[i1] = new _programmesteps();
}
}
;
_steptypechange = 0;
_steptypeempty = 1;
_steptypeimage = 6;
_steptypetext = 7;
_steptypedelay = 8;
_steptyperotation = 9;
_steptypescreencolour = 10;
_steptypebacklight = 11;
_steptypeloop = 0;
_steptypetime = 1;
_optionindex0 = 2;
_optionindex1 = 3;
_optionindex2 = 4;
_optionindex3 = 5;
_optionindex4 = 6;
_optionindex5 = 7;
_optionindex6 = 8;
_optionindex7 = 0;
_optionindex8 = 1;
_colourindex = 2;
_dataindex3 = 3;
_dataindex4 = 4;
_modeindex0 = 0;
_modeindex1 = 1;
_modeindex2 = 2;
_modeindex3 = 3;
_startindex = 0;
_defaultzero1 = 0;
_defaultzero2 = 0;
_defaultzero3 = 0;
_defaultone = 1;
_tab = ":";
_crlf = Common.CRLF;
_stepnames = new String[]{"Change Step Type...","Empty Step","Image","Text","Delay","Rotation","Screen Colour","Backlight","Loop","Time"};
_yesno = new String[]{"Yes","No"};
_percentvalues = new String[]{BA.NumberToString(0),BA.NumberToString(10),BA.NumberToString(20),BA.NumberToString(30),BA.NumberToString(40),BA.NumberToString(50),BA.NumberToString(60),BA.NumberToString(70),BA.NumberToString(80),BA.NumberToString(90),BA.NumberToString(100)};
// This keeps 11 entries like _percentvalues so a position means the same in both, but position 0
// gives 10 instead of 0.
_nonzeropercentvalues = new String[]{BA.NumberToString(10),BA.NumberToString(10),BA.NumberToString(20),BA.NumberToString(30),BA.NumberToString(40),BA.NumberToString(50),BA.NumberToString(60),BA.NumberToString(70),BA.NumberToString(80),BA.NumberToString(90),BA.NumberToString(100)};
_quartervalues = new String[]{BA.NumberToString(25),BA.NumberToString(50),BA.NumberToString(75),BA.NumberToString(100)};
// These are 17 entries, indexed by spinner position; the values are not evenly spaced, so a
// position cannot be turned into a time by arithmetic.
_dwelltimes = new String[]{BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10),BA.NumberToString(20),BA.NumberToString(30),BA.NumberToString(40),BA.NumberToString(50),BA.NumberToString(60),BA.NumberToString(28800)};
_loopcounts = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4)};
_bargraphstyles = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5)};
_linewidths = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9)};
_linelengths = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10)};
_orientations = new String[]{"Landscape","Portrait","Inverted Landscape","Inverted Portrait","Next","Previous"};
_orientationsshort = new String[]{"Landscape","Portrait","InvLandscape","InvPortrait","Next","Previous"};
_digitcounts = new String[]{BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10),BA.NumberToString(11),BA.NumberToString(12),BA.NumberToString(13),BA.NumberToString(14),BA.NumberToString(15),BA.NumberToString(16),BA.NumberToString(17),BA.NumberToString(18),BA.NumberToString(19)};
_onoff = new String[]{"On","Off"};
_colournamesshort = new String[]{"Black","Blue","Cyan","Dark Gray","Gray","Green","LightGray","Magenta","Red","White","Yellow"};
// Positions 0–10 match _colournamesshort and _colourvalues. Transparent is position 11, past the
// end of _colourvalues, so only positions 0–10 can be looked up there.
_colournameslong = new String[]{"Black","Blue","Cyan","Dark Gray","Gray","Green","LightGray","Magenta","Red","White","Yellow","Transparent"};
// 16-bit colour values matching the colour names
_colourvalues = new int[]{0,31,2047,25356,33808,640,54938,63519,63488,65535,65504};
_alignmentnames = new String[]{"Left","Centre","Right"};
// Each defaults row holds nine values, and the leading value differs per step kind (0 to 8).
_emptydefaults = new int[]{0,0,0,0,0,0,0,0,0};
_textdefaults = new int[]{1,10,10,0,0,0,0,0,1};
_imagedefaults = new int[]{2,1,2,9,0,11,0,0,1};
_delaydefaults = new int[]{3,0,0,0,0,0,0,0,1};
_rotationdefaults = new int[]{4,0,0,0,0,0,0,0,0};
_loopdefaults = new int[]{5,0,0,0,0,0,0,0,0};
_screencolourdefaults = new int[]{6,0,0,0,0,0,0,0,0};
_backlightdefaults = new int[]{7,0,0,0,0,0,0,0,0};
_timedefaults = new int[]{8,1,2,9,1,1,5,3,0};
_steplistclv = new customlistview();
_steplistlabel = new LabelWrapper();
// A value of -1 means no step is selected; handlers test for a value of at least 0 before indexing
// _steparray.
_selectedstep = -1;
_steptypesb4xcombobox = new b4xcombobox();
_dropdownbackgroundcolor = Colors.RGB(100,255,0);
// This copies the colour value once, so later changes to _dropdownbackgroundcolor do not carry
// over.
_listbackgroundcolor = _dropdownbackgroundcolor;
_textcolor = Colors.Black;
_pickercolor = Colors.RGB(255,255,100);
_accentcolor = Colors.RGB(0,255,0);
// The size is a literal 20, equal to _maxsteps but not tied to it, so changing _maxsteps does not
// resize the step labels.
_steplable = new B4XViewWrapper[20];
{
final int d93 = _steplable.length;
for (int i93 = 0;i93 < d93;i93++) {
_steplable[i93] = new B4XViewWrapper();
}
}
;
// DipToCurrent scales these dip sizes to the device's pixel density, so the pixel values vary by
// screen.
_steppaneltop = Common.DipToCurrent(39);
_steppanelheight = Common.DipToCurrent(170);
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
_screencolourposition = 0;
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
_ime = new IME();
_imagepreviewimageview = new ImageViewWrapper();
_runtimepermissions = new RuntimePermissions();
_externaldirectory = "";
_contentchooser = new Phone.ContentChooser();
_steplistpanel = new PanelWrapper();
_steplistcancelbutton = new ButtonWrapper();
_steplistsavebutton = new ButtonWrapper();
_steplistsaveasbutton = new ButtonWrapper();
_steplistsendbutton = new ButtonWrapper();
_pickeractive = false;
_steplistloadbutton = new ButtonWrapper();
_steplistclearbutton = new ButtonWrapper();
_imagepreviewpanel = new PanelWrapper();
_textbackgroundspinner = new SpinnerWrapper();
_signdialog = new b4xdialog();
_bitmap = new CanvasWrapper.BitmapWrapper();
_testarray = new byte[0];
_sendindex = 0;
_sendcount = 0;
_asyncsender = new asyncclass();
_sendinglabel = new LabelWrapper();
_byteconverter = new ByteConverter();
_stepslistnamespinner = new SpinnerWrapper();
return "";
}
/**
 * Only the colour slot of the selected step's Data changes; when no step is selected the click is
 * ignored.
 */
public String  _colourspinner_itemclick(int _position,Object _value) throws Exception{
// make sure that a step is selected
if (_selectedstep>=0) { 
// This stores the spinner position, not the 16-bit value, so reading it back as a colour goes
// through _colourvalues. The check above only guards the lower bound, so _selectedstep must stay
// below _maxsteps.
_steparray[_selectedstep].Data[_colourindex] = _position;
 };
return "";
}
}
