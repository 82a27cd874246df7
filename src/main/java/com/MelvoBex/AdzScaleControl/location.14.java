package com.MelvoBex.AdzScaleControl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public boolean _changesmade = false;
    public ButtonWrapper _locationimagebutton = null;
    public boolean _hasimage = false;
    public String _addimagetext = "";
    public String _clearimagetext = "";
    public PanelWrapper _locationpanel = null;
    public keyvaluestore _store = null;
    public _segmentinfo _currentsegment = null;
    public int _defaultcolour = 0;
    public int _defaultwidth = 0;
    public _sectioninfo _currentsection = null;
    public _layoutinfo _currentlayout = null;
    public int _layoutindex = 0;
    public Map _segmentmap = null;
    public int _segmentcount = 0;
    public Map _sectionmap = null;
    public SpinnerWrapper _locationaction1spinner = null;
    public SpinnerWrapper _locationaction2spinner = null;
    public SpinnerWrapper _locationaction3spinner = null;
    public SpinnerWrapper _locationtime1spinner = null;
    public SpinnerWrapper _locationtime2spinner = null;
    public SpinnerWrapper _locationtime3spinner = null;
    public SpinnerWrapper _locationvalue1spinner = null;
    public SpinnerWrapper _locationvalue2spinner = null;
    public SpinnerWrapper _locationvalue3spinner = null;
    public EditTextWrapper _locationtagnoedittext = null;
    public EditTextWrapper _locationinfonameedittext = null;
    public SpinnerWrapper _layoutspinner = null;
    public SpinnerWrapper _sectionspinner = null;

    /**
     * Stored form of one layout: its name, optional background image location, and the segment and
     * section maps.
     */
    public static class _layoutinfo {
        public String ImageFile;
        public String ImagePath;
        public boolean IsInitialized;
        public Map LayoutMap;
        public String Name;
        public Map SectionMap;

        /**
         * Leaves strings empty rather than null and creates both maps, so a new layout has no
         * image and no segments or sections.
         */
        public void Initialize() {
            IsInitialized = true;
            Name = "";
            ImagePath = "";
            ImageFile = "";
            LayoutMap = new Map();
            SectionMap = new Map();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    // Loads a stored layout into the editor, asking first when unsaved changes would be lost.
    public static class ResumableSub_LoadLayout extends BA.ResumableSub {
        int _loadresult = 0;
        _segmentinfo _lltempinfo = null;
        location parent;
        String _layoutname;

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            // Each call runs states until a break, which leaves the switch and reaches the return;
            // continue moves straight to the next state in the same call.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // This text must match the spinner's placeholder item exactly, or choosing
                        // it is treated as a real layout name.
                        if (_layoutname.equals("Layout...")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        // Placeholder entry chosen: restore the previous selection and stop.
                        state = 4;
                        this.parent._layoutspinner.setSelectedIndex(this.parent._layoutindex);
                        break;
                    case 4:
                        state = 11;
                        if (this.parent._changesmade) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        {
                            state = 7;
                            CharSequence message = BA.ObjectToCharSequence("Changes have been made, discard them?");
                            CharSequence title = BA.ObjectToCharSequence("Replace Layout");
                            CanvasWrapper.BitmapWrapper icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
                            // Only Yes gives POSITIVE; Cancel and No both keep the current layout.
                            Common.Msgbox2Async(message, title, "Yes", "Cancel", "No", icon, ba, true);
                            // Register for the dialog result before returning; the result arrives
                            // in os on the next resume.
                            Common.WaitFor("msgbox_result", ba, this, null);
                            // Resume at state 40, which stores the result, before state 7 tests
                            // it.
                            state = 40;
                            break;
                        }
                    case 7:
                        state = 10;
                        if (_loadresult != DialogResponse.POSITIVE) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        // Not confirmed: keep the current layout.
                        state = 10;
                        this.parent._layoutspinner.setSelectedIndex(this.parent._layoutindex);
                        break;
                    case 10:
                        state = 11;
                        continue;
                    case 11:
                        state = 12;
                        // The index is recorded here so that a later placeholder choice or a
                        // declined prompt restores this layout's spinner position.
                        this.parent._layoutindex = this.parent._layoutspinner.getSelectedIndex();
                        this.parent._segmentmap.Clear();
                        this.parent._currentlayout = (_layoutinfo) this.parent._store._getvalue(_layoutname);
                        continue;
                    case 12:
                        state = 15;
                        if (this.parent._currentlayout == null) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        // The load ends here with nothing shown, but layoutindex already points at
                        // the missing entry.
                        Common.LogImpl("519005469", "Layout not found", 0);
                        break;
                    case 15:
                        state = 16;
                        // These fields now refer to the same Map objects as _currentlayout, so
                        // edits through them change the loaded layout.
                        this.parent._segmentmap = this.parent._currentlayout.LayoutMap;
                        this.parent._sectionmap = this.parent._currentlayout.SectionMap;
                        continue;
                    case 16:
                        state = 21;
                        if (this.parent._sectionmap == null) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 21;
                        this.parent._sectionmap.Initialize();
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 27;
                        if (this.parent._sectionmap.getSize() > 0) {
                            state = 24;
                            continue;
                        }
                        state = 26;
                        continue;
                    case 24:
                        state = 27;
                        // Get looks up key 0, not the first position, so sections are expected to
                        // be keyed by number.
                        this.parent._currentsection = (_sectioninfo) this.parent._sectionmap.Get(0);
                        continue;
                    case 26:
                        state = 27;
                        // An empty section map resets the existing section object, clearing values
                        // left from the previous layout.
                        this.parent._currentsection.Initialize();
                        continue;
                    case 27:
                        // Show the first section in the editor controls.
                        state = 28;
                        this.parent._currentsection.Number = 0;
                        this.parent._locationtagnoedittext.setText(BA.ObjectToCharSequence(Integer.valueOf(this.parent._currentsection.Number)));
                        // The section spinner is one place ahead of the section number, so section
                        // 0 selects index 1.
                        this.parent._sectionspinner.setSelectedIndex(this.parent._currentsection.Number + 1);
                        this.parent._locationinfonameedittext.setText(BA.ObjectToCharSequence(this.parent._currentsection.Name));
                        // Stored delays, actions and values are used directly as spinner indices
                        // and must lie within each spinner's item count.
                        this.parent._locationtime1spinner.setSelectedIndex(this.parent._currentsection.Delay1);
                        this.parent._locationtime2spinner.setSelectedIndex(this.parent._currentsection.Delay2);
                        this.parent._locationtime3spinner.setSelectedIndex(this.parent._currentsection.Delay3);
                        this.parent._locationaction1spinner.setSelectedIndex(this.parent._currentsection.Action1);
                        this.parent._locationaction2spinner.setSelectedIndex(this.parent._currentsection.Action2);
                        this.parent._locationaction3spinner.setSelectedIndex(this.parent._currentsection.Action3);
                        this.parent._locationvalue1spinner.setSelectedIndex(this.parent._currentsection.Value1);
                        this.parent._locationvalue2spinner.setSelectedIndex(this.parent._currentsection.Value2);
                        this.parent._locationvalue3spinner.setSelectedIndex(this.parent._currentsection.Value3);
                        // Clear any previous layout's background before the image or the plain
                        // colour is applied.
                        this.parent._locationpanel.setBackground((Drawable) Common.Null);
                        continue;
                    case 28:
                        state = 33;
                        // The image is used only when path and file are both non-null, non-empty,
                        // and the file exists; anything else falls back to the plain colour.
                        if (this.parent._currentlayout.ImagePath != null
                                && this.parent._currentlayout.ImageFile != null
                                && !this.parent._currentlayout.ImagePath.equals("")
                                && !this.parent._currentlayout.ImageFile.equals("")) {
                            if (File.Exists(this.parent._currentlayout.ImagePath, this.parent._currentlayout.ImageFile)) {
                                state = 30;
                                continue;
                            }
                        }
                        state = 32;
                        continue;
                    case 30:
                        {
                            // Layout has a background image: scale it to the panel.
                            state = 33;
                            String imagePath = this.parent._currentlayout.ImagePath;
                            String imageFile = this.parent._currentlayout.ImageFile;
                            int width = this.parent._locationpanel.getWidth();
                            int height = this.parent._locationpanel.getHeight();
                            // With KeepAspectRatio false the bitmap is stretched to the panel's
                            // current width and height.
                            this.parent._locationpanel.SetBackgroundImageNew(Common.LoadBitmapResize(imagePath, imageFile, width, height, false)
                                    .getObject());
                            this.parent._hasimage = true;
                            this.parent._locationimagebutton.setText(BA.ObjectToCharSequence(this.parent._clearimagetext));
                            continue;
                        }
                    case 32:
                        state = 33;
                        this.parent._hasimage = false;
                        this.parent._locationimagebutton.setText(BA.ObjectToCharSequence(this.parent._addimagetext));
                        // gray
                        this.parent._locationpanel.setColor(-7829368);
                        continue;
                    case 33:
                        // Continue editing from the last stored segment.
                        state = 34;
                        this.parent._segmentcount = this.parent._segmentmap.getSize();
                        // The last segment is looked up by key size-1, so segments are expected to
                        // be keyed 0 to n-1; with 3 segments this reads key 2. An empty map looks
                        // up -1, gets null and takes the default path.
                        _lltempinfo = (_segmentinfo) this.parent._segmentmap.Get(this.parent._segmentmap.getSize() - 1);
                        continue;
                    case 34:
                        state = 39;
                        if (_lltempinfo != null) {
                            state = 36;
                            continue;
                        }
                        state = 38;
                        continue;
                    case 36:
                        state = 39;
                        // Fields are copied into the existing segment object instead of sharing
                        // the stored one, so later edits to _currentsegment leave the stored
                        // segment unchanged.
                        this.parent._currentsegment.Layout = _lltempinfo.Layout;
                        this.parent._currentsegment.Segment = _lltempinfo.Segment;
                        this.parent._currentsegment.ArcStart.X = _lltempinfo.ArcStart.X;
                        this.parent._currentsegment.ArcStart.Y = _lltempinfo.ArcStart.Y;
                        this.parent._currentsegment.ArcMid.X = _lltempinfo.ArcMid.X;
                        this.parent._currentsegment.ArcMid.Y = _lltempinfo.ArcMid.Y;
                        this.parent._currentsegment.ArcEnd.X = _lltempinfo.ArcEnd.X;
                        this.parent._currentsegment.ArcEnd.Y = _lltempinfo.ArcEnd.Y;
                        this.parent._currentsegment.Colour = _lltempinfo.Colour;
                        this.parent._currentsegment.Width = _lltempinfo.Width;
                        this.parent._currentsegment.Type = _lltempinfo.Type;
                        continue;
                    case 38:
                        state = 39;
                        // No stored segment: start a new one with the default colour and width,
                        // and show the default colour on the tag field.
                        this.parent._currentsegment.Initialize();
                        this.parent._currentsegment.Colour = this.parent._defaultcolour;
                        this.parent._locationtagnoedittext.setTextColor(this.parent._defaultcolour);
                        this.parent._currentsegment.Width = this.parent._defaultwidth;
                        continue;
                    case 39:
                        state = -1;
                        // changesmade is cleared only after both displays are rebuilt, so the
                        // freshly loaded layout starts out unchanged.
                        this.parent._showsections();
                        this.parent._showsegments();
                        this.parent._changesmade = false;
                        continue;
                    case 40:
                        state = 7;
                        // os[0] holds the boxed dialog result passed in when the wait ends.
                        _loadresult = (Integer) os[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }
}
