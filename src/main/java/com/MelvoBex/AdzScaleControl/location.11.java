package com.MelvoBex.AdzScaleControl;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * Page class that keeps the current layout and section state and saves named layouts into dotSize,
 * keeping _layoutspinner and selectedIndex in step with what was saved.
 */
public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper dialogHostView = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI xui = null;
public com.MelvoBex.AdzScaleControl.b4xdialog dialog = null;
public com.MelvoBex.AdzScaleControl.b4xmainpage._pathandfile pathAndFile = null;
public com.MelvoBex.AdzScaleControl.keyvaluestore dotSize = null;
public com.MelvoBex.AdzScaleControl.location._sectioninfo sectionInfo = null;
public com.MelvoBex.AdzScaleControl.location._layoutinfo layoutInfo = null;
public int selectedIndex = 0;
public anywheresoftware.b4a.objects.collections.Map layoutMap = null;
public anywheresoftware.b4a.objects.collections.Map sectionMap = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _layoutspinner = null;
/**
 * One saved layout. Initialize sets IsInitialized, blanks the strings and creates empty maps, so
 * an uninitialized instance is the one with IsInitialized false.
 */
public static class _layoutinfo{
public boolean IsInitialized;
public String Name;
public String ImagePath;
public String ImageFile;
public anywheresoftware.b4a.objects.collections.Map LayoutMap;
public anywheresoftware.b4a.objects.collections.Map SectionMap;
public void Initialize() {
IsInitialized = true;
Name = "";
ImagePath = "";
ImageFile = "";
LayoutMap = new anywheresoftware.b4a.objects.collections.Map();
SectionMap = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
 public String toString() {
       return BA.TypeToString(this, false);
}}

