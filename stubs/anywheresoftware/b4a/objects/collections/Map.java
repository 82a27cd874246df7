// Stand-in for the B4A runtime's Map collection (insertion-ordered), written from its callers.
package anywheresoftware.b4a.objects.collections;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	/** The map behind a Map: keeps its keys in insertion order. */
	public static class MyMap extends LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public void Clear() {
		getObject().clear();
	}

	/** Finds the stored key; a number matches a stored number of the same value (1 finds 1.0). */
	private Object key(Object key) {
		MyMap m = getObject();
		if (m.containsKey(key) || !(key instanceof Number))
			return key;
		double d = ((Number) key).doubleValue();
		for (Object k : m.keySet())
			if (k instanceof Number && ((Number) k).doubleValue() == d)
				return k;
		return key;
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key(key));
	}

	/** The value, or null when the key is missing. */
	public Object Get(Object key) {
		return getObject().get(key(key));
	}

	public void Put(Object key, Object value) {
		getObject().put(key(key), value);
	}

	public void Remove(Object key) {
		getObject().remove(key(key));
	}

	public int getSize() {
		return getObject().size();
	}

	/** The keys in insertion order (a copy). */
	public List Keys() {
		List l = new List();
		l.Initialize();
		l.getObject().addAll(getObject().keySet());
		return l;
	}
}
