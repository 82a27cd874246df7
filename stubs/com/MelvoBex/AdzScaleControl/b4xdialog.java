// Stand-in for the XUI Views library's B4XDialog: a modal panel over the page's root view that shows a template with up to three buttons.
package com.MelvoBex.AdzScaleControl;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog {
	public BA ba;
	public String _title = "";
	public B4XViewWrapper _mparent = null;
	/** The dimmed layer over the parent while the dialog shows, null when closed. */
	private FrameLayout _background = null;
	private final Button[] _buttons = new Button[3];
	private ResumableSub_ShowTemplate _rs = null;

	public String _initialize(BA _ba, B4XViewWrapper _parent) throws Exception {
		ba = _ba;
		_mparent = _parent;
		return "";
	}

	/** Shows the template; completes with -1 (yes), -2 (no) or -3 (cancel). Empty button texts leave the button out. */
	public Common.ResumableSubWrapper _showtemplate(Object _dialogtemplate, Object _yes, Object _no, Object _cancel) throws Exception {
		_close(-3);
		b4xinputtemplate _template = (b4xinputtemplate) _dialogtemplate;
		android.content.Context _ctx = ba.context;
		_background = new FrameLayout(_ctx);
		_background.setBackgroundColor(0x88000000);
		_background.setClickable(true);
		LinearLayout _panel = new LinearLayout(_ctx);
		_panel.setOrientation(LinearLayout.VERTICAL);
		_panel.setBackgroundColor(Color.WHITE);
		int _pad = Common.DipToCurrent(10);
		_panel.setPadding(_pad, _pad, _pad, _pad);
		TextView _lbl = new TextView(_ctx);
		_lbl.setText(_title);
		_lbl.setTypeface(Typeface.DEFAULT_BOLD);
		_lbl.setTextColor(Color.BLACK);
		_panel.addView(_lbl);
		View _content = (View) _template._mbase.getObject();
		if (_content.getParent() != null) {
			((ViewGroup) _content.getParent()).removeView(_content);
		}
		_panel.addView(_content);
		LinearLayout _row = new LinearLayout(_ctx);
		_row.setGravity(Gravity.END);
		Object[] _texts = new Object[] {_yes, _no, _cancel};
		for (int i = 0; i < 3; i++) {
			_buttons[i] = null;
			String _t = String.valueOf(_texts[i]);
			if (_texts[i] == null || _t.equals("")) {
				continue;
			}
			final int _result = -1 - i;
			Button _b = new Button(_ctx);
			_b.setText(_t);
			_b.setOnClickListener(v -> _close(_result));
			_row.addView(_b);
			_buttons[i] = _b;
		}
		_panel.addView(_row);
		FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		_lp.leftMargin = _lp.rightMargin = Common.DipToCurrent(20);
		_background.addView(_panel, _lp);
		((ViewGroup) _mparent.getObject()).addView(_background, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		_rs = new ResumableSub_ShowTemplate();
		_template._show(this);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _rs);
	}

	/** Closes the dialog with the result; false when it was not showing. */
	public boolean _close(int _result) {
		if (_rs == null) {
			return false;
		}
		((ViewGroup) _background.getParent()).removeView(_background);
		_background = null;
		ResumableSub_ShowTemplate _done = _rs;
		_rs = null;
		// The library's B4XDialog also calls the template's DialogClosed with the result when it
		// closes; this stub does not, so the template is never told how the dialog ended.
		Common.ReturnFromResumableSub(_done, _result);
		return true;
	}

	/** Enables or disables the button of a result code (-1, -2, -3). */
	void _setbuttonstate(int _result, boolean _enabled) {
		Button _b = _buttons[-1 - _result];
		if (_b != null) {
			_b.setEnabled(_enabled);
		}
	}

	/** Completes when the dialog closes. */
	static class ResumableSub_ShowTemplate extends BA.ResumableSub {
		@Override
		public void resume(BA ba, Object[] result) throws Exception {
		}
	}
}
