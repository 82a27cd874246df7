// Stand-in for the B4X CustomListView library class (xCustomListView): a ScrollView of stacked item panels.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class customlistview {
	private static class Item {
		AbsoluteLayout container;
		View panel;
		Object value;
		int height;
	}

	private BA ba;
	private Object callback;
	private String eventName = "";
	private ViewGroup base;
	private ScrollView scrollView;
	private AbsoluteLayout inner;
	private final ArrayList<Item> items = new ArrayList<Item>();
	private int firstVisible = -1, lastVisible = -1;

	public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
		ba = _ba;
		callback = _callback;
		eventName = _eventname;
		return "";
	}

	// Called by LoadLayout with the placeholder view of the designer; the list fills it.
	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		base = (ViewGroup) _base;
		scrollView = new ScrollView(base.getContext());
		inner = new AbsoluteLayout(base.getContext());
		scrollView.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		base.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> scrolled(y));
		return "";
	}

	public B4XViewWrapper _asview() {
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
	}

	// Adds the panel as the last item, at the height it was given; value comes back with the item's events.
	public String _add(B4XViewWrapper _pnl, Object _value) throws Exception {
		final Item item = new Item();
		item.panel = (View) _pnl.getObject();
		item.value = _value;
		ViewGroup.LayoutParams lp = item.panel.getLayoutParams();
		item.height = lp != null && lp.height >= 0 ? lp.height : item.panel.getHeight();
		if (item.panel.getParent() != null)
			((ViewGroup) item.panel.getParent()).removeView(item.panel);
		item.container = new AbsoluteLayout(inner.getContext());
		item.container.addView(item.panel, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.height, 0, 0));
		item.container.setOnClickListener(v -> raise("_ItemClick", items.indexOf(item), item.value));
		item.container.setOnLongClickListener(v -> {
			raise("_ItemLongClick", items.indexOf(item), item.value);
			return true;
		});
		inner.addView(item.container, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.height, 0, 0));
		items.add(item);
		relayout();
		return "";
	}

	public B4XViewWrapper _getpanel(int _index) {
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), items.get(_index).panel);
	}

	public String _resizeitem(int _index, int _itemheight) throws Exception {
		items.get(_index).height = _itemheight;
		relayout();
		return "";
	}

	public String _scrolltoitem(int _index) throws Exception {
		// This stub jumps to the item at once, while xCustomListView's ScrollToItem scrolls there
		// smoothly and its JumpToItem is the one that jumps.
		scrollView.scrollTo(0, ((AbsoluteLayout.LayoutParams) items.get(_index).container.getLayoutParams()).y);
		return "";
	}

	public String _clear() throws Exception {
		inner.removeAllViews();
		items.clear();
		firstVisible = lastVisible = -1;
		return "";
	}

	// Stacks the items one under the other at their heights.
	private void relayout() {
		int top = 0;
		for (Item item : items) {
			item.container.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.height, 0, top));
			item.panel.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.height, 0, 0));
			top += item.height;
		}
		inner.requestLayout();
	}

	private void scrolled(int offset) {
		raise("_ScrollChanged", offset);
		int first = -1, last = -1, top = 0;
		for (int i = 0; i < items.size(); i++) {
			int bottom = top + items.get(i).height;
			if (bottom > offset && top < offset + scrollView.getHeight()) {
				if (first == -1) first = i;
				last = i;
			}
			top = bottom;
		}
		if (first != firstVisible || last != lastVisible) {
			firstVisible = first;
			lastVisible = last;
			raise("_VisibleRangeChanged", first, last);
		}
		if (!items.isEmpty() && offset + scrollView.getHeight() >= top)
			raise("_ReachEnd");
	}

	private void raise(String event, Object... params) {
		String sub = eventName + event;
		if (!ba.subExists(sub.toLowerCase()))
			return;
		try {
			if (params.length == 0)
				Common.CallSubNew(ba, callback, sub);
			else if (params.length == 1)
				Common.CallSubNew2(ba, callback, sub, params[0]);
			else
				Common.CallSubNew3(ba, callback, sub, params[0], params[1]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
