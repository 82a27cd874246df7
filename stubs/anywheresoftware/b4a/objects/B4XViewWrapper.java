// Stands in for B4A's B4XView (with XUI): any Android View, and LoadLayout, which inflates res/layout/<name>.xml for a designer layout.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    public static class XUI {
        public static final int DialogResponse_Positive = -1;

        public int Color_RGB(int r, int g, int b) {
            return Color.rgb(r, g, b);
        }
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }
    }

    private View view() {
        return (View) getObject();
    }
    public Object getTag() {
        return view().getTag();
    }
    public int getWidth() {
        return ViewWrapper.width(view());
    }
    public int getHeight() {
        return ViewWrapper.height(view());
    }
    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setText(CharSequence text) {
        ((TextView) view()).setText(text);
    }
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // The duration is ignored in this stub, so the view moves and resizes at once, unlike
        // B4XView, which animates the change over the given milliseconds.
        ViewWrapper.layout(view(), left, top, width, height);
    }
    public int getNumberOfViews() {
        return ((ViewGroup) view()).getChildCount();
    }
    public B4XViewWrapper GetView(int index) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) view()).getChildAt(index));
    }
    /** Every view below this one, depth first. */
    public BA.IterableList GetAllViewsRecursive() {
        final ArrayList<View> all = new ArrayList<>();
        addAll((ViewGroup) view(), all);
        return new BA.IterableList() {
            public int getSize() {
                return all.size();
            }
            public Object Get(int index) {
                return all.get(index);
            }
        };
    }
    private static void addAll(ViewGroup group, ArrayList<View> all) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            all.add(v);
            if (v instanceof ViewGroup && !(v instanceof AdapterView))
                addAll((ViewGroup) v, all);
        }
    }

    /**
     * Inflates res/layout/(name in lower case, without .bal).xml into this panel. Each view with an id
     * (its designer name) is bound to the field "_" + lower-case name of ba.eventsTarget, and its events
     * are raised under the name in its "eventName" tag, or else the designer name.
     */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        String name = layoutFile.toLowerCase(Locale.ROOT);
        if (name.endsWith(".bal"))
            name = name.substring(0, name.length() - 4);
        Context context = ba.context;
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + layoutFile);
        ViewGroup parent = (ViewGroup) view();
        int first = parent.getChildCount();
        LayoutInflater.from(context).inflate(id, parent, true);
        int eventNameKey = context.getResources().getIdentifier("eventName", "id", context.getPackageName());
        for (int i = first; i < parent.getChildCount(); i++)
            bind(ba, parent.getChildAt(i), eventNameKey);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(BA ba, View v, int eventNameKey) throws Exception {
        if (v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId());
            Object tagged = eventNameKey == 0 ? null : v.getTag(eventNameKey);
            String eventName = tagged != null ? tagged.toString() : name;
            Field field = field(ba.eventsTarget, "_" + name.toLowerCase(Locale.ROOT));
            if (field != null && !AbsObjectWrapper.class.isAssignableFrom(field.getType())) {
                field.set(ba.eventsTarget, createCustomView(ba, field.getType(), v, eventName));
                return;
            }
            if (field != null) {
                AbsObjectWrapper w = (AbsObjectWrapper) field.getType().getDeclaredConstructor().newInstance();
                w.setObject(v);
                field.set(ba.eventsTarget, w);
            }
            ViewWrapper.wire(ba, v, eventName);
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                bind(ba, ((ViewGroup) v).getChildAt(i), eventNameKey);
    }

    private static Field field(Object target, String name) {
        if (target == null)
            return null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** A custom view is created on its placeholder as the designer does: _initialize, then _designercreateview. */
    private static Object createCustomView(BA ba, Class<?> type, View base, String eventName) throws Exception {
        Object view = type.getDeclaredConstructor().newInstance();
        LabelWrapper lbl = new LabelWrapper();
        lbl.setObject(new TextView(ba.context));
        Map props = new Map();
        props.Initialize();
        try {
            type.getMethod("_initialize", BA.class, Object.class, String.class).invoke(view, ba, ba.eventsTarget, eventName);
            type.getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class).invoke(view, base, lbl, props);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        return view;
    }
}
