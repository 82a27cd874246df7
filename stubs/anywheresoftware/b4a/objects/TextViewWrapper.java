// Stands in for B4A's TextViewWrapper (base of Label, Button and EditText): the text members of an Android TextView.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    public String getText() {
        return String.valueOf(getObject().getText());
    }
    public void setText(CharSequence text) {
        getObject().setText(text);
    }
    public void setTextColor(int color) {
        getObject().setTextColor(color);
    }
    /** In scaled points, as the designer sets it. */
    public float getTextSize() {
        return getObject().getTextSize() / getObject().getResources().getDisplayMetrics().scaledDensity;
    }
    public Typeface getTypeface() {
        return getObject().getTypeface();
    }
    public void setGravity(int gravity) {
        getObject().setGravity(gravity);
    }
}
