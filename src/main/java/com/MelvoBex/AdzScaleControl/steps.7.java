package com.MelvoBex.AdzScaleControl;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import b4a.example3.customlistview;

public class steps extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public anywheresoftware.b4a.keywords.Common __c = null;
public _programmesteps[] stepArray = null;
public int dwellIndex = 0;
public int leftIndex = 0;
public int fontIndex = 0;
public String[] stretchFlag = null;
public String[] positionStrings = null;
public String[] dataValues = null;
public customlistview _steplistclv = null;
public int panelIndex = 0;
public int backgroundColor = 0;
public int dropdownBackgroundColor = 0;
public int textColor = 0;
public int itemHeight = 0;

/**
 * Rebuilds the panel at panelIndex from stepArray[panelIndex] and always returns an empty string.
 */
public String refreshStepPanels(boolean resize) throws Exception{
// Command prefix of the current step's type
String s = stretchFlag[stepArray[panelIndex].Commandtype+1];
int limit = _steplistclv._getpanel(panelIndex).getNumberOfViews()-1;
for (int i = 0; i <= limit; i++) {
B4XViewWrapper l = _steplistclv._getpanel(panelIndex).GetView(i);
if (l.getTag()!= null) {
String tag = BA.ObjectToString(l.getTag());
if (tag.equals("Title")) {
l.setText(BA.ObjectToCharSequence("Step "+BA.NumberToString(panelIndex+1)+": "+s));
 } else if (tag.equals("STC")) {
BA.IterableList views = l.GetAllViewsRecursive();
int count = views.getSize();
for (int j = 0; j < count; j++) {
B4XViewWrapper l2 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), views.Get(j));
if (l2.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner) {
SpinnerWrapper x = (SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner) l2.getObject());
x.setSelectedIndex(stepArray[panelIndex].Commandtype+1);
  }
 }
 } else if (tag.equals(s+"Panel")) {
l.setVisible(true);
BA.IterableList views = l.GetAllViewsRecursive();
int count = views.getSize();
for (int j = 0; j < count; j++) {
B4XViewWrapper l2 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), views.Get(j));
if (l2.getObjectOrNull() instanceof SpinnerWrapper.B4ASpinner) {
SpinnerWrapper x = (SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner) l2.getObject());
x.setDropdownBackgroundColor(dropdownBackgroundColor);
x.setDropdownTextColor(textColor);
x.setTextColor(textColor);
x.setColor(backgroundColor);
// Spinners with any other tag keep their current selection.
switch (BA.switchObjectToInt(x.getTag(),"D0","D1","D2","D3","D4","Dw","X","Y")) {
case 0:
x.setSelectedIndex(stepArray[panelIndex].Data[0]);
 break;
case 1:
x.setSelectedIndex(stepArray[panelIndex].Data[1]);
 break;
case 2:
x.setSelectedIndex(stepArray[panelIndex].Data[2]);
 break;
case 3:
x.setSelectedIndex(stepArray[panelIndex].Data[3]);
 break;
case 4:
x.setSelectedIndex(stepArray[panelIndex].Data[4]);
 break;
case 5:
x.setSelectedIndex(stepArray[panelIndex].Dwell);
 break;
case 6:
x.setSelectedIndex(stepArray[panelIndex].X);
 break;
case 7:
x.setSelectedIndex(stepArray[panelIndex].Y);
 break;
default:
 break;
}
 } else if (l2.getObjectOrNull() instanceof EditText) {
// Only Commandtype 2 writes its Text into edit fields. For other types the fields keep their old
// contents.
if (stepArray[panelIndex].Commandtype==2) {
EditTextWrapper et = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) l2.getObject());
et.setText(BA.ObjectToCharSequence(stepArray[panelIndex].Text));
 }
 } else if (l2.getTag()!= null && l2.getTag().equals("IPP") && stepArray[panelIndex].Commandtype==1) {
// A picture is loaded only when both the path and the name are non-empty. Otherwise the image view
// is laid out and cleared.
if (!stepArray[panelIndex].Filepath.equals("") && !stepArray[panelIndex].FileName.equals("")) {
// Stored paths hold '*' where ':' belongs.
String filePath = stepArray[panelIndex].Filepath.replace("*",":");
String fileName = stepArray[panelIndex].FileName.replace("*",":");
int childLimit = l2.getNumberOfViews()-1;
for (int k = 0; k <= childLimit; k++) {
B4XViewWrapper IV = l2.GetView(k);
if (IV.getTag()!= null && IV.getTag().equals("IPIV")) {
ImageViewWrapper iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) IV.getObject());
// Each value is a percentage of the IPP view's size, e.g. a width of 400 and a position string
// "25" give a left of 100. The width comes from Data[dwellIndex], the height from Data[leftIndex].
iv.SetLayout((int) (l2.getWidth()/100.0*Double.parseDouble(positionStrings[stepArray[panelIndex].X])),(int) (l2.getHeight()/100.0*Double.parseDouble(positionStrings[stepArray[panelIndex].Y])),(int) (l2.getWidth()/100.0*Double.parseDouble(dataValues[stepArray[panelIndex].Data[dwellIndex]])),(int) (l2.getHeight()/100.0*Double.parseDouble(dataValues[stepArray[panelIndex].Data[leftIndex]])));
iv.setGravity(Gravity.FILL);
// Last argument of LoadBitmapResize keeps the aspect ratio when true
if (stepArray[panelIndex].Data[fontIndex]==0) {
iv.setBitmap(Common.LoadBitmapResize(filePath,fileName,iv.getWidth(),iv.getHeight(),false).getObject());
 } else {
iv.setBitmap(Common.LoadBitmapResize(filePath,fileName,iv.getWidth(),iv.getHeight(),true).getObject());
 }
 // Stops at the first IPIV child; any later ones stay untouched.
 break;
  }
 }
 } else {
// No picture chosen: lay out the image view and clear it
int childLimit = l2.getNumberOfViews()-1;
for (int k = 0; k <= childLimit; k++) {
B4XViewWrapper IV = l2.GetView(k);
if (IV.getTag()!= null && IV.getTag().equals("IPIV")) {
ImageViewWrapper iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) IV.getObject());
iv.SetLayout((int) (l2.getWidth()/100.0*Double.parseDouble(positionStrings[stepArray[panelIndex].X])),(int) (l2.getHeight()/100.0*Double.parseDouble(positionStrings[stepArray[panelIndex].Y])),(int) (l2.getWidth()/100.0*Double.parseDouble(dataValues[stepArray[panelIndex].Data[dwellIndex]])),(int) (l2.getHeight()/100.0*Double.parseDouble(dataValues[stepArray[panelIndex].Data[leftIndex]])));
iv.setBitmap((Bitmap) Common.Null);
 break;
  }
 }
 }
 }
 }
 } else if (tag.endsWith("Panel")) {
// This branch comes after the exact match on s+"Panel", so only the current type's panel stays
// visible and every other "Panel" view is hidden.
l.setVisible(false);
 }
 }
}
if (resize) {
_steplistclv._resizeitem(panelIndex,itemHeight);
// After a resize panelIndex is -1, so it must be set again before the next call.
panelIndex = -1;
 }
return "";
}
}
