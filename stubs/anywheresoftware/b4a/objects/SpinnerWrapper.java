// Stands in for B4A's Spinner: an Android Spinner (B4ASpinner) holding text items; ItemClick is raised on the user's choice only.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.IntConsumer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends ViewWrapper<SpinnerWrapper.B4ASpinner> {

    public static class B4ASpinner extends Spinner {
        final ArrayList<String> data = new ArrayList<>();
        final ArrayAdapter<String> items;
        int textColor = 0xFF000000, dropdownTextColor = 0xFF000000, dropdownBackgroundColor = 0xFFFFFFFF;
        /** Raises ItemClick; set when the layout or code wires the spinner's events. */
        IntConsumer itemClick;

        public B4ASpinner(Context context) {
            this(context, null);
        }
        public B4ASpinner(Context context, AttributeSet attrs) {
            super(context, attrs);
            items = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTextColor(textColor);
                    return v;
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                    v.setTextColor(dropdownTextColor);
                    v.setBackgroundColor(dropdownBackgroundColor);
                    return v;
                }
            };
            items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            items.setNotifyOnChange(false);
            setAdapter(items);
        }
        /** The user's choice in the drop-down comes through here: it raises ItemClick. */
        @Override
        public void setSelection(int position) {
            super.setSelection(position);
            if (itemClick != null)
                itemClick.accept(position);
        }
        void select(int position) {
            super.setSelection(position);
        }
        /** Shows the changed items, keeping the selected index when it is still there. */
        void changed(int selected) {
            setAdapter(items);
            if (selected >= 0 && selected < data.size())
                select(selected);
        }
    }

    public void Add(String item) {
        getObject().data.add(item);
        getObject().changed(getSelectedIndex());
    }
    public void AddAll(List list) {
        int selected = getSelectedIndex();
        for (int i = 0; i < list.getSize(); i++)
            getObject().data.add(BA.ObjectToString(list.Get(i)));
        getObject().changed(selected);
    }
    public void Clear() {
        getObject().data.clear();
        getObject().changed(-1);
    }
    public void RemoveAt(int index) {
        int selected = getSelectedIndex();
        getObject().data.remove(index);
        getObject().changed(selected > index ? selected - 1 : Math.min(selected, getObject().data.size() - 1));
    }
    public String GetItem(int index) {
        return getObject().data.get(index);
    }
    public int IndexOf(String item) {
        return getObject().data.indexOf(item);
    }
    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }
    public String getSelectedItem() {
        int i = getSelectedIndex();
        return i < 0 || i >= getObject().data.size() ? "" : GetItem(i);
    }
    /** Does not raise ItemClick. */
    public void setSelectedIndex(int index) {
        getObject().select(index);
    }
    public void setTextColor(int color) {
        getObject().textColor = color;
        getObject().items.notifyDataSetChanged();
    }
    public void setDropdownTextColor(int color) {
        getObject().dropdownTextColor = color;
    }
    public void setDropdownBackgroundColor(int color) {
        getObject().dropdownBackgroundColor = color;
    }
}
