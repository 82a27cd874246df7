package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public String _sendaddress = "";
public int _stepcount = 0;
public b4a.example3.customlistview _steplistclv = null;
public int _stepindex = 0;
public anywheresoftware.b4a.phone.Phone.ContentChooser _filechooser = null;
public anywheresoftware.b4a.objects.PanelWrapper _steplistpanel = null;
public boolean _pickeractive = false;
public com.MelvoBex.AdzScaleControl.b4xdialog _dialog = null;
public com.MelvoBex.AdzScaleControl.alarmudpservice _alarmservice = null;
public com.MelvoBex.AdzScaleControl.b4xpages _pages = null;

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
if (parent._pickeractive==parent.__c.True) { 
this.state = 3;
}if (true) break;

case 3:
// While the file picker is active the sub stops here
this.state = 6;
return;

case 6:
this.state = 7;
_input = new com.MelvoBex.AdzScaleControl.b4xinputtemplate();
_input._initialize(ba);
_input._lbltitle.setText(BA.ObjectToCharSequence("  Use something descriptive!"));
// At least one character is required, so an empty name cannot be confirmed.
_input._regexpattern = ".+";
parent.__c.WaitFor("complete", ba, this, (Object)(parent._dialog._showtemplate(_input,"OK","","CANCEL")));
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
// Cancel or any other response saves nothing.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 9;
;}if (true) break;

case 9:
this.state = 12;
// ".txt" is always appended, so "batch1" is saved as "batch1.txt" and a typed "a.txt" becomes
// "a.txt.txt".
parent._savefile(_input._text +".txt");
 if (true) break;

case 12:
this.state = -1;
;
if (true) break;

            }
        }
    }

}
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
if (parent._pickeractive==parent.__c.True) { 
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
// Any exception from here until the load ends is logged in state 21 instead of being thrown.
this.catchState = 21;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 21;
// The chooser is initialised on every click with the prefix "CC", which matches the cc_result
// event awaited below.
parent._filechooser.Initialize("CC");
parent._filechooser.Show(ba,"text/plain","Choose file");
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
// The chosen file is copied under one fixed name, replacing the copy from any earlier load.
parent.__c.File.Copy(_dir,_filename,parent._pages._mainpage(ba)._filesdir,"TempCommandFile.txt");
parent._loadfile("TempCommandFile.txt");
 if (true) break;

case 13:
//for
this.state = 16;
step10 = 1;
// With a step count of 0 the limit is -1 and no step is refreshed.
limit10 = (int) (parent._stepcount-1);
_i = (int) (0) ;
this.state = 24;
if (true) break;

case 15:
this.state = 25;
parent._stepindex = _i;
parent._updatesteplist(parent.__c.True);
 if (true) break;

case 16:
this.state = 19;
// Set to -1 after the loop so the index does not stay on the last refreshed step.
parent._stepindex = (int) (-1);
parent._steplistpanel.setVisible(parent.__c.True);
parent._steplistpanel.BringToFront();
parent._steplistclv._scrolltoitem(0);
 if (true) break;

case 18:
this.state = 19;
// Reached when the chooser reports no file, for example when it is dismissed.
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
            // catchState 0 means the failure happened outside the try region, so it propagates;
            // otherwise execution continues at the handler state with the exception kept for
            // LastException.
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
// Cleared before the first request so an acknowledgement left over from an earlier transfer cannot
// end the loop at once.
parent._alarmservice._is_file_started = parent.__c.False;
if (true) break;

case 1:
// Repeat the start request until the service reports that the file transfer has started
//do while
this.state = 14;
// The request is resent after every wait that ends without an acknowledgement, with no retry
// limit, so this sub only ever returns True.
while (parent._alarmservice._is_file_started ==parent.__c.False) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
// The message is "id,destination,blocks,address", with the id formatted with at least one integer
// digit, no decimals and no grouping; for example id 7, "a.txt" and "12" give "7,a.txt,12,"
// followed by the send address.
parent.__c.CallSubNew3(ba,(Object)("AlarmUDPService"),"Send",(Object)(parent.__c.NumberFormat2(parent._alarmservice._messageid ,(int)(1),(int)(0),(int)(0),parent.__c.False)+","+_destinationfilename+","+_numberofblocks+","+parent._sendaddress),"Start_File");
if (true) break;

case 4:
// Wait up to 500 times 10 ms for the acknowledgement
//for
this.state = 13;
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
if (parent._alarmservice._is_file_started ==parent.__c.True) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
// Leaving the wait early returns to the outer check, which now sees True and finishes.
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
}
