package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class location extends B4AClass.ImplB4AClass implements  BA.SubDelegator{
	public static class _segmentinfo {
		public boolean IsInitialized;
		public int Segment;
		public int Section;
		public int Type;
		public int Width;
		public int Colour;
		public _dpoint ArcStart;
		public _dpoint ArcEnd;
		public String Layout;
		public int Moving;
		public _dpoint ArcMid;

		public void Initialize() {
			IsInitialized = true;
			Segment = 0;
			Section = 0;
			Type = 0;
			Width = 0;
			Colour = 0;
			// Each segment gets its own new points, and Layout starts empty rather than null.
			ArcStart = new _dpoint();
			ArcEnd = new _dpoint();
			Layout = "";
			Moving = 0;
			ArcMid = new _dpoint();
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	public Common __c = null;
	public boolean editing = false;
	public _segmentinfo currentSegment = null;
	public int imageChanged = 0;
	public _sectioninfo currentSection = null;
	public Map segments = null;
	public int segmentIndex = 0;
	public SpinnerWrapper _layoutspinner = null;
	public String  _locationlabel_click() throws Exception{
		return "";
	}
	public String  _locationlabel_longclick() throws Exception{
		return "";
	}
	public String  _locationnewbutton_click() throws Exception{
		// Starts the resumable long-click undo routine; this handler does not wait for it to
		// finish.
		_locationundobutton_longclick();
		return "";
	}
	public String  _locationnewbutton_longclick() throws Exception{
		return "";
	}
	public String  _locationpanel_click() throws Exception{
		return "";
	}
	public String  _locationpanel_longclick() throws Exception{
		return "";
	}
	public String  _locationpanel_touch(int Action,float X,float Y) throws Exception{
		return "";
	}
	public String  _locationsavebutton_click() throws Exception{
		// Saves the name of the currently selected layout entry. If the save throws, editing stays
		// true.
		saveLayoutName(_layoutspinner.GetItem(_layoutspinner.getSelectedIndex()));
		editing = false;
		return "";
	}
	public String  _locationsavebutton_longclick() throws Exception{
		return "";
	}
	public String  _locationsetbutton_longclick() throws Exception{
		return "";
	}
	public String  _locationtagnoedittext_enterpressed() throws Exception{
		return "";
	}
	public String  _locationtagnoedittext_focuschanged(boolean HasFocus) throws Exception{
		return "";
	}
	public String  _locationtagnoedittext_textchanged(String Old,String New) throws Exception{
		return "";
	}
	public String  _locationtime1spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		// Stores the spinner position, not the displayed value; the value is only logged.
		// currentSection must be set before any spinner is used.
		currentSection.Delay1 = Position;
		Common.LogImpl("521299203", "Time 1: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationtime2spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Delay2 = Position;
		Common.LogImpl("521233667", "Time 2: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationtime3spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Delay3 = Position;
		Common.LogImpl("521168131", "Time 3: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationtitlelabel_click() throws Exception{
		return "";
	}
	public String  _locationtitlelabel_longclick() throws Exception{
		return "";
	}
	public String  _locationundobutton_click() throws Exception{
		_segmentinfo undoSegment = null;

		// Undo only acts once the segments map exists; otherwise nothing changes, not even the
		// editing flag.
		if (segments.IsInitialized()) {
			editing = true;
			refreshDisplay();

			// Segments are keyed by integer index. Stepping back and clamping at 0 means that with
			// index 0 the entry at key 0 is removed again rather than going negative.
			segmentIndex = segmentIndex - 1;
			if (segmentIndex<0) {
				segmentIndex = 0;
			}
			segments.Remove(segmentIndex);

			Common.LogImpl("520905996", BA.NumberToString(segmentIndex), 0);
			resetCurrentSegment();
			undoSegment  = new _segmentinfo();
			// restore the current segment from the one before the removed entry
			undoSegment=(_segmentinfo) segments.Get((segmentIndex-1));

			if (undoSegment != null) {
				// Values are copied field by field, so currentSegment keeps its own point objects
				// and later edits do not change the stored entry.
				currentSegment.ArcStart.X = undoSegment.ArcStart.X;
				currentSegment.ArcStart.Y = undoSegment.ArcStart.Y;

				currentSegment.ArcEnd.X = undoSegment.ArcEnd.X;
				currentSegment.ArcEnd.Y = undoSegment.ArcEnd.Y;

				currentSegment.Colour = undoSegment.Colour;
				currentSegment.Width = imageChanged;
				currentSegment.Type = undoSegment.Type;
			}
			else {
				Common.LogImpl("520906011", "Tempseg null", 0);
			}
		}
		return "";
	}
	public void  _locationundobutton_longclick() throws Exception{
		new ResumableSub_LocationUndoButton_LongClick(this).resume(ba, null);
	}

	public String  _locationvalue1spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Value1 = Position;
		Common.LogImpl("521692420", "Value 1: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationvalue2spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Value2 = Position;
		Common.LogImpl("521626884", "Value 2: " + BA.ObjectToString(value), 0);
		return "";
	}
	public String  _locationvalue3spinner_itemclick(int Position,Object value) throws Exception{
		editing = true;
		currentSection.Value3 = Position;
		Common.LogImpl("521561348", "Value 3: " + BA.ObjectToString(value), 0);
		return "";
	}

}
