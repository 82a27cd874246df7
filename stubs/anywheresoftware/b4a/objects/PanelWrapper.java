// Stands in for B4A's Panel: an Android AbsoluteLayout that places its children at x, y.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, new AbsoluteLayout(ba.context));
    }
    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }
    public int getNumberOfViews() {
        return getObject().getChildCount();
    }
    public void RemoveViewAt(int index) {
        getObject().removeViewAt(index);
    }
    /** The bitmap fills the panel's background; null clears it. */
    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(bitmap == null ? null : new BitmapDrawable(getObject().getResources(), bitmap));
    }
}