	/**
	 * SaveLayout as a resumable state machine. Each WaitFor or Sleep stores the next state and
	 * returns, and resume() continues from that state. It completes with True when a layout was
	 * stored and False when the user cancels.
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
                        // layoutInfo may never have been initialized, and its SectionMap is used
                        // below, so both are set up lazily here.
                        if (parent.layoutInfo.IsInitialized==Common.False) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        parent.layoutInfo.Initialize();
                        break;

                    case 6:
                        this.state = 7;
                        break;

                    case 7:
                        this.state = 12;
                        if (parent.layoutInfo.SectionMap.IsInitialized()==Common.False) {
                            this.state = 9;
                        }
                        break;

                    case 9:
                        this.state = 12;
                        parent.layoutInfo.SectionMap.Initialize();
                        break;

                    case 12:
                        this.state = 13;
                        // Sections are keyed by Number, so a section with the same number replaces
                        // the earlier entry.
                        parent.layoutInfo.SectionMap.Put((Object)(parent.sectionInfo.Number),(Object)(parent.sectionInfo));
                        break;

                    case 13:
                        // "Layout..." is the placeholder entry, not a real layout name
                        this.state = 28;
                        if (_layoutname.equals("Layout...")) {
                            this.state = 15;
                        }
                        else if (parent.dotSize._containskey(_layoutname)) {
                            this.state = 17;
                        }
                        else {
                            this.state = 27;
                        }
                        break;

                    case 15:
                        this.state = 28;
                        // A blank name does not match the other branches, so the user is always
                        // sent to the name prompt.
                        _layoutname = "";
                        break;

                    case 17:
                        this.state = 18;
                        // "Yes" is the positive button, "No" the negative and "Cancel" the cancel
                        // button, so the codes tested in state 18 map to replace, rename and give
                        // up.
                        Common.Msgbox2Async(BA.ObjectToCharSequence(_layoutname+" exists, do you want to replace it?"),BA.ObjectToCharSequence("Existing Layout"),"Yes","Cancel","No",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),ba,true);
                        // Resumes at state 47, where result[0] holds the pressed button's code.
                        Common.WaitFor("msgbox_result", ba, this, null);
                        this.state = 47;
                        return;
                    case 47:
                        this.state = 18;
                        _savelayoutresult = (Integer) result[0];
                        break;

                    case 18:
                        // -1: replace, -2: enter another name, -3: give up
                        this.state = 25;
                        switch (BA.switchObjectToInt(_savelayoutresult,-1,-2,-3)) {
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
                        // The name is already in dotSize, so the entry is overwritten. The name is
                        // already in the spinner, so it is selected, not added again.
                        _info = new com.MelvoBex.AdzScaleControl.location._layoutinfo();
                        _info.Initialize();
                        _info.Name = _layoutname;
                        _info.ImagePath = parent.pathAndFile.PathName;
                        _info.ImageFile = parent.pathAndFile.FileName;
                        // The info refers to the same map objects held in layoutMap and sectionMap
                        // at this moment.
                        _info.LayoutMap = parent.layoutMap;
                        _info.SectionMap = parent.sectionMap;
                        parent.dotSize._put(_layoutname,_info);
                        parent._layoutspinner.setSelectedIndex(parent._layoutspinner.IndexOf(_layoutname));
                        // selectedIndex is read back from the spinner so it always matches what is
                        // shown.
                        parent.selectedIndex = parent._layoutspinner.getSelectedIndex();
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    case 22:
                        this.state = 25;
                        // Clearing the name only matters for the prompt loop, which reads
                        // _input._text, not _layoutname.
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
                        parent.dotSize._put(_layoutname,_info);
                        parent._layoutspinner.Add(_layoutname);
                        parent._layoutspinner.setSelectedIndex(parent._layoutspinner.IndexOf(_layoutname));
                        parent.selectedIndex = parent._layoutspinner.getSelectedIndex();
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    case 28:
                        this.state = 29;
                        // Sleep(0) returns to the message queue and resumes at state 48, so any
                        // pending UI work, such as the closed message box, finishes before the
                        // dialog is built.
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
                        // ".+" requires at least one character. State 32 also rejects empty text
                        // on its own.
                        _input._regexpattern = ".+";
                        break;

                    case 29:
                        // ask for a name until one is saved or the dialog is cancelled
                        this.state = 46;
                        // An endless loop, left only through a save (state 39) or a cancel (state
                        // 42).
                        if (Common.True) {
                            this.state = 31;
                        }
                        break;

                    case 31:
                        this.state = 32;
                        Common.WaitFor("complete", ba, this, parent.dialog._showtemplate(_input,"OK","","CANCEL"));
                        this.state = 49;
                        return;
                    case 49:
                        this.state = 32;
                        _result = (Integer) result[0];
                        break;

                    case 32:
                        // -1: positive, -3: cancel
                        this.state = 45;
                        // Positive with empty text, and any other code, go to state 44 and prompt
                        // again.
                        if (_result==-1 && !_input._text.equals("")) {
                            this.state = 34;
                        }
                        else if (_result==-3) {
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
                        // A typed name that already exists is not offered for replacement. The
                        // user is told, and the prompt repeats.
                        if (parent.dotSize._containskey(_input._text)) {
                            this.state = 37;
                        }
                        else {
                            this.state = 39;
                        }
                        break;

                    case 37:
                        this.state = 40;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_input._text+" exists"),BA.ObjectToCharSequence("Existing Layout"),ba);
                        Common.WaitFor("msgbox_result", ba, this, null);
                        this.state = 50;
                        return;
                    case 50:
                        this.state = 40;
                        break;

                    case 39:
                        this.state = 40;
                        _info = new com.MelvoBex.AdzScaleControl.location._layoutinfo();
                        _info.Initialize();
                        _info.Name = _input._text;
                        _info.ImagePath = parent.pathAndFile.PathName;
                        _info.ImageFile = parent.pathAndFile.FileName;
                        _info.LayoutMap = parent.layoutMap;
                        _info.SectionMap = parent.sectionMap;
                        parent.dotSize._put(_input._text,_info);
                        parent._layoutspinner.Add(_input._text);
                        parent._layoutspinner.setSelectedIndex(parent._layoutspinner.IndexOf(_input._text));
                        parent.selectedIndex = parent._layoutspinner.getSelectedIndex();
                        // The dialog is closed from code after a successful save, so the waiting
                        // "complete" does not fire again for this prompt.
                        parent.dialog._close(-3);
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    case 40:
                        this.state = 45;
                        break;

                    case 42:
                        this.state = 45;
                        // A cancelled prompt stores nothing, so SaveLayout completes with False.
                        parent.dialog._close(-3);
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
}
