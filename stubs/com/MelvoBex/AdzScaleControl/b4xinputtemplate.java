// Stand-in for the XUI Views library's B4XInputTemplate: a title label over a text field; the dialog's OK is enabled while the text matches the pattern.
package com.MelvoBex.AdzScaleControl;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.util.regex.Pattern;

public class b4xinputtemplate {
	public BA ba;
	/** The template's views, placed in the dialog when it is shown. */
	public B4XViewWrapper _mbase = null;
	public LabelWrapper _lbltitle = null;
	public EditTextWrapper _tftext = null;
	public String _regexpattern = "";
	public String _text = "";
	b4xdialog _xdialog = null;

	public String _initialize(BA _ba) throws Exception {
		ba = _ba;
		LinearLayout _panel = new LinearLayout(ba.context);
		_panel.setOrientation(LinearLayout.VERTICAL);
		_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _panel);
		_lbltitle = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new TextView(ba.context));
		final EditText _edit = new EditText(ba.context);
		_edit.setSingleLine(true);
		_tftext = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), _edit);
		_panel.addView(_lbltitle.getObject());
		_panel.addView(_edit);
		_edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				// The library's template fills the field from Text when shown and copies the field
				// back into Text only when the dialog closes with OK. This stub never fills the
				// field, and it sets _text on every edit, so a cancelled dialog still leaves the
				// typed text in _text.
				_text = s.toString();
				_validate();
			}
		});
		return "";
	}

	/** Called by the dialog that shows this template. */
	void _show(b4xdialog _dialog) {
		_xdialog = _dialog;
		_validate();
	}

	private void _validate() {
		if (_xdialog != null) {
			_xdialog._setbuttonstate(-1, _regexpattern.equals("") || Pattern.matches(_regexpattern, _text));
		}
	}
}
