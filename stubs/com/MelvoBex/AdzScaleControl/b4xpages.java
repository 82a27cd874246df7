// Stand-in for the B4XPages library (code module): a page registry by id, one root panel per page inside main's content view.
package com.MelvoBex.AdzScaleControl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.LinkedHashMap;

public class b4xpages {
	private static BA _pagesba;
	/** The activity's content view; each page's root panel is a child of it. */
	private static ViewGroup _container = null;
	private static LinkedHashMap<String, Object> _pages = null;
	private static LinkedHashMap<String, B4XViewWrapper> _roots = null;
	private static LinkedHashMap<String, Boolean> _created = null;
	private static String _currentid = "";

	public static String _process_globals() throws Exception {
		_pages = new LinkedHashMap<String, Object>();
		_roots = new LinkedHashMap<String, B4XViewWrapper>();
		_created = new LinkedHashMap<String, Boolean>();
		_currentid = "";
		return "";
	}

	/** Called by main once its content view is laid out: creates the main page, adds it as "MainPage" and shows it. */
	public static String _initialize(BA _ba, ViewGroup _activity) throws Exception {
		_pagesba = _ba;
		_container = _activity;
		if (_pages == null) {
			_process_globals();
		}
		b4xmainpage _mp = null;
		if (_pages.containsKey("MainPage")) {
			_mp = (b4xmainpage) _pages.get("MainPage");
			// the activity was created again: move the roots into the new content view
			for (String _id : _roots.keySet()) {
				View _v = (View) _roots.get(_id).getObject();
				if (_v.getParent() != null) {
					((ViewGroup) _v.getParent()).removeView(_v);
				}
				_addroot(_v);
			}
		} else {
			_mp = new b4xmainpage();
			_mp._initialize(_ba);
			_addpage(_ba, "MainPage", _mp);
		}
		_showpage(_ba, _currentid.equals("") ? "MainPage" : _currentid);
		return "";
	}

	public static b4xmainpage _mainpage(BA _ba) {
		return _pages == null ? null : (b4xmainpage) _pages.get("MainPage");
	}

	public static String _addpage(BA _ba, String _id, Object _page) throws Exception {
		_pages.put(_id, _page);
		AbsoluteLayout _root = new AbsoluteLayout(_container.getContext());
		_root.setVisibility(View.GONE);
		_addroot(_root);
		_roots.put(_id, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _root));
		return "";
	}

	private static void _addroot(View _root) {
		int _w = _container.getWidth();
		int _h = _container.getHeight();
		_container.addView(_root, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		// the page is created at the size of the content view, as B4XPages does
		_root.layout(0, 0, _w, _h);
	}

	/** Shows the page: it is created (B4XPage_Created) on its first show, the others are hidden, then B4XPage_Appear is raised. */
	public static String _showpage(BA _ba, String _id) throws Exception {
		Object _page = _pages.get(_id);
		if (_page == null) {
			Common.LogImpl("", "B4XPages: no page " + _id, 0);
			return "";
		}
		B4XViewWrapper _root = _roots.get(_id);
		// The library's B4XPages raises B4XPage_Disappear on the page being left; this stub only
		// hides the other roots and raises nothing on them.
		for (String _other : _roots.keySet()) {
			((View) _roots.get(_other).getObject()).setVisibility(_other.equals(_id) ? View.VISIBLE : View.GONE);
		}
		_currentid = _id;
		if (!_created.containsKey(_id)) {
			_created.put(_id, true);
			Object _r = BA.SubDelegator.SubNotFound;
			if (_page instanceof BA.SubDelegator) {
				_r = ((BA.SubDelegator) _page).callSub("B4XPAGE_CREATED", null, new Object[] {_root});
			}
			if (_r == BA.SubDelegator.SubNotFound) {
				Common.CallSubNew2(_pagesba, _page, "B4XPage_Created", _root);
			}
		}
		Common.CallSubNew(_pagesba, _page, "B4XPage_Appear");
		return "";
	}
}
