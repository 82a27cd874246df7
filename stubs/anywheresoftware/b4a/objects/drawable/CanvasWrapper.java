// Stands in for B4A's Canvas (with Bitmap): drawing through android.graphics on a bitmap, which is a view's background when drawn on a view.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class CanvasWrapper {
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Loads the image scaled to width x height, or to fit in them when keepAspectRatio. */
        public void InitializeResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws Exception {
            Bitmap b = Common.LoadBitmap(dir, fileName).getObject();
            if (keepAspectRatio) {
                float scale = Math.min(width / (float) b.getWidth(), height / (float) b.getHeight());
                width = Math.max(1, Math.round(b.getWidth() * scale));
                height = Math.max(1, Math.round(b.getHeight() * scale));
            }
            setObject(Bitmap.createScaledBitmap(b, width, height, true));
        }
        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }

    /** Draws on a bitmap of the view's size (holding its current background) that becomes the view's background. */
    public void Initialize(View v) {
        int w = Math.max(1, v.getLayoutParams() != null && v.getLayoutParams().width > 0 ? v.getLayoutParams().width : v.getWidth());
        int h = Math.max(1, v.getLayoutParams() != null && v.getLayoutParams().height > 0 ? v.getLayoutParams().height : v.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Drawable old = v.getBackground();
        if (old != null) {
            old.setBounds(0, 0, w, h);
            old.draw(canvas);
        }
        v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
    }
    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
    }
    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, paint);
    }
    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }
    /** textSize is in scaled points, like a Label's. */
    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color, Paint.Align align) {
        textPaint(typeface, textSize);
        setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }
    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        textPaint(typeface, textSize);
        return paint.measureText(text);
    }
    // Drawing in a transparent colour erases what is under it (the pages erase strokes that way).
    private void setColor(int color) {
        paint.setColor(color);
        paint.setXfermode(android.graphics.Color.alpha(color) == 0 ? new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR) : null);
    }

    private void textPaint(Typeface typeface, float textSize) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize * BA.applicationContext.getResources().getDisplayMetrics().scaledDensity);
    }
}
