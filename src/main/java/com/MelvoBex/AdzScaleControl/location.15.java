package com.MelvoBex.AdzScaleControl;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class location extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * Until Initialize runs, IsInitialized is false and the strings and maps are null.
 */
public static class _layoutinfo {
	public boolean IsInitialized;
public String Name;
public String ImagePath;
public String ImageFile;
public anywheresoftware.b4a.objects.collections.Map LayoutMap;
public anywheresoftware.b4a.objects.collections.Map SectionMap;
/**
 * Calling this again replaces both maps with new ones, so this record loses its earlier entries.
 */
public void Initialize() {
IsInitialized = true;
Name = "";
ImagePath = "";
ImageFile = "";
// Both maps are only constructed here; their own Initialize is not called in this method.
LayoutMap = new anywheresoftware.b4a.objects.collections.Map();
SectionMap = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
			}}
public static class _sectioninfo {
	public boolean IsInitialized;
public int Action1;
public int Action2;
public int Action3;
public int Action4;
public int Action5;
public int Delay1;
public int Delay2;
public int Delay3;
public int Delay4;
public int Delay5;
public String Name;
public int Number;
public int Value1;
public int Value2;
public int Value3;
public int Value4;
public int Value5;
/**
 * Resets every field to zero or empty, so a second call clears a record already in use.
 */
public void Initialize() {
IsInitialized = true;
Number = 0;
Name = "";
Action1 = 0;
Action2 = 0;
Action3 = 0;
Action4 = 0;
Action5 = 0;
Delay1 = 0;
Delay2 = 0;
Delay3 = 0;
Delay4 = 0;
Delay5 = 0;
Value1 = 0;
Value2 = 0;
Value3 = 0;
Value4 = 0;
Value5 = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
			}}
public static class _segmentinfo {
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
// These points are constructed but not initialized, so each keeps IsInitialized false.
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
			return BA.TypeToString(this, false);
			}}
public static class _dpoint {
	public boolean IsInitialized;
public double X;
public double Y;
public void Initialize() {
IsInitialized = true;
X = 0;
Y = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
			}}
public static class _point {
	public boolean IsInitialized;
public int X;
public int Y;
public void Initialize() {
IsInitialized = true;
X = 0;
Y = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
			}}
public static class _line {
	public boolean IsInitialized;
public int StartX;
public int StartY;
public int MidX;
public int midY;
public int EndX;
public int EndY;
public void Initialize() {
IsInitialized = true;
StartX = 0;
StartY = 0;
MidX = 0;
midY = 0;
EndX = 0;
EndY = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
			}}
}
