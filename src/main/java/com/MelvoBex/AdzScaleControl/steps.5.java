package com.MelvoBex.AdzScaleControl;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.phone.Phone;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	 public static class _expandableitemdata{
	    public boolean IsInitialized;
	    public int CollapsedHeight;
	    public boolean Expanded;
	    public Object Value;
	    public int ExpandedHeight;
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
	public Common __c = null;
	public _programmesteps[] programmeSteps = null;
	public int fontIndex = 0;
	public int widthIndex = 0;
	public int heightIndex = 0;
	public int qualityIndex = 0;
	public int fitIndex = 0;
	public int loopIndex = 0;
	public int loopCounterIndex = 0;
	public int expandedHeight = 0;
	public int itemHeight = 0;
	public int selectedIndex = 0;
	public RuntimePermissions runtimePermissions = null;
	public String externalDirectory = "";
/**
 * The current itemHeight and expandedHeight are copied into the item, so later changes to them do
 * not reach items already created. New items start collapsed.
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
// A selectedIndex below zero means no step is selected, so the click is ignored. The spinner
// position itself, not the item value, is stored on the step.
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Dwell = _position;};
return "";
}
/**
 * The sub is started at once, and a wrapper is returned so the caller can wait for it to finish.
 */
public Common.ResumableSubWrapper  endSendFile() throws Exception{
ResumableSub_EndSendFile rsub = new ResumableSub_EndSendFile(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public String  _fontspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
// Data is addressed by the per-field index, so fontIndex must lie within the step's Data array.
programmeSteps[selectedIndex].Data[fontIndex] = _position;
 };
return "";
}
/**
 * Mask first, then shift unsigned, so every channel lands in 0..255 and alpha never goes negative.
 * For example, 0x80FF4020 gives [128, 255, 64, 32] as alpha, red, green, blue.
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
 * Returns the named column's value from the first row, or "" when there are no rows or no column
 * matches. The name match is exact and case-sensitive.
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
// A media URI ends in the row id, so that last segment is used as the "_id" filter. Any other URI
// is queried with no filter, and only its first row is read.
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
// Columns with a null name are skipped so that equals is never called on null.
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
_cr.Close();
return _value;
}
public String  _imagedwellspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Dwell = _position;};
return "";
}
public String  _imagefitspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Data[fitIndex] = (int) (0);
refreshStepSettings();};
return "";
}
public String  _imageheightspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Data[heightIndex] = _position;
refreshStepSettings();
 };
return "";
}
public String  _imageiv_click() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
// Sender must be an ImageView, or the cast throws.
_iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) __c.Sender(ba));
__c.LogImpl("510944515","IIVC: "+BA.ObjectToString(_iv.getTag()),(int) (0));
return "";
}
public String  _imageleftspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].X = _position;
refreshStepSettings();
 };
return "";
}
public void  _imagepreviewimageview_click() throws Exception{
ResumableSub_ImagePreviewImageView_Click rsub = new ResumableSub_ImagePreviewImageView_Click(this);
rsub.resume(ba, null);
}
public void  _complete(b4xmainpage._pathandfile _result) throws Exception{
}
/**
 * A tap on the panel is handled the same as a tap on the preview image.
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
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Data[qualityIndex] = _position;
refreshStepSettings();
 };
return "";
}
public String  _imagetopspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Y = _position;
refreshStepSettings();
 };
return "";
}
public String  _imagewidthspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Data[widthIndex] = _position;
refreshStepSettings();
 };
return "";
}
public Object  _initialize(BA _ba) throws Exception{
// innerInitialize has to run before anything that uses ba.
innerInitialize(_ba);
__c.LogImpl("56750209","Steps1: "+BA.NumberToString(selectedIndex),(int) (0));
// The app-specific external folder is chosen so that no storage permission is needed.
externalDirectory = runtimePermissions.GetSafeDirDefaultExternal("");
Reflection reflection = new Reflection();
__c.LogImpl("56750216","Hostname: "+BA.ObjectToString(reflection.RunStaticMethod("android.os.Build","getString",new Object[]{(Object)("net.hostname")},new String[]{"java.lang.String"})),(int) (0));
new Phone();
__c.LogImpl("56750218","Device name: "+Phone.getModel(),(int) (0));
__c.LogImpl("56750221","Steps2: "+BA.NumberToString(selectedIndex),(int) (0));
return this;
}
public String  _leftspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].X = _position;};
return "";
}
public String  _loopcounterspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Data[loopCounterIndex] = _position;};
return "";
}
public String  _loopdwellspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Dwell = _position;};
return "";
}
public String  _loopspinner_itemclick(int _position,Object _value) throws Exception{
if (selectedIndex>=0) { 
programmeSteps[selectedIndex].Data[loopIndex] = _position;};
return "";
}
}
