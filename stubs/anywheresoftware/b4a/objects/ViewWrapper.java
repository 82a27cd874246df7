// Stands in for B4A's ViewWrapper (base of the view wrappers): an Android View with its events, Tag, layout and colours.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {

    /** Wraps a new view and raises its events on ba under eventName. */
    protected void innerInitialize(BA ba, String eventName, T view) {
        setObject(view);
        wire(ba, view, eventName);
    }

    /**
     * Raises eventName_Click, _LongClick, _Touch(action, x, y), _TextChanged(old, new), _EnterPressed,
     * _FocusChanged(hasFocus), _ScrollChanged(position) and the spinner's _ItemClick(position, value) with
     * the view as sender, for each event whose sub exists.
     */
    public static void wire(final BA ba, final View view, String eventName) {
        if (eventName == null || eventName.length() == 0)
            return;
        final String e = eventName.toLowerCase(Locale.ROOT);
        if (view instanceof SpinnerWrapper.B4ASpinner) {
            final SpinnerWrapper.B4ASpinner spinner = (SpinnerWrapper.B4ASpinner) view;
            if (ba.subExists(e + "_itemclick"))
                spinner.itemClick = position -> ba.raiseEvent(spinner, e + "_itemclick", position, spinner.getItemAtPosition(position));
            return;
        }
        if (view instanceof AdapterView)
            return;
        if (ba.subExists(e + "_click"))
            view.setOnClickListener(v -> ba.raiseEvent(v, e + "_click"));
        if (ba.subExists(e + "_longclick"))
            view.setOnLongClickListener(v -> {
                ba.raiseEvent(v, e + "_longclick");
                return true;
            });
        if (view instanceof ViewGroup && ba.subExists(e + "_touch"))
            view.setOnTouchListener((v, m) -> {
                // a handler that returns a boolean decides whether the touch is consumed
                Object r = ba.raiseEvent(v, e + "_touch", m.getActionMasked(), m.getX(), m.getY());
                return !(r instanceof Boolean) || (Boolean) r;
            });
        if (view instanceof ScrollView && ba.subExists(e + "_scrollchanged"))
            view.setOnScrollChangeListener((v, x, y, oldX, oldY) -> ba.raiseEvent(v, e + "_scrollchanged", y));
        if (view instanceof EditText) {
            final EditText edit = (EditText) view;
            if (ba.subExists(e + "_textchanged"))
                edit.addTextChangedListener(new TextWatcher() {
                    String old = "";
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        old = s.toString();
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    public void afterTextChanged(Editable s) {
                        ba.raiseEvent(edit, e + "_textchanged", old, s.toString());
                    }
                });
            if (ba.subExists(e + "_enterpressed"))
                edit.setOnEditorActionListener((v, actionId, event) -> {
                    ba.raiseEvent(edit, e + "_enterpressed");
                    return false;
                });
            if (ba.subExists(e + "_focuschanged"))
                edit.setOnFocusChangeListener((v, hasFocus) -> ba.raiseEvent(edit, e + "_focuschanged", hasFocus));
        }
    }

    public Object getTag() {
        return getObject().getTag();
    }
    public void setTag(Object tag) {
        getObject().setTag(tag);
    }
    public boolean getEnabled() {
        return getObject().isEnabled();
    }
    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }
    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }
    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }
    public void setPadding(int[] ltrb) {
        getObject().setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
    }
    public void Invalidate() {
        getObject().invalidate();
    }
    public void BringToFront() {
        getObject().bringToFront();
        if (getObject().getParent() instanceof View)
            ((View) getObject().getParent()).invalidate();
    }
    public int getLeft() {
        return left(getObject());
    }
    public int getTop() {
        return top(getObject());
    }
    public int getWidth() {
        return width(getObject());
    }
    public int getHeight() {
        return height(getObject());
    }
    public void setTop(int top) {
        layout(getObject(), getLeft(), top, getWidth(), getHeight());
    }
    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null)
            lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, 0, 0);
        lp.height = height;
        getObject().setLayoutParams(lp);
    }
    public void SetLayout(int left, int top, int width, int height) {
        layout(getObject(), left, top, width, height);
    }

    // Position and size are the designer's (the layout parameters) while the view has not been laid out.
    static int left(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).x : v.getLeft();
    }
    static int top(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).y : v.getTop();
    }
    static int width(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : v.getWidth();
    }
    static int height(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : v.getHeight();
    }
    static void layout(View v, int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // This stub stores a view's position and size in AbsoluteLayout parameters, or in the
        // margins of other margin parameters, while B4A's panels are its own BALayout and keep
        // them in that layout's parameters.
        if (lp == null || lp instanceof AbsoluteLayout.LayoutParams || v.getParent() instanceof AbsoluteLayout) {
            v.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
            return;
        }
        lp.width = width;
        lp.height = height;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
        }
        v.setLayoutParams(lp);
    }
}
