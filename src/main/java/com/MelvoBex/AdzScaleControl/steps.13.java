package com.MelvoBex.AdzScaleControl;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import b4a.example3.customlistview;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 public anywheresoftware.b4a.keywords.Common __c = null;
public com.MelvoBex.AdzScaleControl.steps._signscreensize _signscreensize = null;
public String _commandsuffix = "";
public com.MelvoBex.AdzScaleControl.steps._programmesteps[] _programmesteps = null;
public int _fontindex = 0;
public int _selectedstep = 0;
public String[] _stepstexts = null;
public customlistview _steplistclv = null;
public int _screensize = 0;
public boolean _pickeractive = false;
public com.MelvoBex.AdzScaleControl.alarmudpservice _alarmservice = null;
public com.MelvoBex.AdzScaleControl.b4xpages _pages = null;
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
// The sending flag is raised before the first awaited step and is cleared only in the shared end
// state, which both the command and binary branches reach.
parent._alarmservice._sending = Common.True;
// The cast to double keeps the division fractional so Ceil can round up: a 2500-byte file with a
// block size of 1024 gives 2.44, which becomes 3 blocks. Integer division would give 2 and drop
// the last partial block.
_numberofblocks = Common.NumberFormat(Common.Ceil(File.Size(_filepath.PathName,_filepath.FileName)/(double)parent._alarmservice._blocksize),(int) (1),(int) (0));
// Each stage is awaited before the next one starts, so the header, the file block and the send
// step run strictly in this order.
Common.WaitFor("complete", ba, this, parent._buildsendsub(_destinationfilename,_numberofblocks));
this.state = 7;
return;
case 7:
this.state = 1;
_sbfb1 = (Boolean) result[0];
Common.WaitFor("complete", ba, this, parent._getfileblock(_filepath));
this.state = 8;
return;
case 8:
this.state = 1;
_sbfb2 = (String) result[0];
Common.WaitFor("complete", ba, this, parent._getfilesendsub());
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
// The message fields are bytes sent, destination name, an empty field and the command suffix.
// NumberFormat2 with grouping off sends 12345 as "12345", with no separators that would add extra
// commas.
Common.WaitFor("complete", ba, this, Common.CallSubNew3(ba,(Object)("AlarmUDPService"),"Send",(Object)(Common.NumberFormat2(parent._alarmservice._bytessent,(int) (1),(int) (0),(int) (0),Common.False)+","+_destinationfilename+","+","+parent._commandsuffix),(Object)("End_Command_File")));
this.state = 10;
return;
case 10:
this.state = 6;
_sbf4 = (Boolean) result[0];
 if (true) break;

case 5:
this.state = 6;
// This is the same message as the command-file branch; only the end tag differs.
Common.WaitFor("complete", ba, this, Common.CallSubNew3(ba,(Object)("AlarmUDPService"),"Send",(Object)(Common.NumberFormat2(parent._alarmservice._bytessent,(int) (1),(int) (0),(int) (0),Common.False)+","+_destinationfilename+","+","+parent._commandsuffix),(Object)("End_Binary_File")));
this.state = 11;
return;
case 11:
this.state = 6;
_sbf4 = (Boolean) result[0];
 if (true) break;

case 6:
this.state = -1;
parent._alarmservice._sending = Common.False;
if (true) {
Common.ReturnFromResumableSub(this,(Object)(""));return;};
 if (true) break;
            }
        }
    }
}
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
if (parent._pickeractive) { 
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
// The screen size is used as an index into the programme steps, so a negative value returns before
// any lookup.
if (parent._screensize<0) { 
this.state 
= 9;
}if (true) break;

case 9:
this.state = 12;
if (true) return;
 if (true) break;

case 12:
this.state = 13;
Common.LogImpl("510682371","IPVC: "+BA.NumberToString(parent._screensize),0);
parent._pages._showpage(ba,"File Selector Page");
_keepaspect = false;
if (true) break;

case 13:
this.state = 18;
// A step data value of exactly 1 loads the image with its aspect ratio kept; any other value
// stretches it to the view.
if (parent._programmesteps[parent._screensize].Data[parent._selectedstep]==1) { 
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

case 18:
this.state = 19;
// the file selector returns the chosen path and file name
Common.WaitFor("complete", ba, this, parent._pages._mainpage(ba)._fileselectorpage._selectfile((int) Double.parseDouble(parent._stepstexts[parent._programmesteps[parent._screensize].Data[parent._fontindex]]),parent._signscreensize.Width,parent._signscreensize.Height,"Steps Page"));
this.state = 49;
return;
case 49:
this.state = 19;
_pf = (com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile) result[0];
if (true) break;

case 19:
this.state = 24;
// An empty file name means no file was chosen, so the stored path and the previews are left
// unchanged.
if (_pf.FileName.equals("")) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
if (true) return;
 if (true) break;

case 24:
this.state = 25;
// The chosen file is stored before the views are searched, and the bitmap below is read back from
// these fields.
parent._programmesteps[parent._screensize].Filepath = _pf.PathName;
parent._programmesteps[parent._screensize].FileName = _pf.FileName;
_v = new B4XViewWrapper();
_v2 = new B4XViewWrapper();
_v3 = new B4XViewWrapper();
if (true) break;

case 25:
this.state = 48;
step18 = (int) (1);
// The limit is the view count minus one, so an empty panel skips the loop.
limit18 = (int) (parent._steplistclv._getpanel(parent._screensize).getNumberOfViews()-1);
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
_v = parent._steplistclv._getpanel(parent._screensize).GetView(_i);
if (true) break;

case 28:
this.state = 47;
// The tag is checked for null before equals is called. Only the ImagePanel, then IPP, then IPIV
// chain of tags is descended.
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
// reloaded, and the step text is refreshed after each one.
_iv.setBitmap((android.graphics.Bitmap)(Common.LoadBitmapResize(parent._programmesteps[parent._screensize].Filepath,parent._programmesteps[parent._screensize].FileName,_v3.getWidth(),_v3.getHeight(),_keepaspect).getObject()));
parent._getstepstext();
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
// Clearing the flag first means a cancel set before this call is ignored, and only one raised
// during polling counts.
parent._alarmservice._cancelled = Common.False;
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
// Seeing the flag ends the loop and returns True.
if (parent._alarmservice._cancelled) { 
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
this.state = 15;
// gives up after the last wait without a cancel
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
// The 10 ms sleep hands control back so the flag can change between checks. At most 999 sleeps
// run, about 10 s, before False is returned.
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
}
