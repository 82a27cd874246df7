package com.MelvoBex.AdzScaleControl;

import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import b4a.example3.customlistview;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public int _ic = 0;
public _programmesteps[] _steps = null;
public int _sizeindex = 0;
public int _widthindex = 0;
public int _heightindex = 0;
public int _keepratioindex = 0;
public String[] _coord = null;
public String[] _data = null;
public int[] _lng = null;
public customlistview _steplistclv = null;
public int _currentitem = 0;
public boolean _pickeractive = false;
public alarmudpservice _alarmudpservice = null;
public b4xpages _b4xpages = null;

// Fills every step with the values of the template row
public String  _loadrows() throws Exception{
int _dd = 0;
{
final int step2 = 1;
// Only the first _ic steps are filled. _steps needs at least _ic entries and _lng at least 9.
final int limit2 = (int) (_ic-1);
_dd = (int) (0) ;
for (;(step2 > 0 && _dd <= limit2) || (step2 < 0 && _dd >= limit2) ;_dd = ((int)(0 + _dd + step2))  ) {
_steps[_dd].Commandtype = _lng[0];
// Each step gets a new array, so editing one step's Data leaves the others unchanged.
_steps[_dd].Data = new int[]{_lng[1],_lng[2],_lng[3],_lng[4],_lng[5]};
_steps[_dd].X = _lng[6];
_steps[_dd].Y = _lng[7];
_steps[_dd].Dwell = _lng[8];
_steps[_dd].Text = "";
_steps[_dd].Filepath = "";
_steps[_dd].FileName = "";
 }
}
;
return "";
}

// Lays out and reloads the image view of the current list item
public String  _refreshimages() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _xpnl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xippnl = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xview = null;
anywheresoftware.b4a.objects.ImageViewWrapper _xcv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
int _dd = 0;
int _ee = 0;
int _cc = 0;
boolean _resized = false;
_xpnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xippnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xview = new anywheresoftware.b4a.objects.B4XViewWrapper();
{
final int step5 = 1;
final int limit5 = (int) (_steplistclv._getpanel(_currentitem).getNumberOfViews()-1);
_dd = (int) (0) ;
for (;(step5 > 0 && _dd <= limit5) || (step5 < 0 && _dd >= limit5) ;_dd = ((int)(0 + _dd + step5))  ) {
_xpnl = _steplistclv._getpanel(_currentitem).GetView(_dd);
// Only views tagged ImagePanel, then IPP, then IPIV (three levels deep) are touched. The null
// check comes first because untagged views have no tag to compare.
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
// Wraps the ImageView already in the list, so layout and bitmap changes show in the item itself.
_xcv = (anywheresoftware.b4a.objects.ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (ImageView)(_xview.getObject()));
// Position and size are percentages of the image panel
_xcv.SetLayout((int) ((_xippnl.getWidth()/(double)100)*(double)(Double.parseDouble(_coord[_steps[_currentitem].X]))),(int) ((_xippnl.getHeight()/(double)100)*(double)(Double.parseDouble(_coord[_steps[_currentitem].Y]))),(int) ((_xippnl.getWidth()/(double)100)*(double)(Double.parseDouble(_data[_steps[_currentitem].Data[_widthindex]]))),(int) ((_xippnl.getHeight()/(double)100)*(double)(Double.parseDouble(_data[_steps[_currentitem].Data[_heightindex]]))));
try {
// Data[_keepratioindex] equal to 1 asks InitializeResize to keep the aspect ratio. Any other value
// stretches the bitmap to the panel.
if (_steps[_currentitem].Data[_keepratioindex]==1) { 
_resized = __c.True;}
else {
_resized = __c.False;};
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_b.InitializeResize(_steps[_currentitem].Filepath,_steps[_currentitem].FileName,_xippnl.getWidth(),_xippnl.getHeight(),_resized);
// This line is skipped when loading fails, so the view keeps whatever bitmap it showed before.
_xcv.setBitmap(_b.getObject());
_xcv.Invalidate();
__c.LogImpl("59830430","set image resized",0);
 } 
       catch (Exception e) {
			// Stored so that LastException below returns this exception.
			ba.setLastException(e);
__c.LogImpl("59830432","Resize Failed : "+_steps[_currentitem].Filepath+" : "+_steps[_currentitem].FileName,0);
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

// Color of the given row at 75% brightness
public int  _getdimmedcolor(int _index) throws Exception{
int[] _rv = null;
_rv = _getrowvalues(_index);
// Entry 0 of the row is unused. For example, a value of 200 becomes (int)150.0 = 150.
return _xui.Color_RGB((int) (_rv[1]*0.75f),(int) (_rv[2]*0.75f),(int) (_rv[3]*0.75f));
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _show(String _value) throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this,_value);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public String  _sizespinner_itemclick(int _index,Object _value) throws Exception{
// While _currentitem is negative, no step is changed.
if (_currentitem>=0) { 
_steps[_currentitem].Data[_sizeindex] = _index;};
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _startsendfile(String _filepath,String _filename) throws Exception{
ResumableSub_StartSendFile rsub = new ResumableSub_StartSendFile(this,_filepath,_filename);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public String  _steplistcancelbutton_click() throws Exception{
// Ignored while the picker is active. The long click below returns even then.
if (_pickeractive==__c.False) { 
_alarmudpservice._sending = __c.False;
_b4xpages._showpage(ba,"MainPage");
 };
return "";
}
public String  _steplistcancelbutton_longclick() throws Exception{
_alarmudpservice._sending = __c.False;
_b4xpages._showpage(ba,"MainPage");
return "";
}
}
