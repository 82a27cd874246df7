// Stand-in for the B4A runtime's List collection (an ArrayList), written from its callers.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void Clear() {
		getObject().clear();
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public int getSize() {
		return getObject().size();
	}

	/** Sorts numbers by value and anything else by its text. */
	public void Sort(boolean ascending) {
		Comparator<Object> c = new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				if (a instanceof Number && b instanceof Number)
					return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
				return String.valueOf(a).compareTo(String.valueOf(b));
			}
		};
		Collections.sort(getObject(), ascending ? c : Collections.reverseOrder(c));
	}
}
