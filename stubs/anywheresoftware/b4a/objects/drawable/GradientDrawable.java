// Stands in for B4A's GradientDrawable: an android.graphics.drawable.GradientDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class GradientDrawable extends AbsObjectWrapper<Drawable> {
    /**
     * This stub takes Android's Orientation enum, while B4A's GradientDrawable.Initialize takes
     * the orientation's name as a string such as "TOP_BOTTOM".
     */
    public void Initialize(android.graphics.drawable.GradientDrawable.Orientation orientation, int[] colors) {
        setObject(new android.graphics.drawable.GradientDrawable(orientation, colors));
    }
    public void setCornerRadius(float radius) {
        ((android.graphics.drawable.GradientDrawable) getObject()).setCornerRadius(radius);
    }
}
