package com.MelvoBex.AdzScaleControl;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{

 public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _editing = false;
public anywheresoftware.b4a.objects.collections.Map _layoutcache = null;
public int _imagechanged = 0;
public anywheresoftware.b4a.objects.SpinnerWrapper _layoutspinner = null;
public b4xpages _pages = null;
public static class _segmentinfo{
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
 return BA.TypeToString(this, false);}}
public static class ResumableSub_LocationCancelButton_Click extends BA.ResumableSub {
public ResumableSub_LocationCancelButton_Click(com.MelvoBex.AdzScaleControl.location parent) {
this.parent = parent;
}
com.MelvoBex.AdzScaleControl.location parent;
int _changesresult = 0;
boolean _saveresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The loop runs states until one waits. Each return after a WaitFor suspends the sub, and
    // resume re-enters at the stored state with the event's values in result.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 16;
if (parent._editing) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
parent.__c.Msgbox2Async(BA.ObjectToCharSequence("Discard changes?"),BA.ObjectToCharSequence("Changes made"),"Yes","Cancel","Save",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(parent.__c.Null)),ba,true);
parent.__c.WaitFor("msgbox_result", ba, this, null);
// State 17 reads result[0] as the chosen dialog response.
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
// Discarding drops every cached layout and resets the change count before the list is refreshed.
parent._layoutcache.Clear();
parent._imagechanged = (int) (0);
parent.refreshLayoutList();
parent._editing = parent.__c.False;
parent._pages.ShowPage(ba,"MainPage");
if (true) break;

// Cancel leaves editing on and stays on this page.
case 8:
this.state = 13;
if (true) break;

case 10:
this.state = 13;
// Waits for a "complete" event from the object layoutKeyFor returns for the selected item; state
// 18 reads its Boolean.
parent.__c.WaitFor("complete", ba, this, parent.layoutKeyFor(parent._layoutspinner.GetItem(parent._layoutspinner.getSelectedIndex())));
this.state = 18;
return;
case 18:
this.state = 13;
_saveresult = (Boolean) result[0];
// Editing ends and the page closes whatever the save result is.
parent._editing = parent.__c.False;
parent._pages.ShowPage(ba,"MainPage");
if (true) break;

// Any other response only logs, so editing stays on.
case 12:
this.state = 13;
parent.__c.LogImpl("519660827","Cancel else",0);
if (true) break;

case 13:
this.state = 16;
if (true) break;

// With no edits in progress the page closes without asking.
case 15:
this.state = 16;
parent._pages.ShowPage(ba,"MainPage");
if (true) break;

case 16:
this.state = -1;
if (true) break;
}
}

}
}
public static class ResumableSub_LoadLayout extends BA.ResumableSub {
public ResumableSub_LoadLayout(com.MelvoBex.AdzScaleControl.location parent,String _layoutname) {
this.parent = parent;
this._layoutname = _layoutname;
}
com.MelvoBex.AdzScaleControl.location parent;
String _layoutname;
int _loadresult = 0;
_segmentinfo _lltempinfo = null;
}
}
