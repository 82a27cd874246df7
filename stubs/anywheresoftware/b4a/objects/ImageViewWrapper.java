// Stands in for B4A's ImageView: an Android ImageView.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, new ImageView(ba.context));
    }
    public void setBitmap(Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }
    /** FILL stretches the bitmap over the view; otherwise it is centred. */
    public void setGravity(int gravity) {
        getObject().setScaleType((gravity & Gravity.FILL) == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
    }
}
