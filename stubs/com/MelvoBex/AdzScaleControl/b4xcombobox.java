// Stand-in for the XUI Views library's B4XComboBox: a designer custom view holding a spinner, raising SelectedIndexChanged.
package com.MelvoBex.AdzScaleControl;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Unlike the library's B4XComboBox, which also offers SelectedIndex, GetItem and Size, this stub
 * only fills the list through SetItems and reports a selection through SelectedIndexChanged.
 */
public class b4xcombobox extends B4AClass.ImplB4AClass {
	private static HashMap<String, Method> htSubs;
	/** mBase: the base view of the combo box (the designer's placeholder); it holds the spinner. */
	public PanelWrapper _mbase = null;
	public SpinnerWrapper _cmbbox = null;
	public Object _mcallback = null;
	public String _meventname = "";

	public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.MelvoBex.AdzScaleControl.b4xcombobox");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		_mcallback = _callback;
		_meventname = _eventname;
		return "";
	}

	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		_mbase = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _base);
		_cmbbox = (SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), new SpinnerWrapper.B4ASpinner(ba.context));
		ViewWrapper.wire(ba, _cmbbox.getObject(), "cmbBox");
		_mbase.getObject().addView(_cmbbox.getObject(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return "";
	}

	public String _setitems(List _items) throws Exception {
		_cmbbox.Clear();
		_cmbbox.AddAll(_items);
		return "";
	}

	public String _cmbbox_itemclick(int _position, Object _value) throws Exception {
		Common.CallSubNew2(ba, _mcallback, _meventname + "_SelectedIndexChanged", _position);
		return "";
	}
}
